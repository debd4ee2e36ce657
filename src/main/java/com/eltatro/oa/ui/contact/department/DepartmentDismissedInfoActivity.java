/*
 * Shows one dismissed employee's details from the launching intent and lets the user confirm a
 * restore (and a delete, if made visible) through a dialog that posts the request. The intent
 * supplies the model under "model" and the edit right under "isCanEdit". onCreate runs
 * findViewById before setListener and init because both use the views it binds. A successful
 * request broadcasts "contactdismissedrefersh" so the dismissed list reloads, then shows a success
 * dialog that closes this screen.
 */
package com.eltatro.oa.ui.contact.department;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.util.app.OptionsUtil;
import com.eltatro.oa.util.app.T;
import com.eltatro.oa.util.common.BroadcastActionUtil;
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.doman.dept.UserForDimissedUserModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.dialog.ChooseRemindDialog;
import com.eltatro.oa.util.ui.listener.CompletedBackListener;
import com.eltatro.oa.util.ui.listener.CopyLongLister;

import java.util.HashMap;

/**
 * Relies on the inherited title_name, btn_back, loading and success dialogs and finishAndAnimation
 * used below.
 */
public class DepartmentDismissedInfoActivity extends BaseDepartmemtActivity {

	LinearLayout layout_ops, layout_usernameandphone;

	ImageView img_headimg;
	TextView tv_username, tv_mobile, tv_delete, tv_restore, tv_opsuser, tv_opstime;

	/**
	 * Filled from the intent in initData; both confirm handlers send its id.
	 */
	UserForDimissedUserModel userModel;

