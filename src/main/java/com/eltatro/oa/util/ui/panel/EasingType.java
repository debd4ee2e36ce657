/*
 * Holds only the Type enum that BounceInterpolator switches on; OUT is its default branch.
 */
package com.eltatro.oa.util.ui.panel;

/**
 * 缓动方式：开始时（IN）、结束时（OUT）或两头（INOUT）。
 */
public class EasingType {
	public enum Type {
		IN, OUT, INOUT
	}
}
