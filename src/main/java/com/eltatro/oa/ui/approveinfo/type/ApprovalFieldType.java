/*
 * Maps the string codes for approval field types ("1", "2", "4", "8") to a short Chinese label and
 * to the hint text shown in an empty input.
 */
package com.eltatro.oa.ui.approveinfo.type;

/**
 * 描述： 审批字段类型
 */
public class ApprovalFieldType {

	// 可修改文本
	public static final String TEXT = "1";
	// 可修改数字
	public static final String NUMBER = "2";
	// 时间戳
	public static final String DATE = "4";
	// 分类选择
	public static final String ITEMS = "8";

	/**
	 * The constant is always the receiver of equals, so a null or unknown code falls through every
	 * test and returns "" without throwing.
	 */
	public static String getString(String FiedType) {
		return TEXT.equals(FiedType) ? "文本" : NUMBER.equals(FiedType) ? "数字"
				: DATE.equals(FiedType) ? "时间" : ITEMS.equals(FiedType) ? "分类" : "";
	}

	public static String getDisplayString(String FiedType) {
		return TEXT.equals(FiedType) ? "请输入文本" : NUMBER.equals(FiedType) ? "请输入纯数字"
				: DATE.equals(FiedType) ? "请点击选择日期"
						: ITEMS.equals(FiedType) ? "请点击选择类型" : "";
	}
}
