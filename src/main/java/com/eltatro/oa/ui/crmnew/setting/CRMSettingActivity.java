/*
 * A menu screen for CRM settings with five rows; each row opens its own settings activity through
 * the base class's startActivity(Class). The activity is the click listener for the back button
 * and every row, and onClick dispatches on view id. onCreate sets the layout, then findViewById,
 * setListener and init, in that order. The HTTP handler and Http_getData exchange request 130,
 * whose success case does nothing.
 */
package com.eltatro.oa.ui.crmnew.setting;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.cloud.CSSWxAdminActivity;
import com.eltatro.oa.ui.crmnew.BaseCRMNewActivity;
import com.eltatro.oa.ui.crmnew.team.CRMTeamMainActivity;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * CRM设置
 */
public class CRMSettingActivity extends BaseCRMNewActivity implements View.OnClickListener {
    /**
     * Row containers used only as click targets; each is matched by id in onClick.
     */
    private View layout_crmsetting_user;
    private View layout_crmsetting_dept;
    private View layout_crmsetting_tag;
    private View layout_crmsetting_wx;
    private View layout_crmsetting_task;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crmnew_activity_crmsetting);
        findViewById();
        setListener();
        init();
    }

    @Override
    protected void findViewById() {
        btn_back = (ImageView) findViewById(R.id.btn_back);
        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("CRM设置");
        layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
        // Hides the right action-bar button, so the layout_right2 case in clickBar has no visible
        // trigger.
        initRightLayout_2(View.GONE, "", R.drawable.btn_bg_bar_true);

        layout_crmsetting_user = findViewById(R.id.layout_crmsetting_user);
        layout_crmsetting_dept = findViewById(R.id.layout_crmsetting_dept);
        layout_crmsetting_tag = findViewById(R.id.layout_crmsetting_tag);
        layout_crmsetting_wx = findViewById(R.id.layout_crmsetting_wx);
        layout_crmsetting_task = findViewById(R.id.layout_crmsetting_task);
    }


    @Override
    protected void setListener() {
        btn_back.setOnClickListener(this);
        layout_crmsetting_user.setOnClickListener(this);
        layout_crmsetting_dept.setOnClickListener(this);
        layout_crmsetting_tag.setOnClickListener(this);
        layout_crmsetting_wx.setOnClickListener(this);
        layout_crmsetting_task.setOnClickListener(this);
    }

    @Override
    protected void init() {
    }


    @Override
    protected void clickBar(View view) {
        switch (view.getId()) {
            case R.id.layout_right2:
                break;
            default:
                break;
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_crmsetting_user:
                // Opens the CRM staff settings screen.
                startActivity(CRMAdminActivity.class);
                break;
            case R.id.layout_crmsetting_dept:
                startActivity(CRMTeamMainActivity.class);
                break;
            case R.id.layout_crmsetting_tag:
                startActivity(SettingMainActivity.class);
                break;
            case R.id.layout_crmsetting_wx:
                startActivity(CSSWxAdminActivity.class);
                break;
            case R.id.layout_crmsetting_task:
                startActivity(CRMSettingTaskActivity.class);
                break;
            case R.id.btn_back:
                this.finish();
                AnimationUtil.LeftIn(this);
                break;

            default:
                break;
        }
    }


    /**
     * Handles request 130 with an empty case. Errors only hide both loading dialogs, and
     * exceptions are caught and printed.
     */
    HttpHandler httpHandler = new HttpHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            try {
                super.handleMessage(msg);
                String result = getResult(msg);
                String errorMessage = getError(msg);
                if ("".equals(errorMessage) && result != null) {

                    switch (msg.arg1) {
                        case 130:
                            break;

                        default:
                            break;
                    }
                } else {
                    hideLoadingDlg();
                    hideNoBgLoadingDlg();
                    int what = msg.arg1;
                    switch (what) {
                        default:
                            break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        ;
    };

    // 获取数据
    private void Http_getData() {
        // Sends a single key/value pair under request id 130, routed to the empty case in
        // httpHandler.
        Map<String, String> map = new HashMap<String, String>();
        map.put("key", "value");
        AsyncHttpTask.execute(httpHandler, map, 130);
    }
}
