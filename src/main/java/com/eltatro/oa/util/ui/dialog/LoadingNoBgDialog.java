package com.eltatro.oa.util.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * 无背景的加载框：只有一个转圈。
 */
public class LoadingNoBgDialog extends Dialog {

	public LoadingNoBgDialog(Context context, int theme) {
		super(context, theme);
		setContentView(new ProgressBar(context));
		setCanceledOnTouchOutside(false);
	}
}
