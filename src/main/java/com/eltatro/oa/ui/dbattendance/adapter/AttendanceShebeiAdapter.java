/*
 * Lists users with their device counts, grouped under letter headers, and opens a per-user device
 * detail screen when a row is tapped. Data arrives through notifyDataSetChanged(List), which
 * replaces the list and refreshes the view. A row shows its header letter only when
 * getPositionForSection, given the code from getSectionForPosition, returns that row's own
 * position. So headers mark contiguous groups only when rows come sorted by sort letters.
 */
package com.eltatro.oa.ui.dbattendance.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltatro.oa.R;
import com.eltatro.oa.ui.dbattendance.DBAttendanceOtherSetShebeiDetailActivity;
import com.eltatro.oa.util.doman.attendance.UtdUserDeviceForListModel;

import java.util.ArrayList;
import java.util.List;

public class AttendanceShebeiAdapter extends BaseAdapter {

	/**
	 * Starts empty, so getCount returns 0 before any data is supplied.
	 */
	public List<UtdUserDeviceForListModel> list = new ArrayList<>();
	public Context context;
	private LayoutInflater inflater;

    public AttendanceShebeiAdapter(Context context){
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the caller's list by reference instead of copying it, then refreshes; a null list
     * would make getCount throw.
     */
    public void notifyDataSetChanged(List<UtdUserDeviceForListModel> list){
		this.list = list;
		super.notifyDataSetChanged();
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;

		if (convertView == null){
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.dbattendance_layout_other_set_shebei_item,
					null);
			viewHolder.layout_item = (LinearLayout) convertView.findViewById(R.id.layout_item);
			viewHolder.shebei_user_name = (TextView) convertView.findViewById(R.id.shebei_user_name);
			viewHolder.shebei_num = (TextView) convertView.findViewById(R.id.shebei_num);
			viewHolder.contact_list_tv_letter = (TextView) convertView.findViewById(R.id.contact_list_tv_letter);
			viewHolder.layout_line_bottom = (LinearLayout) convertView.findViewById(R.id.layout_line_bottom);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final UtdUserDeviceForListModel model = list.get(position);

		// The last row hides its bottom divider; the other rows show it again, since rows are
		// recycled.
		if (position == list.size() - 1){
			viewHolder.layout_line_bottom.setVisibility(View.GONE);
		}else{
			viewHolder.layout_line_bottom.setVisibility(View.VISIBLE);
		}

		viewHolder.shebei_user_name.setText(model.getUser().getName());
		viewHolder.shebei_num.setText("" + model.getDeviceCount());

		viewHolder.layout_item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

                // Passes the user's name as titleName and the user's id as userid to the detail
                // screen, starting it from the adapter's context.
                Intent i = new Intent(context,
                        DBAttendanceOtherSetShebeiDetailActivity.class);
                i.putExtra("titleName",model.getUser().getName());
                i.putExtra("userid",model.getUser().getId());
                context.startActivity(i);

			}
		});

		// 根据position获取分类的首字母的Char ascii值
		int section = getSectionForPosition(position);
		// 如果当前位置等于该分类首字母的Char的位置，则认为是第一个出现的
		if (position == getPositionForSection(section)) {
			// For example, with sort letters A, A, B, row 2 gets section 'B', whose first row is
			// 2, so it shows B. Row 1 gets section 'A', whose first row is 0, so its header stays
			// hidden.
			viewHolder.contact_list_tv_letter.setVisibility(View.VISIBLE);
			viewHolder.contact_list_tv_letter.setText(model.getUser().getSortLetters());
		} else {
			viewHolder.contact_list_tv_letter.setVisibility(View.GONE);
		}

		return convertView;
	}
	/**
	 * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
	 */
	public int getPositionForSection(int section) {
		// Scans from the top and returns the first row whose upper-cased first sort letter equals
		// section, or -1 when none does. Each user and sort string must be non-null and non-empty,
		// or the lookup throws.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = list.get(i).getUser().getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}

		return -1;
	}

	/**
	 * 根据ListView的当前位置获取分类的首字母的Char ascii值
	 */
	public int getSectionForPosition(int position) {
		// Returns the char code of the first sort letter, so a user sorted under B gives 66. An
		// empty sort string throws StringIndexOutOfBoundsException.
		return list.get(position).getUser().getSortLetters().charAt(0);
	}

	/**
	 * Caches each row's child views in the view's tag so recycled rows skip findViewById.
	 */
	private class ViewHolder{
		LinearLayout layout_item;
		TextView shebei_user_name;
		TextView shebei_num;
		TextView contact_list_tv_letter;
		LinearLayout layout_line_bottom;
	}

}
