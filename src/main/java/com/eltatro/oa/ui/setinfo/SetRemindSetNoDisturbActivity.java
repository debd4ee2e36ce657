/*
 * Edits the do-not-disturb window: an on/off checkbox plus start and end times, each picked in a
 * TimeDialog. Times are kept as minutes from midnight, and the end is pushed past 1440 when the
 * window crosses midnight; for example, 23:00 to 08:00 is stored as 1380 and 1920. findViewById
 * requests the saved setting with action 459, and the handler applies it to the checkbox, times
 * and labels and then sets loaded. Edits only change fields and labels; onDestroy sends them with
 * action 458.
 */
package com.eltatro.oa.ui.setinfo;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.BaseActivity;
import com.eltatro.oa.R;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.doman.set.MsgSilentModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.dialog.TimeDialog;

import java.util.HashMap;

/**
 * 提醒设置-免打扰时间
 *
 */
public class SetRemindSetNoDisturbActivity extends BaseActivity implements View.OnClickListener
{

    //免打扰
    private CheckBox set_checkbox_remindset_vibration;

    //开始时间布局
    private LinearLayout set_layout_remindset_nodisturb_starttime;

    //结束时间布局
    private LinearLayout set_layout_remindset_nodisturb_endtime;

    //免打扰点击布局
    private LinearLayout set_layout_remindset_vibration_check;

    //开始时间
    private TextView set_tv_remindset_nodisturb_starttime;

    //结束时间
    private TextView set_tv_remindset_nodisturb_endtime;

    //开始时间--按分钟算,如 18：00 则为18 * 60+ 0
    private int startTime = 23 * 60;

    //结束时间--按分钟算,跨天时加上24小时,如次日 8：00 则为 32*60+0
    private int endTime = 32 * (60);

