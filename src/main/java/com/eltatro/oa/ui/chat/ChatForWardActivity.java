/*
 * Shows the user's recent chat sessions so that a forwarded message can be sent to one of them.
 * The serialized message arrives in init as the "MsgModel" extra. The session list is fetched with
 * request code 313 on every resume and on each pull-down refresh, and the handler parses the reply
 * into ChatSessionModel items for the adapter. Tapping a group or personal session asks for
 * confirmation, then opens the matching chat screen with the same "MsgModel" extra, broadcasts a
 * finish signal and closes. The create-chat button passes the message on to the member chooser
 * instead.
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
import com.eltatro.oa.R;
import com.eltatro.oa.ui.chat.util.FormtoEntId;
import com.eltatro.oa.ui.choose.ChooseMemberNewMainActivity;
import com.eltatro.oa.ui.doc.op.BaseDocOpActivity;
import com.eltatro.oa.ui.doc.op.adapter.GroupAdapter;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.doman.chat.ChatSessionModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.dialog.ChooseRemindDialog;
import com.eltatro.oa.util.ui.listview.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChatForWardActivity extends BaseDocOpActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshListView.OnUpRefreshListener {

	private Button btn_createnewchat;
	private PullToRefreshListView mListView;
	private GroupAdapter mAdapter;
	/**
	 * Backing list handed to the adapter in init; it starts empty until the first 313 reply
	 * arrives.
	 */
	private List<ChatSessionModel> showList = new ArrayList<ChatSessionModel>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_activity_forwarding);
		findViewById();
		setListener();
		init();
	}

	@Override
	protected void findViewById() {
		btn_createnewchat = (Button) findViewById(R.id.btn_creatnewchat);
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("分享给同事");
		mListView = (PullToRefreshListView) findViewById(R.id.chatgroup_listview);
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
		mListView.setOnItemClickListener(this);
		btn_createnewchat.setOnClickListener(this);
	}

	@Override
	protected void init() {

		// Kept in the inherited field so that the confirm dialogs and the create-chat button can
		// all pass the same serialized message on unchanged; it is null when the caller sent no
		// "MsgModel" extra.
		str_ImMsgLogModel_forward = this.getIntent().getStringExtra("MsgModel");
		mAdapter = new GroupAdapter(this, showList);
		mListView.setAdapter(mAdapter);
		// The loading header stays visible until the handler calls onRefreshComplete; the request
		// itself is sent from onResume, which runs after onCreate.
		mListView.showTopLoading();
		mListView.setOnRefreshListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			AnimationUtil.LeftIn(this);
			break;
		case R.id.btn_creatnewchat:
			Intent intentSend = new Intent(this, ChooseMemberNewMainActivity.class);
			intentSend.putExtra("MsgModel", str_ImMsgLogModel_forward);
			intentSend.putExtra("type_group", 3);
			intentSend.putExtra("type", 39);
			intentSend.putExtra("isShowFriendChoose", true);
			intentSend.putExtra("title", "发起群聊");
			startActivity(intentSend);
			break;

		default:
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
		// position 0 is the pull-to-refresh header
		final ChatSessionModel model = mAdapter.getItem(position - 1);
		// Only three source types lead anywhere, and a tap on any other type does nothing. Both
		// the ordinary and the WeChat group types open ChatGroupActvity, with the source id sent
		// as a string groupId.
		if ("ImGroupMsg".equals(model.getSourceType()) || "ImWxGroupMsg".equals(model.getSourceType())) {

			ChooseRemindDialog rmdDlg = new ChooseRemindDialog(ChatForWardActivity.this, R.style.oa_MyDialogStyleTop,
					"请确认", "您确定要发送到" + model.getTitle(), "确认", "取消") {
				@Override
				public void doBtn1Click() {
					this.dismiss();
					Intent intent = new Intent(ChatForWardActivity.this, ChatGroupActvity.class);
					intent.putExtra("groupId", model.getSourceId() + "");
					intent.putExtra("MsgModel", str_ImMsgLogModel_forward);
					intent.putExtra("tag", model.getMsgTag());

					startActivity(intent);
					// Notifies receivers registered locally for this action before this screen
					// finishes itself.
					LocalBroadcastManager.getInstance(ChatForWardActivity.this).sendBroadcast(new Intent("com.eltatro.oa.chatCreateActivity.finish"));
					finish();
				}

				@Override
				public void doBtn2Click() {
					this.dismiss();
				}

			};
			rmdDlg.show();
		} else
			if ("ImPerMsg".equals(model.getSourceType())) {
				ChooseRemindDialog rmdDlg = new ChooseRemindDialog(ChatForWardActivity.this, R.style.oa_MyDialogStyleTop,
					"请确认", "您确定要发给\n" + model.getTitle(), "确定", "取消") {

				@Override
				public void doBtn1Click() {
					this.dismiss();
					Intent intent = new Intent(ChatForWardActivity.this, ChatActvity.class);
					// userId and entId are both derived from the session's source id together with
					// the logged-in userModel.
					intent.putExtra("userId",
							FormtoEntId.getEntUserId(userModel, model.getSourceId()));
					intent.putExtra("entId", FormtoEntId.getEntId(userModel, model.getSourceId()));
					intent.putExtra("MsgModel", str_ImMsgLogModel_forward);
					intent.putExtra("tag", model.getMsgTag());
					startActivity(intent);
					LocalBroadcastManager.getInstance(ChatForWardActivity.this).sendBroadcast(new Intent("com.eltatro.oa.chatCreateActivity.finish"));
					finish();
				}

				@Override
				public void doBtn2Click() {
					this.dismiss();
				}

				};
				rmdDlg.show();
		}
	}

	public void http_get_group_list() {
		HashMap<String, String> p = new HashMap<String, String>();
		p.put("myRecentChatSession", "");
		// The handler's switch on msg.arg1 matches this same 313 to route the reply.
		AsyncHttpTask.execute(httpHandler, p, 313);
	}

	/*
	 * 下拉刷新
	 */
	@Override
	public void onRefresh() {
		http_get_group_list();
	}


	@Override
	protected void clickBar(View v) {

	}
	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume keeps the list current after returning from a chat screen or
		// the member chooser.
		http_get_group_list();
	}
	HttpHandler httpHandler = new HttpHandler(this) {

		@Override
		public void handleMessage(Message msg) {
			try {
				super.handleMessage(msg);
				String str_json = getResult(msg);
				String error = getError(msg);
				// The error must be exactly the empty string and the result non-null; otherwise
				// the refresh indicator is only stopped and the old list stays on screen.
				if ("".equals(error) && str_json != null) {
					switch (msg.arg1) {
					case 313:
						List<ChatSessionModel> tempList = GsonUtil
								.getChatSessionModelList(str_json);
						mAdapter.notifyDataSetChanged(tempList);
						mListView.onRefreshComplete();
						break;
					default:
						break;
					}

				} else {
					mListView.onRefreshComplete();
				}

			} catch (Exception e) {
			}
		}
	};

}