	/**
	 * Defaults to false when the extra is absent, and then layout_ops is hidden.
	 */
	boolean isCanedit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.department_activity_dimisseinfo);
		findViewById();
		setListener();
		init();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.tv_delete:
				new ChooseRemindDialog(this,"提醒","确认删除该离职人员？","删除","取消") {
					@Override
					public void doBtn1Click() {
						// isRunning blocks a second submission while a request is still
						// outstanding; it is set just before execute and cleared when the reply
						// arrives.
						if (isRunning) {
							T.showShort(DepartmentDismissedInfoActivity.this, "正在提交数据,请稍等...");
						} else {
							showLoadingDlg("正在删除...",false);
							HashMap<String, String> params=new HashMap<String, String>();
							// The id goes under the delete key here; the restore flow uses
							// restoreDimissedEntUserId instead.
							params.put("deleteDimissedEntUserId",userModel.getId());
							isRunning=true;
							AsyncHttpTask.execute(new HttpHandler(DepartmentDismissedInfoActivity.this) {
								@Override
								public void handleMessage(Message msg) {
									try {
										super.handleMessage(msg);
										String result=getResult(msg);
										String error=getError(msg);
										// Cleared before the outcome check, so the user can submit
										// again after either a failure or a success.
										isRunning=false;
										// Success needs an empty error and a non-null result; any
										// other reply only hides the loading dialogs and leaves
										// the screen open.
										if("".equals(error) && result!=null){
											// arg1 is matched against 861, the request code passed
											// to execute below, so only the delete reply acts
											// here.
											switch (msg.arg1) {
												case 861:
													// Closes the confirm dialog before the success
													// dialog appears.
													dismiss();
													// DepartmentDismissedListActivity listens for this
													// action and reloads from its first page.
													BroadcastActionUtil.sendBroadcast(DepartmentDismissedInfoActivity.this, "contactdismissedrefersh");
													showSuccessDlg("删除成功", new CompletedBackListener() {
														@Override
														public void OnCompletedBack(Object object) {
															// The screen closes only after the success dialog
															// reports completion.
															finishAndAnimation();
														}
													});
													break;

												default:
													break;
											}
										}else{
											hideLoadingDlg();
											hideNoBgLoadingDlg();
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							},params, 861);
						}
					}
				}.show();
				break;

			// Restore follows the same flow as delete, with its own parameter key and request code
			// 862.
			case R.id.tv_restore:
				new ChooseRemindDialog(this,"提醒","确认将该离职人员复职？","确定","取消") {
					@Override
					public void doBtn1Click() {
						if (isRunning) {
							T.showShort(DepartmentDismissedInfoActivity.this, "正在提交数据,请稍等...");
						} else {
							showLoadingDlg("正在复职...",false);
							HashMap<String, String> params=new HashMap<String, String>();
							params.put("restoreDimissedEntUserId",userModel.getId());
							isRunning=true;
							AsyncHttpTask.execute(new HttpHandler(DepartmentDismissedInfoActivity.this) {
								@Override
								public void handleMessage(Message msg) {
									try {
										super.handleMessage(msg);
										String result=getResult(msg);
										String error=getError(msg);
										isRunning=false;
										if("".equals(error) && result!=null){
											switch (msg.arg1) {
												case 862:
													dismiss();
													BroadcastActionUtil.sendBroadcast(DepartmentDismissedInfoActivity.this, "contactdismissedrefersh");
													showSuccessDlg("复职成功",new CompletedBackListener() {
														@Override
														public void OnCompletedBack(Object object) {
															finishAndAnimation();
														}
													});
													break;

												default:
													break;
											}
										}else{
											hideLoadingDlg();
											hideNoBgLoadingDlg();
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							},params, 862);
						}
					}
				}.show();
				break;
			// Plays the left-in transition after finishing.
			case R.id.btn_back:
				finish();
				AnimationUtil.LeftIn(this);
				break;
			default:
				break;
		}
	}

	@Override
	protected void findViewById() {
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("离职人员详情");
		btn_back=(ImageView) findViewById(R.id.btn_back);

		layout_ops = (LinearLayout) findViewById(R.id.layout_ops);
		layout_usernameandphone = (LinearLayout) findViewById(R.id.layout_usernameandphone);

		img_headimg = (ImageView) findViewById(R.id.img_headimg);
		tv_username = (TextView) findViewById(R.id.tv_username);
		tv_mobile = (TextView) findViewById(R.id.tv_mobile);

		tv_delete = (TextView) findViewById(R.id.tv_delete);
		tv_restore = (TextView) findViewById(R.id.tv_restore);
		tv_opsuser = (TextView) findViewById(R.id.tv_opsuser);
		tv_opstime = (TextView) findViewById(R.id.tv_opstime);

		// Delete starts hidden even though its listener is still registered, so only restore can
		// be tapped unless this visibility changes.
		tv_delete.setVisibility(View.GONE);
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
		tv_restore.setOnClickListener(this);
		tv_delete.setOnClickListener(this);
	}

	@Override
	protected void init() {
		initData();
	}

	private void initData() {
		userModel = (UserForDimissedUserModel) getIntent().getSerializableExtra("model");
		isCanedit = getIntent().getBooleanExtra("isCanEdit", false);
		if (userModel != null) {
			SysApp.getApp().getImageLoader().displayImage(userModel.getLogoUrl(), img_headimg, OptionsUtil.TaskMemberRounded());
			tv_username.setText(userModel.getName());
			tv_opstime.setText(TimeUtil.formatTime(userModel.getStopTime()));
			tv_opsuser.setText("操作人:" + userModel.getStopByUserName());
			// Shows an empty field rather than null when no phone number is set.
			tv_mobile.setText(TextUtils.isEmpty(userModel.getMeettingPh()) ? "" : userModel.getMeettingPh());
			if(!isCanedit){
				layout_ops.setVisibility(View.GONE);
			}
			// A long press hands the name followed by the phone number to CopyLongLister.
			layout_usernameandphone.setOnLongClickListener(new CopyLongLister(userModel.getName()+ userModel.getMeettingPh(), this));
		} else {
			// Without a model there is nothing to show and no id for the click handlers to send,
			// so the screen closes at once.
			finish();
		}
	}

	private void http_get_dismissed_delete() {
		HashMap<String, String> params=new HashMap<String, String>();
		params.put("deleteDimissedEntUserId", userModel.getId());
		AsyncHttpTask.execute(httpHandler, params, 861);
	}

	private void http_get_dismissed_restore() {
		HashMap<String, String> params=new HashMap<String, String>();
		params.put("restoreDimissedEntUserId", userModel.getId());
		AsyncHttpTask.execute(httpHandler, params, 862);
	}

	/**
	 * Shared by both confirm dialogs, so a pending delete also blocks a restore and the reverse.
	 */
	boolean isRunning=false;
	public HttpHandler httpHandler=new HttpHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			try {
				super.handleMessage(msg);
				String result=getResult(msg);
				String error=getError(msg);
				if("".equals(error) && result!=null){
					switch (msg.arg1) {
						case 861:
							setResult(RESULT_OK);
							showSuccessDlg("删除成功", new CompletedBackListener() {
								@Override
								public void OnCompletedBack(Object object) {
									finishAndAnimation();
								}
							});
							break;
						case 862:
							setResult(RESULT_OK);
							showSuccessDlg("复职成功", new CompletedBackListener() {
								@Override
								public void OnCompletedBack(Object object) {
									finishAndAnimation();
								}
							});
							break;
						default:
							break;
					}
				}else{
					hideLoadingDlg();
					hideNoBgLoadingDlg();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
}
