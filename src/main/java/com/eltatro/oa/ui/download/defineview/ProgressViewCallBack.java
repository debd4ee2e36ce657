/*
 * Empty default hooks; subclasses override onShow or onGone as needed.
 */
package com.eltatro.oa.ui.download.defineview;

public class ProgressViewCallBack {
	public void onShow(){}
	public void onGone(){}
}
