package com.eltatro.oa.ui.project;

import com.eltatro.oa.BaseActivity;

/**
 * 项目页面的基类
 */
public abstract class BaseProjectActivity extends BaseActivity {

}
