/*
 * Shows the logged-in user's work-order tasks, or those of a picked member or department, and
 * reloads the list from the server whenever the role, status, order or scope changes. Each request
 * method builds a parameter map, advances onePageIndex and hands the map to AsyncHttpTask with a
 * numeric code. httpHandler parses the reply by that code and posts a Message with the same code
 * to HttpUiHandler, which passes it to oneUiUpdate only while the view mode still matches.
 * oneIsRefresh, oneHasMore and onePageIndex are shared by the list listener, the request methods
 * and the reply path, and oneViewRefresh resets them before every fresh load. Picker results, the
 * scope popup and local broadcasts lead back into oneViewRefresh or startView.
 */
package com.eltatro.oa.ui.taskinfo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.base.util.common.L;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.choose.ChooseDeptActivity;
import com.eltatro.oa.ui.choose.ChooseMemberActivity;
import com.eltatro.oa.ui.modulelink.ModuleLinkBaseAdapter;
import com.eltatro.oa.ui.modulelink.utils.ModuleLinkChooseUtils;
import com.eltatro.oa.ui.modulelink.view.ModuleLinkChooseBottomView;
import com.eltatro.oa.ui.modulepay.ModulePayWarnActivity;
import com.eltatro.oa.ui.project.ProjectListActivity;
import com.eltatro.oa.ui.taskinfo.adapter.TaskAdapter;
import com.eltatro.oa.ui.taskinfo.search.TaskExportActivity;
import com.eltatro.oa.ui.taskinfo.search.TaskSearchNewActivity;
import com.eltatro.oa.ui.taskinfo.type.TaskStatus;
import com.eltatro.oa.ui.taskmodel.TaskChooseModelListActivity;
import com.eltatro.oa.ui.taskmodel.TaskEditModelNewActivity;
import com.eltatro.oa.ui.taskmodel.TaskShiyongActivity;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.doman.DeptModel;
import com.eltatro.oa.util.doman.UserModel;
import com.eltatro.oa.util.doman.task.TaskForList;
import com.eltatro.oa.util.doman.task.TaskForListModel;
import com.eltatro.oa.util.doman.task.TaskForNewListListModel;
import com.eltatro.oa.util.doman.today.StringStringPairModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.customview.ModuleSortStringStringView;
import com.eltatro.oa.util.ui.dialog.ChooseDialog;
import com.eltatro.oa.util.ui.listview.UpOrDownRefreshListView;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Besides plain clicks, it takes the sort bar's item callbacks (clickItem1 to clickItem3) and the
 * adapter's module-link callback (onMLClick).
 */
