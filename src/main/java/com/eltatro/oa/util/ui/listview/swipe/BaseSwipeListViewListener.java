/*
 * Implements every SwipeListViewListener callback as doing nothing, so subclasses only override
 * the ones they need.
 */
package com.eltatro.oa.util.ui.listview.swipe;

/**
 * SwipeListViewListener 的空实现，子类只覆盖关心的回调。
 */
public class BaseSwipeListViewListener implements SwipeListViewListener {

	@Override
	public void onOpened(int position, boolean toRight) {
	}

	@Override
	public void onClosed(int position, boolean fromRight) {
	}

	@Override
	public void onClickFrontView(int position) {
	}

	@Override
	public void onClickBackView(int position) {
	}

	@Override
	public void onStartOpen(int position, int action, boolean right) {
	}

	@Override
	public void onStartClose(int position, boolean right) {
	}

	@Override
	public void onDismiss(int[] reverseSortedPositions) {
	}

	@Override
	public void onChoiceChanged(int position, boolean selected) {
	}

	@Override
	public void onChoiceStarted() {
	}

	@Override
	public void onChoiceEnded() {
	}

	@Override
	public void onListChanged() {
	}

	@Override
	public void onMove(int position, float x) {
	}

	@Override
	public int onChangeSwipeMode(int position) {
		// The same -1 comes back for every position; callers that do not override this get no
		// per-row mode of their own.
		return -1;
	}

	@Override
	public void onLastListItem() {
	}

	@Override
	public void onFirstListItem() {
	}
}
