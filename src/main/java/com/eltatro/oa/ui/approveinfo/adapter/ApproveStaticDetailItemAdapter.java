/*
 * Binds ApprovalStatTypeDetailItemModel rows into the detail row layout, showing each item's name
 * and sum. The first row hides its top divider. Every row's background is forced to white. Taps
 * are passed to the optional PublicClickByTypeListener as TYPE_CLICK with the model and the view.
 * The list must be non-null, since getCount, getItem and getView read it without checks.
 */
package com.eltatro.oa.ui.approveinfo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eltatro.oa.R;
import com.eltatro.oa.util.app.PublicClickByTypeListener;
import com.eltatro.oa.util.doman.approve.ApprovalStatTypeDetailItemModel;

import java.util.List;

public class ApproveStaticDetailItemAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	private PublicClickByTypeListener publicClickByTypeListener;
	private List<ApprovalStatTypeDetailItemModel> list;

	public ApproveStaticDetailItemAdapter(Context context,
			List<ApprovalStatTypeDetailItemModel> list) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		// Requires a non-null list; an empty list yields no rows.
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (null == convertView) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.approve_layout_memberstatistic_detailitem_listitem,
					null);
			viewHolder.layout_item = convertView.findViewById(R.id.layout_item);
			viewHolder.layout_top_line = convertView
					.findViewById(R.id.layout_top_line);
			viewHolder.tv_item_title = (TextView) convertView
					.findViewById(R.id.tv_item_title);
			viewHolder.tv_item_number = (TextView) convertView
					.findViewById(R.id.tv_item_number);

			// The holder is kept in the tag so a recycled view can be rebound without new lookups.
			convertView.setTag(viewHolder);
		} else
			viewHolder = (ViewHolder) convertView.getTag();

		final ApprovalStatTypeDetailItemModel model = list.get(position);

		viewHolder.tv_item_title.setText(model.getName());
		// The sum is turned into a String first, because setText with an int would be treated as a
		// string resource id.
		viewHolder.tv_item_number.setText(model.getSum() + "");

		// Both branches run on each bind so a view recycled from position 0 gets its divider back
		// at later positions.
		if (0 == position)
			viewHolder.layout_top_line.setVisibility(View.GONE);
		else
			viewHolder.layout_top_line.setVisibility(View.VISIBLE);
		// The background is set to white on every bind, whatever the layout's own background is.
		viewHolder.layout_item.setBackgroundColor(context.getResources()
				.getColor(R.color.white));
		// Rebound per call so the click reports the model of this position rather than a recycled
		// one.
		viewHolder.layout_item.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (null != publicClickByTypeListener) {
					publicClickByTypeListener.onClick(PublicClickByTypeListener.TYPE_CLICK, model, v);
				}
			}

		});

		return convertView;
	}

	/**
	 * Optional; until it is set, taps on rows do nothing.
	 */
	public void setPublicClickByTypeListener(
			PublicClickByTypeListener publicClickByTypeListener) {
		this.publicClickByTypeListener = publicClickByTypeListener;
	}

	private class ViewHolder {
		View layout_item, layout_top_line;
		TextView tv_item_title, tv_item_number;
	}

}
