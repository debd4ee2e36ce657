/*
 * Shows one CRM customer's details, read-only, loaded from the server by the `clientId` intent
 * extra. `onCreate` binds the views, then the listeners, then calls `init`. `init` either closes
 * the screen or sends an asynchronous detail request tagged 1509. `httpHandler` parses the JSON
 * reply into a model, `initDetail` copies it into the fields and rebuilds the tag rows, and only
 * then is the content layout revealed. When the `isEdit` extra is true, an edit action opens
 * `CustomerCreateActivity` with the loaded model, and a successful return fetches the details
 * again.
 */
package com.eltatro.oa.ui.crmnew.customer;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.crmnew.BaseCRMNewActivity;
import com.eltatro.oa.ui.crmnew.utils.CRMNewPublicMethod;
import com.eltatro.oa.ui.crmnew.view.LableValueView;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.doman.crm.CrmTagForViewModel;
import com.eltatro.oa.util.doman.crmnew.NCrmClientDetailNewModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 文件描述：客户详情
 */

public class CustomerDetailActivity extends BaseCRMNewActivity {

    private EditText ed_customername; //客户名称
    private EditText ed_cutomernumber; //客户编号
    private View layout_customerlevel; //客户级别
    private EditText ed_customerlevel; //客户级别
    private View layout_customerregion; //省市区
    private EditText ed_customerregion; //省市区
    private EditText ed_customeraddress; //详细地址
    private View layout_salestate; //销售状态
    private EditText ed_salestate; //销售状态
    private EditText ed_customerwebsite; //客户网址
    /**
     * Holds the model's description text.
     */
    private EditText ed_customerremark;
    /**
     * Container rebuilt on every load with one `LableValueView` row per tag.
     */
    private LinearLayout layout_label_values;
    private EditText ed_chargeuser; //负责人
    private EditText ed_kefuuser; //客服
    private EditText ed_helpuser; //协助人
    private EditText ed_createuser; //创建人
    private EditText ed_createtime; //创建时间

