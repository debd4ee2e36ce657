package com.eltatro.oa.util.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.eltatro.oa.R;

/**
 * 转圈 + 一行提示的处理中对话框。
 */
public class ProgressDlg extends Dialog {

	public ProgressDlg(Context context, String msg) {
		super(context, R.style.MyDialogStyleTop);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.HORIZONTAL);
		root.setGravity(Gravity.CENTER_VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
		root.setPadding(pad, pad, pad, pad);
		root.addView(new ProgressBar(context));
		TextView tv = new TextView(context);
		tv.setTextColor(Color.BLACK);
		tv.setPadding(pad, 0, 0, 0);
		tv.setText(msg);
		root.addView(tv);
		setContentView(root);
		setCanceledOnTouchOutside(false);
	}
}
