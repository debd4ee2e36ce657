/*
 * Runs the CRM home screen: a row of shortcut tiles, an expandable "more" grid of extra modules,
 * and dashboard cards for team and personal targets, sales summaries and monthly transactions for
 * one selected month. onCreate binds views, attaches listeners and then calls init, which builds
 * the default grid, registers a local broadcast receiver and sends two requests: the board for
 * timeMonth (code 1413) and the province/city list (code 672). Both replies reach httpHandler,
 * which picks the branch by msg.arg1. A board reply rebuilds the grid from a module bitmask and
 * fills the cards. Picking a month or coming back to the screen fetches the board again. The
 * shared timeMonth value drives the bar label, every board request and the extras of most screens
 * opened from here.
 */
package com.eltatro.oa.ui.crmnew.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.base.util.common.L;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.crmnew.BaseCRMNewActivity;
import com.eltatro.oa.ui.crmnew.contact.ContactListActivity;
import com.eltatro.oa.ui.crmnew.contact.MonthNewContactActivity;
import com.eltatro.oa.ui.crmnew.crmdynamic.CRMDynamicListActivity;
import com.eltatro.oa.ui.crmnew.customer.CustomerListActivity;
import com.eltatro.oa.ui.crmnew.customer.MonthNewCustomerActivity;
import com.eltatro.oa.ui.crmnew.customer.MonthStateChangeCustomerActivity;
import com.eltatro.oa.ui.crmnew.customer.PublicSeaActivity;
import com.eltatro.oa.ui.crmnew.opportunity.MonthNewOpportunityActivity;
import com.eltatro.oa.ui.crmnew.sale.SaleShowListActivity;
import com.eltatro.oa.ui.crmnew.target.TeamMonthTargetActivity;
import com.eltatro.oa.ui.crmnew.target.UserMonthTargetActivity;
import com.eltatro.oa.ui.crmnew.target.UserYearTargetActivity;
import com.eltatro.oa.ui.crmnew.view.CRMMonthSaleView;
import com.eltatro.oa.ui.crmnew.view.CRMMonthTargetView;
import com.eltatro.oa.ui.crmnew.view.CRMMonthTransactionView;
import com.eltatro.oa.ui.crmnew.view.CRMYearTargetView;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.PublicClickByTypeListener;
import com.eltatro.oa.util.common.SharedpreferncesUtil;
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.doman.UserModel;
import com.eltatro.oa.util.doman.crm.AreaProvinceWithCityModel;
import com.eltatro.oa.util.doman.crmnew.NCrmBoardModel;
import com.eltatro.oa.util.doman.crmnew.NCrmBoardMonthlySaleSummaryModel;
import com.eltatro.oa.util.doman.crmnew.NCrmBoardMonthlyTargetModel;
import com.eltatro.oa.util.doman.msg.MsgUnionCountModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.dialog.TimeDialog;
import com.eltatro.oa.util.ui.scrollview.ObservableScrollView;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the click listener for the tiles, cards and back button, and as the
 * CRMMonthSaleView.MonthSaleClick callback for both sales-summary cards. Bar buttons are handled
 * separately through clickBar.
 */
public class CRMNewMainActivity extends BaseCRMNewActivity implements CRMMonthSaleView.MonthSaleClick {

    /**
     * Its height is set in two places. setImgHeight changes it as the page scrolls, and
     * initGridItemShow pins it at full height while the "more" grid is open.
     */
    private View layout_top_value;//顶部控件，随滚动改变高度
    private View layout_crmnew_saleshow, layout_crmnew_publicsea, layout_crmnew_crmdynamic, layout_crmnew_customer, layout_crmnew_contact, layout_crmnew_more;
    private TextView tv_crmnew_more;
    private ImageView img_crmnew_more;
    private View layout_moreshow;//更多展开区域
    private GridView gridView1;//更多展开区域内的GridView

    private ObservableScrollView scrollView;


    private CRMMonthTargetView crmmonthtargetview_team;//团队月目标
    private CRMMonthSaleView crmmonthsaleview_team;//团队月销售简报
    private CRMYearTargetView crmyeartarget_one;//我的年目标完成情况
    private CRMMonthTargetView crmmonthtargetview_one;//我的月目标
    private CRMMonthSaleView crmmonthsaleview_one;//我的月销售简报
    private CRMMonthTransactionView crmmonthtransactionview_one;//我的月交易


    /**
     * Holds the selected month as text from TimeUtil.getTime10, starting from the current date.
     * The month dialog replaces it, and the bar label, the board request and child-screen extras
     * all read it.
     */
    private String timeMonth = TimeUtil.getTime10(new Date());

    /**
     * Holds the last height setImgHeight gave the top area. initGridItemShow(false) reapplies it,
     * so closing the grid restores the height the scroll position gave. The WRAP_CONTENT value
     * here is replaced in setListener before it is ever shown.
     */
    private RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

