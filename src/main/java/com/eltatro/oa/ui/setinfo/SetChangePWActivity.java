/*
 * Final step of changing the password. The old password, already verified by
 * SetAccountSafeActivity and passed in the "password" extra, is sent with the new one under
 * request code 119. init stores the extra before any click. The confirm button checks both entry
 * fields, then modifyPwdCode checks both values and sends them. A successful reply closes the
 * screen with the back animation.
 */
package com.eltatro.oa.ui.setinfo;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.BaseActivity;
import com.eltatro.oa.R;
import com.eltatro.oa.util.app.T;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;

import java.util.HashMap;

/**
 * 修改密码
 */
public class SetChangePWActivity extends BaseActivity implements View.OnClickListener {

	private EditText set_edit_changepw_newpw;
	private EditText set_edit_changepw_newpwagain;
	private Button set_btn_changepw_surechange;
	/**
	 * Old password from the intent extra. It is null when the extra is absent, which modifyPwdCode
	 * treats as empty.
	 */
	String odlpw = "";
	public HttpHandler httpHandler = new HttpHandler(this) {
		@Override
		public void handleMessage(Message mes) {
			try {
				super.handleMessage(mes);
				String json = getResult(mes);
				String err = getError(mes);
				// An error or null result only hides the loading dialog and leaves the screen
				// open, so the user can try again.
				if (json == null || !"".equals(err)) {
					hideLoadingDlg();
					return;
				}

				if (mes.arg1 == 119) {// 密码修改成功
					hideLoadingDlg();
					showShortMessage("密码修改成功！");
					SetChangePWActivity.this.finish();
					AnimationUtil.LeftIn(SetChangePWActivity.this);
				} 
			} catch (Exception e) {
				e.printStackTrace();
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_activity_changepw_main);
		findViewById();
		setListener();
		init();
	}

	@Override
	protected void findViewById() {
		btn_back = (ImageView) this.findViewById(R.id.btn_back);
		title_name = (TextView) this.findViewById(R.id.title_name);
		title_name.setText("修改密码");

		set_edit_changepw_newpw = (EditText) findViewById(R.id.set_edit_changepw_newpw);
		set_edit_changepw_newpwagain = (EditText) findViewById(R.id.set_edit_changepw_newpwagain);
		set_btn_changepw_surechange = (Button) findViewById(R.id.set_btn_changepw_surechange);
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
		set_btn_changepw_surechange.setOnClickListener(this);
	}

	@Override
	protected void init() {
		odlpw = getIntent().getStringExtra("password");
		
	}

	@Override
	protected void clickBar(View view) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			AnimationUtil.LeftIn(this);
			break;
		case R.id.set_btn_changepw_surechange:
			// 验证密码的正确性，确定两次输入的是否一致
			String p = set_edit_changepw_newpw.getText().toString();
			// Whitespace-only entries are rejected, but the two fields must match exactly,
			// untrimmed: "abc " and "abc" count as different.
			if (TextUtils.isEmpty(p.trim())) {
				T.showShort(this, "请输入新密码!");
				return;
			}
			String b = set_edit_changepw_newpwagain.getText().toString();
			if (TextUtils.isEmpty(b.trim()) || !b.equals(p)) {
				T.showShort(this, "两次输入的密码不一致，请重新输入!");
				return;
			}
			modifyPwdCode();
			break;
		default:
			break;
		}
	}

	public void modifyPwdCode() {
		String strNewPw = set_edit_changepw_newpw.getText().toString();

		params = new HashMap<String, Object>();
		params.put("OldPwd", odlpw);
		params.put("NewPwd", strNewPw);

		// The map is built first, but nothing is sent unless both checks pass. An empty old
		// password ends here with a message and no request.
		if (TextUtils.isEmpty(odlpw)) {
			showShortMessage("原密码不能为空！");
			return;
		}
		if (TextUtils.isEmpty(strNewPw)) {
			showShortMessage("新密码不能为空！");
			return;
		}

		// The handler closes this loading dialog on both success and failure.
		showLoadingDlg("正在修改，请稍候...");
		AsyncHttpTask.execute(httpHandler, params, 119);
	}
}
