/*
 * Adds money formatting and parsing, plus an @-mention check, to the base StringHelper.
 */
package com.eltatro.oa.util.common;

import java.text.DecimalFormat;

/**
 * 字符串工具：请求参数值（encodeGetURL/encodePostURL，见基础库的StringHelper）、金额格式
 */
public class StringHelper extends com.eltatro.base.util.common.StringHelper {

	/**
	 * 金额显示：保留两位小数，如 1234.5 -> "1234.50"
	 */
	public static String getDouble(double value) {
		return new DecimalFormat("0.00").format(value);
	}

	/**
	 * 解析输入的金额，空串为0
	 */
	public static double getDouble(String value) {
		if (value == null || value.trim().length() == 0) {
			return 0;
		}
		// Non-numeric text such as "12a" throws NumberFormatException; only blank input becomes 0.
		return Double.parseDouble(value.trim());
	}

	/**
	 * 保留一位小数，如 1.25 -> "1.3"
	 */
	public static String getDoublePositionOne(double value) {
		// Uses DecimalFormat's default half-even rounding; 3.14159 -> "3.1" and 0.96 -> "1.0".
		return new DecimalFormat("0.0").format(value);
	}

	/**
	 * 输入“@”时判断其前一个字符：不是邮箱地址用的字符（字母、数字、._-）时返回true，
	 * 这时“@”是提醒某人；前面是这些字符时“@”是在输入邮箱地址
	 */
	public static boolean isEmailStr(String str) {
		// The whole string must match, so null, "" or "@" give true, while "a" or "1.x" give
		// false.
		return str == null || !str.matches("[A-Za-z0-9._\\-]+");
	}
}
