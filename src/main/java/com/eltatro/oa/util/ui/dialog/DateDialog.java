/*
 * Picks a date with three NumberPickers built in code. The constructor parses the start date from
 * the string into year, month and day, then builds the pickers from those fields. One shared
 * listener copies the pickers back into the fields and narrows the day picker to the selected
 * month. Callers read the public fields or call setTextViewDate after a button press, and
 * subclasses override doBtn1Click to doBtn3Click.
 */
package com.eltatro.oa.util.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.eltatro.oa.R;

import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 选择日期的对话框：年、月、日三个滚轮。
 * year/month/day 为当前选中的日期，month 与 Calendar 一样从 0 开始；
 * isNotUpdate 在用户改动日期之前为 true。
 * 初始日期取自传入的字符串或 TextView 的文字（如 2015/03/1、2015-03-01），取不到时为今天。
 * 第三个按钮 dialog_btn_3 默认隐藏，调用者按需显示。
 */
public class DateDialog extends Dialog {

	public int year, month, day;
	public boolean isNotUpdate = true;
	public TextView dialog_btn_3;
	private TextView dialog_title, dialog_btn_1, dialog_btn_2;
	private TextView textView;
	private NumberPicker np_year, np_month, np_day;

	public DateDialog(Context context, String title, String btn1, String btn2, TextView textView) {
		this(context, title, btn1, btn2, textView.getText().toString());
		// The TextView is assigned only after the other constructor returns, so it is null while
		// the dialog is built, and setTextViewDate works only for dialogs made through this
		// constructor.
		this.textView = textView;
	}

	public DateDialog(Context context, String title, String btn1, String btn2, String time) {
		super(context, R.style.MyDialogStyleTop);
		Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);
		// Takes the first three runs of digits as year, month and day: "2015/03/1" gives 2015, 3,
		// 1 and "2015-03" gives day 1. Text with fewer than two numbers, or a month outside 1–12,
		// keeps today.
		Matcher m = Pattern.compile("\\d+").matcher(time == null ? "" : time);
		int[] v = new int[3];
		int n = 0;
		while (n < 3 && m.find()) {
			v[n++] = Integer.parseInt(m.group());
		}
		if (n >= 2 && v[1] >= 1 && v[1] <= 12) {
			year = v[0];
			month = v[1] - 1;
			day = n == 3 && v[2] >= 1 ? v[2] : 1;
		}

		float density = context.getResources().getDisplayMetrics().density;
		int pad = (int) (12 * density);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		dialog_title = text(context, root, title, pad);
		LinearLayout pickers = new LinearLayout(context);
		pickers.setGravity(Gravity.CENTER);
		root.addView(pickers);
		np_year = picker(context, pickers, 1900, 2100, year);
		np_month = picker(context, pickers, 1, 12, month + 1);
		// The fields are set before the pickers because maxDay reads year and month; "2015-02-31"
		// starts on day 28, and day is read back so the field matches the picker.
		np_day = picker(context, pickers, 1, maxDay(), Math.min(day, maxDay()));
		day = np_day.getValue();
		NumberPicker.OnValueChangeListener changed = new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				isNotUpdate = false;
				year = np_year.getValue();
				month = np_month.getValue() - 1;
				np_day.setMaxValue(maxDay());
				// Day is read after the maximum changes because lowering it can move the picker's
				// value; going from 31 March to February gives 28 or 29.
				day = np_day.getValue();
			}
		};
		np_year.setOnValueChangedListener(changed);
		np_month.setOnValueChangedListener(changed);
		np_day.setOnValueChangedListener(changed);

		LinearLayout bar = new LinearLayout(context);
		root.addView(bar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		dialog_btn_1 = text(context, bar, btn1, pad);
		// The clear button sits between the other two and stays hidden until a caller shows it;
		// the row's weights then split the width three ways.
		dialog_btn_3 = text(context, bar, "清除", pad);
		dialog_btn_3.setVisibility(View.GONE);
		dialog_btn_2 = text(context, bar, btn2, pad);
		dialog_btn_1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				doBtn1Click();
			}
		});
		dialog_btn_2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				doBtn2Click();
			}
		});
		dialog_btn_3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				doBtn3Click();
			}
		});
		int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.85f);
		setContentView(root, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	private int maxDay() {
		Calendar c = Calendar.getInstance();
		c.clear();
		// Clearing first drops the time fields, so only year and month decide the length; month 1
		// in 2024 gives 29.
		c.set(year, month, 1);
		return c.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	private static NumberPicker picker(Context context, LinearLayout parent, int min, int max, int value) {
		NumberPicker np = new NumberPicker(context);
		np.setMinValue(min);
		np.setMaxValue(max);
		np.setValue(value);
		np.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		parent.addView(np);
		return np;
	}

	private static TextView text(Context context, LinearLayout parent, String text, int pad) {
		TextView tv = new TextView(context);
		tv.setPadding(pad, pad, pad, pad);
		tv.setGravity(Gravity.CENTER);
		tv.setTextSize(16);
		tv.setTextColor(Color.BLACK);
		tv.setText(text);
		boolean inRow = parent.getOrientation() == LinearLayout.HORIZONTAL;
		parent.addView(tv, new LinearLayout.LayoutParams(inRow ? 0 : LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, inRow ? 1 : 0));
		return tv;
	}

	/** 只选年月时隐藏“日” */
	public void setdayOfMonthVisibility(int visibility) {
		// Hides only the picker; day keeps its value and still appears in setTextViewDate.
		np_day.setVisibility(visibility);
	}

	/** 把选中的日期写回传入的 TextView（yyyy-MM-dd） */
	public void setTextViewDate() {
		if (textView != null) {
			// For example, year 2015, month 2 and day 1 give "2015-03-01".
			textView.setText(String.format("%04d-%02d-%02d", year, month + 1, day));
		}
	}

	public void doBtn1Click() {
		dismiss();
	}

	public void doBtn2Click() {
		dismiss();
	}

	public void doBtn3Click() {
		dismiss();
	}
}
