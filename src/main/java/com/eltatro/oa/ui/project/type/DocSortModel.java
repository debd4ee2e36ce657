package com.eltatro.oa.ui.project.type;

/**
 * 项目文档列表的排序方式（请求参数sortMode）
 */
public class DocSortModel {
	/**
	 * 按创建时间排序
	 */
	public static final int CreatedTime = 1;

}
