/*
 * Message list screen that currently shows only a placeholder notice with a back button. onCreate
 * resets the inherited hasMess flag, binds the title bar and back button, and init shows the
 * notice through showWarn.
 */
package com.eltatro.oa.ui.chat;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.BaseActivity;
import com.eltatro.oa.R;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;

import java.util.HashMap;

public class ChatMessageListActivity extends BaseActivity implements View.OnClickListener {


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oa_activity_mess_list_of_chat);
		// Reset before init so the inherited flag starts as no messages for this screen.
		hasMess = false;
		findViewById();
		setListener();
		init();
	}
	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("消息");
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
	}

	@Override
	protected void init() {
		showWarn(R.drawable.icon_homepage_chat,
				"内测中、即将上线");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			// Plays the slide animation after finish, as the other chat screens do on back.
			AnimationUtil.LeftIn(this);
			break;

		default:
			break;
		}
	}

	// 请求消息足迹
	private void http_get_footprint() {
		HashMap<String, String> params = new HashMap<String, String>();
		// Code 292 is matched by the case in httpHandler below.
		AsyncHttpTask.execute(httpHandler, params, 292);
	}

	public HttpHandler httpHandler = new HttpHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String result = getResult(msg);
			String error = getError(msg);
			if ("".equals(error) && result != null) {
				switch (msg.arg1) {
				case 292:
					break;

				default:
					break;
				}
			} else {
				// On an error both inherited loading dialogs are hidden, since either may be
				// showing.
				hideLoadingDlg();
				hideNoBgLoadingDlg();
			}
		}
	};
}
