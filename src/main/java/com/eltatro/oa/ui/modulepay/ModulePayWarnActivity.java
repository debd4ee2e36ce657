/*
 * Shows a full-screen notice explaining why a module cannot be opened, using the "code" and "warn"
 * extras. Only the code SA_Module_You_UnAuth_Mobile changes the title to "module not enabled" and
 * fills in a default message when warn is empty; any other code, or none, shows a generic title
 * with warn exactly as given.
 */
package com.eltatro.oa.ui.modulepay;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;

/**
 * 模块不可用时的提示页：显示传入的提示文字（"warn"）。
 * "code"为SA_Module_You_UnAuth_Mobile时表示企业没有开通该模块，UserCustom为其他提示。
 */
public class ModulePayWarnActivity extends BaseModulePayActivity implements View.OnClickListener {

	/** 需要到电脑端操作的提示 */
	public static final String ToPCOps = "该功能请到电脑端操作";

	private TextView tv_warn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modulepay_activity_warn);
		findViewById();
		setListener();
		init();
	}

	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		tv_warn = (TextView) findViewById(R.id.tv_warn);
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
	}

	@Override
	protected void init() {
		String code = getIntent().getStringExtra("code");
		String warn = getIntent().getStringExtra("warn");
		// The constant goes first in equals, so a missing "code" extra falls through to the
		// generic branch without a null dereference.
		if ("SA_Module_You_UnAuth_Mobile".equals(code)) {
			title_name.setText("模块未开通");
			if (TextUtils.isEmpty(warn)) {
				warn = "企业还没有开通该模块，请联系管理员";
			}
		} else {
			title_name.setText("提示");
		}
		// Outside the not-enabled branch warn is not defaulted, so a missing extra leaves the text
		// empty.
		tv_warn.setText(warn);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_back) {
			finish();
			AnimationUtil.LeftIn(this);
		}
	}
}
