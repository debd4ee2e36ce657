/*
 * Drives the "me" tab of the main screen through one shared instance: it inflates the tab layout,
 * shows the signed-in user's picture, name and work ID, and opens other screens when rows are
 * tapped. Network data comes back through a single HttpHandler. Each request is sent with a
 * numeric code, and handleMessage switches on msg.arg1 using those same codes to choose the next
 * step: storing function URLs in settings, building the activity rows, or opening the forum or
 * help page with a token. gotoForum and gotoUseHelp read those stored URLs back, and fall back to
 * built-in defaults when nothing was stored.
 */
package com.eltatro.oa.ui.main.me;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.base.util.common.BaseAppStore;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.phonegap.PhonegapWebViewActivity;
import com.eltatro.oa.ui.colleaguecircle.ColleagueCircleUserDetailActivity;
import com.eltatro.oa.ui.main.BaseUiManager;
import com.eltatro.oa.ui.mycard.MyCardMainActivity;
import com.eltatro.oa.ui.picshow.AnimateFirstDisplayListener;
import com.eltatro.oa.ui.publicclass.activity.PublicWebViewActivity;
import com.eltatro.oa.ui.setinfo.MyInfoActivity;
import com.eltatro.oa.ui.setinfo.SetMainActivity;
import com.eltatro.oa.ui.shequ.ShequMainActivity;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.NetUtil;
import com.eltatro.oa.util.app.OptionsUtil;
import com.eltatro.oa.util.doman.ActivityModel;
import com.eltatro.oa.util.doman.find.FoundFuncModel;
import com.eltatro.oa.util.doman.msg.MsgUnionCountModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.viewgroup.FlipperLayout;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MeUiManager extends BaseUiManager implements View.OnClickListener {

	/**
	 * Holds the single shared instance, created on the first getInstance call.
	 */
	private static MeUiManager instance = null;

	/**
	 * Uses double-checked locking. The outer null test skips the lock once an instance exists, and
	 * the inner test stops two threads that both passed the outer test from each creating one.
	 */
	public static MeUiManager getInstance() {
		if (instance == null) {
			synchronized (MeUiManager.class) {
				if (instance == null) {
					instance = new MeUiManager();
				}
			}
		}
		return instance;
	}

	private ImageView me_img_user_pic;
	private TextView me_tv_user_name;// 姓名
	private TextView tv_workId;// 员工编号
	private LinearLayout me_layout_user;
	private LinearLayout me_layout_forum;
	private LinearLayout me_layout_useHelp;
	private LinearLayout me_layout_setting;
	private LinearLayout me_layout_xiangce;
	private LinearLayout me_layout_mycard;

	private View msg_rly_unread_forum;
	private TextView msg_tv_forum;
	private View rly_msg_img;
	private ImageView iv_msg_img;

	private ImageLoader imageLoader;

	private LinearLayout me_layout_activity;
	private LinearLayout me_layout_activity_add;

	@Override
	public void onCreate() {
		super.onCreate();
		setContentView(R.layout.oa_main_view_me);

		// The loader must be set here, before onShow or onStart use it to draw the user picture.
		imageLoader = SysApp.getApp().getImageLoader();

		// Order matters: views must be found before listeners are attached, and before init starts
		// the request whose reply fills me_layout_activity_add.
		findViewById();
		setListener();
		init();
	}

	@Override
	protected void findViewById() {
		me_layout_user = (LinearLayout) findViewById(R.id.me_layout_user);
		me_img_user_pic = (ImageView) findViewById(R.id.me_img_user_pic);
		me_tv_user_name = (TextView) findViewById(R.id.me_tv_user_name);
		tv_workId = (TextView) findViewById(R.id.tv_workId);
		me_layout_forum = (LinearLayout) findViewById(R.id.me_layout_forum);
		me_layout_useHelp = (LinearLayout) findViewById(R.id.me_layout_useHelp);
		me_layout_setting = (LinearLayout) findViewById(R.id.me_layout_setting);
		me_layout_xiangce = (LinearLayout) findViewById(R.id.me_layout_xiangce);
		me_layout_mycard = (LinearLayout) findViewById(R.id.me_layout_mycard);
		me_layout_activity = (LinearLayout) findViewById(R.id.me_layout_activity);
		me_layout_activity_add = (LinearLayout) findViewById(R.id.me_layout_activity_add);

		msg_rly_unread_forum = findViewById(R.id.msg_rly_unread_forum);
		msg_tv_forum = (TextView) findViewById(R.id.msg_tv_forum);
		rly_msg_img = findViewById(R.id.rly_msg_img);
		iv_msg_img = (ImageView) findViewById(R.id.iv_msg_img);

		// Runs before the title is set, because bar_title_name belongs to the shared top bar
		// prepared by this call.
		initTopBarSameView();

		bar_title_name.setText("我");
	}

	/**
	 * Only these six rows use this class as listener; each activity row gets its own listener in
	 * initActivityModel.
	 */
	@Override
	protected void setListener() {
		me_layout_user.setOnClickListener(this);
		me_layout_forum.setOnClickListener(this);
		me_layout_useHelp.setOnClickListener(this);
		me_layout_setting.setOnClickListener(this);
		me_layout_xiangce.setOnClickListener(this);
		me_layout_mycard.setOnClickListener(this);
	}

	@Override
	protected void init() {
		// Only the activity list is fetched once, at creation; function URLs and user data are
		// refreshed in onShow and onStart.
		http_get_activityinfo();
	}

	@Override
	public void onShow() {
		super.onShow();
		http_get_all_function();
		// Asks for the unread count of the Fm_Post type only. updateMessageCount later reads it
		// back with the same key.
		mActivity.http_get_messageCount(new String[] { "Fm_Post", });
		// Re-reads the user on every show so changes made on other screens appear; the views keep
		// their old text when the model is null.
		userModel = SysApp.getApp().getUserModel(mActivity);
		if (userModel != null) {
			imageLoader.displayImage(userModel.getUserImg(), me_img_user_pic, OptionsUtil.TaskMemberRoundedMe());
			me_tv_user_name.setText(userModel.getUserName());
			// For example, a work ID of 1024 is shown as 工号:1024.
			tv_workId.setText("工号:" + userModel.getEntUserId());
		}
	}

	@Override
	public void onStart() {
		// Repeats the onShow refresh, but without the message-count request and without updating
		// the work ID.
		super.onStart();
		http_get_all_function();
		userModel = SysApp.getApp().getUserModel(mActivity);
		if (userModel != null) {
			imageLoader.displayImage(userModel.getUserImg(), me_img_user_pic, OptionsUtil.TaskMemberRoundedMe());
			me_tv_user_name.setText(userModel.getUserName());
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void setOnOpenListener(FlipperLayout.OnOpenListener onOpenListener) {
		this.mOnOpenListener = onOpenListener;
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		// Each case opens one screen. Every case except the card row builds an Intent here and
		// slides the new screen in from the right.
		switch (v.getId()) {
		// 我的名片
		case R.id.me_layout_mycard:
			mActivity.startActivity(MyCardMainActivity.class);
			break;
		// 个人信息
		case R.id.me_layout_user:
			intent = new Intent(mActivity, MyInfoActivity.class);
			startActivity(intent);
			AnimationUtil.rightIn(mActivity);
			break;
		// 社区
		case R.id.me_layout_forum:
			Intent i = new Intent(mActivity, ShequMainActivity.class);
			// Clears the forum marker while opening the forum, so the Fm_Post red dot is reset
			// when the user goes there.
			mActivity.cleanRedDot("Fm_Post");
			startActivity(i);
			AnimationUtil.rightIn(mActivity);
			break;
		// 同事
		case R.id.me_layout_xiangce:
			intent = new Intent(mActivity, ColleagueCircleUserDetailActivity.class);
			// Passes the user's work ID as userId, so userModel must already have been loaded by
			// onShow or onStart.
			intent.putExtra("userId", userModel.getEntUserId());
			startActivity(intent);
			AnimationUtil.rightIn(mActivity);
			break;
		// 使用帮助
		case R.id.me_layout_useHelp:
			intent = new Intent(mActivity, PublicWebViewActivity.class);
			intent.putExtra("url", "http://oateam.example/help");
			intent.putExtra("title", "热门帮助");
			startActivity(intent);
			AnimationUtil.rightIn(mActivity);
			break;
		// 设置
		case R.id.me_layout_setting:
			intent = new Intent(mActivity, SetMainActivity.class);
			startActivity(intent);
			AnimationUtil.rightIn(mActivity);
			break;

		default:
			break;
		}
	}

	// 获取帮助token
	private void http_get_token_useHelp() {
		// Sends an empty request with code 451; the handler passes its reply to gotoUseHelp.
		Map<String, String> params = new HashMap<String, String>();
		AsyncHttpTask.execute(httpHandler, params, 451);
	}

	// 获取全部功能地址
	private void http_get_all_function() {
		// With no network the request is skipped, and the stored URLs keep their last values.
		if (NetUtil.isNetConnected(mActivity)) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("allFuncWithMsg", "");
			// Code 325 routes the reply into the find_msg_url_ settings.
			AsyncHttpTask.execute(httpHandler, params, 325);
		}
	}

	private void http_get_activityinfo() {
		if (NetUtil.isNetConnected(mActivity)) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("getActivityList", "");
			// Code 10018 routes the reply to initActivityModel.
			AsyncHttpTask.execute(httpHandler, params, 10018);
		}
	}

	// 获取社区token
	private void http_get_token_forum() {
		Map<String, String> params = new HashMap<String, String>();
		// Sends an empty request with code 450; the handler passes its reply to gotoForum.
		AsyncHttpTask.execute(httpHandler, params, 450);
	}

	/**
	 * One handler serves every request in this class and tells the replies apart by msg.arg1.
	 */
	private HttpHandler httpHandler = new HttpHandler(getContext()) {

		@Override
		public void handleMessage(Message msg) {
			// Any exception thrown while parsing a reply or updating views is caught and dropped,
			// so the screen stays as it was.
			try {
				super.handleMessage(msg);
				String result = getResult(msg);
				String error = getError(msg);
				// Any error text or a null result stops here and closes both loading dialogs, so
				// no dialog stays open after a failed call.
				if (!"".equals(error) || result == null) {
					mActivity.hideLoadingDlg();
					mActivity.hideNoBgLoadingDlg();
					return;
				}

				switch (msg.arg1) {
				case 451:
					gotoUseHelp(result);
					break;
				case 325:
					// Saves each function under find_msg_url_ plus its name. For example, a
					// function named 社区 with URL u is stored as find_msg_url_社区 = u, which
					// gotoForum reads later. Because of the + "" concatenation, a null URL is
					// stored as the text null.
					List<FoundFuncModel> tempList = GsonUtil.getFoundFuncModelList(result);
					if (tempList != null) {
						for (int i = 0; i < tempList.size(); i++) {
							FoundFuncModel item = tempList.get(i);
							BaseAppStore.putSettingValue(mActivity,
									"find_msg_url_" + item.getName(), item.getFuncUrl() + "");
						}

					}
					break;
				case 450:
					gotoForum(result);
					break;
				case 10018:
					// The TypeToken keeps the generic element type, so Gson builds ActivityModel
					// objects instead of plain maps.
					List<ActivityModel> model = GsonUtil.getGson().fromJson(result,
							new TypeToken<List<ActivityModel>>() {
							}.getType());
					initActivityModel(model);
					break;
				default:
					break;
				}

			} catch (Exception e) {
			}
		}

	};

	private void initActivityModel(List<ActivityModel> modelList) {
		// The section is hidden first, so a null or empty list leaves it gone.
		me_layout_activity.setVisibility(View.GONE);

		if (modelList != null && modelList.size() > 0) {
			me_layout_activity.setVisibility(View.VISIBLE);
			// Old rows are removed before rebuilding, so a repeated reply does not add the entries
			// twice.
			me_layout_activity_add.removeAllViews();
			for (int i = 0; i < modelList.size(); i++) {
				final ActivityModel activityModel = modelList.get(i);

				final View view = mActivity.getLayoutInflater().inflate(R.layout.oa_main_view_me_itemlayout, null);
				View layout_top_line = view.findViewById(R.id.layout_top_line);
				View layout_item = view.findViewById(R.id.layout_item);
				ImageView img_left_icon = (ImageView) view.findViewById(R.id.img_left_icon);
				TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
				View layout_unread = view.findViewById(R.id.layout_unread);
				TextView tv_unread_count = (TextView) view.findViewById(R.id.tv_unread_count);
				final View layout_red = view.findViewById(R.id.layout_red);
				// Only the first row shows the top divider line.
				if (i == 0) {
					layout_top_line.setVisibility(View.VISIBLE);
				} else {
					layout_top_line.setVisibility(View.GONE);
				}
				// 未打开过的活动显示红点
				boolean isShowRed = TextUtils.isEmpty(mActivity.getData(SysApp.getApp().getKeyEntUser()
						+ "activity-" + activityModel.getId(), ""));
				// A row shows the red dot while nothing is stored under the enterprise-user key
				// plus "activity-" plus the activity id. For example, id 7 checks the key ending
				// in activity-7.
				if (isShowRed) {
					layout_red.setVisibility(View.VISIBLE);
				} else {
					layout_red.setVisibility(View.GONE);
				}

				imageLoader.displayImage(activityModel.getImgUrl(), img_left_icon, OptionsUtil.defaultOptions());

				tv_title.setText(activityModel.getName());
				layout_item.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mActivity, PublicWebViewActivity.class);
						intent.putExtra("url", activityModel.getUrl());
						intent.putExtra("title", activityModel.getName());
						startActivity(intent);
						AnimationUtil.rightIn(mActivity);

						// Marks the activity as opened by storing its id under the same key. The
						// dot is then hidden at once, without rebuilding the list.
						mActivity.setData(SysApp.getApp().getKeyEntUser()
								+ "activity-" + activityModel.getId(), activityModel.getId() + "");
						layout_red.setVisibility(View.GONE);
					}
				});

				me_layout_activity_add.addView(view);
			}
		}
	}

	// 跳转社区
	private void gotoForum(String result) {

		// Closes only the dialog without background; the other loading dialog is left as it is.
		mActivity.hideNoBgLoadingDlg();

		// Parses the reply as a JSON string, which strips the surrounding quotes and gives the
		// bare token.
		String token = GsonUtil.getGson().fromJson(result, String.class);

		Intent intent = new Intent(mActivity, PhonegapWebViewActivity.class);

		// Uses the URL stored from the 325 reply under the name 社区, or the built-in default when
		// none is stored.
		String urlStr = BaseAppStore.getSettingValue(mActivity, "find_msg_url_" + "社区",
				"http://pt.oaplatform.example/transfer?gotoUrl=http%3a%2f%2fforum.oaplatform.example%2fHandler%2fTransfer.ashx%3fgoto%3dhttp%253a%252f%252fforum.oaplatform.example%252fPost%253fpartId%253d33");

		// Matches in lower case, so any casing of the marker counts. A match only at position 0
		// does not set isApi.
		boolean isApi = urlStr.toLowerCase().indexOf("transfer?gotourl=") > 0;

		// Appends the token to the target URL and encodes the whole thing as one url value for the
		// local asset page. For example, stored URL u with token T becomes
		// index.html?api=true&url= followed by the encoded form of u&tokenId=T, when isApi holds.
		intent.putExtra("url", "file:///android_asset/www/index.html?" + (isApi ? "api=true&" : "") + "url=" + URLEncoder.encode(urlStr + "&tokenId=" + token));

		startActivity(intent);
		AnimationUtil.rightIn(mActivity);
	}

	// 跳转使用帮助
	private void gotoUseHelp(String result) {

		String token = GsonUtil.getGson().fromJson(result, String.class);

		Intent intent = new Intent(mActivity, PhonegapWebViewActivity.class);

		String urlStr = BaseAppStore.getSettingValue(mActivity, "find_msg_url_" + "使用帮助",
				"http://m.oateam.example/Help?q=1");

		// Applies the same marker rule as gotoForum, here to the help URL.
		boolean isApi = urlStr.toLowerCase().indexOf("transfer?gotourl=") > 0;

		intent.putExtra("url", "file:///android_asset/www/index.html?" + (isApi ? "api=true&" : "") + "url=" + URLEncoder.encode(urlStr + "&tokenId=" + token));

		startActivity(intent);
		AnimationUtil.rightIn(mActivity);
	}

	// 消息推送更新
	@Override
	public void updateMessageCount() {
		// Does nothing until the screen is attached to an activity.
		if (mActivity != null) {
			MsgUnionCountModel model = mActivity.getMessageModel("Fm_Post");

			if (model != null) {

				// The logo badge appears only while the forum red dot is active; the number badge
				// below is handled separately.
				if (mActivity.isShowRedDot("Fm_Post")) {

					rly_msg_img.setVisibility(View.VISIBLE);

					// With no logo URL the image is made invisible rather than gone, so it keeps
					// its space and the badge layout does not shift.
					if (TextUtils.isEmpty(model.getLogoUrl())) {
						iv_msg_img.setVisibility(View.INVISIBLE);
					} else {
						iv_msg_img.setVisibility(View.VISIBLE);
						imageLoader.displayImage(model.getLogoUrl(), iv_msg_img, OptionsUtil.TaskMember(),
								AnimateFirstDisplayListener.getListener());
					}
				} else {
					rly_msg_img.setVisibility(View.GONE);
				}

				if (model.getMsgCount() > 0) {
					msg_rly_unread_forum.setVisibility(View.VISIBLE);
					// Counts above 99 are capped. For example, 150 shows as 99 and 5 shows as 5.
					msg_tv_forum.setText((model.getMsgCount() <= 99 ? model.getMsgCount() : 99) + "");
				} else {
					msg_rly_unread_forum.setVisibility(View.GONE);
				}
			}
		}
	}

}
