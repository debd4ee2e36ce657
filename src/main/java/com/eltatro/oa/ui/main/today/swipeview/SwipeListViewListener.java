package com.eltatro.oa.ui.main.today.swipeview;

/**
 * Callbacks from the swipe list. Every method is abstract, so an implementer must supply all of
 * them, even as empty bodies.
 */
public interface SwipeListViewListener {
    /**
     * Called when open animation finishes
     *
     * @param position           Position of opened item
     * @param toRight            If should be opened toward the right
     */
    public abstract void onOpened(int position, boolean toRight);

    /**
     * Called when close animation finished
     *
     * @param position           Position of closed item
     * @param fromRight          If open from right
     */
    public abstract void onClosed(int position, boolean fromRight);

    /**
     * Called when the user has opened/closed a list item
     *
     * @param position           Position that the user touched
     * @param selected           If the user "checked" the list item
     */
    public abstract void onChoiceChanged(int position, boolean selected);

    /**
     * Called to determine the swipe mode
     *
     * @param position           Position of the current item
     */
    public abstract int onChangeSwipeMode(int position);

    /**
     * Called when the user starts or ends the "choice" mode
     */
    public abstract void onChoiceStarted();

    /**
     * Counterpart of onChoiceStarted, reported when choice mode ends.
     */
    public abstract void onChoiceEnded();

    /**
     * Reported when the first item of the list is reached.
     */
    public abstract void onFirstListItem();

    /**
     * Reported when the last item of the list is reached.
     */
    public abstract void onLastListItem();

    /**
     * Called when the used clicks on the front view
     *
     * @param position Position of the current item
     */
    public abstract void onClickFrontView(int position);

    /**
     * Called when the used clicks on the back view
     *
     * @param position Position of the current item
     */
    public abstract void onClickBackView(int position);

    /**
     * Called when the user swipes away the item
     *
     * @param reverseSortedPositions
     */
    public abstract void onDismiss(int[] reverseSortedPositions);

    /**
     * Called when the list changed
     */
    public abstract void onListChanged();

    /**
     * Called when the user moves the position of the list
     *
     * @param position Position of the current item
     * @param x Curren x translation amount, use it for animations
     */
    public abstract void onMove(int position, float x);

    /**
     * Called when the user starts the swipe gesture
     *
     * @param position Position of the current item
     * @param mode     Curren gesture action:
     *                 SwipeListView.SWIPE_ACTION_REVEAL
     *                 SwipeListView.SWIPE_ACTION_DISMISS
     *                 SwipeListView.SWIPE_ACTION_CHOICE
     * @param right    If start swipping forward
     */
    public abstract void onStartOpen(int position, int mode, boolean right);

    /**
     * Called when the user finish/cancel the swipe gesture
     *
     * @param position Position of the current item
     */
    public abstract void onStartClose(int position, boolean right);

    /**
     * Called when the user touches (down/up) the item
     *
     * @param position Position of the current item
     * @param x        The x coordinate of the down action
     * @param ret      Container to get the return data
     */
    public abstract void onTouchUp(int position, float x, SwipeListView.TouchUpReturnData ret);
}
