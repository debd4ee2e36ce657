/*
 * Drives a personal attendance screen: it loads one day's duty periods, punch records and button
 * state from the server, draws them as a vertical timeline, places a punch button on that timeline
 * at the server's current time, and submits punches. A punch starts in the button listener. It
 * reads the Wi-Fi connection into cInModel, then either submits at once when the BSSID matches a
 * configured Wi-Fi entry or starts the Baidu location client. Both the location handler and a
 * 5-second fallback can submit, and whichever first finds the shared isChongxindingwei flag set
 * clears it and submits. Request 553 rebuilds mDutyList, CheckDatas and the timeline, 554 reports
 * a punch result, and 555 refreshes only the records after a successful punch. Timeline item i and
 * CheckDatas entry i describe the same node, and the static serverTime string supplies both
 * today's date and the current time to every time helper.
 */
package com.eltatro.oa.ui.kaoqin.fragment;

import android.annotation.SuppressLint;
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
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.ui.kaoqin.BaseKaoqinFragment;
import com.eltatro.oa.ui.kaoqin.KaoqinActivity;
import com.eltatro.oa.ui.kaoqin.KaoqinShowLocationAcitvity;
import com.eltatro.oa.ui.kaoqin.KaoqinWithPhotoActivity;
import com.eltatro.oa.ui.kaoqin.KaoqinWithWifiActivity;
import com.eltatro.oa.ui.kaoqin.zidingyi.CompanyCheckinFailDialog;
import com.eltatro.oa.ui.kaoqin.zidingyi.DutyContent;
import com.eltatro.oa.ui.kaoqin.zidingyi.GlobalFuction;
import com.eltatro.oa.ui.kaoqin.zidingyi.LoadingView;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.common.FileUtils;
import com.eltatro.oa.util.common.StringUtils;
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.doman.kaoqin.AttendanceCheckDataModel;
import com.eltatro.oa.util.doman.kaoqin.AttendanceDakaModel;
import com.eltatro.oa.util.doman.kaoqin.AttendanceMyModel;
import com.eltatro.oa.util.doman.kaoqin.AttendanceWifiModel;
import com.eltatro.oa.util.doman.kaoqin.AttendanceWorkHourModel;
import com.eltatro.oa.util.doman.kaoqin.RetModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpConstants;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.filelist.FileUpLoadUtil;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

/**
 * 个人考勤主页面
 */
@SuppressLint("CutPasteId")
@SuppressWarnings("deprecation")
public class CheckInMyFragment extends BaseKaoqinFragment {

    private View                      v;
    /**
     * Path the camera was asked to write the photo to. It is set when the camera is launched from
     * the failure dialog and cleared in onActivityResult once the photo-punch screen has been
     * opened for it.
     */
    private String                    picPath;
    /**
     * Created in initData. http_daka_chechin_my passes the punch parameter map through its
     * buildFileParams before sending.
     */
    private FileUpLoadUtil            fileUpLoadUtil;
    private int                       settingLocalNum            = 0;

    /**
     * Request code for the camera intent, matched in onActivityResult.
     */
    protected static final int        PHOTO_CAMERA1              = 10;

    /**
     * Last successful fix as strings, written by the location handler, which also copies them into
     * cInModel.
     */
    private String                    longitude                  = "";
    private String                    latitude                   = "";
    private String                    altitude                   = "";
    private String                    placeName                  = "";

    // 打卡提交信息的对象
    private AttendanceDakaModel       cInModel                   = new AttendanceDakaModel();
    private CheckInDepartFragment     cDepartFragment            = new CheckInDepartFragment();
    /**
     * 标志:wifi的打卡按钮是否正确
     */
    public boolean                    isWifiTrue;
    // 设置时间轴小红点、小绿点和下面时间轴分区
    private LinearLayout              check_in_timeline_root;
    // 考勤的时间进度指示
    private RelativeLayout            check_in_indicate_root;
    // 考勤按钮
    private RelativeLayout            check_in_button;
    // 横着的指示线
    private LinearLayout              check_in_indicate_horizontal;
    // 加载中...
    private ImageView                 check_in_loading_img;
    // 按钮
    private ImageView                 check_in_button_img;
    // 迟到...
    private TextView                  check_in_hint_text;
    // 按钮背景
    private RelativeLayout            check_in_loading_root;
    // 我要考勤
    private TextView                  check_in_text_text;
    // 网络请求回调
    public HttpHandler                httpHandler;
    /**
     * Second response handler, used only for request 555, so the post-punch refresh is handled
     * apart from the full reload on httpHandler.
     */
    public HttpHandler                httpHandler1;
    // listarray_my_check_in横向节点
    private TextView                  check_in_time_real;
    // listarray_my_check_in 横向节点的图标
    private ImageView                 check_in_state_img;
    /** 一个上班时段的时间轴的一个间隔代表的高度 */
    public double                     oneCenterWidth;
    // 当前上班时段的位置
    public int                        thePosition;
    // 上一个上班时段
    private DutyContent               mShangyigeCurDuty;
    /**
     * Location client built in initLocalData and started by the punch button and the relocation
     * button. It is stopped by the listener after each report, by the result handler, by the
     * 5-second fallbacks when running, and in onPause and onDestroy.
     */
    private LocationClient            mLocClient;
    /**
     * Saved in onCreateView and reused to inflate every timeline item.
     */
    private LayoutInflater            mLayoutInflater;
    /**
     * Failure dialog currently shown; its dismiss listener sets this back to null.
     */
    private CompanyCheckinFailDialog  mCheckinFailDialog;
    /** 小提示根布局 */
    public RelativeLayout             my_check_tishi_text;

    /**
     * Punch records for the shown day from the server. Entry i is drawn on timeline item i, so the
     * records follow the node order on0, off0, on1, off1 and so on.
     */
    public List<AttendanceCheckDataModel> CheckDatas;
    /**
     * Duty period the indicator is placed against, chosen in updateIndicate. It starts as an empty
     * DutyContent from initData.
     */
    private DutyContent               mCurDuty;
    /**
     * Duty periods in server order, with times converted by chengeMinutes. The 553 handler only
     * appends to it, so reference clears it before each reload.
     */
    private List<DutyContent>         mDutyList;
    /**
     * Wi-Fi entries from the last 553 response. When null or empty, the punch button goes straight
     * to location.
     */
    private List<AttendanceWifiModel> aWifiModels;
    /**
     * Server clock string set from the 553 response through TimeUtil.appGetServiceTime.
     * getTimeDistanceForMinute and compareCheckTime parse it as yyyy-MM-dd HH:mm:ss and take both
     * today's date and "now" from it. Being static, it is shared by every instance.
     */
    public static String              serverTime;
    /**
     * The server's abnormal flag. updateIndicateColor uses it, not the computed minutes, to choose
     * between late and normal styling.
     */
    public boolean                    isAbnormal;
    /**
     * Button type from the server. It is sent back as PunchType and decides whether the indicator
     * is placed for an on-duty or an off-duty punch.
     */
    private int                       buttonType;
    /**
     * The server's button text. Only the value 今天不上班 changes the drawing, in initTimeLine.
     */
    public String                     buttonDescription          = "";

    /**
     * 标志:定位完成后是否需要提交打卡
     */
    public boolean                    isChongxindingwei          = false;
    /**
     * Message codes the location listener posts to handler.
     */
    private final int                 LOCATION_SUCCESS           = 1;
    private final int                 LOCATION_ERROR             = 0;

    /**
     * Date whose data is shown. An empty string means today, and the 553 handler also treats a
     * value equal to the server's formatted date as today.
     */
    public String                     getSelectTime              = "";

    /**
     * 加载视图
     */
    public LoadingView                dialog1;

    /**
     * 百度定位监听
     */
    private BDLocationListener        mLocationListener          = new BDLocationListener() {

                                                                     // Runs for each location report. A null location, or
                                                                     // coordinates of exactly 0 and 0, counts as a
                                                                     // failure. The result is posted to handler so the UI
                                                                     // work runs on that handler's looper. The client is
                                                                     // stopped after the first report even though
                                                                     // initLocalData asks for a report every 3 seconds.
                                                                     @Override
                                                                     public void onReceiveLocation(
                                                                             BDLocation location) {
                                                                         Message msg;
                                                                         if (location != null) {
                                                                             double longtitude = location
                                                                                     .getLongitude();
                                                                             double latitude = location
                                                                                     .getLatitude();
                                                                             msg = handler
                                                                                     .obtainMessage();
                                                                             // 失败
                                                                             if (longtitude == 0.0
                                                                                     && latitude == 0.0) {
                                                                                 msg.what = LOCATION_ERROR;
                                                                                 msg.sendToTarget();
                                                                             } else {// 成功
                                                                                 msg.what = LOCATION_SUCCESS;
                                                                                 msg.obj = location;
                                                                                 msg.sendToTarget();
                                                                             }
                                                                         } else {
                                                                             msg = handler
                                                                                     .obtainMessage();
                                                                             msg.what = LOCATION_ERROR;
                                                                             msg.sendToTarget();
                                                                         }
                                                                         mLocClient.stop();
                                                                     }
                                                                 };

    /**
     * Inflates the layout without a parent. The views are looked up later through getView in
     * onActivityCreated, once this root is attached as the fragment's view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        mLayoutInflater = inflater;
        v = inflater.inflate(R.layout.custom_my_check_in, null);
        return v;
    }

    /**
     * mContext is set first because both HTTP handlers and the location client are built from it.
     * If the saved state holds a "pic" path whose file still exists, the photo-punch screen is
     * reopened for that photo. This uses the overload that starts it from the activity, so its
     * request 77 result goes to the activity's onActivityResult.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        initHttphandler();
        initHttphandler1();
        init();
        if (savedInstanceState != null) {
            String picFromState = savedInstanceState.getString("pic");
            if (!TextUtils.isEmpty(picFromState)) {
                if (FileUtils.checkFilePathExists(picFromState)) {
                    startCheckInWithPhotoActivity(getActivity(), picFromState);
                }
            }
        }
    }

    /**
     * Order matters here. initData must create the lists and upload helper, and initViews must
     * find the timeline views, before the 553 response from http_get_chechin_my arrives and is
     * drawn. The Wi-Fi info is read once here and again on each button press.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
        // dialog1 is hidden by the location handler when a fix fails.
        dialog1 = (LoadingView) getView().findViewById(R.id.dialog1);
        getWifiInfo();
        initViews();
        http_get_chechin_my("");
    }

    /**
     * Creates a fresh empty duty list and two empty DutyContent objects. mShangyigeCurDuty is
     * replaced only when updateIndicate chooses a later period.
     */
    public void initData() {
        fileUpLoadUtil = new FileUpLoadUtil(mContext);
        mDutyList = new ArrayList<DutyContent>();
        mCurDuty = new DutyContent();
        mShangyigeCurDuty = new DutyContent();
    }

