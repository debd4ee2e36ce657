/*
 * Base for the work report screens that also makes each one a click listener.
 */
package com.eltatro.oa.ui.workreport;

import android.view.View;

import com.eltatro.oa.BaseActivity;

public abstract class BaseWorkReportActivity extends BaseActivity implements View.OnClickListener {}
