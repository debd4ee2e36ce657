/*
 * Holds the title-bar widgets shared by approval screens. Subclasses assign them in findViewById,
 * and any they don't assign stay null.
 */
package com.eltatro.oa.ui.approveinfo;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltatro.oa.BaseActivity;

/**
 * 类描述：审批页面公共代码抽取
 */
public abstract class BaseApproveActivity extends BaseActivity {

	/**
	 * 标题栏控件,子类在 findViewById 中赋值后使用
	 */
	protected ImageView btn_back;
	protected TextView title_name;
	protected Button btn_right;
	protected LinearLayout client_search_li_but;

}
