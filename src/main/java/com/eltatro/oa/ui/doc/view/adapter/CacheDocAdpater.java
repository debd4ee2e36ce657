/*
 * Adapter for the list of downloaded documents, backed by one list of CacheDocModel that is
 * replaced through notifyDataSetChanged(List). Each row shows a thumbnail or a file-type icon, the
 * name and a formatted update time. changeModel switches delete mode: it shows each row's delete
 * button and stops row taps from opening the document. Both kinds of tap reach one
 * ItemOnClickListener.
 */
package com.eltatro.oa.ui.doc.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltatro.base.util.doman.doc.define.CacheDocModel;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.ui.doc.view.util.FileTypeIcon;
import com.eltatro.oa.util.app.OptionsUtil;
import com.eltatro.oa.util.common.TimeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 已缓存（已下载）文档列表；删除模式下每行显示删除按钮
 */
public class CacheDocAdpater extends BaseAdapter {
	private List<CacheDocModel> list;
	private LayoutInflater inflater;
	private ImageLoader imageLoader = SysApp.getApp().getImageLoader();
	private boolean isDel = false;

	public CacheDocAdpater(Context context, List<CacheDocModel> list) {
		// A null list becomes an empty one, so getCount and getItem never have to check for null.
		this.list = list == null ? new ArrayList<CacheDocModel>() : list;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Returns the list the adapter holds, not a copy, so changes made through it show up on the
	 * next refresh.
	 */
	public List<CacheDocModel> getShowList() {
		return list;
	}

	public void notifyDataSetChanged(List<CacheDocModel> newlist) {
		list = newlist == null ? new ArrayList<CacheDocModel>() : newlist;
		super.notifyDataSetChanged();
	}

	public boolean isDel() {
		return isDel;
	}

	/** 切换删除模式 */
	public void changeModel(boolean isDel) {
		// Only the base refresh is needed, because getView reads isDel on every bind to set each
		// delete button and to decide whether row clicks do anything.
		this.isDel = isDel;
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public CacheDocModel getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.doc_cache_list_item, null);
			holder.doc_item = convertView.findViewById(R.id.doc_item);
			holder.doc_file_icon = (ImageView) convertView.findViewById(R.id.doc_file_icon);
			holder.doc_name = (TextView) convertView.findViewById(R.id.doc_name);
			holder.doc_time = (TextView) convertView.findViewById(R.id.doc_time);
			holder.btn_item_del = (Button) convertView.findViewById(R.id.btn_item_del);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final CacheDocModel model = getItem(position);
		// Type "1" rows load their small image through the shared ImageLoader; all other types get
		// a static icon chosen by FileTypeIcon from the file name.
		if ("1".equals(model.getFiletype())) {
			imageLoader.displayImage(model.getSmallimageruri(), holder.doc_file_icon, OptionsUtil.PicNormal());
		} else {
			// A recycled row may still have a thumbnail load pending for an earlier image row, and
			// that load could later overwrite the static icon, so it is cancelled first.
			imageLoader.cancelDisplayTask(holder.doc_file_icon);
			holder.doc_file_icon.setImageResource(FileTypeIcon.getIconId(model.getFilename()));
		}
		holder.doc_name.setText(model.getFilename());
		holder.doc_time.setText(TimeUtil.getTime(model.getUpdatetime()));
		holder.btn_item_del.setVisibility(isDel ? View.VISIBLE : View.GONE);
		// Listeners are rebuilt on every bind so they capture this position's model and not the
		// one a recycled row last showed.
		holder.btn_item_del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (itemOnClickListener != null) {
					itemOnClickListener.onDel(model);
				}
			}
		});
		holder.doc_item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// In delete mode a tap on the row body does nothing, so only the delete button
				// acts on the item.
				if (itemOnClickListener != null && !isDel) {
					itemOnClickListener.onClick(model);
				}
			}
		});
		return convertView;
	}

	class ViewHolder {
		View doc_item;
		ImageView doc_file_icon;
		TextView doc_name, doc_time;
		Button btn_item_del;
	}

	private ItemOnClickListener itemOnClickListener;

	public void setItemOnClickListener(ItemOnClickListener itemOnClickListener) {
		this.itemOnClickListener = itemOnClickListener;
	}

	public interface ItemOnClickListener {
		public void onClick(CacheDocModel model);

		public void onDel(CacheDocModel model);
	}
}
