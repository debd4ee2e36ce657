/*
 * Shows a list of per-user daily check records for one attendance date, with the server list to
 * request chosen by the "type" intent extra. init reads the title, date and type, builds the
 * adapter over showList, sets up the header and sends one request. httpHandler matches the request
 * code, parses a UtdUserDailySummaryModel and hands it to initDetail. initDetail refills the shift
 * and record lists, rebuilds the shift tabs, fills the header times from the current shift and
 * stores that shift's id in bcId. Tapping a shift tab, or picking a date in Type_Show_DeptDetail
 * mode, reloads through the same path.
 */
package com.eltatro.oa.ui.dbattendance;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.dbattendance.adapter.AttendanceDeptShowDataNormalAdapter;
import com.eltatro.oa.ui.dbattendance.utils.AttendanceUtils;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.PublicClickByTypeListener;
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.doman.attendance.UtdCheckDataModel;
import com.eltatro.oa.util.doman.attendance.UtdShiftSimpleModel;
import com.eltatro.oa.util.doman.attendance.UtdUserDailyCheckDataModel;
import com.eltatro.oa.util.doman.attendance.UtdUserDailySummaryModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.dialog.TimeDialog;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 记录
 * */
public class DBAttendanceShowDataNormalActivity extends BaseDBAttendanceActivity implements PublicClickByTypeListener{

	/**
	 * Values of the "type" intent extra; init and http_get_attendance switch on them to pick the
	 * request, and the same value is handed to the adapter.
	 */
	public static final int Type_Show_SBYC = 1;
	//上班迟到
	public static final int Type_Show_SBCD = 2;
	//下班早退
	public static final int Type_Show_XBZT = 3;
	//上班未打卡
	public static final int Type_Show_SBWDK = 4;
	//下班未打卡
	public static final int Type_Show_XBWDK = 5;
	//范围外考勤
	public static final int Type_Show_FWWKQ = 8;
	//部门加班考勤
	public static final int Type_Show_JBKQ = 7;
	//部门补填签到
	public static final int Type_Show_BHQD = 6;
	//正常
	public static final int Type_Show_Normal = 9;
	//考勤详情
	public static final int Type_Show_DeptDetail = 10;
	
	private ListView listView1;
	
	/**
	 * Holds one inflated tab per shift; child i matches showList_bc index i, which initCheck
	 * relies on.
	 */
	private LinearLayout layout_radio;
	private View layout_title_other;
	private TextView tv_title_xiaban;
	private TextView tv_title_shangban;
	private TextView tv_title_other;
	private View layout_data;

	private AttendanceDeptShowDataNormalAdapter adapter;
	
	/**
	 * Read once in init; falls back to Type_Show_Normal when the extra is absent.
	 */
	private int type = Type_Show_Normal;
	private boolean isShowtitle = false;
	/**
	 * Backing list of the adapter; it is cleared and refilled in place so the adapter keeps the
	 * same reference.
	 */
	private List<UtdUserDailyCheckDataModel> showList = new ArrayList<UtdUserDailyCheckDataModel>();
	/**
	 * Shifts from the latest response, in the same order as the tabs in layout_radio.
	 */
	private List<UtdShiftSimpleModel> showList_bc = new ArrayList<UtdShiftSimpleModel>();
	
	/**
	 * Empty means no shift chosen and is sent as an empty shiftId; after each successful response
	 * it holds the response's currentShiftId as a string.
	 */
	private String bcId = "";
	/**
	 * Sent as attendanceDate; init replaces this default with the "time" extra or, if that is
	 * empty, TimeUtil.getTime of now.
	 */
	private String time = TimeUtil.getTime2(new Date());
	
	/**
	 * Each shift tab wraps its width and fills the strip's height.
	 */
	LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
	/**
	 * Views are bound before setListener and init because both use them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dbattendance_activity_dept_showdata_type_normal);
		findViewById();
		setListener();
		init();
	}
	
	/**
	 * Binds the views; the right bar button starts hidden and is shown only in
	 * Type_Show_DeptDetail mode.
	 */
	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("");		
		layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
		initRightLayout_2(View.GONE, "", R.drawable.btn_bg_bar_true);
		listView1 = (ListView) findViewById(R.id.listView1);
		
