/*
 * Shows an organization's profile screen: logo (or the name's first character), full and short
 * name, a grid of administrators, and the quit, transfer and dissolve actions. Data comes from the
 * locally stored EntMemberInfo2Model or from the server through request 452, and initData draws
 * it. Server replies arrive in httpHandler, which switches on the same numbers passed to
 * AsyncHttpTask.execute. Editing screens start with request code 3, and most returning results
 * trigger a fresh 452 fetch through onActivityPicResult. mainList is the same list object the grid
 * adapter displays, so it must be refilled in place and followed by notifyDataSetChanged.
 */
package com.eltatro.oa.ui.company;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.base.util.common.BaseAppStore;
import com.eltatro.base.util.common.L;
import com.eltatro.base.util.common.PictureCompressHelper;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.ui.choose.ChooseMemberNewMainActivity;
import com.eltatro.oa.ui.contact.department.adapter.CommomUserAdapter;
import com.eltatro.oa.ui.login.LoginActivity;
import com.eltatro.oa.ui.setinfo.ChangeManagerActivity;
import com.eltatro.oa.ui.setinfo.HeadImgConfigActivity;
import com.eltatro.oa.ui.setinfo.MyInfoEditActivity;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.OptionsUtil;
import com.eltatro.oa.util.app.T;
import com.eltatro.oa.util.common.DateHelper;
import com.eltatro.oa.util.common.FileUtils;
import com.eltatro.oa.util.common.StringUtils;
import com.eltatro.oa.util.doman.FriendChooseModel;
import com.eltatro.oa.util.doman.ID;
import com.eltatro.oa.util.doman.UserModel;
import com.eltatro.oa.util.doman.dept.DeptDetailModel;
import com.eltatro.oa.util.doman.more.EntMemberInfo2Model;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.dialog.CheckPasswordDialog;
import com.eltatro.oa.util.ui.dialog.ChooseDialog;
import com.eltatro.oa.util.ui.dialog.ChooseRemindDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 机构资料
 *
 */
public class CompanyActivityInfoActivity extends BaseCompanyActivity implements View.OnClickListener {

	public static final int REQUEST_DEPT_CHANGE_MANAGE = 10;

	public static final String ROLE_MAIN = "1";//负责人

	/**
	 * Ids passed to showToConfirmDialog to choose what its confirm button does; that dialog acts
	 * only on CONFIRM_CHANGE_MEMBER_MANAGE.
	 */
	private static final int CONFIRM_DEL_MEMBER = 0x000b;
	private static final int CONFIRM_CANCEL_MEMBER_MAIN = 0x000c;
	private static final int CONFIRM_DISMISS_DEPT = 0x000d;
	private static final int CONFIRM_CANCEL_MEMBER_ZHULI = 0x000e;
	private static final int CONFIRM_CHANGE_MEMBER_MANAGE = 0x000f;

	private DeptDetailModel deptDetailModel;//部门详情
	EntMemberInfo2Model entMemberInfo2Model;

	private ImageView companyinfo_img_companypic;
	private TextView companyinfo_tv_companyname;
	private TextView companyinfo_tv_companynickname;
	private LinearLayout companyinfo_layout_companypic;
	private LinearLayout companyinfo_layout_companyname;
	private LinearLayout companyinfo_layout_companynickname;
	private LinearLayout companyinfo_layout_options;
	private Button companyinfo_btn_exitent;
	private Button companyinfo_btn_transfer;
	private Button companyinfo_btn_dissolution;
	private GridView gridViewMember_fuzeren;
	private CommomUserAdapter commomAdapter_fuzeren;//部门负责人适配器
	/**
	 * Holds the ACTION_DOWN x coordinate, then is overwritten with the down-to-up distance on
	 * ACTION_UP.
	 */
	private int x = 0;
	/**
	 * Whether the administrator grid is editable; initData sets it from op "2", and
	 * initViewEditPerm then recomputes it from the adapter.
	 */
	private boolean isFuzerenEdit = false;
	private View companyinfo_img_companypic_editable;
	private View companyinfo_img_companynickname_editable;
	private View companyinfo_img_companyname_editable;
	/**
	 * True only when the ops list holds "2"; it gates whether initViewEditPerm keeps the adapter's
	 * edit mode.
	 */
	private boolean isEdit = false;
	/**
	 * The adapter was built around this exact list, so it is cleared and refilled rather than
	 * replaced.
	 */
	public List<UserModel> mainList = new ArrayList<>();//负责人数据

