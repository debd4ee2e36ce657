package com.eltatro.oa.util.doman.homepage;

/**
 * 任务待办模型
 *
 */
public class TaskToDoModel extends ToDoModel {

}
