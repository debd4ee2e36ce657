/*
 * Backs the grid of not-yet-chosen conditions with a caller-owned list of ChannelItem. It changes
 * that list in place and hands it back through getChannnelLst. Two flags blank a cell's text
 * without removing the item. setVisible(false) blanks the last cell, so an item just appended with
 * addItem stays empty while it is being moved in. setRemove blanks one cell until remove() drops
 * it from the list.
 */
package com.eltatro.oa.ui.zixingli.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eltatro.oa.R;
import com.eltatro.oa.ui.zixingli.model.ChannelItem;

import java.util.List;

/**
 * 执行力设置：未选的条件
 * setVisible(false) 时最后一项(正在移入的)先不显示；setRemove 标记要移走的一项，remove() 时移除
 */
public class OtherAdapter extends BaseAdapter {

	/**
	 * The constructor keeps the caller's list itself, so additions and removals made here are seen
	 * by whoever passed it in.
	 */
	private final Context context;
	private final List<ChannelItem> channelList;
	private boolean isVisible = true;
	/**
	 * -1 means no item is marked. Any other value blanks that position until remove() runs.
	 */
	private int remove_position = -1;

	public OtherAdapter(Context context, List<ChannelItem> channelList) {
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
		// A new view is inflated on every call and convertView is never reused, so every cell is
		// built from scratch.
		View view = LayoutInflater.from(context).inflate(R.layout.zxl_layout_channel_item, null);
		TextView item_text = (TextView) view.findViewById(R.id.text_item);
		ChannelItem channel = getItem(position);
		item_text.setText(channel.getName());
		DragAdapter.setColor(item_text, channel.getColor());
		// Example: with 5 items and setVisible(false), position 4 shows no text, and setRemove(1)
		// also blanks position 1. The item's color has already been applied to the cell either
		// way.
		if ((!isVisible && position == channelList.size() - 1) || position == remove_position) {
			item_text.setText("");
		}
		return view;
	}

	public List<ChannelItem> getChannnelLst() {
		return channelList;
	}

	public void addItem(ChannelItem channel) {
		channelList.add(channel);
		notifyDataSetChanged();
	}

	public void setRemove(int position) {
		remove_position = position;
		notifyDataSetChanged();
	}

	public void remove() {
		// A mark of -1 or one outside the list removes nothing, but the mark is still cleared and
		// the grid redrawn.
		if (remove_position >= 0 && remove_position < channelList.size()) {
			channelList.remove(remove_position);
		}
		remove_position = -1;
		notifyDataSetChanged();
	}

	public void setVisible(boolean visible) {
		// Does not call notifyDataSetChanged, so the change only shows on the next redraw, such as
		// the one addItem or setRemove triggers.
		isVisible = visible;
	}
}
