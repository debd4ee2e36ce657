package com.eltatro.oa.util.ui.gridview;

/**
 * 格子视图使用的到的管理滚动策略接口
 */
public interface ScrollingStrategy {
    /**
     * 执行滚动策略
     * @param x 坐标x
     * @param y 坐标y
     * @param view 格子视图
     * @return 是否已经执行滚动
     */
    boolean performScrolling(int x, int y, CoolDragAndDropGridView view);
}
