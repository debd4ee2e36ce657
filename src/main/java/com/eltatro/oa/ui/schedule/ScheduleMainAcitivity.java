/*
 * Shows a schedule screen for the signed-in user, another member or a department, either as one
 * day in a ListView or as a week in an expandable tree. Every reload goes through toHttpRequest.
 * It picks the day or week request from isDay and the person or department request from
 * currHttpType, then stores the requested date in day_check or week_check. Replies reach
 * httpHandler, which switches on msg.arg1, redraws the seven-day or three-week date strip, and
 * creates or refreshes that view's adapter. Sends, popup choices and returning child screens all
 * call toHttpRequest again, so the flags isShowLoading, isNewDay and isSetBottom decide how the
 * next reply is shown.
 */
package com.eltatro.oa.ui.schedule;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.base.util.common.L;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.approveinfo.ApproveInfoActivity;
import com.eltatro.oa.ui.checkin.CheckInShowLocationAcitvity;
import com.eltatro.oa.ui.choose.ChooseDeptActivity;
import com.eltatro.oa.ui.choose.ChooseMemberActivity;
import com.eltatro.oa.ui.doc.DocInfoActivity;
import com.eltatro.oa.ui.project.ProjectInfoActivity;
import com.eltatro.oa.ui.schedule.adapter.RecordListAdapter;
import com.eltatro.oa.ui.schedule.expandAdapter.DeptDayExpAdapter;
import com.eltatro.oa.ui.schedule.expandAdapter.DeptWeekRecordListExpandAdapter2;
import com.eltatro.oa.ui.schedule.expandAdapter.MemeberWeekExpAdapter;
import com.eltatro.oa.ui.schedule.myinterface.StartSourceActivityLisnter;
import com.eltatro.oa.ui.schedule.util.AddRecordForVoiceManager;
import com.eltatro.oa.ui.schedule.util.HttpAllRequst;
import com.eltatro.oa.ui.schedule.util.ScheduleTalkVoice;
import com.eltatro.oa.ui.schedule.util.SendBarManager;
import com.eltatro.oa.ui.taskinfo.TaskInfoActivity;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.T;
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.doman.DeptModel;
import com.eltatro.oa.util.doman.checkin.CheckInModel;
import com.eltatro.oa.util.doman.schedule.MyJobModel;
import com.eltatro.oa.util.doman.schedule.RecordAddModel;
import com.eltatro.oa.util.doman.schedule.RecordDailyDateSelectModel;
import com.eltatro.oa.util.doman.schedule.RecordDailyDeptModel;
import com.eltatro.oa.util.doman.schedule.RecordDailyPersonalModel;
import com.eltatro.oa.util.doman.schedule.RecordModel;
import com.eltatro.oa.util.doman.schedule.RecordWeeklyDateSelectModel;
import com.eltatro.oa.util.doman.schedule.RecordWeeklyDeptModel;
import com.eltatro.oa.util.doman.schedule.RecordWeeklyPersonalModel;
import com.eltatro.oa.util.doman.task.ID;
import com.eltatro.oa.util.doman.UserModel;
import com.eltatro.oa.util.httpdao.HttpHandler;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/*
 * 日程主页面
 * 区分天和周的视图，个人日程用listview显示，部门日程和周日程用树形列表显示
 */