public class TaskListWOrderActivity extends BaseTaskActivity implements OnClickListener,
        ModuleSortStringStringView.onModuleBack, ModuleLinkBaseAdapter.MLClick {

    /**
     * Static, so a value set by one instance's 508 reply is seen by every instance; showPopup
     * reads it to decide which scope buttons to show, and the default 0 leaves them as they were.
     */
    public static int GET_TASK_LIST_RIGHT = 0; //任务范围权限

    // oper参数
    public static final int OPER_SELF = 4;
    /**
     * Mode values kept in currOper; changeStats picks one_http_self, one_http_member or
     * one_http_dept from them, and HttpUiHandler drops replies whose code does not match the
     * current mode.
     */
    public static final int OPER_MEMBER = 5;
    public static final int OPER_DEPT = 6;

    // 请求参数
    protected static final int REQUEST_EMEMBER = 50;
    /**
     * Request codes for startActivityForResult, matched in onActivityResult; the member and
     * department codes bring back a picked model, the other three only an isUpdate flag.
     */
    protected static final int REQUEST_DEPT = 51;
    protected static final int REQUEST_INFO = 53;
    protected static final int REQUEST_LOAD_MORE = 54;
    protected static final int REQUEST_PROJECT_LIST = 60;

    /**
     * 页面刷新通知标识
     */
    public static final String TASK = "com.eltatro.oa.ui.main.task.TaskUiManager.info";

    /**
     * Private and never reassigned in this class, so it stays 0: changeStats sends a request on
     * every call and oneUiUpdate evaluates the empty-list warning after every reply.
     */
    private int currPage = 0;

    // UI
    protected TaskAdapter oneAdapter;
    /**
     * Sort bar built in initModuleData; its three item callbacks land in clickItem1, clickItem2
     * and clickItem3.
     */
    ModuleSortStringStringView moduleSortView;
    LinearLayout layout_search;

    /**
     * Scope popup views, inflated on the first showPopup and reused by later calls.
     */
    protected View viewChatPop;
    protected PopupWindow popup_oper_more;

    protected View viewChatPop_long;
    protected PopupWindow popup_oper_more_long;
    protected UpOrDownRefreshListView one_task_pullListView;

    // 标识
    protected int currOper = OPER_SELF; //当前列表显示模式
    /**
     * Target of member mode; init and the self and create paths reset it to entUserId, and the
     * REQUEST_EMEMBER result sets it from the picked UserModel.
     */
    protected String currEntUserId; //当前被查看的人员Id
    protected String currDeptId; //当前被查看的部门Id
    protected String currMemberName = ""; //当前被查看的人员Name
    protected String currDeptName = ""; //当前被查看的部门Name

    /**
     * Filled from the Boolean reply to request 61.
     */
    protected boolean isManager = false; //是否是部门管理员

    // 基础信息
    protected int mLayoutId = R.layout.oa_main_view_task;

    /**
     * Labels for the sort bar's three layouts: roles, statuses and time orders. In the order list
     * the second value adds the sort direction; the other pairs repeat the label.
     */
    private List<StringStringPairModel> module_data1 = new ArrayList<StringStringPairModel>();
    private List<StringStringPairModel> module_data2 = new ArrayList<StringStringPairModel>();
    private List<StringStringPairModel> module_data3 = new ArrayList<StringStringPairModel>();

    /**
     * Mirror of what the adapter shows; oneUiUpdate reassigns it from getShowList after each
     * reply, so the empty checks see the adapter's current list.
     */
    protected List<TaskForList> oneShowList = new ArrayList<TaskForList>();

    /**
     * True while a list request is in flight. The pull listeners test it so a refresh or load-more
     * does not start a second request; oneUiUpdate and failure message 0 clear it.
     */
    protected boolean oneIsRefresh = false;

    /**
     * Sent as pageSize and used as the oneHasMore threshold: a reply with fewer than 10 tasks, for
     * example 7, means no further page.
     */
    protected int pageSize = 10;
    /**
     * Value sent as pageIdx on the next paged request. Each request sends the current value and
     * then increments it, so while the first page's reply is parsed this field is 1; oneUiUpdate
     * and getTaskAndMsgList rely on that.
     */
    protected int onePageIndex = 0;
    /**
     * Cleared by a null or short reply; oneViewRefresh sets it back to true.
     */
    protected boolean oneHasMore = true;

    // 标识
    protected boolean isLoadMsg = false; //是否直接提取任务数据,系统消息

    // 长按Popup对应model
    protected TaskForList LongClickModel = null;
    /**
     * Created and registered in initBroadCast, unregistered in onDestroy.
     */
    protected RefreshListReceiver refreshListReceiver;

    /**
     * 任务角色
     */
    public static final String ROLE_ALL = "0";
    /**
     * Role codes sent as the role parameter. ROLE_ALL, ROLE_NONE and the default now_ROLE are all
     * "0", so the "all" row starts checked. ROLE_PARTICIPATION switches the list to the
     * recent-attendance request instead of a paged one.
     */
    public static final String ROLE_DESIGNATE = "2";
    public static final String ROLE_CREATE = "1";
    public static final String ROLE_PARTICIPATION = "16";
    public static final String ROLE_CHECKUSER = "8";

    public static final String ROLE_NAME_NONE = "None";
    public static final String ROLE_NAME_CREATE = "Author";
    public static final String ROLE_NAME_DESIGNATE = "PersonInCharge";
    public static final String ROLE_NAME_PARTICIPATION = "Participants";
    public static final String ROLE_NAME_CHECKUSER = "CheckUser";

    /**
     * Backs checkBox5 and layout_soft5 and is sent like the other role codes.
     */
    public static final String ROLE_PART = "4";
    public static final String ROLE_NONE = "0";

    /**
     * Status codes sent as the status parameter. status_Checking and status_Finished share the
     * value "8", so the third status tab and clickItem2 position 1 select the same filter.
     */
    public static final String status_Doing = "6";// 执行中 加 收回
    public static final String status_Checked = "16";// 已审核

    public static final String status_Accepting = "2";
    public static final String status_Acceptted = "4";
    public static final String status_Checking = "8";
    public static final String status_Finished = "8";

    public static final String STATUS_DOING = "Doing";
    public static final String STATUS_CLOSED = "Closed";
    public static final String STATUS_DONE = "Done";

    public static final String status_Cancel = "32";
    public static final String status_All = "62";

    /**
     * Current role and status filters; every paged request reads them, and the click handlers
     * change them only when the choice differs, then reload.
     */
    private String now_ROLE = ROLE_ALL;// 全部

    private String now_Status = status_All;// 全部

    /**
     * Status tabs; initStatusTxt writes counts into them and initStatus colors the selected one
     * together with its tv_line underline.
     */
    private TextView RadioButton1, RadioButton2, RadioButton3, RadioButton4;
    private View layout_choose, layout_choose_state, layout1, layout2, layout3, layout4, layout_soft;
    private ImageView img_openstate;
    private View layout_soft1, layout_soft0, layout_soft2, layout_soft3, layout_soft4, layout_soft5;
    /**
     * Role checkboxes, kept in sync with now_ROLE by initRole; checkBox0 tracks ROLE_NONE and
     * checkBox5 tracks ROLE_PART.
     */
    private CheckBox checkBox1, checkBox0, checkBox2, checkBox3, checkBox4;
    private CheckBox checkBox5;// 我参与的
    private TextView tv_choose, tv_line1, tv_line2, tv_line3, tv_line4;
    /**
     * Shown in place of layout_choose_state while the participation role is selected.
     */
    private TextView tv_zjcy_warn;// 最近参与说明

    /**
     * Sort orders; clickItem3 stores position + 1, so the three sort entries map to 1, 2 and 3.
     */
    public static final int orderBy_0 = 1;
    public static final int orderBy_1 = 2;
    public static final int orderBy_2 = 3;
    private int now_OrderBy = orderBy_0;

    /**
     * Bottom bar for module-link selection, set up from the launching intent in findViewById.
     */
    private ModuleLinkChooseBottomView moduleLinkChooseBottomView;

    private String DIFF_TIME;// 系统时间与手机时间的差
    private String endTimeUser;

    /**
     * The three calls must run in this order: findViewById fetches views and reads the module-link
     * flags, setListener attaches to those views, and init builds the adapter with the flags and
     * starts the first load.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oa_main_view_task_worder);

        findViewById();
        setListener();
        init();
    }

    @Override
    protected void findViewById() {
        btn_back = (ImageView) findViewById(R.id.btn_back);
        title_name = (TextView) findViewById(R.id.title_name);

        layout_search = (LinearLayout) findViewById(R.id.layout_search);

        layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
        // The more button starts hidden; changePermiss and changePermiss2 show it once a
        // permission reply (61 or 508) is parsed, and showPopup anchors the popup below it.
        initRightLayout_2(View.GONE, "", R.drawable.btn_bg_bar_more);
        layout_right1 = (ActionBarRightLayout) findViewById(R.id.layout_right1);
        // The add button is visible from the start; clickBar opens task creation for it.
        initRightLayout_1(View.VISIBLE, "", R.drawable.btn_bg_bar_add);

        moduleSortView = (ModuleSortStringStringView) findViewById(R.id.modulesortview1);
        initModuleData();

        moduleLinkChooseBottomView = (ModuleLinkChooseBottomView) findViewById(R.id.ModuleLinkChooseBottomView1);
        moduleLinkChooseBottomView.init("TM_Task", this, getIntent(), true);
        // Read here, before init runs initOneView, because initOneView copies both flags into the
        // new adapter; without the extras isShowModuleLink is false and multi-choose is true.
        isShowModuleLink = getIntent().getBooleanExtra("isMLChoose", false);
        isShowModuleLinkChooseMore = getIntent().getBooleanExtra("isChooseMore", true);

        // Also sets the initial checkbox and tab state, and binds tv_zjcy_warn and
        // layout_choose_state, which oneViewRefresh touches on the first load.
        SortFindViewById();
    }

    @Override
    protected void setListener() {
        btn_back.setOnClickListener(this);

        layout_search.setOnClickListener(this);
    }

    @Override
    protected void init() {
        // Starts in self mode on the logged-in user's id; entUserId comes from the base class.
        currOper = OPER_SELF;
        currEntUserId = entUserId;

        // 注册广播接收器
        initBroadCast();
        // The receiver is registered before the first load starts.
        startView(0);
    }

    /**
     * Only the role layout of the sort bar is visible; the status and time layouts are built
     * hidden.
     */
    private void initModuleData() {
        module_data1.add(new StringStringPairModel("负责的", "负责的"));
        module_data1.add(new StringStringPairModel("创建的", "创建的"));
        module_data1.add(new StringStringPairModel("参与的", "参与的"));
        module_data1.add(new StringStringPairModel("审核的", "审核的"));

        module_data2.add(new StringStringPairModel("执行中", "执行中"));
        module_data2.add(new StringStringPairModel("已完成", "已完成"));
        module_data2.add(new StringStringPairModel("已审核", "已审核"));

        module_data3.add(new StringStringPairModel("创建时间", "按创建时间 倒序"));
        module_data3.add(new StringStringPairModel("开始时间", "按开始时间 正序"));
        module_data3.add(new StringStringPairModel("截止时间", "按截止时间 正序"));

        moduleSortView.initLayout1(module_data1, 0, 0, 0);
        moduleSortView.initLayout2(module_data2, View.GONE, 0, 0);
        moduleSortView.initLayout3(module_data3, View.GONE, 0, 0);
        moduleSortView.setModuleBack(this);
    }

    /**
     * Handles the back arrow and search bar wired in setListener, plus the bar add and more button
     * ids; going back finishes with a left-in transition.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_search:
                startTaskSearchMoreActivity();
                break;
            case R.id.btn_back:
                this.finish();
                AnimationUtil.LeftIn(TaskListWOrderActivity.this);
                break;

            case R.id.bar_add_btn: // 添加任务
                startTasKCreateActivity();
                break;
            case R.id.bar_more_btn: // 筛选范围
                showPopup();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Handles buttons in the scope popup and the long-press popup. Each branch dismisses its popup
     * before acting. The move-into-project branch reads LongClickModel, which
     * showLongClickPopup(TaskForList) stored.
     */
    public void click(View v) {
        switch (v.getId()) {
            case R.id.check_by_all:// 新建任务
                popup_oper_more.dismiss();
                startTasKCreateActivity();
                break;
            case R.id.check_by_self:// 跳转查看自己的任务
                popup_oper_more.dismiss();
                // Target and mode are reset before startView so the new request goes to
                // one_http_self.
                currEntUserId = entUserId;
                currOper = OPER_SELF;
                startView(0);
                break;
            case R.id.check_by_dept:// 查看部门任务
                popup_oper_more.dismiss();
                startTaskChooseDeptActivity();
                break;

            case R.id.check_by_memeber:// 查看员工任务
                popup_oper_more.dismiss();
                startTaskChooseMemberActivity();
                break;

            case R.id.task_btn_move_into_project:// 移入项目
                popup_oper_more_long.dismiss();
                startProjectListActivity(LongClickModel.getTaskId(), LongClickModel.getTaskVersion());
                break;

            case R.id.task_btn_cancel:
                popup_oper_more_long.dismiss();
                break;

            // The template option only opens a notice screen with code UserCustom and the ToPCOps
            // warning.
            case R.id.check_by_template: // 提示到电脑端操作
                popup_oper_more.dismiss();

                Intent intent = new Intent(TaskListWOrderActivity.this, ModulePayWarnActivity.class);
                intent.putExtra("code", "UserCustom");
                intent.putExtra("warn", ModulePayWarnActivity.ToPCOps);
                startActivity(intent);
                break;

            case R.id.check_by_exprotOut:// 导出任务
                popup_oper_more.dismiss();
                startActivity(TaskExportActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Rebuilds the list from scratch: resets the page index, creates a new adapter over an empty
     * list, starts a load through initOneView, then sets the fixed title, which also replaces a
     * member or department title.
     */
    private void startView(int page) {

        initIndex();

        initOneView();

        title_name.setText("工单任务");
    }

    private void initIndex() {
        onePageIndex = 0;
    }

    /**
     * Listens on the local broadcast bus for four actions: create and info rebuild the list, the
     * two modulecorrel actions redraw or return the module-link selection. The info action equals
     * TASK.
     */
    protected void initBroadCast() {

        refreshListReceiver = new RefreshListReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.eltatro.oa.ui.main.task.TaskUiManager.create");
        intentFilter.addAction("com.eltatro.oa.ui.main.task.TaskUiManager.info");
        intentFilter.addAction("com.eltatro.oa.ui.modulecorrel.Change");
        intentFilter.addAction("com.eltatro.oa.ui.modulecorrel.back");
        LocalBroadcastManager.getInstance(this).registerReceiver(refreshListReceiver, intentFilter);

    }

    /**
     * Each call creates a new list and adapter for the same list view, so anything held by the
     * previous adapter is dropped. The adapter gets the module-link flags and this activity as its
     * MLClick target.
     */
    private void initOneView() {

        oneShowList = new ArrayList<TaskForList>();
        one_task_pullListView = (UpOrDownRefreshListView) findViewById(R.id.task_pullListView_ing);
        oneAdapter = new TaskAdapter(TaskListWOrderActivity.this, oneShowList);
        oneAdapter.setModuleLinkShowChoose(isShowModuleLink);
        oneAdapter.setIsModuleLinkShowChooseMore(isShowModuleLinkChooseMore);
        oneAdapter.setClick(TaskListWOrderActivity.this);
        oneAdapter.setOpenColor(true);

        // 刷新时是否出现查看更多
        one_task_pullListView.setPullLoadEnable(true);
        one_task_pullListView.setAdapter(oneAdapter);
        // 刷新时是否出现下拉刷新
        one_task_pullListView.setPullRefreshEnable(true);

        one_task_pullListView.setXListViewListener(new UpOrDownRefreshListView.IXListViewListener() {

            // Pull-down: when the last load found no more pages, loadAll is called on the list
            // view first; a reload then starts unless a request is still in flight.
            public void onRefresh() {// 下拉刷新
                if (!oneHasMore) { // 判断是否还有更多数据
                    one_task_pullListView.loadAll();
                }

                if (!oneIsRefresh) { // 判断上次刷新是否完毕
                    oneViewRefresh();
                }

            }

            public void onLoadMore() {// 加载更多

                // oneIsRefresh is set before the request so a second scroll cannot send the same
                // page twice. While a request runs and pages remain, the call does nothing; with
                // no more pages the spinners stop and loadAll is called.
                if (!oneIsRefresh && oneHasMore) { //还有更多数据未加载， 开始加载
                    oneIsRefresh = true;
                    changeStats(currPage, currOper);
                } else if (!oneHasMore) {
                    oneStopRefresh();
                    one_task_pullListView.loadAll();
                }
            }
        });

        // A tap opens task details; a long press offers moving the task into a project.
        oneAdapter.setOnItemClickLisener(new TaskAdapter.ItemClickLisener() {

            @Override
            public void onClick(TaskForList model) {
                startTaskInfoActivity(model, "");
            }
        });
        oneAdapter.setOnLongItemClickLisener(new TaskAdapter.ItemLongClickLisener() {

            @Override
            public void onLongClick(TaskForList model) {
                showLongClickPopup(model);
            }
        });

        // First load for the new adapter.
        oneViewRefresh();
    }

    /**
     * Resets paging, marks a request as running and scrolls to the top, then picks the request by
     * role. The participation request sends no page fields, so load-more and layout_choose_state
     * are hidden for it; any other role shows them and goes through changeStats.
     */
    private void oneViewRefresh() {
        oneIsRefresh = true;
        oneHasMore = true;
        onePageIndex = 0;
        one_task_pullListView.setSelection(0);
        if (ROLE_PARTICIPATION.equals(now_ROLE)) {
            tv_zjcy_warn.setVisibility(View.VISIBLE);
            layout_choose_state.setVisibility(View.GONE);
            one_task_pullListView.setPullLoadEnable(false);
            one_http_myrecent();
        } else {
            tv_zjcy_warn.setVisibility(View.GONE);
            layout_choose_state.setVisibility(View.VISIBLE);
            one_task_pullListView.setPullLoadEnable(true);
            changeStats(currPage, currOper);// 获取列表信息
        }

    }

    /**
     * Stores the pressed task for the later callbacks and offers the move only when the task has
     * no project id; otherwise a toast says it already belongs to a project.
     */
    private void showLongClickPopup(TaskForList model) {
        LongClickModel = model;

        if (TextUtils.isEmpty(model.getPrjId()))
            showLongClickPopup();
        else
            com.eltatro.oa.util.app.T.showLong(this, "该工单任务已经隶属于项目");
    }

    /**
     * Opens the project list with type 1 for the task; the result returns as REQUEST_PROJECT_LIST
     * and reloads the list when isUpdate is true.
     */
    private void startProjectListActivity(String taskId, String taskVersion) {
        Intent intent = new Intent(this, ProjectListActivity.class);
        intent.putExtra("taskId", taskId);
        intent.putExtra("taskVersion", taskVersion);
        intent.putExtra("type", 1);
        startActivityForResult(intent, REQUEST_PROJECT_LIST);
        AnimationUtil.rightIn(this);

    }

    // 具体点击事件在click(View v)中
    private void showPopup() {

        // The popup view is inflated once and later calls take the PopupViewHolder from its tag.
        // By GET_TASK_LIST_RIGHT: 1 hides self, dept, member and template; 2 and 3 hide the three
        // scope buttons but show template; any other value leaves the buttons as last set. Export
        // is shown in every case.
        PopupViewHolder viewHolder;
        if (popup_oper_more == null) {
            viewChatPop = getLayoutInflater().inflate(R.layout.oa_main_task_popup, null);
            popup_oper_more = new PopupWindow(viewChatPop, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

            viewHolder = new PopupViewHolder();
            viewHolder.check_by_self = (Button) viewChatPop.findViewById(R.id.check_by_self);
            viewHolder.check_by_dept = (Button) viewChatPop.findViewById(R.id.check_by_dept);
            viewHolder.check_by_memeber = (Button) viewChatPop.findViewById(R.id.check_by_memeber);
            viewHolder.check_by_template = (Button) viewChatPop.findViewById(R.id.check_by_template);
            viewHolder.check_by_exprotOut = (Button) viewChatPop.findViewById(R.id.check_by_exprotOut);

            viewChatPop.setTag(viewHolder);
        } else {
            viewHolder = (PopupViewHolder) viewChatPop.getTag();
        }

        // 导出任务始终显示
        viewHolder.check_by_exprotOut.setVisibility(View.VISIBLE);
        // 按任务范围权限隐藏查看范围选项
        switch (GET_TASK_LIST_RIGHT) {
            case 1:
                viewHolder.check_by_self.setVisibility(View.GONE);
                viewHolder.check_by_dept.setVisibility(View.GONE);
                viewHolder.check_by_memeber.setVisibility(View.GONE);
                viewHolder.check_by_template.setVisibility(View.GONE);
                break;
            case 2:
                viewHolder.check_by_self.setVisibility(View.GONE);
                viewHolder.check_by_dept.setVisibility(View.GONE);
                viewHolder.check_by_memeber.setVisibility(View.GONE);
                viewHolder.check_by_template.setVisibility(View.VISIBLE);
                break;
            case 3:
                viewHolder.check_by_self.setVisibility(View.GONE);
                viewHolder.check_by_dept.setVisibility(View.GONE);
                viewHolder.check_by_memeber.setVisibility(View.GONE);
                viewHolder.check_by_template.setVisibility(View.VISIBLE);
                break;

            default:
                break;
        }

        popup_oper_more.setFocusable(true);
        popup_oper_more.setTouchable(true);

        // A non-null background lets a focusable PopupWindow close on touches outside it and on
        // the back key on older platform versions.
        popup_oper_more.setBackgroundDrawable(new BitmapDrawable());

        // A popup already on screen is closed so it is shown again below the bar with the new
        // button states.
        if (popup_oper_more.isShowing()) {
            popup_oper_more.dismiss();
        }

        popup_oper_more.showAsDropDown(layout_right2, 0, 0);
        // Scales the content vertically from 0 to full height over 250 ms as the drop-down
        // appears.
        AnimationUtil.scaleYAnimation(viewChatPop, 0.0f, 1.0f, 250, false, null, null);
    }

    /**
     * Built anew on each long press. The first button closes the dialog and opens the project list
     * for LongClickModel; the second only closes it.
     */
    private void showLongClickPopup() {
        ChooseDialog dialog = new ChooseDialog(TaskListWOrderActivity.this, R.style.MyDialogStyleTop, "", "转移到项目") {
            @Override
            public void doBtn1Click() {
                super.doBtn1Click();

                dismiss();
                startProjectListActivity(LongClickModel.getTaskId(), LongClickModel.getTaskVersion());

            }

            @Override
            public void doBtn2Click() {
                super.doBtn2Click();
                dismiss();
            }
        };
        dialog.show();
    }

    /**
     * The receiver is unregistered before super.onDestroy; the null check covers an activity
     * destroyed before init registered it.
     */
    @Override
    public void onDestroy() {
        if (refreshListReceiver != null) {

            LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshListReceiver);
        }
        super.onDestroy();
    }

    /**
     * 改变状态以及请求数据
     *
     * @param page
     * @param oper
     */
    private void changeStats(int page, int oper) {
        // currOper is set before the request so HttpUiHandler accepts the reply for this mode.
        // Only page 0 sends a request, and callers pass currPage, which stays 0.
        currOper = oper;
        switch (oper) {
            case OPER_SELF:
                if (page == 0) // 若为第一页发送网络请求
                    one_http_self(); // 查看登录用户相关任务列表
                break;

            case OPER_MEMBER:

                if (page == 0)
                    one_http_member(currEntUserId);// 查看特定成员相关任务列表
                break;
            case OPER_DEPT:

                if (page == 0)
                    one_http_dept(currDeptId);// 查看特定部门相关任务列表

                break;
        }
    }

    /**
     * Ends both the pull-down and the load-more spinners; runs for every list reply and for
     * failure message 0.
     */
    private void oneStopRefresh() {
        //结束下拉刷新
        one_task_pullListView.stopRefresh();
        //结束加载更多
        one_task_pullListView.stopLoadMore();
    }

    /**
     * Applies a parsed page. After a paged request onePageIndex is already one past the page sent,
     * so 1 marks the first page, whose list replaces the adapter data; 2 or more appends. The
     * recent request leaves the index at 0, which also replaces. A null list clears the rows only
     * at index 1. Example: a first reply of 10 tasks keeps oneHasMore, a second of 4 appends and
     * clears it.
     */
    @SuppressWarnings("unchecked")
    private void oneUiUpdate(Message msg) {
        oneIsRefresh = false;
        oneStopRefresh();

        List<TaskForList> tempList = (List<TaskForList>) msg.obj;
        if (tempList == null || tempList.size() < pageSize) {
            oneHasMore = false;
        }

        if (tempList == null) {
            if (onePageIndex == 1) {
                oneAdapter.notifyDataSetChanged(new ArrayList<TaskForList>());
            }
        } else {
            if (onePageIndex < 2) {
                oneAdapter.notifyDataSetChanged(tempList);
            } else {
                oneAdapter.notifyAppendDataSetChanged(tempList);
            }
        }
        // Reads back the adapter's list so the emptiness check below sees the rows actually shown.
        oneShowList = oneAdapter.getShowList();

        if (currPage == 0) {
            if (oneShowList == null || oneShowList.size() == 0) {
                showWarn(R.drawable.gz_icon_oa_rw, "暂无任务");
            } else {
                hideWarn();
            }
        }
    }

    /**
     * Runs the UI side of each reply on the main thread. Message codes 5, 6, 13 and 2306 match the
     * codes passed to AsyncHttpTask for member, dept, self and recent lists. A list reply is applied
     * only if currOper, or for 2306 the role, still matches, so a late reply for a mode the user
     * has left is dropped.
     */
    private Handler HttpUiHandler = new Handler() {
        private List<TaskForList> showList;

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {

                case 6:

                    if (currOper == OPER_DEPT) {
                        oneUiUpdate(msg);
                    }
                    break;

                case 5:
                    if (currOper == OPER_MEMBER) {
                        oneUiUpdate(msg);
                    }
                    break;

                case 13:
                    if (currOper == OPER_SELF) {
                        oneUiUpdate(msg);
                    }

                    break;

                case 2306:
                    if (ROLE_PARTICIPATION.equals(now_ROLE)) {
                        oneUiUpdate(msg);
                    }
                    break;

                // Failure path from httpHandler: stops the spinners and clears oneIsRefresh,
                // leaving the shown list as it was.
                case 0: // 网络连接出错首先关闭刷新框
                    oneIsRefresh = false;
                    oneStopRefresh();

                    break;

                default:
                    break;
            }
        }
    };

    /**
     * A member or department pick switches mode, stores the target and reloads before the title
     * changes to the picked name; a null model shows a toast and keeps the old mode. Detail,
     * search and project screens reload only when they return isUpdate true.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            case REQUEST_EMEMBER:
                if (intent != null) {
                    UserModel friendModel = (UserModel) intent.getSerializableExtra("friendModel");

                    if (friendModel == null) {
                        com.eltatro.oa.util.app.T.showLong(this, "选择的成员未知错误");
                    } else {
                        currMemberName = friendModel.getName();
                        currEntUserId = friendModel.getId();
                        // Mode is set before oneViewRefresh so changeStats calls one_http_member
                        // and HttpUiHandler accepts code 5.
                        currOper = OPER_MEMBER;
                        oneViewRefresh();
                        title_name.setText(Html
                                .fromHtml("<font color='#000000'>" + currMemberName + "</font> 的任务"));

                    }
                }
                break;
            case REQUEST_DEPT:
                if (intent != null) {
                    DeptModel deptModel = (DeptModel) intent.getSerializableExtra("deptModel");

                    if (deptModel == null) {
                        com.eltatro.oa.util.app.T.showLong(this, "选择的部门未知错误");
                    } else {
                        currDeptName = deptModel.getDeptName();
                        currDeptId = deptModel.getDeptId();
                        // Same order as the member case, with department mode and reply code 6.
                        currOper = OPER_DEPT;
                        oneViewRefresh();
                        title_name
                                .setText(Html
                                        .fromHtml("<font color='#000000'>" + currDeptName + "部门</font> 的任务"));
                    }
                }
                break;

            case REQUEST_LOAD_MORE:
            case REQUEST_INFO:
            case REQUEST_PROJECT_LIST:
                if (intent != null) {
                    boolean isUpdate = intent.getBooleanExtra("isUpdate", false);
                    if (isUpdate) {
                        oneViewRefresh();
                    }
                }
                break;
            default:
                break;
        }
    }

    protected void startTaskShiyongActivity() {
        Intent intent = new Intent(this, TaskShiyongActivity.class);
        startActivity(intent);
        AnimationUtil.rightIn(this);
    }

    protected void startTaskChooseTemplateActivity() {
        Intent intent = new Intent(this, TaskEditModelNewActivity.class);
        startActivity(intent);
        AnimationUtil.rightIn(this);
    }

    protected void startPayEndtimeActivity() {

    }

    /**
     * Preselects the currently viewed member only when already in member mode; type 5 is passed to
     * the picker.
     */
    protected void startTaskChooseMemberActivity() {
        Intent intent = new Intent(this, ChooseMemberActivity.class);
        intent.putExtra("type", 5);
        if (currOper == OPER_MEMBER && currEntUserId != null) {
            intent.putExtra("defaultEntUserId", currEntUserId);
            intent.putExtra("defaultEntId", "");

        }
        startActivityForResult(intent, REQUEST_EMEMBER);
        AnimationUtil.rightIn(this);
    }

    /**
     * Preselects the current department only when already in department mode.
     */
    protected void startTaskChooseDeptActivity() {
        Intent intent = new Intent(this, ChooseDeptActivity.class);
        if (currOper == OPER_DEPT && currDeptId != null) {
            intent.putExtra("defaultDeptId", currDeptId);
        }
        intent.putExtra("type", 2);
        startActivityForResult(intent, REQUEST_DEPT);
        AnimationUtil.rightIn(this);
    }

    /**
     * Task creation goes through the template list with type 4 and awaits no result.
     */
    protected void startTasKCreateActivity() {
        Intent intent = new Intent(this, TaskChooseModelListActivity.class);

        intent.putExtra("type", 4);
        startActivity(intent);
        AnimationUtil.rightIn(this);
    }

    /**
     * The raw task status is mapped through TaskStatus.getStatus before it is passed; the detail
     * screen returns as REQUEST_INFO.
     */
    protected void startTaskInfoActivity(TaskForList model, String fromType) {
        Intent intent = new Intent(this, TaskInfoActivity.class);
        intent.putExtra("status", TaskStatus.getStatus(model.getStatus()));
        intent.putExtra("fromType", fromType);
        intent.putExtra("taskId", model.getTaskId());
        startActivityForResult(intent, REQUEST_INFO);
        AnimationUtil.rightIn(this);
    }

    /**
     * Passes the same module-link flags as this screen; its result returns as REQUEST_LOAD_MORE.
     */
    protected void startTaskSearchMoreActivity() {
        Intent intent = new Intent(this, TaskSearchNewActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("isMLChoose", isShowModuleLink);
        intent.putExtra("isChooseMore", isShowModuleLinkChooseMore);
        startActivityForResult(intent, REQUEST_LOAD_MORE);
        AnimationUtil.scaleLogin(this);

    }

    /**
     * 通过Http请求 查看特定成员任务列表
     *
     * @param friendEntUserId 查看对象id
     */
    public void one_http_member(String friendEntUserId) {

        // Same fields as one_http_self except currentUserId is the viewed member. pageIdx is read
        // before the increment, so the first call sends 0 and leaves onePageIndex at 1; reply code
        // 5 routes the list to the member branch of HttpUiHandler.
        Map<String, String> params = new HashMap<String, String>();

        params.put("taskType", "1");
        params.put("currentUserId", friendEntUserId);
        params.put("status", now_Status + "");
        params.put("role", now_ROLE);
        params.put("pageSize", pageSize + "");
        params.put("pageIdx", onePageIndex + "");

        params.put("getUserTaskListForList", "");
        onePageIndex++;
        AsyncHttpTask.execute(httpHandler, params, 5);
    }

    /**
     * 通过Http请求 查看特定部门任务列表
     *
     * @param deptId 查看对象id
     */
    public void one_http_dept(String deptId) {

        // Department variant: deptId replaces currentUserId and a different empty-valued key is
        // sent; reply code 6.
        Map<String, String> params = new HashMap<String, String>();

        params.put("taskType", "1");
        params.put("deptId", deptId);
        params.put("status", now_Status + "");
        params.put("role", now_ROLE);
        params.put("pageSize", pageSize + "");
        params.put("pageIdx", onePageIndex + "");

        params.put("getDepartmentTaskListForList", "");
        onePageIndex++;
        AsyncHttpTask.execute(httpHandler, params, 6);
    }

    /**
     * 通过Http请求 查看登录用户相关任务列表
     */
    public void one_http_self() {

        // Uses entUserId rather than currEntUserId, so self mode lists the logged-in user's tasks
        // even after a member was viewed; reply code 13.
        Map<String, String> params = new HashMap<String, String>();

        params.put("taskType", "1");
        params.put("currentUserId", entUserId);
        params.put("status", now_Status + "");
        params.put("role", now_ROLE);
        params.put("pageSize", pageSize + "");
        params.put("pageIdx", onePageIndex + "");

        // 特别字段
        params.put("getUserTaskListForList", "");
        onePageIndex++;
        L.d("userInfo", "one.currentUserId" + entUserId);
        AsyncHttpTask.execute(httpHandler, params, 13);

    }

    /**
     * Sends no pageIdx, pageSize, status or role and leaves onePageIndex untouched; the list is
     * ordered by last attended time with orderByAscDesc set to 2.
     */
    public void one_http_myrecent() {

        Map<String, String> params = new HashMap<String, String>();

        params.put("taskType", "1");
        params.put("orderByFieldName", "LastRecentAttendedTime");// 按最近参与时间
        params.put("orderByAscDesc", "2");// 排序
        // 特别字段
        params.put("getMyRecentAttendedTaskList", "");
        // Code 2306 keeps its own message code in httpHandler. The participation role check
        // decides whether this reply is shown.
        AsyncHttpTask.execute(httpHandler, params, 2306);

    }

    /**
     * 获取任务模块权限
     */
    public void http_get_task_permiss() {
        // Request 61; its reply is parsed as a Boolean into isManager and makes the more button
        // visible.
        Map<String, String> params = new HashMap<String, String>();
        params.put("withVice", "false");
        AsyncHttpTask.execute(httpHandler, params, 61);
    }

    public void http_get_task_popul_permiss() {
        // Request 508; its reply sets GET_TASK_LIST_RIGHT and makes the more button visible.
        Map<String, String> params = new HashMap<String, String>();
        params.put("getListRight2", "");
        AsyncHttpTask.execute(httpHandler, params, 508);
    }

    /**
     * Receives each AsyncHttpTask reply with the request code in msg.arg1, parses the JSON and
     * posts a new Message with that code as what to HttpUiHandler, so list updates pass its mode
     * checks. A parsing exception is caught and printed, and no message is posted for that reply.
     */
    HttpHandler httpHandler = new HttpHandler(this) {

        @Override
        public void handleMessage(Message msg) {
            try {
                super.handleMessage(msg);
                String result = getResult(msg);
                String error = getError(msg);
                int arg = msg.arg1;
                // A non-empty error or a null result counts as failure; after a failed second page
                // the index goes from 2 back to 1, and it is never taken below 0.
                if (!"".equals(error) || result == null) {
                    // 请求失败时退回页码，下次加载更多仍请求同一页
                    if ((arg == 5 || arg == 6 || arg == 13) && onePageIndex > 0) {
                        onePageIndex--;
                    }
                    HttpUiHandler.sendEmptyMessage(0);
                    return;
                }
                Message m = new Message();
                switch (msg.arg1) {
                    case 508:
                        m.what = 508;
                        // Stored in the static field, so every instance's popup uses the last
                        // value received.
                        GET_TASK_LIST_RIGHT = GsonUtil.getTaskListRight(result);
                        changePermiss2();
                        break;

                    case 2306:
                        // The recent-participation reply is sent as message 2306, and it replaces
                        // what is shown while the participation role is selected.
                        m.what = 2306;// 直接覆盖本界面消息
                        m.obj = getTaskAndMsgList_Recent(result, 13);
                        break;

                    case 13:
                        m.what = 13;
                        m.obj = getTaskAndMsgList(result, 13);
                        break;

                    case 5:
                        m.what = 5;
                        m.obj = getTaskAndMsgList(result, 5);
                        break;
                    case 6:
                        m.what = 6;
                        m.obj = getTaskAndMsgList(result, 6);

                        break;

                    case 61:
                        m.what = 61;
                        isManager = GsonUtil.getGson().fromJson(result, Boolean.class);
                        changePermiss();
                        break;

                }
                // Replies 508 and 61 are posted as well, but HttpUiHandler has no case for them.
                HttpUiHandler.sendMessage(m);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    /**
     * Parses a paged reply into TaskForListModel. onePageIndex is 1 only for the first page after
     * a reset, so the per-status counts on the tabs refresh once per reload and not on each
     * appended page.
     */
    private List<TaskForList> getTaskAndMsgList(String result, int type) {
        if (result == null) {
            result = "";
        }
        Type mapType = new TypeToken<TaskForListModel>() {
        }.getType();

        TaskForListModel taskModel = new Gson().fromJson(result, mapType);
        if (onePageIndex == 1)
            initStatusTxt(taskModel);
        return taskModel.getTasks();
    }

    /**
     * The recent reply has a different model; only its getOldTasks list is returned, and the tab
     * counts are left as they were.
     */
    private List<TaskForList> getTaskAndMsgList_Recent(String result, int type) {
        if (result == null) {
            result = "";
        }
        Type mapType = new TypeToken<TaskForNewListListModel>() {
        }.getType();

        TaskForNewListListModel taskModel = new Gson().fromJson(result, mapType);
        return taskModel.getOldTasks();
    }

    /**
     * 改变权限
     */
    protected void changePermiss() {
        // Both permission replies end here or in changePermiss2 and only make the more button
        // visible.
        layout_right2.setVisibility(View.VISIBLE);
    }

    protected void changePermiss2() {
        layout_right2.setVisibility(View.VISIBLE);
    }

    /**
     * popview
     */
    public class PopupViewHolder {
        /**
         * Holds the scope popup's buttons so showPopup can change their visibility without
         * repeated lookups.
         */
        public Button check_by_dept;
        public Button check_by_memeber;
        public Button check_by_self;
        public Button check_by_template;
        public Button check_by_exprotOut;
    }

    /**
     * 广播接收处理跳转事件
     */
    class RefreshListReceiver extends BroadcastReceiver {
        /**
         * Ignored once the activity is finishing. create resets to self mode and rebuilds; info
         * rebuilds in the current mode and resets the title; Change redraws the selection only in
         * module-link mode; back returns the selection as the result.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            L.d("broadcastReceiver", TaskListWOrderActivity.this.toString());
            if (!isFinishing()) {
                if (intent.getAction().equals("com.eltatro.oa.ui.main.task.TaskUiManager.create")) {

                    currOper = OPER_SELF;
                    currEntUserId = entUserId;
                    startView(0);

                } else if (intent.getAction().equals("com.eltatro.oa.ui.main.task.TaskUiManager.info")) {

                    startView(currPage);

                } else if ("com.eltatro.oa.ui.modulecorrel.Change".equals(intent.getAction())) {
                    if (isShowModuleLink) {
                        if (oneAdapter != null) {
                            oneAdapter.notifyDataSetChanged();
                        }
                        moduleLinkChooseBottomView.changeData();
                    }
                } else if ("com.eltatro.oa.ui.modulecorrel.back".equals(intent.getAction())) {
                    if (isShowModuleLink) {
                        Intent intent_back = new Intent();
                        // The selection is copied into the result intent before finish and before
                        // ModuleLinkChooseUtils.cleanData clears it, so the caller receives it.
                        moduleLinkChooseBottomView.setBackData(intent_back);
                        TaskListWOrderActivity.this.setResult(RESULT_OK, intent_back);
                        finishAndAnimation();

                        ModuleLinkChooseUtils.cleanData();
                    }
                }
            }
        }
    }

    /**
     * Called for the action bar layouts: right2 opens the scope popup, right1 opens task creation.
     */
    @Override
    protected void clickBar(View view) {

        if (view.getId() == R.id.layout_right2) {
            showPopup();
        } else if (view.getId() == R.id.layout_right1) {
            startTasKCreateActivity();
        }
    }

    /**
     * Sort-bar role callback with the same role codes as the panel, but it updates neither the
     * checkboxes nor tv_choose; choosing the current role does not reload. Position 3 selects
     * participation, which switches to the recent request.
     */
    @Override
    public void clickItem1(int position) {
        switch (position) {
            case 0:// 全部
                if (!now_ROLE.equals(ROLE_NONE)) {
                    now_ROLE = ROLE_NONE;
                    oneViewRefresh();
                }
                break;
            case 1:// 指派
                if (!now_ROLE.equals(ROLE_DESIGNATE)) {
                    now_ROLE = ROLE_DESIGNATE;
                    oneViewRefresh();
                }
                break;

            case 2:// 创建的
                if (!now_ROLE.equals(ROLE_CREATE)) {
                    now_ROLE = ROLE_CREATE;
                    oneViewRefresh();
                }

                break;
            case 3:// 最近参与
                if (!now_ROLE.equals(ROLE_PARTICIPATION)) {
                    now_ROLE = ROLE_PARTICIPATION;
                    oneViewRefresh();
                }
                break;
            case 4:// 我审核的
                if (!now_ROLE.equals(ROLE_CHECKUSER)) {
                    now_ROLE = ROLE_CHECKUSER;
                    oneViewRefresh();
                }
                break;

            default:
                break;
        }

    }

    /**
     * Status callback; position 1 picks status_Finished ("8"), the same value that layout3 sets.
     */
    @Override
    public void clickItem2(int position) {
        switch (position) {
            case 0:// 执行中
                if (!now_Status.equals(status_Doing)) {
                    now_Status = status_Doing;
                    oneViewRefresh();
                }
                break;
            case 1:// 已完成
                if (!now_Status.equals(status_Finished)) {
                    now_Status = status_Finished;
                    oneViewRefresh();
                }
                break;

            case 2:// 已审核
                if (!now_Status.equals(status_Checked)) {
                    now_Status = status_Checked;
                    oneViewRefresh();
                }

                break;

            default:
                break;
        }
    }

    /**
     * Positions 0 to 2 become orders 1 to 3; for example position 2 stores orderBy_2 (3). The list
     * reloads only when the order changes.
     */
    @Override
    public void clickItem3(int position) {
        if (now_OrderBy != position + 1) {
            now_OrderBy = position + 1;
            oneViewRefresh();
        }
    }

    /**
     * Type 1 toggles the object's chosen state under the multi-choose flag; type 2 removes it.
     * Rows and the bottom bar are redrawn only when ModuleLinkChooseUtils reports a change.
     */
    @Override
    public void onMLClick(Object object, int Type) {
        switch (Type) {
            case 1:
                if (ModuleLinkChooseUtils.changeState(object, isShowModuleLinkChooseMore)) {
                    if (oneAdapter != null) {
                        oneAdapter.notifyDataSetChanged();
                    }
                    moduleLinkChooseBottomView.changeData();
                }
                break;
            case 2:
                if (ModuleLinkChooseUtils.removeModel(object)) {
                    if (oneAdapter != null) {
                        oneAdapter.notifyDataSetChanged();
                    }
                    moduleLinkChooseBottomView.changeData();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Shows the no-task warning when the shown list is empty and hides it otherwise; the panel
     * handlers call it so the warning matches the list under the panel.
     */
    private void hideTaskListWarn() {
        if (currPage == 0) {
            if (oneShowList == null || oneShowList.size() == 0) {
                showWarn(R.drawable.gz_icon_oa_rw, "暂无任务");
            } else {
                hideWarn();
            }
        }
    }

    // 分类开始
    private void SortFindViewById() {
        // Binds the role panel and the four status tabs, sets their state from now_ROLE and
        // now_Status, then attaches handlers. Tapping the header or the open panel toggles the
        // panel: opening hides the warning and flips the arrow up, closing recomputes the warning
        // and flips it down.
        layout_choose = findViewById(R.id.layout_choose);
        img_openstate = (ImageView) findViewById(R.id.img_openstate);
        tv_choose = (TextView) findViewById(R.id.tv_choose);
        layout_choose_state = findViewById(R.id.layout_choose_state);
        tv_zjcy_warn = (TextView) findViewById(R.id.tv_zjcy_warn);
        layout1 = findViewById(R.id.layout1);
        RadioButton1 = (TextView) findViewById(R.id.RadioButton1);
        tv_line1 = (TextView) findViewById(R.id.tv_line1);

        layout2 = findViewById(R.id.layout2);
        RadioButton2 = (TextView) findViewById(R.id.RadioButton2);
        tv_line2 = (TextView) findViewById(R.id.tv_line2);

        layout3 = findViewById(R.id.layout3);
        RadioButton3 = (TextView) findViewById(R.id.RadioButton3);
        tv_line3 = (TextView) findViewById(R.id.tv_line3);

        layout4 = findViewById(R.id.layout4);
        RadioButton4 = (TextView) findViewById(R.id.RadioButton4);
        tv_line4 = (TextView) findViewById(R.id.tv_line4);

        layout_soft = findViewById(R.id.layout_soft);
        // 单选
        layout_soft1 = findViewById(R.id.layout_soft1);
        checkBox1 = (CheckBox) findViewById(R.id.checkBox1);
        // 单选
        layout_soft0 = findViewById(R.id.layout_soft0);
        checkBox0 = (CheckBox) findViewById(R.id.checkBox0);
        // 单选
        layout_soft2 = findViewById(R.id.layout_soft2);
        checkBox2 = (CheckBox) findViewById(R.id.checkBox2);
        // 单选
        layout_soft3 = findViewById(R.id.layout_soft3);
        checkBox3 = (CheckBox) findViewById(R.id.checkBox3);

        layout_soft4 = findViewById(R.id.layout_soft4);
        checkBox4 = (CheckBox) findViewById(R.id.checkBox4);

        layout_soft5 = findViewById(R.id.layout_soft5);
        checkBox5 = (CheckBox) findViewById(R.id.checkBox5);

        initRole();
        initRoleOnClick();
        initStatus();
        initStatusOnClick();
        layout_choose.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (layout_soft.getVisibility() == View.VISIBLE) {
                    layout_soft.setVisibility(View.GONE);
                    img_openstate.setImageResource(R.drawable.rw_btn_xiala);
                    hideTaskListWarn();
                } else {
                    hideWarn();
                    layout_soft.setVisibility(View.VISIBLE);
                    img_openstate.setImageResource(R.drawable.rw_btn_shangla);
                }
            }
        });
        layout_soft.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (layout_soft.getVisibility() == View.VISIBLE) {
                    layout_soft.setVisibility(View.GONE);
                    img_openstate.setImageResource(R.drawable.rw_btn_xiala);
                    hideTaskListWarn();
                } else {
                    hideWarn();
                    layout_soft.setVisibility(View.VISIBLE);
                    img_openstate.setImageResource(R.drawable.rw_btn_shangla);
                }

            }
        });
    }

    /**
     * Checks the one box whose role equals now_ROLE and unchecks the rest, so the six boxes act as
     * radio buttons. With the default "0" only checkBox0 is checked; a role outside the six leaves
     * all unchecked.
     */
    private void initRole() {
        if (ROLE_NONE.equals(now_ROLE)) {
            checkBox0.setChecked(true);
        } else {
            checkBox0.setChecked(false);
        }
        if (ROLE_DESIGNATE.equals(now_ROLE)) {
            checkBox1.setChecked(true);
        } else {
            checkBox1.setChecked(false);
        }
        if (ROLE_CREATE.equals(now_ROLE)) {
            checkBox2.setChecked(true);
        } else {
            checkBox2.setChecked(false);
        }
        if (ROLE_PARTICIPATION.equals(now_ROLE)) {
            checkBox3.setChecked(true);
        } else {
            checkBox3.setChecked(false);
        }
        if (ROLE_CHECKUSER.equals(now_ROLE)) {
            checkBox4.setChecked(true);
        } else {
            checkBox4.setChecked(false);
        }
        if (ROLE_PART.equals(now_ROLE)) {
            checkBox5.setChecked(true);
        } else {
            checkBox5.setChecked(false);
        }

    }

    /**
     * Each row runs the same steps in order: set now_ROLE, set the header label, resync the boxes,
     * update the warning, close the panel, then reload. Tapping the current role's row changes
     * nothing.
     */
    private void initRoleOnClick() {
        layout_soft0.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!ROLE_NONE.equals(now_ROLE)) {
                    now_ROLE = ROLE_NONE;
                    tv_choose.setText("所有工单");
                    initRole();
                    hideTaskListWarn();

                    layout_soft.setVisibility(View.GONE);
                    img_openstate.setImageResource(R.drawable.rw_btn_xiala);
                    oneViewRefresh();
                }

            }
        });
        layout_soft1.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!ROLE_DESIGNATE.equals(now_ROLE)) {
                    now_ROLE = ROLE_DESIGNATE;
                    tv_choose.setText("我负责的");
                    initRole();
                    hideTaskListWarn();
                    layout_soft.setVisibility(View.GONE);
                    img_openstate.setImageResource(R.drawable.rw_btn_xiala);
                    oneViewRefresh();
                }

            }
        });
        layout_soft2.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!ROLE_CREATE.equals(now_ROLE)) {
                    now_ROLE = ROLE_CREATE;
                    tv_choose.setText("我创建的");
                    initRole();
                    hideTaskListWarn();
                    layout_soft.setVisibility(View.GONE);
                    img_openstate.setImageResource(R.drawable.rw_btn_xiala);
                    oneViewRefresh();
                }
            }
        });
        layout_soft3.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // With participation selected, oneViewRefresh uses the recent request and disables
                // load-more.
                if (!ROLE_PARTICIPATION.equals(now_ROLE)) {
                    now_ROLE = ROLE_PARTICIPATION;
                    tv_choose.setText("最近参与");
                    initRole();
                    hideTaskListWarn();
                    layout_soft.setVisibility(View.GONE);
                    img_openstate.setImageResource(R.drawable.rw_btn_xiala);
                    oneViewRefresh();
                }
            }
        });
        layout_soft4.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!ROLE_CHECKUSER.equals(now_ROLE)) {
                    now_ROLE = ROLE_CHECKUSER;
                    tv_choose.setText("我审核的");
                    initRole();
                    hideTaskListWarn();
                    layout_soft.setVisibility(View.GONE);
                    img_openstate.setImageResource(R.drawable.rw_btn_xiala);
                    oneViewRefresh();
                }
            }
        });
        layout_soft5.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!ROLE_PART.equals(now_ROLE)) {
                    now_ROLE = ROLE_PART;
                    tv_choose.setText("我参与的");
                    initRole();
                    hideTaskListWarn();
                    layout_soft.setVisibility(View.GONE);
                    img_openstate.setImageResource(R.drawable.rw_btn_xiala);
                    oneViewRefresh();
                }
            }
        });

    }

    /**
     * Colors the tab whose code equals now_Status: highlight color on its text and underline, grey
     * text and a white underline on the others. Because status_Finished and status_Checking are
     * both "8", either selection lights RadioButton3.
     */
    private void initStatus() {
        int color_p = getResources().getColor(R.color.c_00a6e4);
        int color_n = getResources().getColor(R.color.c_787878);
        int color_n_b = getResources().getColor(R.color.white);

        if (status_All.equals(now_Status)) {
            RadioButton1.setTextColor(color_p);
            tv_line1.setBackgroundColor(color_p);
        } else {
            RadioButton1.setTextColor(color_n);
            tv_line1.setBackgroundColor(color_n_b);
        }

        if (status_Doing.equals(now_Status)) {
            RadioButton2.setTextColor(color_p);
            tv_line2.setBackgroundColor(color_p);
        } else {
            RadioButton2.setTextColor(color_n);
            tv_line2.setBackgroundColor(color_n_b);
        }

        if (status_Finished.equals(now_Status)) {
            RadioButton3.setTextColor(color_p);
            tv_line3.setBackgroundColor(color_p);
        } else {
            RadioButton3.setTextColor(color_n);
            tv_line3.setBackgroundColor(color_n_b);
        }

        if (status_Checked.equals(now_Status)) {
            RadioButton4.setTextColor(color_p);
            tv_line4.setBackgroundColor(color_p);
        } else {
            RadioButton4.setTextColor(color_n);
            tv_line4.setBackgroundColor(color_n_b);
        }

    }

    /**
     * The tabs map to status_All, status_Doing, status_Checking and status_Checked; each recolors
     * the tabs and reloads only if the status changed.
     */
    private void initStatusOnClick() {
        layout1.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!status_All.equals(now_Status)) {
                    now_Status = status_All;
                    initStatus();
                    hideTaskListWarn();
                    oneViewRefresh();
                }
            }
        });
        layout2.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!status_Doing.equals(now_Status)) {
                    now_Status = status_Doing;
                    initStatus();
                    hideTaskListWarn();
                    oneViewRefresh();
                }
            }
        });
        layout3.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!status_Checking.equals(now_Status)) {
                    now_Status = status_Checking;
                    initStatus();
                    hideTaskListWarn();
                    oneViewRefresh();
                }
            }
        });
        layout4.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!status_Checked.equals(now_Status)) {
                    now_Status = status_Checked;
                    initStatus();
                    hideTaskListWarn();
                    oneViewRefresh();
                }
            }
        });
    }

    /**
     * 显示各状态的任务数量
     *
     * @param taskModel
     */
    private void initStatusTxt(TaskForListModel taskModel) {
        // A null model shows the four labels alone; otherwise each tab shows its count above the
        // label, for example a total of 12 gives "12", a newline, then the label.
        if (taskModel == null) {
            RadioButton1.setText("全部");
            RadioButton2.setText("未完成");
            RadioButton3.setText("已完成");
            RadioButton4.setText("已审核");
        } else {
            RadioButton1.setText(taskModel.getTotalCount() + "\n" + "全部");
            RadioButton2.setText(taskModel.getUnFinishedCount() + "\n" + "未完成");
            RadioButton3.setText(taskModel.getFinishedCount() + "\n" + "已完成");
            RadioButton4.setText(taskModel.getCheckedCount() + "\n" + "已审核");
        }

    }

    // 分类结束
}
