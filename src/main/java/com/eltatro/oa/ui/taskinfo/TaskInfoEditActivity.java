/*
 * Edits a task's estimated duration in a single text field and saves it to the server. init fills
 * the field from the "content" extra and keeps the value from the "Id" extra. The right button
 * runs submitData, which skips unchanged input and otherwise sends needDays with the task id and
 * version under request code 241. On success, httpHandler sends two local broadcasts and setReslut
 * returns the new value to the caller; on failure the stored content is rolled back.
 */
package com.eltatro.oa.ui.taskinfo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.util.app.T;
import com.eltatro.oa.util.doman.task.ID;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.edittext.EditTextView;

import java.util.HashMap;

public class TaskInfoEditActivity extends BaseTaskActivity implements
		View.OnClickListener {

	private Button btnSave;

	public final static int TYPE_TASK_INFO_PROJECT_EDIT = 100;


	/**
	 * Selects the editing mode; only TYPE_TASK_INFO_PROJECT_EDIT has a branch in init, submitData
	 * and setReslut, so any other value shows nothing and saves nothing.
	 */
	private int type = 0;
	private Intent intent;
	/**
	 * Last saved value; submitData compares the trimmed field text against it.
	 */
	private String content = "";
	private String previousContent = "";
	private EditTextView project_edit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.task_info_edit);
		findViewById();
		setListener();
		init();
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			hideKeyboard();
			finish();
			AnimationUtil.LeftIn(this);
			break;
		case R.id.btn_right:
			submitData();
			break;
		}
	}

	private void submitData() {
		hideKeyboard();
		String tempName = project_edit.getText().toString().trim();
		// Trimmed input equal to the stored value counts as no change and sends no request; e.g.
		// content "5" and input " 5 " compare equal.
		if (content.equals(tempName)) {
			T.show(TaskInfoEditActivity.this, "内容未做修改",
					1);
		} else {
			// content is updated before the request, so setReslut returns the new value; it is
			// restored if the request fails.
			previousContent = content;
			content = tempName;
			switch (type) {
			case TYPE_TASK_INFO_PROJECT_EDIT:
			    showNoBgLoadingDlg();
				http_edi_project_need_day();
				break;
			}
		}
	}

	public void setReslut() {
		// Reuses the launching intent as the result, so the caller gets back the extras it passed,
		// plus type and the new content.
		intent = getIntent();
		switch (type) {
		case TYPE_TASK_INFO_PROJECT_EDIT:
			intent.putExtra("type", TYPE_TASK_INFO_PROJECT_EDIT);
			intent.putExtra("content", content);
			setResult(RESULT_OK, intent);
			finish();
			AnimationUtil.LeftIn(this);
			break;
		}
	}

	private TextView titleName;
	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		project_edit = (EditTextView) findViewById(R.id.task_info_project_edit);
		btnSave = (Button) findViewById(R.id.btn_right);
		btnSave.setText("保存");
		titleName = (TextView) findViewById(R.id.title_name);
	}

	@Override
	protected void setListener() {

		btnSave.setOnClickListener(this);
		btn_back.setOnClickListener(this);
	}
	
	private String deptId;
	private ID id;
	
	@Override
	protected void init() {
		intent = getIntent();
		deptId = intent.getStringExtra("deptId");
		type = intent.getIntExtra("type",
				TYPE_TASK_INFO_PROJECT_EDIT);
		content = intent.getStringExtra("content");
		id = (ID) intent.getSerializableExtra("Id");
		// A missing extra becomes an empty string, so the equals check in submitData cannot hit
		// null.
		if (content == null) {
			content = "";
		}
		switch (type) {

		case TYPE_TASK_INFO_PROJECT_EDIT:
			project_edit.setVisibility(View.VISIBLE);
			project_edit.setText(content);
			titleName.setText("修改预估工期");
			break;
		}
	}
	/**
	 * 修改预估工期
	 */
	public void http_edi_project_need_day(){
		params = new HashMap<String, String>();
		params.put("taskIdForNeedDays", id.getId());
		params.put("taskVersion", id.getVersion());
		// Sends the field's trimmed text, which submitData has just stored in content.
		params.put("needDays", project_edit.getText().toString().trim());
		AsyncHttpTask.execute(httpHandler, params, 241);
	}
	/**
	 * 任务任务信息回调
	 */
	public HttpHandler httpHandler = new HttpHandler(this) {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String result = getResult(msg);
			String error = getError(msg);
			if (!"".equals(error) || null == result) {
				// Because of the rollback, a retry with the same text is still treated as a
				// change.
				content = previousContent;
			    hideNoBgLoadingDlg();
				hideLoadingDlg();
				return;
			}
			switch (msg.arg1) {
			case 241:
                hideLoadingDlg();
                hideNoBgLoadingDlgNoDelay();
                showShortMessage("已修改");
				// Both broadcasts go out before setReslut closes the screen, so any receivers
				// registered for these actions are notified first.
				LocalBroadcastManager.getInstance(TaskInfoEditActivity.this).sendBroadcast(new Intent(
						"com.eltatro.oa.ui.taskinfo.gettaskmodel"));
				LocalBroadcastManager.getInstance(TaskInfoEditActivity.this).sendBroadcast(new Intent(
						"com.eltatro.oa.projectinfoactivity.taskList"));
				setReslut();
				break;
			}
		}

	};
}
