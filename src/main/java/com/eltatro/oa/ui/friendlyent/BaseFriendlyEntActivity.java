package com.eltatro.oa.ui.friendlyent;

import android.view.View;

import com.eltatro.oa.BaseActivity;

/**
 * 友好企业通讯录
 * 
 */
public abstract class BaseFriendlyEntActivity extends BaseActivity  implements View.OnClickListener{

}
