/*
 * Builds a calendar widget in code: a header row with previous and next arrows around a title, a
 * fixed weekday row, and a grid of day cells that populateLayout rebuilds from the current
 * CalendarManager unit. All date state lives in CalendarManager. This view only asks it to move,
 * select or toggle between month and week, then redraws. init must be called before the other
 * public methods; populateLayout alone copes with no manager and then shows an empty title. Moving
 * outside the loaded days hands control to the listener, which is expected to load data and then
 * call changeDate and populateLayout.
 */
package com.eltatro.oa.ui.schedulenew.calendarView.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltatro.oa.ui.schedulenew.calendarView.util.CalendarUnit;
import com.eltatro.oa.util.doman.schedule.RecordDailyPersonalModel;
import com.eltatro.oa.util.doman.schedulenew.CalendarDayNewModel;

import java.util.List;

/**
 * 可折叠的日历：标题(上一页、年月、下一页)、星期行和日期网格。
 * 月视图显示整月，向上拖动折叠为选中日期所在的一周，向下拖动展开为整月。
 * 点击日期时选中并回调 onDateSelected；翻到数据之外的月/周时回调 onToChangeLayout，
 * 由页面加载那个月的数据后调用 changeDate、populateLayout。
 */
public class CollapseCalendarView extends LinearLayout {

	public interface OnDateSelect {
		void onDateSelected(CalendarDayNewModel calendarModel);

		void onToChangeLayout(CalendarDayNewModel calendarModel);
	}

	/**
	 * Column order of the header row. populateLayout fills rows in list order, seven per row, so
	 * the unit's day list must start on the same weekday.
	 */
	private static final String[] WEEK_NAMES = { "日", "一", "二", "三", "四", "五", "六" };

	private CalendarManager mManager;
	private OnDateSelect mListener;
	private final TextView mTitleView;
	private final LinearLayout mWeeksView;
	/**
	 * Minimum finger travel for a drag to count; onTouchEvent requires three times this value.
	 */
	private final int mTouchSlop;
	private float mDownY;
	/**
	 * Set after the first toggle in a gesture, so one drag folds or unfolds only once. It is reset
	 * on down, up and cancel.
	 */
	private boolean mToggled;

	public CollapseCalendarView(Context context) {
		this(context, null);
	}

	public CollapseCalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setBackgroundColor(Color.WHITE);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

