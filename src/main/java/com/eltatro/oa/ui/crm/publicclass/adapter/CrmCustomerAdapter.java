/*
 * A single-choice list of CRM clients, shown by short name with a checkbox on each row.
 * onReference installs a new list, sets every position's entry in isCheckMap to false, and then
 * checks each row whose short name equals tagName. Tapping either the row or its checkbox makes
 * that position the only checked one, redraws the list, and passes the row's model to
 * clickLayoutBack on the listener set through setBack. getCheckMap hands out the live map, keyed
 * by position.
 */
package com.eltatro.oa.ui.crm.publicclass.adapter;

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
import com.eltatro.oa.util.doman.crm.CrmClientForListModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CrmCustomerAdapter extends BaseAdapter {
	private List<CrmClientForListModel> list = new ArrayList<CrmClientForListModel>();
	private Context context;
	private int index = -1;
	private String tagName;// 选中的标签名称
	private Map<Integer, Boolean> isCheckMap = new HashMap<Integer, Boolean>();

	public CrmCustomerAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Matching is by exact short name. With [A,B,A] and tagName "A", positions 0 and 2 both start
	 * checked. A null or empty tagName leaves every row unchecked.
	 */
	public void onReference(List<CrmClientForListModel> list, String tagName) {
		this.list = list;
		this.tagName = tagName;
		// Writes false only for positions 0 to size-1 of the new list. Keys left over from an
		// earlier, longer list keep their old values.
		configCheckMap(false);
		// 单选
		if (!TextUtils.isEmpty(tagName)) {
			for (i = 0; i < list.size(); i++) {
				if (tagName.equals(list.get(i).getShortName())) {
					isCheckMap.put(i, true);
				}
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * 配置选择器
	 * 
	 * @param flag
	 */
	public void configCheckMap(boolean flag) {
		for (int i = 0; i < list.size(); i++) {
			isCheckMap.put(i, flag);
		}
	}

	/**
	 * 配置选择器
	 * 
	 * @param position
	 */
	public void configCheckPosition1(int position) {
		// Exactly one entry is true when position is within the list. A position outside the list
		// sets every entry to false.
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
		// Every row reports id 0.
		return 0;
	}

	int i;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.listitem_crm_contact,
					parent, false);
			viewHolder.setting_workday_1 = (RelativeLayout) convertView
					.findViewById(R.id.setting_workday_1);
			viewHolder.setting_workday_text = (TextView) convertView
					.findViewById(R.id.setting_workday_text);
			viewHolder.setting_workday_checkbox = (CheckBox) convertView
					.findViewById(R.id.setting_workday_checkbox);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.setting_workday_text.setText(list.get(position)
				.getShortName());

		// The row and its checkbox get the same handling: select only this position, redraw so the
		// other rows uncheck, then report the model.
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

		viewHolder.setting_workday_checkbox
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						configCheckPosition1(position);
						notifyDataSetChanged();
						if (back != null) {
							back.clickLayoutBack(list.get(position));
						}

					}
				});

		// The checked state is drawn from the map, so a recycled view shows the right state. The
		// Boolean is unboxed, so each shown position needs an entry, which onReference provides.
		viewHolder.setting_workday_checkbox.setChecked(isCheckMap.get(position));

		return convertView;
	}

	/**
	 * Returns the adapter's own map, so the caller sees later selection changes and writes made
	 * through it affect what is drawn.
	 */
	public Map<Integer, Boolean> getCheckMap() {
		return isCheckMap;
	}

	public final class ViewHolder {
		private RelativeLayout setting_workday_1;
		private TextView setting_workday_text;
		private CheckBox setting_workday_checkbox;
	}

	CrmSaleListBack back;

	public void setBack(CrmSaleListBack back) {
		this.back = back;
	}

	public interface CrmSaleListBack {
		void clickLayoutBack(CrmClientForListModel crmTagValueModel);

		void clickCheckBack(CrmClientForListModel crmTagValueModel);
	}

}
