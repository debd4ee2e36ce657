/*
 * Lists one row per user with avatar and name, plus an on-work and an off-work section. Each
 * section shows a labelled check time and the name from the model's device-user getter, and is
 * hidden when that check record is null. Tapping a row passes its model to the listener given
 * through setPublicClickByTypeListener.
 */
package com.eltatro.oa.ui.dbattendance.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.util.app.OptionsUtil;
import com.eltatro.oa.util.app.PublicClickByTypeListener;
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.doman.attendance.UtdCheckDataModel;
import com.eltatro.oa.util.doman.attendance.UtdUserDailyInvalidDeviceModel;

import java.util.List;

public class AttendanceDeptShowDataDeviceAdapter extends BaseAdapter {

	private Context context;
	private List<UtdUserDailyInvalidDeviceModel> list;
	private LayoutInflater inflater;
	/**
	 * Taken once from the application object when the adapter is built and shared by every row.
	 */
	private ImageLoader imageLoader = SysApp.getApp().getImageLoader();
	/**
	 * Stays null until set; taps are ignored while it is null.
	 */
	PublicClickByTypeListener publicClickByTypeListener;

	public AttendanceDeptShowDataDeviceAdapter(Context context, List<UtdUserDailyInvalidDeviceModel> list) {
		this.context = context;
		this.list = list;

		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			// The holder caches the views once per inflated row so recycled rows skip the lookups.
			convertView = inflater.inflate(R.layout.dbattendance_layout_dept_showdata_type_device, null);

			vh.layout_item = convertView.findViewById(R.id.layout_item);

			vh.layout_item_data = convertView.findViewById(R.id.layout_item_data);
			vh.img_usericon = (ImageView) convertView.findViewById(R.id.img_usericon);
			vh.tv_username = (TextView) convertView.findViewById(R.id.tv_username);
			vh.layout_data_sb = convertView.findViewById(R.id.layout_data_sb);
			vh.tv_sb_time = (TextView) convertView.findViewById(R.id.tv_sb_time);
			vh.tv_sb_username = (TextView) convertView.findViewById(R.id.tv_sb_username);
			vh.layout_data_xb = convertView.findViewById(R.id.layout_data_xb);
			vh.tv_xb_time = (TextView) convertView.findViewById(R.id.tv_xb_time);
			vh.tv_xb_username = (TextView) convertView.findViewById(R.id.tv_xb_username);

			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		final UtdUserDailyInvalidDeviceModel model = list.get(position);

		vh.tv_username.setText(model.getUser().getName());
		// The avatar loads through Universal Image Loader with rounded-corner options, so a
		// recycled row is given the current user's url on every bind.
		imageLoader.displayImage(model.getUser().getLogoUrl(), vh.img_usericon, OptionsUtil.TaskRound());

		UtdCheckDataModel checkDataModel_sb = model.getOnWorkCheckData();
		// Visibility is set in both branches because a recycled row may come from a user whose
		// on-work record had the other state. An empty name falls back to the label "未知".
		if(checkDataModel_sb != null){
			vh.tv_sb_time.setText("上班打卡" + TimeUtil.formatTime9(checkDataModel_sb.getCheckTime()));
					
			vh.layout_data_sb.setVisibility(View.VISIBLE);
			
			vh.tv_sb_username.setText(TextUtils.isEmpty(model.getOnWorkDeviceBelongUserName()) ? "未知" : model.getOnWorkDeviceBelongUserName());
		}else{
			vh.layout_data_sb.setVisibility(View.GONE);
		}
		
		UtdCheckDataModel checkDataModel_xb = model.getOffWorkCheckData();
		if(checkDataModel_xb != null){
			// Mirrors the on-work section for the off-work record, with the "下班打卡" label and the
			// same "未知" fallback.
			vh.tv_xb_time.setText("下班打卡" + TimeUtil.formatTime9(checkDataModel_xb.getCheckTime()));			
			vh.tv_xb_username.setText(TextUtils.isEmpty(model.getOffWorkDeviceBelongUserName()) ? "未知" : model.getOffWorkDeviceBelongUserName());
			vh.layout_data_xb.setVisibility(View.VISIBLE);
		}else{
			vh.layout_data_xb.setVisibility(View.GONE);
		}
		// Set again on every bind so a recycled row reports the model it now shows, not the one it
		// was created for.
		vh.layout_item.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (publicClickByTypeListener != null) {
					publicClickByTypeListener.onClick(PublicClickByTypeListener.TYPE_CLICK, model, v);
				}
			}
		});

		return convertView;
	}

	public void setPublicClickByTypeListener(PublicClickByTypeListener publicClickByTypeListener) {
		this.publicClickByTypeListener = publicClickByTypeListener;
	}

	private class ViewHolder {
		View layout_item;
		View layout_item_data;
		ImageView img_usericon;
		TextView tv_username;
		View layout_data_sb;
		TextView tv_sb_time;
		TextView tv_sb_username;
		View layout_data_xb;
		TextView tv_xb_time;
		TextView tv_xb_username;
	}
}
