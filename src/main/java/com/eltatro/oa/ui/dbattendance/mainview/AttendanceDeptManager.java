/*
 * Drives a department attendance summary screen for one date. A single shared manager inflates its
 * layout and binds an adapter to showList. updateViews and dateChange store the date in selectTime
 * and send request 1146; the handler parses the JSON reply and passes it to initDetail, which
 * refills showList in place or shows a warning. Tapping the member-stats area or a list row opens
 * a detail activity that carries selectTime. httpHandler is assigned only in initHttpHandler, so
 * that must run before any request is sent.
 */
package com.eltatro.oa.ui.dbattendance.mainview;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.dbattendance.BaseUiAttendanceManager;
import com.eltatro.oa.ui.dbattendance.DBAttendanceShowDataCheckListActivity;
import com.eltatro.oa.ui.dbattendance.DBAttendanceShowDataDeviceActivity;
import com.eltatro.oa.ui.dbattendance.DBAttendanceShowDataListOutSideActivity;
import com.eltatro.oa.ui.dbattendance.DBAttendanceShowDataNormalActivity;
import com.eltatro.oa.ui.dbattendance.adapter.AttendanceMainDeptShowAdapter;
import com.eltatro.oa.ui.schedulenew.ScheduleNewWorkStateActivity;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.PublicClickByTypeListener;
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.doman.attendance.UtdUserDailyTypeListModel;
import com.eltatro.oa.util.doman.attendance.UtdUserDailyTypeModel;
import com.eltatro.oa.util.doman.login.LoginComModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.viewgroup.FlipperLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class AttendanceDeptManager extends BaseUiAttendanceManager implements View.OnClickListener, PublicClickByTypeListener{
	private View layout_member_tj;
	private View layout_data_dept;
	private ListView listView1;
	private HttpHandler httpHandler;
	private AttendanceMainDeptShowAdapter adapter;
	private LoginComModel model;
	/**
	 * Defaults to today in TimeUtil.getTime2 format; it is sent in requests and intent extras and
	 * compared with today in initDetail.
	 */
	private String selectTime =  TimeUtil.getTime2(new Date());
	/**
	 * The adapter keeps this same list, so it is cleared and refilled in place, never replaced.
	 */
	private List<UtdUserDailyTypeModel> showList = new ArrayList<UtdUserDailyTypeModel>();
	
	private String bcId = "";
	
	private static AttendanceDeptManager instance = null;
	
	private AttendanceDeptManager(){
		
	}
	
	/**
	 * Built on the first call and reused until onDestroy clears instance, so the next call after
	 * that builds a fresh manager.
	 */
	public static AttendanceDeptManager getInstance(){
		if (instance == null){
			synchronized (AttendanceDeptManager.class){
				if (instance == null){
					instance = new AttendanceDeptManager();
				}
			}
		}
		return instance;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		// The layout must be set before views are looked up, and the views must be found before
		// setListener and init use them.
		setContentView(R.layout.dbattendance_layout_main_dept);
		findViewById();
		setListener();
		init();
	}

	@Override
	protected void findViewById() {
		model = getContext().getUserModel();
		layout_data_dept = findViewById(R.id.layout_data_dept);
		layout_member_tj = findViewById(R.id.layout_member_tj);
		listView1 = (ListView) findViewById(R.id.listView1);
	}

	@Override
	protected void setListener() {
		layout_member_tj.setOnClickListener(this);
	}

	@Override
	protected void init() {
		adapter = new AttendanceMainDeptShowAdapter(mActivity, showList);
		listView1.setAdapter(adapter);
		adapter.setPublicClickByTypeListener(this);
	}

	
	private void http_get_chechin_depart(String selctData) {
		// params comes from the base class and is replaced on every request; 1146 returns as
		// msg.arg1 in the handler below.
		params = new HashMap<String, String>();
		params.put("getTypeList", "");
		params.put("attendanceDate", selctData);
		AsyncHttpTask.execute(httpHandler, params, 1146);
	}

	
	@Override
	protected void initHttpHandler() {
		httpHandler = new HttpHandler(mActivity) {
			@Override
			public void handleMessage(Message msg) {
				try {
					super.handleMessage(msg);
					String result = this.getResult(msg);
					String error = this.getError(msg);
					// A reply counts as success only if error is empty and result is non-null;
					// other replies are handled in the else branch.
					if ("".equals(error) && result != null) {
						switch (msg.arg1) {
						case 1146:
							UtdUserDailyTypeListModel model = GsonUtil.getGson().fromJson(result, UtdUserDailyTypeListModel.class);
							initDetail(model);
							break;
						default:
							break;
						}
					}else {
						// Of the failures, only request 1146 with this exact code shows a warning
						// over layout_data_dept; any other failure leaves the screen unchanged.
						if(msg.arg1 == 1146){
							if("MTD_Shift_Not_In_Todays_Shift_Info".equals(this.getCode(msg))){
								showWarn(mActivity, 0, error, layout_data_dept);
							}
						}
					}
				} catch (Exception e) {
					// Parse or display errors are caught here, so the previous list stays on
					// screen.
					e.printStackTrace();
				}
			}
		};
	}
	
	/**
	 * A null model is ignored; otherwise the old warning is hidden before a new one may be chosen.
	 */
	protected void initDetail(UtdUserDailyTypeListModel listModel) {
		if (listModel != null){
			showList.clear();
			showList.addAll(listModel .getUtdUserDailyTypeModelList());
			adapter.notifyDataSetChanged();
			hideWarn();
			// An empty list reads as "not yet the attendance date" if selectTime is after today,
			// otherwise as "rest day". For example, tomorrow's date with no rows gives the first
			// message; today's or a past date gives the second.
			if(showList.size() == 0){
				//判断是否是未来时间
				if(TimeUtil.isBigDayOnlyBig(selectTime, TimeUtil.getTime2(new Date()))){
					showWarn(mActivity, 0, "未到考勤日期", layout_data_dept);
				}else{
					showWarn(mActivity, 0, "当日休息", layout_data_dept);
				}
			}
		}
	}
	
	LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
            android.view.ViewGroup.LayoutParams.FILL_PARENT,1.0f);
	LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
            android.view.ViewGroup.LayoutParams.FILL_PARENT);
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_member_tj:
			startUserAnalysActivity();
			break;
		}
	}
	
	/** 跳转到用户统计画面 */
	protected void startUserAnalysActivity() {
		// Passes the current selectTime as "date", so the stats screen opens on the date shown
		// here.
		Intent intent = new Intent(mActivity, ScheduleNewWorkStateActivity.class);
		intent.putExtra("date", this.selectTime);
		startActivity(intent);
		AnimationUtil.rightIn(mActivity);
	}
	
	public void updateViews(String selctData){
		// The date is stored before the request, so clicks made while the reply is pending already
		// carry the new date.
		this.selectTime = selctData;
		http_get_chechin_depart(selctData);
	}
	
	public void showShortMessage(String msg){
		mActivity.showShortMessage(msg);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	};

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
		// Dropping the singleton stops getInstance from returning a manager whose views were
		// destroyed.
		instance = null;
	}
	
	@Override
	public void setOnOpenListener(FlipperLayout.OnOpenListener onOpenListener) {
		mOnOpenListener = onOpenListener;
	}

	@Override
	public <T> void onClick(int type, T data, View view) {
		// Only TYPE_CLICK events from the adapter are handled; a null data value opens nothing.
		if (type == TYPE_CLICK) {
			UtdUserDailyTypeModel item = (UtdUserDailyTypeModel) data;
			if(data !=null){
				Intent intent = new Intent();
				intent.putExtra("type", item.getTypeId());
				// The title joins the type name, its count and "人" (people); for example, a name
				// "X" with count 5 gives "X5人".
				intent.putExtra("title", item.getTypeName()+item.getCount()+"人");
				intent.putExtra("time", selectTime);
				// Each type id picks a detail activity; an id outside 1 to 10 matches no case, so
				// nothing opens.
				switch (item.getTypeId()) {
				case 1://设备
					intent.setClass(mActivity, DBAttendanceShowDataDeviceActivity.class);
					startActivity(intent);
					AnimationUtil.rightIn(mActivity);
					break;
				case 8://外勤
					intent.setClass(mActivity, DBAttendanceShowDataListOutSideActivity.class);
					startActivity(intent);
					AnimationUtil.rightIn(mActivity);
					break;
				case 6://点名
					intent.setClass(mActivity, DBAttendanceShowDataCheckListActivity.class);
					startActivity(intent);
					AnimationUtil.rightIn(mActivity);
					break;
				case 2:
				case 3:
				case 4:
				case 5:
				case 7:
				case 9:
					intent.setClass(mActivity, DBAttendanceShowDataNormalActivity.class);
					startActivity(intent);
					AnimationUtil.rightIn(mActivity);
					break;
				case 10:
					// Type 10 replaces the title set above with the name alone, leaving out the
					// count.
					intent.putExtra("title", item.getTypeName());
					intent.setClass(mActivity, DBAttendanceShowDataNormalActivity.class);
					startActivity(intent);
					AnimationUtil.rightIn(mActivity);
					break;
				}
			}
		}
	}

	@Override
	public void dateChange(String date, String fromTime) {
		// A null or empty date falls back to today, so a request is always sent with a real date.
		if(TextUtils.isEmpty(date)){
			selectTime =TimeUtil.getTime2(new Date());
		}else{
			selectTime = date;
		}
		bcId = "";
		updateViews(selectTime);
	}
}