    //是否已从服务器加载设置
    private boolean loaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_activity_remindset_nodisturb);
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

        set_layout_remindset_nodisturb_starttime = (LinearLayout) findViewById(R.id.set_layout_remindset_nodisturb_starttime);

        set_layout_remindset_nodisturb_endtime = (LinearLayout) findViewById(R.id.set_layout_remindset_nodisturb_endtime);

        set_layout_remindset_vibration_check = (LinearLayout) findViewById(R.id.set_layout_remindset_vibration_check);

        set_tv_remindset_nodisturb_starttime = (TextView) findViewById(R.id.set_tv_remindset_nodisturb_starttime);

        set_tv_remindset_nodisturb_endtime = (TextView) findViewById(R.id.set_tv_remindset_nodisturb_endtime);

        // The request is sent before the loading dialog is shown; the handler hides that dialog on
        // both success and failure.
        get_set_msgslient();
        showNoBgLoadingDlg();
    }

    @Override
    protected void setListener()
    {
        btn_back.setOnClickListener(this);

        set_layout_remindset_nodisturb_starttime.setOnClickListener(this);

        set_layout_remindset_nodisturb_endtime.setOnClickListener(this);

        set_layout_remindset_vibration_check.setOnClickListener(this);

    }

    @Override
    protected void init()
    {

    }

    //根据开始时间和结束时间显示

    void initTime()
    {
        // Called only after a successful load; until then the labels keep their layout text even
        // though the fields hold the 23:00 to 08:00 defaults.
        set_tv_remindset_nodisturb_starttime.setText(intToStr(startTime));
        set_tv_remindset_nodisturb_endtime.setText(intToStr(endTime));
    }

    //根据分钟数返回 HH:mm 的字符串
    String intToStr(int time)
    {
        // An hour above 23 is wrapped back once, so 1920 gives hour 32 and minute 0, shown as
        // 08:00.
        int H = time / 60;
        int M = time % 60;
        if (H > 23)
        {
            H = H - 24;
        }
        // Pads single digits with a leading zero, so 5 minutes becomes "05"; values of 10 and up
        // are left as they are.
        return (H > 9 ? (H + "") : ("0" + H)) + ":" + (M > 9 ? (M + "") : ("0" + M));
    }

    //根据 HH:mm 的字符串返回分钟数
    int strToInt(String time)
    {
        // Expects "HH:mm" as handed back by TimeDialog; without a colon it throws
        // ArrayIndexOutOfBoundsException, and with non-digits NumberFormatException. A same-day
        // time gives 0 to 1439, so "08:30" gives 510.
        String[] t = time.split(":");
        int H = Integer.valueOf(t[0].trim());
        int M = Integer.valueOf(t[1].trim());
        return H * 60 + M;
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
                AnimationUtil.LeftIn(SetRemindSetNoDisturbActivity.this);
                break;
            case R.id.set_layout_remindset_vibration_check:
                // Tapping the row toggles the checkbox through changeCheckState, so the visibility
                // of the time rows follows the checkbox.
                boolean flag = set_checkbox_remindset_vibration.isChecked();
                if (flag)
                {
                    changeCheckState(false);
                } else
                {
                    changeCheckState(true);
                }
                break;
            //开始时间点击
            case R.id.set_layout_remindset_nodisturb_starttime:

                // Reduces the stored minutes to a 0 to 23 hour for the dialog, so 1920 becomes
                // hour 8, minute 0.
                int HStart = startTime / 60;
                int MStart = startTime % 60;
                if (HStart > 23)
                {
                    HStart = HStart - 24;
                }

                TimeDialog timeDialogStart = new TimeDialog(this, HStart, MStart, "选择开始时间")
                {

                    @Override
                    public void doBtn1Click(String time)
                    {
                        set_tv_remindset_nodisturb_starttime.setText(time);
                        startTime = strToInt(time);
                        // The end is brought back into one day and moved to the next day if it now
                        // falls before the start. With start 23:00 (1380) and end 1920, 1920 %
                        // 1440 = 480, which is below 1380, so the end becomes 1920 again; with
                        // start 07:00 (420) the end stays 480.
                        endTime = endTime % 1440;
                        if (endTime < startTime)
                        {
                            endTime = endTime + 1440;
                        }
                        dismiss();
                    }

                    @Override
                    public void doBtn2Click()
                    {
                        dismiss();
                    }
                };
                timeDialogStart.show();

                break;
            //结束时间点击
            case R.id.set_layout_remindset_nodisturb_endtime:
                int HEnd = endTime / 60;
                int MEnd = endTime % 60;
                if (HEnd > 23)
                {
                    HEnd = HEnd - 24;
                }

                TimeDialog timeDialogEnd = new TimeDialog(this, HEnd, MEnd, "选择结束时间")
                {

                    @Override
                    public void doBtn1Click(String time)
                    {
                        set_tv_remindset_nodisturb_endtime.setText(time);
                        int t = strToInt(time);
                        // An end earlier than the start is taken as the next day; with start 1380,
                        // picking 06:00 (360) stores 1800.
                        if (t < startTime)
                        {
                            t = t + 1440;
                        }
                        // endTime can end up equal to startTime until set_set_msgslient adjusts it.
                        endTime = t;
                        dismiss();
                    }

                    @Override
                    public void doBtn2Click()
                    {
                        dismiss();
                    }
                };
                timeDialogEnd.show();
                break;

            default:
                break;
        }

    }

    /**
     * 设置免打扰是否选中
     */
    private void changeCheckState(boolean defaultValue)
    {
        // The time rows are shown only while the window is enabled; this runs both on a tap and
        // when the saved state loads.
        set_checkbox_remindset_vibration.setChecked(defaultValue);
        if (defaultValue)
        {
            set_layout_remindset_nodisturb_starttime.setVisibility(View.VISIBLE);
            set_layout_remindset_nodisturb_endtime.setVisibility(View.VISIBLE);
        } else
        {
            set_layout_remindset_nodisturb_starttime.setVisibility(View.GONE);
            set_layout_remindset_nodisturb_endtime.setVisibility(View.GONE);
        }

    }

    /**
     * 获取免打扰状态信息
     */
    public void get_set_msgslient()
    {
        params = new HashMap<String, String>();
        // 459 is the code the handler treats as the saved-setting reply.
        AsyncHttpTask.execute(httpHandler, params, 459);
    }

    /**
     * 保存免打扰信息(设置数据)
     */
    public void set_set_msgslient()
    {
        params = new HashMap<String, String>();
        params.put("isEnabled", set_checkbox_remindset_vibration.isChecked() ? "True" : "False");

        // Times are sent as minute counts. An end at or before the start gets another 1440, so
        // start 480 with end 480 is sent as 480 and 1920, a full day.
        params.put("startTime", "" + startTime);

        params.put("endTime", ((endTime <= startTime ? (endTime + 1440) : endTime) + "") );
        AsyncHttpTask.execute(httpHandler, params, 458);
    }


    public HttpHandler httpHandler = new HttpHandler(this)
    {
        @Override
        public void handleMessage(Message msg)
        {
            try
            {
                super.handleMessage(msg);
                String json = getResult(msg);
                String error = getError(msg);
                int whichAction = msg.arg1;
                // Success needs a non-null json and an error of exactly ""; only a 459 reply
                // changes the screen.
                if (json != null && "".equals(error))
                {
                    if (whichAction == 459)
                    {
                        hideNoBgLoadingDlg();
                        MsgSilentModel model = GsonUtil.getGson().fromJson(json, MsgSilentModel.class);
                        // The server's times are stored exactly as received; only the displayed
                        // hour is wrapped, in intToStr.
                        changeCheckState(model.isIsEnabled());
                        startTime = model.getStartTime();
                        endTime = model.getEndTime();
                        initTime();
                        // Set last, so a parse failure above leaves loaded false and onDestroy
                        // does not send the default times over the saved setting.
                        loaded = true;
                    } else if (whichAction == 458)
                    {
                    }
                } else
                {
                    hideLoadingDlg();
                    hideNoBgLoadingDlg();
                }
            } catch (Exception e)
            {
            }
        }
    };

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Settings are saved only when the screen is destroyed, after they were loaded; the 458 response is not processed.
        if (loaded)
        {
            set_set_msgslient();
        }
    }
}
