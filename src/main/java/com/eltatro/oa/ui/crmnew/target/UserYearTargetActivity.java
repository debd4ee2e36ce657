/*
 * Lets the user view and edit one user's monthly sales targets for a chosen year, and shows the
 * year's total target and completed amount. onCreate collects the twelve month fields into
 * editTextList, then init reads the year and user from the intent. init also enables or disables
 * each month and requests the saved targets with code 1401; the response fills the fields through
 * initData. Any text change re-sums the fields into the target total. Picking another year clears
 * the fields and repeats the editability check and the fetch. Save posts the non-empty months with
 * code 1400 and sends a broadcast on success.
 */
package com.eltatro.oa.ui.crmnew.target;

import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.base.util.common.L;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.crmnew.BaseCRMNewActivity;
import com.eltatro.oa.ui.crmnew.utils.LengthFilter;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.common.BroadcastActionUtil;
import com.eltatro.oa.util.common.StringHelper;
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.doman.UserModel;
import com.eltatro.oa.util.doman.crmnew.NCrmTargetForListListModel;
import com.eltatro.oa.util.doman.crmnew.NCrmTargetForListModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.dialog.TimeDialog;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类说明　个人年度目标
 */

public class UserYearTargetActivity extends BaseCRMNewActivity implements TextWatcher {

