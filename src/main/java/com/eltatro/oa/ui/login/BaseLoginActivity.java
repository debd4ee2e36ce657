/*
 * Shared state and helpers for login screens: view fields that subclasses bind, a request
 * parameter map with a raw response string, and the account autocomplete data. addAutoComplete
 * filters EMAILS_SUFFIX against the typed text and installs the matches as the dropdown adapter of
 * mActvAccount. isInput enables the login button only when both account and password hold text.
 * IntentSpan turns a span of text into an underlined link that forwards clicks to a given
 * listener.
 */
package com.eltatro.oa.ui.login;

import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.eltatro.oa.BaseActivity;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseLoginActivity extends BaseActivity implements View.OnClickListener
{
	
	protected ImageView login_img_logo;
	protected EditText mEtPassword;
	protected TextView mTvFindPassword, account_srl1, account_srl2, account_srl3;
	protected Button mBtnLogin, mBtnRegister;
	protected ImageView mLoginImgSwitch;
	protected PopupWindow mloginSrlPopWindow;
	/**
	 * Raw map shared by requests; subclasses replace it with a fresh HashMap before each call, so
	 * keys from an earlier request are not carried over.
	 */
	protected Map params = new HashMap();
	protected String retJson = "";
	protected AutoCompleteTextView mActvAccount;
	/**
	 * 自动填充用到的数据
	 */
	protected String[] EMAILS_SUFFIX = null;
	
	protected int mChooseId = 0;
	protected String[] loginSrlArr;
	
	/**
	 * mActvAccount must already be bound, because the adapter is set on it.
	 */
	protected void addAutoComplete(String autoTxt)
	{
		String[] autoStr = getAutoComplete(autoTxt);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, autoStr);
		mActvAccount.setAdapter(adapter);
	}
	
	private String[] getAutoComplete(String str)
	{
		String autoStr = "";
		int j = 0;
		for (int i = 0; i < EMAILS_SUFFIX.length; i++ )
		{
			if (EMAILS_SUFFIX[i] != null && EMAILS_SUFFIX[i].contains(str)&& !EMAILS_SUFFIX[i].equals(str))
			{
				// j counts matches so that a comma goes only between entries and never before the
				// first.
				if (j > 0)
				{
					autoStr += "," + EMAILS_SUFFIX[i];
				}
				else
				{
					autoStr += EMAILS_SUFFIX[i];
				}
				j++ ;
			}
		}
		return autoStr.split(",");
	}
	
	protected void isInput(String account,String pwd)
	{
		// TextUtils.isEmpty treats null and "" alike, so either kind of missing field disables the
		// button.
		if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(pwd))
		{
			mBtnLogin.setEnabled(true);
		}
		else
		{
			mBtnLogin.setEnabled(false);
		}
	}
	
	/**
	 * Inner (non-static) class, so it can only be created through an instance of the enclosing
	 * activity.
	 */
	public class IntentSpan extends ClickableSpan
	{

	    private final View.OnClickListener listener;

	    public IntentSpan(View.OnClickListener listener) {
	        this.listener = listener;
	    }
	
	    @Override
	    public void onClick(View widget) {
	    	listener.onClick(widget);
	    }
	
	    @Override
	    public void updateDrawState(TextPaint ds) {
	        super.updateDrawState(ds);
	        // Forces an underline after the default link styling has been applied.
	        ds.setUnderlineText(true);
	    }
	}
	


	
}
