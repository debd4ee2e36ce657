/*
 * Lets the user edit attendance rules: work days, one to three on/off duty time pairs, check-in
 * places, Wi‑Fi entries and a remind switch. onCreate builds the Monday–Friday default, starts
 * location updates and requests the stored settings as task 550. The response either fills the
 * form or falls back to 09:00–18:00 on weekdays. Each extra time pair, place and Wi‑Fi entry is an
 * inflated row whose tag holder carries its values, so the rows on screen are what gets saved.
 * Submitting reads every row back into aSettingModel, flattens it into indexed form keys and sends
 * task 552; on success it returns a result and closes after 500 ms.
 */
package com.eltatro.oa.ui.kaoqin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.ui.checkin.CheckInChooseLocationAcitvity;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.NetUtil;
import com.eltatro.oa.util.doman.checkin.CheckInWorkDayBean;
import com.eltatro.oa.util.doman.kaoqin.AttendanceSettingModel;
import com.eltatro.oa.util.doman.kaoqin.AttendanceWifiModel;
import com.eltatro.oa.util.doman.kaoqin.AttendanceWorkHourSimpleModel;
import com.eltatro.oa.util.doman.kaoqin.AttendanceWorkPlaceModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.checkin.dialog.WheelMain;
import com.eltatro.oa.util.ui.dialog.ChooseRemindDialog;
import com.eltatro.oa.util.ui.dialog.TimeDialog;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述： 考勤设置
 */
public class KaoqinSettingActivity extends BaseKaoqinInActivity implements OnClickListener, OnCheckedChangeListener {

