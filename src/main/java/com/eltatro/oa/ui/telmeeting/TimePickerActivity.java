/*
 * A wheel-based picker for month, day, hour and minute, started for result with an optional
 * "initDate" Date and "title" text. initData turns each part of the initial date into a two-digit
 * string, finds its index in the Util lists and selects it, and the listeners from initEvent then
 * overwrite those strings as wheels settle. On confirm the strings are joined with the year of the
 * initial date into "yyyy-MM-dd HH:mm", returned as "selectDate" with ":00" added and as
 * "selectDate1" without. Cancel and back leave without setting a result.
 */
package com.eltatro.oa.ui.telmeeting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.eltatro.oa.R;
import com.eltatro.oa.util.ui.wheel.Util;
import com.eltatro.oa.util.ui.wheel.WheelView;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

/**
 * 选择会议预约时间（月、日、时、分）
 */
public class TimePickerActivity extends Activity {

    final String TAG = getClass().getSimpleName();
    private Button sure;
    private Button cancel;
    private WheelView mm;
    private WheelView dd;
    private WheelView hh;
    /**
     * mm is the month wheel and MM the minute wheel; only case tells them apart.
     */
    private WheelView MM;

    private TextView dialogTitle;

    /**
     * Two-digit strings as shown on the wheels, seeded in initData and parsed only on confirm.
     */
    private String selectMonth;
    private String selectDay;
    private String selectHour;
    private String selectMinute;
    /**
     * No wheel changes the year, so the result always uses the initial date's year.
     */
    private int year;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oa_pop_meeting_select_time);
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        mm = (WheelView) findViewById(R.id.wheel_view_month);
        dd = (WheelView) findViewById(R.id.wheel_view_day);

        hh = (WheelView) findViewById(R.id.wheel_view_hour);
        MM = (WheelView) findViewById(R.id.wheel_view_minute);

        dialogTitle = (TextView) findViewById(R.id.tv_dialog_title);
        sure = (Button) findViewById(R.id.wheel_btn_sure);
        cancel = (Button) findViewById(R.id.wheel_btn_cancel);
    }

    private void initData() {
        String title = getIntent().getStringExtra("title");
        // Without this extra the calendar keeps the current time.
        Date intent = (Date) getIntent().getSerializableExtra("initDate");

        if (!TextUtils.isEmpty(title)) {
            dialogTitle.setText(title);
        }
        Calendar calendar = Calendar.getInstance();
        if (intent != null) {
            calendar.setTime(intent);
        }
        year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so March gives 2 and the +1 makes it "03" after padding.
        int m = calendar.get(Calendar.MONTH) + 1;
        int d = calendar.get(Calendar.DAY_OF_MONTH);
        int h = calendar.get(Calendar.HOUR_OF_DAY);
        int M = calendar.get(Calendar.MINUTE);
        String month;
        String day;
        String hour;
        String minute;

        // Padding lets the strings be compared with equals against the wheel items.
        if (m < 10) {
            month = "0" + m ;
        } else {
            month = "" + m;
        }
        if (d < 10) {
            day = "0" + d ;
        } else {
            day = "" + d;
        }
        if (h < 10) {
            hour = "0" + h ;
        } else {
            hour = "" + h;
        }
        if (M < 10) {
            minute = "0" + M;
        } else {
            minute = "" + M;
        }

        int monthIndex = 0;
        int dayIndex = 0;
        int hourIndex = 0;
        int minuteIndex = 0;
        // An index stays 0 when no item equals the string, so that wheel then opens on its first
        // item.
        for (int i = 0; i < Util.MONTHS.length; i++) {
            if (Util.MONTHS[i].equals(month))
                monthIndex = i;
        }
        // The day list depends only on the initial month. Scrolling the month wheel afterwards
        // does not rebuild it, so on confirm a day past the month's end becomes its last day.
        String[] DAYS = Util.getDayByMonth(month);

        for (int i = 0; i < DAYS.length; i++) {
            if (DAYS[i].equals(day))
                dayIndex = i;
        }

        for (int i = 0; i < Util.HOURS.length; i++) {
            if (Util.HOURS[i].equals(hour))
                hourIndex = i;
        }

        for (int i = 0; i < Util.MINITES.length; i++) {
            if (Util.MINITES[i].equals(minute))
                minuteIndex = i;
        }

        mm.setOffset(1);
        hh.setOffset(1);
        dd.setOffset(1);
        MM.setOffset(1);

        mm.setItems(Arrays.asList(Util.MONTHS));
        dd.setItems(Arrays.asList(DAYS));
        hh.setItems(Arrays.asList(Util.HOURS));
        MM.setItems(Arrays.asList(Util.MINITES));

        // Items are set before the selections, since each selection is an index into its wheel's
        // items.
        mm.setSeletion(monthIndex);
        dd.setSeletion(dayIndex);
        hh.setSeletion(hourIndex);
        MM.setSeletion(minuteIndex);

        // Seeded here so confirming without touching any wheel returns the initial date.
        selectMonth = "" + month;
        selectDay = "" + day;
        
        selectHour = "" + hour;
        selectMinute = "" + minute;
    }

    /**
     * 实现wheelView滚动的监听
     */
    private void initEvent() {
        // Each listener only stores its own wheel's item; no wheel updates another.
        mm.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                Log.d(TAG, "[Dialog]selectedIndex: " + selectedIndex
                        + ", item: " + item);
                selectMonth = item;
            }
        });
        dd.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                Log.d(TAG, "[Dialog]selectedIndex: " + selectedIndex
                        + ", item: " + item);
                selectDay = item;
            }
        });
        hh.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                Log.d(TAG, "[Dialog]selectedIndex: " + selectedIndex
                        + ", item: " + item);
                selectHour = item;
            }
        });
        MM.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                Log.d(TAG, "[Dialog]selectedIndex: " + selectedIndex
                        + ", item: " + item);
                selectMinute = item;
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // clear and day 1 make getActualMaximum read the chosen month's length: month "02"
               // with day "31" in a non-leap year gives 28, so the day becomes "28".
               Calendar monthCal = Calendar.getInstance();
               monthCal.clear();
               monthCal.set(year, Integer.parseInt(selectMonth) - 1, 1);
               int maxDay = monthCal.getActualMaximum(Calendar.DAY_OF_MONTH);
               if (Integer.parseInt(selectDay) > maxDay) {
                   selectDay = "" + maxDay;
               }
               // For example the year with "06", "05", "09" and "30" gives year + "-06-05 09:30".
               String result=  year + "-" + selectMonth + "-" +   selectDay + " " + selectHour + ":"
                        + selectMinute;
               Intent data = new Intent();
               // The ":00" makes the text match the "yyyy-MM-dd HH:mm:ss" pattern
               // MeetingUserActivity parses.
               data.putExtra("selectDate", result + ":00");
               data.putExtra("selectDate1", result);
               
               setResult(RESULT_OK, data);
               
               finish();
            }
        });
        // Finishing without setResult hands the caller RESULT_CANCELED, which it ignores.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	finish();
            }
        });
    }
    
    /**
     * Back leaves without a result, the same as cancel.
     */
    @Override
    public void onBackPressed() {
    	super.onBackPressed();
    	finish();
    }
    
}
