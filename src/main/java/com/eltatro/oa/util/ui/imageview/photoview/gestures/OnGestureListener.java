/*
 * Receives gestures from a GestureDetector: drag deltas, a fling's start point with its velocity,
 * and a scale factor around a focus point.
 */
package com.eltatro.oa.util.ui.imageview.photoview.gestures;

/**
 * <br>
 * 类描述: 手势滑动事件接口
 * <br>
 */
public interface OnGestureListener {

    void onDrag(float dx, float dy);

    void onFling(float startX, float startY, float velocityX, float velocityY);

    void onScale(float scaleFactor, float focusX, float focusY);
}
