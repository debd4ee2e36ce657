/*
 * Lists the Wi-Fi access points from the device's latest scan and returns the one the user taps to
 * the calling screen. onCreate runs findViewById, setListener and init in that order, and init
 * fills the shared list that both the adapter and the click listener read, so a row's position
 * indexes straight into it. The picked network's SSID and BSSID go back under "wifiName" and
 * "wifiMac" with RESULT_OK, while the back button closes without a result.
 */
package com.eltatro.oa.ui.kaoqin;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.kaoqin.adapter.CheckInWifiAdapter;

import java.util.List;

/**
 * 设置 打开 选择 签到 wifi界面
 */
public class KaoqinSetWifiActivity extends BaseKaoqinInActivity implements
		View.OnClickListener {

	private ListView checkin_wifi_list;
	private CheckInWifiAdapter cInWifiAdapter;
	/**
	 * Filled once in init and never refreshed; the adapter and the item click listener both index
	 * into it by row position.
	 */
	private List<ScanResult> list;
	private WifiManager wifiManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kaoqin_setting_checkin_wifi);
		findViewById();
		setListener();
		init();
	}

	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("选择无线网络");
		checkin_wifi_list = (ListView) findViewById(R.id.checkin_wifi_list);
		// A null divider removes the separator lines between rows.
		checkin_wifi_list.setDivider(null);
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
	}

	@Override
	protected void init() {
		wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		// Reads the results already held by the system; no new scan is started here.
		list = wifiManager.getScanResults();
		// On null the list gets no adapter and no click listener, so the screen stays empty apart
		// from the toast.
		if (list == null) {
			Toast.makeText(this, "wifi未打开！", Toast.LENGTH_LONG).show();
		} else {
			cInWifiAdapter = new CheckInWifiAdapter(this, list);
			checkin_wifi_list.setAdapter(cInWifiAdapter);
			checkin_wifi_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putSerializable("wifiName", list.get(position).SSID);
					bundle.putSerializable("wifiMac", list.get(position).BSSID);
					intent.putExtras(bundle);
					// The result must be set before finish() so the caller receives the extras.
					setResult(RESULT_OK, intent);
					finish();
				}
			});
		}
	}

	@Override
	protected void clickBar(View v) {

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

}
