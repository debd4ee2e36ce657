/*
 * Lets a verified user create an enterprise by name, then logs in again with the token the server
 * sends back. The name field enables the next button only while it is non-empty. Pressing the
 * button sends request 107 with the tokenId taken from the launching Intent. The shared
 * httpHandler receives both replies. A 107 reply has its quotes stripped and is reused as the
 * token for request 16. A 16 reply is saved as userInfo before MainActivity starts and this screen
 * closes.
 */
package com.eltatro.oa.ui.addcompany;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltatro.base.util.common.BaseAppStore;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.MainActivity;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;

import java.util.HashMap;

/**
 * 创建企业
 */
public class AddCompanyCreateActivity extends AAddCompanyActivity {

	private TextView title_name;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oa_addcompany_create_activity);
		findViewById();
		setListener();
		// init runs after the views and listeners are set up and reads tokenId from the Intent,
		// which createEntByNameAndAddr needs later.
		init();
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("创建企业");
		createent_et_entname = (EditText) findViewById(R.id.createent_et_entname);
		createent_btn_surenext = (Button) findViewById(R.id.createent_btn_surenext);

	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
		createent_btn_surenext.setOnClickListener(this);
		createent_et_entname.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				String entName = createent_et_entname.getText().toString();

				// This runs after every edit, so clearing the field disables the button again;
				// nothing here sets the button's state before the first edit.
				if (TextUtils.isEmpty(entName)) {
					createent_btn_surenext.setEnabled(false);
				} else {
					createent_btn_surenext.setEnabled(true);
				}

			}
		});

	}

	@Override
	protected void init() {
		// Null if the launching Intent lacks this extra; the value is then put into the request as
		// it is.
		tokenId = getIntent().getStringExtra("tokenId");
	}

	/**
	 * 验证成功后的tokenID
	 */
	private String tokenId;

	@Override
	public void onClick(View v) {

		Intent intent = new Intent();
		/* 根据按钮id来实现监听事件 */
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.createent_btn_surenext:// 第一个注册界面   点击下一步
			createEntByNameAndAddr();
			break;

		}
	}

	/**
	 * 通过企业名称创建企业
	 */
	public void createEntByNameAndAddr() {
		String name = createent_et_entname.getText().toString();

		// params is an inherited field, so each request replaces the whole map rather than adding
		// to the previous one.
		params = new HashMap<String, String>();
		params.put("softId", "1035");
		params.put("tokenId", tokenId);
		params.put("name", name);

		// The handler tells the replies apart by msg.arg1, matched against the codes 107 and 16
		// passed to execute.
		AsyncHttpTask.execute(httpHandler, params, 107);
	}

	/**
	 * 用新的tokenId再次登录
	 * 
	 * @param loginTokenId
	 */
	public void checkLoading(String loginTokenId) {
		showNoBgLoadingDlg();
		params = new HashMap<String, String>();
		params.put("tokenId", loginTokenId);
		AsyncHttpTask.execute(httpHandler, params, 16);
	}

	/**
	 * 处理创建企业与再次登录的返回
	 */
	public HttpHandler httpHandler = new HttpHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String result = getResult(msg);
			String error = getError(msg);

			// A null result or a non-empty error ends either flow here. Hiding the dialog covers
			// request 16, whose dialog was shown in checkLoading.
			if (result == null || !"".equals(error)) {
				hideNoBgLoadingDlg();

				return;
			}

			if (msg.arg1 == 107) {
				// The reply arrives wrapped in quote marks, which are removed before it is used as
				// the login token, so "\"abc\"" becomes abc.
				checkLoading(result.replace("\"", ""));
			} else if (msg.arg1 == 16) {// 登录后保存用户信息并进入主界面
				BaseAppStore.putSettingValue(AddCompanyCreateActivity.this,
						"userInfo", result);
				Intent loginIntent = new Intent();
				loginIntent.setClass(getApplicationContext(),
						MainActivity.class);
				startActivity(loginIntent);
				// finish removes this screen, so pressing back from MainActivity does not return
				// here.
				finish();
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Closes at once, the same as the title-bar back button.
		finish();
	}

}
