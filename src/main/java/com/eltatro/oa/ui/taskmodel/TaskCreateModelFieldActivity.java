/*
 * Lets the user create or edit one field of a task template: a title, a type (text "1", number
 * "2", time "4" or options "8"), a must-input flag and, for options, a list of option rows. An
 * existing field arrives in the "field" extra; without it the screen starts as a new text field.
 * Option rows are views in app_lly_type, each tagged with a ViewHolder, and they are added or
 * edited by a separate detail activity whose result comes back in onActivityResult. The items list
 * is rebuilt from the row texts by initItemName before each use, so it matches the rows only just
 * after that call. Saving returns a new TaskTplTemlField under "field" with RESULT_OK, and leaving
 * with unsaved changes asks for confirmation first.
 */
package com.eltatro.oa.ui.taskmodel;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.taskinfo.BaseTaskActivity;
import com.eltatro.oa.util.doman.task.TaskTplTemlField;
import com.eltatro.oa.util.ui.dialog.ChooseRemindDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 任务模版字段配置
 */
public class TaskCreateModelFieldActivity extends BaseTaskActivity implements OnClickListener, OnCheckedChangeListener {

    /**
     * 配置字段
     */
    public static final int TYPE_FIELD = 2;
    /**
     * 配置信息
     */
    public static final int TYPE_INFO = 3;
    /**
     * Read from the "type" extra in init, defaulting to TYPE_FIELD when the extra is missing.
     */
    private int type = TYPE_FIELD;//配置类型

    private LinearLayout app_btn_add_field;
    private LinearLayout app_btn_reduce;

    /**
     * 字段名称
     */
    private EditText app_et_field_name;

    /**
     * 类型
     */
    private TextView app_tv_type_name;

    /**
     * 类型名称布局
     */
    private RelativeLayout app_rly_type_name;

    /**
     * 添加、删除布局
     */
    private LinearLayout add_remove_layout;

    /**
     * 类型列表
     */
    private LinearLayout app_lly_type;

    /**
     * 字段标题
     */
    private TextView app_tv_field_title;

    /**
     * True while the rows show their delete icons instead of arrows; showOrHideDel toggles it, and
     * ShowOrHideReduce turns it off.
     */
    private boolean isOnReduce = false;

    /**
     * Non-empty option texts, refilled from the rows by initItemName; it also keeps the options
     * while another type is selected, so they can be restored.
     */
    private List<String> items = new ArrayList<String>();
    /**
     * Type code of the current choice, set only by changeChecked: "1" text, "2" number, "4" time,
     * "8" options.
     */
    private String checkedType = "";

    private boolean isOnTypeDel = false;

    TaskCreateSelectPicPopupWindow menuWindow; // 自定义弹出框实现

    /**
     * The field being edited, or null when a new field is being created; exitAcitivity uses it to
     * tell whether anything changed.
     */
    private TaskTplTemlField field;

    private View mView;

    private ArrayList<String> nameList;

    private CheckBox app_cb_must_input;
    private LinearLayout must_input_layout, app_rly_must_input;

    //底部选项
    private LinearLayout select_contect_layout;

    private TextView select_contect_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The root view is kept so init can attach a listener that hides the keyboard on taps
        // outside the inputs.
        mView = getLayoutInflater().inflate(
                R.layout.oa_activity_app_nzl_create_model_field1, null);
        this.setContentView(mView);

