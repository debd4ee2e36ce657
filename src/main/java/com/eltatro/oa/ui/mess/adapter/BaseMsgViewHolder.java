/*
 * Holder base whose Type field, -1 by default, getView compares with a row's type before reusing a
 * recycled view.
 */
package com.eltatro.oa.ui.mess.adapter;

public class BaseMsgViewHolder {
	public int Type = -1;
}
