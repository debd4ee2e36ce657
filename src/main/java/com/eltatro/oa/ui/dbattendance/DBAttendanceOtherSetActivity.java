/*
 * A settings menu with three rows; each row opens its own settings screen, and the back button
 * closes this screen with an animation. The activity acts as the click listener for the back
 * button and all three rows, and onClick chooses what to do by view id.
 */
package com.eltatro.oa.ui.dbattendance;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltatro.oa.R;

/**
 * 考勤机其他设置
 */
public class DBAttendanceOtherSetActivity extends BaseDBAttendanceActivity
{
    public LinearLayout db_work_setlayout;
    
    public LinearLayout db_tixing_setlayout;
    
    public LinearLayout db_shebie_setlayout;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dbattendance_activity_other_set);
        findViewById();
        setListener();
        init();
    }
    
    @Override
    protected void findViewById() 
    {
        btn_back = (ImageView) findViewById(R.id.btn_back);
        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("\u5176\u4ed6\u8bbe\u7f6e");
        
        // Each row must be found here, before setListener attaches the activity as its click
        // listener, or that call would be made on a null field.
        db_work_setlayout=(LinearLayout) findViewById(R.id.db_work_setlayout);//工作流设置
        db_tixing_setlayout=(LinearLayout) findViewById(R.id.db_tixing_setlayout);//	考勤提醒设置
        db_shebie_setlayout=(LinearLayout) findViewById(R.id.db_shebie_setlayout);//常用手机设置
    }

    @Override
    protected void setListener() 
    {
        btn_back.setOnClickListener(this);
        db_work_setlayout.setOnClickListener(this);
        db_tixing_setlayout.setOnClickListener(this);
        db_shebie_setlayout.setOnClickListener(this);
    }
    
    @Override
    protected void init()
    {
    }
    
    @Override
    public void onClick(View v) 
    {
        // One Intent variable serves every case. Only the branch that is taken assigns it and
        // starts the target screen.
        Intent i;
        switch (v.getId())
        {
        case R.id.btn_back:
            // finishAndAnimation is the base class helper that closes the screen with its exit
            // animation.
            finishAndAnimation();
            break;
        case R.id.db_work_setlayout:
            i=new Intent(this, DBAttendanceOtherSetWorkActivity.class);
            startActivity(i);
            break;
        case R.id.db_tixing_setlayout:
            i=new Intent(this, DBAttendanceOtherSetTixingActivity.class);
            startActivity(i);
            break;
        case R.id.db_shebie_setlayout:
            i=new Intent(this, DBAttendanceOtherSetShebeiActivity.class);
            startActivity(i);
            break;
        }
    }
}
