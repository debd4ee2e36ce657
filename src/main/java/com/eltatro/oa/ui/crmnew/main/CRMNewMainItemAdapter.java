/*
 * Binds a list of CRMNewMainItemModel to grid cells that show an icon, a title and an unread
 * badge, and forwards cell taps to one PublicClickByTypeListener. The list is kept by reference,
 * so getCount and getView always read the caller's current list. isBig picks one of two cell
 * layouts, and the two-argument constructor leaves it false. getView reuses cells through a
 * ViewHolder stored in the view tag and re-applies every visible state on each bind.
 */
package com.eltatro.oa.ui.crmnew.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltatro.oa.R;
import com.eltatro.oa.util.app.PublicClickByTypeListener;

import java.util.List;

public class CRMNewMainItemAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	private List<CRMNewMainItemModel> list = null;
	/**
	 * Fixed at construction; it is read only when a new cell is inflated, so recycled cells keep
	 * the layout they were made with.
	 */
	boolean isBig=false;

	public CRMNewMainItemAdapter(Context context,
			List<CRMNewMainItemModel> list) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(this.context);
	}
	public CRMNewMainItemAdapter(Context context,
								 List<CRMNewMainItemModel> list,boolean isBig) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(this.context);
		this.isBig=isBig;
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
		// Every position reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
            // The layout choice happens only on inflation; a recycled convertView already has its
            // layout and holder.
            if(isBig) {
                convertView = inflater.inflate(R.layout.crmnew_layout_mainitembig, null);
            }else {
                convertView = inflater.inflate(R.layout.crmnew_layout_mainitem, null);
            }
			viewHolder.layout_item=convertView.findViewById(R.id.layout_item);
			viewHolder.img_icon=(ImageView)convertView.findViewById(R.id.img_icon);
			viewHolder.tv_title=(TextView)convertView.findViewById(R.id.tv_title);
			viewHolder.img_hasunread=(ImageView)convertView.findViewById(R.id.img_hasunread);
			viewHolder.tv_unread_count=(TextView)convertView.findViewById(R.id.tv_unread_count);
			convertView.setTag(viewHolder); 
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final CRMNewMainItemModel model = list.get(position);
		viewHolder.img_icon.setImageResource(model.getrId());
		viewHolder.tv_title.setText(model.getItemTitle());
		// Both badges are hidden first because a recycled cell may still show the previous item's
		// badge.
		viewHolder.tv_unread_count.setVisibility(View.GONE);
		viewHolder.img_hasunread.setVisibility(View.GONE);
		// The message count wins over the red dot, and the number is capped at 99: msgCount 150
		// shows "99", and msgCount 0 with redCount 3 shows only the dot.
		if(model.getMsgCount()>0){
			viewHolder.tv_unread_count.setText((model.getMsgCount() > 99 ? 99 : model.getMsgCount()) + "");
			viewHolder.tv_unread_count.setVisibility(View.VISIBLE);
		}else if(model.getRedCount()>0){
			viewHolder.img_hasunread.setVisibility(View.VISIBLE);
		}

		// A new listener is attached on every bind and captures this position's model, so a
		// recycled cell reports the item it now shows; taps do nothing while no listener is set.
		viewHolder.layout_item.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (publicClickByTypeListener != null) {
					publicClickByTypeListener.onClick(PublicClickByTypeListener.TYPE_CLICK, model, v);
				}
			}
		});
		return convertView;
	}
	private class ViewHolder{
		ImageView img_icon,img_hasunread;
		TextView tv_title,tv_unread_count;
		View layout_item;
	}

	/**
	 * Read at click time, so it may be set before or after the adapter is attached.
	 */
	private PublicClickByTypeListener publicClickByTypeListener;

	public void setPublicClickByTypeListener(
			PublicClickByTypeListener publicClickByTypeListener) {
		this.publicClickByTypeListener = publicClickByTypeListener;
	}
}
