/*
 * Collects cash-collection search criteria and opens the result screen with them as a serializable
 * map. Typing in the top field switches to lookup by record id: a covering view then blocks the
 * other fields, and getSearchMap sends only that id. Otherwise it sends the date range, the client
 * name, the owner picked in a member chooser and a set of status options. Statuses live in
 * stateType, are shown as a comma-joined label and are sent as the sum of the chosen ids. Dates
 * and statuses come from dialogs, and the owner comes back through onActivityResult.
 */
package com.eltatro.oa.ui.crmnew.remittance;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.crmnew.utils.CRMNewPublicMethod;
import com.eltatro.oa.ui.taskinfo.BaseTaskActivity;
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.doman.UserModel;
import com.eltatro.oa.util.ui.dialog.ChooseObject;
import com.eltatro.oa.util.ui.dialog.ListChooseMoreObjectDialog;
import com.eltatro.oa.util.ui.dialog.TimeDialog;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/******
 * 功能：<回款>搜索
 *******/
public class RemittanceSearchNewActivity extends BaseTaskActivity implements View.OnClickListener{
    private EditText edit_search;//输入
    /**
     * Visible only while the id field has text, covering the condition fields below it.
     */
    private View view_unedit;//输入后遮挡其余条件

    private View layout_starttime;//开始日期
    private TextView tv_starttime;
    private View layout_endtime;//结束日期
    private TextView tv_endtime;
    private View layout_clientname;//客户名称
    private EditText edit_search_clientname;
    private View layout_user;//负责人
    private TextView tv_user;
    private View layout_state;//回款状态
    private TextView tv_state;

    /**
     * Same defaults as the list screen: endTime is today via TimeUtil.getTime2, and startTime is
     * that date passed through MonthAdd2 with -12. Both change only through the date dialogs.
     */
    private String startTime = TimeUtil.MonthAdd2(TimeUtil.getTime2(new Date()),-12), endTime = TimeUtil.getTime2(new Date());
    private String typeName="全部";
    /**
     * Null, or a model whose id is "0", means no owner filter.
     */
    private UserModel user;//负责人mod

