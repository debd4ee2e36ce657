/*
 * Base class for the app's screens. onCreate loads the logged-in user, enterprise settings and
 * shared image loader and derives entId and entUserId. onResume registers the screen in
 * EventHandler.msgList for push messages and, when logged in, asks for an unread-count refresh by
 * local broadcast; onPause unregisters it. Everything else is shared helpers: forward and back
 * transitions, user and settings storage in BaseAppStore, three kinds of loading dialog, title-bar
 * right buttons routed to clickBar, a warning overlay, file opening, and per-module message counts
 * with red dots kept in a static map and in settings.
 */
package com.eltatro.oa;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.base.util.common.BaseAppStore;
import com.eltatro.base.util.doman.doc.other.FileModel;
import com.eltatro.oa.ui.contact.main.ContactInfoActivity;
import com.eltatro.oa.util.app.ChangeICONUtil;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.common.FileUtils;
import com.eltatro.oa.util.doman.FileModels;
import com.eltatro.oa.util.doman.UserModel;
import com.eltatro.oa.util.doman.chat.ImMsgLogModel;
import com.eltatro.oa.util.doman.login.LoginComModel;
import com.eltatro.oa.util.doman.more.EntMemberInfo2Model;
import com.eltatro.oa.util.doman.msg.MsgUnionCountModel;
import com.eltatro.oa.util.doman.msg.PushMsgModel;
import com.eltatro.oa.util.doman.register.EntCustomInfoModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.httpdao.HttpTypeRequest;
import com.eltatro.oa.util.pushdao.buss.msghandler.EventHandler;
import com.eltatro.oa.util.ui.ChatImageShow;
import com.eltatro.oa.util.ui.dialog.LoadingDialog;
import com.eltatro.oa.util.ui.dialog.LoadingNoBgDialog;
import com.eltatro.oa.util.ui.dialog.LoadingSuccessDialog;
import com.eltatro.oa.util.ui.listener.CompletedBackListener;
import com.eltatro.oa.util.ui.mian.MainNavigTopView;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;
import com.eltatro.oa.util.warn.WarnManager;
import com.eltatro.oa.util.warn.WarnViewSytleUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 所有页面的基类：登录用户、加载框、标题栏右侧按钮、提示层、消息数与红点。
 * 子类在onCreate中setContentView后依次调用findViewById()、setListener()、init()。
 */
public abstract class BaseActivity extends Activity implements EventHandler {

	/** 相机拍照返回 */
	protected static final int GET_PHOTO_INTERACT = 3021;
	/** 图库选择返回 */
	protected static final int GET_PHOTO_CHOOSE = 3022;
	/** 裁剪完成返回 */
	protected static final int FLAG_MODIFY_FINISH = 3023;

	/** 图片浏览页的显示方式（showPicListType） */
	public static final int Type_clickshow_hidetitle_bottomdiss = 0;
	public static final int Type_clickdiss_showtitle_bottomdiss = 1;
	public static final int Type_clickdiss_showtitle_bottomshow = 2;
	public static final int Type_clickshow_hidetitle_bottomshow = 3;
	public static final int Type_clickdiss_hidetitle_bottomdiss = 4;
	public static final int Type_clickdiss_hidetitle_bottomshow = 5;

	/** 模块消息数更新后发出的广播 */
	public static final String ACTION_UPDATE_COUNT_FROMTYPE = "com.eltatro.oa.ui.main.updateunreadcount_fromType";

	/** 各模块的消息数，按模块名保存（所有页面共用） */
	private static final Map<String, MsgUnionCountModel> messageModels = new HashMap<String, MsgUnionCountModel>();

	/** 当前登录用户（本地保存的登录信息） */
	public LoginComModel userModel;
	/** 企业定制信息 */
	public EntCustomInfoModel entCustomInfo;
	protected ChangeICONUtil chanegICON;
	/** 为false时页面回到前台不刷新未读消息数（启动页、聊天、消息列表等自己处理消息的页面） */
	public boolean hasMess = true;
	/**
	 * BaseActivity itself does not read or fill this map.
	 */
	protected Map params = new HashMap();
	/**
	 * These start empty and stay non-null; onCreate copies them from the user model and maps a
	 * null id to an empty string.
	 */
	protected String entId = "";
	protected String entUserId = "";

