/*
 * A dialog-styled activity that creates or edits a schedule entry, or writes or edits a daily
 * summary, with the mode taken from the "type" intent extra. onCreate binds the views and
 * listeners, then init reads the mode and initView sets the visibility, labels and prefilled text
 * for that mode. onClick sends each action through HttpAllRequst, and every request reports back
 * to the one shared httpHandler, which closes the dialog with RESULT_OK on success. The target
 * date in toTime is set by initView, may be changed through showTimeDialog, and is sent when the
 * entry is saved.
 */
package com.eltatro.oa.ui.schedule;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.main.today.dialog.CustomDialog;
import com.eltatro.oa.ui.schedule.util.HttpAllRequst;
import com.eltatro.oa.ui.schedule.util.RecordVoiceUtil;
import com.eltatro.oa.ui.schedule.util.ScheduleTalkVoice;
import com.eltatro.oa.ui.taskinfo.TaskInfoActivity;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.T;
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.doman.ID;
import com.eltatro.oa.util.doman.schedule.RecordModel;
import com.eltatro.oa.util.httpdao.HttpHandler;

import java.util.Date;

public class ScheduleDialogActivity extends BaseScheduleActivity implements RecordVoiceUtil.BackNotifyCallBack,
	View.OnClickListener {
    /**
     * Summary mode: it uses the "day" and "content" extras, and http_edit_xiaojie both saves and
     * deletes.
     */
    public static final int TYPE_EDIT_RECORD_ZJ = 3;
    // ***************************控件****************************
    private TextView tv_cancel, tv_delete, tv_commit, tv_title, tv_setTime;
    private Button btn_toTask;
    private LinearLayout layout_dialog;
    private RelativeLayout layout_voice;
    private EditText edit_content;
    private CheckBox check_voice;
    private LinearLayout layout_setTime;
    RelativeLayout layout_act;
    private ScheduleTalkVoice voice;
    private RecordVoiceUtil voiceUtil;
    /**
     * Set by showTimeDialog to 1 when toTime is today, 2 when it is tomorrow and 0 otherwise; it
     * chooses the labels and dates for the dialog's first two buttons.
     */
    int timeType = 0;
    private ImageView img_voice;
    private TextView tv_voice;

    // ***************************变量****************************
    String toTime, day, content;
    RecordModel recordModel;
    /**
     * Overwritten from the "type" extra in init before initView reads it.
     */
    private int Type = TYPE_CRETE_RECORD; // 0 写日程 1 修改日程 3 总结
    public static final int TYPE_EDIT_RECORD = 1;
    public static final int TYPE_CRETE_RECORD = 0;

    protected void onCreate(Bundle savedInstanceState)
    {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.schedule_layout_dialog);
	hasMess = false;

	findViewById();
	setListener();
	// init must come after findViewById because initView writes to the bound views.
	init();

	layout_act = (RelativeLayout) findViewById(R.id.layout_act);
	// Tapping the outer layout closes the dialog, hiding the keyboard first.
	layout_act.setOnClickListener(new View.OnClickListener() {
	    public void onClick(View v) {
		hideKeyboard();
		finish();
	    }
	});
    }

    @Override
    protected void findViewById()
    {
	tv_cancel = (TextView) findViewById(R.id.tv_left);
	tv_delete = (TextView) findViewById(R.id.tv_delete);
	tv_commit = (TextView) findViewById(R.id.tv_commit);
	tv_title = (TextView) findViewById(R.id.tv_title);
	tv_setTime = (TextView) findViewById(R.id.tv_settime);
	edit_content = (EditText)findViewById(R.id.edit_content);
	btn_toTask = (Button) findViewById(R.id.btn_recordToTask);
	layout_voice = (RelativeLayout)findViewById(R.id.layout_voice);
	check_voice = (CheckBox)findViewById(R.id.check_voice);
	layout_setTime = (LinearLayout)findViewById(R.id.layout_setTime);
	tv_voice = (TextView)findViewById(R.id.tv_voice);
	img_voice = (ImageView)findViewById(R.id.img_voice);
	layout_dialog = (LinearLayout) findViewById(R.id.layout_dialog);
    }

    @Override
    protected void setListener() {
	tv_cancel.setOnClickListener(this);
	tv_commit.setOnClickListener(this);
	tv_delete.setOnClickListener(this);
	tv_setTime.setOnClickListener(this);
	btn_toTask.setOnClickListener(this);
	check_voice.setOnClickListener(this);
	// layout_dialog has no case in onClick, so taps on the dialog body do nothing and do not reach
	// the dismissing outer layout.
	layout_dialog.setOnClickListener(this);
    }

    @Override
    protected void init() {
	voice = new ScheduleTalkVoice();
	if (voiceUtil == null) {
	    voiceUtil = new RecordVoiceUtil(this, voice, this);
	}
	Type = getIntent().getIntExtra("type", TYPE_CRETE_RECORD);
	initView();
    }

    @SuppressWarnings("deprecation")
    private void initView() {
	String nowDay = TimeUtil.getTime2(new Date());
	switch (Type) {
	case TYPE_CRETE_RECORD:
	    tv_delete.setVisibility(View.GONE);
	    tv_title.setText("新建日程");
	    layout_voice.setVisibility(View.GONE);
	    layout_setTime.setVisibility(View.GONE);
	    btn_toTask.setVisibility(View.GONE);
	    edit_content.setHint("日程内容");
	    toTime = getIntent().getStringExtra("day");
	    // In create mode a missing date or "以后" falls back to today, so a new entry always gets a
	    // concrete date.
	    if (TextUtils.isEmpty(toTime) || toTime.equals("以后")) {
		toTime = nowDay;
	    }
	    // Labels are relative to today: today+1 from addDayToDate shows "明天", today+2 shows "后天",
	    // and any other date is formatted by getMyFormat with " 00:00:00" appended.
	    if (toTime.equals(nowDay)) {
		tv_setTime.setText("今天");
	    } else if (toTime.equals(TimeUtil.addDayToDate(nowDay, 1))) {
		tv_setTime.setText("明天");
	    } else if (toTime.equals(TimeUtil.addDayToDate(nowDay, 2))) {
		tv_setTime.setText("后天");
	    } else {
		tv_setTime.setText(TimeUtil.getMyFormat(toTime+" 00:00:00"));
	    }
	    break;
	case TYPE_EDIT_RECORD:
	    tv_title.setText("修改日程");
	    layout_voice.setVisibility(View.VISIBLE);
	    layout_setTime.setVisibility(View.GONE);
	    edit_content.setHint("日程内容");
	    toTime = getIntent().getStringExtra("day");
	    // Edit mode requires the "model" extra, because recordModel is used directly below.
	    recordModel = (RecordModel) getIntent().getSerializableExtra("model");
	    // Delete is offered only when isCanOps(8) is true; the same "8" is what tv_delete sends to
	    // post_finish.
	    tv_delete.setVisibility(recordModel.isCanOps(8) ? View.VISIBLE
		    : View.GONE);
	    // Unlike create mode, a null date becomes today, while an empty date or "以后" becomes the
	    // empty string and is shown as "今后".
	    if (toTime == null) {
		toTime = nowDay;
	    } else if (toTime.equals("") || toTime.equals("以后")) {
		toTime = "";
	    }
	    if (toTime.equals(nowDay)) {
		tv_setTime.setText("今天");
	    } else if (toTime.equals(TimeUtil.addDayToDate(nowDay, 1))) {
		tv_setTime.setText("明天");
	    } else if (toTime.equals(TimeUtil.addDayToDate(nowDay, 2))) {
		tv_setTime.setText("后天");
	    } else if (toTime.equals("")) {
		tv_setTime.setText("今后");
	    } else {
		tv_setTime.setText(TimeUtil.getMyFormat(toTime+" 00:00:00"));
	    }

	    // Type 1 records are text-only: the voice row is hidden and conversion to a task is
	    // offered only for status 1 with no fromSourceType. Other types show the voice control
	    // when status is 1, labelled with the file's length, or "0s\"" when there is no file.
	    if (recordModel.getType() == 1) {
		layout_voice.setVisibility(View.GONE);
		edit_content.setText(recordModel.getContent());
		btn_toTask.setVisibility(recordModel.getStatus() == 1 && TextUtils.isEmpty(recordModel.getFromSourceType()) ?
			View.VISIBLE : View.GONE);
	    } else {
		edit_content.setText(recordModel.getContent());
		layout_voice.setVisibility(recordModel.getStatus() == 1 ? View.VISIBLE : View.GONE);
		check_voice.setBackgroundResource(R.drawable.rizhi_yuyinbtn_off);
		check_voice.setText(recordModel.getFile()==null?"0s\"":recordModel.getFile().getVVLength()+"s\"");
	    }
	    // Moves the cursor to the end of the prefilled text.
	    edit_content.setSelection(edit_content.getText().toString().length());
	    break;
	case TYPE_EDIT_RECORD_ZJ:
	    tv_delete.setVisibility(View.VISIBLE);
	    layout_voice.setVisibility(View.GONE);
	    layout_setTime.setVisibility(View.GONE);
	    btn_toTask.setVisibility(View.GONE);
	    edit_content.setHint("输入总结");
	    day = getIntent().getStringExtra("day");
	    content = getIntent().getStringExtra("content");
	    // An empty day defaults to today; empty content means a new summary, so there is nothing
	    // to delete and the delete button is hidden.
	    if (TextUtils.isEmpty(day)) {
		day = TimeUtil.getTime2(new Date());
	    }
	    if (TextUtils.isEmpty(content)) {
		tv_title.setText("写总结");
		tv_delete.setVisibility(View.GONE);
	    } else {
		tv_title.setText("改总结");
		edit_content.setText(content);
	    }
	    edit_content.setSelection(edit_content.getText().toString().length());
	    break;

	default:
	    break;
	}
    }

    /**
     * Every request in this screen reports here, and msg.arg1 identifies which one answered. A
     * reply counts as success only when the error is "" and the result is non-null; otherwise both
     * loading dialogs are hidden and the screen stays open. Exceptions are printed and swallowed.
     */
    HttpHandler httpHandler = new HttpHandler(this) {
	@Override
	public void handleMessage(Message msg)
	{
	    try {
		super.handleMessage(msg);
		String result = getResult(msg);
		String error = getError(msg);
		if ("".equals(error) && result != null) {
		    switch (msg.arg1) {
		    case 17:
			// 转为任务成功，打开任务详情
			hideKeyboard();
			// The reply is parsed into an ID, whose id opens the new task's detail screen before
			// this dialog finishes.
			ID info = GsonUtil.getGson().fromJson(result,
				new TypeToken<ID>() {
				}.getType());
			startTaskInfoActivity(info.getId());
			setResult(RESULT_OK);
			finish();
			break;
		    case 404:
			T.showShort(ScheduleDialogActivity.this, "修改成功");
			hideKeyboard();
			setResult(RESULT_OK);
			// finish and the left-in animation run 50 ms later through this same handler, after
			// the result is set.
			httpHandler.postDelayed(new Runnable() {
			    public void run() {
				finish();
				AnimationUtil.LeftIn(ScheduleDialogActivity.this);
			    }
			}, 50);
			break;
		    // Closes like the other success cases but shows no toast, and also hides the
		    // no-background loading dialog.
		    case 391:
			hideNoBgLoadingDlg();
			hideKeyboard();
			setResult(RESULT_OK);
			httpHandler.postDelayed(new Runnable() {
			    public void run() {
				finish();
				AnimationUtil.LeftIn(ScheduleDialogActivity.this);
			    }
			}, 50);
			break;
		    // Both codes share one path: toast, RESULT_OK, then a delayed finish.
		    case 397:
		    case 403:
			hideKeyboard();
			T.showShort(ScheduleDialogActivity.this, "修改成功");
			setResult(RESULT_OK);
			httpHandler.postDelayed(new Runnable() {
			    public void run() {
				finish();
				AnimationUtil.LeftIn(ScheduleDialogActivity.this);
			    }
			}, 50);
			break;
		    }
		} else {
		    hideLoadingDlg();
		    hideNoBgLoadingDlg();
		}

	    } catch (Exception e) {
		e.printStackTrace();
	    }
	}
    };

    @Override
	public void onBackNotify()
	{
    }

    @Override
	protected void onDestroy() {
	hideKeyboard();
	super.onDestroy();
    }

    @Override
	public void onClick(View arg0) {
	switch (arg0.getId()) {
	case R.id.tv_left:
	    hideKeyboard();
	    finish();
	    break;
	case R.id.check_voice:// 语音
	    // Voice playback needs a record, so it works only in edit mode.
	    if (recordModel != null) {
		voiceUtil.onclickRecordVoice(recordModel, check_voice);
	    }
	    break;
	case R.id.tv_delete:// 删除日程
	    // In summary mode, deleting sends a null content for the day; otherwise the record id is
	    // sent to post_finish with "8".
	    if(Type == TYPE_EDIT_RECORD_ZJ){
		HttpAllRequst.http_edit_xiaojie(day, null, httpHandler);
	    } else{
		HttpAllRequst.post_finish(recordModel.getId() + "","8",httpHandler);
	    }
	    break;
	case R.id.tv_commit:// 确定
	    if(Type == TYPE_EDIT_RECORD_ZJ){
        	HttpAllRequst.http_edit_xiaojie(day, edit_content.getText().toString(), httpHandler);
	    } else if (Type == TYPE_EDIT_RECORD) {
		// Saving a type 1 record with blank or whitespace-only text deletes it instead of saving;
		// other types are saved even when blank.
		if(recordModel.getType() == 1){
		    if(TextUtils.isEmpty(edit_content.getText().toString().trim())){
			HttpAllRequst.post_finish(recordModel.getId() + "","8",httpHandler);
		    } else{
		    HttpAllRequst.http_edit_record(recordModel.getId() + "",
			    toTime, edit_content.getText().toString(), httpHandler);
		    }
		} else{
		    HttpAllRequst.http_edit_record(recordModel.getId() + "",
			    toTime, edit_content.getText().toString(), httpHandler);
		}
	    } else if(Type == TYPE_CRETE_RECORD){
		// Create mode rejects blank text with a toast and sends nothing.
		if(TextUtils.isEmpty(edit_content.getText().toString().trim())){
		    T.showShort(this, "请填写日程内容");
		    return;
		} else{
		HttpAllRequst.http_add_record(toTime,"1",edit_content.getText().toString(), httpHandler);
		}
	    }
	    break;
	case R.id.btn_recordToTask:// 转任务
	    // A type 2 record with a file is converted with its voice file uploaded and needs
	    // non-blank text; any other record is converted without a file and without the blank
	    // check. userModel comes from the base class.
	    if(recordModel.getType() == 2 && recordModel.getFile() != null){// 带语音文件
		if(TextUtils.isEmpty(edit_content.getText().toString().trim())){
		    T.showShort(this, "请填写日程内容");
		    return;
		}
		//上传文件
		HttpAllRequst.http_add_record_totask(userModel.getEntUserId(), userModel.getEntId(), recordModel.getId(), edit_content.getText().toString(),
			recordModel.getFile(), httpHandler);
	    } else{// 无语音文件
		HttpAllRequst.http_add_record_totask(userModel.getEntUserId(), userModel.getEntId(), recordModel.getId(), edit_content.getText().toString(), httpHandler);
	    }
	    break;
	case R.id.tv_settime:
	    showTimeDialog();
	    break;
	}
    }

    protected void startTaskInfoActivity(String sourceId) {
	// Opens the task detail with the id in the "taskId" extra and plays the right-in animation.
	Intent i = new Intent(this, TaskInfoActivity.class);
	i.putExtra("taskId", sourceId);
	startActivity(i);
	AnimationUtil.rightIn(this);
    }

    private void showTimeDialog()
    {
 	// A null toTime is treated as today before it is classified.
 	if(toTime==null){
 	    toTime = TimeUtil.getTime2(new Date());
 	}
 	final String nowDate = TimeUtil.getTime2(new Date());
 	if(nowDate.equals(toTime)){
 	    timeType = 1;
 	}else if(TimeUtil.addDayToDate(nowDate, 1).equals(toTime)){
 	    timeType = 2;
 	}else{
 	    timeType = 0;
 	}
 	// The first two button labels shift with timeType: if toTime is today (1) they read 明天/后天, if
 	// tomorrow (2) 今天/后天, otherwise 今天/明天. The third is always 今后.
 	new CustomDialog(this,R.style.oa_MyDialogStyleTop,timeType==1?"明天":"今天",timeType==0?"明天":"后天","今后") {
     		@Override
     		public void doMingtianClick() {
     			super.doMingtianClick();
 			dismiss();
 			// Matches its label: tomorrow when timeType is 1, else today.
 			toTime = timeType==1?TimeUtil.addDayToDate(nowDate, 1):nowDate;
 			tv_setTime.setText(timeType==1?"明天":"今天");
     		}
     		@Override
     		public void doHoutianClick() {
     			super.doHoutianClick();
     			dismiss();
 			// today+1 when timeType is 0, else today+2, matching its label.
 			toTime = timeType==0?TimeUtil.addDayToDate(nowDate, 1):TimeUtil.addDayToDate(nowDate, 2);
 			tv_setTime.setText(timeType==0?"明天":"后天");
     		}
     		@Override
     		public void doJinhouClick() {
     			super.doJinhouClick();
     			dismiss();
 			// The empty string means "今后" and is sent as-is on commit.
 			toTime = "";
 			tv_setTime.setText("今后");
     		}
     		@Override
     		public void doDetailClick(String time,DialogInterface dialog) {
 			dialog.dismiss();
 			// A date picked in the dialog is stored as returned; its label is formatted with "
 			// 00:00:00" appended.
 			toTime = time;
 			tv_setTime.setText(TimeUtil.getMyFormat(time+" 00:00:00"));
     		}
     }.show();}

    @Override
    protected void clickBar(View mView) {
    }
}
