/*
 * Drives the personal attendance page: it loads the chosen day's shifts and check-in list from the
 * server, shows them in two lists, and submits clock-in and clock-out for a shift. Requests go
 * through httpHandler, whose reply code 1143, 1144 or 1145 decides how the result updates
 * showList, checkInList and the warning views. A clock press records the current Wi-Fi; if its
 * BSSID is not among the shift's Wi-Fi entries, the Baidu location client runs for up to five
 * seconds, and the submission is sent either from the first usable fix or from the timeout. A
 * rejected submission opens a dialog to locate again or take a photo, and the photo route hands
 * checkData to a separate activity whose return reloads the day.
 */
package com.eltatro.oa.ui.dbattendance.mainview;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.ui.checkin.adapter.CheckInListSimpleAdapter;
import com.eltatro.oa.ui.dbattendance.BaseUiAttendanceManager;
import com.eltatro.oa.ui.dbattendance.DBAttendanceMainActivity;
import com.eltatro.oa.ui.dbattendance.DBAttendancePhotoCheckAcitvity;
import com.eltatro.oa.ui.dbattendance.adapter.AttendanceMainMeAdapter;
import com.eltatro.oa.ui.dbattendance.utils.AttendanceUtils;
import com.eltatro.oa.ui.kaoqin.zidingyi.CompanyCheckinFailDialog;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.PublicClickByTypeListener;
import com.eltatro.oa.util.common.FileUtils;
import com.eltatro.oa.util.common.StringUtils;
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.doman.attendance.UtdMyWorkModel;
import com.eltatro.oa.util.doman.attendance.UtdShiftWifiModel;
import com.eltatro.oa.util.doman.attendance.UtdWorkShiftHourModel;
import com.eltatro.oa.util.doman.attendance.UtdWorkShiftModel;
import com.eltatro.oa.util.doman.checkin.CheckInListModel;
import com.eltatro.oa.util.doman.checkin.CheckInModel;
import com.eltatro.oa.util.doman.dbattendance.RetModel;
import com.eltatro.oa.util.doman.login.LoginComModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpConstants;
import com.eltatro.oa.util.httpdao.HttpHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Kept as one shared instance; onCreate must run first so the views, adapters, Wi-Fi state and
 * location client exist before any click, date change or server reply arrives.
 */
public class AttendanceMeManager extends BaseUiAttendanceManager implements View.OnClickListener, PublicClickByTypeListener {
    /**
     * Created lazily by getInstance and reset to null in onDestroy, so the next getInstance after
     * a destroy builds a fresh manager.
     */
    private static AttendanceMeManager instance = null;
    private HttpHandler httpHandler;
    /**
     * Day whose data is requested, starting as today formatted by TimeUtil.getTime2; dateChange
     * replaces it, and both the attendance and check-in loads send it as attendanceDate.
     */
    private String selectTime = TimeUtil.getTime2(new Date());

    private View layout_data_my;
    private ListView listView1;
    private AttendanceMainMeAdapter adapter;

    private View layout_state;
    private TextView tv_state_content;
    private ListView listView_checkin;
    private TextView tv_attendance_mewarn;
    private View img_attendance_mewarn;
    /**
     * Backing list of adapter; it is cleared and refilled in place and the adapter then notified,
     * so the adapter keeps working on this same list object.
     */
    private List<UtdWorkShiftModel> showList = new ArrayList<UtdWorkShiftModel>();
    private Button btn_addattendance;
    private CheckInListSimpleAdapter adapter_checkin;
    /**
     * Backing list of adapter_checkin, refilled in place by the 1145 reply in the same way as
     * showList.
     */
    private List<CheckInModel> checkInList = new ArrayList<CheckInModel>();

    private LoginComModel model;

    /**
     * 自定义补卡提醒Dialog
     */
    CompanyCheckinFailDialog mCheckinFailDialog;

