/*
 * Form for inviting a single colleague by name and mobile number, with an optional department.
 * Tapping the department field opens DepartmentChoose with request code 34, and onActivityResult
 * stores the returned id and name. The right title button checks the inputs and, if they pass,
 * ContactInviteOneUser sends them as a one-element indexed list tagged 123. The handler then shows
 * a success toast and closes the screen. A failed reply only hides the loading dialog, so the form
 * stays open for another try.
 */
package com.eltatro.oa.ui.contact.invite;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltatro.oa.R;
import com.eltatro.oa.ui.contact.AContactActivity;
import com.eltatro.oa.ui.contact.department.DepartmentChoose;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;

import java.util.HashMap;

/**
 * 单独录入添加成员
 * 
 * 
 */
public class ContactInviteActivity extends AContactActivity implements View.OnClickListener {
    private TextView title_name;// 标题
    public static final String ContactInviteUser="ContactInviteUser";
    
    private TextView contact_invite_dept;// 选择部门
    
    /**
     * Starts empty, so an invite sent before any department is picked carries an empty deptId.
     */
    private String deptId = "";// 部门id
    private String deptName = "";// 部门Name

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_invite_add);
        findViewById();
        setListener();
        init();
    }

    @Override
    protected void findViewById() {
        btn_back = (ImageView) findViewById(R.id.btn_back);
        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("邀请同事");
        // The right title button acts as the submit button and is stored in the inherited
        // btn_setting field.
        btn_setting=(Button)findViewById(R.id.btn_right);
        contact_invite_mobile=(EditText)findViewById(R.id.contact_invite_mobile);
        contact_invite_name=(EditText)findViewById(R.id.contact_invite_name);
        contact_invite_dept=(TextView)findViewById(R.id.contact_invite_dept);
        
        
    }

    @Override
    protected void setListener() {
        btn_back.setOnClickListener(ContactInviteActivity.this);
        btn_setting.setOnClickListener(ContactInviteActivity.this);
        contact_invite_dept.setOnClickListener(ContactInviteActivity.this);
    }

    @Override
    protected void init() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.contact_invite_dept:
            Intent deptIntent = new Intent();
                 deptIntent.putExtra("deptId", deptId+"");
                 // The same code 34 is sent as the "type" extra and used as the request code, and
                 // onActivityResult matches on it.
                 deptIntent.putExtra("type", 34);
                 deptIntent.setClass(getApplicationContext(),
                            DepartmentChoose.class);
                 startActivityForResult(deptIntent, 34);
            break;
        case R.id.btn_back:
            this.finish();
            break;
        case R.id.btn_right:
            String name=contact_invite_name.getText().toString();
            String mobile=contact_invite_mobile.getText().toString();
            // The checks run in order: empty mobile, then length, then empty name. For example, a
            // 10-character number gets the wrong-length message before the name is looked at. Only
            // the length is tested, not whether the characters are digits.
            if("".equals(mobile)){
                showShortMessage("手机号码不能为空");
            }else if(mobile.length()!=11){
                showShortMessage("手机号码位数不正确");
            }else if("".equals(name)){
                showShortMessage("姓名不能为空");
            }else{
                ContactInviteOneUser();
            }
            break;
        default:
            break;
        }
    }


    
    /**
     * 网络请求监听类
     */
    public HttpHandler httpHandler = new HttpHandler(ContactInviteActivity.this) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String result = getResult(msg);
            String error = getError(msg);

            // On error or a null result the dialog is hidden and the activity stays open.
            if ("".equals(error) && result != null) {
                switch (msg.arg1) {
                case 123:// 邀请同事
                    hideLoadingDlg();
                    showShortMessage("邀请成功！");
                    ContactInviteActivity.this.finish();
                    break;
                default:
                    break;
                }
            } else {
                hideLoadingDlg();
            }
        }
    };
    /**
     * 添加同事 user
     */
    public void ContactInviteOneUser() {
        showLoadingDlg("正在提交...");
         // params is an inherited field. It gets a fresh map on every submit, so keys from an
         // earlier attempt do not carry over.
         params = new HashMap<String, String>();
         
        // The "[0]." prefix sends the invitee as element 0 of a list, the same key format used for
        // batch invites from the phone contacts screen.
        params.put("[0].userName", contact_invite_name.getText().toString());
        params.put("[0].mobilePh", contact_invite_mobile.getText().toString());
        params.put("[0].deptId", deptId);
        params.put("[0].ReplaceUserId", "");
        params.put("[0].ReplaceUserName", "");
        params.put("[0].ReplaceUserName", "");
        
        // Tag 123 is the value the handler matches in msg.arg1 to show success and finish.
        AsyncHttpTask.execute(httpHandler, params, 123);
    }


    
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null intent, for example when the picker closes without setting a result, leaves the
		// current department unchanged. resultCode is not checked.
		if (data != null)
			switch (requestCode) {
			case 34:
				// The picker returns the department under the superDeptId and superDeptName keys.
				// If a key is absent, the field becomes null.
				deptId = data.getStringExtra("superDeptId");
				deptName=data.getStringExtra("superDeptName");
				contact_invite_dept.setText("部门："+deptName);
				break;
			default:
				break;
			}
	}



	@Override
    public void onBackPressed() {
        // The system back key behaves like the title back button and just closes the screen.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    
    
}
