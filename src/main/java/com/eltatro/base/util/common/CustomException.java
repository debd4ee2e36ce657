/*
 * Checked exception holding an optional message, with no further state.
 */
package com.eltatro.base.util.common;

/**
 * 
 * @Description: 自定义异常类
 *
 */
public class CustomException extends Exception {
	public CustomException() {
	}

	public CustomException(String message) {
		super(message);
	}
}
