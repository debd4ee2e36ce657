/*
 * Shows two editable member grids: WeChat order takers (mainList, first grid) and WeChat message
 * receivers (mainList2, second grid). Startup fires two async requests whose replies reach
 * httpHandler, keyed by msg.arg1 (1599 and 2206); the handler fills each list and applies edit
 * rights from bit 0 of supportOps. Adding a member opens the member chooser under request code
 * 839, and the result's "type" (57 or 62) decides which list it replaces. Deleting sends request
 * 1598 or 2205, and on success the handler drops the remembered member; deleting a receiver also
 * drops it from the order takers.
 */
package com.eltatro.oa.ui.cloud;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.choose.ChooseMemberNewMainActivity;
import com.eltatro.oa.ui.contact.department.adapter.CommomUserAdapter;
import com.eltatro.oa.ui.modulepay.ModulePayWarnActivity;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.T;
import com.eltatro.oa.util.doman.FriendChooseModel;
import com.eltatro.oa.util.doman.ID;
import com.eltatro.oa.util.doman.UserModel;
import com.eltatro.oa.util.doman.cloud.WxDealReceiveUserListModel;
import com.eltatro.oa.util.doman.cloud.WxMsgReceiveUserListModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.dialog.ChooseRemindDialog;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CSSWxAdminActivity extends BaseCloudActivity implements View.OnClickListener{

	private View layout_css_back;
	/**
	 * 微信接单员
	 */
	GridView depart_gv_member_fuzheren;
	
	/**
	 * Built around mainList; the code changes mainList in place and then calls
	 * notifyDataSetChanged instead of handing the adapter a new list.
	 */
	private CommomUserAdapter commomAdapter_fuzeren;

	/**
	 * Replaced wholesale on a 1599 reply or a type 57 chooser result, and shrunk on successful
	 * 1598 and 2205 replies.
	 */
	public List<UserModel> mainList = new ArrayList<UserModel>();
	
	/**
	 * Last 1599 reply, kept so later list changes can reapply its supportOps rights; null until
	 * that reply arrives.
	 */
	private WxDealReceiveUserListModel rmodel;
	
	/**
	 * Shared by both grids' touch listeners: it holds the X of ACTION_DOWN, then the horizontal
	 * distance on ACTION_UP.
	 */
	private int x = 0;
	
	/**
	 * isEdit mirrors bit 0 of supportOps; isFuzerenEdit and isFuzerenClickReduce are the flags
	 * setAdapterData pushes into the adapter.
	 */
	private boolean isFuzerenEdit = false;
	private boolean isEdit = false;
	boolean isFuzerenClickReduce = false;
	
	View layout_data;

	/**
	 * Member whose 1598 delete is in flight; the reply carries only the request code, so the
	 * handler removes this stored model.
	 */
	UserModel deleteModel;
	
	/**
	 * 微信消息接收人
	 */
	GridView depart_gv_member_fuzheren2;
	
	private CommomUserAdapter commomAdapter_fuzeren2;

	public List<UserModel> mainList2 = new ArrayList<UserModel>();
	
	/**
	 * Last 2206 reply; null until it arrives.
	 */
	private WxMsgReceiveUserListModel rmodel2;
	
	private boolean isFuzerenEdit2 = false;
	private boolean isEdit2 = false;
	boolean isFuzerenClickReduce2 = false;
	
	/**
	 * Member whose 2205 delete is in flight; on success it leaves both lists.
	 */
	UserModel deleteModel2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.css_activity_wxadmin);
		// Views must be bound before setListener and init use them.
		findViewById();

		setListener();

		init();

	}

	@Override
	protected void findViewById() {
		layout_data = findViewById(R.id.layout_data);
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("微信设置和管理");
		layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
		initRightLayout_2(8, "",R.drawable.btn_bg_bar_true);
		
		layout_css_back = findViewById(R.id.layout_css_back);
		
		depart_gv_member_fuzheren = (GridView) findViewById(R.id.gridView_today);
		
		depart_gv_member_fuzheren2 = (GridView) findViewById(R.id.gridView_wxjsr);
		
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
		layout_css_back.setOnClickListener(this);
	}

	@Override
	protected void init() {
		Http_getData();
		Http_getData2();
		
		commomAdapter_fuzeren = new CommomUserAdapter(this, mainList);
		depart_gv_member_fuzheren.setAdapter(commomAdapter_fuzeren);
		commomAdapter_fuzeren.setReduceGone(false);
		// A tap (less than 10 px horizontal movement) while the adapter is in remove-click mode
		// leaves that mode. Example: down at 100 and up at 105 gives x = 5, a tap; up at 130 gives
		// 30 and is ignored. The loop fires on the first non-null child that is not the touched
		// view. Returning false leaves the event to the GridView.
		depart_gv_member_fuzheren.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					x = (int) event.getX();
					break;
				case MotionEvent.ACTION_UP:
					x = (int) event.getX() - x;
					if (Math.abs(x) < 10) {
						if (commomAdapter_fuzeren.isMemberClickReduce()&&depart_gv_member_fuzheren.getChildCount()>0) {
							for (int i = 0; i < depart_gv_member_fuzheren
									.getChildCount(); i++) {
								View child = depart_gv_member_fuzheren
										.getChildAt(i);
								if (child != null && !child.equals(v)) {
									commomAdapterChangeDelStatus(1);
									break;
								}
							}
						}
					}
					break;
				default:
					break;
				}

				return false;
			}
		});

		// TYPE_ADD opens the chooser as type 57, TYPE_DEL remembers the member and sends the
		// delete, TYPE_INFO opens the profile.
		commomAdapter_fuzeren.setOnClickByTypeListener(new CommomUserAdapter.OnClickByTypeListener() {
			@Override
			public void OnClickByType(int type, UserModel model) {
				switch (type) {
				case CommomUserAdapter.TYPE_ADD:
					startChooseMeberActivity(57);
					break;
				case CommomUserAdapter.TYPE_DEL:
					deleteModel = model;
					http_power_deletuser(model.getId());
					break;
				case CommomUserAdapter.TYPE_INFO:
					startFriendInfoActivity(model);
					break;
				default:
					break;
				}
			}
		});
		
		
		
		commomAdapter_fuzeren2 = new CommomUserAdapter(this, mainList2);
		depart_gv_member_fuzheren2.setAdapter(commomAdapter_fuzeren2);
		commomAdapter_fuzeren2.setReduceGone(false);
		// Same tap rule as the first grid, for the receiver adapter.
		depart_gv_member_fuzheren2.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					x = (int) event.getX();
					break;
				case MotionEvent.ACTION_UP:
					x = (int) event.getX() - x;
					if (Math.abs(x) < 10) {
						if (commomAdapter_fuzeren2.isMemberClickReduce()&&depart_gv_member_fuzheren2.getChildCount()>0) {
							for (int i = 0; i < depart_gv_member_fuzheren2
									.getChildCount(); i++) {
								View child = depart_gv_member_fuzheren2
										.getChildAt(i);
								if (child != null && !child.equals(v)) {
									commomAdapterChangeDelStatus2(1);
									break;
								}
							}
						}
					}
					break;
				default:
					break;
				}

				return false;
			}
		});

		commomAdapter_fuzeren2.setOnClickByTypeListener(new CommomUserAdapter.OnClickByTypeListener() {
			@Override
			public void OnClickByType(int type, final UserModel model) {
				switch (type) {
				case CommomUserAdapter.TYPE_ADD:
					startChooseMeberActivity2(62);
					break;
				case CommomUserAdapter.TYPE_DEL:
					deleteModel2 = model;
					// A receiver who is also an order taker is deleted only after confirmation,
					// because a successful 2205 reply also removes them from mainList. Button 1
					// deletes; button 2 only closes the dialog.
					if(mainList.contains(deleteModel2)){
						new ChooseRemindDialog(CSSWxAdminActivity.this,R.style.oa_MyDialogStyleTop,"请确认","该成员为微信接单员，如果删除会同时从微信接单员中删除。确定继续删除？", "确定", "取消") {
							
							@Override
							public void doBtn2Click() {
								dismiss();
								
							}
							
							@Override
							public void doBtn1Click() {
								dismiss();
								http_power_deletuser2(model.getId());
							}
						}.show();
					}else{
						http_power_deletuser2(model.getId());
					}
					break;
				case CommomUserAdapter.TYPE_INFO:
					startFriendInfoActivity(model);
					break;
				default:
					break;
				}
			}
		});
	}

	@Override
	protected void clickBar(View view) {
		switch (view.getId()) {
		case R.id.layout_right2:
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.layout_css_back:
			// Opens a notice page with code "UserCustom" and a text that points to the desktop
			// client.
			intent = new Intent(CSSWxAdminActivity.this, ModulePayWarnActivity.class);
			intent.putExtra("code", "UserCustom");
			intent.putExtra("warn", "请下载“好团队”电脑客户端\n进入您的后台\n\n下载地址：www.download.example");
			startActivity(intent);
			AnimationUtil.rightIn(CSSWxAdminActivity.this);
			break;
		case R.id.btn_back:
			finish();
			AnimationUtil.LeftIn(CSSWxAdminActivity.this);
			break;
		default:
			break;
		}
	}



	/**
	 * Only type 1 is handled: it turns remove-click mode off, keeps edit mode on, and redraws.
	 */
	private void commomAdapterChangeDelStatus(int type) {
		if (type == 1) {
			if (commomAdapter_fuzeren.isMemberClickReduce()) {
				commomAdapter_fuzeren.setEdit(true);
				commomAdapter_fuzeren.setMemberClickReduce(false);
				commomAdapter_fuzeren.notifyDataSetChanged();
			}
		}
	}

	/**
	 * 刷新不同成员选择列表的权限信息
	 */
	protected void initViewEditPerm() {
		isFuzerenEdit = false;
		if (commomAdapter_fuzeren != null && isEdit) {
			isFuzerenEdit = commomAdapter_fuzeren.isEdit();
			isFuzerenClickReduce = commomAdapter_fuzeren
					.isMemberClickReduce();
		} else {
			isFuzerenEdit = false;
			isFuzerenClickReduce = false;
		}

	}
	
	/**
	 * 设置成员权限适配
	 */
	private void setAdapterData() {
		commomAdapter_fuzeren.setEdit(isFuzerenEdit);
		commomAdapter_fuzeren.setOnlyOne(false);
		commomAdapter_fuzeren
				.setMemberClickReduce(isFuzerenClickReduce);
	}
	
	/**
	 * 跳到选择人员界面
	 */
	protected void startChooseMeberActivity(int type) {
		// Order takers can be chosen only once at least one receiver exists. The current mainList
		// goes in as the chosen list and mainList2 as JSON under "defalutList".
		if(mainList2!=null&&mainList2.size()!=0){
			Intent intent = new Intent(this, ChooseMemberNewMainActivity.class);
			intent.putExtra("type", type);
			ID id = new ID();
			Bundle bundle = new Bundle();
			bundle.putSerializable("id", id);
			FriendChooseModel friendChooseModel = new FriendChooseModel();
			friendChooseModel.setChooseList(mainList);
			bundle.putString("defalutList", GsonUtil.getGson().toJson(mainList2));
			bundle.putSerializable("friendChooseModel", friendChooseModel);
			intent.putExtras(bundle);
			startActivityForResult(intent, 839);
			AnimationUtil.rightIn(CSSWxAdminActivity.this);
		}else{	
			showShortMessage("请先设置微信消息接收人");
		}
		
	}
	
	
	/**
	 * Receiver-grid counterpart of commomAdapterChangeDelStatus.
	 */
	private void commomAdapterChangeDelStatus2(int type) {
		if (type == 1) {
			if (commomAdapter_fuzeren2.isMemberClickReduce()) {
				commomAdapter_fuzeren2.setEdit(true);
				commomAdapter_fuzeren2.setMemberClickReduce(false);
				commomAdapter_fuzeren2.notifyDataSetChanged();
			}
		}
	}

	/**
	 * 刷新不同成员选择列表的权限信息
	 */
	protected void initViewEditPerm2() {
		isFuzerenEdit2 = false;
		if (commomAdapter_fuzeren2 != null && isEdit2) {
			isFuzerenEdit2 = commomAdapter_fuzeren2.isEdit();
			isFuzerenClickReduce2 = commomAdapter_fuzeren2
					.isMemberClickReduce();
		} else {
			isFuzerenEdit2 = false;
			isFuzerenClickReduce2 = false;
		}

	}
	
	/**
	 * 设置成员权限适配
	 */
	private void setAdapterData2() {
		commomAdapter_fuzeren2.setEdit(isFuzerenEdit2);
		commomAdapter_fuzeren2.setOnlyOne(false);
		commomAdapter_fuzeren2
				.setMemberClickReduce(isFuzerenClickReduce2);
	}
	
	/**
	 * 跳到选择人员界面
	 */
	protected void startChooseMeberActivity2(int type) {
		// Unlike order takers, receivers have no precondition and no "defalutList".
		Intent intent = new Intent(this, ChooseMemberNewMainActivity.class);
		intent.putExtra("type", type);
		ID id = new ID();
		Bundle bundle = new Bundle();
		bundle.putSerializable("id", id);
		FriendChooseModel friendChooseModel = new FriendChooseModel();
		friendChooseModel.setChooseList(mainList2);
		bundle.putSerializable("friendChooseModel", friendChooseModel);
		intent.putExtras(bundle);
		startActivityForResult(intent, 839);
		AnimationUtil.rightIn(CSSWxAdminActivity.this);
	}
	
	@Override
	@SuppressWarnings("unchecked")
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 839:
			// A cancelled chooser or missing data changes nothing; any other "type" shows an error
			// toast.
			if (data != null && resultCode == RESULT_OK) {
				int type = data.getIntExtra("type", -1);
				switch (type) {
				case 57:
					String userlist = data.getStringExtra("userList");
					List<UserModel> list = new ArrayList<UserModel>();
					// A missing or empty "userList" leaves list empty, so mainList is cleared
					// rather than kept.
					if(!TextUtils.isEmpty(userlist)){
						list = GsonUtil.getUserModelList(userlist);
					}
					mainList.clear();
					mainList.addAll(list);
					// With permissions known, initData reapplies them and redraws; otherwise it
					// only redraws.
					if (rmodel != null) {
						initData(rmodel);
					} else {
						commomAdapter_fuzeren.notifyDataSetChanged();
					}
					break;
				case 62:
					String userlist2  = data.getStringExtra("userList");
					List<UserModel> list2 = new ArrayList<UserModel>();
					if(!TextUtils.isEmpty(userlist2)){
						list2 = GsonUtil.getUserModelList(userlist2);
					}
					mainList2.clear();
					mainList2.addAll(list2);
					if (rmodel2 != null) {
						initData2(rmodel2);
					} else {
						commomAdapter_fuzeren2.notifyDataSetChanged();
					}
					
					break;
				default:
					T.showLong(CSSWxAdminActivity.this, "选择的成员时发生未知错误");
					break;
				}
			}
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * msg.arg1 is the code given to AsyncHttpTask.execute. A reply counts as success only when the
	 * error text is empty and a result exists; otherwise the loading dialogs are hidden. Any
	 * exception is printed and swallowed, so a bad reply leaves the lists as they were.
	 */
	HttpHandler httpHandler = new HttpHandler(CSSWxAdminActivity.this){
		public void handleMessage(Message msg) {
			try {
				super.handleMessage(msg);
				String result = getResult(msg);
				String error = getError(msg);
				if ("".equals(error) && result != null) {
					switch (msg.arg1) {
					case 1598:
						if(deleteModel!=null){
							mainList.remove(deleteModel);
							initData(rmodel);
						}
						break;
					case 1599:
						WxDealReceiveUserListModel userManageModel = GsonUtil.getGson().fromJson(result, WxDealReceiveUserListModel.class);
						// The data layout appears on either list reply, even when parsing yields
						// null.
						layout_data.setVisibility(View.VISIBLE);
						if (userManageModel != null) {
							rmodel  = userManageModel;
							mainList.clear();
							mainList.addAll(rmodel.getUserModelList());
							initData(userManageModel);
						}
						break;
					case 2205:
						if(deleteModel2!=null){
							mainList2.remove(deleteModel2);
							initData2(rmodel2);
							// Removing a receiver also removes them from the order takers, as the
							// confirmation dialog warns.
							mainList.remove(deleteModel2);
							initData(rmodel);
						}
						break;
					case 2206:
						WxMsgReceiveUserListModel wxAdminListModel2 = GsonUtil.getGson().fromJson(result, WxMsgReceiveUserListModel.class);
						layout_data.setVisibility(View.VISIBLE);
						if (wxAdminListModel2 != null) {
							rmodel2  = wxAdminListModel2;
							mainList2.clear();
							mainList2.addAll(rmodel2.getUserModelList());
							initData2(wxAdminListModel2);
						}
						break;
					}
					

				} else {
					hideLoadingDlg();
					hideNoBgLoadingDlg();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		};
	};
	

	/**
	 * 删除微信接单员
	 */
	private void http_power_deletuser(String entUserId) {
		// The key "deleteDealReceiveUser", with an empty value, names the action; the reply comes
		// back as 1598.
		Map<String, String> params = new HashMap<String, String>();
		params.put("entUserId", entUserId);
		params.put("deleteDealReceiveUser", "");
		AsyncHttpTask.execute(httpHandler, params, 1598);
	}
	
	/**
	 * 获取微信接单员
	 */
	private void Http_getData(){
		Map<String, String> params = new HashMap<String, String>();
		// Reply code 1599 fills mainList and rmodel.
		params.put("getDealReceiveUserList", "");
		AsyncHttpTask.execute(httpHandler, params ,1599);
	}
	
	
	/**
	 * 删除微信消息接收人
	 */
	private void http_power_deletuser2(String entUserId) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("entUserId", entUserId);
		// Reply code 2205 removes deleteModel2 from both lists.
		params.put("deleteMsgReceiveUser", "");
		AsyncHttpTask.execute(httpHandler, params, 2205);
	}
	
	/**
	 * 获取微信消息接收人
	 */
	private void Http_getData2(){
		Map<String, String> params = new HashMap<String, String>();
		// Reply code 2206 fills mainList2 and rmodel2.
		params.put("getMsgReceiveUserList", "");
		AsyncHttpTask.execute(httpHandler, params ,2206);
	}
	
	
	/**
	 * Bit 0 of supportOps grants edit rights: supportOps 3 gives 3 & 1 = 1, editable; supportOps 2
	 * gives 0, read-only. isFuzerenEdit ends equal to isEdit, while isFuzerenClickReduce keeps the
	 * adapter's state only when editable.
	 */
	protected void initData(WxDealReceiveUserListModel model) {
		if ((model.getSupportOps() & 1) == 1) {
			isEdit = true;
		} else {
			isEdit = false;
		}
		initViewEditPerm();
		if ((model.getSupportOps() & 1) != 1) {
			isFuzerenEdit = false;
		} else {
			isFuzerenEdit = true;
		}
		setAdapterData();
		commomAdapter_fuzeren.notifyDataSetChanged();
	}
	
	
	/**
	 * Same rule as initData, applied to the receiver grid and its flags.
	 */
	protected void initData2(WxMsgReceiveUserListModel model) {
		if ((model.getSupportOps() & 1) == 1) {
			isEdit2 = true;
		} else {
			isEdit2 = false;
		}
		initViewEditPerm2();
		if ((model.getSupportOps() & 1) != 1) {
			isFuzerenEdit2 = false;
		} else {
			isFuzerenEdit2 = true;
		}
		setAdapterData2();
		commomAdapter_fuzeren2.notifyDataSetChanged();
	}

}
