/*
 * Lists approval type catalogs and adds one extra row at the end for creating a catalog. Positions
 * below list.size() show a catalog name with an arrow, and the last position shows the blue add
 * text without the arrow. Through the callback set with setBack, a tap on a catalog row calls
 * onClick, a long press calls onLongClick, and a tap on the add row calls onAdd. Since views are
 * recycled between the two row kinds, each bind resets colour, text, arrow visibility and both
 * listeners.
 */
package com.eltatro.oa.ui.approveinfo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eltatro.oa.R;
import com.eltatro.oa.util.doman.approve.ApprovalTypeCatalogForListModel;

import java.util.List;

public class ApproveTypeCatalogAdapter extends BaseAdapter {
	private Context context;
	private List<ApprovalTypeCatalogForListModel> list;
	private LayoutInflater inflater;

	public ApproveTypeCatalogAdapter(Context context,
			List<ApprovalTypeCatalogForListModel> list) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(this.context);
	}

	// 末尾额外一项为"新增分类"
	@Override
	public int getCount() {
		// A null list still gives one row, the add row. Three catalogs give a count of 4:
		// positions 0 to 2 are catalogs and position 3 is the add row.
		return null == list ? 1 : list.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// Returns null for the add row's position, because it has no model behind it.
		return (null != list && list.size() > position) ? list.get(position)
				: null;
	}

	@Override
	public long getItemId(int position) {
		// All rows, including the add row, report id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Viewholder viewholder = null;
		if (null == convertView) {
			viewholder = new Viewholder();
			convertView = inflater.inflate(
					R.layout.approve_layout_typecatalog_list_item_info, null);
			viewholder.layout_item = convertView
					.findViewById(R.id.layout_item);
			viewholder.tv_name = (TextView) convertView
					.findViewById(R.id.tv_name);
			viewholder.layout_jiantou = convertView
					.findViewById(R.id.layout_jiantou);
			convertView.setTag(viewholder);
		} else {
			viewholder = (Viewholder) convertView.getTag();
		}
		// The single position equal to list.size() is the add row.
		if (position >= list.size()) {
			viewholder.tv_name.setTextColor(context.getResources().getColor(
					R.color.c_00a6e4));
			viewholder.tv_name.setText("+新增分类");
			// The arrow is hidden here and shown again in the other branch, because the same view
			// can serve both row kinds.
			viewholder.layout_jiantou.setVisibility(View.GONE);
			viewholder.layout_item.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (null != ApproveTypeCatalogAdapter.this.back) {
						ApproveTypeCatalogAdapter.this.back.onAdd();
					}
				}
			});
			// Clears a long-click listener that may remain from a catalog row, so the add row
			// cannot trigger onLongClick.
			viewholder.layout_item.setOnLongClickListener(null);
		} else {
			// The model is captured as final so each listener reports the catalog it was bound
			// with.
			final ApprovalTypeCatalogForListModel model = list.get(position);
			viewholder.tv_name.setTextColor(context.getResources().getColor(
					R.color.c_333333));
			viewholder.tv_name.setText(model.getName());
			viewholder.layout_jiantou.setVisibility(View.VISIBLE);
			viewholder.layout_item.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (null != ApproveTypeCatalogAdapter.this.back) {
						ApproveTypeCatalogAdapter.this.back.onClick(model);
					}
				}
			});
			viewholder.layout_item.setOnLongClickListener(new View.OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View arg0) {
					if(null != ApproveTypeCatalogAdapter.this.back) {
						ApproveTypeCatalogAdapter.this.back.onLongClick(model);
					}
					// Returning true consumes the long press, so the click callback does not
					// also fire on release.
					return true;
				}
			});
		}
		return convertView;
	}

	class Viewholder {
		View layout_item;
		TextView tv_name;
		View layout_jiantou;
	}

	public void setBack(onItemClick_ApproveTypeCatalogBack back) {
		this.back = back;
	}

	public interface onItemClick_ApproveTypeCatalogBack {
		public void onLongClick(ApprovalTypeCatalogForListModel model);

		public void onClick(ApprovalTypeCatalogForListModel model);

		public void onAdd();
	}

	/**
	 * Stays null until setBack is called; while it is null, taps and long presses are ignored.
	 */
	private onItemClick_ApproveTypeCatalogBack back = null;
}
