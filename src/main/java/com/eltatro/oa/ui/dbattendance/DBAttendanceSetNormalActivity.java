/*
 * Lets a user create, edit, copy or delete a fixed attendance shift: its name, on and off times,
 * weekdays and specific dates, work places with an allowed distance, WiFi networks, members and an
 * effective date range. init fills in defaults for a new shift, or takes a model passed in the
 * intent in copy mode, or in edit mode loads the shift from the server through request 1133 and
 * pours it into the views with initDetail. Choices come back from child screens through
 * onActivityResult into fields and into dynamically added rows, and each place or WiFi row keeps
 * its data in a holder set as the row's tag. Saving reads that state back through bundleParams
 * into a flat, indexed parameter map and posts it as a create or an update; httpHandler closes the
 * screen with RESULT_OK on success. A shared location client runs alongside to give the place
 * picker the current position as its starting point.
 */
package com.eltatro.oa.ui.dbattendance;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.reflect.TypeToken;
import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.ui.checkin.CheckInChooseLocationAcitvity;
import com.eltatro.oa.ui.dbattendance.utils.AttendanceDateUtils;
import com.eltatro.oa.ui.kaoqin.KaoqinSetWifiActivity;
import com.eltatro.oa.ui.publicclass.UserShowUtils;
import com.eltatro.oa.ui.publicclass.activity.PublicEditOneTextActivity;
import com.eltatro.oa.ui.publicclass.activity.UserShowPartActivity;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.NetUtil;
import com.eltatro.oa.util.app.T;
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.doman.FriendChooseModel;
import com.eltatro.oa.util.doman.ID;
import com.eltatro.oa.util.doman.UserModel;
import com.eltatro.oa.util.doman.attendance.UtdShiftNormalModel;
import com.eltatro.oa.util.doman.attendance.UtdShiftWifiModel;
import com.eltatro.oa.util.doman.attendance.UtdShiftWorkPlaceModel;
import com.eltatro.oa.util.doman.checkin.CheckInWorkDayBean;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.dialog.ChooseRemindDialog;
import com.eltatro.oa.util.ui.dialog.ListChooseDialog;
import com.eltatro.oa.util.ui.dialog.TimeDialog;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * [固定班次的设置界面的Activity]
 * 1.打点卡设置界面
 * 2.新建界面
 * 3.复制界面
 * 4.删除
 * 5.修改
 */
public class DBAttendanceSetNormalActivity extends BaseDBAttendanceActivity implements View.OnClickListener {
    
  /**
   * Day names in Monday-to-Sunday order. initTimeData uses each entry's index here to test whether
   * the chosen weekdays form an unbroken run, so the order and spelling must match the workString
   * values set in setNomalWorkDay and initWeekList.
   */
  public static String[] strWeekDay = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
  /**
   * Static, so it is shared by every instance of this screen; init clears it before refilling so
   * that opening the screen again does not stack duplicate choices. Its entries are the distance
   * choices in the range dialog, and bundleParams and getDetail strip the 米 suffix to get the
   * number.
   */
  private static List<String> fanweiList = new ArrayList<String>();
  
  private View layout_attendance_name;
  private TextView tv_attendance_name;
  
  private View layout_attendance_time_shangban;
  private TextView tv_attendance_time_shangban;
  
  private View layout_attendance_time_xiaban;
  private TextView tv_attendance_time_xiaban;
  
  private View layout_attendance_time_set;
  private TextView tv_attendance_time_set;
  
  private View layout_attendance_time_start;
  private TextView tv_attendance_time_start;
  
  private View layout_attendance_time_end;
  private TextView tv_attendance_time_end;
  
  private View layout_attendance_setusers;
  private TextView tv_attendance_setusers;
  
  
  private LinearLayout layout_value_bgdd;//考勤地点的父布局  (动态)
  /**
   * Tapping this row opens the place picker; each place that comes back becomes one more child row
   * of layout_value_bgdd.
   */
  private LinearLayout layout_add_bgdd;
  private LinearLayout layout_value_bgwl;//wifi的父布局  (动态)
  /**
   * Tapping this row opens the WiFi picker; each network that comes back becomes one more child
   * row of layout_value_bgwl.
   */
  private LinearLayout layout_add_bgwl;
  /**
   * Opens the distance-range list; the chosen text in tv_set_bgfw is the only place the range is
   * kept.
   */
  private View layout_set_bgfw;
  private TextView tv_set_bgfw;
  
  private Button btn_del, btn_copycreate;
  
  /**
   * Request codes for startActivityForResult. onActivityResult tells the returning screens apart
   * by these, so they must stay distinct from each other and from the literal 123 used for the
   * shift-name editor.
   */
  private final int requestCode_setTime = 2154;
  private final int requestCode_setAddress = 2155;
  private final int requestCode_setWifi = 2156;
  private final int requestCode_Canyuren_Choose = 2157;
  private final int requestCode_Canyuren = 2158;
  /** 班次ID */
  private ID bcId = null;
  /**
   * Read once from the intent in init; it decides whether the save button sends an update or a
   * create, and whether the delete and copy buttons are shown.
   */
  private boolean isEdit = false;
  /** 日期列表 工作日(周1~周7) */
  private List<CheckInWorkDayBean> weekList = new ArrayList<CheckInWorkDayBean>();
  /** 需要考勤的具体日期 */
  private List<String> day_Check = new ArrayList<String>();
  /**
   * Specific dates excluded from attendance. It travels to and from the time-setting screen with
   * day_Check and is sent as NotNeedWorkDays, but the save check in clickBar does not look at it.
   */
  private List<String> day_UnCheck = new ArrayList<String>();
  /**
   * Default on and off times as HH:mm strings. These fields are what saving reads, while the off
   * label may also carry a 次日 prefix.
   */
  private String sbTime = "09:00";
  private String xbTime = "17:00";
  /** 生效开始时间 */
  private String startTime = TimeUtil.getTime2(new Date());
  /** 生效结束时间 */
  private String endTime = "";
  
  /**
   * Members the shift applies to. The list object is kept and refilled with clear and addAll
   * rather than replaced, and initPartText shows it as comma-joined names.
   */
  private List<UserModel> userList = new ArrayList<UserModel>();
  
