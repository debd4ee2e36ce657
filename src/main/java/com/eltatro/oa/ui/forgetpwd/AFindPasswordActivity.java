/*
 * Base for password-recovery screens, holding the shared views, loading dialog and last response
 * plus two checks that enable or disable the buttons from the current input.
 */
package com.eltatro.oa.ui.forgetpwd;

import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltatro.oa.BaseActivity;
import com.eltatro.oa.util.ui.dialog.LoadingDlg;

public abstract class AFindPasswordActivity extends BaseActivity implements
		View.OnClickListener, TextWatcher {

	protected ImageView btnBack;
	protected AutoCompleteTextView findpwd_mobile;
	protected EditText findpwd_code;
	protected EditText findpwd_newpwd;
	protected EditText findpwd_pwdsure;
	protected LinearLayout liner_findpwd_getcode;
	protected LinearLayout liner_findpwd_modifypwd;
	protected Button mbtnGetCode;
	protected Button mbtnModify;

	protected TextView title_name;

	protected LoadingDlg loadingDlg;

	protected String retJson = "";

	
	protected void isInput(String mobile) {
		// A number counts as entered at 11 or more characters, and the button is re-enabled only
		// if its label lacks 秒, meaning no countdown is showing; otherwise it is disabled and its
		// label restored.
		if (TextUtils.isEmpty(mobile) == false && mobile.length() >= 11) {
			// 获取验证码按钮不在倒计时中
			if (mbtnGetCode.getText().toString().contains("秒") == false) {
				mbtnGetCode.setEnabled(true);
			}
		} else {
			mbtnGetCode.setEnabled(false);
			mbtnGetCode.setText("获取验证码");
		}
	}

	protected void isInputCheckPwd(String newpwd, String pwdsure) {

		// Only requires both fields to be non-empty; whether they match is not checked here.
		if (TextUtils.isEmpty(newpwd) || TextUtils.isEmpty(pwdsure)) {
			mbtnModify.setEnabled(false);
		} else {
			mbtnModify.setEnabled(true);

		}
	}


}
