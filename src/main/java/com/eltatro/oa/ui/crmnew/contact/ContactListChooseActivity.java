/*
 * Shows a two-tab contact picker: the left page loads the user's recently contacted contacts in
 * one request, and the right page loads the full contact list page by page with pull-to-refresh
 * and load-more. Both pages share one HttpHandler, which tells their replies apart by msg.arg1
 * (1603 for the left list, 1604 for the right). Each list has its own running flag, has-more flag
 * and backing list. The radio buttons and the ViewPager keep each other in step, and selecting a
 * page starts its first load only while its list is empty. In choose mode the adapters get the
 * selection flags, selection changes go through ModuleLinkChooseUtils, and local broadcasts reload
 * the lists, redraw the selections or return the chosen data as the activity result.
 */
package com.eltatro.oa.ui.crmnew.contact;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.crmnew.BaseCRMNewActivity;
import com.eltatro.oa.ui.crmnew.contact.adapter.ContactListChooseAdapter;
import com.eltatro.oa.ui.crmnew.utils.CRMNewPublicMethod;
import com.eltatro.oa.ui.main.BaseViewPagerAdapter;
import com.eltatro.oa.ui.modulelink.ModuleLinkBaseAdapter;
import com.eltatro.oa.ui.modulelink.utils.ModuleLinkChooseUtils;
import com.eltatro.oa.ui.modulelink.view.ModuleLinkChooseBottomView;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.PublicClickByTypeListener;
import com.eltatro.oa.util.doman.crmnew.NCrmContactForListModel;
import com.eltatro.oa.util.doman.crmnew.NCrmContactForSelectListModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.listview.UpOrDownRefreshListView;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;
import com.eltatro.oa.util.ui.viewgroup.ScrollViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as its own back-button listener, radio-button listener and adapter selection callback
 * through onMLClick.
 */
public class ContactListChooseActivity extends BaseCRMNewActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, ModuleLinkBaseAdapter.MLClick {

    /**
     * Holds one inflated page view per entry of view_id, in tab order, so index 0 is the left page
     * and index 1 is the right page.
     */
    private List<View> viewList = new ArrayList<View>();
    private RadioButton rb_left, rb_right;
    private ScrollViewPager viewPager1;
    private BaseViewPagerAdapter mAdapter;
    /**
     * Tab captions: index 0 labels rb_left and index 1 labels rb_right, and the same array is
     * given to the pager adapter as its title list.
     */
    private String[] title = {"最近联系", "联系人列表"};
    /**
     * Both pages use the same list layout, so each page view has its own listView1.
     */
    private int[] view_id = {R.layout.crmnew_layout_page_listview, R.layout.crmnew_layout_page_listview};
    /**
     * Sent as pageSize with each contact list request and compared with the size of each reply to
     * decide whether another page exists; only the right list uses it.
     */
    private int pageSize = 10;
    /**
     * Index of the page being shown, 0 or 1. It is set by onPageSelected and read in init to pick
     * the starting radio button.
     */
    private int currPage;
    /**
     * Created with the field so that init can call onPageSelected on it directly for the first
     * page.
     */
    MyOnPageChangeListener listener = new MyOnPageChangeListener();
    private RefreshListReceiver refreshListReceiver;

    /**
     * Listens on the local broadcast manager for three actions. It is called once, from init, and
     * onDestroy unregisters the same receiver instance.
     */
    protected void initBroadCast() {
        refreshListReceiver = new RefreshListReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.eltatro.oa.ui.modulecorrel.Change");
        intentFilter.addAction("com.eltatro.oa.ui.modulecorrel.back");
        intentFilter.addAction("com.eltatro.oa.crmnew.contactlist");
        LocalBroadcastManager.getInstance(this).registerReceiver(refreshListReceiver, intentFilter);
    }

