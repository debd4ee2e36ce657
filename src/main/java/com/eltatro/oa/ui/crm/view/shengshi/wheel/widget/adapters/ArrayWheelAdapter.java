/*
 * Wraps a list for WheelView and supplies its size and each element's toString text; a null list
 * counts as empty.
 */
package com.eltatro.oa.ui.crm.view.shengshi.wheel.widget.adapters;

import android.content.Context;

import java.util.List;

/**
 * 滚轮的数据：一组对象，显示各自的 toString()
 */
public class ArrayWheelAdapter<T> {

	private Context context;
	private List<T> items;

	public ArrayWheelAdapter(Context context, List<T> items) {
		this.context = context;
		this.items = items;
	}

	public int getItemsCount() {
		return items == null ? 0 : items.size();
	}

	/**
	 * Returns null outside 0..count-1, which WheelView skips, and an empty string for a null
	 * element.
	 */
	public CharSequence getItemText(int index) {
		if (index >= 0 && index < getItemsCount()) {
			T item = items.get(index);
			return item == null ? "" : item.toString();
		}
		return null;
	}
}
