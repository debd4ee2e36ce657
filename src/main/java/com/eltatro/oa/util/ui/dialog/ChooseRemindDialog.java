/*
 * Builds a confirm dialog in code: a title, a message and a row of two buttons, all made by text.
 * The message is shown as HTML when present, and the first button gets its own text color.
 * Subclasses override doBtn1Click and doBtn2Click. The public views let callers restyle them after
 * construction.
 */
package com.eltatro.oa.util.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltatro.oa.R;

/**
 * 确认框：标题、提示内容、两个按钮。
 * 空标题、空按钮文字不显示；按钮点击调用 doBtn1Click / doBtn2Click，默认只关闭对话框。
 */
public class ChooseRemindDialog extends Dialog {

	public TextView dialog_title, dialog_msg;
	public TextView dialog_btn_1, dialog_btn_2;

	public ChooseRemindDialog(Context context, String title, String msg, String btn1, String btn2) {
		this(context, R.style.MyDialogStyleTop, title, msg, btn1, btn2);
	}

	public ChooseRemindDialog(Context context, int theme, String title, String msg, String btn1,
			String btn2) {
		super(context, theme);
		float density = context.getResources().getDisplayMetrics().density;
		int pad = (int) (14 * density);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		// The title is 18sp, the message 15sp and the buttons 16sp, all with 14dp of padding.
		dialog_title = text(context, root, title, 18, pad);
		dialog_msg = text(context, root, msg, 15, pad);
		// The plain text set by text is replaced only for a non-empty message; an empty message
		// keeps its row hidden.
		if (!TextUtils.isEmpty(msg)) {
			// callers pass HTML (the update notes break lines with <br/>); a plain line break stays one
			dialog_msg.setText(Html.fromHtml(msg.replace("\n", "<br/>")));
		}
		LinearLayout bar = new LinearLayout(context);
		bar.setOrientation(LinearLayout.HORIZONTAL);
		root.addView(bar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		dialog_btn_1 = text(context, bar, btn1, 16, pad);
		dialog_btn_2 = text(context, bar, btn2, 16, pad);
		dialog_btn_1.setTextColor(0xff00a6e4);
		dialog_btn_1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				doBtn1Click();
			}
		});
		dialog_btn_2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				doBtn2Click();
			}
		});
		int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f);
		setContentView(root, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	private static TextView text(Context context, LinearLayout parent, String text, int sp, int pad) {
		TextView tv = new TextView(context);
		tv.setPadding(pad, pad, pad, pad);
		tv.setGravity(Gravity.CENTER);
		tv.setTextSize(sp);
		tv.setTextColor(Color.BLACK);
		tv.setText(text);
		tv.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
		boolean inRow = parent.getOrientation() == LinearLayout.HORIZONTAL;
		// In the button row each view gets width 0 and weight 1, so the visible buttons split the
		// row evenly and a hidden one leaves the whole row to the other; in the vertical root,
		// rows fill the width.
		parent.addView(tv, new LinearLayout.LayoutParams(inRow ? 0 : LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, inRow ? 1 : 0));
		return tv;
	}

	public void doBtn1Click() {
		dismiss();
	}

	public void doBtn2Click() {
		dismiss();
	}
}
