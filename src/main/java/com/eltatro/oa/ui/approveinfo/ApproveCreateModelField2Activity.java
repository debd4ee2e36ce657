/*
 * Lets the user define or edit one form field (display name, type code, option list, required
 * flag, numeric range) and returns it to the caller as an ApprovalTemlField in the result intent.
 * init reads the incoming extras and calls changeChecked, which sets the type code and shows only
 * the widgets that type uses. Option rows are inflated children of app_lly_type, each tagged with
 * a ViewHolder; initItemName rebuilds the items list from those rows, so items matches the screen
 * only right after that call. Adding or editing a row goes through
 * ApproveCreateModelFieldMingxiActivity, whose result onActivityResult writes into editholder or a
 * new row. The back button and back key go through exitAcitivity, and the bar's right button goes
 * through submitData.
 */
package com.eltatro.oa.ui.approveinfo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.taskinfo.BaseTaskActivity;
import com.eltatro.oa.ui.taskmodel.TaskCreateSelectPicPopupWindow;
import com.eltatro.oa.util.common.StringUtils;
import com.eltatro.oa.util.doman.approve.ApprovalTemlField;
import com.eltatro.oa.util.ui.dialog.ChooseRemindDialog;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ApproveCreateModelField2Activity extends BaseTaskActivity
        implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Values a caller may pass as the "type" extra; init falls back to TYPE_FIELD when the extra
     * is absent.
     */
    public static final int TYPE_FIELD = 2;
    public static final int TYPE_INFO = 3;
    /**
     * Set from the intent in init; submitData compares it only with 847 to pick the bundle key of
     * the result.
     */
    private int type = TYPE_FIELD;

    private EditText edit_number_minvalue, edit_number_maxvalue;
    private LinearLayout layout_input_numberfanwei;

    private EditText app_et_field_name;
    private RelativeLayout app_rly_type_name;
    private LinearLayout app_lly_type, add_remove_layout, app_lly_type_layout;

    private TextView app_tv_field_title, app_tv_type_name;
    private LinearLayout app_rly_must_input, must_input_layout;

    private LinearLayout app_btn_add_field, app_btn_reduce;

    private LinearLayout app_rly_type_choose;
    private LinearLayout layout_type_chooseOne, layout_type_chooseMore;
    private CheckBox app_cb_must_input;
    private CheckBox checkbox_chooseOne, checkbox_chooseMore;

    /**
     * True while each option row shows its delete icon in place of its arrow; showOrHideDel
     * toggles it, and ShowOrHideReduce resets it whenever rows are added or removed.
     */
    private boolean isOnReduce = false;

    /**
     * Trimmed, non-empty option texts, filled from the edited field in init and then cleared and
     * refilled from the rows by initItemName, so between calls it can differ from what the rows
     * show.
     */
    private List<String> items = new ArrayList<String>();
    /**
     * Type code as a string: changeChecked pairs "1" with the text label, "2" with number, "4"
     * with time, and "8" and "16" with the option label and the chooseOne and chooseMore
     * checkboxes.
     */
    private String checkedType = "";

    private boolean isOnTypeDel = false;

    private View mView;

    /**
     * Row currently open in the editor sub-activity; null means onActivityResult appends a new row
     * instead of updating an existing one.
     */
    private ViewHolder editholder;

    private LinearLayout select_contect_layout;
    private TextView select_contect_text;
    private static final int REQUEST_EDIT_TASK_NAME = 4;

    /**
     * Field passed in for editing; null means a new field, which changes the title, how submitData
     * names the field and which checks exitAcitivity runs.
     */
    private ApprovalTemlField field;

    private ScrollView scrollView1;

    private ArrayList<String> nameList;

    /**
     * Created anew on each tap of select_contect_layout and dismissed by itemsOnClick when one of
     * its buttons is chosen.
     */
    TaskCreateSelectPicPopupWindow menuWindow;
    TextView tv_txt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The root is kept in mView so init can give it a click listener that hides the keyboard
        // when empty space is tapped.
        mView = getLayoutInflater().inflate(
                R.layout.taskmodel_activity_create_model_field1, null);
        setContentView(mView);
        // findViewById has to run first, because setListener and init both use the views it
        // assigns.
        findViewById();
        setListener();
        init();
    }

    /**
     * Validates the screen, builds an ApprovalTemlField and returns it with RESULT_OK; any failed
     * check shows a message and returns without a result, leaving the screen open.
     */
    private void submitData() {

        hideKeyboard();

        String string = app_et_field_name.getText().toString().trim();
        if (TextUtils.isEmpty(string)) {
            showShortMessage("请先编辑字段名称");
        } else {
            // Refreshes items from the rows so validation and the result reflect what is on screen
            // now.
            initItemName();

            // Option types need at least two distinct non-empty options. Example: rows "a", "b",
            // "a" give items of size 3; at i = 0 the inner loop reaches j = 2, finds "a" equal to
            // "a", shows the duplicate message and returns.
            if ("8".equals(checkedType) || "16".equals(checkedType)) {
                if (items.size() < 2) {
                    showShortMessage("选项必须填写至少两个选项内容");
                    return;
                }

                for (int i = 0; i < items.size(); i++) {
                    String string2 = items.get(i);
                    if (i < (items.size() - 1)) {
                        for (int j = i + 1; j < items.size(); j++) {
                            String string3 = items.get(j);
                            if (string2.equals(string3)) {
                                showShortMessage("选项内容不允许重复");
                                return;
                            }
                        }
                    }
                }
            }

            ApprovalTemlField appField = new ApprovalTemlField();
            appField.setDisplayName(string);
            // A new field gets the current time in milliseconds as its name; an edited field keeps
            // the name it came in with.
            if (field == null) {
                appField.setName(System.currentTimeMillis() + "");
            } else {
                appField.setName(field.getName());
            }
            appField.setFiedType(checkedType);
            // Set for every type; for text, number and time it is normally empty, because
            // changeChecked removed the rows before initItemName ran.
            appField.setItems(items);
            appField.setMustInput(app_cb_must_input.isChecked());

            // Range bounds are stored only for the number type and only when their box is not
            // empty, kept as the typed text.
            if ("2".equals(checkedType)) {
                if (!TextUtils.isEmpty(edit_number_minvalue.getText().toString())) {
                    appField.setMinValue(edit_number_minvalue.getText().toString());
                }
                if (!TextUtils.isEmpty(edit_number_maxvalue.getText().toString())) {
                    appField.setMaxValue(edit_number_maxvalue.getText().toString());
                }

            }

            Intent intent = new Intent();

            Bundle bundle = new Bundle();
            // When type is 847 the field goes under "field_sptgh"; every other type uses "field".
            if (type == 847) {
                bundle.putSerializable("field_sptgh", appField);
            } else {
                bundle.putSerializable("field", appField);
            }

            intent.putExtras(bundle);

            // setResult must come before finish so the caller receives the field; the slide
            // animation runs after finish.
            setResult(RESULT_OK, intent);

            finish();
            AnimationUtil.LeftIn(this);
        }

    }

    @Override
    protected void findViewById() {
        btn_back = (ImageView) findViewById(R.id.btn_back);
        title_name = (TextView) findViewById(R.id.title_name);
        layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
        initRightLayout_2(0, "", R.drawable.btn_bg_bar_true);

        app_cb_must_input = (CheckBox) findViewById(R.id.app_cb_must_input);

        app_et_field_name = (EditText) findViewById(R.id.app_et_field_name);
        app_tv_type_name = (TextView) findViewById(R.id.app_tv_type_name);

        app_rly_type_name = (RelativeLayout) findViewById(R.id.app_rly_type_name);

        // 添加删除布局
        add_remove_layout = (LinearLayout) findViewById(R.id.add_remove_layout);

        // 内容添加布局
        app_lly_type = (LinearLayout) findViewById(R.id.app_lly_type);

        // 通常添加筛选布局（类型不是选项排列，隐藏）

        app_lly_type_layout = (LinearLayout) findViewById(R.id.app_lly_type_layout);

        app_tv_field_title = (TextView) findViewById(R.id.app_tv_field_title);

        app_rly_must_input = (LinearLayout) findViewById(R.id.app_rly_must_input);
        must_input_layout = (LinearLayout) findViewById(R.id.must_input_layout);

        app_btn_add_field = (LinearLayout) findViewById(R.id.app_btn_add_field);
        app_btn_reduce = (LinearLayout) findViewById(R.id.app_btn_reduce);

        select_contect_layout = (LinearLayout) findViewById(R.id.select_contect_layout);
        select_contect_text = (TextView) findViewById(R.id.select_contect_text);
        layout_input_numberfanwei = (LinearLayout) findViewById(R.id.layout_input_numberfanwei);
        edit_number_minvalue = (EditText) findViewById(R.id.edit_number_minvalue);
        edit_number_maxvalue = (EditText) findViewById(R.id.edit_number_maxvalue);

        app_rly_type_choose = (LinearLayout) findViewById(R.id.app_rly_type_choose);
        layout_type_chooseOne = (LinearLayout) findViewById(R.id.layout_type_chooseOne);
        checkbox_chooseOne = (CheckBox) findViewById(R.id.checkbox_chooseOne);
        layout_type_chooseMore = (LinearLayout) findViewById(R.id.layout_type_chooseMore);
        checkbox_chooseMore = (CheckBox) findViewById(R.id.checkbox_chooseMore);

        scrollView1 = (ScrollView) findViewById(R.id.scrollView1);
    }

    @Override
    protected void setListener() {
        app_btn_add_field.setOnClickListener(this);
        app_btn_reduce.setOnClickListener(this);
        btn_back.setOnClickListener(this);
        layout_type_chooseOne.setOnClickListener(this);
        layout_type_chooseMore.setOnClickListener(this);

        app_rly_must_input.setOnClickListener(this);
        must_input_layout.setOnClickListener(this);
        select_contect_layout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.app_btn_add_field:
                startTaskNameCreateFieldActivity(null);
                break;
            case R.id.app_btn_reduce:
                showOrHideDel();
                break;
            case R.id.app_rly_must_input: {// 必填框监听
                hideKeyboard();
                // Tapping anywhere on the row toggles the checkbox, so the whole row acts as the
                // switch.
                app_cb_must_input.setChecked(
                        !app_cb_must_input.isChecked());
            }
            break;
            case R.id.must_input_layout: {
                hideKeyboard();
            }
            break;
            case R.id.select_contect_layout: {
                hideKeyboard();
                // The popup is anchored at the bottom centre of the view with id
                // task_create_model_field; its buttons are handled by itemsOnClick.
                menuWindow = new TaskCreateSelectPicPopupWindow(this, itemsOnClick);
                menuWindow.showAtLocation((View) findViewById(R.id.task_create_model_field),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
            break;
            // Switching between the two option modes changes only the checkboxes and the type
            // code; the option rows stay as they are.
            case R.id.layout_type_chooseOne: {
                checkbox_chooseOne.setChecked(true);
                checkbox_chooseMore.setChecked(false);
                checkedType = "8";
                break;
            }
            case R.id.layout_type_chooseMore: {
                checkbox_chooseOne.setChecked(false);
                checkbox_chooseMore.setChecked(true);
                checkedType = "16";
                break;
            }
            case R.id.btn_back: {
                hideKeyboard();
                exitAcitivity();
                break;
            }
            case R.id.btn_right: {
                submitData();
                break;
            }
        }

    }

    /**
     * Decides whether leaving would discard edits: if so it asks through exitDilog, otherwise it
     * closes at once. A new field prompts when the name is not blank, or when an option type has
     * at least one non-empty row. An edited field prompts when the name, type code, option count
     * or required flag differs from the original.
     */
    private void exitAcitivity() {
        if (field == null) {
            // 检测字段名称是否为空
            String fieldName = app_et_field_name.getText().toString().trim();
            if (!TextUtils.isEmpty(fieldName)) {
                // 不为空-提示
                exitDilog("是否不保存直接退出？");
                return;
            } else {
                if ("8".equals(checkedType) || "16".equals(checkedType)) {
                    initItemName();
                    if (items.size() != 0) {
                        // 输出内容不为空，提示
                        exitDilog("是否不保存直接退出？");
                        return;
                    }
                }

            }

        } else {
            String fieldName = app_et_field_name.getText().toString().trim();
            if (!field.getDisplayName().equals(fieldName)) {
                // 名称经过修改-提示
                exitDilog("是否不保存直接退出？");
                return;
            }

            if (!field.getFiedType().equals(checkedType)) {
                // 类型经过修改-提示
                exitDilog("是否不保存直接退出？");
                return;
            }

            if ("8".equals(field.getFiedType()) || "16".equals(checkedType)) {
                initItemName();
                // Only the option count is compared. Example: the original had 3 items and the
                // user deleted one row, so items has 2 and the prompt shows; changing a row's text
                // without changing the count does not prompt.
                if (items.size() != (field.getItems() == null ? 0 : field.getItems().size())) {
                    // 内容有增删-提示
                    exitDilog("是否不保存直接退出？");
                    return;
                }
            }

            if (field.getMustInput() != app_cb_must_input.isChecked()) {
                // 必填性经过修改-提示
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
     * Button 1 confirms and closes the screen without returning a result; button 2 only dismisses
     * the dialog and stays.
     */
    private void exitDilog(String msg) {
        ChooseRemindDialog rmdDlg = new ChooseRemindDialog(ApproveCreateModelField2Activity.this,
                R.style.oa_MyDialogStyleTop, "请确认", msg, "确定", "取消") {

            @Override
            public void doBtn2Click() {
                dismiss();
            }

            @Override
            public void doBtn1Click() {
                dismiss();
                exit();
            }
        };
        rmdDlg.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key goes through the same unsaved-changes check; returning true consumes it so
        // the default finish does not run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitAcitivity();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void init() {
        // The type extra defaults to TYPE_FIELD when absent.
        type = getIntent().getIntExtra("type", TYPE_FIELD);
        nameList = getIntent().getStringArrayListExtra("nameList");

        mView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideKeyboard();
            }
        });

        // An optional existing field to edit; when present, the screen is filled from it below.
        Serializable object = getIntent().getSerializableExtra("field");
        if (object != null) {
            field = (ApprovalTemlField) object;
        }

        app_et_field_name.setHint("请输入标题");
        if (field == null) {
            title_name.setText("配置表单项");
            // 默认执行选择文本
            changeChecked(0);
        } else {
            title_name.setText("修改表单项");
            app_et_field_name.setText(field.getDisplayName());
            if (field.getMustInput()) {
                app_cb_must_input.setChecked(true);
            } else {
                app_cb_must_input.setChecked(false);
            }

            String fiedType = field.getFiedType();
            if ("1".equals(fiedType)) {
                select_contect_text.setText("文本");
            } else if ("2".equals(fiedType)) {
                select_contect_text.setText("数字");
                edit_number_minvalue.setText(field.getMinValue());
                edit_number_maxvalue.setText(field.getMaxValue());
            } else if ("4".equals(fiedType)) {
                select_contect_text.setText("时间");
            } else if ("8".equals(fiedType) || "16".equals(fiedType)) {
                select_contect_text.setText("选项");
                if (field.getItems() != null) {
                    items.addAll(field.getItems());
                }
                if (items.size() != 0) {
                    for (int i = 0; i < items.size(); i++) {
                        addField(items.get(i), "选项" + StringUtils.transition(i + 1 + ""));
                    }
                }

            }

            // 字段类型值对应的选择项
            switch (Integer.valueOf(field.getFiedType())) {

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

                case 16:
                    changeChecked(4);
                    break;

            }
        }
    }

    public void showOrHideReduce() {

        // Shows the reduce button only while at least one option row exists.
        if (app_lly_type.getChildCount() < 1) {
            app_btn_reduce.setVisibility(View.GONE);
        } else {
            app_btn_reduce.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

    }

    /**
     * Takes a menu index, not a type code. Indexes 0 to 2 remove every option row and hide the
     * option widgets, and index 2 also shows the range inputs. Indexes 3 and 4 show the option
     * widgets and, when items is empty, replace the rows with one blank row per filedHint entry.
     * items itself is never changed here.
     */
    public void changeChecked(int id) {
        switch (id) {
            case 0:
                checkedType = "1";
                select_contect_text.setText("文本");
                app_lly_type.removeAllViews();
                app_rly_type_name.setVisibility(View.GONE);
                app_rly_type_choose.setVisibility(View.GONE);
                add_remove_layout.setVisibility(View.GONE);
                app_lly_type_layout.setVisibility(View.GONE);
                layout_input_numberfanwei.setVisibility(View.GONE);

                break;
            case 1:
                checkedType = "4";
                select_contect_text.setText("时间");
                app_lly_type.removeAllViews();
                app_rly_type_name.setVisibility(View.GONE);
                app_rly_type_choose.setVisibility(View.GONE);
                add_remove_layout.setVisibility(View.GONE);
                app_lly_type_layout.setVisibility(View.GONE);
                layout_input_numberfanwei.setVisibility(View.GONE);

                break;
            case 2:
                checkedType = "2";
                select_contect_text.setText("数字");
                app_lly_type.removeAllViews();
                app_rly_type_name.setVisibility(View.GONE);
                app_rly_type_choose.setVisibility(View.GONE);
                add_remove_layout.setVisibility(View.GONE);
                app_lly_type_layout.setVisibility(View.GONE);
                layout_input_numberfanwei.setVisibility(View.VISIBLE);

                break;
            case 3:
                checkedType = "8";
                checkbox_chooseOne.setChecked(true);
                checkbox_chooseMore.setChecked(false);
                select_contect_text.setText("选项");
                app_rly_type_name.setVisibility(View.VISIBLE);
                app_rly_type_choose.setVisibility(View.VISIBLE);
                add_remove_layout.setVisibility(View.VISIBLE);
                app_lly_type_layout.setVisibility(View.VISIBLE);
                layout_input_numberfanwei.setVisibility(View.GONE);
                // Example: a new field switched to options has empty items, so two blank rows
                // appear, hinted with the two filedHint strings.
                if (items.size() == 0) {
                    app_lly_type.removeAllViews();
                    for (int i = 0; i < filedHint.length; i++) {
                        addField(null, filedHint[i]);
                    }
                }
                break;

            case 4:
                checkedType = "16";
                checkbox_chooseOne.setChecked(false);
                checkbox_chooseMore.setChecked(true);
                select_contect_text.setText("选项");
                app_rly_type_name.setVisibility(View.VISIBLE);
                app_rly_type_choose.setVisibility(View.VISIBLE);
                add_remove_layout.setVisibility(View.VISIBLE);
                app_lly_type_layout.setVisibility(View.VISIBLE);
                layout_input_numberfanwei.setVisibility(View.GONE);
                if (items.size() == 0) {
                    app_lly_type.removeAllViews();
                    for (int i = 0; i < filedHint.length; i++) {
                        addField(null, filedHint[i]);
                    }
                }

                break;
        }
    }

    /**
     * Blank rows are skipped, so two untouched placeholder rows give an empty list. Each child
     * must carry the ViewHolder tag that addField sets, or the cast and field access fail.
     */
    private void initItemName() {
        items.clear();
        if (app_lly_type.getChildCount() != 0) {
            int childCount = app_lly_type.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View tag = app_lly_type.getChildAt(i);
                ViewHolder field = (ViewHolder) tag.getTag();
                String trim = field.app_et_model_field_name.getText().toString().trim();
                if (!TextUtils.isEmpty(trim)) {
                    items.add(trim);
                }

            }

        }

    }

    /**
     * Hints for the placeholder rows that changeChecked adds when an option type starts with no
     * items.
     */
    String[] filedHint = {"例：选项一", "例：选项二"};

    /**
     * Inflates one option row, keeps its views and item in a ViewHolder tag, and adds it to
     * app_lly_type. A non-null, non-empty item fills the row through initFieldData; a null item
     * leaves a hint-only placeholder.
     */
    private void addField(String item, String de) {
        View view = getLayoutInflater()
                .inflate(R.layout.oa_app_nzl_create_model_item, null);
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.app_iv_del = (ImageView) view.findViewById(R.id.app_iv_del);

        viewHolder.app_right_arrows = view.findViewById(R.id.app_right_arrows);

        viewHolder.app_et_model_field_name = (TextView) view
                .findViewById(R.id.app_et_model_field_name);

        viewHolder.app_et_model_field_content = (TextView) view
                .findViewById(R.id.app_et_model_field_content);

        viewHolder.app_iv_must_input = (TextView) view
                .findViewById(R.id.app_iv_must_input);

        view.findViewById(R.id.tv_txt).setVisibility(View.GONE);

        viewHolder.item = item;

        app_lly_type.addView(view);

        // The tag is read later by initItemName, ShowOrHideFieldDel and the row click handler.
        view.setTag(viewHolder);

        viewHolder.app_et_model_field_name.setHint(de);
        if (!TextUtils.isEmpty(item)) {
            initFieldData(viewHolder, item, de);
        }

        viewHolder.app_iv_del.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // Deletion needs confirmation; button 1 removes the row, then updates the reduce
                // button and ends delete mode.
                ChooseRemindDialog rmdDlg = new ChooseRemindDialog(ApproveCreateModelField2Activity.this,
                        R.style.oa_MyDialogStyleTop, "请确认", "确定要删除此表单项么", "删除", "取消") {

                    @Override
                    public void doBtn2Click() {
                        dismiss();

                    }

                    @Override
                    public void doBtn1Click() {
                        dismiss();
                        app_lly_type.removeView(view);

                        ShowOrHideReduce(app_lly_type);
                    }
                };
                rmdDlg.show();

            }
        });

        // Tapping a row first ends delete mode, then opens the editor with this row's holder so
        // the result updates this row.
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                ShowOrHideReduce(app_lly_type);
                startTaskNameCreateFieldActivity(viewHolder);

            }
        });

        // Each new row updates the reduce button and ends delete mode, so the new row never shows
        // a stray delete icon.
        ShowOrHideReduce(app_lly_type);

    }

    /**
     * Turns a row into a filled option: clears the content hint, shows the item text in the option
     * colour and hides the required mark.
     */
    public void initFieldData(ViewHolder viewHolder, String item, String de) {
        viewHolder.app_et_model_field_content.setHint("");
        viewHolder.app_et_model_field_name.setHint(de);
        viewHolder.app_et_model_field_name.setText(item);

        viewHolder.app_et_model_field_name.setTextColor(getResources()
                .getColor(R.color.oa_item_task_name));
        viewHolder.app_iv_must_input.setVisibility(View.INVISIBLE);
    }

    /**
     * Shows the reduce button while app_lly_type has children and hides it when it has none, then
     * leaves delete mode if it was on; returns whether any row exists.
     */
    private boolean ShowOrHideReduce(LinearLayout layout) {

        // 判断是显示或者隐藏删除按钮（当总字段项的项目数为0，隐藏）
        boolean canShow = false;
        if (app_lly_type.getChildCount() != 0) {
            canShow = true;
        }
        if (canShow) {
            if (app_btn_reduce.getVisibility() == View.GONE) {
                app_btn_reduce.setVisibility(View.VISIBLE);
            }
        } else {
            if (app_btn_reduce.getVisibility() == View.VISIBLE) {
                app_btn_reduce.setVisibility(View.GONE);
            }
        }
        // 若正处于删除状态，则退出删除状态并隐藏各项的删除按钮
        if (isOnReduce) {
            isOnReduce = false;
            ShowOrHideFieldDel(isOnReduce, layout);
        }
        return canShow;

    }

    /**
     * rOrD true shows each row's delete icon and hides its arrow; false does the opposite;
     * children without a ViewHolder tag are skipped.
     */
    private void ShowOrHideFieldDel(boolean rOrD, LinearLayout layout) {

        if (layout.getChildCount() != 0) {
            for (int i = 0; i < layout.getChildCount(); i++) {
                View view = layout.getChildAt(i);
                ViewHolder holder = (ViewHolder) view.getTag();
                if (holder != null) {
                    if (rOrD) {
                        holder.app_iv_del.setVisibility(View.VISIBLE);
                        holder.app_right_arrows.setVisibility(View.GONE);
                    } else {
                        holder.app_iv_del.setVisibility(View.GONE);
                        holder.app_right_arrows.setVisibility(View.VISIBLE);
                    }
                }

            }
        }

    }

    /**
     * 切换各项删除按钮的显示状态
     */
    private void showOrHideDel() {
        if (isOnReduce) {
            isOnReduce = false;
            ShowOrHideFieldDel(isOnReduce, app_lly_type);
        } else {
            isOnReduce = true;
            ShowOrHideFieldDel(isOnReduce, app_lly_type);
        }
    }

    Handler handler = new Handler();

    /**
     * Per-row view references; item is the last text the editor returned for the row and stays
     * null for placeholder rows.
     */
    class ViewHolder {
        public ImageView app_iv_del;
        public View app_right_arrows;
        public TextView app_et_model_field_name;
        public TextView app_et_model_field_content;
        public TextView app_iv_must_input;
        public String item;
        public TextView tv_txt;
    }

    /**
     * A null holder means a new option; the editor gets "itemName" only when the row has an item
     * and non-blank text, so placeholder rows open it empty.
     */
    public void startTaskNameCreateFieldActivity(ViewHolder viewHolder) {

        editholder = viewHolder;

        Intent intent = new Intent(this,
                ApproveCreateModelFieldMingxiActivity.class);
        Bundle bundle = new Bundle();

        if (viewHolder != null) {
            if (viewHolder.item != null) {
                String charSequence = viewHolder.app_et_model_field_name.getText().toString().trim();
                if (!TextUtils.isEmpty(charSequence)) {
                    bundle.putString("itemName", charSequence);
                }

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

            // A cancelled editor is recognised only by data being null, since resultCode is not
            // read; an empty "item" shows a generic error message.
            case REQUEST_EDIT_TASK_NAME:
                if (data != null) {
                    String item = (String) data.getSerializableExtra("item");
                    if (TextUtils.isEmpty(item)) {
                        showShortMessage("发生未知错误");
                    } else {
                        if (editholder != null) {
                            editholder.item = item;
                            initFieldData(editholder, item, "");
                        } else {

                            // The scroll is posted so it runs after the current message, by which
                            // time addField has added the new row at the bottom.
                            handler.post(new Runnable() {

                                @Override
                                public void run() {
                                    scrollView1.fullScroll(ScrollView.FOCUS_DOWN);
                                }
                            });

                            addField(item, "");

                        }

                    }

                }
                break;

        }
    }

    @Override
    protected void clickBar(View view) {
        // The bar's right button is the save action and leads to submitData.
        switch (view.getId()) {
            case R.id.layout_right2:
                submitData();
                break;
        }
    }

    /**
     * Applies the type chosen in the popup through changeChecked, using the same index mapping as
     * init.
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        public void onClick(View v) {
            menuWindow.dismiss();
            // Captures the current option rows into items before any type change removes or
            // rebuilds them.
            if (app_lly_type.getChildCount() != 0) {
                initItemName();
            }
            switch (v.getId()) {
                case R.id.btn_task_wenben:
                    changeChecked(0);
                    break;
                case R.id.btn_task_num:
                    changeChecked(2);
                    break;
                case R.id.btn_task_time:
                    changeChecked(1);
                    break;
                // The option branch restores earlier options. Example: rows "A" and "B", the user
                // picks text (initItemName first stores [A, B], then the rows are removed), then
                // picks options: no rows exist, so items stays [A, B], changeChecked skips the
                // placeholders, and "A" and "B" are rebuilt as rows. This branch always switches
                // to the single-choice checkbox, and blank rows are dropped when the rows are
                // rebuilt.
                case R.id.btn_task_xuanxiang:
                    changeChecked(3);
                    app_rly_type_name.setVisibility(View.VISIBLE);
                    add_remove_layout.setVisibility(View.VISIBLE);
                    app_lly_type_layout.setVisibility(View.VISIBLE);
                    if (items.size() != 0) {
                        app_lly_type.removeAllViews();
                        for (String item : items) {
                            addField(item, "");
                        }
                    }
                    break;
            }
        }
    };

}
