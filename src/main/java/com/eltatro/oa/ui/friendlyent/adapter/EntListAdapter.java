/*
 * Shows friendly enterprises as rows holding the enterprise name and an admin line built from the
 * admin user's name, recycling row views through a ViewHolder kept in the view tag. Data comes
 * from the constructor or notifyDataSetChanged(List). A tap on a row goes to the listener set by
 * setListener as TYPE_CLICK, along with that row's model.
 */
package com.eltatro.oa.ui.friendlyent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eltatro.oa.R;
import com.eltatro.oa.util.app.PublicClickByTypeListener;
import com.eltatro.oa.util.doman.friendlyent.FdeFriendlyEntForListModel;

import java.util.List;

public class EntListAdapter extends BaseAdapter {
	private Context context;
	private List<FdeFriendlyEntForListModel> list;
	private LayoutInflater inflater;
	private PublicClickByTypeListener listener;
	public EntListAdapter (Context context, List<FdeFriendlyEntForListModel> list)
	{
		super();
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		ViewHolder viewHolder = null;
		// Views are looked up only when a row is first inflated; reused rows take their holder
		// from the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.friendlyent_layout_entlist_item,
					null);
			viewHolder.layout_item = convertView.findViewById(R.id.layout_item);
			viewHolder.tv_username = (TextView) convertView.findViewById(R.id.tv_username);
			viewHolder.tv_entname = (TextView) convertView.findViewById(R.id.tv_entname);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		viewHolder.tv_entname.setText(list.get(position).getEntName());
		// Each model needs a non-null admin user here, since getAdminUser() is dereferenced
		// directly; the text is the fixed prefix followed by that user's name.
		viewHolder.tv_username.setText("管理员:"+list.get(position).getAdminUser().getName());
		// The listener is rebound on every call so that the captured position matches the row now
		// shown; with no listener the tap is ignored.
		viewHolder.layout_item.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(listener!=null)
					listener.onClick(PublicClickByTypeListener.TYPE_CLICK, list.get(position), v);
			}
		});
		return convertView;
	}
	
	/**
	 * Replaces the backing list reference, then refreshes the whole list.
	 */
	public void notifyDataSetChanged(List<FdeFriendlyEntForListModel> list)
	{
		this.list = list;
		notifyDataSetChanged();
	}
	
	public void setListener(PublicClickByTypeListener listener)
	{
		this.listener = listener;
	}
	
	private class ViewHolder {
		
		/** 企业名称 */
		TextView tv_entname;
		
		/** 管理员 */
		TextView tv_username;

		View layout_item;
		
	}
}
