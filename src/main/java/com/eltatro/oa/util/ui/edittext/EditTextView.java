package com.eltatro.oa.util.ui.edittext;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 编辑资料用的输入框，带清除按钮（同 ClearEditText）。
 */
public class EditTextView extends ClearEditText {

	public EditTextView(Context context) {
		super(context);
	}

	public EditTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EditTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
