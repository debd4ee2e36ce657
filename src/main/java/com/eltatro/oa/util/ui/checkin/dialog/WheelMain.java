/*
 * Wires five WheelViews found in a layout into a date and time picker. initDateTimePicker must run
 * before getTime. It finds the wheels, sizes their text from screenheight, fills each with a
 * NumericWheelAdapter, selects the start values and shows only the wheels the type needs. Year and
 * month changes rebuild the day wheel through updateDays, and getTime formats the selected indexes
 * according to type.
 */
package com.eltatro.oa.util.ui.checkin.dialog;

import android.view.View;

import com.eltatro.oa.R;

import java.util.Calendar;

/**
 * 日期时间滚轮组：在给定视图中找年、月、日、时、分五个 WheelView（默认 id 为 year、month、day、hour、min），
 * 按 type 显示其中几个：0 时:分，1 年-月-日，2 年，3 年-月-日 时:分，4 年-月。
 * 月份改变时日的个数随之改变。getTime 按 type 返回 HH:mm、yyyy-MM-dd、yyyy、yyyy-MM-dd HH:mm、yyyy-MM。
 */
public class WheelMain {

	private static final int START_YEAR = 1900, END_YEAR = 2100;

	/** 屏幕高度，用来定滚轮文字大小 */
	public int screenheight;

	private final View view;
	private final int type;
	private final int yearId, monthId, dayId, hourId, minId;
	private WheelView wv_year, wv_month, wv_day, wv_hours, wv_mins;

	public WheelMain(View view, int type) {
		this(view, type, R.id.year, R.id.month, R.id.day, R.id.hour, R.id.min);
	}

	public WheelMain(View view, int type, int yearId, int monthId, int dayId, int hourId, int minId) {
		this.view = view;
		this.type = type;
		this.yearId = yearId;
		this.monthId = monthId;
		this.dayId = dayId;
		this.hourId = hourId;
		this.minId = minId;
	}

	/** month 从 0 开始 */
	public void initDateTimePicker(int year, int month, int day, int h, int m) {
		wv_year = (WheelView) view.findViewById(yearId);
		wv_month = (WheelView) view.findViewById(monthId);
		wv_day = (WheelView) view.findViewById(dayId);
		wv_hours = (WheelView) view.findViewById(hourId);
		wv_mins = (WheelView) view.findViewById(minId);
		// Uses integer division: a height of 1920 gives 1920 / 100 * 3 = 57 pixels.
		int textSize = screenheight / 100 * 3;
		WheelView[] all = { wv_year, wv_month, wv_day, wv_hours, wv_mins };
		// All five ids must resolve to WheelViews, even for wheels the type hides, because every
		// wheel is configured here and read in getTime.
		for (WheelView wv : all) {
			wv.TEXT_SIZE = textSize;
		}

		wv_year.setAdapter(new NumericWheelAdapter(START_YEAR, END_YEAR));
		wv_year.setLabel("年");
		wv_year.setCurrentItem(year - START_YEAR);
		wv_month.setAdapter(new NumericWheelAdapter(1, 12));
		wv_month.setCyclic(true);
		wv_month.setLabel("月");
		wv_month.setCurrentItem(month);
		wv_day.setCyclic(true);
		wv_day.setLabel("日");
		// The day wheel gets its adapter here, after year and month are selected, so the day count
		// matches that month. setCurrentItem on a wheel without an adapter is ignored, so this
		// call must come before selecting the day.
		updateDays();
		wv_day.setCurrentItem(day - 1);
		wv_hours.setAdapter(new NumericWheelAdapter(0, 23));
		wv_hours.setCyclic(true);
		wv_hours.setLabel("时");
		wv_hours.setCurrentItem(h);
		wv_mins.setAdapter(new NumericWheelAdapter(0, 59));
		wv_mins.setCyclic(true);
		wv_mins.setLabel("分");
		wv_mins.setCurrentItem(m);

		OnWheelChangedListener dateChanged = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updateDays();
			}
		};
		// Listeners are added after the start values are set, so the initial selections trigger no
		// extra rebuilds.
		wv_year.addChangingListener(dateChanged);
		wv_month.addChangingListener(dateChanged);

		boolean date = type != 0;
		wv_year.setVisibility(date ? View.VISIBLE : View.GONE);
		wv_month.setVisibility(type == 1 || type == 3 || type == 4 ? View.VISIBLE : View.GONE);
		wv_day.setVisibility(type == 1 || type == 3 ? View.VISIBLE : View.GONE);
		wv_hours.setVisibility(type == 0 || type == 3 ? View.VISIBLE : View.GONE);
		wv_mins.setVisibility(type == 0 || type == 3 ? View.VISIBLE : View.GONE);
	}

	/** 日的个数随年月改变 */
	private void updateDays() {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(wv_year.getCurrentItem() + START_YEAR, wv_month.getCurrentItem(), 1);
		// Month index 1 in 2024 gives 29 days; when the new adapter is shorter, the wheel clamps
		// its current day to the last one.
		wv_day.setAdapter(new NumericWheelAdapter(1, c.getActualMaximum(Calendar.DAY_OF_MONTH)));
	}

	public String getTime() {
		// Wheel indexes are offsets: year index 124 is 2024, and month index 0 and day index 0
		// both read 01.
		int year = wv_year.getCurrentItem() + START_YEAR;
		int month = wv_month.getCurrentItem() + 1;
		int day = wv_day.getCurrentItem() + 1;
		int hour = wv_hours.getCurrentItem();
		int min = wv_mins.getCurrentItem();
		switch (type) {
		case 0:
			return String.format("%02d:%02d", hour, min);
		case 2:
			return String.valueOf(year);
		case 3:
			return String.format("%d-%02d-%02d %02d:%02d", year, month, day, hour, min);
		case 4:
			return String.format("%d-%02d", year, month);
		default:
			return String.format("%d-%02d-%02d", year, month, day);
		}
	}

	/** 连续整数 */
	private static class NumericWheelAdapter implements WheelAdapter {
		private final int min, max;

		NumericWheelAdapter(int min, int max) {
			this.min = min;
			this.max = max;
		}

		@Override
		public int getItemsCount() {
			return max - min + 1;
		}

		@Override
		public String getItem(int index) {
			// Pads to two digits, so months and hours read 01 or 09; an index outside the range
			// yields null.
			return index >= 0 && index < getItemsCount() ? String.format("%02d", min + index) : null;
		}

		@Override
		public int getMaximumLength() {
			return Math.max(String.valueOf(max).length(), 2);
		}
	}
}
