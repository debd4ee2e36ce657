/*
 * Turns possibly null values into non-null strings: a map lookup returns toString() of the value
 * or an empty string, and the two encode methods return their argument unchanged except for null.
 */
package com.eltatro.base.util.common;

import java.util.Map;

/**
 * 字符串工具
 */
public class StringHelper {

	/**
	 * 从Map中取字符串值，没有该键或值为null时返回空串
	 */
	public static String get(Map map, String key) {
		if (map == null) {
			return "";
		}
		Object value = map.get(key);
		return value == null ? "" : value.toString();
	}

	/**
	 * GET请求参数值：null转为空串（编码由请求组装时统一进行）
	 */
	public static String encodeGetURL(String value) {
		return value == null ? "" : value;
	}

	/**
	 * POST请求参数值：null转为空串（编码由表单实体统一进行）
	 */
	public static String encodePostURL(String value) {
		return value == null ? "" : value;
	}
}
