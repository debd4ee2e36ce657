/*
 * Edits one text property of a project, either its name or its detail, chosen by the "type" extra,
 * and returns the accepted text to the caller. init fills the edit field from the "content" extra.
 * Submitting compares the trimmed field with content and sends one of two requests, keyed 243 or
 * 250, whose replies reach httpHandler. On success the handler stores the sent text in content,
 * broadcasts a local intent and calls setReslut, which puts type and content back on the launching
 * intent, sets RESULT_OK and finishes. onCreate runs findViewById before init because init writes
 * to project_edit and titleName.
 */
package com.eltatro.oa.ui.project;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.util.app.T;
import com.eltatro.oa.util.doman.task.ID;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.edittext.EditTextView;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.util.HashMap;

/**
 * 
 * @ClassName: ProjectInfoEditTxtActivity
 * @Description: 项目名称和项目内容修改（单个内容）
 * 
 */
public class ProjectInfoEditTxtActivity extends BaseProjectActivity implements View.OnClickListener {
    private ID        id;
    private Intent    intent;
    /**
     * Holds TYPE_PROJECT_NAME or TYPE_PROJECT_CONTENT once init reads the extra; for any other
     * value the switches in init and submitData take no branch.
     */
    private int       type    = 0;                   // 修改类型：项目名称或项目内容

    public final static int TYPE_PROJECT_NAME = 100, TYPE_PROJECT_CONTENT = 512;

    /**
     * Starts as the text passed in and is replaced by the submitted value once the server accepts
     * it, so a tap with the same text reports "unchanged" instead of sending again.
     */
    private String content = "";// 用于判断是否有更改内容

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.project_info_edit);
        findViewById();
        setListener();
        init();
    }

    /**
     * Replies arrive with arg1 set to the request code given to AsyncHttpTask.execute; a non-empty
     * error or a null result only closes the loading dialogs and leaves the screen open for
     * another try.
     */
    public HttpHandler httpHandler = new HttpHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            try {
                super.handleMessage(msg);
                String result = getResult(msg);
                String error = getError(msg);
                if (!"".equals(error)|| result==null) {
                    hideNoBgLoadingDlg();hideLoadingDlg();
                    return;
                }
                switch (msg.arg1) {
                    case 243: // 项目名字更改
                    case 250: // 项目内容更改
                        hideLoadingDlg();
                        hideNoBgLoadingDlgNoDelay();
                        showShortMessage("已修改");
                        content = project_edit.getText().toString().trim();
                        LocalBroadcastManager.getInstance(ProjectInfoEditTxtActivity.this).sendBroadcast(new Intent("com.eltatro.oa.projectinfoactivity.info"));
                        setReslut();
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_back:
            hideKeyboard();
            finish();
            AnimationUtil.LeftIn(this);
            break;
        case R.id.btn_right:
            submitData();
            break;
        default:
            break;
        }
    }

    private void submitData() {
        hideKeyboard();
        String tempName = project_edit.getText().toString().trim();
        // The unchanged check runs before the empty check, so with content "" and an empty field
        // the user sees the unchanged message rather than the empty one.
        if (content.equals(tempName)) {
            T.show(ProjectInfoEditTxtActivity.this, "内容未做修改", 1);
            return;
        }
        switch (type) {
            case TYPE_PROJECT_NAME :
                // Only a name must be non-empty; project content may be cleared to "" and is sent
                // as such, provided it differs from content.
                if (TextUtils.isEmpty(tempName)) {
                    T.show(ProjectInfoEditTxtActivity.this, "内容不能为空", 1);
                    return;
                }
                // httpHandler closes this dialog on both the success and the failure path.
                showNoBgLoadingDlg();
                http_project_name_info_edit();
                break;
            case TYPE_PROJECT_CONTENT:
                showNoBgLoadingDlg();
                http_project_content_info_edit();
                break;
        }
    }

    /**
     * Reuses the launching intent, so the caller's other extras, such as "Id", come back with the
     * result next to the updated "type" and "content".
     */
    public void setReslut() {
        intent = getIntent();
        switch (type) {
            case TYPE_PROJECT_NAME:
                intent.putExtra("type", TYPE_PROJECT_NAME);
                break;
            case TYPE_PROJECT_CONTENT:
                intent.putExtra("type", TYPE_PROJECT_CONTENT);
                break;
        }
        // content already equals the trimmed text that was sent, because the success handler
        // assigns it before calling this.
        intent.putExtra("content", content);
        ProjectInfoEditTxtActivity.this.setResult(RESULT_OK, intent);
        finish();
        AnimationUtil.LeftIn(this);
    }

    private EditTextView project_edit;
    private TextView titleName;

    @Override
    protected void findViewById() {
        btn_back = (ImageView) findViewById(R.id.btn_back);
        project_edit = (EditTextView) findViewById(R.id.task_info_project_edit);
        layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
        initRightLayout_2(0, "", R.drawable.btn_bg_bar_true);
        titleName = (TextView) findViewById(R.id.title_name);
    }

    @Override
    protected void setListener() {
        btn_back.setOnClickListener(this);
    }

    @Override
    protected void init() {
        intent = getIntent();
        // A missing "type" falls back to editing the name; a missing "content" becomes "" below,
        // so the equals check in submitData never meets null.
        type = intent.getIntExtra("type", TYPE_PROJECT_NAME);
        content = intent.getStringExtra("content");
        // Read without a null check, and both request builders call its getters, so the caller
        // must supply "Id".
        id = (ID) intent.getSerializableExtra("Id");
        if (content == null) {
            content = "";
        }
        switch (type) {
            case TYPE_PROJECT_NAME:
                project_edit.setVisibility(View.VISIBLE);
                project_edit.setText(content);
                project_edit.setHint("请输入项目名称");
                titleName.setText("项目名称修改");
                break;
            case TYPE_PROJECT_CONTENT:
                project_edit.setVisibility(View.VISIBLE);
                project_edit.setText(content);
                project_edit.setHint("请输入项目内容");
                titleName.setText("项目内容修改");
                break;
        }
    }

    /***
     * 更改项目名字
     */
    public void http_project_name_info_edit() {
        // params is an inherited field shared by both builders; each call replaces it with a fresh
        // map before posting.
        params = new HashMap<String, String>();
        params.put("prjId", id.getId());
        params.put("prjVersion", id.getVersion());
        // Reads the field rather than content, which still holds the last accepted text until the
        // server accepts this one.
        params.put("newTitle", project_edit.getText().toString().trim());
        AsyncHttpTask.execute(httpHandler, params, 243);
    }

    /***
     * 更改项目内容
     */
    public void http_project_content_info_edit() {
        params = new HashMap<String, String>();
        params.put("prjId", id.getId());
        params.put("prjVersion", id.getVersion());
        // Same request shape as the name edit, except that the text goes under "newDetail" and the
        // reply code is 250.
        params.put("newDetail", project_edit.getText().toString().trim());
        AsyncHttpTask.execute(httpHandler, params, 250);
    }

    @Override
    protected void clickBar(View view) {
        switch (view.getId()) {
        case R.id.layout_right2:
            submitData();
            break;
        }
    }

}