    /**
     * The same list object is handed to the adapter and refilled in place by initShowItem. The
     * receiver also updates its entries' counts.
     */
    private List<CRMNewMainItemModel> itemModelList = new ArrayList<>();//更多内容item
    /**
     * Created once, by the first initShowItem call. init makes that call before registering the
     * receiver, so the receiver can use it without a null check.
     */
    private CRMNewMainItemAdapter itemAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The three calls below must stay in this order. setListener attaches to views that
        // findViewById looks up, and init fills the grid view and starts requests that update the
        // cards.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crmnew_activity_main);
        findViewById();
        setListener();
        init();
    }

    protected void findViewById() {
        // btn_back, title_name and the two right-hand layouts are fields this class does not
        // declare. They are assigned here, so the inherited bar helpers below can work on them.
        btn_back = (ImageView) findViewById(R.id.btn_back);
        title_name = (TextView) findViewById(R.id.title_name);

        title_name.setText("CRM");

        layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
        // The second right-hand slot shows only the add icon. clickBar sends taps on it to the
        // create screen.
        initRightLayout_2(0, "", R.drawable.btn_bg_bar_add);


        layout_right1 = (ActionBarRightLayout) findViewById(R.id.layout_right1);
        // The first right-hand slot shows the selected month as its label, with a calendar-style
        // icon added by the next call. clickBar opens the month dialog from this slot.
        initRightLayout_1(0, "" + timeMonth, 0);
        setLayout_right1Drawable(R.drawable.crm_btn_topbar_nianyue, 0, 3);


        layout_top_value = findViewById(R.id.layout_top_value);

        layout_crmnew_saleshow = findViewById(R.id.layout_crmnew_saleshow);
        layout_crmnew_publicsea = findViewById(R.id.layout_crmnew_publicsea);
        layout_crmnew_crmdynamic = findViewById(R.id.layout_crmnew_crmdynamic);
        layout_crmnew_customer = findViewById(R.id.layout_crmnew_customer);
        layout_crmnew_contact = findViewById(R.id.layout_crmnew_contact);
        layout_crmnew_more = findViewById(R.id.layout_crmnew_more);
        tv_crmnew_more = (TextView) findViewById(R.id.tv_crmnew_more);
        img_crmnew_more = (ImageView) findViewById(R.id.img_crmnew_more);
        layout_moreshow = findViewById(R.id.layout_moreshow);

        gridView1 = (GridView) findViewById(R.id.gridView1);

        scrollView = (ObservableScrollView) findViewById(R.id.scrollView1);

        crmmonthtargetview_team = (CRMMonthTargetView) findViewById(R.id.crmmonthtargetview_team);
        crmmonthsaleview_team = (CRMMonthSaleView) findViewById(R.id.crmmonthsaleview_team);
        crmyeartarget_one = (CRMYearTargetView) findViewById(R.id.crmyeartarget_one);
        crmmonthtargetview_one = (CRMMonthTargetView) findViewById(R.id.crmmonthtargetview_one);
        crmmonthsaleview_one = (CRMMonthSaleView) findViewById(R.id.crmmonthsaleview_one);
        crmmonthtransactionview_one = (CRMMonthTransactionView) findViewById(R.id.crmmonthtransactionview_one);
    }

    protected void setListener() {
        // Every tile, card and the grid overlay report to this activity's onClick. The two
        // sales-summary cards report to onMonthSaleClick instead, because they pass a sub-item
        // type.
        btn_back.setOnClickListener(this);

        layout_crmnew_saleshow.setOnClickListener(this);
        layout_crmnew_publicsea.setOnClickListener(this);
        layout_crmnew_crmdynamic.setOnClickListener(this);
        layout_crmnew_customer.setOnClickListener(this);
        layout_crmnew_contact.setOnClickListener(this);
        layout_crmnew_more.setOnClickListener(this);

        crmmonthtargetview_team.setOnClickListener(this);
        crmmonthsaleview_team.setMonthSaleClick(this);
        crmyeartarget_one.setOnClickListener(this);
        crmmonthtargetview_one.setOnClickListener(this);
        crmmonthsaleview_one.setMonthSaleClick(this);
        crmmonthtransactionview_one.setOnClickListener(this);


        layout_moreshow.setOnClickListener(this);

        // Passes each new vertical scroll offset to setImgHeight, so the top area shrinks as the
        // page scrolls down.
        scrollView.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                setImgHeight(true, y);
            }
        });
        // Applies the height for scroll offset 0 right away. That sets lp and the top area to the
        // full dp105 height before any scroll event happens.
        setImgHeight(true, 0);
    }

    /**
     * With Big false, the top area is fixed at dp80. Otherwise the scroll offset is mapped into a
     * height between dp80 and dp105, which is stored in lp and applied. Only the Big true path is
     * called in this class.
     */
    private void setImgHeight(boolean Big, int height) {
        if (!Big) {
            lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.dp80));
            layout_top_value.setLayoutParams(lp);
        } else {
            float height1 = 0;
            // An offset of 0 leaves the reduction at 0, which gives the full dp105 height.
            if (height != 0) {
                float initTopViewHeight = getResources().getDimension(R.dimen.dp30);
                // The reduction grows in a straight line: every dp30 of scrolling takes dp25 off
                // the height. The result is capped at dp25. For example, at one pixel per dp, a
                // scroll of 15 gives a size of 0.5 and a reduction of 12.5.
                float size = height / initTopViewHeight * 1.0f;
                height1 = getResources().getDimension(R.dimen.dp25) * size;
                if (height1 > getResources().getDimension(R.dimen.dp25)) {
                    height1 = getResources().getDimension(R.dimen.dp25);
                }
            }
            // In that example, lpH = (int)(105 - 12.5) = 92. A scroll of 30 or more hits the dp25
            // cap and gives 80. A negative offset gives a negative reduction, and the clamp below
            // cuts that back to dp105.
            int lpH = (int) (getResources().getDimension(R.dimen.dp105) - height1);
            if (lpH > (int) getResources().getDimension(R.dimen.dp105)) {
                lpH = (int) getResources().getDimension(R.dimen.dp105);
            } else if (lpH < (int) getResources().getDimension(R.dimen.dp80)) {
                lpH = (int) getResources().getDimension(R.dimen.dp80);
            }

            lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, lpH);
            layout_top_value.setLayoutParams(lp);
        }
    }

    /**
     * 是否展开更多内容
     *
     * @param isShow true展开
     */
    protected void initGridItemShow(boolean isShow) {
        // Opening uses a new dp105 LayoutParams and leaves lp alone. Closing reapplies lp, so the
        // scroll-based height comes back. The icon and label swap between the expand and collapse
        // states.
        if (isShow) {
            layout_top_value.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.dp105)));
            layout_moreshow.setVisibility(View.VISIBLE);
            img_crmnew_more.setImageResource(R.drawable.crm_btn_nav_more_zhedie);
            tv_crmnew_more.setText("收起");
        } else {
            layout_top_value.setLayoutParams(lp);
            layout_moreshow.setVisibility(View.GONE);
            tv_crmnew_more.setText("更多");
            img_crmnew_more.setImageResource(R.drawable.crm_btn_nav_more_xiala);
        }
    }

    @Override
    protected void init() {
        // initShowItem must run before initBroadCast, because the receiver calls
        // itemAdapter.notifyDataSetChanged. The board fetch then rebuilds the grid with the
        // server's module bitmask.
        initShowItem();
        initBroadCast();
        Http_getData();
        http_crm_provice();
    }


    /**
     * 初始化广播接收事件
     */
    protected void initBroadCast() {
        // Listens only for the unread-count update action, through LocalBroadcastManager.
        // onDestroy unregisters it.
        refreshListReceiver = new RefreshListReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.eltatro.oa.ui.main.updateunreadcount_fromType");
        LocalBroadcastManager.getInstance(this).registerReceiver(refreshListReceiver, intentFilter);
    }

    private RefreshListReceiver refreshListReceiver;

    /**
     * Copies the unread count for the duplicate-customer-check module onto its grid item (type
     * 1316), so the grid can show a badge.
     */
    class RefreshListReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Skips the update once the activity is finishing, so the adapter is not touched while
            // the screen is closing.
            if (CRMNewMainActivity.this.isFinishing()) {
                return;
            }
            String action = intent.getAction();
            if (action.equals("com.eltatro.oa.ui.main.updateunreadcount_fromType")) {
                // A null result means no count is known for that key, and the grid is left as it
                // is.
                MsgUnionCountModel model_Fm = getMessageModel("Crm_ClientRepeat");
                if (model_Fm != null) {
                    // Only the first item of type 1316 is updated. That item exists only when bit
                    // 1 of the module mask was set. Without it the loop changes nothing, but the
                    // adapter is still told to refresh.
                    for (CRMNewMainItemModel itemModel : itemModelList) {
                        if (itemModel.getType() != 1316) {
                            continue;
                        }
                        L.d("model_Fm.getMsgCount():" + model_Fm.getMsgCount() + "--model_Fm.getRedDot():" + model_Fm.getRedDot());
                        itemModel.setMsgCount(model_Fm.getMsgCount());
                        // The message count is always copied. The red-dot count is copied only
                        // when isShowRedDot allows it for this key, so otherwise the item keeps
                        // its earlier red count.
                        if (isShowRedDot("Crm_ClientRepeat")) {
                            itemModel.setRedCount(model_Fm.getRedDot());
                        }
                        break;
                    }
                    itemAdapter.notifyDataSetChanged();
                }
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the case where the activity is destroyed before initBroadCast has
        // run.
        if (refreshListReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshListReceiver);
        }
    }

    /**
     * Prevents a second board request on the first onStart, because init already sent one from
     * onCreate.
     */
    private boolean isFirst = true;
    /**
     * Once true, no further unread-count request is sent for this activity. It is set after the
     * first successful board reply, or earlier when the board says module 1 is hidden.
     */
    private boolean isGoGetRedCount = false;

    @Override
    protected void onStart() {
        super.onStart();
        // Every onStart after the first, for example on returning from a child screen, fetches the
        // board again for the current timeMonth.
        if (!isFirst) {
            Http_getData();
        }
        isFirst = false;
    }

    /**
     * 仅使用于初始化
     */
    private void initShowItem() {
        // A mask of 0 gives the eight items that are always present, with none of the optional
        // modules, until the board reply supplies the real mask.
        initShowItem(0);
    }

    /**
     * 初始化顶部常用应用 以及更多的内容
     *
     * @param allNeeShowModule 需要显示的模块位标志
     */
    private void initShowItem(int allNeeShowModule) {
        // Clears and refills the list each time. Each bit of allNeeShowModule adds one optional
        // item at a fixed position: 1 adds type 1316 first, 2 adds 1324 after the first four fixed
        // items, and 4 and 8 add 1325 and 1326 before the last item. For example, a mask of 5
        // gives the eight fixed items plus 1316 and 1325, for ten in all.
        itemModelList.clear();
        if ((allNeeShowModule & 1) == 1) {
            itemModelList.add(new CRMNewMainItemModel(R.drawable.crm_btn_nav_khcc, 1316, "客户查重"));
        }
        itemModelList.add(new CRMNewMainItemModel(R.drawable.crm_btn_nav_cp, 1319, "产品"));
        itemModelList.add(new CRMNewMainItemModel(R.drawable.crm_btn_nav_fjdkh, 1317, "附近客户"));
        itemModelList.add(new CRMNewMainItemModel(R.drawable.crm_btn_nav_jh, 1320, "预测机会"));
        itemModelList.add(new CRMNewMainItemModel(R.drawable.crm_btn_nav_xsb, 1318, "销售榜"));
        if ((allNeeShowModule & 2) == 2) {
            itemModelList.add(new CRMNewMainItemModel(R.drawable.crm_btn_nav_bq, 1324, "标签设置"));
        }

        itemModelList.add(new CRMNewMainItemModel(R.drawable.crm_btn_nav_hk, 1322, "回款"));
        itemModelList.add(new CRMNewMainItemModel(R.drawable.crm_btn_nav_crmgly, 1323, "管理员"));
        itemModelList.add(new CRMNewMainItemModel(R.drawable.crm_btn_nav_cj, 1321, "订单"));
        if ((allNeeShowModule & 4) == 4) {
            itemModelList.add(new CRMNewMainItemModel(R.drawable.crm_btn_nav_plqx, 1325, "批量权限"));
        }
        if ((allNeeShowModule & 8) == 8) {
            itemModelList.add(new CRMNewMainItemModel(R.drawable.crm_btn_nav_mbfp, 1326, "目标分配"));
        }
        itemModelList.add(new CRMNewMainItemModel(R.drawable.crm_btn_nav_zfkh, 1327, "作废客户"));
        // The adapter and its click listener are created only on the first call. Later calls
        // refill the same list object that the adapter already holds.
        if (itemAdapter == null) {
            itemAdapter = new CRMNewMainItemAdapter(CRMNewMainActivity.this, itemModelList);
            gridView1.setAdapter(itemAdapter);
            itemAdapter.setPublicClickByTypeListener(new PublicClickByTypeListener() {
                @Override
                public <T> void onClick(final int type, final T model, View view) {
                    // Only plain clicks on CRMNewMainItemModel entries lead anywhere. Other click
                    // types and models are ignored.
                    if (model == null)
                        return;
                    if (model instanceof CRMNewMainItemModel) {
                        if (type == TYPE_CLICK) {
                            CRMNewMainItemModel itemModel = (CRMNewMainItemModel) model;
                            // Opening the duplicate-check module first clears its red dot under
                            // the same key the receiver updates.
                            if (itemModel.getType() == 1316) {
                                cleanRedDot("Crm_ClientRepeat");
                            }
                            // Each grid module receives the selected month as "time" and hasSeePP
                            // set to true. MainItemClickUtil uses the item to pick the screen to
                            // open.
                            Bundle bundle = new Bundle();
                            bundle.putString("time", timeMonth);
                            bundle.putBoolean("hasSeePP", true);
                            MainItemClickUtil.Click(itemModel, CRMNewMainActivity.this, bundle);
                            // Closes the grid after navigating, so the grid is shut when the user
                            // comes back.
                            initGridItemShow(false);
                        }
                    }
                }
            });
        }
    }


    /**
     * 顶部的导航栏 常用操作点击回调
     */
    @Override
    protected void clickBar(View view) {
        // Bar taps reach this method instead of onClick. The right-hand slot 2 opens the create
        // screen.
        if (view.getId() == R.id.layout_right2) {
            Intent intent = new Intent(CRMNewMainActivity.this, CRMNewMainCreateActivity.class);
            startActivity(intent);
            AnimationUtil.rightIn(CRMNewMainActivity.this);
        } else if (view.getId() == R.id.layout_right1) {//点击时间导航按钮
            // Opens the month picker, starting from the current timeMonth, with mode 4.
            new TimeDialog(CRMNewMainActivity.this, timeMonth, 4, "选择时间") {

                @Override
                public void doBtn1Click(String time) {
                    // Confirming stores the new month, updates the bar label and fetches the board
                    // for that month. The cards are refreshed when the reply arrives.
                    timeMonth = time;

                    initRightLayout_1(0, "" + timeMonth, 0);
                    Http_getData();
                    dismiss();
                }
            }.show();
        }
    }

    @Override
    public void onClick(View view) {
        // Each tile or card opens one screen with a right-slide animation. Cards that depend on
        // the period pass timeMonth as "time". The year card instead passes the year taken from
        // timeMonth.
        Intent intent = null;
        switch (view.getId()) {
            case R.id.crmmonthtargetview_team://团队月目标详情
                intent = new Intent(CRMNewMainActivity.this, TeamMonthTargetActivity.class);
                intent.putExtra("time", timeMonth);
                startActivity(intent);
                AnimationUtil.rightIn(CRMNewMainActivity.this);
                break;
            case R.id.crmyeartarget_one://个人年目标完成情况
            intent = new Intent(CRMNewMainActivity.this, UserYearTargetActivity.class);
            // TimeUtil.getYear10 takes the year out of the selected month, so the year screen
            // follows the month chosen in the dialog.
            intent.putExtra("year", TimeUtil.getYear10(timeMonth));
            startActivity(intent);
            AnimationUtil.rightIn(CRMNewMainActivity.this);
                break;
            case R.id.crmmonthtargetview_one://我的月目标完成情况
                intent = new Intent(CRMNewMainActivity.this, UserMonthTargetActivity.class);
                intent.putExtra("time", timeMonth);
                startActivity(intent);
                AnimationUtil.rightIn(CRMNewMainActivity.this);
                break;
            case R.id.crmmonthtransactionview_one://我的月交易
                // The monthly transaction card opens the same monthly target screen as the card
                // above, with the same "time" extra.
                intent = new Intent(CRMNewMainActivity.this, UserMonthTargetActivity.class);
                intent.putExtra("time", timeMonth);
                startActivity(intent);
                AnimationUtil.rightIn(CRMNewMainActivity.this);
                break;
            case R.id.layout_crmnew_saleshow://销售看板
                intent = new Intent(CRMNewMainActivity.this, SaleShowListActivity.class);
                startActivity(intent);
                AnimationUtil.rightIn(CRMNewMainActivity.this);
                break;
            case R.id.layout_crmnew_crmdynamic://动态
                intent = new Intent(CRMNewMainActivity.this, CRMDynamicListActivity.class);
                // Opens the activity list with an empty clientId and list type 1358. The
                // sales-summary cards use type 1361 for the same activity.
                intent.putExtra("clientId", "");
                intent.putExtra("type", 1358);
                startActivity(intent);
                AnimationUtil.rightIn(CRMNewMainActivity.this);
                break;
            case R.id.layout_crmnew_customer://客户
                intent = new Intent(CRMNewMainActivity.this, CustomerListActivity.class);
                startActivity(intent);
                AnimationUtil.rightIn(CRMNewMainActivity.this);
                break;
            case R.id.layout_crmnew_contact://联系人
                intent = new Intent(CRMNewMainActivity.this, ContactListActivity.class);
                startActivity(intent);
                AnimationUtil.rightIn(CRMNewMainActivity.this);
                break;
            case R.id.layout_crmnew_publicsea://公海
                intent = new Intent(CRMNewMainActivity.this, PublicSeaActivity.class);
                startActivity(intent);
                AnimationUtil.rightIn(CRMNewMainActivity.this);
                break;
            case R.id.layout_crmnew_more://更多
                // Works as a toggle: the grid's current visibility decides whether the tap opens
                // or closes it.
                if (layout_moreshow.getVisibility() == View.VISIBLE) {
                    initGridItemShow(false);
                } else {
                    initGridItemShow(true);
                }
                break;
            case R.id.layout_moreshow://更多点击空白收起更多
                // A tap on the overlay around the grid closes it. Grid items handle their own taps
                // through the adapter listener.
                initGridItemShow(false);
                break;
            case R.id.btn_back:
                // Closes the screen with a left-slide animation instead of the right-slide used
                // when opening child screens.
                finish();
                AnimationUtil.LeftIn(CRMNewMainActivity.this);
                break;
        }
    }

    /**
     * Holds the last successfully parsed board reply. Each board fetch replaces it.
     */
    NCrmBoardModel nCrmBoardModel;

    /**
     * Applies one board reply. It rebuilds the grid from the module mask, shows the two team cards
     * only when their data is present and always shows the four personal cards. Several calls here
     * pass timeMonth along, so the cards use the month the request was sent for only if timeMonth
     * has not changed since.
     */
    private void initMainData(NCrmBoardModel nCrmBoardModel) {
        initShowItem(nCrmBoardModel.getNeedShowModule());
        // When the board says module 1 is hidden, there is no duplicate-check item to badge.
        // Setting the flag here stops the unread-count request that httpHandler would otherwise
        // send.
        if (!nCrmBoardModel.isNeedShowModule(1)) {
            isGoGetRedCount = true;
        }
        // Both team cards use getTeamUserCount as their subtitle. Each card is hidden whenever its
        // own data is null, so a user without team data sees only the personal cards.
        if (nCrmBoardModel.getTeamMonthlyTarget() != null) {
            crmmonthtargetview_team.setVisibility(View.VISIBLE);
            crmmonthtargetview_team.setTitle("团队月目标", nCrmBoardModel.getTeamUserCount() + "人", true);//团队月目标
            initMonthTarget_Team(nCrmBoardModel.getTeamMonthlyTarget());
        } else {
            crmmonthtargetview_team.setVisibility(View.GONE);
        }
        if (nCrmBoardModel.getTeamMonthlySaleSummary() != null) {
            crmmonthsaleview_team.setVisibility(View.VISIBLE);
            crmmonthsaleview_team.setTitle("团队月销售简报", nCrmBoardModel.getTeamUserCount() + "人", true);//团队月销售简报
            initMonthSaleShow_Team(nCrmBoardModel.getTeamMonthlySaleSummary());
        } else {
            crmmonthsaleview_team.setVisibility(View.GONE);
        }
        // The personal cards are made visible on every reply, with no null check, and their
        // setters receive whatever the board holds.
        crmyeartarget_one.setVisibility(View.VISIBLE);
        initYearTarget_One(nCrmBoardModel.getYearlyTargetMoney(), nCrmBoardModel.getYearlyCollectionMoney());//我的年目标完成情况
        crmmonthtargetview_one.setVisibility(View.VISIBLE);
        crmmonthtargetview_one.setTitle("我的月目标", "", false);
        initMonthTarget_One(nCrmBoardModel.getMyMonthlyTarget());//我的月目标完成情况
        crmmonthsaleview_one.setVisibility(View.VISIBLE);
        crmmonthsaleview_one.setTitle("我的月销售简报", "", false);
        initMonthSaleShow_One(nCrmBoardModel.getMyMonthlySaleSummary());//我的月销售简报
        crmmonthtransactionview_one.setVisibility(View.VISIBLE);
        crmmonthtransactionview_one.setTitle("我的月交易", "", false);
        // Passes twelve values in a fixed order: total, confirmed and pending amounts and counts
        // for deals, then the same for collections. The order must match
        // initMonthTransaction_One's parameter list.
        initMonthTransaction_One(nCrmBoardModel.getMyMonthlyDealMoney(), nCrmBoardModel.getMyMonthlyDealCount(), nCrmBoardModel.getMyMonthlyConfirmedDealMoney(), nCrmBoardModel.getMyMonthlyConfirmedDealCount(), nCrmBoardModel.getMyMonthlyNotConfirmedDealMoney(), nCrmBoardModel.getMyMonthlyNotConfirmedDealCount(), nCrmBoardModel.getMyMonthlyCollectionMoney(), nCrmBoardModel.getMyMonthlyCollectionCount(),
                nCrmBoardModel.getMyMonthlyConfirmedCollectionMoney(), nCrmBoardModel.getMyMonthlyConfirmedCollectionCount(), nCrmBoardModel.getMyMonthlyNotConfirmedCollectionMoney(), nCrmBoardModel.getMyMonthlyNotConfirmedCollectionCount());
    }

    /**
     * 初始化团队月目标
     */
    private void initMonthTarget_Team(NCrmBoardMonthlyTargetModel object) {
        // Passes the month along, so the card's values are tied to the month requested.
        crmmonthtargetview_team.setData(object, timeMonth);
    }

    /**
     * 初始化团队月销售简报
     */
    private void initMonthSaleShow_Team(NCrmBoardMonthlySaleSummaryModel object) {
        crmmonthsaleview_team.setData(object);
    }

    /**
     * 我的年目标完成情况
     *
     * @param yearTarget     年目标
     * @param targetComplete 回款金额
     */
    private void initYearTarget_One(double yearTarget, double targetComplete) {
        // Takes the yearly target and the yearly collection amount, which the card uses as the
        // completed part.
        crmyeartarget_one.setData(yearTarget, targetComplete);
    }

    /**
     * 初始化我的月目标完成情况
     */
    private void initMonthTarget_One(NCrmBoardMonthlyTargetModel object) {
        crmmonthtargetview_one.setData(object, timeMonth);
    }

    /**
     * 初始化我的月销售简报
     */
    private void initMonthSaleShow_One(NCrmBoardMonthlySaleSummaryModel object) {
        crmmonthsaleview_one.setData(object);
    }

    /**
     * 初始化我的月交易信息
     *
     * @param dealnum                   交易额
     * @param dealcount                 交易笔数
     * @param dealcompletenum           已确认交易额
     * @param dealcompletecount         已确认交易笔数
     * @param dealcompleteingnum        待确认交易额
     * @param dealcompleteingcount      待确认交易笔数
     * @param remittancenum             回款额
     * @param remittancecount           回款次数
     * @param remittancecompletenum     已确认回款额
     * @param remittancecompletecount   已确认回款次数
     * @param remittancecompleteingnum  待确认回款额
     * @param remittancecompleteingcount 待确认回款次数
     */
    private void initMonthTransaction_One(double dealnum, int dealcount, double dealcompletenum, int dealcompletecount, double dealcompleteingnum, int dealcompleteingcount, double remittancenum, int remittancecount, double remittancecompletenum, int remittancecompletecount, double remittancecompleteingnum, int remittancecompleteingcount) {
        // The view receives the values in the same order as the parameters above, with no
        // conversion.
        crmmonthtransactionview_one.setData(dealnum, dealcount, dealcompletenum, dealcompletecount, dealcompleteingnum, dealcompleteingcount, remittancenum, remittancecount, remittancecompletenum, remittancecompletecount, remittancecompleteingnum, remittancecompleteingcount);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the "more" grid whenever the screen leaves the foreground.
        initGridItemShow(false);
    }

    private void Http_getData() {
        // Requests the board for the signed-in user's entUserId and the current timeMonth. The
        // getBoard key has an empty value. Replies come back under request code 1413.
        Map<String, String> params = new HashMap<String, String>();
        params.put("entUserId", "" + userModel.getEntUserId());
        params.put("date", "" + timeMonth);
        params.put("getBoard", "");
        AsyncHttpTask.execute(httpHandler, params, 1413);
    }

    /**
     * 获取省市数据
     */
    public void http_crm_provice() {
        // Sends a request with only the getAllProvinceWithCity key and code 672, which httpHandler
        // uses to store the province/city list.
        params = new HashMap<String, String>();
        params.put("getAllProvinceWithCity", "");
        AsyncHttpTask.execute(httpHandler, params, 672);
    }

    /**
     * One handler serves both requests and picks the branch by msg.arg1. Any exception while
     * parsing or applying a reply is caught and printed, so a bad reply leaves the screen as it
     * was.
     */
    HttpHandler httpHandler = new HttpHandler(CRMNewMainActivity.this) {
        @Override
        public void handleMessage(Message msg) {
            try {
                super.handleMessage(msg);
                String result = getResult(msg);
                String error = getError(msg);
                // A non-empty error or a null result counts as failure. Loading dialogs are
                // hidden, and the method returns before any parsing.
                if (!"".equals(error) || result == null) {
                    hideLoadingDlg();
                    hideNoBgLoadingDlg();
                    switch (msg.arg1) {
                        case 1413:
                            String code = getCode(msg);
                            // A board failure with this code closes the screen. Other failure
                            // codes, and every failure of the province request, leave it open.
                            if ("SA_Module_You_UnAuth_Mobile".equals(code)) {
                                CRMNewMainActivity.this.finish();
                            }
                            break;
                    }
                    return;
                }
                switch (msg.arg1) {
                    case 1413:
                        // Gson parses the whole reply into NCrmBoardModel. A null parse leaves the
                        // grid and cards as they were, but the unread-count step below still runs.
                        nCrmBoardModel = GsonUtil.getGson().fromJson(result, NCrmBoardModel.class);
                        if (nCrmBoardModel != null) {
                            initMainData(nCrmBoardModel);
                        }
                        // Runs at most once per activity, after the first board reply.
                        // initMainData may already have set the flag when module 1 is hidden.
                        if(!isGoGetRedCount){
                            http_get_messageCount(new String[]{"Crm_ClientRepeat"});
                            isGoGetRedCount = true;
                        }
                        break;
                    case 672://省市获取
                        List<AreaProvinceWithCityModel> list = GsonUtil.getProviceList(result);
                        // Clears the stored province list first, then writes the new one. A null
                        // parse result is stored as the new value.
                        SharedpreferncesUtil.setProvice(CRMNewMainActivity.this, null);
                        SharedpreferncesUtil.setProvice(CRMNewMainActivity.this, list);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onMonthSaleClick(int type, View parentView, View view) {
        // The team card and the personal card start the same six screens. They differ only in
        // whose data is requested: the team card uses user id "0", and the personal card uses the
        // signed-in user. Type values other than 0 to 5 are ignored.
        if (parentView.getId() == R.id.crmmonthsaleview_team) {
            // A placeholder UserModel with id "0" and an empty name. It is sent to the activity
            // list for team-wide entries, the way the other team screens get chooseUserId "0".
            UserModel teamUser = new UserModel();
            teamUser.setId("0");
            teamUser.setName("");
            if (type == 0) {//新增客户
                Intent intent = new Intent(this, MonthNewCustomerActivity.class);
                intent.putExtra("time", timeMonth);
                intent.putExtra("chooseUserId", "0");
                startActivity(intent);
                AnimationUtil.rightIn(CRMNewMainActivity.this);
            } else if (type == 1) {//新增联系人
                Intent intent = new Intent(this, MonthNewContactActivity.class);
                intent.putExtra("time", timeMonth);
                intent.putExtra("chooseUserId", "0");
                startActivity(intent);
                AnimationUtil.rightIn(CRMNewMainActivity.this);
            } else if (type == 2) {//新机会
                Intent intent = new Intent(this, MonthNewOpportunityActivity.class);
                intent.putExtra("time", timeMonth);
                intent.putExtra("chooseUserId", "0");
                startActivity(intent);
                AnimationUtil.rightIn(CRMNewMainActivity.this);
            } else if (type == 3) {//客户状态变化
                Intent intent = new Intent(this, MonthStateChangeCustomerActivity.class);
                intent.putExtra("time", timeMonth);
                intent.putExtra("chooseUserId", "0");
                startActivity(intent);
                AnimationUtil.rightIn(CRMNewMainActivity.this);
            } else if (type == 4) {//动态
                Intent intent = new Intent(this, CRMDynamicListActivity.class);
                intent.putExtra("time", timeMonth);
                intent.putExtra("usermodel", teamUser);
                intent.putExtra("type", 1361);
                intent.putExtra("currPage", 1);
                startActivity(intent);
                AnimationUtil.rightIn(CRMNewMainActivity.this);
            } else if (type == 5) {//签到
                Intent intent = new Intent(this, CRMDynamicListActivity.class);
                intent.putExtra("time", timeMonth);
                intent.putExtra("usermodel", teamUser);
                intent.putExtra("type", 1361);
                intent.putExtra("currPage", 3);
                startActivity(intent);
                AnimationUtil.rightIn(CRMNewMainActivity.this);
            }
        } else if (parentView.getId() == R.id.crmmonthsaleview_one) {
            // The personal card passes the signed-in user's entUserId as chooseUserId instead of
            // "0".
            if (type == 0) {//新增客户
                Intent intent = new Intent(this, MonthNewCustomerActivity.class);
                intent.putExtra("time", timeMonth);
                intent.putExtra("chooseUserId", userModel.getEntUserId());
                startActivity(intent);
                AnimationUtil.rightIn(CRMNewMainActivity.this);
            } else if (type == 1) {//新增联系人
                Intent intent = new Intent(this, MonthNewContactActivity.class);
                intent.putExtra("time", timeMonth);
                intent.putExtra("chooseUserId", userModel.getEntUserId());
                startActivity(intent);
                AnimationUtil.rightIn(CRMNewMainActivity.this);
            } else if (type == 2) {//新机会
                Intent intent = new Intent(this, MonthNewOpportunityActivity.class);
                intent.putExtra("time", timeMonth);
                intent.putExtra("chooseUserId", userModel.getEntUserId());
                startActivity(intent);
                AnimationUtil.rightIn(CRMNewMainActivity.this);
            } else if (type == 3) {//客户状态变化
                Intent intent = new Intent(this, MonthStateChangeCustomerActivity.class);
                intent.putExtra("time", timeMonth);
                intent.putExtra("chooseUserId", userModel.getEntUserId());
                startActivity(intent);
                AnimationUtil.rightIn(CRMNewMainActivity.this);
            } else if (type == 4) {//动态
                // The personal activity list gets getSelfUserModel() in place of the team
                // placeholder, with the same type and page values as the team branch.
                Intent intent = new Intent(this, CRMDynamicListActivity.class);
                intent.putExtra("time", timeMonth);
                intent.putExtra("usermodel", getSelfUserModel());
                intent.putExtra("type", 1361);
                intent.putExtra("currPage", 1);
                startActivity(intent);
                AnimationUtil.rightIn(CRMNewMainActivity.this);
            } else if (type == 5) {//签到
                Intent intent = new Intent(this, CRMDynamicListActivity.class);
                intent.putExtra("time", timeMonth);
                intent.putExtra("usermodel", getSelfUserModel());
                intent.putExtra("type", 1361);
                intent.putExtra("currPage", 3);
                startActivity(intent);
                AnimationUtil.rightIn(CRMNewMainActivity.this);
            }
        }
    }
}
