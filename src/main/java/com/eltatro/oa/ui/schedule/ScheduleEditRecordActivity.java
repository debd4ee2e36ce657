/*
 * Edits one schedule record passed in as "model", showing its content, a postponed note, a target
 * date and, when the record has a source, a tappable source row. Saving sends an edit with the
 * chosen date and text, or a finish request when the text is empty. The shared httpHandler closes
 * the screen with RESULT_OK on success. The date row opens a DateDialog that rewrites toTime. The
 * source row opens the matching detail screen, except check-ins, which are fetched first and
 * opened from the handler's 341 branch.
 */
package com.eltatro.oa.ui.schedule;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.approveinfo.ApproveInfoActivity;
import com.eltatro.oa.ui.checkin.CheckInShowLocationAcitvity;
import com.eltatro.oa.ui.doc.DocInfoActivity;
import com.eltatro.oa.ui.project.ProjectInfoActivity;
import com.eltatro.oa.ui.schedule.util.HttpAllRequst;
import com.eltatro.oa.ui.taskinfo.TaskInfoActivity;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.T;
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.doman.checkin.CheckInModel;
import com.eltatro.oa.util.doman.schedule.RecordModel;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.dialog.DateDialog;

import java.util.Date;

public class ScheduleEditRecordActivity extends BaseScheduleActivity implements View.OnClickListener {

