/*
 * Feeds a list of AddModel entries into an adapter view, one inflated item per entry showing an
 * icon and a name. getView reuses item views through a ViewHolder kept in each view's tag. It
 * draws the selected icon for the entry whose funcId matches the stored clicked id. Clicking an
 * item or its icon records that id and passes the entry to the registered ItemOnClickListener. The
 * owner swaps the data, or the data and highlighted id together, through the notifyDataSetChanged
 * overloads, which redraw the view.
 */
package com.eltatro.oa.ui.morebuss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltatro.oa.R;
import com.eltatro.oa.ui.morebuss.model.AddModel;

import java.util.List;

public class AddAdapter extends BaseAdapter {

	protected LayoutInflater inflater = null;// 动态布局映射

	private List<AddModel> mList = null;

	/**
	 * Function id drawn with its selected icon; it starts at 0, so an entry whose funcId is 0
	 * shows as selected until another id is set.
	 */
	private int isClickFuncId = 0;

	public AddAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}


	public AddAdapter(Context context, List<AddModel> mList) {
		inflater = LayoutInflater.from(context);
		this.mList = mList;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;

		if (convertView == null) {
			holder = new ViewHolder();

			// Inflated with no parent, so the item's layout params come from the adapter view when
			// it is attached, not from the inflated root.
			convertView = inflater.inflate(R.layout.oa_main_add_item, null);
			// The holder is tagged before its fields are filled; later calls for a reused view
			// read the same holder back from the tag.
			convertView.setTag(holder);

			holder.add_Image_rly = (RelativeLayout) convertView.findViewById(R.id.add_Image_rly);
			holder.add_item_Image = (ImageView) convertView.findViewById(R.id.add_item_Image);
			holder.add_item_del = (ImageView) convertView.findViewById(R.id.add_item_del);
			holder.add_item_Text = (TextView) convertView.findViewById(R.id.add_item_Text);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final AddModel item = getItem(position);
		
		// Example: with isClickFuncId 5, only the entry whose funcId is 5 gets getSelectedIconId
		// and every other entry gets getIconId.
		if(isClickFuncId == item.getFuncId()){
			holder.add_item_Image.setBackgroundResource(item.getSelectedIconId());
		}else{
			holder.add_item_Image.setBackgroundResource(item.getIconId());
		}
		holder.add_item_Text.setText(item.getName());

		// A click is recorded only when a listener is set, and nothing is redrawn here, so the new
		// highlight shows on the next redraw of the list.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					isClickFuncId = item.getFuncId();
					listener.onClick(item);
				}
			}
		});
		// The icon gets its own handler, so a tap on it reaches the same listener and records the
		// same id.
		holder.add_item_Image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					isClickFuncId = item.getFuncId();
					listener.onClick(item);
				}
			}
		});


		return convertView;
	}

	public interface ItemOnClickListener {
		public void onClick(AddModel add);
	}

	private ItemOnClickListener listener;

	public void setItemOnClickListener(ItemOnClickListener listener) {
		this.listener = listener;
	}

	class ViewHolder {
		
		/**
		 * 快速点击其他模块：描述：显示图片的布局
		 */
		public RelativeLayout add_Image_rly;
		/**
		 * 快速点击其他模块：描述：图片
		 */
		public ImageView add_item_Image;
		/**
		 * 快速点击其他模块：描述：删除
		 */
		public ImageView add_item_del;
		/**
		 * 快速点击其他模块：描述：文本
		 */
		public TextView add_item_Text;

	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public AddModel getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	public void notifyDataSetChanged(List<AddModel> mList){
		this.mList = mList;
		this.notifyDataSetChanged();
	}
	/**
	 * Replaces the data and the highlighted id together, so both take effect in one redraw.
	 */
	public void notifyDataSetChanged(List<AddModel> mList,int isClickFuncId){
		this.mList = mList;
		this.isClickFuncId = isClickFuncId;
		this.notifyDataSetChanged();
	}
}
