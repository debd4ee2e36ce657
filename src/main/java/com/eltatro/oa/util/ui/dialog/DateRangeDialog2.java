/*
 * Lets the user pick a start and end date on two wheel pickers inside a dialog and returns both as
 * ChoDate objects. onCreate fills the first wheel from fromChoDate and the second from toChoDate,
 * falling back to the first and last day of the current month when either is null, and writes the
 * year and zero-padded month and day back into those objects. Pressing the first button copies
 * each wheel's time into its ChoDate and calls doBtn1Click; the second button calls doBtn2Click;
 * both hooks dismiss by default.
 */
package com.eltatro.oa.util.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.eltatro.base.util.common.StringHelper;
import com.eltatro.oa.R;
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.doman.common.ChoDate;
import com.eltatro.oa.util.ui.checkin.dialog.ScreenInfo;
import com.eltatro.oa.util.ui.checkin.dialog.WheelMain;

import java.util.Date;
import java.util.Map;

public class DateRangeDialog2 extends Dialog implements View.OnClickListener {

	private LayoutInflater factory;
	private TextView dialog_title;
	private Button dialog_btn_1;
	private Button dialog_btn_2;

	private String titleStr = "";
	private String btn1Str = "";
	private String btn2Str = "";
	

	// wheel menu
	private View fromDate;
	private View toDate;
	private int fromYear, fromMonth, fromDay;
	private int toYear, toMonth, toDay;
	WheelMain wheelMain;
	WheelMain wheelMain2;
	
	/**
	 * Caller-supplied dates are changed in place, both when onCreate pads them and when the first
	 * button is pressed.
	 */
	private ChoDate fromChoDate;
	private ChoDate toChoDate;
	
	Activity context;
	
	
	public DateRangeDialog2(Activity context, String title, String btn1Name,String btn2Name, ChoDate fromDateModel, ChoDate toDateModel) {
		super(context, R.style.oa_MyDialogStyleTop);
		factory = LayoutInflater.from(context);
		this.context = context;
		this.titleStr = title;
		this.btn1Str = btn1Name;
		this.btn2Str = btn2Name;

		this.fromChoDate = fromDateModel;
		this.toChoDate = toDateModel;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = factory.inflate(R.layout.oa_app_create_date_range_popup2, null);
		setContentView(view);

		dialog_title = (TextView) findViewById(R.id.dialog_title);
		dialog_btn_1 = (Button) findViewById(R.id.dialog_btn_1);
		dialog_btn_2 = (Button) findViewById(R.id.dialog_btn_2);

		fromDate = findViewById(R.id.from_date);
		toDate = findViewById(R.id.to_date);

		dialog_btn_1.setOnClickListener(this);
		dialog_btn_2.setOnClickListener(this);
		dialog_title.setText(titleStr);
		dialog_btn_1.setText(btn1Str);
		dialog_btn_2.setText(btn2Str);

		if ("".equals(btn2Str)) {
			dialog_btn_2.setVisibility(View.GONE);
		}
		
		// 初始化wheel选期间
		Map<String, String> dateMap = TimeUtil.getFirstday_Lastday_Month(new Date());
		
		// The date is joined as year-month-day text and split back into ints through TimeUtil, so
		// a given ChoDate and the month fallback both end up in the same three numeric fields.
		String fromTime;
		if(fromChoDate != null) {
			fromTime = fromChoDate.getYear() + "-" + fromChoDate.getMonth() + "-" + fromChoDate.getDate();
		} else {
			fromChoDate = new ChoDate();
			fromTime = StringHelper.get(dateMap, "first");
		}
		
		fromYear = Integer.valueOf(TimeUtil.appGetYear(fromTime));
		fromMonth = Integer.valueOf(TimeUtil.appGetmonthOfYear(fromTime));
		fromDay = Integer.valueOf(TimeUtil.appGetdayOfMonth(fromTime));
		
		fromChoDate.setYear(fromYear + "");
		// Month and day below 10 get a leading zero, so 5 becomes "05" while 12 stays "12".
		fromChoDate.setDate(fromDay > 9 ? (fromDay + "") : ("0" + fromDay));
		fromChoDate.setMonth(fromMonth > 9 ? (fromMonth + "") : ("0" + fromMonth));

		ScreenInfo screenInfo = new ScreenInfo(context);

		wheelMain = new WheelMain(view, 1);
		wheelMain.screenheight = screenInfo.getHeight();
		// The wheel takes a zero-based month, hence fromMonth - 1; a month of 5 starts the wheel
		// at index 4. Hour and minute start at 0.
		wheelMain.initDateTimePicker(fromYear, fromMonth - 1, fromDay, 0, 0);

		String toTime;
		if(toChoDate != null) {
			toTime = toChoDate.getYear() + "-" + toChoDate.getMonth() + "-" + toChoDate.getDate();
		} else {
			toChoDate = new ChoDate();
			toTime = StringHelper.get(dateMap, "last");
		}
		toYear = Integer.valueOf(TimeUtil.appGetYear(toTime));
		toMonth = Integer.valueOf(TimeUtil.appGetmonthOfYear(toTime));
		toDay = Integer.valueOf(TimeUtil.appGetdayOfMonth(toTime));
		
		toChoDate.setYear(toYear + "");
		toChoDate.setMonth(toMonth > 9 ? (toMonth + "") : ("0" + toMonth));
		toChoDate.setDate(toDay > 9 ? (toDay + "") : ("0" + toDay));

		// The second wheel binds to the second set of year, month, day, hour and minute view ids,
		// so the two pickers read and scroll independently.
		wheelMain2 = new WheelMain(view, 1, R.id.year2, R.id.month2, R.id.day2, R.id.hour2, R.id.min2);
		wheelMain2.screenheight = screenInfo.getHeight();
		wheelMain2.initDateTimePicker(toYear, toMonth - 1, toDay, 0, 0);
	}

	/*
	 * (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.dialog_btn_1:
				// Both ChoDate objects are refreshed from the wheels before the hook runs, so the
				// hook always receives the values currently shown.
				fromChoDate.initTime(wheelMain.getTime());
				toChoDate.initTime(wheelMain2.getTime());
				doBtn1Click(fromChoDate, toChoDate);
				break;
			case R.id.dialog_btn_2:
				doBtn2Click();
				break;

			default:
				break;
		}
	}

	/**
	 * The default only dismisses; an override that still wants the dialog closed must call dismiss
	 * itself.
	 */
	public void doBtn1Click(ChoDate fromDate, ChoDate toDate) {
		this.dismiss();
	}

	public void doBtn2Click() {
		this.dismiss();
	}
	
	
}
