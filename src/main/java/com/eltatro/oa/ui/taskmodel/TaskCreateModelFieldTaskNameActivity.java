/*
 * Lets the user edit a task template's name and return it to the caller. It reuses the
 * single-field layout and is prefilled from the "modelTypeName" extra. Saving wraps the trimmed
 * text in a TaskTplTypeAddModel and returns it under "modelTypeName1" with RESULT_OK. The back
 * button and the hardware back key both go through exitAcitivity, which asks for confirmation only
 * when the field holds non-blank text. onCreate must run findViewById before init and setListener,
 * because both use the views it assigns.
 */
package com.eltatro.oa.ui.taskmodel;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.taskinfo.BaseTaskActivity;
import com.eltatro.oa.util.doman.task.TaskTplTypeAddModel;
import com.eltatro.oa.util.ui.dialog.ChooseRemindDialog;

/**
 * 任务模板编辑-模板配置item某条目某项
 */
public class TaskCreateModelFieldTaskNameActivity extends BaseTaskActivity implements View.OnClickListener {
    /**
     * Root view of the inflated layout, kept so init can make a tap on empty screen space hide the
     * keyboard.
     */
    private View mView;
    private EditText app_et_field_name;
    private TaskTplTypeAddModel model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mView = getLayoutInflater().inflate(R.layout.oa_activity_app_nzl_create_model_field, null);
        setContentView(mView);
        // Must run before init and setListener, which use the views assigned here.
        findViewById();
        init();
        setListener();
    }

    @Override
    protected void findViewById() {
        btn_back = (ImageView) findViewById(R.id.btn_back);
        title_name = (TextView) findViewById(R.id.title_name);
        btn_right = (Button) findViewById(R.id.btn_right);
        btn_right.setText("保存");
        app_et_field_name = (EditText) findViewById(R.id.app_et_field_name);
        model = new TaskTplTypeAddModel();
    }

    @Override
    protected void init() {
        //hideKeyboard
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
            }
        });
        title_name.setText("配置任务模板名称项");
        // 设置字段
        String edittextName = getIntent().getStringExtra("modelTypeName");
        // A missing or empty extra leaves the field blank.
        if (!TextUtils.isEmpty(edittextName)) {
            app_et_field_name.setText(edittextName);
        }
    }

    @Override
    protected void setListener() {
        btn_back.setOnClickListener(this);
        btn_right.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                hideKeyboard();
                exitAcitivity();
                break;
            case R.id.btn_right:
                submitData();
                break;
            default:
                break;
        }
    }

    private void exitAcitivity() {
        // The text is trimmed first, so whitespace-only input counts as empty and the screen
        // closes without a prompt.
        String trim = app_et_field_name.getText().toString().trim();
        if (!TextUtils.isEmpty(trim)) {
            exitDilog("是否不保存直接退出？");
        } else {
            exit();
        }
    }

    /**
     * No setResult here, so the caller sees RESULT_CANCELED with no data.
     */
    private void exit() {
        finish();
        AnimationUtil.LeftIn(this);
    }

    // 退出对话框
    private void exitDilog(String msg) {
        // "确定" discards the edit and closes the screen. "取消" only closes the dialog.
        ChooseRemindDialog rmdDlg = new ChooseRemindDialog(this, R.style.oa_MyDialogStyleTop, "请确认", msg, "确定", "取消") {
            @Override
            public void doBtn1Click() {
                dismiss();
                exit();
            }

            @Override
            public void doBtn2Click() {
                dismiss();
            }
        };
        rmdDlg.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true for the back key stops the default finish, so closing always goes through
        // exitAcitivity. Other keys keep their normal handling through super.
        boolean flag = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitAcitivity();
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    // 提交数据
    private void submitData() {
        hideKeyboard();
        String trim = app_et_field_name.getText().toString().trim();
        // Blank input shows a toast and returns early, so no result is set and the screen stays
        // open.
        if (TextUtils.isEmpty(trim)) {
            showShortMessage("请先编辑字段名称");
            return;
        } else {
            // A new model is built that carries only the type name. The caller must read
            // "modelTypeName1" as a TaskTplTypeAddModel, not as a String.
            TaskTplTypeAddModel appModel = new TaskTplTypeAddModel();
            appModel.setTypeName(trim);
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("modelTypeName1", appModel);
            intent.putExtras(bundle);
            this.setResult(RESULT_OK, intent);
            finish();
            AnimationUtil.LeftIn(this);
        }
    }
}
