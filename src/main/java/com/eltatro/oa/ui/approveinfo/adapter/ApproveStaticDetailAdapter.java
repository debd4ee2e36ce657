/*
 * Binds a list of ApprovalStatTypeItemModel rows into the same row layout that
 * ApproveStaticAdapter uses, showing each item's display name and sum. The top divider is hidden
 * only on the first row. A tap passes TYPE_CLICK, the row's model and the tapped view to the
 * optional PublicClickByTypeListener. The list must be non-null, because every read goes to it
 * directly.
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
import com.eltatro.oa.util.doman.approve.ApprovalStatTypeItemModel;

import java.util.List;

/**
 * 组织统计详情 适配器
 * @file com.eltatro.oa.ui.approveinfo.adapter.ApproveStaticDetailAdapter.java 
 *
 */
public class ApproveStaticDetailAdapter extends BaseAdapter
{
	private LayoutInflater inflater;
	private Context context;
	private PublicClickByTypeListener publicClickByTypeListener;
	private List<ApprovalStatTypeItemModel> list ;
	public ApproveStaticDetailAdapter(Context context,List<ApprovalStatTypeItemModel > list)
	{
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(this.context);
	}
	
	@Override
	public int getCount()
	{
		// No null check on the list, so a non-null list must be passed to the constructor.
		return list.size(); 
	}

	@Override
	public Object getItem(int position)
	{
		return list.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder viewHolder = null;
		if(null == convertView)
		{
			viewHolder = new ViewHolder();
			
			convertView = inflater.inflate(R.layout.approve_layout_memberstatistic_listitem, null);
			viewHolder.layout_item = convertView.findViewById(R.id.layout_item);
			viewHolder.layout_top_line = convertView.findViewById(R.id.layout_top_line);
			
			viewHolder.tv_item_title = (TextView) convertView.findViewById(R.id.tv_item_title);
			viewHolder.tv_item_number = (TextView) convertView.findViewById(R.id.tv_item_number);
			
			// The holder is cached in the tag so recycled views skip the view lookups.
			convertView.setTag(viewHolder);
		}
		else 
			viewHolder = (ViewHolder) convertView.getTag();

		final  ApprovalStatTypeItemModel model = list.get(position);
		
		viewHolder.tv_item_title.setText(model.getDisplayName());
		// The sum is turned into a String first, because setText with an int is read as a string
		// resource id.
		viewHolder.tv_item_number.setText(model.getSum()+"");
		
		// The line is set visible or gone on every bind, so a recycled first-row view becomes
		// correct at later positions.
		if(0==position)
			viewHolder.layout_top_line.setVisibility(View.GONE);
		else 
			viewHolder.layout_top_line.setVisibility(View.VISIBLE);

		// The listener is rebound on each call so it always reports the model at this position.
		viewHolder.layout_item.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(null!=publicClickByTypeListener)
				{
					publicClickByTypeListener.onClick(PublicClickByTypeListener.TYPE_CLICK, model, v);
				}
			}
		});
		
		return convertView;
	}
	
	

	/**
	 * Optional; while it is unset, taps on rows are ignored.
	 */
	public void setPublicClickByTypeListener(
			PublicClickByTypeListener publicClickByTypeListener) {
		this.publicClickByTypeListener = publicClickByTypeListener;
	}



	private class ViewHolder
	{
		View layout_item,layout_top_line;
		TextView tv_item_title,tv_item_number;
	}


}
