package com.eltatro.oa.ui.pay;

import com.eltatro.oa.BaseActivity;

/**
 * VIP服务与组织账户各页面的基类
 */
public abstract class BasePayActivity extends BaseActivity {
}
