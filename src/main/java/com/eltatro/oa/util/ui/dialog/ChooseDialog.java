/*
 * Builds a vertical choice dialog in code: a gray title row, up to three action rows and a cancel
 * row, each made by item. Subclasses override doBtn1Click to doBtn3Click to act on a choice; the
 * base versions only dismiss. The dialog is 80% of the screen width and closes on a touch outside
 * it.
 */
package com.eltatro.oa.util.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltatro.oa.R;

/**
 * 操作选择框：标题 + 最多三个操作按钮 + 取消。
 * 传入空文字的按钮不显示；按钮点击调用 doBtnNClick，默认只关闭对话框。
 */
public class ChooseDialog extends Dialog {

	private TextView dialog_title;
	private TextView dialog_btn_1, dialog_btn_2, dialog_btn_3, dialog_btn_cancel;

	public ChooseDialog(Context context, String title, String... btns) {
		this(context, R.style.MyDialogStyleTop, title, btns);
	}

	public ChooseDialog(Context context, int theme, String title, String... btns) {
		super(context, theme);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		dialog_title = item(context, root, title, Color.GRAY);
		// Only the first three button texts are used; missing or empty ones give hidden rows, so
		// each visible row keeps its button number.
		dialog_btn_1 = item(context, root, btns.length > 0 ? btns[0] : null, Color.BLACK);
		dialog_btn_2 = item(context, root, btns.length > 1 ? btns[1] : null, Color.BLACK);
		dialog_btn_3 = item(context, root, btns.length > 2 ? btns[2] : null, Color.BLACK);
		dialog_btn_cancel = item(context, root, "取消", Color.BLACK);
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
		dialog_btn_3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				doBtn3Click();
			}
		});
		// The cancel row always shows and only dismisses, never calling a doBtn method.
		dialog_btn_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
		int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f);
		setContentView(root, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
		setCanceledOnTouchOutside(true);
	}

	/** 一行文字；文字为空时隐藏 */
	private static TextView item(Context context, LinearLayout root, String text, int color) {
		TextView tv = new TextView(context);
		// Every row gets 14dp of padding on each side and centred 16sp text.
		int pad = (int) (14 * context.getResources().getDisplayMetrics().density);
		tv.setPadding(pad, pad, pad, pad);
		tv.setGravity(Gravity.CENTER);
		tv.setTextSize(16);
		tv.setTextColor(color);
		tv.setText(text);
		// A GONE row takes no space, so an empty title leaves the first action at the top.
		tv.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
		root.addView(tv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		return tv;
	}

	public void doBtn1Click() {
		dismiss();
	}

	public void doBtn2Click() {
		dismiss();
	}

	public void doBtn3Click() {
		dismiss();
	}
}