	/** 状态栏颜色，需在super.onCreate之前设置；0为主题默认 */
	protected int color_notificationbg = 0;
	/** 是否设置状态栏颜色，需在super.onCreate之前设置 */
	protected boolean isSetNotificationColor = true;

	// 标题栏
	protected TextView title_name;
	protected ImageView btn_back;
	protected Button btn_right;
	/**
	 * When a subclass has not assigned these, initRightLayout_0/1/2 look them up by id.
	 */
	protected ActionBarRightLayout layout_right0, layout_right1, layout_right2;
	protected LinearLayout client_search_li_but;

	protected ImageLoader imageLoader;
	protected DisplayImageOptions options;

	// 关联模块选择
	protected boolean isShowModuleLink = false;
	protected boolean isShowModuleLinkChooseMore = true;
	// 转发、分享
	public String fileMode_docList;
	protected String str_ImMsgLogModel_forward;
	protected ImMsgLogModel imMsgLogModel_Forward;
	protected String shareSendMsgText;

	/**
	 * Replaced on every showLoadingDlg, so it always refers to the latest loading dialog.
	 */
	protected LoadingDialog dlg;
	private LoadingNoBgDialog nobgDlg;
	private LoadingSuccessDialog successDlg;
	/**
	 * Created on first use by either showWarn variant. Whichever runs first decides whether the
	 * overlay wraps the whole content or a single view, and later calls reuse it.
	 */
	private WarnManager warnManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read here, so subclasses must set both fields before calling super.onCreate; the value
		// is a color resource id that goes through getColor.
		if (isSetNotificationColor && color_notificationbg != 0) {
			getWindow().setStatusBarColor(getResources().getColor(color_notificationbg));
		}
		// Loaded from SysApp each time a screen is created, so the cached field reflects login
		// state at that moment; getUserModel reloads it.
		userModel = SysApp.getApp().getUserModel(this);
		entCustomInfo = SysApp.getApp().getEntCustomInfo(this);
		chanegICON = ChangeICONUtil.getInstance();
		imageLoader = SysApp.getApp().getImageLoader();
		entId = userModel.getEntId() == null ? "" : userModel.getEntId();
		entUserId = userModel.getEntUserId() == null ? "" : userModel.getEntUserId();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 前台页面接收推送消息
		if (!EventHandler.msgList.contains(this)) {
			// The contains check keeps the same screen from appearing twice in the list.
			EventHandler.msgList.add(this);
		}
		// 已登录的页面回到前台时刷新未读消息数
		if (hasMess && !TextUtils.isEmpty(BaseAppStore.getSettingValue(this, "cookie_oa", ""))
				&& !TextUtils.isEmpty(entId)) {
			// Sent only when hasMess is true, a cookie_oa value is stored and entId is non-empty;
			// the broadcast carries no data.
			LocalBroadcastManager.getInstance(this).sendBroadcast(
					new Intent("com.eltatro.oa.ui.main.httpunreadcount"));
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Removing the screen on pause means only screens between onResume and onPause are listed
		// for push messages.
		EventHandler.msgList.remove(this);
	}

	/**
	 * 推送消息：子类处理自己的消息并返回true（不再显示通知）；默认不处理
	 */
	@Override
	public boolean onMessage(PushMsgModel msg) {
		return false;
	}

	@Override
	protected void onDestroy() {
		// The dialogs are dismissed before super.onDestroy so they do not outlive their window.
		if (dlg != null && dlg.isShowing()) {
			dlg.dismiss();
		}
		if (nobgDlg != null && nobgDlg.isShowing()) {
			nobgDlg.dismiss();
		}
		super.onDestroy();
	}

	/** 控件初始化 */
	protected void findViewById() {
	}

	/** 控件监听 */
	protected void setListener() {
	}

	/** 数据初始化 */
	protected void init() {
	}

	/** 标题栏右侧按钮（layout_right0/1/2）的点击 */
	protected void clickBar(View view) {
	}

