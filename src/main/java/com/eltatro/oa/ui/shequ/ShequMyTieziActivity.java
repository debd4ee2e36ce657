/*
 * Shows the user's forum posts on two tabs, published and commented, backed by MyFabiaoFragment
 * and MyPinglunFragment in one container. Both fragments are added once and afterwards only shown
 * or hidden, so switching tabs keeps each fragment's state. setTab does the switch and recolours
 * the two tab labels. The back button and the back key both finish the page with the left-in
 * animation.
 */
package com.eltatro.oa.ui.shequ;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.shequ.fragment.MyFabiaoFragment;
import com.eltatro.oa.ui.shequ.fragment.MyPinglunFragment;

/**
 * 社区：我的帖子，两页——我发表的、我评论的（两个 Fragment 切换显示）
 */
public class ShequMyTieziActivity extends FragmentActivity implements View.OnClickListener {

	private ImageView btn_back;
	private TextView title_name;
	private TextView tv_tab_fabiao;
	private TextView tv_tab_pinglun;

	private Fragment fabiaoFragment;
	private Fragment pinglunFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shequ_activity_mytiezi);
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		tv_tab_fabiao = (TextView) findViewById(R.id.tv_tab_fabiao);
		tv_tab_pinglun = (TextView) findViewById(R.id.tv_tab_pinglun);
		title_name.setText("我的帖子");
		btn_back.setOnClickListener(this);
		tv_tab_fabiao.setOnClickListener(this);
		tv_tab_pinglun.setOnClickListener(this);

		// On first creation both fragments are added under fixed tags. After recreation the
		// fragment manager has restored them, so they are looked up by those tags; adding them
		// again would stack duplicates in fl_content.
		if (savedInstanceState == null) {
			fabiaoFragment = new MyFabiaoFragment();
			pinglunFragment = new MyPinglunFragment();
			getSupportFragmentManager().beginTransaction()
					.add(R.id.fl_content, fabiaoFragment, "fabiao")
					.add(R.id.fl_content, pinglunFragment, "pinglun")
					.hide(pinglunFragment)
					.commit();
		} else {
			fabiaoFragment = getSupportFragmentManager().findFragmentByTag("fabiao");
			pinglunFragment = getSupportFragmentManager().findFragmentByTag("pinglun");
		}
		// Always opens on the published tab, also after recreation, whichever tab was showing
		// before.
		setTab(true);
	}

	/** 切换页：true 我发表的，false 我评论的 */
	private void setTab(boolean isFabiao) {
		// Each switch commits its own transaction and needs both fragment fields set, which
		// onCreate does before the first call.
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (isFabiao) {
			ft.show(fabiaoFragment).hide(pinglunFragment);
		} else {
			ft.show(pinglunFragment).hide(fabiaoFragment);
		}
		ft.commit();
		tv_tab_fabiao.setTextColor(isFabiao ? Color.parseColor("#00a6e4") : Color.parseColor("#666666"));
		tv_tab_pinglun.setTextColor(isFabiao ? Color.parseColor("#666666") : Color.parseColor("#00a6e4"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			AnimationUtil.LeftIn(this);
			break;
		case R.id.tv_tab_fabiao:
			setTab(true);
			break;
		case R.id.tv_tab_pinglun:
			setTab(false);
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here so the page closes with the same animation as the back button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			AnimationUtil.LeftIn(this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
