/*
 * Shared fields for department screens: the launch intent, a member list and the letter side bar.
 */
package com.eltatro.oa.ui.contact.department;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.eltatro.oa.BaseActivity;
import com.eltatro.oa.util.doman.more.UserBasicModel;
import com.eltatro.oa.util.ui.SideBar;

import java.util.List;

/**
 * 部门界面基类：启动Intent、选人列表和字母侧栏
 */
public abstract class BaseDepartmemtActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * DepartmentChoose fills this from getIntent and sends it back as its result.
	 */
	protected Intent intent;
	/** 可选的成员 */
	protected List<UserBasicModel> commonList;
	protected SideBar sideBar;
	/** 侧栏按下时居中显示的字母 */
	protected TextView dialog;
}