		LinearLayout header = new LinearLayout(context);
		header.setGravity(Gravity.CENTER_VERTICAL);
		TextView prev = cell(header, "<", 1);
		mTitleView = cell(header, "", 3);
		TextView next = cell(header, ">", 1);
		prev.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				prev();
			}
		});
		next.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				next();
			}
		});
		addView(header);

		LinearLayout weekNames = new LinearLayout(context);
		for (String name : WEEK_NAMES) {
			cell(weekNames, name, 1).setTextColor(Color.GRAY);
		}
		addView(weekNames);

		mWeeksView = new LinearLayout(context);
		mWeeksView.setOrientation(VERTICAL);
		addView(mWeeksView);
	}

	/**
	 * Creates a centred TextView with 8dp vertical padding and adds it with zero width and the
	 * given weight, so widths split by weight. In the header the title gets 3 of 5 parts.
	 */
	private TextView cell(LinearLayout parent, String text, float weight) {
		TextView tv = new TextView(getContext());
		int pad = (int) (8 * getResources().getDisplayMetrics().density);
		tv.setPadding(0, pad, 0, pad);
		tv.setGravity(Gravity.CENTER);
		tv.setText(text);
		tv.setTextColor(Color.BLACK);
		parent.addView(tv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, weight));
		return tv;
	}

	/**
	 * Must run before the arrows, clicks or the public getters are used, since they dereference
	 * mManager without a null check.
	 */
	public void init(CalendarManager manager) {
		mManager = manager;
		populateLayout();
	}

	public void setListener(OnDateSelect listener) {
		mListener = listener;
	}

	public CalendarDayNewModel getSelectedDay() {
		return mManager.getSelectedDay();
	}

	public boolean isLayoutMonth() {
		return mManager.getState() == CalendarManager.State.MONTH;
	}

	/**
	 * 换成新加载的月数据(保留选中日期和月/周状态)
	 */
	public void changeDate(List<CalendarDayNewModel> days) {
		// initData reports whether the new days were taken; only then is the manager
		// re-initialised on the previous selection. Nothing is redrawn here, so populateLayout
		// must follow.
		if (mManager.initData(days)) {
			mManager.init(mManager.getSelectedDay());
		}
	}

	/**
	 * 选中日期当天的工作状态颜色
	 */
	public void dealColorValue(RecordDailyPersonalModel model) {
		CalendarUnit unit = mManager.getUnits();
		if (unit == null || model == null) {
			return;
		}
		// Every loaded day equal to the selected day gets the record's colour. It only shows if
		// that day lies inside the unit's month, because days outside it stay light grey.
		for (CalendarDayNewModel day : mManager.monthList) {
			if (day.equals(mManager.getSelectedDay())) {
				day.setColor(model.getColor());
			}
		}
		populateLayout();
	}

	/** 折叠为周 */
	public void tagToWeek() {
		if (isLayoutMonth()) {
			mManager.toggleView();
			populateLayout();
		}
	}

	/** 展开为月 */
	public void tagToMonth() {
		if (!isLayoutMonth()) {
			mManager.toggleView();
			populateLayout();
		}
	}

	private void prev() {
		if (mManager.getUnits() == null) {
			return;
		}
		// The manager returns whether the new selection is still among the loaded days; afterMove
		// branches on that.
		afterMove(mManager.prev());
	}

	private void next() {
		if (mManager.getUnits() == null) {
			return;
		}
		afterMove(mManager.next());
	}

	/**
	 * inData：新的选中日期仍在已加载的月中，只需重画；否则加载新选中日期所在的月
	 */
	private void afterMove(boolean inData) {
		// When the move leaves loaded data, nothing is redrawn. The old grid stays until the
		// listener loads data and calls changeDate and populateLayout.
		if (inData) {
			populateLayout();
			if (mListener != null) {
				mListener.onDateSelected(mManager.getSelectedDay());
			}
		} else if (mListener != null) {
			mListener.onToChangeLayout(mManager.getSelectedDay());
		}
	}

	/**
	 * 按当前的日期段重画网格
	 */
	public void populateLayout() {
		// Every call discards all cell views and their listeners and rebuilds them from scratch.
		mWeeksView.removeAllViews();
		CalendarUnit unit = mManager == null ? null : mManager.getUnits();
		if (unit == null) {
			mTitleView.setText("");
			return;
		}
		mTitleView.setText(unit.getHeaderText());
		List<CalendarDayNewModel> days = unit.getDays();
		LinearLayout row = null;
		for (int i = 0; i < days.size(); i++) {
			// A new row starts at indexes 0, 7, 14 and so on. A 35-day unit gives five rows; a
			// 7-day week unit gives one.
			if (i % 7 == 0) {
				row = new LinearLayout(getContext());
				mWeeksView.addView(row);
			}
			final CalendarDayNewModel day = days.get(i);
			String date = day.getDate();
			// For dates of ten or more characters, only characters 8 and 9 are shown, parsed as a
			// number, so "05" becomes "5"; shorter strings are shown whole. parseInt throws if
			// those two characters are not digits.
			TextView tv = cell(row, date.length() >= 10 ? String.valueOf(Integer.parseInt(date.substring(8, 10))) : date, 1);
			tv.setTag(date);
			// Days outside the unit's month are always light grey and ignore their colour. An
			// unparsable colour string leaves the default black.
			if (!unit.isInMonth(day)) {
				tv.setTextColor(Color.LTGRAY);
			} else if (!TextUtils.isEmpty(day.getColor())) {
				try {
					tv.setTextColor(Color.parseColor(day.getColor()));
				} catch (IllegalArgumentException e) {
					// 颜色无效时用默认颜色
				}
			}
			if (unit.isToday(day)) {
				tv.setTypeface(Typeface.DEFAULT_BOLD);
			}
			if (unit.isSelected(day)) {
				tv.setBackgroundColor(0xFFBBDEFB);
			}
			tv.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// Redraws and notifies only when selectDay returns true.
					if (mManager.selectDay(day)) {
						populateLayout();
						if (mListener != null) {
							mListener.onDateSelected(day);
						}
					}
				}
			});
		}
	}

	/**
	 * 纵向拖动：向上折叠为周，向下展开为月(页面把列表的触摸事件也交给这里)
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Raw screen Y keeps the distance right even when the page forwards touches from
			// another view. Returning true on down claims the gesture, so move and up events
			// arrive here.
			mDownY = event.getRawY();
			mToggled = false;
			return true;
		case MotionEvent.ACTION_MOVE:
			float dy = event.getRawY() - mDownY;
			// Example: with a touch slop of 8px, a drag must pass 24px. A negative dy (finger
			// moved up) folds to the week; otherwise the view unfolds to the month. tagToWeek and
			// tagToMonth ignore a request for the state already shown.
			if (!mToggled && Math.abs(dy) > mTouchSlop * 3) {
				if (dy < 0) {
					tagToWeek();
				} else {
					tagToMonth();
				}
				mToggled = true;
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mToggled = false;
			return true;
		}
		return super.onTouchEvent(event);
	}
}
