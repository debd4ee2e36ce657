/*
 * Lists one row per user with the user's name and a check-in count. The count is built as HTML so
 * that it alone is colored, and a tap passes the row's model to the registered listener.
 */
package com.eltatro.oa.ui.dbattendance.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eltatro.oa.R;
import com.eltatro.oa.util.app.PublicClickByTypeListener;
import com.eltatro.oa.util.doman.attendance.UtdUserDailyCheckInModel;

import java.util.List;

public class AttendanceDeptShowDataListCheckinAdapter extends BaseAdapter {

	private Context context;
	private List<UtdUserDailyCheckInModel> list;
	private LayoutInflater inflater;
	/**
	 * Null until setPublicClickByTypeListener is called; taps before that do nothing.
	 */
	PublicClickByTypeListener publicClickByTypeListener;

	public AttendanceDeptShowDataListCheckinAdapter(Context context, List<UtdUserDailyCheckInModel> list) {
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
			// Uses the same row layout as the out-of-range list, differing only in the text placed
			// in it.
			convertView = inflater.inflate(R.layout.dbattendance_layout_main_dept_listitem, null);

			vh.layout_item = convertView.findViewById(R.id.layout_item);

			vh.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			vh.tv_content = (TextView) convertView.findViewById(R.id.tv_content);

			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		final UtdUserDailyCheckInModel ucModel = list.get(position);
		vh.tv_name.setText(ucModel.getUser().getName());
		// The count sits inside a font tag for color #00a6e4 between "签到" and "次"; a count of 3
		// yields the markup 签到<font color="#00a6e4">3</font>次.
		vh.tv_content.setText(Html.fromHtml("签到<font color=\"#00a6e4\">" + ucModel.getCheckInCount() + "</font>次"));

		// Reattached on every bind so a recycled row forwards its current model.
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
