/*
 * Shows a history of location records grouped by day. Each row has its time and a place text, and
 * a day header appears where a record's day differs from the one above it. Header rows hide the
 * thin top line and, except on the first row, show a separator above the header; other rows show
 * the top line instead. Row clicks pass the row position as a string, not the model, to
 * PublicClickByTypeListener with TYPE_CLICK.
 */
package com.eltatro.oa.ui.checkin.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eltatro.oa.R;
import com.eltatro.oa.util.app.PublicClickByTypeListener;
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.doman.checkin.CheckInLocalModel;

import java.util.List;

public class CheckInLocalAdapter extends BaseAdapter {
	private Context context;
	private List<CheckInLocalModel> list;
	private LayoutInflater inflater;
	private PublicClickByTypeListener publicClickByTypeListener;

	/**
	 * The list must not be null, since getCount and getItem read it directly.
	 */
	public CheckInLocalAdapter(Context context, List<CheckInLocalModel> list) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public CheckInLocalModel getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// Returns 0 for every position.
		return 0;
	}

	@Override
	public View getView(final int position, View contentView, ViewGroup arg2) {
		ViewHolder viewHolder = null;
		// The layout is inflated once per row and its views are cached in a ViewHolder kept in the
		// tag for recycling.
		if (contentView == null) {
			viewHolder = new ViewHolder();
			contentView = inflater.inflate(R.layout.checkin_layout_address_listitem, null);
			viewHolder.layout_item = contentView.findViewById(R.id.layout_item);
			viewHolder.layout_title = contentView.findViewById(R.id.layout_title);
			viewHolder.layout_topshowtime_line = contentView.findViewById(R.id.layout_topshowtime_line);
			viewHolder.tv_titletime = (TextView) contentView.findViewById(R.id.tv_titletime);
			viewHolder.layout_top_line = contentView.findViewById(R.id.layout_top_line);
			viewHolder.tv_item_time = (TextView) contentView.findViewById(R.id.tv_item_time);
			viewHolder.tv_item_content = (TextView) contentView.findViewById(R.id.tv_item_content);
			contentView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) contentView.getTag();
		}
		final CheckInLocalModel model = getItem(position);
		// Each visibility is set in both branches so a recycled row never keeps the header or line
		// state of its earlier position.
		if (isToShow(position)) {
			viewHolder.layout_title.setVisibility(View.VISIBLE);
			viewHolder.tv_titletime.setText(TimeUtil.getMyFormat_NoYear(model.getT()));
			// The first header has nothing above it, so its separator stays hidden.
			if (position == 0) {
				viewHolder.layout_topshowtime_line.setVisibility(View.GONE);
			} else {
				viewHolder.layout_topshowtime_line.setVisibility(View.VISIBLE);
			}
			viewHolder.layout_top_line.setVisibility(View.GONE);
		}else{
			viewHolder.layout_top_line.setVisibility(View.VISIBLE);
			viewHolder.layout_title.setVisibility(View.GONE);
		}
		// The header shows the day without a year, while each row shows its own time through
		// formatTime9.
		viewHolder.tv_item_time.setText(TimeUtil.formatTime9(model.getT()));
		// Shows D alone when D2 is empty, otherwise "D2(D)"; for example, D2 "Office" and D "Main
		// St 1" give "Office(Main St 1)".
		viewHolder.tv_item_content.setText(TextUtils.isEmpty(model.getD2()) ? model.getD() : model.getD2() + "(" + model.getD() + ")");
		viewHolder.layout_item.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (publicClickByTypeListener != null) {
					// The listener receives the index as text and must map it back through
					// getItem; it refers to the list held at click time.
					publicClickByTypeListener.onClick(PublicClickByTypeListener.TYPE_CLICK, position + "", arg0);
				}
			}
		});
		return contentView;
	}

	private class ViewHolder {
		View layout_title;
		View layout_topshowtime_line;
		TextView tv_titletime;
		View layout_item;
		View layout_top_line;
		TextView tv_item_time;
		TextView tv_item_content;
	}

	public void setPublicClickByTypeListener(PublicClickByTypeListener publicClickByTypeListener) {
		this.publicClickByTypeListener = publicClickByTypeListener;
	}

	/**
	 * Row 0 always starts a group, and a later row starts one when appGetday of its time differs
	 * from the previous row's. For one header per day, the list must be ordered by day.
	 */
	private boolean isToShow(int position) {
		boolean isShow = false;
		if (position == 0) {
			isShow = true;
		} else if (!TimeUtil.appGetday(getItem(position).getT()).equals(TimeUtil.appGetday(getItem(position - 1).getT()))) {
			isShow = true;
		}
		return isShow;
	}
}
