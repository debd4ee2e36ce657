/*
 * Shows one text row per CrmTagValueModel from a list the caller owns. getView inflates a tag item
 * for each new view, caches its two views in a ViewHolder tag, and sets the tag name on every
 * bind. setTagClick stores a TagClickListener in tClickListener.
 */
package com.eltatro.oa.ui.crm.customer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltatro.oa.R;
import com.eltatro.oa.util.doman.crm.CrmTagValueModel;

import java.util.List;

public class TagAdapter extends BaseAdapter {
	public List<CrmTagValueModel> mTimeList;
	public Context context;
	public LayoutInflater inflater;
     TagClickListener tClickListener;
	/**
	 * The list is stored, not copied, so the caller's later edits show after notifyDataSetChanged;
	 * getCount calls size() on it, so it must not be null.
	 */
	public TagAdapter(Context context, List<CrmTagValueModel> mTimeLst) {
		this.context = context;
		this.mTimeList = mTimeLst;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mTimeList.size();
	}

	@Override
	public Object getItem(int position) {
		return mTimeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder myViewHolder = null;
		// Only a new view is inflated and given a holder through setTag; a recycled one gets its
		// holder back from getTag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.crm_layout_customer_taglist_item, null);
			myViewHolder = new ViewHolder();
			myViewHolder.crm_tag_name = (TextView) convertView.findViewById(R.id.crm_tag_name);
			myViewHolder.crm_layout_root = (LinearLayout) convertView.findViewById(R.id.crm_layout_root);
			convertView.setTag(myViewHolder);
		} else {
			myViewHolder = (ViewHolder) convertView.getTag();
		}

		CrmTagValueModel crmTagValueModel = (CrmTagValueModel) getItem(position);
		myViewHolder.crm_tag_name.setText(crmTagValueModel.getName());
	
		return convertView;
	}

	class ViewHolder {
		LinearLayout crm_layout_root;
		TextView crm_tag_name;
	}
	
	public void setTagClick(TagClickListener tClickListener)
	{
		this.tClickListener=tClickListener;
	}
	
	public interface TagClickListener
	{
		public void onTagClick(CrmTagValueModel conMan);
	}
}