	TextView tv_company_pic;

	/**
	 * Set just before a path is handed to HeadImgConfigActivity and reset to null right after.
	 */
	private String filePath = ""; //存储图片路径

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApp.getApp().addActivity(this);
		setContentView(R.layout.company_activity_company_info);
		findViewById();
		setListener();
		init();
		// A non-null bundle means the activity was recreated; onSaveInstanceState stored the
		// camera file path under "pic", so a photo that exists on disk still goes to
		// HeadImgConfigActivity.
		if (savedInstanceState != null) {
			String pic = savedInstanceState.getString("pic");
			if (!TextUtils.isEmpty(pic) && FileUtils.checkFilePathExists(pic)) {
				Intent intent = new Intent(this, HeadImgConfigActivity.class);
				intent.putExtra("type", 1);
				intent.putExtra("path", pic);
				startActivityForResult(intent, 3);
			}
		}
	}

	@Override
	protected void findViewById() {
		gridViewMember_fuzeren = (GridView) findViewById(R.id.depart_gv_member_fuzheren);
		// The adapter shares mainList, so later changes to that list appear after
		// notifyDataSetChanged.
		commomAdapter_fuzeren = new CommomUserAdapter(this, mainList);
		commomAdapter_fuzeren.setReduceGone(false);
		gridViewMember_fuzeren.setAdapter(commomAdapter_fuzeren);
		
		companyinfo_layout_companypic = (LinearLayout) findViewById(R.id.companyinfo_layout_companypic);
		companyinfo_img_companypic = (ImageView) findViewById(R.id.companyinfo_img_companypic);
		tv_company_pic = (TextView) findViewById(R.id.tv_company_pic);
		
		companyinfo_img_companypic_editable = findViewById(R.id.companyinfo_img_companypic_editable);
		companyinfo_layout_companyname = (LinearLayout) findViewById(R.id.companyinfo_layout_companyname);
		companyinfo_tv_companyname = (TextView) findViewById(R.id.companyinfo_tv_companyname);
		companyinfo_img_companyname_editable = findViewById(R.id.companyinfo_img_companyname_editable);
		companyinfo_layout_companynickname = (LinearLayout) findViewById(R.id.companyinfo_layout_companynickname);
		companyinfo_tv_companynickname = (TextView) findViewById(R.id.companyinfo_tv_companynickname);
		companyinfo_img_companynickname_editable = findViewById(R.id.companyinfo_img_companynickname_editable);
		companyinfo_layout_options=(LinearLayout)findViewById(R.id.companyinfo_layout_options);
		companyinfo_btn_exitent=(Button)findViewById(R.id.companyinfo_btn_exitent);
		companyinfo_btn_transfer=(Button)findViewById(R.id.companyinfo_btn_transfer);
		companyinfo_btn_dissolution=(Button)findViewById(R.id.companyinfo_btn_dissolution);
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("机构资料");

	}

	@Override
	protected void setListener() {
		companyinfo_btn_dissolution.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		companyinfo_layout_companyname.setOnClickListener(this);
		companyinfo_layout_companynickname.setOnClickListener(this);
		companyinfo_layout_companypic.setOnClickListener(this);
		companyinfo_btn_exitent.setOnClickListener(this);
		companyinfo_btn_transfer.setOnClickListener(this);
		companyinfo_btn_dissolution.setOnClickListener(this);
		gridViewMember_fuzeren.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Tells a tap from a swipe by horizontal distance, so a tap on the grid can leave
				// the minus (delete) state.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					//记录手指按下的x坐标
					x = (int) event.getX();
					break;
				// Example: down at x=100 and up at x=105 gives a distance of 5, under the 10-pixel
				// limit, so it counts as a tap.
				case MotionEvent.ACTION_UP:
					//计算手指抬起与按下的x坐标之差
					x = (int) event.getX() - x;
					//获取x滑动的距离
					if (Math.abs(x) < 10
							&& commomAdapter_fuzeren.isMemberClickReduce() && gridViewMember_fuzeren.getChildCount()  > 0) {
						//如果x滑动的距离小于10，且当前单击是减号，那么点击时，都会恢复状态，而非删除

						for (int i = 0; i < gridViewMember_fuzeren.getChildCount(); i ++) {
							// The loop stops at the first non-null child that differs from the
							// touched view, so the adapter is reset at most once per tap.
							View childAt = gridViewMember_fuzeren.getChildAt(i);
							if (childAt != null && !childAt.equals(v)){

								commomAdapterChangeDelStatus(1);
								break;

							}
						}
						
					}
					break;
				default:
					break;
				}
				// Returning false lets the grid still handle the same event, so item clicks keep
				// working.
				return false;//返回false,不消费该事件
			}
		});
		//点击
		commomAdapter_fuzeren.setOnClickByTypeListener(new CommomUserAdapter.OnClickByTypeListener() {

			@Override
			public void OnClickByType(int type, UserModel model) {
				switch (type) {
				// Type 34 tells the member picker, and later onActivityResult, that the choice is
				// for the administrator list.
				case CommomUserAdapter.TYPE_ADD:
					//负责人-添加成员
					startChooseMeberActivity(34);
					break;
				case CommomUserAdapter.TYPE_DEL:
					//负责人-删除成员
					deleteModel = model;
					// The model is kept so the 803 reply can remove it from mainList.
					http_power_deletuser(model.getId());

					break;
				// Asks for confirmation first; confirming opens ChangeManagerActivity with request
				// code 3.
				case CommomUserAdapter.TYPE_REPLACE:
					//点击了转让系统管理员
					showToConfirmDialog(model, "你确定要转让系统管理员么？", CONFIRM_CHANGE_MEMBER_MANAGE);
					break;
				default:
					break;
				}
			}
		});//添加点击事件的监听

	}
	/**
	 * The administrator whose removal request 803 is in flight; the reply handler reads it.
	 */
	UserModel deleteModel;

	protected void http_power_deletuser(String id) {
		Map<String, String> param = new HashMap<>();
		param.put("rightId", "1");
		param.put("entUserId", id);
		param.put("deleteUserRight", "deleteUserRight");

		// Request 803; on success the handler drops deleteModel from mainList and refetches with
		// 452.
		AsyncHttpTask.execute(httpHandler, param, 803);
	}

	/**
	 * 改变删除状态
	 */
	private void commomAdapterChangeDelStatus(int type) {
		// Only type 1 is handled: when the adapter is in minus state it returns to plain edit mode
		// and redraws.
		if(type == 1) {
			if (commomAdapter_fuzeren.isMemberClickReduce()) {
				//负责人
				commomAdapter_fuzeren.setEdit(true);
				commomAdapter_fuzeren.setMemberClickReduce(false);
				commomAdapter_fuzeren.notifyDataSetChanged();
				L.d("commomAdapterChangeDelStatus");
			}
		}
	}


	/**
	 * 请求网络数据或 使用本地存储之前数据
	 */
	@Override
	protected void init() {
		// isFirst starts true, so the first call always goes to the server even when cached data
		// exists. After the 452 reply is saved, init runs again with isFirst false and draws from
		// the cache through initData.
		entMemberInfo2Model = getEntMember2Info();// 获取本地数据
		if (entMemberInfo2Model != null && !isFirst) // 获得本地数据
		{
			initData();
		} else {
			http_get_vip_info();
		}
		isFirst = false;

	}

	@Override
	protected void clickBar(View view) {
	}

	private void http_get_vip_info() {
		params = new HashMap<>();
		// The "memberInfo2" key with an empty value selects the member-info request; its reply is
		// handled under 452.
		params.put("memberInfo2", "");
		AsyncHttpTask.execute(httpHandler, params, 452);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Runs before the switch for every result, and its final branch refetches 452 for any
		// request code other than the two photo codes.
		onActivityPicResult(requestCode, resultCode, data);

		//提交返回
		switch (requestCode) {
			case 839:
				// Only a successful result of type 34 (administrator choice) causes a further
				// refetch here.
				if (data != null && resultCode == RESULT_OK) {
					int type = data.getIntExtra("type", -1);
					switch (type) {
						case 34://负责人
							http_get_vip_info();
							break;

						default:
							break;
					}
				}
				break;
			default:
				break;
		}
	}

	protected void initViewEditPerm() {
		isFuzerenEdit = false;
		// Must run after setAdapterData: when isEdit is true, the flag is read back from the
		// adapter that setAdapterData just set.
		if (commomAdapter_fuzeren != null && isEdit) {
			isFuzerenEdit = commomAdapter_fuzeren.isEdit();
			L.d("initViewEditPerm.isEdit:" + commomAdapter_fuzeren.isMemberClickReduce() + "----" + commomAdapter_fuzeren.isEdit());
		} else {
			// Without edit rights the adapter's minus state is also cleared, so no pending delete
			// stays visible.
			isFuzerenEdit = false;
			if (commomAdapter_fuzeren != null){
				commomAdapter_fuzeren.setMemberClickReduce(false);
			}
		}
	}

	private void setAdapterData() {
		// setOnlyOne(false) is passed on every refresh, together with the edit flag worked out in
		// initData.
		commomAdapter_fuzeren.setEdit(isFuzerenEdit);
		commomAdapter_fuzeren.setOnlyOne(false);
	}

	/**
	 * 提示是否确认转让系统管理员
	 *
	 */
	private void showToConfirmDialog(final UserModel model, String content, final int id) {
		// Button one dismisses and acts on id; button two only dismisses.
		ChooseRemindDialog delHeadDialog = new ChooseRemindDialog(this, R.style.MyDialogStyleTop, "请确认", content, "确定", "取消") {

			@Override
			public void doBtn1Click() {
				dismiss();
				switch (id) {
					case CONFIRM_CHANGE_MEMBER_MANAGE:
						Intent transIntent = new Intent();
						transIntent.setClass(CompanyActivityInfoActivity.this.getApplicationContext(), ChangeManagerActivity.class);
						CompanyActivityInfoActivity.this.startActivityForResult(transIntent, 3);
						break;

					default:
						break;
				}
			}

			@Override
			public void doBtn2Click() {
				dismiss();
			}
		};
		delHeadDialog.show();
	}
	
	@Override
	public void onClick(View view) {
		// Built up front because both name rows use MyInfoEditActivity; the other cases ignore it.
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), MyInfoEditActivity.class);
		switch (view.getId()) {
		case R.id.companyinfo_layout_companypic://组织头像
			// The pencil icons are shown only when hasEditEnt is true, so their visibility also
			// serves as the permission check for each row.
			if (companyinfo_img_companypic_editable.getVisibility() == View.VISIBLE) {
				choosePic();
			}
			break;
		case R.id.companyinfo_layout_companyname://组织全称
			if (companyinfo_img_companyname_editable.getVisibility() == View.VISIBLE) {
				// "未设置" is removed so the editor opens empty instead of with the placeholder text.
				String entName = companyinfo_tv_companyname.getText().toString();
				intent.putExtra("title", "组织全称");
				intent.putExtra("type", "entName");
				intent.putExtra("value", entName.replace("未设置", ""));
				startActivityForResult(intent, 3);
				AnimationUtil.rightIn(this);
			}
			break;
		case R.id.companyinfo_layout_companynickname://组织简称
			if (companyinfo_img_companynickname_editable.getVisibility()==View.VISIBLE) {
				String entSName = companyinfo_tv_companynickname.getText().toString();
				intent.putExtra("title", "组织简称");
				intent.putExtra("type", "entSName");
				intent.putExtra("value", entSName.replace("未设置", ""));
				startActivityForResult(intent, 3);
				AnimationUtil.rightIn(this);
			}
			break;
		case R.id.companyinfo_btn_exitent:
			QuitEnt();//离职
			break;
		case R.id.companyinfo_btn_dissolution:
			Dissolution();//解散组织
			break;
		case R.id.companyinfo_btn_transfer:
			Intent transIntent = new Intent();
			transIntent.setClass(getApplicationContext(), ChangeManagerActivity.class);
			startActivityForResult(transIntent, 3);
			AnimationUtil.rightIn(this);
			break;
		case R.id.btn_back:
			finish();
			AnimationUtil.LeftIn(this);
			break;

		default:
			break;
		}
	}

	public void Dissolution() {
		// Confirm with an empty password keeps the dialog open with a toast; otherwise request 122
		// is sent and the dialog closes.
		CheckPasswordDialog dialog = new CheckPasswordDialog(this, R.style.MyDialogStyleTop, "", "确定", "取消", "您确定要解散当前组织么？","请输入密码") {
			@Override
			public void doBtn1Click(String edit) {
				String password = edit;
				if (TextUtils.isEmpty(password)) {
					T.show(CompanyActivityInfoActivity.this, "请输入密码进行校验", Toast.LENGTH_SHORT);
				} else {
					params = new HashMap<>();
					params.put("password", password);
					params.put("disSolution", "");
					AsyncHttpTask.execute(httpHandler, params, 122);
					hideKeyboard();
					dismiss();
				}
			}

			@Override
			public void doBtn2Click(String edit) {
				hideKeyboard();
				dismiss();
			}

		};
		dialog.show();
		// Message 6316 reaches mHandler 150 ms later and forces the soft keyboard open for the
		// password field.
		mHandler.sendEmptyMessageDelayed(6316, 150);
	}

	public void QuitEnt() {
		// Same password flow as Dissolution, but it sends request 121 and does not force the
		// keyboard open.
		CheckPasswordDialog dialog = new CheckPasswordDialog(this, R.style.MyDialogStyleTop, "", "确定", "取消", "确认要离职？","请输入密码") {

			@Override
			public void doBtn1Click(String edit) {
				String password = edit;
				if (TextUtils.isEmpty(password)) {
					T.show(CompanyActivityInfoActivity.this, "请输入密码进行校验", Toast.LENGTH_SHORT);
				} else {
					params = new HashMap<>();
					params.put("quitEnt", "");
					params.put("password", password);
					AsyncHttpTask.execute(httpHandler, params, 121);
					hideKeyboard();
					dismiss();
				}
			}

			@Override
			public void doBtn2Click(String edit) {
				hideKeyboard();
				dismiss();
			}

		};
		dialog.show();
	}
	/**
	 * Overrides dispatchMessage rather than handleMessage, so only the 6316 keyboard message is
	 * acted on here.
	 */
	Handler mHandler = new HttpHandler(CompanyActivityInfoActivity.this) {

		@Override
		public void dispatchMessage(android.os.Message msg) {
			switch (msg.what) {
				case 6316:
					// 弹出软键盘
					InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					// SHOW_FORCED keeps the keyboard up until it is hidden explicitly, which the
					// dialogs do through hideKeyboard.
					inputManager.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
					break;
			}
		};

	};

	Dialog dialog_dissolution;
	Dialog dialog_Quit;

	/**
	 * Read and cleared by init; it makes the first load skip the local cache.
	 */
	boolean isFirst = true;
	/**
	 * Handles every server reply for this screen, and any exception inside is swallowed by the
	 * empty catch.
	 */
	public HttpHandler httpHandler = new HttpHandler(CompanyActivityInfoActivity.this) {

		@Override
		public void handleMessage(Message msg) {// handle message
			try {
				super.handleMessage(msg);
				String result = getResult(msg);
				String error = getError(msg);
				// A reply counts as a success only when the error is exactly "" and the result is
				// non-null.
				if ("".equals(error) && result != null) {
					hideNoBgLoadingDlg();
					switch (msg.arg1) {
						// Dissolve and quit both end the session through ExitLogin; 122 does so
						// before its toast, 121 after.
						case 122:
							ExitLogin();
							showShortMessage("解散组织成功！请重新登录");
							break;
						case 452:
							if (!TextUtils.isEmpty(result)) {

							// The model is saved before init is called, because init rereads it
							// through getEntMember2Info.
							EntMemberInfo2Model memberInfoModel = GsonUtil.getEntMemberInfo2Model(result);
								if (memberInfoModel != null) {
									saveEntMember2Info(memberInfoModel);//将数据写进去
									init();
									// Copies the organization name into the stored user model so
									// other screens that read it stay in step.
									userModel.setEntName(memberInfoModel.getEntName());
									saveUserModel(userModel);
								}
							}
							break;
						case 803://删除用户

							// The parsed integer is discarded; if parsing throws, the catch below
							// skips the list update and the refetch.
							GsonUtil.getGson().fromJson(result , Integer.class).intValue();
							if (deleteModel != null) {

								// Removes the item at once; the following 452 fetch then replaces
								// the whole list from the server.
								mainList.remove(deleteModel);
								http_get_vip_info();
							}
							break;

						case 121:
							showShortMessage("离职成功！请重新登录");
							ExitLogin();
							break;
						default:
							break;

					}
				} else {
					hideLoadingDlg();
					hideNoBgLoadingDlg();
					// For failed quit or dissolve replies, any open quit or dissolve dialog is
					// closed as well.
					if (msg.arg1 == 122 || msg.arg1 == 121) {
						if (dialog_Quit != null && dialog_Quit.isShowing()) {
							dialog_Quit.dismiss();
						}
						if (dialog_dissolution != null && dialog_dissolution.isShowing()) {
							dialog_dissolution.dismiss();
						}
					}
				}
			} catch (Exception e) {
			}
		}
	};
	private Uri photoURI;
	private File photoFile;

	public void choosePic() {
		// Button one opens the gallery and button two the camera.
		ChooseDialog choDlg = new ChooseDialog(this, R.style.MyDialogStyleTop, "请选择图片资源", "相册", "拍照") {

			@Override
			public void doBtn1Click() {
				dismiss();
				openPhotoChoose();
			}

			@Override
			public void doBtn2Click() {
				dismiss();
				openCamera();
			}

		};
		choDlg.show();
	}

	public void openCamera() {
		Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// 将拍摄的照片保存到指定的文件中
		File dir = new File(Environment.getExternalStorageDirectory() + "/zht/image");
		// The target folder is created on demand, because the camera app cannot write into a
		// missing directory.
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// The name carries a timestamp down to the second, so two shots in the same second use the
		// same file.
		photoFile = new File(dir, "camera" + DateHelper.getToday("yyMMddHHmmss") + ".jpg");
		// photoFile is kept in a field because the camera result carries no path, and
		// onSaveInstanceState stores it too.
		photoURI = Uri.fromFile(photoFile);
		cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
		// 通过 GET_PHOTO_INTERACT 来标识是否是拍摄的照片
		startActivityForResult(cameraIntent, GET_PHOTO_INTERACT);
	}

	public void openPhotoChoose() {
			Intent getImage = new Intent(Intent.ACTION_GET_CONTENT);
			getImage.setAction(Intent.ACTION_PICK);
			getImage.setType("image/*");
			startActivityForResult(getImage, GET_PHOTO_CHOOSE);
	}

	protected void onActivityPicResult(int requestCode, int resultCode,
									   Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {

			// Every branch that finds an image opens HeadImgConfigActivity in mode 1 with the
			// path, under request code 3.
			Intent intent = new Intent(this, HeadImgConfigActivity.class);
			intent.putExtra("type", 1);
			PictureCompressHelper compressHelper = new PictureCompressHelper((SysApp
					.getApp().getScreenWith() + SysApp.getApp()
					.getScreenHeight()) / 2, (SysApp.getApp()
					.getScreenWith() + SysApp.getApp().getScreenHeight()) / 2);
			// A camera result counts only with RESULT_OK; a cancelled camera falls through to the
			// final else and refetches.
			if (requestCode == GET_PHOTO_INTERACT
					&& resultCode == RESULT_OK) {
				filePath = photoFile.getAbsolutePath();
				intent.putExtra("path", filePath);
				startActivityForResult(intent, 3);

				filePath = null;

			} else if (requestCode == GET_PHOTO_CHOOSE) {
				// A gallery result with no data does nothing; only other request codes reach the
				// refetch.
				if (data != null) {

					Uri uri = data.getData();

					// A content URI has an authority and is resolved through the MediaStore DATA
					// column; a URI without one is used directly as a file path.
					if (!TextUtils.isEmpty(uri.getAuthority())) {
						// 查询选择图片

						Cursor cursor = getContentResolver().query(uri,

								new String[]{MediaStore.Images.Media.DATA},

								null, null, null);

						// 返回 没找到选择图片

						if (null == cursor || !cursor.moveToFirst() || cursor.getColumnIndex(MediaStore.Images.Media.DATA) < 0) {

							// The cursor is closed on the not-found path too, so it is released in
							// both branches.
							if (null != cursor) {
								cursor.close();
							}
							Toast.makeText(this, "图片没找到", Toast.LENGTH_SHORT).show();
						}

						// 光标移动至开头 获取图片路径

						else {

							cursor.moveToFirst();

							String path = cursor.getString(cursor

									.getColumnIndex(MediaStore.Images.Media.DATA));
							cursor.close();
							Log.i("图片路径》》》", "path=" + path);
							filePath = path;
							// 将路径传给头像设置页面

							intent.putExtra("path", filePath);
							startActivityForResult(intent, 3);

							filePath = null;
						}

					} else {

						Log.i("图片路径》》》", "path=" + uri.getPath());

						filePath = uri.getPath();

						// 将路径传给头像设置页面

						intent.putExtra("path", filePath);
						startActivityForResult(intent, 3);

						filePath = null;

					}

				}

			} else {
				// Reached for codes 3 and 839, among others, so returning from any editor reloads
				// the organization data.
				http_get_vip_info();
			}

		} catch (Exception e) {

			e.printStackTrace();

		}

	}

	public void ExitLogin() {
		// Tears down the app session: stops push, blanks the stored "cookie_oa" value, then opens
		// LoginActivity and finishes this screen.
		SysApp.getApp().exit();
		JPushInterface.stopPush(getApplicationContext());
		BaseAppStore.putSettingValue(getApplicationContext(), "cookie_oa",
				"");
		startActivity(LoginActivity.class);
		finish();
	}

	/**
	 * Requires entMemberInfo2Model to be non-null; init calls it only in that case.
	 */
	private void initData() {
		//LogoUrl
		if (!TextUtils.isEmpty(entMemberInfo2Model.getEntLogoUrl()))
		{
			// With a logo URL the image is shown and the letter view hidden; without one, the
			// first character of the name is shown.
			tv_company_pic.setVisibility(View.GONE);
			companyinfo_img_companypic.setVisibility(View.VISIBLE);
			SysApp.getApp().getImageLoader().displayImage(entMemberInfo2Model.getEntLogoUrl(), companyinfo_img_companypic, OptionsUtil.TaskRound(0, R.drawable.bg_c_00a6e4_round_10));
		}
		else
		{
			tv_company_pic.setVisibility(View.VISIBLE);
			companyinfo_img_companypic.setVisibility(View.GONE);
			//显示首字
			tv_company_pic.setText(StringUtils.getFirstZW(entMemberInfo2Model.getEntName()));
		}

		companyinfo_tv_companyname.setText(entMemberInfo2Model.getEntName());

		companyinfo_tv_companynickname.setText(entMemberInfo2Model.getEntSName());
		List<String> optList = entMemberInfo2Model.getOps();
		mainList.clear();
		// Refills the shared list in place so the adapter sees the new administrators.
		mainList.addAll(entMemberInfo2Model.getAdminUserInfoList());

		//是否显示操作按钮
		companyinfo_btn_dissolution.setVisibility(View.GONE);
		// All three buttons start hidden and isEdit starts false, so only the codes present in ops
		// turn them on.
		companyinfo_btn_transfer.setVisibility(View.GONE);
		companyinfo_btn_exitent.setVisibility(View.GONE);
		isEdit = false;
		{
			for (int i = 0; i < optList.size(); i++) {
				String optNum = optList.get(i);
				// Example: ops ["1","3"] shows the quit and dissolve buttons and leaves isEdit
				// false. Repeated codes do no harm.
				if (optNum.equals("1")) {
					//显示离职按钮
					companyinfo_btn_exitent.setVisibility(View.VISIBLE);
				} else if (optNum.equals("2")) {
					//隐藏转让按钮
					companyinfo_btn_transfer.setVisibility(View.GONE);
					//显示删除系统管理员
					isFuzerenEdit = true;
					// Op "2" is the only code that enables administrator editing; the transfer
					// button stays hidden even then.
					isEdit = true;
				} else if (optNum.equals("3")) {
					//显示解散组织按钮
					companyinfo_btn_dissolution.setVisibility(View.VISIBLE);
				}
			}
		}

		//初始化编辑权限
		setAdapterData();
		// Called after setAdapterData so the adapter's edit flag is set before it is read back.
		initViewEditPerm();
		//刷新适配器
		commomAdapter_fuzeren.notifyDataSetChanged();

		//是否显示编辑图标
		boolean hasEditEnt = entMemberInfo2Model.isHasEditEnt();

		// These icons are hidden as INVISIBLE rather than GONE, so the row layout keeps its shape,
		// and onClick rejects taps on those rows.
		if (hasEditEnt) {
			companyinfo_img_companynickname_editable.setVisibility(View.VISIBLE);
			companyinfo_img_companyname_editable.setVisibility(View.VISIBLE);
			companyinfo_img_companypic_editable.setVisibility(View.VISIBLE);
		} else {
			companyinfo_img_companynickname_editable.setVisibility(View.INVISIBLE);
			companyinfo_img_companyname_editable.setVisibility(View.INVISIBLE);
			companyinfo_img_companypic_editable.setVisibility(View.INVISIBLE);
		}


	}



	/**
	 * 选择成员
	 */
	protected void startChooseMeberActivity(int type) {
		// Opens the picker with type 34 and request 839; onActivityResult refetches when that type
		// comes back.
		Intent intent = new Intent(this, ChooseMemberNewMainActivity.class);
		intent.putExtra("type", type);
		ID id = new ID();
		id.setId("1");
		Bundle bundle = new Bundle();
		bundle.putSerializable("id", id);
		FriendChooseModel friendChooseModel = new FriendChooseModel();
		// Passes the current administrators as already chosen, so the picker starts from the
		// existing list.
		friendChooseModel.setChooseList(mainList);
		bundle.putSerializable("friendChooseModel", friendChooseModel);
		intent.putExtras(bundle);
		startActivityForResult(intent , 839);
		AnimationUtil.rightIn(CompanyActivityInfoActivity.this);
	}



	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// Saved only after the camera has been opened once; onCreate uses this path to resume
		// handling the picture.
		if (photoFile != null) {
			outState.putString("pic", photoFile.getAbsolutePath());
		}

	}




}
