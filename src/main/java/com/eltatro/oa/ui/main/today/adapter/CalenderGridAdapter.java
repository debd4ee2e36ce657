/*
 * Fills a four-column grid with one cell per day of a CalendarMonthModel, showing the day number,
 * weekday, scheduled record count and an optional background color. Tapping a cell opens
 * CalenderDetailActivity with that day's formatted time and date, the userId and whether events
 * may be added or edited. The activity opens in "add" mode when the day has no event name and in
 * "edit" mode otherwise. reference swaps in a new month model and permission flags and redraws,
 * and each getView reads the current model afresh.
 */
package com.eltatro.oa.ui.main.today.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltatro.oa.R;
import com.eltatro.oa.ui.kaoqin.zidingyi.GlobalFuction;
import com.eltatro.oa.ui.main.today.CalenderUiManager;
import com.eltatro.oa.ui.main.today.activity.CalenderDetailActivity;
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.doman.today.CalendarMonthModel;

import java.text.ParseException;
import java.util.Date;

public class CalenderGridAdapter extends BaseAdapter {

	private Context mContext;
	private CalendarMonthModel calendarMonthModel;
	private boolean canViewEventDetail;
	private boolean canAddOrEditEvent;
	private String userId;

	public CalenderGridAdapter(Context _context, CalendarMonthModel calendarMonthModel, boolean canViewEventDetail,
			boolean canAddOrEditEvent, String userId) {
		mContext = _context;
		this.calendarMonthModel = calendarMonthModel;
		this.canViewEventDetail = canViewEventDetail;
		this.canAddOrEditEvent = canAddOrEditEvent;
		this.userId = userId;
	}

	public void reference(CalendarMonthModel calendarMonthModel, boolean canViewEventDetail, boolean canAddOrEditEvent,
			String userId) {
		this.calendarMonthModel = calendarMonthModel;
		this.canViewEventDetail = canViewEventDetail;
		this.canAddOrEditEvent = canAddOrEditEvent;
		this.userId = userId;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return calendarMonthModel.getCalendarDayModelList().size();
	}

	@Override
	public Object getItem(int position) {
		return calendarMonthModel.getCalendarDayModelList().get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		LayoutInflater inflater = LayoutInflater.from(mContext);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.today_gridview_item, parent, false);
			holder = new ViewHolder();
			holder.calender_day = (TextView) convertView.findViewById(R.id.calender_day);
			holder.calender_week = (TextView) convertView.findViewById(R.id.calender_week);
			holder.calender_remark1 = (TextView) convertView.findViewById(R.id.calender_remark1);
			holder.calender_remark2 = (TextView) convertView.findViewById(R.id.calender_remark2);
			holder.gridview_upline = convertView.findViewById(R.id.gridview_upline);
			holder.gridview_downline = convertView.findViewById(R.id.gridview_downline);
			holder.gridview_leftline = convertView.findViewById(R.id.gridview_leftline);
			holder.gridview_rightline = convertView.findViewById(R.id.gridview_rightline);
			holder.gridview_iten_layout = (RelativeLayout) convertView.findViewById(R.id.gridview_iten_layout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Each cell is a quarter of getScreenMaxWidth(mContext, 10) wide, matching the four
		// columns that the border logic below assumes.
		LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) holder.gridview_iten_layout.getLayoutParams();
		linearParams.width = GlobalFuction.getScreenMaxWidth(mContext, 10) / 4;
		linearParams.width = GlobalFuction.getScreenMaxWidth(mContext, 10) / 4;
		holder.gridview_iten_layout.setLayoutParams(linearParams);
		String weekDay = formatData(calendarMonthModel.getCalendarDayModelList().get(position).getDate());
		String day = TimeUtil.appGetday(calendarMonthModel.getCalendarDayModelList().get(position).getDate());
		holder.calender_day.setText(day);
		holder.calender_week.setText(weekDay);

		String eventName = calendarMonthModel.getCalendarDayModelList().get(position).getEventName();
		String recordCount = calendarMonthModel.getCalendarDayModelList().get(position).getRecordCount();
		// A count of "0" leaves the line blank; otherwise a count of "3" shows as "日程(3)".
		if (recordCount.equals("0")) {
			holder.calender_remark2.setText("");
		} else {
			holder.calender_remark2.setText("日程(" + recordCount + ")");
		}
		String color = calendarMonthModel.getCalendarDayModelList().get(position).getColor();
		// An empty color uses the white selector drawable; any other value must be a string
		// Color.parseColor accepts, such as "#RRGGBB", or it throws.
		if (TextUtils.isEmpty(color)) {
			holder.gridview_iten_layout.setBackgroundResource(R.drawable.oa_selecter_white_grad);
		} else {
			holder.gridview_iten_layout.setBackgroundColor(Color.parseColor(color));
		}
		holder.gridview_iten_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The static flag is set before launching, so it already reads "1" when
				// CalenderDetailActivity starts.
				CalenderUiManager.onStartisNot = "1";
				Intent i = new Intent(mContext, CalenderDetailActivity.class);
				String time = TimeUtil.formatTime6(calendarMonthModel.getCalendarDayModelList().get(position).getDate());
				String date = TimeUtil.formatTime2(calendarMonthModel.getCalendarDayModelList().get(position).getDate());
				String week = formatData(calendarMonthModel.getCalendarDayModelList().get(position).getDate());
				// The time extra is the formatTime6 output, a space, then the weekday from
				// formatData.
				i.putExtra("time", time+" "+week);
				i.putExtra("date", date);
				i.putExtra("userId", userId);
				i.putExtra("canAddOrEditEvent", canAddOrEditEvent);
				if (TextUtils.isEmpty(eventName)) {
					i.putExtra("neworedit", "add");
				} else {
					i.putExtra("neworedit", "edit");
				}
				mContext.startActivity(i);
			}
		});
		// Set after setOnClickListener, which itself makes the view clickable, so only this call
		// can turn clicks off.
		if (canViewEventDetail) {
			holder.gridview_iten_layout.setClickable(true);
		} else {
			holder.gridview_iten_layout.setClickable(false);
		}
		// 只有每行第一格显示左边线，只有第一行显示上边线
		if (position % 4 != 0) {
			holder.gridview_leftline.setVisibility(View.GONE);
		} else {
			holder.gridview_leftline.setVisibility(View.VISIBLE);
		}
		// Positions 0 to 3 form the first row; e.g. position 5 (row 2, column 2) hides the left
		// line because 5 % 4 is 1, and hides the top line because 5 > 3.
		if (position > 3) {
			holder.gridview_upline.setVisibility(View.GONE);
		} else {
			holder.gridview_upline.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	/**
	 * Gets the weekday name for a date string by reformatting it with formatTime2, parsing that
	 * with sdformat7 and mapping TimeUtil.getDay's number through getDaysWeek; on a parse error
	 * the trace is printed and null goes to getDay.
	 */
	public String formatData(String dateString) {
		String date=TimeUtil.formatTime2(dateString);
		Date date2 = null;
		try {
			date2 = TimeUtil.sdformat7.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		int weekDayInt = TimeUtil.getDay(date2);
		return TimeUtil.getDaysWeek(weekDayInt);
	}

	/**
	 * Holds the cell views in the row's tag so a recycled convertView skips the findViewById
	 * lookups.
	 */
	public final class ViewHolder {
		TextView calender_day, calender_week, calender_remark1, calender_remark2;
		View gridview_upline, gridview_downline, gridview_leftline, gridview_rightline;
		RelativeLayout gridview_iten_layout;
	}

}