	EditText tv_rizhi_content;
	LinearLayout linear_rizhi_settime,linear_rizhi_from;
	TextView tv_totime,tv_beizhu,tv_form;
	RecordModel recordModel;
	/**
	 * Sent with an edit request. showTimeDialog splits it on "-" and reads three parts, and
	 * doBtn1Click rebuilds it in that year-month-day form.
	 */
	String toTime;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oa_activity_schedule_rizhi_edit);
		findViewById();
		setListener();
		init();
	}

	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		btn_right = (Button) findViewById(R.id.btn_right);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("修改");
		tv_rizhi_content = (EditText) findViewById(R.id.tv_rizhi_content);
		tv_beizhu = (TextView) findViewById(R.id.tv_beizhu);
		linear_rizhi_settime = (LinearLayout) findViewById(R.id.linear_rizhi_settime);
		tv_totime = (TextView) findViewById(R.id.tv_totime);
		linear_rizhi_from = (LinearLayout) findViewById(R.id.linear_rizhi_from);
		tv_form = (TextView) findViewById(R.id.tv_form);
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
		btn_right.setOnClickListener(this);
		linear_rizhi_from.setOnClickListener(this);
		linear_rizhi_settime.setOnClickListener(this);
	}

	@Override
	protected void init() {
		Bundle bundle = getIntent().getExtras();
		// Only a "model" extra sets recordModel, and the lines below dereference it, so callers
		// must pass one.
		if(bundle!=null && bundle.containsKey("model")){
			recordModel = (RecordModel) bundle.getSerializable("model");
		}
		
		toTime =TimeUtil.getTime2(new Date());
		// The source row is gone when fromSourceType is empty, so the source click branch only
		// runs with a non-empty type.
		linear_rizhi_from.setVisibility(TextUtils.isEmpty(recordModel.getFromSourceType())?View.GONE:View.VISIBLE);
		tv_beizhu.setText(TextUtils.isEmpty(recordModel.getPostponedDate())?"":TimeUtil.formatTime8(recordModel.getPostponedDate())+"顺延至今");
		tv_rizhi_content.setText(recordModel.getContent());
		tv_totime.setText(TimeUtil.getMyFormat(TimeUtil.getTime2(new Date())));
		tv_form.setText(TextUtils.isEmpty(recordModel.getFromSourceType())?"":recordModel.getFromSourceTypeName());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			AnimationUtil.LeftIn(this);
			break;
		case R.id.btn_right:
			// An empty text sends no empty edit; it calls post_finish for this record instead,
			// through the same handler.
			if(TextUtils.isEmpty(tv_rizhi_content.getText().toString())){
				HttpAllRequst.post_finish(recordModel.getId()+"", "8", httpHandler);
			}else{
				HttpAllRequst.http_edit_record(recordModel.getId()+"", toTime, tv_rizhi_content.getText().toString(), httpHandler);	
			}
			break;
		case R.id.linear_rizhi_settime:
			showTimeDialog();
			break;
		case R.id.linear_rizhi_from:
			String itemId = recordModel.getFromSourceType();
			String itemcodeids = recordModel.getFromSourceId();
			// Source types other than these four make the click do nothing.
			if (itemId.equals("TM_Task")){
				startTaskInfoActivity(itemcodeids);
			}else if (itemId.equals("Prj_Project")){
				startProjectInfoActivity(itemcodeids);
			}else if (itemId.equals("CI_CheckIn")){
				startCheckInInfoActivity(itemcodeids);
			}else if (itemId.equals("DOC_Document")){
				startDocInfoActivity(itemcodeids);
			}
			break;
		default:
			break;
		}
	}

	private void showTimeDialog() {
		// Turns toTime into a slash-separated initial value for the dialog; a toTime with fewer
		// than three "-" parts would throw here.
		String [] tts = toTime.split("-");
		String time = tts[0]+"/"+tts[1]+"/"+tts[2];
		DateDialog dateDialog = new DateDialog(ScheduleEditRecordActivity.this, "选择时间", "确定", "取消", time) {
			@Override
			public void doBtn1Click() {
				dismiss();
				// The branches differ only in how month is read. With isNotUpdate it is taken as
				// zero-based and shifted, so 2 becomes "03"; otherwise 2 becomes "02". Day is
				// appended unpadded.
				if (isNotUpdate) {
					toTime= year + "-"+ (month+1<10?"0"+(month+1):month+1) + "-" + day;
				}else{
				toTime= year + "-"+( month<10?"0"+month:month) + "-" + day;
				}
				tv_totime.setText(TimeUtil.getMyFormat(toTime));
			}
		};
		dateDialog.show();
		dateDialog.setdayOfMonthVisibility(View.VISIBLE);
	}
	
	public HttpHandler httpHandler = new HttpHandler(this) {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String result = getResult(msg);
			String error = getError(msg);
			// An error or missing body hides the loading dialogs and stops there. Code 396 also
			// hides the save button, and 341 shows a toast that the check-in data could not be
			// shown.
			if (!"".equals(error) || null == result) {
				hideLoadingDlg();
				hideNoBgLoadingDlg();
				if (msg.arg1 == 396) {
					btn_right.setVisibility(View.GONE);
				}else if(msg.arg1== 341 ){
					T.showShort(ScheduleEditRecordActivity.this, "签到数据获取失败，无法展示");
				}
				return;
			}
			switch (msg.arg1) {
			// Both success codes report RESULT_OK to the caller before closing.
			case 397:
			case 403:
				T.showShort(ScheduleEditRecordActivity.this, "修改成功");
				setResult(RESULT_OK);
				finish();
				break;
			case 341:
				// Reached after startCheckInInfoActivity: the fetched check-in is parsed and its
				// longitude and latitude are passed to the location screen.
				CheckInModel checkInModel = GsonUtil.getGson().fromJson(result, CheckInModel.class);
				Intent intent = new Intent(ScheduleEditRecordActivity.this,CheckInShowLocationAcitvity.class);
				intent.putExtra("longitude",checkInModel.getLongitude());
				intent.putExtra("latitude",checkInModel.getLatitude());
				startActivity(intent);	
				break;
			}
		};
	};

	//签到详情
	protected void startCheckInInfoActivity(String itemcodeids) {
		// Opens nothing directly. The reply goes to httpHandler, whose 341 branch starts the
		// location screen or shows the failure toast.
		HttpAllRequst.http_checkin_all(itemcodeids, httpHandler);
	}

	//公文详情
	protected void startDocInfoActivity(String itemcodeids) {
		Intent intent = new Intent(this, DocInfoActivity.class);
		intent.putExtra("docId", itemcodeids);
		startActivity(intent);
	}

	//任务详情
	protected void startTaskInfoActivity(String itemcodeids) {
		Intent intent = new Intent(this, TaskInfoActivity.class);
		intent.putExtra("taskId", itemcodeids);
		startActivity(intent);
	}

	//审批详情
	protected void startApproveInfoActivity(String itemcodeids) {
		Intent intent = new Intent(this, ApproveInfoActivity.class);
		intent.putExtra("approvalId", Integer.valueOf(itemcodeids));
		startActivity(intent);
	}

	//项目详情
	protected void startProjectInfoActivity(String itemcodeids) {
		Intent intent = new Intent(this, ProjectInfoActivity.class);
		intent.putExtra("projectId", itemcodeids);
		startActivity(intent);
	}

}
