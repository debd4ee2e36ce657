/*
 * Lets the user pick task participants in a grid and either send them an SMS now or choose who
 * gets automatic SMS notices, depending on the integer "type" extra. init reads the participant
 * JSON, the preselected ids and the task id from the launching intent, builds the starting
 * selection and hands both lists to EditPartMsgAdapter; in send mode it also fetches the message
 * text at once. The right button calls submitData, which reads the adapter's current selection and
 * starts one of the request builders. Each builder replaces the shared params map and passes a
 * request code, and httpHandler switches on that code in msg.arg1.
 */
package com.eltatro.oa.ui.taskinfo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.taskinfo.adapter.EditPartMsgAdapter;
import com.eltatro.oa.util.app.T;
import com.eltatro.oa.util.doman.task.ID;
import com.eltatro.oa.util.doman.task.ParticipantForDisplayModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TaskEditPartMemberMsgActivity extends BaseTaskActivity implements
		View.OnClickListener {
	private GridView edit_gv_part;
	/**
	 * Read from the "ID" extra in init; every request builder dereferences it, so it must be
	 * present before any request starts.
	 */
	private ID id = null;
	private List<ParticipantForDisplayModel> modelList = new ArrayList<ParticipantForDisplayModel>();
	private EditPartMsgAdapter partAdapter;
	private Type partType;
	/**
	 * Participants whose id matched a preselected id; handed to the adapter, whose getChooseList
	 * is what submitData later reads.
	 */
	private List<ParticipantForDisplayModel> chooseList = null;
	private List<String> chooseModelList;
	/**
	 * Sets the title, the button text, whether the message panel shows and which request
	 * submitData sends; defaults to TYPE_SEND_MSG.
	 */
	private int type;
	public static final int TYPE_SEND_MSG = 1;
	public static final int TYPE_SET_MSG = 2;

	private LinearLayout edit_rly_msg_send;
	private TextView edit_tv_msg_send_content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.oa_activity_task_edit_part_member_msg);
		findViewById();
		setListener();
		init();
	}

	@Override
	protected void findViewById() {
		title_name = (TextView) this.findViewById(R.id.title_name);
		btn_back = (ImageView) this.findViewById(R.id.btn_back);
		btn_right = (Button) this.findViewById(R.id.btn_right);
		edit_gv_part = (GridView) this.findViewById(R.id.edit_gv_part);
		
		edit_rly_msg_send = (LinearLayout) this.findViewById(R.id.edit_rly_msg_send);
		edit_tv_msg_send_content = (TextView) this.findViewById(R.id.edit_tv_msg_send_content);
		
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
		btn_right.setOnClickListener(this);
	}

	@Override
	protected void init() {
		Intent intent = getIntent();
		id = (ID) intent.getSerializableExtra("ID");
		type = intent.getIntExtra("type", TYPE_SEND_MSG);
		String participantsJson = intent.getStringExtra("participantsJson");
		chooseModelList = intent.getStringArrayListExtra("chooseModelList");

		// A missing extra becomes an empty list, so the size check below needs no null test.
		if (chooseModelList == null) {
			chooseModelList = new ArrayList<String>();
		}

		switch (type) {
		case TYPE_SEND_MSG:
			title_name.setText("短信发送");

			btn_right.setText("发送");
			
			edit_rly_msg_send.setVisibility(View.VISIBLE);
			this.http_task_Sms_get_content();
			
			break;
		case TYPE_SET_MSG:
			title_name.setText("自动短信通知");
			btn_right.setText("确定");
			break;

		default:
			break;
		}

		partType = new TypeToken<List<ParticipantForDisplayModel>>() {
		}.getType();
		if (!TextUtils.isEmpty(participantsJson)) {
			modelList = new Gson().fromJson(participantsJson, partType);
		}

		chooseList = new ArrayList<ParticipantForDisplayModel>();

		// Keeps each participant whose getId equals a preselected id, in participant order; e.g.
		// participants A, B, C with ids [C, A] give [A, C]. A duplicate id in the extra adds the
		// same participant twice.
		if (chooseModelList.size() != 0) {
			for (ParticipantForDisplayModel model : modelList) {
				for (String chooseId : chooseModelList) {
					if (model.getId().equals(chooseId)) {
						chooseList.add(model);
					}
				}
			}
		}

		partAdapter = new EditPartMsgAdapter(this, modelList);

		partAdapter.setChooseList(chooseList);

		edit_gv_part.setAdapter(partAdapter);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			AnimationUtil.LeftIn(this);
			break;

		case R.id.btn_right:
			submitData();
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key acts like the back button: it closes with the same animation and consumes
		// the event.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			AnimationUtil.LeftIn(this);
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}	

	private void submitData() {
		switch (type) {
		case TYPE_SEND_MSG:
			 List<ParticipantForDisplayModel> tempList = partAdapter
					 .getChooseList();
			 // Sending needs at least one chosen person; otherwise a message is shown and no
			 // request starts.
			 if (tempList.size() == 0) {
				 T.showLong(TaskEditPartMemberMsgActivity.this, "请先选择需要发送通知的人");
			 } else {
				http_task_Sms_send(tempList);
			}

			break;
		case TYPE_SET_MSG:
			List<ParticipantForDisplayModel> list = partAdapter
					.getChooseList();
			// There is no emptiness check here, so an empty selection is sent and marks everyone
			// AutoSms false.
			http_task_Sms_Setting(list);
			break;
		}
	}

	/**
	 * 自动短信通知设置
	 */
	public void http_task_Sms_Setting(List<ParticipantForDisplayModel> list) {
		showLoadingDlg("设置中...");
		params = new HashMap<String, String>();
		params.put("TaskId", id.getId());
		// Posts every participant, not just the chosen ones, under indexed form keys. AutoSms
		// marks membership in the selection via list.contains, so via the model's equals. E.g.
		// modelList [A, B] with list [B] gives Participants[0].AutoSms=false and
		// Participants[1].AutoSms=true.
		for (int i = 0; i < modelList.size(); i++) {
			ParticipantForDisplayModel model = modelList.get(i);
			params.put("Participants[" + i + "].ID.Id", model.getID().getId());
			params.put("Participants[" + i + "].ID.Version", model.getID()
					.getVersion());
			if (list.contains(model)) {
				params.put("Participants[" + i + "].AutoSms", "true");
			} else {
				params.put("Participants[" + i + "].AutoSms", "false");
			}
		}
		AsyncHttpTask.execute(httpHandler, params, 28);
	}

	/**
	 * 查询短信内容
	 */
	public void http_task_Sms_get_content() {
		params = new HashMap<String, String>();
		params.put("taskIdForSmsContent", id.getId());
		
		AsyncHttpTask.execute(httpHandler, params, 29);
	}
	
	/**
	 * 短信发送
	 */
	public void http_task_Sms_send(List<ParticipantForDisplayModel> list) {
		showShortMessage("请稍后...,正在发送");
		params = new HashMap<String, String>();
		params.put("TaskId", id.getId());

		// Only the chosen participants are posted, as participantIds[0], participantIds[1] and so
		// on, each taken from getID().getId().
		for (int i = 0; i < list.size(); i++) {
			ParticipantForDisplayModel model = list.get(i);
			params.put("participantIds[" + i + "]", model.getID().getId());
		}
		AsyncHttpTask.execute(httpHandler, params, 27);
	}

	/**
	 * 回调
	 */
	@SuppressWarnings("unchecked")
	public HttpHandler httpHandler = new HttpHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String result = getResult(msg);
			String error = getError(msg);
			// A non-empty error or a null result counts as failure; only the content fetch shows
			// it on screen, the other requests just hide the dialog.
			if (!"".equals(error) || null == result) {
				hideLoadingDlg();
				switch (msg.arg1) {
				case 29:
					edit_tv_msg_send_content.setText("获取失败");
					break;

				default:
					break;
				}
				return;
			}
			switch (msg.arg1) {
			case 27:
				hideLoadingDlg();
				T.showLong(TaskEditPartMemberMsgActivity.this, result);
				break;
			case 28:
				// Hands the raw response back to the caller with RESULT_OK and closes the screen.
				Intent intent = new Intent();
				intent.putExtra("result", result);
				setResult(RESULT_OK, intent);
				finish();
				AnimationUtil.LeftIn(TaskEditPartMemberMsgActivity.this);
				break;
			case 29:
				// The response is parsed as a JSON string literal, so Gson removes its quotes and
				// escapes before it is shown.
				Type editType = new TypeToken<String>() {
				}.getType();
				String msgResult = new Gson().fromJson(result, editType);
				edit_tv_msg_send_content.setText(msgResult);
				break;
			}
		}
	};
}
