/*
 * Maps task status codes to display output: a plain label, font-tag markup, or a drawable resource
 * id. The codes are the strings "2", "4", "8", "16" and "32". Pending and accepted tasks are shown
 * by their deadline instead of a fixed label. getStatusTwo hands their time to getStatusTimeTwo,
 * and the two-argument getStatusForImg swaps in the overdue icon; both treat a day count of zero
 * or less as overdue.
 */
package com.eltatro.oa.ui.taskinfo.type;

import com.eltatro.oa.R;
import com.eltatro.oa.util.common.TimeUtil;

/**
 * 任务状态
 * 2：待受理，4：已受理，8：已完成（待审查），16：已关闭（已审查），32：已撤销
 */
public class TaskStatus {
    
    public static final String status_Accepting   = "2";  //  待受理  
    public static final String status_Acceptted    = "4";  //  已受理
    public static final String status_Checking = "8"; //  已完成（待审查）
    public static final String status_Checked  = "16"; //  已关闭（已审查）
    public static final String status_Cancel  = "32"; //  撤销
    
    /**
     * 返回文本状态
     * @param status
     * @return
     */
    public static String getStatus(String status){
        // Starts empty so a null or unrecognised status yields an empty label.
        String ret = "";
        if (status_Accepting.equals(status)) {
            ret = "待受理";
        }else if (status_Acceptted.equals(status)) {
            ret = "已受理";
        }else if (status_Checking.equals(status)) {
            ret = "已完成";
        }else if (status_Checked.equals(status)) {
            ret ="已关闭";
        }else if (status_Cancel.equals(status)) {
            ret ="已撤销";
        }
        return ret;
    }
    /**
     * 返回状态
     * @param status
     * @return
     */
    public static String getStatusTwo(String status,String time){
        String ret = "";
        // Both open states show the deadline countdown rather than a fixed label; any other
        // unmatched code yields an empty string.
        if (status_Accepting.equals(status) || status_Acceptted.equals(status)) {
           //待受理或者已受理状态
           ret = getStatusTimeTwo(time);
        }else if (status_Checking.equals(status)) {
            ret = "<"+"font color='#2479B8'"+">已完成</font>";//已完成（待审查）
        }else if (status_Checked.equals(status)) {
            ret = "<"+"font color='#2479B8'"+">已关闭</font>";//已关闭
        }else if (status_Cancel.equals(status)) {
            ret ="<"+"font color='#2479B8'"+">已撤销</font>";//已撤销
        }
        return ret;
    }
    
    
    /**
     * 返回状态文本
     * @param time
     * @return
     */
    public static String getStatusTimeTwo(String time){
        String x = "";
        long days = 0;
        if (time == null) {
            return "";
        }
        // Positive counts read as days remaining and zero or negative as overdue, printed through
        // Math.abs: a count of 5 shows 5 in orange, and a count of -3 shows 3 in red.
        days = TimeUtil.getDay(time);
        if (days > 0) {
            x = "<"+"font color='#2479B8'"+">剩余 </font><"+"font color='#FFA44C'"+">"+Math.abs(days) + "</font><"+"font color='#2479B8'"+"> 天</font> ";
        }else {
            x = "<"+"font color='#2479B8'"+">逾期 </font><"+"font color='#F91F1F'"+">"+Math.abs(days) + "</font><"+"font color='#2479B8'"+"> 天</font> ";
        }
        return x;
    }
    
    
    /** 状态图标，不看截止日期 */
    public static int getStatusForImg(String status) {
        // Passing a null deadline skips the overdue check, so this overload never returns the
        // overdue icon.
        return getStatusForImg(status, null);
    }

    /**
     * 状态图标：待受理、已受理的任务过了截止日期时为“已逾期”（与 getStatusTimeTwo 相同，剩余0天算逾期）
     */
    public static int getStatusForImg(String status, String deadLine) {
        if (status_Accepting.equals(status) || status_Acceptted.equals(status)) {
            if (deadLine != null && deadLine.length() > 0 && TimeUtil.getDay(deadLine) <= 0) {
                return R.drawable.state_task_overdue;
            }
            return status_Accepting.equals(status) ? R.drawable.state_task_accepting : R.drawable.state_task_accepted;
        } else if (status_Checking.equals(status)) {
            return R.drawable.state_task_finished;
        } else if (status_Checked.equals(status)) {
            return R.drawable.state_task_closed;
        }
        // Any code not matched above, including null or an unknown value, falls through to the
        // cancelled icon.
        return R.drawable.state_task_cancel;
    }

}
