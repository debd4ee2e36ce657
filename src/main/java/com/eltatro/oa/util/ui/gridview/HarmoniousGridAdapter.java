/*
 * Base adapter for the member grid. getView inflates a cell or reuses a recycled one, clears its
 * views, then passes the holder and position to the subclass's setViewItemInfo. The subclass
 * shares the size, isEdit and LogoId fields. It reads isEdit when it counts and binds cells, so
 * setEdit only changes the grid after the adapter is told its data changed.
 */
package com.eltatro.oa.util.ui.gridview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;

public abstract class HarmoniousGridAdapter extends BaseAdapter {
	/**
	 * The image loader is fetched from the app once per adapter and lent to subclasses for loading
	 * pictures.
	 */
	protected ImageLoader imageLoader = SysApp.getApp().getImageLoader();
	protected LayoutInflater inflater;
    /**
     * Subclasses set this when counting cells. Here it is only declared.
     */
    protected  int size;
    protected boolean isEdit = false;
	protected int LogoId = R.drawable.oa_task_header_icon;
	
	
	public HarmoniousGridAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}
	
	public int getLogoId() {
		return LogoId;
	}

	public void setLogoId(int logoId) {
		LogoId = logoId;
	}

	
	public boolean isEdit() {
		return isEdit;
	}

	public void setEdit(boolean isEdit) {
		this.isEdit = isEdit;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BaseViewHolder vip = null;

		// With no recycled view, a new cell is inflated and its holder is stored as the tag, so
		// later reuse can skip findViewById.
		if (convertView == null) {
			vip = new BaseViewHolder();
			convertView = inflater.inflate(R.layout.oa_gridview_harmonious_item, null);
			convertView.setTag(vip);
			vip.imageView = (ImageView) convertView.findViewById(R.id.gridview_item_Image);
			vip.imageViewAdd = (ImageView) convertView.findViewById(R.id.gridview_item_add);
			vip.textView = (TextView) convertView.findViewById(R.id.gridview_item_Text);
			vip.imageDelIcon = (ImageView) convertView.findViewById(R.id.gridview_item_del);
		}else {
			vip = (BaseViewHolder) convertView.getTag();
		}
		
		// A recycled cell keeps the text and visibility of whatever position it showed before.
		// Clearing them first lets setViewItemInfo turn on only the views its cell needs;
		// otherwise a member cell reused as an "add" cell would still show its avatar.
		vip.textView.setText("");
		vip.imageViewAdd.setVisibility(View.GONE);
		vip.imageDelIcon.setVisibility(View.GONE);
		vip.imageView.setVisibility(View.GONE);
		
		setViewItemInfo(vip, position);
		
		return convertView;
	}

	/**
	 * 设置ViewItem的相关信息
	 * @param vip ViewHolder
	 * @param position 当前绑定View的位置
	 */
	protected abstract void setViewItemInfo(BaseViewHolder vip,int position);
	
	
}
