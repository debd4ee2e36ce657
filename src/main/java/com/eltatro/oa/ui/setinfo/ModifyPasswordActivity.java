/*
 * Lets the user change their password. It checks that both the old and new fields are filled,
 * sends them as OldPwd and NewPwd, and closes the screen when the server accepts. A row toggles
 * whether both fields show their text. All replies pass through one HttpHandler, which hides the
 * loading dialog.
 */
package com.eltatro.oa.ui.setinfo;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltatro.oa.BaseActivity;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;

import java.util.HashMap;

public class ModifyPasswordActivity extends BaseActivity implements View.OnClickListener {
	
	private ImageView btn_back;
	private Button btn_next;
	private CheckBox modifypwd_ck_showpwd;
	private LinearLayout modify_linear_showpwd;// 显示密码
	private EditText modifypwd_oldpwd, modifypwd_newpwd;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers this screen in the app-wide activity list before the layout is set.
		SysApp.getApp().addActivity(this);
		setContentView(R.layout.oa_modifypwd);
		findViewById();
		setListener();
		init();
	}

	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("修改密码");
		btn_next = (Button) findViewById(R.id.btn_right);
		modifypwd_ck_showpwd = (CheckBox) findViewById(R.id.modifypwd_ck_showpwd);
		modify_linear_showpwd = (LinearLayout) findViewById(R.id.modify_linear_showpwd);
		modifypwd_oldpwd = (EditText) findViewById(R.id.modifypwd_oldpwd);
		modifypwd_newpwd = (EditText) findViewById(R.id.modifypwd_newpwd);
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
		btn_next.setOnClickListener(this);
		modifypwd_ck_showpwd.setOnClickListener(this);
		modify_linear_showpwd.setOnClickListener(this);
	}

	@Override
	protected void init() {
		
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back: // 返回按钮
			finish();
			break;
		case R.id.btn_right: // 提交修改
			modifyPwdCode();
			break;
		case R.id.modify_linear_showpwd: //是否显示密码
			// The row flips the checkbox itself, then sets both fields from its new state:
			// unchecked masks them, checked shows them.
			modifypwd_ck_showpwd.setChecked(!modifypwd_ck_showpwd.isChecked());
			if(!modifypwd_ck_showpwd.isChecked()){
				modifypwd_newpwd.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_PASSWORD);
				modifypwd_oldpwd.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_PASSWORD);
			}else{
				modifypwd_newpwd.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				modifypwd_oldpwd.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 修改密码
	 */
	public void modifyPwdCode() {
		String oldPwd = modifypwd_oldpwd.getText().toString();
		String newPwd = modifypwd_newpwd.getText().toString();
		
		// The map is built before validation but sent only when both fields are non-empty. For
		// example, an empty old field shows "原密码不能为空！" and nothing is sent.
		params = new HashMap<String, Object>();
		params.put("OldPwd", oldPwd);
		params.put("NewPwd", newPwd);
		
		if (TextUtils.isEmpty(oldPwd)) {
			showShortMessage("原密码不能为空！");
		} else if (TextUtils.isEmpty(newPwd)) {
			showShortMessage("新密码不能为空！");
		} else {
			showLoadingDlg("正在修改，请稍候...");
			// The handler matches 119 in msg.arg1 to treat the reply as the password change.
			AsyncHttpTask.execute(httpHandler, params, 119);
		}
	}
	
	/**
	 * Sends the login token with request code 16 through the same handler, where only the shared
	 * error path acts on its reply.
	 */
	public void checkLoading(String loginTokenId) {
		showNoBgLoadingDlg();
		params = new HashMap<String, Object>();
		params.put("tokenId", loginTokenId);
		AsyncHttpTask.execute(httpHandler, params, 16);
	}
	
	public HttpHandler httpHandler = new HttpHandler(this){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			String result = getResult(msg);
			String errCode = getError(msg);
			// A null result or any error code hides the dialog and leaves the fields as typed, so
			// the user can retry.
			if(result == null || !"".equals(errCode)){
				hideLoadingDlg();
				return;
			}
			int tag = msg.arg1;
			switch(tag){
			case 119:
				hideLoadingDlg();
				showShortMessage("密码修改成功！");
				finish();
				break;
			}
		};
	};
	
	@Override
	public void onBackPressed() {
		finish();
	}
	
}
