package com.eltatro.oa.ui.statistic;

import com.eltatro.oa.BaseActivity;

/**
 * 统计的基类
 * 
 */
public abstract class BaseStatisticActivity extends BaseActivity {

}
