/*
 * Fills a grid of sub-departments for HarmoniousGridAdapter, showing a fixed icon and the name for
 * each entry and reporting taps on the icon to an optional listener with that entry's model.
 */
package com.eltatro.oa.ui.contact.department.adapter;

import android.content.Context;
import android.view.View;

import com.eltatro.oa.R;
import com.eltatro.oa.util.doman.dept.DeptBasicCountModel;
import com.eltatro.oa.util.ui.gridview.BaseViewHolder;
import com.eltatro.oa.util.ui.gridview.HarmoniousGridAdapter;

import java.util.List;

public class LowerAdapter extends HarmoniousGridAdapter{

	/**
	 * 下级部门适配器
	 */

	private List<DeptBasicCountModel> lowerList;
	private ItemOnClickListener itemListener;

	/**
	 * Keeps the given list itself, so getCount reflects later changes made to it.
	 */
	public LowerAdapter(Context context, List<DeptBasicCountModel> lowerList) {
		super(context);
		this.lowerList = lowerList;
	}

	public int getCount(){
		return lowerList.size();
	}

	public Object getItem(int postion){
		return lowerList.get(postion);
	}

	public long getItemId(int postion){
		return postion;
	}
	
	@Override
	protected void setViewItemInfo(BaseViewHolder wrapper, int position) {
		final DeptBasicCountModel model = (DeptBasicCountModel)getItem(position);
		wrapper.imageView.setVisibility(View.VISIBLE);
		wrapper.imageView.setBackgroundResource(R.drawable.depart_lower_icon);
		wrapper.textView.setText(model.getName());
		// A new click listener is set on each bind, capturing this position's model; itemListener
		// is read at click time, so a listener set after binding still receives taps.
		wrapper.imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(itemListener != null){
					itemListener.onItemClick(model);
				}
			}
		});
	}

	public interface ItemOnClickListener{
		public void onItemClick(DeptBasicCountModel model);
	}

	public void setItemOnClickListener(ItemOnClickListener listener){
		this.itemListener = listener;
	}

}