        // Views must be found before setListener attaches listeners and before init fills them
        // from the intent.
        findViewById();
        setListener();
        init();
    }

    protected void findViewById() {

        btn_back = (ImageView) findViewById(R.id.btn_back);
        title_name = (TextView) findViewById(R.id.title_name);

        btn_right = (Button) findViewById(R.id.btn_right);
        btn_right.setText("保存");

        app_cb_must_input = (CheckBox) findViewById(R.id.app_cb_must_input);
        app_et_field_name = (EditText) findViewById(R.id.app_et_field_name);
        app_tv_type_name = (TextView) findViewById(R.id.app_tv_type_name);
        app_rly_type_name = (RelativeLayout) findViewById(R.id.app_rly_type_name);
        add_remove_layout = (LinearLayout) findViewById(R.id.add_remove_layout);
        app_lly_type = (LinearLayout) findViewById(R.id.app_lly_type);
        app_tv_field_title = (TextView) findViewById(R.id.app_tv_field_title);

        app_rly_must_input = (LinearLayout) findViewById(R.id.app_rly_must_input);
        must_input_layout = (LinearLayout) findViewById(R.id.must_input_layout);
        app_btn_add_field = (LinearLayout) findViewById(R.id.app_btn_add_field);
        app_btn_reduce = (LinearLayout) findViewById(R.id.app_btn_reduce);

        select_contect_layout = (LinearLayout) findViewById(R.id.select_contect_layout);
        select_contect_text = (TextView) findViewById(R.id.select_contect_text);
    }

    protected void setListener() {

        app_btn_add_field.setOnClickListener(this);

        app_btn_reduce.setOnClickListener(this);
        btn_back.setOnClickListener(this);
        btn_right.setOnClickListener(this);

        app_rly_must_input.setOnClickListener(this);
        must_input_layout.setOnClickListener(this);
        select_contect_layout.setOnClickListener(this);
    }


    /**
     * 点击事件
     */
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
            case R.id.app_btn_add_field:

                // A null holder tells onActivityResult to append a new row rather than update an
                // existing one.
                startTaskNameCreateFieldActivity(null);

                break;
            case R.id.app_btn_reduce:

                showOrHideDel();

                if (isOnTypeDel) {
                    app_btn_reduce
                            .setBackgroundResource(R.drawable.oa_selecter_app_reduce2);
                } else {
                    app_btn_reduce
                            .setBackgroundResource(R.drawable.oa_selecter_app_reduce);
                }

                break;
            case R.id.app_rly_must_input:
                hideKeyboard();
                // Tapping anywhere on the row toggles the checkbox, so the whole row acts as its
                // control.
                app_cb_must_input.setChecked(!app_cb_must_input.isChecked());
                break;

            case R.id.must_input_layout:
                hideKeyboard();
                break;

            case R.id.select_contect_layout:
                hideKeyboard();
                // 实例化TaskCreateSelectPicPopupWindow
                menuWindow = new TaskCreateSelectPicPopupWindow(TaskCreateModelFieldActivity.this, itemsOnClick);
                // 显示窗口
                menuWindow.showAtLocation((View) findViewById(R.id.task_create_model_field), Gravity.BOTTOM | Gravity.CENTER, 0, 0); // 设置layout在PopupWindow中显示的位置
                break;

        }
    }

    /**
     * Handles the type chosen in the popup. Choosing text, number or time clears the rows, so
     * while options are selected their texts are first saved into items. Example: rows "A" and
     * "B", then choose text: items becomes [A, B] and the rows go; choose options again:
     * changeChecked(3) skips the placeholder rows because items is not empty, and this case
     * rebuilds rows A and B.
     */
    private OnClickListener itemsOnClick = new OnClickListener() {
        public void onClick(View v) {
            menuWindow.dismiss();
            if ("8".equals(checkedType)) {
                initItemName();
            }
            switch (v.getId()) {

                case R.id.btn_task_wenben:
                    // Popup buttons map to changeChecked indexes that differ from the type codes:
                    // text 0, time 1, number 2, options 3.
                    changeChecked(0);
                    break;

                case R.id.btn_task_num:
                    changeChecked(2);
                    break;

                case R.id.btn_task_time:
                    changeChecked(1);
                    break;

                case R.id.btn_task_xuanxiang:

                    changeChecked(3);

                    app_rly_type_name.setVisibility(View.VISIBLE);
                    add_remove_layout.setVisibility(View.VISIBLE);
                    app_lly_type.setVisibility(View.VISIBLE);

                    // When items is empty, changeChecked(3) has already added the placeholder
                    // rows, so they are left alone.
                    if (items.size() != 0) {
                        app_lly_type.removeAllViews();
                        for (String typeName : items) {
                            addField(typeName, "");
                        }
                    }

                    break;
                default:
                    break;
            }
        }
    };

    private void submitData() {

        hideKeyboard();
        // A blank or whitespace-only title stops the save before anything is returned.
        String content = app_et_field_name.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            showShortMessage("请先编辑字段名称");
            return;
        }

        // Rebuilds items from the rows; for text, number and time there are no rows, so items ends
        // up empty.
        initItemName();

        if ("8".equals(checkedType)) {
            // Only non-empty rows count, so two rows with one of them blank still fail this check.
            if (items.size() < 2) {
                showShortMessage("分类必须填写至少两个分类内容");

                return;
            }
        }

        TaskTplTemlField appField = new TaskTplTemlField();

        appField.setDisplayName(content);
        // The type code stored is whichever changeChecked last set.
        appField.setFiedType(checkedType);
        appField.setItems(items);
        appField.setMustInput(app_cb_must_input.isChecked());//是否是必填字段

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("field", appField);

        intent.putExtras(bundle);
        // The caller receives the new field object under "field"; the object passed in is not
        // modified.
        setResult(RESULT_OK, intent);
        finish();
        AnimationUtil.LeftIn(this);
    }

    /**
     * 退出
     */
    private void exitAcitivity() {

        // A new field asks for confirmation when a title or any non-empty option has been entered;
        // an edited field asks when the title, type, option count or must-input flag differs from
        // the original.
        if (field == null) {

            String content = app_et_field_name.getText().toString().trim();
            if (!TextUtils.isEmpty(content)) {
                exitDilog("是否不保存直接退出？");
                return;
            }

            if (checkedType == "8") {
                //选项

                initItemName();

                if (items.size() != 0) {
                    exitDilog("是否不保存直接退出？");
                    return;

                }

            }

        } else {
            String content = app_et_field_name.getText().toString().trim();

            // Compares against the trimmed title, so only added leading or trailing spaces are not
            // treated as a change.
            if (!field.getDisplayName().equals(content)) {
                exitDilog("是否不保存直接退出？");
                return;
            }

            if (!field.getFiedType().equals(checkedType)) {

                exitDilog("是否不保存直接退出？");
                return;
            }

            if ("8".equals(field.getFiedType())) {
                initItemName();
                // Only the number of options is compared, so renaming an option without changing
                // the count leaves without a prompt.
                if (items.size() != (field.getItems() == null ? 0 : field.getItems().size())) {
                    exitDilog("是否不保存直接退出？");
                    return;
                }
            }

            // getMustInput returns an object here; booleanValue requires that the passed-in field
            // has it set.
            if (field.getMustInput().booleanValue() != app_cb_must_input.isChecked()) {

                exitDilog("是否不保存直接退出？");
                return;
            }

        }

        exit();
    }

    private void exit() {

        finish();
        AnimationUtil.LeftIn(this);
    }

    /**
     * Confirmation dialog: the first button closes the screen without saving, the second only
     * dismisses the dialog.
     */
    private void exitDilog(String msg) {

        ChooseRemindDialog rmdDlg = new ChooseRemindDialog(
                TaskCreateModelFieldActivity.this,
                R.style.oa_MyDialogStyleTop, "请确认", msg, "确定", "取消") {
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

        // The hardware back key goes through the same unsaved-change check as the title-bar back
        // button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // 点击返回键实现代码
            exitAcitivity();

            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void init() {

        type = getIntent().getIntExtra("type", TYPE_FIELD);

        nameList = getIntent().getStringArrayListExtra("nameList");


        mView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideKeyboard();
            }
        });



        // The extra is cast without a type check, so anything other than a TaskTplTemlField stored
        // under "field" throws.
        Serializable obj = getIntent().getSerializableExtra("field");
        if (obj != null)
            field = (TaskTplTemlField) obj;

        app_et_field_name.setHint("请输入标题");

        // A new field starts as text, with the option rows hidden.
        if (field == null) {
            title_name.setText("配置表单项");
            // 选择默认类
            changeChecked(0);
        } else {
            title_name.setText("修改表单项");
            app_et_field_name.setText(field.getDisplayName());

            if (field.getMustInput())
                app_cb_must_input.setChecked(true);
            else
                app_cb_must_input.setChecked(false);

            String fiedType = field.getFiedType();
            if ("1".equals(fiedType)){
                select_contect_text.setText("文本");
            }else if ("2".equals(fiedType)){
                select_contect_text.setText("数字");
            }else if ("4".equals(fiedType)){
                select_contect_text.setText("时间");
            }else if ("8".equals(fiedType)){
                select_contect_text.setText("选项");

                // Stored options are copied into items and shown as rows before changeChecked
                // runs, so changeChecked(3) keeps them instead of adding placeholder rows.
                if (field.getItems() != null) {
                    items.addAll(field.getItems());
                }

                if (items.size() != 0) {
                    for (String typeName : items) {
                        addField(typeName, "");
                    }
                }

            }

            // The stored type string must parse as an integer, or Integer.valueOf throws
            // NumberFormatException; other numbers fall to the default case and leave the initial
            // type "" in place.
            int i = Integer.valueOf(field.getFiedType());
            switch (i) {

                case 1:

                    changeChecked(0);

                    break;

                case 2:

                    changeChecked(2);

                    break;

                case 4:

                    changeChecked(1);

                    break;
                case 8:

                    changeChecked(3);

                    break;

                default:

                    break;
            }

        }
    }

    /**
     * 显示或隐藏减号
     */
    public void showOrHideReduce() {
        // Shows the reduce button only when at least one option row exists.
        if (app_lly_type.getChildCount() < 1) {
            app_btn_reduce.setVisibility(View.GONE);
        } else {
            app_btn_reduce.setVisibility(View.VISIBLE);
        }
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

    }

    /**
     * Sets checkedType and the type label from a popup index. Indexes 0 to 2 remove all rows and
     * hide the option section, so capture their texts with initItemName first if they are needed
     * later.
     */
    public void changeChecked(int id) {

        switch (id) {
            case 0:

                checkedType = "1";

                select_contect_text.setText("文本");

                app_lly_type.removeAllViews();
                app_rly_type_name.setVisibility(View.GONE);
                add_remove_layout.setVisibility(View.GONE);
                app_lly_type.setVisibility(View.GONE);

                break;
            case 1:
                checkedType = "4";

                select_contect_text.setText("时间");

                app_lly_type.removeAllViews();

                app_rly_type_name.setVisibility(View.GONE);
                add_remove_layout.setVisibility(View.GONE);
                app_lly_type.setVisibility(View.GONE);
                break;

            case 2:

                checkedType = "2";

                select_contect_text.setText("数字");

                app_lly_type.removeAllViews();

                app_rly_type_name.setVisibility(View.GONE);
                add_remove_layout.setVisibility(View.GONE);
                app_lly_type.setVisibility(View.GONE);
                break;
            case 3:

                checkedType = "8";

                select_contect_text.setText("选项");

                app_rly_type_name.setVisibility(View.VISIBLE);
                add_remove_layout.setVisibility(View.VISIBLE);
                app_lly_type.setVisibility(View.VISIBLE);

                // With no saved options, adds one empty row per filedHint entry (two); these rows
                // have a null item and no text, so initItemName skips them.
                if (items.size() == 0) {
                    app_lly_type.removeAllViews();
                    for (int i = 0; i < filedHint.length; i++) {
                        addField(null, filedHint[i]);
                    }
                }

                break;

            default:
                break;

        }
    }

    /**
     * Reads each row's text through the ViewHolder tag, skipping blank rows, so row order is kept
     * but the list can be shorter than the number of rows.
     */
    private void initItemName() {
        items.clear();
        if (app_lly_type.getChildCount() == 0) {
            return;
        }
        for (int i = 0; i < app_lly_type.getChildCount(); i++) {
            View view = app_lly_type.getChildAt(i);
            ViewHolder holder = (ViewHolder) view.getTag();
            String content = holder.app_et_model_field_name.getText()
                    .toString().trim();
            if (!TextUtils.isEmpty(content)) {
                items.add(content);
            }
        }
    }

    /**
     * 添加字段
     */
    private void addField(String item, String hintText) {
        // Builds one option row, tags it with its ViewHolder and adds it at the end of
        // app_lly_type; the text is filled in only when item is not empty.
        final View view = getLayoutInflater().inflate(
                R.layout.oa_app_nzl_create_model_item, null);

        final ViewHolder holder = new ViewHolder();

        holder.app_iv_del = (ImageView) view.findViewById(R.id.app_iv_del);
        holder.app_right_arrows = (ImageView) view
                .findViewById(R.id.app_right_arrows);
        holder.app_et_model_field_name = (TextView) view
                .findViewById(R.id.app_et_model_field_name);
        holder.app_et_model_field_content = (TextView) view
                .findViewById(R.id.app_et_model_field_content);
        holder.app_iv_must_input = (TextView) view.findViewById(R.id.app_iv_must_input);
        holder.item = item;
        app_lly_type.addView(view);
        // The tag must be set before any later pass over the rows, since initItemName casts every
        // child's tag to ViewHolder.
        view.setTag(holder);

        if (!TextUtils.isEmpty(item)) {
            initFieldData(holder, item, hintText);
        }

        view.requestFocus();

        holder.app_iv_del.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {

                // Deleting asks for confirmation; removing the row also runs ShowOrHideReduce,
                // which hides the reduce button once no rows remain and leaves delete mode.
                ChooseRemindDialog rmdDlg = new ChooseRemindDialog(TaskCreateModelFieldActivity.this,
                        R.style.oa_MyDialogStyleTop, "请确认", "确定要删除此表单项么", "删除", "取消") {
                    @Override
                    public void doBtn1Click() {
                        dismiss();
                        app_lly_type.removeView(view);
                        ShowOrHideReduce(app_lly_type);
                    }

                    @Override
                    public void doBtn2Click() {
                        dismiss();
                    }
                };
                rmdDlg.show();

            }
        });

        // Tapping a row leaves delete mode and opens the detail activity with this row's holder,
        // so the result updates this row.
        view.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {

                // 显示减号
                ShowOrHideReduce(app_lly_type);

                // 开启选择或输入类型界面
                startTaskNameCreateFieldActivity(holder);
            }
        });

        ShowOrHideReduce(app_lly_type);

    }

    /**
     * 填充字段项显示内容
     */
    public void initFieldData(ViewHolder holder, String typeName,
                              String hintText) {

        // Shows the saved text with the item text color and hides the must-input marker, which
        // these rows do not use.
        holder.app_et_model_field_content.setHint("");
        holder.app_et_model_field_name.setHint(hintText);
        holder.app_et_model_field_name.setText(typeName);
        holder.app_et_model_field_name.setTextColor(getResources().getColor(R.color.oa_item_task_name));
        holder.app_iv_must_input.setVisibility(View.INVISIBLE);
    }

    /**
     * Row state stored as each row's tag; item holds the last text the detail activity returned,
     * and stays null for placeholder rows.
     */
    class ViewHolder {
        public ImageView app_iv_del;
        public ImageView app_right_arrows;
        public TextView app_et_model_field_name;
        public TextView app_et_model_field_content;
        public TextView app_iv_must_input;
        public String item;
    }

    /**
     * Keeps the reduce button in step with the row count and leaves delete mode if it was on;
     * returns whether any rows exist.
     */
    private boolean ShowOrHideReduce(LinearLayout layout) {

        boolean string = false;
        if (app_lly_type.getChildCount() != 0) {
            string = true;
        }

        if (string) {
            if (app_btn_reduce.getVisibility() == View.GONE) {
                app_btn_reduce.setVisibility(View.VISIBLE);
            }
        } else {
            if (app_btn_reduce.getVisibility() == View.VISIBLE) {
                app_btn_reduce.setVisibility(View.GONE);
            }
        }
        if (isOnReduce) {
            isOnReduce = false;
            ShowOrHideFieldDel(false, layout);
        }

        return string;
    }

    /**
     * Swaps each row between its delete icon and its arrow; rows without a ViewHolder tag are
     * skipped.
     */
    private void ShowOrHideFieldDel(boolean showOrHide, LinearLayout linearLayout) {
        if (linearLayout.getChildCount() == 0) {
            return;
        }
        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            View childAt = linearLayout.getChildAt(i);
            ViewHolder holder = (ViewHolder) childAt.getTag();
            if (holder == null) {
                continue;
            }
            if (showOrHide) {
                holder.app_iv_del.setVisibility(View.VISIBLE);
                holder.app_right_arrows.setVisibility(View.GONE);
            } else {
                holder.app_iv_del.setVisibility(View.GONE);
                holder.app_right_arrows.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * 显示或隐藏“删除”图标
     */
    private void showOrHideDel() {
        // Each tap on the reduce button switches every row between delete mode and normal mode.
        if (isOnReduce) {
            isOnReduce = false;
            ShowOrHideFieldDel(false, app_lly_type);
        } else {
            isOnReduce = true;
            ShowOrHideFieldDel(true, app_lly_type);
        }
    }

    /**
     * One placeholder row is added per entry when the options type starts with no saved items.
     */
    String[] filedHint = new String[]{  "例：请输入", "例：请输入",};

    private ViewHolder editholder;
    /**
     * Request code matched in onActivityResult to results from the detail activity.
     */
    private static final int REQUEST_EDIT_TASK_NAME = 4;

    /**
     * 启动字段项内容Activity
     */
    public void startTaskNameCreateFieldActivity(ViewHolder holder) {
        // Remembered until the result returns: null means append a new row, otherwise that row is
        // updated in place.
        editholder = holder;
        Intent intent = new Intent(TaskCreateModelFieldActivity.this,
                TaskCreateModelFieldMingxiActivity.class);
        Bundle bundle = new Bundle();

        // The current text is passed only for rows that already hold an item, so placeholder rows
        // open the detail activity empty.
        if (holder != null && holder.item != null) {
            String taskName = holder.app_et_model_field_name.getText().toString().trim();
            if (!TextUtils.isEmpty(taskName)) {
                bundle.putString("itemName", taskName);
            }
        }

        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_EDIT_TASK_NAME);
        AnimationUtil.rightIn(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_EDIT_TASK_NAME: {

                // The code returns without changes when no data intent comes back, and does not
                // check resultCode.
                if (data == null)
                    return;

                // The returned "item" extra is cast to String; an empty or missing value shows an
                // error message and changes nothing.
                String item = (String) data.getSerializableExtra("item");

                if (TextUtils.isEmpty(item)) {
                    showShortMessage("发生未知错误");
                    return;
                }

                if (editholder == null) {
                    addField(item, "");
                } else {
                    // Updating the holder keeps item and the shown text in step, so a later tap
                    // passes the new text as itemName.
                    editholder.item = item;
                    initFieldData(editholder, item, "");
                }

            }
            break;

            default:
                break;

        }

    }
}