    /**
     * The option ids are 1, 2, 4 and 8, so each distinct set of choices sums to a distinct status
     * value.
     */
    List<ChooseObject> stateType = new ArrayList<ChooseObject>();//回款状态
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crmnew_activity_remittancesearch);
        findViewById();
        setListener();
        init();
    }

    @Override
    protected void findViewById() {
        btn_back = (ImageView) findViewById(R.id.btn_back);
        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("回款搜索");

        layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
        initRightLayout_2(0, "确认搜索", 0);

        edit_search = (EditText) findViewById(R.id.edit_search);
        layout_starttime = findViewById(R.id.layout_starttime);
        tv_starttime = (TextView) findViewById(R.id.tv_starttime);
        layout_endtime = findViewById(R.id.layout_endtime);
        tv_endtime = (TextView) findViewById(R.id.tv_endtime);
        layout_user = findViewById(R.id.layout_user);
        tv_user = (TextView) findViewById(R.id.tv_user);
        layout_state = findViewById(R.id.layout_state);
        tv_state = (TextView) findViewById(R.id.tv_state);
        layout_clientname = findViewById(R.id.layout_clientname);
        edit_search_clientname = (EditText) findViewById(R.id.edit_search_clientname);

        view_unedit = findViewById(R.id.view_unedit);

        // The labels start with the default dates before any dialog is used.
        tv_starttime.setText(startTime);
        tv_endtime.setText(endTime);

        stateType.clear();
        // Default selection: the first three options are chosen and 已作废 is not, giving status
        // 1+4+2 = 7 and the label 待确认,未回款,已回款.
        stateType.add(new ChooseObject(1,"待确认",true,""));
        stateType.add(new ChooseObject(4,"未回款",true,""));
        stateType.add(new ChooseObject(2,"已回款",true,""));
        stateType.add(new ChooseObject(8,"已作废",false,""));
        // Must run after the options are added, or the label would be built from an empty list.
        initStateType();
    }

    @Override
    protected void setListener() {
        btn_back.setOnClickListener(this);
        layout_starttime.setOnClickListener(this);
        layout_endtime.setOnClickListener(this);
        layout_user.setOnClickListener(this);
        layout_state.setOnClickListener(this);
        // The empty listener makes the overlay clickable, so its taps are consumed instead of
        // reaching the condition fields beneath.
        view_unedit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        edit_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 有输入时显示遮挡层
                if (TextUtils.isEmpty(s)) {
                    view_unedit.setVisibility(View.GONE);
                } else {
                    view_unedit.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    protected void init() {

    }
    /********
     * 描述:初始化回款状态
     ********/
    private void initStateType() {
        StringBuffer sb = new StringBuffer();
        int num = 0 ;
        for (int i = 0; i < stateType.size(); i++) {
            if (stateType.get(i).isChoose()) {
                // The first chosen label is written bare and each later one gets a leading comma;
                // with nothing chosen the label becomes empty.
                if (num==0){
                    sb.append(stateType.get(i).getShowStr());
                }else{
                    sb.append(","+stateType.get(i).getShowStr());
                }
                num++;
            }
        }
        tv_state.setText(sb.toString());
    }
    /********
     * 描述:获取回款状态
     ********/
    private int getStateType(){
        // Adds the ids of the chosen options: all four give 15, none give 0, and the defaults give
        // 7.
        int chooseState = 0;
        for (int i = 0; i < stateType.size(); i++) {
            if (stateType.get(i).isChoose()){
                chooseState= chooseState+stateType.get(i).getId();
            }
        }
        return chooseState;
    }
    @Override
    protected void clickBar(View view) {
        //确认
        if (view.getId()==R.id.layout_right2){
            Bundle bundle = new Bundle();
            // The map is built at the moment of confirmation, so it reflects the current fields
            // and choices.
            bundle.putSerializable("searchData", getSearchMap());
            // Both flags come from the base class and are passed through unchanged.
            bundle.putBoolean("isMLChoose",isShowModuleLink );
            bundle.putBoolean("isChooseMore",isShowModuleLinkChooseMore );//多选
            startActivity(RemittanceSearchResultActivity.class, bundle);
        }
    }

    private HashMap<String, String> getSearchMap() {
        HashMap<String, String> searchMap = new HashMap<String, String>();
        // Any text in the id field takes precedence, and all other conditions are then left out of
        // the map.
        if (TextUtils.isEmpty(edit_search.getText().toString())){
            searchMap.put("startDate", startTime);
            searchMap.put("endDate", endTime);
            // An owner with id "0" is treated the same as no owner and sends an empty name.
            searchMap.put("belongToUserName", user==null?"":(user.getId().equals("0")?"":user.getName()));
            // The status bitmask is sent as a decimal string, for example "7" for the default
            // choice.
            searchMap.put("status", (getStateType()+""));//回款状态
            searchMap.put("orderBy", "2");
            searchMap.put("clientName", edit_search_clientname.getText().toString());
        }else{
            searchMap.put("cashCollectionId",edit_search.getText().toString());
        }

        return searchMap;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.layout_starttime:
                //开始日期
                TimeDialog startTimeDialog = new TimeDialog(this,startTime,1,"开始时间"){
                    @Override
                    public void doBtn1Click(String time) {
                        super.doBtn1Click(time);
                        // The chosen start is accepted only when TimeUtil.isBigDay(endTime, time)
                        // holds; otherwise the dialog stays open with a warning and startTime is
                        // unchanged.
                        if (TimeUtil.isBigDay(endTime,time)){
                            tv_starttime.setText(time);
                            startTime = time;
                            dismiss();
                        }else{
                            showShortMessage("开始时间必须在结束时间之前，请重新选择时间");
                        }

                    }
                };
                startTimeDialog.show();
                break;
            case R.id.layout_endtime:
                //结束日期
                TimeDialog endTimeDialog = new TimeDialog(this,endTime,1,"结束时间"){
                    @Override
                    public void doBtn1Click(String time) {
                        super.doBtn1Click(time);
                        // Same check with the arguments reversed: the new end is compared against
                        // the current startTime.
                        if (TimeUtil.isBigDay(time,startTime)){
                            tv_endtime.setText(time);
                            endTime = time;
                            dismiss();
                        }else{
                            showShortMessage("结束时间必须在开始时间之后，请重新选择时间");
                        }

                    }
                };
                endTimeDialog.show();
                break;
            case R.id.layout_state:
                //回款状态
                List<ChooseObject> chooseTypes = new ArrayList<ChooseObject>();
                chooseTypes.clear();
                // The dialog gets a new list that holds the same ChooseObject entries as
                // stateType.
                chooseTypes.addAll(stateType);
                ListChooseMoreObjectDialog list = new ListChooseMoreObjectDialog(this,"请选择",chooseTypes) {
                    @Override
                    public void doBtn1Click() {
                        super.doBtn1Click();
                        // On confirm, stateType is replaced by the dialog's list and the label is
                        // rebuilt; getStateType reads these choices at search time.
                        List<ChooseObject> chooseTypes =getChooseList();
                        stateType.clear();
                        stateType.addAll(chooseTypes);
                        initStateType();
                    }

                };
                list.show();
                break;
            case R.id.layout_user:
                //负责人
                CRMNewPublicMethod.startChooseMeberActivity(56, this,
                        user, true);
                break;
            case R.id.btn_back:
                finish();
                AnimationUtil.LeftIn(this);
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case 1462:
                if (data!=null){
                    // Falls back to -1 when there is no type extra, which matches no case.
                    int type = data.getIntExtra("type",-1);
                    switch (type){
                        case 56://负责人选择
                            UserModel friendModel = (UserModel) data.getSerializableExtra("friendModel");
                            //重新赋值
                            if (friendModel == null) {
                                tv_user.setText("全部");
                                user=null;
                            } else {
                                tv_user.setText(friendModel.getName());
                                user=friendModel;
                            }
                            break;

                    }
                }
                break;
        }

    }

}
