/*
 * Shows the chat details of one contact and lets the user start a group chat from there. init
 * reads userId and entId from the Intent, shows a loading dialog and sends request 109;
 * httpHandler parses the reply into userDetailModel and fills in the avatar and name. Tapping the
 * add icon once that model is loaded packs the contact and the current user into a JSON list and
 * opens ChatGroupCreateActivity for a result. A local broadcast with the FINISH action closes the
 * screen; its receiver is registered in init and unregistered in onDestroy.
 */
package com.eltatro.oa.ui.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.BaseActivity;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.OptionsUtil;
import com.eltatro.oa.util.doman.more.UserBasicModel;
import com.eltatro.oa.util.doman.more.UserDetailModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 聊天信息类
 *
 */
public class ChatInfoActivity extends BaseActivity implements View.OnClickListener {
	private TextView tv_name;
	/**
	 * Stays null until reply 109 is parsed; onClick checks this before building the member list.
	 */
	private UserDetailModel userDetailModel;

	private String userId;
	private ImageView iv_icon;
	private ImageView iv_add;
	/**
	 * Action that other screens send through LocalBroadcastManager to close this one.
	 */
	public static final String FINISH="com.eltatro.oa.chatinfoactivity.finish";
	private Receiver receiver;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oa_activity_chat_info);
		findViewById();
		setListener();
		init();
	}
	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		iv_icon = (ImageView) findViewById(R.id.iv_icon);
		tv_name = (TextView) findViewById(R.id.tv_name);
		iv_add = (ImageView) findViewById(R.id.iv_add);

		title_name.setText("聊天详情");
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
		iv_add.setOnClickListener(this);
	}
	HttpHandler httpHandler = new HttpHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String result = getResult(msg);
			String error = getError(msg);
			// A reply counts only when the error text is empty and a result exists; any failure
			// just hides the loading dialog.
			if ("".equals(error) && result != null) {
				switch (msg.arg1) {
				case 109:
					hideNoBgLoadingDlg();
					// Parsing happens on the handler's thread, so the avatar and name can be set
					// right away.
					userDetailModel = new Gson().fromJson(result,UserDetailModel.class);
					SysApp.getApp().getImageLoader().displayImage(userDetailModel.getImgUrl(),iv_icon,OptionsUtil.TaskMember());
					tv_name.setText(userDetailModel.getName());
					break;
				default:
					break;
				}
			} else {
				hideNoBgLoadingDlg();
			}
		}
	};
/**请求好友详情信息*/
	private void ContactGetFriendInfo() {
		// params and entId are inherited fields; entId is filled in init before this request is
		// sent.
		params = new HashMap<String, String>();
		params.put("entUserId", userId);
		params.put("entId", entId);
		// Code 109 ties this request to the matching case in httpHandler.
		AsyncHttpTask.execute(httpHandler, params, 109);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			AnimationUtil.LeftIn(this);
			break;
		case R.id.iv_add:
			// 好友详情尚未加载完成
			if (userDetailModel == null) {
				break;
			}
			Intent addIntent=new Intent(this,ChatGroupCreateActivity.class);
			ArrayList<UserBasicModel> userList=new ArrayList<UserBasicModel>();
			
			UserBasicModel userItem=new UserBasicModel();
			// The contact goes first and the current user second, both copied into the basic model
			// the group screen reads from "chooseList".
			userItem.setId(userDetailModel.getId());
			userItem.setEntId(userDetailModel.getEntId());
			userItem.setImgUrl(userDetailModel.getImgUrl());
			userItem.setName(userDetailModel.getName());
			
			UserBasicModel userItemSelf=new UserBasicModel();
			userItemSelf.setId(userModel.getEntUserId());
			userItemSelf.setEntId(userModel.getEntId());
			userItemSelf.setImgUrl(userModel.getUserImg());
			userItemSelf.setName(userModel.getUserName());
			
			userList.add(userItem);
			userList.add(userItemSelf);
			addIntent.putExtra("chooseList",GsonUtil.getGson().toJson(userList));
			// Request code 3 identifies the result from the group creation screen.
			startActivityForResult(addIntent, 3);
			break;
		}
	}
	@Override
	protected void init() {
		userId=getIntent().getStringExtra("userId");
		entId=getIntent().getStringExtra("entId");

		// The dialog shown here is closed in httpHandler on success and on failure.
		showNoBgLoadingDlg();
		ContactGetFriendInfo();
		
		//广播
		initBoradcast();
	}
	/**注册收到后关闭本界面的广播*/
	private void initBoradcast(){
		receiver = new Receiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(FINISH);

		LocalBroadcastManager.getInstance(this).registerReceiver(receiver,
				intentFilter);
	}
	   @Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Unregisters the receiver that initBoradcast registered with the same local manager.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
	}
	class Receiver extends BroadcastReceiver {
	    	@Override
	               public void onReceive(Context context, Intent intent) {
	           String action = intent.getAction();
	           if (FINISH.equals(action)) {
	        	   finish();
	           }
	       }
	  }
}
