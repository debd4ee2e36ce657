/*
 * Lets the user invite people by typing phone numbers and names into repeatable input rows. The
 * rows are inflated into one LinearLayout, one at start and one more per add-button tap. The
 * invite button first validates every row, then posts all filled rows in one request whose reply
 * arrives in httpHandler under request code 123. On success a message is shown and the screen
 * closes; on an error only the loading dialog is hidden, so the entered rows stay for another try.
 */
package com.eltatro.oa.ui.contact.invite;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.contact.AContactActivity;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;

import java.util.HashMap;

public class PhoneNumberInviteActivity extends AContactActivity {
	private Button btn_invite_add;
	private Button btn_invite;
	private LinearLayout linear_invite_main;
	private TextView title_name;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: views are looked up only after setContentView, the listeners need those
		// views, and init adds the first row into the container found here.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_invite_phone_number_add);
		findViewById();
		setListener();
		init();
	}
	
	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("直接输手机号邀请");
		btn_invite_add = (Button) findViewById(R.id.btn_invite_add);
		btn_invite = (Button) findViewById(R.id.btn_invite);
		linear_invite_main = (LinearLayout) findViewById(R.id.linear_invite_main);
	}
	
	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
		btn_invite.setOnClickListener(this);
		btn_invite_add.setOnClickListener(this);
	}
	
	@Override
	protected void init() {
		addItem();
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_invite_add:
			addItem();
			break;
			
		case R.id.btn_invite: // 邀请添加的内容
			if (checkInviteInfo()) {
				ContactInviteOneUser();
			}
			break;
		case R.id.btn_back: 
			finish();
			AnimationUtil.LeftIn(this);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 检查输入的内容
	 * 某行只填了手机号或只填了姓名时提示并返回false
	 * 没有任何一行填写手机号时提示并返回false
	 * 否则返回true
	 */
	private boolean checkInviteInfo() {
		// Rows with neither field filled are skipped. A row with only one of the two fields ends
		// the check at once, and inviteNotNull records that at least one complete row exists; two
		// empty rows therefore fail with the third message.
		boolean inviteNotNull = false;
		for (int i = 0; i < linear_invite_main.getChildCount(); i++) {
			View child = linear_invite_main.getChildAt(i);
			EditText et_phone_number = (EditText) child.findViewById(R.id.et_phone_number);
			EditText et_name = (EditText) child.findViewById(R.id.et_name);
			String phoneNum = et_phone_number.getText().toString().trim();
			if (TextUtils.isEmpty(phoneNum)) {
				if (!TextUtils.isEmpty(et_name.getText().toString().trim())) {
					showShortMessage("请填写被邀请人手机号");
					return false;
				}
			} else {
				if (TextUtils.isEmpty(et_name.getText().toString().trim())) {
					showShortMessage("请填写被邀请人姓名");
					return false;
				}
				inviteNotNull = true;
			}
		}
		if (!inviteNotNull) {
			showShortMessage("请填写邀请人手机号和姓名");
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Each row holds its own et_phone_number and et_name, which checkInviteInfo and
	 * ContactInviteOneUser look up per child.
	 */
	private void addItem() {
		View  view = getLayoutInflater().inflate(R.layout.contact_invite_phone_number_add_item, null);
		linear_invite_main.addView(view);
	}

	
	/**
	 * 邀请联系人
	 */
	public  void ContactInviteOneUser(){
		showLoadingDlg("正在提交...");
		HashMap<String, String> uploadMap = new HashMap<String, String>();
		// j counts only rows that have a phone number, so the keys stay contiguous: with rows
		// empty, filled, filled the map gets the "[0]…" and "[1]…" pairs. The phone is trimmed,
		// while the name is sent as typed.
		int j=0;
		for(int i=0; i < linear_invite_main.getChildCount(); i++){
			View child = linear_invite_main.getChildAt(i);
			EditText et_phone_number = (EditText) child.findViewById(R.id.et_phone_number);
			EditText et_name = (EditText) child.findViewById(R.id.et_name);
			String phoneNum = et_phone_number.getText().toString().trim();
			if (!TextUtils.isEmpty(phoneNum)) {
				uploadMap.put("["+j+"].userName", et_name.getText().toString());
				uploadMap.put("["+j+"].mobilePh", phoneNum);
				j++;
			}
		}
		// 123 comes back as msg.arg1 and selects the success branch in httpHandler.
		AsyncHttpTask.execute(httpHandler, uploadMap, 123);
	}
	
	public HttpHandler httpHandler = new HttpHandler(this){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String result = getResult(msg);
			String error = getError(msg);
			// Success needs an empty error string and a non-null result.
			if ("".equals(error) && result != null) {
				int requestCode = msg.arg1;	  
				switch (requestCode) {
				case 123:
					PhoneNumberInviteActivity.this.hideLoadingDlg();
					PhoneNumberInviteActivity.this.showShortMessage("邀请成功！");
					PhoneNumberInviteActivity.this.finish();
					break;
				}
			} else {
				PhoneNumberInviteActivity.this.hideLoadingDlg();
			}
		};
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onBackPressed() {
		// Closes without the LeftIn animation that the back button uses.
		finish();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		
	}
	
	
	
	
	
}
