/*
 * Backs a multi-choice list of reasons for checking in outside the allowed range. chooseList holds
 * the chosen reason models; each row's checkbox shows whether its model is in that list, and
 * tapping a row adds or removes it and redraws. Reasons with check type 2 are shown grey and
 * ignore taps. Callers can seed or read the choice through setChooseList and getChooseList.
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
import com.eltatro.oa.util.doman.attendance.UtdOutRangeReasonModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 签到 区间外 签到原因选择列表 适配器
 * 
 */
public class AttendanceChooseCheckAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<UtdOutRangeReasonModel> list;
	/**
	 * Membership is tested with List.contains and remove, so it depends on the model's equals.
	 */
	private List<UtdOutRangeReasonModel> chooseList = new ArrayList<UtdOutRangeReasonModel>();
	private PublicClickByTypeListener publicClickByTypeListener;

	public AttendanceChooseCheckAdapter(Context context,
			List<UtdOutRangeReasonModel> list) {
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
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.kaoqin_check_in_with_photo_newchoose_listitem,
					null);
			holder.layout_item = convertView.findViewById(R.id.layout_item);
			holder.checkBox_choose_state = (CheckBox) convertView
					.findViewById(R.id.checkBox_choose_state);
			holder.tv_content = (TextView) convertView
					.findViewById(R.id.tv_content);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final UtdOutRangeReasonModel model = list.get(position);
		holder.tv_content.setText(model.getName());
		// Check type 2 gets the grey c_999999 and every other type the dark c_333333.
		holder.tv_content.setTextColor(context.getResources().
				getColor(model.getCheckType()==2?R.color.c_999999
						:R.color.c_333333));
		// Set on every bind because a recycled row keeps its previous checked state.
		holder.checkBox_choose_state.setChecked(chooseList.contains(model));
		holder.layout_item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A type 2 row can't be toggled, so if setChooseList already put it in the list it
				// stays checked.
				if(model.getCheckType()!=2){
					// 关闭的签到原因 不可选择
					if (chooseList.contains(model)) {
						// With a model argument this is remove(Object), which drops the first
						// equal element.
						chooseList.remove(model);
					} else {
						chooseList.add(model);
					}
					notifyDataSetChanged();
				}
			}
		});
		return convertView;
	}

	/** 按特定event 编码 回调 通知Activity */
	public void setPublicClickByTypeListener(
			PublicClickByTypeListener publicClickByTypeListener) {
		this.publicClickByTypeListener = publicClickByTypeListener;
	}

	/**
	 * Replaces the list reference, so later taps change the list the caller passed in.
	 */
	public void setChooseList(List<UtdOutRangeReasonModel> chooseList) {
		this.chooseList = chooseList;
	}
	
	/**
	 * Returns the list itself rather than a copy, so later taps keep changing what the caller
	 * holds.
	 */
	public List<UtdOutRangeReasonModel> getChooseList() {
		return chooseList;
	}

	private class ViewHolder {
		View layout_item;
		CheckBox checkBox_choose_state;
		TextView tv_content;
	}
	
	
}
