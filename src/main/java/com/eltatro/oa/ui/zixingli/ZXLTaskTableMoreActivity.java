/*
 * Shows one execution report, chosen by the "exeId" extra, as a table with fixed headers; the user
 * can pick start and end days and open a line chart of the same data. A picked date, or a REFRESH
 * broadcast, calls http_get_report. Its handler replaces reportModel, rewrites both dates from the
 * reply and rebinds the table. startDate and endDate are shared by the pickers, the request and
 * the reply; each holds either a day followed by its weekday or an empty string.
 */
package com.eltatro.oa.ui.zixingli;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.kaoqin.TableFixHeaders.TableFixHeaders;
import com.eltatro.oa.ui.zixingli.adapter.ZXLTaskTableMoreAdapter;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.doman.zixingli.ExeExecutionReportColumnModel;
import com.eltatro.oa.util.doman.zixingli.ExeExecutionReportModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.dialog.DateDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * 执行力报表：按报表的查看方式显示表格，可选起止日期（按天最多一个月、按周最多十周、按月/季最多一年），可看折线图；
 * 可打开报表的设置，设置保存后(广播 REFRESH)重新获取
 */
public class ZXLTaskTableMoreActivity extends BaseZxlActivity implements View.OnClickListener {

	/**
	 * Local broadcast action; sending it through LocalBroadcastManager makes an open report screen
	 * fetch its data again.
	 */
	public static final String REFRESH = "com.eltatro.oa.ui.zixingli.ZXLTaskTableMoreActivity.refresh";

