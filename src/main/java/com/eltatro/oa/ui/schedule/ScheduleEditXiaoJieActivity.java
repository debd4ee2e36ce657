/*
 * Edits the summary text for one day. The day and any existing text come from the "commentDate"
 * and "content" extras, and the right button posts the day with the edited text. A 404 reply hides
 * the loading dialogs, shows a toast and finishes with RESULT_OK.
 */
package com.eltatro.oa.ui.schedule;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.schedule.util.HttpAllRequst;
import com.eltatro.oa.util.app.T;
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.httpdao.HttpHandler;

import java.util.Date;

public class ScheduleEditXiaoJieActivity extends BaseScheduleActivity implements View.OnClickListener {

	EditText edit_xiaojie;
	String dataDay;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oa_activity_schedule_xiaojie_input);
		findViewById();
		setListener();
		init();
	}

	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		btn_right = (Button) findViewById(R.id.btn_right);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("今日小结");
		edit_xiaojie = (EditText) findViewById(R.id.edit_xiaojie);
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
		btn_right.setOnClickListener(this);
	}

	@SuppressLint("NewApi")
	@Override
	protected void init() {
		Bundle bundle = getIntent().getExtras();
		if(bundle!=null ){
			// commentDate falls back to today only when extras exist. With no extras at all,
			// dataDay stays null and null is what gets posted.
			dataDay = bundle.getString("commentDate", TimeUtil.getTime2(new Date()));
			edit_xiaojie.setText(bundle.getString("content", ""));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			AnimationUtil.LeftIn(this);
			break;
		case R.id.btn_right:
			HttpAllRequst.http_edit_xiaojie(dataDay, edit_xiaojie.getText().toString(), httpHandler);	
			break;
		default:
			break;
		}
	}
	
	
	public HttpHandler httpHandler = new HttpHandler(this) {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String result = getResult(msg);
			String error = getError(msg);
			// An error or missing body only hides the dialogs, leaving the screen open with the
			// text intact.
			if (!"".equals(error) || null == result) {
				hideLoadingDlg();
				hideNoBgLoadingDlg();
				return;
			}
			switch (msg.arg1) {
			case 404: 
				hideLoadingDlg();
				hideNoBgLoadingDlg();
				T.showShort(ScheduleEditXiaoJieActivity.this, "修改成功");
				setResult(RESULT_OK);
				finish();
				break;
			default:
				break;
			}
			
		};
	};
}
