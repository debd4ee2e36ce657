/*
 * Edits one profile field, chosen by the "type" extra of the launching Intent. init fills and
 * shows only that field's EditTextView, and MyInfoSaveEdit reads it back and sends it as a
 * one-entry parameter map through AsyncHttpTask. httpHandler closes the screen when the reply has
 * no error. The same five type strings decide which view is shown, which view is read and which
 * parameter name is sent. onCreate must find the views before setListener and init touch them.
 */
package com.eltatro.oa.ui.setinfo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltatro.oa.R;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.edittext.EditTextView;

import java.util.HashMap;

public class MyInfoEditActivity extends AMyInfoActivity implements OnClickListener {

	private TextView myinfo_title;
	private EditTextView myinfo_edit_username;
	private EditTextView myinfo_edit_entname;
	private EditTextView myinfo_edit_mobile;
	private EditTextView myinfo_edit_entsmobile;
	private EditTextView myinfo_edit_entshortname;
	private String type;
	private String value = "";
	private String hint = "";
	/**
	 * Success needs a non-null result and an empty error string. arg1 carries the request code
	 * given to AsyncHttpTask.execute, and codes 112 and 113 both show the same message and finish.
	 * Any other reply only hides the loading dialog, so the user stays on the screen to retry.
	 */
	public HttpHandler httpHandler = new HttpHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			String result = getResult(msg);
			String error = getError(msg);
			if (result != null && "".equals(error)) {
				if (msg.arg1 == 112) {
					showShortMessage("修改成功");
					finish();
				} else if (msg.arg1 == 113) {
					showShortMessage("修改成功");
					finish();
				}
			} else {
				hideLoadingDlg();
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myinfo_edit);
		findViewById();
		setListener();
		// init runs last because it writes the Intent extras into the views found above.
		init();
	}

	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		btn_save = (Button) findViewById(R.id.btn_right);
		myinfo_title = (TextView) findViewById(R.id.title_name);
		myinfo_edit_username = (EditTextView) findViewById(R.id.myinfo_edit_username);
		myinfo_edit_entname = (EditTextView) findViewById(R.id.myinfo_edit_entname);
		myinfo_edit_mobile = (EditTextView) findViewById(R.id.myinfo_edit_mobile);
		myinfo_edit_entsmobile = (EditTextView) findViewById(R.id.myinfo_edit_entsmobile);
		myinfo_edit_entshortname = (EditTextView) findViewById(R.id.myinfo_edit_entshortname);
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
		btn_save.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				MyInfoSaveEdit();

			}
		});
	}

	@Override
	protected void init() {
		Intent intent = getIntent();
		String title = intent.getStringExtra("title");
		String value = intent.getStringExtra("value");
		myinfo_title.setText(title);
		type = intent.getStringExtra("type");
		// Only the view whose type matches is made visible; with an unknown or missing type no
		// field is shown.
		if ("userName".equals(type)) {
			// Only userName skips setText for an empty value. A null extra is not equal to "", so
			// it still reaches setText, as it does for the other types.
			if (!"".equals(value))
			{
				myinfo_edit_username.setText(value);
			}
			myinfo_edit_username.setVisibility(View.VISIBLE);
		} else if ("entName".equals(type)) {
			myinfo_edit_entname.setText(value);
			myinfo_edit_entname.setVisibility(View.VISIBLE);
		} else if ("entSName".equals(type)) {
			myinfo_edit_entshortname.setText(value);
			myinfo_edit_entshortname.setVisibility(View.VISIBLE);
		} else if ("mobilePh".equals(type)) {
			myinfo_edit_mobile.setText(value);
			myinfo_edit_mobile.setVisibility(View.VISIBLE);
		} else if ("shortPh".equals(type)) {
			myinfo_edit_entsmobile.setText(value);
			myinfo_edit_entsmobile.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_right:
			MyInfoSaveEdit();
			break;
		default:
			break;
		}
	}

	/**
	 * Empty input shows the field's own hint as the prompt instead of sending. Otherwise the value
	 * goes out under its type name; for example, type "entSName" with text "ABC" sends
	 * {"entSName": "ABC"} with code 113.
	 */
	public void MyInfoSaveEdit() {
		if ("userName".equals(type)) {
			value = myinfo_edit_username.getText().toString();
			hint = myinfo_edit_username.getHint().toString();
		} else if ("entName".equals(type)) {
			value = myinfo_edit_entname.getText().toString();
			hint = myinfo_edit_entname.getHint().toString();
		} else if ("entSName".equals(type)) {
			value = myinfo_edit_entshortname.getText().toString();
			hint = myinfo_edit_entshortname.getHint().toString();
		} else if ("mobilePh".equals(type)) {
			value = myinfo_edit_mobile.getText().toString();
			hint = myinfo_edit_mobile.getHint().toString();
		} else if ("shortPh".equals(type)) {
			value = myinfo_edit_entsmobile.getText().toString();
			hint = myinfo_edit_entsmobile.getHint().toString();
		}

		if ("".equals(value)) {
			showShortMessage(hint);
		} else {
			showLoadingDlg("正在提交...");
			// A fresh map on every save keeps keys from an earlier save out of the request.
			// userName, mobilePh and shortPh use code 112, while entName and entSName use 113.
			params = new HashMap<String, String>();
			if ("userName".equals(type)) {
				params.put("userName", value);
				AsyncHttpTask.execute(httpHandler, params,
						112);
			} else if ("entName".equals(type)) {
				params.put("entName", value);
				AsyncHttpTask.execute(httpHandler, params,
						113);
			} else if ("entSName".equals(type)) {
				params.put("entSName", value);
				AsyncHttpTask.execute(httpHandler, params,
						113);
			} else if ("mobilePh".equals(type)) {
				params.put("mobilePh", value);
				AsyncHttpTask.execute(httpHandler, params,
						112);
			} else if ("shortPh".equals(type)) {
				params.put("shortPh", value);
				AsyncHttpTask.execute(httpHandler, params,
						112);
			}
		}
	}

	@Override
	public void onBackPressed() {
		finish();
	}
}
