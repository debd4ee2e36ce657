/*
 * Backs a single-choice list of strings. onReference swaps in the data, clears every check and
 * pre-checks entries equal to the given tag. getView draws each row from the list and the
 * position-to-checked map. Tapping a row or its checkbox makes that position the only checked one,
 * redraws the list and passes the row's text to the registered callback.
 */
package com.eltatro.oa.ui.zixingli.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltatro.oa.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZXLShowAdapter extends BaseAdapter {
	private List<String> list = new ArrayList<String>();
	private int index = -1;
	private Context context;
	/**
	 * Keyed by list position. getView unboxes the value, so each shown position needs an entry,
	 * which configCheckMap supplies for the current list.
	 */
	private Map<Integer, Boolean> isCheckMap = new HashMap<Integer, Boolean>();
	private String tagName;

	public ZXLShowAdapter(Context context) {
		this.context = context;
	}

	public void onReference(List<String> list, String tagName) {
		this.list = list;
		this.tagName = tagName;
		// Runs after the list is replaced, so an entry set to false exists for every new position.
		configCheckMap(false);

		if (!TextUtils.isEmpty(tagName)) {
            // Every position whose text equals tagName is checked, so duplicate strings leave
            // several checked; an empty or null tag leaves all unchecked.
            for (i = 0; i < list.size(); i++) {
                if (tagName.equals(list.get(i))) {
                    isCheckMap.put(i, true);
                }
            }
		}
		notifyDataSetChanged();

	}

	/**
	 * 初始化isCheckMap
	 *
	 * @param bool
	 */
	public void configCheckMap(boolean bool) {
		for (int i = 0; i < list.size(); i++) {
			isCheckMap.put(i, bool);
		}
	}

	/**
	 * 将点击的position的数据变成true
	 *
	 * @param position
	 */
	public void configCheckPosition1(int position) {
		// Rewrites every position: position 2 in a 4-item list gives {0:false, 1:false, 2:true,
		// 3:false}, and a position outside the range leaves all false.
		for (int i = 0; i < list.size(); i++) {
		    if (position == i) {
		        isCheckMap.put(i, true);
		    } else {
		        isCheckMap.put(i, false);
		    }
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
		ViewHolder viewHolder = null;
		LayoutInflater inflater = LayoutInflater.from(context);
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.listitem_crm_contact, parent, false);
			viewHolder.setting_workday_1 = (RelativeLayout) convertView.findViewById(R.id.setting_workday_1);
	        viewHolder.setting_workday_text = (TextView) convertView.findViewById(R.id.setting_workday_text);
	        viewHolder.setting_workday_checkbox = (CheckBox) convertView.findViewById(R.id.setting_workday_checkbox);
	        convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.setting_workday_text.setText(list.get(position));
		// Listeners are set on each call, not only on inflation, because a recycled row may now
		// show a different position.
		viewHolder.setting_workday_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				configCheckPosition1(position);
				notifyDataSetChanged();
				if (back != null) {
					back.clickLayoutBack(list.get(position));
				}
			}
		});
		viewHolder.setting_workday_checkbox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				configCheckPosition1(position);
				// Redrawing resets each checkbox from the map, so a tap on an already checked box
				// leaves it checked.
				notifyDataSetChanged();
				if (back != null) {
					back.clickLayoutBack(list.get(position));
				}
			}
		});
		viewHolder.setting_workday_checkbox.setChecked(isCheckMap.get(position));
		return convertView;
	}

	public final class ViewHolder {
		private RelativeLayout setting_workday_1;
		private TextView setting_workday_text;
		private CheckBox setting_workday_checkbox;
	}

	public interface ZXLSaleListBack {
		void clickLayoutBack(String groupByJob);

		void clickCheckBack(String groupByJob);
	}

	ZXLSaleListBack back;
	int i;

	/**
	 * Returns the adapter's own map, so changes made through it show on the next redraw.
	 */
	public Map<Integer, Boolean> getCheckMap() {
		return isCheckMap;
	}

	public void setBack(ZXLSaleListBack back) {
		this.back = back;
	}

}
