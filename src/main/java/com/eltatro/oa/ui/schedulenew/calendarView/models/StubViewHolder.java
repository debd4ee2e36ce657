package com.eltatro.oa.ui.schedulenew.calendarView.models;

/**
 * A view holder that does nothing when animated or finished.
 */
public class StubViewHolder extends AbstractViewHolder {

    /**
     * Deliberately empty: animation steps and finish leave the view unchanged.
     */
    @Override
    protected void onAnimate(float factor) {
    }

    @Override
    public void onFinish(boolean collapsed) {

    }

}
