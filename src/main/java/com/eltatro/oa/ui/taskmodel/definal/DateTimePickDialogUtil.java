/*
 * Reuses the date-time dialog to set a task reminder. When a time is confirmed, onSet rejects
 * anything not in the future and stores the time in the local supervise table. It then updates
 * fields on the task screen and the shown text, and submits the task id, version and time through
 * the given HTTP handler.
 */
package com.eltatro.oa.ui.taskmodel.definal;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.eltatro.oa.R;
import com.eltatro.oa.ui.taskinfo.TaskInfoActivity;
import com.eltatro.oa.util.app.T;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * 任务督办"稍后提醒":选定提醒时间后存入本地督办表,并提交给服务器
 */
public class DateTimePickDialogUtil extends DateDialogUtil {
	private TaskInfoActivity taskActivity;
	private String taskId;
	private String taskVersion;
	private Map<String, String> params;
	private HttpHandler httpHandler;
	private SQLiteDatabase db;
	private DBLawOperator dbLawOper;
	private View superviseView;

	public DateTimePickDialogUtil(TaskInfoActivity activity, String initDateTime, String taskId, String taskVersion,
			Map<String, String> params, HttpHandler httpHandler, SQLiteDatabase db, DBLawOperator dbLawOper) {
		super(activity, initDateTime);
		this.taskActivity = activity;
		this.taskId = taskId;
		this.taskVersion = taskVersion;
		this.params = params;
		this.httpHandler = httpHandler;
		this.db = db;
		this.dbLawOper = dbLawOper;
	}

	public void dateTimePicKDialog(TextView superviseTimeText, View superviseView) {
		this.superviseView = superviseView;
		// superviseView must be stored first, since onSet reads it only when the button is
		// pressed.
		dateTimePicKDialog(superviseTimeText);
	}

	@Override
	protected void onSet(TextView inputDate, Calendar calendar) {
		// A time equal to or earlier than now is rejected with a toast, and nothing is stored or
		// sent.
		if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
			T.showShort(taskActivity, "提醒时间须晚于当前时间");
			return;
		}
		// 本地督办表存 "yyyy-MM-dd HH:mm:ss",任务详情按此格式读回
		String remindTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(calendar.getTime());
		// An empty result means this task has no row yet, so a row is inserted. Otherwise the
		// existing row's time is updated.
		if (TextUtils.isEmpty(dbLawOper.selectDatatime(db, taskId))) {
			dbLawOper.insertSupervise(db, taskId, taskVersion, remindTime);
		} else {
			dbLawOper.updateSupervise(db, remindTime, taskId);
		}
		// Writes the activity's fields directly: the database-format string and the Date.
		taskActivity.showSqlTime = remindTime;
		taskActivity.d2 = calendar.getTime();
		inputDate.setText(remindTime);
		inputDate.setVisibility(View.VISIBLE);
		if (superviseView != null) {
			superviseView.setBackgroundResource(R.drawable.renwu_titlebar_clockicn_press);
		}
		// The toast uses dateTime in the dialog's pattern, while the text field shows the database
		// format.
		T.showShort(taskActivity, "已设置督办提醒:" + dateTime);

		// A new map replaces the map passed to the constructor.
		params = new HashMap<String, String>();
		params.put("taskIdForSetRemind", taskId);
		params.put("taskVersion", taskVersion);
		params.put("remindTime", remindTime);
		AsyncHttpTask.execute(httpHandler, params, 506);
	}
}
