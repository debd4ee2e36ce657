/*
 * Composes an anonymous letter to one chosen member, with optional attachments, and sends it. The
 * recipient is picked in ChooseMemberNewMainActivity under request code Type_Select_people;
 * choose_tv_dept stores the result both as display text and as a UserModel tag. submitData,
 * reached from the bar button, checks the network, the content and the recipient. When files are
 * attached, FileUpLoadUtil uploads them first and request 910 is sent only after onUpload reports
 * success; without files, the request goes out directly. On success the "nimingxin" draft entry is
 * cleared, a notice-list refresh is broadcast and the screen closes, with voice playback stopped
 * on each exit path.
 */
package com.eltatro.oa.ui.nimingxin;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.choose.ChooseMemberNewMainActivity;
import com.eltatro.oa.ui.noticeinfo.BaseNoticeActivity;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.NetUtil;
import com.eltatro.oa.util.app.T;
import com.eltatro.oa.util.common.BroadcastActionUtil;
import com.eltatro.oa.util.common.TalkVoice;
import com.eltatro.oa.util.doman.FileModels;
import com.eltatro.oa.util.doman.UserModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.filelist.FileUpLoadUtil;
import com.eltatro.oa.util.ui.filelist.defineview.FileChooseAndShowView;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NimingCreateActivity extends BaseNoticeActivity implements View.OnClickListener,FileUpLoadUtil.UpLoadListener
{ 
    /**
     * Key of the stored draft; it is reset to an empty string through setTempData once a letter is
     * sent successfully.
     */
    private final String tempKey = "nimingxin";
    
    /*
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.niming_activity_create);
        findViewById();
        setListener();
        init();
    }

    /*-------------------------------------------------------------------- Fields
    ---------------------------------------------------------------------------*/

    //选择成员的请求码
    public final static int Type_Select_people = 4;
    /**
     * Its text shows the recipient's name, and its tag holds the chosen UserModel; submitData
     * requires both, and http_notice_create_new casts the tag to read the recipient id.
     */
    private TextView choose_tv_dept;
    private EditText create_et_content;
    private LinearLayout choose_rly_dept;
    /**
     * The same list instance is handed to file_choose_and_show_view in init and to the uploader in
     * submitData, so files added in the view are the ones uploaded.
     */
    protected List<FileModels> fileMode_list=new ArrayList<FileModels>();
    private FileChooseAndShowView file_choose_and_show_view;
    private FileUpLoadUtil fileUpLoadUtil;//文件上传类
    private TalkVoice talkVoice;
    /**
     * find widget and view
     */
    @Override
    protected void findViewById() {
        btn_back=(ImageView)findViewById(R.id.btn_back);
        title_name=(TextView)findViewById(R.id.title_name);
        title_name.setText("写匿名信");
        layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
        initRightLayout_2(View.VISIBLE, "", R.drawable.btn_bg_bar_true);
        
        create_et_content=(EditText)findViewById(R.id.create_et_content);
        choose_rly_dept=(LinearLayout)findViewById(R.id.choose_rly_dept);
        choose_tv_dept=(TextView)findViewById(R.id.choose_tv_dept);
        file_choose_and_show_view=(FileChooseAndShowView)findViewById(R.id.file_choose_and_show_view);
    }

    /*
     * @see com.eltatro.oa.BaseActivity#setListener()
     */
    @Override
    protected void setListener() {
        btn_back.setOnClickListener(this);
        choose_rly_dept.setOnClickListener(this);
    }

    /*
     * @see com.eltatro.oa.BaseActivity#init()
     */
    @Override
    protected void init() {
        fileUpLoadUtil=new FileUpLoadUtil(this);
        talkVoice  =new TalkVoice();
        file_choose_and_show_view.init(this,talkVoice,fileMode_list);
        // fileMode_docList is an inherited field holding a JSON file list from the intent; when
        // present, it is parsed, appended to fileMode_list and shown, and the draft restore is
        // skipped.
        fileMode_docList=getIntent().getStringExtra("fileMode_list");
        if(!TextUtils.isEmpty(fileMode_docList)){
            List<FileModels> tempList=GsonUtil.getFileModelsList(fileMode_docList);
            fileMode_list.addAll(tempList);
            file_choose_and_show_view.initListfileModeView(fileMode_list);
        } else {
            initTempData();
        }
    }
    
    /*
     * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        
        // Unlike the bar's back button, the hardware back key does not call saveTempData before
        // closing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            stopPlay();
            finish();
            AnimationUtil.LeftIn(this);
            
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /* functions
    ---------------------------------------------------------------------------*/
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_right:// 发送
                submitData();
                break;
            case R.id.choose_rly_dept:
                // 类型36（匿名信选人）是新选人页（ChooseMemberNewMainActivity）的类型，结果在Type_Select_people中返回
                Intent intent=new Intent(this, ChooseMemberNewMainActivity.class);
                intent.putExtra("type", 36);
                startActivityForResult(intent, Type_Select_people);
                AnimationUtil.rightIn(this);
                break;
            case R.id.btn_back:
                // The draft is saved before finish so its state is captured before the screen goes
                // away.
                saveTempData();
                finish();
                stopPlay();
                AnimationUtil.LeftIn(this);
                break;
        }
    }

    private void submitData() {
        // The file view is told about the submit before any check runs, so it is notified even
        // when validation then stops the send.
        file_choose_and_show_view.onSubmitData();
        if(!NetUtil.isNetConnected(this)){
            showNetUnConnectedMsg();
        }else if(TextUtils.isEmpty(create_et_content.getText().toString().trim())){
            T.showShort(this, "请输入匿名信内容");
        }else if(choose_tv_dept.getTag()==null||TextUtils.isEmpty(choose_tv_dept.getText())){
            T.showShort(this, "请先选择要发送的人");
        }else{
            // The dialog stays open until httpHandler or an upload failure hides it.
            showLoadingDlg("正在发送匿名信",true);
            if(fileMode_list!=null&&fileMode_list.size()>0){
                fileUpLoadUtil.startFileUpLoad(fileMode_list, this);
            }else{
                http_notice_create_new();
            }
        }
    }
    @Override
    public void onUpload(int status, String msg) {
        
        switch (status) {
        // Statuses other than TYPE_UPLOAD_SUCCEED and TYPE_UPLOAD_FAILED are ignored and keep the
        // loading dialog open.
        case FileUpLoadUtil.TYPE_UPLOAD_SUCCEED:// 文件上传完毕
            // Only now is the letter request built, so buildFileParams can include the files that
            // were just uploaded.
            http_notice_create_new();
            break;
        case FileUpLoadUtil.TYPE_UPLOAD_FAILED:// 上传出错
            hideLoadingDlg();
            showShortMessage(msg);
            break;
        }
    }
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to the file view first, so its own picker requests are handled there;
        // only Type_Select_people is handled here.
        file_choose_and_show_view.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case Type_Select_people:// 添加成员
                if (resultCode == RESULT_OK && data != null) {
                    UserModel friendModel = (UserModel) data.getSerializableExtra("friendModel");
                    // Returning early leaves any earlier recipient in place instead of clearing
                    // it.
                    if (friendModel == null) {// 防止未知错误
                        T.showLong(this, "选择的成员未知错误");
                        return;
                    }
                    choose_tv_dept.setTag(friendModel);
                    choose_tv_dept.setText(friendModel.getName());
                }
                break;
            default:
                break;
        }
    }
    

    /********************************************************************/
    public HttpHandler httpHandler = new HttpHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            try {
                super.handleMessage(msg);
                String result = getResult(msg);
                String error_str = super.getError(msg);
                // Success with code 910 shows a toast, clears the draft, hides the dialog and
                // exits; an error only hides the dialog and keeps the typed content for a retry.
                if ("".equals(error_str) && result != null) {
                    switch (msg.arg1) {
                        case 910:
                            showShortMessage("匿名信发送成功");
                            setTempData(tempKey, "");
                            hideLoadingDlg();
                            exitActivity();
                            break;
                        default:
                            break;
                    }
                }else{
                    hideLoadingDlg();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    public void http_notice_create_new() {
        Map<String, String> params = new HashMap<String, String>();
        // The cast depends on submitData having checked that the tag is set; both paths here,
        // direct and after upload, start from that check.
        params.put("SendToUserId", ((UserModel)choose_tv_dept.getTag()).getId());
        params.put("Content", create_et_content.getText().toString().trim());
        // Attachment parameters are added to the same map under the name "Files" before the
        // request is sent.
        fileUpLoadUtil.buildFileParams(params, "Files");
        AsyncHttpTask.execute(httpHandler, params, 910);
    }
    /**
     * 退出界面并刷新列表
     */
    private void exitActivity() {
        // The refresh broadcast goes out before finish, so the list screen can reload the new
        // letter.
        BroadcastActionUtil.refreshNoticelist(this);// 刷新列表
        stopPlay();
        finish();
        AnimationUtil.LeftIn(this);
    }

    private void stopPlay() {
        // Playback is stopped only when talkVoice reports it is playing.
        if (talkVoice.isPlay()) {
            talkVoice.stopPlaying();
        }
    }

    protected void clickBar(View v) {
        if (v.getId() ==R.id.layout_right2)
        {
            submitData();
        }
    }
    /**
     * -------------------------临时草稿-----------------------------
     */

    private void initTempData() {

    }

    private void saveTempData() {
    }
}
