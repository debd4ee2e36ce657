/*
 * Lets the user create or edit one calendar event, with its text, its date and one type picked
 * from a grid. init reads the "neworedit" mode ("add", "edit" or "no_add") and the extras that
 * mode needs. findViewById then fills in the title, the date label and the type grid: both add
 * modes fetch the types with request 579, while edit gets them from the intent. Saving calls
 * getAppId to turn the checked grid cell into ApproveTypeBindId, then sends request 577 (add) or
 * 578 (edit). httpHandler closes this screen, and the one that opened it, on success.
 */
package com.eltatro.oa.ui.main.today.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.main.today.BaseTodayActivity;
import com.eltatro.oa.ui.main.today.adapter.CalGridDatailAdapter;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.doman.today.CalendarApproveTypeBindListModel;
import com.eltatro.oa.util.doman.today.StringStringPairModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.checkin.dialog.WheelMain;
import com.eltatro.oa.util.ui.dialog.TimeDialog;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CalenderEditActivity extends BaseTodayActivity implements View.OnClickListener {
	public RelativeLayout rly_back;

	// 详情编辑，类型网络请求
	public EditText calender_detail_edittext;
	public TextView detail_text;
	public GridView calender_detail_gridview;
	public RelativeLayout relalay_detail_num;


	// 空参的数据传递
	public String no_date;

	public String id, version, date, contact, newOrEdit, getSetTime;

	/**
	 * "0" means no type is chosen; the add modes will not save while it is "0", and getAppId
	 * writes it from the checked grid cell.
	 */
	public String ApproveTypeBindId = "0";

	public CalGridDatailAdapter cDatailAdapter;
	public List<StringStringPairModel> ApproveTypeBindList;
	public List<StringStringPairModel> newTypeBindList;

	public boolean isCheck = false;

	/**
	 * Date parts used to seed the date dialog; month is zero-based as in Calendar, and hour and
	 * min are set only by getCalendar in "add" mode.
	 */
	public int year, month, day, hour, min;

	public WheelMain wheelMain;

	public HttpHandler httpHandler;

	public Context context;

	public LayoutInflater factory;

	public View mView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The inflated root is kept in mView so setListener can hide the keyboard on taps outside
		// the editor.
		mView = getLayoutInflater().inflate(R.layout.today_activity_calender_edit, null);
		setContentView(mView);
		factory = LayoutInflater.from(this);

		// The order matters: the handler must exist before findViewById sends request 579, and
		// init must run first because findViewById branches on newOrEdit and uses the date fields
		// that init parsed.
		initHttpHandler();
		init();
		findViewById();
		setListener();

	}

	@Override
	protected void findViewById() {
		context = this;
		btn_back = (ImageView) findViewById(R.id.btn_back);
		rly_back = (RelativeLayout) findViewById(R.id.rly_back);
		title_name = (TextView) findViewById(R.id.title_name);


		layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
		initRightLayout_2(0,"",R.drawable.btn_bg_bar_true);


		// 详情编辑
		calender_detail_edittext = (EditText) findViewById(R.id.calender_detail_edittext);
		relalay_detail_num = (RelativeLayout) findViewById(R.id.relalay_detail_num);
		detail_text = (TextView) findViewById(R.id.detail_text);
		calender_detail_gridview = (GridView) findViewById(R.id.calender_detail_gridview);


		if (newOrEdit.equals("add")) {
			title_name.setText("新建事件");

			Date date = new Date();
			String dayMonth = TimeUtil.appTodayGetMonthDay(date);
			// In "add" mode the date starts as now; getSetTime gets the full formatted time, while
			// the label shows month and day plus the name from formatData.
			getSetTime = TimeUtil.getTime2(date);
			String week = formatData(getSetTime);

			detail_text.setText(dayMonth + " " + week);
			http_get_add_list();

		} else if (newOrEdit.equals("edit")) {
			title_name.setText("编辑事件");
			calender_detail_edittext.setText(contact);

			String mDay = TimeUtil.appMonthAndDay(date);
			String week = formatData(date);

			detail_text.setText(mDay + " " + week);
			// Edit mode builds the grid at once from the list passed in by the caller, with the
			// incoming ApproveTypeBindId preselected.
			cDatailAdapter = new CalGridDatailAdapter(context, ApproveTypeBindList, "edit", ApproveTypeBindId,calender_detail_edittext,true,true);
			calender_detail_gridview.setAdapter(cDatailAdapter);


		} else if (newOrEdit.equals("no_add")) {
			title_name.setText("新建事件");
			// "no_add" uses the date handed over by CalenderNoDateActivity for both the label and
			// getSetTime.
			String mDay = TimeUtil.appMonthAndDay(no_date);
			String week = formatData(no_date);
			detail_text.setText(mDay + " " + week);

			http_get_add_list();
		}
	}


	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
		relalay_detail_num.setOnClickListener(this);

		mView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hideKeyboard();

			}
		});
	}

	@Override
	protected void init() {

		// The "neworedit" extra is required, since each branch here and in findViewById calls
		// equals on it.
		newOrEdit = getIntent().getStringExtra("neworedit");
		if (newOrEdit.equals("edit")) {
			id = getIntent().getStringExtra("id");
			version = getIntent().getStringExtra("version");
			date = getIntent().getStringExtra("date");
			getSetTime = date;
			// 年月日
			year = Integer.valueOf(date.substring(0, 4));
			month = Integer.valueOf(date.substring(5, 7)) - 1;// 月份会多1
			day = Integer.valueOf(date.substring(8, 10));

			contact = getIntent().getStringExtra("contact");
			ApproveTypeBindId = getIntent().getStringExtra("ApproveTypeBindId");
			// The list arrives as a Serializable extra, and getAppId indexes it in the same order
			// as the grid cells.
			ApproveTypeBindList = (List<StringStringPairModel>) getIntent().getSerializableExtra("groupList");
		} else if (newOrEdit.equals("add")) {
			getCalendar();
		} else if (newOrEdit.equals("no_add")) {

			no_date = getIntent().getStringExtra("no_date");
			// 年月日
			year = Integer.valueOf(no_date.substring(0, 4));
			month = Integer.valueOf(no_date.substring(5, 7)) - 1;// 月份会多1
			day = Integer.valueOf(no_date.substring(8, 10));
			getSetTime = no_date;

		}

	}

	@Override
	public void onClick(View v) {
		// Back closes with a left-in animation; the date row opens the date dialog seeded with the
		// stored date parts.
		switch (v.getId()) {
			case R.id.btn_back:
				hideKeyboard();
				finish();
				AnimationUtil.LeftIn(CalenderEditActivity.this);
				break;
			case R.id.groups_titlebar_left_btn:
				hideKeyboard();
				finish();
				break;
			case R.id.groups_titlebar_right_btn:
				hideKeyboard();
				//新建任务，判断类型是否为空
				if (newOrEdit.equals("add") || newOrEdit.equals("no_add")) {
					// newTypeBindList is null until request 579 answers, and cDatailAdapter is
					// also unset until then, so saving before that finds no type chosen.
					getAppId(newTypeBindList);

					if (ApproveTypeBindId.equals("0")) {

						showShortMessage("请选择事件类型");
					} else {
						http_get_calender_add();

					}
				} else if (newOrEdit.equals("edit")) {
					// Edit mode sends without the "0" check that the add modes apply.
					getAppId(ApproveTypeBindList);
					http_get_calender_edit();
				}

				break;
			case R.id.relalay_detail_num:
				hideKeyboard();
				timeDialog(detail_text, year, month, day, hour, min);
				break;

		}

	}


	//编辑事件
	private void http_get_calender_edit() {
		// Request 578 names the event by the id and version from the intent, along with the
		// current text, getSetTime and the type.
		params = new HashMap<String, String>();
		params.put("model", "");
		params.put("EventID.Id", id);
		params.put("EventID.Version", version);
		params.put("Date", getSetTime);
		params.put("Content", calender_detail_edittext.getText().toString());
		params.put("ApproveTypeBindId", ApproveTypeBindId);
		AsyncHttpTask.execute(httpHandler, params, 578);


	}


	//新建事件
	private void http_get_calender_add() {
		params = new HashMap<String, String>();
		params.put("model", "");
		params.put("Date", getSetTime);
		params.put("Content", calender_detail_edittext.getText().toString());
		params.put("ApproveTypeBindId", ApproveTypeBindId);
		// Request 577 carries no event id, only the date, text and type; the reply is handled in
		// httpHandler.
		AsyncHttpTask.execute(httpHandler, params, 577);


	}


	private void http_get_add_list() {
		params = new HashMap<String, String>();
		// Request 579 takes no parameters and returns the type list that fills the grid.
		AsyncHttpTask.execute(httpHandler, params, 579);

	}


	protected void initHttpHandler() {
		httpHandler = new HttpHandler(this) {

			@Override
			public void handleMessage(Message msg) {

				try {
					super.handleMessage(msg);
					String result = getResult(msg);
					String error = getError(msg);
					// A reply is acted on only when the error text is empty and a result exists;
					// msg.arg1 carries the request code given to AsyncHttpTask.execute.
					if ("".equals(error) && result != null) {

						switch (msg.arg1) {
							case 579:

								CalendarApproveTypeBindListModel cModel = GsonUtil.getCalenderTypeBindListModel(result);

								// newTypeBindList is kept so getAppId can map a checked grid
								// position back to its key.
								newTypeBindList = cModel.getApproveTypeBindList();

								cDatailAdapter = new CalGridDatailAdapter(context, newTypeBindList, "edit", ApproveTypeBindId, calender_detail_edittext,true,true);
								calender_detail_gridview.setAdapter(cDatailAdapter);
								break;
							case 577://事件添加

								Toast.makeText(context, "事件添加成功", Toast.LENGTH_SHORT).show();

								// In "no_add" mode the screen that started this one is closed too,
								// through its static instance, so the user returns past it.
								if(newOrEdit.equals("no_add")){
									CalenderNoDateActivity.instance.finish();
								}
								finish();

								break;

							case 578:
								// 事件详情编辑信息
								Toast.makeText(context,"编辑成功",Toast.LENGTH_SHORT).show();
								//关闭之前两个界面

								CalenderDetailActivity.instance.finish();
								finish();

								break;

							default:
								break;
						}


					}
				} catch (Exception e) {

				}

			}
		};
	}


	public void timeDialog(final TextView textView, int year, int month, int day, int hour, int min) {


		// The dialog is seeded with year, month and day only. On confirm, getSetTime becomes the
		// year-month-day form of the picked time, and the label is rebuilt the same way
		// findViewById builds it.
		new TimeDialog(CalenderEditActivity.this, year, month, day, "选择时间") {


			@Override
			public void doBtn1Click(String time) {
				getSetTime = TimeUtil.appYearMonthAndDay(time);
				String Day = TimeUtil.appMonthAndDay(time);
				String week = formatData(time);
				textView.setText(Day + " " + week);
				dismiss();
			}
		}.show();

	}


	// 获取当前时间
	public void getCalendar() {
		// Fills the date and time parts from the device's current clock.
		Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);
		hour = c.get(Calendar.HOUR_OF_DAY);
		min = c.get(Calendar.MINUTE);
	}


	// 获取出星期的换算类
	public String formatData(String str) {
		// Normalizes str with formatTime2, parses it with sdformat7, gets a day number from getDay
		// and returns the name that getDaysWeek gives for it.
		String day = TimeUtil.formatTime2(str);
		Date dateN = null;

		try {
			dateN = TimeUtil.sdformat7.parse(day);
		} catch (ParseException e) {

			e.printStackTrace();
		}

		int days = TimeUtil.getDay(dateN);
		final String dayNames = TimeUtil.getDaysWeek(days);

		return dayNames;
	}

	public void getAppId(List<StringStringPairModel> TypeBindList) {

		// Returns without touching ApproveTypeBindId while the adapter or list does not exist yet.
		if (cDatailAdapter == null || TypeBindList == null) {
			return;
		}
		Map<Integer, Boolean> getMap = cDatailAdapter.getCheckMap();
		// The check map is keyed by grid position. With only position 1 checked, position 0 writes
		// "0", then position 1 writes its key and the loop stops.
		for (int i = 0; i < TypeBindList.size(); i++) {


			if (getMap.get(i) != null && getMap.get(i) == true) {
				//获取到点击的ApproveTYpeBindid
				ApproveTypeBindId = TypeBindList.get(i).getKey();
				isCheck = true;
				break;
			}
			if (!isCheck) {
				ApproveTypeBindId = "0";
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key closes the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}


	@Override
	protected void clickBar(View view) {
		// The action-bar button runs the same save as the titlebar case in onClick.
		switch (view.getId()){
			case R.id.layout_right2:
				hideKeyboard();
				//新建任务，判断类型是否为空
				if (newOrEdit.equals("add") || newOrEdit.equals("no_add")) {
					getAppId(newTypeBindList);

					if (ApproveTypeBindId.equals("0")) {

						showShortMessage("请选择事件类型");
					} else {
						http_get_calender_add();

					}
				} else if (newOrEdit.equals("edit")) {
					getAppId(ApproveTypeBindList);
					http_get_calender_edit();
				}
				break;
		}

	}
}