    private TextView tv_time, tv_target_number, tv_target_number_complete;
    /**
     * Month fields in calendar order: index i is month i + 1. initEditAble, initData and Http_save
     * all rely on this mapping.
     */
    private List<EditText> editTextList = new ArrayList<>();
    private EditText edit_1, edit_2, edit_3, edit_4, edit_5, edit_6, edit_7, edit_8, edit_9, edit_10, edit_11, edit_12;
    /**
     * Year used for the label, both requests and the per-month date strings. It starts as
     * TimeUtil.getTimeYear of today and is replaced by the intent's "year" extra or by the year
     * dialog.
     */
    private String fromTime = TimeUtil.getTimeYear(new Date());
    /**
     * User whose targets are loaded and saved. It is only assigned in init, so Http_getData and
     * Http_save must not run before init.
     */
    private UserModel chooseUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crmnew_activity_useryeartarget);
        // Order matters: editTextList is filled here, setListener then attaches watchers to its
        // entries, and init starts the fetch once both are done.
        findViewById();
        setListener();
        init();

    }

    @Override
    protected void findViewById() {
        btn_back = (ImageView) findViewById(R.id.btn_back);
        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("");

        layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
        // Save button in the right action bar; its click arrives in clickBar under the
        // layout_right2 id.
        initRightLayout_2(0, "保存", 0);

        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_target_number = (TextView) findViewById(R.id.tv_target_number);
        tv_target_number_complete = (TextView) findViewById(R.id.tv_target_number_complete);

        edit_1 = (EditText) findViewById(R.id.edit_1);
        edit_2 = (EditText) findViewById(R.id.edit_2);
        edit_3 = (EditText) findViewById(R.id.edit_3);
        edit_4 = (EditText) findViewById(R.id.edit_4);
        edit_5 = (EditText) findViewById(R.id.edit_5);
        edit_6 = (EditText) findViewById(R.id.edit_6);
        edit_7 = (EditText) findViewById(R.id.edit_7);
        edit_8 = (EditText) findViewById(R.id.edit_8);
        edit_9 = (EditText) findViewById(R.id.edit_9);
        edit_10 = (EditText) findViewById(R.id.edit_10);
        edit_11 = (EditText) findViewById(R.id.edit_11);
        edit_12 = (EditText) findViewById(R.id.edit_12);
        // The order of these adds defines which field is which month.
        editTextList.add(edit_1);
        editTextList.add(edit_2);
        editTextList.add(edit_3);
        editTextList.add(edit_4);
        editTextList.add(edit_5);
        editTextList.add(edit_6);
        editTextList.add(edit_7);
        editTextList.add(edit_8);
        editTextList.add(edit_9);
        editTextList.add(edit_10);
        editTextList.add(edit_11);
        editTextList.add(edit_12);

    }

    @Override
    protected void setListener() {
        btn_back.setOnClickListener(this);
        tv_time.setOnClickListener(this);
        // One LengthFilter instance is shared by all twelve fields.
        LengthFilter lengthFilter = new LengthFilter();
        for (EditText  editText:editTextList) {
            // The activity watches every field, so any change, including setText calls from
            // initData or the year dialog, re-runs initTargetNumber.
            editText.addTextChangedListener(this);
            editText.setFilters(new InputFilter[]{lengthFilter});
        }

    }

    @Override
    protected void init() {
        String year = getIntent().getStringExtra("year");
        // A missing or empty extra keeps the current-year default.
        if (!TextUtils.isEmpty(year)) {
            fromTime = year;
        }
        tv_time.setText(fromTime + "年");
        UserModel user = (UserModel) getIntent().getSerializableExtra("usermodel");
        String name = "我";
        // A passed user is shown by name unless their id equals the logged-in user's enterprise
        // user id, which shows "我". With no user extra, the screen targets the signed-in user from
        // getSelfUserModel.
        if (user != null) {
            chooseUser = user;
            name = chooseUser.getName();
            if (chooseUser.getId().equals(userModel.getEntUserId())) {
                name = "我";
            }
        } else {
            chooseUser = getSelfUserModel();
        }
        title_name.setText(name + "的年度目标");

        // Enabled states and hints are set before the fetch, so they are in place when the data
        // arrive.
        initEditAble();
        Http_getData();
    }

    @Override
    protected void clickBar(View v) {
        switch (v.getId()) {
            case R.id.layout_right2:
                Http_save();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                AnimationUtil.LeftIn(this);
                break;
            case R.id.tv_time:
                // The dialog opens on the current fromTime, and its confirm callback receives the
                // newly picked year string.
                TimeDialog dialog = new TimeDialog(UserYearTargetActivity.this, fromTime, 2, "选择时间") {
                    @Override
                    public void doBtn1Click(String timeStr) {
                        fromTime = timeStr;
                        tv_time.setText(fromTime + "年");
                        // Clearing first stops the previous year's values from staying in months
                        // for which the new year has no saved target.
                        for (EditText editText : editTextList) {
                            editText.setText("");
                        }
                        initEditAble();
                        Http_getData();
                        dismiss();
                    }
                };
                dialog.show();
                break;

        }
    }

    /**
     * 计算目标总量
     */
    private void initTargetNumber() {
        // Parses each non-blank field and adds it; text that fails to parse is logged and skipped,
        // so it adds nothing. Example: "100", "", "50.5" sum to 150.5 before StringHelper formats
        // it.
        double sumMoney = 0;
        for (EditText editText:editTextList){
            String editTextString = editText.getText().toString().trim();
            if (!TextUtils.isEmpty(editTextString)) {
                try {
                    double money = StringHelper.getDouble(editTextString);
                    sumMoney += money;
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }
            }
        }
        tv_target_number.setText("" + StringHelper.getDouble(sumMoney));
    }

    /**
     * 可编辑的处理
     */
    private void initEditAble() {
        // A month is enabled only when its first day, built unpadded as fromTime + "-3-01" for
        // March, passes TimeUtil.isBigDay against the current month's first day. Otherwise it is
        // disabled with a "not filled" hint.
        String currentMonthFirstDay = TimeUtil.getFirstday_Month(new Date());
        boolean alledit = false;

        for (int i = 0; i < editTextList.size(); i++) {
            String editTextString = editTextList.get(i).getText().toString();
            //判断当前月份是否可以编辑
            if (TimeUtil.isBigDay(fromTime + "-" + (i + 1) + "-" + "01", currentMonthFirstDay)) {
                editTextList.get(i).setEnabled(true);
                editTextList.get(i).setHint("请填写目标");
                alledit = true;
            } else {
                if (TextUtils.isEmpty(editTextString)) {
                    editTextList.get(i).setText("");
                }
                editTextList.get(i).setHint("未填写目标");
                editTextList.get(i).setEnabled(false);
            }
        }
        // If no month passed the editability check, the save button is hidden.
        if (!alledit) {
            layout_right2.setVisibility(View.GONE);
        } else {
            layout_right2.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化数据
     */
    private void initData(NCrmTargetForListListModel targetForListListModel) {

        // The completed amount comes straight from the server's finished total, not from the
        // fields.
        tv_target_number_complete.setText("" + StringHelper.getDouble(targetForListListModel.getFinishedMoneyCount()));

        String time = fromTime;

        for (NCrmTargetForListModel targetForListModel : targetForListListModel.getCrmTargetForListModelList()) {

            for (int i = 0; i < editTextList.size(); i++) {
                // Builds a zero-padded key, e.g. month 3 gives fromTime + "-03", and compares it
                // with TimeUtil.formatTime10 of each returned target date. The first match sets
                // that field and stops the inner loop. A target of 0 leaves the field blank, and
                // months with no returned entry keep their current text.
                String targettime = time + "-" + ((i + 1) < 10 ? ("0" + (i + 1)) : (i + 1));
                L.d("time--" + targettime + "  model" + TimeUtil.formatTime10(targetForListModel.getTargetDate()));
                if (targettime.equals(TimeUtil.formatTime10(targetForListModel.getTargetDate()))) {
                    if (targetForListModel.getTargetMoney() != 0) {
                        editTextList.get(i).setText("" + StringHelper.getDouble(targetForListModel.getTargetMoney()));
                    } else {
                        editTextList.get(i).setText("");
                    }
                    break;
                }
            }


        }
    }

    /**
     * 获取数据
     */
    private void Http_getData() {

        Map<String, String> map = new HashMap<String, String>();
        // Query keys for the load; the save request uses different key names.
        map.put("targetEntUserId", "" + chooseUser.getId());
        map.put("year", "" + fromTime);

        AsyncHttpTask.execute(httpHandler, map, 1401);

    }

    /**
     * 保存方法调用
     */
    private void Http_save() {

        // The handler hides this dialog on both the success and the failure path.
        showLoadingDlg("正在保存...");
        Map<String, String> map = new HashMap<String, String>();
        map.put("EntUserId", "" + chooseUser.getId());
        map.put("Year", "" + fromTime);
        // index counts only filled months, so the TargetList entries stay contiguous. Example:
        // with only March and July filled, the request holds TargetList[0].Month=3 and
        // TargetList[1].Month=7, each with its Money sent as the raw field text.
        int index = 0;
        for (int i = 0; i < editTextList.size(); i++) {
            String editTextString = editTextList.get(i).getText().toString();
            if (!TextUtils.isEmpty(editTextString)) {
                String mapKey1 = "TargetList[" + index + "]" + ".Month";
                String mapValue1 = "" + (i + 1);

                String mapKey2 = "TargetList[" + index + "]" + ".Money";
                String mapValue2 = "" + editTextString;
                index++;
                map.put(mapKey1, mapValue1);
                map.put(mapKey2, mapValue2);
            }

        }
        AsyncHttpTask.execute(httpHandler, map, 1400);

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Recomputes the total on every keystroke or programmatic change.
        initTargetNumber();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Dispatches on msg.arg1, the request code passed to AsyncHttpTask.execute. A response counts
     * as success only when the error is an empty string and the result is non-null.
     */
    HttpHandler httpHandler = new HttpHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            try {
                super.handleMessage(msg);
                String response = getResult(msg);
                String error = getError(msg);
                if ("".equals(error)
                        && (response != null)) {
                    switch (msg.arg1) {

                        case 1401:// 获取数据

                            // Parses the JSON into the list model, then fills the completed amount
                            // and the month fields.
                            NCrmTargetForListListModel targetForListListModel = GsonUtil.getGson().fromJson(response, NCrmTargetForListListModel.class);
                            initData(targetForListListModel);
                            break;
                        case 1400:// 保存

                            hideLoadingDlg();
                            hideNoBgLoadingDlg();
                            showShortMessage("保存成功");
                            // Broadcasts this action so any registered receiver can refresh after
                            // a save.
                            BroadcastActionUtil.sendBroadcast(UserYearTargetActivity.this, "com.eltatro.oa.crmnew.yeartargetlist");

                            break;
                        default:
                            break;
                    }

                } else {

                    // On failure the dialogs are only hidden, and the user sees no message.
                    hideLoadingDlg();
                    hideNoBgLoadingDlg();
                    int arg1 = msg.arg1;
                }
            } catch (Exception e) {
                // Any exception thrown while handling the response, such as a JSON parse error, is
                // printed here and not rethrown.
                e.printStackTrace();
            }

        }
    };
}
