/*
 * Edits the title of the meeting whose id is passed in the intent, starting from the "subject"
 * extra as the initial text. On confirm, it rejects an empty title and otherwise sends request 353
 * with the id and a single Title key/value pair. On success, it returns the new title to the
 * caller through setResult with RESULT_OK, then finishes.
 */
package com.eltatro.oa.ui.telmeeting;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltatro.oa.R;
import com.eltatro.oa.util.common.StringUtils;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;

import java.util.HashMap;

/**
 * 电话会议-会议主题编辑
 */
public class MeetingSubjectEditActvity extends BaseMeetingActivity {

	private Button btnSure;
	private EditText etSubject;

	private int meetingId;
	/**
	 * Holds the intent's subject at first, then whatever was typed at the last confirm tap; both
	 * the request and the returned result read this field.
	 */
	private String subject;

	@Override
	protected void setContentView() {
		setContentView(R.layout.oa_meeting_subject_edit);
	}

	@Override
	protected void findViewById() {
		title_name = (TextView) this.findViewById(R.id.title_name);
		btn_back = (ImageView) this.findViewById(R.id.btn_back);
		btnSure = (Button) this.findViewById(R.id.btn_right);
		client_search_li_but = (LinearLayout) this
				.findViewById(R.id.client_search_li_but);
		client_search_li_but.setVisibility(View.VISIBLE);
		etSubject = (EditText) this.findViewById(R.id.et_meeting_subject);
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		btnSure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The text is read at the moment of the tap, so edits made after a request has
				// gone out do not change what is sent.
				subject = etSubject.getText().toString();
				if (StringUtils.isEmpty(subject)) {
					showShortMessage("请填写会议主题");
				} else {
					meetingEdit(meetingId);
				}
			}
		});

	}

	@Override
	protected void init() {
		title_name.setText("会议主题");

		// -1 marks a missing extra; any id of 0 or more is accepted as given.
		meetingId = getIntent().getIntExtra("meetingId", -1);
		subject = getIntent().getStringExtra("subject");
		etSubject.setText(subject);
		// The text field is filled before this check, so it briefly shows the subject even when
		// the screen is about to close.
		if (meetingId < 0) {
			showShortMessage("参数[meetingId]必传");
			finish();
		}
	}

	private void meetingEdit(int meetingId) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("Id", meetingId + "");
		params.put("ParamList[0].Key", "Title");
		params.put("ParamList[0].Value", subject);

		AsyncHttpTask.execute(new HttpHandler() {

			@Override
			public void handleMessage(Message msg) {
				String result = getResult(msg);
				String error = getError(msg);

				hideLoadingDlg();

				// A non-empty error or a null result counts as failure and keeps the screen open,
				// so the user can try again.
				if (!(error == null || "".equals(error)) || result == null) {
					showShortMessage(error);
				} else {

					if (msg.arg1 == 353) {
						Intent data = new Intent();
						// The caller receives the title that was sent, under the same "subject"
						// key it passed in.
						data.putExtra("subject", subject);
						setResult(RESULT_OK, data);
						finish();
					}
				}
			}
		}, params, 353);
	}

}
