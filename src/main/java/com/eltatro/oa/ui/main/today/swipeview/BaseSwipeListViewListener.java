/*
 * Empty SwipeListViewListener, so a subclass only overrides the callbacks it needs. Every void
 * callback does nothing, and onChangeSwipeMode returns the value that tells SwipeListView to use
 * its own swipe mode.
 */
package com.eltatro.oa.ui.main.today.swipeview;

/**
 * SwipeListViewListener的空实现，子类只覆盖需要的回调
 */
public class BaseSwipeListViewListener implements SwipeListViewListener {

	@Override
	public void onOpened(int position, boolean toRight) {
	}

	@Override
	public void onClosed(int position, boolean fromRight) {
	}

	@Override
	public void onChoiceChanged(int position, boolean selected) {
	}

	@Override
	public int onChangeSwipeMode(int position) {
		// SWIPE_MODE_DEFAULT makes SwipeListView.canSwipe and allowedDelta fall back to the list's
		// swipeMode field, which starts as SWIPE_MODE_BOTH, so every row can be swiped both ways
		// unless this is overridden.
		return SwipeListView.SWIPE_MODE_DEFAULT;
	}

	@Override
	public void onChoiceStarted() {
	}

	@Override
	public void onChoiceEnded() {
	}

	@Override
	public void onFirstListItem() {
	}

	@Override
	public void onLastListItem() {
	}

	@Override
	public void onClickFrontView(int position) {
	}

	@Override
	public void onClickBackView(int position) {
	}

	@Override
	public void onDismiss(int[] reverseSortedPositions) {
	}

	@Override
	public void onListChanged() {
	}

	@Override
	public void onMove(int position, float x) {
	}

	@Override
	public void onStartOpen(int position, int mode, boolean right) {
	}

	@Override
	public void onStartClose(int position, boolean right) {
	}

	@Override
	public void onTouchUp(int position, float x, SwipeListView.TouchUpReturnData ret) {
	}
}
