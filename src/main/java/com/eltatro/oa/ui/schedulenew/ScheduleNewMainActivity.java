/*
 * Shows one user's calendar: a collapsible month/week calendar above a paged list of that user's
 * records for the selected day, with swipe gestures that complete or postpone records. Server
 * replies arrive in httpHandler, which dispatches on the request code in msg.arg1. Reply 471 fills
 * the calendar month, after which changeDateLayout requests the selected day, and reply 390 feeds
 * dealUserDay, which builds or updates the list adapter. Actions raised by the adapter and by
 * swipes go through mHandler, which issues the matching server call; most of those replies then
 * reload the day with toHttpRequestRefersh. The fields userid, day_check, currHttpType,
 * onePageIndex, oneHasMore and oneIsRun are shared by every path, so onePageIndex must be reset to
 * 0 before toHttpRequest asks for a new day or user.
 */
package com.eltatro.oa.ui.schedulenew;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.nineoldandroids.view.ViewHelper;
import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.base.util.common.L;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.ui.approveinfo.ApproveInfoActivity;
import com.eltatro.oa.ui.checkin.CheckInShowLocationAcitvity;
import com.eltatro.oa.ui.choose.ChooseMemberActivity;
import com.eltatro.oa.ui.doc.DocInfoActivity;
import com.eltatro.oa.ui.kaoqin.zidingyi.GlobalFuction;
import com.eltatro.oa.ui.main.today.dialog.CustomDialog;
import com.eltatro.oa.ui.main.today.swipeview.BaseSwipeListViewListener;
import com.eltatro.oa.ui.main.today.swipeview.SwipeListView;
import com.eltatro.oa.ui.noticeinfo.NoticeInfoActivity;
import com.eltatro.oa.ui.project.ProjectInfoActivity;
import com.eltatro.oa.ui.schedule.ScheduleDialogActivity;
import com.eltatro.oa.ui.schedule.ScheduleEditRecordActivity;
import com.eltatro.oa.ui.schedule.ScheduleEditXiaoJieActivity;
import com.eltatro.oa.ui.schedule.ScheduleMyObjActivity;
import com.eltatro.oa.ui.schedule.SchedulePingLunListActivity;
import com.eltatro.oa.ui.schedule.adapter.RecordListAdapter;
import com.eltatro.oa.ui.schedule.myinterface.StartSourceActivityLisnter;
import com.eltatro.oa.ui.schedule.util.AddRecordForVoiceManager;
import com.eltatro.oa.ui.schedule.util.HttpAllRequst;
import com.eltatro.oa.ui.schedule.util.ScheduleTalkVoice;
import com.eltatro.oa.ui.schedule.util.SendBarManager;
import com.eltatro.oa.ui.schedule.util.ViewHolder_RecordItem;
import com.eltatro.oa.ui.schedulenew.calendarView.widget.CalendarManager;
import com.eltatro.oa.ui.schedulenew.calendarView.widget.CollapseCalendarView;
import com.eltatro.oa.ui.taskinfo.TaskInfoActivity;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.T;
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.doman.ID;
import com.eltatro.oa.util.doman.UserModel;
import com.eltatro.oa.util.doman.checkin.CheckInModel;
import com.eltatro.oa.util.doman.schedule.MyJobModel;
import com.eltatro.oa.util.doman.schedule.RecordAddModel;
import com.eltatro.oa.util.doman.schedule.RecordDailyPersonalModel;
import com.eltatro.oa.util.doman.schedule.RecordModel;
import com.eltatro.oa.util.doman.schedulenew.CalendarDayNewModel;
import com.eltatro.oa.util.doman.schedulenew.CalendarMonthNewModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.listview.RecordCustomRefreshListView;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Implements the calendar date callbacks, the add-record callbacks (onText, onVoice, onCallBack),
 * the source-opening callbacks used by the list adapter, and the list's refresh and load-more
 * callbacks.
 */
