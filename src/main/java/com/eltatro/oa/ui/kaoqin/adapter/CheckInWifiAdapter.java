/*
 * List adapter for nearby Wi-Fi access points from a scan, showing each result's SSID as the name
 * and its BSSID as the MAC address, with a view holder so recycled rows skip view lookups.
 */
package com.eltatro.oa.ui.kaoqin.adapter;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eltatro.oa.R;

import java.util.List;

/**
 * 可选的无线网络列表：名称与MAC地址
 */
public class CheckInWifiAdapter extends BaseAdapter {
	private List<ScanResult> list;
	private LayoutInflater inflater;

	public CheckInWifiAdapter(Context context, List<ScanResult> list) {
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, but getItem is not guarded, so it is only called for
		// positions below the count.
		return list == null ? 0 : list.size();
	}

	@Override
	public ScanResult getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.kaoqin_setting_checkin_wifi_item, null);
			holder = new ViewHolder();
			holder.wifi_name = (TextView) convertView.findViewById(R.id.wifi_name);
			holder.wifi_mac = (TextView) convertView.findViewById(R.id.wifi_mac);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ScanResult item = getItem(position);
		holder.wifi_name.setText(item.SSID);
		holder.wifi_mac.setText(item.BSSID);
		return convertView;
	}

	class ViewHolder {
		TextView wifi_name;
		TextView wifi_mac;
	}
}
