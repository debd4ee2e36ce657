/*
 * Settings screen: the whole settings layout is inflated as the header of a pull-to-refresh list
 * with no adapter, so pulling down reloads the profile through request 125. The reply is parsed
 * with Gson into LoginComModel, stored with saveUserModel and drawn by init. The model field
 * starts from the cached user and is replaced on each successful refresh. The click handlers read
 * the site, fee and hotline values from it. initHttpHandler has to run before findViewById, which
 * already starts a refresh. The activity registers with SysApp on create and unregisters by class
 * name on destroy.
 */
package com.eltatro.oa.ui.setinfo;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.BaseActivity;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.ui.login.ExitFromSettings;
import com.eltatro.oa.ui.webview.WebViewActivity;
import com.eltatro.oa.util.app.OptionsUtil;
import com.eltatro.oa.util.app.T;
import com.eltatro.oa.util.app.UpdateUtil;
import com.eltatro.oa.util.doman.login.LoginComModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.dialog.ChooseRemindDialog;
import com.eltatro.oa.util.ui.listview.PullToRefreshListView;

import java.util.HashMap;

public class SetActivity extends BaseActivity implements OnClickListener  {

	private ImageView set_main_img_head;
	private ImageView set_upd_remind_icon;
	private TextView set_main_tv_name;
	private TextView set_main_tv_entname;
	private TextView set_main_tv_pcuse;
	private TextView set_main_tv_hotline;
	private TextView set_main_tv_website;
	private LinearLayout linear_set_main_about;
	private LinearLayout linear_set_main_version;
	private PullToRefreshListView set_list_view;
	private Button set_main_btn_exit;
	private LoginComModel model;
	private View setChildView;
	private AutoUpdate autoUpdate;
	private LinearLayout linear_set_main_my;
	private ImageLoader imageLoader = SysApp.getApp().getImageLoader();
	private LinearLayout linear_set_main_hotline;
	private LinearLayout linear_set_main_website;
	private LinearLayout linear_myinfo_main_feeremark;
	private LinearLayout linear_myinfo_main_pcuse;
	private HttpHandler httpHandler;
	private TextView tv_web_site;
	private TextView tv_phone_number;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApp.getApp().addActivity(this);
		setContentView(R.layout.oa_main_view_set);
		// getMoreInfo, called inside findViewById, sends through httpHandler, so the handler must
		// exist first.
		initHttpHandler();
		findViewById();
		setListener();
		// findViewById has already called init once, and init only redraws from model, so this
		// second pass gives the same views.
		init();
	}
	@Override
	protected void findViewById() {
		autoUpdate = new AutoUpdate(this);
		set_list_view = (PullToRefreshListView) findViewById(R.id.set_list_view);
		// The header is inflated with no parent, so its rows are looked up through setChildView
		// rather than the activity.
		setChildView = getLayoutInflater().inflate(
				R.layout.oa_main_view_set_child, null);
		title_name = (TextView) findViewById(R.id.title_name);
		btn_back = (ImageView) findViewById(R.id.btn_back);
		
		linear_set_main_my = (LinearLayout) setChildView
				.findViewById(R.id.linear_myinfo_main_my);
		linear_set_main_hotline = (LinearLayout) setChildView
				.findViewById(R.id.linear_myinfo_main_hotline);
		linear_set_main_website = (LinearLayout) setChildView
				.findViewById(R.id.linear_myinfo_main_website);
		linear_myinfo_main_feeremark = (LinearLayout) setChildView
				.findViewById(R.id.linear_myinfo_main_feeremark);
		linear_myinfo_main_pcuse = (LinearLayout) setChildView
				.findViewById(R.id.linear_myinfo_main_pcuse);
		
		set_main_img_head = (ImageView) setChildView
				.findViewById(R.id.set_main_img_head);
		set_main_tv_name = (TextView) setChildView
				.findViewById(R.id.set_main_tv_name);
		set_main_tv_entname = (TextView) setChildView
				.findViewById(R.id.set_main_tv_entname);
		set_main_tv_pcuse = (TextView) setChildView.findViewById(R.id.set_main_tv_pcuse);
		set_main_tv_hotline=(TextView)setChildView.findViewById(R.id.set_main_tv_hotline);
		set_main_tv_website=(TextView)setChildView.findViewById(R.id.set_main_tv_website);
		set_upd_remind_icon = (ImageView) setChildView
				.findViewById(R.id.set_upd_remind_icon);
		set_main_btn_exit = (Button) setChildView
				.findViewById(R.id.set_main_btn_exit);
		linear_set_main_version = (LinearLayout) setChildView
				.findViewById(R.id.linear_myinfo_main_version);
		linear_set_main_about = (LinearLayout) setChildView
				.findViewById(R.id.linear_myinfo_main_about);
		
		tv_web_site=(TextView)setChildView.findViewById(R.id.tv_web_site);
		tv_phone_number=(TextView)setChildView.findViewById(R.id.tv_phone_number);
		
		// With a null adapter the list holds only this header and serves as the pull-to-refresh
		// container.
		set_list_view.addHeaderView(setChildView);
		set_list_view.setAdapter(null);
		title_name.setText("设置");
		// model must be set before the init call below reads it; the network refresh started next
		// replaces it later.
		model = getUserModel();          //获取上次保存的用户对象
		getMoreInfo();                   //获取新的个人信息
		init();                          //初始化用户的个人信息
		initViewGone();                  //初始化具体某一个界面的显示与隐藏
	}

	private void initViewGone() {
		// A member type of 4 hides the website, hotline, fee, PC-use and about rows; any other
		// value shows all five.
		if (entCustomInfo.getMemberType() == 4) {
			
			linear_set_main_website.setVisibility(View.GONE);
			linear_set_main_hotline.setVisibility(View.GONE);
			linear_myinfo_main_feeremark.setVisibility(View.GONE);
			linear_myinfo_main_pcuse.setVisibility(View.GONE);
			linear_set_main_about.setVisibility(View.GONE);
			return;
		}
			linear_set_main_website.setVisibility(View.VISIBLE);
			linear_set_main_hotline.setVisibility(View.VISIBLE);
			linear_myinfo_main_feeremark.setVisibility(View.VISIBLE);
			linear_myinfo_main_pcuse.setVisibility(View.VISIBLE);
			linear_set_main_about.setVisibility(View.VISIBLE);
	}

	@Override
	protected void setListener() {
		set_main_btn_exit.setOnClickListener(this);
		linear_set_main_version.setOnClickListener(this);
		linear_set_main_about.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		linear_set_main_my.setOnClickListener(this);
		linear_myinfo_main_feeremark.setOnClickListener(this);
		linear_myinfo_main_pcuse.setOnClickListener(this);
		linear_set_main_website.setOnClickListener(this);
		linear_set_main_hotline.setOnClickListener(this);
		set_list_view
				.setOnRefreshListener(new PullToRefreshListView.OnUpRefreshListener() {
					@Override
					public void onRefresh() {
						getMoreInfo();

					}
				});
	}

	@Override
	protected void onResume() {
		// The cached user is reloaded on every resume, so the avatar reflects changes saved on
		// screens such as MyInfoActivity. Only the image is refreshed here; the names come from
		// model in init.
		userModel = getUserModel();
		imageLoader.displayImage(userModel.getUserImg(), set_main_img_head,
				OptionsUtil.TaskRound());		
		super.onResume();
	}
	
	@Override
	protected void init() {
		set_main_tv_name.setText(model.getUserName());
		set_main_tv_entname.setText(model.getEntName());
		 // A null website is shown as an empty string; the hotline is passed on as it is.
		 tv_web_site.setText(model.getWebSite() == null ? "" : model.getWebSite());
		 tv_phone_number.setText(model.getHotLine());
		//需要更新时显示更新提示图标
		if (UpdateUtil.CheckShouldUpdApp(this)) {
			set_upd_remind_icon.setVisibility(View.VISIBLE);
		} else {
			set_upd_remind_icon.setVisibility(View.GONE);
		}
		// A new AutoUpdate is created on every redraw, and the version row uses the latest one.
		autoUpdate = new AutoUpdate(this);
	}
	/**
	 * 获取更多信息
	 */
	public void getMoreInfo() {
		// The pull indicator is closed as soon as the request is sent, and the handler closes it
		// again on the reply. The request carries an empty map, and code 125 identifies it in the
		// handler.
		set_list_view.onRefreshComplete();
		params = new HashMap<String, String>();
		AsyncHttpTask.execute(httpHandler, params,125);
	}
	
	protected void initHttpHandler() {
		httpHandler = new HttpHandler(this) {

			@Override
			public void handleMessage(Message msg) {
				String result = getResult(msg);
				String error = getError(msg);
				// Only code 125 is handled; other codes with a good reply do nothing. A failed
				// reply only stops the refresh indicator.
				if ("".equals(error) && result!=null) {
					switch (msg.arg1) {
					case 125:
						set_list_view.onRefreshComplete();
						com.google.gson.Gson gson = new Gson();
						LoginComModel model = gson.fromJson(result,
								LoginComModel.class);
						// A reply that parses to null keeps the current model, cache and views.
						if (model != null) {
							// The local variable shadows the field, so the field is assigned
							// through SetActivity.this.
							SetActivity.this.model = model;
							//更新本地保存的用户信息
							saveUserModel(model);
							init();
						}
						break;
					}
				} else {
					set_list_view.onRefreshComplete();
				}
			}
		};
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear_myinfo_main_about:
			Intent aboutIntent = new Intent();
			aboutIntent.setClass(getApplicationContext(),
					AboutOurActivity.class);
			startActivity(aboutIntent);
			break;
		case R.id.linear_myinfo_main_version:
			autoUpdate.checkVersionToUpdate();
			break;
		case R.id.set_main_btn_exit:
			Intent exitIntent = new Intent();
			exitIntent.setClass(getApplicationContext(),
					ExitFromSettings.class);
			startActivity(exitIntent);
			break;
		case R.id.btn_back:
			finish();
			// The transition animation is applied after finish so that it plays as this screen
			// closes.
			AnimationUtil.LeftIn(this);// 动画效果
			break;

		case R.id.linear_myinfo_main_my:
			Intent myInfo = new Intent();
			myInfo.setClass(this, MyInfoActivity.class);
			// Request code 0 makes onActivityResult fetch the profile again when the info screen
			// returns.
			startActivityForResult(myInfo, 0);
			break;
		case R.id.linear_myinfo_main_website:
			Intent intent=new Intent();
			intent.putExtra("title", "官方网站");
			intent.putExtra("url", model.getOfficalSite());
			intent.setClass(this, WebViewActivity.class);
			startActivity(intent);
			break;
		case R.id.linear_myinfo_main_feeremark:
			Intent feeIntent=new Intent();
			feeIntent.putExtra("title", " 资费说明");
			// The fee page URL is the official site with the fee path appended.
			feeIntent.putExtra("url", model.getOfficalSite()+model.getFeeSite());
			feeIntent.setClass(this, WebViewActivity.class);
			startActivity(feeIntent);
			break;
		case R.id.linear_myinfo_main_hotline:
			callPhone(model.getHotLine());
			break;
		default:
			break;
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result code is ignored, so the profile is re-fetched whether or not anything was
		// saved.
		if (requestCode == 0) {
			getMoreInfo();
		}
	}
	/**
	 * Asks for confirmation before dialing. ACTION_CALL dials directly and needs the call
	 * permission and a phone app; without either a message is shown instead.
	 */
	public void callPhone(String mobilePh) {
		try {
			ChooseRemindDialog dlg = new ChooseRemindDialog(this,
					R.style.MyDialogStyleTop, "", "确定要拨打热线" + mobilePh + "么？",
					"确认", "取消") {
				@Override
				public void doBtn1Click() {
					dismiss();
					// The number is placed unchanged into a tel: URI.
					Intent intent = new Intent(Intent.ACTION_CALL, Uri
							.parse("tel:" + mobilePh));
					try {
						startActivity(intent);
					} catch (Exception e) {
						T.show(SetActivity.this, "您的设备无法使用通话功能", 0);
					}
				}

				@Override
				public void doBtn2Click() {
					dismiss();
				}
			};
			dlg.show();
		} catch (Exception e) {
			T.show(this, "您的设备无法使用通话功能", 0);
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes the entry that addActivity made in onCreate, matched by class name.
		SysApp.getApp().closeActivity(getClass().getName());
	}
}
