/*
 * Lets the user mark which days each person in a shift schedule works, and returns the edited list
 * as JSON. The schedule arrives as a JSON extra. A left list shows one name per user. A ViewPager
 * of 1000 pages shows one week per page, with page 500 holding the week of today, and each page
 * holds a grid of users by days. Tapping a cell adds or removes that date in the user's workDays
 * list in place, so the saved result carries edits made on any page. The scrollX/scrollY fields
 * hold one shared vertical offset, which keeps the name list and every cached page aligned row for
 * row.
 */
package com.eltatro.oa.ui.dbattendance;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.dbattendance.utils.CalendarDateDayModel;
import com.eltatro.oa.ui.dbattendance.utils.CalendarDateModel;
import com.eltatro.oa.ui.dbattendance.utils.CalendarDateUtils;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.T;
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.doman.attendance.UtdShiftScheduleUserWorkDayModel;
import com.eltatro.oa.util.ui.listview.CustomListView;
import com.eltatro.oa.util.ui.scrollview.ObservableScrollView;
import com.eltatro.oa.util.ui.scrollview.ObservableScrollView.ScrollViewListener;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DBAttendanceChooseDayShiftActivity extends BaseDBAttendanceActivity implements
		OnClickListener, ScrollViewListener{

	private ImageView btn_time_left;
	private ImageView btn_time_right;
	private TextView tv_time;
	private View layout_data;
	MyViewPagerAdapter myViewPagerAdapter;
	private LayoutInflater inflater;
	private ViewPager viewPager;
	private CustomListView listView1;
	private LinearLayout layout_chooseday_rigiht_value;
	private LinearLayout.LayoutParams 
		lp_layout,
		lp_tv1,
		lp_tv2,
		lp_tv_line;
	/**
	 * Shared by both adapters, so row i of the name list and row i of every week grid belong to
	 * the same user. The grid's click handlers change its elements in place.
	 */
	List<UtdShiftScheduleUserWorkDayModel> userWorkList = new ArrayList<UtdShiftScheduleUserWorkDayModel>();
	ObservableScrollView scrollView1;
	
	/**
	 * Taken once when the activity is built, so cells stay editable or greyed by the date the
	 * screen was opened. getCalendarDateModel, by contrast, reads the clock on every call.
	 */
	private String dayNow = TimeUtil.getTime2(new Date());
	// page position -> page view
	private Map<String, View> viewMap = new	HashMap<String, View>();
	/**
	 * The last offset applied to all scroll views. It stays -1 until the first scroll event, and
	 * getDateView applies it to each newly built page.
	 */
	public int scrollX = -1;
	public int scrollY = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dbattendance_acticity_chooseday_shift);
		inflater = getLayoutInflater();
		// Row height, a vertical divider, a horizontal divider line, and an equal-weight cell, all
		// in resource dimensions.
		lp_layout = new LayoutParams(LayoutParams.MATCH_PARENT,(int) getResources().getDimension(R.dimen.dp40));
		lp_tv1 = new LayoutParams((int) getResources().getDimension(R.dimen.oa_divider_height),LayoutParams.MATCH_PARENT);
		lp_tv_line = new LayoutParams(LayoutParams.MATCH_PARENT,(int) getResources().getDimension(R.dimen.oa_divider_height));
		lp_tv2 = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT,1.0f);
		findViewById();
		setListener();
		init();
	}

	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name=(TextView) findViewById(R.id.title_name);
		title_name.setText("考勤排班设置");
		layout_right2=(ActionBarRightLayout) findViewById(R.id.layout_right2);
		initRightLayout_2(0, "", R.drawable.btn_bg_bar_true);
		scrollView1 = (ObservableScrollView) findViewById(R.id.scrollView1);
		btn_time_left = (ImageView) findViewById(R.id.btn_date_left);
		btn_time_right = (ImageView) findViewById(R.id.btn_date_rigth);
		tv_time = (TextView) findViewById(R.id.tv_main_time);
		layout_data = findViewById(R.id.layout_data);
		viewPager = (ViewPager) findViewById(R.id.viewPager1);
		listView1 = (CustomListView) findViewById(R.id.listView1);
		layout_chooseday_rigiht_value = (LinearLayout) findViewById(R.id.layout_chooseday_rigiht_value);
		// Keeps two pages on each side of the current one attached, so up to five week grids can
		// be live at once and all of them must be kept in scroll sync.
		viewPager.setOffscreenPageLimit(2);
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
		btn_time_left.setOnClickListener(this);
		btn_time_right.setOnClickListener(this);
		scrollView1.setScrollViewListener(this);
	}

	@Override
	protected void init() {
		// Without the extra the list stays empty, and both lists then show no rows. A JSON string
		// that parses to null is also replaced by an empty list, so the adapters can call size()
		// safely.
		if(getIntent().hasExtra("UserWorkDays")){
			userWorkList = GsonUtil.getGson().fromJson(getIntent().getStringExtra("UserWorkDays"), 
					new TypeToken<List<UtdShiftScheduleUserWorkDayModel>>(){}.getType());
			if(userWorkList == null){
				userWorkList = new ArrayList<UtdShiftScheduleUserWorkDayModel>();
			}
		}
		showNoBgLoadingDlg();
		layout_data.setVisibility(View.GONE);
		intLeftView();
		// The pager is built after a short delay, behind a loading dialog, with the data area
		// hidden until the first page is ready.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				setViewPage();
				layout_data.setVisibility(View.VISIBLE);
				hideNoBgLoadingDlg();
			}
		}, 100);
	}
	
	private void intLeftView(){
		listView1.setAdapter(new MyListAdapterLeft(DBAttendanceChooseDayShiftActivity.this));
	}
	
	@Override
	protected void clickBar(View view) {
		switch (view.getId()) {
			case R.id.layout_right2:
				Intent intent = new Intent();
				// The model objects were changed in place by the grid cells, so writing the whole
				// list back under the same key returns every toggle made on any week.
				intent.putExtra("UserWorkDays", GsonUtil.getGson().toJson(userWorkList));
				setResult(RESULT_OK,intent);
				finishAndAnimation();
				break;
		}
	}

	@Override
	public void onClick(View view) {
		int position;
		switch (view.getId()) {
			case R.id.btn_date_left:
				position = viewPager.getCurrentItem();
				// Page 0 is the first bound. The right arrow below stops at getCount()-1, which is
				// 999.
				if(position>0){
					viewPager.setCurrentItem(position-1);
				}
				break;
			case R.id.btn_date_rigth:
				position = viewPager.getCurrentItem();
				if(position<myViewPagerAdapter.getCount()-1){
					viewPager.setCurrentItem(position+1);
				}
				break;
			case R.id.btn_back:
				finish();
				AnimationUtil.LeftIn(this);
				break;
			default:
				break;
		}
	}
	
	private void setViewPage(){
		myViewPagerAdapter = new MyViewPagerAdapter();
		viewPager.setVisibility(View.VISIBLE);
		viewPager.setAdapter(myViewPagerAdapter);
		viewPager.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				tv_time.setText(getCalendarDateModel(position).getShowStr());
				// Re-applies the shared offset so the newly selected week lines up with the name
				// list before the user scrolls again.
				viewScrollChange(null, scrollX, scrollY);
			}
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
			@Override
			public void onPageScrollStateChanged(int state) {}
		});
		// page 500 is the current week
		viewPager.setCurrentItem(500);
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
	
	/**
	 * Turns a page index into a week by shifting today by whole weeks. For position 503, num = 21,
	 * so the week containing the date 21 days ahead is loaded. Position 498 gives -14.
	 */
	private CalendarDateModel getCalendarDateModel(int position){
		//根据日期得出
		int num = (position-500)*7;
		return CalendarDateUtils.getOneWeekData(TimeUtil.DayAdd(TimeUtil.getTime2(new Date()), num));
	}
	
	private View getDateView(CalendarDateModel model){
		View view = inflater.inflate(R.layout.dbattendance_layout_chooseday_shift_right, null);
		TextView tv_day1 = (TextView) view.findViewById(R.id.tv_day1);
		TextView tv_day2 = (TextView) view.findViewById(R.id.tv_day2);
		TextView tv_day3 = (TextView) view.findViewById(R.id.tv_day3);
		TextView tv_day4 = (TextView) view.findViewById(R.id.tv_day4);
		TextView tv_day5 = (TextView) view.findViewById(R.id.tv_day5);
		TextView tv_day6 = (TextView) view.findViewById(R.id.tv_day6);
		TextView tv_day7 = (TextView) view.findViewById(R.id.tv_day7);
		List<TextView> viewList = new ArrayList<TextView>();
		viewList.add(tv_day1);
		viewList.add(tv_day2);
		viewList.add(tv_day3);
		viewList.add(tv_day4);
		viewList.add(tv_day5);
		viewList.add(tv_day6);
		viewList.add(tv_day7);
		CalendarDateDayModel calendarDateDayModel;
		// Assumes the week model holds at least seven day entries, one per header cell. The same
		// assumption holds in MyListAdapter.
		for(int i=0;i<7;i++){
			calendarDateDayModel = model.getDayModelList().get(i);
			// The same isBigDay test used for the grid cells greys out header days that cannot be
			// edited.
			boolean isCanClick = TimeUtil.isBigDay(calendarDateDayModel.getTimeData(), dayNow);
			viewList.get(i).setText(""+calendarDateDayModel.getTimeDay());
			viewList.get(i).setTextColor(getResources().getColor(isCanClick?R.color.c_333333:R.color.c_999999));
		}
		CustomListView listView2 = (CustomListView) view.findViewById(R.id.listView2);
		listView2.setAdapter(new MyListAdapter(DBAttendanceChooseDayShiftActivity.this,model));
		ObservableScrollView scroll = (ObservableScrollView) view.findViewById(R.id.scrollView2);
		scroll.setScrollViewListener(DBAttendanceChooseDayShiftActivity.this);
		// Starts a new page at the current shared offset so it does not appear scrolled to the
		// top.
		scroll.scrollTo(scrollX, scrollY);
		return view;
	}
	
	// keeps the left list and every page's scroll view at the same offset
	private void viewScrollChange(ObservableScrollView scrollView,int x, int y) {
		scrollX = x;
		scrollY = y;
		scrollView1.scrollTo(x, y);
		for(String key :viewMap.keySet()){
			View view = viewMap.get(""+key);
			if(view!=null){
				ObservableScrollView view1 = (ObservableScrollView) view.findViewById(R.id.scrollView2);
				// The scroll view that raised the event is skipped because it is already at (x,
				// y).
				if(view1 != null && scrollView != view1 ){
					view1.scrollTo(x, y);
				}
			}
		}
	}
	
	/**
	 * Detaches a cached page fully: it clears its scroll listener, empties its scroll view and
	 * drops it from viewMap, so viewScrollChange no longer touches it.
	 */
	private void unRegister(int position){
		View view = viewMap.get("" + position);
		if (view != null) {
			ObservableScrollView view1 = (ObservableScrollView) view
					.findViewById(R.id.scrollView2);
			if (view1 != null) {
				view1.setScrollViewListener(null);
				view1.removeAllViews();
			}
			view.destroyDrawingCache();
		}
		viewMap.remove("" + position);
	}
	
	@Override
	public void onScrollChanged(ObservableScrollView scrollView, int x, int y,
			int oldx, int oldy) {
		viewScrollChange(scrollView, x, y);
	}
	
	private class MyViewPagerAdapter extends PagerAdapter{

		@Override
		public int getCount() {
			return 1000;
		}

		@Override
		public int getItemPosition(Object object) {
			// Every page counts as changed when the data set is refreshed, so each page is rebuilt
			// through instantiateItem, which reuses the cached view when there is one.
			return POSITION_NONE;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The view is only removed from the pager and stays in viewMap, so it keeps receiving
			// scroll sync while detached.
			container.removeView(viewMap.get(""+position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			View gridView = viewMap.get("" + position);
			if (gridView == null) {
				gridView = getDateView(getCalendarDateModel(position));
				viewMap.put("" + position, gridView);
			}
			// A cached view must be detached before it is added again here; destroyItem does that
			// when the pager drops it.
			container.addView(gridView, 0);
			// Runs after the page is laid out, so a page built or reattached mid-scroll still
			// catches up with the shared offset.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					viewScrollChange(null, scrollX, scrollY);
				}
			}, 50);
			return gridView;
		}
	}
	
	/**
	 * Supplies the name column. Its row order must match MyListAdapter, because the two lists are
	 * aligned only by index.
	 */
	private class MyListAdapterLeft extends BaseAdapter{
		Context context;
		public MyListAdapterLeft(Context context) {
			this.context = context;
		}
		
		@Override
		public int getCount() {
			return userWorkList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHodler viewHodler = null;
			if(convertView == null){
				viewHodler = new ViewHodler();
				convertView = inflater.inflate(R.layout.dbattendance_layout_chooseday_shift_leftitem, null);
				viewHodler.tv_item = (TextView) convertView.findViewById(R.id.tv_item);
				convertView.setTag(viewHodler);
			}else{
				viewHodler = (ViewHodler) convertView.getTag();
			}
			UtdShiftScheduleUserWorkDayModel dayModel = userWorkList.get(position);
			viewHodler.tv_item.setText(dayModel.getUser().getName());
			return convertView;
		}
		
		class ViewHodler{
			TextView tv_item;
		}
	}
	
	private class MyListAdapter extends BaseAdapter{
		/**
		 * days holds the seven date strings of this page's week, and day_isCanClick holds one flag
		 * per date in the same order, so column j of every row uses index j in both lists.
		 */
		List<String> days = new ArrayList<String>();
		List<Boolean> day_isCanClick = new ArrayList<Boolean>();
		Context context;
		CalendarDateModel model;
		public MyListAdapter(Context context, CalendarDateModel dayModel) {
			this.context = context;
			this.model = dayModel;
			CalendarDateDayModel calendarDateDayModel;
			for(int i = 0 ; i < 7 ; i++){
				calendarDateDayModel = dayModel.getDayModelList().get(i);
				days.add(calendarDateDayModel.getTimeData());
				boolean isCanClick = TimeUtil.isBigDay(calendarDateDayModel.getTimeData(), dayNow);
				day_isCanClick.add(isCanClick);
			}
		}
		
		@Override
		public int getCount() {
			return userWorkList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView,ViewGroup parent) {
			ViewHodler viewHodler = null;
			if (convertView == null) {
				viewHodler = new ViewHodler();
				convertView = inflater.inflate(R.layout.dbattendance_layout_chooseday_shift_rightitem, null);
				viewHodler.tv_item1 =(TextView) convertView.findViewById(R.id.tv_item1);
				viewHodler.tv_item2 =(TextView) convertView.findViewById(R.id.tv_item2);
				viewHodler.tv_item3 =(TextView) convertView.findViewById(R.id.tv_item3);
				viewHodler.tv_item4 =(TextView) convertView.findViewById(R.id.tv_item4);
				viewHodler.tv_item5 =(TextView) convertView.findViewById(R.id.tv_item5);
				viewHodler.tv_item6 =(TextView) convertView.findViewById(R.id.tv_item6);
				viewHodler.tv_item7 =(TextView) convertView.findViewById(R.id.tv_item7);
				// Cleared before filling so the holder always holds exactly seven cells, in the
				// same column order as days.
				viewHodler.viewList.clear();
				viewHodler.viewList.add(viewHodler.tv_item1);
				viewHodler.viewList.add(viewHodler.tv_item2);
				viewHodler.viewList.add(viewHodler.tv_item3);
				viewHodler.viewList.add(viewHodler.tv_item4);
				viewHodler.viewList.add(viewHodler.tv_item5);
				viewHodler.viewList.add(viewHodler.tv_item6);
				viewHodler.viewList.add(viewHodler.tv_item7);
				convertView.setTag(viewHodler);
			} else {
				viewHodler = (ViewHodler) convertView.getTag();
			}
			final UtdShiftScheduleUserWorkDayModel dayModel = userWorkList.get(position);
			for(int j=0;j<viewHodler.viewList.size();j++){
				String day = days.get(j);
				TextView textView = viewHodler.viewList.get(j);
				// A cell shows the work label only when that user's workDays contains the exact
				// date string for the column.
				textView.setText(
						dayModel.getWorkDays().contains(day)?"上班":"");
				// The date is stored on the view because recycled cells get a new row and week,
				// and the click handler must read the date for the cell as it is now.
				textView.setTag(day);
				if(day_isCanClick.get(j)){
					textView.setTextColor(getResources().getColor(R.color.c_333333));
				}else{
					textView.setTextColor(getResources().getColor(R.color.c_999999));
				}
				// A new listener is set on every bind, so a recycled cell never keeps a handler
				// from its earlier row.
				if(day_isCanClick.get(j)){
					textView.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							TextView tv = (TextView) v;
							String day = (String) tv.getTag();
							// The toggle keeps workDays free of duplicates: a date that is present
							// is removed, and one that is absent is added once. The label is
							// updated at the same moment.
							if(dayModel.getWorkDays().contains(day)){
								tv.setText("");
								dayModel.getWorkDays().remove(day);
							}else{
								tv.setText("上班");
								dayModel.getWorkDays().add(day);
							}
						}
					});
				}else{
					textView.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// Cells that fail the isBigDay test only show a short notice, and the
							// schedule is left as it is.
							T.showShort(context,"过期日期不能设置");
						}
					});
				}
			}
			return convertView;
		}
		
		class ViewHodler{
			TextView tv_item1,
					tv_item2,
					tv_item3,
					tv_item4,
					tv_item5,
					tv_item6,
					tv_item7;
			List<TextView> viewList = new ArrayList<TextView>();
		}
	}
	
}
