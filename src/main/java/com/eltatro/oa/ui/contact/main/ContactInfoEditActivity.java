/*
 * Lets the user change a contact's name, mobile number, short number or department, or mark the
 * contact as having left. The contact arrives as JSON from ContactInfoActivity. The name, mobile
 * and short-number rows open ContactInfoEditSaveActivity and the department row opens
 * DepartmentChoose, all with request code 3. Any return from those screens reloads the contact by
 * request 109 and redraws the rows. Confirming the leave dialog sends request 129 and closes the
 * screen on success, which in turn makes ContactInfoActivity reload, since it ignores the result
 * code.
 */
package com.eltatro.oa.ui.contact.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.ui.contact.AContactActivity;
import com.eltatro.oa.ui.contact.department.DepartmentChoose;
import com.eltatro.oa.util.doman.dept.DeptBasicModel;
import com.eltatro.oa.util.doman.more.UserDetailModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.dialog.ChooseRemindDialog;

import java.util.HashMap;

/**
 * 好友资料修改
 * 
 */
public class ContactInfoEditActivity extends AContactActivity {
    private String userModelStr;
    /**
     * Current contact; replaced by every good 109 reply, so later clicks send fresh values.
     */
    private UserDetailModel model;
    /**
     * Set to an empty DeptBasicModel when the contact has no department, so the department click
     * can still read its id.
     */
    private DeptBasicModel deptModel;
    private ChooseRemindDialog rmdDlg;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same setup order as ContactInfoActivity: close by class name, register, inflate, then
        // views, listeners and init.
        SysApp.getApp().closeActivity(ContactInfoEditActivity.class.getName());
        SysApp.getApp().addActivity(this);
        setContentView(R.layout.contact_info_edit);
        findViewById();
        setListener();
        init();
    }

    @Override
    protected void findViewById() {
        btn_back = (ImageView) findViewById(R.id.btn_back);
        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("资料修改");
        relat_contact_info_uname = (RelativeLayout) findViewById(R.id.relat_contact_info_uname);
        relat_contact_info_dept = (RelativeLayout) findViewById(R.id.relat_contact_info_dept);
        relat_contact_info_mobile = (RelativeLayout) findViewById(R.id.relat_contact_info_mobile);
        relat_contact_info_shortmobile = (RelativeLayout) findViewById(R.id.relat_contact_info_shortmobile);
        relat_contact_info_tostopuser = (RelativeLayout) findViewById(R.id.relat_contact_info_tostopuser);

        contact_info_tv_uname = (TextView) findViewById(R.id.contact_info_tv_uname);
        contact_info_tv_dept = (TextView) findViewById(R.id.contact_info_tv_dept);
        contact_info_tv_mobileph = (TextView) findViewById(R.id.contact_info_tv_mobileph);
        contact_info_tv_shortmobile = (TextView) findViewById(R.id.contact_info_tv_shortmobile);
    }

    @Override
    protected void setListener() {
        btn_back.setOnClickListener(this);
        relat_contact_info_uname.setOnClickListener(this);
        relat_contact_info_dept.setOnClickListener(this);
        relat_contact_info_mobile.setOnClickListener(this);
        relat_contact_info_shortmobile.setOnClickListener(this);
        relat_contact_info_tostopuser.setOnClickListener(this);
    }

    @Override
    protected void init() {
        // The model arrives as Gson JSON of UserDetailModel from ContactInfoActivity; a missing
        // extra makes model null and the screen closes.
        userModelStr = getIntent().getStringExtra("userModel");
        model = new Gson().fromJson(userModelStr, UserDetailModel.class);
        if (model == null) {
            finish();
            // finish() does not end the method, so this return keeps the rest of init from reading
            // the null model.
            return;
        }
        deptModel=model.getDept();
        if(deptModel==null)
            deptModel=new DeptBasicModel();
        setFriendInfoToView();
    }

    // 设置显示的好友信息
    public void setFriendInfoToView() {
        // Re-read from model on each call, because a reload replaces model.
        deptModel=model.getDept();
        if(deptModel==null)
            deptModel=new DeptBasicModel();
        contact_info_tv_uname.setText(model.getName());
        contact_info_tv_dept.setText(deptModel.getName() + "");
        contact_info_tv_mobileph.setText(model.getMobilePh());
        contact_info_tv_shortmobile.setText(model.getShortPh());
    }

    @Override
    public void onClick(View v) {
        getUserModel();
        // One save-screen intent is built for every click, carrying entUserId. The three text rows
        // add a title, the type key the save screen switches on, and the current value.
        Intent intent = new Intent();
        intent.setClass(getApplicationContext(),
                ContactInfoEditSaveActivity.class);
        intent.putExtra("entUserId", model.getId());
        switch (v.getId()) {
        case R.id.relat_contact_info_uname:
            intent.putExtra("title", "姓名");
            intent.putExtra("type", "userName");
            intent.putExtra("entUserId", model.getId());
            intent.putExtra("value", model.getName());
            startActivityForResult(intent, 3);
            break;
        case R.id.relat_contact_info_mobile:
            intent.putExtra("title", "手机号");
            intent.putExtra("type", "mobilePh");
            intent.putExtra("entUserId", model.getId());
            intent.putExtra("value", model.getMobilePh());
            startActivityForResult(intent, 3);
            break;
        case R.id.relat_contact_info_dept:
            Intent deptIntent = new Intent();
            // The department picker gets the current department id as text, entUserId, and an int
            // type of 35.
            deptIntent.putExtra("deptId", (deptModel.getId() + ""));
            deptIntent.putExtra("entUserId", model.getId());
            
            deptIntent.putExtra("type", 35);
            deptIntent.setClass(getApplicationContext(),
                    DepartmentChoose.class);
            startActivityForResult(deptIntent,
                    3);
            break;
        case R.id.relat_contact_info_shortmobile:
            intent.putExtra("title", "企业短号");
            intent.putExtra("type", "shortPh");
            intent.putExtra("entUserId", model.getId());
            intent.putExtra("value", model.getShortPh());
            startActivityForResult(intent, 3);
            break;
        // Leaving is only sent after the user confirms in the dialog.
        case R.id.relat_contact_info_tostopuser:
            showStopUserDialog();
            break;
        case R.id.btn_back:
            finish();
            break;
        default:
            break;
        }
    }
    
    public void showStopUserDialog(){
        // Button 1 confirms and runs stopUser; button 2 only closes the dialog.
        rmdDlg = new ChooseRemindDialog(ContactInfoEditActivity.this,
                R.style.MyDialogStyleTop, "",
                "确定该人员已离职？", "确定", "取消") {

            @Override
            public void doBtn1Click() {
                dismiss();
                stopUser();
            }

            @Override
            public void doBtn2Click() {
                dismiss();
            }
        };
        rmdDlg.show();
    }
    
    public void stopUser(){
        // httpHandler hides this loading dialog for both success and failure of request 129.
        showNoBgLoadingDlg();
        params = new HashMap<String, Object>();
        params.put("stopUserId", model.getId() + "");
        AsyncHttpTask.execute(httpHandler, params,
                129);
    }

    /**
     * The reload sends only entUserId, without an enterprise id, and shows no loading dialog.
     */
    public void ContactGetFriendInfo() {
        params = new HashMap<String, Object>();
        params.put("entUserId", model.getId());
        AsyncHttpTask.execute(httpHandler, params,
                109);
    }

    public HttpHandler httpHandler = new HttpHandler(this) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String result = getResult(msg);
            String error = getError(msg);
            // Any reply with a null result or a non-empty error hides the loading dialog and
            // changes nothing else.
            if (null != result && "".equals(error)) {
                if (msg.arg1 == 109) {
                    hideNoBgLoadingDlg();
                    Gson gson = new Gson();
                    model = gson.fromJson(result, UserDetailModel.class);
                    // Only a non-null parse redraws the rows.
                    if (model != null) {
                        setFriendInfoToView();
                    }
                }else if (msg.arg1 == 129) {
                    hideNoBgLoadingDlg();
                    showShortMessage("操作成功！");
                    // Finishing without setResult still returns to ContactInfoActivity's request
                    // code 3, which reloads the contact.
                    finish();
                }
            }else{
                hideNoBgLoadingDlg();
            }
        }
    };

    // 编辑保存后返回本界面，需要再调用接口获取好友信息
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from the save screen or the department picker reloads, whatever the result
        // code.
        if (requestCode == 3) {
            ContactGetFriendInfo();
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