public class ScheduleMainAcitivity extends BaseScheduleActivity implements View.OnClickListener, SendBarManager.SendBarManagerLisnter,
		AddRecordForVoiceManager.AddRecordManagerLisnter,StartSourceActivityLisnter {

	/**
	 * Sends voice records for day_check and reports the outcome back through onCallBack.
	 */
	AddRecordForVoiceManager addRecord;

	private Button btn_right;
	
	LinearLayout linear_top, linear_day, linear_week;

	private boolean isDay = true;// 当前的视图是天还是周（是否是天）true day;false week
	private boolean isShowLoading = true;// 请求时是否显示加载中动画
	
	private boolean isNewDay = true; // 是否是跳转到新的一天，若刷新仍是当前这一天,则不用到最底部
	private boolean isSetBottom = false ;// 是否定位到最底部(在评论和发送后有用)

	private ScheduleTalkVoice voice;

	private String day_check = "", week_check = "";// 天的日期和周的日期
	ListView mListView;// 用于显示每个人的日程
	ExpandableListView mExpListView;// 用于显示部门日程和周日程
	DeptDayExpAdapter mDeptDayExpAdapter;
	MemeberWeekExpAdapter mMemWeekExpAdapter;
	DeptWeekRecordListExpandAdapter2 mDeptWeekExpAdapter2;
	RecordListAdapter mAdapter_forUserDay;

	private String userid = "", deptid = "";
	/**
	 * Holds type_my, type_memeber or type_dept. toHttpRequest reads it to choose person or
	 * department requests, and bottombarishind and the daily adapter read it to decide whether
	 * sending and editing are offered.
	 */
	private int currHttpType = 0;// 用于区分当前日程是自己的，还是某个人的,还是部门的(1,2分别表示人和部门的)

	/**
	 * Index i of this list is bound to entry i of the date list in initDayLayoutForData, so the
	 * add order in initDayCheck fixes which box shows which day.
	 */
	List<CheckBox> checkList_forday = new ArrayList<CheckBox>();// 用于天的list
	CheckBox day_check1, day_check2, day_check3, day_check4, day_check5,
			day_check6, day_check7;// 用于赋值

	TextView tv_tonow, tv_time, tv_change_dayorweek;// 时间，周和日的视图切换
	private Button btn_myrz, btn_memeberrz, btn_deptrz;//右上角3个弹窗按钮

	List<CheckBox> checkList_forweek = new ArrayList<CheckBox>();// 用于周的list
	CheckBox week_check1, week_check2, week_check3;// 用于赋值

	private PopupWindow popup_oper_top;// 右上的弹窗
	private View viewChatPop_top;// 右上的弹窗视图
	TextView tv_day1, tv_day2, tv_day3, tv_day4, tv_day5, tv_day6, tv_day7;//用于天的布局中的星期几的布局

	List<TextView> tvList_forDay = new ArrayList<TextView>();// 用于天日程中的日期布局

	TextView tv_week_time1, tv_week_time2, tv_week_time3;//用于周日程中的日期布局
	List<TextView> tvList_forweek = new ArrayList<TextView>();// 用于周日程中的日期布局

	/**
	 * Set on the first qualifying swipe move and cleared on ACTION_UP, so one gesture triggers at
	 * most one week change.
	 */
	private boolean isTouch = false;// 是否触摸屏幕，用于手势滑动

	private float mPosX;
	private float mPosY;

	SendBarManager mSendBarManager;

	/**
	 * Request codes handed to startActivityForResult and matched in onActivityResult; they must
	 * stay distinct from one another.
	 */
	private final int Type_GetMemeber = 232, Type_GetDept = 233,
			Type_GetMyWork = 234,Type_GetPingLunList = 235,Type_EditXiaojie = 236,Type_EditRecord = 237;//记录界面跳转的请求参数
	private static final int type_my = 0, type_memeber = 1, type_dept = 2 ;//当前切换界面的标志

	/**
	 * setListener and init dereference the views, so findViewById must run before them.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oa_activity_schedule_main);
		mExpListView = (ExpandableListView) this
				.findViewById(R.id.expandableView1);
		findViewById();
		setListener();
		init();
	}

	/**
	 * btn_back and title_name are not declared in this class, so they are inherited fields that
	 * get filled here.
	 */
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		btn_right = (Button) findViewById(R.id.btn_right);

		linear_top = (LinearLayout) findViewById(R.id.layout_top);
		linear_day = (LinearLayout) findViewById(R.id.schedule_main_day_layout);
		linear_week = (LinearLayout) findViewById(R.id.schedule_main_week_layout);

		tv_change_dayorweek = (TextView) findViewById(R.id.tv_change_dayorweek);

		tv_time = (TextView) findViewById(R.id.tv_time_between);
		tv_tonow = (TextView) findViewById(R.id.tv_tonow);

		initDayCheck();
		initWeekCheck();
		mListView = (ListView) findViewById(R.id.listView1);
		mExpListView = (ExpandableListView) findViewById(R.id.expandableView1);

	}

	/**
	 * Rebuilds the week lists from scratch. The clear calls stop a second call from appending
	 * duplicates and shifting the index mapping used by initWeekLayoutForData.
	 */
	private void initWeekCheck() {
		tvList_forweek.clear();
		checkList_forweek.clear();

		week_check1 = (CheckBox) findViewById(R.id.schedule_week_check1);
		checkList_forweek.add(week_check1);
		tv_week_time1 = (TextView) findViewById(R.id.schedule_week_tv1);
		tvList_forweek.add(tv_week_time1);

		week_check2 = (CheckBox) findViewById(R.id.schedule_week_check2);
		checkList_forweek.add(week_check2);
		tv_week_time2 = (TextView) findViewById(R.id.schedule_week_tv2);
		tvList_forweek.add(tv_week_time2);

		week_check3 = (CheckBox) findViewById(R.id.schedule_week_check3);
		checkList_forweek.add(week_check3);
		tv_week_time3 = (TextView) findViewById(R.id.schedule_week_tv3);
		tvList_forweek.add(tv_week_time3);

	}

	/**
	 * Clears and refills the seven day boxes and their weekday labels in a fixed order, so that
	 * index i always means the i-th day of the strip.
	 */
	void initDayCheck() {
		checkList_forday.clear();
		tvList_forDay.clear();

		day_check1 = (CheckBox) findViewById(R.id.day_check1);
		day_check2 = (CheckBox) findViewById(R.id.day_check2);
		day_check3 = (CheckBox) findViewById(R.id.day_check3);
		day_check4 = (CheckBox) findViewById(R.id.day_check4);
		day_check5 = (CheckBox) findViewById(R.id.day_check5);
		day_check6 = (CheckBox) findViewById(R.id.day_check6);
		day_check7 = (CheckBox) findViewById(R.id.day_check7);

		checkList_forday.add(day_check1);
		checkList_forday.add(day_check2);
		checkList_forday.add(day_check3);
		checkList_forday.add(day_check4);
		checkList_forday.add(day_check5);
		checkList_forday.add(day_check6);
		checkList_forday.add(day_check7);

		tv_day1 = (TextView) findViewById(R.id.tv_day1);
		tvList_forDay.add(tv_day1);
		tv_day2 = (TextView) findViewById(R.id.tv_day2);
		tvList_forDay.add(tv_day2);
		tv_day3 = (TextView) findViewById(R.id.tv_day3);
		tvList_forDay.add(tv_day3);
		tv_day4 = (TextView) findViewById(R.id.tv_day4);
		tvList_forDay.add(tv_day4);
		tv_day5 = (TextView) findViewById(R.id.tv_day5);
		tvList_forDay.add(tv_day5);
		tv_day6 = (TextView) findViewById(R.id.tv_day6);
		tvList_forDay.add(tv_day6);
		tv_day7 = (TextView) findViewById(R.id.tv_day7);
		tvList_forDay.add(tv_day7);
	}

	protected void setListener() {
		btn_back.setOnClickListener(this);
		btn_right.setOnClickListener(this);
		tv_tonow.setOnClickListener(this);
		tv_change_dayorweek.setOnClickListener(this);

			// Treats a horizontal move of more than 20 pixels with under 50 pixels of vertical
			// drift as a swipe. Example: down at x=100,y=40 and a move to x=125,y=60 gives +25 and
			// 20, a right swipe, which requests the day before
			// TimeUtil.getNowWeekBegin(day_check). A move to x=70 gives -30, a left swipe, which
			// requests that week start plus seven days.
			linear_day.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						mPosX = event.getX();
						mPosY = event.getY();
					} else if (!isTouch && event.getAction() == MotionEvent.ACTION_MOVE) {
						float mCurrentPosX = event.getX();
						float mCurrentPosY = event.getY();
						if (mCurrentPosX - mPosX > 20 && Math.abs(mCurrentPosY - mPosY) < 50) {// 右滑，上一周
							isTouch = true;
							toHttpRequest(TimeUtil.addDayToDate(TimeUtil.getNowWeekBegin(day_check), -1));
							linear_day.startAnimation(AnimationUtils.loadAnimation(ScheduleMainAcitivity.this,R.anim.push_right_out));
						} else if (mCurrentPosX - mPosX < -20 && Math.abs(mCurrentPosY - mPosY) < 50) {// 左滑，下一周
							isTouch = true;
							toHttpRequest(TimeUtil.addDayToDate(TimeUtil.getNowWeekBegin(day_check), +7));
							linear_day.startAnimation(AnimationUtils.loadAnimation(ScheduleMainAcitivity.this,R.anim.push_left_out));
						}
					} else if (event.getAction() == MotionEvent.ACTION_UP) {// 抬起触屏
						isTouch = false;
					}

					// Returning true claims the gesture, so the MOVE and UP events that follow
					// ACTION_DOWN keep arriving at this listener.
					return true;
				}
			});
		
	}

	protected void init() {
		voice = new ScheduleTalkVoice();
		showNoBgLoadingDlg();// 不带底部黑色背景的

		String schedule = getIntent().getStringExtra("scheduleId");  // 格式为“id,date”，也可能只有id或为空
		// Only the part of the first segment before any '@' becomes userid. For example, an extra
		// of "42@a" gives userid "42" and, having no second segment, today as day_check.
		if(!TextUtils.isEmpty(schedule)){
			String[] str = schedule.split(",");
			userid = str[0].split("@")[0] ;
			if(str.length >= 2){
				day_check = str[1] ;
			}else{
				day_check = TimeUtil.getTime2(new Date());
			}
		}else{
			userid = userModel.getEntUserId();
			day_check = TimeUtil.getTime2(new Date());
		}
		// Appending "" turns the getter's value into a string whatever its type. For another user
		// the title is left to the daily reply handler, which builds it from the returned user
		// name.
		if (userid.equals(userModel.getEntUserId()+"")) {
			title_name.setText("我的日程");
		} else {
			currHttpType = type_memeber;
		}
		
		week_check = TimeUtil.getNowWeekBegin();// 为了布局显示本周

		addRecord = new AddRecordForVoiceManager(this,userModel);
		addRecord.setAddRecordManagerLisnter(this);

		mSendBarManager = new SendBarManager();
		mSendBarManager.initBar(ScheduleMainAcitivity.this, voice,ScheduleMainAcitivity.this);

		tv_time.setText(TimeUtil.getTime2(new Date()));// 当前的今天的日期

		// http_get_right is issued alongside the first day request for userid and day_check, and
		// both replies come back through httpHandler.
		HttpAllRequst.http_get_right(httpHandler);
		HttpAllRequst.http_get_myrizhi(userid, day_check, httpHandler);

	}

	/**
	 * Touches not consumed by child views go to the send bar manager, whose return value decides
	 * whether the activity keeps the event.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		return mSendBarManager.onTouchEvent(event);
	};

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			this.finish();
			AnimationUtil.LeftIn(this);
			break;
		case R.id.btn_right:
			showPopup_top();
			break;
		case R.id.tv_change_dayorweek:
			changeDayOrWeek();
			break;
		case R.id.tv_tonow:
			if (isDay) {
				//判断，如果不是当前日就取当前日，是则不操作
				if (!day_check.equals(TimeUtil.getTime2(new Date()))) {
					// Passing null makes toHttpRequest fall back to today, or to the current week
					// start in the week view.
					toHttpRequest(null);
				}
			} else {
				if (!week_check.equals(TimeUtil.getNowWeekBegin())) {
					toHttpRequest(null);
				}
			}
			break;

		}
	}

	/**
	 * Handles the three buttons in the top-right popup, and each one dismisses the popup first.
	 * Only the own-schedule choice reloads at once; the member and department choices reload in
	 * onActivityResult once the chooser returns RESULT_OK.
	 */
	public void click(View v) {
		switch (v.getId()) {
		case R.id.check_by_selfrizhi:
			popup_oper_top.dismiss();
			currHttpType = type_my;
			userid = userModel.getEntUserId();
			// The current view's date is kept, so switching back to one's own schedule stays on
			// the same day or week.
			toHttpRequest(isDay ? day_check : week_check);
			title_name.setText("我的日程");
			break;
		case R.id.check_by_memeberrizhi:
			popup_oper_top.dismiss();
			Intent intent = new Intent(this, ChooseMemberActivity.class);
			intent.putExtra("type", 19);
			intent.putExtra("defaultEntUserId", userid);
			startActivityForResult(intent, Type_GetMemeber);
			break;
		case R.id.check_by_deptrizhi:
			popup_oper_top.dismiss();
			Intent intent2 = new Intent(this, ChooseDeptActivity.class);
			intent2.putExtra("type", 4);
			startActivityForResult(intent2, Type_GetDept);
			break;
		}
	}

	/**
	 * 切换至不同层级显示不同
	 * */
	void bottombarishind() {
		//判断是个人的天视图且是大日期才显示
		if (TimeUtil.isBigDay(day_check) && currHttpType == type_my&&isDay) {
			// The bar stays visible only for the own schedule in the day view, on a day for which
			// TimeUtil.isBigDay holds. Members, departments and the week view always get it
			// hidden.
			mSendBarManager.layoutHind(false);
			
		} else {//其他都隐藏
			mSendBarManager.layoutHind(true);
			
		}
		
	}
	/**
	 * 日视图和周视图切换
	 * */
	void changeDayOrWeek() {
		// Adapter data is cleared first, so rows from the view being left do not stay on screen
		// while the other view's request is pending.
		cleanDataForList();// 清空数据
		if (isDay) {
			linear_day.setVisibility(View.GONE);
			linear_week.setVisibility(View.VISIBLE);
			tv_change_dayorweek.setText("日视图");
			tv_time.setText("");
			tv_tonow.setText("当周");
			// isDay must flip before toHttpRequest runs, because that method reads it to pick the
			// week request and to update week_check instead of day_check.
			isDay = false;
			toHttpRequest(null);// 直接访问无参数的就是本周
			
			bottombarishind(); //切换至周视图，底部发送菜单栏都隐藏起来
		} else {
			linear_week.setVisibility(View.GONE);
			linear_day.setVisibility(View.VISIBLE);
			tv_change_dayorweek.setText("周视图");
			// Going back to the day view reloads today, because the null argument resets
			// day_check; the strip and tv_time are redrawn when the reply arrives.
			tv_time.setText(day_check);
			tv_tonow.setText("当天");
			isDay = true;
			toHttpRequest(null);// 直接访问无参数的就是今天
			
			bottombarishind();
		}

	}

	/**
	 * list:天的布局，设置日期，和根据选中的天获取数据
	 * */
	void initDayLayoutForData(final List<RecordDailyDateSelectModel> list) {
		// Today's date is captured once per layout and reused by every click listener below to
		// restyle today's box.
		final String date = TimeUtil.getTime2(new Date());// 今天的日期

		bottombarishind();
		
		tv_time.setText(day_check);// 显示当天的日期
		linear_day.setVisibility(View.VISIBLE);
		linear_week.setVisibility(View.GONE);
		linear_top.setVisibility(View.VISIBLE);

		L.d("userrizhi.date", "" + date);

		// Each entry is bound to the box and label of the same index, so the list may hold at most
		// seven entries; boxes beyond the list keep their old text and listeners.
		for (int i = 0; i < list.size(); i++) {
			final int n = i;
			RecordDailyDateSelectModel modle = list.get(i);
			tvList_forDay.get(i).setText(modle.getTitle());
			checkList_forday.get(i)
					.setBackgroundResource(
							R.drawable.checkbox_schedule_day_dian);
			checkList_forday.get(i)
					.setTextColor(
							getResources().getColorStateList(
									R.color.schedule_day_check_text));
			// A box is checked when its query date, reformatted by formatTime2, equals day_check.
			// The green dot under a box appears only when it is unchecked and its day has records,
			// so the selected day never shows a dot.
			if (day_check.equals(TimeUtil.formatTime2(modle.getDateForQuery()))) {
				checkList_forday.get(i).setChecked(true);
			} else {
				checkList_forday.get(i).setChecked(false);
			}
			//画点判读
			checkList_forday.get(i).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,checkList_forday.get(i).isChecked() ? 0 : list.get(i).isHasAddedRecord() ? R.drawable.rizhi_calendar_green : 0);
			
			checkList_forday.get(i).setText(list.get(i).getDateShow());
			// 判断初始当前天的样式
			if (date.equals(TimeUtil.formatTime2(modle.getDateForQuery()))) {
				// Today's box is restyled after the checked and dot steps: the orange background,
				// no dot and white text override its look whether or not it is selected.
				checkList_forday.get(i).setBackgroundResource(
						R.drawable.rizhi_calendar_orange);
				checkList_forday.get(i).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0) ;
				checkList_forday.get(i).setTextColor(
						ScheduleMainAcitivity.this.getResources().getColor(
								R.color.white));
			}

			// The listener closes over the whole list and index n. On a click it checks only box
			// n, redraws every dot, reapplies today's orange style after the dot pass, then loads
			// that day, which also moves day_check to it.
			checkList_forday.get(i).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					for (int j = 0; j < checkList_forday.size(); j++) {
						checkList_forday.get(j).setChecked(j == n);
						//画点判读
						checkList_forday.get(j).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,checkList_forday.get(j).isChecked() ? 0 : list.get(j).isHasAddedRecord() ? R.drawable.rizhi_calendar_green : 0);
						//重置当天的颜色状态复原
						if (date.equals(TimeUtil.formatTime2(list.get(j).getDateForQuery()))) {
							checkList_forday.get(j).setBackgroundResource(R.drawable.rizhi_calendar_orange);
							checkList_forday.get(j).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0) ;
							checkList_forday.get(j).setTextColor(ScheduleMainAcitivity.this.getResources().getColor(R.color.white));
						}
					}
					toHttpRequest(list.get(n).getDateForQuery());
				}
			});
		}

	}

	/**
	 * list:周的布局，设置日期，和根据选中的周获取数据
	 * */
	void initWeekLayoutForData(final List<RecordWeeklyDateSelectModel> list) {
		// Fills up to three week boxes. The current week's box always gets the orange background
		// and white text and its checked state is left alone; any other box is checked and white
		// only if it matches week_check, otherwise it is unchecked and black.
		bottombarishind();
		linear_day.setVisibility(View.GONE);
		linear_week.setVisibility(View.VISIBLE);
		linear_top.setVisibility(View.VISIBLE);
		for (int i = 0; i < list.size(); i++) {
			final int n = i;
			RecordWeeklyDateSelectModel modle = list.get(i);
			checkList_forweek.get(i).setText(modle.getTitle());
			tvList_forweek.get(i).setText(modle.getDateShow());

			L.d("initWeekLayoutForData：本周日期：" + TimeUtil.getNowWeekBegin()
					+ ",判断日期：" + modle.getDateForQuery());

			if (TimeUtil.getNowWeekBegin().equals(
					TimeUtil.formatTime2(modle.getDateForQuery()))) {
				checkList_forweek.get(i).setBackgroundResource(
						R.drawable.rizhi_calendar_orange);
				checkList_forweek.get(i).setTextColor(getResources().getColor(R.color.white));
			} else {
				if (week_check
						.equals(TimeUtil.formatTime2(modle.getDateForQuery()))) {
					checkList_forweek.get(i).setBackgroundResource(
							R.drawable.checkbox_schedule_week_dian);
					checkList_forweek.get(i).setChecked(true);
					checkList_forweek.get(i).setTextColor(getResources().getColor(R.color.white));
				} else {
					checkList_forweek.get(i).setBackgroundResource(
							R.drawable.checkbox_schedule_week_dian);
					checkList_forweek.get(i).setChecked(false);
					checkList_forweek.get(i).setTextColor(getResources().getColor(R.color.black));
				}
			}

			// On a click the current week's box keeps its orange style, and every other box is
			// checked and white only when it is the clicked one. The clicked week is then loaded,
			// which moves week_check to it.
			checkList_forweek.get(i).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					for (int j = 0; j < checkList_forweek.size(); j++) {
						if (TimeUtil.getNowWeekBegin().equals(
								TimeUtil.formatTime2(list.get(j)
										.getDateForQuery()))) {
							checkList_forweek.get(j).setBackgroundResource(
									R.drawable.rizhi_calendar_orange);
							checkList_forweek.get(j).setTextColor(getResources().getColor(R.color.white));
						} else {
							checkList_forweek.get(j).setChecked(n == j);
							checkList_forweek.get(j).setBackgroundResource(R.drawable.checkbox_schedule_week_dian);
							checkList_forweek.get(j).setTextColor(
									n == j ? getResources().getColor(R.color.white) : getResources().getColor(R.color.black));						
						}

					}
					toHttpRequest(list.get(n).getDateForQuery());
				}
			});
		}
	}

	/**
	 * date:向后台请求数据
	 * */
	private void toHttpRequest(String date) {
		//http请求前显示加载动画
		if (isShowLoading)showNoBgLoadingDlg();
		else isShowLoading = true ;
		
		// isShowLoading acts as a one-shot switch: a caller that set it false skips the dialog on
		// this call, and the else branch above turns it back on for later calls.
		if (isDay) {
			if (currHttpType == type_my || currHttpType == type_memeber) {
				// isNewDay must be computed before day_check is overwritten below. Example:
				// day_check is D and a send refreshes with D, so isNewDay is false and the reply
				// keeps the list and may scroll to its end. Picking another day, or passing null,
				// gives true and the adapter is reattached at the top.
				if(day_check.equals(date)){//若刷新仍是当前这一天,则不用到最底部
					isNewDay = false ;
				}else {
					isNewDay = true ;
				}
				HttpAllRequst.http_get_myrizhi(userid, date, httpHandler);
			} else {
				HttpAllRequst.http_get_deptrizhi(deptid, date, httpHandler);
			}
			
			// A null or empty date stores today, so day_check names the day the request was made
			// for.
			day_check = TextUtils.isEmpty(date) ? TimeUtil.getTime2(new Date()) : date ;
		} else {
			if (currHttpType == type_my || currHttpType == type_memeber) {
				HttpAllRequst.http_get_myrizhi_forWeek(userid, date, httpHandler);
			} else {
				HttpAllRequst.http_get_deptrizhi_forWeek(deptid, date, httpHandler);
			}
			
			// A null or empty date stores the current week start from TimeUtil, matching the
			// request made without a date.
			week_check = TextUtils.isEmpty(date) ? TimeUtil.getNowWeekBegin() : date ;
		}

	}

	/**
	 * 填写文本
	 * **/
	public void onText(String text) {
		// Skips the loading dialog for the next toHttpRequest and asks the refreshed list to
		// scroll to the newest record. The text itself goes straight to http_add_record for
		// day_check rather than through toHttpRequest.
		isShowLoading = false ;
		isSetBottom = true;
		HttpAllRequst.http_add_record(day_check, "1",text, httpHandler);
	}

	/**
	 * 填写语音
	 * **/
	public void onVoice(String fileName, long time) {
		// The record is stamped with the current time and the voice length is cast from long to
		// int; AddRecordForVoiceManager sends it and answers in onCallBack.
		RecordAddModel voiceMsg = new RecordAddModel();
		voiceMsg.setVoiceMsg(new Date(), 3, fileName, (int)time);
		//调用封装的发送语音的方法
		addRecord.sendMessage(voiceMsg, day_check);
	}
	
	/**
	 * On success the same day reloads with isSetBottom set. Because the date equals day_check,
	 * isNewDay becomes false and the reply scrolls to the last record. On failure only the warning
	 * is shown.
	 */
	public void onCallBack(RecordAddModel item, String warn, boolean isOk) {
		if (isOk)
		{
			isSetBottom = true;
			toHttpRequest(day_check);// 若写入成功则刷新当前人的当天数据
		}
		else
			T.showShort(this, warn);

	}

	/**
	 * Opens the picker for day_check. The chosen items come back under Type_GetMyWork and are
	 * posted for that same day.
	 */
	public void addMyObj() {
		Intent mIntent = new Intent(this,ScheduleMyObjActivity.class);
		mIntent.putExtra("date", day_check);
		startActivityForResult(mIntent, Type_GetMyWork);
	}

	/**
	 * The null checks skip adapters that have not been created yet because their view has not been
	 * shown.
	 */
	void cleanDataForList() {
		if (mDeptWeekExpAdapter2 != null)
			mDeptWeekExpAdapter2.cleanData();
		if (mMemWeekExpAdapter != null)
			mMemWeekExpAdapter.cleanData();
		if (mAdapter_forUserDay != null)
			mAdapter_forUserDay.cleanData();
		if (mDeptDayExpAdapter != null)
			mDeptDayExpAdapter.cleanData();
	}

	/**
	 * Inflates the popup and looks up its three buttons only once, then reuses them on later
	 * calls.
	 */
	private void showPopup_top() {
		if (popup_oper_top == null) {
			viewChatPop_top = getLayoutInflater().inflate(
					R.layout.schedule_main_top_popup, null);
			popup_oper_top = new PopupWindow(viewChatPop_top,
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		if (btn_myrz == null) {
			btn_myrz = (Button) viewChatPop_top
					.findViewById(R.id.check_by_selfrizhi);
		}

		if (btn_memeberrz == null) {
			btn_memeberrz = (Button) viewChatPop_top
					.findViewById(R.id.check_by_memeberrizhi);
		}

		if (btn_deptrz == null) {
			btn_deptrz = (Button) viewChatPop_top
					.findViewById(R.id.check_by_deptrizhi);
		}

		popup_oper_top.setFocusable(true);
		popup_oper_top.setTouchable(true);
		// A background drawable on a focusable popup is what lets outside touches and the back key
		// dismiss it on older Android versions.
		popup_oper_top.setBackgroundDrawable(new BitmapDrawable());
		btn_myrz.setTextColor(getResources().getColor(R.color.white));
		btn_memeberrz.setTextColor(getResources().getColor(R.color.white));
		btn_deptrz.setTextColor(getResources().getColor(R.color.white));

		// Dismissing first lets a repeated tap re-anchor the popup under btn_right and replay the
		// scale-in animation.
		if (popup_oper_top.isShowing()) {
			popup_oper_top.dismiss();
		}
		popup_oper_top.showAsDropDown(btn_right, 0, 0);
		AnimationUtil.scaleYAnimation(viewChatPop_top, 0.0f, 1.0f, 250L,
				false, null, null);

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK replies are acted on, so a cancelled chooser leaves the current user,
		// department and view unchanged.
		if (resultCode == RESULT_OK) {
			if (requestCode == Type_GetMemeber) {

				if (data != null) {
					UserModel model = (UserModel) data.getSerializableExtra("friendModel");
                    // The chosen member becomes the subject of both day and week requests, and the
                    // date of the current view is reloaded.
                    userid = model.getId();
					currHttpType = type_memeber;
					// Choosing yourself brings back the plain "我的日程" title, even though
					// currHttpType is type_memeber.
					if (!userid.equals(userModel.getEntUserId())) {
						String userName = model.getName();
						String str_user = userName + "的日程";
						SpannableStringBuilder style = new SpannableStringBuilder(str_user);
						// The orange span covers characters 0 up to the name's length, so only the
						// name is colored and the suffix keeps the default color.
						style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange)),0,userName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						title_name.setText(style);
						toHttpRequest(isDay ? day_check : week_check);
					}else{
						toHttpRequest(isDay ? day_check : week_check);
						title_name.setText("我的日程");
					}
				}

			} else if (requestCode == Type_GetDept) {
				if (data != null) {
					DeptModel deptmodel = (DeptModel) data
							.getSerializableExtra("deptModel");
					// Department mode routes later requests to the department endpoints and hides
					// the send bar on the next redraw.
					deptid = deptmodel.getDeptId();
					currHttpType = type_dept;
					String deptName = deptmodel.getDeptName();
					String str_dept = deptName + "的日程";
					SpannableStringBuilder style = new SpannableStringBuilder(str_dept);
					style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange)),0,deptName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					title_name.setText(style);
					toHttpRequest(isDay ? day_check : week_check);
				}

			} else if (requestCode == Type_GetMyWork) {
				/**直接去发送*/
				if(data != null){
					// A missing or empty selection sends nothing; otherwise all selected items are
					// added to day_check in one request.
					List<MyJobModel> list = (List<MyJobModel>) data.getSerializableExtra("selectList");
					if (list != null && list.size()>0) {
						HttpAllRequst.http_add_record_from(list,day_check,httpHandler);
					}
				}
			}else if(requestCode == Type_GetPingLunList || requestCode == Type_EditXiaojie || requestCode == Type_EditRecord ){
				// Returning from the comment list, the summary editor or the record editor reloads
				// the day or week currently on screen.
				if(isDay){
					toHttpRequest(day_check);
				}else{
					toHttpRequest(week_check);
				}
			}
		}
	}

	/**
	 * Every reply arrives here. A reply with an empty error and a non-null result is dispatched by
	 * msg.arg1; anything else goes to the error branch.
	 */
	public HttpHandler httpHandler = new HttpHandler(this) {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String result = getResult(msg);
			String error = getError(msg);

			if ("".equals(error) && result != null) {
				switch (msg.arg1) {
				case 17://根据来源获取id
					 // Reloads the current view first, then parses the returned ID and opens its
					 // task detail through startSourceAct.
					 toHttpRequest(isDay?day_check:week_check);
					 ID info = GsonUtil.getGson().fromJson(result,new TypeToken<ID>() {}.getType());
					 startSourceAct(info.getId(),"TM_Task");
					 break;
				case 341:// 签到位置

					// The second step of startCheckInInfoActivity: the parsed coordinates are
					// handed to the location screen.
					CheckInModel checkInModel = GsonUtil.getGson().fromJson(result, CheckInModel.class);

					Intent intent = new Intent(ScheduleMainAcitivity.this, CheckInShowLocationAcitvity.class);
					intent.putExtra("longitude", checkInModel.getLongitude());
					intent.putExtra("latitude", checkInModel.getLatitude());
					startActivity(intent);
					break;
				case 390:
					
					// Parses the personal day reply, redraws the date strip from its date list,
					// and shows the ListView in place of the tree.
					RecordDailyPersonalModel mModel1 = GsonUtil
							.getRecordDailyPersonalModel(result);
					initDayLayoutForData(mModel1.getDateSelectList());

					mListView.setVisibility(View.VISIBLE);
					mExpListView.setVisibility(View.GONE);

					// Whenever the schedule is not the user's own, the title is rebuilt from the
					// user name in the reply.
					if (!userid.equals(userModel.getEntUserId()+"")) {
						String userName = mModel1.getUesrName();
						String str_user = userName + "的日程";
						SpannableStringBuilder style = new SpannableStringBuilder(str_user);
						style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange)),0,userName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						title_name.setText(style);
					}else{
						title_name.setText("我的日程");
					}
					// The adapter is created once and refreshed after that. The third value given
					// to initStatusData is true only for the own schedule on a day for which
					// TimeUtil.isBigDay holds. A missing latest comment gives empty strings for
					// its text and author.
					if (mAdapter_forUserDay == null) {
						mAdapter_forUserDay = new RecordListAdapter(
								ScheduleMainAcitivity.this,
								mModel1.getRecordList(),true,ScheduleMainAcitivity.this);
						mAdapter_forUserDay.setTalkVoice(voice);
						mAdapter_forUserDay.setmHandler(mHandler);
						//初始化状态数据：最新评论内容、小结、评论数和最新评论者姓名
						mAdapter_forUserDay.initStatusData(day_check,userid, currHttpType == type_my && TimeUtil.isBigDay(day_check), 
								mModel1.getLatestCommentModel() == null ? "" :mModel1.getLatestCommentModel().getContent(), mModel1.getSummaryContent(), mModel1.getCommentCount(),
								mModel1.getLatestCommentModel() == null ? "" :mModel1.getLatestCommentModel().getUser().getName()//最新评论者姓名
								);
					} else {
						mAdapter_forUserDay.initStatusData(day_check,userid, currHttpType == type_my && TimeUtil.isBigDay(day_check), 
								mModel1.getLatestCommentModel() == null ? "" :mModel1.getLatestCommentModel().getContent(), mModel1.getSummaryContent(), mModel1.getCommentCount(),
								mModel1.getLatestCommentModel() == null ? "" :mModel1.getLatestCommentModel().getUser().getName()
								);
						mAdapter_forUserDay.notifyDataModle(mModel1.getRecordList());
					}
					// setAdapter runs again on a new day, or when the list holds another adapter,
					// which returns the list to the top; a same-day refresh keeps the scroll
					// position.
					if (mListView.getAdapter() == null || !(mListView.getAdapter() instanceof RecordListAdapter) || isNewDay) {//非当天需要重新设置适配器
						mListView.setAdapter(mAdapter_forUserDay);
					}
					
					//设置listview的状态是否在底部
					if(!isNewDay && isSetBottom && mModel1.getRecordList().size() > 0){
						// Scrolls to the last record only for a same-day refresh that asked for
						// it, such as after a send. isSetBottom is then cleared so later reloads
						// stay where they are.
						mListView.setSelection(mModel1.getRecordList().size()-1);
					}
					isSetBottom = false ; //重置状态为非底部
					
					// An empty list shows the no-schedule hint. The loading dialog closes only
					// after all of this has been drawn.
					if (mAdapter_forUserDay.getList() == null|| mAdapter_forUserDay.getList().size() == 0) {
						showWarn(R.drawable.rizhi_zwnricn, "暂无日程");
					} else {
						hideWarn();
					}
					hideNoBgLoadingDlg();
					break;
				case 391:
				case 392:// 刷新当前且到达底部
					// Reloads day_check and then asks for the bottom. The flag is set after the
					// request is issued and is read only when the daily reply is handled.
					hideNoBgLoadingDlg();
					toHttpRequest(day_check);
					isSetBottom = true;
					break;
				case 396:
					// btn_right shows only when the reply is exactly "1"; the error branch hides
					// it as well.
					if("1".equals(result))
						btn_right.setVisibility(View.VISIBLE);
					else
						btn_right.setVisibility(View.GONE);
					
					break;
				case 398:

					// Department day reply: reuses the day strip, shows the expandable tree, and
					// reattaches the adapter only if the tree currently holds a different adapter
					// type.
					RecordDailyDeptModel mModel3 = GsonUtil
							.getRecordDailyDeptModel(result);
					initDayLayoutForData(mModel3.getDateSelectList());

					mListView.setVisibility(View.GONE);
					mExpListView.setVisibility(View.VISIBLE);

					if (mDeptDayExpAdapter == null) {
						mDeptDayExpAdapter = new DeptDayExpAdapter(
								ScheduleMainAcitivity.this,
								mModel3.getDDRecordList(), day_check,
								httpHandler,ScheduleMainAcitivity.this);
						mDeptDayExpAdapter.setTalkVoice(voice);
					} else {
						mDeptDayExpAdapter.notifyDataModle(mModel3.getDDRecordList());
					}
					if (mExpListView.getAdapter() == null	|| !(mExpListView.getAdapter() instanceof DeptDayExpAdapter)) {
						mExpListView.setAdapter(mDeptDayExpAdapter);
					}
					// 然后，设置默认的所有父项展开:
					for (int i = 0; i < mDeptDayExpAdapter.getGroupCount(); i++) {
						mExpListView.expandGroup(i);
					}
					if (mDeptDayExpAdapter.getList() == null || mDeptDayExpAdapter.getList().size() == 0) {
						showWarn(R.drawable.rizhi_zwnricn, "暂无日程");
					} else {
						hideWarn();
					}
					hideNoBgLoadingDlg();

					break;
				case 399:

					// Department week reply: initListData runs on the model before getDWRecordList
					// is read, and every group is expanded once the adapter is set.
					RecordWeeklyDeptModel mModel4 = GsonUtil
							.getRecordWeeklyDeptModel(result);
					initWeekLayoutForData(mModel4.getDateSelectList());

					mListView.setVisibility(View.GONE);
					mExpListView.setVisibility(View.VISIBLE);
					mModel4.initListData();
					if (mDeptWeekExpAdapter2 == null) {
						mDeptWeekExpAdapter2 = new DeptWeekRecordListExpandAdapter2(
								ScheduleMainAcitivity.this,
								mModel4.getDWRecordList(),ScheduleMainAcitivity.this);
						mDeptWeekExpAdapter2.setTalkVoice(voice);
					} else {
						mDeptWeekExpAdapter2.notifyDataModle(mModel4.getDWRecordList());						
					}
					
					if (mExpListView.getAdapter() == null || !(mExpListView.getAdapter() instanceof DeptWeekRecordListExpandAdapter2)) {
						mExpListView.setAdapter(mDeptWeekExpAdapter2);					
					}
					// 然后，设置默认的所有父项展开:
					for (int i = 0; i < mDeptWeekExpAdapter2.getGroupCount(); i++) {
						mExpListView.expandGroup(i);
					}
					if (mDeptWeekExpAdapter2.getList() == null || mDeptWeekExpAdapter2.getList().size() == 0) {
						showWarn(R.drawable.rizhi_zwnricn, "暂无日程");
					} else {
						hideWarn();
					}
					hideNoBgLoadingDlg();
					break;
				case 400:

					// Personal week reply for userid, shown as a tree with every group expanded
					// and the empty hint when there are no records.
					RecordWeeklyPersonalModel mModel2 = GsonUtil.getRecordWeeklyPersonalModel(result);
					initWeekLayoutForData(mModel2.getDateSelectList());

					mListView.setVisibility(View.GONE);
					mExpListView.setVisibility(View.VISIBLE);

					if (mMemWeekExpAdapter == null) {
						mMemWeekExpAdapter = new MemeberWeekExpAdapter(ScheduleMainAcitivity.this,
								mModel2.getPWRecordList(), userid, httpHandler,ScheduleMainAcitivity.this);

						mMemWeekExpAdapter.setTalkVoice(voice);
					} else {
						mMemWeekExpAdapter.notifyDataModle(mModel2
								.getPWRecordList());

					}

					if (mExpListView.getAdapter() == null
							|| !(mExpListView.getAdapter() instanceof MemeberWeekExpAdapter)) {
						mExpListView.setAdapter(mMemWeekExpAdapter);
					}
					// 然后，设置默认的所有父项展开:
					for (int i = 0; i < mMemWeekExpAdapter.getGroupCount(); i++) {
						mExpListView.expandGroup(i);
					}
					if (mMemWeekExpAdapter.getList() == null
							|| mMemWeekExpAdapter.getList().size() == 0) {
						showWarn(R.drawable.rizhi_zwnricn, "暂无日程");
					} else {
						hideWarn();
					}
					hideNoBgLoadingDlg();
					
					break;
				case 403:// 刷新当前
					// Closes the dialog and reloads day_check without asking to scroll to the
					// bottom.
					hideNoBgLoadingDlg();
					toHttpRequest(day_check);
					break;
				case 404:

					// Confirms the deletion and reloads whichever view is showing, using its own
					// stored date.
					T.showShort(ScheduleMainAcitivity.this, "删除成功");
					if (isDay) {
						toHttpRequest(day_check);
					} else {
						toHttpRequest(week_check);
					}
					break;
				}
				
			} else {
				// Both loading dialogs are closed and isShowLoading is reset, so a failed quiet
				// request does not leave the next request without its dialog.
				hideLoadingDlg();
				hideNoBgLoadingDlg();
				isShowLoading = true ;//只要有错误都重置为显示动画
				if(msg.arg1 == 396){
					btn_right.setVisibility(View.GONE);
					
				}else if(msg.arg1 == 341){
					T.showShort(ScheduleMainAcitivity.this, "签到数据获取失败，无法展示");
				}
			}

		}
	};

	/**
	 * 用于快捷操作的处理
	 * */
	Handler mHandler = new Handler() {
		// Handed to the daily list adapter through setmHandler. For 1111, arg1 is a record id and
		// arg2 a status; 1122 posts a summary edit for day_check with null content; 1133 carries a
		// RecordModel in obj. Overriding dispatchMessage means Runnables posted to this handler
		// are not run.
		public void dispatchMessage(Message msg) {
			if (msg.what == 1111) {
				int edstatus = msg.arg2;
				int id = msg.arg1;
				isShowLoading = false ;
				HttpAllRequst.post_finish(id+"", edstatus+"", httpHandler);
			}else if(msg.what == 1122){
				isShowLoading = false ;
				HttpAllRequst.http_edit_xiaojie(day_check, null, httpHandler);
			}else if(msg.what == 1133){
				RecordModel model = (RecordModel) msg.obj;
				HttpAllRequst.http_add_record_totask(userModel.getEntUserId(), model.getId(), model.getContent(), httpHandler);
			}
		};
	};

	@Override
	public void startSourceAct(String sourceId, String sourceType) {
		 // Maps a source type string to its detail screen, and any other type does nothing.
		 // Check-ins first fetch their location, and the screen opens in the 341 reply.
		 if(sourceType.equals("TM_Task")){
			   startTaskInfoActivity(sourceId);
		   }else if(sourceType.equals("Prj_Project")){
			   startProjectInfoActivity(sourceId);
		   }else if(sourceType.equals("CI_CheckIn")){
			   startCheckInInfoActivity(sourceId);
		   }else if(sourceType.equals("DOC_Document")){
			   startDocInfoActivity(sourceId);
		   }
	}

	@Override
	public void startActForResultPL(Bundle bundle) {
		Intent intent = new Intent(this,SchedulePingLunListActivity.class);
		// A null bundle is replaced by an empty one, so the started screen always receives an
		// extras Bundle.
		if(bundle != null){
			intent.putExtras(bundle);
		}else{
			intent.putExtras(new Bundle());
		}
		// The result returns as Type_GetPingLunList and reloads the current view.
		startActivityForResult(intent, Type_GetPingLunList);
	}

	@Override
	public void startActForResultRZ(Bundle bundle) {
		Intent intent = new Intent(this,ScheduleEditRecordActivity.class);
		if(bundle != null){
			intent.putExtras(bundle);
		}else{
			intent.putExtras(new Bundle());
		}
		// The result returns as Type_EditRecord and reloads the current view.
		startActivityForResult(intent, Type_EditRecord);	
	}

	@Override
	public void startActForResultXJ(Bundle bundle) {
		Intent intent = new Intent(this,ScheduleEditXiaoJieActivity.class);
		if(bundle != null){
			intent.putExtras(bundle);
		}else{
			intent.putExtras(new Bundle());
		}
		// The result returns as Type_EditXiaojie and reloads the current view.
		startActivityForResult(intent, Type_EditXiaojie);	
	}
	
	/**任务详情*/
	protected void startTaskInfoActivity(String sourceId) {
		Intent intent = new Intent(this,TaskInfoActivity.class);
		intent.putExtra("taskId",sourceId);
		startActivity(intent);
	}
	/**
	 * 根据sourceID访问后台，得到信息
	 * */
	protected void startCheckInInfoActivity(String sourceId) {
		// Only starts the request; the location screen opens when its reply reaches httpHandler.
		HttpAllRequst.http_checkin_all(sourceId, httpHandler);
		
	}
	/**文档详情*/
	protected void startDocInfoActivity(String sourceId) {
		Intent intent = new Intent(this,DocInfoActivity.class);
        intent.putExtra("docId",sourceId);
        startActivity(intent);
	}
	/**审批详情*/
	protected void startApproveInfoActivity(String sourceId){
		Intent intent = new Intent(this,ApproveInfoActivity.class);
        // sourceId must parse as a decimal int, otherwise Integer.valueOf throws
        // NumberFormatException.
        intent.putExtra("approvalId",Integer.valueOf(sourceId));
        startActivity(intent);
	}
	
	/**项目详情*/
	protected void startProjectInfoActivity(String sourceId) {
		Intent intent = new Intent(this,ProjectInfoActivity.class);
        intent.putExtra("projectId",sourceId);
        startActivity(intent);
	}
}
