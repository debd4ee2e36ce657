/*
 * Shows a paged, pull-to-refresh list of opportunity records belonging to one chosen user. That
 * user comes from the "usermodel" intent extra, falls back to getSelfUserModel(), and can be
 * swapped through the member picker. Every reload (pull down, return from the create screen, a new
 * member pick, or the local broadcast) goes through onRefersh. onRefersh resets paging and calls
 * Http_getlist, and httpHandler then replaces or appends rows in showList, which the adapter
 * reads. The isRun flag allows one list request at a time, and hasMore stops paging after a short
 * or empty page. A scroll listener resizes the header avatar, and tapping a row opens the detail
 * screen by id.
 */
package com.eltatro.oa.ui.crmnew.opportunity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.ui.crmnew.BaseCRMNewActivity;
import com.eltatro.oa.ui.crmnew.opportunity.adapter.OpportunityListAdapter;
import com.eltatro.oa.ui.crmnew.utils.CRMNewPublicMethod;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.OptionsUtil;
import com.eltatro.oa.util.app.PublicClickByTypeListener;
import com.eltatro.oa.util.doman.UserModel;
import com.eltatro.oa.util.doman.crmnew.NCrmOpportunityForListListWithRightModel;
import com.eltatro.oa.util.doman.crmnew.NCrmOpportunityForListModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.listview.UpOrDownRefreshListView;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// 预测机会列表
public class OpportunityListActivity extends BaseCRMNewActivity implements View.OnClickListener, PublicClickByTypeListener {

