/*
 * Shows a trial offer. The close icon just finishes the screen, and the use button calls
 * applyTrial, which sends request 381 with an empty "applyTrial" value. On success the screen
 * shows a toast, saves the "meeting.applyTrial" preference as "true" and finishes.
 */
package com.eltatro.oa.ui.telmeeting;

import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;

import java.util.HashMap;

/**
 * 申请体验
 */
public class MeetingApplyTrialActvity extends BaseMeetingActivity{
	private ImageView ivClose;
	private Button btnUse;
	
	@Override
	protected void setContentView() {
		setContentView(R.layout.oa_common_applytrial);
	}

	@Override
	protected void findViewById() {
		ivClose=(ImageView) findViewById(R.id.iv_leadpage_close);
		btnUse=(Button) findViewById(R.id.btn_settings_use);
	}

	@Override
	protected void setListener() {
		ivClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		btnUse.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				applyTrial("");
			}
		});
	}

	@Override
	protected void init() {
		
	}
	
	public void applyTrial(String applyTrial) {
		showLoadingDlg("领取中");

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("applyTrial", applyTrial);

		AsyncHttpTask.execute(new HttpHandler() {
			@Override
			public void handleMessage(Message msg) {
				String result = getResult(msg);
				String error = getError(msg);
				hideLoadingDlg();
				// Only an error equal to the empty string counts as success. A null or non-empty
				// error leaves the screen open with no message.
				if ("".equals(error)) {
					if (result != null) {
						switch (msg.arg1) {
						case 381:
							showShortMessage("成功领取");
							SysApp.getApp().setPreference("meeting.applyTrial", "true");
							finish();
							break;
						}

					}
				}
			}

		}, params, 381);
	}

}
