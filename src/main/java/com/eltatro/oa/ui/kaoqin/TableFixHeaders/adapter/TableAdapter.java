package com.eltatro.oa.ui.kaoqin.TableFixHeaders.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Row and column -1 stand for the fixed header row and the fixed first column, so implementations
 * must accept -1 in every per-cell method.
 */
public interface TableAdapter {  
    /**
     * Return this from getItemViewType for a cell whose view should not be recycled.
     */
    int IGNORE_ITEM_VIEW_TYPE = -1;  
   
    /** 
     * 行数 
     */  
    int getRowCount();  
   
    /** 
     * 列数 
     */  
    int getColumnCount();  
   
    /** 
     *  
     * @param row 行号 
     * @param column 列号 
     * @param convertView 可复用的view 
     * @param parent 可以在inflate中使用到这个参数 
     * @return View 
     */  
    View getView(int row, int column, View convertView, ViewGroup parent);  
   
    /** 
     * TableFixHeaders内部在布局是需要知道列宽 
     * @param column column ID column 
     * @return int Width of column 
     */  
    int getWidth(int column);  
   
    /** 
     * TableFixHeaders内部在布局是需要知道行高 
     * @param row Row ID 
     * @return int Height of row 
     */  
    int getHeight(int row);  
   
    /** 
     * 最大能创建出多少个类型的Item。指的是getItemViewType的最大返回值，而非实际创建的类型 
     */  
    int getViewTypeCount();  
   
    /** 
     * ViewType 
     * @param row 行号 
     * @param column 列号 
     */  
    int getItemViewType(int row, int column);  
   
    /**
     * Observers are notified when the table's data changes so the table can lay itself out again.
     */
    void registerDataSetObserver(DataSetObserver observer);  
   
    void unregisterDataSetObserver(DataSetObserver observer);  
}
