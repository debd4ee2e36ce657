/*
 * Abstract base for the CRM screens, holding a shared customer-charge list, an owner user and a
 * data layout view; it adds one helper that styles the sliding top navigation view and one that
 * tests a permission bitmask.
 */
package com.eltatro.oa.ui.crmnew;

import android.view.View;

import com.eltatro.oa.BaseActivity;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.crmnew.view.CRMNewMainNavigTopView;
import com.eltatro.oa.util.doman.UserModel;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseCRMNewActivity extends BaseActivity implements
		View.OnClickListener {

	protected List<UserModel> customerChargeList = new ArrayList<UserModel>();

	protected UserModel belongUser = null;

	protected View layout_data;

	// 这个是顶部滑动导航的函数调用
	protected void initNavigView(CRMNewMainNavigTopView navigCrmMainView) {
		navigCrmMainView.setBackgroundResource(R.drawable.oa_selecter_navig_task_info_top);
		// This solid colour follows the drawable resource set above and replaces it as the
		// background.
		navigCrmMainView.setBackgroundColor(getResources().getColor(R.color.c_00a6e4));
		navigCrmMainView.setColor(getResources().getColor(R.color.c_8DCCEF), getResources().getColor(R.color.white));
	}

	// 判断权限位中是否包含该操作
	protected boolean isSupportOps(int ops, int SupportOps) {
		// Passes only when every bit of ops is set in SupportOps, e.g. ops 6 against SupportOps 7
		// passes, but against 5 fails because 5 & 6 is 4; ops 0 always passes.
		return ((SupportOps & ops) == ops);
	}
}
