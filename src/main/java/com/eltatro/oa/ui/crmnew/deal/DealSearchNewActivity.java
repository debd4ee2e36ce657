/*
 * Collects deal search criteria on one screen and hands them to DealSearchNewResultActivity as a
 * string map. onCreate runs findViewById, setListener and init in that order, because the later
 * two use the views bound by the first. The date range starts as three months before today through
 * today, and each date dialog refuses a choice that would put the start after the end. When a deal
 * id is typed, view_unedit becomes visible and getSearchData sends only that id; otherwise it
 * sends the dates, the name filters, a status mask and a fixed sort key. The action bar button and
 * the bottom search button both end in clickBar, which starts the search.
 */
package com.eltatro.oa.ui.crmnew.deal;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.choose.ChooseMemberNewMainActivity;
import com.eltatro.oa.ui.crmnew.BaseCRMNewActivity;
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.ui.dialog.ChooseObject;
import com.eltatro.oa.util.ui.dialog.ListChooseMoreObjectDialog;
import com.eltatro.oa.util.ui.dialog.TimeDialog;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class DealSearchNewActivity extends BaseCRMNewActivity {

    private EditText edit_search;
    private View view_unedit;
    private EditText edit_search_strkey;
    private View layout_starttime;
    private TextView tv_starttime;
    private View layout_endtime;
    private TextView tv_endtime;
    private View layout_contact;
    private EditText tv_contact;
    private View layout_yewu;
    private EditText tv_yewu;
    private View layout_state;
    private TextView tv_state;
    private Button btn_tosearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crmnew_activity_dealsearchnew);
        findViewById();
        setListener();
        init();
    }

    /**
     * Holds the status options; each one's chosen flag drives both the tv_state label and the mask
     * from getStateType. The status dialog replaces the list's contents on confirm.
     */
    List<ChooseObject> stateType = new ArrayList<>();

    /**
     * These are field initializers, so both dates are computed once, when the activity object is
     * created and before onCreate. findViewById then copies them into the two date labels.
     */
    private String startTime = TimeUtil.addMonthToDate(
            TimeUtil.getTime2(new Date()), -3);
    private String endTime = TimeUtil.getTime2(new Date());

    @Override
    protected void findViewById() {
        btn_back = (ImageView) findViewById(R.id.btn_back);
        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("订单搜索");
        layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
        // The confirm button lives in layout_right2, and its id is the one case clickBar handles.
        initRightLayout_2(0, "确认搜索", 0);

        edit_search = (EditText) findViewById(R.id.edit_search);
        edit_search_strkey = (EditText) findViewById(R.id.edit_search_strkey);
        layout_starttime = findViewById(R.id.layout_starttime);
        tv_starttime = (TextView) findViewById(R.id.tv_starttime);
        layout_endtime = findViewById(R.id.layout_endtime);
        tv_endtime = (TextView) findViewById(R.id.tv_endtime);
        layout_contact = findViewById(R.id.layout_contact);
        tv_contact = (EditText) findViewById(R.id.tv_contact);
        layout_yewu = findViewById(R.id.layout_yewu);
        tv_yewu = (EditText) findViewById(R.id.tv_yewu);
        layout_state = findViewById(R.id.layout_state);
        tv_state = (TextView) findViewById(R.id.tv_state);
        view_unedit = findViewById(R.id.view_unedit);
        btn_tosearch = (Button) findViewById(R.id.btn_tosearch);

        tv_starttime.setText(startTime);
        tv_endtime.setText(endTime);

    }

    @Override
    protected void setListener() {
        btn_back.setOnClickListener(this);
        layout_starttime.setOnClickListener(this);
        layout_endtime.setOnClickListener(this);
        layout_state.setOnClickListener(this);
        btn_tosearch.setOnClickListener(this);
        // swallows clicks on the overlay while a deal id is entered
        view_unedit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });
        // Runs on every edit. Non-empty text makes view_unedit VISIBLE and empty text hides it
        // with GONE, which matches getSearchData's choice between an id-only search and a filtered
        // search.
        edit_search.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (TextUtils.isEmpty(s)) {
                    view_unedit.setVisibility(View.GONE);
                } else {
                    view_unedit.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void init() {
        // Clearing first means a repeated init cannot duplicate options. Ids 1 and 2 start chosen,
        // so the first label lists two entries and the first mask is 1 + 2 = 3.
        stateType.clear();
        stateType.add(new ChooseObject(1, "待确认", true, ""));
        stateType.add(new ChooseObject(2, "已确认", true, ""));
        stateType.add(new ChooseObject(4, "已拒绝", false, ""));
        stateType.add(new ChooseObject(8, "已作废", false, ""));
        initStateType();

    }

    @Override
    protected void clickBar(View v) {
        switch (v.getId()) {
            case R.id.layout_right2:
                // The HashMap travels as a Serializable extra under "searchMap", the key
                // DealSearchNewResultActivity.init reads it back from.
                Intent intent = new Intent(DealSearchNewActivity.this,
                        DealSearchNewResultActivity.class);
                intent.putExtra("searchMap", getSearchData());
                startActivity(intent);
                AnimationUtil.rightIn(DealSearchNewActivity.this);
                break;
        }
    }

    /************************* 点击监听 ************************/
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_starttime:
                new TimeDialog(this, tv_starttime, 1, "选择时间") {
                    @Override
                    public void doBtn1Click(String select_str) {
                        // Compares against the stored endTime field, not the label. The start is
                        // saved and the dialog closed only when TimeUtil.isBigDay reports false;
                        // otherwise the dialog stays open and a message is shown.
                        if (!TimeUtil.isBigDay(select_str, endTime)) {
                            startTime = select_str;
                            tv_starttime.setText(select_str);
                            dismiss();
                        } else {
                            showShortMessage("成交开始时间必须小于结束时间");
                        }
                    }
                }.show();

                break;
            case R.id.layout_endtime:
                new TimeDialog(this, tv_endtime, 1, "选择时间") {
                    @Override
                    public void doBtn1Click(String select_str) {
                        // Mirror of the start check: the new end is tested against the stored
                        // startTime, and on rejection endTime keeps its old value.
                        if (!TimeUtil.isBigDay(startTime, select_str)) {
                            endTime = select_str;
                            tv_endtime.setText(select_str);
                            dismiss();
                        } else {
                            showShortMessage("成交结束时间必须大于开始时间");
                        }
                    }
                }.show();
                break;
            case R.id.btn_tosearch:
                // Routes the bottom button through clickBar so that both search buttons build and
                // send the same map.
                clickBar(layout_right2);
                break;
            case R.id.layout_state:
                // The dialog gets its own list object. stateType itself is rebuilt only in
                // doBtn1Click, from the dialog's getChooseList(), and initStateType then refreshes
                // the label.
                List<ChooseObject> chooseTypes = new ArrayList<>();
                chooseTypes.clear();
                chooseTypes.addAll(stateType);
                ListChooseMoreObjectDialog list = new ListChooseMoreObjectDialog(
                        this, "请选择", chooseTypes) {
                    @Override
                    public void doBtn1Click() {
                        super.doBtn1Click();
                        final List<ChooseObject> chooseTypes = getChooseList();
                        stateType.clear();
                        stateType.addAll(chooseTypes);
                        initStateType();
                    }

                };
                list.show();
                break;
            case R.id.btn_back:
                finish();
                AnimationUtil.LeftIn(DealSearchNewActivity.this);
                break;
        }
    }

    private void initStateType() {
        // Joins the labels of the chosen options with commas; only the first has no comma in
        // front. If nothing is chosen, the label becomes an empty string.
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < stateType.size(); i++) {
            if (stateType.get(i).isChoose()) {
                if (sb.length() == 0) {
                    sb.append(stateType.get(i).getShowStr());
                } else {
                    sb.append("," + stateType.get(i).getShowStr());
                }
            }
        }
        tv_state.setText(sb.toString());
    }

    /**
     * Sums the ids of the chosen states into a bit mask.
     */
    private int getStateType() {
        // The ids 1, 2, 4 and 8 each set a different bit, so the sum equals a bitwise OR. Choosing
        // ids 1 and 4 gives 5, all four give 15, and none gives 0.
        int chooseState = 0;
        for (int i = 0; i < stateType.size(); i++) {
            if (stateType.get(i).isChoose()) {
                chooseState += stateType.get(i).getId();
            }
        }
        return chooseState;
    }

    /**
     * 跳通讯录
     */
    protected void startChooseMeberActivity(int type, int request) {

        // The type value goes along as the "type" extra, and request is the request code passed to
        // startActivityForResult.
        Intent intent = new Intent(DealSearchNewActivity.this,
                ChooseMemberNewMainActivity.class);
        intent.putExtra("type", type);

        startActivityForResult(intent, request);
        AnimationUtil.rightIn(this);
    }

    private HashMap<String, String> getSearchData() {
        HashMap<String, String> params = new HashMap<>();
        // A non-empty deal id takes priority and drops every other filter, dates included.
        // Otherwise all seven keys are sent, and empty text fields go as empty strings rather than
        // being left out.
        if (!TextUtils.isEmpty(edit_search.getText().toString())) {
            params.put("dealId", edit_search.getText().toString());
        } else {
            params.put("startDate", startTime);
            params.put("endDate", endTime);
            params.put("clientName", edit_search_strkey.getText().toString());
            params.put("contactName", tv_contact.getText().toString());
            params.put("belongToUserName", tv_yewu.getText().toString());// 业务员
            params.put("status", "" + getStateType());
            params.put("orderBy", "8");
        }
        return params;
    }
}
