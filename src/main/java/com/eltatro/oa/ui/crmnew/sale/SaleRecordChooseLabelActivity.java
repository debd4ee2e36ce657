/*
 * Lets the user pick one contact-record tag value from a single, unpaged list and returns it to
 * the caller. init passes the caller's chooseId extra to the adapter and requests the tag values.
 * The handler replaces showList with the reply and calls notifyDataSetChangedInitChoose so the
 * adapter can apply that chooseId. A row click puts the chosen NCrmTagValueModel in the chooseback
 * extra, sets RESULT_OK and finishes. Both list gestures are disabled, so the list loads once per
 * launch.
 */
package com.eltatro.oa.ui.crmnew.sale;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.crmnew.BaseCRMNewActivity;
import com.eltatro.oa.ui.crmnew.sale.adapter.SaleRecordChooseLabelAdapter;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.PublicClickByTypeListener;
import com.eltatro.oa.util.doman.crmnew.NCrmTagValueListModel;
import com.eltatro.oa.util.doman.crmnew.NCrmTagValueModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.listview.UpOrDownRefreshListView;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SaleRecordChooseLabelActivity extends BaseCRMNewActivity implements PublicClickByTypeListener {
    private UpOrDownRefreshListView listView;
    private SaleRecordChooseLabelAdapter adapter;
    private List<NCrmTagValueModel> showList = new ArrayList<NCrmTagValueModel>();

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
        title_name.setText("联系记录");
        layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
        // Keeps the right action-bar button hidden; clickBar does nothing for it.
        initRightLayout_2(View.GONE, "", R.drawable.btn_bg_bar_true);
        listView = (UpOrDownRefreshListView) findViewById(R.id.listView1);
    }

    @Override
    protected void setListener() {
        btn_back.setOnClickListener(this);
        adapter = new SaleRecordChooseLabelAdapter(this, showList);
        adapter.setPublicClickByTypeListener(this);
        // Both gestures are off and no list listener is set, so the data comes only from the
        // request sent in init.
        listView.setPullLoadEnable(false);
        listView.setAdapter(adapter);
        listView.setPullRefreshEnable(false);
    }

    @Override
    protected void init() {
        // Passed to the adapter before any data arrives, so notifyDataSetChangedInitChoose can use
        // it when the reply fills the list.
        String chooseId = getIntent().getStringExtra("chooseId");
        adapter.setChooseId(chooseId);
        Http_getData();
    }

    @Override
    protected void clickBar(View view) {
        if (view.getId() == R.id.layout_right2) {
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                AnimationUtil.LeftIn(this);
                break;
        }
    }

    private void Http_getData() {
        Map<String, String> params = new HashMap<String, String>();
        // Sends a single parameter with an empty value. Reply code 1418 routes the answer to the
        // handler's switch.
        params.put("getSaleActivityTagValueList", "");
        AsyncHttpTask.execute(httpHandler, params, 1418);
    }

    HttpHandler httpHandler = new HttpHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            try {
                super.handleMessage(msg);
                String result = getResult(msg);
                String error = getError(msg);
                if ("".equals(error) && result != null) {
                    switch (msg.arg1) {
                        case 1418:
                            hideNoBgLoadingDlg();
                            NCrmTagValueListModel listModel = GsonUtil.getGson().fromJson(result, NCrmTagValueListModel.class);
                            // Cleared before the null check, so a reply that parses to null leaves
                            // an empty list and shows the warning.
                            showList.clear();
                            if (listModel != null) {
                                showList.addAll(listModel.getCrmTagValueModelList());
                            }
                            adapter.notifyDataSetChangedInitChoose();
                            // Counted from the adapter after it has been notified, so an empty
                            // reply shows the no-tag-status warning.
                            if (adapter.getCount() == 0) {
                                showWarn(0, "暂无联系记录状态");
                            } else {
                                hideWarn();
                            }
                            break;
                    }
                } else {
                    // On an error reply only the loading dialogs close; the list and the warning
                    // stay as they were.
                    hideLoadingDlg();
                    hideNoBgLoadingDlg();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public <T> void onClick(int type, T model, View view) {
        // A null model is ignored. Otherwise the adapter's model is cast to NCrmTagValueModel and
        // returned under chooseback, which putExtra only accepts for Serializable or Parcelable
        // types.
        if (model != null) {
            NCrmTagValueModel tagValueModel = (NCrmTagValueModel) model;
            Intent intent = new Intent();
            intent.putExtra("chooseback", tagValueModel);
            setResult(RESULT_OK, intent);
            finishAndAnimation();
        }
    }
}
