/*
 * Dialog with two DatePickers for a start date and an end date. Each side starts from the ChoDate
 * given to the constructor. When that ChoDate is null, it starts from a new ChoDate set to the
 * first or last day of the current month. Picker changes are written straight into fromChoDate and
 * toChoDate, with the picker's 0-based month stored as 1-based. Button 1 hands both objects to
 * doBtn1Click. By default both buttons only dismiss the dialog.
 */
package com.eltatro.oa.util.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import com.eltatro.base.util.common.StringHelper;
import com.eltatro.oa.R;
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.doman.common.ChoDate;

import java.util.Date;
import java.util.Map;

/**
 * 开始时间 --- 结束时间
 */
public class DateRangeDialog extends Dialog implements View.OnClickListener {

	private TextView dialog_title;
	private Button dialog_btn_1;
	private Button dialog_btn_2;
	
	private LayoutInflater factory;
	private String titleStr = "";
	private String btn1Str = "";
	private String btn2Str = "";

	public DateRangeDialog(Activity context, String title, String btn1Name, String btn2Name,ChoDate fromDateModel,ChoDate toDateModel) {
		super(context, R.style.oa_MyDialogStyleTop);
		factory = LayoutInflater.from(context);
		this.titleStr = title;
		this.btn1Str = btn1Name;
		this.btn2Str = btn2Name;
		// These references are the objects the pickers write into, so a caller that passes its own
		// ChoDate has that same object updated.
		this.fromChoDate = fromDateModel;
		this.toChoDate = toDateModel;
	}

	
	private DatePicker fromDate;
	private int fromYear;
	private int fromMonth;
	private int fromDay;
	private DatePicker toDate;
	private int toYear;
	private int toMonth;
	private int toDay;

	private ChoDate fromChoDate;
	private ChoDate toChoDate;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(factory.inflate(R.layout.oa_app_create_date_range_popup, null));

		dialog_title = (TextView) findViewById(R.id.dialog_title);
		dialog_btn_1 = (Button) findViewById(R.id.dialog_btn_1);
		dialog_btn_2 = (Button) findViewById(R.id.dialog_btn_2);
		
		fromDate = (DatePicker) findViewById(R.id.from_date);
		toDate = (DatePicker) findViewById(R.id.to_date);
		
		dialog_btn_1.setOnClickListener(this);
		dialog_btn_2.setOnClickListener(this);
		

		dialog_title.setText(titleStr);
		dialog_btn_1.setText(btn1Str);
		dialog_btn_2.setText(btn2Str);

		if ("".equals(btn2Str)) {
			dialog_btn_2.setVisibility(View.GONE);
		}
		
		// Computed even when both dates are given; it supplies the "first" and "last" day strings
		// used only for a null side.
		Map<String,String> dateMap= TimeUtil.getFirstday_Lastday_Month(new Date());
		
		String dateStr ;
		// A given date is joined into one slash-separated string, so both branches are parsed by
		// the same TimeUtil helpers.
		if(fromChoDate != null){
			dateStr = new StringBuilder().append(fromChoDate.getYear())
		    .append("/").append(fromChoDate.getMonth()).append("/")
		    .append(fromChoDate.getDate()).toString();
		}else{
			fromChoDate = new ChoDate();
			dateStr = StringHelper.get(dateMap, "first");
		}
		
		// Integer.valueOf throws NumberFormatException if a helper returns a part that is not a
		// number.
		fromYear = Integer.valueOf(TimeUtil.appGetYear(dateStr));
		fromMonth = Integer.valueOf(TimeUtil.appGetmonthOfYear(dateStr));
		fromDay = Integer.valueOf(TimeUtil.appGetdayOfMonth(dateStr));
		// Writing the parsed numbers back means the ChoDate already holds values if the user never
		// touches the picker.
		fromChoDate.setYear(new StringBuilder().append(fromYear).toString());
		fromChoDate.setDate(new StringBuilder().append(fromDay).toString());
		fromChoDate.setMonth(new StringBuilder().append(fromMonth).toString());
		
		// DatePicker months run 0 to 11 while ChoDate keeps 1 to 12. For example, month 3 is
		// passed to the picker as 2, and the listener adds 1 back.
		fromDate.init(fromYear, fromMonth - 1, fromDay,
				new DatePicker.OnDateChangedListener() {

					@Override
					public void onDateChanged(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						fromChoDate.setYear(new StringBuilder().append(year)
								.toString());
						fromChoDate.setMonth(new StringBuilder()
								.append(monthOfYear + 1).toString());
						fromChoDate.setDate(new StringBuilder().append(dayOfMonth)
								.toString());
					}

				});
		
		
		
		// The end date follows the same steps as the start, but a null toChoDate falls back to the
		// "last" entry.
		if(toChoDate != null){
			dateStr = new StringBuilder().append(toChoDate.getYear())
		    .append("/").append(toChoDate.getMonth()).append("/")
		    .append(toChoDate.getDate()).toString();
		}else{
			toChoDate = new ChoDate();
			dateStr = StringHelper.get(dateMap, "last");
		}
		
		toYear = Integer.valueOf(TimeUtil.appGetYear(dateStr));
		toMonth = Integer.valueOf(TimeUtil.appGetmonthOfYear(dateStr));
		toDay = Integer.valueOf(TimeUtil.appGetdayOfMonth(dateStr));
		toChoDate.setYear(new StringBuilder().append(toYear).toString());
		toChoDate.setMonth(new StringBuilder().append(toMonth).toString());
		toChoDate.setDate(new StringBuilder().append(toDay).toString());

		toDate.init(toYear, toMonth - 1, toDay, new DatePicker.OnDateChangedListener() {
			@Override
			public void onDateChanged(DatePicker view, int year,
					int monthOfYear, int dayOfMonth) {
				toChoDate.setYear(new StringBuilder().append(year).toString());
				toChoDate.setMonth(new StringBuilder().append(monthOfYear + 1)
						.toString());
				toChoDate.setDate(new StringBuilder().append(dayOfMonth)
						.toString());
			}

		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_btn_1:
			doBtn1Click(fromChoDate, toChoDate);
			break;
		case R.id.dialog_btn_2:
			doBtn2Click();
			break;
		}
	}

	/**
	 * By default this only dismisses. fromDate and toDate are the ChoDate objects the pickers
	 * update, with 1-based months, so an override can read the picked range from them.
	 */
	public void doBtn1Click(ChoDate fromDate,ChoDate toDate) {
		this.dismiss();
	}

	public void doBtn2Click() {
		this.dismiss();
	}

	
}