    private TextView tv_changeuser;
    private UpOrDownRefreshListView listView;
    private OpportunityListAdapter adapter;
    /**
     * The adapter holds this same list instance, so rows added or cleared here show up once
     * notifyDataSetChanged is called.
     */
    private List<NCrmOpportunityForListModel> showList = new ArrayList<>();
    /**
     * Set true just before each Http_getlist call and cleared on every handler outcome, including
     * exceptions; while true, refresh and load-more requests are ignored.
     */
    private boolean isRun = false;
    /**
     * Index of the next page to request; Http_getlist increments it before sending, so a response
     * with pageIndex == 1 answers the page-0 request.
     */
    private int pageIndex = 0;
    private int pageSize = 10;
    /**
     * Goes false after a page shorter than pageSize or an unparsable response; only onRefersh sets
     * it back to true.
     */
    private boolean hasMore = true;
    // 头部选择用户专用
    private View tv_chooseUserBg;
    private LinearLayout layout_chooseuser;
    private ImageView img_usericon;
    private TextView tv_username;
    /**
     * The user whose opportunities are listed; its id is sent as entUserId and passed to the
     * search screen.
     */
    private UserModel chooseUser;
    // 接收数据++++++++++++++++++++++++++++++++++++++++++++
    private RefreshListReceiver refreshListReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: setListener uses views found in findViewById, and init starts the first
        // load, which needs the adapter already set.
        setContentView(R.layout.crmnew_activity_publiclist_chooseuser);
        findViewById();
        setListener();
        init();
    }

    // 初始化所有控件
    protected void findViewById() {
        btn_back = (ImageView) findViewById(R.id.btn_back);
        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("预测机会");
        layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
        initRightLayout_2(0, "", R.drawable.btn_bg_bar_add);
        layout_right1 = (ActionBarRightLayout) findViewById(R.id.layout_right1);
        initRightLayout_1(0, "", R.drawable.btn_bg_bar_search);
        listView = (UpOrDownRefreshListView) findViewById(R.id.listView1);

        // 头部
        listView.addHeaderView(getLayoutInflater().inflate(R.layout.crmnew_layout_contacttopview, null));
        tv_chooseUserBg = findViewById(R.id.tv_chooseUserBg);
        layout_chooseuser = (LinearLayout) findViewById(R.id.layout_chooseuser);
        img_usericon = (ImageView) findViewById(R.id.img_usericon);
        tv_username = (TextView) findViewById(R.id.tv_username);
        tv_changeuser = (TextView) findViewById(R.id.tv_changeuser);

    }

    /**
     * 为控件添加监听器
     */
    protected void setListener() {
        // 头部
        btn_back.setOnClickListener(this);
        tv_changeuser.setOnClickListener(this);

        adapter = new OpportunityListAdapter(this, showList);
        adapter.setPublicClickByTypeListener(this);
        listView.setPullLoadEnable(true);
        listView.setAdapter(adapter);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(new UpOrDownRefreshListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                OpportunityListActivity.this.onRefersh();
            }

            @Override
            public void onLoadMore() {
                // Load-more only requests when pages may remain and nothing is in flight;
                // otherwise it stops the spinners and shows the all-loaded footer.
                if (hasMore) {
                    if (!isRun) {
                        isRun = true;
                        Http_getlist();
                    }
                } else {
                    stopRefresh();
                    listView.loadAll();
                }
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (showList.size() > 0) {
                    int flag = listView.getFirstVisiblePosition();
                    // Beyond the third visible position the avatar is pinned at its small size;
                    // nearer the top its size follows the scroll distance.
                    if (flag > 2) {
                        setImgHeight(false, 0);
                    } else {
                        setImgHeight(true, getScrollY());
                    }
                }
            }
        });

    }

    LinearLayout.LayoutParams lp_img = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

    /**
     * With big false, the avatar becomes a fixed dp30 square with dp1 padding; with big true, its
     * side is derived from height and clamped between dp30 and dp60.
     */
    private void setImgHeight(boolean big, int height) {
        if (!big) {
            lp_img = new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.dp30), (int) getResources().getDimension(R.dimen.dp30));
            img_usericon.setLayoutParams(lp_img);
            double padding = getResources().getDimension(R.dimen.dp1);
            img_usericon.setPadding((int) padding, (int) padding, (int) padding, (int) padding);
        } else {
            // 按滚动距离缩小头像
            float h = 0;
            if (height != 0) {
                float dp30 = getResources().getDimension(R.dimen.dp30);
                // This simplifies to h = 2 * (height - dp15), capped at dp30. At density 1, height
                // 20 gives h 10 and an avatar of 50, height 40 caps at 30, and height 10 gives h
                // -10, which the clamp below turns into 60.
                h = ((height - dp30 + getResources().getDimension(R.dimen.dp15)) / dp30) * 2;
                h *= getResources().getDimension(R.dimen.dp30);
                if (h > getResources().getDimension(R.dimen.dp30)) {
                    h = getResources().getDimension(R.dimen.dp30);
                }
            }

            int lpH = (int) (getResources().getDimension(R.dimen.dp60) - h);
            if (lpH > (int) getResources().getDimension(R.dimen.dp60)) {
                lpH = (int) getResources().getDimension(R.dimen.dp60);
            } else if (lpH < (int) getResources().getDimension(R.dimen.dp30)) {
                lpH = (int) getResources().getDimension(R.dimen.dp30);
            }
            // Padding scales with size, reaching dp2 at the full dp60. For example, lpH 50 gives
            // 50/60*2 ≈ 1.67, truncated to 1 pixel.
            double padding = lpH / getResources().getDimension(R.dimen.dp60) * getResources().getDimension(R.dimen.dp2);
            img_usericon.setPadding((int) padding, (int) padding, (int) padding, (int) padding);
            lp_img = new LinearLayout.LayoutParams(lpH, lpH);
            img_usericon.setLayoutParams(lp_img);
        }
    }

    /**
     * Estimates scroll distance as the rows above the first visible one times the current first
     * child's height, plus how far that child sits above the top. For example, position 1, height
     * 100 and top -30 give 130; this assumes equal row heights.
     */
    public int getScrollY() {
        int scrollY = 0;
        View c = listView.getChildAt(0);
        if (c != null) {
            int firstVisiblePosition = listView.getFirstVisiblePosition();
            int top = c.getTop();
            scrollY = -top + firstVisiblePosition * c.getHeight();
        }
        return scrollY;
    }

    /**
     * 刷新数据
     */
    private void onRefersh() {
        // Re-enables pull-to-load after the list was exhausted; this happens even when the reload
        // below is skipped because a request is running.
        if (!hasMore) {
            listView.setPullLoadEnable(true);
        }
        // A reload while busy does nothing; otherwise paging restarts from page 0.
        if (!isRun) {
            isRun = true;
            pageIndex = 0;
            hasMore = true;
            Http_getlist();
        }
    }

    private void stopRefresh() {
        // Both spinners are stopped because either a pull-down or a pull-up may have started the
        // request.
        listView.stopRefresh();
        listView.stopLoadMore();
    }

    @Override
    protected void init() {
        getIntent().getStringExtra("time");
        title_name.setText("预测机会");

        // A missing "usermodel" extra means the list shows the current user's own records.
        UserModel user = (UserModel) getIntent().getSerializableExtra("usermodel");
        if (user == null) {
            chooseUser = getSelfUserModel();
        } else {
            chooseUser = user;
        }
        initchooseUser();

        // The receiver is registered before the first load and unregistered in onDestroy.
        initBroadCast();
        onRefersh();
    }

    private void initchooseUser() {
        SysApp.getApp().getImageLoader().displayImage(chooseUser.getLogoUrl(), img_usericon, OptionsUtil.TaskRound_MsgCenter((int) getResources().getDimension(R.dimen.dp90)));
        tv_username.setText(chooseUser.getName());
    }

    // 初始化广播
    protected void initBroadCast() {
        refreshListReceiver = new RefreshListReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.eltatro.oa.crmnew.opportunitylist");
        LocalBroadcastManager.getInstance(this).registerReceiver(refreshListReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the case where onDestroy runs before init has registered the
        // receiver.
        if (refreshListReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshListReceiver);
        }
    }

    /**
     * 点击顶部栏
     *
     * @param v
     */
    protected void clickBar(View v) {
        if (v.getId() == R.id.layout_right2) {
            Intent intent = new Intent(this, OpportunityCreateActivity.class);
            // 0x5B2 is matched in onActivityResult so that a successful create reloads the list.
            startActivityForResult(intent, 0x5B2);
            AnimationUtil.rightIn(this);
        } else if (v.getId() == R.id.layout_right1) {
            Intent intent = new Intent(this, OpportunitySearchActivity.class);
            // The search screen is scoped to the chosen user and is started without expecting a
            // result.
            intent.putExtra("chooseUserId", chooseUser.getId());
            startActivity(intent);
            AnimationUtil.rightIn(this);
        }
    }

    /**
     * 点击方法
     *
     * @param v
     */
    public void onClick(View v) {
        switch (v.getId()) {
            // 头部点击
            case R.id.tv_changeuser:
                // 选择人员
                CRMNewPublicMethod.startChooseMeberActivity(56, this, chooseUser, true);
                break;
            case R.id.btn_back:
                finish();
                AnimationUtil.LeftIn(this);
                break;
        }
    }

    /**
     * 跳转页面返回数据的接收
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 0x5B2) {
                onRefersh();
            } else if (requestCode == 1462 && data != null) {
                int type = data.getIntExtra("type", -1);
                switch (type) {
                    case 56:
                        // 选择成员页面 选择完数据处理方法
                        UserModel friendModel = (UserModel) data.getSerializableExtra("friendModel");
                        // If the picker returns no user, a toast is shown and the current user and
                        // list stay unchanged.
                        if (friendModel == null) {
                            com.eltatro.oa.util.app.T.showLong(this, "选择的成员时发生未知错误");
                            break;
                        }
                        chooseUser = friendModel;
                        initchooseUser();
                        onRefersh();
                        // Passing height 0 makes h 0, so the avatar returns to its full dp60 size;
                        // setSelection(0) then scrolls back to the top.
                        setImgHeight(true, 0);
                        listView.setSelection(0);
                        break;
                }
            }
        }
    }

    // 获取列表
    private void Http_getlist() {
        // pageIdx is zero-based, and searchText is always sent empty from this screen.
        Map<String, String> params = new HashMap<>();
        params.put("entUserId", chooseUser.getId() + "");
        params.put("pageSize", pageSize + "");
        params.put("pageIdx", pageIndex + "");
        params.put("searchText", "");

        // The increment happens before the async call, so the handler sees the post-increment
        // value; the error branch undoes it.
        pageIndex++;
        // 1461 is the value the handler below matches against msg.arg1.
        AsyncHttpTask.execute(httpHandler, params, 1461);

    }

    HttpHandler httpHandler = new HttpHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            try {
                super.handleMessage(msg);
                String str = getResult(msg);
                String error = getError(msg);
                // A response counts as success only when the error string is empty and the body is
                // non-null; anything else takes the failure branch.
                if ("".equals(error) && str != null) {
                    switch (msg.arg1) {
                        case 1461:
                            hideNoBgLoadingDlg();
                            NCrmOpportunityForListListWithRightModel listModel = GsonUtil.getGson().fromJson(str, NCrmOpportunityForListListWithRightModel.class);
                            if (listModel != null) {
                                // A first-page response replaces the old rows instead of appending
                                // to them. The user-chooser header is made visible only when
                                // isCanRight(1) holds.
                                if (pageIndex == 1) {
                                    showList.clear();
                                    if (listModel.isCanRight(1)) {
                                        layout_chooseuser.setVisibility(View.VISIBLE);
                                        tv_chooseUserBg.setVisibility(View.VISIBLE);
                                    }
                                }
                                if (listModel.getCrmOpportunityForListModelList() != null) {
                                    showList.addAll(listModel.getCrmOpportunityForListModelList());
                                }
                                adapter.notifyDataSetChanged();
                                // With pageSize 10, a page of 7 rows ends paging. A full page of
                                // 10 allows one more request, and an empty reply to that request
                                // then ends it.
                                if (listModel.getCrmOpportunityForListModelList() == null || listModel.getCrmOpportunityForListModelList().size() < pageSize) {
                                    hasMore = false;
                                    listView.loadAll();
                                }
                            } else {
                                // A body that parses to null is treated as the end of the data.
                                hasMore = false;
                                listView.loadAll();
                            }
                            if (showList == null || showList.size() == 0) {
                                showWarn(0, getString(R.string.http_nodata));
                            } else {
                                hideWarn();
                            }
                            // Every success path clears the busy flag and stops the spinners, so
                            // the next pull is accepted.
                            isRun = false;
                            stopRefresh();
                            break;
                        default:
                            break;
                    }
                } else {
                    /** 请求之后的一些处理 */
                    hideLoadingDlg();
                    hideNoBgLoadingDlg();
                    switch (msg.arg1) {
                        case 1461:
                            // Rolling back the index makes the next load-more retry the same page.
                            pageIndex--;
                            stopRefresh();
                            listView.loadFail();
                            isRun = false;
                            break;
                        default:
                            break;
                    }
                }
            } catch (Exception e) {
                // Clearing the flag here keeps a parse or UI exception from blocking every later
                // request.
                isRun = false;
                e.printStackTrace();
            }
        }
    };

    /**
     * Adapter row-tap callback: the type argument is ignored, and the model's ID is passed under
     * "id" to the detail screen.
     */
    public <T> void onClick(int type, T model, View v) {
        if (model != null) {
            NCrmOpportunityForListModel opportunityForListModel = (NCrmOpportunityForListModel) model;
            Bundle bundle = new Bundle();
            bundle.putSerializable("id", opportunityForListModel.getID());
            startActivity(OpportunityInfoActivity.class, bundle);
        }
    }

    class RefreshListReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts that arrive while the activity is finishing are dropped, so no request
            // starts during teardown.
            if (OpportunityListActivity.this.isFinishing()) {
                return;
            }
            if (intent.getAction().equals("com.eltatro.oa.crmnew.opportunitylist")) {
                onRefersh();
            }
        }
    }

}
