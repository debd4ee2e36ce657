/*
 * Shows the fields to be filled in after an approval passes, one inflated row per template field,
 * prefilled from values passed in the launching intent. init reads the fields, matches each to a
 * value by field name and calls addField, which tags every row with a ViewHolder; getFieldTempData
 * later walks those rows in the same order to read them back. Rows are editable and the save
 * button is shown only in TYPE_INFO mode. Saving checks required fields and posts the values with
 * request code 1306; when httpHandler sees that code succeed, the screen returns RESULT_OK and
 * closes.
 */
package com.eltatro.oa.ui.approveinfo;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.approveinfo.type.ApprovalFieldType;
import com.eltatro.oa.util.common.approve.PopupUtil;
import com.eltatro.oa.util.doman.ID;
import com.eltatro.oa.util.doman.approve.ApprovalTemlField;
import com.eltatro.oa.util.doman.approve.FieldValueModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 审批通过后的节点填写的内容
 */
public class ApproveSPTGHActivity extends BaseApproveActivity implements
        View.OnClickListener {
    /**
     * Mode passed in the "type" extra. TYPE_CREATE and TYPE_READ show disabled rows with no save
     * button, while TYPE_INFO enables editing and saving.
     */
    public static final int TYPE_CREATE = 1245;// 正在创建
    public static final int TYPE_INFO = 1246;// 详情，可填写
    public static final int TYPE_READ = 1247;// 阅读

    private LinearLayout app_lly_add_field;
    private TextView tv_sptgh_warn;
    private PopupUtil popupUtil;

    /**
     * Falls back to TYPE_CREATE when the intent carries no "type" extra, so a missing extra gives
     * a read-only screen.
     */
    private int type = TYPE_CREATE;
    /**
     * Stays null when the intent has no "ApprovalID" extra; Http_saveData then sends empty strings
     * for its id and version.
     */
    private ID ApprovalID = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.approve_activity_sptgh);
        findViewById();
        setListener();
        init();
    }

    @Override
    protected void findViewById() {
        btn_back = (ImageView) findViewById(R.id.btn_back);
        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("审批通过后填写的内容");
        layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
        // 8 is the value of View.GONE, so the save button starts hidden and init makes it visible
        // only in TYPE_INFO mode.
        initRightLayout_2(8, "", R.drawable.btn_bg_bar_true);
        app_lly_add_field = (LinearLayout) findViewById(R.id.app_lly_add_field);
        tv_sptgh_warn = (TextView) findViewById(R.id.tv_sptgh_warn);
    }

    @Override
    protected void setListener() {
        btn_back.setOnClickListener(this);
    }

    @Override
    protected void init() {
        popupUtil = new PopupUtil(ApproveSPTGHActivity.this);
        type = getIntent().getIntExtra("type", TYPE_CREATE);
        if (getIntent().hasExtra("ApprovalID")) {
            ApprovalID = (ID) getIntent().getSerializableExtra("ApprovalID");
        }
        // Both lists are unchecked casts of serializable extras and either may be null; a null or
        // empty field list leaves the form with no rows.
        List<ApprovalTemlField> fieldsList = (List<ApprovalTemlField>) getIntent()
                .getSerializableExtra("fields");
        List<FieldValueModel> afterfieldValues = (List<FieldValueModel>) getIntent()
                .getSerializableExtra("datas");
        if (fieldsList != null && fieldsList.size() != 0) {
            for (int i = 0; i < fieldsList.size(); i++) {
                FieldValueModel valueModel = null;
                if (afterfieldValues != null) {
                    // The loop does not break on a match, so when several values share a field
                    // name the last one in the list is used. A field with no match gets null and
                    // its row stays empty.
                    for (int j = 0; j < afterfieldValues.size(); j++) {
                        if (fieldsList.get(i).getName()
                                .equals(afterfieldValues.get(j).getFieldName())) {
                            valueModel = afterfieldValues.get(j);
                        }
                    }
                }
                // Passing true for the last field hides its separator line, so a divider appears
                // only between rows.
                addField(fieldsList.get(i), valueModel, i == fieldsList.size() - 1);
            }
        }
        // Both branches set the same warning text and differ only in its colour and in whether the
        // save button is visible.
        if (type == TYPE_INFO) {
            layout_right2.setVisibility(View.VISIBLE);
            tv_sptgh_warn.setText("该内容为审批通过后填写");
            tv_sptgh_warn.setTextColor(getResources().getColor(R.color.c_d73232));
        } else {
            layout_right2.setVisibility(View.GONE);
            tv_sptgh_warn.setText("该内容为审批通过后填写");
            tv_sptgh_warn.setTextColor(getResources().getColor(R.color.c_E6561D));
        }
    }

    @Override
    protected void clickBar(View view) {
        switch (view.getId()) {
            case R.id.layout_right2:
                // A null list means a required field was empty and a message was already shown,
                // and an empty list means there were no rows; in both cases nothing is sent.
                List<FieldValueModel> fieldList = getFieldTempData();
                if (fieldList == null || fieldList.size() == 0) {
                } else {
                    Http_saveData(fieldList);
                }
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                AnimationUtil.LeftIn(ApproveSPTGHActivity.this);
                break;
            default:
                break;
        }
    }

    /**
     * Handles replies to the save request. A reply counts as success only when the error string is
     * empty and the result is non-null, and any exception thrown while handling is printed and
     * dropped.
     */
    HttpHandler httpHandler = new HttpHandler(ApproveSPTGHActivity.this) {

        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            try {
                super.handleMessage(msg);
                String result = getResult(msg);
                String error = getError(msg);
                if ("".equals(error) && result != null) {// 正确或空
                    switch (msg.arg1) {
                        // 1306 is the request code Http_saveData uses, so reaching this case tells
                        // the caller through RESULT_OK that the values were saved.
                        case 1306:
                            setResult(Activity.RESULT_OK);
                            finishAndAnimation();
                            break;
                    }
                } else {
                    // On failure only the loading dialogs are hidden; the screen stays open with
                    // the entered values still in place.
                    hideLoadingDlg();
                    hideNoBgLoadingDlg();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Inflates one row for a field, adds it to app_lly_add_field and stores its ViewHolder as the
     * view tag; flag marks the last row. Editing then depends on the mode and on the field type
     * code: "4" opens a date picker, "1" sets text input, "2" sets numeric input with a range
     * hint, "8" opens a single-choice list and "16" a multi-choice list. Other codes keep the
     * default input.
     */
    private void addField(final ApprovalTemlField field,
                          FieldValueModel fieldValueModel, boolean flag) {
        View view = getLayoutInflater().inflate(
                R.layout.oa_app_create_edit_mode_item, null);
        final ViewHolder holder = new ViewHolder();
        holder.app_et_model_field_name = (TextView) view
                .findViewById(R.id.app_et_model_field_name);
        holder.app_et_model_field_content = (EditText) view
                .findViewById(R.id.app_et_model_field_content);
        holder.app_iv_must_input = (TextView) view
                .findViewById(R.id.app_iv_must_input);
        holder.field = field;
        holder.singleLine = view.findViewById(R.id.singleLine);
        holder.singleLine.setVisibility(flag ? View.GONE : View.VISIBLE);
        app_lly_add_field.addView(view);
        // Every child of app_lly_add_field needs this tag, since getFieldTempData casts each
        // child's tag to ViewHolder without a check.
        view.setTag(holder);
        // The name, prefilled value and required marker are set only when the field has a display
        // name; otherwise the row keeps the layout's defaults.
        if (field == null || field.getDisplayName() == null) {
        } else {
            initFieldData(holder, field, fieldValueModel);
        }
        // Default hint taken from the field type. For type "2" in edit mode it is replaced below
        // by a range hint when a minimum or maximum is set.
        holder.app_et_model_field_content.setHint(ApprovalFieldType.getDisplayString(field.getFiedType()));

        if (type == TYPE_CREATE || type == TYPE_READ) {
            holder.app_et_model_field_name.setTextColor(getResources()
                    .getColor(R.color.c_ababab));
            // Disabling the box and clearing its touch listener keeps the row read-only in both
            // non-editable modes.
            holder.app_et_model_field_content.setEnabled(false);
            holder.app_et_model_field_content.setOnTouchListener(null);
        } else {
            holder.app_et_model_field_name.setTextColor(getResources()
                    .getColor(R.color.c_787878));
            // 填充文本框为日期和单选文本框的时点击弹出日期，单选文本框
            if ("4".equals(field.getFiedType())) {
                // On ACTION_UP the date popup opens for this box, the keyboard is hidden and true
                // is returned to consume the touch. Every other action returns false, so the
                // default handling still runs.
                holder.app_et_model_field_content
                        .setOnTouchListener(new View.OnTouchListener() {

                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                switch (event.getAction()) {
                                    case MotionEvent.ACTION_UP:
                                        popupUtil
                                                .showDate(holder.app_et_model_field_content);
                                        hideKeyboard();
                                        return true;
                                }
                                return false;
                            }
                        });
            } else if ("1".equals(field.getFiedType())) {
                holder.app_et_model_field_content
                        .setRawInputType(InputType.TYPE_CLASS_TEXT);
            } else if ("2".equals(field.getFiedType())) {
                holder.app_et_model_field_content
                        .setRawInputType(InputType.TYPE_CLASS_NUMBER);
                // Range hint examples: min "1" and max "10" give "1~10之间", only max "5" gives
                // "小于5", only min "0" gives "大于0", and neither keeps the type hint set above.
                String min = field.getMinValue();
                String max = field.getMaxValue();
                if (TextUtils.isEmpty(min)) {
                    if (TextUtils.isEmpty(max)) {
                    } else {
                        holder.app_et_model_field_content.setHint("小于" + max);
                    }
                } else {
                    if (TextUtils.isEmpty(max)) {
                        holder.app_et_model_field_content.setHint("大于" + min);
                    } else {
                        holder.app_et_model_field_content.setHint(min + "~"
                                + max + "之间");
                    }
                }
            } else if ("8".equals(field.getFiedType())) {
                // Single-choice list: on ACTION_UP the popup shows the field's items, titled with
                // its display name, and writes into this box; other actions fall through with
                // false.
                holder.app_et_model_field_content
                        .setOnTouchListener(new View.OnTouchListener() {

                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                switch (event.getAction()) {
                                    case MotionEvent.ACTION_UP:
                                        popupUtil.showItems(
                                                holder.app_et_model_field_content,
                                                holder.field.getItems(),
                                                holder.field.getDisplayName());
                                        hideKeyboard();
                                        return true;
                                }
                                return false;
                            }
                        });
            } else if ("16".equals(field.getFiedType())) {
                // Works like the single-choice case, but also passes the box's current text to the
                // multi-choice popup.
                holder.app_et_model_field_content
                        .setOnTouchListener(new View.OnTouchListener() {

                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                switch (event.getAction()) {
                                    case MotionEvent.ACTION_UP:
                                        popupUtil.showItemsMore(holder.app_et_model_field_content, holder.field.getItems(), holder.field.getDisplayName(), holder.app_et_model_field_content.getText().toString());
                                        hideKeyboard();
                                        return true;
                                }
                                return false;
                            }
                        });
            }
        }
    }

    /**
     * Per-row references kept as the row view's tag, linking the widgets to the template field
     * they edit.
     */
    class ViewHolder {
        public TextView app_et_model_field_name;
        public EditText app_et_model_field_content;
        public TextView app_iv_must_input;
        public ApprovalTemlField field;
        public View singleLine;
    }

    /**
     * Puts the display name in the row's label and the matched value in its box when there is one.
     * The required marker is shown only for must-input fields. The one caller passes a non-null
     * field with a display name.
     */
    public void initFieldData(final ViewHolder holder,
                              ApprovalTemlField field, FieldValueModel fieldValueModel) {
        holder.app_et_model_field_name.setText(field.getDisplayName());
        if (fieldValueModel != null) {
            holder.app_et_model_field_content.setText(fieldValueModel
                    .getFieldValue());
        }
        if (field.getMustInput()) {
            holder.app_iv_must_input.setVisibility(View.VISIBLE);
        } else {
            holder.app_iv_must_input.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the rows back in display order into name/value pairs, trimming each value and skipping
     * rows without a field. It stops at the first required field whose trimmed text is empty,
     * shows that field's name in a message and returns null, so no partial list is saved. With no
     * rows the result is an empty list, not null.
     */
    private List<FieldValueModel> getFieldTempData() {
        List<FieldValueModel> fieldList = new ArrayList<FieldValueModel>();
        if (app_lly_add_field.getChildCount() > 0) {
            for (int i = 0; i < app_lly_add_field.getChildCount(); i++) {
                View view = app_lly_add_field.getChildAt(i);
                ViewHolder holder = (ViewHolder) view.getTag();
                ApprovalTemlField field = holder.field;
                if (field != null) {
                    String content = holder.app_et_model_field_content
                            .getText().toString().trim();
                    if (field.getMustInput() && TextUtils.isEmpty(content)) {
                        showShortMessage("必须填写[" + field.getDisplayName() + "]字段，请核实");
                        return null;
                    }
                    FieldValueModel value = new FieldValueModel();
                    fieldList.add(value);
                    value.setFieldName(field.getName());
                    value.setFieldValue(content);
                }

            }
        }
        return fieldList;
    }

    /**
     * Flattens the values into indexed form keys next to the approval id and version. For example,
     * two fields give AfterApprovedFieldValues[0].FieldName, [0].FieldValue, [1].FieldName and
     * [1].FieldValue. The reply arrives in httpHandler under request code 1306.
     */
    private void Http_saveData(List<FieldValueModel> fieldList) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("ApprovalID.Id", ApprovalID != null ? ApprovalID.getId()
                : "");
        params.put("ApprovalID.Version", ApprovalID != null ? ApprovalID
                .getVersion() : "");
        for (int i = 0; i < fieldList.size(); i++) {
            params.put("AfterApprovedFieldValues[" + i + "].FieldName",
                    fieldList.get(i).getFieldName());
            params.put("AfterApprovedFieldValues[" + i + "].FieldValue",
                    fieldList.get(i).getFieldValue());
        }
        AsyncHttpTask
                .execute(
                        httpHandler,
                        params,
                        1306);
    }

}
