/*
 * Builds the form for creating or editing a shift-schedule attendance rule: shift name, on and off
 * times, per-user work days, effective date range, allowed location range, and lists of workplace
 * locations and WiFi entries. In edit mode the rule is loaded from the server by its ID, and the
 * reply reaches initDetail through httpHandler; in copy mode initDetail is fed a model passed in
 * the intent. Dialogs and child screens return values through callbacks and onActivityResult,
 * which update sbTime, xbTime, startTime, endTime, UserWorkDays and the tagged rows inside the
 * place and WiFi containers. Saving flattens that state into indexed form keys in bundleParams,
 * and getDetail packs the same state into a model for copy-creating. A listener on the app-wide
 * location client keeps the last position as the starting point for the place picker.
 */
package com.eltatro.oa.ui.dbattendance;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.eltatro.oa.util.doman.attendance.UtdShiftScheduleModel;
import com.eltatro.oa.util.doman.attendance.UtdShiftScheduleUserWorkDayModel;
import com.eltatro.oa.util.doman.attendance.UtdShiftWifiModel;
import com.eltatro.oa.util.doman.attendance.UtdShiftWorkPlaceModel;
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

public class DBAttendanceSetShiftActivity extends BaseDBAttendanceActivity implements
		OnClickListener {

	/**
	 * Request codes for startActivityForResult, matched in onActivityResult; the name editor uses
	 * the literal 123 instead of a named constant.
	 */
	private final int requestCode_setTime = 2154, requestCode_setAddress = 2155, requestCode_setWifi = 2156;
	private final int requestCode_Canyuren_Choose = 2157, requestCode_Canyuren = 2158;
	/**
	 * Static, so one list is shared by every instance; init clears and refills it with ten radius
	 * labels from 100米 to 1000米, and the 米 suffix is stripped again when the value is sent or
	 * copied.
	 */
	private static List<String> fanweiList = new ArrayList<>();
	private TextView tv_attendance_name, tv_attendance_time_shangban, tv_attendance_time_xiaban,
			tv_attendance_time_set, tv_attendance_time_start,
			tv_attendance_time_end, tv_set_bgfw, tv_attendance_setusers;
	private LinearLayout layout_add_bgdd, layout_add_bgwl, layout_value_bgdd, layout_value_bgwl;
	private View layout_attendance_name, layout_attendance_time_shangban, layout_attendance_time_xiaban, layout_attendance_time_set,
			layout_attendance_setusers, layout_set_bgfw, layout_attendance_time_start, layout_attendance_time_end;
	private Button btn_del, btn_copycreate;

	private LocationClient mLocationClient;
	private MyLocationListener myLocationListener;
	/**
	 * Set by MyLocationListener on each fix and passed to the place picker, so they stay null if
	 * no fix has arrived before that picker is opened.
	 */
	private String latitude, longitude, placeName;
	/**
	 * Null while creating; in edit mode it comes from the intent and supplies the id and version
	 * that the delete and update requests need.
	 */
	private ID bcId = null;
	private boolean isEdit = false;
	/**
	 * One entry per chosen user together with that user's work days; it drives the member text,
	 * the schedule label, the save parameters and the "no users" guard in clickBar.
	 */
	List<UtdShiftScheduleUserWorkDayModel> UserWorkDays = new ArrayList<>();
	/**
	 * Defaults shown for a new rule until a dialog or initDetail replaces them.
	 */
	private String sbTime = "09:00", xbTime = "17:00";
	/**
	 * startTime defaults to today; an empty endTime means no end date, which is shown as 永久有效 and
	 * sent as an empty EndDate.
	 */
	private String startTime = TimeUtil.getTime2(new Date()), endTime = "";
	
	/**
	 * Receives replies to every request this screen sends and dispatches on msg.arg1.
	 */
	HttpHandler httpHandler = new HttpHandler(this) {
		public void handleMessage(Message msg) {
			try {
				super.handleMessage(msg);
				String result = getResult(msg);
				String err = getError(msg);
				// A reply counts as success only when the error is empty and a result is present;
				// both branches hide the loading dialogs so a failed request does not leave one on
				// screen.
				if ("".equals(err) && result != null) {
					hideLoadingDlg();
					hideNoBgLoadingDlg();
					switch (msg.arg1) {
					// The cases match the codes passed to AsyncHttpTask.execute: 1136 by
					// Http_getSetDetail, 1131 by http_del, 1137 by Http_save_Setting and 1135 by
					// Http_save_Setting_create.
					case 1136:
						// The detail JSON is parsed into the same model type that copy mode
						// receives, so both modes fill the form through initDetail.
						UtdShiftScheduleModel model = GsonUtil.getGson().fromJson(result, UtdShiftScheduleModel.class);
						initDetail(model);
						hideNoBgLoadingDlg();
						break;
					case 1131:
						showShortMessage("删除成功");
						// RESULT_OK tells the calling screen that the rule changed before this
						// screen closes.
						setResult(RESULT_OK);
						finishAndAnimation();
						break;
					case 1137:
						showShortMessage("修改成功");
						setResult(RESULT_OK);
						finishAndAnimation();
						break;
					case 1135:
						showShortMessage("创建成功");
						setResult(RESULT_OK);
						finishAndAnimation();
						break;
					default:
						break;
					}
				} else {
					hideLoadingDlg();
					hideNoBgLoadingDlg();
					int arg1 = msg.arg1;
				}
			} catch (Exception e) {
				// Any exception, including a JSON parse failure, is printed here and the screen
				// stays open in its current state.
				e.printStackTrace();
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters: the views must be inflated and found before setListener and init
		// dereference them.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dbattendance_activity_set_bc_shift);
		findViewById();
		setListener();
		init();
	}

	@Override
	protected void findViewById() {
		// btn_back, title_name and layout_right2 are fields of the base class; taps on
		// layout_right2 reach clickBar rather than onClick.
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
		initRightLayout_2(0, "", R.drawable.btn_bg_bar_true);
		layout_attendance_name = findViewById(R.id.layout_attendance_name);
		tv_attendance_name = (TextView) findViewById(R.id.tv_attendance_name);

		layout_attendance_time_shangban = findViewById(R.id.layout_attendance_time_shangban);
		tv_attendance_time_shangban = (TextView) findViewById(R.id.tv_attendance_time_shangban);
		layout_attendance_time_xiaban = findViewById(R.id.layout_attendance_time_xiaban);
		tv_attendance_time_xiaban = (TextView) findViewById(R.id.tv_attendance_time_xiaban);

		layout_attendance_time_set = findViewById(R.id.layout_attendance_time_set);
		tv_attendance_time_set = (TextView) findViewById(R.id.tv_attendance_time_set);

		layout_attendance_time_start = findViewById(R.id.layout_attendance_time_start);
		tv_attendance_time_start = (TextView) findViewById(R.id.tv_attendance_time_start);
		layout_attendance_time_end = findViewById(R.id.layout_attendance_time_end);
		tv_attendance_time_end = (TextView) findViewById(R.id.tv_attendance_time_end);

		layout_attendance_setusers = findViewById(R.id.layout_attendance_setusers);
		tv_attendance_setusers = (TextView) findViewById(R.id.tv_attendance_setusers);

		layout_value_bgdd = (LinearLayout) findViewById(R.id.layout_value_bgdd);
		layout_add_bgdd = (LinearLayout) findViewById(R.id.layout_add_bgdd);

		layout_value_bgwl = (LinearLayout) findViewById(R.id.layout_value_bgwl);
		layout_add_bgwl = (LinearLayout) findViewById(R.id.layout_add_bgwl);

		layout_set_bgfw = findViewById(R.id.layout_set_bgfw);
		tv_set_bgfw = (TextView) findViewById(R.id.tv_set_bgfw);

		btn_del = (Button) findViewById(R.id.btn_del);
		btn_copycreate = (Button) findViewById(R.id.btn_copycreate);
	}

	@Override
	protected void setListener() {
		// Every tappable row and button shares onClick, which dispatches on the view id.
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
		// The static list survives between instances, so it is cleared first to keep the options
		// from doubling each time the screen opens.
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

		// Defaults are written before the mode check so that initDetail, in copy mode now or edit
		// mode later, can overwrite them.
		tv_attendance_time_xiaban.setText(xbTime);
		tv_attendance_time_shangban.setText(sbTime);
		tv_attendance_time_start.setText(startTime);
		tv_attendance_time_end.setText("永久有效");

		// In edit mode the form keeps its defaults until the 1136 reply arrives and initDetail
		// runs.
		isEdit = getIntent().getBooleanExtra("isEdit", false);

		// The delete and copy buttons are only made visible in edit mode.
		btn_del.setVisibility(View.GONE);
		btn_copycreate.setVisibility(View.GONE);
		if (isEdit) {
			bcId = (ID) getIntent().getSerializableExtra("ID");
			showNoBgLoadingDlg();
			Http_getSetDetail();
			btn_del.setVisibility(View.VISIBLE);
			btn_copycreate.setVisibility(View.VISIBLE);
			title_name.setText("编辑排班考勤");
		} else {
			title_name.setText("新建排班考勤");
			// The detailModel extra comes from getDetail of another instance, through
			// btn_copycreate.
			if (getIntent().hasExtra("detailModel")) {
				UtdShiftScheduleModel detailModel = (UtdShiftScheduleModel) getIntent().getSerializableExtra("detailModel");
				if (detailModel != null) {
					// initDetail also copies the source bcId, but isEdit stays false, so the save
					// goes through Http_save_Setting_create, which does not send the ID.
					initDetail(detailModel);
					// 复制来的生效日期已过时改为今天
					if (!TimeUtil.isBigDay(startTime)) {
						startTime = TimeUtil.getTime2(new Date());
						tv_attendance_time_start.setText(startTime);
					}
				}
			}
		}
		// Location updates start in every mode, so a position may be ready by the time a workplace
		// is added.
		initLocaltion();
		initTimeData();
		AttendanceDateUtils.runGetListThread();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.layout_attendance_name:
			// The edit screen returns the text under the "result" extra, and onActivityResult
			// handles it under request code 123.
			PublicEditOneTextActivity.StartPubEditOneTextActivity(this, 123,
					"编辑班次名称", PublicEditOneTextActivity.TypeEnum.Normal, "输入班次名称", tv_attendance_name.getText().toString(), "", null);
			break;
		case R.id.layout_attendance_time_shangban:
			// After a new on time is picked, the off label is redrawn even though xbTime is
			// unchanged, because the next-day prefix depends on both times.
			new TimeDialog(this, sbTime, 0, "选择上班时间") {
				public void doBtn1Click(String time) {
					sbTime = time;
					tv_attendance_time_shangban.setText(time);
					// When isBigTime(sbTime, xbTime) is true the off time is shown with the 次日
					// prefix, and bundleParams then adds 1440 to it.
					if (!TimeUtil.isBigTime(sbTime, xbTime))
						tv_attendance_time_xiaban.setText(xbTime);
					else
						tv_attendance_time_xiaban.setText("次日 " + xbTime);
					dismiss();
				};
			}.show();
			break;
		case R.id.layout_attendance_time_xiaban:
			// This dialog is seeded with the TextView, whereas the on-time dialog gets the string
			// sbTime.
			new TimeDialog(this, tv_attendance_time_xiaban, 0, "选择下班时间") {
				public void doBtn1Click(String time) {
					xbTime = time;
					if (!TimeUtil.isBigTime(sbTime, time))
						tv_attendance_time_xiaban.setText(time);
					else
						tv_attendance_time_xiaban.setText("次日 " + time);
					dismiss();
				};
			}.show();
			break;
		case R.id.layout_attendance_time_set:
			// The work-day screen receives UserWorkDays as JSON and returns the edited list under
			// the same key, which replaces the current list.
			Intent intent = new Intent(this, DBAttendanceChooseDayShiftActivity.class);
			intent.putExtra("UserWorkDays", GsonUtil.getGson().toJson(UserWorkDays));
			startActivityForResult(intent, requestCode_setTime);
			AnimationUtil.rightIn(this);
			break;
		case R.id.layout_attendance_setusers:
			// With no users yet the member chooser opens, and its reply arrives under
			// requestCode_Canyuren_Choose as a FriendChooseModel; otherwise the member list screen
			// opens with the current users and replies with JSON under requestCode_Canyuren.
			List<UserModel> userList = new ArrayList<UserModel>();
			for (UtdShiftScheduleUserWorkDayModel model : UserWorkDays) {
				userList.add(model.getUser());
			}
			if (userList == null || userList.size() == 0) {
				UserShowUtils.startChooseMeberActivity(this,
						41, requestCode_Canyuren_Choose, "选择成员", userList, null);
			} else {
				UserShowPartActivity.StartActivity(this, "考勤人员", true, 
						GsonUtil.getGson().toJson(userList), GsonUtil.getGson().toJson(new ArrayList<UserModel>()), requestCode_Canyuren);
			}
			break;
		case R.id.layout_add_bgdd:
			// Picking a workplace needs the network; the picker starts from the last fix stored by
			// MyLocationListener.
			if (!NetUtil.isNetConnected(this)) {
				showShortMessage("网络连接错误，请检查网络");
				return;
			}
			intent = new Intent(this, CheckInChooseLocationAcitvity.class);
			intent.putExtra("longitude", longitude);
			intent.putExtra("latitude", latitude);
			intent.putExtra("address", placeName);
			startActivityForResult(intent, requestCode_setAddress);
			AnimationUtil.rightIn(this);
			break;
		case R.id.layout_set_bgfw:
			// Only the label changes here; bundleParams and getDetail later read it back, so
			// "300米" becomes "300".
			new ListChooseDialog(this, "", fanweiList).setOnItemClick(new ListChooseDialog.ItemOnClickListener() {
				public void itemClick(ListChooseDialog dialog, int position) {
					tv_set_bgfw.setText(fanweiList.get(position));
					dialog.dismiss();
				}
			}).show();
			break;
		case R.id.layout_add_bgwl:
			// The WiFi picker replies with the wifiName and wifiMac extras.
			Intent intent3 = new Intent(this, KaoqinSetWifiActivity.class);
			startActivityForResult(intent3, requestCode_setWifi);
			AnimationUtil.rightIn(this);
			break;
		case R.id.layout_attendance_time_start:
			new TimeDialog(this, startTime, 1, "选择生效时间") {
				public void doBtn1Click(String time) {
					startTime = time;
					tv_attendance_time_start.setText(time);
					dismiss();
				};
			}.show();
			break;
		case R.id.layout_attendance_time_end:

			// The first button sets an end date and labels it as inclusive, while the third
			// button, labelled through setBtn3Str, clears endTime to mean no end date.
			TimeDialog dialog = new TimeDialog(this, endTime, 1, "选择失效时间", 7) {

				@Override
				public void doBtn1Click(String time) {
					endTime = time;
					tv_attendance_time_end.setText(time + "(包含当天)");
					dismiss();
				}

				public void doBtn3Click(String time) {
					endTime = "";
					tv_attendance_time_end.setText("永久有效");
					dismiss();
				}
			};
			dialog.setBtn3Str("设为永久");
			dialog.show();
			break;
		case R.id.btn_del:
			// The request is sent only after confirmation, and its 1131 reply closes the screen.
			new ChooseRemindDialog(this, "提示", "确定删除", "确定", "取消") {
				public void doBtn1Click() {
					http_del();
					dismiss();
					showLoadingDlg("正在删除...");
				};
			}.show();
			break;
		case R.id.btn_copycreate:
			// The form is copied through getDetail into a new instance in create mode, and this
			// one finishes, so the copy replaces the current screen.
			Intent intent2 = new Intent(this, DBAttendanceSetShiftActivity.class);
			intent2.putExtra("isEdit", false);
			intent2.putExtra("detailModel", getDetail());
			startActivity(intent2);
			AnimationUtil.rightIn(this);
			finish();
			
			break;
		case R.id.btn_back:
			finish();
			AnimationUtil.LeftIn(this);
			break;
		}
	}

	@Override
	protected void clickBar(View view) {

		if (view.getId() == R.id.layout_right2) {
			// Saving needs at least one user; when there is one, edit mode updates the rule and
			// create or copy mode creates a new one.
			if (UserWorkDays == null || UserWorkDays.size() == 0) {
				showShortMessage("请先导入考勤人员");
			} else {
				if (isEdit) {
					Http_save_Setting();

				} else {
					Http_save_Setting_create();
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK replies are applied, so a cancelled child screen leaves the form
		// unchanged.
		if (resultCode == RESULT_OK) {
			if (requestCode == requestCode_setWifi) {//设置wifi
				if (data != null) {
					// A WiFi row is added only when the name is non-empty; the MAC is stored as
					// returned, even if it is empty.
					String wifiName = (String) data.getSerializableExtra("wifiName");
					String wifiMac = (String) data.getSerializableExtra("wifiMac");
					UtdShiftWifiModel aWifiModel = new UtdShiftWifiModel();
					if (!TextUtils.isEmpty(wifiName)) {
						aWifiModel.setMacAddress(wifiMac);
						aWifiModel.setWifiName(wifiName);
						addWifiField(aWifiModel);
					}
				}
			} else if (requestCode == requestCode_setAddress) {//设置位置
				if (data != null) {
					// The local placeName hides the field of the same name, so the place picked
					// here does not change the last address from the location listener.
					String loaclJingdu = data.getStringExtra("longitude");
					String loaclWeidu = data.getStringExtra("latitude");
					String placeName = data.getStringExtra("placeName");
					UtdShiftWorkPlaceModel aPlaceModel = new UtdShiftWorkPlaceModel();
					// A place row is added only when a place name came back.
					if (!TextUtils.isEmpty(placeName)) {
						aPlaceModel.setLongitude(loaclJingdu);
						aPlaceModel.setLatitude(loaclWeidu);
						aPlaceModel.setPlaceName(placeName);
						addLocaltionField(aPlaceModel);
					}
				}
			} else if (requestCode == requestCode_setTime) {//设置时间
				if (data != null) {
					// The returned list replaces UserWorkDays as a whole, and initTimeData then
					// refreshes the schedule label.
					UserWorkDays = GsonUtil.getGson()
							.fromJson(data.getStringExtra("UserWorkDays"),
									new TypeToken<List<UtdShiftScheduleUserWorkDayModel>>() {
									}.getType());
					initTimeData();
				}
			} else if (requestCode == requestCode_Canyuren) {
				if (data != null) {
					// Rebuilds the list in the order chosen: users already present, matched by
					// UserModel.equals, keep their work days, new users start with none, and users
					// left out are dropped. For example, with A(Mon) and B listed and B and C
					// chosen, the result is B with its days, then C with none.
					String userList = data.getStringExtra("userList");
					if (!TextUtils.isEmpty(userList)) {
						List<UserModel> chooseList = GsonUtil.getUserModelList(userList);
						if (chooseList == null) {
						} else {
							List<UtdShiftScheduleUserWorkDayModel> workList = new ArrayList<UtdShiftScheduleUserWorkDayModel>();
							for (UserModel usermodel : chooseList) {
								boolean isHas = false;
								for (UtdShiftScheduleUserWorkDayModel model : UserWorkDays) {
									if (model.getUser().equals(usermodel)) {
										isHas = true;
										workList.add(model);
										break;
									}
								}
								if (!isHas) {
									UtdShiftScheduleUserWorkDayModel userWorkDayModel = new UtdShiftScheduleUserWorkDayModel();
									userWorkDayModel.setUser(usermodel);
									userWorkDayModel.setWorkDays(new ArrayList<String>());
									workList.add(userWorkDayModel);
								}
							}
							// clear and addAll keep the same list instance rather than assigning a
							// new one.
							UserWorkDays.clear();
							UserWorkDays.addAll(workList);
							initPartText();
						}
					}
				}

			} else if (requestCode == requestCode_Canyuren_Choose) {
				if (data != null) {
					// This path opens only from an empty member list, so normally every chosen
					// user starts with no work days; the merge loop is the same as above.
					FriendChooseModel chooseModel = (FriendChooseModel) data.getSerializableExtra("friendChooseModel");
					if (chooseModel == null) {
						T.showLong(DBAttendanceSetShiftActivity.this, "选择的成员时发生未知错误");
					} else {
						List<UserModel> chooseList = chooseModel.getChooseList();
						if (chooseList == null) {
						} else {
							List<UtdShiftScheduleUserWorkDayModel> workList = new ArrayList<UtdShiftScheduleUserWorkDayModel>();
							for (UserModel usermodel : chooseList) {
								boolean isHas = false;
								for (UtdShiftScheduleUserWorkDayModel model : UserWorkDays) {
									if (model.getUser().equals(usermodel)) {
										isHas = true;
										workList.add(model);
										break;
									}
								}
								if (!isHas) {
									UtdShiftScheduleUserWorkDayModel userWorkDayModel = new UtdShiftScheduleUserWorkDayModel();
									userWorkDayModel.setUser(usermodel);
									userWorkDayModel.setWorkDays(new ArrayList<String>());
									workList.add(userWorkDayModel);
								}
							}
							UserWorkDays.clear();
							UserWorkDays.addAll(workList);
							initPartText();
						}
					}
				}
			} else if (requestCode == 123) {
				if (data != null) {
					// The name editor's reply; a missing result shows an error and keeps the old
					// name.
					String backStr = data.getStringExtra("result");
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
		// Joins the user names with commas, for example "A,B,C"; an empty list gives empty text.
		StringBuffer sb = new StringBuffer("");
		for (int i = 0; i < UserWorkDays.size(); i++) {
			if (i == 0)
				sb.append(UserWorkDays.get(i).getUser().getName());
			else
				sb.append("," + UserWorkDays.get(i).getUser().getName());
		}
		tv_attendance_setusers.setText(sb.toString());
	}

	private void initTimeData() {
		// The label only reflects whether any users exist, not whether any of them has work days.
		if (UserWorkDays == null ||  UserWorkDays.size() == 0)
			tv_attendance_time_set.setText("未设置");
		else
			tv_attendance_time_set.setText("排班日期");
	}

	// 维护wifi列表
	private void addWifiField(UtdShiftWifiModel aWifiModel) {
		// The inflated rows are the only store of the WiFi list: each row's tag is a
		// ViewWifiHolder, which bundleParams and getDetail read back when saving or copying.
		View view = getLayoutInflater().inflate(R.layout.dbattendance_layout_set_wifibc_item, null);
		final ViewWifiHolder holder = new ViewWifiHolder();
		holder.img_icon = (ImageView) view.findViewById(R.id.img_icon);
		holder.img_icon.setImageResource(R.drawable.kqpb_icon_wifi);
		holder.img_del = (ImageView) view.findViewById(R.id.img_del);
		holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
		// The MAC is kept only in the holder, while the name is read back from tv_name.
		holder.wifiMac=aWifiModel.getMacAddress();
		layout_value_bgwl.addView(view);
		view.setTag(holder);
		holder.tv_name.setText(aWifiModel.getWifiName());
		// After confirmation the row is removed from the container, which is enough to leave it
		// out of the next save.
		holder.img_del.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ChooseRemindDialog rmdDlg = new ChooseRemindDialog(
						DBAttendanceSetShiftActivity.this,
						R.style.oa_MyDialogStyleTop, "请确认",
						"确定要删除此条吗？", "删除", "取消") {
					@Override
					public void doBtn1Click() {
						dismiss();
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

	/**
	 * Used as the tag of a WiFi row so the row can be turned back into a name and MAC.
	 */
	class ViewWifiHolder {
		public TextView tv_name;
		public ImageView img_icon, img_del;
		public String wifiMac;
	}

	// 维护位置列表
	private void addLocaltionField(UtdShiftWorkPlaceModel aPlaceModel) {
		// Uses the same row layout as WiFi entries, only with a different icon; the coordinates
		// are stored in the holder and the name in the row's text.
		View view = getLayoutInflater().inflate(R.layout.dbattendance_layout_set_wifibc_item, null);
		final ViewLocalHolder holder = new ViewLocalHolder();
		holder.img_icon = (ImageView) view.findViewById(R.id.img_icon);
		holder.img_icon.setImageResource(R.drawable.kqpb_icon_didian);
		holder.img_del = (ImageView) view.findViewById(R.id.img_del);
		holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
		// jingdu holds the longitude and weidu the latitude, and both are read back under those
		// roles.
		holder.jingdu=aPlaceModel.getLongitude();
		holder.weidu=aPlaceModel.getLatitude();
		
		layout_value_bgdd.addView(view);
		view.setTag(holder);
		holder.tv_name.setText(aPlaceModel.getPlaceName());
		holder.img_del.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ChooseRemindDialog rmdDlg = new ChooseRemindDialog(DBAttendanceSetShiftActivity.this,
						R.style.oa_MyDialogStyleTop, "请确认", "确定要删除此条吗？", "删除", "取消") {
					@Override
					public void doBtn1Click() {
						dismiss();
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

	/**
	 * Used as the tag of a place row; bundleParams and getDetail cast the tags of the place
	 * container's children to this type.
	 */
	class ViewLocalHolder {
		public TextView tv_name;
		public ImageView img_icon, img_del;
		public String  jingdu,weidu;
	}


	/**
	 * The reply comes back with code 1136 and fills the form through initDetail.
	 */
	private void Http_getSetDetail() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("shiftId", bcId != null ? bcId.getId() : "");
		AsyncHttpTask.execute(httpHandler, params, 1136);
	}

	protected void http_del() {
		// Sends the id together with its version; deleteShift is sent as a key with an empty
		// value.
		Map<String, String> params = new HashMap<String, String>();
		params.put("shiftId", bcId != null ? bcId.getId() : "");
		params.put("shiftVersion", bcId != null ? bcId.getVersion() : "");
		params.put("deleteShift", "");
		AsyncHttpTask.execute(httpHandler, params, 1131);
	}

	/**
	 * Without an id this falls back to create; otherwise it sends ShiftID.Id and ShiftID.Version
	 * on top of the common fields and expects a 1137 reply.
	 */
	private void Http_save_Setting() {
		Map<String, String> params = new HashMap<String, String>();
		if(bcId==null){
			Http_save_Setting_create();
		}else{
			showLoadingDlg("正在修改班次...");
			params.put("ShiftID.Id", bcId != null ? bcId.getId() : "");
			params.put("ShiftID.Version", bcId != null ? bcId.getVersion() : "");
			bundleParams(params);
			AsyncHttpTask.execute(httpHandler, params, 1137);
		}
		
	}
	private void Http_save_Setting_create() {
		// Sends only the common fields, with no shift id, and expects a 1135 reply.
		showLoadingDlg("正在创建班次...");
		Map<String, String> params = new HashMap<String, String>();
		bundleParams(params);
		AsyncHttpTask.execute(httpHandler, params, 1135);
		
	}

	public void bundleParams(Map<String, String> params) {
		// The keys use indexed names, for example UserWorkDays[0].UserId and
		// UserWorkDays[0].WorkDays[1].
		params.put("OnTime", "" + TimeUtil.timeStrToInt(sbTime));
		params.put("ShiftName", "" + tv_attendance_name.getText().toString());
		// An overnight shift is sent as off time plus 1440, and initDetail subtracts it back. For
		// example, if timeStrToInt("06:00") gave 360, the value sent would be 1800.
		if (!TimeUtil.isBigTime(sbTime, xbTime))
			params.put("OffTime", "" + TimeUtil.timeStrToInt(xbTime));
		else
			params.put("OffTime", "" + (TimeUtil.timeStrToInt(xbTime)+1440));
		if (UserWorkDays != null) {
			for (int i = 0; i < UserWorkDays.size(); i++) {
				UtdShiftScheduleUserWorkDayModel dayModel = UserWorkDays.get(i);
				// Each user's work days must be a non-null list, since days.size() is called
				// without a check.
				params.put("UserWorkDays["+i+"].UserId", ""+dayModel.getUser().getId());
				List<String> days = dayModel.getWorkDays();
				for(int j = 0 ; j < days.size() ; j++) {
					params.put("UserWorkDays["+i+"].WorkDays["+j+"]", ""+days.get(j));
				}
			}
		}
		// The counter advances only for rows that carry a holder, so the WorkPlaces indices stay
		// contiguous from 0 even if some other child is skipped.
		int count_bgdd = 0;
		for (int i = 0; i < layout_value_bgdd.getChildCount(); i++) {
			ViewLocalHolder hodel = (ViewLocalHolder) layout_value_bgdd.getChildAt(i).getTag();
			if (hodel != null) {
				params.put("WorkPlaces["+count_bgdd+"].Longitude", hodel.jingdu);
				params.put("WorkPlaces["+count_bgdd+"].Latitude", hodel.weidu);
				params.put("WorkPlaces["+count_bgdd+"].PlaceName", hodel.tv_name.getText().toString());
				++count_bgdd;
			}
		}

		// WiFi rows follow the same contiguous indexing as the place rows.
		int count_bgwl = 0;
		for (int i = 0; i < layout_value_bgwl.getChildCount(); i++) {
			ViewWifiHolder hodel = (ViewWifiHolder) layout_value_bgwl.getChildAt(i).getTag();
			if (hodel != null) {
				params.put("Wifis["+count_bgwl+"].WifiName", hodel.tv_name.getText().toString());
				params.put("Wifis["+count_bgwl+"].MacAddress", hodel.wifiMac);
				++count_bgwl;
			}
		}
		// The radius is sent as the label with 米 removed, so it is empty if no range was ever
		// chosen or loaded.
		params.put("AllowLocationErrorRange", tv_set_bgfw.getText().toString().replace("米", ""));
		params.put("StartDate", startTime);
		// An empty EndDate means the rule has no end date.
		params.put("EndDate", endTime);
	}

	private UtdShiftScheduleModel getDetail() {
		// Mirrors bundleParams, but builds a model that can travel as a Serializable extra to the
		// copy screen.
		UtdShiftScheduleModel model = new UtdShiftScheduleModel();
		model.setShiftID(bcId);
		model.setShiftName(tv_attendance_name.getText().toString());
		// The radius label must hold a number, with or without 米, because Integer.valueOf throws
		// NumberFormatException otherwise.
		model.setAllowLocationErrorRange(Integer.valueOf(tv_set_bgfw.getText().toString().replace("米", "")));
		model.setOnTime(TimeUtil.timeStrToInt(sbTime));
		// The overnight encoding is the same as in bundleParams, so the copy's initDetail decodes
		// it the same way.
		if (!TimeUtil.isBigTime(sbTime, xbTime))
			model.setOffTime(TimeUtil.timeStrToInt(xbTime));
		else
			model.setOffTime(TimeUtil.timeStrToInt(xbTime)+1440);
		model.setUserWorkDays(UserWorkDays);
		model.setStartDate(startTime);
		model.setEndDate(endTime);

		List<UtdShiftWorkPlaceModel> places = new ArrayList<UtdShiftWorkPlaceModel>();
		// Rows are read back through their tags in display order, so the copy keeps the order of
		// the places and WiFi entries.
		for (int i = 0; i < layout_value_bgdd.getChildCount(); i++) {
			ViewLocalHolder hodel = (ViewLocalHolder) layout_value_bgdd.getChildAt(i).getTag();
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
			ViewWifiHolder hodel = (ViewWifiHolder) layout_value_bgwl.getChildAt(i).getTag();
			if (hodel != null) {
				UtdShiftWifiModel wifiModel = new UtdShiftWifiModel();
				wifiModel.setMacAddress(hodel.wifiMac);
				wifiModel.setWifiName(hodel.tv_name.getText().toString());
				wifis.add(wifiModel);
			}
		}
		model.setWifis(wifis);
		return model;
	}

	protected void  initDetail(UtdShiftScheduleModel model) {
		if (model != null) {
            // bcId is taken from the model in both modes, which is why a copy still carries the
            // source ID.
            bcId = model.getShiftID();
            UserWorkDays.clear();
            // model.getUserWorkDays() must be non-null, because addAll throws on null.
            UserWorkDays.addAll(model.getUserWorkDays());
            
            // An off time of 1440 or more marks the next day; it is reduced below 1440, both
            // locally and in the model, before conversion. For example, 1800 becomes 360.
            int off = model.getOffTime();
			if (off >= 1440) {
            	off -= 1440;
            	model.setOffTime(off);
            }
            
            sbTime = TimeUtil.timeIntToStr(model.getOnTime());
            xbTime = TimeUtil.timeIntToStr(model.getOffTime());
            if (!TimeUtil.isBigTime(sbTime, xbTime))
                tv_attendance_time_xiaban.setText(xbTime);
            else
                tv_attendance_time_xiaban.setText("次日 " + xbTime);
            tv_attendance_time_shangban.setText(sbTime);
            tv_attendance_name.setText(model.getShiftName());
            List<UtdShiftWorkPlaceModel> WorkPlaces = model.getWorkPlaces();
            // The containers are emptied before rows are added, so loading a model a second time
            // does not duplicate entries.
            layout_value_bgdd.removeAllViews();
            if (WorkPlaces != null) {
                for (int i = 0; i < WorkPlaces.size(); i++)
                    addLocaltionField(WorkPlaces.get(i));
            }
            List<UtdShiftWifiModel> Wifis = model.getWifis();
            layout_value_bgwl.removeAllViews();
            if (Wifis != null) {
            	for (int i = 0; i < Wifis.size(); i++)
            		addWifiField(Wifis.get(i));
            }
            // The stored range is shown with the 米 suffix, which bundleParams and getDetail later
            // strip.
            tv_set_bgfw.setText(model.getAllowLocationErrorRange() + "米");
            startTime = TimeUtil.formatTime2(model.getStartDate());
            tv_attendance_time_start.setText(startTime);
            // An empty end date from the model keeps endTime empty, and the label then reads 永久有效.
            if (TextUtils.isEmpty(model.getEndDate())) {
            	endTime = "";
            } else {
            	endTime = TimeUtil.formatTime2(model.getEndDate());
            }
            tv_attendance_time_end.setText(TextUtils.isEmpty(endTime) ? "永久有效" : endTime + "(包含当天)");
            initTimeData();
            initPartText();
        }
	}

	// 实现位置监听服务的.MyLocationListener 为自定义的监听类
	public void initLocaltion() {
	    // The client is obtained from SysApp and shared by the whole app, not created by this
	    // screen.
	    mLocationClient = SysApp.getApp().getmLocationClient();
		myLocationListener = new MyLocationListener();
		// The listener is registered on the app-wide client shared through SysApp, so each
		// instance of this screen adds its own listener, which onDestroy removes again.
		mLocationClient.registerLocationListener(myLocationListener); // 注册监听函数
		Location();
		mLocationClient.start();
	}

	private void Location() {
		// Fixes repeat every 3000 ms until the listener below stops the client once an address is
		// known.
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true); // 是否打开GPS
		option.setNeedDeviceDirect(true); // 返回的定位结果是否包含手机机头的方向
		option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving); // 低功耗
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setScanSpan(3000); // 每3秒定位一次
		option.setIsNeedAddress(true);// 设置是否需要地址信息，默认为无地址
		mLocationClient.setLocOption(option);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the shared client and removes this screen's listener from it.
		if (null != mLocationClient && mLocationClient.isStarted()) {
			mLocationClient.stop();
		}
		if (null != mLocationClient && null != myLocationListener) {
			mLocationClient.unRegisterLocationListener(myLocationListener);
		}
	}

	/**
	 * Runs on each fix from the shared client and updates latitude, longitude and placeName, which
	 * the place picker uses as its starting point.
	 */
	public class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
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

				// Coordinates are stored from every non-null fix, but the client stops at the
				// first fix that has a non-empty address, so the values stay at that point.
				latitude = "" + location.getLatitude();
				longitude = "" + location.getLongitude();
				if (!TextUtils.isEmpty(location.getAddrStr())) {
					placeName = location.getAddrStr();
					if (!TextUtils.isEmpty(placeName)) {
						// Checking isStarted first means a second callback after the stop does not
						// call stop again.
						if (mLocationClient.isStarted())
							mLocationClient.stop();
					}
				}
			}
		}

	}

}
