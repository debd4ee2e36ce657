/*
 * Shows a list of work days as rows with a checkbox and keeps each row's checked state by position
 * in isCheckMap. The constructor first sets every position to false. It then marks true each
 * position whose getWorkInt equals that of any entry in intentListWorkDays. getView draws from the
 * map, and both a row click and a checkbox change write back to it. getCheckMap hands callers the
 * live map so they can read the selection.
 */
package com.eltatro.oa.ui.kaoqin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltatro.oa.R;
import com.eltatro.oa.util.doman.checkin.CheckInWorkDayBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CheckinWorkdayAdapter extends BaseAdapter {
	
	private Context context;
	private List<CheckInWorkDayBean> list;
	private Boolean checkBool = false;
	private int index = -1;
	//用于记录每一项的选中状态
    private Map<Integer, Boolean> isCheckMap = new HashMap<Integer, Boolean>();
    
	private List<CheckInWorkDayBean> intentListWorkDays;
	int i;
	
	public CheckinWorkdayAdapter(Context context, List<CheckInWorkDayBean> list, List<CheckInWorkDayBean> intentListWorkDays){
		this.context = context;
		this.list = list;
		this.intentListWorkDays = intentListWorkDays;
		
		// Filling every position first lets getView always unbox isCheckMap.get(position); the
		// loop below only turns matching positions to true.
		configCheckMap(false);
		
		if(intentListWorkDays!=null && !intentListWorkDays.isEmpty()){
			for (i = 0; i < list.size();i++) {
				
            	for(int j = 0;j<intentListWorkDays.size();j++){
            		// Example: if list position 2 has the same getWorkInt as any preselected
            		// entry, isCheckMap gets 2 -> true; a repeated match just puts true again.
            		if(intentListWorkDays.get(j).getWorkInt()==list.get(i).getWorkInt()){
            			isCheckMap.put(i, true);
            		}
            	}
               
            }
		}
	}
	
	/**
	 * Sets every position from 0 to list.size()-1 to bln, so positions added to list later have no
	 * entry until this runs again.
	 */
	public void configCheckMap(boolean bln) {
		for (int i = 0; i < list.size();i++) {
            isCheckMap.put(i, bln);
        }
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		LayoutInflater inflater = LayoutInflater.from(context);
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.listitem_chckin_workday,parent, false);
			
			viewHolder.setting_workday_1 = (RelativeLayout)convertView.findViewById(R.id.setting_workday_1);
			viewHolder.setting_workday_text = (TextView)convertView.findViewById(R.id.setting_workday_text);
			viewHolder.setting_workday_checkbox = (CheckBox)convertView.findViewById(R.id.setting_workday_checkbox);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.setting_workday_text.setText(list.get(position).getWorkString());
		
		viewHolder.setting_workday_1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				index = position;
				
				// Tapping anywhere on the row flips the stored state, and notifyDataSetChanged
				// redraws the list so the checkbox shows the new value.
				if(isCheckMap.get(position)){
					isCheckMap.put(index, false);
				}else{
					isCheckMap.put(index, true);
				}
				notifyDataSetChanged();
			}
		});
		
		// The listener is replaced before the setChecked call below. When a recycled row is
		// rebound, the callback therefore writes to this row's position, not to the one the view
		// showed before.
		viewHolder.setting_workday_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				isCheckMap.put(position, isChecked);
			}
		});
		viewHolder.setting_workday_checkbox.setChecked(isCheckMap.get(position));
		return convertView;
	}
    
    
    
    public final class ViewHolder{
    	private RelativeLayout setting_workday_1;
		private TextView setting_workday_text;
		private CheckBox setting_workday_checkbox;
	}



	public Map<Integer, Boolean> getCheckMap() {
		return isCheckMap;
	}

	
}
