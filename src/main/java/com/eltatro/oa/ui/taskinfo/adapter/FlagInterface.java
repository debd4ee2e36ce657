/*
 * Declares the constant Type, -1, which BaseTaskViewHolder takes as its default.
 */
package com.eltatro.oa.ui.taskinfo.adapter;

public interface FlagInterface {

	/**
	 * 构架工程的标志
	 */

	public int Type = -1;

}
