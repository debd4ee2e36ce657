/*
 * Shows the detail screen for one friendly-enterprise relationship. It reads an ID from the
 * launching intent, requests the details over HTTP with request code 963, and draws them in
 * initDeatilData. Clicks open the member lists, the group chat, the public tasks or task creation,
 * or send the stop (964) and restore-request (968) calls, whose responses all come back through
 * the one httpHandler. detailModel holds the last good response, and 964 and 968 patch it locally
 * before redrawing. onCreate must run findViewById before setListener and init, because both use
 * the looked-up views.
 */
package com.eltatro.oa.ui.friendlyent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.base.util.common.L;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.chat.ChatGroupActvity;
import com.eltatro.oa.ui.taskmodel.TaskChooseModelListActivity;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.OptionsUtil;
import com.eltatro.oa.util.doman.ID;
import com.eltatro.oa.util.doman.friendlyent.FdeFriendlyEntDetailModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.dialog.ChooseRemindDialog;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.util.HashMap;
import java.util.Map;

public class FriendlyEntInfoActivity extends BaseFriendlyEntActivity implements
		View.OnClickListener {
	// 友好企业的id
	private ID id = new ID();
	// 我方管理员头像
	private ImageView img_user_friendleft;
	// 我方管理员名称
	private TextView tv_user_friendleft;
	// 对方管理员头像
	private ImageView img_user_friendright;
	// 对方管理员名称
	private TextView tv_user_friendright;
	// 对方人数列表
	private LinearLayout layout_theyuser;
	// 对方人数
	private TextView tv_theyuser_count;
	// 我方人数
	private TextView tv_wouser_count;
	// 群聊入口
	private LinearLayout layout_clickqunliao;

	private TextView tv_clickqunliao_count;

	private TextView tv_publictask_count;

	private TextView tv_entname;

	private LinearLayout layout_publictask;

	private View layout_isIn;
	private TextView tv_warn_noin;

	private LinearLayout layout_wouser;

	private Button btn_add_publictask;
	// 停用按钮
	private Button btn_stop_friendlyent;
	// 恢复按钮
	private Button btn_reStart_friendlyent;
	// 进入群聊按钮
	private Button btn_in_qunliao;
	
	/**
	 * Stays null until the first successful 963 response, so click handlers check it before
	 * reading counts or users.
	 */
	private FdeFriendlyEntDetailModel detailModel;
	
	private ImageView img_friendlyent_info_lianjie;
	// 对方人数右边箭头
	private View layout_right_jiantou_theyusers;
	// 我方人数右边箭头
	private View layout_right_jiantou_ourusers;
	// 公共任务右边箭头
	private View layout_right_jiantou_publictask;
	// 群聊右边箭头
	private View layout_right_jiantou_qunliao;
	/**
	 * Request code for the own-members screen; onActivityResult reloads the details when that
	 * screen returns RESULT_OK.
	 */
	private final int request_User = 2443245;
	/**
	 * Its visibility also works as a "data already shown" flag: initDeatilData makes it visible on
	 * success, and shows an error warning only while it is still GONE.
	 */
	private View layout_data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friendlyent_activity_entinfo);
		findViewById();
		setListener();
		init();
	}

	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		layout_data = findViewById(R.id.layout_data);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("友好企业详情");
		layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
		// Hides the right-hand action bar slot, so the layout_right2 case in clickBar has nothing
		// to do.
		initRightLayout_2(View.GONE, "", 0);
		tv_entname = (TextView) findViewById(R.id.tv_entname);
		img_user_friendleft = (ImageView) findViewById(R.id.img_user_friendleft);
		tv_user_friendleft = (TextView) findViewById(R.id.tv_user_friendleft);
		img_user_friendright = (ImageView) findViewById(R.id.img_user_friendright);
		tv_user_friendright = (TextView) findViewById(R.id.tv_user_friendright);
		layout_isIn = findViewById(R.id.layout_isIn);
		tv_warn_noin = (TextView) findViewById(R.id.tv_warn_noin);
		layout_theyuser = (LinearLayout) findViewById(R.id.layout_theyuser);
		tv_theyuser_count = (TextView) findViewById(R.id.tv_theyuser_count);
		layout_wouser = (LinearLayout) findViewById(R.id.layout_wouser);
		tv_wouser_count = (TextView) findViewById(R.id.tv_wouser_count);
		layout_clickqunliao = (LinearLayout) findViewById(R.id.layout_clickqunliao);
		tv_clickqunliao_count = (TextView) findViewById(R.id.tv_clickqunliao_count);
		layout_publictask = (LinearLayout) findViewById(R.id.layout_publictask);
		tv_publictask_count = (TextView) findViewById(R.id.tv_publictask_count);
		btn_stop_friendlyent = (Button) findViewById(R.id.btn_stop_friendlyent);
		btn_reStart_friendlyent = (Button) findViewById(R.id.btn_reStart_friendlyent);
		btn_add_publictask = (Button) findViewById(R.id.btn_add_publictask);
		btn_in_qunliao = (Button) findViewById(R.id.btn_in_qunliao);
		layout_right_jiantou_theyusers = findViewById(R.id.layout_right_jiantou_theyusers);
		layout_right_jiantou_ourusers = findViewById(R.id.layout_right_jiantou_ourusers);
		layout_right_jiantou_publictask = findViewById(R.id.layout_right_jiantou_publictask);
		layout_right_jiantou_qunliao = findViewById(R.id.layout_right_jiantou_group);
		img_friendlyent_info_lianjie = (ImageView) findViewById(R.id.img_friendlyent_info_lianjie);
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
		btn_stop_friendlyent.setOnClickListener(this);
		btn_reStart_friendlyent.setOnClickListener(this);
		btn_add_publictask.setOnClickListener(this);
		btn_in_qunliao.setOnClickListener(this);
		layout_theyuser.setOnClickListener(this);
		layout_wouser.setOnClickListener(this);
		layout_clickqunliao.setOnClickListener(this);
		layout_publictask.setOnClickListener(this);
		img_user_friendleft.setOnClickListener(this);
		img_user_friendright.setOnClickListener(this);
	}

	@Override
	protected void init() {
		// If the extra is missing, id keeps the empty ID and the detail request still goes out
		// with that value.
		ID idIntent = (ID) getIntent().getSerializableExtra("id");
		if (idIntent != null) {
			id = idIntent;
		}
		Http_getDetail();
		// The receiver is registered here and released in onDestroy, so a task created elsewhere
		// reloads this screen.
		initBroadCast();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Null check covers onDestroy running before init has created the receiver.
		if (refreshListReceiver != null) {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(
					refreshListReceiver);
		}
	}

	protected void initBroadCast() {
		refreshListReceiver = new RefreshListReceiver();
		IntentFilter intentFilter = new IntentFilter();
		// Must match the action string that onReceive compares against, or the reload is skipped.
		intentFilter.addAction("com.eltatro.oa.ui.main.task.TaskUiManager.create");
		LocalBroadcastManager.getInstance(this).registerReceiver(
				refreshListReceiver, intentFilter);
	}

	@Override
	protected void clickBar(View v) {
		switch (v.getId()) {
		case R.id.layout_right2:

			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_user_friendleft:
			// The own admin's profile opens whenever details are loaded; the other admin's opens
			// only while the relationship is active and isAmIInThisFde is true.
			if (detailModel != null) 
				startFriendInfoActivity(detailModel.getSelfAdminUser());
			break;
		case R.id.img_user_friendright:
			if (detailModel != null &&!detailModel.isIsStop()&& detailModel.isAmIInThisFde()) 
				startFriendInfoActivity(detailModel.getOtherAdminUser());
			break;
		case R.id.layout_theyuser:
			Intent intent = new Intent(this,FriendlyEntInfoUsersOtherActivity.class);
			intent.putExtra("id", id);
			// Title example: with 5 other users it becomes "对方人数5人"; before details load it is
			// just "对方人数".
			intent.putExtra("title","对方人数"+(detailModel!=null?(detailModel.getOtherUserCount()+"人"):""));
			startActivity(intent);
			break;
		case R.id.layout_wouser:
			Intent intent2 = new Intent(this,FriendlyEntInfoUsersSelfActivity.class);
			intent2.putExtra("id", id);
			intent2.putExtra("title","我方人数"+(detailModel!=null?(detailModel.getSelfUserCount()+"人"):""));
			// Only the own-members list is started for a result, so a change there can trigger a
			// reload through request_User.
			startActivityForResult(intent2,request_User);
			break;
		case R.id.layout_clickqunliao://群聊
			if (detailModel != null) {
				// A group id of 0 is treated as not being in the chat, and a message is shown
				// instead of opening it; btn_in_qunliao repeats the same logic.
				if (detailModel.getImGroupId()==0) {
					showShortMessage("您暂不属于该群聊，加入公开人员后即可进入该群聊");
				}else{
					Intent intent1 = new Intent(this,ChatGroupActvity.class);
					// The numeric group id is passed as a string extra.
					intent1.putExtra("groupId", ""+detailModel.getImGroupId());
					startActivity(intent1);
				}
			}
			break;
		case R.id.layout_publictask:
			Intent intent3 = new Intent(this,FriendlyEntPublicTasksActivity.class);
			intent3.putExtra("id", id);
			// The count is added only when positive: 3 tasks gives "公共任务3个", while 0 tasks or no
			// model gives "公共任务".
			intent3.putExtra("title",detailModel!=null&&detailModel.getPublicTaskCount()>0?("公共任务"+detailModel.getPublicTaskCount()+"个"):"公共任务");
			startActivity(intent3);
			break;
		case R.id.btn_in_qunliao://进入群聊
			if (detailModel != null) {
				if (detailModel.getImGroupId()==0) {
					showShortMessage("您暂不属于该群聊，加入公开人员后即可进入该群聊");
				}else {
					Intent intent1 = new Intent(this,ChatGroupActvity.class);
					intent1.putExtra("groupId", ""+detailModel.getImGroupId());
					startActivity(intent1);
				}
			}

			break;
		case R.id.btn_add_publictask://添加公共任务
			startTaskCreateActivity();
			break;
		case R.id.btn_stop_friendlyent://停用关系
			// Stopping requires confirmation; the first dialog button closes the dialog and sends
			// request 964.
			new ChooseRemindDialog(FriendlyEntInfoActivity.this, "","确定停用该友好关系", "确定", "取消") {

				@Override
				public void doBtn1Click() {
					dismiss();
					Http_stopFriendly();
				}
			}.show();
			
			break;
		case R.id.btn_reStart_friendlyent:
			// Sent without confirmation; once the request is pending, initDeatilData makes this
			// button unclickable.
			Http_restartFriendly();
			break;
		case R.id.btn_back:
			// RESULT_OK tells the caller to refresh, but only after a stop or a member change has
			// set isUpdate.
			if(isUpdate){
				setResult(RESULT_OK);
			}
			finish();
			AnimationUtil.LeftIn(this);
			break;
		default:
			break;
		}
	}

	/**
	 * One handler serves all three requests and tells them apart by msg.arg1, which carries the
	 * code passed to AsyncHttpTask.execute.
	 */
	private HttpHandler httpHandler = new HttpHandler(this) {
		public void handleMessage(Message msg) {
			try {
				super.handleMessage(msg);
				String result = getResult(msg);
				String error = getError(msg);
				// A non-empty error or a null result counts as failure; only 963 reacts, redrawing
				// with the previous detailModel, which shows a warning if nothing has loaded yet.
				if (!"".equals(error) || result == null) {
							hideLoadingDlg();
					hideNoBgLoadingDlg();
					switch (msg.arg1) {
					case 963:
						initDeatilData(detailModel, error);
						break;
					default:
						break;
					}

				} else {
					switch (msg.arg1) {
					case 963:
						// If parsing yields null, initDeatilData takes its error branch with an
						// empty error, so the default text is shown.
						FdeFriendlyEntDetailModel model = GsonUtil.getGson()
								.fromJson(result,
										FdeFriendlyEntDetailModel.class);
						initDeatilData(model, "");
						break;
					case 964:
						// After a successful stop, the cached model is marked stopped so the
						// screen switches to the stopped layout without another request; if
						// nothing is cached, the details are fetched again.
						isUpdate = true;
						if (detailModel != null) {
							detailModel.setIsStop(true);
							initDeatilData(detailModel,"");
						} else {
							Http_getDetail();
						}

						
						break;
					case 968:
						// The cached model is marked as having a pending restore request, so the
						// restore button redraws in its waiting state.
						showShortMessage("已申请恢复友好关系，等待对方审核");
						if (detailModel != null) {
							detailModel.setHasRequestSent(true);
							initDeatilData(detailModel,"");
						} else {
							Http_getDetail();
						}

						
						break;
					default:
						break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		};
	};
	/**
	 * Set when a stop succeeds or the own-members screen returns OK; read when leaving by the back
	 * button or back key.
	 */
	private boolean isUpdate;

	private void Http_getDetail() {
			Map<String, String> params = new HashMap<String, String>();
			params.put("fdeId", id.getId());
			// Each request sends the relationship id plus a key naming the operation with an empty
			// value; the number given to execute selects the branch in httpHandler.
			params.put("getDetail", "");
			AsyncHttpTask.execute(httpHandler, params,
					963);		


	}

	private void Http_stopFriendly() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("fdeId", id.getId());
		params.put("stopFriendlyEnt", "");
		AsyncHttpTask.execute(httpHandler, params,
				964);
	}

	private void Http_restartFriendly() {
		Map<String, String> params = new HashMap<String, String>();
		// The +"" only converts the value to a string concatenation; the other requests pass
		// getId() directly.
		params.put("fdeId", id.getId()+"");
		params.put("applyFriendly", "");
		AsyncHttpTask.execute(httpHandler, params,
				968);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK){
			switch (requestCode) {
			case request_User:
				isUpdate = true;
				Http_getDetail();
				break;

			default:
				break;
			}
		}
	}
	/**
	 * Takes over the model as detailModel and id, then draws either the active layout or the
	 * stopped layout; a null model falls through to error handling.
	 */
	protected void initDeatilData(FdeFriendlyEntDetailModel model,String error) {
		if (model != null) {
			layout_data.setVisibility(View.VISIBLE);
			detailModel = model;
			id = model.getID();
			tv_entname.setText(model.getEntName());
			// getSelfAdminUser and getOtherAdminUser are dereferenced without checks, so a model
			// missing either user throws, and httpHandler's catch swallows it.
			imageLoader.displayImage(model.getSelfAdminUser().getImgUrl(),
					img_user_friendleft, OptionsUtil.TaskRound_MsgCenter());
			imageLoader.displayImage(model.getOtherAdminUser().getImgUrl(),
					img_user_friendright, OptionsUtil.TaskRound_MsgCenter());
			tv_user_friendleft.setText(model.getSelfAdminUser().getName());
			tv_user_friendright.setText(model.getOtherAdminUser().getName());
			// 显示操作按钮
			btn_stop_friendlyent.setVisibility(View.VISIBLE);
			btn_add_publictask.setVisibility(View.VISIBLE);
			btn_in_qunliao.setVisibility(View.VISIBLE);
			if(!model.isIsStop()){
				img_friendlyent_info_lianjie
				.setImageResource(R.drawable.icon_friendlyent_info_lianjie_you);
				//隐藏恢复按钮
				btn_reStart_friendlyent.setVisibility(View.GONE);
				// When details may not be shown, the counts block is hidden and the warning is
				// formatted with the own admin's name.
				if (model.isCanShowDetail()) {
					layout_isIn.setVisibility(View.VISIBLE);
					tv_warn_noin.setVisibility(View.GONE);
					tv_theyuser_count.setText(model.getOtherUserCount()+"人");
					tv_wouser_count.setText(model.getSelfUserCount()+"人");
					// The group chat count is the sum of both sides, so 4 own and 6 other users
					// gives "10人".
					tv_clickqunliao_count.setText(model.getSelfUserCount()+model.getOtherUserCount()+"人");
					tv_publictask_count.setText(model.getPublicTaskCount()+"个");
					// isCanOps(1) decides whether the stop button shows while active, and whether
					// the restore button shows while stopped.
					if(model.isCanOps(1)){
					btn_stop_friendlyent.setVisibility(View.VISIBLE);
					}else{
					btn_stop_friendlyent.setVisibility(View.GONE);
					}
				} else {
					layout_isIn.setVisibility(View.GONE);
					tv_warn_noin.setVisibility(View.VISIBLE);
					tv_warn_noin.setText(String.format(getString(R.string.friendlyent_warn_noin),model.getSelfAdminUser().getName()));
				}
			}else{
				img_friendlyent_info_lianjie
				.setImageResource(R.drawable.icon_friendlyent_info_lianjie_wu);
				layout_isIn.setVisibility(View.VISIBLE);
				tv_warn_noin.setVisibility(View.GONE);
				// In the stopped state the row arrows are hidden and the rows made unclickable, so
				// no list or chat can be opened.
				layout_right_jiantou_ourusers.setVisibility(View.GONE);
				layout_right_jiantou_publictask.setVisibility(View.GONE);
				layout_right_jiantou_qunliao.setVisibility(View.GONE);
				layout_right_jiantou_theyusers.setVisibility(View.GONE);
				layout_clickqunliao.setVisibility(View.GONE);
				layout_clickqunliao.setClickable(false);
				layout_publictask.setClickable(false);
				layout_wouser.setClickable(false);
				layout_theyuser.setClickable(false);
				//隐藏停用按钮
				btn_stop_friendlyent.setVisibility(View.GONE);
				btn_add_publictask.setVisibility(View.GONE);
				btn_in_qunliao.setVisibility(View.GONE);
				
				if (model.isCanOps(1)) {
					btn_reStart_friendlyent.setVisibility(View.VISIBLE);
					//hasRequestSent
					if(model.isHasRequestSent()){
						btn_reStart_friendlyent.setClickable(false);
						btn_reStart_friendlyent.setBackgroundResource(R.drawable.bg_c_999999_round_10);
						btn_reStart_friendlyent.setText("申请恢复审核中");
					} else {
						btn_reStart_friendlyent.setClickable(true);
						btn_reStart_friendlyent.setBackgroundResource(R.drawable.bg_c_1cbe83_round_10);
						btn_reStart_friendlyent.setText("恢复友好关系");
					}
				}else {
					btn_reStart_friendlyent.setVisibility(View.GONE);
				}
			}
		} else {
			// A warning appears only if no data has been shown yet, so a failed refresh leaves
			// earlier data on screen; an empty error is replaced by the default text.
			if (layout_data.getVisibility() ==View.GONE) {
				if(TextUtils.isEmpty(error)){
					error = "暂无详情，请重试";
				}
				showWarn(0, error);
			}

		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key repeats btn_back: it sets the result when isUpdate is true, finishes, and
		// plays the left-in animation.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isUpdate) {
				setResult(RESULT_OK);
			}
			FriendlyEntInfoActivity.this.finish();
			AnimationUtil.LeftIn(FriendlyEntInfoActivity.this);
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
	
	// 跳转到新建任务
	private void startTaskCreateActivity() {
		Intent intent = new Intent(this, TaskChooseModelListActivity.class);
		// The relationship id is passed as friendlyentId to the task template chooser.
		if (id != null) {
			intent.putExtra("friendlyentId", id.getId());
		}
		startActivity(intent);
		AnimationUtil.rightIn(this);
	}

	protected RefreshListReceiver refreshListReceiver;

	class RefreshListReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			L.d("broadcastReceiver", FriendlyEntInfoActivity.this.toString());
			// Reloads only while the activity is not finishing and the action matches the
			// task-created broadcast.
			if (!isFinishing()
					&& intent.getAction().equals(
							"com.eltatro.oa.ui.main.task.TaskUiManager.create")) {
				Http_getDetail();
			}
		}
	}
}
