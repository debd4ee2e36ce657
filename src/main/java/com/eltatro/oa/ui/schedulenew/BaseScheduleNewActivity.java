/*
 * Empty abstract base that joins BaseActivity with View.OnClickListener for the schedule screens
 * built on it.
 */
package com.eltatro.oa.ui.schedulenew;

import android.view.View;

import com.eltatro.oa.BaseActivity;

public abstract class BaseScheduleNewActivity extends BaseActivity implements View.OnClickListener{ 
	
}
