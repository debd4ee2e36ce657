/*
 * Shows one client's CRM contacts fetched from the server and lets the user tick several,
 * returning the ticked ones to the caller. onCreate must call setListener before init, because
 * init hands the incoming "chooseList" to the adapter created there and then starts the first
 * request. Http_getlist sends request code 1538, and httpHandler either replaces showList with the
 * parsed reply or marks the pull-to-refresh as failed. The right action-bar button returns
 * adapter.getChooseList() under "chooseList", while the back button finishes without a result.
 */
package com.eltatro.oa.ui.crmnew.contact;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.crmnew.BaseCRMNewActivity;
import com.eltatro.oa.ui.crmnew.contact.adapter.ContactChooseAdapter;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.PublicClickByTypeListener;
import com.eltatro.oa.util.doman.crmnew.NCrmContactForListListModel;
import com.eltatro.oa.util.doman.crmnew.NCrmContactForListModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.listview.UpOrDownRefreshListView;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择客户联系人界面
 * 
 * 
 */
public class ContactChooseForCustomerActivity extends BaseCRMNewActivity implements View.OnClickListener, PublicClickByTypeListener {

    private UpOrDownRefreshListView listView;
    private ContactChooseAdapter adapter;
    /**
     * Shared with the adapter, so each reply clears and refills it instead of replacing it.
     */
    private List<NCrmContactForListModel> showList = new ArrayList<NCrmContactForListModel>();
    private String clientId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crmnew_activity_publiclist);
        findViewById();
        setListener();
        init();
    }

    @Override
    protected void findViewById() {
        btn_back = (ImageView) findViewById(R.id.btn_back);
        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("联系人");
        layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
        initRightLayout_2(0, "", R.drawable.btn_bg_bar_true);

        listView = (UpOrDownRefreshListView) findViewById(R.id.listView1);

    }

    @Override
    protected void setListener() {
        btn_back.setOnClickListener(this);
        adapter = new ContactChooseAdapter(this, showList);
        adapter.setPublicClickByTypeListener(this);

        // Only pull-down refresh is enabled; onLoadMore stays empty because the whole list comes
        // in one reply.
        listView.setPullLoadEnable(false);
        listView.setAdapter(adapter);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(new UpOrDownRefreshListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                onRefersh();
            }

            @Override
            public void onLoadMore() {

            }
        });

    }

    private void onRefersh() {
        Http_getlist();
    }

    private void stopRefresh() {
        listView.stopRefresh();
        listView.stopLoadMore();
    }

    @Override
    protected void init() {
        // Earlier choices passed in by the caller are preselected; an absent or empty extra leaves
        // the adapter's selection untouched.
        List<NCrmContactForListModel> list = (List<NCrmContactForListModel>) getIntent().getSerializableExtra("chooseList");
        if (list != null && list.size() > 0) {
            adapter.setChooseList(list);
            adapter.notifyDataSetChanged();
        }
        // clientId must be read before onRefersh, since Http_getlist sends it.
        clientId = getIntent().getStringExtra("clientId");
        onRefersh();
    }

    @Override
    protected void clickBar(View viewLayout) {

        // 提取右侧布局处理点击事件
        if (viewLayout.getId() == R.id.layout_right2) {
            Intent intent = new Intent();
            // The adapter's choice list is put directly as Serializable, and the caller receives
            // it as RESULT_OK data.
            intent.putExtra("chooseList", (Serializable) adapter.getChooseList());
            setResult(RESULT_OK, intent);
            finishAndAnimation();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                // Back finishes without setResult, so the caller sees a cancelled result.
                this.finish();
                AnimationUtil.LeftIn(ContactChooseForCustomerActivity.this);
                break;
            default:
                break;
        }

    }

    @Override
    public <T> void onClick(int type, T model, View view) {

    }

    HttpHandler httpHandler = new HttpHandler(this) {
        public void handleMessage(Message msg) {
            try {
                super.handleMessage(msg);
                String result = getResult(msg);
                String error = getError(msg);
                // Success means an empty error string and a non-null result.
                if ("".equals(error) && result != null) {

                    switch (msg.arg1) {
                        case 1538:
                            hideNoBgLoadingDlg();
                            NCrmContactForListListModel listModel = GsonUtil.getGson().fromJson(result, NCrmContactForListListModel.class);
                            showList.clear();
                            if (listModel != null) {
                                // A reply that parses to null leaves the list empty, which then
                                // shows the no-data warning.
                                showList.addAll(listModel.getCrmContactForListModelList());
                            }
                            adapter.notifyDataSetChanged();

                            if (showList == null || showList.size() == 0) {
                                showWarn(0, getString(R.string.http_nodata));
                            } else {
                                hideWarn();
                            }
                            // The refresh header is stopped on both outcomes so the list can be
                            // pulled again.
                            stopRefresh();
                            break;
                        default:
                            break;
                    }
                } else {
                    hideLoadingDlg();
                    hideNoBgLoadingDlg();
                    switch (msg.arg1) {
                        case 1538:
                            stopRefresh();
                            listView.loadFail();
                            break;
                        default:
                            break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        };
    };

    // 获取列表
    private void Http_getlist() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("clientId", clientId);
        // The request carries clientId together with a getContactListByClientId key whose value is
        // empty.
        params.put("getContactListByClientId", "");
        AsyncHttpTask.execute(httpHandler, params, 1538);
    }

}
