package com.eltatro.oa.util.doman.task;

import java.util.List;

/**
 * 获得任务列表地址model 返回的json
 *
 */
public class TaskForListModel {
    private List<TaskForList> Tasks;
    /**
     * TotalCount is the full count, which can exceed the size of Tasks when the list is paged.
     */
    private int TotalCount;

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
