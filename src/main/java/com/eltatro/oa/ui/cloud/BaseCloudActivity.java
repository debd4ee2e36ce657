package com.eltatro.oa.ui.cloud;

import android.view.View;

import com.eltatro.oa.BaseActivity;

/**
 * 云客服模块基类
 *
 */
public abstract class BaseCloudActivity extends BaseActivity implements View.OnClickListener {

}
