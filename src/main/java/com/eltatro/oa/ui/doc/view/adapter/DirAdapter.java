/*
 * Adapter for the breadcrumb path. Each DirModel in the list is one level button, and the last
 * entry is styled as the current directory and made unclickable. Taps on earlier levels go to an
 * OnItemClickListener. Every refresh, including a list swap, also calls a
 * NotifyDataSetChangedListener with type 0, so the hosting view can react once the new path is in
 * place.
 */
package com.eltatro.oa.ui.doc.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eltatro.base.util.doman.doc.define.DirModel;
import com.eltatro.oa.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件路径导航（DirView）的数据源：每一级目录一个按钮，最后一级为当前目录；
 * 点击前面某一级时回调 OnItemClickListener，由调用方去加载该目录（加载后 notifyDataSetChanged 回来新的路径）
 */
public class DirAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<DirModel> list;

	public DirAdapter(Context context, List<DirModel> list) {
		this.inflater = LayoutInflater.from(context);
		this.list = list == null ? new ArrayList<DirModel>() : list;
	}

	public List<DirModel> getShowList() {
		return list;
	}

	/**
	 * Calls the overridden notifyDataSetChanged rather than super, so a swap also fires the change
	 * callback.
	 */
	public void notifyDataSetChanged(List<DirModel> newlist) {
		list = newlist == null ? new ArrayList<DirModel>() : newlist;
		notifyDataSetChanged();
	}

	@Override
	public void notifyDataSetChanged() {
		// The base refresh runs before the callback, so a listener that reads getCount or
		// getShowList already sees the new list.
		super.notifyDataSetChanged();
		if (notifyListener != null) {
			notifyListener.onNotifyDataChanged(0);
		}
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public DirModel getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.doc_dir_item, null);
		}
		TextView tv_dir = (TextView) convertView.findViewById(R.id.tv_dir);
		final DirModel item = getItem(position);
		tv_dir.setText(item.getDirName());
		// For the path [root, A, B], only B at position 2 equals size minus 1, so B gets the
		// last-level background and no click.
		boolean isLast = position == list.size() - 1;
		tv_dir.setBackgroundResource(isLast ? R.drawable.doc_dir_btn_bg_last : R.drawable.doc_dir_btn_bg_other);
		if (isLast) {
			tv_dir.setOnClickListener(null);
			// Clearing the listener does not reset clickability, so a recycled view that was an
			// earlier level would otherwise keep absorbing taps.
			tv_dir.setClickable(false);
		} else {
			// Capturing item binds the click to this position's level, which the caller then loads
			// before swapping in the new path.
			tv_dir.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (itemClickListener != null) {
						itemClickListener.onItemClick(item);
					}
				}
			});
		}
		return convertView;
	}

	private OnItemClickListener itemClickListener;

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.itemClickListener = listener;
	}

	public interface OnItemClickListener {
		public void onItemClick(DirModel item);
	}

	private NotifyDataSetChangedListener notifyListener;

	public void setNotifyDataSetChangedListener(NotifyDataSetChangedListener listener) {
		this.notifyListener = listener;
	}

	public interface NotifyDataSetChangedListener {
		public void onNotifyDataChanged(int Type);
	}
}
