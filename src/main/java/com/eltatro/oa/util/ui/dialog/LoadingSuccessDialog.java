/*
 * Shows a dialog with a remark text that is set at construction and can be changed later through
 * setRemarkText.
 */
package com.eltatro.oa.util.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.eltatro.oa.R;

public class LoadingSuccessDialog extends Dialog implements View.OnClickListener {
	private String remarkStr = "";
	private LayoutInflater factory;
	private TextView loading_remark;

	public LoadingSuccessDialog(Context context, int theme, String remark) {
		super(context, theme);
		factory = LayoutInflater.from(context);
		remarkStr = remark;
	}

	public LoadingSuccessDialog(Context context, String remark) {
		super(context);
		factory = LayoutInflater.from(context);
		remarkStr = remark;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Touches outside the dialog do not cancel it.
        setCanceledOnTouchOutside(false);

		setContentView(factory.inflate(R.layout.oa_loading_success, null));
		loading_remark = (TextView) findViewById(R.id.loading_remark);
		loading_remark.setText(remarkStr);
	}

	/**
	 * The text view is found in onCreate, so this works only after the dialog has been shown.
	 * Before that the field is null and the call throws a NullPointerException.
	 */
	public void setRemarkText(String text) {
		loading_remark.setText(text);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		}

	}

}