    /**
     * Required intent extra; it is also the request parameter, and reloads after editing reuse it.
     */
    private String clientId;
    /**
     * Intent extra, false when absent; it only decides whether the edit action becomes visible.
     */
    private boolean isEdit;
    /**
     * Last loaded model, null until the first successful response; `initDetail` sets it and the
     * edit action passes it on.
     */
    private NCrmClientDetailNewModel detailModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crmnew_activity_customerdetail);
        // Views must be bound before `setListener` and `init` use them.
        findViewById();
        setListener();
        init();
    }

    @Override
    protected void findViewById() {
        btn_back = (ImageView) findViewById(R.id.btn_back);
        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("客户信息");

        layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
        // The edit action starts hidden; `initDetail` shows it only after a model has loaded, so a
        // click always has a non-null model to pass.
        initRightLayout_2(View.GONE, "编辑", 0);
        layout_data = findViewById(R.id.layout_data);
        // Content stays hidden until the first detail response fills the fields, so empty fields
        // are never shown.
        layout_data.setVisibility(View.GONE);
        ed_customername = (EditText) findViewById(R.id.ed_customername);
        ed_cutomernumber = (EditText) findViewById(R.id.ed_cutomernumber);
        layout_customerlevel = findViewById(R.id.layout_customerlevel);
        ed_customerlevel = (EditText) findViewById(R.id.ed_customerlevel);
        layout_customerregion = findViewById(R.id.layout_customerregion);
        ed_customerregion = (EditText) findViewById(R.id.ed_customerregion);
        ed_customeraddress = (EditText) findViewById(R.id.ed_customeraddress);
        layout_salestate = findViewById(R.id.layout_salestate);
        ed_salestate = (EditText) findViewById(R.id.ed_salestate);
        ed_customerwebsite = (EditText) findViewById(R.id.ed_customerwebsite);
        ed_customerremark = (EditText) findViewById(R.id.ed_customerremark);
        layout_label_values = (LinearLayout) findViewById(R.id.layout_label_values);
        ed_chargeuser = (EditText) findViewById(R.id.ed_chargeuser);
        ed_kefuuser = (EditText) findViewById(R.id.ed_kefuuser);
        ed_helpuser = (EditText) findViewById(R.id.ed_helpuser);
        ed_createuser = (EditText) findViewById(R.id.ed_createuser);
        ed_createtime = (EditText) findViewById(R.id.ed_createtime);
    }

    @Override
    protected void setListener() {
        btn_back.setOnClickListener(this);
    }

    @Override
    protected void init() {
        clientId = getIntent().getStringExtra("clientId");
        if (TextUtils.isEmpty(clientId)) {
            // A missing or empty id closes the screen without sending any request.
            finish();
        } else {
            isEdit = getIntent().getBooleanExtra("isEdit", false);
            Http_getDetail();
        }
    }

    @Override
    protected void clickBar(View v) {
        switch (v.getId()) {
            case R.id.layout_right2:
                Intent intent = new Intent(this, CustomerCreateActivity.class);
                // Fixed value read by the create screen; it is passed through unchanged.
                intent.putExtra("type", 1352);
                intent.putExtra("model", detailModel);
                // This request code must equal the one checked in `onActivityResult`.
                startActivityForResult(intent, 1457);
                AnimationUtil.rightIn(this);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                // The transition animation is applied after `finish` so it plays as the screen
                // leaves.
                AnimationUtil.LeftIn(this);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the edit screen reloads; a cancelled edit keeps the current data.
        if (resultCode == RESULT_OK && requestCode == 1457) {
            //编辑客户
            Http_getDetail();
        }
    }

    /**
     * 获取客户详情
     */
    private void Http_getDetail() {
        Map<String, String> params = new HashMap<>();
        params.put("clientId", clientId);
        params.put("clientDetailNew", "");

        // The tag 1509 comes back in `msg.arg1` and selects the matching branch in `httpHandler`.
        AsyncHttpTask.execute(httpHandler, params, 1509);
    }

    HttpHandler httpHandler = new HttpHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            try {
                super.handleMessage(msg);
                String json = getResult(msg);
                String error = getError(msg);
                // A reply counts as success only when the error is an empty string and a result
                // body exists.
                if ("".equals(error) && json != null) {
                    switch (msg.arg1) {
                        case 1509:  //客户详情
                            // This local variable hides the field of the same name; the field is
                            // assigned inside `initDetail`.
                            NCrmClientDetailNewModel detailModel = GsonUtil.getGson().fromJson(json, NCrmClientDetailNewModel.class);
                            initDetail(detailModel);
                            // The content is revealed after the fields are filled, and it stays
                            // visible across later reloads.
                            layout_data.setVisibility(View.VISIBLE);
                            break;

                    }
                } else {
                    // On failure only the loading dialogs are closed; on a first load the content
                    // stays hidden.
                    hideLoadingDlg();
                    hideNoBgLoadingDlg();
                }
            } catch (Exception e) {
                // Any exception, including a JSON parse failure, is only printed, so the screen
                // keeps its previous state.
                e.printStackTrace();
            }
        }
    };

    /**
     * 显示数据
     *
     * @param detailModel
     */
    private void initDetail(NCrmClientDetailNewModel detailModel) {
        // A null model changes nothing, including the stored field.
        if (detailModel != null) {
            this.detailModel = detailModel;
            // Nothing here hides the edit action again, so once shown it stays visible.
            if (isEdit) layout_right2.setVisibility(View.VISIBLE);
            ed_customername.setText(detailModel.getName());
            ed_cutomernumber.setText(detailModel.getCode());
            ed_customerlevel.setText(detailModel.getClientLevelTag() != null ? detailModel.getClientLevelTag().getTagValueName() : "");
            // Province and city are joined with no separator, and a missing part becomes empty;
            // for example, province "A" with no city shows "A".
            ed_customerregion.setText((TextUtils.isEmpty(detailModel.getAreaProvinceName()) ? "" : detailModel.getAreaProvinceName()) +
                    (TextUtils.isEmpty(detailModel.getAreaCityName()) ? "" : detailModel.getAreaCityName()));
            ed_salestate.setText(detailModel.getClientStatusTag() != null ? detailModel.getClientStatusTag().getTagValueName() : "");
            ed_customerwebsite.setText(detailModel.getWebsite());
            ed_customeraddress.setText(detailModel.getAddress());
            ed_customerremark.setText(detailModel.getDescription());

            // Builds the tag list in display order: the add-source tag first when present, then
            // the custom tags in their given order.
            List<CrmTagForViewModel> TagList = new ArrayList<>();
            if (detailModel.getClientAddSourceTag() != null) {
                TagList.add(detailModel.getClientAddSourceTag());
            }
            TagList.addAll(detailModel.getClientCustomTagList());

            initLabelView(TagList);

            // Owner, service user, creator, level tag and status tag may be absent and then show
            // blank.
            ed_chargeuser.setText(detailModel.getInChargeManUser() != null ? detailModel.getInChargeManUser().getName() : "");
            ed_kefuuser.setText(detailModel.getCustomerServiceManUser() != null ? detailModel.getCustomerServiceManUser().getName() : "");
            // The shared helper turns the assistant user list into one display string.
            ed_helpuser.setText(CRMNewPublicMethod.getStrFromUsers(detailModel.getAssistanrManUserList()));
            ed_createuser.setText(detailModel.getCreator() != null ? detailModel.getCreator().getName() : "");
            // The creation time is shown in the format produced by `TimeUtil.formatTime`.
            ed_createtime.setText(TimeUtil.formatTime(detailModel.getCreatedTime()));
        }
    }

    /**
     * 显示标签
     *
     * @param TagList
     */
    private void initLabelView(List<CrmTagForViewModel> TagList) {
        // Clearing first keeps a reload after editing from duplicating the rows.
        layout_label_values.removeAllViews();

        for (int i = 0; i < TagList.size(); i++) {
            CrmTagForViewModel valueModel = TagList.get(i);
            LableValueView lableValueView = new LableValueView(this);
            // Only the last row hides its divider; with 3 tags, rows 0 and 1 show a line and row 2
            // does not. An empty list adds no rows.
            if (i == TagList.size() - 1) {
                lableValueView.hideLine();
            } else {
                lableValueView.showLine();
            }
            lableValueView.setShowText(valueModel);
            layout_label_values.addView(lableValueView);
        }
    }

}
