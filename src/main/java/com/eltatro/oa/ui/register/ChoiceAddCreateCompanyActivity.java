/*
 * Offers a user with no organisation three ways forward: create one, apply to join one, or skip to
 * the main screen. It registers itself with SysApp.getApp() before its layout is set.
 */
package com.eltatro.oa.ui.register;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.ui.MainActivity;
import com.eltatro.oa.ui.company.AddCompanyActivity;
import com.eltatro.oa.ui.company.CreateCompanyActivity;

/**
 * 注册后还没有组织：选择创建组织或申请加入组织，也可以先进入主界面。
 */
public class ChoiceAddCreateCompanyActivity extends BaseRegisterActivity implements View.OnClickListener {

	private Button btn_create_comp, btn_add_comp;
	private TextView tv_later;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hasMess = false;
		SysApp.getApp().addActivity(this);
		setContentView(R.layout.register_activity_choice_company);
		findViewById();
		setListener();
		init();
	}

	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("加入组织");
		btn_create_comp = (Button) findViewById(R.id.btn_create_comp);
		btn_add_comp = (Button) findViewById(R.id.btn_add_comp);
		tv_later = (TextView) findViewById(R.id.tv_later);
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
		btn_create_comp.setOnClickListener(this);
		btn_add_comp.setOnClickListener(this);
		tv_later.setOnClickListener(this);
	}

	@Override
	protected void init() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_create_comp:
			startActivity(new Intent(this, CreateCompanyActivity.class));
			// This page is not finished here, so it stays below the create page and returning to
			// it is possible.
			AnimationUtil.lowerIn(this);
			break;
		case R.id.btn_add_comp:
			startActivity(new Intent(this, AddCompanyActivity.class));
			AnimationUtil.lowerIn(this);
			break;
		case R.id.btn_back:
		// Back and "later" both open MainActivity and finish this page rather than returning to
		// the previous screen.
		case R.id.tv_later:
			startActivity(new Intent(this, MainActivity.class));
			AnimationUtil.rightIn(this);
			finish();
			break;
		}
	}
}
