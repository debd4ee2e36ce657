/*
 * Shows a fixed notice page with only a back button. StartActivityWarn opens it from any activity
 * with the right-in animation, and the back button closes it with the left-in animation.
 */
package com.eltatro.oa.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.BaseActivity;
import com.eltatro.oa.R;

/**
 * 手机端暂不支持的功能的提示页（如导出考勤），提示到电脑端操作
 */
public class FunctionUnSupportWarnActivity extends BaseActivity implements View.OnClickListener {

	/** 打开提示页 */
	public static void StartActivityWarn(Activity activity) {
		activity.startActivity(new Intent(activity, FunctionUnSupportWarnActivity.class));
		// Applied to the calling activity right after the start request, in the same order that
		// MainActivity uses when it opens other pages.
		AnimationUtil.rightIn(activity);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oa_activity_function_unsupport_warn);
		findViewById();
		setListener();
	}

	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		// The title never changes, so it is set here; this page has no init step.
		title_name.setText("功能提示");
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_back) {
			// Closing follows the same finish-then-animate order that PhonegapWebViewActivity
			// uses.
			finish();
			AnimationUtil.LeftIn(this);
		}
	}
}
