package com.eltatro.oa.util.ui.listview.swipe;

/**
 * SwipeListViewListener 是 SwipeListView 的监听接口.
 */
public interface SwipeListViewListener {

	/**
	 * Called when open animation finishes
	 * 
	 * @param position
	 * @param toRight
	 */
	public void onOpened(int position, boolean toRight);

	/**
	 * Called when close animation finishes
	 * 
	 * @param position
	 * @param fromRight
	 */
	public void onClosed(int position, boolean fromRight);

	/**
	 * Called when the user clicks the ListView the front view
	 * 
	 * @param position
	 */
	public void onClickFrontView(int position);
	
	/**
	 * Called when the user clicks the ListView back view
	 *
	 * @param position
	 */
	public void onClickBackView(int position);

	/**
	 * Called when open animation starts
	 * 
	 * @param position
	 * @param action
	 * @param right
	 */
	public void onStartOpen(int position, int action, boolean right);

	/**
	 * Called when close animation starts
	 * 
	 * @param position
	 * @param right
	 */
	public void onStartClose(int position, boolean right);

	/**
	 * Called when a front item is dismissed (item is about to dispose)
	 * 
	 * 
	 * @param reverseSortedPositions
	 *            The positions in reversed order
	 */
	public void onDismiss(int[] reverseSortedPositions);

	/**
	 * Called when the user select/unselect a item
	 * 
	 * @param position
	 * @param selected
	 */
	public void onChoiceChanged(int position, boolean selected);

	/**
	 * Called when the user enters choice mode
	 */
	public void onChoiceStarted();

	/**
	 * Called when the user is leaving choice mode
	 */
	public void onChoiceEnded();

	/**
	 * Called when ListView changed
	 */
	public void onListChanged();

	/**
	 * Called when user is scrolling
	 */
	public void onMove(int position, float x);

	/**
	 * Called when change a swipe mode
	 * 
	 * @param position
	 */
	public int onChangeSwipeMode(int position);
	
	/**
	 * Called when load more
	 */
	public void onLastListItem();

	/**
	 * Called when show more
	 */
	public void onFirstListItem();
	
}
