/*
 * Shows a dialog with three rows whose labels come from the constructor, plus a root area that,
 * when tapped, swaps this dialog for a time picker. onCreate inflates the layout, fills the labels
 * and sends all four clicks to onClick, which calls one empty hook method per row. A picked time
 * arrives in doDetailClick. The public year, month, day, hour and min fields are captured once by
 * getCalendar at construction and seed the wheel picker that timeDialog builds.
 */
package com.eltatro.oa.ui.main.today.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.util.ui.checkin.dialog.WheelMain;
import com.eltatro.oa.util.ui.dialog.TimeDialog;

import java.lang.reflect.Field;
import java.util.Calendar;

public class CustomDialog extends Dialog implements View.OnClickListener {
	private LinearLayout set_task_time_mingtian, set_task_time_houtian, set_task_time_jinhou, set_task_time_root;
	private TextView set_task_time_mingtian_text, set_task_time_houtian_text, set_task_time_jinhou_text;
	private String bt1Text = "", bt2Text = "", bt3Text = "";
	/**
	 * Kept as an Activity because both TimeDialog and the AlertDialog in timeDialog are built from
	 * it.
	 */
	private Activity context;
	private LayoutInflater factory;
	/**
	 * Snapshot of the clock taken at construction and never refreshed, so a dialog kept around
	 * still seeds pickers with its creation time.
	 */
	public int year;
	public int month;
	public int day;
	public int hour;
	public int min;
	private WheelMain wheelMain;

	/**
	 * Both constructors only store the labels and take the time snapshot; the labels reach the
	 * views later, in onCreate.
	 */
	public CustomDialog(Activity context, int theme, String bt1Text, String bt2Text, String bt3Text) {
		super(context, theme);
		this.factory = LayoutInflater.from(context);
		this.context = context;
		this.bt1Text = bt1Text;
		this.bt2Text = bt2Text;
		this.bt3Text = bt3Text;
		getCalendar();
	}

	public CustomDialog(Activity context, String bt1Text, String bt2Text, String bt3Text) {
		super(context);
		this.factory = LayoutInflater.from(context);
		this.context = context;
		this.bt1Text = bt1Text;
		this.bt2Text = bt2Text;
		this.bt3Text = bt3Text;

		getCalendar();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflated with a null parent because the dialog window itself hosts the view.
		setContentView(factory.inflate(R.layout.dialog_task_delay, null));
		set_task_time_mingtian = (LinearLayout) findViewById(R.id.set_task_time_mingtian);
		set_task_time_houtian = (LinearLayout) findViewById(R.id.set_task_time_houtian);
		set_task_time_jinhou = (LinearLayout) findViewById(R.id.set_task_time_jinhou);
		set_task_time_root = (LinearLayout) findViewById(R.id.set_task_time_root);

		set_task_time_mingtian_text = (TextView) findViewById(R.id.set_task_time_mingtian_text);
		set_task_time_houtian_text = (TextView) findViewById(R.id.set_task_time_houtian_text);
		set_task_time_jinhou_text = (TextView) findViewById(R.id.set_task_time_jinhou_text);
		set_task_time_mingtian_text.setText(bt1Text);
		set_task_time_houtian_text.setText(bt2Text);
		set_task_time_jinhou_text.setText(bt3Text);
		set_task_time_mingtian.setOnClickListener(this);
		set_task_time_houtian.setOnClickListener(this);
		set_task_time_jinhou.setOnClickListener(this);
		set_task_time_root.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The root tap closes this dialog before showing TimeDialog, bound to the first row's
		// TextView. Its doBtn1Click result is forwarded to doDetailClick, with the TimeDialog
		// itself as the DialogInterface argument.
		case R.id.set_task_time_root:
			dismiss();
			TimeDialog td = new TimeDialog(context, set_task_time_mingtian_text, 1, "选择时间") {

				@Override
				public void doBtn1Click(String time) {
					CustomDialog.this.doDetailClick(time, this);
				}
			};
			td.show();
			break;
		case R.id.set_task_time_mingtian:
			doMingtianClick();
			break;
		case R.id.set_task_time_houtian:
			doHoutianClick();
			break;
		case R.id.set_task_time_jinhou:
			doJinhouClick();
			break;
		}
	}

	/**
	 * Does nothing here, yet onClick calls it for the set_task_time_mingtian row, so any action
	 * for that row must come from an override; the two hooks below work the same way.
	 */
	public void doMingtianClick() {

	}

	public void doHoutianClick() {

	}

	public void doJinhouClick() {

	}

	/**
	 * Receives a picked time string and the dialog that produced it. It is reached both from the
	 * TimeDialog path in onClick and from the positive button in timeDialog.
	 */
	public void doDetailClick(String time, DialogInterface arg0) {

	}

	public void getCalendar() {
		// 取得系统时间。
		Calendar calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so March is stored as 2; DATE is the day of the month.
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DATE);
		hour = calendar.get(Calendar.HOUR_OF_DAY);
		min = calendar.get(Calendar.MINUTE);
	}

	/**
	 * Builds a non-cancelable AlertDialog around a WheelMain picker seeded with the snapshot
	 * fields. The textView argument is not read.
	 */
	public void timeDialog(final TextView textView) {
		View timepickerview = factory.inflate(R.layout.choose_dialog, null);
		wheelMain = new WheelMain(timepickerview, 1);
		wheelMain.screenheight = SysApp.getApp().getScreenHeight();
		wheelMain.initDateTimePicker(year, month, day, hour, min);

		AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.dialog);

		builder.setTitle("选择时间").setView(timepickerview).setPositiveButton("确定", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {

				// Confirm passes the wheel's current time string to doDetailClick before closing.
				doDetailClick(wheelMain.getTime(), dialog);
				dialog.dismiss();
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				try {

					// Sets the private mShowing field, looked up on the superclass of the dialog's
					// class, to true and then dismisses. Any reflection failure is only printed,
					// and the dismiss() after the catch runs either way.
					Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
					field.setAccessible(true);
					// 设置mShowing值，欺骗android系统
					field.set(dialog, true);
					dialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}

				dialog.dismiss();
			}
		}).setCancelable(false)
		// 是否允许取消
				.show();
	}
}
