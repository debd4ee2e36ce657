/*
 * Shows the signed-in user's profile and organization details in the header of a pull-to-refresh
 * list, and lets the user edit fields, change the avatar, and quit, transfer or dissolve the
 * organization. getMyInfo sends request 111 through AsyncHttpTask; httpHandler then fills the
 * views, stores the updated user info and shows only the organization buttons that the returned
 * ops list allows. Edit rows start other screens with request code 3, and when they return
 * onActivityResult fetches the profile again. Quit and dissolve ask for a password in a dialog and
 * send requests 121 and 122; success on either ends in ExitLogin, which sends the user back to
 * login.
 */
package com.eltatro.oa.ui.setinfo;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.eltatro.base.util.common.BaseAppStore;
import com.eltatro.base.util.common.L;
import com.eltatro.base.util.common.PictureCompressHelper;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.ui.login.LoginActivity;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.OptionsUtil;
import com.eltatro.oa.util.app.T;
import com.eltatro.oa.util.common.DateHelper;
import com.eltatro.oa.util.common.FileUtils;
import com.eltatro.oa.util.doman.login.LoginComModel;
import com.eltatro.oa.util.doman.more.UserSelfModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.dialog.ChooseDialog;
import com.eltatro.oa.util.ui.listview.PullToRefreshListView;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class MyInfoActivity extends AMyInfoActivity  {
	
	private String filePath = "";// 图片的所在SD卡的位置路径

	private Button config_btn_exitent;  // 退出组织
	private Button config_btn_transfer; // 转让组织
	private Button config_btn_dissolution; // 解散组织
	
	/**
	 * Edit arrows beside the short name and full name rows; they are visible only when the profile
	 * says the organization may be edited.
	 */
	private ImageView myinfo_img_entsnamearrow;
	private ImageView myinfo_img_entnamearrow;

	/**
	 * Header view that holds every profile row; it is inflated separately and attached to the
	 * list, so row lookups go through it.
	 */
	private View mainView;

	/**
	 * Its pull-to-refresh gesture calls getMyInfo, and each 111 response, success or failure, ends
	 * the refresh animation.
	 */
	private PullToRefreshListView myinfo_list_view;

	/**
	 * Receives the results of every request this screen sends, and tells them apart by the request
	 * code in arg1 (111 profile, 121 quit, 122 dissolve).
	 */
	public HttpHandler httpHandler = new HttpHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String result = getResult(msg);
			String error = getError(msg);
			// Only a request with an empty error string and a non-null result counts as success.
			// On failure, the profile request (111) only ends the pull-to-refresh, and the quit and
			// dissolve requests (121, 122) close their dialogs.
			if ("".equals(error) && result != null) {
				// 获取我的信息
				if (msg.arg1 == 111) {
					myinfo_list_view.onRefreshComplete();
					L.d("我的详情》" + result);
					// Takes the cached login model before anything changes, so its name,
					// organization and image can be overwritten below and saved again as JSON.
					LoginComModel lModel = getUserModel();
					UserSelfModel userSelfModel = new Gson().fromJson(result, UserSelfModel.class);
					if (userSelfModel != null) {
						imageLoader.displayImage(userSelfModel.getImgUrl(), myinfo_tv_headimg,OptionsUtil.PicNormal());
						userModel.setUserImg(userSelfModel.getImgUrl());
						myinfo_tv_username.setText(userSelfModel.getName());
						myinfo_tv_account.setText(userSelfModel.getAccount());
						myinfo_tv_mobile.setText(userSelfModel.getMobilePh());
						myinfo_tv_entname.setText(userSelfModel.getEntName());
						myinfo_tv_entshortname.setText(userSelfModel.getEntSName());
						myinfo_tv_entsmobile.setText(userSelfModel.getShortPh());
						
					
						// The profile image URL has already been copied into userModel at this
						// point, so the saved model carries the new avatar.
						saveUserModel(userModel);
						lModel.setUserName(userSelfModel.getName());
						lModel.setEntName(userSelfModel.getEntName());
						lModel.setUserImg(userSelfModel.getImgUrl());
						// 信息更新后更新 缓存中的用户信息***
						BaseAppStore.putSettingValue(getApplicationContext(), "userInfo", GsonUtil.getGson().toJson(lModel));
						// The userInfo JSON is written before the app-wide model is cleared and
						// getUserModel is called again; reversing the order would read the old
						// stored value.
						SysApp.getApp().setUserModelToNull();
						getUserModel();
						
						List<String> optList = userSelfModel.getOps();
						// All three buttons are hidden first, so a button left over from an
						// earlier response disappears unless its code is in the new ops list. For
						// example, ops ["1","3"] shows quit and dissolve while transfer stays
						// gone; other codes are ignored and repeated codes change nothing.
						config_btn_exitent.setVisibility(View.GONE);
						config_btn_transfer.setVisibility(View.GONE);
						config_btn_dissolution.setVisibility(View.GONE);
						for (int i = 0; i < optList.size(); i++) {
							if (optList.get(i).equals("1")) { // 退出组织
								config_btn_exitent.setVisibility(View.VISIBLE);
								config_btn_exitent.setOnClickListener(MyInfoActivity.this);
							} else if (optList.get(i).equals("2")) { // 转让组织
								config_btn_transfer.setVisibility(View.VISIBLE);
								config_btn_transfer.setOnClickListener(MyInfoActivity.this);
							} else if (optList.get(i).equals("3")) { // 解散组织
								config_btn_dissolution.setOnClickListener(MyInfoActivity.this);
								config_btn_dissolution.setVisibility(View.VISIBLE);
							}
						}
						// 修改组织名称的权限
						if(userSelfModel.isHasEditEnt()){
							myinfo_img_entsnamearrow.setVisibility(View.VISIBLE);
							myinfo_img_entnamearrow.setVisibility(View.VISIBLE);
							liner_myinfo_entname.setOnClickListener(MyInfoActivity.this);
							liner_myinfo_entshortname.setOnClickListener(MyInfoActivity.this);
						}else{
							myinfo_img_entsnamearrow.setVisibility(View.INVISIBLE);
							myinfo_img_entnamearrow.setVisibility(View.INVISIBLE);
						}
						
						
						
					}
					
				}else if (msg.arg1 == 121) { // 退出组织成功， 提示跳转到登录页面
					// On success the login session is cleared and the user goes to the login
					// screen; the password dialog was already dismissed when the request was sent.
					showShortMessage("退出组织成功！请重新登录");
					ExitLogin();
				}else if (msg.arg1 == 122) { // 解散组织成功， 提示跳转到登录页面
					ExitLogin();
					showShortMessage("解散组织成功！请重新登录");
				}

			} else {
				if (msg.arg1 == 111) {
					myinfo_list_view.onRefreshComplete();
				}
				// If a quit or dissolve request fails, either dialog that is still showing is
				// closed, so the user can open it again with a fresh password field.
				if (msg.arg1 == 121 || msg.arg1 == 122) {
					// 隐藏对话框
					if (dialog_Quit != null && dialog_Quit.isShowing()) {
						dialog_Quit.dismiss();
					}
					if (dialog_dissolution != null && dialog_dissolution.isShowing()) {
						dialog_dissolution.dismiss();
					}

				} 
			}
		}

	};

	/**
	 * Built on first use and reused after that; each opening inflates a new content view, so the
	 * password field is empty every time.
	 */
	Dialog dialog_Quit,dialog_dissolution;

	/**
	 * Overrides dispatchMessage, so messages never reach the usual handleMessage path. Only
	 * message 6316 is acted on: it toggles the soft keyboard so the user can type the password.
	 */
	Handler mHandler = new HttpHandler() {
		@Override
		public void dispatchMessage(Message msg) {
			if (msg.what == 6316) {// 开放输入键盘
				InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				m.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be set before findViewById, the views must exist before setListener, and
		// init sends the first profile request last.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oa_myinfo_activity);
		// Registers this activity with the application object, which ExitLogin later asks to exit.
		SysApp.getApp().addActivity(this);
		findViewById();
		setListener();
		init();
	}

	@Override
	protected void findViewById() {
		// ****************title********************
		btn_back = (ImageView) findViewById(R.id.btn_back);
		btn_save = (Button) findViewById(R.id.btn_right);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("个人信息");

		// 我的信息列表
		myinfo_list_view = (PullToRefreshListView) findViewById(R.id.myinfo_list_view);
		// 添加布局
		mainView = LayoutInflater.from(MyInfoActivity.this).inflate(R.layout.oa_myinfo_activity_child, null);
		// 我的头像
		liner_myinfo_myheadimg = (LinearLayout) mainView.findViewById(R.id.liner_myinfo_myheadimg);
		// 我的姓名
		liner_myinfo_myname = (LinearLayout) mainView.findViewById(R.id.liner_myinfo_myname);

		// 手机号码
		liner_myinfo_mobile = (LinearLayout) mainView.findViewById(R.id.liner_myinfo_mobile);
		// 登录账号
		liner_myinfo_account = (LinearLayout) mainView.findViewById(R.id.liner_myinfo_account);
		// 修改登录密码
		liner_myinfo_modifypwd = (LinearLayout) mainView.findViewById(R.id.liner_myinfo_modifypwd);

		liner_myinfo_entname = (LinearLayout) mainView.findViewById(R.id.liner_myinfo_entname);

		// 企业简称
		liner_myinfo_entshortname = (LinearLayout) mainView.findViewById(R.id.liner_myinfo_entshortname);

		// 企业短号
		liner_myinfo_entsmobile = (LinearLayout) mainView.findViewById(R.id.liner_myinfo_entsmobile);

		myinfo_img_entsnamearrow  = (ImageView) mainView.findViewById(R.id.myinfo_img_entsnamearrow);
		myinfo_img_entnamearrow = (ImageView) mainView.findViewById(R.id.myinfo_img_entnamearrow);
		
		config_btn_exitent = (Button) mainView.findViewById(R.id.config_btn_exitent); // 退出组织
		config_btn_transfer = (Button) mainView.findViewById(R.id.config_btn_transfer); // 转让组织
		config_btn_dissolution = (Button) mainView.findViewById(R.id.config_btn_dissolution); // 解散组织

		myinfo_tv_headimg = (ImageView) mainView.findViewById(R.id.myinfo_tv_headimg);
		myinfo_tv_username = (TextView) mainView.findViewById(R.id.myinfo_tv_username);
		myinfo_tv_mobile = (TextView) mainView.findViewById(R.id.myinfo_tv_mobile);
		myinfo_tv_account = (TextView) mainView.findViewById(R.id.myinfo_tv_account);
		myinfo_tv_entname = (TextView) mainView.findViewById(R.id.myinfo_tv_entname);
		myinfo_tv_entshortname = (TextView) mainView.findViewById(R.id.myinfo_tv_entshortname);
		myinfo_tv_entsmobile = (TextView) mainView.findViewById(R.id.myinfo_tv_entsmobile);

		// The inflated rows become the list's only content, as a header; the list has no adapter
		// rows of its own.
		myinfo_list_view.addHeaderView(mainView);
		myinfo_list_view.setAdapter(null);

	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
		// 刷新数据
		myinfo_list_view.setOnRefreshListener(new PullToRefreshListView.OnUpRefreshListener() {
			@Override
			public void onRefresh() {
				// 重新获取我的信息
				getMyInfo();
				
			}
		});
		liner_myinfo_myheadimg.setOnClickListener(this); // 我的头像
		liner_myinfo_myname.setOnClickListener(this); // 我的姓名
		liner_myinfo_account.setOnClickListener(this); // 登录账号
		liner_myinfo_modifypwd.setOnClickListener(this); // 修改登录密码
		liner_myinfo_mobile.setOnClickListener(this); // 手机号码
		// Listeners for the full name and short name rows are not attached here; the 111 response
		// attaches them depending on edit permission.
		liner_myinfo_entsmobile.setOnClickListener(this);

		// 我的信息设置
		config_btn_transfer.setOnClickListener(this); // 转让组织
		config_btn_dissolution.setOnClickListener(this); // 解散组织
		config_btn_exitent.setOnClickListener(this); // 退出组织

	}

	@Override
	protected void init() {
		getMyInfo();	
	}
	// 获取我的信息
	public void getMyInfo() {
		params = new HashMap<String, String>();
		AsyncHttpTask.execute(httpHandler, params, 111);
	}

	@Override
	public void onClick(View v) {
		// One intent to MyInfoEditActivity is prepared for every click, and the edit-row branches
		// fill it with title, type and the current value. Back, avatar, password and the
		// organization buttons ignore it.
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), MyInfoEditActivity.class);
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.liner_myinfo_myheadimg: { // 设置头像
			choosePic();
		}
			break;
		// 我的名称信息
		case R.id.liner_myinfo_myname: {
			String name = myinfo_tv_username.getText().toString();
			intent.putExtra("title", "姓名");
			intent.putExtra("type", "userName");
			// Removes any 未设置 text from the shown value before passing it, so the editor gets an
			// empty string instead of that label.
			intent.putExtra("value", name.replace("未设置", ""));
			// Request code 3 sends the return through the refresh branch of onActivityResult, so
			// the edited value is reloaded from the server.
			startActivityForResult(intent, 3);
		}
			break;
		// 手机号码修改所在的布局
		case R.id.liner_myinfo_mobile: {
			// 获取当前的手机号码
			String mobile = myinfo_tv_mobile.getText().toString();
			intent.putExtra("title", "手机号码");
			intent.putExtra("type", "mobilePh");
			intent.putExtra("value", mobile.replace("未设置", ""));
			startActivityForResult(intent, 3);
		}
			break;

		// 修改登录密码的布局

		case R.id.liner_myinfo_modifypwd: {
			startActivity(ModifyPasswordActivity.class);
		}
			break;
		// 企业短号
		case R.id.liner_myinfo_entsmobile: {
			// 获取当前的企业短号
			String entsmobile = myinfo_tv_entsmobile.getText().toString();
			intent.putExtra("title", "企业短号");
			intent.putExtra("type", "shortPh");
			intent.putExtra("value", entsmobile.replace("未设置", ""));
			startActivityForResult(intent, 3);
		}
			break;

		// 公司名称
		case R.id.liner_myinfo_entname: {
			String entName = myinfo_tv_entname.getText().toString();
			intent.putExtra("title", "公司名称");
			intent.putExtra("type", "entName");
			intent.putExtra("value", entName.replace("未设置", ""));
			startActivityForResult(intent, 3);
		}
			break;
		// 公司简称
		case R.id.liner_myinfo_entshortname: {
			String entSName = myinfo_tv_entshortname.getText().toString();
			intent.putExtra("title", "公司简称");
			intent.putExtra("type", "entSName");
			intent.putExtra("value", entSName.replace("未设置", ""));
			startActivityForResult(intent, 3);
		}
			break;
		// 退出组织
		case R.id.config_btn_exitent: {
			QuitEnt(); 
		}
		break;

		case R.id.config_btn_transfer: { // 转让组织
			Intent transIntent = new Intent();
			transIntent.setClass(getApplicationContext(), ChangeManagerActivity.class);
			// Uses request code 3 as the edit rows do, so the profile, and with it the visible
			// organization buttons, is fetched again on return.
			startActivityForResult(transIntent, 3);
		}
			break;
		case R.id.config_btn_dissolution: { // 解散组织
			Dissolution();
		}
			break;
		}
	}
	/**
	 * 解散公司
	 */
	public void Dissolution() {
		// The same Dialog object is reused for every dissolve attempt, and the error branch of
		// httpHandler can dismiss it.
		if (dialog_dissolution == null) {
			dialog_dissolution = new Dialog(this, R.style.MyDialogStyleTop);
		}
		View view = getLayoutInflater().inflate(R.layout.oa_choose_dialog_quitcompany, null);
		dialog_dissolution.setContentView(view);
		TextView view1 =  (TextView) view.findViewById(R.id.dialog_title);
		TextView view2 =  (TextView) view.findViewById(R.id.dialog_remind);
		view2.setText("您确定要解散当前组织么？");
		final EditText edit = (EditText) view.findViewById(R.id.password);
		
		Button dialog_btn_1 = (Button) view.findViewById(R.id.dialog_btn_1);
		Button dialog_btn_2 = (Button) view.findViewById(R.id.dialog_btn_2);

		dialog_btn_1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				
				String password = edit.getText().toString();
				// An empty password shows a toast and leaves the dialog open; nothing is sent.
				if (TextUtils.isEmpty(password)) {
					T.show(MyInfoActivity.this, "请输入密码进行校验", Toast.LENGTH_SHORT);
				} else {

					// 解散组织
					params = new HashMap<String, String>();
					params.put("password", password);
					// The dissolve request carries the password plus an empty disSolution key, and
					// is sent under code 122.
					params.put("disSolution", "");
					AsyncHttpTask.execute(httpHandler, params, 122);
					// 隐藏对话框
					dialog_dissolution.dismiss();
				}
			}
		});
		
		dialog_btn_2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
			
				dialog_dissolution.dismiss();
			}
		});
		
		dialog_dissolution.show();
		// Waits 150 ms after showing the dialog, then asks mHandler to bring up the keyboard for
		// the password field.
		mHandler.sendEmptyMessageDelayed(6316, 150);
	}

	

	
	/**
	 * 退出公司
	 */
	public void QuitEnt() {
		// Same dialog pattern as Dissolution, but this one keeps the default reminder text from
		// the layout and sends code 121 with a quitEnt key.
		if (dialog_Quit == null) {
			dialog_Quit = new Dialog(this, R.style.MyDialogStyleTop);
		}
		View view = getLayoutInflater().inflate(R.layout.oa_choose_dialog_quitcompany, null);
		dialog_Quit.setContentView(view);
		TextView view1 =  (TextView) view.findViewById(R.id.dialog_title);
		TextView view2 =  (TextView) view.findViewById(R.id.dialog_remind);
		final EditText edit = (EditText) view.findViewById(R.id.password);
		
		Button dialog_btn_1 = (Button) view.findViewById(R.id.dialog_btn_1);
		Button dialog_btn_2 = (Button) view.findViewById(R.id.dialog_btn_2);

		dialog_btn_1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				
				String password = edit.getText().toString();
				if (TextUtils.isEmpty(password)) {
					T.show(MyInfoActivity.this, "请输入密码进行校验", Toast.LENGTH_SHORT);
				} else {

					// 退出组织
					params = new HashMap<String, String>();
					params.put("quitEnt", "");
					params.put("password", password);
					AsyncHttpTask.execute(httpHandler, params, 121);
					// 隐藏对话框
					dialog_Quit.dismiss();
				}
			}
		});
		
		dialog_btn_2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
			
				dialog_Quit.dismiss();
			}
		});
		
		dialog_Quit.show();
		// Same delayed keyboard toggle as in Dissolution.
		mHandler.sendEmptyMessageDelayed(6316, 150);
	}
	/*************************** 打开相册与相机都是用 ***********************/
	private File photoFile;  // 专用于保存相机图片得到文件

	private Uri photoURI;
	
	public void choosePic() {
	 // The first button opens the gallery and the second the camera; each closes the chooser
	 // before starting the next activity.
	 ChooseDialog choDlg = new ChooseDialog(this, R.style.MyDialogStyleTop,"请选择图片资源","通过相册选择","通过相机拍照"){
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
		// 创建保存图片的文件夹
		File dir = new File(Environment.getExternalStorageDirectory() +"/zht/image");
		// Creates the image folder under external storage if it is missing; mkdirs also creates
		// any parent folders.
		if(!dir.exists()) dir.mkdirs();
		// 保存图片的文件
		photoFile = new File(dir, "camera" + DateHelper.getToday("yyMMddHHmmss") + ".jpg");
		photoURI =  Uri.fromFile(photoFile);
		// EXTRA_OUTPUT makes the camera app write the full image to photoFile instead of returning
		// it in the result intent.
		cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
		startActivityForResult(cameraIntent, GET_PHOTO_INTERACT);
	}
	
	public void openPhotoChoose() {
		Intent getImage = new Intent(
				Intent.ACTION_GET_CONTENT);
		// setAction replaces the GET_CONTENT action passed to the constructor, so the intent
		// actually sent is PICK limited to image types.
		getImage.setAction("android.intent.action.PICK");
		getImage.setType("image/*");
		startActivityForResult(getImage, GET_PHOTO_CHOOSE);
	}
	
	
	private Bitmap headMap ; // 手机上选择的头像
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
				// Both photo branches pass the chosen file path to HeadImgConfigActivity with type
				// "1" and request code 3; its result comes back here and falls into the refresh
				// branch.
				Intent intent = new Intent(this, HeadImgConfigActivity.class);
				intent.putExtra("type", "1");
			   // 尺寸缩小设置
		       new PictureCompressHelper(
						1024, 768);
				if (requestCode == GET_PHOTO_INTERACT) {// 相机
						// A cancelled capture stops here, so the avatar editor is never opened on
						// a file the camera did not write.
						if (resultCode != RESULT_OK) {
							return;
						}
						filePath = photoFile.getAbsolutePath();
						intent.putExtra("path", filePath);
						startActivityForResult(intent, 3);
				} else if (requestCode == GET_PHOTO_CHOOSE) {// 相册
					// If the gallery returns no data, nothing happens and no refresh is sent.
					if (data != null) {
						Uri uri = data.getData();
						// A URI with an authority is resolved to a file path through FileUtils; a
						// URI without one is used through its own path directly.
						if (!TextUtils.isEmpty(uri.getAuthority())) {
							String path = FileUtils.getPickedFilePath(this, uri);
							// If the query finds no path, a toast is shown and the avatar
							// editor is not opened.
							if (null == path) {
								Toast.makeText(this, "图片没找到",
										Toast.LENGTH_SHORT).show();
								return;
							}
							Log.i("图片路径》》》", "path=" + path);
							filePath = path;
							intent.putExtra("path", filePath);
							startActivityForResult(intent, 3);
						} else {
							Log.i("图片路径》》》", "path=" + uri.getPath());
							filePath = uri.getPath();
							intent.putExtra("path", filePath);
							startActivityForResult(intent, 3);
						}
					}

				} else {
					// Every other request code, including 3 from the edit screens, fetches the
					// profile again, whatever the result code.
					getMyInfo();
				}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	
	//*****************退出直接登录*****************
	public void ExitLogin(){
		JPushInterface.stopPush(getApplicationContext()); // 停止推送
		BaseAppStore.putSettingValue(getApplicationContext(), "cookie_oa", "");
		startActivity(LoginActivity.class);
		SysApp.getApp().exit();
		finish();
		
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The isRecycled check keeps recycle from running twice on the same bitmap.
		if(headMap != null && !headMap.isRecycled()) { 
			headMap.recycle() ;
		}
	}

	

}
