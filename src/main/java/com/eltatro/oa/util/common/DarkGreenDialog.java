/*
 * A dialog with up to four stacked buttons whose labels are given as HTML strings in the
 * constructor. The labels are stored first and applied in onCreate. A click is forwarded to one of
 * four doBtnNClick hooks, which are empty here and are meant to be overridden. An empty label
 * hides buttons 2 to 4, while button 1 is always shown. The dialog never dismisses itself on a
 * click, so the hooks must call dismiss() when it should close.
 */
package com.eltatro.oa.util.common;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.eltatro.oa.R;

public class DarkGreenDialog extends Dialog implements View.OnClickListener {

	/**
	 * 布局加载器
	 */
	private LayoutInflater factory;

	/**
	 * 按钮
	 */
	private Button c_dialog_btn1, c_dialog_btn2, c_dialog_btn3, c_dialog_btn4;

	/**
	 * content
	 */
	private String btn1Str = "", btn2Str = "", btn3Str = "", btn4Str = "";

	/**
	 * 定义Activity上下文
	 */
	private Context mContext;

	/**
	 * 构造函数
	 */
	public DarkGreenDialog(Context context, String btn1Str,
			String btn2Str, String btn3Str, String btn4Str) {
		// Labels are only stored here; the buttons are looked up and filled in onCreate, which
		// runs when the dialog is first shown.
		super(context);
		this.mContext = context;
		factory = LayoutInflater.from(mContext);
		this.btn1Str = btn1Str;
		this.btn2Str = btn2Str;
		this.btn3Str = btn3Str;
		this.btn4Str = btn4Str;
	}

	/**
	 * 构造函数
	 */
	public DarkGreenDialog(Context context, int theme, String btn1Str,
			String btn2Str, String btn3Str, String btn4Str) {
		// Passes the theme resource on to Dialog and is otherwise identical to the other
		// constructor.
		super(context, theme);
		this.mContext = context;
		factory = LayoutInflater.from(mContext);
		this.btn1Str = btn1Str;
		this.btn2Str = btn2Str;
		this.btn3Str = btn3Str;
		this.btn4Str = btn4Str;
	}

	/**
	 * 相应created方法
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(factory.inflate(R.layout.c_btn_darkgreen_dialog_item,
				null));
		c_dialog_btn1 = (Button) findViewById(R.id.c_dialog_btn1);
		c_dialog_btn2 = (Button) findViewById(R.id.c_dialog_btn2);
		c_dialog_btn3 = (Button) findViewById(R.id.c_dialog_btn3);
		c_dialog_btn4 = (Button) findViewById(R.id.c_dialog_btn4);
		c_dialog_btn1.setOnClickListener(this);
		c_dialog_btn2.setOnClickListener(this);
		c_dialog_btn3.setOnClickListener(this);
		c_dialog_btn4.setOnClickListener(this);
		// btn1Str must not be null because contains is called on it. A label with a font tag, such
		// as "<font color='red'>Delete</font>", switches button 1 to the pressed background, and
		// the text is set the same way in both branches.
		if (btn1Str.contains("font")) {
			c_dialog_btn1.setBackgroundResource(R.drawable.oa_btn_darkgreen_press);
			c_dialog_btn1.setText(Html.fromHtml(btn1Str));
		}else{
			c_dialog_btn1.setText(Html.fromHtml(btn1Str));
		}
		c_dialog_btn2.setText(Html.fromHtml(btn2Str));
		c_dialog_btn3.setText(Html.fromHtml(btn3Str));
		c_dialog_btn4.setText(Html.fromHtml(btn4Str));

		// Only the exact empty string hides a button; a label of a single space stays visible with
		// blank text.
		if ("".equals(btn2Str)) {
			c_dialog_btn2.setVisibility(View.GONE);
		}
		if ("".equals(btn3Str)) {
			c_dialog_btn3.setVisibility(View.GONE);
		}
		if ("".equals(btn4Str)) {
			c_dialog_btn4.setVisibility(View.GONE);
		}
	}

	/**
	 * 点击相应
	 */
	@Override
	public void onClick(View v) {
		// Dispatches by view id, so the ids in the layout must match these cases; clicks from any
		// other id are ignored.
		switch (v.getId()) {
		case R.id.c_dialog_btn1:
			doBtn1Click();
			break;
		case R.id.c_dialog_btn2:
			doBtn2Click();
			break;
		case R.id.c_dialog_btn3:
			doBtn3Click();
			break;
		case R.id.c_dialog_btn4:
			doBtn4Click();
			break;
		}
	}

	/**
	 * 点击事件
	 */
	public void doBtn1Click() {
	}

	/**
	 * The hooks do nothing here, so a dialog that is not overridden shows buttons that neither act
	 * nor close it.
	 */
	public void doBtn4Click() {
	}

	public void doBtn3Click() {
	}

	public void doBtn2Click() {
	}
}
