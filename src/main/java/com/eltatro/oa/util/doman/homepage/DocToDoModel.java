package com.eltatro.oa.util.doman.homepage;

/**
 * 档案待收待阅模型
 *
 */
public class DocToDoModel extends ToDoModel{

}
