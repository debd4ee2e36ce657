/*
 * Shows the details of one member entry, taken from the intent extra "model", and lets the user
 * act on it through confirmation dialogs that each send one HTTP request. Type 1 entries can have
 * a join application rejected or agreed to by apply id, and type 2 entries can have an invitation
 * deleted or sent again. The isRunning flag is shared by all four actions: it is set before a
 * request and cleared when that request's handler gets a message, so only one request runs at a
 * time. Reject, agree and delete set RESULT_OK and finish with a slide animation, while resend
 * reports through the parsed RtnModel.
 */
package com.eltatro.oa.ui.contact.invite;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.BaseActivity;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.contact.doman.RtnModel;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.T;
import com.eltatro.oa.util.doman.contact.EntApplyUserModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.dialog.ChooseRemindDialog;
import com.eltatro.oa.util.ui.listener.CopyLongLister;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.util.HashMap;
import java.util.Map;

public class ContactNewMemberInfoActivity extends BaseActivity implements OnClickListener {
	TextView tv_left, tv_right;
	LinearLayout layout_ops;
	LinearLayout layout_usernameandphone;
	ImageView img_headimg;
	TextView tv_username, tv_mobile;
	EntApplyUserModel user;
	TextView tv_warn;
	/**
	 * Read from the "isCanEdit" extra, which defaults to false. When false, the action row is
	 * hidden, but initViewData has still attached its handlers.
	 */
	boolean isCanedit;
	/**
	 * Guard shared by the four confirm actions. A tap made while it is true only shows a "please
	 * wait" toast.
	 */
	boolean isRunning = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.contact_activity_newmember_info);
		// Views are bound first because setListener and init write into these fields. Any other
		// order would dereference nulls.
		findViewById();
		setListener();
		init();
	}

	@Override
	protected void findViewById() {
		btn_back = (ImageView) this.findViewById(R.id.btn_back);
		title_name = (TextView) this.findViewById(R.id.title_name);
		title_name.setText("详情");
		layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
		initRightLayout_2(8, "", 0);

		layout_ops = (LinearLayout) findViewById(R.id.layout_ops);
		layout_usernameandphone = (LinearLayout) findViewById(R.id.layout_usernameandphone);
		img_headimg = (ImageView) findViewById(R.id.img_headimg);
		tv_username = (TextView) findViewById(R.id.tv_username);
		tv_mobile = (TextView) findViewById(R.id.tv_mobile);
		tv_left = (TextView) findViewById(R.id.tv_left);
		tv_right = (TextView) findViewById(R.id.tv_right);
		tv_warn = (TextView) findViewById(R.id.tv_warn);
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
		// For types 1 and 2, initViewData later replaces the listeners on tv_right and tv_left. In
		// those cases onClick below only ever receives btn_back.
		tv_right.setOnClickListener(this);
		tv_left.setOnClickListener(this);
	}

	@Override
	protected void init() {
		// A missing extra gives null, which is handled by the finish call below.
		user = (EntApplyUserModel) this.getIntent().getSerializableExtra("model");
		isCanedit = this.getIntent().getBooleanExtra("isCanEdit", false);
		if (user != null) {
			tv_username.setText(user.getUserName());
			tv_mobile.setText(user.getMobilePh());
			// For a type other than 1 or 2, the buttons keep their layout text and only the
			// activity's onClick, which ignores them.
			this.initViewData(user.getType());
			if (!isCanedit) {
				layout_ops.setVisibility(View.GONE);
			}

			// The name and mobile are joined with no separator, so "Li" and "13800000000" become
			// "Li13800000000".
			layout_usernameandphone.setOnLongClickListener(new CopyLongLister(user.getUserName() + user.getMobilePh(), this));
		} else {
			// There is no entry to show, so the screen closes at once.
			this.finish();
		}
	}

	/**
	 * Each branch sets the texts and replaces the left and right click listeners. Each action
	 * first opens a ChooseRemindDialog and only sends its request from doBtn1Click.
	 */
	private void initViewData(int type) {
		if (type == 1) {
			tv_warn.setText("申请加入“" + userModel.getEntName() + "”");
			tv_left.setText("拒绝");
			tv_right.setText("同意");
			tv_left.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					new ChooseRemindDialog(ContactNewMemberInfoActivity.this, "提醒", "确认拒绝该申请？", "确定", "取消") {
						@Override
						public void doBtn1Click() {
							if (isRunning) {
								T.showShort(ContactNewMemberInfoActivity.this, "正在提交数据,请稍等...");
							} else {
								HashMap<String, String> params = new HashMap<String, String>();
								// The apply id is turned into a string by concatenating it with
								// "".
								params.put("rejectApplyId", user.getApplyId() + "");

								// The flag is set before execute, so a second confirm made during
								// the request falls into the toast branch above.
								isRunning = true;
								AsyncHttpTask.execute(new HttpHandler(ContactNewMemberInfoActivity.this) {
									@Override
									public void handleMessage(Message msg) {
										try {
											super.handleMessage(msg);
											String result = getResult(msg);
											String error = getError(msg);
											// The flag is cleared on every message that gets this
											// far, whether it is a success or an error, so the
											// user can retry after an error.
											isRunning = false;
											// Success needs getError to return exactly "" and a
											// non-null result. Anything else only hides the
											// loading dialogs, and the confirm dialog and the
											// screen stay as they are.
											if ("".equals(error) && result != null) {
												switch (msg.arg1) {
													// 283 is the same request code passed to execute
													// with these params, so only this request's reply
													// finishes the screen.
													case 283:
														hideLoadingDlg();
														hideNoBgLoadingDlg();
														dismiss();
														// RESULT_OK tells the launching screen that the
														// entry was acted on.
														setResult(RESULT_OK);
														finish();
														AnimationUtil.LeftIn(ContactNewMemberInfoActivity.this);
														break;
													default:
														break;
												}
											} else {
												hideLoadingDlg();
												hideNoBgLoadingDlg();
											}

										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								}, params, 283);
							}
						}
					}.show();
				}
			});
			tv_right.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					new ChooseRemindDialog(ContactNewMemberInfoActivity.this, "提醒", "确认同意该申请？", "确定", "取消") {
						@Override
						public void doBtn1Click() {
							if (isRunning) {
								T.showShort(ContactNewMemberInfoActivity.this, "正在提交数据,请稍等...");
							} else {
								HashMap<String, String> params = new HashMap<String, String>();
								// Same flow as reject, but it sends agreeApplyId with request code
								// 282.
								params.put("agreeApplyId", user.getApplyId() + "");

								isRunning = true;
								AsyncHttpTask.execute(new HttpHandler(ContactNewMemberInfoActivity.this) {
									@Override
									public void handleMessage(Message msg) {
										try {
											super.handleMessage(msg);
											String result = getResult(msg);
											String error = getError(msg);
											isRunning = false;
											if ("".equals(error) && result != null) {
												switch (msg.arg1) {
													case 282:
														hideLoadingDlg();
														hideNoBgLoadingDlg();
														dismiss();
														setResult(RESULT_OK);
														finish();
														AnimationUtil.LeftIn(ContactNewMemberInfoActivity.this);
														break;
													default:
														break;
												}
											} else {
												hideLoadingDlg();
												hideNoBgLoadingDlg();
											}

										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								}, params, 282);
							}
						}
					}.show();
				}
			});
		} else if (type == 2) {
			tv_warn.setText(this.getResources().getString(R.string.newmemeber_noregister));
			tv_left.setText("删除邀请");
			// The delete button appears only when the model allows deletion. Resend is always
			// visible.
			if (user.isHasDelete()) {
				tv_left.setVisibility(View.VISIBLE);
			} else {
				tv_left.setVisibility(View.GONE);
			}
			tv_right.setText("再次邀请");
			tv_left.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					new ChooseRemindDialog(ContactNewMemberInfoActivity.this, "提醒", "确认删除邀请？", "删除", "取消") {
						@Override
						public void doBtn1Click() {
							if (isRunning) {
								T.showShort(ContactNewMemberInfoActivity.this, "正在提交数据,请稍等...");
							} else {
								HashMap<String, String> params = new HashMap<String, String>();
								// Delete sends a plain applyId key with request code 10001.
								params.put("applyId", user.getApplyId() + "");

								isRunning = true;
								AsyncHttpTask.execute(new HttpHandler(ContactNewMemberInfoActivity.this) {
									@Override
									public void handleMessage(Message msg) {
										try {
											super.handleMessage(msg);
											String result = getResult(msg);
											String error = getError(msg);
											isRunning = false;
											if ("".equals(error) && result != null) {
												switch (msg.arg1) {
													case 10001:
														hideLoadingDlg();
														hideNoBgLoadingDlg();
														dismiss();
														setResult(RESULT_OK);
														finish();
														AnimationUtil.LeftIn(ContactNewMemberInfoActivity.this);
														break;
													default:
														break;
												}
											} else {
												hideLoadingDlg();
												hideNoBgLoadingDlg();
											}

										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								}, params, 10001);
							}
						}
					}.show();
				}
			});
			tv_right.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					new ChooseRemindDialog(ContactNewMemberInfoActivity.this, "提醒", "确认再次邀请？", "确定", "取消") {
						@Override
						public void doBtn1Click() {
							if (isRunning) {
								T.showShort(ContactNewMemberInfoActivity.this, "正在提交数据,请稍等...");
							} else {
								HashMap<String, String> params = new HashMap<String, String>();
								// The invite request takes an indexed list of invitees. Index 0
								// makes it a one-person list with empty DeptId and replace fields,
								// the same layout that
								// InviteSortNewAdapter.ContactInviteFriendsByMobile builds.
								int num = 0;
								params.put("[" + num + "].MobilePh", user.getMobilePh());
								params.put("[" + num + "].UserName", user.getUserName());
								params.put("[" + num + "].DeptId", "");
								params.put("[" + num + "].ReplaceUserId", "");
								params.put("[" + num + "].ReplaceUserName", "");
								params.put("[" + num + "].ReplaceUserName", "");

								isRunning = true;
								AsyncHttpTask.execute(new HttpHandler(ContactNewMemberInfoActivity.this) {
									@Override
									public void handleMessage(Message msg) {
										try {
											super.handleMessage(msg);
											String result = getResult(msg);
											String error = getError(msg);
											isRunning = false;
											if ("".equals(error) && result != null) {
												switch (msg.arg1) {
													case 117:
														hideLoadingDlg();
														hideNoBgLoadingDlg();
														dismiss();
														// The reply body is parsed into RtnModel. If parsing
														// yields null, nothing more is shown.
														RtnModel rtnModel = GsonUtil.getGson().fromJson(result, RtnModel.class);
														if (rtnModel != null) {
															// Only when every invite succeeded does the code
															// toast and finish. This path calls
															// finishAndAnimation and does not call setResult.
															if (rtnModel.isAllSuccess()) {
																showShortMessage("邀请成功");
																finishAndAnimation();
															} else {
																// On partial failure, the server's message is shown
																// in a dialog whose second label is empty. Both
																// buttons only dismiss it.
																new ChooseRemindDialog(ContactNewMemberInfoActivity.this, R.style.oa_MyDialogStyleTop, "", rtnModel.getMessage(), "确定", "") {
																	@Override
																	public void doBtn1Click() {
																		dismiss();
																	}

																	@Override
																	public void doBtn2Click() {
																		dismiss();
																	}
																}.show();
															}
														}
														break;
													default:
														break;
												}
											} else {
												hideLoadingDlg();
												hideNoBgLoadingDlg();
											}

										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								}, params, 117);
							}
						}
					}.show();
				}
			});
		}
	}

	/**
	 * Handler used by Http_getData, http_agree_appr and http_reject_appr. Both switches are empty,
	 * so a success does nothing and an error only hides the loading dialogs.
	 */
	HttpHandler httpHandler = new HttpHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			try {
				super.handleMessage(msg);
				String result = getResult(msg);
				String error = getError(msg);
				if ("".equals(error) && result != null) {
					switch (msg.arg1) {
					}
				} else {
					hideLoadingDlg();
					hideNoBgLoadingDlg();
					switch (msg.arg1) {

					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	protected void clickBar(View view) {
		// No bar item triggers any action here.
		switch (view.getId()) {
			case R.id.layout_right2:
				break;
			default:
				break;
		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_back:
				// Back closes the screen without setting a result, so the caller sees no change.
				finish();
				AnimationUtil.LeftIn(this);
				break;
			default:
				break;
		}
	}

	//所有接口写在下面
	private void Http_getData() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("key", "value");
		// The reply goes to httpHandler, which acts only on errors.
		AsyncHttpTask.execute(httpHandler, params, 130);
	}

	/**
	 * 描述:未使用，已放到handler里面
	 */
	public void http_agree_appr(String id){
		// Unlike the inline agree action, this route never clears isRunning, sets a result or
		// finishes.
		params = new HashMap<String, String>();
		params.put("agreeApplyId", id);
		AsyncHttpTask.execute(httpHandler, params, 282);
	}
	/**
	 * 描述:未使用，已放到handler里面
	 */
	public void http_reject_appr(String id){
		params = new HashMap<String, String>();
		params.put("rejectApplyId", id);
		AsyncHttpTask.execute(httpHandler, params, 283);
	}
}
