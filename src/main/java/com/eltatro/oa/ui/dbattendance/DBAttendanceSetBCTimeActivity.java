/*
 * Lets the user pick attendance weekdays with seven checkboxes, and opens
 * DBAttendanceChooseDayActivity to pick specific dates, then returns all three selections to the
 * caller. The intent extras weekList, dayList and dayUnCheckList are JSON strings that seed the
 * state. The weekday beans in listAll and the boxes in viewList are paired by index, with Monday
 * at 0. Toggling a row edits listWorkDays and its box together. The back button, the hardware back
 * key and the action-bar confirm each run setBackData before finish, so the caller receives
 * RESULT_OK with JSON extras of the same names.
 */
package com.eltatro.oa.ui.dbattendance;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.doman.checkin.CheckInWorkDayBean;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.util.ArrayList;
import java.util.List;

public class DBAttendanceSetBCTimeActivity extends BaseDBAttendanceActivity implements View.OnClickListener{
	
	/**
	 * Labels in Monday-first order, matching the strings given to the beans in initWeekDay.
	 */
	public static String[] strWeekDay = new String[] { "周一", "周二", "周三","周四","周五", "周六", "周日" }; 
	
	private View layout_choose_week1,layout_choose_week2,layout_choose_week3,
			layout_choose_week4,layout_choose_week5,layout_choose_week6,layout_choose_week7;
	private CheckBox checkBox_week1,checkBox_week2,checkBox_week3,
			checkBox_week4,checkBox_week5,checkBox_week6,checkBox_week7;
	
	private View layout_settime_day;// 选择日期
	
	private List<CheckInWorkDayBean> listWorkDays;// 打卡日期 label选中设置
	/**
	 * Tags the day chooser's reply so onActivityResult can recognise it.
	 */
	private final int requestCode_day = 452345;

