/*
 * Static string helpers for emptiness, integer parsing, timestamp file names, clipboard copy, a
 * display initial, Chinese numerals, and phone and IPv4 format checks.
 */
package com.eltatro.oa.util.common;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

/**
 * 字符串工具
 */
public class StringUtils {

	private static final String[] NUMS = { "零", "一", "二", "三", "四", "五", "六", "七", "八", "九" };

	/**
	 * null、空串或只有空白时为true
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	/**
	 * 转为整数，转不了为0
	 */
	public static int toInt(String str) {
		return toInt(str, 0);
	}

	/**
	 * 转为整数，转不了为defValue
	 */
	public static int toInt(String str, int defValue) {
		if (str == null) {
			return defValue;
		}
		try {
			// The value is trimmed before parsing; "12.5", "" or values beyond int range throw
			// NumberFormatException and fall back to defValue.
			return Integer.parseInt(str.trim());
		} catch (NumberFormatException e) {
			return defValue;
		}
	}

	/**
	 * 当前时间 yyyyMMddHHmmss，用作文件名
	 */
	public static String getlongDate() {
		// Fourteen digits with second precision, so two calls within the same second give the same
		// name.
		return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
	}

	/**
	 * 复制到剪贴板
	 */
	public static void copy(String content, Context context) {
		ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		if (cm != null) {
			cm.setPrimaryClip(ClipData.newPlainText("text", content == null ? "" : content));
		}
	}

	/**
	 * 名称的第一个汉字（没有汉字时为第一个字符），用于无图标时显示
	 */
	public static String getFirstZW(String str) {
		if (str == null || str.length() == 0) {
			return "";
		}
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			if (c >= '\u4e00' && c <= '\u9fa5') {
				return String.valueOf(c);
			}
		}
		return str.substring(0, 1);
	}

	/**
	 * 阿拉伯数字转中文数字（0-99），如 "1" -> "一"，"12" -> "十二"，"20" -> "二十"；其他原样返回
	 */
	public static String transition(String num) {
		int n;
		try {
			// A null num throws NullPointerException here; the catch below returns it, so null
			// comes back as null.
			n = Integer.parseInt(num.trim());
		} catch (Exception e) {
			return num;
		}
		if (n < 0 || n > 99) {
			return num;
		}
		if (n < 10) {
			return NUMS[n];
		}
		int tens = n / 10, ones = n % 10;
		// A tens digit of 1 drops its numeral: 12 -> "" + "十" + "二" = "十二", 35 -> "三十五", 20 ->
		// "二十".
		return (tens == 1 ? "" : NUMS[tens]) + "十" + (ones == 0 ? "" : NUMS[ones]);
	}

	/**
	 * 手机号：1开头的11位数字
	 */
	public static boolean isMobile(String str) {
		return str != null && Pattern.matches("^1[3-9]\\d{9}$", str.trim());
	}

	/**
	 * 固定电话：可带区号，如 010-12345678、02112345678、12345678
	 */
	public static boolean isPhone(String str) {
		// An area code is 0 plus 2 or 3 digits with an optional hyphen; the local part is 7 or 8
		// digits and doesn't start with 0.
		return str != null && Pattern.matches("^(0\\d{2,3}-?)?[1-9]\\d{6,7}$", str.trim());
	}

	/**
	 * IPv4地址
	 */
	public static boolean isIP(String str) {
		if (str == null) {
			return false;
		}
		// Limit -1 keeps trailing empty parts, so "1.2.3.4." gives five parts and fails instead of
		// passing as four.
		String[] parts = str.trim().split("\\.", -1);
		if (parts.length != 4) {
			return false;
		}
		for (String part : parts) {
			// Each part must have 1 to 3 digits, so parseInt can't overflow; leading zeros as in
			// "010" are accepted.
			if (!part.matches("\\d{1,3}") || Integer.parseInt(part) > 255) {
				return false;
			}
		}
		return true;
	}
}
