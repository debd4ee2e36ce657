package com.eltatro.oa.util.threadtask;

/**
 * 异步任务处理类
 */
public interface BackTaskAction {
}
