/*
 * Extends DeptBasicModel with a member count and a style string; the count defaults to 0 and the
 * style to "2,".
 */
package com.eltatro.oa.util.doman.dept;

/** 带成员数量的部门 **/
public class DeptBasicCountModel extends DeptBasicModel{
	private int TotalCount; // 部门成员数量
	private String style="2,";// 样式，默认 "2,"
	public int getTotalCount() {
		return TotalCount;
	}

	public void setTotalCount(int totalCount) {
		TotalCount = totalCount;
	}

	public String getStyle() {
		return style;
	}

	public void setStyle(String style) {
		this.style = style;
	}
	
	
}
