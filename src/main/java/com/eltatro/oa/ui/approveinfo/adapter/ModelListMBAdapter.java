/*
 * Renders approval type models as rows, optionally grouped under catalog headings. When title mode
 * is on, the first position bound for each catalog id shows that catalog's name, and titleMap
 * records which position owns each heading. Every data change clears titleMap so that headings are
 * assigned again. Rows flagged isShowType are left inert. Other rows send clicks and long clicks
 * to one shared PublicClickByTypeListener, tagged with a type constant.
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
import com.eltatro.oa.util.doman.approve.ApprovalTypeModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModelListMBAdapter extends BaseAdapter {

	private List<ApprovalTypeModel> showList = null;

	private PublicClickByTypeListener listener;

	private LayoutInflater layoutInflater = null;
	private boolean isShowTitle=false;
	/**
	 * Maps a catalog id, as a string, to the position that shows its heading. It is filled while
	 * getView runs, and the first position bound for an id claims that id until the map is
	 * cleared.
	 */
	private Map<String,Integer> titleMap=new HashMap<String,Integer>();
	public ModelListMBAdapter(Context context,List<ApprovalTypeModel> showList) {
		layoutInflater = LayoutInflater.from(context);
		this.showList = showList;
		titleMap.clear();
	}
	public ModelListMBAdapter(Context context,List<ApprovalTypeModel> showList,boolean isShowTitle) {
		layoutInflater = LayoutInflater.from(context);
		this.showList = showList;
		this.isShowTitle=isShowTitle;
		titleMap.clear();
	}
	/**
	 * Clears the heading positions along with the data, since old positions may now belong to
	 * other catalogs.
	 */
	public void notifyDataSetChanged(List<ApprovalTypeModel> showList) {
		this.showList = showList;
		titleMap.clear();
		super.notifyDataSetChanged();
	}

	/**
	 * Removes the model from the list passed in at construction, so the caller's list changes too.
	 * An absent model only triggers the refresh.
	 */
	public void notifyDataSetChangedDelete(ApprovalTypeModel model) {
		if (showList.contains(model)) {
			showList.remove(model);
		}
		titleMap.clear();
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// The list must be non-null, because there is no null guard here as there is in the
		// catalog adapter.
		return showList.size();
	}

	@Override
	public ApprovalTypeModel getItem(int position) {
		return showList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = layoutInflater.inflate(R.layout.oa_main_approve_model_list_item_mb, null);

			holder.tv_model_name = (TextView) convertView.findViewById(R.id.tv_model_name);
			holder.tv_model_type = (TextView) convertView.findViewById(R.id.tv_model_type);
			holder.layout_jiantou=convertView.findViewById(R.id.layout_jiantou);
			holder.layout_top_line=convertView.findViewById(R.id.layout_top_line);
			holder.layout_top_line_type=convertView.findViewById(R.id.layout_top_line_type);
			holder.layout_top_line_value=convertView.findViewById(R.id.layout_top_line_value);
			holder.layout_bottom_line=convertView.findViewById(R.id.layout_bottom_line);
			holder.layout_bottom_view=convertView.findViewById(R.id.layout_bottom_view);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Resets every divider first, because a recycled view still carries the visibility left by
		// its previous row.
		holder.layout_top_line.setVisibility(View.GONE);
		holder.layout_top_line_value.setVisibility(View.GONE);
		holder.layout_top_line_type.setVisibility(View.GONE);
		holder.layout_bottom_line.setVisibility(View.GONE);
		holder.layout_bottom_view.setVisibility(View.GONE);
		// Only the last row gets the bottom line and trailing view, which close off the list.
		if (position==getCount()-1) {
			holder.layout_bottom_line.setVisibility(View.VISIBLE);
			holder.layout_bottom_view.setVisibility(View.VISIBLE);
		}
		final ApprovalTypeModel item = getItem(position);

		// A heading shows if its catalog id is unclaimed, or if this same position claimed it
		// earlier (a re-bind). Example: catalogs A, A, B at positions 0, 1, 2, bound top-down,
		// give the map {A:0, B:2}, so positions 0 and 2 show headings and position 1 does not.
		if (isShowTitle&&(!titleMap.containsKey(""+item.getCatalogId())||titleMap.get(""+item.getCatalogId())==position)) {
			titleMap.put(""+item.getCatalogId(), position);
			// The first row has nothing above it, so no top separator is drawn there.
			if (position!=0) {
				holder.layout_top_line.setVisibility(View.VISIBLE);
			}
			holder.layout_top_line_type.setVisibility(View.VISIBLE);
			
			holder.tv_model_type.setVisibility(View.VISIBLE);
			holder.tv_model_type.setText(item.getCatalogName());
			
		} else {
			holder.tv_model_type.setVisibility(View.GONE);
		}

		// Flagged rows hide the name, arrow and heading divider, and drop both listeners, so
		// recycled views keep no old click handling. Only the catalog title set above can still
		// show.
		if (item.isShowType()) {
			holder.layout_top_line_type.setVisibility(View.GONE);
			holder.layout_jiantou.setVisibility(View.GONE);
			holder.tv_model_name.setVisibility(View.GONE);
			convertView.setOnClickListener(null);
			convertView.setOnLongClickListener(null);
		} else {
			// A value row without its own heading divider gets the thinner value divider instead,
			// separating it from the row above.
			if (holder.layout_top_line_type.getVisibility()==View.GONE) {
				holder.layout_top_line_value.setVisibility(View.VISIBLE);
			}
			holder.tv_model_name.setVisibility(View.VISIBLE);
			holder.layout_jiantou.setVisibility(View.VISIBLE);
			holder.tv_model_name.setText(item.getName());

			// Listeners are recreated on each bind so that they capture the item now shown in the
			// recycled view.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null)
						listener.onClick(PublicClickByTypeListener.TYPE_CLICK, item, v);
				}
			});
			convertView.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					// The long click is consumed only when a listener exists. Returning false lets
					// normal handling continue.
					boolean isOK=false;
					if (listener != null) {
						isOK=true;
						listener.onClick(PublicClickByTypeListener.TYPE_LONG_CLICK, item, v);
					}
					return isOK;
				}
			});
		}
		return convertView;
	}

	class ViewHolder {
		public TextView tv_model_name;
		public TextView tv_model_type;
		public View layout_jiantou;
		
		public View layout_top_line;
		public View layout_top_line_type;
		public View layout_top_line_value;
		public View layout_bottom_line;
		
		public View layout_bottom_view;
	}

	public void setClickByTypeListener(PublicClickByTypeListener listener) {
		this.listener = listener;
	}
}
