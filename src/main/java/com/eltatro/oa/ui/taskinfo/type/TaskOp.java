/*
 * Defines the task operation codes as String constants holding "1" through "6", so they compare as
 * text rather than as numbers.
 */
package com.eltatro.oa.ui.taskinfo.type;

/**
 * 任务操作
 */
public class TaskOp {

    public static final String TaskOp_Accept    = "1";  //   受理 
    public static final String TaskOp_Finish   = "2";
    public static final String TaskOp_Check   = "3"; //  关闭  
    public static final String TaskOp_Cancel  = "4"; //   撤销  
    public static final String TaskOp_ReAssign    = "5";  //  重新分配指定受理人
    public static final String TaskOp_Edit   = "6"; //  是否允许修改
    
    
}
