/*
 * Backs a list view with tag catalog entries, each row showing the entry's name and child count,
 * with a divider on every row but the last. Rows are inflated once and then reused through a
 * ViewHolder stored as the view's tag. onRerence swaps in a new list and asks the list view to
 * redraw. The adapter holds the list by reference, so getCount, getItem and getView all read
 * whichever list was last passed in.
 */
package com.eltatro.oa.ui.crm.setting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltatro.oa.R;
import com.eltatro.oa.util.doman.crm.CrmTagCatalogModel;

import java.util.List;

public class CrmAlltagAdapter extends BaseAdapter {
	
	public List<CrmTagCatalogModel> CrmTagCatalogModelList;
	public Context context;
	
	public CrmAlltagAdapter(Context context,List<CrmTagCatalogModel> CrmTagCatalogModelList){
		this.context=context;
		this.CrmTagCatalogModelList = CrmTagCatalogModelList;
	}

	 /**
	 * 刷新数据
	 **/
	public void onRerence(List<CrmTagCatalogModel> CrmTagCatalogModelList){
		// The list is stored as given, not copied; notifyDataSetChanged makes the list view call
		// getCount and getView again against it.
		this.CrmTagCatalogModelList = CrmTagCatalogModelList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return CrmTagCatalogModelList.size();
	}

	@Override
	public Object getItem(int position) {
		return CrmTagCatalogModelList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		LayoutInflater mInflater = LayoutInflater.from(context);
		// A null convertView means there is no recycled row to reuse. The row is inflated against
		// the parent without attaching, because the list view adds it itself. The holder is kept
		// in the tag so reused rows skip the findViewById lookups.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.listitem_crm_all, parent,
					false);
			holder = new ViewHolder();
			holder.crm_all_layout = (RelativeLayout) convertView.findViewById(R.id.crm_all_layout);
			holder.crm_tag_name = (TextView) convertView.findViewById(R.id.crm_tag_name);
			holder.crm_childcount = (TextView) convertView.findViewById(R.id.crm_childcount);
			holder.crm_all_endline = (ImageView) convertView.findViewById(R.id.crm_all_endline);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.crm_tag_name.setText(CrmTagCatalogModelList.get(position).getName());
		holder.crm_childcount.setText(CrmTagCatalogModelList.get(position).getChildCount());
		// With three entries, only position 2 hides the divider. Both branches set visibility
		// because a recycled row may still carry the state from its last position.
		if (position==CrmTagCatalogModelList.size()-1) {
			holder.crm_all_endline.setVisibility(View.GONE);
		}else {
			holder.crm_all_endline.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	
	public final class ViewHolder {
		
		public RelativeLayout crm_all_layout;
		public TextView crm_tag_name;
		public TextView crm_childcount;	
		public ImageView crm_all_endline;
	}

	
}