	public void startActivity(Class<?> cls) {
		startActivity(cls, null);
	}

	public void startActivity(Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(this, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
		// The transition is set right after startActivity, the order overridePendingTransition
		// needs.
		AnimationUtil.rightIn(this);
	}

	public void finishAndAnimation() {
		// finish comes first, then the back transition, for the same ordering reason.
		finish();
		AnimationUtil.LeftIn(this);
	}

	/************************* 用户 *************************/

	public LoginComModel getUserModel() {
		// Re-reads from SysApp on every call and refreshes the cached field, so changes saved
		// through saveUserModel are seen.
		userModel = SysApp.getApp().getUserModel(this);
		return userModel;
	}

	public void saveUserModel(LoginComModel model) {
		// Stores through SysApp first, then updates the field, so both stay in step.
		SysApp.getApp().setUserModel(this, model);
		userModel = model;
	}

	/** 当前用户作为成员（选人时用） */
	public UserModel getSelfUserModel() {
		LoginComModel model = getUserModel();
		UserModel self = new UserModel();
		// entUserId becomes the member id and userImg the logo URL.
		self.setId(model.getEntUserId());
		self.setName(model.getUserName());
		self.setLogoUrl(model.getUserImg());
		self.setEntId(model.getEntId());
		return self;
	}

	public EntMemberInfo2Model getEntMember2Info() {
		// The key gets SysApp's enterprise-user suffix, so stored data is separate for each user
		// in each enterprise; common users and red dots use the same pattern.
		String json = BaseAppStore.getSettingValue(this,
				"entmemberinfo2" + SysApp.getApp().getKeyEntUser(), "");
		return GsonUtil.getGson().fromJson(json, EntMemberInfo2Model.class);
	}

	public void saveEntMember2Info(EntMemberInfo2Model model) {
		BaseAppStore.putSettingValue(this, "entmemberinfo2" + SysApp.getApp().getKeyEntUser(),
				GsonUtil.getGson().toJson(model));
	}

	/** 保存常用联系人 */
	public void saveCommonUsers(List<UserModel> list) {
		// The anonymous TypeToken subclass carries the generic List<UserModel> type, which a plain
		// class literal would lose to erasure.
		BaseAppStore.putSettingValue(this, "commonusers" + SysApp.getApp().getKeyEntUser(),
				GsonUtil.getGson().toJson(list, new TypeToken<List<UserModel>>() {
				}.getType()));
	}

	public void startFriendInfoActivity(UserModel user) {
		// A null user is ignored instead of opening an empty profile.
		if (user != null) {
			startFriendInfoActivity(user.getId());
		}
	}

	public void startFriendInfoActivity(String entUserId) {
		Intent intent = new Intent(this, ContactInfoActivity.class);
		intent.putExtra("entUserId", entUserId);
		// entId comes from a fresh getUserModel read, not from the cached entId field.
		intent.putExtra("entId", getUserModel().getEntId());
		startActivity(intent);
		AnimationUtil.rightIn(this);
	}

	/************************* 本地数据 *************************/

	public String getData(String key) {
		return getData(key, "");
	}

	public String getData(String key, String defaultValue) {
		// All local data goes to BaseAppStore settings under the given key; the temp-data methods
		// use the same store, so temp and normal keys share one namespace.
		return BaseAppStore.getSettingValue(this, key, defaultValue);
	}

	public void setData(String key, String value) {
		BaseAppStore.putSettingValue(this, key, value);
	}

	/** 草稿等临时数据 */
	public String getTempData(String key) {
		return BaseAppStore.getSettingValue(this, key, "");
	}

	public void setTempData(String key, String data) {
		BaseAppStore.putSettingValue(this, key, data);
	}

	/************************* 提示 *************************/

	public void showShortMessage(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	public void showNetUnConnectedMsg() {
		showShortMessage("网络未连接，请检查网络设置");
	}

	public void showLoadingDlg() {
		showLoadingDlg("加载中...");
	}

	public void showLoadingDlg(String remark) {
		showLoadingDlg(remark, true);
	}

	public void showLoadingDlg(String remark, boolean cancelable) {
		// Nothing is shown while finishing, because a dialog on a finishing activity's window can
		// fail to attach.
		if (isFinishing()) {
			return;
		}
		// Any open loading dialog is closed and replaced, so only one is ever shown.
		if (dlg != null && dlg.isShowing()) {
			dlg.dismiss();
		}
		// Concatenation turns a null remark into the literal text null.
		dlg = new LoadingDialog(this, R.style.oa_MyDialogStyleTop, "" + remark);
		dlg.setCancelable(cancelable);
		dlg.show();
	}

	public void setLoadingText(String text) {
		// Updates the text of an open dialog; if none is showing, it opens a new one with that
		// text.
		if (dlg != null && dlg.isShowing()) {
			dlg.setRemarkText(text);
		} else {
			showLoadingDlg(text);
		}
	}

	public void hideLoadingDlg() {
		if (dlg != null && dlg.isShowing()) {
			dlg.dismiss();
		}
	}

	public void showNoBgLoadingDlg() {
		if (isFinishing()) {
			return;
		}
		// Cancels a pending delayed hide, so a show right after hideNoBgLoadingDlg keeps the
		// dialog up instead of closing it 800 ms later.
		hideNoBgHandler.removeMessages(1);
		// The no-background dialog is created once and reused, unlike the loading dialog.
		if (nobgDlg == null) {
			nobgDlg = new LoadingNoBgDialog(this, R.style.oa_MyDialogStyleTop);
		}
		if (!nobgDlg.isShowing()) {
			nobgDlg.show();
		}
	}

	/** 稍后关闭（避免快速返回时闪烁） */
	public void hideNoBgLoadingDlg() {
		// Repeated calls queue several messages; the first to arrive closes the dialog, and the
		// rest find it already hidden.
		hideNoBgHandler.sendEmptyMessageDelayed(1, 800);
	}

	public void hideNoBgLoadingDlgNoDelay() {
		// Any pending delayed hide is dropped before hiding now, so a queued message cannot close
		// a dialog that is shown again later.
		hideNoBgHandler.removeMessages(1);
		hideNoBgHandler.sendEmptyMessage(1);
	}

	/**
	 * Created during activity construction with that thread's looper, so hide messages are handled
	 * on the UI thread.
	 */
	private Handler hideNoBgHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (nobgDlg != null && nobgDlg.isShowing()) {
				nobgDlg.dismiss();
			}
		}
	};

