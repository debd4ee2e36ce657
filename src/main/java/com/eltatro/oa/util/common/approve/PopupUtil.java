/*
 * Opens Android dialogs that fill a form field held in a TextView. There are three kinds: a date
 * picker that writes yyyy-MM-dd, a single-choice list, and a multi-choice list whose picks are
 * joined with commas. Each method reads the TextView's current text to preselect the dialog. The
 * new value is written back into the same TextView from the dialog's callback, so it arrives after
 * the method has returned. The Activity passed to the constructor is the context for every dialog
 * built here.
 */
package com.eltatro.oa.util.common.approve;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * 自定义字段的输入弹框：日期（yyyy-MM-dd）、单选、多选（选中项以","连接）
 */
public class PopupUtil {

	/**
	 * One pattern both parses the existing text and writes the picked date, so a date written here
	 * is read back unchanged the next time.
	 */
	private static final String DATE_FORMAT = "yyyy-MM-dd";
	/**
	 * Used to join picks and to split the current value in showItemsMore, so an item that itself
	 * contains a comma comes back as two values on the next read.
	 */
	private static final String SEPARATOR = ",";

	private Activity mActivity;

	public PopupUtil(Activity activity) {
		this.mActivity = activity;
	}

	/**
	 * 选日期，结果写入textView
	 */
	public void showDate(TextView textView) {
		// A null title means the picker keeps its default title.
		showDate(null, textView);
	}

	/**
	 * 选日期，title为弹框标题，结果写入textView；textView中已有日期时从该日期开始
	 */
	public void showDate(String title, final TextView textView) {
		final SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT);
		Calendar calendar = Calendar.getInstance();
		// Empty or unparsable text leaves the calendar at now, so the picker opens on today; for
		// example, "2015-06-01" opens on 1 June 2015.
		String text = textView.getText().toString().trim();
		if (text.length() > 0) {
			try {
				calendar.setTime(format.parse(text));
			} catch (ParseException e) {
				// 不是日期时从今天开始
			}
		}
		DatePickerDialog dialog = new DatePickerDialog(mActivity, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				Calendar picked = Calendar.getInstance();
				// DatePicker and Calendar both count months from 0, so monthOfYear passes through
				// unchanged; the time of day from getInstance is dropped by the date-only format.
				picked.set(year, monthOfYear, dayOfMonth);
				textView.setText(format.format(picked.getTime()));
			}
		}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		if (title != null) {
			dialog.setTitle(title);
		}
		dialog.show();
	}

	/**
	 * 单选，选中项写入textView
	 */
	public void showItems(final TextView textView, List<String> items, String title) {
		// With no items no dialog is shown and the TextView is left as it is.
		if (items == null || items.isEmpty()) {
			return;
		}
		final String[] array = items.toArray(new String[items.size()]);
		// The text must match an item exactly, with no trimming; no match gives -1, which shows
		// the list with nothing checked.
		int checked = Arrays.asList(array).indexOf(textView.getText().toString());
		new AlertDialog.Builder(mActivity).setTitle(title)
				.setSingleChoiceItems(array, checked, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// A tap writes the item and closes the dialog at once, with no confirm
						// step.
						textView.setText(array[which]);
						dialog.dismiss();
					}
				}).show();
	}

	/**
	 * 多选，current为已选的值（以","连接）；确定后把选中项按选项顺序以","连接写入textView
	 */
	public void showItemsMore(final TextView textView, List<String> items, String title, String current) {
		if (items == null || items.isEmpty()) {
			return;
		}
		final String[] array = items.toArray(new String[items.size()]);
		// This array is shared by the checkbox listener and the confirm button, so it carries the
		// live selection from one to the other.
		final boolean[] checked = new boolean[array.length];
		// For example, current "A,C" with items [A, B, C] gives checked [true, false, true];
		// values in current that are not items are dropped.
		List<String> chosen = current == null || current.length() == 0 ? new ArrayList<String>()
				: Arrays.asList(current.split(SEPARATOR));
		for (int i = 0; i < array.length; i++) {
			checked[i] = chosen.contains(array[i]);
		}
		new AlertDialog.Builder(mActivity).setTitle(title)
				.setMultiChoiceItems(array, checked, new DialogInterface.OnMultiChoiceClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which, boolean isChecked) {
						checked[which] = isChecked;
					}
				}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Joins in item order, not click order, and nothing checked writes an
						// empty string; the cancel button closes without touching the TextView.
						StringBuilder sb = new StringBuilder();
						for (int i = 0; i < array.length; i++) {
							if (checked[i]) {
								if (sb.length() > 0) {
									sb.append(SEPARATOR);
								}
								sb.append(array[i]);
							}
						}
						textView.setText(sb.toString());
					}
				}).setNegativeButton("取消", null).show();
	}
}
