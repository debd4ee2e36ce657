/*
 * Callback that hands a finished operation's result back as an untyped Object.
 */
package com.eltatro.oa.util.ui.listener;

/**
 * 返回结果
 */
public interface CompletedBackListener {

    public void OnCompletedBack(Object backData);

}
