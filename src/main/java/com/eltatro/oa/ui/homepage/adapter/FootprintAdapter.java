/*
 * Binds a list of FootPrintModel entries to list rows and reuses inflated rows through a
 * Viewholder kept in each row's tag. getView fills each row and asks isShowTopTime whether the row
 * starts a new group, so adjacent items with equal formatTime8 strings share one header. Row taps
 * go to the listener set through setItemOnClickListener, and the two notify methods either replace
 * or extend the backing list and then redraw.
 */
package com.eltatro.oa.ui.homepage.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.doman.homepage.FootPrintModel;

import java.util.List;

public class FootprintAdapter extends BaseAdapter {

	public ImageLoader imageLoader=SysApp.getApp().getImageLoader();
	private LayoutInflater layoutInflater;
	private List<FootPrintModel> mList;
	
	public FootprintAdapter(Context context,List<FootPrintModel> mList) {
		super();
		this.layoutInflater = LayoutInflater.from(context);
		this.mList=mList;
	}
	public List<FootPrintModel> getmList() {
		return mList;
	}
	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public FootPrintModel getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Viewholder holder;
		if (convertView == null) {
			holder = new Viewholder();
			convertView = layoutInflater.inflate(
					R.layout.oa_msg_adapter_footprint_item, null);
			holder.tv_top_time=(TextView) convertView.findViewById(R.id.tv_top_time);
			holder.tv_time=(TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_content=(TextView) convertView.findViewById(R.id.tv_content);
			convertView.setTag(holder);
		} else {
			holder = (Viewholder) convertView.getTag();
		}
		final FootPrintModel item = getItem(position);
		// Both branches set the padding because a recycled row keeps whatever was set on it
		// before. Only the first row gets 20 pixels of top space.
		if(position==0){
			convertView.setPadding(0, 20, 0, 0);
		}else {
			convertView.setPadding(0, 0, 0, 0);
		}
		if(isShowTopTime(position)){//顶部时间
			holder.tv_top_time.setVisibility(View.VISIBLE);
			holder.tv_top_time.setText(TimeUtil.formatTime8(item.getOpTime()));
		}else {
			holder.tv_top_time.setVisibility(View.GONE);
		}
		holder.tv_time.setText(TimeUtil.formatTime9(item.getOpTime()));
		holder.tv_content.setText(Html.fromHtml("<font color='#333333'>"+item.getTitle()+": </font>"+item.getDetail()));
		// Each bind attaches a new listener that captures this row's item. l is read at click
		// time, so a listener set after binding still receives the tap, and with none set the tap
		// does nothing.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (l != null) {
					l.onClick(item);
				}
			}
		});
		return convertView;
	}

	/**
	 * Position 0 always shows the header. Any other position shows it only when its formatTime8
	 * string differs from the previous item's, so two neighbours formatting alike hide the second
	 * header. Equal strings must sit next to each other, or one group gets several headers.
	 */
	public boolean isShowTopTime(int position){
		if(position==0){
			return true;
		}
		FootPrintModel itemtop = getItem(position-1);
		FootPrintModel itemcurr = getItem(position);
		if(TimeUtil.formatTime8(itemtop.getOpTime()).equals(TimeUtil.formatTime8(itemcurr.getOpTime()))){
			return false;
		}
		return true;
	}
	public void notifyDataSetChanged(List<FootPrintModel> mList) {
		this.mList=mList;
		this.notifyDataSetChanged();
	}
	public void notifyAppendDataSetChanged(List<FootPrintModel> mList) {
		// Appends to the held list in place, so that list must accept additions, and whoever
		// passed it in sees it grow.
		this.mList.addAll(mList);
		this.notifyDataSetChanged();
	}
	class Viewholder {
		public TextView tv_top_time;
		public TextView tv_time;
		public TextView tv_content;
	}
	private ItemOnClickListener l;
	public interface ItemOnClickListener {
		void onClick(FootPrintModel item);
	}
	public void setItemOnClickListener(ItemOnClickListener l) {
		this.l = l;
	}
}
