/*
 * Shows a list of contacts, each with a checkbox, for picking several at once. Tick state lives in
 * isCheckMap, keyed by row position. The data methods rebuild that map from a selection list, and
 * the row and checkbox listeners update it. getCheckMap hands the live map to callers so they can
 * read the result. Because the keys are positions, the map is rebuilt whenever rows are replaced
 * or appended.
 */
package com.eltatro.oa.ui.crm.contact.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltatro.oa.R;
import com.eltatro.oa.util.doman.crm.CrmContactForListModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CrmGuanlianrenAdapter extends BaseAdapter { 
	
	private List<CrmContactForListModel> list = new ArrayList<CrmContactForListModel>();
	private Context context;
	private int index = -1; 	
	private Map<Integer,Boolean>isCheckMap =new HashMap<Integer, Boolean>();//CheckBox选中集合
	
	public CrmGuanlianrenAdapter(Context context) {
		this.context = context;
	}
	/**
	 * Sets every current position to the same value; keys at or beyond the list size are left as
	 * they were.
	 */
	public void configCheckMap(boolean bool){
		for (int i = 0; i < list.size(); i++) {
			isCheckMap.put(i, bool);
		}
	}
	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		
		return list.get(position);
	}

	public long getItemId(int position) {
		
		return 0;
	}
	
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		if (convertView == null) {
			viewHolder = new ViewHolder();  
			convertView = layoutInflater.inflate(  
					R.layout.listitem_crm_guanlianren, parent, false);  
			viewHolder.setting_workday_1=(RelativeLayout) convertView.findViewById(R.id.setting_workday_1);
			viewHolder.setting_workday_text=(TextView) convertView.findViewById(R.id.setting_workday_text);
			viewHolder.setting_workday_checkbox=(CheckBox) convertView.findViewById(R.id.setting_workday_checkbox);
			viewHolder.contact_item_line = convertView.findViewById(R.id.contact_item_line);
			convertView.setTag(viewHolder);
		} else { 
			viewHolder = (ViewHolder) convertView.getTag();  
		}
		// Hides the divider under the last row only; a recycled view needs it shown again for the
		// other rows.
		if (position == list.size() - 1) {
			viewHolder.contact_item_line.setVisibility(View.GONE);
		}else {
			viewHolder.contact_item_line.setVisibility(View.VISIBLE);
		}
		viewHolder.setting_workday_text.setText(list.get(position).getName());
		// Tapping the row flips this position's tick and redraws, which pushes the new value into
		// the checkbox.
		viewHolder.setting_workday_1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				index = position;
				if (isCheckMap.get(position)) {
					isCheckMap.put(index,false);  
				}else {
					isCheckMap.put(index,true); 
				}
				notifyDataSetChanged();
			}
		});

		// The listener is replaced before setChecked below. That way the programmatic change
		// writes its value back under the current position, not under the position the recycled
		// view last showed.
		viewHolder.setting_workday_checkbox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				
				isCheckMap.put(position,isChecked);  
			}
		});
		
		viewHolder.setting_workday_checkbox.setChecked(isCheckMap.get(position));
		return convertView;
	}
	
	public final class ViewHolder {
		private RelativeLayout setting_workday_1;
		private TextView setting_workday_text;
		private CheckBox setting_workday_checkbox;
		private View contact_item_line;
	}

	public Map<Integer, Boolean> getCheckMap() {
		return isCheckMap;
	}

	/**
	 * Replaces the rows and clears all ticks, then ticks each row whose contact id equals the id
	 * of any entry in selectList. With contacts x, y, z and selectList holding y, only position 1
	 * is ticked. Null data leaves everything as it was.
	 */
	public void notifyDataSetChanged(List<CrmContactForListModel> data,List<CrmContactForListModel> selectList) {
		if (data != null) {
			list.clear();
			list.addAll(data);
			configCheckMap(false);
			if (selectList != null && !selectList.isEmpty()) {
				for (int i = 0; i < list.size(); i++) {
					for (int j = 0; j < selectList.size(); j++) {
						if (selectList.get(j).getContactID().getId().equals(list.get(i).getContactID().getId())) {
							isCheckMap.put(i, true);
						}
					}
				}
			}
			notifyDataSetChanged();
		}
	}
	/**
	 * Appends rows and then re-derives every tick from selectList alone, so ticks made earlier by
	 * tapping are reset unless those contacts are in selectList.
	 */
	public void notifyDataSetChangedAppend(List<CrmContactForListModel> data,List<CrmContactForListModel> selectList) {
		if (data != null) {
			list.addAll(data);
			configCheckMap(false);
			if (selectList != null && !selectList.isEmpty()) {
				for (int i = 0; i < list.size(); i++) {
					for (int j = 0; j < selectList.size(); j++) {
						if (selectList.get(j).getContactID().getId().equals(list.get(i).getContactID().getId())) {
							isCheckMap.put(i, true);
						}
					}
				}
			}
			notifyDataSetChanged();
		}
	}
}
