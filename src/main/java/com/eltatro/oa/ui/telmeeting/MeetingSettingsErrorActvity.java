/*
 * Tells the user that saving the meeting settings failed. Back and the "关闭" button close the
 * screen, and the open button only shows a toast. Tapping the licence text opens the fee page in a
 * WebViewActivity, then closes this screen. The fee page URL is built from the login model that
 * init loads.
 */
package com.eltatro.oa.ui.telmeeting;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eltatro.oa.R;
import com.eltatro.oa.ui.webview.WebViewActivity;
import com.eltatro.oa.util.doman.login.LoginComModel;

/**
 * 电话会议-设置失败提示
 */
public class MeetingSettingsErrorActvity extends BaseMeetingActivity {

	private Button btnOpen;
	private TextView tvLicence;
	
	/**
	 * Filled by init from getUserModel and read only when the licence text is tapped.
	 */
	private LoginComModel model;

	@Override
	protected void setContentView() {
		setContentView(R.layout.oa_meeting_settings_error);
	}

	@Override
	protected void findViewById() {
		title_name = (TextView) this.findViewById(R.id.title_name);
		btn_back = (ImageView) this.findViewById(R.id.btn_back);
		btn_right = (Button) this.findViewById(R.id.btn_right);
		client_search_li_but = (LinearLayout) this
				.findViewById(R.id.client_search_li_but);
		client_search_li_but.setVisibility(View.VISIBLE);
		btn_right.setText("关闭");

		btnOpen = (Button) this.findViewById(R.id.btn_settings_open);
		tvLicence = (TextView) this.findViewById(R.id.tv_setting_licence);
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		btn_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		btnOpen.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Toast.makeText(mAppContext, "功能开发中，尽情期待", Toast.LENGTH_SHORT)
						.show();
			}
		});

		tvLicence.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent feeIntent = new Intent();
				feeIntent.putExtra("title", " 资费说明");
				// The URL is the official site and the fee path joined as plain strings, with no
				// separator added between them.
				feeIntent.putExtra("url", model.getOfficalSite()
						+ model.getFeeSite());
				feeIntent.setClass(MeetingSettingsErrorActvity.this,
						WebViewActivity.class);
				startActivity(feeIntent);
				// Closing after the web view starts means that going back from the fee page skips
				// this error screen.
				finish();
			}
		});
	}

	@Override
	protected void init() {
		model = getUserModel();
		
	}

}
