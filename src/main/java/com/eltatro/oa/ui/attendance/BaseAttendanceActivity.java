/*
 * Shared base for the attendance screens, adding the wifi-settings button.
 */
package com.eltatro.oa.ui.attendance;

import android.widget.Button;

import com.eltatro.oa.BaseActivity;

public abstract class BaseAttendanceActivity extends BaseActivity {

    protected Button btn_wifiset;
}