		layout_radio = (LinearLayout) findViewById(R.id.layout_radio);
		tv_title_xiaban = (TextView) findViewById(R.id.tv_title_xiaban);
		tv_title_shangban = (TextView) findViewById(R.id.tv_title_shangban);
		layout_title_other = findViewById(R.id.layout_title_other);
		tv_title_other = (TextView) findViewById(R.id.tv_title_other);
		layout_data = findViewById(R.id.layout_data);
		
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
	}

	@Override
	protected void init() {
		// An empty or missing title falls back to a default label.
		String title = getIntent().getStringExtra("title");
		if(TextUtils.isEmpty(title)){
			title = "详情";
		}
		time = getIntent().getStringExtra("time");
		if(TextUtils.isEmpty(time)){
			time = TimeUtil.getTime(new Date());
		}
		
		title_name.setText(title);
		// Type is read before the adapter is built because the adapter receives it.
		type = getIntent().getIntExtra("type",Type_Show_Normal);
		
		adapter = new AttendanceDeptShowDataNormalAdapter(DBAttendanceShowDataNormalActivity.this,
				showList,type);
		adapter.setPublicClickByTypeListener(this);
		listView1.setAdapter(adapter);
				
		// Each case sets the extra header column and sends its request; a type with no case here
		// sends no request and leaves the list empty.
		switch (type) {
		case Type_Show_XBZT:
			isShowtitle = true;
			layout_title_other.setVisibility(View.VISIBLE);
			tv_title_other.setTextColor(getResources().getColor(R.color.c_d73232));
			tv_title_other.setText("早退时长");
			http_get_attendance_xbzt(time);
			break;
		case Type_Show_SBCD:
			isShowtitle = true;
			layout_title_other.setVisibility(View.VISIBLE);
			tv_title_other.setTextColor(getResources().getColor(R.color.c_d73232));
			tv_title_other.setText("迟到时长");
			http_get_attendance_sbcd(time);
			break;
		case Type_Show_SBWDK:
			isShowtitle = false;
			layout_title_other.setVisibility(View.GONE);
			http_get_attendance_sbwdk(time);
			break;
		case Type_Show_XBWDK:
			isShowtitle = false;
			layout_title_other.setVisibility(View.GONE);
			http_get_attendance_xbwdk(time);
			break;
		case Type_Show_Normal:
			isShowtitle = false;
			layout_title_other.setVisibility(View.GONE);
			http_get_attendance_normal(time);
			break;	
		case Type_Show_JBKQ:
			isShowtitle = true;
			tv_title_other.setTextColor(getResources().getColor(R.color.c_1cbe83));
			layout_title_other.setVisibility(View.VISIBLE);
			tv_title_other.setText("加班时长");
			http_get_attendance_jbkq(time);
			break;
			
		case Type_Show_DeptDetail:
			isShowtitle = false;
			layout_title_other.setVisibility(View.GONE);
			http_get_attendance_deptdetail(time);
			
			// The right bar button shows the current date as its label, with a dropdown icon.
			initRightLayout_2(View.VISIBLE, ""+time, 0);
			setLayout_right2Drawable(R.drawable.btn_xiala, 5);
			
			break;
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 标题
		case R.id.btn_back:
			finish();
			AnimationUtil.LeftIn(this);
			break;
		}
	}
	/**
	 * Only the right bar button is handled; it opens a TimeDialog seeded with the current date.
	 */
	@Override
	protected void clickBar(View view) {
		switch (view.getId()) {
		case R.id.layout_right2:// 选择時間
			new TimeDialog(DBAttendanceShowDataNormalActivity.this,time,1,"选择时间"){
				
				@Override
				public void doBtn1Click(String time) {
					DBAttendanceShowDataNormalActivity.this.time = time;
					// Clearing the shift lets the server pick the current shift for the new date,
					// and initDetail then stores it in bcId.
					bcId = "";
					http_get_attendance_deptdetail(time);
					initRightLayout_2(View.VISIBLE, ""+time, 0);
					dismiss();
					
				}
				
			}.show();
			
			break;
		}
	}
	
	/**
	 * Rebuilds the tabs from showList_bc. With 0 or 1 shifts the strip is hidden, though a single
	 * tab is still inflated; with 3 shifts, 3 tabs are shown.
	 */
	private void initShowTop() {		
		layout_radio.removeAllViews();
		if(showList_bc.size()<=1){
			layout_radio.setVisibility(View.GONE);
		}else{
			layout_radio.setVisibility(View.VISIBLE);
		}
		
		for (int i = 0; i < showList_bc.size(); i++) {
			String shiftName = showList_bc.get(i).getShiftName();
			LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(
					R.layout.dbattendance_layout_main_dept_topshow, null);
			
			TextView radioButton = (TextView) layout.findViewById(R.id.RadioButton1);
			TextView tv_line = (TextView) layout.findViewById(R.id.tv_line);
			tv_line.setBackgroundColor(getResources().getColor(R.color.white));
			radioButton.setText(shiftName);
			// The loop index is copied into a final local so the click listener can capture it.
			final int index = i;
			radioButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Selecting a tab stores its shift id, highlights it right away, then
					// re-requests the current type for that shift.
					bcId = ""+showList_bc.get(index).getShiftId();
					initCheck();
					http_get_attendance();
				}
			});
			layout_radio.addView(layout,lp2);
		}

	}
	
	/**
	 * Highlights the tab whose shift id string equals bcId: child 0 gets the accent text colour
	 * and child 1 the accent background, and every other tab is reset. It assumes the tab count
	 * equals showList_bc.size(), which holds right after initShowTop.
	 */
	private void initCheck() {

		int size = showList_bc.size();
		for (int i = 0; i < size; i++) {
			if (bcId.equals(""+showList_bc.get(i).getShiftId())) {
				((TextView)(((LinearLayout)layout_radio.getChildAt(i)
						).getChildAt(0))).setTextColor(getResources().getColor(R.color.c_00a6e4));
				((TextView)(((LinearLayout)layout_radio.getChildAt(i)
						).getChildAt(1))).setBackgroundColor(getResources().getColor(R.color.c_00a6e4));
			} else {
				((TextView)(((LinearLayout)layout_radio.getChildAt(i)
						).getChildAt(0))).setTextColor(getResources().getColor(R.color.c_666666));
				((TextView)(((LinearLayout)layout_radio.getChildAt(i)
						).getChildAt(1))).setBackgroundColor(getResources().getColor(R.color.white));
			}
		}
	}
	
	/**
	 * Each request builder replaces the inherited params map, names the list by an empty-valued
	 * key, sends bcId or an empty shiftId, and tags the request with a code that httpHandler
	 * matches.
	 */
	private void http_get_attendance_sbcd(String selctData) {
		params = new HashMap<String, String>();
		params.put("getUserDailyOnWorkLateList", "");
		params.put("shiftId", TextUtils.isEmpty(bcId)?"":bcId);
		params.put("attendanceDate", selctData);
		AsyncHttpTask.execute(httpHandler, params, 1148);
	}
	
	private void http_get_attendance_xbzt(String selctData) {
		params = new HashMap<String, String>();
		params.put("getUserDailyOffWorkLateList", "");
		params.put("shiftId", TextUtils.isEmpty(bcId)?"":bcId);
		params.put("attendanceDate", selctData);
		AsyncHttpTask.execute(httpHandler, params, 1149);
	}
	
	private void http_get_attendance_sbwdk(String selctData) {
		params = new HashMap<String, String>();
		params.put("getUserDailyOnWorkForgetCheckList", "");
		params.put("shiftId", TextUtils.isEmpty(bcId)?"":bcId);
		params.put("attendanceDate", selctData);
		AsyncHttpTask.execute(httpHandler, params, 1150);
	}

	private void http_get_attendance_xbwdk(String selctData) {
		params = new HashMap<String, String>();
		params.put("getUserDailyOffWorkForgetCheckList", "");
		params.put("shiftId",  TextUtils.isEmpty(bcId)?"":bcId);
		params.put("attendanceDate", selctData);
		AsyncHttpTask.execute(httpHandler, params, 1151);
	}
	
	private void http_get_attendance_normal(String selctData) {
		params = new HashMap<String, String>();
		params.put("getUserDailyNormalCheckList", "");
		params.put("shiftId",  TextUtils.isEmpty(bcId)?"":bcId);
		params.put("attendanceDate", selctData);
		AsyncHttpTask.execute(httpHandler, params, 1157);
	}
	
	private void http_get_attendance_deptdetail(String selctData) {
		params = new HashMap<String, String>();
		params.put("getUserDailyDetailList", "");
		params.put("shiftId",  TextUtils.isEmpty(bcId)?"":bcId);
		params.put("attendanceDate", selctData);
		AsyncHttpTask.execute(httpHandler, params,
				1160);
	}

	/**
	 * Unlike the other builders, this one sends no shiftId.
	 */
	private void http_get_attendance_jbkq(String selctData) {
		params = new HashMap<String, String>();
		params.put("getUserDailyOvertimeList", "");
		params.put("attendanceDate", selctData);
		AsyncHttpTask.execute(httpHandler, params, 1154);
	}
	
	/**
	 * Re-sends the current type's request using the stored time and bcId; shift tab clicks use it.
	 */
	private void http_get_attendance() {
		switch (type) {
		case Type_Show_XBZT:
			http_get_attendance_xbzt(time);
			break;
		case Type_Show_SBCD:
			http_get_attendance_sbcd(time);
			break;
		case Type_Show_SBWDK:
			http_get_attendance_sbwdk(time);
			break;
		case Type_Show_XBWDK:
			http_get_attendance_xbwdk(time);
			break;
		case Type_Show_Normal:
			http_get_attendance_normal(time);
			break;	
		case Type_Show_JBKQ:
			http_get_attendance_jbkq(time);
			break;
		case Type_Show_DeptDetail:
			http_get_attendance_deptdetail(time);
			break;
		}
	}

	/**
	 * On an error or a null result, both loading dialogs are hidden and the shown data stays as it
	 * was.
	 */
	HttpHandler httpHandler = new HttpHandler(this) {
		public void handleMessage(Message msg) {
			try {
				super.handleMessage(msg);

				String result = getResult(msg);
				String error = getError(msg);
				if (!"".equals(error) || result == null) {
					hideLoadingDlg();
					hideNoBgLoadingDlg();
					switch (msg.arg1) {
					default:
						break;
					}
					return;
				}
				// Every request code shares one response model and is rendered by initDetail.
				switch (msg.arg1) {
				case 1148:
				case 1149:
				case 1150:
				case 1151:
				case 1154:
				case 1157:
				case 1160:
					//部门考勤
					UtdUserDailySummaryModel model = GsonUtil.getGson().fromJson(result,UtdUserDailySummaryModel.class);
					initDetail(model);
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	/**
	 * The header labels are reset first so values from an earlier response are not left behind.
	 */
	protected void initDetail(UtdUserDailySummaryModel model) {
		tv_title_shangban.setText("上班 ");
		tv_title_xiaban.setText("下班 ");
		if (model != null) {
			layout_data.setVisibility(View.VISIBLE);
			// The shift list is refilled before initShowTop, which builds one tab per entry.
			showList_bc.clear();
			if (model.getShifts() != null) {
				showList_bc
						.addAll(model.getShifts());
			}
			initShowTop();
			
			showList.clear();
			showList.addAll(model.getUserDailyCheckDatas());
			// For any type except Type_Show_JBKQ, an empty or null shift list shows a no-shifts
			// warning instead of the records.
			if(type != Type_Show_JBKQ && (model.getShifts() == null || model.getShifts().size() ==0)){
				showWarn(0,"暂无您可查看的班次");
			}else{
				hideWarn();
				if(showList.size() == 0){
					showWarn(0,getString(R.string.http_nodata));
					tv_title_shangban.setText("上班 ");
					tv_title_xiaban.setText("下班 ");
				}
				// Finds the shift whose id equals currentShiftId; its on and off times fill the
				// header and are passed to the adapter as minutes. If none matches, the headers
				// stay bare.
				if(type != Type_Show_JBKQ){
					UtdShiftSimpleModel nowModel = null;
					for (UtdShiftSimpleModel shiftSimpleModel : showList_bc) {
						if(shiftSimpleModel.getShiftId() == model.getCurrentShiftId()){
							nowModel = shiftSimpleModel;
							break;
						}
					}
					if(nowModel != null){
						if(!TextUtils.isEmpty(nowModel.getOnWorkTime())){
							tv_title_shangban.setText("上班 "+TimeUtil.formatTime9(nowModel.getOnWorkTime()));
							adapter.setShangbanMins(TimeUtil.formatTime(nowModel.getOnWorkTime()));
						}else{
							tv_title_shangban.setText("上班 ");
						}
						if(!TextUtils.isEmpty(nowModel.getOffWorkTime())){
							tv_title_xiaban.setText("下班 "+TimeUtil.formatTime9(nowModel.getOffWorkTime()));
							adapter.setXiabanMins(TimeUtil.formatTime(nowModel.getOffWorkTime()));
						}else{
							tv_title_xiaban.setText("下班 ");
						}
					}else{
						tv_title_shangban.setText("上班 ");
						tv_title_xiaban.setText("下班 ");
					}
				}else{
					tv_title_shangban.setText("开始加班");
					tv_title_xiaban.setText("结束加班");
				}
				// Storing the current shift id before initCheck makes the tab for the returned
				// shift the highlighted one.
				bcId = ""+model.getCurrentShiftId();
				initCheck();
			}
			adapter.notifyDataSetChanged();
		} else {
			// A null model hides the data area and shows the no-data warning.
			layout_data.setVisibility(View.GONE);
			if(type == Type_Show_DeptDetail){
				showWarn(0,getString(R.string.http_nodata));
			}else{
				showWarn(0,getString(R.string.http_nodata));
			}
			
		}
	}
	
	/**
	 * Converts minutes to a zero-padded "HH:mm" string: 75 gives 1 hour and 15 minutes, so
	 * "01:15"; 605 gives "10:05".
	 */
	private String timeIntToStr(int time) {
		int hour = time / 60;
		int min = time % 60;
		StringBuffer sb = new StringBuffer("");
		if (hour > 9) {
			sb.append("" + hour);
		} else {
			sb.append("0" + hour);
		}
		if (min > 9) {
			sb.append(":" + min);
		} else
			sb.append(":0" + min);

		return sb.toString();
	}
	/**
	 * Handles row taps from the adapter. The name opens the user's info, and the two check cells
	 * open their check data only when it is non-null.
	 */
	@Override
	public <T> void onClick(int type, T model, View view) {

		if(type == TYPE_CLICK_ONEVIEW ){
			switch (view.getId()) {
			case R.id.tv_user_name:
				{
					UtdUserDailyCheckDataModel Model = (UtdUserDailyCheckDataModel) model;
					startFriendInfoActivity(Model.getUser());
				}
				break;
			case R.id.layout_shangban:
				{
					UtdUserDailyCheckDataModel sbModel = (UtdUserDailyCheckDataModel) model;
					if(sbModel.getOnWorkCheckData() != null){
						startActivityCheckData(sbModel.getOnWorkCheckData());
					}
				}
				break;
			case R.id.layout_xiaban:
				{
					UtdUserDailyCheckDataModel xbModel = (UtdUserDailyCheckDataModel) model;
					if(xbModel.getOffWorkCheckData() != null){
						startActivityCheckData(xbModel.getOffWorkCheckData());
					}
					
				}
				break;
			}
		}
	}
	
	/**
	 * Delegates to AttendanceUtils with this activity as the context.
	 */
	protected void startActivityCheckData(UtdCheckDataModel model) {
		AttendanceUtils.startCheckData(model, this);
	}

}
