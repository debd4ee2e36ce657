/*
 * Menu of batch operations on customers. Three of its entries open the same customer filter screen
 * with type 1, and they differ only in the opType extra. Back finishes the screen with the left-in
 * animation.
 */
package com.eltatro.oa.ui.crmnew.batch;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.crmnew.BaseCRMNewActivity;
import com.eltatro.oa.ui.crmnew.customer.CustomerScreenActivity;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

/**
 * 客户 - 点击批量导航栏
 */
public class BatchMainActivity extends BaseCRMNewActivity implements
		View.OnClickListener {

	private View layout_updatechargeuser;
	private View layout_settosale;
	private View layout_updatesaleuser;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crmnew_activity_batch_main);
		findViewById();
		setListener();
		init();
	}

	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("批量权限");
		layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
		// Passing View.GONE hides the right bar button, so the empty layout_right2 case in
		// clickBar has nothing to handle.
		initRightLayout_2(View.GONE, "", R.drawable.btn_bg_bar_true);

		layout_updatechargeuser = findViewById(R.id.layout_updatechargeuser);
		layout_updatesaleuser = findViewById(R.id.layout_updatesaleuser);
		layout_settosale = findViewById(R.id.layout_settosale);
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
		layout_updatechargeuser.setOnClickListener(this);
		layout_updatesaleuser.setOnClickListener(this);
		layout_settosale.setOnClickListener(this);
	}

	@Override
	protected void init() {
	}

	@Override
	protected void clickBar(View v) {
		switch (v.getId()) {
		case R.id.layout_right2:
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.layout_updatechargeuser:// 批量变更客户负责人
			intent = new Intent();
			intent.setClass(this, CustomerScreenActivity.class);
			intent.putExtra("type", 1);
			// The filter screen receives opType; 151554, 151555 and 151556 pick among the three
			// entries, and type stays 1 for all of them.
			intent.putExtra("opType", 151554);
			startActivity(intent);
			AnimationUtil.rightIn(this);
			break;
		case R.id.layout_updatesaleuser:// 批量变更客户业务员
			intent = new Intent();
			intent.setClass(this, CustomerScreenActivity.class);
			intent.putExtra("type", 1);
			intent.putExtra("opType", 151555);
			startActivity(intent);
			AnimationUtil.rightIn(this);
			break;
		case R.id.layout_settosale:
			intent = new Intent();
			intent.setClass(this, CustomerScreenActivity.class);
			intent.putExtra("type", 1);
			intent.putExtra("opType", 151556);
			startActivity(intent);
			AnimationUtil.rightIn(this);
			break;
		case R.id.btn_back:
			// The slide animation is started after finish, as in the other batch screens.
			finish();
			AnimationUtil.LeftIn(BatchMainActivity.this);
			break;

		default:
			break;
		}

	}
}
