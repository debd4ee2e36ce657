/*
 * Shows a dialog with an optional title, optional reminder text, a password field and one or two
 * buttons, and hands the typed text to doBtn1Click or doBtn2Click, which do nothing unless a
 * subclass overrides them. The constructors only store strings; onCreate builds the views from
 * them, so labels must be given before the dialog is shown. The soft keyboard is raised when the
 * dialog is shown and hidden on either button, on cancel and on dismiss, with the
 * InputMethodManager fetched from the host activity on first use and cached.
 */
package com.eltatro.oa.util.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.eltatro.base.util.common.L;
import com.eltatro.oa.R;

/**
 * 确认密码对话框
 *
 */

public class CheckPasswordDialog extends Dialog implements View.OnClickListener{
	private LayoutInflater factory;
	
	private TextView dialog_title;
	private TextView dialog_remind;
	private EditText password;
	private Button dialog_btn_1;
	private Button dialog_btn_2;
	/**
	 * All labels default to empty strings, so onCreate passes no null to setText unless a
	 * constructor is given null; an empty title or reminder hides that view.
	 */
	private String titleStr="";
	private String btn1Str="";
	private String btn2Str="";
	private String editHide="";
	private String tvRemid="";
	
	InputMethodManager inputManger;
	Activity mContext;
	
	public CheckPasswordDialog(Activity context, int theme,String title, String btn1Name, String btn2Name) {
		super(context, theme);
		factory = LayoutInflater.from(context);
		this.titleStr = title;
		this.btn1Str = btn1Name;
		this.btn2Str = btn2Name;
		this.mContext = context;
	}
	
	/**
	 * With no second label, btn2Str stays empty, which makes onCreate hide the second button.
	 */
	public CheckPasswordDialog(Activity context, int theme,String title, String btn1Name) {
		super(context, theme);
		factory = LayoutInflater.from(context);
		this.titleStr = title;
		this.btn1Str = btn1Name;
		this.mContext = context;
	}
	
	public CheckPasswordDialog(Activity context, int theme,String title, String btn1Name, String btn2Name,String remind,String edithide) {
		super(context, theme);
		factory = LayoutInflater.from(context);
		this.titleStr = title;
		this.btn1Str = btn1Name;
		this.btn2Str = btn2Name;
		this.editHide = edithide;
		this.tvRemid = remind;
		this.mContext = context;
	}

	/**
	 * Uses the default dialog theme; reminder and hint stay empty, so the reminder line is hidden.
	 */
	public CheckPasswordDialog(Activity context, String title, String btn1Name, String btn2Name) {
		super(context);
		mContext = context;
		factory = LayoutInflater.from(context);
		this.titleStr = title;
		this.btn1Str = btn1Name;
		this.btn2Str = btn2Name;
	}
	
	/* (non-Javadoc)
	 * @see android.app.Dialog#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(factory.inflate(R.layout.oa_choose_dialog_quitcompany, null));

		dialog_title = (TextView)findViewById(R.id.dialog_title);
		dialog_remind = (TextView)findViewById(R.id.dialog_remind);
		
		password = (EditText)findViewById(R.id.password);
		dialog_btn_1 = (Button)findViewById(R.id.dialog_btn_1);
		dialog_btn_2 = (Button)findViewById(R.id.dialog_btn_2);
		dialog_btn_1.setOnClickListener(this);
		dialog_btn_2.setOnClickListener(this);
		
		password.setHint(editHide);
		dialog_title.setText(titleStr);
		dialog_remind.setText(tvRemid);
		dialog_btn_1.setText(btn1Str);
		dialog_btn_2.setText(btn2Str);
		
		// TextUtils.isEmpty treats null and the empty string alike, so a title or reminder that is
		// either one is hidden.
		dialog_title.setVisibility(TextUtils.isEmpty(titleStr) == true ? View.GONE : View.VISIBLE);
		dialog_remind.setVisibility(TextUtils.isEmpty(tvRemid) == true ? View.GONE : View.VISIBLE);
		
		// The second button is hidden only when its label equals the empty string, as it does
		// after the two-label constructor.
		if("".equals(btn2Str)){
			dialog_btn_2.setVisibility(View.GONE);
		}
		
		// Cancel and dismiss both hide the keyboard first and then call onBackPressed on this
		// dialog.
		this.setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				L.d("DialogInterface.OnCancelListener");
				hideKeyboard();
				onBackPressed();
			}
		});
		this.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				L.d("DialogInterface.OnDismissListener");
				hideKeyboard();
				onBackPressed();
			}
		});
		// Requesting the keyboard waits for the show callback, when the password field is attached
		// to a visible window.
		this.setOnShowListener(new OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				L.d("DialogInterface.OnShowListener");
		        showKeyboard(password);
			}
		});
	}
	
	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// Both buttons hide the keyboard first, then pass the current field text, which may be
		// empty, to the matching hook.
		switch (v.getId()) {
			case R.id.dialog_btn_1:
				hideKeyboard();
				doBtn1Click(password.getText().toString());
				break;
			case R.id.dialog_btn_2:
				hideKeyboard();
				doBtn2Click(password.getText().toString());
				break;

			default:
				break;
		}
	}
	
	public void doBtn1Click(String edit){
	}

	public void doBtn2Click(String edit){
	}
	
	/**
	 * Acts only when the password field has a window token, that is after onCreate and while
	 * attached; otherwise it does nothing. It asks the input method to hide twice with different
	 * flags and also sets the host activity's window to keep soft input hidden.
	 */
	public void hideKeyboard(){
		if(null == inputManger){
			inputManger = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		}
		if(null != inputManger){
			IBinder binder = password.getWindowToken();
			if(null != binder){
				L.d("hide");
				inputManger.hideSoftInputFromWindow(binder, InputMethodManager.HIDE_NOT_ALWAYS);
				inputManger.hideSoftInputFromWindow(password.getWindowToken(), 0);
				mContext.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
				WindowManager.LayoutParams params = mContext.getWindow().getAttributes();
				params.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN;
			}
		}
	}
	
    /**
     * Caches the input method manager on first use; SHOW_IMPLICIT marks the request as not
     * user-initiated, so the input method may decline to show.
     */
    public void showKeyboard(View v) {
        if (inputManger == null) {
            inputManger = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        }

        inputManger.showSoftInput(v,InputMethodManager.SHOW_IMPLICIT);
    }
	
}
