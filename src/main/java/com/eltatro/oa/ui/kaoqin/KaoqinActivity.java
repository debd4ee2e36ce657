/*
 * Attendance home screen with two tabs, my attendance and department attendance, hosted as
 * fragments in kaoqin_content. Fragments are first looked up by tag, so ones the framework
 * restored after recreation are reused. showPage adds a page's fragment on first use and
 * afterwards only shows or hides fragments. Two public static fields hold the attendance record
 * and photo path being submitted, which other screens read. Activity results with request code 77
 * are passed on to the my-attendance fragment.
 */
package com.eltatro.oa.ui.kaoqin;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.kaoqin.fragment.CheckInDepartFragment;
import com.eltatro.oa.ui.kaoqin.fragment.CheckInMyFragment;
import com.eltatro.oa.util.doman.kaoqin.AttendanceDakaModel;

/**
 * 考勤主页：我的考勤与部门考勤两页
 */
public class KaoqinActivity extends BaseKaoqinInActivity implements View.OnClickListener {

	/** 正在提交的打卡信息（拍照打卡页面也会用到） */
	public static AttendanceDakaModel InModel_Temp;
	/** 拍照打卡时照片的临时路径 */
	public static String PhonePath_Temp;

	/**
	 * currPage starts at -1 so the first showPage(0) call is not skipped by the same-page check.
	 */
	private TextView tab_my, tab_dept;
	private CheckInMyFragment myFragment;
	private CheckInDepartFragment deptFragment;
	private int currPage = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kaoqin_activity_main);
		findViewById();
		setListener();
		init();
	}

	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("考勤");
		tab_my = (TextView) findViewById(R.id.tab_my);
		tab_dept = (TextView) findViewById(R.id.tab_dept);
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
		tab_my.setOnClickListener(this);
		tab_dept.setOnClickListener(this);
	}

	@Override
	protected void init() {
		// After recreation these return the fragments already attached, so showPage shows them
		// instead of adding duplicates.
		myFragment = (CheckInMyFragment) getFragmentManager().findFragmentByTag("kaoqin_my");
		deptFragment = (CheckInDepartFragment) getFragmentManager().findFragmentByTag("kaoqin_dept");
		showPage(0);
	}

	/** 0-我的考勤 1-部门考勤；部门页第一次切换时才创建 */
	private void showPage(int page) {
		// Tapping the tab that is already selected makes no fragment transaction.
		if (page == currPage)
			return;
		currPage = page;
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		if (page == 0) {
			if (myFragment == null) {
				myFragment = new CheckInMyFragment();
				ft.add(R.id.kaoqin_content, myFragment, "kaoqin_my");
			} else {
				ft.show(myFragment);
			}
			if (deptFragment != null)
				ft.hide(deptFragment);
		} else {
			if (deptFragment == null) {
				deptFragment = new CheckInDepartFragment();
				ft.add(R.id.kaoqin_content, deptFragment, "kaoqin_dept");
			} else {
				ft.show(deptFragment);
			}
			if (myFragment != null)
				ft.hide(myFragment);
		}
		// All adds, shows and hides for one switch are committed together, so both fragments never
		// end up visible at once.
		ft.commit();
		// Tab selection state is updated directly and does not wait for the transaction to run.
		tab_my.setSelected(page == 0);
		tab_dept.setSelected(page == 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 拍照打卡页面由页面本身打开（请求码77），结果交给我的考勤页刷新
		if (requestCode == 77 && myFragment != null) {
			// Forwarded only when the fragment exists; results with any other request code are
			// left to the base class.
			myFragment.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			AnimationUtil.LeftIn(this);
			break;
		case R.id.tab_my:
			showPage(0);
			break;
		case R.id.tab_dept:
			showPage(1);
			break;
		default:
			break;
		}
	}
}
