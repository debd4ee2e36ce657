/*
 * Uploads chosen files into the directory given by the Intent's dirId. The chooser view and the
 * uploader share one fileMode_list. On submit, FileUpLoadUtil uploads the files and reports back
 * through onUpload. On success, http_upload_docs sends ClsId plus the file parameters under
 * request code 254. httpHandler answers a successful 254 by broadcasting the document-list refresh
 * action and closing the screen. When the parent permission permiss is 0 or 1, a warning naming
 * the folder's first admin is shown while no file is chosen.
 */
package com.eltatro.oa.ui.doc;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.base.util.doman.doc.define.DirModel;
import com.eltatro.oa.R;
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

/**
 * 企业文档 -> 上传文件界面
 *
 */
public class DocUploadActivity extends BaseDocActivity implements View.OnClickListener,FileUpLoadUtil.UpLoadListener{

    private View mView;
    private Button btn_right;
    private FileChooseAndShowView_2 file_choose_and_show_view;
    private TextView tv_warn;//提示信息

    private String dirId;//当前选中
    private DirModel dirModel;//当前选中目录
    private int permiss;//父目录权限

    private FileUpLoadUtil fileUpLoadUtil;//上传

    /**
     * This one list instance is handed to the chooser in init and read by submitData and
     * startFileUpLoad.
     */
    private ArrayList<FileModels> fileMode_list = new ArrayList<FileModels>();
    private TalkVoice talkVoice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mView = getLayoutInflater().inflate(R.layout.oa_activity_upload_doc_list, null);
        setContentView(mView);
        findViewById();
        setListener();
        init();
    }

    @Override
    protected void findViewById() {
        btn_back = (ImageView) findViewById(R.id.btn_back);
        title_name = (TextView) findViewById(R.id.title_name);
        btn_right = (Button) findViewById(R.id.btn_right);
        title_name.setText("文档上传");

        file_choose_and_show_view = (FileChooseAndShowView_2) findViewById(R.id.file_choose_and_show_view);
        file_choose_and_show_view.setCanTakepHotos(false);

        LinearLayout client_search_li_but = (LinearLayout) findViewById(R.id.client_search_li_but);
        client_search_li_but.setVisibility(View.VISIBLE);

        tv_warn = (TextView) findViewById(R.id.tv_warn);
    }

    @Override
    protected void setListener() {
        btn_back.setOnClickListener(this);
        btn_right.setOnClickListener(this);
    }

    @Override
    protected void init() {
        // ChooseUploadDirActivity supplies only dirId. Started from there, dirModel is null and
        // permiss falls back to 4, so initWarnInfo shows no warning.
        dirId = getIntent().getStringExtra("dirId");
        dirModel = (DirModel)getIntent().getSerializableExtra("curDirModel");
        permiss = getIntent().getIntExtra("permiss",4);

        talkVoice = new TalkVoice();//初始化voice

        fileUpLoadUtil = new FileUpLoadUtil(this);//初始化上传
        fileUpLoadUtil.setToCompress(false);//设置是否允许压缩图片
        // The chooser gets the same fileMode_list, together with the TalkVoice created above.
        file_choose_and_show_view.init(this, talkVoice,fileMode_list);

        // This runs after the chooser is set up, because initWarnInfo checks fileMode_list's size
        // and registers a listener on the chooser.
        initWarnInfo();
    }

    /**
     * 提示信息
     */
    private void initWarnInfo(){
        // adminName stays empty when there is no model or no admin list, and only the first admin
        // is named.
        String adminName = "";
        if(null != dirModel && null != dirModel.getAdminNames() && dirModel.getAdminNames().size() > 0){
            adminName = dirModel.getAdminNames().get(0);
        }
        // Only permiss 0 or 1 gets the warning text and the change listener. Any other value
        // leaves tv_warn as the layout defines it.
        if(permiss == 0 || permiss == 1){
            tv_warn.setText(
                    Html.fromHtml("（该文件夹你没有删除修改权限，上传后无法删改，若需权限，请联系管理员<font color='#C90A00'>"+adminName+"</font>设置）")
            );
            // The list is normally empty at this point, so the warning starts visible.
            if(fileMode_list.size() == 0){
                tv_warn.setVisibility(View.VISIBLE);
            }
            file_choose_and_show_view.setOnDataChangeListener(new FileChooseAndShowView_2.DataChangeListener() {
                @Override
                public void onDataChange(ArrayList<FileModels> fileMode_list) {
                    // The warning hides while at least one file is chosen and shows again when the
                    // list becomes null or empty.
                    if(null != fileMode_list && fileMode_list.size() != 0){
                        tv_warn.setVisibility(View.GONE);
                    }else{
                        tv_warn.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    /**
     * A response counts as failed when error is non-empty or result is null. Only request code 254
     * has a branch in either case.
     */
    public HttpHandler httpHandler = new HttpHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String result = getResult(msg);
            String error = getError(msg);
            if (!"".equals(error)|| result == null){
                switch(msg.arg1){
                    case 254:
                        // On a failed 254, only the loading dialog from submitData is closed, and
                        // the screen stays open for a retry.
                        hideLoadingDlg();
                    break;
                }
            }else{
                switch(msg.arg1){
                    case 254:
                        hideNoBgLoadingDlgNoDelay();
                        // The refresh broadcast is sent before finish so the document list can
                        // reload with the new files.
                        LocalBroadcastManager.getInstance(DocUploadActivity.this).sendBroadcast(new Intent("com.eltatro.oa.doclistview.refresh"));
                        finish();
                        AnimationUtil.LeftIn(DocUploadActivity.this);
                    break;
                }
            }
        }
    };

    /**
     * Sends an empty parameter map under request code 235 through the shared httpHandler.
     */
    public void http_get_my_project_list(){
        Map<String,String> map = new HashMap<String, String>();
        AsyncHttpTask.execute(httpHandler, map, 235);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results are forwarded so the chooser receives files picked in other activities.
        file_choose_and_show_view.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.btn_back:
                // Backing out sends no refresh broadcast, unlike a completed upload.
                finish();
                AnimationUtil.lowerOut(DocUploadActivity.this);
            break;
            case R.id.btn_right:
                submitData();
            break;
        }
    }

    /**
     * 提交数据
     */
    private void submitData(){
        // When offline, nothing happens: no message, no dialog.
        if (NetUtil.isNetConnected(this)) {
            if (fileMode_list.size() < 1) {
                showShortMessage("请先选择文档");
                return;
            }
            showLoadingDlg("上传中...");
            // The chooser's onSubmitData runs before the upload starts, and the upload then reads
            // the same list.
            file_choose_and_show_view.onSubmitData();
            // Passing this as listener routes the outcome to onUpload.
            fileUpLoadUtil.startFileUpLoad(fileMode_list,this);
        }
    }

    @Override
    public void onUpload(int status, String msg) {
        switch(status){
            case FileUpLoadUtil.TYPE_UPLOAD_FAILED:
                // On upload failure the dialog closes and FileUpLoadUtil's message is shown.
                hideLoadingDlg();
                showShortMessage(msg);
            break;
            case FileUpLoadUtil.TYPE_UPLOAD_SUCCEED:
                // On success the loading dialog stays open. httpHandler closes it when the 254
                // response arrives.
                http_upload_docs();
            break;
        }
    }

    /**
     * 上传文档
     */
    public void http_upload_docs(){
        Map<String,String> map = new HashMap<String, String>();
        // The target directory is sent as ClsId.
        map.put("ClsId",dirId);
        // buildFileParams adds to the same map under the name FileModels. This call follows
        // TYPE_UPLOAD_SUCCEED, after the files have been uploaded.
        fileUpLoadUtil.buildFileParams(map, "FileModels");
        AsyncHttpTask.execute(httpHandler, map, 254);
    }
}