    /**
     * 定位相关 - 拍照
     */
    protected static final int PHOTO_CAMERA1 = 10;
    private LocationClient mLocClient;
    /**
     * Shift being clocked; set by toCheck and read again by the location handler, the relocation
     * retry and the photo flow, so those later steps act on the most recently pressed shift.
     */
    public UtdWorkShiftModel checkData;
    /**
     * Filled by getWifiInfo with the connected SSID and BSSID, or with error_ssid and error_bssid
     * when there is no usable Wi-Fi connection.
     */
    private String WifiName = "";
    private String MacAddress = "";
    /**
     * Position of the last fix as text; cleared before each location attempt, so an empty latitude
     * means no fix has yet arrived for the current attempt.
     */
    private String longitude = "";
    private String latitude = "";
    private String placeName = "";
    /**
     * Message codes sent from mLocationListener to handler.
     */
    private final int LOCATION_SUCCESS = 1;
    private final int LOCATION_ERROR = 0;
    /**
     * Output path of the pending camera photo; set when the camera is launched and cleared once
     * the photo check screen has been opened.
     */
    private String picPath;

    /**
     * Forwards each location result to handler as a message, so the position fields and the
     * submission are changed inside handler's handleMessage.
     */
    private BDLocationListener mLocationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null) {
                double longitude = location.getLongitude();
                double lat = location.getLatitude();
                Message msg = handler.obtainMessage();
                // A fix of exactly 0,0 is reported as a failure, the same as a null location.
                if(longitude == 0 && lat == 0){
                    msg.what = LOCATION_ERROR;
                    msg.sendToTarget();
                }else{
                    msg.what = LOCATION_SUCCESS;
                    msg.obj = location;
                    msg.sendToTarget();
                }
            } else { // 获取位置失败
                Message msg = handler.obtainMessage();
                msg.what = LOCATION_ERROR;
                msg.sendToTarget();
            }
        }
    };


    private AttendanceMeManager() {}

    /*单例模式*/
    public static AttendanceMeManager getInstance() {
        if (instance == null) {
            synchronized (AttendanceMeManager.class) {
                if (instance == null) {
                    instance = new AttendanceMeManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate() {
        // View lookup must come before setListener and init, since both use the views found there.
        super.onCreate();
        setContentView(R.layout.dbattendance_layout_main_my);
        findViewById();
        setListener();
        init();
    }

    @Override
    protected void findViewById() {
        // Logged-in user model, read from the context alongside the view lookups.
        model = getContext().getUserModel();
        layout_data_my = findViewById(R.id.layout_data_my);
        layout_state = findViewById(R.id.layout_state);
        tv_state_content = (TextView) findViewById(R.id.tv_state_content);
        listView1 = (ListView) findViewById(R.id.listView1);
        listView_checkin = (ListView) findViewById(R.id.listView_checkin);
        btn_addattendance = (Button) findViewById(R.id.btn_addattendance);
        tv_attendance_mewarn = (TextView) findViewById(R.id.tv_attendance_mewarn);
        img_attendance_mewarn = findViewById(R.id.img_attendance_mewarn);
    }

    @Override
    protected void setListener() {
        btn_addattendance.setOnClickListener(this);
    }

    @Override
    protected void init() {
        // The adapter reports row button presses back through onClick(type, model, view).
        adapter=new AttendanceMainMeAdapter(mActivity, showList);
        adapter.setPublicClickByTypeListener(this);
        listView1.setAdapter(adapter);
        adapter_checkin = new CheckInListSimpleAdapter(mActivity, checkInList);
        listView_checkin.setAdapter(adapter_checkin);

        // Captures the Wi-Fi state now and builds the location client; the client is only
        // configured here and is started later by a clock press or a relocation retry.
        getWifiInfo();
        initLocalData();
    }

    //获取考勤数据
    private void http_get_attendace_day() {
        // Requests the personal attendance for selectTime under code 1143, then at once the
        // check-in list for the same day under 1145; each reply is handled by its own case in
        // httpHandler.
        Map<String, String> params = new HashMap<String, String>();
        params.put("attendanceDate", selectTime);
        AsyncHttpTask.execute(httpHandler, params, 1143);
        http_get_checkin_day();
    }

    //获取签到数据
    private void http_get_checkin_day() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("attendanceDate", selectTime);
        params.put("getMyCheckInList", "");
        AsyncHttpTask.execute(httpHandler, params, 1145);
    }

    //提交打卡数据
    private void http_check_attendace(UtdWorkShiftModel model, boolean isflag) {
        //获取数据
        sumbut(checkData,isflag);
        // sumbut has just copied the device, Wi-Fi and location values into checkData, which
        // bundleParams turns into request parameters; the same object is saved as JSON under
        // MAttendanceWork before sending, and the 1144 reply clears that entry only when the
        // result is 0.
        Map<String, String> params = new HashMap<String, String>();
        checkData.bundleParams(params);
        mActivity.setData("MAttendanceWork", GsonUtil.getGson().toJson(checkData));
        AsyncHttpTask.execute(httpHandler, params, 1144);
    }

    //判断当前wifi是否在班次的wifi列表中
    private boolean isHasWifi(UtdWorkShiftModel shiftModel) {
        // Matches by BSSID only; the SSID is ignored. With no list or an empty MacAddress the
        // answer is false, which sends toCheck down the location path. The error_bssid placeholder
        // is not empty, so it is compared like a real address.
        List<UtdShiftWifiModel> list = shiftModel.getWifiList();
        if(list == null || TextUtils.isEmpty(MacAddress)){
            return false;
        }
        for(int i = 0;i<list.size();i++){
            UtdShiftWifiModel wifiModel = list.get(i);
            if(MacAddress.equals(wifiModel.getMacAddress())){
                return true;
            }
        }
        return false;
    }

    //初始化model - checktype：上班/下班，mackaddress:macname:
    private void sumbut(UtdWorkShiftModel checkData,boolean isflag){
        // 1 marks start of shift and 2 end, from isflag true and false; the location handler maps
        // getCheckType() == 1 back to true.
        checkData.setCheckType(isflag?1:2);
        checkData.setDeviceId(SysApp.getApp().getDeviceId_2());
        // Model and Android release are joined without a separator, e.g. Build.MODEL Pixel 5 with
        // release 13 gives Pixel 513.
        checkData.setDeviceName(Build.MODEL + Build.VERSION.RELEASE);
        checkData.setWifiName(WifiName);
        checkData.setLongitude(longitude);
        checkData.setLatitude(latitude);
        checkData.setPlaceName(placeName);
        checkData.setMacAddress(MacAddress);
        // Also published as a static on the main activity; startCheckInWithPhotoActivity clears it
        // again.
        DBAttendanceMainActivity.InModel_Temp = checkData;
    }

    @Override
    protected void initHttpHandler() {
        // Each reply carries its request code in msg.arg1, which picks the case below.
        httpHandler = new HttpHandler(mActivity) {
            @Override
            public void handleMessage(Message msg) {
                try {
                    super.handleMessage(msg);
                    String result = getResult(msg);
                    String error = getError(msg);
                    // Only a reply with empty error text and a non-null result is parsed; any
                    // other reply just closes the loading dialogs. Exceptions while parsing are
                    // caught below, so a malformed reply leaves the lists as they were.
                    if ("".equals(error) && result != null) {
                        mActivity.hideLoadingDlg();
                        mActivity.hideNoBgLoadingDlg();
                        switch (msg.arg1) {
                            // Code 982 shows success and reloads the day, like the success branch
                            // of 1144.
                            case 982:
                                mActivity.hideLoadingDlg();
                                showShortMessage("打卡成功");
                                http_get_attendace_day();
                                break;
                            case 1143://获取个人考勤数据完成
                                UtdMyWorkModel model = GsonUtil.getGson().fromJson(result, UtdMyWorkModel.class);
                                // A null parse result hides the shift list and shows the no-shift
                                // warning over layout_data_my.
                                if (model == null) {
                                    showWarn(mActivity, 0, "暂未安排您的班次\n无法考勤", layout_data_my);
                                    listView1.setVisibility(View.GONE);
                                } else {
                                    hideWarn();
                                    initData(model);
                                }
                                break;
                            case 1144://打卡完成
                                mActivity.hideLoadingDlg();
                                RetModel retModel = GsonUtil.getGson().fromJson(result, RetModel.class);
                                // Result 1 and 2 open the failure dialog with menu types 2 and 3
                                // and the server message; result 0 is success; any other value
                                // shows nothing further.
                                if(retModel.getResult() == 1){
                                    showCheckinFailDialog(2,retModel.getMessage());
                                }else if(retModel.getResult() == 2){
                                    showCheckinFailDialog(3,retModel.getMessage());
                                }else if(retModel.getResult() == 0){
                                    showShortMessage("打卡成功");
                                    // Clears the JSON saved before submission, then reloads both
                                    // the day's attendance and the check-in list.
                                    mActivity.setData("MAttendanceWork", "");
                                    http_get_attendace_day();
                                }
                                break;
                            case 1145://获取签到列表完成
                                CheckInListModel checkInListModel = GsonUtil.getGson().fromJson(result,
                                        CheckInListModel.class);
                                if (checkInListModel != null) {
                                    // A null list from the server leaves checkInList empty rather
                                    // than keeping the previous day's entries.
                                    checkInList.clear();
                                    if (checkInListModel.getCheckInModelList() != null) {
                                        checkInList.addAll(checkInListModel.getCheckInModelList());
                                    }
                                    adapter_checkin.notifyDataSetChanged();
                                }
                                break;
                        }
                    } else {
                        mActivity.hideLoadingDlg();
                        mActivity.hideNoBgLoadingDlg();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * 考勤数据
     */
    protected void initData(UtdMyWorkModel myWorkModel) {
        // Expects a non-null shift list from the model; getShowTv is rendered as HTML in the
        // status line.
        listView1.setVisibility(View.VISIBLE);
        layout_state.setVisibility(View.VISIBLE);
        showList.clear();
        showList.addAll(myWorkModel.getWorkShiftList());
        tv_state_content.setText(Html.fromHtml(myWorkModel.getShowTv()));
        adapter.notifyDataSetChanged();
        // Warnings are hidden first and then re-shown by at most one branch: a user not allowed to
        // attend gets the text and image, an empty shift list gets the text alone.
        tv_attendance_mewarn.setVisibility(View.GONE);
        img_attendance_mewarn.setVisibility(View.GONE);
        if(!myWorkModel.isCanAttendance()){
            tv_attendance_mewarn.setVisibility(View.VISIBLE);
            img_attendance_mewarn.setVisibility(View.VISIBLE);
            tv_attendance_mewarn.setText("您还未排班，请联系管理员\n"
                    + "在考勤设置中相应的班次添加您为考勤人员");
        }else if(myWorkModel.getWorkShiftList().size() == 0){
            tv_attendance_mewarn.setVisibility(View.VISIBLE);
            tv_attendance_mewarn.setText("今日未排班");
        }
        // The overtime button follows the server flag on every load, which also restores it after
        // an overtime row was added.
        btn_addattendance.setVisibility(myWorkModel.isShowWorkOvertimeButton() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_addattendance: {
                // Appends a blank overtime row from getJBModel and hides the button, so one press
                // adds one row until initData shows the button again.
                showList.add(getJBModel());
                adapter.notifyDataSetChanged();
                btn_addattendance.setVisibility(View.GONE);
                break;
            }
        }
    }

    public void showShortMessage(String msg) {
        mActivity.showShortMessage(msg);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // The photo screen opens only if the camera actually wrote the
            // file; picPath is cleared afterwards so one photo cannot start it twice.
            case PHOTO_CAMERA1:
                if (picPath != null && FileUtils.checkFilePathExists(picPath)) {
                    startCheckInWithPhotoActivity();
                    picPath = null;
                }
                break;
            // 77 is the request code used when the photo check screen is started; returning from
            // it reloads the day.
            case 77:
                http_get_attendace_day();
                break;

        }
    }

    @Override
    public void onShow() {
        super.onShow();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops location updates so the client stops reporting once the page is gone, and drops
        // the singleton so getInstance builds a new one.
        if (mLocClient != null && mLocClient.isStarted()) {
            mLocClient.stop();
        }
        instance = null;
    }

    @Override
    public void setOnOpenListener(
            com.eltatro.oa.util.ui.viewgroup.FlipperLayout.OnOpenListener onOpenListener) {
        this.mOnOpenListener = onOpenListener;
    }

    @Override
    public <T> void onClick(int type, T model, View view) {
        // Row presses from AttendanceMainMeAdapter, where model is that row's shift. The start and
        // end buttons clock in or out; the start and end areas open the recorded check detail for
        // that half of the shift.
        if (type == TYPE_CLICK_ONEVIEW) {
            if (view.getId() == R.id.btn_check_shangban) {
                if (!isCanCheck()) {
                    showShortMessage("上个班次的下班卡未打，请先打下班卡");
                } else {
                    UtdWorkShiftModel sbModel = (UtdWorkShiftModel) model;
                    toCheck(sbModel, true);
                }
            } else if (view.getId() == R.id.btn_check_xiaban) {
                UtdWorkShiftModel xbModel = (UtdWorkShiftModel) model;
                toCheck(xbModel, false);
            } else if (view.getId() == R.id.layout_shangban) {
                UtdWorkShiftModel shiftModel = (UtdWorkShiftModel) model;
                startShowActvity(shiftModel.getOnWorkShiftHour());
            } else if (view.getId() == R.id.layout_xiaban) {
                UtdWorkShiftModel shiftModel = (UtdWorkShiftModel) model;
                startShowActvity(shiftModel.getOffWorkShiftHour());
            }
        }
    }

    /**
     * 打卡
     */
    private void toCheck(final UtdWorkShiftModel model , final boolean flag) {
        // Stored as checkData first, since the location handler and the timeout read checkData
        // later rather than this parameter.
        checkData = model;

        checkData.setCheckType(flag?1:2);


        if(mActivity != null && !mActivity.isFinishing()){
            mActivity.showLoadingDlg("正在打卡...");
        }
        // Wi-Fi is read again at press time, so a network change since init is taken into account.
        getWifiInfo();
        // On a listed Wi-Fi the submission goes out at once, without a position.
        if(!isHasWifi(model)){
            latitude = "";
            longitude = "";
            placeName = "";
            //开启定位功能
            if(mLocClient != null && !mLocClient.isStarted()){
                mLocClient.start();
            }
            // When a fix did arrive, handler has already submitted, so the else branch only closes
            // the loading dialog. Example: a fix at 1.2 s submits from handler, and at 5 s the
            // timer just hides the dialog.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // latitude is cleared when the check starts, so an empty value here means no
                    // fix arrived in time.
                    if (TextUtils.isEmpty(latitude)) {
                        if (mLocClient != null && mLocClient.isStarted()) {
                            mLocClient.stop();
                        }
                        http_check_attendace(model,flag);
                    } else {
                        if(mActivity != null){
                            mActivity.hideLoadingDlg();
                        }
                    }
                }
            }, 5000);
        }else{
            http_check_attendace(model,flag);
        }

    }

    /**
     * 考勤是否可以打卡
     *
     * @return
     */
    private boolean isCanCheck() {
        return true;
    }

    /**
     * 日期改变
     */
    @Override
    public void dateChange(String time, String textColor) {
        // An empty time falls back to today.
        if (TextUtils.isEmpty(time)) {
            selectTime = TimeUtil.getTime2(new Date());
        } else {
            selectTime = time;
        }
        // Color.parseColor throws for text that is not a colour, so a bad textColor only leaves
        // the colour unchanged and the reload below still runs.
        try {
            if (tv_state_content != null) {
                tv_state_content.setTextColor(Color.parseColor(textColor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        http_get_attendace_day();
    }

    /**
     * 获取Wifi列表信息
     */
    public void getWifiInfo() {
        // An exception while reading the connection leaves the previous WifiName and MacAddress in
        // place.
        if(isWifi()){
            WifiManager wifi = (WifiManager) mActivity.getSystemService(Context.WIFI_SERVICE);
            try {
                WifiInfo info = wifi.getConnectionInfo();
                // The system reports <unknown ssid> when the SSID is not available to the app;
                // that or an empty BSSID is handled like having no Wi-Fi.
                if(!info.getSSID().equals("<unknown ssid>") && !TextUtils.isEmpty(info.getBSSID())){
                    WifiName = info.getSSID();
                    MacAddress = info.getBSSID();
                }else{
                    WifiName = "error_ssid";
                    MacAddress = "error_bssid";
                }
            } catch (Exception e) {
            }
        }else{
            System.out.println("当前链接状态不是wifi");
            WifiName = "error_ssid";
            MacAddress = "error_bssid";
        }
    }

    public boolean isWifi(){
        boolean isWifiConnect=false;
        ConnectivityManager mConnectivity = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        TelephonyManager mTelephony = (TelephonyManager) mActivity.getSystemService(Context.TELEPHONY_SERVICE);
        NetworkInfo info = mConnectivity.getActiveNetworkInfo();
        // No active network, or background data switched off, counts as not on Wi-Fi.
        if (info==null||!mConnectivity.getBackgroundDataSetting()) {
            isWifiConnect=false;
        }else{
            int netType = info.getType();
            if (netType == ConnectivityManager.TYPE_WIFI) {
                isWifiConnect= true;
            } else {
                isWifiConnect=false;
            }
        }

        return isWifiConnect;
    }

    private void initLocalData() {
        // Registers mLocationListener; with the scan span set below the client keeps reporting
        // once started, so the paths that start it stop it either in handler on a fix or in the
        // 5-second timeout.
        mLocClient = new LocationClient(mActivity);
        mLocClient.registerLocationListener(mLocationListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true); // 打开gps
        option.setNeedDeviceDirect(true);// 返回的定位结果包含手机机头的方向
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置高精度
        option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度
        option.setScanSpan(1100); // 1.1s发起一次定位请求
        option.setIsNeedAddress(true); // 需要返回地址信息
        mLocClient.setLocOption(option);
    }

    // 百度地理服务定位回调方法
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case LOCATION_SUCCESS:
                    BDLocation location = (BDLocation) msg.obj;
                    placeName = location.getAddrStr();

                    latitude = location.getLatitude() + "";
                    longitude = location.getLongitude() + "";
                    if(!TextUtils.isEmpty(latitude)){
                        if(mLocClient.isStarted()){
                            mLocClient.stop();
                        }
                        http_check_attendace(checkData, checkData.getCheckType() == 1 ? true : false);
                    }
                    break;

                default:
                    break;
            }

        }
        ;
    };

    /**
     * 唤醒提示补卡类型对话框
     */
    private void showCheckinFailDialog(int menuNum,String message){
        // menuNum and message are passed unchanged to CompanyCheckinFailDialog; the field is
        // cleared when the dialog is dismissed.
        if(mActivity != null){
            mCheckinFailDialog = new CompanyCheckinFailDialog(mActivity, new CompanyCheckinFailDialog.CompanyCheckinFailDialogListener() {
                @Override
                public void onRelocationButtonClick() {
                    //点击重新定位并提交
                    mActivity.showLoadingDlg("正在重新定位并打卡...");
                    // Repeats the toCheck location step for the same checkData: clear the
                    // position, start the client, and after 5000 ms submit without coordinates
                    // unless handler has already submitted with a fix.
                    latitude = "";
                    longitude = "";
                    placeName = "";
                    if(mLocClient != null){
                        mLocClient.start();
                    }
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (TextUtils.isEmpty(latitude)) {
                                if (mLocClient != null && mLocClient.isStarted()) {
                                    mLocClient.stop();
                                }
                                http_check_attendace(checkData, checkData.getCheckType() == 1 ? true : false);
                            } else {
                                mActivity.hideLoadingDlg();
                            }
                        }
                    }, 5000);
                }

                @Override
                public void onTakeAPhotoButtonClick() {
                    //点击拍照
                    String photoPath = HttpConstants.SAVE_IMAGELOAD_CACHE_PATH + StringUtils.getlongDate() + ".jpg";
                    DBAttendanceMainActivity.PhonePath_Temp = photoPath;
                    FileUtils.createFile(HttpConstants.SAVE_IMAGELOAD_CACHE_PATH);
                    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath)));
                    startActivityForResult(intent, PHOTO_CAMERA1);
                    // Set after the camera is launched; onActivityResult checks this path once the
                    // camera returns with PHOTO_CAMERA1.
                    picPath = photoPath;
                }
            },message,menuNum);
            mCheckinFailDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    mCheckinFailDialog = null;//置空
                }
            });
            mCheckinFailDialog.show();
        }
    }

    /**启动带照片的签到activity
     *
     */
    private void startCheckInWithPhotoActivity() {
        // Uses the current picPath and checkData; onActivityResult clears picPath right after this
        // call.
        startCheckInWithPhotoActivity(mActivity, picPath,checkData);
    }

    /**启动带照片的签到activity
     */
    public void startCheckInWithPhotoActivity(Activity mContext,String picPath,UtdWorkShiftModel shiftModel) {
        // The photo path, the show_type marker and the shift, when not null, go to
        // DBAttendancePhotoCheckAcitvity, and the static temporaries on the main activity are
        // cleared once their values are in the intent. Request code 77 makes onActivityResult
        // reload the day when that screen returns.
        Intent localIntent = new Intent();
        localIntent.setClass(mContext, DBAttendancePhotoCheckAcitvity.class);
        localIntent.putExtra("pic_path", picPath);
        localIntent.putExtra("show_type", "chechik_pic");
        if(shiftModel != null){
            localIntent.putExtra("model_daka", shiftModel);
        }
        DBAttendanceMainActivity.PhonePath_Temp = null;
        DBAttendanceMainActivity.InModel_Temp = null;
        mContext.startActivityForResult(localIntent,77);
    }


    /** 时间详情
     */
    private void startShowActvity(UtdWorkShiftHourModel model) {
        // Opens the recorded check data for one half of a shift through AttendanceUtils.
        AttendanceUtils.startCheckData(model.getCheckData(), mActivity);
    }

    /*加班*/
    private UtdWorkShiftModel getJBModel(){
        // Overtime row dated today whatever selectTime is, with on-work button type 2, off-work
        // button type 1, and nothing else set here.
        UtdWorkShiftModel model = new UtdWorkShiftModel();
        model.setAttendanceDate(TimeUtil.getTime2(new Date()));
        UtdWorkShiftHourModel onWorkhourModel = new UtdWorkShiftHourModel();
        onWorkhourModel.setButtonType(2);
        model.setOnWorkShiftHour(onWorkhourModel);
        UtdWorkShiftHourModel offWorkhourModel = new UtdWorkShiftHourModel();
        offWorkhourModel.setButtonType(1);
        model.setOffWorkShiftHour(offWorkhourModel);
        return model;

    }
}
