/*
 * Checkbox that swaps its button drawable to match its enabled state, using a gray variant while
 * disabled.
 */
package com.eltatro.oa.ui.doc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.eltatro.oa.R;

/**
 * 类名：EnableChangeCheckBox
 * 文件路径：com.eltatro.oa.ui.doc.view.EnableChangeCheckBox
 * 说明：自定义checkbox
 *
 */
public class EnableChangeCheckBox extends CheckBox {
	public EnableChangeCheckBox(Context context,AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public EnableChangeCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EnableChangeCheckBox(Context context) {
		super(context);
	}

	@Override
	public void setEnabled(boolean enabled) {	
		if (enabled) {
			setButtonDrawable(R.drawable.oa_doc_permiss_checkbox_bg);
		}else{
			setButtonDrawable(R.drawable.oa_doc_permiss_checkbox_gray_bg);
		}
		// The drawable is set first, and super.setEnabled then applies the new state to it.
		super.setEnabled(enabled);
	}
}
