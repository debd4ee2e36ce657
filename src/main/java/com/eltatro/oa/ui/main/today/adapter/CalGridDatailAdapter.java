/*
 * Shows a single-choice list of key/value options, each row with a radio icon, and keeps the
 * selection in isCheckMap keyed by row position. The constructor and onReference check every row
 * whose key equals ApproveTypeBindId. A row click selects only that row and, depending on its
 * value, enables or blocks typing in the shared editText. Rows respond to clicks only when both
 * canAddOrEditEvent and canEditApprove are true.
 */
package com.eltatro.oa.ui.main.today.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltatro.oa.R;
import com.eltatro.oa.util.doman.today.StringStringPairModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CalGridDatailAdapter extends BaseAdapter {
	int i;
	public List<StringStringPairModel> ApproveTypeBindList;
	public String Type;
	public String ApproveTypeBindId;
	public Context context;
	/**
	 * Position of the last clicked row, or -1 until a row is clicked.
	 */
	public int index = -1;
	public EditText editText;
	public boolean canAddOrEditEvent,canEditApprove;

	/** 每一项的选中状态 */
	public Map<Integer, Boolean> isCheckMap = new HashMap<Integer, Boolean>();

	public CalGridDatailAdapter(Context context, List<StringStringPairModel> ApproveTypeBindList, String Type,
			String ApproveTypeBindId, EditText editText, boolean canAddOrEditEvent, boolean canEditApprove) {
		this.context = context;
		this.ApproveTypeBindList = ApproveTypeBindList;
		this.Type = Type;
		this.ApproveTypeBindId = ApproveTypeBindId;
		this.editText = editText;
		this.canAddOrEditEvent = canAddOrEditEvent;
		this.canEditApprove = canEditApprove;
		// Every row starts unchecked; if several rows share the matching key, all of them end up
		// checked.
		configCheckMap(false);
		for (int i = 0; i < ApproveTypeBindList.size(); i++) {
			if (ApproveTypeBindList.get(i).getKey().equals(ApproveTypeBindId)) {
				isCheckMap.put(i, true);
			}
		}
	}

	public void configCheckMap(boolean bool) {
		for (int i = 0; i < ApproveTypeBindList.size(); i++) {
			isCheckMap.put(i, bool);
		}
	}

	/**
	 * Flips the given row and clears the rest, so calling it on the row already checked leaves
	 * none checked; e.g. rows [false, true, false] with position 1 become all false.
	 */
	public void configCheckPosition(int position) {
		for (int i = 0; i < ApproveTypeBindList.size(); i++) {
			if (position == i) {
				if (isCheckMap.get(i)) {
					isCheckMap.put(i, false);
				} else {
					isCheckMap.put(i, true);
				}
			} else {
				isCheckMap.put(i, false);
			}
		}
	}

	/**
	 * Leaves exactly one row checked when position is in range, and none when it is not.
	 */
	public void configCheckPosition1(int position) {
		for (int i = 0; i < ApproveTypeBindList.size(); i++) {
			if (position == i) {
				isCheckMap.put(i, true);
			} else {
				isCheckMap.put(i, false);
			}
		}
	}

	/**
	 * Selection is rebuilt from ApproveTypeBindId, so a choice made by clicking is dropped; map
	 * entries past a shorter new list stay but are never read, since getCount bounds the
	 * positions.
	 */
	public void onReference(List<StringStringPairModel> ApproveTypeBindList) {
		this.ApproveTypeBindList = ApproveTypeBindList;
		configCheckMap(false);
		for (int i = 0; i < ApproveTypeBindList.size(); i++) {
			if (ApproveTypeBindList.get(i).getKey().equals(ApproveTypeBindId)) {
				isCheckMap.put(i, true);
			}
		}
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return ApproveTypeBindList.size();
	}

	@Override
	public Object getItem(int position) {
		return ApproveTypeBindList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		LayoutInflater inflater = LayoutInflater.from(context);
		// Recycled rows reuse the views held in their ViewHolder tag instead of looking them up
		// again.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.today_gridview_detail_item, parent, false);
			holder.calender_item_layout = (LinearLayout) convertView.findViewById(R.id.calender_item_layout);
			holder.calender_item_radio_bt = (ImageView) convertView.findViewById(R.id.calender_item_radio_bt);
			holder.calender_item_text = (TextView) convertView.findViewById(R.id.calender_item_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.calender_item_text.setText(ApproveTypeBindList.get(position).getValue());
		holder.calender_item_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				index = position;
				configCheckPosition1(position);
				// Choosing the value "在岗" clears the text field and blocks input with a lighter
				// hint color; any other value turns text input back on.
				if (ApproveTypeBindList.get(position).getValue().equals("在岗")) {
					editText.setText("");
					editText.setInputType(InputType.TYPE_NULL);
					editText.setHintTextColor(Color.parseColor("#cccccc"));
				} else {
					editText.setHintTextColor(Color.parseColor("#969797"));
					editText.setInputType(InputType.TYPE_CLASS_TEXT);
				}
				notifyDataSetChanged();
			}
		});
		// Clickability is set after setOnClickListener, which makes the view clickable, so this
		// later call is what actually disables the row.
		if (canAddOrEditEvent) {
			if (canEditApprove) {
				holder.calender_item_layout.setClickable(true);
			} else {
				holder.calender_item_layout.setClickable(false);
			}
		} else {
			holder.calender_item_layout.setClickable(false);
		}
		// Every position must have an entry in isCheckMap; a missing one would unbox null and
		// throw.
		if (isCheckMap.get(position)) {
			holder.calender_item_radio_bt.setImageResource(R.drawable.icon_danxuan_p);
		} else {
			holder.calender_item_radio_bt.setImageResource(R.drawable.icon_danxuan_n);
		}

		return convertView;
	}

	/** 获取Check列表 */
	public Map<Integer, Boolean> getCheckMap() {
		return isCheckMap;
	}

	public final class ViewHolder {
		ImageView calender_item_radio_bt;
		LinearLayout calender_item_layout;
		TextView calender_item_text;
	}
}
