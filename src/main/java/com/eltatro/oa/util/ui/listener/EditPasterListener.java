/*
 * Long-click listener that reports every long click as not consumed, by returning false.
 */
package com.eltatro.oa.util.ui.listener;

import android.view.View;

public class EditPasterListener implements View.OnLongClickListener {
	@Override
	public boolean onLongClick(View v) {
		return false;
	}

}
