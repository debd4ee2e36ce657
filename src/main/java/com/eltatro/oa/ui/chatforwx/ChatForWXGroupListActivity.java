/*
 * Shows the user's group chats fetched from the server in a pull-to-refresh list, and reloads them
 * on every onResume and every pull. A header search row appears only when the last load returned
 * at least one group. Tapping it hands the loaded list to the search screen as JSON, and this
 * screen finishes when that screen returns RESULT_OK. With the hideRight extra set, the screen
 * runs in forward mode: the add button is hidden, and tapping a group asks for confirmation before
 * opening that chat with the file list or message to send.
 */
package com.eltatro.oa.ui.chatforwx;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.BaseActivity;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.chatforwx.adapter.GroupForWXAdapter;
import com.eltatro.oa.ui.choose.ChooseMemberNewMainActivity;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.doman.chatforwx.GroupWxListModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.dialog.ChooseRemindDialog;
import com.eltatro.oa.util.ui.listview.PullToRefreshListView;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 *
 * 功能: 我的微信群列表界面
 * @see BaseActivity
 */
public class ChatForWXGroupListActivity extends BaseActivity implements View.OnClickListener, PullToRefreshListView.OnUpRefreshListener, AdapterView.OnItemClickListener
{
	private PullToRefreshListView mListView;
	private List<GroupWxListModel> showList = new ArrayList<GroupWxListModel>();
	private GroupForWXAdapter mAdapter;
	/**
	 * Read from the intent in init; when true, the add button is hidden and the forwarding extras
	 * are loaded and later passed on.
	 */
	private boolean hideRight;
	private View listTopView;
	private View layout_search;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_activity_group_list);
		// The order matters: listeners need the views found first, and init() needs mListView and
		// layout_right2 already assigned.
		findViewById();
		setListener();
		init();
	}

	@Override
	protected void findViewById()
	{
		btn_back = (ImageView) findViewById(R.id.btn_back);
		layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
		// The right bar button starts visible. init() hides layout_right2 only when hideRight
		// is set.
		initRightLayout_2(View.VISIBLE, "", R.drawable.btn_bg_bar_add);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("我的微信群聊");

		mListView = (PullToRefreshListView) findViewById(R.id.chatgroup_listview);
		// 添加顶部搜索框
		listTopView = getLayoutInflater().inflate(R.layout.oa_action_layout_search_bottom, null);
		layout_search = listTopView.findViewById(R.id.layout_search);
		layout_search.setVisibility(View.GONE);
		mListView.addHeaderView(listTopView);

	}

	@Override
	protected void setListener()
	{
		btn_back.setOnClickListener(this);
		mListView.setOnItemClickListener(this);
		layout_search.setOnClickListener(this);
	}

	/**
	 * The handler only acts on a message whose arg1 is 2318, so this number and the case in
	 * handleMessage must stay in step.
	 */
	public void http_get_group_list()
	{
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("myWxGroups", "");
		AsyncHttpTask.execute(httpHandler, params, 2318);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.btn_back:
			finish();
			AnimationUtil.LeftIn(this);
			break;
		case R.id.btn_right:
		{
			Intent intent = new Intent(ChatForWXGroupListActivity.this, ChooseMemberNewMainActivity.class);
			intent.putExtra("type", 39);
			intent.putExtra("isShowFriendChoose", true);
			intent.putExtra("title", "发起群聊");
			startActivity(intent);
			AnimationUtil.rightIn(this);
			break;
		}
		case R.id.layout_search:
			Intent intent = new Intent(this, ChatForWXGroupListSearchActivity.class);
			// The adapter's current list is passed as JSON so the search screen filters locally
			// without a second request; 161744 is the request code that onActivityResult checks.
			intent.putExtra("listData", GsonUtil.getGson().toJson(mAdapter.getList()));
			intent.putExtra("hideRight", hideRight);
			intent.putExtra("fileMode_list", fileMode_docList);
			intent.putExtra("shareSendMsgText", getIntent().getStringExtra("shareSendMsgText"));
			intent.putExtra("MsgModel", str_ImMsgLogModel_forward);
			startActivityForResult(intent, 161744);
			AnimationUtil.rightIn(this);
			break;

		default:
			break;
		}
	}

	HttpHandler httpHandler = new HttpHandler(this)
	{
		@Override
		public void handleMessage(Message msg)
		{
			try
			{
				super.handleMessage(msg);
				String result = getResult(msg);
				String error = getError(msg);
				// On an error or a null body, only the refresh indicator is stopped and the list
				// keeps what it last showed.
				if (!"".equals(error) || result == null)
				{
					mListView.onRefreshComplete();
					return;
				}

				switch (msg.arg1)
				{
				case 2318:
					List<GroupWxListModel> tempList = GsonUtil.getGson().fromJson(result, new TypeToken<List<GroupWxListModel>>()
					{
					}.getType());
					// A null or empty result hides the search row, so there is nothing to search
					// until a later load returns groups.
					if (tempList != null && tempList.size() > 0)
					{
						layout_search.setVisibility(View.VISIBLE);
					}
					else
					{
						layout_search.setVisibility(View.GONE);
					}
					mAdapter.notifyDataSetChanged(tempList);
					mListView.onRefreshComplete();
					break;

				}
			}
			catch (Exception e)
			{
			}
		}
	};

	@Override
	protected void init()
	{
		hideRight = getIntent().getBooleanExtra("hideRight", false);
		if (hideRight)
		{
			layout_right2.setVisibility(View.GONE);
			fileMode_docList = getIntent().getStringExtra("fileMode_list");
			str_ImMsgLogModel_forward = getIntent().getStringExtra("MsgModel");
		}
		mAdapter = new GroupForWXAdapter(this, showList);
		mListView.setAdapter(mAdapter);
		// The loading indicator is shown here, but the first request is sent from onResume, which
		// runs after onCreate.
		mListView.showTopLoading();
		mListView.setOnRefreshListener(this);
	}

	@Override
	public void onRefresh()
	{
		http_get_group_list();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		http_get_group_list();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// The header offset is removed and the index must fall in [0, count); with one header,
		// position 0 (the search row) gives -1 and is ignored, and position 1 gives item 0.
		if (mAdapter.getCount() > 0 && (mAdapter.getCount() > (position - mListView.getHeaderViewsCount()) && (position - mListView.getHeaderViewsCount()) >= 0))
		{
			final GroupWxListModel model = mAdapter.getItem(position - mListView.getHeaderViewsCount());
			// When both a file list and a forwarded message are present, the file list wins
			// because it is checked first.
			if (hideRight && !TextUtils.isEmpty(fileMode_docList))
			{
				ChooseRemindDialog rmdDlg = new ChooseRemindDialog(this, R.style.oa_MyDialogStyleTop, "请确认", "您确定要发送到" + model.getName(), "确认",
						"取消")
				{
					@Override
					public void doBtn1Click()
					{
						super.doBtn1Click();
						// The group id is sent as a String built from getId(), and the share text
						// is passed through from this screen's own intent.
						Intent intent = new Intent(ChatForWXGroupListActivity.this, ChatForWXGroupActvity.class);
						intent.putExtra("groupId", "" + model.getId());
						intent.putExtra("fileMode_list", fileMode_docList);
						intent.putExtra("shareSendMsgText", getIntent().getStringExtra("shareSendMsgText"));
						startActivity(intent);

						// 发送广播，去finish对应的activity
						LocalBroadcastManager.getInstance(ChatForWXGroupListActivity.this)
								.sendBroadcast(new Intent("com.eltatro.oa.chatCreateActivity.finish"));
						// The local finish broadcast is sent before this screen closes itself and
						// the dialog.
						finish();
						dismiss();
					}

					@Override
					public void doBtn2Click()
					{
						super.doBtn2Click();
						dismiss();
					}
				};
				rmdDlg.show();

			}
			else if (hideRight && !TextUtils.isEmpty(str_ImMsgLogModel_forward))
			{
				ChooseRemindDialog rmdDlg = new ChooseRemindDialog(this, R.style.oa_MyDialogStyleTop, "请确认", "您确定要发送到" + model.getName(), "确认",
						"取消")
				{
					@Override
					public void doBtn1Click()
					{
						super.doBtn1Click();
						Intent intent = new Intent(ChatForWXGroupListActivity.this, ChatForWXGroupActvity.class);
						intent.putExtra("groupId", "" + model.getId());
						intent.putExtra("MsgModel", str_ImMsgLogModel_forward);
						startActivity(intent);

						// 发送广播，去finish对应的activity
						LocalBroadcastManager.getInstance(ChatForWXGroupListActivity.this)
								.sendBroadcast(new Intent("com.eltatro.oa.chatCreateActivity.finish"));
						finish();
						dismiss();
					}

					@Override
					public void doBtn2Click()
					{
						super.doBtn2Click();
						dismiss();
					}
				};
				rmdDlg.show();
			}
			else
			{
				// In normal mode the chat opens on top and this list stays in the back stack.
				Intent intent = new Intent(this, ChatForWXGroupActvity.class);
				intent.putExtra("groupId", "" + model.getId());
				startActivity(intent);
			}
		}
	}

	// 单击右边
	@Override
	protected void clickBar(View view)
	{
		// Opens the member chooser with the same extras as the btn_right case in onClick.
		if (view.getId() == R.id.layout_right2)
		{
			Intent intent = new Intent(ChatForWXGroupListActivity.this, ChooseMemberNewMainActivity.class);
			intent.putExtra("type", 39);
			intent.putExtra("isShowFriendChoose", true);
			intent.putExtra("title", "发起群聊");
			startActivity(intent);
			AnimationUtil.rightIn(this);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK from the search screen closes this list; that screen sets it after
		// opening a group in normal mode.
		if (resultCode == RESULT_OK && requestCode == 161744)
		{
			finish();
		}
	}
}
