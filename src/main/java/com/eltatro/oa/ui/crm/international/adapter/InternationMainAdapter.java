/*
 * Binds a list of CRM client models to rows that show a short name and a person in charge, and
 * passes row taps to a registered callback. Callers supply data through onReference, which swaps
 * the list and refreshes the view. getView inflates a new row or reuses a recycled one through the
 * holder kept in its tag, fills the texts, and attaches a listener that hands the tapped model to
 * the callback set by setBack.
 */
package com.eltatro.oa.ui.crm.international.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltatro.oa.R;
import com.eltatro.oa.util.doman.crm.CrmClientForListModel;

import java.util.ArrayList;
import java.util.List;

public class InternationMainAdapter extends BaseAdapter {

	/**
	 * Starts as an empty list so getCount returns zero before any data arrives.
	 */
	public List<CrmClientForListModel> list= new ArrayList<CrmClientForListModel>();
	public Context context;
	public InternationMainAdapter(Context context){
		this.context=context;
	}
	/**
	 * Keeps the caller's list by reference, so later changes the caller makes to it appear on the
	 * next refresh.
	 */
	public void onReference(List<CrmClientForListModel> list){
		this.list =list;
		notifyDataSetChanged();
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
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater infater = LayoutInflater.from(context);
		ViewHolder holder = null;
		// Only new rows inflate and look up child views; recycled rows read the holder from their
		// tag, so the tag must always be set when a row is created.
		if(convertView==null){
			holder = new ViewHolder();
			convertView = infater.inflate(R.layout.crm_layout_internal_item, null);
			holder.internal_customer_name = (TextView) convertView.findViewById(R.id.internal_customer_name);
			holder.internal_customer_state = (TextView) convertView.findViewById(R.id.internal_customer_state);
			holder.internal_layout_item=(LinearLayout) convertView.findViewById(R.id.internal_layout_item);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		holder.internal_customer_name.setText(list.get(position).getShortName());
		// A null or empty in-charge name shows a fixed placeholder text instead of a blank cell.
		if(TextUtils.isEmpty(list.get(position).getInChargeManName())){
			holder.internal_customer_state.setText("无");
		}else{
			holder.internal_customer_state.setText(list.get(position).getInChargeManName());
		}
		// A new listener is attached on every bind, so a recycled row reports its current position
		// rather than the one it was first built for.
		holder.internal_layout_item.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Taps do nothing until setBack has supplied a callback.
				if(clickBack!=null){
					clickBack.clickBack(list.get(position));
				}
				
			}
		});
		return convertView;
	}
	CrmInternalListClick clickBack;
	public void setBack(CrmInternalListClick clickBack){
		this.clickBack=clickBack;
	}
	public interface CrmInternalListClick{
		public void clickBack(CrmClientForListModel clien);
	}
	public static class ViewHolder{
		public TextView 
		internal_customer_name ,
		internal_customer_state;
		
		public LinearLayout internal_layout_item;
	}
}