	public void showSuccessDlg(String remark) {
		showSuccessDlg(remark, null);
	}

	/** 显示成功提示，1秒后关闭并回调 */
	public void showSuccessDlg(String remark, final CompletedBackListener listener) {
		if (isFinishing()) {
			return;
		}
		// Only one success dialog is shown at a time; any previous one is dismissed first.
		if (successDlg != null && successDlg.isShowing()) {
			successDlg.dismiss();
		}
		successDlg = new LoadingSuccessDialog(this, R.style.oa_MyDialogStyleTop, remark);
		successDlg.show();
		// After 1000 ms the dialog is closed, and the listener is then called with null even if
		// the dialog was already gone.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (successDlg != null && successDlg.isShowing()) {
					successDlg.dismiss();
				}
				if (listener != null) {
					listener.OnCompletedBack(null);
				}
			}
		}, 1000);
	}

	/************************* 键盘 *************************/

	public void hideKeyboard() {
		View view = getCurrentFocus();
		if (view == null) {
			// With no focused view the decor view's window token is used, so the keyboard still
			// closes.
			view = getWindow().getDecorView();
		}
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	public void showKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// toggleSoftInput flips the current state, so calling it while the keyboard is open hides
		// it.
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
	}

	/** 让输入框获得焦点并弹出键盘 */
	public void showKeyboard(View view) {
		// Focus comes first because showSoftInput acts on the view that holds input focus.
		view.requestFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
	}

	/************************* 标题栏右侧按钮 *************************/

	private ActionBarRightLayout.clikBack barClick = new ActionBarRightLayout.clikBack() {
		@Override
		public void back(View v) {
			// All three right-bar buttons report here with the clicked view, so one clickBar
			// override handles them all.
			clickBar(v);
		}
	};

	private ActionBarRightLayout initRightLayout(ActionBarRightLayout layout, int id,
			int visibility, String text, int resId) {
		// An already assigned field is reused; otherwise the layout is found by id, and if the
		// layout has no such view nothing is set and null is returned.
		if (layout == null) {
			layout = (ActionBarRightLayout) findViewById(id);
		}
		if (layout != null) {
			layout.setVisibility(visibility);
			layout.initValue(text, resId);
			layout.setOnClickListener(barClick);
		}
		return layout;
	}

	protected void initRightLayout_0(int visibility, String text, int resId) {
		// The result is stored back so that the drawable setters can find the layout.
		layout_right0 = initRightLayout(layout_right0, R.id.layout_right0, visibility, text, resId);
	}

	protected void initRightLayout_1(int visibility, String text, int resId) {
		layout_right1 = initRightLayout(layout_right1, R.id.layout_right1, visibility, text, resId);
	}

	protected void initRightLayout_2(int visibility, String text, int resId) {
		layout_right2 = initRightLayout(layout_right2, R.id.layout_right2, visibility, text, resId);
	}

	/** 文字按钮旁的图标，index 0:左 1:上 2:右 3:下 */
	protected void setLayout_right1Drawable(int drawId, int padding, int index) {
		// Ignored until initRightLayout_1 has found the layout.
		if (layout_right1 != null) {
			layout_right1.setTextDrawable(drawId, padding, index);
		}
	}

	protected void setLayout_right2Drawable(int drawId, int padding) {
		// The default index 2 puts the icon to the right of the text.
		setLayout_right2Drawable(drawId, padding, 2);
	}

	protected void setLayout_right2Drawable(int drawId, int padding, int index) {
		if (layout_right2 != null) {
			layout_right2.setTextDrawable(drawId, padding, index);
		}
	}

	/** 顶部导航标签的背景和文字颜色 */
	protected void initNavigView(MainNavigTopView navigView) {
		navigView.setBackgroundResource(R.drawable.oa_selecter_navig_task_info_top);
		navigView.setColor(getResources().getColor(R.color.oa_task_info_navig_normal),
				getResources().getColor(R.color.oa_task_info_navig_press));
	}

	/************************* 提示层 *************************/

	/** 把提示层套在当前布局外（在setContentView之后调用） */
	protected void initWarn() {
		// Attached only once; later calls reuse the same manager.
		if (warnManager == null) {
			warnManager = new WarnManager(this);
			warnManager.attachToActivity(this);
		}
	}

	public void showWarn(int resDrawId, String warn) {
		initWarn();
		warnManager.setWarnView(WarnViewSytleUtil.getViewWarn(this, resDrawId, warn));
		warnManager.showWarn();
	}

	/** 提示层只盖住指定的view（套在它的父布局里） */
	protected void showWarn(Context context, int resDrawId, String warn, View view) {
		// Only the first call wraps the view; after that the view argument is ignored and the
		// existing overlay is reused, even one created by initWarn.
		if (warnManager == null) {
			warnManager = new WarnManager(context);
			// 提示层占据view原来的位置，view放进提示层
			ViewGroup parent = (ViewGroup) view.getParent();
			// The index and layout params are read before removal, so the overlay takes exactly
			// the view's slot and size in the parent.
			int index = parent.indexOfChild(view);
			ViewGroup.LayoutParams lp = view.getLayoutParams();
			parent.removeView(view);
			parent.addView(warnManager, index, lp);
			warnManager.setContentView(view);
		}
		warnManager.setWarnView(WarnViewSytleUtil.getViewWarn(context, resDrawId, warn));
		warnManager.showWarn();
	}

	public void hideWarn() {
		if (warnManager != null) {
			warnManager.hideWarn();
		}
	}

	/************************* 文件 *************************/

	/** 用系统应用打开本地文件 */
	public void startFileActivity(String filePath) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		File file = new File(filePath);
		// The MIME type from FileUtils decides which apps the system offers for the file.
		intent.setDataAndType(Uri.fromFile(file), FileUtils.getMIMEType(file));
		startActivity(intent);
	}

	/** 查看本地图片 */
	public void showPicture(String filePath) {
		Intent intent = new Intent(this, ChatImageShow.class);
		intent.putExtra("fileDir", filePath);
		startActivity(intent);
	}

	/**
	 * Marks the file as already on the server. Voice, video and voice time all take the single
	 * VVLength value.
	 */
	public FileModels fileToFileModels(FileModel filemodel){
		 FileModels file = new FileModels();
		 file.setFromHttp(true);
		 file.setAliasfilename(filemodel.getAliasFileName());
		 file.setFiletype(filemodel.getFileType());
		 file.setFilepath(filemodel.getFilePath());
		 file.setThumbnailfilepath(filemodel.getThumbnailFilePath());
		 file.setExtensionname(filemodel.getExtensionName());
		 file.setDescription(filemodel.getDescription());
		 // Both the file id and the version come from the nested ID object.
		 file.setFileid(filemodel.getId().getId());
		 file.setFilekey(filemodel.getFileKey());
		 file.setFilelength(filemodel.getFileLength());
		 file.setImageheight(filemodel.getImageHeight());
		 file.setImagewidth(filemodel.getImageWidth());
		 file.setVersion(filemodel.getId().getVersion());
		 file.setVoicelength(filemodel.getVVLength());
		 file.setVideolength(filemodel.getVVLength());
		 file.setVoiceTime(filemodel.getVVLength());
		 return file;
	 }

	/************************* 消息数与红点 *************************/

	/** 请求这些模块的消息数；返回后保存并发出广播 */
	public void http_get_messageCount(String[] moduleNames) {
		Map<String, String> p = new HashMap<String, String>();
		p.put("getMsgUnionCount", "");
		// Module names are joined with commas into one parameter, so one request covers several
		// modules; an empty array sends an empty string.
		p.put("moduleNames", TextUtils.join(",", moduleNames));
		// The reply goes to messageCountHandler, which updates the shared counts.
		AsyncHttpTask.execute(messageCountHandler, p, HttpTypeRequest.find_msg_count);
	}

	/**
	 * A field initializer, so the handler is bound to this activity when it is constructed.
	 */
	private HttpHandler messageCountHandler = new HttpHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			String result = getResult(msg);
			// Returns without a broadcast unless a result exists and getError is exactly the empty
			// string.
			if (result == null || !"".equals(getError(msg))) {
				return;
			}
			try {
				List<MsgUnionCountModel> list = GsonUtil.getGson().fromJson(result,
						new TypeToken<List<MsgUnionCountModel>>() {
						}.getType());
				if (list != null) {
					for (MsgUnionCountModel model : list) {
						// The map is static, so counts fetched by one screen are visible from
						// every screen; a later reply for the same module replaces its entry.
						messageModels.put(model.getModuleName(), model);
						// A positive red-dot count is saved as "1" so the dot persists in
						// settings; a zero count never clears a saved dot, only cleanRedDot does.
						if (model.getRedDot() > 0) {
							setData(redDotKey(model.getModuleName()), "1");
						}
					}
				}
			} catch (Exception e) {
				// Malformed JSON also ends without a broadcast.
				return;
			}
			LocalBroadcastManager.getInstance(BaseActivity.this).sendBroadcast(
					new Intent(ACTION_UPDATE_COUNT_FROMTYPE));
		}
	};

	public MsgUnionCountModel getMessageModel(String moduleName) {
		return messageModels.get(moduleName);
	}

	public boolean isShowRedDot(String moduleName) {
		// Reads only the saved flag, not the in-memory count.
		return "1".equals(getData(redDotKey(moduleName), ""));
	}

	public void cleanRedDot(String moduleName) {
		// Clears both the saved flag and the in-memory red-dot count, so neither shows the dot
		// again until the next positive reply.
		setData(redDotKey(moduleName), "");
		MsgUnionCountModel model = messageModels.get(moduleName);
		if (model != null) {
			model.setRedDot(0);
		}
	}

	private String redDotKey(String moduleName) {
		// For key K and module M the key is reddot_K_M, so dots are kept separately for each
		// enterprise user and module.
		return "reddot_" + SysApp.getApp().getKeyEntUser() + "_" + moduleName;
	}
}
