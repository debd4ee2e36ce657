/*
 * Restricts key input to the ten ASCII digits and reports a numeric input type, so signs, decimal
 * points and spaces are rejected.
 */
package com.eltatro.oa.ui.crmnew.utils;

import android.text.InputType;
import android.text.method.NumberKeyListener;

/**
 * 只允许输入数字（天数等整数字段）
 */
public class NumberKey extends NumberKeyListener {

	private static final char[] NUMBERS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9'};

	@Override
	protected char[] getAcceptedChars() {
		return NUMBERS;
	}

	@Override
	public int getInputType() {
		return InputType.TYPE_CLASS_NUMBER;
	}
}
