/*
 * Backs the grid of chosen conditions on the execution settings screen. It works directly on the
 * caller's list, so every add, move and removal here changes that list. Each cell shows the item's
 * name in its colour. A cell keeps its place but is left blank for the last item when
 * setVisible(false) is in effect, for the item marked by setRemove, and for the item hidden during
 * a drag.
 */
package com.eltatro.oa.ui.zixingli.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eltatro.oa.R;
import com.eltatro.oa.ui.zixingli.model.ChannelItem;

import java.util.List;

/**
 * 执行力设置：已选条件（可拖动排序）
 * setVisible(false) 时最后一项(刚加入、正在移入的)先不显示；setRemove 标记要移走的一项，remove() 时移除
 */
public class DragAdapter extends BaseAdapter {

	private final Context context;
	private final List<ChannelItem> channelList;
	private boolean isVisible = true;
	private int remove_position = -1;
	/** 拖动中的一项(不显示文字) */
	private int hidePosition = -1;

	public DragAdapter(Context context, List<ChannelItem> channelList) {
		this.context = context;
		this.channelList = channelList;
	}

	public int getCount() {
		return channelList == null ? 0 : channelList.size();
	}

	public ChannelItem getItem(int position) {
		return channelList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(R.layout.zxl_layout_channel_item, null);
		TextView item_text = (TextView) view.findViewById(R.id.text_item);
		ChannelItem channel = getItem(position);
		item_text.setText(channel.getName());
		setColor(item_text, channel.getColor());
		if ((!isVisible && position == channelList.size() - 1) || position == remove_position || position == hidePosition) {
			item_text.setText("");
		}
		return view;
	}

	static void setColor(TextView textView, String color) {
		if (!TextUtils.isEmpty(color)) {
			try {
				// parseColor throws for a colour it cannot read; the exception is swallowed so the
				// text keeps its layout colour.
				textView.setTextColor(Color.parseColor(color));
			} catch (IllegalArgumentException e) {
				// 颜色无效时用默认颜色
			}
		}
	}

	/** 已选的条件(按显示顺序) */
	public List<ChannelItem> getChannnelLst() {
		return channelList;
	}

	public void addItem(ChannelItem channel) {
		channelList.add(channel);
		notifyDataSetChanged();
	}

	/** 拖动：把 dragPostion 的一项移到 dropPostion */
	public void exchange(int dragPostion, int dropPostion) {
		if (dragPostion == dropPostion || dragPostion < 0 || dropPostion < 0 || dropPostion >= channelList.size()) {
			return;
		}
		ChannelItem dragItem = getItem(dragPostion);
		// Removing first and then inserting shifts the items in between: A, B, C, D with
		// exchange(0, 2) gives B, C, A, D.
		channelList.remove(dragPostion);
		channelList.add(dropPostion, dragItem);
		notifyDataSetChanged();
	}

	/** 拖动时隐藏的位置，-1为不隐藏 */
	public void setHidePosition(int position) {
		hidePosition = position;
		notifyDataSetChanged();
	}

	public void setRemove(int position) {
		remove_position = position;
		notifyDataSetChanged();
	}

	public void remove() {
		if (remove_position >= 0 && remove_position < channelList.size()) {
			channelList.remove(remove_position);
		}
		// The mark is cleared even when the position is out of range, so each setRemove applies at
		// most once.
		remove_position = -1;
		notifyDataSetChanged();
	}

	public void setVisible(boolean visible) {
		// This does not call notifyDataSetChanged; the change shows on the next refresh.
		isVisible = visible;
	}
}
