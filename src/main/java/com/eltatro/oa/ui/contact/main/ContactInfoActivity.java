/*
 * Shows one contact's details and lets the user call or text the contact's numbers, open the head
 * image, start a chat, create a task or open the edit screen. The details come from request 109,
 * sent with the entUserId and entId extras. init starts the first fetch behind a loading dialog,
 * httpHandler parses the reply into userDetailModel, and setContactInfoValue fills the views from
 * it. The edit screen is opened with request code 3, and whenever it returns the fetch runs again
 * so edits show up. Several click actions read userDetailModel, which stays null until a good
 * reply arrives.
 */
package com.eltatro.oa.ui.contact.main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.base.util.common.Constants;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.ui.chat.ChatActvity;
import com.eltatro.oa.ui.contact.AContactActivity;
import com.eltatro.oa.ui.taskinfo.TaskCreateActivity;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.OptionsUtil;
import com.eltatro.oa.util.doman.dept.DeptBasicModel;
import com.eltatro.oa.util.doman.more.UserDetailModel;
import com.eltatro.oa.util.doman.UserModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.ChatImageShow;
import com.eltatro.oa.util.ui.dialog.ChooseDialog;

import java.util.HashMap;

/**
 * 好友信息详情
 */
public class ContactInfoActivity extends AContactActivity implements View.OnClickListener {
    
    // 获取的聊天人员信息
    private String entUserId="",userEntId="";
    
    private Bitmap headMap; 
    
    /**
     * Replaced by every good 109 reply; a null parse leaves it null.
     */
    private UserDetailModel userDetailModel;
    private DeptBasicModel deptModel;
    
    private Button btn_send_msg;
    private Button btn_create_task; //创建任务
    
