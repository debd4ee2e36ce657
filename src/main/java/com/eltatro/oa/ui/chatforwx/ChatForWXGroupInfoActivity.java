/*
 * Shows and edits the details of one WeChat-linked chat session, identified by the groupId intent
 * extra. Every server call goes through AsyncHttpTask with a numeric code, and the shared
 * httpHandler switches on that code in msg.arg1. The 2320 reply is parsed into groupDetailModel
 * and drawn by initViewData, while replies to member removal, staff update and client import start
 * a fresh 2320 fetch. onResume and onActivityResult also re-fetch, so the screen is rebuilt from
 * the server rather than patched locally. Button visibility and the editing mode of the
 * other-members grid follow the permission checks on groupDetailModel.
 */
package com.eltatro.oa.ui.chatforwx;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.base.util.common.BaseAppStore;
import com.eltatro.base.util.common.L;
import com.eltatro.oa.BaseActivity;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.ui.chat.adapter.ChatGroupInfoAdapter;
import com.eltatro.oa.ui.choose.ChooseMemberNewMainActivity;
import com.eltatro.oa.ui.contact.department.DepartmentInfoEditTextActivity;
import com.eltatro.oa.ui.contact.main.ContactInfoActivity;
import com.eltatro.oa.ui.crmnew.contact.ContactCreateActivity;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.OptionsUtil;
import com.eltatro.oa.util.common.BroadcastActionUtil;
import com.eltatro.oa.util.doman.ID;
import com.eltatro.oa.util.doman.UserModel;
import com.eltatro.oa.util.doman.chat.GroupUserModel;
import com.eltatro.oa.util.doman.chatforwx.GroupDetailWxModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.gridview.HarmoniousGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChatForWXGroupInfoActivity extends BaseActivity implements View.OnClickListener{


	private ImageView iv_group_msg_remind;
	@SuppressWarnings("unused")
	private ImageView iv_group_msg_showname,img_usericon;
	private HarmoniousGridView gridView_wxmsguser,gridView_customeruser,gridView_otheruser;
	private ChatGroupInfoAdapter mAdapter_wxmsguser,mAdapter_customeruser;
	private HttpBroadCast httpBroadCast;
	private Button btn_exit,btn_request_bindphone,btn_tocrmcontact,btn_reset_wxuser,btn_reset_customeruser;
	private String groupId,ChatSessionId;
	private TextView tv_groupname,tv_username;
	private ChatGroupInfoAdapter mAdapter_other;
	private LinearLayout lly_group_name;
	/**
	 * Last session detail from the server; null until the first 2320 reply, and replaced whole on
	 * every reload.
	 */
	private GroupDetailWxModel groupDetailModel;
	/**
	 * Silence value sent by the latest toggle request, copied into groupDetailModel only when that
	 * request succeeds.
	 */
	private boolean httpselience=false;
	private View layout_data;
	/**
	 * Set only after a successful bind request, and then blocks further bind requests while this
	 * activity lives.
	 */
	private boolean isClickRequest =false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chatforwx_activity_group_info);
		findViewById();
		setListener();
		init();
	}
	@Override
	protected void findViewById() {
		layout_data=findViewById(R.id.layout_data);
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		tv_groupname = (TextView) findViewById(R.id.tv_groupname);
		iv_group_msg_remind = (ImageView) findViewById(R.id.iv_group_msg_remind);
		iv_group_msg_showname = (ImageView) findViewById(R.id.iv_group_msg_showname);
		img_usericon = (ImageView) findViewById(R.id.img_usericon);
		tv_username = (TextView) findViewById(R.id.tv_username);
		btn_request_bindphone=(Button) findViewById(R.id.btn_request_bindphone);
		btn_tocrmcontact=(Button) findViewById(R.id.btn_tocrmcontact);
		gridView_wxmsguser = (HarmoniousGridView) findViewById(R.id.gridView_wxmsguser);
		btn_reset_wxuser=(Button) findViewById(R.id.btn_reset_wxuser);
		gridView_customeruser = (HarmoniousGridView) findViewById(R.id.gridView_customeruser);
		btn_reset_customeruser=(Button) findViewById(R.id.btn_reset_customeruser);
		gridView_otheruser = (HarmoniousGridView) findViewById(R.id.gridView_otheruser);
		btn_exit = (Button) findViewById(R.id.btn_exit);
		lly_group_name=(LinearLayout)findViewById(R.id.lly_group_name);
		title_name.setText("微信会话详情");
	}
	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
		iv_group_msg_remind.setOnClickListener(this);
		iv_group_msg_showname.setOnClickListener(this);
		btn_exit.setOnClickListener(this);
		lly_group_name.setOnClickListener(this);
		btn_request_bindphone.setOnClickListener(this);
		btn_tocrmcontact.setOnClickListener(this);
		btn_reset_customeruser.setOnClickListener(this);
		btn_reset_wxuser.setOnClickListener(this);
	}
	@Override
	protected void init()
	{
		groupId=getIntent().getStringExtra("groupId");
		// All three adapters start on this same empty list; initViewData later passes each adapter
		// its own member list.
		ArrayList<GroupUserModel> showList=new ArrayList<GroupUserModel>();
		mAdapter_other=new ChatGroupInfoAdapter(this, showList) ;
		mAdapter_other.setOnClickByTypeListener(new AdapterClickListener());
		// Starts editable here; initViewData then narrows add and remove by the session's
		// permissions.
		mAdapter_other.setEdit(true);
		mAdapter_other.setReduceGone(false);
		gridView_otheruser.setAdapter(mAdapter_other);
		// Only the other-members grid gets the touch listener, since only it has a remove mode to
		// cancel.
		gridView_otheruser.setOnTouchListener(gridviewOnTouchListener);

		mAdapter_wxmsguser=new ChatGroupInfoAdapter(this, showList) ;
		mAdapter_wxmsguser.setOnClickByTypeListener(new AdapterClickListener());
		mAdapter_wxmsguser.setEdit(false);
		mAdapter_wxmsguser.setReduceGone(false);
		gridView_wxmsguser.setAdapter(mAdapter_wxmsguser);

		mAdapter_customeruser=new ChatGroupInfoAdapter(this, showList) ;
		mAdapter_customeruser.setOnClickByTypeListener(new AdapterClickListener());
		mAdapter_customeruser.setEdit(false);
		mAdapter_customeruser.setReduceGone(false);
		gridView_customeruser.setAdapter(mAdapter_customeruser);

		// Nothing is fetched before this point on a fresh create, so the data normally arrives
		// through the fetch started in onResume.
		if (groupDetailModel!=null)
		{
			initViewData();//这里不是在onresume中加载！！！（注意）
		}

		// The dialog stays up until the 2320 reply from that fetch, or until a failed reply closes
		// it.
		showNoBgLoadingDlg();
	}

	class AdapterClickListener implements ChatGroupInfoAdapter.OnClickByTypeListener
	{
		@Override
		public void OnClickByType(int type, GroupUserModel model) {
			switch (type) {
			case ChatGroupInfoAdapter.TYPE_ADD:// 加人
				// 选人
				Intent addIntent = new Intent(ChatForWXGroupInfoActivity.this, ChooseMemberNewMainActivity.class);
				// Current members are collected so the picker can show who is already in the
				// session.
				List<GroupUserModel> commonList = mAdapter_other.getCommonList();
				// 是否开启微信选择
				addIntent.putExtra("isShowFriendChoose", false);
				ArrayList<UserModel> userList = new ArrayList<UserModel>();

				for (GroupUserModel item: commonList)
				{
					UserModel userItem= new UserModel();
					userItem.setId(item.getId());
					userItem.setEntId(item.getEntId());
					userItem.setLogoUrl(item.getLogoUrl());
					userItem.setName(item.getName());
					userList.add(userItem);
				}

				// Customer and WeChat members are added only when contains() does not find them,
				// so a person in more than one grid is sent once as far as UserModel.equals
				// judges.
				for (GroupUserModel item: mAdapter_customeruser.getCommonList())
				{
					UserModel userItem= new UserModel();
					userItem.setId(item.getId());
					userItem.setEntId(item.getEntId());
					userItem.setLogoUrl(item.getLogoUrl());
					userItem.setName(item.getName());
					if(!userList.contains(userItem))
					{
						userList.add(userItem);
					}
				}

				for (GroupUserModel item: mAdapter_wxmsguser.getCommonList())
				{
					UserModel userItem= new UserModel();
					userItem.setId(item.getId());
					userItem.setEntId(item.getEntId());
					userItem.setLogoUrl(item.getLogoUrl());
					userItem.setName(item.getName());
					if(!userList.contains(userItem))
					{
						userList.add(userItem);
					}
				}

				ID id = new ID();
				id.setId(groupId);
				addIntent.putExtra("id", id);
				addIntent.putExtra("type", 68);
				// The member list travels as a JSON string; request code 3 is the same value
				// onActivityResult checks.
				addIntent.putExtra("friendChooseModelByJson", GsonUtil.getGson().toJson(userList));
				startActivityForResult(addIntent, 3);
				break;
			case ChatGroupInfoAdapter.TYPE_DEL:// 减人
				// The dialog is closed by the 2320 reply to the reload that the 310 reply starts,
				// or by a failed reply.
				showNoBgLoadingDlg();
				http_del_menber(model.getId());
				break;
			case ChatGroupInfoAdapter.TYPE_INFO:// 查看成员信息
				Intent intent2 = new Intent();
				String entUserId=model.getId();
				intent2.putExtra("entId", model.getEntId());
				intent2.putExtra("entUserId", entUserId);
				intent2.setClass(ChatForWXGroupInfoActivity.this, ContactInfoActivity.class);
				startActivityForResult(intent2, 3);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.lly_group_name://群名称变更
				Intent intent1=new Intent(ChatForWXGroupInfoActivity.this, DepartmentInfoEditTextActivity.class);
				intent1.putExtra("deptId", groupId);
				intent1.putExtra("type", 102);
				// Pre-fills the editor with the current name, so groupDetailModel must already be
				// loaded.
				intent1.putExtra("content", groupDetailModel.getName());
				startActivity(intent1);
				AnimationUtil.rightIn(this);
				break;
			case R.id.iv_group_msg_remind://群消息提醒
			{
				if (groupDetailModel!=null)
				{
					showNoBgLoadingDlg();
					// The flag is inverted locally and sent; the icon and model change only after
					// the 2321 reply, so a failed request leaves both as they were.
					boolean isSilence=groupDetailModel.isSilence();
					isSilence=!isSilence;
					//记录提交的isSilence，请求成功后再写回groupDetailModel
					httpselience=isSilence;
					http_set_issilience(groupId,isSilence);
				}
			}
				break;
			case R.id.iv_group_msg_showname:
				// The setting is kept as the string "true" or "false" under a per-session key,
				// defaulting to "true"; Boolean.valueOf gives false for any other string.
				if (Boolean.valueOf(BaseAppStore.getSettingValue(this, "Chat_Group_" + groupId, "true")))// 默认true 显示
				{
					BaseAppStore.putSettingValue(this, "Chat_Group_" + groupId, "false");
					iv_group_msg_showname.setBackgroundResource(R.drawable.chat_group_btn_remind_close);
				}
				else
				{
					BaseAppStore.putSettingValue(this, "Chat_Group_" + groupId, "true");
					iv_group_msg_showname.setBackgroundResource(R.drawable.chat_group_btn_remind_open);
				}
				break;
			case R.id.btn_exit://退出群组
				showNoBgLoadingDlg();
				http_exit();
				break;
			case R.id.btn_request_bindphone://请求客户绑定
				// Repeated taps before a successful reply send the request again, because the flag
				// is set only in the 2326 branch.
				if (isClickRequest)
				{
					showShortMessage("已发送请求,等待客户绑定");
					return;
				}
				http_requestbindphone();
				break;
			case R.id.btn_tocrmcontact://转为crm联系人
				Bundle bundle =new Bundle();
				// Seeds the new CRM contact with the session's WeChat mobile number and the
				// session name.
				bundle.putString("phonenumber",groupDetailModel.getWxUserMobilePhone());
				bundle.putString("contactname",groupDetailModel.getName());
				startActivity(ContactCreateActivity.class,bundle);
				break;
			case R.id.btn_reset_wxuser://手动更新微信端人员信息
				showLoadingDlg("正在更新人员...");
				http_updatewxuser();
				break;
			case R.id.btn_reset_customeruser://手动更新客户端人员信息
				showLoadingDlg("正在导入...");
				http_updatecustomeruser();
				break;
			case R.id.btn_back:
				finish();
				AnimationUtil.LeftIn(this);
				break;
			default:
				break;
		}

	}


	HttpHandler httpHandler = new HttpHandler(this) {

		@Override
		public void handleMessage(Message msg) {
			try {
				super.handleMessage(msg);
				String result = getResult(msg);
				String err = getError(msg);
				// Only a reply with an empty error string and a non-null result is handled. Any
				// failure just closes the loading dialogs, with no message to the user.
				if ("".equals(err) && result != null) {
					// Each case matches the code passed to AsyncHttpTask by one of the http_
					// methods below.
					switch (msg.arg1) {
						case 310:
							// A successful member removal only triggers a reload; the grid is
							// redrawn from the new 2320 reply.
							http_get_group_info(groupId);
							break;
						case 2320://获取微信会话
							hideNoBgLoadingDlg();
							// The whole model is replaced, so any local change not yet confirmed
							// by the server is dropped here.
							groupDetailModel= GsonUtil.getGson().fromJson(result,GroupDetailWxModel.class);
							initViewData();
							break;
						case 2321://设置消息提醒
							hideNoBgLoadingDlg();
							// With no model loaded yet, the confirmed value is fetched from the
							// server instead of being stored.
							if (groupDetailModel!=null)
							{
								groupDetailModel.setIsSilence(httpselience);
							}
							else
							{
								http_get_group_info(groupId);
							}
							setSilence(httpselience);
							break;
						case 2323://退出群
							// Tells other screens of this chat group to close before this one
							// finishes.
							BroadcastActionUtil.sendBroadcast(ChatForWXGroupInfoActivity.this, "com.eltatro.oa.chatgroup.finish");
							hideNoBgLoadingDlgNoDelay();
							hideLoadingDlg();
							showShortMessage("成功退出并删除");
							SysApp.getApp().getjPush().Start(getApplicationContext());
							finish();
							AnimationUtil.LeftIn(ChatForWXGroupInfoActivity.this);
							break;
						case 2324://更新微信端人员信息
							// The reload redraws the WeChat-side member grid with the updated
							// list.
							http_get_group_info(groupId);//重新加载群信息
							showSuccessDlg("更新成功");
							break;
						case 2325://导入客户信息
							http_get_group_info(groupId);
							showSuccessDlg("导入成功");
							break;
						case 2326://请求客户绑定手机号
							isClickRequest=true;
							showShortMessage("请求成功，等待客户绑定");
							break;
					}
				} else {
					hideNoBgLoadingDlg();
					hideLoadingDlg();
				}
			} catch (Exception e) {

			}
		}
	};

	/**
	 * Registers with the local broadcast manager for the contact-list action, so a change there
	 * refreshes this session.
	 */
	protected void initBroadCast() {
		httpBroadCast = new HttpBroadCast();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.eltatro.oa.crmnew.contactlist");
		LocalBroadcastManager.getInstance(this).registerReceiver(httpBroadCast,
				filter);
	}

	class HttpBroadCast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Skips the reload once the activity is closing, since the reply would redraw a screen
			// that is going away.
			if (!isFinishing()) {
				if (intent.getAction().equals("com.eltatro.oa.crmnew.contactlist")) {
					http_get_group_info(groupId);
				}
			}
		}
	}




	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The receiver is created only in initBroadCast, so the null check covers the case where
		// it was never registered.
		if (httpBroadCast != null)
			LocalBroadcastManager.getInstance(this).unregisterReceiver(
					httpBroadCast);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on first show and on every return from another screen, so edits made elsewhere are
		// always picked up.
		http_get_group_info(groupId);//每次回到页面都重新加载群信息
	}
	//加载基本信息
	private void initViewData()
	{
		// Requires a non-null groupDetailModel whose getGroupUserWx() is also non-null, since both
		// are dereferenced below.
		layout_data.setVisibility(View.VISIBLE);
		tv_groupname.setText(groupDetailModel.getName());
		boolean isSilence=groupDetailModel.isSilence();
		setSilence(isSilence);
		// Reads the same per-session string setting as the show-name toggle in onClick, with the
		// same "true" default.
		iv_group_msg_showname.setBackgroundResource(Boolean.valueOf(BaseAppStore.getSettingValue(this,"Chat_Group_" + groupId, "true"))?R.drawable.chat_group_btn_remind_open
						: R.drawable.chat_group_btn_remind_close);
		// Editing stays on if either add or remove is allowed, and each permission then turns on
		// just its own control.
		if(groupDetailModel.isCanOps(2) ||groupDetailModel.isCanOps(4) )//修改其他用户
		{
			mAdapter_other.setEdit(true);
			mAdapter_other.setHasReduce(groupDetailModel.isCanOps(4));
			mAdapter_other.setCanAdd(groupDetailModel.isCanOps(2));
		}
		else
		{
			mAdapter_other.setEdit(false);
		}

		if(groupDetailModel.isCanOps(8))//退出群组
		{
			btn_exit.setVisibility(View.VISIBLE);
		}
		else
		{
			btn_exit.setVisibility(View.GONE);
		}

		if(groupDetailModel.isCanOps(16))//申请绑定
		{
			btn_request_bindphone.setVisibility(View.VISIBLE);
		}
		else
		{
			btn_request_bindphone.setVisibility(View.GONE);
		}

		if(groupDetailModel.isCanOps(32))//发起转为客户联系人
		{
			btn_tocrmcontact.setVisibility(View.VISIBLE);
		}
		else
		{
			btn_tocrmcontact.setVisibility(View.GONE);
		}

		if(groupDetailModel.isCanOps(64))//手动更新微信会话人员信息
		{
			btn_reset_wxuser.setVisibility(View.VISIBLE);
		}
		else
		{
			btn_reset_wxuser.setVisibility(View.GONE);
		}

		if(groupDetailModel.isCanOps(128))//手动更新微信客户联系人信息
		{
			btn_reset_customeruser.setVisibility(View.VISIBLE);
		}
		else
		{
			btn_reset_customeruser.setVisibility(View.GONE);
		}

		// Without this permission the row cannot be tapped, so the rename screen is unreachable.
		lly_group_name.setClickable(groupDetailModel.isCanOps(1));//可以修改群名
		// Each grid receives its own list from the model here, replacing the shared empty list it
		// started with.
		mAdapter_other.notifyDataSetChanged(groupDetailModel.getGroupUserOtherList());
		mAdapter_customeruser.notifyDataSetChanged(groupDetailModel.getGroupUserClientManList());
		mAdapter_wxmsguser.notifyDataSetChanged(groupDetailModel.getGroupUserMsgReceiverList());
		imageLoader.displayImage(groupDetailModel.getGroupUserWx().getLogoUrl(), img_usericon, OptionsUtil.TaskMember());
		tv_username.setText(groupDetailModel.getGroupUserWx().getName());

	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode,
									Intent data) {
		// Reloads when the returned result code is 3; any other result leaves the screen as it is.
		switch (resultCode) {
			case 3:
				http_get_group_info(groupId);
				break;
			default:
				break;
		}
	}
	private void setSilence(boolean isSilence)
	{
		// The push service is started again on every call, both from initViewData and after a
		// confirmed toggle.
		SysApp.getApp().getjPush().Start(getApplicationContext());
		// A silenced session shows the "open" drawable and an unsilenced one the "close" drawable.
		if (isSilence)
		{
			iv_group_msg_remind.setBackgroundResource(R.drawable.chat_group_btn_remind_open);
		}
		else
		{
			iv_group_msg_remind.setBackgroundResource(R.drawable.chat_group_btn_remind_close);
		}
	}

	@Override
	protected void clickBar(View v) {

	}


	//gridview触屏监听
	View.OnTouchListener gridviewOnTouchListener= new View.OnTouchListener() {
		private int x;//按下时x轴坐标
		@Override
		public boolean onTouch(View view, MotionEvent event) {
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// The same field holds the press position here and the horizontal distance
					// after ACTION_UP.
					x= (int) event.getX();
					break;
				case MotionEvent.ACTION_UP:
					// For example, a press at x 100 and a release at x 105 gives 5, which counts
					// as a tap below.
					x=(int)event.getX()-x;//抬起时x轴坐标和按下时坐标距离
					L.d("距离", "距离" + x);
					// Under 10 pixels of horizontal movement is taken as a tap rather than a
					// swipe, and only matters while the grid is in remove mode.
					if(Math.abs(x)<10 && mAdapter_other.isMemberClickReduce() && gridView_otheruser.getChildCount()>0)
					{
						for(int i=0;i<gridView_otheruser.getChildCount();i++)
						{
							View v=gridView_otheruser.getChildAt(i);
							// The listener is attached to the grid, so view is the grid and none
							// of its children equals it; the first non-null child ends remove
							// mode.
							if(v!=null && !v.equals(view))
							{
								mAdapter_other.setMemberClickReduce(false);
								mAdapter_other.notifyDataSetChanged();
								break;
							}
						}
					}
					break;
			}
			// Returning false lets the grid and its items still handle the same touch.
			return false;
		}
	};

	/*<--------------网络请求-------------->*/
	//获取群详细信息
	private void http_get_group_info(String groupId) {
		HashMap<String, String> params = new HashMap<String, String>();
		// The detail request is selected by this parameter key and answered under code 2320.
		params.put("detailGroupId", groupId);
		AsyncHttpTask.execute(this.httpHandler, params, 2320);
	}

	//群消息设置
	private void http_set_issilience(String groupId,boolean isSilence) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("groupId", groupId);
		// The boolean is sent as the text "true" or "false".
		params.put("isSilence",isSilence+"");
		AsyncHttpTask.execute(this.httpHandler, params, 2321);
	}

	//退出群
	private void http_exit() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("groupId", groupId);
		// The action is chosen by the key alone; its value is left empty, as in the other action
		// requests below.
		params.put("quitGroup", "");
		AsyncHttpTask.execute(this.httpHandler, params, 2323);
	}

	//手动更新微信端人员信息
	private void http_updatewxuser() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("groupId", groupId);
		params.put("updateGroupWxMsgReceiverUserList", "");
		AsyncHttpTask.execute(this.httpHandler, params, 2324);
	}

	//手动更新客户端人员信息
	private void http_updatecustomeruser() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("groupId", groupId);
		params.put("updateGroupClientManUserList", "");
		AsyncHttpTask.execute(this.httpHandler, params, 2325);
	}

	//申请客户绑定手机号
	private void http_requestbindphone() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("groupId", groupId);
		params.put("requestBindMobilePh", "");
		AsyncHttpTask.execute(this.httpHandler, params, 2326);
	}

	//群成员删除
	private void http_del_menber(String entUserid) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("groupId", groupId);
		// The enterprise id is taken from the inherited userModel, not from the removed member.
		params.put("entId", userModel.getEntId());
		params.put("entUserId", entUserid);
		// The 310 reply does not redraw anything itself; it starts a 2320 reload in the handler.
		AsyncHttpTask.execute(this.httpHandler, params, 310);
	}

}
