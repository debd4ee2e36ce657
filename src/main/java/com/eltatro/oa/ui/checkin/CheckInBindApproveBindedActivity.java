/*
 * Shows the check-in/approval bindings as a list of rows, opens a row's detail screen or the add
 * screen, and refreshes the list from the server. onCreate looks up the views, attaches listeners,
 * then init draws the still-empty list and sends the first fetch with request code 1206. The
 * shared httpHandler parses that response into approveList and redraws the rows from it. A
 * RESULT_OK return from either child screen triggers the same fetch, and an unbind reply (code
 * 1210) also leads to a refetch.
 */
package com.eltatro.oa.ui.checkin;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.doman.ID;
import com.eltatro.oa.util.doman.checkin.CheckInApproveTypeBindListModel;
import com.eltatro.oa.util.doman.checkin.CheckInApproveTypeBindModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 关联设置
 */
public class CheckInBindApproveBindedActivity extends BaseCheckInActivity implements View.OnClickListener {

    private LinearLayout                   layout_value_kqbc;              //已关联项容器
    private LinearLayout                   layout_add_kqbc;

    /**
     * One request code is used for both the add screen and every row's detail screen, so a
     * RESULT_OK return from either one leads to a refresh.
     */
    private final int                      request_tobc = 0x9ef;
    private final int                      request_tory = 0x9f0;

    /**
     * Holds the bindings from the last successful fetch. The handler clears and refills it, and
     * initLayoutBC draws the rows from it.
     */
    private List<CheckInApproveTypeBindModel> approveList = new ArrayList<CheckInApproveTypeBindModel>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.checkin_activity_bindapprove_binded);
        // The views must be looked up before setListener and init use them. Calling them in
        // another order would throw a NullPointerException.
        findViewById();
        setListener();
        init();
    }

    @Override
    protected void findViewById() {
        btn_back = (ImageView) findViewById(R.id.btn_back);
        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("签到与审批关联设置");
        layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
        initRightLayout_2(8, "", R.drawable.btn_bg_bar_true);

        layout_value_kqbc = (LinearLayout) findViewById(R.id.layout_value_kqbc);
        layout_add_kqbc = (LinearLayout) findViewById(R.id.layout_add_kqbc);
    }

    @Override
    protected void setListener() {
        btn_back.setOnClickListener(this);
        layout_add_kqbc.setOnClickListener(this);
    }

    @Override
    protected void init() {
        initLayoutBC(approveList);
        http_get_calender_setlist();
    }

    @Override
    protected void clickBar(View v) {
        switch (v.getId()) {
            case R.id.layout_right2:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_add_kqbc:
                Intent to_bc = new Intent(this, CheckInBindApproveListActivity.class);
                startActivityForResult(to_bc, request_tobc);
                AnimationUtil.rightIn(CheckInBindApproveBindedActivity.this);
                break;
            case R.id.btn_back:
                finish();
                AnimationUtil.LeftIn(CheckInBindApproveBindedActivity.this);
                break;
        }
    }

    /**
     * @Title: initLayoutBC
     * @Description: 刷新列表
     * @param approveTypeList
     */
    private void initLayoutBC(List<CheckInApproveTypeBindModel> approveTypeList) {
        // Clearing first makes each call a full rebuild, so repeated refreshes never duplicate
        // rows. An empty list leaves the container with no rows.
        layout_value_kqbc.removeAllViews();
        for (int i = 0; i < approveTypeList.size(); i++) {
            // Declared final so each row's click listener keeps its own model, not the last one in
            // the loop.
            final CheckInApproveTypeBindModel model = approveTypeList.get(i);
            View item = getLayoutInflater().inflate(R.layout.checkin_layout_bindeditem, null);
            View layout_item = item.findViewById(R.id.layout_item);
            TextView tv_name = (TextView) item.findViewById(R.id.tv_name);
            ImageView colorSign = (ImageView) item.findViewById(R.id.color_sign);

            tv_name.setText(model.getBindTagName());
            layout_item.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(CheckInBindApproveBindedActivity.this, CheckInBindApproveDetailActivity.class);
                    intent.putExtra("edittext", model.getBindTagName());
                    intent.putExtra("approveTypeId", model.getApproveTypeId());
                    // The detail screen gets the displayed name, the approval type id and the
                    // binding id. A row whose getBindID() returns null would throw here when
                    // tapped.
                    intent.putExtra("bindId", model.getBindID().getId());
                    startActivityForResult(intent, request_tobc);
                    AnimationUtil.rightIn(CheckInBindApproveBindedActivity.this);
                }
            });
            layout_value_kqbc.addView(item);
        }
    }

    /**
     * The switch on msg.arg1 matches the request codes passed to AsyncHttpTask.execute (1206 for
     * the list, 1210 for unbind). The try/catch only prints exceptions, so a malformed response
     * does not crash the activity.
     */
    HttpHandler httpHandler = new HttpHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            try {
                super.handleMessage(msg);
                String str = getResult(msg);
                String errStr = getError(msg);
                // A reply is processed only when the error string is empty and a result string
                // exists. Any other reply just hides both loading dialogs.
                if ("".equals(errStr) && str != null) {
                    switch (msg.arg1) {
                        case 1206:
                            //获取已关联设置
                            CheckInApproveTypeBindListModel result = GsonUtil.getGson().fromJson(str, CheckInApproveTypeBindListModel.class);

                            // If parsing yields null, the rows on screen stay as they were.
                            // Otherwise the list is replaced as a whole instead of merged.
                            if (result != null) {
                                approveList.clear();
                                List<CheckInApproveTypeBindModel> bingList = result.getCheckInApproveTypeBindModelList();
                                // A null list means no bindings remain, so the rows are emptied.
                                if (bingList != null) {
                                    approveList.addAll(bingList);
                                }
                                initLayoutBC(approveList);
                            }
                            break;
                        // After an unbind reply, the list is fetched again rather than changed
                        // locally, so the screen always matches the server.
                        case 1210:
                            http_get_calender_setlist();
                            break;
                    }
                } else {
                    hideLoadingDlg();
                    hideNoBgLoadingDlg();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    };

    /***
     * @Title: http_get_calender_setlist
     * @Description: 获取已关联设置列表
     */
    public void http_get_calender_setlist() {
        Map<String, String> param = new HashMap<String, String>();
        // The operation is picked by the parameter key alone, with an empty value. The reply comes
        // back through httpHandler as case 1206.
        param.put("getBindedSettingList", "");
        AsyncHttpTask.execute(httpHandler, param, 1206);
    }

    /**
     * @Title: http_set_calender_unbine
     * @Description: 解除关联设置项
     */
    private void http_set_calender_unbine(ID bindID) {
        Map<String, String> param = new HashMap<String, String>();
        // Sends the binding's id together with the unBind key. The reply is handled as case 1210,
        // which then starts a fresh list fetch.
        param.put("bindId", bindID.getId());
        param.put("unBind", "");
        AsyncHttpTask.execute(httpHandler, param, 1210);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled returns are ignored, so the list is refetched only when a child screen reports
        // RESULT_OK.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case request_tobc:
                case request_tory:
                    //刷新已关联列表
                    http_get_calender_setlist();
                    break;
            }
        }
    }
}