    /**
     * Index i matches the bit value 1 << i used in setGetView and setNomalWorkDay (index 0 is bit
     * 1, index 6 is bit 64), and setWorkdayText uses the index to find the span of the chosen
     * days.
     */
    public static String[] strWeekDay = new String[]{"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
    private CheckBox setting_check_remind_img;
    private RelativeLayout setting_check_workday_root, setting_check_onwork_root;
    private RelativeLayout setting_check_offwork_root, setting_check_addduty_root;
    private RelativeLayout setting_check_addlocation_root, setting_check_addwifi_root;
    private LinearLayout setting_check_duty_root, setting_check_wifi_root;
    private LinearLayout setting_check_location_root;
    private TextView setting_check_workday_text, setting_check_onwork_text;
    private TextView setting_check_offwork_text;
    /**
     * Set on every click of the remind checkbox to the opposite of its new checked state.
     */
    private boolean isCanShow = true;
    /**
     * Created in initView and shared by setMoreWorkTime for both parsing and formatting, so it
     * must not be used before initView runs.
     */
    private SimpleDateFormat sdf;
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult to tell the
     * three pickers apart.
     */
    private static final int REQUEST_EDIT_WORKDAY = 0;
    private static final int REQUEST_EDIT_LOCATION = 1;
    private static final int REQUEST_EDIT_WIFI = 2;
    /**
     * Filled in stages: the remind flag from the checkbox listener, the work-day sum from
     * setWorkdayText, and the three lists from the get*AllData methods just before saving.
     */
    private AttendanceSettingModel aSettingModel;
    /**
     * Number of time pairs on screen, counting the fixed first pair. It starts at 1, rises in
     * setMoreWorkTime, falls on row delete and is reset to the loaded count in setGetView. The
     * check in + 1 >= 4 caps additions at three pairs in total.
     */
    int in = 1;
    /**
     * Holds the off time most recently generated by setMoreWorkTime, or the last loaded pair's off
     * time from setGetView.
     */
    private String offworkTime;
    //需要显示的工作日存取访问
    private List<CheckInWorkDayBean> listWorkDays;
    //默认工作日（周一到周五）
    private List<CheckInWorkDayBean> listNomalWorkDays;

    /**
     * setNomalWorkDay must run before the load response can arrive, since the empty-response
     * branch and the work-day picker both read listNomalWorkDays. Location starts early so
     * coordinates may be ready when the place picker opens.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.kaoqin_setting_checkin);
        setNomalWorkDay();
        initLocaltion();
        http_get_chechin_setting();
        getCalendar();
        initView();
        init();
    }

    /**
     * Binds the fixed views and creates the model and time format. The remind checkbox gets both a
     * change listener, which writes the model, and a click listener, which updates isCanShow.
     */
    public void initView() {
        this.aSettingModel = new AttendanceSettingModel();
        this.sdf = new SimpleDateFormat("HH:mm");
        btn_back = (ImageView) findViewById(R.id.btn_back);
        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("考勤设置");
        layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
        initRightLayout_2(0, "", R.drawable.btn_bg_bar_true);
        btn_back.setOnClickListener(this);
        setting_check_workday_root = (RelativeLayout) findViewById(R.id.setting_check_workday_root);
        setting_check_workday_text = (TextView) findViewById(R.id.setting_check_workday_text);
        setting_check_workday_root.setOnClickListener(this);
        setting_check_onwork_root = (RelativeLayout) findViewById(R.id.setting_check_onwork_root);
        setting_check_onwork_text = (TextView) findViewById(R.id.setting_check_onwork_text);
        setting_check_onwork_root.setOnClickListener(this);
        setting_check_offwork_root = (RelativeLayout) findViewById(R.id.setting_check_offwork_root);
        setting_check_offwork_text = (TextView) findViewById(R.id.setting_check_offwork_text);
        setting_check_offwork_root.setOnClickListener(this);
        setting_check_duty_root = (LinearLayout) findViewById(R.id.setting_check_duty_root);
        setting_check_addduty_root = (RelativeLayout) findViewById(R.id.setting_check_addduty_root);
        setting_check_addduty_root.setOnClickListener(this);
        setting_check_addlocation_root = (RelativeLayout) findViewById(R.id.setting_check_addlocation_root);
        setting_check_addlocation_root.setOnClickListener(this);
        setting_check_addwifi_root = (RelativeLayout) findViewById(R.id.setting_check_addwifi_root);
        setting_check_addwifi_root.setOnClickListener(this);
        setting_check_wifi_root = (LinearLayout) findViewById(R.id.setting_check_wifi_root);
        setting_check_remind_img = (CheckBox) findViewById(R.id.setting_check_remind_img);
        // Set before the change listener is attached, so this default never reaches aSettingModel;
        // only later state changes do.
        setting_check_remind_img.setChecked(false);
        setting_check_remind_img.setOnCheckedChangeListener(this);
        setting_check_remind_img.setOnClickListener(this);
        setting_check_location_root = (LinearLayout) findViewById(R.id.setting_check_location_root);
        inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Single dispatcher for the fixed views; the extra rows install their own listeners in the
     * add*Field methods.
     */
    public void onClick(View v) {
        Intent i;
        switch (v.getId()) {
            case R.id.setting_check_remind_img:
                if (setting_check_remind_img.isChecked()) {
                    isCanShow = false;
                } else {
                    isCanShow = true;
                }
                break;
            case R.id.setting_check_workday_root:
                i = new Intent(this, KaoqinSetWorkDayActivity.class);
                Bundle bundle = new Bundle();
                // Sends the current selection, or the Monday–Friday default when nothing has been
                // loaded or chosen yet, so the picker always opens with some days ticked.
                if (listWorkDays != null && listWorkDays.size() != 0) {
                    bundle.putSerializable("workdayHttp", (Serializable) listWorkDays);
                } else {
                    bundle.putSerializable("workdayHttp", (Serializable) listNomalWorkDays);
                }
                i.putExtras(bundle);
                startActivityForResult(i, REQUEST_EDIT_WORKDAY);
                break;
            case R.id.setting_check_onwork_root:
                // Expects text in HH:mm form: "18:30" splits into "18" from characters 0–1 and
                // "30" from index 3 onward, which timeDialog parses as integers.
                String onTime = setting_check_onwork_text.getText().toString().trim();
                String onHour = onTime.substring(0, 2);
                String onMin = onTime.substring(3, onTime.length());
                timeDialog(setting_check_onwork_text, onHour, onMin);
                break;
            case R.id.setting_check_offwork_root:
                String offTime = setting_check_offwork_text.getText().toString().trim();
                String offHour = offTime.substring(0, 2);
                String offMin = offTime.substring(3, offTime.length());
                timeDialog(setting_check_offwork_text, offHour, offMin);
                break;
            case R.id.setting_check_addduty_root:
                setMoreWorkTime();
                break;
            case R.id.setting_check_addlocation_root:
                // The place picker receives the last coordinates and address from
                // MyLocationListener; these are still null if no accepted fix has arrived.
                if (!NetUtil.isNetConnected(this)) {
                    showShortMessage("网络连接错误，请检查网络");
                } else {
                    Intent intent = new Intent(this, CheckInChooseLocationAcitvity.class);
                    intent.putExtra("longitude", longitude);
                    intent.putExtra("latitude", latitude);
                    intent.putExtra("address", placeName);
                    startActivityForResult(intent, REQUEST_EDIT_LOCATION);
                }
                break;
            case R.id.setting_check_addwifi_root:
                Intent wifiIntent = new Intent(this, KaoqinSetWifiActivity.class);
                startActivityForResult(wifiIntent, REQUEST_EDIT_WIFI);
                break;

            // The exit animation is applied after finish so it plays for this screen's departure.
            case R.id.btn_back:
                this.finish();
                AnimationUtil.LeftIn(this);
                break;
            // Same save path as clickBar, for the title bar's right button id.
            case R.id.groups_titlebar_right_btn:
                submit();
                break;
        }
    }

    /**
     * Only the work-day text is checked. The three collectors must run before http_save_setting,
     * because buildParams reads only what they store in aSettingModel.
     */
    private void submit() {
        if (setting_check_workday_text.getText().toString().equals("")) {
            showShortMessage("请设置考勤工作日");
        } else {
            getWorkHoursAllData();
            getWifiAllData();
            getLocaltionAllData();
            http_save_setting();
        }
    }

    /**
     * Turns every time pair into minutes after midnight, starting with the fixed pair and then
     * each tagged row in add order. If the on time starts with 1 or 2 (10:00 or later) and the off
     * time starts with 0, the off time is treated as the next day: 22:00 to 06:00 gives 1320 and
     * 360 + 1440 = 1800.
     */
    private void getWorkHoursAllData() {
        List<AttendanceWorkHourSimpleModel> workHours = new ArrayList<AttendanceWorkHourSimpleModel>();
        workHours.clear();

        AttendanceWorkHourSimpleModel aFirstHooursModel = new AttendanceWorkHourSimpleModel();
        String onFirstWorkTime = setting_check_onwork_text.getText().toString();
        String offFirstWorkTime = setting_check_offwork_text.getText().toString();
        // Both times are given in HH:mm:ss form, measured against the midnight string "00:00:00".
        int onFirstWorkMinutes = getTimeDistanceForMinute("00:00:00", onFirstWorkTime + ":00");
        int offFirstWorkMinutes = getTimeDistanceForMinute("00:00:00", offFirstWorkTime + ":00");

        // Only the first character of each time is compared, so the rule depends on the two-digit
        // zero-padded hour.
        String one1 = onFirstWorkTime.substring(0, 1);
        String two1 = offFirstWorkTime.substring(0, 1);

        //如果上班时间大于10点的话，则可能存在到第二天
        if (one1.equals("1") || one1.equals("2")) {
            if (two1.equals("0")) {
                offFirstWorkMinutes = offFirstWorkMinutes + 1440;
            }
        }
        aFirstHooursModel.setOnTime(onFirstWorkMinutes);
        aFirstHooursModel.setOffTime(offFirstWorkMinutes);
        workHours.add(aFirstHooursModel);

        // Children without a ViewHolder tag are skipped, and child order is the order the rows
        // were added, so the list order follows the screen.
        for (int i = 0; i < setting_check_duty_root.getChildCount(); i++) {
            AttendanceWorkHourSimpleModel aHooursModel = new AttendanceWorkHourSimpleModel();
            View view = setting_check_duty_root.getChildAt(i);
            ViewHolder holder = (ViewHolder) view.getTag();
            if (holder != null) {
                String onWorkTime = holder.setting_check_item_onwork_text.getText().toString();
                String offWorkTime = holder.setting_check_item_offwork_text.getText().toString();
                int onWorkMinutes = getTimeDistanceForMinute("00:00:00", onWorkTime + ":00");
                int offWorkMinutes = getTimeDistanceForMinute("00:00:00", offWorkTime + ":00");
                //如果上班时间大于10点的话，则可能存在到第二天
                String one = onWorkTime.substring(0, 1);
                String two = offWorkTime.substring(0, 1);
                if (one.equals("1") || one.equals("2")) {
                    if (two.equals("0")) {
                        offWorkMinutes = offWorkMinutes + 1440;
                    }
                }
                aHooursModel.setOnTime(onWorkMinutes);
                aHooursModel.setOffTime(offWorkMinutes);
                workHours.add(aHooursModel);
            }
        }
        // A fresh list replaces the model's each time, so setMoreWorkTime calling this as well
        // does not duplicate entries.
        aSettingModel.setWorkHours(workHours);
    }

    /**
     * The name is read from the row's text, while the MAC address comes only from the holder,
     * because it is not shown.
     */
    private void getWifiAllData() {
        List<AttendanceWifiModel> wifis = new ArrayList<AttendanceWifiModel>();
        for (int i = 0; i < setting_check_wifi_root.getChildCount(); i++) {
            AttendanceWifiModel aWifiModel = new AttendanceWifiModel();

            View view = setting_check_wifi_root.getChildAt(i);
            ViewWifiHolder holder = (ViewWifiHolder) view.getTag();
            if (holder != null) {
                String wifiName = holder.setting_check_item_wifi_text.getText().toString();
                aWifiModel.setWifiName(wifiName);
                aWifiModel.setMacAddress(holder.wifiMac);
                wifis.add(aWifiModel);
            }
        }
        aSettingModel.setWifis(wifis);
    }

    /**
     * Coordinates come from the holder as strings; only the place name is read from the view.
     */
    private void getLocaltionAllData() {
        List<AttendanceWorkPlaceModel> workPlaces = new ArrayList<AttendanceWorkPlaceModel>();
        for (int i = 0; i < setting_check_location_root.getChildCount(); i++) {
            AttendanceWorkPlaceModel aPlaceModel = new AttendanceWorkPlaceModel();

            View view = setting_check_location_root.getChildAt(i);
            ViewLocalHolder holder = (ViewLocalHolder) view.getTag();
            if (holder != null) {
                String placeName = holder.setting_check_item_local_text.getText().toString();
                aPlaceModel.setPlaceName(placeName);
                aPlaceModel.setLongitude(holder.jingdu);
                aPlaceModel.setLatitude(holder.weidu);
                workPlaces.add(aPlaceModel);
            }
        }
        aSettingModel.setWorkPlaces(workPlaces);
    }

    /**
     * Any non-null data is handled whatever resultCode is; a cancelled picker that returns no
     * intent changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_EDIT_WORKDAY:
                if (data != null) {
                    // The returned list replaces listWorkDays, so reopening the work-day picker
                    // starts from this choice. setWorkdayText then refreshes both the label and
                    // the model's sum.
                    List<CheckInWorkDayBean> list = (List<CheckInWorkDayBean>) data.getSerializableExtra("workdays");
                    listWorkDays = list;
                    setWorkdayText(list);
                }
                break;
            case REQUEST_EDIT_LOCATION:
                if (data != null) {
                    String loaclJingdu = data.getStringExtra("longitude");
                    String loaclWeidu = data.getStringExtra("latitude");
                    String placeName = data.getStringExtra("placeName");
                    AttendanceWorkPlaceModel aPlaceModel = new AttendanceWorkPlaceModel();
                    // A place is added only with a non-empty name; the longitude and latitude
                    // strings pass through unchanged.
                    if (!TextUtils.isEmpty(placeName)) {
                        aPlaceModel.setLongitude(loaclJingdu);
                        aPlaceModel.setLatitude(loaclWeidu);
                        aPlaceModel.setPlaceName(placeName);
                        addLocaltionField(aPlaceModel);
                    }
                }
                break;
            case REQUEST_EDIT_WIFI:
                if (data != null) {
                    // Both Wi‑Fi values are read as serializable extras and cast to String; an
                    // empty name drops the result.
                    String wifiName = (String) data.getSerializableExtra("wifiName");
                    String wifiMac = (String) data.getSerializableExtra("wifiMac");
                    AttendanceWifiModel aWifiModel = new AttendanceWifiModel();
                    if (!TextUtils.isEmpty(wifiName)) {
                        aWifiModel.setMacAddress(wifiMac);
                        aWifiModel.setWifiName(wifiName);
                        addWifiField(aWifiModel);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 设置工作日文本
     *
     * @param list
     */
    public void setWorkdayText(List<CheckInWorkDayBean> list) {
        // An empty list leaves the label and the model's work-day sum untouched. The list is
        // expected in week order, as setGetView and setNomalWorkDay build it.
        if (list.size() != 0) {
            String showWorkDay = "";
            int firstPosition = 0;
            int endPosition = 0;
            // Finds the week index of the first and last entry. If the count equals the span, the
            // days form one run: Monday–Wednesday gives 0 and 2, size 3, so "周一至周三". Monday and
            // Wednesday give size 2 against span 3, so they are joined with "、".
            for (int i = 0; i < strWeekDay.length; i++) {
                if (list.get(0).getWorkString().equals(strWeekDay[i])) {
                    firstPosition = i;
                }
                if (list.get(list.size() - 1).getWorkString().equals(strWeekDay[i])) {
                    endPosition = i;
                }
            }
            if (list.size() != (endPosition - firstPosition + 1)) {
                for (int j = 0; j < list.size(); j++) {
                    showWorkDay = showWorkDay + list.get(j).getWorkString() + "、";
                }
                // Drops the trailing "、" left by the loop.
                showWorkDay = showWorkDay.substring(0, showWorkDay.length() - 1);
            } else {
                showWorkDay = list.get(0).getWorkString() + "至" + list.get(list.size() - 1).getWorkString();
            }
            setting_check_workday_text.setText(showWorkDay);
            //按位累加工作日
            int workDays = 0;
            for (int k = 0; k < list.size(); k++) {
                workDays += list.get(k).getWorkInt();
                aSettingModel.setWorkDays(workDays);
            }
        }
    }

    /**
     * Returns the off time of the last extra row, or null if it has no holder. It expects at least
     * one extra row, since getChildAt returns null for an index out of range; setMoreWorkTime
     * calls it only when in is not 1.
     */
    private String getWorkEndTime() {
        String theLastTime = null;
        View view = setting_check_duty_root.getChildAt(setting_check_duty_root.getChildCount() - 1);
        ViewHolder holder = (ViewHolder) view.getTag();
        if (holder != null) {
            theLastTime = holder.setting_check_item_offwork_text.getText().toString();
        }
        return theLastTime;
    }

    /**
     * 设置更多上下班时间
     */
    public void setMoreWorkTime() {
        String endWorkTime;
        if (in == 1) {
            String currentOnworkTime = setting_check_offwork_text.getText().toString().trim();
            endWorkTime = currentOnworkTime;
        } else {
            // Refreshes aSettingModel's hours as a side effect before the last row's off time is
            // read.
            getWorkHoursAllData();
            endWorkTime = getWorkEndTime();
        }
        String maxTime = "23:59";
        try {
            Date dateEndWorkTime = sdf.parse(endWorkTime);
            Calendar d = Calendar.getInstance();
            d.setTime(dateEndWorkTime);
            d.add(Calendar.HOUR_OF_DAY, 0);

            Calendar caNextOn = Calendar.getInstance();
            caNextOn.setTime(d.getTime());
            caNextOn.add(Calendar.HOUR_OF_DAY, 1);

            Calendar caNextOff = Calendar.getInstance();
            caNextOff.setTime(d.getTime());
            caNextOff.add(Calendar.HOUR_OF_DAY, 2);

            sdf.parse(maxTime);
            String onworkTime = sdf.format(caNextOn.getTime());
            offworkTime = sdf.format(caNextOff.getTime());

            // With in at 3 (the fixed pair plus two rows), the toast is shown and no row is added.
            if (in + 1 >= 4) {
                Toast.makeText(KaoqinSettingActivity.this, "已不能设置更多的上下班了", Toast.LENGTH_SHORT).show();
            } else {
                in++;
                addCheckTimeField(onworkTime, offworkTime);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * 时间弹出框
     *
     * @param textView
     * @param shour
     * @param smin
     */
    public void timeDialog(final TextView textView, String shour, String smin) {
        int iHour = Integer.valueOf(shour);
        int iMin = Integer.valueOf(smin);
        new TimeDialog(this, iHour, iMin, "选择时间") {
            @Override
            public void doBtn1Click(String time) {
                textView.setText(time);
                dismiss();
            }
        }.show();
    }

    /**
     * Filled once by getCalendar with the current date and time in the default time zone.
     */
    int year;
    int month;
    int day;
    int hour;
    int min;
    View view;
    LayoutInflater inflater;
    WheelMain wheelMain;

    /**
     * 获取日期时间
     */
    public void getCalendar() {
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        min = calendar.get(Calendar.MINUTE);
    }

    /**
     * Inflates one time-pair row into the duty container and tags it with its holder, which
     * getWorkHoursAllData uses to find and read it. Both times are expected in HH:mm form.
     */
    private void addCheckTimeField(String onworkTime, String offworkTime) {
        View view = getLayoutInflater().inflate(R.layout.kaoqin_add_worktime_layout, null);
        final ViewHolder holder = new ViewHolder();
        holder.setting_check_item_onwork_root = (RelativeLayout) view.findViewById(R.id.setting_check_item_onwork_root);
        holder.setting_check_item_offwork_root = (RelativeLayout) view.findViewById(R.id.setting_check_item_offwork_root);
        holder.setting_check_item_onwork_text = (TextView) view.findViewById(R.id.setting_check_item_onwork_text);
        holder.setting_check_item_offwork_text = (TextView) view.findViewById(R.id.setting_check_item_offwork_text);
        holder.setting_check_item_delete_layout = (LinearLayout) view.findViewById(R.id.setting_check_item_delete_layout);
        setting_check_duty_root.addView(view);
        view.setTag(holder);
        holder.setting_check_item_onwork_text.setText(onworkTime);
        holder.setting_check_item_offwork_text.setText(offworkTime);

        // The hour and minute are captured when the row is created, so the dialog opens at the
        // row's initial time even after it has been edited.
        String onHour = onworkTime.substring(0, 2);
        String onMin = onworkTime.substring(3, onworkTime.length());
        holder.setting_check_item_onwork_root.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                timeDialog(holder.setting_check_item_onwork_text, onHour, onMin);
            }
        });
        String offHour = offworkTime.substring(0, 2);
        String offMin = offworkTime.substring(3, offworkTime.length());
        holder.setting_check_item_offwork_root.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                timeDialog(holder.setting_check_item_offwork_text, offHour, offMin);
            }
        });
        // Deleting needs confirmation. It removes the row and lowers in, which frees room under
        // the three-pair cap.
        holder.setting_check_item_delete_layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ChooseRemindDialog rmdDlg = new ChooseRemindDialog(KaoqinSettingActivity.this, R.style.oa_MyDialogStyleTop, "请确认", "确定要删除此条吗？", "删除", "取消") {
                    @Override
                    public void doBtn1Click() {
                        dismiss();
                        setting_check_duty_root.removeView(view);
                        in--;
                    }

                    @Override
                    public void doBtn2Click() {
                        dismiss();
                    }
                };
                rmdDlg.show();
            }
        });
    }

    /**
     * Tag of each extra time row; its two TextViews hold the on and off times that submit reads
     * back.
     */
    class ViewHolder {
        public RelativeLayout setting_check_item_onwork_root;
        public RelativeLayout setting_check_item_offwork_root;
        public TextView setting_check_item_onwork_text;
        public TextView setting_check_item_offwork_text;
        public LinearLayout setting_check_item_delete_layout;
    }


    /**
     * 添加Wifi
     *
     * @param aWifiModel
     */
    private void addWifiField(AttendanceWifiModel aWifiModel) {
        View view = getLayoutInflater().inflate(R.layout.kaoqin_add_wifi_layout, null);
        final ViewWifiHolder holder = new ViewWifiHolder();
        holder.setting_check_wifi_item_delete_layout = (LinearLayout) view.findViewById(R.id.setting_check_wifi_item_delete_layout);
        holder.setting_check_item_wifi_text = (TextView) view.findViewById(R.id.setting_check_item_wifi_text);
        holder.setting_check_item_wifi_onwork_root = (LinearLayout) view.findViewById(R.id.setting_check_item_wifi_onwork_root);
        holder.wifiMac = aWifiModel.getMacAddress();
        setting_check_wifi_root.addView(view);
        view.setTag(holder);
        holder.setting_check_item_wifi_text.setText(aWifiModel.getWifiName());
        holder.setting_check_wifi_item_delete_layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ChooseRemindDialog rmdDlg = new ChooseRemindDialog(KaoqinSettingActivity.this, R.style.oa_MyDialogStyleTop, "请确认", "确定要删除此条吗？", "删除", "取消") {
                    @Override
                    public void doBtn1Click() {
                        dismiss();
                        setting_check_wifi_root.removeView(view);
                    }

                    @Override
                    public void doBtn2Click() {
                        dismiss();
                    }
                };
                rmdDlg.show();
            }
        });
    }

    /**
     * Tag of each Wi‑Fi row, read by getWifiAllData; wifiMac is the only copy of the address.
     */
    class ViewWifiHolder {
        public LinearLayout setting_check_wifi_item_delete_layout;
        public TextView setting_check_item_wifi_text;
        public LinearLayout setting_check_item_wifi_onwork_root;
        public String wifiMac;
    }

    /**
     * 添加定位信息
     *
     * @param aPlaceModel
     */
    private void addLocaltionField(AttendanceWorkPlaceModel aPlaceModel) {
        View view = getLayoutInflater().inflate(R.layout.kaoqin_add_wifi_layout, null);
        final ViewLocalHolder holder = new ViewLocalHolder();
        holder.setting_check_wifi_item_delete_layout = (LinearLayout) view.findViewById(R.id.setting_check_wifi_item_delete_layout);
        holder.setting_check_item_local_text = (TextView) view.findViewById(R.id.setting_check_item_wifi_text);
        holder.setting_check_item_wifi_onwork_root = (LinearLayout) view.findViewById(R.id.setting_check_item_wifi_onwork_root);
        holder.jingdu = aPlaceModel.getLongitude();
        holder.weidu = aPlaceModel.getLatitude();
        setting_check_location_root.addView(view);
        view.setTag(holder);
        holder.setting_check_item_local_text.setText(aPlaceModel.getPlaceName());
        holder.setting_check_wifi_item_delete_layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ChooseRemindDialog rmdDlg = new ChooseRemindDialog(KaoqinSettingActivity.this, R.style.oa_MyDialogStyleTop, "请确认", "确定要删除此条吗？", "删除", "取消") {
                    @Override
                    public void doBtn1Click() {
                        dismiss();
                        setting_check_location_root.removeView(view);
                    }

                    @Override
                    public void doBtn2Click() {
                        dismiss();
                    }
                };
                rmdDlg.show();
            }
        });
    }

    /**
     * jingdu and weidu hold the strings returned by the model's getLongitude and getLatitude in
     * addLocaltionField.
     */
    class ViewLocalHolder {
        public LinearLayout setting_check_wifi_item_delete_layout;
        public TextView setting_check_item_local_text;
        public LinearLayout setting_check_item_wifi_onwork_root;
        public String jingdu;
        public String weidu;
    }

    /**
     * Base-class hooks left empty; view binding is done in initView, which onCreate calls
     * directly.
     */
    @Override
    protected void findViewById() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void init() {
    }

    /**
     * The only place the model's remind flag changes. It runs on user toggles and when setGetView
     * calls setChecked with a different state.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        aSettingModel.setRemindMsg(isChecked);
    }

    /**
     * 保存考勤设置
     */
    private void http_save_setting() {
        params = new HashMap<String, String>();
        buildParams(params);

        AsyncHttpTask.execute(httpHandler, params, 552);
    }

    /**
     * Flattens the model into indexed keys, for example "WorkHours[0].OnTime"="540" and
     * "WorkHours[0].OffTime"="1080". Counters advance only for non-null entries, so indices stay
     * contiguous from 0. An empty or null list sends no keys for its group. WorkDays is the
     * decimal sum, such as "31".
     */
    private void buildParams(Map params) {
        String boolString;
        if (aSettingModel.isRemindMsg()) {
            boolString = "true";
        } else {
            boolString = "false";
        }
        params.put("RemindMsg", boolString);
        params.put("WorkDays", aSettingModel.getWorkDays() + "");

        List<AttendanceWorkHourSimpleModel> WorkHours = aSettingModel.getWorkHours();
        if (WorkHours != null && WorkHours.size() != 0) {
            int count = 0;
            for (AttendanceWorkHourSimpleModel aHourModel : WorkHours) {
                if (aHourModel != null) {
                    params.put("WorkHours[" + count + "].OnTime", aHourModel.getOnTime() + "");
                    params.put("WorkHours[" + count + "].OffTime", aHourModel.getOffTime() + "");
                    count++;
                }
            }
        }

        List<AttendanceWorkPlaceModel> WorkPlaces = aSettingModel.getWorkPlaces();
        if (WorkPlaces != null && WorkPlaces.size() != 0) {
            int count = 0;
            for (AttendanceWorkPlaceModel aPlaceModel : WorkPlaces) {
                if (aPlaceModel != null) {
                    params.put("WorkPlaces[" + count + "].Longitude", aPlaceModel.getLongitude());
                    params.put("WorkPlaces[" + count + "].Latitude", aPlaceModel.getLatitude());
                    params.put("WorkPlaces[" + count + "].PlaceName", aPlaceModel.getPlaceName());
                    count++;
                }
            }
        }

        List<AttendanceWifiModel> Wifis = aSettingModel.getWifis();
        if (Wifis != null && Wifis.size() != 0) {
            int count = 0;
            for (AttendanceWifiModel aWifiModel : Wifis) {
                if (aWifiModel != null) {
                    params.put("Wifis[" + count + "].WifiName", aWifiModel.getWifiName());
                    params.put("Wifis[" + count + "].MacAddress", aWifiModel.getMacAddress());
                    count++;
                }
            }
        }
    }

    /**
     * Sends an empty parameter map as task 550; the reply is handled in httpHandler's 550 case.
     */
    private void http_get_chechin_setting() {
        params = new HashMap<String, String>();
        AsyncHttpTask.execute(httpHandler, params, 550);
    }

    /**
     * Runs each response and dispatches on msg.arg1, the task id given to AsyncHttpTask. A
     * non-empty error or a null result only hides the loading dialog, and any exception in the
     * branches is caught and printed.
     */
    public HttpHandler httpHandler = new HttpHandler(KaoqinSettingActivity.this) {
        @Override
        public void handleMessage(Message msg) {
            try {
                super.handleMessage(msg);
                String result = getResult(msg);
                String error = getError(msg);
                if ("".equals(error) && result != null) {
                    switch (msg.arg1) {

                        case 550:
                            hideLoadingDlg();
                            hideNoBgLoadingDlg();
                            // An empty body, or one ending in "null", means nothing is stored, so
                            // the form shows 09:00–18:00 on Monday–Friday. listWorkDays stays null
                            // here, which is why the work-day click falls back to
                            // listNomalWorkDays.
                            if (result.endsWith("null") || result.length() == 0) {
                                setting_check_onwork_text.setText("09:00");
                                setting_check_offwork_text.setText("18:00");
                                setWorkdayText(listNomalWorkDays);
                            } else {
                                setGetView(result);
                            }

                            break;

                        // Success returns RESULT_OK with "isUpdateTask" set to "updata". The
                        // screen closes 500 ms later through a Handler bound to the looper of the
                        // thread running this code.
                        case 552:
                            hideLoadingDlg();
                            showShortMessage("设置成功");
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            String isUpdateTask = "updata";
                            bundle.putSerializable("isUpdateTask", isUpdateTask);
                            intent.putExtras(bundle);

                            setResult(RESULT_OK, intent);
                            Handler handler = new Handler();
                            Runnable runnable = new Runnable() {
                                public void run() {
                                    finish();
                                    AnimationUtil.LeftIn(KaoqinSettingActivity.this);
                                }
                            };
                            handler.postDelayed(runnable, 500);
                            break;

                    }

                } else {
                    hideLoadingDlg();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 设置服务器返回结果
     *
     * @param result
     */
    public void setGetView(String result) {
        AttendanceSettingModel aModel = GsonUtil.getCheckSetting(result);
        if (aModel != null) {
            setting_check_remind_img.setChecked(aModel.isRemindMsg());
            int workdayInt = aModel.getWorkDays();
            listWorkDays = new ArrayList<CheckInWorkDayBean>();
            if ((workdayInt & 1) == 1) {
                CheckInWorkDayBean cWorkDayBean = new CheckInWorkDayBean();
                cWorkDayBean.setWorkInt(1);
                cWorkDayBean.setWorkString(strWeekDay[0]);
                listWorkDays.add(cWorkDayBean);
            }
            if ((workdayInt & 2) == 2) {
                CheckInWorkDayBean cWorkDayBean = new CheckInWorkDayBean();
                cWorkDayBean.setWorkInt(2);
                cWorkDayBean.setWorkString(strWeekDay[1]);
                listWorkDays.add(cWorkDayBean);
            }
            if ((workdayInt & 4) == 4) {
                CheckInWorkDayBean cWorkDayBean = new CheckInWorkDayBean();
                cWorkDayBean.setWorkInt(4);
                cWorkDayBean.setWorkString(strWeekDay[2]);
                listWorkDays.add(cWorkDayBean);
            }
            if ((workdayInt & 8) == 8) {
                CheckInWorkDayBean cWorkDayBean = new CheckInWorkDayBean();
                cWorkDayBean.setWorkInt(8);
                cWorkDayBean.setWorkString(strWeekDay[3]);
                listWorkDays.add(cWorkDayBean);
            }
            if ((workdayInt & 16) == 16) {
                CheckInWorkDayBean cWorkDayBean = new CheckInWorkDayBean();
                cWorkDayBean.setWorkInt(16);
                cWorkDayBean.setWorkString(strWeekDay[4]);
                listWorkDays.add(cWorkDayBean);
            }
            if ((workdayInt & 32) == 32) {
                CheckInWorkDayBean cWorkDayBean = new CheckInWorkDayBean();
                cWorkDayBean.setWorkInt(32);
                cWorkDayBean.setWorkString(strWeekDay[5]);
                listWorkDays.add(cWorkDayBean);
            }
            if ((workdayInt & 64) == 64) {
                CheckInWorkDayBean cWorkDayBean = new CheckInWorkDayBean();
                cWorkDayBean.setWorkInt(64);
                cWorkDayBean.setWorkString(strWeekDay[6]);
                listWorkDays.add(cWorkDayBean);
            }
            setWorkdayText(listWorkDays);

            List<AttendanceWorkHourSimpleModel> WorkHours = aModel.getWorkHours();
            // The first pair fills the fixed fields, so the list must have at least one entry;
            // pairs from index 1 onward become extra rows.
            setting_check_onwork_text.setText(chengeMinutes(aModel.getWorkHours().get(0).getOnTime()));
            setting_check_offwork_text.setText(chengeMinutes(aModel.getWorkHours().get(0).getOffTime()));
            in = WorkHours.size();
            if (WorkHours.size() > 1) {
                for (int i = 1; i < WorkHours.size(); i++) {
                    addCheckTimeField(chengeMinutes(aModel.getWorkHours().get(i).getOnTime()), chengeMinutes(aModel
                            .getWorkHours().get(i).getOffTime()));
                }
                offworkTime = chengeMinutes(aModel.getWorkHours().get(in - 1).getOffTime());
            }

            // Each stored place and Wi‑Fi becomes a row, so saving again sends them back unchanged
            // unless the user deletes or adds rows.
            List<AttendanceWorkPlaceModel> WorkPlaces = aModel.getWorkPlaces();
            for (int j = 0; j < WorkPlaces.size(); j++) {
                addLocaltionField(WorkPlaces.get(j));
            }
            List<AttendanceWifiModel> Wifis = aModel.getWifis();
            for (int k = 0; k < Wifis.size(); k++) {
                addWifiField(Wifis.get(k));
            }
        }
    }

    /***
     * 将分钟数转换成时间格式 Hours:Minutes
     */
    public String chengeMinutes(int minutes) {
        int h = minutes / 60;
        int m = minutes % 60;
        if (h > 23) {
            h = h - 24;
        }
        String sH = String.valueOf(h);
        String sM = String.valueOf(m);
        if (sH.length() == 1) {
            sH = "0" + sH;
        }
        if (sM.length() == 1) {
            sM = "0" + sM;
        }
        return sH + ":" + sM;
    }

    /**
     * 添加正常的工作日（周一到周五）
     */
    public void setNomalWorkDay() {
        listNomalWorkDays = new ArrayList<CheckInWorkDayBean>();
        CheckInWorkDayBean dayBean1 = new CheckInWorkDayBean();
        dayBean1.setWorkInt(1);
        dayBean1.setWorkString("周一");
        listNomalWorkDays.add(dayBean1);

        CheckInWorkDayBean dayBean2 = new CheckInWorkDayBean();
        dayBean2.setWorkInt(2);
        dayBean2.setWorkString("周二");
        listNomalWorkDays.add(dayBean2);

        CheckInWorkDayBean dayBean3 = new CheckInWorkDayBean();
        dayBean3.setWorkInt(4);
        dayBean3.setWorkString("周三");
        listNomalWorkDays.add(dayBean3);

        CheckInWorkDayBean dayBean4 = new CheckInWorkDayBean();
        dayBean4.setWorkInt(8);
        dayBean4.setWorkString("周四");
        listNomalWorkDays.add(dayBean4);

        CheckInWorkDayBean dayBean5 = new CheckInWorkDayBean();
        dayBean5.setWorkInt(16);
        dayBean5.setWorkString("周五");
        listNomalWorkDays.add(dayBean5);
    }

    /**
     * The client comes from SysApp and is shared; this screen only adds and removes its own
     * listener.
     */
    private LocationClient mLocationClient;
    private MyLocationListener myLocationListener;
    /**
     * Written by MyLocationListener on each accepted fix and read when the place picker opens;
     * altitude is stored as well.
     */
    private String latitude, longitude, altitude,placeName;

    /**
     * Options are applied in Location() before start(), so the first request already uses them.
     */
    public void initLocaltion() {
        mLocationClient = SysApp.getApp().getmLocationClient();
        myLocationListener = new MyLocationListener();
        mLocationClient.registerLocationListener(myLocationListener); //注册监听函数
        Location();
        mLocationClient.start();
    }

    @Override
    protected void onDestroy() {
        // The client is shared through SysApp and is not stopped here; only this screen's
        // listener is removed.
        mLocationClient.unRegisterLocationListener(myLocationListener);
        super.onDestroy();
    }

    /**
     * With a 3000 ms interval, updates keep coming until MyLocationListener stops the client after
     * a non-empty address.
     */
    private void Location() {
        LocationClientOption option = new LocationClientOption();

        option.setOpenGps(true);                //打开gps
        option.setNeedDeviceDirect(true);
        option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
        option.setCoorType("bd09ll");     //设置坐标类型
        option.setScanSpan(3000);
        //定位请求间隔，单位ms
        option.setIsNeedAddress(true);
        //需要地址信息
        mLocationClient.setLocOption(option);
    }

    /**
     * Receives location updates from the shared client and records the coordinates and address of
     * accepted fixes.
     */
    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            //Receive Location
            if (location != null) {
                StringBuffer sb = new StringBuffer(256);
                sb.append("time\u00a0: ");
                sb.append(location.getTime());
                sb.append("\nerror code\u00a0: ");
                sb.append(location.getLocType());
                sb.append("\nlatitude\u00a0: ");
                sb.append(location.getLatitude());
                sb.append("\nlontitude\u00a0: ");
                sb.append(location.getLongitude());
                sb.append("\nradius\u00a0: ");
                sb.append(location.getRadius());
                sb.append("\nCity\u00a0: ");
                sb.append(location.getCity());
                sb.append("\ngetCoorType\u00a0: ");
                sb.append(location.getCoorType());
                sb.append("\ngetDistrict\u00a0: ");
                sb.append(location.getDistrict());
                sb.append("\ngetCityCode\u00a0: ");
                sb.append(location.getCityCode());
                sb.append("\ngetFloor\u00a0: ");
                sb.append(location.getFloor());
                sb.append("\ngetProvince\u00a0: ");
                sb.append(location.getProvince());
                sb.append("\ngetStreet\u00a0: ");
                sb.append(location.getStreet());
                sb.append("\ngetStreetNumber\u00a0: ");
                sb.append(location.getStreetNumber());
                sb.append("\ntoString\u00a0: ");
                sb.append(location.toString());
                // A successful fix is stored as strings and passed straight to the location picker.
                if (location.getLocType() != BDLocation.TypeGpsLocation && location.getLocType() != BDLocation.TypeNetWorkLocation
                        && location.getLocType() != BDLocation.TypeOffLineLocation && location.getLocType() != BDLocation.TypeCacheLocation) {
                    return;
                }
                latitude = location.getLatitude() + "";
                longitude = location.getLongitude() + "";
                altitude = location.getAltitude() + "";

                // The client stops only once an address string is present, so fixes without one
                // keep updating the coordinates while requests continue.
                if(!TextUtils.isEmpty(location.getAddrStr())){
                    placeName=location.getAddrStr();
                    if(!TextUtils.isEmpty(placeName)){
                        // 已获取地址，停止定位
                        if(mLocationClient.isStarted()){
                            mLocationClient.stop();
                        }
                    }
                }
            }
        }
    }

    /**
     * The right bar layout runs the same submit path as the title bar button in onClick.
     */
    @Override
    protected void clickBar(View v) {
        if (v.getId() == R.id.layout_right2) {
            submit();
        }
    }
}
