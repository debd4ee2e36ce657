/*
 * Shows the reminder settings. Two checkboxes mirror the app-wide sound and vibration flags and
 * write each change straight back through SysApp, and one row opens the do-not-disturb screen. The
 * boxes are set from the stored flags in findViewById, before setListener attaches the listeners,
 * so that initial setChecked does not write anything back.
 */
package com.eltatro.oa.ui.setinfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.BaseActivity;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;

/**
 * 提醒设置
 *
 */
public class SetRemindSetActivity extends BaseActivity implements View.OnClickListener
{

    //振动切换按钮
    private CheckBox set_checkbox_remindset_vibration;

    //声音切换按钮
    private CheckBox set_checkbox_remindset_voice;

    //免打扰时间
    private LinearLayout set_layout_remindset_nodisturb;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_activity_remindset_main);
        findViewById();
        setListener();
        init();
    }

    @Override
    protected void findViewById()
    {
        btn_back = (ImageView) findViewById(R.id.btn_back);
        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("提醒设置");

        set_checkbox_remindset_vibration = (CheckBox) findViewById(R.id.set_checkbox_remindset_vibration);

        set_checkbox_remindset_voice = (CheckBox) findViewById(R.id.set_checkbox_remindset_voice);

        set_layout_remindset_nodisturb = (LinearLayout) findViewById(R.id.set_layout_remindset_nodisturb);


        //声音设置
        boolean setShake = SysApp.getApp().IsSound(this);
        // The voice box takes IsSound, held in the variable setShake; the vibration box below
        // takes IsShake through setSound.
        set_checkbox_remindset_voice.setChecked(setShake);

        //振动设置
        boolean setSound = SysApp.getApp().IsShake(this);
        set_checkbox_remindset_vibration.setChecked(setSound);
    }

    @Override
    protected void setListener()
    {
        btn_back.setOnClickListener(this);

        set_layout_remindset_nodisturb.setOnClickListener(this);

        //声音设置回调函数
        set_checkbox_remindset_voice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            // Each toggle is saved as soon as it changes; nothing is written when the screen
            // closes.
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                //设置声音
                SysApp.getApp().setIsSound(SetRemindSetActivity.this, isChecked);
            }
        });

        //振动设置回调函数
        set_checkbox_remindset_vibration.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                //设置振动
                SysApp.getApp().setIsShake(SetRemindSetActivity.this, isChecked);
            }
        });

    }

    /**
     * Left empty because all setup happens in findViewById and setListener.
     */
    @Override
    protected void init()
    {


    }

    @Override
    protected void clickBar(View v)
    {


    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            //返回按钮
            case R.id.btn_back:
                finish();
                AnimationUtil.LeftIn(SetRemindSetActivity.this);
                break;

            //进入免打扰时间界面
            case R.id.set_layout_remindset_nodisturb:

                // Opens the do-not-disturb screen with the forward rightIn transition.
                Intent intent = new Intent(SetRemindSetActivity.this, SetRemindSetNoDisturbActivity.class);
                startActivity(intent);
                AnimationUtil.rightIn(SetRemindSetActivity.this);
                break;
        }
    }
}
