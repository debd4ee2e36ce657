/*
 * One column of the execution report: a name and its list of cell values. The entries are boxed
 * Integer values that may be null, so unboxing one can throw.
 */
package com.eltatro.oa.util.doman.zixingli;

import java.io.Serializable;
import java.util.List;

/**
 * 执行力报表的一列
 */
public class ExeExecutionReportColumnModel implements Serializable {

	private String Name;	// 名称
	private List<Integer> CellValueList;	// 各格的值

	public String getName() {
		return Name;
	}

	public List<Integer> getCellValueList() {
		return CellValueList;
	}
}
