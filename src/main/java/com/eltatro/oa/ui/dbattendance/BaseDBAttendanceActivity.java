package com.eltatro.oa.ui.dbattendance;

import android.view.View;

import com.eltatro.oa.BaseActivity;

/**
 * Description: <基类><br>
 */
public abstract class BaseDBAttendanceActivity extends BaseActivity implements View.OnClickListener{


}