  /**
   * Taken from SysApp in initLocaltion, so the client is shared app-wide and this screen only adds
   * and removes its own listener on it.
   */
  private LocationClient mLocationClient;
  private MyLocationListener myLocationListener;
  /**
   * Last accepted fix from MyLocationListener, stored as strings. These stay null until the first
   * fix arrives, and in that case the place picker gets null extras.
   */
  private String longitude;
  private String latitude;
  private String placeName;
  
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dbattendance_activity_set_bc);
    // The order matters: views must be bound before setListener attaches handlers, and before init
    // writes the default texts into them.
    findViewById();
    setListener();
    init();
  }
  
  @Override
  protected void findViewById() {
    btn_back = (ImageView)findViewById(R.id.btn_back);
    title_name = (TextView)findViewById(R.id.title_name);
    
    layout_right2 = (ActionBarRightLayout)findViewById(R.id.layout_right2);
    // The right-hand bar area layout_right2 is what clickBar reacts to as the save action.
    initRightLayout_2(0, "", R.drawable.btn_bg_bar_true);
    
    
    
      layout_attendance_name = findViewById(R.id.layout_attendance_name);
      tv_attendance_name = (TextView)findViewById(R.id.tv_attendance_name);
      
      layout_attendance_time_shangban = findViewById(R.id.layout_attendance_time_shangban);
      tv_attendance_time_shangban = (TextView)findViewById(R.id.tv_attendance_time_shangban);
      
      layout_attendance_time_xiaban = findViewById(R.id.layout_attendance_time_xiaban);
      tv_attendance_time_xiaban = (TextView)findViewById(R.id.tv_attendance_time_xiaban);
      
      layout_attendance_time_set = findViewById(R.id.layout_attendance_time_set);
      tv_attendance_time_set = (TextView)findViewById(R.id.tv_attendance_time_set);
      
      
      layout_attendance_time_start = findViewById(R.id.layout_attendance_time_start);
      tv_attendance_time_start = (TextView)findViewById(R.id.tv_attendance_time_start);
      
      layout_attendance_time_end = findViewById(R.id.layout_attendance_time_end);
      tv_attendance_time_end = (TextView)findViewById(R.id.tv_attendance_time_end);
      
      layout_attendance_setusers = findViewById(R.id.layout_attendance_setusers);
      tv_attendance_setusers = (TextView)findViewById(R.id.tv_attendance_setusers);
    
      layout_value_bgdd = (LinearLayout)findViewById(R.id.layout_value_bgdd);
      layout_add_bgdd = (LinearLayout)findViewById(R.id.layout_add_bgdd);
      layout_value_bgwl = (LinearLayout)findViewById(R.id.layout_value_bgwl);
      layout_add_bgwl = (LinearLayout)findViewById(R.id.layout_add_bgwl);
      layout_set_bgfw = findViewById(R.id.layout_set_bgfw);
      tv_set_bgfw = (TextView)findViewById(R.id.tv_set_bgfw);
      
      btn_del = (Button)findViewById(R.id.btn_del);
      btn_copycreate = (Button)findViewById(R.id.btn_copycreate);
  }
  
  @Override
  protected void setListener() {
    // Every clickable row and button routes to this activity's onClick, which switches on the view
    // id.
    btn_back.setOnClickListener(this);
    
      layout_attendance_name.setOnClickListener(this);
      layout_attendance_time_shangban.setOnClickListener(this);
      layout_attendance_time_xiaban.setOnClickListener(this);
      layout_attendance_time_set.setOnClickListener(this);
      
      layout_attendance_time_start.setOnClickListener(this);
      layout_attendance_time_end.setOnClickListener(this);
      layout_attendance_setusers.setOnClickListener(this);
      
      layout_set_bgfw.setOnClickListener(this);
      layout_add_bgdd.setOnClickListener(this);
      layout_add_bgwl.setOnClickListener(this);
      
      btn_del.setOnClickListener(this);
      btn_copycreate.setOnClickListener(this);
  }
  
  @Override
  protected void init() {
      // Refilled on every init because the list is static.
      fanweiList.clear();
      fanweiList.add("100米");
      fanweiList.add("200米");
      fanweiList.add("300米");
      fanweiList.add("400米");
      fanweiList.add("500米");
      fanweiList.add("600米");
      fanweiList.add("700米");
      fanweiList.add("800米");
      fanweiList.add("900米");
      fanweiList.add("1000米");
      // Defaults shown for a new shift; initDetail overwrites them later in edit and copy modes.
      tv_attendance_time_xiaban.setText(xbTime);
      tv_attendance_time_shangban.setText(sbTime);
      tv_attendance_time_start.setText(startTime);//生效时间
      // An empty endTime stands for no end date and is shown as 永久有效. The end-date dialog and
      // initDetail use the same pairing.
      tv_attendance_time_end.setText("永久有效");
      
      isEdit = getIntent().getBooleanExtra("isEdit", false);
      // Delete and copy only apply to a stored shift, so they start hidden and appear only in edit
      // mode.
      btn_del.setVisibility(View.GONE);
      btn_copycreate.setVisibility(View.GONE);
      if (isEdit) {
          bcId = (ID)getIntent().getSerializableExtra("ID");
          // The loading dialog shown here is closed by httpHandler when request 1133 answers,
          // whether it succeeds or fails.
          showNoBgLoadingDlg();
          Http_getSetDetail();
          
          btn_del.setVisibility(View.VISIBLE);
          btn_copycreate.setVisibility(View.VISIBLE);
          title_name.setText("编辑考勤");
      }
      else {
          title_name.setText("新建考勤");
          // Copy mode: btn_copycreate starts this screen again with isEdit false and the current
          // form as detailModel, so the copy is saved as a new shift.
          if (getIntent().hasExtra("detailModel")) {
              UtdShiftNormalModel detailModel = (UtdShiftNormalModel)getIntent()
                                                      .getSerializableExtra("detailModel");
              if (detailModel != null) {
                  initDetail(detailModel);
                  // A copied start date is kept only when TimeUtil.isBigDay accepts it; otherwise
                  // it is replaced with today's date, both in the field and in the label.
                  if (!TimeUtil.isBigDay(startTime)) {
                      startTime = TimeUtil.getTime2(new Date());
                      tv_attendance_time_start.setText(startTime);
                  }
              }else {
                  // With no model to copy, a new shift defaults to Monday through Friday.
                  setNomalWorkDay();
              }
          }else {
              setNomalWorkDay();
          }
      }
      
      // These run in every mode after the fields are set. In edit mode weekList is still empty
      // here, so the weekday label stays blank until the detail request returns and initDetail
      // redraws it.
      initLocaltion();
      initTimeData();
      AttendanceDateUtils.runGetListThread();
  }
  
    /**
     * Replaces weekList with Monday to Friday, one bit per day, so getWeekListData sums them to
     * 1+2+4+8+16 = 31. It does not refresh the label; init calls initTimeData afterwards.
     */
    public void setNomalWorkDay() {
        weekList = new ArrayList<CheckInWorkDayBean>();
        
        CheckInWorkDayBean bean;
        bean = new CheckInWorkDayBean();
        bean.setWorkInt(1);
        bean.setWorkString("周一");
        weekList.add(bean);
        
        bean = new CheckInWorkDayBean();
        bean.setWorkInt(2);
        bean.setWorkString("周二");
        weekList.add(bean);
        
        bean = new CheckInWorkDayBean();
        bean.setWorkInt(4);
        bean.setWorkString("周三");
        weekList.add(bean);
        
        bean = new CheckInWorkDayBean();
        bean.setWorkInt(8);
        bean.setWorkString("周四");
        weekList.add(bean);
        
        bean = new CheckInWorkDayBean();
        bean.setWorkInt(16);
        bean.setWorkString("周五");
        weekList.add(bean);
    }
  
  @Override
  public void onClick(View view) {
      Intent intent = null;
      // Rows that need another screen start it for result and are finished in onActivityResult.
      // Time and range pickers are dialogs that write their field and label directly.
      switch (view.getId()) {
          case R.id.layout_attendance_name:
              // Opens the single-line editor with the current name filled in; the result comes
              // back under request code 123 in the "result" extra.
              PublicEditOneTextActivity.StartPubEditOneTextActivity(
                DBAttendanceSetNormalActivity.this,
                123,
                "编辑班次名称",
                PublicEditOneTextActivity.TypeEnum.Normal,
                "输入班次名称",
                tv_attendance_name.getText().toString(),
                "", null);
              break;
          case R.id.layout_attendance_time_shangban:
              TimeDialog timeDialog = new TimeDialog(this, sbTime, 0,
                      "选择上班时间") {
                  @Override
                  public void doBtn1Click(String time) {
                      sbTime = time;
                      // Changing the on time also rewrites the off label, because the 次日 prefix
                      // depends on how the two times compare; xbTime itself is left unchanged.
                      tv_attendance_time_shangban.setText(time);
                      
                      if (!TimeUtil.isBigTime(sbTime, xbTime)) {//大于当前时间 就是  第二天
                          tv_attendance_time_xiaban.setText(xbTime);
                      } else {
                          tv_attendance_time_xiaban.setText("次日 " + xbTime);
                      }
                      dismiss();
                  }
              };
              timeDialog.show();
              break;
          case R.id.layout_attendance_time_xiaban:
              TimeDialog timeDialog2 = new TimeDialog(this, xbTime, 0,
                      "选择下班时间") {
                  @Override
                  public void doBtn1Click(String time) {
                      // Only xbTime and its label change here. bundleParams later uses the same
                      // comparison to decide whether to add 24*60 to the off time it sends.
                      xbTime = time;
                      
                      if (!TimeUtil.isBigTime(sbTime, xbTime)) {//大于当前时间 就是  次日
                          tv_attendance_time_xiaban.setText(xbTime);
                      } else {
                          tv_attendance_time_xiaban.setText("次日 " + xbTime);
                      }
                      dismiss();
                  }
              };
              timeDialog2.show();
              break;
          case R.id.layout_attendance_time_set:
              intent = new Intent(this, DBAttendanceSetBCTimeActivity.class);
              // The three lists go out as JSON, and the screen returns them in the same extras,
              // which are handled under requestCode_setTime.
              intent.putExtra("dayList", GsonUtil.getGson().toJson(day_Check));
              intent.putExtra("dayUnCheckList", GsonUtil.getGson().toJson(day_UnCheck));
              intent.putExtra("weekList", GsonUtil.getGson().toJson(weekList));
              startActivityForResult(intent, requestCode_setTime);
              AnimationUtil.rightIn(this);
              break;
              
          
              
          case R.id.layout_attendance_setusers:
              // With no members yet, the multi-member picker opens. Once some exist, the list of
              // current members opens instead and returns an edited list under
              // requestCode_Canyuren.
              if (userList == null || userList.size() == 0) {
                  UserShowUtils.startChooseMeberActivity(this, 41, requestCode_Canyuren_Choose, "选择成员", userList, null);
              } else {
                  UserShowPartActivity.StartActivity(this, "考勤人员", true, GsonUtil.getGson().toJson(userList), GsonUtil.getGson().toJson(new ArrayList<UserModel>()), requestCode_Canyuren);
              }
              break;
              
              
          case R.id.layout_add_bgdd:
              // The place picker is not opened without a network. The last fix's coordinates and
              // address are passed to it as a starting point.
              if (!NetUtil.isNetConnected(this)) {
                  showShortMessage("网络连接错误，请检查网络");
                  break;
              }
              intent = new Intent(this, CheckInChooseLocationAcitvity.class);
              intent.putExtra("longitude", longitude);
              intent.putExtra("latitude", latitude);
              intent.putExtra("address", placeName);
              startActivityForResult(intent, requestCode_setAddress);
              AnimationUtil.rightIn(this);
              break;
          case R.id.layout_set_bgfw:
              // The dialog lists fanweiList. The chosen entry's text, for example 300米, is what
              // bundleParams later turns into 300.
              new ListChooseDialog(this, "", fanweiList)
                      .setOnItemClick(new ListChooseDialog.ItemOnClickListener() {
                          @Override
                          public void itemClick(ListChooseDialog dialog, int position) {
                              tv_set_bgfw.setText(fanweiList.get(position));
                              dialog.dismiss();
                          }
                      }).show();
              break;
          case R.id.layout_add_bgwl:
              // The WiFi screen returns wifiName and wifiMac, which are handled under
              // requestCode_setWifi.
              intent = new Intent(
                DBAttendanceSetNormalActivity.this,
                KaoqinSetWifiActivity.class);
              startActivityForResult(intent, requestCode_setWifi);
              AnimationUtil.rightIn(this);
              break;
          
          
          
          case R.id.layout_attendance_time_start:
              TimeDialog timeDialog3 = new TimeDialog(this, startTime, 1,
                      "选择生效时间") {
                  @Override
                  public void doBtn1Click(String time) {
                      // The start date is stored exactly as the dialog returns it and is sent as
                      // StartDate.
                      startTime = time;
                      tv_attendance_time_start.setText(time);
                      dismiss();
                  }
              };
              timeDialog3.show();
              break;
          case R.id.layout_attendance_time_end:
              // Picking a date stores it and adds (包含当天) to the label only. The third button,
              // labelled 设为永久, clears endTime back to the no-end-date state.
              TimeDialog timeDialog4 = new TimeDialog(this, endTime,
                      1, "选择失效时间", 7) {
                  @Override
                  public void doBtn1Click(String time) {
                      endTime = time;
                      tv_attendance_time_end.setText(time + "(包含当天)");
                      dismiss();
                  }
                  @Override
                  public void doBtn3Click(String time) {
                      endTime = "";
                      tv_attendance_time_end.setText("永久有效");
                      dismiss();
                  }
              };
              timeDialog4.setBtn3Str("设为永久");
              timeDialog4.show();
              break;
              
              
              
          case R.id.btn_del:
              // Delete runs only after confirmation. The loading dialog opened here is closed by
              // httpHandler when request 1131 answers.
              new ChooseRemindDialog(this, "提示", "确定删除", "确定", "取消") {
                  @Override
                  public void doBtn1Click() {
                      http_del();
                      dismiss();
                      showLoadingDlg("正在删除...");
                  }
              }.show();
              break;
          case R.id.btn_copycreate:
              // Builds a model of the current form, opens a fresh copy of this screen in create
              // mode with it, and closes this one. The stored shift is not changed by copying.
              intent = new Intent(this, DBAttendanceSetNormalActivity.class);
              intent.putExtra("isEdit", false);
              intent.putExtra("detailModel", getDetail());
              startActivity(intent);
              AnimationUtil.rightIn(this);
              finish();
              break;
            
              
          case R.id.btn_back:
              // Back closes the screen without saving; no result is set.
              finish();
              AnimationUtil.LeftIn(this);
              break;
          default:
              break;
      }
  }
  
  /**
   * 点击右上角
   * 1.判断是否已选择考勤时间
   * 2.保存(编辑或新建)
   */
  @Override
  protected void clickBar(View view) {
      switch (view.getId()) {
          case R.id.layout_right2:
              // Either at least one weekday or at least one specific date is enough to save;
              // excluded dates alone are not.
              if ((weekList == null || weekList.size() == 0) && (day_Check == null || day_Check.size() == 0)) {
                  showShortMessage("请先选择考勤时间");
              }
              else {
                  if (isEdit) {//编辑
                      Http_save_Setting();
                  }
                  else {//新建
                      Http_save_Setting_create();
                  }
              }
              break;
              
          default:
              break;
      }
  }
  
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // Only RESULT_OK results are handled, so a cancelled child screen leaves the form untouched.
      // Each request code maps to one branch, and every branch ignores a null intent.
      if (resultCode == RESULT_OK) {
          if (requestCode == requestCode_setWifi) {//wifi设置返回
              if (data != null) {
                  // A WiFi row is added only when the name is non-empty; the MAC address is taken
                  // as given and may be null.
                  String wifiName = (String)data.getSerializableExtra("wifiName");//wifi名称
                  String wifiMac = (String)data.getSerializableExtra("wifiMac");//wifiMac地址
                  UtdShiftWifiModel aWifiModel = new UtdShiftWifiModel();
                  if (!TextUtils.isEmpty(wifiName)) {
                      aWifiModel.setMacAddress(wifiMac);
                      aWifiModel.setWifiName(wifiName);
                      addWifiField(aWifiModel);
                  }
              }
          }
          else if (requestCode == requestCode_setAddress) {//工作地点选择返回
              if (data != null) {
                  String loaclJingdu = data.getStringExtra("longitude");//经度
                  String loaclWeidu = data.getStringExtra("latitude");//纬度
                  String placeName = data.getStringExtra("placeName");//名称
                  UtdShiftWorkPlaceModel aPlaceModel = new UtdShiftWorkPlaceModel();
                  // A place without a name is dropped even if coordinates came back.
                  if (!TextUtils.isEmpty(placeName)) {
                      aPlaceModel.setLongitude(loaclJingdu);
                      aPlaceModel.setLatitude(loaclWeidu);
                      aPlaceModel.setPlaceName(placeName);
                      addLocaltionField(aPlaceModel);
                  }
              }
          }
          else if (requestCode == requestCode_setTime) {//设置时间返回数据
              if (data != null) {
                  // The returned JSON replaces weekList and both date lists wholesale, and then
                  // the weekday label is redrawn.
                  weekList = GsonUtil.getGson().fromJson(data.getStringExtra("weekList"), new TypeToken<List<CheckInWorkDayBean>>() {}.getType());
                  day_Check = GsonUtil.getStringList(data.getStringExtra("dayList"));
                  day_UnCheck = GsonUtil.getStringList(data.getStringExtra("dayUnCheckList"));
                  initTimeData();
              }
          }
          
          else if (requestCode == requestCode_Canyuren) {//选择成员返回  部分显示
              if (data != null) {
                  String userList_str = data.getStringExtra("userList");
                  if (!TextUtils.isEmpty(userList_str)) {
                      // A non-empty JSON list replaces the members; an empty string or an
                      // unparsable list leaves them as they were.
                      List<UserModel> chooseList = GsonUtil.getUserModelList(userList_str);
                      if (chooseList != null) {
                          this.userList.clear();
                          this.userList.addAll(chooseList);
                          initPartText();
                      }
                  }
              }
              
          }
          else if (requestCode == requestCode_Canyuren_Choose) {//新建时  选择成员返回  
              if (data != null) {
                  // A missing model shows an error toast. A null list inside the model leaves the
                  // current members unchanged.
                  FriendChooseModel chooseModel = (FriendChooseModel) data.getSerializableExtra("friendChooseModel");
                  if (chooseModel == null) {
                      T.showLong(this, "选择的成员时发生未知错误");
                  } else {
                      List<UserModel> chooseList = chooseModel.getChooseList();
                      if (chooseList != null) {
                          this.userList.clear();
                          this.userList.addAll(chooseList);
                          initPartText();
                      }
                  }
              }
          }
          else if (requestCode == 123) {//班次名称
              if (data != null) {
                  String backStr = data.getStringExtra("result");
                  // A null result is reported as an error; any other string, even an empty one,
                  // becomes the shown name, which is what saving sends.
                  if (backStr == null) {
                      showShortMessage("发生未知错误");
                  } else {
                      tv_attendance_name.setText(backStr);
                  }
              }
          }
      }
  }
  
  private void initPartText() {
      // Joins member names with commas, so two members A and B give "A,B"; an empty list clears
      // the label.
      StringBuffer sb = new StringBuffer("");
      for (int i = 0; i < this.userList.size(); i++) {
          if (i == 0) {
              sb.append(userList.get(i).getName());
          } else {
              sb.append("," + userList.get(i).getName());
          }
      }
      tv_attendance_setusers.setText(sb.toString());
  }
  
  /**
   * 初始化时间数据
   * 1.周几到周几
   * 
   */
  private void initTimeData() {
      // Shows weekList as a range when the days are consecutive and as a list otherwise. It finds
      // the first and last entries' positions in strWeekDay and compares the span with the count,
      // which assumes Monday-to-Sunday order as initWeekList builds it. For example, Monday to
      // Friday gives positions 0 and 4 and a span of 5, which equals the size of 5, so the label
      // is 周一至周五.
      if (weekList == null || weekList.size() == 0) {
          tv_attendance_time_set.setText("");
      } else {
          String showWorkDay = "";
          int firstPosition = 0;
          int endPosition = 0;
          
          for (int i = 0; i < strWeekDay.length; i++) {
              if (weekList.get(0).getWorkString().equals(strWeekDay[i])) {
                  firstPosition = i;
              } 
              if (weekList.get(weekList.size()-1).getWorkString().equals(strWeekDay[i])) {
                  endPosition = i;
              }
          }
          // Monday, Wednesday and Friday also span 5 but the size is 3, so they fall to the list
          // branch as 周一、周三、周五. A single day fails the size check and shows just its name.
          if (weekList.size() >= 2 && weekList.size() == endPosition - firstPosition + 1) {//如果是连贯的
              showWorkDay = weekList.get(0).getWorkString() + "至" + weekList.get(weekList.size()-1).getWorkString();
          }else {
              for (int j = 0; j < weekList.size(); j++) {
                  showWorkDay = showWorkDay + weekList.get(j).getWorkString() + "、";
              }
              // Drops the trailing 、 added after the last name.
              showWorkDay = showWorkDay.substring(0, showWorkDay.length() - 1);
          }
          tv_attendance_time_set.setText(showWorkDay);
      }
  }
  
  /**
   * Inflates one row, shows the WiFi name, and stores the MAC in a ViewWifiHolder set as the row's
   * tag. bundleParams and getDetail read the chosen networks back only from these rows, so the
   * children of layout_value_bgwl are the only store of the WiFi list.
   */
  private void addWifiField(final UtdShiftWifiModel aWifiModel) {// 增加一个wifi显示
      final View view = getLayoutInflater().inflate(R.layout.dbattendance_layout_set_wifibc_item,
              null);
      final ViewWifiHolder holder = new ViewWifiHolder();
      holder.img_icon = (ImageView)view.findViewById(R.id.img_icon);
      holder.img_icon.setImageResource(R.drawable.kqpb_icon_wifi);
      holder.img_del = (ImageView)view.findViewById(R.id.img_del);
      holder.tv_name = (TextView)view.findViewById(R.id.tv_name);
      holder.wifiMac = aWifiModel.getMacAddress();// 将Mac保存
      
      layout_value_bgwl.addView(view);
      view.setTag(holder);
      
      holder.tv_name.setText(aWifiModel.getWifiName());
      
      holder.img_del.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              ChooseRemindDialog rmdDlg = new ChooseRemindDialog(DBAttendanceSetNormalActivity.this, R.style.oa_MyDialogStyleTop, "请确认", "确定要删除此条吗？", "删除", "取消") {
                  @Override
                  public void doBtn1Click() {
                      dismiss();
                      // Removing the view is all that deletion needs, since saving reads only the
                      // remaining children.
                      layout_value_bgwl.removeView(view);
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
  
  // 增加地点的view
  private void addLocaltionField(final UtdShiftWorkPlaceModel aPlaceModel) {
      // Uses the same row layout as a WiFi row, with a place icon. The coordinates live in the
      // holder, while the place name is read back later from the row's TextView.
      final View view = getLayoutInflater().inflate(R.layout.dbattendance_layout_set_wifibc_item, null);
      final ViewLocalHolder holder = new ViewLocalHolder();
      holder.img_icon = (ImageView)view.findViewById(R.id.img_icon);
      holder.img_icon.setImageResource(R.drawable.kqpb_icon_didian);
      holder.img_del = (ImageView)view.findViewById(R.id.img_del);
      holder.tv_name = (TextView)view.findViewById(R.id.tv_name);
      holder.jingdu = aPlaceModel.getLongitude();//将经度纬度保存
      holder.weidu = aPlaceModel.getLatitude();
      
      layout_value_bgdd.addView(view);
      view.setTag(holder);
      
      holder.tv_name.setText(aPlaceModel.getPlaceName());
      
      holder.img_del.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              ChooseRemindDialog rmdDlg = new ChooseRemindDialog(DBAttendanceSetNormalActivity.this, R.style.oa_MyDialogStyleTop, "请确认", "确定要删除此条吗？", "删除", "取消") {
                  @Override
                  public void doBtn1Click() {
                      dismiss();
                      // Removing the row drops the place from the next save and from any copy.
                      layout_value_bgdd.removeView(view);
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
  
  //获取详情
  private void Http_getSetDetail() {
      // Request 1133 fetches the shift's detail; httpHandler parses the answer and passes it to
      // initDetail.
      Map<String, String> params = new HashMap<String, String>();
      params.put("shiftId", bcId != null?bcId.getId():"");
      AsyncHttpTask.execute(httpHandler, params, 1133);
  }
  
  /**
   * 删除 http提交
   */
  protected void http_del() {
      // Sends the shift id and version from bcId, or empty strings when bcId is null, under
      // request 1131. On success the screen closes with RESULT_OK.
      Map<String, String> params = new HashMap<String, String>();
      params.put("shiftId", bcId != null?bcId.getId():"");
      params.put("shiftVersion", bcId != null?bcId.getVersion():"");
      params.put("deleteShift", "");
      AsyncHttpTask.execute(httpHandler, params, 1131);
  }
  
  /**
   * 保存设置  http提交
   */
  private void Http_save_Setting() {
      Map<String, String> params = new HashMap<String, String>();
      // Without an id there is nothing to update, so the save falls through to a create.
      if (bcId == null) 
      {
          Http_save_Setting_create();
      } else {
          showLoadingDlg("正在修改班次...");
          // An update adds the shift id and version on top of the fields from bundleParams and
          // uses request 1134.
          params.put("ShiftID.Id", bcId != null?bcId.getId():"");
          params.put("ShiftID.Version", bcId != null?bcId.getVersion():"");
          bundleParams(params);
          AsyncHttpTask.execute(httpHandler, params, 1134);
      }
  }
  
  /**
   * 保存设置(新建)  http提交
   */
  private void Http_save_Setting_create() {
      // A create sends only the form fields, with no id, under request 1132.
      showLoadingDlg("正在创建班次...");
      Map<String, String> params = new HashMap<String, String>();
      bundleParams(params);
      AsyncHttpTask.execute(httpHandler, params, 1132);
  }
  
  public void bundleParams(Map<String, String> params) {
      // Flattens the form into indexed keys such as NeedWorkDays[0], WorkPlaces[0].Longitude and
      // Wifis[1].MacAddress. Times and dates come from fields, while places, WiFi networks and the
      // range are read from the views themselves.
      params.put("OnTime", "" + TimeUtil.timeStrToInt(sbTime));//上班时间
      params.put("ShiftName", "" + tv_attendance_name.getText().toString());//班次名称
      // When TimeUtil.isBigTime(sbTime, xbTime) holds, the off time belongs to the next day and
      // 24*60 is added to it, so an off value of 120 is sent as 1560. initDetail subtracts the
      // same amount when loading.
      if (!TimeUtil.isBigTime(sbTime, xbTime)) {
          params.put("OffTime", "" + TimeUtil.timeStrToInt(xbTime));
      } else {
          params.put("OffTime", "" + (TimeUtil.timeStrToInt(xbTime) + 24 * 60));
      }
      // WorkDays is the sum of each day's bit; for example, Monday, Wednesday and Friday give
      // 1+4+16 = 21.
      params.put("WorkDays", "" + getWeekListData());//工作日data
      if (day_Check != null) {
          for (int i = 0; i < day_Check.size(); i++) {
              params.put("NeedWorkDays[" + i + "]", "" + day_Check.get(i));
              
          }
      }
      if (day_UnCheck != null) {
          for (int i = 0; i < day_UnCheck.size(); i++) {
              params.put("NotNeedWorkDays[" + i + "]", "" + day_UnCheck.get(i));
              
          }
      }
      // A separate counter is used instead of i so the indices stay gapless when a child has no
      // holder tag.
      int count_bgdd = 0;//工作地点
      for (int i = 0; i < layout_value_bgdd.getChildCount(); i++) {
          ViewLocalHolder hodel = (ViewLocalHolder)layout_value_bgdd.getChildAt(i).getTag();
          if (hodel != null) {
              params.put("WorkPlaces[" + count_bgdd + "].Longitude", hodel.jingdu);
              params.put("WorkPlaces[" + count_bgdd + "].Latitude", hodel.weidu);
              params.put("WorkPlaces[" + count_bgdd + "].PlaceName", hodel.tv_name.getText().toString());
              count_bgdd++;
          }
      }
      int count_bgwl = 0;//wifi网络设置
      for (int i = 0; i < layout_value_bgwl.getChildCount(); i++) {
          ViewWifiHolder hodel = (ViewWifiHolder)layout_value_bgwl.getChildAt(i).getTag();
          if (hodel != null) {
              params.put("Wifis[" + count_bgwl + "].WifiName", hodel.tv_name.getText().toString());
              params.put("Wifis[" + count_bgwl + "].MacAddress", hodel.wifiMac);
              count_bgwl++;
          }
      }
      if (userList != null && userList.size() > 0) {//考勤人员
          for (int i = 0; i < userList.size(); i++) {
              params.put("UserIds[" + i + "]", userList.get(i).getId());
          }
      }
      
      // The range label loses its 米 suffix, so 300米 is sent as 300.
      params.put("AllowLocationErrorRange", tv_set_bgfw.getText().toString().replace("米", ""));//允许距离误差
      params.put("StartDate", startTime);//开始日期
      // An empty EndDate is sent for a shift with no end date.
      params.put("EndDate", endTime);//结束时间
  }
  
  private UtdShiftNormalModel getDetail() {
      // Collects the same data as bundleParams into a model object to hand to the copy screen.
      // bcId is included, the off time gets the same next-day offset, and place and WiFi rows are
      // read back from the views. The range text must be a number followed by 米, because
      // Integer.valueOf parses what remains.
      UtdShiftNormalModel model = new UtdShiftNormalModel();
      
      model.setShiftID(bcId);
      model.setShiftName(tv_attendance_name.getText().toString());
      model.setAllowLocationErrorRange(Integer.valueOf(tv_set_bgfw.getText().toString().replace("米", "")));
      model.setOnTime(TimeUtil.timeStrToInt(sbTime));//上班时间
      if (!TimeUtil.isBigTime(sbTime, xbTime)) {
          model.setOffTime(TimeUtil.timeStrToInt(xbTime));
      } else {
          model.setOffTime(TimeUtil.timeStrToInt(xbTime) + 24 * 60);
      }
      model.setStartDate(startTime);
      model.setEndDate(endTime);
      List<UtdShiftWorkPlaceModel> places = new ArrayList<UtdShiftWorkPlaceModel>();
      for (int i = 0; i < layout_value_bgdd.getChildCount(); i++) {
          ViewLocalHolder hodel = (ViewLocalHolder)layout_value_bgdd.getChildAt(i).getTag();
          if (hodel != null) {
              UtdShiftWorkPlaceModel model1 = new UtdShiftWorkPlaceModel();
              model1.setLatitude(hodel.weidu);
              model1.setLongitude(hodel.jingdu);
              model1.setPlaceName(hodel.tv_name.getText().toString());
              places.add(model1);
          }
      }
      model.setWorkPlaces(places);
      
      List<UtdShiftWifiModel> wifis = new ArrayList<UtdShiftWifiModel>();
      for (int i = 0; i < layout_value_bgwl.getChildCount(); i++) {
          ViewWifiHolder hodel = (ViewWifiHolder)layout_value_bgwl.getChildAt(i).getTag();
          if (hodel != null) {
              UtdShiftWifiModel wifiModel = new UtdShiftWifiModel();
              wifiModel.setMacAddress(hodel.wifiMac);
              wifiModel.setWifiName(hodel.tv_name.getText().toString());
              wifis.add(wifiModel);
          }
      }
      model.setWifis(wifis);
      model.setNeedWorkDays(day_Check);
      model.setUsers(userList);
      model.setNotNeedWorkDays(day_UnCheck);
      model.setWorkDays(getWeekListData());
      return model;
  }

  
  
  /**
   * 初始化 详情model 编辑和复制新建时都从这里进入
   * @param model
   */
  protected void initDetail(UtdShiftNormalModel model) {
      // Pours a server or copied model into every field and view, and is shared by edit and copy
      // modes. It clears the date lists, the place and WiFi rows and the members before refilling
      // them, so a second call replaces the form rather than adding to it.
      if (model != null) {
          // In copy mode this also picks up the source shift's id, but a copy is saved through the
          // create path, which does not send it.
          bcId = model.getShiftID();
          int weekDate = model.getWorkDays();
          initWeekList(weekDate);
          
          //时间选择
          List<String> WorkDateByDateList = model.getNeedWorkDays();
          day_Check.clear();
          if (WorkDateByDateList != null) {
              for (int i = 0; i < WorkDateByDateList.size(); i++) {
                  String str = WorkDateByDateList.get(i);
                  // Blank entries are skipped, and the others are normalised with
                  // TimeUtil.formatTime2 before use.
                  if (!TextUtils.isEmpty(str)) {//去掉为空的字符
                      day_Check.add(TimeUtil.formatTime2(WorkDateByDateList.get(i)));
                  }
              }
          }
          List<String> WorkDateByDateList2 = model.getNotNeedWorkDays();
          day_UnCheck.clear();
          if (WorkDateByDateList2 != null) {
              for (int i = 0; i < WorkDateByDateList2.size(); i++) {
                  String str = WorkDateByDateList2.get(i);
                  if (!TextUtils.isEmpty(str)) {//去掉为空的字符
                      day_UnCheck.add(TimeUtil.formatTime2(WorkDateByDateList2.get(i)));
                  }
              }
          }
          
          //上班下班时间
          int off = model.getOffTime();
          // Reverses the next-day offset added on save, so 1560 becomes 120; the 次日 prefix is then
          // restored by comparing the on and off times.
          if (off >= 24 * 60) {
              off = off - 24 * 60;
              model.setOffTime(off);
          }
          sbTime = TimeUtil.timeIntToStr(model.getOnTime());
          xbTime = TimeUtil.timeIntToStr(model.getOffTime());
          if (!TimeUtil.isBigTime(sbTime, xbTime)) {
              tv_attendance_time_xiaban.setText(xbTime);
          } else {
              tv_attendance_time_xiaban.setText("次日 " + xbTime);
          }
          tv_attendance_time_shangban.setText(sbTime);
          tv_attendance_name.setText(model.getShiftName());
          
          //工作地点
          List<UtdShiftWorkPlaceModel> WorkPlaces = model.getWorkPlaces();
          // Clearing first makes a reload replace the existing rows rather than add to them.
          layout_value_bgdd.removeAllViews();
          if (WorkPlaces != null) {
              for (int i = 0; i < WorkPlaces.size(); i++) {
                  addLocaltionField(WorkPlaces.get(i));
              }
          }
          //Wifi
          List<UtdShiftWifiModel> Wifis = model.getWifis();
          layout_value_bgwl.removeAllViews();
          if (Wifis != null) {
              for (int i = 0; i < Wifis.size(); i++) {
                  addWifiField(Wifis.get(i));
              }
          }
          
          //范围
          tv_set_bgfw.setText(model.getAllowLocationErrorRange() + "米");
          
          //生效结束时间
          startTime = TimeUtil.formatTime2(model.getStartDate());
          tv_attendance_time_start.setText(startTime);
          
          // An empty end date maps back to the no-end-date state.
          if (TextUtils.isEmpty(model.getEndDate())) {
              endTime = "";
          } else {
              endTime = TimeUtil.formatTime2(model.getEndDate());
          }
          tv_attendance_time_end.setText(TextUtils.isEmpty(endTime) ? "永久有效" : endTime + "(包含当天)");
                  
          // Redraws the weekday label now that initWeekList has filled weekList from the bitmask.
          initTimeData();
          userList.clear();
          userList.addAll(model.getUsers());
          initPartText();
      }
  }
  
  /**
   * Decodes the WorkDays bitmask into weekList, one entry per set bit from Monday (1) to Sunday
   * (64), always in that order. For example, 31 gives Monday to Friday and 96 gives Saturday and
   * Sunday; bits above 64 are ignored.
   */
  private void initWeekList(int weekDate) {
      if (weekList == null) {
          weekList = new ArrayList<CheckInWorkDayBean>();
      }
      // The list is cleared in place, so a null list is first replaced with an empty one.
      weekList.clear();
      
      if ((weekDate & 1) == 1) {
          CheckInWorkDayBean bean = null;
          bean = new CheckInWorkDayBean();
          bean.setWorkInt(1);
          bean.setWorkString("周一");
          weekList.add(bean);
      }
      if ((weekDate & 2) == 2) {
          CheckInWorkDayBean bean = null;
          bean = new CheckInWorkDayBean();
          bean.setWorkInt(2);
          bean.setWorkString("周二");
          weekList.add(bean);
      }
      if ((weekDate & 4) == 4) {
          CheckInWorkDayBean bean = null;
          bean = new CheckInWorkDayBean();
          bean.setWorkInt(4);
          bean.setWorkString("周三");
          weekList.add(bean);
      }
      if ((weekDate & 8) == 8) {
          CheckInWorkDayBean bean = null;
          bean = new CheckInWorkDayBean();
          bean.setWorkInt(8);
          bean.setWorkString("周四");
          weekList.add(bean);
      }
      if ((weekDate & 16) == 16) {
          CheckInWorkDayBean bean = null;
          bean = new CheckInWorkDayBean();
          bean.setWorkInt(16);
          bean.setWorkString("周五");
          weekList.add(bean);
      }
      if ((weekDate & 32) == 32) {
          CheckInWorkDayBean bean = null;
          bean = new CheckInWorkDayBean();
          bean.setWorkInt(32);
          bean.setWorkString("周六");
          weekList.add(bean);
      }
      if ((weekDate & 64) == 64) {
          CheckInWorkDayBean bean = null;
          bean = new CheckInWorkDayBean();
          bean.setWorkInt(64);
          bean.setWorkString("周日");
          weekList.add(bean);
      }
  }

  /**
   * Sums each entry's bit into the WorkDays value. The sum matches the bitmask that initWeekList
   * decodes as long as each day appears at most once; an empty list gives 0.
   */
  private int getWeekListData() {
      if (weekList == null) {
          weekList = new ArrayList<CheckInWorkDayBean>();
      }
      int data = 0;
      for (int i = 0; i < weekList.size(); i++) {
          data += weekList.get(i).getWorkInt();
      }
      return data;
  }
  
  
  /**
   * Uses the single app-wide LocationClient. A new listener is registered each time this runs;
   * onDestroy removes it and stops the client if it is still running.
   */
  public void initLocaltion() {
      // 1. 得到LocationClient对象 一定要是全局唯一的,放在Application类中保证全局唯一
      mLocationClient = SysApp.getApp().getmLocationClient();
      // 2. 注册一个监听器
      myLocationListener = new MyLocationListener();
      // Registering before start means the very first fix already reaches this listener.
      mLocationClient.registerLocationListener(myLocationListener);
      // 3. 设置一些参数
      Location();
      // 4. 启动 mLocationClient.start()
      // 自动调用到LocationListener监听器的onReceiveLocation()函数
      mLocationClient.start();
  }

  /**
   * Options must be set before start. The address lookup is what lets MyLocationListener stop the
   * repeating scan once an address arrives.
   */
  private void Location() {
      LocationClientOption option = new LocationClientOption();
      // 设置定位模式
      // LocationMode.Battery_Saving低功耗模式
      // LocationMode.Device_Sensors仅设备(Gps)模式
      // LocationMode.Hight_Accuracy高精度模式
      option.setOpenGps(true);
      option.setNeedDeviceDirect(true);
      option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
      option.setCoorType("bd09ll");// 百度经纬度坐标
      option.setScanSpan(3 * 1000);// 每3秒钟扫描一次
      option.setIsNeedAddress(true);// 需要地址信息
      mLocationClient.setLocOption(option);
  }
  @Override
  protected void onDestroy() {
      super.onDestroy();
      if (mLocationClient != null && myLocationListener != null) {
          mLocationClient.unRegisterLocationListener(myLocationListener);
      }
      if (mLocationClient != null && mLocationClient.isStarted()) {
          mLocationClient.stop();
      }
  }
  
  // 定位结果的回调接口
  public class MyLocationListener implements BDLocationListener {
      @Override
      public void onReceiveLocation(BDLocation location) {
          // A null location is ignored.
          if (location != null) {
              // Receive Location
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

              // The latest successful fix's coordinates are stored as strings and passed to the place
              // picker as its start point. The string buffer above is built but never read.
              if (location.getLocType() != BDLocation.TypeGpsLocation && location.getLocType() != BDLocation.TypeNetWorkLocation
                      && location.getLocType() != BDLocation.TypeOffLineLocation && location.getLocType() != BDLocation.TypeCacheLocation) {
                  // Fixes of any other type are ignored, and the previous coordinates are kept.
                  return;
              }
              // The coordinates are updated on every accepted fix, even one that has no address.
              latitude = location.getLatitude() + "";
              longitude = location.getLongitude() + "";
              // Scanning stops once an address arrives; until then the client keeps reporting
              // every 3 seconds while the screen is open.
              if (!TextUtils.isEmpty(location.getAddrStr())) {
                  placeName = location.getAddrStr();
                  if (!TextUtils.isEmpty(placeName)
                          && mLocationClient.isStarted()) {
                      mLocationClient.stop();
                  }
              }
          }

      }

  }
  
  /**
   * Tag of a WiFi row; the MAC address is kept here because the row shows only the name.
   */
  class ViewWifiHolder {
      public String wifiMac;//mac地址
      public ImageView img_icon;
      public ImageView img_del;
      public TextView tv_name;
  }
  
  /**
   * Tag of a place row. jingdu holds the longitude and weidu the latitude, both copied from the
   * model in addLocaltionField; the place name is read back from tv_name.
   */
  class ViewLocalHolder {
      public String jingdu;
      public String weidu;
      public ImageView img_icon;
      public ImageView img_del;
      public TextView tv_name;
  }

  
  /**
   * One callback handles all four requests, which are told apart by msg.arg1. On failure, meaning
   * getError returns anything other than an empty string or the result is null, it only closes
   * both loading dialogs and leaves the form as it was. Exceptions thrown while handling, such as
   * a parse failure, are printed and swallowed.
   */
  HttpHandler httpHandler = new HttpHandler(this) {
      
      @Override
      public void handleMessage(Message msg) {
          try
          {
              super.handleMessage(msg);
              String result = getResult(msg);
              String error = getError(msg);
              
              if(!"".equals(error)||result==null){
                  hideLoadingDlg();
                  hideNoBgLoadingDlg();
                  return;
              }
              // Both dialogs are closed because loading the detail uses the no-background one,
              // while save and delete use the other.
              hideLoadingDlg();
              hideNoBgLoadingDlg();
              switch (msg.arg1) {
                  case 1133://初始化详情
                      // The detail JSON is parsed straight into UtdShiftNormalModel and handed to
                      // initDetail.
                      UtdShiftNormalModel model = GsonUtil.getGson().fromJson(result,
                              UtdShiftNormalModel.class);
                      initDetail(model);
                      hideNoBgLoadingDlg();
                      break;
                  case 1131://删除
                      showShortMessage("删除成功");
                      // Success closes the screen with RESULT_OK for whichever screen started it
                      // for result.
                      setResult(RESULT_OK);
                      finishAndAnimation();
                      break;
                      
                  case 1132://新建
                      showShortMessage("创建成功");
                      setResult(RESULT_OK);
                      finishAndAnimation();
                      break;
                  case 1134://修改
                      showShortMessage("修改成功");
                      setResult(RESULT_OK);
                      finishAndAnimation();
                      break;
              }
          } catch (Exception e) {
              e.printStackTrace();
          }
      }
  };
}
