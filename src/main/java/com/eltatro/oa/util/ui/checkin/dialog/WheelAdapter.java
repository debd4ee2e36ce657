package com.eltatro.oa.util.ui.checkin.dialog;

/**
 * 滚轮的适配器.、
 *
 */
public interface WheelAdapter {
    /**
     * 获取项目的计数
     * @return 项目的计数
     */
    public int getItemsCount();
 
    /**
     * 获取项.
     * @param index the item index
     * @return the item or null
     */
    public String getItem(int index);
    
    
    /**
     * 获取最大的长度
     * @return the maximum length
     */
    public int getMaximumLength();
}