    /**
     * Binds the indicator and timeline views and the punch listener. It must run before any
     * response handler or updateIndicate touches these fields.
     */
    public void initViews() {
        // 找到打卡指示的根布局
        check_in_indicate_root = (RelativeLayout) getView().findViewById(
                R.id.check_in_indicate_root);
        check_in_timeline_root = (LinearLayout) getView().findViewById(R.id.check_in_timeline_root);
        check_in_button = (RelativeLayout) getView().findViewById(R.id.check_in_button);
        check_in_indicate_horizontal = (LinearLayout) getView().findViewById(
                R.id.check_in_indicate_horizontal);
        check_in_loading_img = (ImageView) getView().findViewById(R.id.check_in_loading_img);
        check_in_button_img = (ImageView) getView().findViewById(R.id.check_in_button_img);
        check_in_hint_text = (TextView) getView().findViewById(R.id.check_in_hint_text);
        check_in_loading_root = (RelativeLayout) getView().findViewById(R.id.check_in_loading_root);
        check_in_text_text = (TextView) getView().findViewById(R.id.check_in_text_text);

        // Starts one punch attempt, and every branch ends in http_daka_chechin_my. When location
        // is started, either the handler on a good fix or the 5-second fallback submits, whichever
        // first finds isChongxindingwei set and clears it.
        check_in_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The spinner starts before any branch. It is stopped by a successful fix, by a
                // punch result, or by a request error.
                startLoading();
                // 先获取wifi信息，然后在查看是否符合规范，如果不符合在进行定位
                getWifiInfo();
                // Set before location starts, so a fix that arrives before the fallback fires is
                // submitted by the handler.
                isChongxindingwei = true;
                if (aWifiModels == null || aWifiModels.size() == 0) {
                    // 如果没有配置，就走定位流程
                    mLocClient.start();

                    // Fallback after 5 seconds. If no fix has submitted the punch yet, location is
                    // stopped and the punch is sent with whatever coordinates cInModel holds.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            if (isChongxindingwei) {
                                isChongxindingwei = false;
                                if (mLocClient.isStarted()) {
                                    mLocClient.stop();
                                }
                                http_daka_chechin_my();
                            }
                        }
                    }, 5000);
                } else {
                    // 获取信息之后，遍历aWifiModels，比对是否符合规范，
                    //如果不符合在执行定位，定位其中定时五秒，时间到了之后还没有结果就执行原来
                    isWifiTrue = false;
                    // Compares the current BSSID with each configured entry. A match stops
                    // location if it is running and submits at once with cInModel as it stands,
                    // without waiting for coordinates.
                    for (int i = 0; i < aWifiModels.size(); i++) {
                        if (cInModel.getMacAddress().equals(aWifiModels.get(i).getMacAddress())) {
                            if (mLocClient.isStarted()) {
                                mLocClient.stop();
                            }
                            http_daka_chechin_my();
                            isWifiTrue = true;
                        }
                    }
                    // No configured entry matched, so the punch takes the same
                    // location-plus-timeout path as when no Wi-Fi is configured.
                    if (!isWifiTrue) {
                        isWifiTrue = false;
                        mLocClient.start();

                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                if (isChongxindingwei) {
                                    isChongxindingwei = false;
                                    if (mLocClient.isStarted()) {
                                        mLocClient.stop();
                                    }
                                    http_daka_chechin_my();
                                }
                            }
                        }, 5000);
                    }
                }
            }
        });

        // Hint layout that the 553 handler shows when the day has no work hours.
        my_check_tishi_text = (RelativeLayout) getView().findViewById(R.id.my_check_tishi_text);
    }

    /**
     * Submits a punch as request 554 on httpHandler. The coordinates and place name are whatever
     * cInModel holds, so after a failed or timed-out fix they are those of an earlier successful
     * fix, if any. PunchType is buttonType as a decimal string, for example "1". cInModel is also
     * published in KaoqinActivity.InModel_Temp.
     */
    private void http_daka_chechin_my() {
        KaoqinActivity.InModel_Temp = cInModel;
        params = new HashMap<String, String>();
        params.put("model", "");
        params.put("Longitude", cInModel.getLongitude());
        params.put("Latitude", cInModel.getLatitude());
        params.put("PlaceName", cInModel.getPlaceName());
        params.put("WifiName", cInModel.getWifiName());
        params.put("MacAddress", cInModel.getMacAddress());
        params.put("PunchType", "" + buttonType);
        // The device id from the app object is sent with every punch.
        params.put("DeviceId", SysApp.getApp().getDeviceId_2());
        // Lets the upload helper add its file parameters to the same map before the request is
        // queued.
        fileUpLoadUtil.buildFileParams(params);
        AsyncHttpTask.execute(httpHandler, params, 554);
    }

    /**
     * 打卡失败时显示重新定位/拍照打卡的对话框
     */
    private void showCheckinFailDialog(final int menuNum, String dialogText) {
        // The dialog is shown only while the fragment is attached to an activity; otherwise the
        // message is dropped. menuNum is passed to the dialog unchanged: the 554 handler passes 2
        // for result 1 and 3 for result 2.
        if (getActivity() != null) {
            mCheckinFailDialog = new CompanyCheckinFailDialog(getActivity(),
                    new CompanyCheckinFailDialog.CompanyCheckinFailDialogListener() {

                        @Override
                        public void onRelocationButtonClick() {
                            // Retries with location only, without reading Wi-Fi again, so cInModel
                            // keeps its earlier Wi-Fi fields.
                            startLoading();
                            mLocClient.start();
                            isChongxindingwei = true;
                            // Relocating reuses the click flow: the punch is submitted on a fix,
                            // or after 5 seconds if no fix has submitted it yet.
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    if (isChongxindingwei) {
                                        isChongxindingwei = false;
                                        if (mLocClient.isStarted()) {
                                            mLocClient.stop();
                                        }
                                        http_daka_chechin_my();
                                    }
                                }
                            }, 5000);
                        }

                        @Override
                        public void onTakeAPhotoButtonClick() {
                            // 生成图片路径
                            String photoPath = HttpConstants.SAVE_IMAGELOAD_CACHE_PATH
                                    + StringUtils.getlongDate() + ".jpg";
                            // The target path is stored in KaoqinActivity.PhonePath_Temp as well
                            // as in picPath. The photo-punch launchers clear PhonePath_Temp once
                            // the photo has been handed on.
                            KaoqinActivity.PhonePath_Temp = photoPath;

                            // Creates the cache directory so the camera app can write the file
                            // given as EXTRA_OUTPUT.
                            FileUtils.createFile(HttpConstants.SAVE_IMAGELOAD_CACHE_PATH);
                            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                                    Uri.fromFile(new File(photoPath)));
                            // The result returns to this fragment as PHOTO_CAMERA1. picPath is set
                            // right after the launch, on the same thread, before the result can be
                            // delivered.
                            startActivityForResult(intent, PHOTO_CAMERA1);
                            picPath = photoPath;
                        }
                    }, dialogText, menuNum);

            mCheckinFailDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Dropping the reference lets a later failure create a new dialog.
                    mCheckinFailDialog = null;
                }
            });

            mCheckinFailDialog.show();
        }
    }

    /**
     * For PHOTO_CAMERA1, whether to continue to the photo-punch screen is decided by a file
     * existing at picPath. Request 77 comes back from the photo-punch screen started by this
     * fragment and reloads today's data through reference("").
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case PHOTO_CAMERA1:
                if (picPath != null && FileUtils.checkFilePathExists(picPath)) {
                    startCheckInWithPhotoActivity();
                    // Cleared after use, so a later PHOTO_CAMERA1 result without a new camera
                    // launch does nothing.
                    picPath = null;
                }
                break;
            case 77:
                reference("");
                break;

            default:
                break;
        }
    }

    /**
     * 开启拍照打卡页面
     */
    public void startCheckInWithPhotoActivity() {
        // Opens the photo-punch screen for picPath, with show_type chechik_pic and the current
        // cInModel as model_daka. It is started through the fragment, so request 77 returns to
        // this fragment's onActivityResult.
        Intent intent = new Intent();
        intent.setClass(mContext, KaoqinWithPhotoActivity.class);
        intent.putExtra("pic_path", picPath);
        intent.putExtra("show_type", "chechik_pic");
        if (cInModel != null) {
            intent.putExtra("model_daka", cInModel);
        }
        KaoqinActivity.PhonePath_Temp = null;
        startActivityForResult(intent, 77);
    }

    /**
     * Same launch for a given path, but started from the passed activity, so result 77 goes to
     * that activity. It still sends this fragment's cInModel.
     */
    public void startCheckInWithPhotoActivity(Activity mContext, String pic) {
        Intent intent = new Intent();
        intent.setClass(mContext, KaoqinWithPhotoActivity.class);
        intent.putExtra("pic_path", pic);
        intent.putExtra("show_type", "chechik_pic");
        if (cInModel != null) {
            intent.putExtra("model_daka", cInModel);
        }
        KaoqinActivity.PhonePath_Temp = null;
        mContext.startActivityForResult(intent, 77);
    }

    /**
     * Variant that sends the given model instead of cInModel. It also clears
     * KaoqinActivity.InModel_Temp, the model that http_daka_chechin_my published.
     */
    public void startCheckInWithPhotoActivity(Activity mContext, String pic,
            AttendanceDakaModel cmodel) {
        Intent intent = new Intent();
        intent.setClass(mContext, KaoqinWithPhotoActivity.class);
        intent.putExtra("pic_path", pic);
        intent.putExtra("show_type", "chechik_pic");
        if (cmodel != null) {
            intent.putExtra("model_daka", cmodel);
        }
        KaoqinActivity.PhonePath_Temp = null;
        KaoqinActivity.InModel_Temp = null;
        mContext.startActivityForResult(intent, 77);
    }

    /**
     * 获取指定日期的人员考勤信息
     */
    private void http_get_chechin_my(String selctData) {
        // Loads one day's data as request 553, sending an empty date for today. The response
        // rebuilds the whole timeline.
        params = new HashMap<String, String>();
        params.put("attendanceDate", selctData);
        AsyncHttpTask.execute(httpHandler, params, 553);
    }

    /**
     * 获取指定日期的人员考勤信息更新信息
     */
    private void http_get_chechin_mytime(String selctData) {
        // Sends the same query as request 555 on httpHandler1. That handler only replaces
        // CheckDatas and redraws the punched node; it does not rebuild the timeline.
        params = new HashMap<String, String>();
        params.put("attendanceDate", selctData);
        AsyncHttpTask.execute(httpHandler1, params, 555);
    }

    /**
     * 重置时间轴并获取对应日期的考勤信息
     * 
     * @param selectTime 日期，空字符串表示当天
     */
    public void reference(String selectTime) {
        // Resets everything the 553 handler builds on: the Wi-Fi and submit flags, the indicator,
        // the item height, the duty list, the records, the item list and the timeline views.
        // Without these clears, the handler would append a second set of duty periods and
        // initTimeLine would add a second set of items below the first.
        isChongxindingwei = false;
        isWifiTrue = false;
        if (check_in_indicate_root != null) {
            check_in_indicate_root.setVisibility(View.GONE);
        }
        oneCenterWidth = 0.0;
        if (mDutyList != null) {
            mDutyList.clear();
        }
        if (CheckDatas != null) {
            CheckDatas.clear();
        }
        mItemList.clear();
        // 移除所有的view
        if (check_in_timeline_root != null && check_in_timeline_root.getChildCount() > 0) {
            check_in_timeline_root.removeAllViews();
        }
        getSelectTime = selectTime;
        http_get_chechin_my(selectTime);
    }

    /**
     * Handles requests 553 and 554 on httpHandler.
     */
    private void initHttphandler() {
        this.httpHandler = new HttpHandler(mContext) {
            @Override
            public void handleMessage(Message msg) {
                try {
                    super.handleMessage(msg);
                    String result = this.getResult(msg);
                    String error = this.getError(msg);
                    // Only a response with an empty error string and a non-null result reaches the
                    // switch on msg.arg1, the code the request was queued with. Anything else just
                    // hides the loading dialog and stops the spinner.
                    if ("".equals(error) && result != null) {
                        switch (msg.arg1) {

                            case 553:
                                // Rebuilds the timeline for the shown day in this order: hint
                                // visibility, Wi-Fi list, duty periods, button fields, serverTime,
                                // records, indicator visibility, then initTimeLine, which needs
                                // all of the former.
                                AttendanceMyModel aMyModel = GsonUtil.getCheckInMyinfo(result);
                                // An empty work-hour list shows the hint. The duty list then stays
                                // empty, so initTimeLine returns before drawing.
                                if (aMyModel.getWorkHours().size() == 0) {
                                    my_check_tishi_text.setVisibility(View.VISIBLE);
                                } else {
                                    my_check_tishi_text.setVisibility(View.GONE);
                                }
                                isWifiTrue = false;
                                aWifiModels = aMyModel.getWifis();

                                for (AttendanceWorkHourModel WorkHours : aMyModel.getWorkHours()) {
                                    dutyContent = new DutyContent();
                                    // Each work-hour pair becomes one DutyContent with times
                                    // converted by chengeMinutes. The timeline code later appends
                                    // ":00" and parses the result as HH:mm:ss, so the converted
                                    // times must parse that way.
                                    dutyContent.setOnduty_time(chengeMinutes(WorkHours.getOnTime()));
                                    dutyContent
                                            .setOffduty_time(chengeMinutes(WorkHours.getOffTime()));
                                    mDutyList.add(dutyContent);
                                }

                                // 获取按钮描述
                                buttonDescription = aMyModel.getButtonDescription();
                                // 是否有异常
                                isAbnormal = aMyModel.isIsAbnormal();
                                // 按钮类型：0-不显示 1-显示“上班打卡” 2-显示“下班打卡” 3-不允许打卡（已打全）
                                buttonType = aMyModel.getButtonType();
                                // 服务器当前时间
                                String nowtime = aMyModel.getServerTime();
                                // Set before initTimeLine because every time comparison there
                                // parses this static string.
                                serverTime = TimeUtil.appGetServiceTime(nowtime);
                                // 当前打卡数据
                                CheckDatas = aMyModel.getCheckDatas();

                                String serverTime02 = TimeUtil.formatTime2(nowtime);
                                // The indicator is shown only when the shown day is today: either
                                // an empty selection or one equal to the server date as formatted
                                // by TimeUtil.formatTime2.
                                if (getSelectTime.equals("")
                                        || getSelectTime.equals(serverTime02)) {
                                    /**
                                     * 获取当前时间并且对时间轴进行设置
                                     */
                                    check_in_indicate_root.setVisibility(View.VISIBLE);
                                } else {
                                    check_in_indicate_root.setVisibility(View.GONE);
                                }

                                initTimeLine(mContext);
                                break;
                            case 554:
                                // Handles the punch result. 0 means success: it shows a toast,
                                // clears the submit flag and asks for request 555 to refresh the
                                // records. Results 1 and 2 stop the spinner and open the failure
                                // dialog with the server's message.
                                final RetModel retModel01 = GsonUtil.getreturnCheckCard(result);
                                if (retModel01.getResult() == 1) {
                                    stopLoading();

                                    showCheckinFailDialog(2, retModel01.getMessage());
                                } else if (retModel01.getResult() == 2) {
                                    stopLoading();
                                    // 可以重新打卡+拍照打卡 的dialog
                                    showCheckinFailDialog(3, retModel01.getMessage());
                                } else if (retModel01.getResult() == 0) {
                                    stopLoading();
                                    showShortMessage("打卡成功");
                                    // Clears the flag that the Wi-Fi path leaves set, so no later
                                    // fix or fallback from this attempt submits again.
                                    isChongxindingwei = false;
                                    // 在这完成打卡成功后的更新数据
                                    http_get_chechin_mytime("");
                                }
                                break;
                            default:
                                break;
                        }
                    } else {
                        hideLoadingDlg();
                        stopLoading();
                    }
                } catch (Exception e) {
                }
            }
        };
    }

    /**
     * 获取 数据
     */
    private void initHttphandler1() {
        // Handles only request 555. It replaces CheckDatas with the fresh records and calls
        // updataNowCheckinTime, which reuses mCurDuty, thePosition and the item list from the last
        // full build. An error response only stops the spinner.
        this.httpHandler1 = new HttpHandler(mContext) {
            @Override
            public void handleMessage(Message msg) {
                try {
                    super.handleMessage(msg);
                    String result = this.getResult(msg);
                    String error = this.getError(msg);
                    if ("".equals(error) && result != null) {
                        switch (msg.arg1) {

                            case 555:
                                AttendanceMyModel aMyModel = GsonUtil.getCheckInMyinfo(result);
                                if (CheckDatas != null) {
                                    CheckDatas.clear();
                                }
                                CheckDatas = aMyModel.getCheckDatas();
                                updataNowCheckinTime();
                                break;
                            default:
                                break;
                        }
                    } else {
                        stopLoading();
                    }
                } catch (Exception e) {
                }
            }
        };
    }

    /**
     * 今天不上班状态
     * 
     * @param workHourSize
     */
    public void noOnWork(int workHourSize) {
        // Writes the no-work text in blue on items 0 to workHourSize - 1. initTimeLine passes
        // twice the period count, which covers every node except the bottom item. This runs before
        // updateTimeLineAllData, so any record that exists overwrites the text on its node.
        for (int i = 0; i < workHourSize; i++) {
            View view = mItemList.get(i);
            TextView realTimeText = (TextView)view.findViewById(R.id.check_in_time_real);
            realTimeText.setText("今天不上班");
            realTimeText.setTextColor(Color.BLUE);
        }
    }

    /**
     * 对当前时间轴设置打卡时间，描述，颜色
     */
    private void updateTimeLineAllData() {
        // Draws each record on the item with the same index, so CheckDatas may hold at most as
        // many entries as mItemList. Each drawn node gets its time, its description, red or green
        // text from the record's abnormal flag, a method icon and a click listener that opens the
        // matching detail screen.
        for (int i = 0; i < CheckDatas.size(); i++) {
            final AttendanceCheckDataModel aDataModel = CheckDatas.get(i);
            View itemView = mItemList.get(i);
            final TextView realTimeText = (TextView)itemView.findViewById(R.id.check_in_time_real);
            // 获取打卡描述，打卡方式
            final TextView descriptionTextView = (TextView)itemView
                    .findViewById(R.id.check_in_time_description);
            final ImageView stateImage = (ImageView)itemView.findViewById(R.id.check_in_state_img);
            LinearLayout bigButtonView = (LinearLayout)itemView.findViewById(R.id.big_button_view);
            // A null record leaves its item unchanged.
            if (aDataModel != null) {

                String description = aDataModel.getDescription();
                if (!TextUtils.isEmpty(description)) {
                    descriptionTextView.setText(description);
                } else {
                    descriptionTextView.setText("");
                }
                // 获取到当前日期
                if (!getSelectTime.equals(TimeUtil.formatTime2(serverTime))
                        && !getSelectTime.equals("")) {
                    realTimeText.setText(aDataModel == null ? "未打卡" : TimeUtil
                            .appGetCheckinTime(aDataModel.getCheckTime()));
                } else if (getSelectTime.equals(TimeUtil.formatTime2(serverTime))
                        || getSelectTime.equals("")) {
                    // 选择的是当天时，以 thePosition * 2 + 1 为界分别设置节点文字
                    if (i < thePosition * 2 + 1) {
                        realTimeText.setText(aDataModel == null ? "未打卡" : TimeUtil
                                .appGetCheckinTime(aDataModel.getCheckTime()));
                    } else if (i >= thePosition * 2 + 1) {
                        realTimeText.setText(aDataModel == null ? "" : TimeUtil
                                .appGetCheckinTime(aDataModel.getCheckTime()));
                    }
                }
                final String longitude = aDataModel.getLongitude();
                final String latitude = aDataModel.getLatitude();

                // 根据是否异常设置考勤时间颜色
                if (aDataModel.isIsAbnormal()) {
                    realTimeText.setTextColor(Color.RED);
                } else {
                    realTimeText.setTextColor(Color.GREEN);
                }

                // 设置考勤图标
                final int CheckMethod = aDataModel.getCheckMethod();
                if (CheckMethod == 1) {
                    stateImage.setImageResource(R.drawable.check_in_state_wifi);
                } else if (CheckMethod == 3) {
                    stateImage.setImageResource(R.drawable.check_in_state_photo);
                } else if (CheckMethod == 2) {
                    stateImage.setImageResource(R.drawable.check_in_state_local);
                }

                // Method 1 opens the Wi-Fi screen with the Wi-Fi name. Method 3 with both
                // coordinates opens the location screen with the photo paths and description as
                // type "3"; without them it opens the photo screen in show_pic mode. Method 2
                // opens the location screen as type "2".
                bigButtonView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        if (CheckMethod == 1) {
                            Intent wifiIntent = new Intent(mContext, KaoqinWithWifiActivity.class);
                            wifiIntent.putExtra("kaoqin_wifi", aDataModel.getWifiName());
                            startActivity(wifiIntent);
                        } else if (CheckMethod == 3) {
                            if (!TextUtils.isEmpty(longitude) && !TextUtils.isEmpty(latitude)) {
                                Intent photoIntent = new Intent(mContext,
                                        KaoqinShowLocationAcitvity.class);
                                photoIntent.putExtra("kaoqin_longitude", longitude);
                                photoIntent.putExtra("kaoqin_latitude", latitude);
                                photoIntent
                                        .putExtra("kaoqin_filepath", aDataModel.getFile() != null ? aDataModel.getFile()
                                                .getFilePath() : null);
                                photoIntent.putExtra("kaoqin_fileThumbnailPath", aDataModel.getFile() != null ? aDataModel
                                        .getFile().getThumbnailFilePath() : null);
                                // 添加拍照描述
                                if (aDataModel.getFile() != null
                                        && !TextUtils.isEmpty(aDataModel.getFile()
                                                .getDescription())) {
                                    photoIntent.putExtra("kaoqin_detail", aDataModel.getFile()
                                            .getDescription());
                                } else {
                                    photoIntent.putExtra("kaoqin_detail", "");
                                }

                                photoIntent.putExtra("type", "3");
                                startActivity(photoIntent);
                            } else {
                                Intent i = new Intent(mContext, KaoqinWithPhotoActivity.class);
                                i.putExtra("pic_path", aDataModel.getFile()
                                        .getFilePath());
                                i.putExtra("show_type", "show_pic");
                                if (aDataModel.getFile() != null
                                        && !TextUtils.isEmpty(aDataModel.getFile()
                                                .getDescription())) {
                                    i.putExtra("pic_detail", aDataModel.getFile().getDescription());
                                } else {
                                    i.putExtra("pic_detail", "");
                                }
                                startActivity(i);
                            }
                        } else if (CheckMethod == 2) {
                            Intent photoIntent = new Intent(mContext,
                                    KaoqinShowLocationAcitvity.class);
                            photoIntent.putExtra("kaoqin_longitude", longitude);
                            photoIntent.putExtra("kaoqin_latitude", latitude);
                            photoIntent.putExtra("type", "2");
                            startActivity(photoIntent);
                        }
                    }
                });
                // 下一个节点顶部区域点击同样显示本条考勤信息
                if (i + 1 < CheckDatas.size()) {
                    View view01 = mItemList.get(i + 1);
                    LinearLayout big_button_view_top = (LinearLayout)view01
                            .findViewById(R.id.big_button_view_top);
                    big_button_view_top.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            if (CheckMethod == 1) {
                                Intent wifiIntent = new Intent(mContext,
                                        KaoqinWithWifiActivity.class);
                                wifiIntent.putExtra("kaoqin_wifi", aDataModel.getWifiName());
                                startActivity(wifiIntent);
                            } else if (CheckMethod == 3) {
                                if (TextUtils.isEmpty(longitude) && TextUtils.isEmpty(latitude)) {
                                    Intent i = new Intent(mContext, KaoqinWithPhotoActivity.class);
                                    i.putExtra("pic_path", aDataModel.getFile()
                                            .getFilePath());
                                    i.putExtra("show_type", "show_pic");
                                    if (aDataModel.getFile() != null
                                            && !TextUtils.isEmpty(aDataModel.getFile()
                                                    .getDescription())) {
                                        i.putExtra("pic_detail", aDataModel.getFile()
                                                .getDescription());
                                    } else {
                                        i.putExtra("pic_detail", "");
                                    }
                                    startActivity(i);
                                } else {
                                    Intent photoIntent = new Intent(mContext,
                                            KaoqinShowLocationAcitvity.class);
                                    photoIntent.putExtra("kaoqin_longitude", longitude);
                                    photoIntent.putExtra("kaoqin_latitude", latitude);
                                    photoIntent.putExtra("kaoqin_filepath", aDataModel.getFile() != null ? aDataModel.getFile()
                                            .getFilePath() : null);
                                    photoIntent.putExtra("kaoqin_fileThumbnailPath", aDataModel.getFile() != null ? aDataModel
                                            .getFile().getThumbnailFilePath() : null);
                                    // 添加拍照描述
                                    if (aDataModel.getFile() != null
                                            && !TextUtils.isEmpty(aDataModel.getFile()
                                                    .getDescription())) {
                                        photoIntent.putExtra("kaoqin_detail", aDataModel.getFile()
                                                .getDescription());
                                    } else {
                                        photoIntent.putExtra("kaoqin_detail", "");
                                    }

                                    photoIntent.putExtra("type", "3");
                                    startActivity(photoIntent);
                                }
                            } else if (CheckMethod == 2) {
                                Intent photoIntent = new Intent(mContext,
                                        KaoqinShowLocationAcitvity.class);
                                photoIntent.putExtra("kaoqin_longitude", longitude);
                                photoIntent.putExtra("kaoqin_latitude", latitude);
                                photoIntent.putExtra("type", "2");
                                startActivity(photoIntent);
                            }
                        }
                    });

                }
            }
        }
    }

    /**
     * 根据当前时间进行轴数据加载
     */
    public void updataNowCheckinTime() {
        // Redraws the node that was just punched, after request 555. It uses the same period and
        // time cases as updateIndicate, but with type "2" and fraction 0, so updateTimeLine
        // refreshes the record text and hides the indicator and coloured segment instead of moving
        // them. mCurDuty, mShangyigeCurDuty and thePosition must still hold the values from the
        // last updateIndicate.
        if (thePosition == 0) {
            // 当前日期时间在第一个上班时段内
            if (buttonType == 1) {
                // 打上班卡的状态
                int j = compareCheckTime(mCurDuty.getOnduty_time() + ":00");
                // 低于上班打卡时间 准时
                if (j <= 0) {
                    updateTimeLine(0, "上班打卡", 0.0, "2");
                } else {
                    // 判断是否在下班时间之前
                    if (compareCheckTime(mCurDuty.getOffduty_time() + ":00") > 0) {
                        // 说明已经过了下班时间，未打上班卡
                        updateTimeLine(2, "下班时间之后迟到_未打上班卡", 0.0, "2");
                    } else {
                        // 说明在上班打卡之后，下班打卡之前
                        updateTimeLine(1, "上班时间之后下班时间之前_迟到", 0.0, "2");
                    }
                }
            } else if (buttonType == 2) {
                // 打下班卡的状态
                int k = compareCheckTime(mCurDuty.getOffduty_time() + ":00");
                // 已过下班时间为正常下班，否则为早退
                if (k >= 0) {
                    updateTimeLine(2, "下班打卡", 0.0, "2");
                } else {
                    updateTimeLine(1, "下班早退打卡", 0.0, "2");
                }
            } else if (buttonType == 0 || buttonType == 3) {
                // 不显示指示器
                check_in_indicate_root.setVisibility(View.GONE);
            }
        } else {
            // 非第一个上班时段(当前打卡状态包括上班打卡、下班打卡、下班早退打卡)
            int previousOff = getTimeDistanceForMinute("00:00:00", (mShangyigeCurDuty
                    .getOffduty_time() + ":00"));
            // In a later period all times are minutes since midnight. Example: a previous off time
            // of 12:00 is 720, the current on time of 13:30 is 810 and now at 12:50 is 770. Then
            // halfGap is 45 and untilOn is 40, which is not above halfGap, so node thePosition * 2
            // is redrawn as an on-duty punch.
            int curOn = getTimeDistanceForMinute("00:00:00", (mCurDuty.getOnduty_time() + ":00"));
            int now = getTimeDistanceForMinute("00:00:00", (TimeUtil.appGetCheckinTime(serverTime) + ":00"));

            int halfGap = (curOn - previousOff) / 2;
            int untilOn = curOn - now;
            int curOff = getTimeDistanceForMinute("00:00:00", (mCurDuty.getOffduty_time() + ":00"));

            // The three cases split time at the current period's bounds: in the break before it,
            // during it and after it. A time at or before the previous off-duty matches none of
            // them, and nothing is redrawn.
            if (now <= curOn && now > previousOff) {
                // 当前打卡状态是上班打卡或下班打卡
                if (untilOn > halfGap) {
                    updateTimeLine(thePosition * 2, "下班打卡", 0.0, "2");
                } else if (untilOn <= halfGap) {
                    updateTimeLine(thePosition * 2, "上班打卡", 0.0, "2");
                }
            } else if (now > curOn && now <= curOff) {
                // 当前打卡状态是上班迟到或下班早退打卡
                if (buttonType == 1) {
                    // During the period the position is thePosition * 2 + 1. updateTimeLine
                    // refreshes record position - 1 in the late case and record position in the
                    // early-leave case.
                    updateTimeLine(thePosition * 2 + 1, "上班时间之后下班时间之前_迟到", 0.0, "2");
                } else if (buttonType == 2) {
                    updateTimeLine(thePosition * 2 + 1, "下班早退打卡", 0.0, "2");
                } else if (buttonType == 0 || buttonType == 3) {
                    // 不显示指示器
                    check_in_indicate_root.setVisibility(View.GONE);
                }
            } else if (now > curOff) {
                // 当前打卡状态是下班迟到或者下班打卡
                if (buttonType == 1) {
                    // After the period the position is thePosition * 2 + 2. Both cases refresh
                    // record position - 1, the period's off-duty node.
                    updateTimeLine(thePosition * 2 + 2, "下班时间之后迟到_未打上班卡", 0.0, "2");
                } else if (buttonType == 2) {
                    updateTimeLine(thePosition * 2 + 2, "下班打卡", 0.0, "2");
                } else if (buttonType == 0 || buttonType == 3) {
                    // 不显示指示器
                    check_in_indicate_root.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Adds the top item as item 0: 80 dp tall and labelled with the first on-duty time. The shared
     * check_in_time_real and check_in_state_img fields are pointed at it, and setCenterView
     * overwrites them with each later item.
     */
    public void setFirstView(Context mContext, String firstTime) {
        // 上班
        RelativeLayout itemLayout = (RelativeLayout)mLayoutInflater.inflate(
                R.layout.listarray_my_check_in, null, false);
        check_in_timeline_root
                .addView(itemLayout, -1, GlobalFuction.dip2px(mContext, 80));
        TextView workTimeText = (TextView)itemLayout.findViewById(R.id.check_in_time);
        workTimeText.setText(firstTime + "上班");

        check_in_time_real = (TextView)itemLayout.findViewById(R.id.check_in_time_real);
        check_in_state_img = (ImageView)itemLayout.findViewById(R.id.check_in_state_img);
        mItemList.add(itemLayout);
    }

    /**
     * Adds viewNum items, each oneViewWidth tall truncated to whole pixels, and item i goes to
     * list index i + 1. centerTimes alternates off and on times starting with the first off-duty
     * time, so even i gets the off-duty label and odd i gets the on-duty label with its centre
     * point shown. Example with two periods: labels off0, on1, off1 at indices 1, 2 and 3.
     */
    public void setCenterView(Context mContext, int viewNum, double oneViewWidth,
            List<String> centerTimes) {
        // 设置坐标轴中间view(包括每个上下班时间的节点)
        for (int i = 0; i < viewNum; i++) {
            RelativeLayout itemLayout = (RelativeLayout)mLayoutInflater.inflate(
                    R.layout.listarray_my_check_in, null, false);
            check_in_timeline_root.addView(itemLayout, -1, (int) oneViewWidth);

            TextView workTimeText = (TextView)itemLayout.findViewById(R.id.check_in_time);
            RelativeLayout timeline_center_point = (RelativeLayout)itemLayout
                    .findViewById(R.id.timeline_center_point);

            check_in_time_real = (TextView)itemLayout.findViewById(R.id.check_in_time_real);
            check_in_state_img = (ImageView)itemLayout.findViewById(R.id.check_in_state_img);
            // 按照间隔添加节点
            if (i % 2 != 0) {
                workTimeText.setText(centerTimes.get(i) + "上班");
                timeline_center_point.setVisibility(View.VISIBLE);
            } else {
                workTimeText.setText(centerTimes.get(i) + "下班");
            }
            mItemList.add(itemLayout);
        }
    }

    /**
     * Adds the bottom item, 80 dp tall and unlabelled, at index 2n for n periods.
     * getItemTimeDistance and the last-item cases in the positioning code recognise it by that
     * index.
     */
    public void setEndView(Context mContext) {
        RelativeLayout bottomLayout = (RelativeLayout)mLayoutInflater.inflate(
                R.layout.listarray_my_check_in_bottom, null, false);
        check_in_timeline_root.addView(bottomLayout, -1, GlobalFuction.dip2px(mContext, 80));
        mItemList.add(bottomLayout);
    }

    /**
     * 初始化打卡时间轴数据
     * 
     * @param mContext
     */
    public void initTimeLine(Context mContext) {
        // 清空mItemList
        mItemList.clear();
        // 设置时间轴节点和console
        // 当前屏幕最大高度-状态栏-首尾两个80dp节点-两个50dp
        double centerWitdh = GlobalFuction.getScreenMaxHeight(mContext, 0)
                - GlobalFuction.getStatusHeight(getActivity())
                - GlobalFuction.dip2px(mContext, 80) * 2 - GlobalFuction.dip2px(mContext, 50) * 2;

        // The centre height computed above is the screen height minus the status bar, the two 80
        // dp end items and two 50 dp margins. For example, 1920 px with a 50 px status bar at 3 px
        // per dp gives 1920 - 50 - 480 - 300 = 1090 px. With no periods the indicator is made
        // invisible and nothing is drawn.
        if (mDutyList == null || mDutyList.isEmpty()) {
            check_in_indicate_root.setVisibility(View.INVISIBLE);
            return;
        }
        // 上班时间集合
        String firstTime = mDutyList.get(0).getOnduty_time();
        // centerTimes lists off0 and then the on and off times of each later period, 2n - 1 times
        // in all, which equals viewNum. With two periods, 1090 px divided by 3 gives
        // oneCenterWidth of about 363.3 px, and the list ends up with 5 items.
        List<String> centerTimes = new ArrayList<String>();
        centerTimes.add(mDutyList.get(0).getOffduty_time());
        if (mDutyList.size() > 1) {
            for (int i = 1; i < mDutyList.size(); i++) {
                centerTimes.add(mDutyList.get(i).getOnduty_time());
                centerTimes.add(mDutyList.get(i).getOffduty_time());
            }
        }
        // console上下条目数
        int viewNum = mDutyList.size() * 2 - 1;
        // 每一个item的高度
        oneCenterWidth = centerWitdh / viewNum;
        // 画出第一个上班节点
        setFirstView(mContext, firstTime);
        // 画出中间时间线上所有节点
        setCenterView(mContext, viewNum, oneCenterWidth, centerTimes);
        // 画出最后一个下班节点
        setEndView(mContext);

        // With the no-work text the indicator is hidden. updateIndicate below only ever hides it,
        // so it stays hidden.
        if (!TextUtils.isEmpty(buttonDescription) && buttonDescription.equals("今天不上班")) {
            check_in_indicate_root.setVisibility(View.GONE);
            noOnWork(mDutyList.size() * 2);
        }
        // Records are drawn before updateIndicate chooses the current period and colours the line
        // segment near it.
        updateTimeLineAllData();
        updateIndicate();
    }

    /**
     * 更新指示器位置
     */

    private void updateIndicate() {
        // Chooses the current period using the midpoint of each break between periods, then places
        // and colours the indicator from buttonType and the server time. Example with two periods:
        // a first off time of 12:00 (720) and a second on time of 13:30 (810) give halfGap 45 and
        // boundary 765. So 12:45 still belongs to the first period, while 12:46 belongs to the
        // second, with the first as the previous one.
        if (mDutyList.size() == 0) {
            return;
        }
        if (mDutyList.size() == 1) {
            mCurDuty = mDutyList.get(0);
        } else if (mDutyList.size() == 2) {
            getTimeDistanceForMinute("00:00:00", mDutyList.get(0).getOnduty_time() + ":00");
            int offTime0 = getTimeDistanceForMinute("00:00:00", mDutyList.get(0).getOffduty_time()
                    + ":00");
            int iNow = getTimeDistanceForMinute("00:00:00",
                    TimeUtil.appGetCheckinTime(serverTime) + ":00");
            int onTime1 = getTimeDistanceForMinute("00:00:00", mDutyList.get(1).getOnduty_time()
                    + ":00");
            getTimeDistanceForMinute("00:00:00", mDutyList.get(1).getOffduty_time() + ":00");
            int halfGap = (onTime1 - offTime0) / 2;
            int boundary1 = offTime0 + halfGap;

            if (iNow <= boundary1) {
                mCurDuty = mDutyList.get(0);
            } else {
                mShangyigeCurDuty = mDutyList.get(0);
                mCurDuty = mDutyList.get(1);
            }
        } else if (mDutyList.size() == 3) {
            int onTime0 = getTimeDistanceForMinute("00:00:00", mDutyList.get(0).getOnduty_time()
                    + ":00");
            int offTime0 = getTimeDistanceForMinute("00:00:00", mDutyList.get(0).getOffduty_time()
                    + ":00");
            int iNow = getTimeDistanceForMinute("00:00:00",
                    TimeUtil.appGetCheckinTime(serverTime) + ":00");

            int onTime1 = getTimeDistanceForMinute("00:00:00", mDutyList.get(1).getOnduty_time()
                    + ":00");
            int offTime1 = getTimeDistanceForMinute("00:00:00", mDutyList.get(1).getOffduty_time()
                    + ":00");

            int onTime2 = getTimeDistanceForMinute("00:00:00", mDutyList.get(2).getOnduty_time()
                    + ":00");
            int offTime2 = getTimeDistanceForMinute("00:00:00", mDutyList.get(2).getOffduty_time()
                    + ":00");

            int gap1 = (onTime1 - offTime0) / 2;
            int boundary1 = offTime0 + gap1;
            int gap2 = (onTime2 - offTime1) / 2;
            int boundary2 = offTime1 + gap2;

            if (iNow <= boundary1) {
                mCurDuty = mDutyList.get(0);
            } else if (iNow > boundary1 && iNow <= boundary2) {
                mShangyigeCurDuty = mDutyList.get(0);
                mCurDuty = mDutyList.get(1);
            } else if (iNow > boundary2) {
                mShangyigeCurDuty = mDutyList.get(1);
                mCurDuty = mDutyList.get(2);
            }
        } else if (mDutyList.size() > 3) {
            // With more than three periods this toast is the only action. mCurDuty and
            // mShangyigeCurDuty keep their earlier values, and indexOf below returns -1 if
            // mCurDuty is not in the list.
            Toast.makeText(mContext, "考勤上班时段超出了范围，请保持考勤上班时段最多为三段", Toast.LENGTH_SHORT).show();
        }

        // thePosition is the current period's index. Its nodes are item thePosition * 2 (on) and
        // item thePosition * 2 + 1 (off), and the item after them is thePosition * 2 + 2.
        thePosition = mDutyList.indexOf(mCurDuty);

        // In the first period, compareCheckTime gives the minutes from the duty time to now,
        // positive when now is later. Example: an on time of 09:00 and a server time of 09:07:30
        // give 7, so the hint reads 迟到7分钟. The indicator then moves to item 1, or to item 2 once
        // the off-duty time has also passed.
        if (thePosition == 0) {
            // 当前日期时间在第一个上班时段内
            if (buttonType == 1) {
                // 打上班卡的状态
                int j = compareCheckTime(mCurDuty.getOnduty_time() + ":00");
                // 低于上班打卡时间 准时
                if (j <= 0) {
                    updateIndicateColor(isAbnormal, "", "上班打卡");
                    updateIndicatePosition(0, "上班打卡");
                } else {
                    updateIndicateColor(isAbnormal, "迟到" + j + "分钟", "上班打卡");
                    // 判断是否在下班时间之前
                    if (compareCheckTime(mCurDuty.getOffduty_time() + ":00") > 0) {
                        // 说明已经过了下班时间，未打上班卡
                        updateIndicatePosition(2, "下班时间之后迟到_未打上班卡");
                    } else {
                        // 说明在上班打卡之后，下班打卡之前
                        updateIndicatePosition(1, "上班时间之后下班时间之前_迟到");
                    }
                }
            } else if (buttonType == 2) {
                // 打下班卡的状态
                int k = compareCheckTime(mCurDuty.getOffduty_time() + ":00");
                // 已过下班时间为正常下班，否则为早退
                if (k >= 0) {
                    updateIndicateColor(isAbnormal, "", "下班打卡");
                    updateIndicatePosition(2, "下班打卡");
                } else {
                    // An early leave gives a negative k, which is negated for the hint; 15 minutes
                    // before the off time shows 早退15分钟.
                    int m = -k;
                    updateIndicateColor(isAbnormal, "早退" + m + "分钟", "下班打卡");
                    updateIndicatePosition(1, "下班早退打卡");
                }
            } else if (buttonType == 0 || buttonType == 3) {
                // 不显示
                check_in_indicate_root.setVisibility(View.GONE);
            }
        } else {
            // 非第一个上班时段(当前打卡状态包括上班打卡、下班打卡、下班早退打卡)
            int previousOff = getTimeDistanceForMinute("00:00:00", (mShangyigeCurDuty
                    .getOffduty_time() + ":00"));
            int curOn = getTimeDistanceForMinute("00:00:00", (mCurDuty.getOnduty_time() + ":00"));
            int now = getTimeDistanceForMinute("00:00:00", (TimeUtil.appGetCheckinTime(serverTime) + ":00"));
            int halfGap = (curOn - previousOff) / 2;
            int untilOn = curOn - now;
            int curOff = getTimeDistanceForMinute("00:00:00", (mCurDuty.getOffduty_time() + ":00"));

            // In a later period the same break, during and after cases as in updataNowCheckinTime
            // place the indicator on items thePosition * 2, thePosition * 2 + 1 and thePosition *
            // 2 + 2. Late and early minutes are plain differences of minutes since midnight; for
            // example, now at 14:10 (850) against an on time of 13:30 (810) gives 40.
            if (now <= curOn && now > previousOff) {
                // 当前打卡状态是上班打卡或下班打卡
                if (untilOn >= halfGap) {
                    updateIndicateColor(isAbnormal, "", "下班打卡");
                    updateIndicatePosition(thePosition * 2, "下班打卡");
                } else if (untilOn < halfGap) {
                    updateIndicateColor(isAbnormal, "", "上班打卡");
                    updateIndicatePosition(thePosition * 2, "上班打卡");
                }
            } else if (now > curOn && now <= curOff) {
                // 当前打卡状态是上班迟到或下班早退打卡
                if (buttonType == 1) {
                    updateIndicateColor(isAbnormal, "迟到" + (now - curOn) + "分钟", "上班打卡");
                    updateIndicatePosition(thePosition * 2 + 1, "上班时间之后下班时间之前_迟到");
                } else if (buttonType == 2) {
                    updateIndicateColor(isAbnormal, "早退" + (curOff - now) + "分钟", "下班打卡");
                    updateIndicatePosition(thePosition * 2 + 1, "下班早退打卡");
                } else if (buttonType == 0 || buttonType == 3) {
                    // 不显示
                    check_in_indicate_root.setVisibility(View.GONE);
                }
            } else if (now > curOff) {
                // 当前打卡状态是下班迟到或者下班打卡
                if (buttonType == 1) {
                    updateIndicateColor(isAbnormal, "迟到" + (now - curOn) + "分钟", "上班打卡");
                    updateIndicatePosition(thePosition * 2 + 2, "下班时间之后迟到_未打上班卡");
                } else if (buttonType == 2) {
                    updateIndicateColor(isAbnormal, "", "下班打卡");
                    updateIndicatePosition(thePosition * 2 + 2, "下班打卡");
                } else if (buttonType == 0 || buttonType == 3) {
                    // 不显示
                    check_in_indicate_root.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Returns the fraction of an item's time span that lies between the given HH:mm time and now:
     * the absolute minute difference divided by getItemTimeDistance(position), with a zero span
     * treated as 1. Example: position 0 with an on time of 08:30 and now at 08:00 gives 30 / 510,
     * about 0.059. The result can exceed 1 when now lies outside the item's span.
     */
    public double timeBaifenbi(int position, String time) {
        double distance = 0;// 当前间隔差
        double now = 0;// 当前时间
        double baifenbi = 0;
        time = time + ":00";
        distance = getItemTimeDistance(position);
        now = compareCheckTime(time);
        if (now < 0) {
            now = -now;
        }
        if (distance == 0) {
            distance = 1;
        }
        baifenbi = now / distance;
        return baifenbi;
    }

    /**
     * Turns the fraction into the indicator's top margin in pixels. Items above the position add
     * 80 dp for item 0 plus oneCenterWidth for each centre item; the fraction then moves the
     * indicator within the target item, and a fixed dp offset is subtracted. Example for an
     * on-duty punch at position 0 at 2 px per dp with fraction 0.059: 160 × 0.941 − 73 gives 77
     * px. A negative result there is raised to 30 px.
     */
    private void updateIndicatePosition(int position, String text) {
        int checkBtHeight = 0;
        double baifenbi = 0;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)check_in_indicate_root
                .getLayoutParams();
        // 上班打卡
        if ("上班打卡".equals(text)) {
            baifenbi = timeBaifenbi(position, mCurDuty.getOnduty_time());
            if (position == 0) {
                checkBtHeight = (int)((GlobalFuction.dip2px(mContext, 80) * (1 - baifenbi)) - GlobalFuction
                        .dip2px(mContext, 36.5));
                if (checkBtHeight < 0) {
                    checkBtHeight = 30;
                }
            } else {
                checkBtHeight = (int)(GlobalFuction.dip2px(mContext, 80) + (position - 1)
                        * oneCenterWidth + oneCenterWidth * (1 - baifenbi) - GlobalFuction.dip2px(
                        mContext, 36.5));
            }
        }
        // 上班迟到并且在下班时间之前
        if ("上班时间之后下班时间之前_迟到".equals(text)) {
            baifenbi = timeBaifenbi(position, mCurDuty.getOffduty_time());
            checkBtHeight = (int)(GlobalFuction.dip2px(mContext, 80) + (position - 1)
                    * oneCenterWidth + oneCenterWidth * (1 - baifenbi) - GlobalFuction.dip2px(
                    mContext, 36.5));
        }
        // 迟到 推迟一个位置
        if ("下班时间之后迟到_未打上班卡".equals(text)) {
            baifenbi = timeBaifenbi(position, mCurDuty.getOffduty_time());
            // The bottom item is 80 dp tall rather than a centre item, so on it the fraction
            // scales 80 dp; the off-duty case below does the same.
            if (position == mItemList.size() - 1) {
                // 如果是最后一个数据是一个特殊的情况需要注意
                checkBtHeight = (int)(GlobalFuction.dip2px(mContext, 80) + (position - 1)
                        * oneCenterWidth + (GlobalFuction.dip2px(mContext, 80) * baifenbi) - GlobalFuction
                        .dip2px(mContext, 35));
            } else {
                checkBtHeight = (int)(GlobalFuction.dip2px(mContext, 80) + (position - 1)
                        * oneCenterWidth + (oneCenterWidth * baifenbi) - GlobalFuction.dip2px(
                        mContext, 36));
            }
        }
        // 下班打卡
        if ("下班打卡".equals(text)) {
            baifenbi = timeBaifenbi(position, mCurDuty.getOffduty_time());
            if (position == mItemList.size() - 1) {
                // 如果是最后一个数据是一个特殊的情况需要注意
                checkBtHeight = (int)(GlobalFuction.dip2px(mContext, 80) + (position - 1)
                        * oneCenterWidth + (GlobalFuction.dip2px(mContext, 80) * baifenbi) - GlobalFuction
                        .dip2px(mContext, 30.5));
            } else {

                checkBtHeight = (int)(GlobalFuction.dip2px(mContext, 80) + (position - 1)
                        * oneCenterWidth + (oneCenterWidth * (baifenbi)) - GlobalFuction.dip2px(
                        mContext, 36.5));
            }
        }
        // 早退
        if ("下班早退打卡".equals(text)) {
            baifenbi = timeBaifenbi(position, mCurDuty.getOffduty_time());
            // The early-leave offset uses oneCenterWidth minus 7 dp, the same span updateTimeLine
            // uses for this case's segment margin.
            checkBtHeight = (int)(GlobalFuction.dip2px(mContext, 80) + (position - 1)
                    * oneCenterWidth + ((oneCenterWidth - GlobalFuction.dip2px(mContext, 7)) * (1 - baifenbi)) - GlobalFuction
                    .dip2px(mContext, 30));
        }
        // The margin is written into the existing layout params and set again so the parent lays
        // the indicator out anew. The same position and fraction then size the coloured segment.
        layoutParams.topMargin = checkBtHeight;
        check_in_indicate_root.setLayoutParams(layoutParams);
        updateTimeLine(position, text, baifenbi, "1");
    }

    /***
     * 根据指示线位置显示时间轴内容 分别计算当前时间轴红绿色线的显示隐藏 考勤前后的线的颜色变化
     */
    private void updateTimeLine(int position, String text, double baifenbi, String type) {
        // Colours the line segments around the given position for one case. Type "1" comes from
        // updateIndicatePosition and shows the green or red segment, sized by the fraction. Type
        // "2" comes from updataNowCheckinTime after a punch; it refreshes the punched record
        // through updateTimeLineData and hides the indicator and segment. The late, late-after-off
        // and off-duty cases read item position - 1, and late-after-off also reads position - 2.
        View currentView;
        View beforeView;
        // 上班打卡
        if (text.equals("上班打卡")) {
            // 当前的item中当前的颜色线
            View itemView = mItemList.get(position);
            RelativeLayout colorRoot = (RelativeLayout)itemView
                    .findViewById(R.id.timeline_before_color_root);
            RelativeLayout greenLayout = (RelativeLayout)itemView
                    .findViewById(R.id.timeline_before_green);
            if (type.equals("1")) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)colorRoot
                        .getLayoutParams();
                // Item 0 is 80 dp tall, so its margin scales that height instead of
                // oneCenterWidth.
                if (position == 0) {
                    // 如果第一个位置的话。长度为当小高度,注意位置
                    layoutParams.topMargin = (int)((GlobalFuction.dip2px(mContext, 80) * (1 - baifenbi)) - GlobalFuction
                            .dip2px(mContext, 7.5));
                } else {
                    layoutParams.topMargin = (int)((oneCenterWidth * (1 - baifenbi)) - GlobalFuction
                            .dip2px(mContext, 7.5));
                }
                colorRoot.setLayoutParams(layoutParams);
                greenLayout.setVisibility(View.VISIBLE);
                itemView.findViewById(R.id.timeline_before_red).setVisibility(View.GONE);
            } else if (type.equals("2")) {
                // 考勤成功后，改变考勤数据
                updateTimeLineData(position);
                check_in_indicate_root.setVisibility(View.GONE);
                greenLayout.setVisibility(View.GONE);
            }

            ImageView stateImage = (ImageView)itemView.findViewById(R.id.timeline_state_img);
            // For both types the on-duty node's state image becomes the ok point.
            stateImage.setImageResource(R.drawable.timeline_ok_point);
        }
        // 迟到
        else if (text.equals("上班时间之后下班时间之前_迟到")) {
            // 当前的item中当前的颜色线
            currentView = mItemList.get(position);
            // 当前item中cell的前一个cell内容也需要更新
            beforeView = mItemList.get(position - 1);
            RelativeLayout beforeRed = (RelativeLayout)currentView
                    .findViewById(R.id.timeline_before_red);
            if (type.equals("1")) {
                RelativeLayout colorRoot = (RelativeLayout)currentView
                        .findViewById(R.id.timeline_before_color_root);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)colorRoot
                        .getLayoutParams();
                // 没有留白，所以注意！
                layoutParams.bottomMargin = (int)(oneCenterWidth * baifenbi);
                colorRoot.setLayoutParams(layoutParams);

                // When less than 7 dp of the item remains below the segment, the previous item's
                // lower red segment is hidden.
                beforeRed.setVisibility(View.VISIBLE);
                // 如果距离很短需要隐藏底部的红色线
                if (oneCenterWidth * (1 - baifenbi) < GlobalFuction.dip2px(mContext, 7)) {
                    beforeView.findViewById(R.id.timeline_behind_red).setVisibility(View.GONE);
                } else {
                    beforeView.findViewById(R.id.timeline_behind_red).setVisibility(View.VISIBLE);
                }
                currentView.findViewById(R.id.timeline_before_green).setVisibility(View.GONE);
                beforeView.findViewById(R.id.timeline_behind_green).setVisibility(View.GONE);

            } else if (type.equals("2")) {
                // 考勤成功后，改变考勤数据
                updateTimeLineData(position - 1);
                // After the punch, record position - 1 is refreshed, which is the period's on-duty
                // node for the position the callers pass.
                check_in_indicate_root.setVisibility(View.GONE);
                beforeRed.setVisibility(View.GONE);
                beforeView.findViewById(R.id.timeline_behind_red).setVisibility(View.GONE);
            }

            ImageView stateImage = (ImageView)beforeView.findViewById(R.id.timeline_state_img);
            // The previous node gets the late point.
            stateImage.setImageResource(R.drawable.timeline_late_point);
        }
        // 下班迟到
        else if (text.equals("下班时间之后迟到_未打上班卡")) {
            // 当前的item中当前的颜色线
            currentView = mItemList.get(position);
            // 当前item中cell的前一个cell内容也需要更新
            beforeView = mItemList.get(position - 1);
            // 当前item中cell的前一个cell前面一个cell内容也需要更新
            View beforeBeforeView = mItemList.get(position - 2);
            RelativeLayout beforeRed = (RelativeLayout)currentView
                    .findViewById(R.id.timeline_before_red);
            if (type.equals("1")) {
                // 当前的item中当前的颜色线
                RelativeLayout colorRoot = (RelativeLayout)currentView
                        .findViewById(R.id.timeline_before_color_root);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)colorRoot
                        .getLayoutParams();
                // 没有留白，所以注意！
                if (position == mItemList.size() - 1) {
                    // On the bottom item the margin scales 80 dp and adds 5 dp.
                    layoutParams.bottomMargin = (int)((GlobalFuction.dip2px(mContext, 80) * (1 - baifenbi)) + GlobalFuction
                            .dip2px(mContext, 5));
                } else {
                    layoutParams.bottomMargin = (int)(oneCenterWidth * (1 - baifenbi));
                }
                colorRoot.setLayoutParams(layoutParams);

                beforeRed.setVisibility(View.VISIBLE);
                beforeView.findViewById(R.id.timeline_behind_red).setVisibility(View.VISIBLE);
                beforeView.findViewById(R.id.timeline_before_red).setVisibility(View.VISIBLE);
                // Three items are involved here: the current item, the one before it and the one
                // two back.
                beforeBeforeView.findViewById(R.id.timeline_behind_red).setVisibility(View.VISIBLE);
                beforeView.findViewById(R.id.timeline_behind_green).setVisibility(View.GONE);
                beforeView.findViewById(R.id.timeline_before_green).setVisibility(View.GONE);
                beforeBeforeView.findViewById(R.id.timeline_behind_green).setVisibility(View.GONE);

            } else if (type.equals("2")) {
                // 考勤成功后，改变考勤数据
                updateTimeLineData(position - 1);
                check_in_indicate_root.setVisibility(View.GONE);
                beforeRed.setVisibility(View.GONE);
                beforeView.findViewById(R.id.timeline_behind_red).setVisibility(View.GONE);
                beforeView.findViewById(R.id.timeline_before_red).setVisibility(View.GONE);
                beforeBeforeView.findViewById(R.id.timeline_behind_red).setVisibility(View.GONE);
            }

            ImageView beforeBeforeStateImage = (ImageView)beforeBeforeView
                    .findViewById(R.id.timeline_state_img);
            // The node two items back gets the late point.
            beforeBeforeStateImage.setImageResource(R.drawable.timeline_late_point);
        }
        // 下班准时
        else if (text.equals("下班打卡")) {
            // 当前的item中当前的颜色线
            currentView = mItemList.get(position);
            // 当前item中cell的前一个cell内容也需要更新
            beforeView = mItemList.get(position - 1);
            RelativeLayout beforeGreen = (RelativeLayout)currentView
                    .findViewById(R.id.timeline_before_green);
            if (type.equals("1")) {
                // 当前的item中当前的颜色线
                RelativeLayout colorRoot = (RelativeLayout)currentView
                        .findViewById(R.id.timeline_before_color_root);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)colorRoot
                        .getLayoutParams();
                // 没有留白，所以注意！
                if (position == mItemList.size() - 1) {
                    // On the bottom item the margin scales 80 dp instead of oneCenterWidth.
                    layoutParams.bottomMargin = (int)(GlobalFuction.dip2px(mContext, 80) * (1 - baifenbi));
                } else {
                    layoutParams.bottomMargin = (int)(oneCenterWidth * (1 - baifenbi));
                }
                colorRoot.setLayoutParams(layoutParams);

                beforeGreen.setVisibility(View.VISIBLE);
                beforeView.findViewById(R.id.timeline_behind_green).setVisibility(View.VISIBLE);
                currentView.findViewById(R.id.timeline_before_red).setVisibility(View.GONE);
                beforeView.findViewById(R.id.timeline_behind_red).setVisibility(View.GONE);

            } else if (type.equals("2")) {
                // 考勤成功后，改变考勤数据
                updateTimeLineData(position - 1);
                check_in_indicate_root.setVisibility(View.GONE);
                beforeGreen.setVisibility(View.GONE);
                beforeView.findViewById(R.id.timeline_behind_green).setVisibility(View.GONE);
            }

            ImageView beforeStateImage = (ImageView)beforeView.findViewById(R.id.timeline_state_img);
            // The previous node gets the ok point.
            beforeStateImage.setImageResource(R.drawable.timeline_ok_point);
        }
        // 下班早退
        else if (text.equals("下班早退打卡")) {
            // 当前的item中当前的颜色线
            currentView = mItemList.get(position);
            if (type.equals("1")) {
                RelativeLayout colorRoot = (RelativeLayout)currentView
                        .findViewById(R.id.timeline_before_color_root);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)colorRoot
                        .getLayoutParams();
                // Uses the same (oneCenterWidth − 7 dp) × (1 − fraction) as the indicator's
                // margin, minus 1 dp.
                layoutParams.topMargin = (int)((oneCenterWidth - GlobalFuction.dip2px(mContext, 7)) * (1 - baifenbi)
                        - GlobalFuction.dip2px(mContext, 1));
                colorRoot.setLayoutParams(layoutParams);

                currentView.findViewById(R.id.timeline_before_red).setVisibility(View.GONE);
                currentView.findViewById(R.id.timeline_before_red).setVisibility(View.VISIBLE);
                currentView.findViewById(R.id.timeline_before_green).setVisibility(View.GONE);

            } else if (type.equals("2")) {
                // 考勤成功后，改变考勤数据
                updateTimeLineData(position);
                check_in_indicate_root.setVisibility(View.GONE);
                currentView.findViewById(R.id.timeline_before_red).setVisibility(View.GONE);
            }

            // For an early leave, the current node itself gets the late point.
            ImageView stateImage = (ImageView)currentView.findViewById(R.id.timeline_state_img);
            stateImage.setImageResource(R.drawable.timeline_late_point);
        }
    }

    /**
     * Redraws one punched node from CheckDatas[dataTextPosition]: the time text (empty when the
     * check time is null), the description, the abnormal colour and the method icon. It also sets
     * a click listener on check_in_real_root. Unlike updateTimeLineAllData, method 3 here always
     * opens the location screen, even without coordinates.
     */
    private void updateTimeLineData(int dataTextPosition) {
        final AttendanceCheckDataModel aDataModel = CheckDatas.get(dataTextPosition);
        if (aDataModel != null) {
            View itemView = mItemList.get(dataTextPosition);
            TextView realTimeText = (TextView)itemView.findViewById(R.id.check_in_time_real);
            ImageView stateImage = (ImageView)itemView.findViewById(R.id.check_in_state_img);
            LinearLayout realRoot = (LinearLayout)itemView.findViewById(R.id.check_in_real_root);

            realTimeText
                    .setText(aDataModel.getCheckTime() == null ? "" : TimeUtil.appGetCheckinTime(aDataModel
                            .getCheckTime()));
            // 获取打卡描述
            String description = aDataModel.getDescription();
            TextView descriptionTextView = (TextView)itemView
                    .findViewById(R.id.check_in_time_description);
            if (descriptionTextView != null) {
                if (!TextUtils.isEmpty(description)) {
                    descriptionTextView.setText(description);
                } else {
                    descriptionTextView.setText("");
                }
            }

            if (aDataModel != null) {
                final String longitude = aDataModel.getLongitude();
                final String latitude = aDataModel.getLatitude();

                // 根据是否异常设置考勤时间颜色
                if (aDataModel.isIsAbnormal()) {
                    realTimeText.setTextColor(Color.RED);
                } else {
                    realTimeText.setTextColor(Color.GREEN);
                }

                // 设置考勤图标
                final int CheckMethod = aDataModel.getCheckMethod();
                if (CheckMethod == 1) {
                    stateImage.setImageResource(R.drawable.check_in_state_wifi);
                } else if (CheckMethod == 3) {
                    stateImage.setImageResource(R.drawable.check_in_state_photo);
                } else if (CheckMethod == 2) {
                    stateImage.setImageResource(R.drawable.check_in_state_local);
                }

                realRoot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        if (CheckMethod == 1) {
                            Intent wifiIntent = new Intent(mContext, KaoqinWithWifiActivity.class);
                            wifiIntent.putExtra("kaoqin_wifi", aDataModel.getWifiName());
                            startActivity(wifiIntent);
                        } else if (CheckMethod == 3) {
                            Intent photoIntent = new Intent(mContext,
                                    KaoqinShowLocationAcitvity.class);
                            photoIntent.putExtra("kaoqin_longitude", longitude);
                            photoIntent.putExtra("kaoqin_latitude", latitude);
                            photoIntent
                                    .putExtra("kaoqin_filepath", aDataModel.getFile() != null ? aDataModel.getFile().getFilePath() : null);
                            photoIntent.putExtra("kaoqin_fileThumbnailPath", aDataModel.getFile() != null ? aDataModel.getFile()
                                    .getThumbnailFilePath() : null);
                            // 添加拍照描述
                            if (aDataModel.getFile() != null
                                    && !TextUtils.isEmpty(aDataModel.getFile().getDescription())) {
                                photoIntent.putExtra("kaoqin_detail", aDataModel.getFile()
                                        .getDescription());
                            } else {
                                photoIntent.putExtra("kaoqin_detail", "");
                            }

                            photoIntent.putExtra("type", "3");
                            startActivity(photoIntent);
                        } else if (CheckMethod == 2) {
                            Intent photoIntent = new Intent(mContext,
                                    KaoqinShowLocationAcitvity.class);
                            photoIntent.putExtra("kaoqin_longitude", longitude);
                            photoIntent.putExtra("kaoqin_latitude", latitude);
                            photoIntent.putExtra("type", "2");
                            startActivity(photoIntent);
                        }
                    }
                });
            }
        }
    }

    /**
     * Returns the minutes one item spans, which timeBaifenbi divides by. Item 0 spans midnight to
     * the first on time, and the bottom item spans the last off time to 23:59, since seconds are
     * zeroed. An even item p spans the break from period p/2 - 1's off time to period p/2's on
     * time, and an odd item p spans period p/2 itself. Example with 08:30–12:00 and 13:30–18:00:
     * items 0 to 4 span 510, 210, 90, 270 and 359 minutes.
     */
    public int getItemTimeDistance(int position) {
        int distance = 0;

        if (position == 0) {
            // 第一个
            String time = mDutyList.get(0).getOnduty_time() + ":00";
            distance = getTimeDistanceForMinute("00:00:00", time);
        } else if (position == mItemList.size() - 1) {
            // 最后一个
            String endTime = mDutyList.get(mDutyList.size() - 1).getOffduty_time() + ":00";
            distance = getTimeDistanceForMinute(endTime, "23:59:59");
        } else if (position % 2 == 0) {
            // 偶数位置：上一段下班到本段上班之间
            String offduty_time = mDutyList.get(position / 2 - 1).getOffduty_time() + ":00";
            String onduty_time = mDutyList.get(position / 2).getOnduty_time() + ":00";
            distance = getTimeDistanceForMinute(offduty_time, onduty_time);
        } else {
            // 奇数位置：本段上班到下班之间
            String offduty_time = mDutyList.get(position / 2).getOnduty_time() + ":00";
            String onduty_time = mDutyList.get(position / 2).getOffduty_time() + ":00";
            distance = getTimeDistanceForMinute(offduty_time, onduty_time);
        }

        return distance;
    }

    /**
     * 设置指示器颜色
     * 
     * @param isLate 是否异常
     */
    private void updateIndicateColor(boolean isLate, String hintText, String checkText) {
        // isLate is the server's abnormal flag, so the hint text is visible only when the server
        // marked the punch state abnormal, even if late or early minutes were computed. Both
        // branches set the same texts and differ only in the button image, the bar colour, the
        // hint's visibility and the spinner image.
        if (isLate) {
            check_in_button_img.setImageResource(R.drawable.check_in_late_button);
            check_in_indicate_horizontal.setBackgroundColor(0xFFFB5130);
            check_in_hint_text.setText(hintText);
            check_in_text_text.setText(checkText);
            check_in_hint_text.setVisibility(View.VISIBLE);
            check_in_loading_img.setImageResource(R.drawable.check_in_rotate_late);
        } else {
            check_in_button_img.setImageResource(R.drawable.check_in_ok_button);
            check_in_indicate_horizontal.setBackgroundColor(0xFF74CF2D);
            check_in_hint_text.setText(hintText);
            check_in_text_text.setText(checkText);
            check_in_hint_text.setVisibility(View.GONE);
            check_in_loading_img.setImageResource(R.drawable.check_in_rotate_ok);
        }
    }

    /**
     * 开始旋转动画
     */
    private void startLoading() {
        // The spinner keeps rotating until stopLoading.
        check_in_loading_img.setVisibility(View.VISIBLE);
        // 加载动画
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.rotate_loading);
        // 设置先加速后减速旋转
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        check_in_loading_root.startAnimation(animation);
    }

    /**
     * 停止旋转动画
     */
    public void stopLoading() {
        // Hides the spinner image and cancels the rotation started by startLoading.
        check_in_loading_img.setVisibility(View.INVISIBLE);
        check_in_loading_root.clearAnimation();
    }

    /**
     * 取得两个时间的间隔
     * 
     * @param startTime 开始时间 HH:mm:ss
     * @param endTime 结束时间 HH:mm:ss
     * @return 间隔的分钟数
     */
    public static int getTimeDistanceForMinute(String startTime, String endTime) {
        // Returns the minutes from startTime to endTime, both HH:mm:ss, placed on the server date
        // with seconds zeroed and truncated toward zero; an end before the start gives a negative
        // value. Example: 00:00:00 to 08:30:00 gives 510, and 18:00:00 to 23:59:59 gives 359. A
        // failed parse, including of serverTime, returns 0.
        int workMinutes = 0;
        try {
            GregorianCalendar gsysdate = new GregorianCalendar();
            GregorianCalendar gstartTime = new GregorianCalendar();
            GregorianCalendar gendTime = new GregorianCalendar();
            SimpleDateFormat dd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date dsysdate = dd.parse(serverTime); // 当前系统时间

            gsysdate.setTime(dsysdate);

            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
            Date dstartTime = sdf.parse(startTime);
            Date dendTime = sdf.parse(endTime);
            gstartTime.setTime(dstartTime);
            gendTime.setTime(dendTime);

            gendTime.set(Calendar.YEAR, gsysdate.get(Calendar.YEAR));
            gendTime.set(Calendar.MONTH, gsysdate.get(Calendar.MONTH));
            gendTime.set(Calendar.DAY_OF_MONTH, gsysdate.get(Calendar.DAY_OF_MONTH));
            gendTime.set(Calendar.SECOND, 0);

            gstartTime.set(Calendar.YEAR, gsysdate.get(Calendar.YEAR));
            gstartTime.set(Calendar.MONTH, gsysdate.get(Calendar.MONTH));
            gstartTime.set(Calendar.DAY_OF_MONTH, gsysdate.get(Calendar.DAY_OF_MONTH));
            gstartTime.set(Calendar.SECOND, 0);

            long minutes = (long)(0.001 * (gendTime.getTime().getTime() - gstartTime.getTime()
                    .getTime())) / 60L;
            workMinutes = (int)minutes;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return workMinutes;
    }

    /**
     * 服务器当前时间与打卡时间之差
     * 
     * @param time 打卡时间 HH:mm:ss
     * @return 相差的分钟数
     */
    public static int compareCheckTime(String time) {
        // Returns the minutes from the given HH:mm:ss time on the server date to the server time,
        // positive when now is later. Server seconds are kept and the result is truncated toward
        // zero, so a lead of under a minute would read as 0; that case becomes -1 so "before the
        // time" stays distinguishable. Example: 09:00:00 with a server time of 08:59:30 gives -30
        // s and so -1, while 09:07:59 gives 7. A failed parse returns 0.
        int workMinutes = 0;
        try {
            GregorianCalendar gsysdate = new GregorianCalendar();
            GregorianCalendar gstartTime = new GregorianCalendar();
            SimpleDateFormat dd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date dsysdate = dd.parse(serverTime); // 当前系统时间
            gsysdate.setTime(dsysdate);

            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
            Date dstartTime = sdf.parse(time);
            gstartTime.setTime(dstartTime);

            gstartTime.set(Calendar.YEAR, gsysdate.get(Calendar.YEAR));
            gstartTime.set(Calendar.MONTH, gsysdate.get(Calendar.MONTH));
            gstartTime.set(Calendar.DAY_OF_MONTH, gsysdate.get(Calendar.DAY_OF_MONTH));

            long seconds = (long)(0.001 * (gsysdate.getTime().getTime() - gstartTime.getTime()
                    .getTime()));
            long minutes = seconds / 60L;
            workMinutes = (int)minutes;

            // 不足一分钟的提前也算作 -1
            if (seconds < 0L && workMinutes == 0) {
                workMinutes = -1;
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return workMinutes;
    }

    /**
     * Fills cInModel's Wi-Fi name and BSSID from the current connection. When the connection is
     * not Wi-Fi, or Android reports the SSID as <unknown ssid> or gives no BSSID, both are set to
     * the fixed values error_ssid and error_bssid, which the button's comparison then uses. An
     * exception while reading leaves the previous values.
     */
    public void getWifiInfo() {
        if (isWifi()) {
            WifiManager wifi = (WifiManager)this.getActivity().getSystemService(Context.WIFI_SERVICE);
            try {
                WifiInfo info = wifi.getConnectionInfo();
                if (info.getSSID().equals("<unknown ssid>") || TextUtils.isEmpty(info.getBSSID())) {
                    cInModel.setWifiName("error_ssid");
                    cInModel.setMacAddress("error_bssid");
                } else {
                    cInModel.setWifiName(info.getSSID());
                    cInModel.setMacAddress(info.getBSSID());
                }
            } catch (Exception e) {
                // 断网的状态
            }
        } else {
            System.out.println("当前链接状态不是wifi");
            cInModel.setWifiName("error_ssid");
            cInModel.setMacAddress("error_bssid");
        }
    }

    /**
     * Stops a running location request when the fragment pauses.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mLocClient != null && mLocClient.isStarted()) {
            mLocClient.stop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Stops a running location request when the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mLocClient != null && mLocClient.isStarted()) {
            mLocClient.stop();
        }
    }

    /**
     * 初始化
     */
    public void init() {
        // Location setup is the only initialisation here; onCreate calls it after both HTTP
        // handlers exist.
        initLocalData();
    }

    /**
     * 初始化定位相关数据
     */
    private void initLocalData() {
        // Configures a high-accuracy, GPS-enabled request in bd09ll coordinates that includes an
        // address, so getAddrStr supplies the place name. The 3000 ms scan span would repeat
        // reports, but the listener stops the client after its first one.
        mLocClient = new LocationClient(mContext);
        mLocClient.registerLocationListener(mLocationListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setNeedDeviceDirect(true);
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);

        option.setCoorType("bd09ll");
        int span = 3000;
        option.setScanSpan(span);
        option.setIsNeedAddress(true);
        mLocClient.setLocOption(option);

    }

    /**
     * 处理定位成功或失败的消息
     */
    private Handler handler       = new Handler() {
                                      // Runs on this handler's looper for each listener message.
                                      // On success it copies the address and coordinates into the
                                      // fields and into cInModel, and submits only if a punch is
                                      // still waiting, clearing the flag so the fallback does not
                                      // submit again. On failure it hides dialog1. The client is
                                      // stopped in every case.
                                      public void handleMessage(android.os.Message msg) {
                                          switch (msg.what) {
                                              case LOCATION_SUCCESS:
                                                  // 返回定位结果之后，停止加载圈
                                                  stopLoading();
                                                  BDLocation bdLocation = (BDLocation)msg.obj;
                                                  placeName = bdLocation.getAddrStr();
                                                  latitude = "" + bdLocation.getLatitude();
                                                  longitude = "" + bdLocation.getLongitude();
                                                  cInModel.setPlaceName(placeName);
                                                  cInModel.setLatitude(latitude);
                                                  cInModel.setLongitude(longitude);

                                                  if (mLocClient.isStarted()) {
                                                      mLocClient.stop();
                                                  }
                                                  if (isChongxindingwei) {
                                                      isChongxindingwei = false;
                                                      // 请求服务器签到
                                                      http_daka_chechin_my();
                                                  }
                                                  break;
                                              case LOCATION_ERROR:
                                                  // A failed fix does not submit. The submission is
                                                  // left to the 5-second fallback, which then sends
                                                  // the punch with whatever coordinates cInModel holds.
                                                  dialog1.setVisibility(View.GONE);
                                                  break;
                                          }
                                          mLocClient.stop();
                                      }
                                  };

    /**
     * Returns true only when an active network exists, background data is allowed, and the network
     * type is Wi-Fi.
     */
    public boolean isWifi() {
        boolean isWifiConnect = false;
        // 得到连接管理器对象
        ConnectivityManager connectivity = (ConnectivityManager)mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        TelephonyManager telephonyManager = (TelephonyManager)mContext
                .getSystemService(Context.TELEPHONY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        if (info == null || (connectivity.getBackgroundDataSetting() == false)) {
            isWifiConnect = false;
        } else {
            if (info.getType() == (ConnectivityManager.TYPE_WIFI)) {
                isWifiConnect = true;
            }
        }
        return isWifiConnect;
    }

    /**
     * Returns the pending camera photo path, or null when none has been requested since it was
     * last used.
     */
    public String getPicPath() {
        return picPath;
    }
}
