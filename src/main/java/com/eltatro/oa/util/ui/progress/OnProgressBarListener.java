package com.eltatro.oa.util.ui.progress;

/**
 * 
 * 处理进度显示的类
 *
 */
public interface OnProgressBarListener {

    /**
     * Reports progress as a current value out of max.
     */
    public void onProgressChange(int current, int max);
}