    /**
     * Views are looked up before listeners are set and before init, because init hides a button
     * and the fetch reply writes into those views. closeActivity for this class name runs before
     * addActivity, so this instance is not yet registered when it runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApp.getApp().closeActivity(ContactInfoActivity.class.getName());
        SysApp.getApp().addActivity(this);
        setContentView(R.layout.contact_info);
        findViewById();
        setListener();
        init();
    }
    
    @Override
    protected void findViewById() {
        btn_back = (ImageView) findViewById(R.id.btn_back);//返回按钮
        btn_setting = (Button) findViewById(R.id.btn_right);
        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("好友资料");
        btn_setting.setText("编辑");
        contact_info_tv_mobile = (TextView) findViewById(R.id.contact_info_tv_mobile);
        contact_info_tv_shortph = (TextView) findViewById(R.id.contact_info_tv_shortph);
        contact_info_tv_deptname = (TextView) findViewById(R.id.contact_info_tv_deptname);
        contact_info_img_headimg = (ImageView) findViewById(R.id.contact_info_img_headimg);
        contact_info_tv_name = (TextView) findViewById(R.id.contact_info_tv_name);
        contact_info_tv_address = (TextView) findViewById(R.id.contact_info_tv_address);
        liner_contact_info_mobile = (LinearLayout) findViewById(R.id.liner_contact_info_mobile);
        liner_contact_info_mobileph = (LinearLayout) findViewById(R.id.liner_contact_info_mobileph);
        liner_contact_info_address = (LinearLayout) findViewById(R.id.liner_contact_info_address);
        btn_send_msg = (Button)findViewById(R.id.btn_send_msg);
        btn_create_task = (Button)findViewById(R.id.btn_create_task);
    }

    @Override
    protected void setListener() {
        btn_send_msg.setOnClickListener(this);
        btn_create_task.setOnClickListener(this);
        btn_back.setOnClickListener(this);
        btn_setting.setOnClickListener(this);
        contact_info_img_headimg.setOnClickListener(this);
        liner_contact_info_mobile.setOnClickListener(this);
        liner_contact_info_mobileph.setOnClickListener(this);
        liner_contact_info_address.setOnClickListener(this);
    }
    
    @Override
    protected void init() {
        imageLoader = SysApp.getApp().getImageLoader();
        options = OptionsUtil.PicNormal();
        Intent intent = getIntent();
        entUserId = intent.getStringExtra("entUserId");
        userEntId = intent.getStringExtra("entId");
        
        // This check runs before the fallback below. When the contact's entId extra differs from
        // entId, including when the extra is missing (null), the create-task button is hidden.
        if(!entId.equals(userEntId))
            btn_create_task.setVisibility(View.GONE);
        
        // A null or empty extra falls back to entId. For example, no extra and entId "e1" sends
        // entId "e1".
        if (TextUtils.isEmpty(userEntId)) {
            userEntId = entId;
        }
        
        // The loading dialog is hidden when the 109 reply arrives, whether it succeeds or fails.
        showNoBgLoadingDlg();
        ContactGetFriendInfo();
        
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.contact_info_img_headimg:
            // Taps before the first good reply are ignored.
            if (userDetailModel == null) {
                break;
            }
            getUserModel();
            Intent imgIntent = new Intent();
            // Appending "" turns a null URL into the text "null" rather than a null extra.
            imgIntent.putExtra("imgUrl", (userDetailModel.getImgUrl() + ""));
            // Local folder for the image viewer, keyed by userModel's enterprise id and the
            // contact's id. For example, entId "e1" and id "u9" give sdCard + "/oa/imghead/e1_u9".
            // userModel is read after the getUserModel() call above.
            imgIntent.putExtra("fileDir", Constants.sdCard + "/oa/imghead/" + userModel.getEntId() + "_" + userDetailModel.getId());
            imgIntent.putExtra("msgType", "userInfo");
            imgIntent.setClass(getApplicationContext(), ChatImageShow.class);
            startActivity(imgIntent);
            break;
        case R.id.liner_contact_info_mobile://手机号点击事件
            String mobilePh = contact_info_tv_mobile.getText().toString();
            // Uses the number shown on screen; an empty field means no number, and nothing
            // happens.
            if(!"".equals(mobilePh)){
                chooseToCallOrSendSms(mobilePh);
            }
            break;
        case R.id.liner_contact_info_mobileph://短号点击事件
            String shortPh = contact_info_tv_shortph.getText().toString();
            if(!"".equals(shortPh)){
                chooseToCallOrSendSms(shortPh);
            }
            break;
        case R.id.btn_send_msg://发送消息
            // Compares the signed-in user's entUserId with the contact's id. If they are equal,
            // the contact is the user, and the method returns without opening the chat.
            if(userModel.getEntUserId().equals(userDetailModel.getId())){
                showShortMessage("不能给自己发送消息。");
                return;
            }
            Intent intent = new Intent(this,ChatActvity.class);
            intent.putExtra("userId", userDetailModel.getId());     //对方ID
            intent.putExtra("entId", userDetailModel.getEntId());   //对方所在企业ID
            intent.putExtra("userName", userDetailModel.getName()); //对方姓名
            startActivity(intent);
            // After the chat starts, a local broadcast with this action reaches in-process
            // receivers registered for it. This screen then finishes, so back does not return
            // here.
            LocalBroadcastManager.getInstance(ContactInfoActivity.this).sendBroadcast(new Intent("com.eltatro.oa.chatCreateActivity.finish"));
            this.finish();
            break;
            
        case R.id.btn_create_task://创建任务
            // The task screen gets the contact as UserModel JSON under "main", carrying only id,
            // logo URL and name.
            Intent intentTask = new Intent(this,TaskCreateActivity.class);
            
            UserModel temp = new UserModel();
            temp.setId(userDetailModel.getId());
            temp.setLogoUrl(userDetailModel.getImgUrl());
            temp.setName(userDetailModel.getName());
            
            intentTask.putExtra("main", GsonUtil.getGson().toJson(temp));
            startActivity(intentTask);
            break;
        case R.id.btn_back:
            finish();
            AnimationUtil.LeftIn(this);
            break;        
        case R.id.btn_right:
            Intent editIntent = new Intent();
            // Passes the whole detail model as JSON, which ContactInfoEditActivity parses back;
            // request code 3 is what onActivityResult checks.
            editIntent.putExtra("userModel", new Gson().toJson(userDetailModel));
            editIntent.setClass(getApplicationContext(), ContactInfoEditActivity.class);
            startActivityForResult(editIntent, 3);
            break;
        }
    }
    

    // 编辑跳转
    // 好友编辑保存后 返回好友信息界面，需要再调用接口获取好友信息
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code and data are not checked, so returning from the edit screen by any path,
        // saved or not, triggers a reload. This reload shows no loading dialog, though the 109
        // handler still hides it.
        if (requestCode == 3 ) {
            ContactGetFriendInfo();
        }
    }

    
    // 设置更改好友资料详情页
    public void setContactInfoValue() {
        // The edit-button area is made INVISIBLE rather than GONE, so it keeps its space in the
        // layout when editing is not allowed.
        if (userDetailModel.isHasEdit()) {
            findViewById(R.id.client_search_li_but).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.client_search_li_but).setVisibility(View.INVISIBLE);
        }

        deptModel =userDetailModel.getDept();//获取部门实体
        // Loads the head image with a 300x300 thumbnail query appended to its URL.
        imageLoader.displayImage(userDetailModel.getImgUrl()+"?imageMogr/thumbnail/"+"300x300", contact_info_img_headimg);
        contact_info_tv_name.setText(userDetailModel.getName());
        contact_info_tv_mobile.setText(userDetailModel.getMobilePh());
        contact_info_tv_shortph.setText(userDetailModel.getShortPh());
        // With no department, the department text is left as it was, which after a reload can be
        // the previous value.
        if(deptModel!=null){
            contact_info_tv_deptname.setText(deptModel.getName());
        }
        contact_info_tv_address.setText(userDetailModel.getAddress());
        
        //启用发送消息
        btn_send_msg.setEnabled(true);
        
        //启用创建任务
        btn_create_task.setEnabled(true);
    }
    
    
    // 获取聊天好友信息
    public void ContactGetFriendInfo() {
        // Sends the two ids read in init. params is replaced on each call, so a reload sends the
        // same ids as the first fetch.
        params = new HashMap<String, Object>();
        params.put("entUserId", entUserId);
        params.put("entId", userEntId);
        AsyncHttpTask.execute(httpHandler, params, 109);
    }
    
    public HttpHandler httpHandler = new HttpHandler(this) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String result = getResult(msg);
            String error = getError(msg);
            // A reply counts as good only with a non-null result and an empty error string;
            // anything else for 109 only hides the loading dialog (the base handler shows the error).
            if (null != result && "".equals(error)) {
                // Only request 109 is handled; other request codes are ignored here.
                if (msg.arg1 == 109) {
                    hideNoBgLoadingDlg(); 
                    Gson gson = new Gson();
                    // Gson yields null for an empty or JSON-null body, which takes the not-found
                    // branch below.
                    userDetailModel = gson.fromJson(result,
                            UserDetailModel.class);
                    if (userDetailModel != null) {
                        setContactInfoValue();
                    } else {
                        showShortMessage("未获取到好友信息，该好友不存在或已离职");
                    }
                }
            } else if (msg.arg1 == 109) {
                hideNoBgLoadingDlg();
            }
        }
    };
    
    /**
     * 选择拨打电话或使用短信
     */
    public void chooseToCallOrSendSms(final String mobilePh) {
        // Button 1 sends an SMS and button 2 places a call, and each dismisses the dialog first.
        // The number is final so the anonymous subclass can capture it.
        ChooseDialog choDlg = new ChooseDialog(ContactInfoActivity.this,
                R.style.MyDialogStyleTop,
                "给号码" + mobilePh, "发送短信",
                "拨打电话") {

            @Override
            public void doBtn1Click() {
                dismiss();
                // 使用系统短信功能
                goSystemSMS(mobilePh);
            }

            @Override
            public void doBtn2Click() {
                dismiss();
                // 使用拨打电话功能
                callPhone(mobilePh);
            }
        };
        choDlg.show();
    }

    /**
     * 拨打电话
     */
    public void callPhone(String mobilePh) {
        try {
            // ACTION_CALL places the call directly, without the dialer's confirmation. Any
            // exception from startActivity, such as no handler or a refused permission, shows the
            // message instead.
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
                    + mobilePh));
            startActivity(intent);
        } catch (Exception e) {
            showShortMessage("您的设备无法使用通话功能");
        }
    }

    /**
     * 使用系统短信功能
     */
    private void goSystemSMS(String mobilePh) {
        try {
            // ACTION_VIEW with the mms-sms type opens the messaging app, with the number in
            // "address" and an empty body in "sms_body".
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.putExtra("address", mobilePh);
            intent.putExtra("sms_body", "");
            intent.setType("vnd.android-dir/mms-sms");
            startActivity(intent);
        } catch (Exception e) {
            showShortMessage("您的设备无法使用短信功能");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (headMap != null && !headMap.isRecycled()) {
            headMap.recycle();
        }
    }
}
