/*
 * Settings page with two rows that open WebViewActivity, one for the official site and one for the
 * fee description. btn_back, title_name, userModel and entCustomInfo are inherited from
 * BaseActivity. onCreate binds the views, then the listeners, then runs init, which reads the user
 * model that onClick later uses to build the URLs. For member type 4 both rows are hidden, leaving
 * only the back button.
 */
package com.eltatro.oa.ui.setinfo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.BaseActivity;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.webview.WebViewActivity;

/**
 * 使用设置：官方网站、资费说明（会员类型4不显示，与旧设置页相同）
 */
public class SetUseSetActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout set_layout_useset_website;
	private LinearLayout set_layout_useset_feeremark;
	private TextView set_tv_useset_website;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_activity_useset);
		findViewById();
		setListener();
		init();
	}

	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("使用设置");
		set_layout_useset_website = (LinearLayout) findViewById(R.id.set_layout_useset_website);
		set_layout_useset_feeremark = (LinearLayout) findViewById(R.id.set_layout_useset_feeremark);
		set_tv_useset_website = (TextView) findViewById(R.id.set_tv_useset_website);
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
		set_layout_useset_website.setOnClickListener(this);
		set_layout_useset_feeremark.setOnClickListener(this);
	}

	@Override
	protected void init() {
		userModel = getUserModel();
		// Shows the user's website text, or blank when it is null or empty. The row click opens
		// getOfficalSite, not this value.
		set_tv_useset_website.setText(TextUtils.isEmpty(userModel.getWebSite()) ? "" : userModel.getWebSite());
		// When entCustomInfo is null, both rows stay visible.
		if (entCustomInfo != null && entCustomInfo.getMemberType() == 4) {
			set_layout_useset_website.setVisibility(View.GONE);
			set_layout_useset_feeremark.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			AnimationUtil.LeftIn(this);
			break;
		case R.id.set_layout_useset_website:
			intent = new Intent(this, WebViewActivity.class);
			intent.putExtra("title", "官方网站");
			intent.putExtra("url", userModel.getOfficalSite());
			startActivity(intent);
			AnimationUtil.rightIn(this);
			break;
		case R.id.set_layout_useset_feeremark:
			intent = new Intent(this, WebViewActivity.class);
			intent.putExtra("title", "资费说明");
			// The fee URL is the official site with the fee path appended directly, so the two
			// parts must already carry any separating slash between them.
			intent.putExtra("url", userModel.getOfficalSite() + userModel.getFeeSite());
			startActivity(intent);
			AnimationUtil.rightIn(this);
			break;
		default:
			break;
		}
	}
}
