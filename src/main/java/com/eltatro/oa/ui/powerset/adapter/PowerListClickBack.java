/*
 * Callback through which inner right-item rows report a tap to their screen.
 */
package com.eltatro.oa.ui.powerset.adapter;

public interface PowerListClickBack {

	void onPowerClickBack(String id,int position,String type,String typename);
}