	private List<String> day_Check = new ArrayList<String>();// 选中日期
	private List<String> day_UnCheck = new ArrayList<String>();// 不能选的日期
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.dbattendance_activity_set_bc_settime);
		
		// Must run before init, because it calls initWeekDay, which fills listAll and viewList
		// that setWorkdayText reads.
		findViewById();
		
		setListener();
		
		init();
	}
	
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("考勤日期");
		
		layout_right2=(ActionBarRightLayout)findViewById(R.id.layout_right2);
		// Sets up the right action-bar item whose clicks reach clickBar as layout_right2.
		initRightLayout_2(8, "", R.drawable.btn_bg_bar_true);
		

		layout_settime_day = findViewById(R.id.layout_settime_day);

		layout_choose_week1 = findViewById(R.id.layout_choose_week1);
		checkBox_week1 = (CheckBox) findViewById(R.id.checkBox_week1);
		layout_choose_week2 = findViewById(R.id.layout_choose_week2);
		checkBox_week2 = (CheckBox) findViewById(R.id.checkBox_week2);
		layout_choose_week3 = findViewById(R.id.layout_choose_week3);
		checkBox_week3 = (CheckBox) findViewById(R.id.checkBox_week3);
		layout_choose_week4 = findViewById(R.id.layout_choose_week4);
		checkBox_week4 = (CheckBox) findViewById(R.id.checkBox_week4);
		layout_choose_week5 = findViewById(R.id.layout_choose_week5);
		checkBox_week5 = (CheckBox) findViewById(R.id.checkBox_week5);
		layout_choose_week6 = findViewById(R.id.layout_choose_week6);
		checkBox_week6 = (CheckBox) findViewById(R.id.checkBox_week6);
		layout_choose_week7 = findViewById(R.id.layout_choose_week7);
		checkBox_week7 = (CheckBox) findViewById(R.id.checkBox_week7);
		
		
		initWeekDay();// 初始化周一到周日

	}
	
	protected void setListener() {
		btn_back.setOnClickListener(this);
		layout_choose_week1.setOnClickListener(this);
		layout_choose_week2.setOnClickListener(this);
		layout_choose_week3.setOnClickListener(this);
		layout_choose_week4.setOnClickListener(this);
		layout_choose_week5.setOnClickListener(this);
		layout_choose_week6.setOnClickListener(this);
		layout_choose_week7.setOnClickListener(this);
		layout_settime_day.setOnClickListener(this);
	}
	
	/**
	 * Extras missing from the intent leave the defaults in place: empty day lists and, for
	 * weekdays, a fresh empty list, so later contains and add calls never meet null.
	 */
	protected void init() {
		if(getIntent().hasExtra("dayList")){
			day_Check=GsonUtil.getStringList(getIntent().getStringExtra("dayList"));
		}
		if(getIntent().hasExtra("dayUnCheckList")){
			day_UnCheck=GsonUtil.getStringList(getIntent().getStringExtra("dayUnCheckList"));
		}
		if(getIntent().hasExtra("weekList")){
			// Gson needs the TypeToken to rebuild a List of CheckInWorkDayBean instead of a list
			// of generic maps.
			listWorkDays = GsonUtil.getGson().fromJson(getIntent().getStringExtra("weekList"), new TypeToken<List<CheckInWorkDayBean>>(){}.getType());
		}
		if (listWorkDays == null) {
			listWorkDays = new ArrayList<CheckInWorkDayBean>();
		}
		setWorkdayText(listWorkDays);
	}
	
	@Override
	protected void clickBar(View v) {
		if (v.getId() == R.id.layout_right2) {
			setBackData();
			finish();
			AnimationUtil.LeftIn(this);
		}

	}
	
	/**
	 * Rebuilds the weekday list in Monday-to-Sunday order by matching workInt against 1, 2, 4 up
	 * to 64. For example, toggling 周三 and then 周一 leaves [4, 1]; pass i=0 picks 周一, pass i=2 picks
	 * 周三, giving [周一, 周三]. Beans with any other workInt are dropped, and only the first bean for
	 * each value is kept.
	 */
	private void setBackData() {
		Intent backIntent = new Intent();
		List<CheckInWorkDayBean> newList = new ArrayList<CheckInWorkDayBean>();
		for (int i = 0; i < 7; i++) {
			// Math.pow returns a double; the cast is exact for these small powers of two.
			int checkVaue = (int) Math.pow(2, i);
			for (CheckInWorkDayBean model : listWorkDays) {
				if (model.getWorkInt() == checkVaue) {
					newList.add(model);
					break;
				}
			}
		}
		backIntent.putExtra("weekList", GsonUtil.getGson().toJson(newList));
		backIntent.putExtra("dayList", GsonUtil.getGson().toJson(day_Check));
		backIntent.putExtra("dayUnCheckList", GsonUtil.getGson().toJson(day_UnCheck));
		setResult(Activity.RESULT_OK,backIntent);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Hardware back behaves like the back button, so the selection is still returned with
		// RESULT_OK instead of the default close.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setBackData();
			finish();
			AnimationUtil.LeftIn(this);
			return true;
		} 
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_choose_week1:
			checkChange(1);
			break;
		case R.id.layout_choose_week2:
			checkChange(2);
			break;
		case R.id.layout_choose_week3:
			checkChange(3);
			break;
		case R.id.layout_choose_week4:
			checkChange(4);
			break;
		case R.id.layout_choose_week5:
			checkChange(5);
			break;
		case R.id.layout_choose_week6:
			checkChange(6);
			break;
		case R.id.layout_choose_week7:
			checkChange(7);
			break;
		case R.id.layout_settime_day:// 设置打卡日期
			// Sends the current state as JSON strings; the chooser's answer arrives in
			// onActivityResult under requestCode_day.
			Intent intent = new Intent(DBAttendanceSetBCTimeActivity.this,DBAttendanceChooseDayActivity.class);
			intent.putExtra("dayList", GsonUtil.getGson().toJson(day_Check));
			intent.putExtra("weekList", GsonUtil.getGson().toJson(listWorkDays));
			intent.putExtra("dayUnCheckList", GsonUtil.getGson().toJson(day_UnCheck));
			startActivityForResult(intent, requestCode_day);
			AnimationUtil.rightIn(this);
			break;

		case R.id.btn_back:
			setBackData();
			finish();
			AnimationUtil.LeftIn(this);
			break;
		default:
			break;
		}
	}

	/**
	 * Takes a 1-based row number, so row 3 maps to index 2, the 周三 bean and checkBox_week3.
	 * Whether the day counts as selected depends on CheckInWorkDayBean equality through
	 * List.contains. The box is set to match the list rather than toggled on its own.
	 */
	private void checkChange(int index) {
		int newIndex=(index-1);
		if(listWorkDays.contains(listAll.get(newIndex))){
			listWorkDays.remove(listAll.get(newIndex));
			viewList.get(newIndex).setChecked(false);
		}else{
			listWorkDays.add(listAll.get(newIndex));
			viewList.get(newIndex).setChecked(true);
		}
	}
	
	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case requestCode_day:
				if(data!=null){
					// The reply carries serializable extras named daylists and dayUnChecklists,
					// unlike the JSON string extras this screen sends. Both lists are replaced
					// wholesale.
					List<String> dayList=(List<String>) data.getSerializableExtra("daylists");
					day_Check=dayList;
					List<String> dayUnCheckList=(List<String>) data.getSerializableExtra("dayUnChecklists");
					day_UnCheck=dayUnCheckList;
				}
				break;
	
			default:
				break;
			}
		}
	}

	
	/**
	 * Built once in initWeekDay with workInt bit values 1 to 64.
	 */
	CheckInWorkDayBean dayBean1,dayBean2,dayBean3,dayBean4,dayBean5,dayBean6,dayBean7;
	/**
	 * Index i here pairs with index i in viewList.
	 */
	List<CheckInWorkDayBean> listAll=new ArrayList<CheckInWorkDayBean>();
	
	List<CheckBox> viewList=new ArrayList<CheckBox>();
	private void initWeekDay() {
		dayBean1 = new CheckInWorkDayBean();
		dayBean1.setWorkInt(1);
		dayBean1.setWorkString("周一");
		dayBean2 = new CheckInWorkDayBean();
		dayBean2.setWorkInt(2);
		dayBean2.setWorkString("周二");
		dayBean3 = new CheckInWorkDayBean();
		dayBean3.setWorkInt(4);
		dayBean3.setWorkString("周三");
		dayBean4 = new CheckInWorkDayBean();
		dayBean4.setWorkInt(8);
		dayBean4.setWorkString("周四");
		dayBean5 = new CheckInWorkDayBean();
		dayBean5.setWorkInt(16);
		dayBean5.setWorkString("周五");
		dayBean6 = new CheckInWorkDayBean();
		dayBean6.setWorkInt(32);
		dayBean6.setWorkString("周六");
		dayBean7 = new CheckInWorkDayBean();
		dayBean7.setWorkInt(64);
		dayBean7.setWorkString("周日");
		
		listAll.add(dayBean1);
		viewList.add(checkBox_week1);
		
		listAll.add(dayBean2);
		viewList.add(checkBox_week2);
		
		listAll.add(dayBean3);
		viewList.add(checkBox_week3);
		
		listAll.add(dayBean4);
		viewList.add(checkBox_week4);
		
		listAll.add(dayBean5);
		viewList.add(checkBox_week5);
		
		listAll.add(dayBean6);
		viewList.add(checkBox_week6);
		
		listAll.add(dayBean7);
		viewList.add(checkBox_week7);
		
		
	}

	public void setNomalWorkDay() {
		// Replaces the selection with the 周一 to 周五 beans, workInt 1 through 16. The boxes change
		// only when setWorkdayText is called afterwards.
		listWorkDays = new ArrayList<CheckInWorkDayBean>();
		listWorkDays.add(dayBean1);
		listWorkDays.add(dayBean2);
		listWorkDays.add(dayBean3);
		listWorkDays.add(dayBean4);
		listWorkDays.add(dayBean5);
	}
	
	
	
	/**
	 * Checks each box whose paired bean is contained in the given list. The size guard skips any
	 * bean that has no box.
	 */
	public void setWorkdayText(List<CheckInWorkDayBean> listWorkDays) {
		for(int i = 0; i < listAll.size(); i++){
			if(viewList.size()>i){
				viewList.get(i).setChecked(listWorkDays.contains(listAll.get(i)));
			}
		}
	}
}
