/*
 * Lets the user edit one category name and return it to the calling screen. The field is prefilled
 * from the "itemName" extra. Saving returns the trimmed text under the "item" key with RESULT_OK.
 * The back button and the hardware back key both go through exitAcitivity, which asks for
 * confirmation only when the field holds non-blank text. onCreate must run findViewById before
 * init and setListener, because those two use the views it assigns.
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
import com.eltatro.oa.util.ui.dialog.ChooseRemindDialog;

/**
 * 任务模板编辑-模板配置明细项
 */
public class TaskCreateModelFieldMingxiActivity extends BaseTaskActivity implements View.OnClickListener {

    /**
     * Root view of the inflated layout, kept so init can make a tap on empty screen space hide the
     * keyboard.
     */
    private View mView;
    private EditText app_et_field_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mView = getLayoutInflater().inflate(R.layout.oa_activity_app_nzl_create_model_field, null);
        setContentView(mView);
        findViewById();
        // Runs after findViewById, because it writes to title_name and app_et_field_name, which
        // are null until then.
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
        app_et_field_name.setHint("请输入分类名称");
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
        title_name.setText("配置分类名项");
        // 设置字段
        String edittextName = getIntent().getStringExtra("itemName");
        // A missing or empty extra leaves the field empty, so the hint set in findViewById shows
        // instead.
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

    /**
     * The text is trimmed first, so a field holding only spaces counts as empty and the screen
     * closes without asking.
     */
    private void exitAcitivity() {
        String trim = app_et_field_name.getText().toString().trim();
        if (!TextUtils.isEmpty(trim)) {
            exitDilog("是否不保存直接退出？");
        } else {
            exit();
        }
    }

    /**
     * Closes without calling setResult, so the caller gets RESULT_CANCELED and no data.
     */
    private void exit() {
        finish();
        AnimationUtil.LeftIn(this);
    }

    // 退出对话框
    private void exitDilog(String msg) {
        // The first button ("确定") discards the edit and closes the screen. The second only
        // dismisses the dialog and leaves the user on the screen with the text intact.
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
        // A back key press returns true, so the default back handling, which would finish the
        // activity at once, is skipped. exitAcitivity decides instead. Every other key goes to the
        // superclass.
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
        // Blank input is rejected with a toast, and the screen stays open with no result set.
        if (TextUtils.isEmpty(trim)) {
            showShortMessage("请先编辑字段名称");
            return;
        } else {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // The trimmed name is stored as a plain String through putSerializable, so the caller
            // must read the "item" extra as a String.
            bundle.putSerializable("item", trim);
            intent.putExtras(bundle);
            this.setResult(RESULT_OK, intent);
            finish();
            AnimationUtil.LeftIn(this);
        }
    }

}
