/*
 * Lists out-of-range entries, one row each, showing the entry's name and its count followed by
 * "人". Rows reuse the check-in list's layout, and a tap passes the entry to the registered
 * listener.
 */
package com.eltatro.oa.ui.dbattendance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eltatro.oa.R;
import com.eltatro.oa.util.app.PublicClickByTypeListener;
import com.eltatro.oa.util.doman.attendance.UtdUserDailyOutRangeModel;

import java.util.List;

public class AttendanceDeptShowDataListOutSideAdapter extends BaseAdapter {

	private Context context;
	private List<UtdUserDailyOutRangeModel> list;
	private LayoutInflater inflater;
	/**
	 * Null until setPublicClickByTypeListener is called; taps before that do nothing.
	 */
	PublicClickByTypeListener publicClickByTypeListener;

	public AttendanceDeptShowDataListOutSideAdapter(Context context, List<UtdUserDailyOutRangeModel> list) {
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
			convertView = inflater.inflate(R.layout.dbattendance_layout_main_dept_listitem, null);

			vh.layout_item = convertView.findViewById(R.id.layout_item);

			vh.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			vh.tv_content = (TextView) convertView.findViewById(R.id.tv_content);

			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		
		final UtdUserDailyOutRangeModel ucModel = list.get(position);
		
		vh.tv_name.setText(ucModel.getName());
		// Concatenation turns the count into a String, so setText shows it as text and does not
		// treat an int as a resource id; a count of 4 shows "4人".
		vh.tv_content.setText(ucModel.getCount() + "人");

		// Reattached on every bind so a recycled row forwards the entry it now shows.
		vh.layout_item.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (publicClickByTypeListener != null) {
					publicClickByTypeListener.onClick(PublicClickByTypeListener.TYPE_CLICK, ucModel, v);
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
		TextView tv_name;
		TextView tv_content;
	}
}
