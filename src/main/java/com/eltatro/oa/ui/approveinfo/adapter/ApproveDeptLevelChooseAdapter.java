/*
 * Lists StringStringPairModel rows by their value and reports a tap on a row to the callback set
 * with setBack. Each row's views are cached in a Viewholder kept in the row's tag so that recycled
 * rows skip lookups. Of the three callback methods, getView only ever calls onClick.
 */
package com.eltatro.oa.ui.approveinfo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eltatro.oa.R;
import com.eltatro.oa.util.doman.today.StringStringPairModel;

import java.util.List;

public class ApproveDeptLevelChooseAdapter extends BaseAdapter {
	private Context context;
	private List<StringStringPairModel> list;
	private LayoutInflater inflater;

	public ApproveDeptLevelChooseAdapter(Context context, List<StringStringPairModel> list) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		// A null list is treated as empty, so the ListView shows no rows.
		return null == list ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return null == list ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so item ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Viewholder viewholder = null;
		// A layout is inflated only when there is no recycled view; otherwise the holder is read
		// back from the tag.
		if (null == convertView) {
			viewholder = new Viewholder();
			convertView = inflater.inflate(R.layout.approve_layout_deptlevel_list_item_info, null);
			viewholder.layout_item = convertView.findViewById(R.id.layout_item);
			viewholder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(viewholder);
		} else {
			viewholder = (Viewholder) convertView.getTag();
		}
		final StringStringPairModel model = list.get(position);
		// The text colour is set on every bind because the view may be reused from another row.
		viewholder.tv_name.setTextColor(context.getResources().getColor(R.color.c_333333));
		viewholder.tv_name.setText(model.getValue());
		// The listener is replaced on each bind so it captures this position's model, not the
		// model of the row the view was recycled from.
		viewholder.layout_item.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(null != ApproveDeptLevelChooseAdapter.this.back) {
					ApproveDeptLevelChooseAdapter.this.back.onClick(model);
				}
			}
		});
		return convertView;
	}

	class Viewholder {
		View layout_item;
		TextView tv_name;
	}

	public void setBack(onItemClick_ApproveTypeCatalogBack back) {
		this.back = back;
	}
	
	public interface onItemClick_ApproveTypeCatalogBack {
		public void onLongClick(StringStringPairModel model);
		public void onClick(StringStringPairModel model);
		public void onAdd();
	}

	/**
	 * Stays null until setBack is called; taps are ignored while it is null.
	 */
	private onItemClick_ApproveTypeCatalogBack back = null;
}