    private ModuleLinkChooseBottomView moduleLinkChooseBottomView;


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver is created only in init, so it is null if the activity is destroyed before
        // init has run.
        if (refreshListReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshListReceiver);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crmnew_activity_toptab);

        // Order matters here: findViewById reads the choose-mode extras that init passes to both
        // adapters, and setListener needs the views to be found first.
        findViewById();
        setListener();
        init();
    }

    @Override
    protected void findViewById() {
        btn_back = (ImageView) findViewById(R.id.btn_back);
        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("联系人");

        layout_right1 = (ActionBarRightLayout) findViewById(R.id.layout_right1);
        initRightLayout_1(0, "", R.drawable.btn_bg_bar_search);
        viewPager1 = (ScrollViewPager) findViewById(R.id.viewPager1);

        rb_left = (RadioButton) findViewById(R.id.rb_left);
        rb_right = (RadioButton) findViewById(R.id.rb_right);

        rb_left.setText(title[0]);
        rb_right.setText(title[1]);

        moduleLinkChooseBottomView = (ModuleLinkChooseBottomView) findViewById(R.id.ModuleLinkChooseBottomView1);
        moduleLinkChooseBottomView.init("CrmNew_Contact", this, getIntent(), true);


        // Choose mode stays off unless the caller sets isMLChoose, and multi-choice defaults to on
        // when isChooseMore is absent.
        isShowModuleLink = getIntent().getBooleanExtra("isMLChoose", false);

        isShowModuleLinkChooseMore = getIntent().getBooleanExtra("isChooseMore", true);
    }

    @Override
    protected void setListener() {
        btn_back.setOnClickListener(this);
        rb_left.setOnCheckedChangeListener(this);
        rb_right.setOnCheckedChangeListener(this);
    }

    @Override
    protected void init() {
        // Each page is inflated with a null parent so the view is not attached anywhere before the
        // pager adapter receives it.
        for (int i = 0; i < view_id.length; i++) {
            viewList.add(getLayoutInflater().inflate(view_id[i], null));
        }

        mAdapter = new BaseViewPagerAdapter(viewList);
        mAdapter.setTitleList(title);
        viewPager1.setAdapter(mAdapter);

        viewPager1.setOnPageChangeListener(listener);

        // Both pages must be set up before the onPageSelected call below, because it reads the
        // lists and list views that these calls create.
        initLeftView(viewList.get(0));
        initRightView(viewList.get(1));

        // currPage is still 0 at this point, so the left tab starts checked, and checking it moves
        // the pager to page 0 through onCheckedChanged.
        rb_left.setChecked(currPage == 1 ? false : true);
        // Calls onPageSelected directly so the starting page sets up the toolbar and runs its
        // first load without waiting for a pager event.
        listener.onPageSelected(currPage);
        viewPager1.setNoScroll(false);


        // The receiver is registered last, after both lists and adapters exist, because its
        // refresh paths use them.
        initBroadCast();

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Reacts only when a button becomes checked and ignores the unchecked call for the other
        // button. Moving the pager to the matching page then reaches onPageSelected.
        if (isChecked) {
            switch (buttonView.getId()) {
                case R.id.rb_left:
                    if (!rb_left.isChecked()) {
                        rb_left.setChecked(true);
                    }
                    viewPager1.setCurrentItem(0);
                    break;
                case R.id.rb_right:
                    if (!rb_right.isChecked()) {
                        rb_right.setChecked(true);
                    }
                    viewPager1.setCurrentItem(1);
                    break;
            }
        }
    }

    /**
     * Keeps the radio buttons, the search button and lazy loading in step with the page the pager
     * shows.
     */
    class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {
            switch (arg0) {
                case 0:
                    currPage = 0;
                    hideWarn();
                    // Page 0 hides the search button and page 1 shows it, so search can only be
                    // opened from the full list.
                    layout_right1.setVisibility(View.GONE);
                    // Loads only when no request is running and the list is empty, so switching
                    // tabs back and forth does not request pages that are already shown.
                    if (!LeftIsRun && LeftShowList.size() == 0) {
                        LeftOnRefersh();
                    }
                    // Syncs the radio button when the page was changed by swiping. The call is
                    // skipped if the button is already checked, which prevents a loop with
                    // onCheckedChanged.
                    if (!rb_left.isChecked()) {
                        rb_left.setChecked(true);
                    }
                    break;
                case 1:
                    currPage = 1;
                    hideWarn();
                    layout_right1.setVisibility(View.VISIBLE);
                    if (!RightIsRun && RightShowList.size() == 0) {
                        RightOnRefersh();
                    }
                    if (!rb_right.isChecked()) {
                        rb_right.setChecked(true);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    //	------------------------右边：联系人列表
    private UpOrDownRefreshListView Right_ListView;
    /**
     * Backing list of the right adapter. initRightView replaces it before the adapter wraps it;
     * after that it is only cleared and filled in place, so the adapter keeps the same instance.
     */
    private List<NCrmContactForListModel> RightShowList = new ArrayList<NCrmContactForListModel>();
    private ContactListChooseAdapter RightAdapter;
    /**
     * True while a right-list request is in flight. It blocks overlapping refresh and load-more
     * requests, and every handler path resets it.
     */
    private boolean RightIsRun = false;
    /**
     * Page index to request next. Right_http_List sends it and then increments it, so a reply that
     * finds the index at 1 is the first page.
     */
    private int RightPageIndex = 0;
    /**
     * Turns false once a reply holds fewer than pageSize rows or no list at all; after that,
     * load-more just stops the footer and marks it as fully loaded.
     */
    private boolean RightHasMore = true;

    @Override
    protected void clickBar(View v) {
        switch (v.getId()) {
            case R.id.layout_right1:
                Intent intent = new Intent(this, ContactSearchNewActivity.class);
                intent.putExtra("fromType", 1);
                intent.putExtra("isMLChoose", isShowModuleLink);
                intent.putExtra("isChooseMore", isShowModuleLinkChooseMore);
                startActivity(intent);
                AnimationUtil.rightIn(this);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                // Runs the back transition after finish.
                finish();
                AnimationUtil.LeftIn(this);
                break;

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    private void initRightView(View view) {

        RightShowList = new ArrayList<NCrmContactForListModel>();
        Right_ListView = (UpOrDownRefreshListView) view.findViewById(R.id.listView1);
        RightAdapter = new ContactListChooseAdapter(this, RightShowList);
        RightAdapter.setClick(this);

        // Passes the choose-mode flags that findViewById read on to the adapter.
        RightAdapter.setModuleLinkShowChoose(isShowModuleLink);
        RightAdapter.setIsModuleLinkShowChooseMore(isShowModuleLinkChooseMore);

        // The right list is paged, so both pull gestures are enabled; the left list turns
        // load-more off.
        Right_ListView.setPullLoadEnable(true);
        Right_ListView.setAdapter(RightAdapter);
        Right_ListView.setPullRefreshEnable(true);
        Right_ListView.setXListViewListener(new UpOrDownRefreshListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                RightOnRefersh();
            }

            @Override
            public void onLoadMore() {
                // When no pages remain, the footer is stopped and marked all-loaded instead of
                // sending another request.
                if (RightHasMore) {
                    // A load-more gesture is dropped while a refresh or an earlier page is still
                    // running.
                    if (!RightIsRun) {
                        RightIsRun = true;
                        Right_http_List();
                    }
                } else {
                    RightStopRefresh();
                    Right_ListView.loadAll();
                }
            }
        });

        RightAdapter.setPublicClickByTypeListener(new PublicClickByTypeListener() {

            @Override
            @SuppressWarnings("unchecked")
            public <T> void onClick(int clickType, T model, View view) {
                // Both click types need a non-null row, which is then cast to the list row type.
                if (model != null) {
                    NCrmContactForListModel contactForListModel = (NCrmContactForListModel) model;

                    switch (clickType) {
                        case TYPE_CLICK:// 跳转详情
                            Bundle bundle = new Bundle();
                            // Opens the contact detail screen, keyed by the contact ID as a
                            // string.
                            bundle.putString("id", contactForListModel.getContactID().getId() + "");
                            startActivity(ContactInfoActivity.class, bundle);
                            break;
                        case TYPE_CLICK_ONEVIEW:// 拨打电话

                            switch (view.getId()) {
                                case R.id.img_callphone:
                                    // The mobile numbers are placed before the landline numbers in
                                    // the list handed to the dialing helper.
                                    List<String> strPhRight = new ArrayList<String>();
                                    strPhRight.addAll(contactForListModel.getMobilePhoneList());
                                    strPhRight.addAll(contactForListModel.getTelPhoneList());
                                    CRMNewPublicMethod.contactCallPhones(0, ContactListChooseActivity.this, strPhRight);
                                    break;

                            }
                            break;

                    }
                }
            }
        });
    }

    private void Right_http_List() {
        Map<String, String> map = new HashMap<String, String>();
        // The name, phone and client filters are sent empty.
        map.put("contactName", "");
        map.put("mobilePhone", "");
        map.put("belongToClientName", "");
        map.put("orderBy", "2");
        map.put("pageSize", "" + pageSize);
        map.put("pageIdx", "" + RightPageIndex);
        map.put("getContactListForSelectView", "");
        // Incremented as soon as the request is built, and decremented again on a failed reply.
        // Example: a refresh sets the index to 0, sends pageIdx 0 and leaves 1, so the reply
        // clears the old rows because it sees 1.
        RightPageIndex++;
        AsyncHttpTask.execute(httpHandler, map, 1604);
    }

    /**
     * Restarts the right list at page 0.
     */
    private void RightOnRefersh() {
        // Turns load-more back on for the list view when an earlier short page had marked the list
        // as complete.
        if (!RightHasMore) {
            Right_ListView.setPullLoadEnable(true);
        }
        // A refresh is ignored while a request is running; the reply to that request stops the
        // pull indicator.
        if (!RightIsRun) {
            RightIsRun = true;
            RightPageIndex = 0;
            RightHasMore = true;
            Right_http_List();
        }
    }

    /**
     * Stops both pull indicators, whichever gesture started the request.
     */
    private void RightStopRefresh() {
        Right_ListView.stopRefresh();
        Right_ListView.stopLoadMore();
    }

    // ------------------------左边：最近联系
    private UpOrDownRefreshListView Left_ListView;
    private List<NCrmContactForListModel> LeftShowList = new ArrayList<NCrmContactForListModel>();
    private ContactListChooseAdapter LeftAdapter;
    private boolean LeftIsRun = false;
    private int LeftPageIndex = 0;
    /**
     * The left list is fetched in a single request, so every successful reply sets this to false.
     */
    private boolean LeftHasMore = true;

    private void initLeftView(View view) {
        LeftShowList = new ArrayList<NCrmContactForListModel>();
        Left_ListView = (UpOrDownRefreshListView) view.findViewById(R.id.listView1);
        LeftAdapter = new ContactListChooseAdapter(this, LeftShowList);
        LeftAdapter.setClick(this);

        LeftAdapter.setModuleLinkShowChoose(isShowModuleLink);
        LeftAdapter.setIsModuleLinkShowChooseMore(isShowModuleLinkChooseMore);

        // Recent contacts are not paged, so load-more is turned off.
        Left_ListView.setPullLoadEnable(false);
        Left_ListView.setAdapter(LeftAdapter);
        Left_ListView.setPullRefreshEnable(true);
        Left_ListView.setXListViewListener(new UpOrDownRefreshListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                LeftOnRefersh();
            }

            @Override
            public void onLoadMore() {
                if (LeftHasMore) {
                    if (!LeftIsRun) {
                        LeftIsRun = true;
                        Left_http_List();
                    }
                } else {
                    LeftStopRefresh();
                    Left_ListView.loadAll();
                }
            }
        });

        LeftAdapter.setPublicClickByTypeListener(new PublicClickByTypeListener() {

            @Override
            @SuppressWarnings("unchecked")
            public <T> void onClick(int clickType, T model, View view) {
                if (model != null) {
                    NCrmContactForListModel contactForListModel = (NCrmContactForListModel) model;

                    switch (clickType) {
                        case TYPE_CLICK:// 跳转详情
                            Bundle bundle = new Bundle();
                            bundle.putString("id", contactForListModel.getContactID().getId() + "");
                            startActivity(ContactInfoActivity.class, bundle);
                            break;
                        case TYPE_CLICK_ONEVIEW:// 拨打电话

                            switch (view.getId()) {
                                case R.id.img_callphone:
                                    List<String> strPhRight = new ArrayList<String>();
                                    strPhRight.addAll(contactForListModel.getMobilePhoneList());
                                    strPhRight.addAll(contactForListModel.getTelPhoneList());
                                    CRMNewPublicMethod.contactCallPhones(0, ContactListChooseActivity.this, strPhRight);
                                    break;

                            }
                            break;

                    }
                }
            }
        });
    }

    /**
     * Sends no paging or filter values; the whole recent list comes back in one reply.
     */
    private void Left_http_List() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("getMyRecentlyContactedContactListForSelectView", "");
        AsyncHttpTask.execute(httpHandler, map, 1603);
    }

    private void LeftOnRefersh() {
        if (LeftHasMore) {
            Left_ListView.loadAll();
        }
        // A refresh is ignored while a request is running, and each reply replaces the whole list.
        if (!LeftIsRun) {
            LeftIsRun = true;
            Left_http_List();
        }
    }

    private void LeftStopRefresh() {
        Left_ListView.stopRefresh();
        Left_ListView.stopLoadMore();
    }


    @Override
    public void onMLClick(Object object, int Type) {
        switch (Type) {
            case 1:
                if (ModuleLinkChooseUtils.changeState(object, isShowModuleLinkChooseMore)) {
                    if (LeftAdapter != null) {
                        LeftAdapter.notifyDataSetChanged();
                    }
                    if (RightAdapter != null) {
                        RightAdapter.notifyDataSetChanged();
                    }
                    moduleLinkChooseBottomView.changeData();
                }

                break;

            case 2:
                if (ModuleLinkChooseUtils.removeModel(object)) {
                    if (LeftAdapter != null) {
                        LeftAdapter.notifyDataSetChanged();
                    }
                    if (RightAdapter != null) {
                        RightAdapter.notifyDataSetChanged();
                    }
                    moduleLinkChooseBottomView.changeData();
                }

                break;
        }
    }


    /**
     * Handles the replies for both lists. msg.arg1 carries the code that was passed to
     * AsyncHttpTask.execute.
     */
    HttpHandler httpHandler = new HttpHandler(this) {

        @Override
        public void handleMessage(Message msg) {
            try {
                super.handleMessage(msg);
                String result = getResult(msg);
                String errstr = getError(msg);

                // Success needs an empty error string and a non-null result; anything else takes
                // the failure branch.
                if ("".equals(errstr) && result != null) {
                    switch (msg.arg1) {
                        case 1603:
                            // Both replies are parsed into the same wrapper type, whose list is
                            // null when there is no data.
                            NCrmContactForSelectListModel LeftModel = GsonUtil.getGson().fromJson(result, NCrmContactForSelectListModel.class);
                            List<NCrmContactForListModel> LeftList = LeftModel.getCrmContactForSelectModelList();

                            if (LeftList == null) {// 没有数据
                                LeftHasMore = false;
                                Left_ListView.loadAll();
                                LeftShowList.clear();
                                LeftAdapter.notifyDataSetChanged();
                            } else {// 加载前需要判空
                                // The left list ends marked as complete on either branch, because
                                // the recent list is never paged.
                                LeftShowList.clear();
                                LeftShowList.addAll(LeftList);
                                LeftHasMore = false;
                                Left_ListView.loadAll();
                                LeftAdapter.notifyDataSetChanged();
                            }
                            // When the list is empty, the no-contacts notice is shown in the
                            // shared warning area.
                            if (LeftShowList == null || LeftShowList.size() == 0) {
                                showWarn(0, "暂无联系人");
                            } else {
                                hideWarn();
                            }
                            LeftStopRefresh();
                            // Cleared last so that another refresh can start.
                            LeftIsRun = false;
                            break;
                        case 1604:
                            NCrmContactForSelectListModel RightModel = GsonUtil.getGson().fromJson(result, NCrmContactForSelectListModel.class);
                            List<NCrmContactForListModel> RightList = RightModel.getCrmContactForSelectModelList();

                            if (RightList == null) {// 没有数据
                                RightHasMore = false;
                                Right_ListView.loadAll();
                                // RightPageIndex is 1 only when the reply belongs to page 0, so
                                // only a first-page reply clears the earlier rows; an empty later
                                // page just ends loading.
                                if (RightPageIndex == 1) {
                                    RightShowList.clear();
                                    RightAdapter.notifyDataSetChanged();
                                }
                            } else {// 加载前需要判空
                                if (RightPageIndex == 1) {
                                    RightShowList.clear();
                                    RightShowList.addAll(RightList);
                                    // Example: with pageSize 10, a first page of 7 rows sets
                                    // RightHasMore to false and marks the footer complete, while
                                    // 10 rows leave it true for another load-more.
                                    if (RightList.size() < pageSize) {// 不足一页
                                        RightHasMore = false;
                                        Right_ListView.loadAll();
                                        RightAdapter.notifyDataSetChanged();
                                    } else {
                                        RightAdapter.notifyDataSetChanged();
                                    }
                                } else {
                                    // Later pages are appended, so rows already shown are kept.
                                    RightShowList.addAll(RightList);
                                    if (RightList.size() < pageSize) {// 不足一页
                                        RightHasMore = false;
                                        Right_ListView.loadAll();
                                        RightAdapter.notifyDataSetChanged();
                                    } else {
                                        RightAdapter.notifyDataSetChanged();
                                    }
                                }
                            }
                            if (RightShowList == null || RightShowList.size() == 0) {
                                showWarn(0, "暂无联系人");
                            } else {
                                hideWarn();
                            }
                            RightStopRefresh();
                            RightIsRun = false;
                            break;
                    }
                } else {
                    // Closes any loading dialog before the failed list's state is reset.
                    hideLoadingDlg();
                    hideNoBgLoadingDlg();

                    switch (msg.arg1) {
                        case 1603:
                            LeftStopRefresh();
                            Left_ListView.loadFail();
                            LeftIsRun = false;
                            break;
                        case 1604:
                            RightStopRefresh();
                            Right_ListView.loadFail();
                            // Steps back the index that Right_http_List advanced, so the next
                            // load-more requests the same page again.
                            RightPageIndex--;
                            RightIsRun = false;
                            break;
                    }
                }
            } catch (Exception e) {
                // A parse or UI error still stops the indicators and clears the running flag;
                // otherwise that list could never send another request.
                e.printStackTrace();
                if (msg.arg1 == 1603) {
                    LeftStopRefresh();
                    LeftIsRun = false;
                } else if (msg.arg1 == 1604) {
                    RightStopRefresh();
                    RightIsRun = false;
                }
            }
        }
    };


    //	刷新列表和关联选择的广播
    class RefreshListReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts are ignored once the activity is finishing.
            if (!isFinishing()) {
                // The contact list action reloads both tabs from the start.
                if (intent.getAction().equals("com.eltatro.oa.crmnew.contactlist")) {
                    RightOnRefersh();
                    LeftOnRefersh();
                } else if ("com.eltatro.oa.ui.modulecorrel.Change".equals(intent.getAction())) {
                    // The selection-change and back actions take effect only in choose mode.
                    if (isShowModuleLink) {
                        if (LeftAdapter != null) {
                            LeftAdapter.notifyDataSetChanged();
                        }
                        if (RightAdapter != null) {
                            RightAdapter.notifyDataSetChanged();
                        }
                        moduleLinkChooseBottomView.changeData();
                    }
                } else if ("com.eltatro.oa.ui.modulecorrel.back".equals(intent.getAction())) {
                    if (isShowModuleLink) {
                        Intent intent_back = new Intent();
                        // The bottom bar writes the chosen data into the result intent before the
                        // intent is set as the result.
                        moduleLinkChooseBottomView.setBackData(intent_back);
                        ContactListChooseActivity.this.setResult(RESULT_OK, intent_back);
                        finishAndAnimation();

                        // The shared selection is cleared only after setBackData has used it to
                        // build the result.
                        ModuleLinkChooseUtils.cleanData();

                    }

                }
            }
        }
    }
}
