/*
 * Base for the old CRM screens that adds a shared rly_back field, which each subclass finds and
 * handles itself.
 */
package com.eltatro.oa.ui.crm;

import android.widget.RelativeLayout;

import com.eltatro.oa.BaseActivity;

/**
 * 旧版CRM页面的基类：标题栏左侧返回区域 rly_back，点击事件由子类处理
 */
public abstract class BaseCRMActivity extends BaseActivity {

	protected RelativeLayout rly_back;
}
