/*
 * Builds a dialog with a date picker and a 24-hour time picker, seeded from a formatted string.
 * The dialog title keeps showing the chosen moment as the pickers change. Both picker callbacks
 * route to onDateChanged, which rebuilds the value from the pickers rather than from the callback
 * arguments. Pressing the positive button passes the TextView and a Calendar built from the
 * pickers to onSet. Subclasses override onSet; the base version just writes the formatted string.
 */
package com.eltatro.oa.ui.taskmodel.definal;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.eltatro.oa.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 日期时间选择对话框:初始值与结果都是 "yyyy年MM月dd日 HH:mm",选定后写入给定的 TextView
 */
public class DateDialogUtil implements DatePicker.OnDateChangedListener, TimePicker.OnTimeChangedListener {
	public static final String PATTERN = "yyyy年MM月dd日 HH:mm";

	protected DatePicker datePicker;
	protected TimePicker timePicker;
	protected AlertDialog ad;
	protected String dateTime;
	protected String initDateTime;
	protected Activity activity;

	public DateDialogUtil(Activity activity, String initDateTime) {
		this.activity = activity;
		this.initDateTime = initDateTime;
	}

	/**
	 * Needs datePicker and timePicker to be set first. A null, empty or unparseable initial string
	 * leaves the calendar at the current time, and a parse failure is only logged.
	 */
	private void init() {
		Calendar calendar = Calendar.getInstance();
		if (initDateTime != null && !"".equals(initDateTime)) {
			try {
				calendar.setTime(new SimpleDateFormat(PATTERN).parse(initDateTime));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		// Calendar.MONTH is zero-based, the same as DatePicker expects, so no offset is needed.
		datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH), this);
		timePicker.setIs24HourView(true);
		timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
		timePicker.setOnTimeChangedListener(this);
	}

	/**
	 * 弹出对话框,点"设置"后把选定的时间写入 inputDate
	 */
	public AlertDialog dateTimePicKDialog(final TextView inputDate) {
		LinearLayout dateTimeLayout = (LinearLayout) activity.getLayoutInflater().inflate(
				R.layout.oa_common_datetime, null);
		datePicker = (DatePicker) dateTimeLayout.findViewById(R.id.datepicker);
		timePicker = (TimePicker) dateTimeLayout.findViewById(R.id.timepicker);
		// The pickers must exist before init. The field ad is only assigned below, and the picker
		// callbacks use it to set the title.
		init();
		ad = new AlertDialog.Builder(activity).setTitle(initDateTime).setView(dateTimeLayout)
				.setPositiveButton("设置", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						onSet(inputDate, calendar());
					}
				}).setNegativeButton("取消", null).show();
		// Called once by hand so that dateTime and the title hold the picker value even if the
		// user presses the button without touching the pickers. Until then the title shows the raw
		// initial string.
		onDateChanged(null, 0, 0, 0);
		return ad;
	}

	/** 选定时间后的处理 */
	protected void onSet(TextView inputDate, Calendar calendar) {
		inputDate.setText(dateTime);
	}

	/**
	 * Reads the current picker values rather than a stored field, with seconds forced to 0.
	 */
	protected Calendar calendar() {
		Calendar calendar = Calendar.getInstance();
		calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
				timePicker.getCurrentHour(), timePicker.getCurrentMinute(), 0);
		return calendar;
	}

	@Override
	public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
		// The arguments are ignored, and onDateChanged recomputes from both pickers.
		onDateChanged(null, 0, 0, 0);
	}

	@Override
	public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		// Reads ad, so this must not run before dateTimePicKDialog has shown the dialog.
		dateTime = new SimpleDateFormat(PATTERN).format(calendar().getTime());
		ad.setTitle(dateTime);
	}
}
