/*
 * Shows one chosen member's check-ins for a single day in a paged, pull-to-refresh list, and can
 * also serve as a picker for module linking. init reads the member id, name and date from the
 * launching intent and requests the first page. httpHandler parses each reply and either replaces
 * or appends the adapter rows, then decides whether more pages remain. The fields pageIndex,
 * hasMore and oneIsRun are shared by refresh, load-more, the handler and the broadcast receiver to
 * keep paging consistent and to allow only one list request at a time. Local broadcasts trigger a
 * full reload or keep module-link selections in sync, and the action-bar popup opens a map view or
 * sends a remind request.
 */
package com.eltatro.oa.ui.checkin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.checkin.adapter.CheckInListAdapter;
import com.eltatro.oa.ui.choose.ChooseMemberActivity;
import com.eltatro.oa.ui.modulelink.ModuleLinkBaseAdapter;
import com.eltatro.oa.ui.modulelink.utils.ModuleLinkChooseUtils;
import com.eltatro.oa.ui.modulelink.view.ModuleLinkChooseBottomView;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.common.BroadcastActionUtil;
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.doman.checkin.CheckInListModel;
import com.eltatro.oa.util.doman.checkin.CheckInModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.listview.UpOrDownRefreshListView;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CheckInUserCIActivity extends BaseCheckInActivity implements View.OnClickListener, UpOrDownRefreshListView.IXListViewListener, View.OnLongClickListener, ModuleLinkBaseAdapter.MLClick {
    /**
     * Action listened for by CheckInListReceiver; receiving it reloads the list from the first
     * page and scrolls to the top.
     */
    public final static String REFRESH = "com.eltatro.oa.ui.checkin.CheckInListAcitvity.refresh";
    /**
     * Passed to the adapter only when a first-page reply replaces the list contents.
     */
    public final static int TYPE_MEMEBER = 2;
    private UpOrDownRefreshListView mListView;
    /**
     * Rows requested per page; a reply with fewer rows than this ends paging.
     */
    private int pageSize = 10;
    /**
     * Index of the next page to request; it is incremented as soon as a request is sent and
     * decremented again if that request fails.
     */
    private int pageIndex = 0;
    /**
     * Sent as both startDate and endDate, so each request covers one day; init replaces it with
     * the intent extra.
     */
    private String checkInTime = "";
    private CheckInListAdapter mAdapter;
    private List<CheckInModel> showList = new ArrayList<CheckInModel>();
    /**
     * Cleared once a page comes back short or empty; onLoadMore then only marks the footer as all
     * loaded.
     */
    private boolean hasMore = true;

    private LinearLayout layout_list_title;
    private TextView tv_list_titletime, tv_listtitle_module_link_top;
    protected View viewChatPop;
    protected PopupWindow popup_oper_more;
    private CheckInListReceiver checkInListReceiver;
    private ModuleLinkChooseBottomView moduleLinkChooseBottomView;
    private String chooseUserId, chooseUserName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.checkin_activity_userslist);
        findViewById();
        setListener();
        init();
    }


    @Override
    protected void findViewById() {
        btn_back = (ImageView) findViewById(R.id.btn_back);
        title_name = (TextView) findViewById(R.id.title_name);
        layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
        initRightLayout_2(0, "", R.drawable.btn_bg_bar_more);
        mListView = (UpOrDownRefreshListView) findViewById(R.id.check_listview);
        title_name.setText("我的签到");
        layout_list_title = (LinearLayout) findViewById(R.id.layout_list_title);
        tv_list_titletime = (TextView) findViewById(R.id.tv_list_titletime);
        tv_listtitle_module_link_top = (TextView) findViewById(R.id.tv_listtitle_module_link_top);
        /**模块关联bottom*/
        moduleLinkChooseBottomView = (ModuleLinkChooseBottomView) findViewById(R.id.ModuleLinkChooseBottomView1);
        // The bottom selection bar is set up from the launching intent and redrawn immediately; it
        // is redrawn again whenever a selection changes.
        moduleLinkChooseBottomView.init("CI_CheckIn", this, getIntent(), true);
        moduleLinkChooseBottomView.changeData();
    }

    @Override
    protected void setListener() {
        btn_back.setOnClickListener(this);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView arg0, int arg1) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The pinned title bar appears once the list scrolls off its first row and shows
                // the date of the top visible item. Header rows are subtracted to get an adapter
                // index; for example, with one header and firstVisibleItem 3 it shows item 2, and
                // the bounds check skips header or footer positions.
                if (firstVisibleItem >= 1) {
                    layout_list_title.setVisibility(View.VISIBLE);
                    if (firstVisibleItem - mListView.getHeaderViewsCount() >= 0 && firstVisibleItem - mListView.getHeaderViewsCount() < mAdapter.getCount()) {
                        tv_list_titletime.setText(TimeUtil.getMyFormat_NoYear(mAdapter.getItem(firstVisibleItem - mListView.getHeaderViewsCount()).getCheckInTime()));
                    }
                } else {
                    layout_list_title.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void init() {
        // isMLChoose switches the adapter into selection mode, and isChooseMore (default true)
        // allows multiple selections.
        isShowModuleLink = getIntent().getBooleanExtra("isMLChoose", false);
        isShowModuleLinkChooseMore = getIntent().getBooleanExtra("isChooseMore", true);
        mAdapter = new CheckInListAdapter(this, showList);
        mAdapter.setModuleLinkShowChoose(isShowModuleLink);
        mAdapter.setIsModuleLinkShowChooseMore(isShowModuleLinkChooseMore);
        tv_listtitle_module_link_top.setVisibility(isShowModuleLink ? View.VISIBLE : View.GONE);
        mAdapter.setClick(this);
        mListView.setPullLoadEnable(true);
        mListView.setAdapter(mAdapter);
        mListView.setPullRefreshEnable(true);
        mListView.setXListViewListener(this);
        // In selection mode the more button is hidden, so the map and remind actions are
        // unavailable.
        if (isShowModuleLink) {
            layout_right2.setVisibility(View.GONE);
        }


        chooseUserId = getIntent().getStringExtra("chooseUserId");
        chooseUserName = getIntent().getStringExtra("chooseUserName");
        checkInTime = getIntent().getStringExtra("checkInTime");
        title_name.setText(chooseUserName + "的签到");

        // Initial load of page 0; after this call pageIndex is 1, so the reply replaces the list.
        http_checkin_memeber(chooseUserId);


        initBroadCast();

    }

    protected void initBroadCast() {
        checkInListReceiver = new CheckInListReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(REFRESH);
        intentFilter.addAction("com.eltatro.oa.ui.modulecorrel.Change");
        intentFilter.addAction("com.eltatro.oa.ui.modulecorrel.back");
        LocalBroadcastManager.getInstance(this).registerReceiver(checkInListReceiver, intentFilter);
    }

    /**
     * True while a list request is outstanding, so refresh and load-more do not start overlapping
     * requests; the handler clears it on success or failure.
     */
    boolean oneIsRun = false;

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * A pull that arrives while a request is running starts nothing, and its indicator is stopped
     * when that request's reply is handled. Otherwise paging is reset so page 0 is fetched again.
     */
    @Override
    public void onRefresh() {
        if (!hasMore)
            mListView.loadAll();
        if (!oneIsRun) {
            oneIsRun = true;
            pageIndex = 0;
            hasMore = true;
            http_checkin_memeber(chooseUserId);
        }
    }

    /**
     * Requests the page at the current pageIndex. When nothing more is left it just stops the
     * indicators.
     */
    @Override
    public void onLoadMore() {
        if (hasMore) {
            if (!oneIsRun) {
                oneIsRun = true;
                http_checkin_memeber(chooseUserId);
            }
        } else {
            stopLoading();
            mListView.loadAll();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                AnimationUtil.LeftIn(this);
                break;

            default:
                break;
        }
    }

    @Override
    protected void clickBar(View view) {
        // Only layout_right2 has an action; layout_right1 is ignored.
        if (view.getId() == R.id.layout_right2)
            showPopup();
        else if (view.getId() == R.id.layout_right1) {
        }
    }

    private void startCheckInCreateAcitvity() {
        Intent intent = new Intent(this, CheckInCreateAcitvity.class);
        startActivity(intent);
        AnimationUtil.rightIn(this);
    }

    /**
     * 显示popupwindow
     */
    private void showPopup() {
        // The popup is inflated once and reused; -2 is WRAP_CONTENT in both dimensions.
        if (popup_oper_more == null) {
            viewChatPop = getLayoutInflater().inflate(R.layout.public_layout_popwindows, null);
            popup_oper_more = new PopupWindow(viewChatPop, -2, -2);
        }
        Button btn1 = (Button) viewChatPop.findViewById(R.id.popwindow_btn_1);
        btn1.setText("切换地图模式");
        btn1.setVisibility(View.VISIBLE);
        Button btn2 = (Button) viewChatPop.findViewById(R.id.popwindow_btn_2);
        btn2.setText("提醒Ta签到");
        btn2.setVisibility(View.VISIBLE);
        popup_oper_more.setFocusable(true);
        popup_oper_more.setTouchable(true);
        popup_oper_more.setBackgroundDrawable(new BitmapDrawable()); // 下面四句是为了点击popupwindow以外的地方，让pop消失
        // An open popup is dismissed before it is shown again, so a repeat tap reopens it anchored
        // below layout_right2.
        if (popup_oper_more.isShowing())
            popup_oper_more.dismiss();
        popup_oper_more.showAsDropDown(layout_right2, 0, 0);
        AnimationUtil.scaleYAnimation(viewChatPop, 0, 1, 250, false, null, null);

    }

    /**
     * Handles the popup buttons and closes the popup first. Button 1 opens the map for the same
     * member and passes the date under the key checkinTime; button 2 sends a remind request.
     */
    public void click(View v) {
        if (popup_oper_more != null && popup_oper_more.isShowing())
            popup_oper_more.dismiss();
        switch (v.getId()) {
            case R.id.popwindow_btn_1:
                Intent intent = new Intent(this, CheckInMapOneShowActivity.class);
                intent.putExtra("chooseUserId", "" + chooseUserId);
                intent.putExtra("chooseUserName", "" + chooseUserName);
                intent.putExtra("checkinTime", checkInTime);
                startActivity(intent);
                AnimationUtil.rightIn(this);
                break;
            case R.id.popwindow_btn_2:
                http_checkin_remind();
                break;
            default:
                break;
        }

    }


    /**
     * Opens member selection as a request-code-1 result activity, preselecting the current member.
     */
    private void startChooseMemberActivity() {
        Intent intent = new Intent(this, ChooseMemberActivity.class);
        intent.putExtra("type", 33);
        intent.putExtra("defaultEntUserId", chooseUserId);
        intent.putExtra("defaultEntId", "");
        startActivityForResult(intent, 1);
    }

    /**
     * Stops both list indicators without changing the empty-state warning.
     */
    private void stopLoading() {
        mListView.stopLoadMore();
        mListView.stopRefresh();
    }

    /**
     * The page number is sent before pageIndex is incremented. For example, after a refresh it
     * sends "0" and leaves pageIndex at 1, which the handler reads as a first-page reply. Code
     * 1215 is matched against msg.arg1 in httpHandler.
     */
    private void http_checkin_memeber(String entUserid) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("entUserId", entUserid);
        params.put("startDate", checkInTime);
        params.put("endDate", checkInTime);
        params.put("pageIndex", "" + pageIndex);
        params.put("pageSize", "" + pageSize);
        params.put("findCheckInByEntUserId", "");
        pageIndex++;
        AsyncHttpTask.execute(httpHandler, params, 1215);
    }

    /**
     * 提醒签到
     */
    private void http_checkin_remind() {
        // Sends the member id as the single element of an indexed list parameter; the reply is
        // handled as code 1202.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("RemindUserIdList[0]", chooseUserId);
        AsyncHttpTask.execute(httpHandler, params, 1202);
    }

    /**
     * Like stopLoading, but also shows the no check-ins warning when the adapter holds no rows and
     * hides it otherwise.
     */
    private void stopRefresh() {
        mListView.stopLoadMore();
        mListView.stopRefresh();
        if (mAdapter.getShowList().size() == 0) {
            showWarn(R.drawable.check_in_item_icon, "暂无签到");
        } else {
            hideWarn();
        }
    }


    public HttpHandler httpHandler = new HttpHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            try {
                super.handleMessage(msg);
                String result = getResult(msg);
                String error = getError(msg);
                // A reply counts as successful only when the error string is empty and a result is
                // present; anything else goes to the failure branch.
                if ("".equals(error) && result != null) {
                    switch (msg.arg1) {
                        case 1215:
                            hideNoBgLoadingDlg();
                            CheckInListModel tempModel = GsonUtil.getGson().fromJson(result, CheckInListModel.class);
                            // pageIndex is 1 only when page 0 was just requested, so its rows
                            // replace the list; later pages are appended.
                            if (pageIndex == 1) {
                                mAdapter.notifyDataSetChanged(tempModel.getCheckInModelList(), TYPE_MEMEBER);
                            } else {
                                mAdapter.notifyAppendDataSetChanged(tempModel.getCheckInModelList());
                            }
                            // A null or short page marks the end. For example, with pageSize 10 a
                            // reply of 7 rows sets hasMore to false and shows the loaded-all
                            // footer.
                            if (tempModel.getCheckInModelList() == null || tempModel.getCheckInModelList().size() < pageSize) {
                                hasMore = false;
                                mListView.loadAll();
                            }
                            oneIsRun = false;
                            stopRefresh();
                            break;
                        case 1202:
                            showSuccessDlg("提醒签到成功");
                            break;
                    }
                } else {
                    // On a failed list request pageIndex is stepped back, so the next load-more
                    // asks for the same page again.
                    hideLoadingDlg();
                    hideNoBgLoadingDlg();
                    stopLoading();
                    switch (msg.arg1) {
                        case 1215:
                            pageIndex--;
                            oneIsRun = false;
                            mListView.loadFail();
                            break;
                    }
                }
            } catch (Exception e) {
                // Exceptions while handling a list reply, such as a JSON parse error, are treated
                // like a failure; exceptions for other request codes are ignored.
                if (msg.arg1 == 1215) {
                    pageIndex--;
                    oneIsRun = false;
                    stopLoading();
                    mListView.loadFail();
                }
            }
        }

    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver is registered in init, so this null check covers destruction before init
        // has run.
        if (null != checkInListReceiver)
            LocalBroadcastManager.getInstance(this).unregisterReceiver(checkInListReceiver);
    }

    @Override
    public boolean onLongClick(View v) {
        boolean hasConsume = false;// 是否消耗该事件
        switch (v.getId()) {
            // A long press on iv_checkin opens the create screen and consumes the event; other
            // views return false.
            case R.id.iv_checkin:
                startCheckInCreateAcitvity();
                hasConsume = true;
                break;

            default:
                break;
        }
        return hasConsume;
    }

    /**
     * 签到列表刷新及模块关联广播
     */
    class CheckInListReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts arriving while the activity is finishing are ignored.
            if (isFinishing())
                return;
            String action = intent.getAction();
            if (REFRESH.equals(action)) {
                // oneIsRun is forced false so the reload starts even if an earlier request is
                // still pending.
                oneIsRun = false;
                pageIndex = 0;
                hasMore = true;
                http_checkin_memeber(chooseUserId);
                mListView.setSelection(0);
            }else if("com.eltatro.oa.ui.modulecorrel.Change".equals(action)){
                // Selection-change and back broadcasts only act in module-link mode.
                if(isShowModuleLink){
                    mAdapter.notifyDataSetChanged();
                    moduleLinkChooseBottomView.changeData();
                }
            }else if("com.eltatro.oa.ui.modulecorrel.back".equals(action)){
                if(isShowModuleLink)
                    finishAndAnimation();
            }
        }
    }

    @Override
    public void onMLClick(Object object, int Type) {
        switch (Type){
            case 1:
                if(ModuleLinkChooseUtils.changeState(object,isShowModuleLinkChooseMore)){
                    mAdapter.notifyDataSetChanged();
                    moduleLinkChooseBottomView.changeData();
                    BroadcastActionUtil.sendmodulecorrelChange(this);
                }
                break;
            case 2:
                if(ModuleLinkChooseUtils.removeModel(object)){
                    mAdapter.notifyDataSetChanged();
                    moduleLinkChooseBottomView.changeData();
                    BroadcastActionUtil.sendmodulecorrelChange(this);
                }
                break;
        }
    }
}
