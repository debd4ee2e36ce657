package com.eltatro.oa.ui.project;

import com.eltatro.oa.BaseActivity;

import java.util.Map;

/**
 * 项目页面的基类
 */
public abstract class BaseProjectActivity extends BaseActivity {
	/**
	 * 请求参数
	 */
	protected Map<String, String> params;

}
