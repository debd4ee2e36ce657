/*
 * Shows approval type names in a list and reports taps and long presses to one
 * ClickByTypeListener, tagged TYPE_CLICK or TYPE_LONG_CLICK, together with the row's
 * ApprovalTypeLstModel. The list is held by reference, so removals through
 * notifyDataSetChangedDelete also change the caller's list.
 */
package com.eltatro.oa.ui.approveinfo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eltatro.oa.R;
import com.eltatro.oa.util.app.ClickByTypeListener;
import com.eltatro.oa.util.doman.approve.ApprovalTypeLstModel;

import java.util.List;

public class ModelListAdapter extends BaseAdapter{
	private List<ApprovalTypeLstModel> showList=null;
	private LayoutInflater layoutInflater=null;
	private ClickByTypeListener listener;
	
	/**
	 * No null check here: showList must be non-null before the list is drawn, since getCount calls
	 * size() on it.
	 */
	public ModelListAdapter(Context context, List<ApprovalTypeLstModel> showList) {
		layoutInflater=LayoutInflater.from(context);
		this.showList=showList;
	}
	
	public void notifyDataSetChanged(List<ApprovalTypeLstModel> showList) {
		this.showList=showList;
		this.notifyDataSetChanged();
	}
	
	/**
	 * Removes the first element equal to model by equals; the list redraws even when nothing
	 * matched.
	 */
	public void notifyDataSetChangedDelete(ApprovalTypeLstModel model) {
		if(showList.contains(model)){
			showList.remove(model);
		}
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return showList.size();
	}

	@Override
	public ApprovalTypeLstModel getItem(int position) {
		// No bounds check, so position must lie below getCount.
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
			convertView = layoutInflater.inflate(R.layout.oa_main_approve_model_list_item, null);
			holder.tv_model_name = (TextView) convertView.findViewById(R.id.tv_model_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final ApprovalTypeLstModel item=getItem(position);
		
		holder.tv_model_name.setText(item.getTypeName());
		// Both listeners are set again on every bind so a recycled row reports the item it now
		// shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(listener!=null){
					listener.onClick(ClickByTypeListener.TYPE_CLICK,item);
				}
			}
		});
		convertView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Returning false with no listener lets the click
				// handling proceed as normal.
				if(listener!=null){
					listener.onClick(ClickByTypeListener.TYPE_LONG_CLICK,item);
					return true;
				}else{
					return false;
				}
			}
		});
		return convertView;
	}
	
	class ViewHolder {
		public TextView tv_model_name;
	}
	
	/**
	 * Read only when a row is tapped, so it can be set or replaced after the rows are drawn.
	 */
	public void setClickByTypeListener(ClickByTypeListener listener) {
		this.listener = listener;
	}

}
