/*
 * Result of a task list request: the rows, a total count and counts of unfinished, finished and
 * checked tasks. Only Tasks and TotalCount have setters; the three status counts are private and
 * getter-only, so only reflection-based binding can fill them, and otherwise they read 0.
 */
package com.eltatro.oa.util.doman.task;

import java.util.List;

/**
 * 获得任务列表地址model 返回的json
 *
 */
public class TaskForListModel {
    private List<TaskForList> Tasks;
    private int TotalCount;

    //未完成、已完成、已审核的任务数
    private int UnFinishedCount;
    private int FinishedCount;
    private int CheckedCount;

    public int getUnFinishedCount() {
        return UnFinishedCount;
    }

    public int getFinishedCount() {
        return FinishedCount;
    }

    public int getCheckedCount() {
        return CheckedCount;
    }

    public int getTotalCount() {
        return TotalCount;
    }

    public void setTotalCount(int totalCount) {
        TotalCount = totalCount;
    }

    public List<TaskForList> getTasks() {
        return Tasks;
    }

    public void setTasks(List<TaskForList> tasks) {
        Tasks = tasks;
    }


}