	private String exeId;
	private BroadcastReceiver refreshReceiver;
	private TableFixHeaders zxl_table;
	private ZXLTaskTableMoreAdapter tableAdapter;
	private TextView zxl_text_start, zxl_text_end;
	private ExeExecutionReportModel reportModel;
	/** 起止日期(yyyy-MM-dd 星期X)，为空时由服务器给出默认的时间段 */
	private String startDate = "", endDate = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zxl_activity_tasktable_more);
		findViewById();
		setListener();
		init();
	}

	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		btn_right = (Button) findViewById(R.id.btn_right);
		zxl_text_start = (TextView) findViewById(R.id.zxl_text_start);
		zxl_text_end = (TextView) findViewById(R.id.zxl_text_end);
		zxl_table = (TableFixHeaders) findViewById(R.id.zxl_table);
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
		btn_right.setOnClickListener(this);
		zxl_text_start.setOnClickListener(this);
		zxl_text_end.setOnClickListener(this);
		findViewById(R.id.zxl_text_setting).setOnClickListener(this);
	}

	@Override
	protected void init() {
		title_name.setText("执行力报表");
		btn_right.setText("图表");
		exeId = getIntent().getStringExtra("exeId");
		tableAdapter = new ZXLTaskTableMoreAdapter(this);
		refreshReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// No request is started for a screen that is already finishing.
				if (!isFinishing()) {
					http_get_report();
				}
			}
		};
		// The receiver is registered here and unregistered in onDestroy, so it lives exactly as
		// long as the activity.
		LocalBroadcastManager.getInstance(this).registerReceiver(refreshReceiver, new IntentFilter(REFRESH));
		showLoadingDlg();
		http_get_report();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			AnimationUtil.LeftIn(this);
			break;
		case R.id.btn_right:
			showChart();
			break;
		case R.id.zxl_text_start:
			showDateDialog(true);
			break;
		case R.id.zxl_text_end:
			showDateDialog(false);
			break;
		case R.id.zxl_text_setting:
			Intent intent = new Intent(this, ZXLSettingActivity.class);
			intent.putExtra("exeId", exeId);
			startActivity(intent);
			break;
		}
	}

	private void showDateDialog(final boolean isStart) {
		new DateDialog(this, isStart ? "开始日期" : "结束日期", "确定", "取消", isStart ? startDate : endDate) {
			@Override
			public void doBtn1Click() {
				dismiss();
				// The picked day is written as a four-digit year, two-digit month and two-digit
				// day; these are the first ten characters that http_get_report later sends.
				onDatePicked(isStart, String.format("%04d-%02d-%02d", year, month + 1, day));
			}
		}.show();
	}

	/**
	 * 选了一端日期后，按查看方式限制另一端（超出范围时收回到一个时间段内）
	 */
	private void onDatePicked(boolean isStart, String day) {
		String withWeek = day + " " + TimeUtil.getDaysWeek(TimeUtil.getDay(TimeUtil.parse(day)));
		String method = reportModel == null ? "" : reportModel.getViewMethod();
		if (isStart) {
			startDate = withWeek;
			String end = TextUtils.isEmpty(endDate) ? "" : endDate;
			// The view method chooses which helper bounds the other end: "2" uses DayDataChange,
			// "3" uses WeekDataChange, and "4" and "5" use YearDataChange. The boolean is true
			// when the end just picked is the start.
			if ("2".equals(method)) {
				endDate = DayDataChange(startDate, end, true);
			} else if ("3".equals(method)) {
				endDate = WeekDataChange(startDate, end, true);
			} else if ("4".equals(method) || "5".equals(method)) {
				endDate = YearDataChange(startDate, end, true);
			} else if (TextUtils.isEmpty(endDate)) {
				endDate = startDate;
			}
		} else {
			endDate = withWeek;
			// With no start yet, the picked end serves as the start too.
			String start = TextUtils.isEmpty(startDate) ? endDate : startDate;
			if ("2".equals(method)) {
				startDate = DayDataChange(start, endDate, false);
			} else if ("3".equals(method)) {
				startDate = WeekDataChange(start, endDate, false);
			} else if ("4".equals(method) || "5".equals(method)) {
				startDate = YearDataChange(start, endDate, false);
			} else {
				startDate = start;
			}
		}
		// The request sends the adjusted dates, but the reply then overwrites both with the range
		// the server returns.
		showLoadingDlg();
		http_get_report();
	}

	private void showDates() {
		zxl_text_start.setText(startDate);
		zxl_text_end.setText(endDate);
	}

	/**
	 * 折线图：每行(人员或部门)一条线，纵坐标最大值取表中的最大值
	 */
	private void showChart() {
		// A missing report, or one with no rows, shows a message instead of a chart.
		if (reportModel == null || reportModel.getExeColumnList() == null || reportModel.getExeColumnList().size() == 0) {
			showShortMessage("没有可显示的数据");
			return;
		}
		// The top of the y axis is the largest cell across all rows, starting from 0. For example,
		// rows {3, 8} and {5, 1} give 8, and a table of only negative values gives 0.
		int endMax = 0;
		for (ExeExecutionReportColumnModel column : reportModel.getExeColumnList()) {
			for (Integer value : column.getCellValueList()) {
				endMax = Math.max(endMax, value);
			}
		}
		// AverageTemperatureChart.execute builds an Intent from the report and that top value, and
		// the activity then starts it.
		startActivity(new AverageTemperatureChart(reportModel, endMax).execute(this));
	}

	private void http_get_report() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("exeId", exeId);
		params.put("getExecutionReport", "");
		// Stored dates carry a weekday after the day, so only the first ten characters are sent. A
		// shorter value, such as the empty default, sends an empty date and lets the server pick
		// its default period.
		params.put("startDate", startDate.length() >= 10 ? startDate.substring(0, 10) : "");
		params.put("endDate", endDate.length() >= 10 ? endDate.substring(0, 10) : "");
		// 2004 is the request code that the handler compares with msg.arg1 to recognise this
		// reply.
		AsyncHttpTask.execute(httpHandler, params, 2004);
	}

	private HttpHandler httpHandler = new HttpHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			hideLoadingDlg();
			String result = getResult(msg);
			// An error text or a null result ends handling here, with the dialog already hidden,
			// and leaves the previous table on screen.
			if (!"".equals(getError(msg)) || result == null) {
				return;
			}
			if (msg.arg1 == 2004) {
				reportModel = GsonUtil.getGson().fromJson(result, ExeExecutionReportModel.class);
				title_name.setText(reportModel.getName());
				startDate = dateWithWeek(reportModel.getStartDate());
				endDate = dateWithWeek(reportModel.getEndDate());
				showDates();
				tableAdapter.notifyDataSetChanged(reportModel);
				zxl_table.setAdapter(tableAdapter);
			}
		}
	};

	private static String dateWithWeek(String date) {
		// An empty or missing server date stays empty, so the next request again sends no date for
		// that end.
		if (TextUtils.isEmpty(date)) {
			return "";
		}
		String day = TimeUtil.formatTime2(date);
		return day + " " + TimeUtil.getDaysWeek(TimeUtil.getDay(TimeUtil.parse(day)));
	}
}
