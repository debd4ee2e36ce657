package com.eltatro.oa.ui.share;

import android.widget.ImageView;

import com.eltatro.oa.BaseActivity;

/**
 * 分享成就与抽奖页面的基类
 */
public abstract class BaseShareActivity extends BaseActivity {

	/** 关闭按钮 */
	protected ImageView img_hide_view;
}
