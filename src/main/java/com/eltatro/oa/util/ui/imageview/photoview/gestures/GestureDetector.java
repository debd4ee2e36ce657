/*
 * Declares a touch detector that takes MotionEvents through onTouchEvent, reports whether it is
 * scaling, and forwards gestures to one listener.
 */
package com.eltatro.oa.util.ui.imageview.photoview.gestures;

import android.view.MotionEvent;

/**
 * <br>
 * 类描述: 手势探测接口,处理onTouchEvent事件
 * <br>
 */
public interface GestureDetector {

    boolean isScaling();

    boolean onTouchEvent(MotionEvent ev);

    void setOnGestureListener(OnGestureListener listener);

}
