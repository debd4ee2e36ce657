package com.eltatro.oa.util.doman.task;

/**
 * 任务模板（类型、适用部门和模板字段），和 TaskTplTypeModel 相同
 */
public class TaskTplTypeAddModel1 extends TaskTplTypeModel {
}
