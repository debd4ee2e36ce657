/*
 * Shows, read-only, the WiFi name used for a check-in, passed in the "kaoqin_wifi" extra; the back
 * button closes the screen.
 */
package com.eltatro.oa.ui.kaoqin;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;

public class KaoqinWithWifiActivity extends BaseKaoqinInActivity implements
		View.OnClickListener {
	private TextView wifi_name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kaoqin_activity_with_wifi);
		// onCreate calls only findViewById, which also attaches the back listener, so init and
		// setListener are not run here.
		findViewById();

	}

	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("考勤WIFI");
		wifi_name = (TextView) findViewById(R.id.wifi_name);
		String wifiName=getIntent().getStringExtra("kaoqin_wifi");
		// A missing extra gives null, which leaves the TextView empty.
		wifi_name.setText(wifiName);
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);

	}

	@Override
	protected void init() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			AnimationUtil.LeftIn(this);
			break;

		default:
			break;
		}
	}

	@Override
	protected void clickBar(View view) {
	}

}
