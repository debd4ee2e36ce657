/*
 * Lists the user's group chats in a pull-to-refresh list and opens one on tap. Each resume and
 * each pull-down sends the same list request, and the reply replaces the adapter data through
 * httpHandler and ends the refresh indicator. The title-bar right button opens group creation.
 * Choosing a group starts the group chat screen, broadcasts a local finish action and closes this
 * list.
 */
package com.eltatro.oa.ui.chat;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.BaseActivity;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.chat.adapter.GroupAdapter;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.doman.chat.GroupListModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.listview.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的群聊
 */
public class ChatGroupListActivity extends BaseActivity implements
		View.OnClickListener, PullToRefreshListView.OnUpRefreshListener,
		AdapterView.OnItemClickListener {
	private Button btn_right;
	private PullToRefreshListView mListView;
	/**
	 * Starts empty and is handed to the adapter in init; later replies reach the adapter through
	 * notifyDataSetChanged with a new list.
	 */
	private List<GroupListModel> showList=new ArrayList<GroupListModel>();
	private GroupAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oa_activity_chat_group_list);
		findViewById();
		setListener();
		init();
	}

	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		btn_right = (Button) findViewById(R.id.btn_right);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("我的群聊");
		mListView = (PullToRefreshListView) findViewById(R.id.chatgroup_listview);
		
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
		btn_right.setOnClickListener(this);
		mListView.setOnItemClickListener(this);
	}

	/**
	 * 获取群聊列表
	 * */
	public void http_get_group_list() {
		HashMap<String, String> params = new HashMap<String, String>();
		// The myGroups key is sent with an empty value, and the reply is routed by
		// Codes_get_chat_group_list.
		params.put("myGroups", "");
		AsyncHttpTask.execute(httpHandler, params, Codes_get_chat_group_list);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			AnimationUtil.LeftIn(ChatGroupListActivity.this);
			break;
		case R.id.btn_right:
			Intent intent = new Intent(this, ChatGroupCreateActivity.class);
			startActivity(intent);
			AnimationUtil.rightIn(ChatGroupListActivity.this);
			break;
		default:
			break;
		}

	}

	@Override
	protected void init() {
		mAdapter = new GroupAdapter(ChatGroupListActivity.this, showList);
		mListView.setAdapter(mAdapter);
		// The top loading indicator shown here is closed by onRefreshComplete when the first reply
		// or error arrives.
		mListView.showTopLoading();
		mListView.setOnRefreshListener(this);
	}

	@Override
	public void onRefresh() {
		http_get_group_list();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Fetching on every resume refreshes the list after returning from group creation.
		http_get_group_list();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 列表带有下拉刷新头部，位置需减一
		GroupListModel model = mAdapter.getItem(position-1);
		// For example, a tap at position 1, just under the header, opens adapter item 0.
		Intent intent=new Intent(this,ChatGroupActvity.class);
		intent.putExtra("groupId", model.getId()+"");
		startActivity(intent);	
		// The list also finishes itself, so going back from the chat does not land on this screen.
		LocalBroadcastManager.getInstance(this).sendBroadcast(
				new Intent("com.eltatro.oa.chatCreateActivity.finish"));
		finish();
	}

	HttpHandler httpHandler = new HttpHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String result = getResult(msg);
			String error = getError(msg);
			// On an error or a null result only the refresh indicator stops, and the current rows
			// are kept.
			if (!"".equals(error) || result == null) {
				mListView.onRefreshComplete();
				return;
			}
			switch (msg.arg1) {
			case Codes_get_chat_group_list:
				List<GroupListModel> tempList=GsonUtil.getGroupListModelList(result);
				mAdapter.notifyDataSetChanged(tempList);
				mListView.onRefreshComplete();
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Request code passed to AsyncHttpTask and matched against msg.arg1 in httpHandler.
	 */
	final static int Codes_get_chat_group_list = 306;
}
