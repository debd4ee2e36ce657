/*
 * Holds the title-bar and search views shared by notice screens; subclasses assign them in their
 * own view binding.
 */
package com.eltatro.oa.ui.noticeinfo;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltatro.oa.BaseActivity;

/**
 * 类描述：公告页面公共代码抽取
 */
public abstract class BaseNoticeActivity extends BaseActivity {

	protected ImageView btn_back;
	protected TextView title_name;
	protected LinearLayout client_search_li_but;
	
	protected Button btn_right;

}
