/*
 * Lets the user choose documents and attach them to a customer or a contact. The chooser view and
 * FileUpLoadUtil share fileMode_list: the view fills it from picker results, and the right title
 * button calls submitData, which starts the upload of that list. FileUpLoadUtil reports back
 * through onUpload. On success an attach request is sent according to the "type" extra: code 638
 * with ClientId for "customer", code 641 with ContactId for "contact", both using the "nonalId"
 * extra and the uploaded file params. A successful reply sends a local refresh broadcast and
 * closes the screen; a failed reply only hides the dialog, so the user can submit again.
 */
package com.eltatro.oa.ui.crm.publicclass;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.base.util.common.L;
import com.eltatro.base.util.doman.doc.define.DirModel;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.doc.BaseDocActivity;
import com.eltatro.oa.util.app.NetUtil;
import com.eltatro.oa.util.common.TalkVoice;
import com.eltatro.oa.util.doman.FileModels;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.filelist.FileUpLoadUtil;
import com.eltatro.oa.util.ui.filelist.defineview.FileChooseAndShowView_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CrmDocUploadActivity extends BaseDocActivity implements View.OnClickListener, FileUpLoadUtil.UpLoadListener {

    private View mView;
    private RelativeLayout rly_back;
    private LinearLayout layout_btn_right;
    private FileChooseAndShowView_2 file_choose_and_show_view;
    private Button btn_right;
    /**
     * Same list object given to the chooser view in init and to startFileUpLoad in submitData;
     * files picked in the view are uploaded from here.
     */
    private ArrayList<FileModels> fileMode_list = new ArrayList<FileModels>();
    private FileUpLoadUtil fileUpLoadUtil;//附件上传类
    private DirModel dirModel;
    private TalkVoice talkVoice;
    private String dirId;
    /**
     * Id of the customer or contact the documents are attached to, sent as ClientId or ContactId.
     */
    private String nonalId;
    /**
     * Chooses the attach request in onUpload: "customer" or "contact"; any other value sends no
     * request.
     */
    private String type;
    private TextView   tv_warn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mView = getLayoutInflater().inflate(R.layout.crm_activity_upload_doc_list, null);
        setContentView(mView);
        findViewById();
        setListener();
        init();
    }

    @Override
    protected void findViewById() {
        // These extras are read before init, and they are used only once an upload has finished.
        nonalId = getIntent().getStringExtra("nonalId");
        type = getIntent().getStringExtra("type");
        rly_back = (RelativeLayout) findViewById(R.id.rly_back);
        title_name = (TextView) findViewById(R.id.title_name);
        layout_btn_right = (LinearLayout) findViewById(R.id.layout_btn_right);
        title_name.setText("文档上传");
        file_choose_and_show_view = (FileChooseAndShowView_2) findViewById(R.id.file_choose_and_show_view);
        file_choose_and_show_view.setCanTakepHotos(false);
        tv_warn = (TextView) findViewById(R.id.tv_warn);
    }

    @Override
    protected void setListener() {
        rly_back.setOnClickListener(this);
        layout_btn_right.setOnClickListener(this);
    }

    @Override
    protected void init() {
        dirId = getIntent().getStringExtra("dirId");
        dirModel = (DirModel) getIntent().getSerializableExtra("curDirModel");
        talkVoice = new TalkVoice();
        fileUpLoadUtil = new FileUpLoadUtil(this);
        fileUpLoadUtil.setToCompress(false);
        // Passing fileMode_list here is what links the chooser's selections to the list that
        // submitData uploads.
        file_choose_and_show_view.init(this, talkVoice, fileMode_list);
    }

    public void http_get_my_project_list() {
        Map<String, String> params = new HashMap<String, String>();
        AsyncHttpTask.execute(httpHandler, params, 235);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards picker results to the chooser view, which adds the chosen files to the shared
        // list.
        file_choose_and_show_view.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rly_back://返回
                finish();
                // The exit animation runs right after finish so it applies to this activity's
                // close.
                AnimationUtil.lowerOut(this);
                break;
            case R.id.layout_btn_right://提交
                submitData();
                break;
        }
    }

    private void submitData() {
        // With no network connection the tap does nothing, and no dialog or message is shown.
        if (NetUtil.isNetConnected(this)) {
            if (fileMode_list.size() < 1) {
                showShortMessage("请先选择文档");
            } else {
                // The loading dialog stays open through the file upload and the attach request,
                // and is closed by onUpload on failure or by the handler.
                showLoadingDlg("上传中...");
                file_choose_and_show_view.onSubmitData();
                fileUpLoadUtil.startFileUpLoad(fileMode_list, this);
            }
        }
    }

    //上传文件回调
    @Override
    public void onUpload(int state, String filePath) {
        switch (state) {
            // On failure the dialog closes and the text passed in is shown
            // to the user.
            case FileUpLoadUtil.TYPE_UPLOAD_FAILED:
                hideLoadingDlg();
                showShortMessage(filePath);
                break;
            // Only when every file finished uploading is the attach request
            // sent.
            case FileUpLoadUtil.TYPE_UPLOAD_SUCCEED:
                //上传全部完成
                if(type.equals("customer")){
                    http_customer_upload_docs();
                }else if(type.equals("contact")){
                    http_contact_upload_docs();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    //上传文件
    public void http_customer_upload_docs() {
        Map<String, String> params = new HashMap<String, String>();
        // "model" is sent empty, and buildFileParams adds the uploaded files under the
        // "AttachFiles" key before the request goes out.
        params.put("model", "");
        params.put("ClientId", nonalId);
        fileUpLoadUtil.buildFileParams(params, "AttachFiles");
        AsyncHttpTask.execute(httpHandler, params, 638);
    }
    public void http_contact_upload_docs() {
        Map<String, String> params = new HashMap<String, String>();
        // Same request shape as the customer case, but with the ContactId key and request code
        // 641.
        params.put("model", "");
        params.put("ContactId", nonalId);
        fileUpLoadUtil.buildFileParams(params, "AttachFiles");
        AsyncHttpTask.execute(httpHandler, params, 641);
    }

    /**
     * Created along with the activity instance, so both attach requests post their replies to this
     * one handler.
     */
    public HttpHandler httpHandler = new HttpHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            try {
                super.handleMessage(msg);
                String result = getResult(msg);
                String error = getError(msg);
                // On success both codes close the dialog, broadcast the same refresh action to
                // receivers registered with LocalBroadcastManager, and finish with the left-in
                // animation.
                if ("".equals(error) && result != null) {
                    switch (msg.arg1) {

                        case 641:
                            hideNoBgLoadingDlgNoDelay();
                            LocalBroadcastManager.getInstance(CrmDocUploadActivity.this).sendBroadcast(new Intent("com.eltatro.oa.ui.crm.customer.CrmCustomerWendangActivity.refresh"));
                            finish();
                            AnimationUtil.LeftIn((CrmDocUploadActivity.this));
                            break;
                        case 638:
                            hideNoBgLoadingDlgNoDelay();
                            LocalBroadcastManager.getInstance(CrmDocUploadActivity.this).sendBroadcast(new Intent("com.eltatro.oa.ui.crm.customer.CrmCustomerWendangActivity.refresh"));
                            finish();
                            AnimationUtil.LeftIn((CrmDocUploadActivity.this));
                            break;
                    }
                } else {
                    // On an error reply only the dialog is hidden, and the screen stays open with
                    // its chosen files so the upload can be tried again.
                    switch (msg.arg1) {

                        case 641:
                            hideLoadingDlg();
                            break;
                        case 638:
                            hideLoadingDlg();
                            break;
                    }
                }
            } catch (Exception e) {
                // Any exception while handling a reply is logged and otherwise dropped, so the
                // screen stays as it was.
                L.d(e.getMessage());
            }
        }
    };

}
