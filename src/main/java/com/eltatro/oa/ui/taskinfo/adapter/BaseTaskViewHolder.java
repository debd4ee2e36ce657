/*
 * Holds a public Type field whose starting value is the shared FlagInterface marker, -1.
 */
package com.eltatro.oa.ui.taskinfo.adapter;

public class BaseTaskViewHolder {

	public int Type = FlagInterface.Type;

}
