/*
 * Backs a single-choice list of shifts for punching or calibration. choosePosition holds the
 * chosen shift's ID string, and a row's checkbox is checked when its shift ID equals it. Tapping a
 * row makes that shift the choice, redraws the list so only that row stays checked, and reports
 * the model to the listener with TYPE_CLICK.
 */
package com.eltatro.oa.ui.dbattendance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.eltatro.oa.R;
import com.eltatro.oa.util.app.PublicClickByTypeListener;
import com.eltatro.oa.util.doman.dbattendance.MAttendanceShiftModel;

import java.util.List;

/**
 * 多班考勤 打卡 校准 下拉列表 选择班次 适配器
 * 
 */
public class AttendanceChooseBCAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<MAttendanceShiftModel> list;
	PublicClickByTypeListener publicClickByTypeListener;
	/**
	 * Holds a shift ID, compared with equals against each row's getShiftID().getId().
	 */
	private String choosePosition="";

	public AttendanceChooseBCAdapter(Context context,
			List<MAttendanceShiftModel> list,String choosePosition) {
		this.context = context;
		this.choosePosition=choosePosition;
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
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Recycled rows reuse the holder stored in the tag, so every widget below is set again on
		// each bind.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.dbattendance_layout_choose_bc_listitem, null);
			holder.layout_item = convertView.findViewById(R.id.layout_item);
			holder.tv_name=(TextView) convertView.findViewById(R.id.tv_name);
			holder.checkBox_state = (CheckBox) convertView
					.findViewById(R.id.checkBox_state);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final MAttendanceShiftModel model = list.get(position);
		// The checkbox is set both ways because a recycled row keeps its previous checked state.
		if(choosePosition.equals(model.getShiftID().getId())){
			holder.checkBox_state.setChecked(true);
		}else{
			holder.checkBox_state.setChecked(false);
		}
		holder.tv_name.setText(model.getShiftName());
		holder.layout_item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The choice is updated and the list redrawn before the callback, so the listener
				// sees the new choice already shown.
				choosePosition=model.getShiftID().getId();
				notifyDataSetChanged();
				// The listener is optional; without one the tap only changes the choice.
				if(publicClickByTypeListener != null){
					publicClickByTypeListener.onClick(PublicClickByTypeListener.TYPE_CLICK, model, v);
				}
			}
		});

		return convertView;
	}
	
	private class ViewHolder{
		View layout_item;
		TextView tv_name;
		CheckBox checkBox_state;
	}
	
	/** 按特定event 编码 回调 通知Activity */
	public void setPublicClickByTypeListener(
			PublicClickByTypeListener publicClickByTypeListener) {
		this.publicClickByTypeListener = publicClickByTypeListener;
	}
}
