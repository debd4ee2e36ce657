/*
 * Edits one field of a contact, chosen by the type extra: userName, mobilePh or shortPh. Each type
 * has its own EditTextView, shown prefilled with the value extra. Saving reads the visible field,
 * refuses an empty value, and sends request 120 with entUserId and the field under the type's key.
 * A good reply shows a message and finishes, which returns to the caller's request code 3.
 */
package com.eltatro.oa.ui.contact.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltatro.oa.R;
import com.eltatro.oa.ui.contact.AContactActivity;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.dialog.LoadingDialog;
import com.eltatro.oa.util.ui.edittext.EditTextView;

import java.util.HashMap;

/**
 * 实现好友基本信息更改和保存
 *
 */
public class ContactInfoEditSaveActivity extends AContactActivity{
	
	//好友编辑保存
	private String type="";//修改项类型
	private String key="";
	private String title="";//标题
	private String value="";//值
	private String hint="";//输入框提示
	private String entUserId="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_info_edit_save);
        findViewById();
        setListener();
        init();
	}
	
	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);//返回按钮
		title_name= (TextView)findViewById(R.id.title_name);//标题
		btn_setting = (Button) findViewById(R.id.btn_right);//右侧保存按钮
		
		contact_info_edit_uname = (EditTextView) findViewById(R.id.contact_info_edit_uname);
		contact_info_edit_mobile = (EditTextView) findViewById(R.id.contact_info_edit_mobile);
		contact_info_edit_shortmobile = (EditTextView) findViewById(R.id.contact_info_edit_shortmobile);
		
	}
	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
		btn_setting.setOnClickListener(this);
	}

	@Override
	protected void init() {//type  userName/mobilePh/shortPh
		getUserModel();//获得操作的人员信息
		
		Intent intent = getIntent();
		type = intent.getStringExtra("type");
		title = intent.getStringExtra("title");
		value = intent.getStringExtra("value");
		// A missing value extra becomes "", so the field starts empty.
		if(value==null) value="";
		
		entUserId = intent.getStringExtra("entUserId");
		// Appending "" keeps a missing title from being passed as null.
		title_name.setText(title+"");
		// Only the field for a known type is made visible; any other type makes none visible.
		if("userName".equals(type)){
			contact_info_edit_uname.setVisibility(View.VISIBLE);
			contact_info_edit_uname.setText(value);
		}else if("mobilePh".equals(type)){
			contact_info_edit_mobile.setVisibility(View.VISIBLE);
			contact_info_edit_mobile.setText(value);
		}else if ("shortPh".equals(type)) {
			contact_info_edit_shortmobile.setVisibility(View.VISIBLE);
			contact_info_edit_shortmobile.setText(value);
		}
	}
	
	//好友基本信息更改保存
	public void FriendInfoSaveEdit(){
		params=new HashMap<String, Object>();
		// A missing entUserId is sent as the text "null".
		params.put("entUserId", (entUserId+""));//被修改用户的ID
		if("userName".equals(type)){
			value=contact_info_edit_uname.getText().toString();
			hint=contact_info_edit_uname.getHint().toString();
			params.put("userName", value);
		}else if("mobilePh".equals(type)){
			value=contact_info_edit_mobile.getText().toString();
			hint=contact_info_edit_mobile.getHint().toString();
			params.put("mobilePh", value);
		}else if("shortPh".equals(type)){
			value=contact_info_edit_shortmobile.getText().toString();
			hint=contact_info_edit_shortmobile.getHint().toString();
			params.put("shortPh", value);
		}
		
		// Only an exactly empty value is refused, with the field's hint as the message. Spaces
		// pass, so "  " is sent.
		if("".equals(value)){
			showShortMessage(hint);
			return;
		}
		
		// The loading dialog is shown only after validation, so a refused value never opens it.
		dlg = new LoadingDialog(ContactInfoEditSaveActivity.this,
                R.style.MyDialogStyleTop, "正在修改...");
        dlg.show();
		AsyncHttpTask.execute(httpHandler, params, 120);
	}
	
	 public HttpHandler httpHandler = new HttpHandler(this) {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			 String result = getResult(msg);
	         String error = getError(msg);
	         // Only a good reply to 120 is acted on: the message shows and the screen finishes.
	         if (null!=result&&"".equals(error)) {
	        	 if (msg.arg1 == 120) {
	        		 showShortMessage("好友资料修改成功！");
	        		 finish();
	        	 }
	         }
		}
	};
	//点击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_right:
			FriendInfoSaveEdit();
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		// The back key behaves like the title back button and just finishes.
		finish();
	}
}
