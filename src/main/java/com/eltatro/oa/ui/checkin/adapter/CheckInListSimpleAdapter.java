/*
 * Lists check-in records as simple rows of time and place. Tapping a row opens CheckInInfoActivity
 * for that record's id. currType selects the title format: for type 1 the title is the place
 * alone, and for any other value it is the user name followed by the place. Both formats are built
 * as colored HTML. The list is replaced through notifyDataSetChanged(List, int) or extended in
 * place through notifyAppendDataSetChanged.
 */
package com.eltatro.oa.ui.checkin.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltatro.oa.R;
import com.eltatro.oa.ui.checkin.CheckInInfoActivity;
import com.eltatro.oa.ui.modulelink.ModuleLinkBaseAdapter;
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.doman.checkin.CheckInModel;

import java.util.List;

public class CheckInListSimpleAdapter extends ModuleLinkBaseAdapter {
	private List<CheckInModel> showList;
	private LayoutInflater layoutInflater;
	private Context context;
	private int currType = 1;// 1-我的；0-其他人的

	public CheckInListSimpleAdapter(Context context, List<CheckInModel> showList) {
		this.context = context;
		this.showList = showList;
		layoutInflater = LayoutInflater.from(context);
	}

	public List<CheckInModel> getShowList() {
		return showList;
	}

	/**
	 * Replaces the list and the title mode together, so the rows redraw with the matching format.
	 */
	public void notifyDataSetChanged(List<CheckInModel> showList, int currType) {
		this.showList = showList;
		this.currType = currType;
		notifyDataSetChanged();
	}

	public void notifyAppendDataSetChanged(List<CheckInModel> showList) {
		// Adds into the list object held now, so that list must support addAll. The caller that
		// passed it in also sees the added records.
		this.showList.addAll(showList);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return showList.size();
	}

	@Override
	public CheckInModel getItem(int position) {
		return showList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Uses the position itself as the row id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.oa_check_in_item_list_newsimple, null);
			// The tag is set before the holder fields are filled; this works because the same
			// holder object is filled in right after.
			convertView.setTag(holder);
			holder.tv_title_padding = (TextView) convertView.findViewById(R.id.tv_title_padding);
			holder.layout_item = (LinearLayout) convertView.findViewById(R.id.layout_item);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final CheckInModel item = getItem(position);

		// The padding view appears only above the first row and is hidden on recycled rows
		// elsewhere.
		if (position == 0) {
			holder.tv_title_padding.setVisibility(View.VISIBLE);
		} else {
			holder.tv_title_padding.setVisibility(View.GONE);
		}
		holder.tv_time.setText(TimeUtil.formatTime9(item.getCheckInTime()));
		// With no place name, the title shows a fixed "location not obtained" text and its own
		// click listener and clickability are cleared.
		if (TextUtils.isEmpty(item.getPlaceName())) {
			holder.tv_title.setText("未获取到位置");
			holder.tv_title.setOnClickListener(null);
			holder.tv_title.setClickable(false);

		} else if (currType == 1) {
			holder.tv_title.setText(Html.fromHtml("<font color='#00a6e4'>" + item.getPlaceName() + "</font>"));
		} else {
			// For another user's record, the title is the user name in #787878, a tab, then the
			// place in #00a6e4; for example, user A at place B shows "A" and "B" separated by a
			// tab.
			holder.tv_title.setText(Html.fromHtml("<font color='#787878'>" + item.getEntUserName() + "</font>" + "\t" + "<font color='#00a6e4'>" + item.getPlaceName() + "</font>"));
		}
		// The tap opens CheckInInfoActivity with the record id under the extra "id". The context
		// must be able to start an activity this way, as an Activity can.
		holder.layout_item.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent it = new Intent(context, CheckInInfoActivity.class);
				it.putExtra("id", item.getID().getId());
				context.startActivity(it);
			}
		});
		return convertView;
	}

	/**
	 * Returns true for row 0, and where the day given by appGetday differs from the row above.
	 */
	private boolean isToShow(int position) {
		boolean isShow = false;
		if (position == 0) {
			isShow = true;
		} else if (!TimeUtil.appGetday(getItem(position).getCheckInTime()).equals(TimeUtil.appGetday(getItem(position - 1).getCheckInTime()))) {
			isShow = true;
		}
		return isShow;
	}

	class ViewHolder {
		TextView tv_title_padding;
		LinearLayout layout_item;
		TextView tv_title;
		TextView tv_time;
	}

}
