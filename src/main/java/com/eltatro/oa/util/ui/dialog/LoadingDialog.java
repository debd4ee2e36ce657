/*
 * Loading dialog whose layout shows a remark text. The text is set from the constructor value in
 * onCreate and can be changed later through setRemarkText.
 */
package com.eltatro.oa.util.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.eltatro.oa.R;

/**
 * 加载旋转条
 */
public class LoadingDialog extends Dialog implements View.OnClickListener {

	private TextView loading_remark;
	private LayoutInflater factory;
	private String remarkStr = "";

	/**
	 * Passes theme on to Dialog; the two-argument constructor uses the default dialog theme.
	 */
	public LoadingDialog(Context context, int theme, String remark) {
		super(context, theme);
		factory = LayoutInflater.from(context);
		this.remarkStr = remark;
	}

	public LoadingDialog(Context context, String remark) {
		super(context);
		factory = LayoutInflater.from(context);
		this.remarkStr = remark;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(factory.inflate(R.layout.oa_loading2, null));
		loading_remark = (TextView) findViewById(R.id.loading_remark);
		loading_remark.setText(remarkStr);
	}

	/**
	 * loading_remark is assigned in onCreate, so this needs the dialog to have been shown first.
	 */
	public void setRemarkText(String text) {
		loading_remark.setText(text);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}
}
