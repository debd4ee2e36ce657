/*
 * Shows the visit-statistics screen: two lists of users bound today and yesterday, with per-day
 * counts and an overall total. init builds empty adapters and sends request 2329. httpHandler
 * parses the JSON reply into a WxUserBindForListListModel, and initDetail fills the counters and
 * both adapters. The adapters send item clicks back through onClick(type, model, view), which
 * opens a user's detail screen, dials the user's phone or opens a group chat.
 */
package com.eltatro.oa.ui.cloud;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.cloud.adapter.VisitStaticAdapter;
import com.eltatro.oa.ui.cloud.util.CloudUtils;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.PublicClickByTypeListener;
import com.eltatro.oa.util.common.PhoneUtils;
import com.eltatro.oa.util.doman.cloud.WxUserBindForListListModel;
import com.eltatro.oa.util.doman.cloud.WxUserBindForListModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * @describe:来访统计
 */
public class CSSVisitStaticActivity extends BaseCloudActivity implements PublicClickByTypeListener {

    private VisitStaticAdapter partAdapter_today;//今天adapter
    private VisitStaticAdapter partAdapter_yesterday;//昨天adapter
    private ListView gridView_today;
    private ListView gridView_yesterday;

    private TextView tv_today_count;//今天数量
    private TextView tv_yesterday_count;//昨天数量
    private TextView tv_all_count;//全部数量
    private View layout_visitstatic_all;//查看全部按钮

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.css_activity_visitstatic);
        // The views must be looked up first, because setListener and init both dereference the
        // fields assigned in findViewById.
        findViewById();
        setListener();
        init();
    }

    @Override
    protected void findViewById() {
        btn_back = (ImageView) findViewById(R.id.btn_back);
        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("来访统计");
        layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
        // Hides the second right-hand action-bar button, so clickBar's check for it does not come
        // into play here.
        initRightLayout_2(View.GONE, "", R.drawable.btn_bg_bar_true);

        gridView_today = (ListView) findViewById(R.id.list_today);
        gridView_yesterday = (ListView) findViewById(R.id.list_yesterday);
        tv_today_count=(TextView)findViewById(R.id.tv_today_count);
        tv_yesterday_count=(TextView)findViewById(R.id.tv_yesterday_count);
        tv_all_count=(TextView)findViewById(R.id.tv_all_count);
        layout_visitstatic_all=findViewById(R.id.layout_visitstatic_all);
    }

    @Override
    protected void setListener() {
        btn_back.setOnClickListener(this);
        layout_visitstatic_all.setOnClickListener(this);
    }

    @Override
    protected void init() {
        // Both adapters start with empty lists so the ListViews can be bound before any data
        // arrives; initDetail later swaps in the real lists through notifyDataSetChanged(list).
        partAdapter_today = new VisitStaticAdapter(this, new ArrayList<WxUserBindForListModel>());
        partAdapter_yesterday = new VisitStaticAdapter(this, new ArrayList<WxUserBindForListModel>());
        gridView_today.setAdapter(partAdapter_today);
        gridView_yesterday.setAdapter(partAdapter_yesterday);
        // Both adapters report row and icon clicks to this activity's onClick(type, model, view),
        // so the two lists share the same click handling.
        partAdapter_today.setPublicClickByTypeListener(this);
        partAdapter_yesterday.setPublicClickByTypeListener(this);
        // The request is sent last, after the adapters exist, because the response handler writes
        // into them.
        Http_getdata();
    }


    @Override
    protected void clickBar(View view) {
        if (view.getId() == R.id.layout_right2) {
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_visitstatic_all:
                startActivity(VisitStaticAllActivity.class);
                break;
            case R.id.btn_back:
                finish();
                AnimationUtil.LeftIn(this);
                break;
        }

    }

    /**
     * 获取数据
     */
    private void Http_getdata() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("getUserBindList2", "");
        // 2329 is the request code that comes back in msg.arg1, and the handler's switch uses it
        // to pick the parsing branch.
        AsyncHttpTask.execute(httpHandler, params, 2329);
    }

    HttpHandler httpHandler = new HttpHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            try {
                super.handleMessage(msg);
                String result = getResult(msg);
                String error = getError(msg);
                // A reply counts as a success only when the error equals the empty string and the
                // result is non-null; on any other reply the loading dialogs are closed and
                // nothing is displayed.
                if ("".equals(error) && result != null) {
                    switch (msg.arg1) {
                        case 2329:
                            WxUserBindForListListModel wxUserBindListModel = GsonUtil.getGson().fromJson(result, WxUserBindForListListModel.class);
                            initDetail(wxUserBindListModel);
                            break;
                    }
                } else {
                    hideLoadingDlg();
                    hideNoBgLoadingDlg();
                    int arg1 = msg.arg1;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    /**
     * 初始化信息
     */
    private void initDetail(WxUserBindForListListModel wxUserBindListModel) {
        if(wxUserBindListModel!=null){
            // The total comes from a separate server field, while the daily figures are list
            // sizes, so the total can differ from today plus yesterday; three users today shows
            // "3人".
            tv_all_count.setText(wxUserBindListModel.getTotalWxUserCount()+"人");
            tv_today_count.setText(wxUserBindListModel.getTodayWxUserList().size()+"人");
            tv_yesterday_count.setText(wxUserBindListModel.getYesterdayWxUserList().size()+"人");

            partAdapter_today.notifyDataSetChanged(wxUserBindListModel.getTodayWxUserList());
            partAdapter_yesterday.notifyDataSetChanged(wxUserBindListModel.getYesterdayWxUserList());
        }
    }

    @Override
    public <T> void onClick(int type, T model, View view) {
        if(model!=null){
            // The cast assumes the adapters only ever pass WxUserBindForListModel items.
            WxUserBindForListModel listModel=(WxUserBindForListModel)model;
            if (type == TYPE_CLICK) {Bundle bundle = new Bundle();
                // The id is converted to a string by concatenation, so a wxUserId of 42 is passed
                // as "42".
                bundle.putString("wxUserId",""+listModel.getWxUserId());
                startActivity(VisitStaticInfoActivity.class, bundle);

            } else if (type == TYPE_CLICK_ONEVIEW) {
                if (view.getId() == R.id.img_callphone) {
                    // The call is skipped when the user has no phone number, so an empty or null
                    // number never reaches PhoneUtils.
                    if(!TextUtils.isEmpty(listModel.getMobilePhone())){
                        PhoneUtils.callPhone(listModel.getMobilePhone(), this);
                    }
                } else if (view.getId() == R.id.img_tochat) {
                    CloudUtils.ToWXChatGroup(this, listModel.getGroupId(), ""+listModel.getWxUserId());
                }
            }
        }
    }
}