public class ScheduleNewMainActivity extends BaseScheduleNewActivity implements
    CollapseCalendarView.OnDateSelect, SendBarManager.SendBarManagerLisnter, AddRecordForVoiceManager.AddRecordManagerLisnter, StartSourceActivityLisnter, RecordCustomRefreshListView.IXListViewListener{

	private float mTouchX = 0,mTouchY=0;
	/**
	 * Set once a vertical drag has started while the list was at its top. It keeps move events
	 * going to the calendar for the rest of that gesture even after the list scrolls, and is
	 * cleared on up or cancel.
	 */
	boolean isTopTouch = false;
	 /**
	  * Set by onText so that the next day reply scrolls to the last returned record; dealUserDay
	  * clears it after one use.
	  */
	 private boolean isSetBottom = false;

	/**
	 * Day whose records are shown, sent with adds, voice uploads and refreshes; toHttpRequest
	 * rewrites it to today when the requested day is empty.
	 */
	private String day_check = "";
	/**
	 * Id of the user whose calendar is shown; comparing it with the logged-in user's id decides
	 * the title and whether the state line reacts to taps.
	 */
	private String userid = "";
	 /**
	  * Only type_my, together with a day that TimeUtil.isBigDay accepts, shows the add bar and
	  * marks the adapter editable.
	  */
	 private int currHttpType = type_my;//0 为我的日历 ，1为成员日历
	/**
	 * Set on each long left swipe by comparing day_check with today; it picks both the dialog's
	 * button labels and the dates those buttons send.
	 */
	int timeType = 0;//0默认值, 1今天, 2明天
	/**
	 * Adapter index of the record last toggled by a right swipe. Replies 437, 439 and 441 flip
	 * that record's status in place while the index is still in range; otherwise the day is
	 * reloaded.
	 */
	private int editPosition = -1;


	
	/**
	 * Uploads text or voice records for day_check and reports back through onCallBack.
	 */
	AddRecordForVoiceManager addRecord;

	/**
	 * pop,切换成员。查看自己日志
	 */
	private PopupWindow popup_oper_top;
	private Button btn_myrz, btn_memeberrz;
	private View viewChatPop_top;
	
	 
	 /**
	  * Values for currHttpType.
	  */
	 private static final int type_my = 0;
	 private static final int type_memeber = 1;
	 /**
	  * Request codes passed to startActivityForResult and matched in onActivityResult.
	  */
	 public static final int Type_GetMemeber = 232;
	 public static final int Type_GetMyWork = 234;
	 public static final int Type_GetPingLunList = 235;
	 public static final int Type_EditXiaojie = 236;
	 public static final int Type_EditRecord = 237;
	 public static final int Type_Dialog = 238;

	 /**
	  * Results under this code reload the day whatever the result code is, while the other codes
	  * need RESULT_OK.
	  */
	 public static final int Type_BackRefersh = 239;
	 
	/**
	 * Last month data from reply 471; changeDateLayout pushes its day list into the calendar.
	 */
	CalendarMonthNewModel calendarMonthNewModel;
	
	CollapseCalendarView mCalendarView;

	/**
	 * These views live in the list header: the day's state line, which is tapped to set the state,
	 * and the member statistics entry.
	 */
	LinearLayout layout_state;
	LinearLayout layout_top_state;
	LinearLayout layout_member_tj;
	TextView tv_state_content;
	ImageView img_state;
	 
    
    /*****list按键view***/
 	private View tv_add;
 	private LinearLayout layout_addvoice;
 	private ImageView img_add_voice;
 	
 	 private RelativeLayout schedule_bottom_addlayout;
	 LinearLayout layout_list_value;
    /**
     * Created by the first day reply and reused afterwards; later replies replace or append its
     * data.
     */
    private RecordListAdapter mAdapter_forUserDay ;
    private RecordCustomRefreshListView list_jinhou;
	private ScheduleTalkVoice voice ;

	/**
	 * Shows day_check on the right of the title bar and is hidden when no day is set.
	 */
	TextView tv_back_right;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.schedulenew_activity_main);

		// findViewById must run before setListener and init, because both use the views it binds.
		findViewById();
		setListener();
		showNoBgLoadingDlg();
		init();
		// The month is requested for the logged-in user and the current time. Its reply (471)
		// drives changeDateLayout, which then loads the day for userid.
		http_get_DateAndRight(userModel.getEntUserId(), TimeUtil.getCurrtTime());
		// The rights request also reports back into httpHandler.
		HttpAllRequst.http_get_right(httpHandler);
	}

	float mDownX ;
	float mDownY;
	
	@Override
	protected void findViewById() {


		
		// The calendar starts on today with an empty month list and stays hidden until reply 471
		// supplies real month data.
		CalendarDayNewModel calendarToday = new CalendarDayNewModel();
		calendarToday.setDate(TimeUtil.getTime2(new Date()));
		CalendarManager manager = new CalendarManager(calendarToday,
				CalendarManager.State.MONTH, new CalendarMonthNewModel().getCalendarDayModelList());

		mCalendarView = (CollapseCalendarView) findViewById(R.id.calendar);

		mCalendarView.init(manager);
		mCalendarView.setListener(this);
		mCalendarView.setVisibility(View.GONE);
		
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("日历");

		btn_back = (ImageView) findViewById(R.id.btn_back);
		
		tv_back_right  = (TextView)findViewById(R.id.tv_back_right);
		layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
		// The right bar button opens the member switch popup. It starts hidden and is shown only
		// when the rights reply has bit 1 set.
		initRightLayout_2(View.GONE, "", R.drawable.btn_bg_bar_more);
		
		
		layout_list_value = (LinearLayout)findViewById(R.id.layout_list_value);
		schedule_bottom_addlayout = (RelativeLayout)findViewById(R.id.schedule_bottom_addlayout);
		tv_add = findViewById(R.id.tv_toAdd);
		img_add_voice = (ImageView)findViewById(R.id.img_add_voice);
		layout_addvoice = (LinearLayout)findViewById(R.id.layout_addvoice);
		
		list_jinhou = (RecordCustomRefreshListView)findViewById(R.id.list_jinhou);
		initList();
		
		// The state line and member statistics sit in a list header, so every adapter index is the
		// list position minus getHeaderViewsCount().
		View view = LayoutInflater.from(this).inflate(
				R.layout.schedulenew_layout_main_top, null);
		layout_state = (LinearLayout) view.findViewById(R.id.layout_state);
		layout_top_state = (LinearLayout)view.findViewById(R.id.layout_top_state);
		layout_member_tj = (LinearLayout) view.findViewById(R.id.layout_member_tj);
		tv_state_content = (TextView) view.findViewById(R.id.tv_state_content);
		img_state = (ImageView) view.findViewById(R.id.img_state);

		
		list_jinhou.addHeaderView(view);
		onePageIndex = 0;
	}
	
	/**
	 * Requests the month around date for userId under request code 471, after normalising the date
	 * with TimeUtil.formatTime2_10.
	 */
	void http_get_DateAndRight(String userId,String date){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("date", TimeUtil.formatTime2_10(date));
		params.put("entUserId", userId);
		AsyncHttpTask.execute(httpHandler, params, 471);
	}
	/**
	 * Runs on each 471 reply. It shows the calendar, swaps in the new day list, then reads the day
	 * the calendar now has selected and loads its first page, so the calendar's selection decides
	 * day_check rather than the previous value.
	 */
	protected void changeDateLayout(){
		mCalendarView.setVisibility(View.VISIBLE);
		mCalendarView.changeDate(calendarMonthNewModel.getCalendarDayModelList());
		mCalendarView.populateLayout();
		
		day_check = mCalendarView.getSelectedDay().getDate();
		onePageIndex = 0;
		toHttpRequest(day_check);
	}

	@Override
	public void onDateSelected(CalendarDayNewModel calendarModel) {
		// Picking a day restarts paging at page 0 for that day.
		day_check = calendarModel.getDate();
		onePageIndex = 0;
		toHttpRequest(day_check);
	}
	@Override
	public void onToChangeLayout(CalendarDayNewModel calendarModel) {
		// Asks for the month around the calendar's day, or around now when no day is given, for
		// the user currently shown.
		http_get_DateAndRight(userid, calendarModel == null?TimeUtil.getCurrtTime():calendarModel.getDate());
	}

	/**
	 * Sets up the list: swipes open by a full screen width with no animation, a long press does
	 * not open a swipe, load-more is on and pull-to-refresh is off, and touches are shared with
	 * the calendar.
	 */
	private void initList() {
		// swipe list view
		list_jinhou.setSwipeMode(1);
		list_jinhou.setSwipeActionLeft(0);
		list_jinhou.setSwipeActionRight(0);
		// Width*3/3 equals the width, e.g. 1080*3/3 = 1080, so a row's front can travel across the
		// whole screen.
		list_jinhou.setOffsetLeft(SysApp.getApp().getScreenWith()*3/3);
		list_jinhou.setOffsetRight(SysApp.getApp().getScreenWith()*3/3);
		list_jinhou.setAnimationTime(0);
		list_jinhou.setSwipeOpenOnLongPress(false);
		list_jinhou.setSwipeListViewListener(new TestBaseSwipeListViewListener());
		list_jinhou.setPullLoadEnable(true);
		list_jinhou.setPullRefreshEnable(false);
		list_jinhou.setXListViewListener(this);
		
		// Forwards the list's touches to the calendar so that vertical drags collapse or expand
		// it; returning false lets the list keep handling every event.
		list_jinhou.setCustomOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action  = event.getAction();
				
				ViewConfiguration viewConfig =ViewConfiguration.get(list_jinhou.getContext());
				int mTouchSlop = viewConfig.getScaledTouchSlop();
				switch (action) {
				case MotionEvent.ACTION_DOWN:

					// 当手指按下的时候
					mDownY = event.getRawY();
					mDownX = event.getRawX();
					L.d("list_jinhou.ontouch:down");
					mCalendarView.onTouchEvent(event);
					break;
				case MotionEvent.ACTION_MOVE:
					// 当手指移动的时候
					float scollX = event.getRawX() - mDownX;
					final float scollY = event.getRawY() - mDownY;
					
					// Moves that drift sideways by more than three touch slops, e.g. 3*8 = 24 px
					// for an 8 px slop, count as row swipes and are not passed on.
					if(Math.abs(scollX) <= mTouchSlop*3){
						// A move goes to the calendar when the list shows its first row, a top
						// drag is already running, or the calendar is in month layout. A downward
						// drag while the calendar is already in month layout is held back.
						if ((list_jinhou.getFirstVisiblePosition() == 0 || isTopTouch || mCalendarView.isLayoutMonth())
								&& !(scollY > 0 && mCalendarView.isLayoutMonth())) {
							isTopTouch = true;
							mCalendarView.onTouchEvent(event);
						}
					}
					L.d("list_jinhou.ontouch:move");
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL :
					// 当手指抬起的时候
					mCalendarView.onTouchEvent(event);
					isTopTouch = false;
					L.d("list_jinhou.ontouch:up");
					break;
				}
					
				return false;
			}
		});
		
		// Applies the same forwarding to touches on the container, so drags outside the list rows
		// also reach the calendar.
		layout_list_value.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action  = event.getAction();
				
				ViewConfiguration viewConfig =ViewConfiguration.get(list_jinhou.getContext());
				int mTouchSlop = viewConfig.getScaledTouchSlop();
				switch (action) {
				case MotionEvent.ACTION_DOWN:

					// 当手指按下的时候
					mDownY = event.getRawY();
					mDownX = event.getRawX();
					L.d("list_jinhou.ontouch:down");
					mCalendarView.onTouchEvent(event);
					break;
				case MotionEvent.ACTION_MOVE:
					// 当手指移动的时候
					float scollX = event.getRawX() - mDownX;
					final float scollY = event.getRawY() - mDownY;
					
					if(Math.abs(scollX) <= mTouchSlop*3){
						if ((list_jinhou.getFirstVisiblePosition() == 0 || isTopTouch || mCalendarView.isLayoutMonth())
								&& !(scollY > 0 && mCalendarView.isLayoutMonth())) {
							isTopTouch = true;
							mCalendarView.onTouchEvent(event);
						}
					}
					L.d("list_jinhou.ontouch:move");
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL :
					// 当手指抬起的时候
					mCalendarView.onTouchEvent(event);
					isTopTouch = false;
					L.d("list_jinhou.ontouch:up");
					break;
				}
					
				return false;
			}
		});
	}
	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
		tv_add.setOnClickListener(this);
		layout_addvoice.setOnClickListener(this);
		layout_state.setOnClickListener(this);
		layout_member_tj.setOnClickListener(this);

	}

	@Override
	protected void init() {
		voice = new ScheduleTalkVoice();
		showNoBgLoadingDlg();
		// scheduleId has the form "<user>@…,<day>": for example "u7@x,D" gives userid "u7" and
		// day_check "D", and without a comma part the day is today.
		String schedule = this.getIntent().getStringExtra("scheduleId");
		if (!TextUtils.isEmpty(schedule)) {
			String[] s = schedule.split(",");
			userid = s[0].split("@")[0];
			if(s.length >= 2){
				day_check = s[1];
			}else{
				day_check = TimeUtil.getTime2((new Date()));
			}
			
		} else {
			String date = "";
			// Without scheduleId, the day and user come from separate extras and default to today
			// and the logged-in user.
			date = this.getIntent().getStringExtra("day");
			String usid = "";
			usid = this.getIntent().getStringExtra("userid");
			if(TextUtils.isEmpty(usid))
				usid = userModel.getEntUserId();
			userid = usid;
			if(TextUtils.isEmpty(date)){
				date = TimeUtil.getTime2((new Date()));
			}
			day_check = date;
		}
		if(userid.equals("" + userModel.getEntUserId())){
			title_name.setText("日历");
		}
	
		
		// The add-record manager must exist before any voice or text add, since onVoice and the
		// recorder callback both call it.
		addRecord = new AddRecordForVoiceManager(this, userModel);
		addRecord.setAddRecordManagerLisnter(this);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		 
		return super.onTouchEvent(event);
	}
 
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.layout_state:
			// Tapping the state line does nothing while another member's calendar is shown in
			// member mode.
			if(currHttpType == type_memeber&&!userid.equals(userModel.getEntUserId())){// 别人日志，不请求数据
				return ;
			}
			startStateActivity();
			break;
		case R.id.layout_member_tj:
			startUserAnalysActivity();
			break;
		case R.id.btn_back:
			finish();
			AnimationUtil.LeftIn(this);
			break;
	
		case R.id.img_add_voice:
		case R.id.layout_addvoice:
			// Opens the recorder. When recording stops with a file path, the clip is uploaded for
			// day_check under a loading dialog that onCallBack hides.
			voice.record_view(this, new ScheduleTalkVoice.RecordCallback() {
				@Override
				public void stopCallback(int record_second) {
					String dataPath = voice.stopRecording(record_second);
					if(dataPath != null){
						showLoadingDlg("正在上传语音...");
						RecordAddModel voiceMsg = new RecordAddModel();
						voiceMsg.setVoiceMsgPath(new Date(), 3, dataPath, voice.getRecordTime());
						addRecord.sendMessage( voiceMsg,day_check);
					}
				}
			});

			break;
		case  R.id.tv_toAdd:
			// Opens the add dialog for day_check with type 0; an OK result reloads the day.
			Bundle bundle = new Bundle();
			bundle.putString("day", day_check);
			bundle.putInt("type", 0);
			startActForResultDIALOG(bundle);
			break;
		default:
			break;
		}
	}

 
	


	/**
	 * Handles the two buttons of the member switch popup.
	 */
	public void click(View v) {
		switch (v.getId()) {
	
		case R.id.check_by_selfrizhi:
			popup_oper_top.dismiss();
			// Switching back to the own calendar acts only while another user is shown. It resets
			// mode, user and paging, then reloads the month and the day.
			if(!userid.equals(userModel.getEntUserId())){ 
				currHttpType = type_my;
				userid = userModel.getEntUserId();
				onePageIndex = 0;
				http_get_DateAndRight(userid, TextUtils.isEmpty(day_check)?TimeUtil.getCurrtTime():day_check);
				toHttpRequest(day_check);
				title_name.setText("日历");
			}
			break;
		case R.id.check_by_memeberrizhi:
			popup_oper_top.dismiss();
			// Member mode is set before the chooser opens; the chosen member arrives in
			// onActivityResult under Type_GetMemeber.
			currHttpType = type_memeber;
			// 切换成员
			Intent intent = new Intent(ScheduleNewMainActivity.this,
					ChooseMemberActivity.class);
			intent.putExtra("type", 19);
			intent.putExtra("defaultEntUserId", userid);
			intent.putExtra("defaultEntId", "");
			startActivityForResult(intent, Type_GetMemeber);
			break;
	 
		default:
			break;
		}
	}
	
	
	/**********************tool***********************/
	
	void bottombarishind(){
		// The add bar shows only for the own calendar on a day that TimeUtil.isBigDay accepts.
		if(TimeUtil.isBigDay(day_check)&&currHttpType == type_my){
			schedule_bottom_addlayout.setVisibility(View.VISIBLE);
		}else{
			schedule_bottom_addlayout.setVisibility(View.GONE);
		}
	}
    /**************************************************** 
     * userDay Start 
     ****************************************************/ 
	private boolean oneHasMore = true;//是否上拉加載更多
	/**
	 * Blocks a new load while one is in flight; oneStopRefresh clears it, and so does a failed 390
	 * reply.
	 */
	private boolean oneIsRun = false;//是否正在请求

	/**
	 * Marks a refresh that reloaded every loaded page in one request, so the reply replaces the
	 * list instead of appending to it; dealUserDay clears it.
	 */
	private boolean isRefersh = false;
	private int pageSize = 10;
	/**
	 * Count of pages requested so far. toHttpRequest sends the current value and then increments
	 * it, so after the first page the count is 1, which dealUserDay reads as "first page".
	 */
	private int onePageIndex  = 0;
	/**************userDay**************/
	private void toHttpRequest(String day){
		// Requests page onePageIndex of pageSize records for userid; the reply comes back as 390.
		HttpAllRequst.http_get_myrizhi(userid, day, onePageIndex, pageSize,httpHandler); 
		++onePageIndex;
		// day_check is stored after the request is sent, so an empty day goes out as it is and is
		// only then replaced by today.
		day_check = TextUtils.isEmpty(day)?TimeUtil.getTime2(new Date()):day;
	}
	
	
	
	private void toHttpRequestRefersh(String day){
		// With more than one page loaded, all of them are reloaded from 0 in one request: e.g.
		// onePageIndex 3 asks for 10*3 = 30 records, which keeps the scroll depth. Otherwise
		// paging restarts at the first page.
		if(onePageIndex>1){
			HttpAllRequst.http_get_myrizhi(userid, day, 0, pageSize*onePageIndex,httpHandler); 
			isRefersh = true;
		}else{
			onePageIndex = 0;
			toHttpRequest(day);
		}
		day_check = TextUtils.isEmpty(day)?TimeUtil.getTime2(new Date()):day;
	}
 
	@Override
	public void onText(String id) {
		// A typed record id is added to day_check, and the list jumps to its last row when the
		// reply arrives.
		isSetBottom = true;
		HttpAllRequst.http_add_record(day_check, "1", id, httpHandler);
	}
	@Override
	public void onVoice(String dataPath, long time) {
		// Voice recorded from the send bar is uploaded for day_check through the add-record
		// manager.
		RecordAddModel voiceMsg = new RecordAddModel();
		voiceMsg.setVoiceMsg(new Date(), 3, dataPath,(int) time);
		addRecord.sendMessage( voiceMsg,day_check);
	}

	@Override
	public void onCallBack(RecordAddModel item, String warn, boolean isOk) {
		// Add-record result: on success the day is reloaded with the same number of loaded pages;
		// on failure the warning is shown.
		hideLoadingDlg();
		if(isOk){
			toHttpRequestRefersh(day_check);

		}else{
			T.showShort(this, warn);
		}
	}
	
	@Override
	public void addMyObj() {
		// Opens the own-work picker for day_check; the picked items come back under Type_GetMyWork
		// and are added as records.
		Intent intent = new Intent(this,ScheduleMyObjActivity.class);
		intent.putExtra("date", day_check);
		startActivityForResult(intent, Type_GetMyWork);
	}
	
	 @Override
	 protected void clickBar(View view) {
	  int id = view.getId();
		// Only the right bar button opens the member popup.
		if(id == R.id.layout_right2 ){
			showPopup_top();
		}
	 }
	
	

	/**
	 * Applies a 390 reply. It colours the calendar, fills the header state line and the title,
	 * then builds or updates the adapter and sets oneHasMore from how many records came back.
	 */
	private void dealUserDay(String res) {
		list_jinhou.setVisibility(View.VISIBLE);
		bottombarishind();
		RecordDailyPersonalModel mModel1 = GsonUtil.getRecordDailyPersonalModel(res);
		if(mModel1 != null){
			mCalendarView.dealColorValue(mModel1);
			tv_state_content.setText(mModel1.getEventName()+"\t"+(TextUtils.isEmpty(mModel1.getContent())?"":mModel1.getContent()));
			try {
				// The state ring and text use the reply's colour, or the default blue when that
				// colour is empty. An unparsable colour or an unexpected background throws, and
				// the exception is only logged.
				GradientDrawable myGrad = (GradientDrawable) img_state.getBackground();
				if(!TextUtils.isEmpty(mModel1.getColor())){
					myGrad.setStroke((int)getResources().getDimension(R.dimen.dp_schedule_bg_width), Color.parseColor(mModel1.getColor()));
					tv_state_content.setTextColor(Color.parseColor(mModel1.getColor()));
				}else{
					myGrad.setStroke((int)getResources().getDimension(R.dimen.dp_schedule_bg_width), getResources().getColor(R.color.c_00a6e4));
					tv_state_content.setTextColor(getResources().getColor(R.color.c_00a6e4));
				}
			} catch (Exception e) {
				L.d("mModel1.setBackGroup  failed");
			} 
		}
		// For another user the title shows their name in orange; a name of length 3 colours
		// characters 0 to 3 of the text.
		if (!userid.equals("" + userModel.getEntUserId())) {
			String userName = mModel1.getUesrName();
			String str_user = userName+"的日历";
			SpannableStringBuilder style = new SpannableStringBuilder(str_user);
			style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange)), 0,userName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);   
			title_name.setText(style);
		}else{
			title_name.setText("日历");
		}
		
		if(TextUtils.isEmpty(day_check)){
			tv_back_right.setVisibility(View.GONE);
		}else{
			tv_back_right.setVisibility(View.VISIBLE);
			tv_back_right.setText(day_check);
		}
		if (mAdapter_forUserDay == null) {
			// On the first reply the adapter is built from this page. An empty page, or a first
			// page shorter than pageSize (e.g. 7 of 10), ends loading.
			mAdapter_forUserDay = new RecordListAdapter(this, mModel1
					.getRecordList(), true, true,this,list_jinhou);
			mAdapter_forUserDay.setTalkVoice(voice);
			mAdapter_forUserDay.setmHandler(mHandler);
			// The editable flag passed to the adapter is own calendar plus a day accepted by
			// TimeUtil.isBigDay, the same test as the add bar.
			mAdapter_forUserDay.initStatusData(day_check,userid, currHttpType == type_my
					&& TimeUtil.isBigDay(day_check),mModel1.getLatestCommentModel()==null?"":mModel1.getLatestCommentModel().getContent(),mModel1.getSummaryContent(),mModel1.getCommentCount(),mModel1.getLatestCommentModel()==null?"":mModel1.getLatestCommentModel().getUser().getName());
			if (mModel1.getRecordList() != null
					&& mModel1.getRecordList().size() != 0) {
				if (onePageIndex == 1
						&& mModel1.getRecordList().size() < pageSize) {
					oneHasMore = false;
					list_jinhou.loadAll();
				}
			} else {
				oneHasMore = false;
				list_jinhou.loadAll();
			}

		} else {
			mAdapter_forUserDay.initStatusData(day_check,userid, currHttpType == type_my
					&& TimeUtil.isBigDay(day_check),mModel1.getLatestCommentModel()==null?"":mModel1.getLatestCommentModel().getContent(),mModel1.getSummaryContent(),mModel1.getCommentCount(),mModel1.getLatestCommentModel()==null?"":mModel1.getLatestCommentModel().getUser().getName());
			if (mModel1.getRecordList() != null
					&& mModel1.getRecordList().size() != 0) {
				// A first page or a full refresh replaces the list. A full refresh ends loading
				// when fewer than pageSize*onePageIndex records return, e.g. 25 of 30 after three
				// pages; a full page keeps load-more on.
				if (onePageIndex == 1 || isRefersh) {
					if (mModel1.getRecordList().size() < pageSize
							|| (isRefersh && mModel1.getRecordList().size() < pageSize
									* onePageIndex)) {
						oneHasMore = false;
						list_jinhou.loadAll();
					} else {
						oneHasMore = true;
					}
					mAdapter_forUserDay.notifyDataModle(mModel1.getRecordList());
				} else {
					// Later pages are appended; a short page, e.g. 4 of 10, is treated as the last
					// one.
					if (mModel1.getRecordList().size() < pageSize) {
						oneHasMore = false;
						list_jinhou.loadAll();
						mAdapter_forUserDay.notifyDataModleAppend(mModel1
								.getRecordList());
					} else {
						mAdapter_forUserDay.notifyDataModleAppend(mModel1
								.getRecordList());
					}
				}
			} else {
				// With no records, loading ends. The list is emptied only for a first page or a
				// refresh, so an empty later page keeps what is already shown.
				oneHasMore = false;
				list_jinhou.loadAll();
				
				if(onePageIndex == 1||isRefersh)
					mAdapter_forUserDay.notifyDataModle(new ArrayList<RecordModel>());
			}
		}
		isRefersh = false;
		// The adapter is attached once; later replies change its data in place.
		if (list_jinhou.getAdapter() == null) {
			list_jinhou.setAdapter(mAdapter_forUserDay);
		}
		// After a typed add, the list jumps to the last index of the returned page.
		if (isSetBottom  &&mModel1.getRecordList().size() > 0) {
			list_jinhou.setSelection(mModel1.getRecordList()
					.size() - 1);
		}
		
		// A first page scrolls back to the top. This runs after the jump above, so on a first page
		// it wins.
		if(onePageIndex == 1){
			list_jinhou.setSelection(0);
		}
		isSetBottom = false;
		// An empty adapter always ends load-more; otherwise the warning is hidden.
		if (mAdapter_forUserDay.getList() == null
				|| mAdapter_forUserDay.getList().size() == 0) {
			oneHasMore = false;
			list_jinhou.loadAll();
		}
		else{
			hideWarn();
		}
		hideNoBgLoadingDlg();
	}
	void cleanDataForList() {
		if (mAdapter_forUserDay != null)
			mAdapter_forUserDay.cleanData();
	}

	private void showPopup_top() {
		// The popup and its two buttons are inflated once and cached for later calls.
		if (popup_oper_top == null) {
			viewChatPop_top = getLayoutInflater().inflate(
					R.layout.schedule_main_top_popup, null);
			popup_oper_top = new PopupWindow(viewChatPop_top,
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		if (btn_myrz == null) {
			btn_myrz = (Button) viewChatPop_top
					.findViewById(R.id.check_by_selfrizhi);
		}
		if (btn_memeberrz == null) {
			btn_memeberrz = (Button) viewChatPop_top
					.findViewById(R.id.check_by_memeberrizhi);
		}
 
		popup_oper_top.setFocusable(true);
		popup_oper_top.setTouchable(true);
		// A background drawable lets the focusable popup close on touches outside it on older
		// Android versions.
		popup_oper_top.setBackgroundDrawable(new BitmapDrawable());

		btn_myrz.setText("我的日历");
		btn_myrz.setTextColor(getResources().getColor(R.color.white));
		btn_memeberrz.setText("成员日历");
		btn_memeberrz.setTextColor(getResources().getColor(R.color.white));

		// An open popup is dismissed before it is shown again. It then drops below the right bar
		// button with a 250 ms vertical scale-in.
		if (popup_oper_top.isShowing()) {
			popup_oper_top.dismiss();
		}
		popup_oper_top.showAsDropDown(layout_right2, 0, 0);
		AnimationUtil.scaleYAnimation(viewChatPop_top, 0, 1, 250, false,
				null, null);
	}
	/*****************OnActivityResult************************/

	 
    @Override 
    protected void onActivityResult(int requestCode, int resultCode, Intent data) { 
        super.onActivityResult(requestCode, resultCode, data); 
        L.d("onActivityResult.request:"+requestCode+",result:"+resultCode);
		 // Type_BackRefersh reloads the day on any result code, including cancel.
		 if (requestCode == Type_BackRefersh) {
			toHttpRequestRefersh(day_check);
		 } else if (resultCode == RESULT_OK) {
			if (requestCode == Type_GetMemeber) {
				if (data != null) {
					UserModel model = (UserModel) data.getSerializableExtra("friendModel");
					if(userid != model.getId()){
						userid = model.getId();
						// Choosing a member other than the logged-in user keeps member mode and
						// shows their name in orange; choosing oneself returns to own mode. Both
						// paths reset paging and reload the month and the day.
						if(!userid.equals(userModel.getEntUserId())){
							String userName = model.getName();
							String str_user = userName+"的日历";
							SpannableStringBuilder style = new SpannableStringBuilder(str_user);
							style.setSpan(new ForegroundColorSpan( getResources().getColor(R.color.orange)), 0, userName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);   
							title_name.setText(style);
							onePageIndex = 0;
							http_get_DateAndRight(userid, TextUtils.isEmpty(day_check)?TimeUtil.getCurrtTime():day_check);
							toHttpRequest(day_check);
						} else {
							currHttpType = type_my;
							onePageIndex = 0;
							http_get_DateAndRight(userid, TextUtils.isEmpty(day_check)?TimeUtil.getCurrtTime():day_check);
							toHttpRequest(day_check);
							title_name.setText("日历");
						}
					 

					}
				}
			}  else if (requestCode == Type_GetMyWork) {
				if (data != null) {
					List<MyJobModel> list = (List<MyJobModel>) data.getSerializableExtra("selectList");
					if(list!=null&&list.size()>0){
						// The selected work items are added as records of day_check in one
						// request.
						HttpAllRequst.http_add_record_from(list, day_check, httpHandler);
					}
				}
			} else if (requestCode == Type_GetPingLunList
					|| requestCode == Type_EditXiaojie
					|| requestCode == Type_EditRecord||requestCode==Type_Dialog
					|| requestCode == Type_BackRefersh) {
				// Screens opened for comments, summary, record edit and the add dialog report back
				// here, and on RESULT_OK the day is reloaded with the same number of loaded pages.
				toHttpRequestRefersh(day_check);
			} 
        } 
    
    } 
	/**************************************************** 
     * userDay end 
     ****************************************************/ 

	public HttpHandler httpHandler = new HttpHandler(this) {

		// Dispatches server replies. Only a reply with an empty error and a non-null result enters
		// the switch. Any exception inside is caught and printed, which ends handling of that
		// message without closing the screen.
		@Override
		public void handleMessage(Message msg) {
			try {
				super.handleMessage(msg);
				String result = getResult(msg);
				String error = getError(msg);
				if ("".equals(error) && result != null) {
					// msg.arg1 为请求类型
					switch (msg.arg1) {
					// A record turned into a task: the day is reloaded, and the task id from the
					// reply opens the task detail.
					case 17:
						toHttpRequestRefersh(day_check);
						ID info = (ID) GsonUtil.getGson().fromJson(result, new TypeToken<ID>() {
						}.getType());
						startSourceAct(info.getId(), "TM_Task");
						break;
					case 341:
						// A check-in reply opens the location screen with its longitude and
						// latitude.
						CheckInModel checkInModel = GsonUtil.getGson().fromJson(result, CheckInModel.class);
						Intent intent = new Intent(ScheduleNewMainActivity.this,
								CheckInShowLocationAcitvity.class);
						intent.putExtra("longitude", checkInModel.getLongitude());
						intent.putExtra("latitude", checkInModel.getLatitude());
						ScheduleNewMainActivity.this.startActivity(intent);
						break;
					case 390:
						// Day records: the refresh and load-more spinners stop before the reply is
						// applied.
						oneStopRefresh();
						dealUserDay(result);
						break;
					case 391:
					case 392:
						// After these replies the no-background loading dialog is hidden and the
						// day is reloaded.
						ScheduleNewMainActivity.this.hideNoBgLoadingDlg();
						toHttpRequestRefersh(day_check);
						break;
					case 396:
						int permiss = GsonUtil.getGson().fromJson(result, Integer.class);
						// Bit 1 of the rights value shows the member switch button: 3 & 1 = 1
						// shows it, 2 & 1 = 0 hides it.
						if ((permiss & 1) == 1) {
							layout_right2.setVisibility(View.VISIBLE);
						} else {
							layout_right2.setVisibility(View.GONE);
						}
						break;
					case 403:
					case 404:
					case 436:
					case 438:
						// Time changes and summary or record edits reload the day.
						toHttpRequestRefersh(day_check);
						break;
					case 437:
					case 439:
					case 441:
						// Finish toggles: when editPosition still indexes the list, the record's
						// status flips in place (2 becomes 1, anything else becomes 2) and no
						// reload is needed.
						if (mAdapter_forUserDay != null && editPosition != -1
								&& mAdapter_forUserDay.getList().size() >= editPosition + 1) {
							// 本地切换完成状态
							RecordModel editModel = mAdapter_forUserDay.getList().get(editPosition);
							editModel.setStatus(editModel.getStatus() == 2 ? 1 : 2);
							mAdapter_forUserDay.notifyDataSetChanged();
						} else {
							toHttpRequestRefersh(day_check);
						}
						break;
					case 471:
						CalendarMonthNewModel model = GsonUtil.getGson().fromJson(result,
								CalendarMonthNewModel.class);
						// A parsed month model replaces calendarMonthNewModel and redraws the
						// calendar, which then loads the selected day.
						if (model != null) {
							calendarMonthNewModel = model;
							changeDateLayout();
						}
						break;
					default:
						break;
					}
				} else {
					// On a failed reply the loading dialogs close, the rights button hides, a
					// check-in failure shows a toast, and a failed day load (390 or 435) stops the
					// spinners and frees oneIsRun for the next attempt.
					ScheduleNewMainActivity.this.hideLoadingDlg();
					ScheduleNewMainActivity.this.hideNoBgLoadingDlg();
					if (msg.arg1 == 396) {
						layout_right2.setVisibility(View.GONE);
					} else if (msg.arg1 == 341) {
						T.showShort(ScheduleNewMainActivity.this, "签到数据获取失败，无法展示");
					} else if (msg.arg1 == 435 || msg.arg1 == 390) {
						oneStopRefresh();
						oneIsRun = false;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	 /**
	  * Receives actions from the list adapter and the swipe listener and turns each what code into
	  * a server call whose reply lands in httpHandler. dispatchMessage is overridden without
	  * calling super, so handleMessage is never reached.
	  */
	 Handler mHandler = new Handler() {

			@Override
			public void dispatchMessage(Message msg) {
				if (msg.what == 1111) {
					// For 1111 and 1121, arg1 is the item id and arg2 its current status, used by
					// the finish toggle.
					int edstatus = msg.arg2;
					int id = msg.arg1;
					HttpAllRequst.post_finish(id + "", edstatus + "",
							httpHandler);
				} else if (msg.what == 1121) {
					int id = msg.arg1;
					int edstatus = msg.arg2;
					HttpAllRequst.post_finish_record(id + "", edstatus + "",
							httpHandler);

				} else if (msg.what == 1112) {
					// 1112 toggles a task by source id: status 2 sends unfinish, and any other
					// status sends finish.
					String id = (String) msg.obj;
					if (msg.arg2 == 2) {

						HttpAllRequst.http_unfinish_task(id + "", httpHandler);
					} else {
						HttpAllRequst.http_finish_task(id + "", httpHandler);

					}
				} else if (msg.what == 1122) {
					// 1122 and 1123 move a task or a record to the date in the bundle; the "今后"
					// choice sends an empty date string.
					Bundle bundle = msg.getData();
					String id = bundle.getString("id");
					String date = bundle.getString("date");
					HttpAllRequst.http_edit_task_time(id, date, httpHandler);
				} else if (msg.what == 1123) {
					Bundle bundle = msg.getData();
					String id = bundle.getString("id");
					String date = bundle.getString("date");
					HttpAllRequst.http_edit_record_time(id, date, httpHandler);
				} else if (msg.what == 1133) {
					// 1133 turns the record in msg.obj into a task for the logged-in user and
					// company.
					RecordModel model = (RecordModel) msg.obj;
					HttpAllRequst.http_add_record_totask(
							userModel.getEntUserId(), userModel.getEntId(),
							model.getId(), model.getContent(), model.getFile(),
							httpHandler);
				} else if (msg.what == 1141) {

					// 1141 sends an empty summary for day_check.
					HttpAllRequst.http_edit_xiaojie(day_check, "", httpHandler);

				} else if (msg.what == 123123) {
					// 123123 keeps the calendar in step with the list. Nothing happens while the
					// list is empty; the calendar switches to week layout once the first visible
					// row is past position 0, and to month layout at the top.
					if (mAdapter_forUserDay == null
							|| mAdapter_forUserDay.getCount() <= 0) {
						return;
					}
					if (list_jinhou.getFirstVisiblePosition() >= 1) {
						mCalendarView.tagToWeek();
					} else {
						mCalendarView.tagToMonth();
					}

				}
			}
			
		};
	
	
	/***************加载更多**************/

	@Override
	public void onRefresh() {
		// Even when no pages remain the list is marked as fully loaded, and page 0 is reloaded
		// unless a load is already running.
		if(!oneHasMore){
			list_jinhou.loadAll();
		}
		if (oneIsRun == false) {
			oneIsRun = true;
			onePageIndex = 0;
			toHttpRequest(day_check);
		}
	
	
	}
	private void oneStopRefresh(){
		// Clears the running flag and stops both list spinners; called before each day reply is
		// applied and on failed day loads.
		oneIsRun = false;
		list_jinhou.stopRefresh();
		list_jinhou.stopLoadMore();
	}

	@Override
	public void onLoadMore() {
		// Loads the next page only when more pages exist and none is running; otherwise the footer
		// stops and is marked complete.
		if(oneHasMore){
			if(oneIsRun == false){
				oneIsRun = true;
				toHttpRequest(day_check);
			}
		}else{
			oneStopRefresh();
			list_jinhou.loadAll();
		}
	

	}
	
	/*****页面跳转****/
	
	@Override
	public void startSourceAct(String sourceId , String sourceType) {
		 // Opens the screen for a record's source type. Project events use the task detail screen,
		 // check-ins first fetch their data (reply 341), and unmatched types do nothing.
		 if(sourceType.equals("TM_Task")){//任务
			startTaskInfoActivity(sourceId);
		}
		else if(sourceType.equals("Prj_Project")){//项目事件
			startTaskInfoActivity(sourceId);
		}
		
		 else if(sourceType.equals("CI_CheckIn")){//签到
			 startCheckInInfoActivity(sourceId);
		}
		else if(sourceType.equals("DOC_Document")){//文档
			 startDocInfoActivity(sourceId);
		}
		else if(sourceType.equals("AM_ApproveInfo")){//审批
			 startApproveInfoActivity(sourceId);
		}else if(sourceType.equals("NM_Notice")){//公告
			 startNoticeInfoActivity(sourceId);
		}
		else if(TextUtils.isEmpty(sourceId)){
			
		}
	}
	@Override
	public void startActForResultPL(Bundle bundle) {
		Intent intent = new Intent(this, SchedulePingLunListActivity.class);
		// A null bundle is replaced by an empty one; an OK result reloads the day.
		if (bundle != null) {
			intent.putExtras(bundle);
		} else {
			intent.putExtras(new Bundle());
		}
		startActivityForResult(intent, Type_GetPingLunList);
	}

	@Override
	public void startActForResultRZ(Bundle bundle) {
		Intent intent = new Intent(this, ScheduleEditRecordActivity.class);
		intent.putExtras(bundle != null ? bundle : new Bundle());
		startActivityForResult(intent, Type_EditRecord);
	}

	@Override
	public void startActForResultXJ(Bundle bundle) {
		Intent intent = new Intent(this, ScheduleEditXiaoJieActivity.class);
		intent.putExtras(bundle != null ? bundle : new Bundle());
		startActivityForResult(intent, Type_EditXiaojie);
	}

	public void startActForResultDIALOG(Bundle bundle) {
		Intent intent = new Intent(this, ScheduleDialogActivity.class);
		if (bundle != null) {
			intent.putExtras(bundle);
		} else {
			intent.putExtras(new Bundle());
		}
		startActivityForResult(intent, Type_Dialog);
	}

	protected void startTaskInfoActivity(String sourceId) {
		Intent intent = new Intent(this, TaskInfoActivity.class);
		intent.putExtra("taskId", sourceId);
		startActivity(intent);
	}

	protected void startApproveInfoActivity(String sourceId) {
		Intent intent = new Intent(this, ApproveInfoActivity.class);
		// Approval and notice screens use Type_BackRefersh, so returning from them always reloads
		// the day.
		intent.putExtra("approvalId", ""+sourceId);
		intent.putExtra("status", "");
		startActivityForResult(intent, Type_BackRefersh);
	}

	protected void startNoticeInfoActivity(String sourceId) {
		Intent intent = new Intent(this, NoticeInfoActivity.class);
		intent.putExtra("noticeId", ""+sourceId);
		intent.putExtra("isUpdate", false);
		startActivityForResult(intent, Type_BackRefersh);
	}

	protected void startCheckInInfoActivity(String sourceId) {

		// Check-in details are fetched first, and reply 341 opens the location screen.
		HttpAllRequst.http_checkin_all(sourceId, httpHandler);
	}

	protected void startDocInfoActivity(String sourceId) {
		Intent intent = new Intent(this, DocInfoActivity.class);
		intent.putExtra("docId", sourceId);
		startActivity(intent);
	}

	protected void startProjectInfoActivity(String sourceId) {
		Intent intent = new Intent(this, ProjectInfoActivity.class);
		intent.putExtra("projectId", sourceId);
		startActivity(intent);
	}
	protected void startStateActivity(){
		// Both state screens need a selected calendar day and do nothing without one; returning
		// from them always reloads the day.
		if(mCalendarView.getSelectedDay() != null){
			Intent intent = new Intent(this, ScheduleNewSetStateActivity.class);
			intent.putExtra("date", mCalendarView.getSelectedDay().getDate());
			startActivityForResult(intent, Type_BackRefersh);
		}
	}
	protected void startUserAnalysActivity(){
		if(mCalendarView.getSelectedDay() != null){
			Intent intent = new Intent(this, ScheduleNewWorkStateActivity.class);
			intent.putExtra("date", mCalendarView.getSelectedDay().getDate());
			startActivityForResult(intent, Type_BackRefersh);
		}
	}
	
	/**
	 * swipe
	 */
	class TestBaseSwipeListViewListener extends BaseSwipeListViewListener {
	
		/**
		 * Record under the finger when a long swipe ends; the postpone dialog's callbacks read it
		 * later, so it must still point at that record when a button is pressed.
		 */
		RecordModel model ;
		RecordModel model_move ;
		@Override
		public void onMove(int position, float x) {
			// Paints the swipe background while dragging: right drags show a complete or cancel
			// panel depending on status, and left drags show a postpone panel, in bands split at
			// 90 dp and 140 dp.
			ViewHolder_RecordItem viewHolder = new ViewHolder_RecordItem();
			if(!mAdapter_forUserDay.viewsMap.containsKey(""+(position-list_jinhou.getHeaderViewsCount())))
				return;
			viewHolder = mAdapter_forUserDay.viewsMap.get(""+(position-2));
			model_move = mAdapter_forUserDay.getList().get(position-list_jinhou.getHeaderViewsCount());
			if(x>0){//右滑
				// Right drag: past 140 dp the check icon appears. From 90 dp the label follows the
				// finger at x minus 90 dp (e.g. x = 120 dp places it at 30 dp). Below 90 dp a grey
				// blank panel stays at 0.
				if(x >GlobalFuction.dip2px(ScheduleNewMainActivity.this, 140)){
					viewHolder.back_left.setVisibility(View.VISIBLE);
					viewHolder.back.setVisibility(View.GONE);
					// Status 1 offers 完成 in blue.
					if(model_move.getStatus() == 1){
						viewHolder.back_left_text.setText("完成");
						viewHolder.back_left.setBackgroundColor(getResources().getColor(R.color.c_00a6e4));
					}else{//取消状态
						viewHolder.back_left_text.setText("取消");
						viewHolder.back_left.setBackgroundColor(getResources().getColor(R.color.c_ffcacaca));
					}
					viewHolder.back_left_image.setImageResource(R.drawable.icon_check);
					ViewHelper.setTranslationX(viewHolder.back_left_btn, x-GlobalFuction.dip2px(ScheduleNewMainActivity.this, 90));
				}else if(x >GlobalFuction.dip2px(ScheduleNewMainActivity.this, 90)){
					viewHolder.back_left.setVisibility(View.VISIBLE);
					viewHolder.back.setVisibility(View.GONE);
					if(model_move.getStatus() == 1){
						viewHolder.back_left_text.setText("完成");
						viewHolder.back_left.setBackgroundColor(getResources().getColor(R.color.c_00a6e4));
					}else{//取消状态
						viewHolder.back_left_text.setText("取消");
						viewHolder.back_left.setBackgroundColor(getResources().getColor(R.color.c_ffcacaca));
					}
					viewHolder.back_left_image.setImageResource(0);
					ViewHelper.setTranslationX(viewHolder.back_left_btn, x-GlobalFuction.dip2px(ScheduleNewMainActivity.this, 90));
							
				}else{
					viewHolder.back_left.setVisibility(View.VISIBLE);
					viewHolder.back.setVisibility(View.GONE);
					viewHolder.back_left.setBackgroundColor(0xff999999);
					viewHolder.back_left_text.setText("");
					viewHolder.back_left_image.setImageResource(0);
					ViewHelper.setTranslationX(viewHolder.back_left_btn, 0);
					
				}
				
				
			}else if(x<0){//左滑
				
				// Left drag: from 90 dp on the panel turns red and the button sits at
				// getScreenMaxWidth(68) plus 80 dp plus x, so it moves left with the finger; below
				// 90 dp it stays grey at the base offset.
				if(x <=-GlobalFuction.dip2px(ScheduleNewMainActivity.this, 140)){
					viewHolder.back.setVisibility(View.VISIBLE);
					viewHolder.back_left.setVisibility(View.GONE);
					viewHolder.back.setBackgroundColor(getResources().getColor(R.color.c_e37e66));
					viewHolder.back_text.setText("推迟");
					viewHolder.back_image.setImageResource(R.drawable.icon_delay);
					
					ViewHelper.setTranslationX(viewHolder.back_btn, GlobalFuction.getScreenMaxWidth(ScheduleNewMainActivity.this, 68)+(GlobalFuction.dip2px(ScheduleNewMainActivity.this, 80)+x));
				}else if(x <-GlobalFuction.dip2px(ScheduleNewMainActivity.this, 90)){
					viewHolder.back.setVisibility(View.VISIBLE);
					viewHolder.back_left.setVisibility(View.GONE);
					viewHolder.back.setBackgroundColor(getResources().getColor(R.color.c_e37e66));
					viewHolder.back_text.setText("推迟");
					viewHolder.back_image.setImageResource(R.drawable.icon_delay);
					
					ViewHelper.setTranslationX(viewHolder.back_btn, GlobalFuction.getScreenMaxWidth(ScheduleNewMainActivity.this, 68)+(GlobalFuction.dip2px(ScheduleNewMainActivity.this, 80)+x));
						
				}else{
					viewHolder.back.setVisibility(View.VISIBLE);
					viewHolder.back_left.setVisibility(View.GONE);
					viewHolder.back.setBackgroundColor(0xff999999);
					viewHolder.back_text.setText("推迟");
					viewHolder.back_image.setImageResource(R.drawable.icon_delay);
					
					ViewHelper.setTranslationX(viewHolder.back_btn, GlobalFuction.getScreenMaxWidth(ScheduleNewMainActivity.this, 68));
				}
				
			}
			
			
		}
	
		@Override
		public void onClickFrontView(int position) {
			super.onClickFrontView(position);
		}
	
		@Override
		public void onDismiss(int[] reverseSortedPositions) {
			// Dismissed rows are not removed from the data; the list is redrawn and any open rows
			// are closed.
			if (reverseSortedPositions.length > 0) {
				mAdapter_forUserDay.notifyDataSetChanged();
				list_jinhou.closeOpenedItems();
			}
		}
	
		@Override
		public void onTouchUp(int position,float x,SwipeListView.TouchUpReturnData returnData) {
			
			// By default the row springs back and stays in the list, unless a long swipe changes
			// these flags.
			returnData.bContinueSwap = false;
			returnData.bRemove = false;
			model = mAdapter_forUserDay.getList().get(position-list_jinhou.getHeaderViewsCount());
			// A right swipe past 140 dp toggles finish. Records with no source type use 1121 with
			// the record id; task and project items use 1112 with the source id; other types send
			// nothing. The message goes out only if isCanOps accepts the current status, and
			// editPosition is set first so the reply can flip the row in place.
			if(x >GlobalFuction.dip2px(ScheduleNewMainActivity.this, 140)){
				returnData.bContinueSwap = true;
				returnData.bRemove = true;
				
				list_jinhou.closeAnimate(position);
				Message msg = mHandler.obtainMessage();
				L.d("paramInt:"+position+",model:"+model.getStatus()+",ops:"+model.getSupportOps());
				if(TextUtils.isEmpty(model.getFromSourceType())){
						msg.what = 1121;
						msg.arg1 = model.getId();
						msg.arg2 = model.getStatus(); 
	
						if ( model.isCanOps(msg.arg2)){
							editPosition = position-list_jinhou.getHeaderViewsCount();
							mHandler.sendMessage(msg);
						}
				}else if(model.getFromSourceType().equals("TM_Task")||model.getFromSourceType().equals("Prj_Project") ){
					msg.what = 1112;
					msg.obj = model.getFromSourceId();
					msg.arg2 = model.getStatus();
					if (model.isCanOps(msg.arg2)){
						editPosition = position-list_jinhou.getHeaderViewsCount();
						mHandler.sendMessage(msg);
					}
				}
				
			}else if(x <=-GlobalFuction.dip2px(ScheduleNewMainActivity.this, 140)){
				// A left swipe past 140 dp keeps the row and opens the postpone dialog.
				returnData.bContinueSwap = true;
				returnData.bRemove = false;
				String nowDate = TimeUtil.getTime2(new Date());

				editPosition = position-list_jinhou.getHeaderViewsCount();
				// timeType is 1 when viewing today, 2 when viewing tomorrow, and 0 otherwise.
				if(nowDate.equals(day_check)){
					timeType = 1;
				}else if(TimeUtil.addDayToDate(nowDate, 1).equals(day_check)){
					timeType = 2;
				}else{
					timeType = 0;
				}
				// The first two buttons read 明天/后天 for timeType 1, 今天/后天 for 2 and 今天/明天 for 0,
				// matching the dates their handlers send.
				new CustomDialog(ScheduleNewMainActivity.this, R.style.oa_MyDialogStyleTop,timeType == 1?"明天":"今天",timeType==0?"明天":"后天","今后") {

						@Override
						public void doMingtianClick() {
							super.doMingtianClick();
							dismiss();
							// First button: tomorrow when viewing today, otherwise today. Records
							// use 1123 with the record id; tasks and projects use 1122 with the
							// source id.
							if (null != model) {
								Message msg = mHandler
										.obtainMessage();
								if(TextUtils.isEmpty(model.getFromSourceType())){//日历自带
 									msg.what = 1123;
									Bundle bundle = new Bundle();
									bundle.putString("id", "" + model.getId());
									bundle.putString("date", timeType == 1?TimeUtil.addDayToDate(nowDate, 1):nowDate);
									msg.setData(bundle);
									mHandler.sendMessage(msg);
								}else if("TM_Task".equals(model.getFromSourceType())||model.getFromSourceType().equals("Prj_Project")){//任务
									Bundle bundle = new Bundle();
									bundle.putString("id", model.getFromSourceId());
									bundle.putString("date", timeType == 1?TimeUtil.addDayToDate(nowDate, 1):nowDate);
									msg.what = 1122;
									msg.setData(bundle);
									mHandler.sendMessage(msg); 
								}
							}
							 
						}
	
						@Override
						public void doHoutianClick() {
							super.doHoutianClick();
							dismiss();
							// Second button: tomorrow when timeType is 0, otherwise the day after
							// tomorrow; e.g. viewing today gives now plus 2 days.
							if (null != model) {
								Message msg = mHandler
										.obtainMessage();
								if(TextUtils.isEmpty(model.getFromSourceType())){//日历自带
 									msg.what = 1123;
									Bundle bundle = new Bundle();
									bundle.putString("id", "" + model.getId());
									bundle.putString("date", timeType == 0?TimeUtil.addDayToDate(nowDate, 1):TimeUtil.addDayToDate(nowDate, 2));
									msg.setData(bundle);
									mHandler.sendMessage(msg);
								}else if("TM_Task".equals(model.getFromSourceType())||model.getFromSourceType().equals("Prj_Project")){//任务
									Bundle bundle = new Bundle();
									bundle.putString("id", model.getFromSourceId());
									bundle.putString("date", timeType == 0?TimeUtil.addDayToDate(nowDate, 1):TimeUtil.addDayToDate(nowDate, 2));
									msg.what = 1122;
									msg.setData(bundle);
									mHandler.sendMessage(msg); 
								}
							}
						}

						@Override
						public void doJinhouClick() {
							super.doJinhouClick();
							dismiss();
							// The "今后" button sends an empty date string through the same two
							// message paths.
							if (null != model) {
								Message msg = mHandler
										.obtainMessage();
								if(TextUtils.isEmpty(model.getFromSourceType())){//日历自带
 									msg.what = 1123;
									Bundle bundle = new Bundle();
									bundle.putString("id", "" + model.getId());
									bundle.putString("date", "");
									msg.setData(bundle);
									mHandler.sendMessage(msg);
								}else if("TM_Task".equals(model.getFromSourceType())||model.getFromSourceType().equals("Prj_Project")){//任务
									Bundle bundle = new Bundle();
									bundle.putString("id", model.getFromSourceId());
									bundle.putString("date", "");
									msg.what = 1122;
									msg.setData(bundle);
									mHandler.sendMessage(msg); 
								}
							}
						}

						@Override
						public void doDetailClick(String time, DialogInterface dialog) {
							if (null != model) {
											Message msg = mHandler
													.obtainMessage();
									 
										// A picked date that TimeUtil.isBigDay rejects shows a
										// toast and keeps the dialog open; an accepted date closes
										// the dialog and is sent as it is.
										if(!TimeUtil.isBigDay(time)){
											T.showShort(ScheduleNewMainActivity.this, "请选择今天或今天以后的时间");
										}else{
											dialog.dismiss();
											if(TextUtils.isEmpty(model.getFromSourceType())){//日历自带
												msg.what = 1123;
												Bundle bundle = new Bundle();
												bundle.putString("id", "" + model.getId());
												bundle.putString("date", time);
												msg.setData(bundle);
												mHandler.sendMessage(msg);
											}else if("TM_Task".equals(model.getFromSourceType())||model.getFromSourceType().equals("Prj_Project")){//任务
												Bundle bundle = new Bundle();
												bundle.putString("id", model.getFromSourceId());
												bundle.putString("date", time);
												msg.what = 1122;
												msg.setData(bundle);
												mHandler.sendMessage(msg); 
											}
										}
								 
							}
						}
		
				}.show();
			}
		}
	}
	
}
