/*
 * Pairs a list of task rows with a list of task messages in one object; both lists are null until
 * set and are stored as given, without copying.
 */
package com.eltatro.oa.util.doman.task;

import java.util.List;

/**
 * 任务提醒
 *
 */
public class TaskForListCombine {

    private List<TaskForList> Tasks;
    private List<MsgForTaskList> Messages;

    public List<TaskForList> getTasks() {
        return Tasks;
    }

    public void setTasks(List<TaskForList> tasks) {
        Tasks = tasks;
    }

    public List<MsgForTaskList> getMessages() {
        return Messages;
    }

    public void setMessages(List<MsgForTaskList> messages) {
        Messages = messages;
    }
}
