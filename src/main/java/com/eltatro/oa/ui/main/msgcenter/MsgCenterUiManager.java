/*
 * Drives the conversation-list screen of the main view as a single shared instance. onCreate wires
 * the layout, the shared HTTP handler and the list adapter, and the session list is then fetched
 * with request code 313 on show, on resume, on pull-to-refresh and on incoming messages. Every
 * request except the meeting-status check goes through one HttpHandler that dispatches replies on
 * msg.arg1. Pin, delete, enterprise-application and document replies lead back to a fresh 313
 * fetch, usually together with the "httpunreadcount" broadcast. Tapping a session routes on its
 * source type to a detail screen, a confirmation dialog, a meeting-status request or an upgrade
 * prompt.
 */
package com.eltatro.oa.ui.main.msgcenter;

import android.content.Intent;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.google.gson.Gson;
import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.base.util.common.BaseAppStore;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.ui.approveinfo.ApproveInfoActivity;
import com.eltatro.oa.ui.chat.ChatActvity;
import com.eltatro.oa.ui.chat.ChatGroupActvity;
import com.eltatro.oa.ui.chat.util.FormtoEntId;
import com.eltatro.oa.ui.doc.DocEditInfoActivity;
import com.eltatro.oa.ui.main.BaseUiManager;
import com.eltatro.oa.ui.main.msgcenter.adapter.ChatMessAdapter;
import com.eltatro.oa.ui.noticeinfo.NoticeInfoActivity;
import com.eltatro.oa.ui.project.ProjectInfoActivity;
import com.eltatro.oa.ui.receiver.UnReadCountReceiver;
import com.eltatro.oa.ui.schedule.ScheduleMainAcitivity;
import com.eltatro.oa.ui.setinfo.AutoUpdate;
import com.eltatro.oa.ui.taskinfo.TaskInfoActivity;
import com.eltatro.oa.ui.telmeeting.MeetingDetailActivity;
import com.eltatro.oa.ui.telmeeting.MeetingRoomActivity;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.SourceType;
import com.eltatro.oa.util.common.StringUtils;
import com.eltatro.oa.util.doman.UpdateModel;
import com.eltatro.oa.util.doman.chat.ChatSessionModel;
import com.eltatro.oa.util.doman.msg.MsgMoreInfo;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.dialog.ChooseDialog;
import com.eltatro.oa.util.ui.dialog.ChooseRemindDialog;
import com.eltatro.oa.util.ui.listview.UpOrDownRefreshListView;
import com.eltatro.oa.util.ui.viewgroup.FlipperLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the list's click and long-click listener and as its pull-to-refresh listener, so every
 * user action on the list comes back here.
 */
public class MsgCenterUiManager extends BaseUiManager implements View.OnClickListener,
                                                        UpOrDownRefreshListView.IXListViewListener, ChatMessAdapter.ItemOnClickListener {
    /**
     * Handed to the adapter in init; later session lists reach the adapter through
     * notifyDataSetChanged(List) in the 313 reply rather than through this field.
     */
    private List<ChatSessionModel> showlist            = new ArrayList<ChatSessionModel>();
    private AutoUpdate             autoUpdate;
    /**
     * Single instance created lazily by getInstance, so the adapter, list view and handler survive
     * across uses of the screen.
     */
    private static MsgCenterUiManager instance;
    private ChatMessAdapter        mAdapter;
    private UpOrDownRefreshListView mListView;

    private MsgCenterUiManager() {
    }

    /**
     * The outer null check skips locking once the instance exists; the inner check under the class
     * lock stops two threads from both constructing one.
     */
    public static MsgCenterUiManager getInstance() {
        if (instance == null) {
            synchronized (MsgCenterUiManager.class) {
                if (instance == null) {
                    instance = new MsgCenterUiManager();
                }
            }
        }
        return instance;
    }

    /**
     * Order matters: the content view must be set before findViewById, the handler must exist
     * before any request, and init needs mListView from findViewById. The warn view configured
     * here is shown by the 313 reply when the list comes back empty.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        setWarnViewOpenOrClose(true);
        setWarnView(R.drawable.icon_homepage_chat, "暂无会话");
        setContentView(R.layout.oa_main_view_chat);
        initHttpHandler();
        findViewById();
        setListener();
        init();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        default:
            break;
        }
    }
    
    @Override
    public boolean onLongClick(final ChatSessionModel item) {
        String content;
        if (item.isIsTop()) {
            content = "取消置顶";
        } else {
            content = "置顶";
        }
        ChooseDialog chooseDialog = new ChooseDialog(mActivity, R.style.MyDialogStyleTop, "操作", content,
                "删除") {
            @Override
            public void doBtn1Click() {
                super.doBtn1Click();
                dismiss();
                mActivity.showNoBgLoadingDlg();
                // Sends the inverted flag, so a pinned item is sent with isTop false and an
                // unpinned one with true. The loading dialog opened here is hidden when the 313
                // reply that follows the 314 reply arrives.
                http_set_session_top(item.getId(), !item.isIsTop());
            }

            @Override
            public void doBtn2Click() {
                super.doBtn2Click();
                dismiss();
                mActivity.showNoBgLoadingDlg();
                http_set_session_del(item.getId());
            }

        };
        chooseDialog.show();
        return true;
    }

    @Override
    public void onResume() {
        // Refreshes only while currViewId equals 1. The broadcast asks any receiver registered for
        // that action to reload the unread count.
        super.onResume();
        if (currViewId == 1) {
            http_get_Session_list();
            LocalBroadcastManager.getInstance(mActivity).sendBroadcast(
                    new Intent("com.eltatro.oa.ui.main.httpunreadcount"));
        }
    }

    @Override
    public void onShow() {
        // Unlike onResume, this has no view-id check, so the list is fetched every time the view
        // is shown.
        super.onShow();
        http_get_Session_list();
    }

    @Override
    protected void findViewById() {
        initTopBarSameView();
        mListView = (UpOrDownRefreshListView) findViewById(R.id.msg_listview);
        bar_title_name.setText("会话");
    }

    @Override
    protected void setListener() {
        bar_more_btn.setOnClickListener(this);
        bar_search_btn.setOnClickListener(this);
    }

    @Override
    protected void init() {
        autoUpdate = new AutoUpdate(mActivity);
        mAdapter = new ChatMessAdapter(mActivity, showlist);
        mAdapter.setItemOnClickListener(this);
        mListView.setPullLoadEnable(false);
        mListView.setAdapter(mAdapter);
        mListView.setPullRefreshEnable(true);
        mListView.setXListViewListener(this);
    }

    // 发送请求获取当前会话列表
    private void http_get_Session_list() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("mySession", "");
        // Code 313 picks the endpoint; the shared handler's 313 case parses the reply into the
        // adapter.
        AsyncHttpTask.execute(httpHandler, params, 313);
    }

    @Override
    protected void initHttpHandler() {
        httpHandler = new HttpHandler(mActivity) {
            @Override
            public void handleMessage(Message msg) {
                // Replies to code 115 skip the base handler's processing; every other code passes
                // through it first.
                if (115 != msg.arg1) {
                    super.handleMessage(msg);
                }
                String result = getResult(msg);
                String error = getError(msg);
                // An error text or a null result ends handling here: both loading dialogs are
                // hidden and the pull refresh is stopped, so none of the cases below run.
                if (!"".equals(error) || result == null) {
                    mActivity.hideLoadingDlg();
                    mActivity.hideNoBgLoadingDlg();
                    mListView.stopRefresh();
                    return;
                }
                switch (msg.arg1) {
                case 115:
                    // 版本更新回调
                    Gson gson = new Gson();
                    UpdateModel updateModel = gson.fromJson(result, UpdateModel.class);
                    String isNewOrOld = autoUpdate.checkServerAndClientVersion(updateModel);
                    String updates = updateModel.getUpdates();
                    if ("2".equals(isNewOrOld)) {
                        autoUpdate
                                .showMustUpdateDialog(
                                        "系统升级",
                                        "您的客户端版本过低，为保证正常使用，请您升级客户端到最新版本<br/>本次升级内容：<br/>"
                                                + updates);
                    } else if ("1".equals(isNewOrOld)) {
                        BaseAppStore.putSettingValue(mActivity, "updateModel",new Gson().toJson(updateModel));
                        autoUpdate.showUpdateDialogByStart("系统升级", "本次升级内容：<br/>" + updates, httpHandler);
                    } else {
                        mActivity.showShortMessage("已经是最新版本无需升级");
                    }
                    break;
                case 313:
                    mActivity.hideNoBgLoadingDlg();
                    mListView.stopRefresh();
                    List<ChatSessionModel> tempList = GsonUtil.getChatSessionModelList(result);
                    mAdapter.notifyDataSetChanged(tempList);
                    // An empty list shows the warn view set up in onCreate; otherwise it is
                    // hidden.
                    if(tempList.size() == 0){
                        showWarn();
                    }else{
                        hideWarn();
                    }
                    break;
                case 279:
                    mActivity.hideNoBgLoadingDlgNoDelay();
                    // The enterprise-switch reply is stored as the "userInfo" setting before the
                    // app is reset, so the reset picks up the new enterprise.
                    BaseAppStore.putSettingValue(mActivity, "userInfo", result);
                    SysApp.getApp().resetApp();
                    break;
                case 273:
                case 274:
                case 281:
                case 282:
                case 283:
                    mActivity.hideNoBgLoadingDlg();
                    // These document, read-mark and application replies all reuse onRefresh, which
                    // broadcasts and refetches.
                    onRefresh();
                    break;
                // 几种情况都是刷新界面
                case 314:
                case 315:
                    // Pin and delete replies do not hide the loading dialog themselves; the 313
                    // reply requested here does.
                    http_get_Session_list();
                    LocalBroadcastManager.getInstance(mActivity).sendBroadcast(
                            new Intent("com.eltatro.oa.ui.main.httpunreadcount"));
                    break;
                default:
                    break;

                }
            }
        };
    }

    @Override
    public void setOnOpenListener(FlipperLayout.OnOpenListener onOpenListener) {
        mOnOpenListener = onOpenListener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        LocalBroadcastManager.getInstance(mActivity).sendBroadcast(
                new Intent("com.eltatro.oa.ui.main.httpunreadcount"));
        http_get_Session_list();

    }

    @Override
    public void onLoadMore() {

    }

    // 会话条目点击事件监听
    @Override
    public void onClick(ChatSessionModel item) {
        startInfoActivity(item);
    }

    /**
     * The session's unread count is subtracted from the shared static counter before any branch
     * runs, so dialog and meeting branches also lower it.
     */
    private void startInfoActivity(final ChatSessionModel sessionModel) {
        Intent intent = new Intent();
        UnReadCountReceiver.unReadCount -= Integer.valueOf(sessionModel.getUnReadCount());
        // Types listed in SourceType.Chat_Group are tested first, so a type in that list opens
        // MsgSourceListActivity even if a later branch names it.
        if (java.util.Arrays.asList(SourceType.Chat_Group).contains(sessionModel.getSourceType())) {
            // 按来源归并的会话：打开该来源的消息列表
            intent.setClass(mActivity, MsgSourceListActivity.class);
            intent.putExtra("SourceType", sessionModel.getSourceType());
        } else if ("AM_ApproveInfo".equals(sessionModel.getSourceType())) {
            // The approval id is parsed as a decimal integer, so a non-numeric sourceId throws
            // here; the other detail screens get the id as a string.
            int id = Integer.valueOf(sessionModel.getSourceId());
            intent.setClass(mActivity, ApproveInfoActivity.class);
            intent.putExtra("approvalId", id);
        } else if ("NM_Notice".equals(sessionModel.getSourceType())) {
            intent.setClass(mActivity, NoticeInfoActivity.class);
            intent.putExtra("noticeId", "" + sessionModel.getSourceId());
        } else if ("TM_Task".equals(sessionModel.getSourceType())) {
            intent.setClass(mActivity, TaskInfoActivity.class);
            intent.putExtra("taskId", "" + sessionModel.getSourceId());
        } else if ("Rcd_Record".equals(sessionModel.getSourceType())) {
            intent.setClass(mActivity, ScheduleMainAcitivity.class);
            intent.putExtra("scheduleId", "" + sessionModel.getSourceId());
        } else if ("Prj_Project".equals(sessionModel.getSourceType())) {
            intent.setClass(mActivity, ProjectInfoActivity.class);
            intent.putExtra("projectId", "" + sessionModel.getSourceId());
        } else if ("DOC_Flow".equals(sessionModel.getSourceType())) {
            intent.setClass(mActivity, DocEditInfoActivity.class);
            intent.putExtra("docflowid",sessionModel.getSourceId());
        } else if ("EntApply_New".equals(sessionModel.getSourceType())) {
            // The three enterprise-application types return early with a dialog, so no tag extra
            // or animation is applied.
            showEntApprDialog(sessionModel.getContent(),sessionModel.getSourceId() + "");
            return ;
        } else if ("EntApply_Reject".equals(sessionModel.getSourceType())) {
            showWarnApprDialog(sessionModel.getContent(),sessionModel.getSourceId() + "");
            return ;
        } else if ("EntApply_Agree".equals(sessionModel.getSourceType())) {
            // For an accepted application the content is JSON holding the enterprise id to switch
            // to.
            MsgMoreInfo moreInfo = GsonUtil.getGson().fromJson(sessionModel.getContent(), MsgMoreInfo.class);
            showEntApprAgreeDialog("您要进入此企业么",sessionModel.getSourceId() + "", moreInfo.getEntId());
            return ;
        } else if ("ImGroupMsg".equals(sessionModel.getSourceType())) { 
            intent.setClass(mActivity, ChatGroupActvity.class);
            String groupId = sessionModel.getSourceId();
            intent.putExtra("groupId", groupId);
        } else if ("ImPerMsg".equals(sessionModel.getSourceType())) { 
            intent.setClass(mActivity, ChatActvity.class);
            // Both extras are derived from the same sourceId together with the logged-in
            // userModel.
            intent.putExtra("userId", FormtoEntId.getEntUserId(userModel, sessionModel.getSourceId()));
            intent.putExtra("entId", FormtoEntId.getEntId(userModel, sessionModel.getSourceId()));
        } else if ("MT_Meeting".equals(sessionModel.getSourceType())) { 
            //电话会议需要跳转
            int meetingId = StringUtils.toInt(sessionModel.getSourceId(), 0);
            // The target screen is chosen only after the status reply, so this branch returns
            // without starting an activity.
            getMeetingStatus(meetingId,"");
            return;
        } else {
            // 未知的消息类型，提示升级
            checkIsToUpdata();
            return ;
        }
        // Reached only by branches that filled in the intent; the tag extra and slide-in animation
        // apply to all of them.
        intent.putExtra("tag", sessionModel.getMsgTag());
        startActivity(intent);
        AnimationUtil.rightIn(mActivity);
    }
    
    private void checkIsToUpdata (){
        showUpadteDialog();
    }

    // 请求置顶会话
    public void http_set_session_top(String id, boolean result) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", id);
        params.put("isTop", result + "");
        AsyncHttpTask.execute(httpHandler, params, 314);
    }

    // 请求删除会话
    public void http_set_session_del(String id) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("delId", id);
        AsyncHttpTask.execute(httpHandler, params, 315);
    }

    // 切换企业信息
    public void http_change_entId(String entId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("entId", entId);
        AsyncHttpTask.execute(httpHandler, params, 279);
    }

    // 获取未读信息
    public void http_get_unReadList() {
        // Assigns the params field from BaseUiManager rather than a local map, so each of these
        // calls replaces that shared map.
        params = new HashMap<String, String>();
        params.put("noUse", "true");
        AsyncHttpTask.execute(httpHandler, params, 203);
    }

    // 请求设置某个企业的某条消息阅读
    public void http_set_ent_read_msg(String sourceType, String sourceId) {
        params = new HashMap<String, String>();
        params.put("sourceId", sourceId);
        params.put("sourceType", sourceType);
        AsyncHttpTask.execute(httpHandler, params, 281);
    }

    // 请求同意申请加入企业
    public void http_agree_appr(String sourceId) {
        params = new HashMap<String, String>();
        params.put("agreeApplyId", sourceId);
        AsyncHttpTask.execute(httpHandler, params, 282);
    }

    // 请求拒绝申请加入企业
    public void http_reject_appr(String sourceId) {
        params = new HashMap<String, String>();
        params.put("rejectApplyId", sourceId);
        AsyncHttpTask.execute(httpHandler, params, 283);
    }

    /**
     * Code 273; its reply runs onRefresh like the other document and application codes.
     */
    public void http_Doc_edit(String id) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("detailFlowId", id);
        AsyncHttpTask.execute(httpHandler, params, 273);
    }

    public void http_Doc_edit_comment(String id) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("docFlowId", id);
        AsyncHttpTask.execute(httpHandler, params, 274);
    }

    /**
     * Shared by every request in this class except getMeetingStatus; it is created in
     * initHttpHandler.
     */
    private HttpHandler httpHandler;

    // 企业申请加入界面
    private void showEntApprDialog(String remind, final String id) {
        ChooseRemindDialog appDialog = new ChooseRemindDialog(mActivity, R.style.MyDialogStyleTop, "",
                remind, "同意", "拒绝") {
            @Override
            public void doBtn1Click() {
                dismiss();
                mActivity.showNoBgLoadingDlg();
                http_agree_appr(id);
            }

            @Override
            public void doBtn2Click() {
                dismiss();
                mActivity.showNoBgLoadingDlg();
                http_reject_appr(id);
            }

        };
        appDialog.show();
    }

    /**
     * Choosing yes passes the shared handler to checkVersionToUpdate, so its reply goes through
     * the same dispatch.
     */
    private void showUpadteDialog() {
        ChooseRemindDialog appDialog = new ChooseRemindDialog(mActivity, R.style.MyDialogStyleTop, "",
                "当前版本过低无法处理此消息，是否升级到最新版本", "是", "否") {
            @Override
            public void doBtn1Click() {
                dismiss();
                autoUpdate.checkVersionToUpdate(httpHandler);
            }

            @Override
            public void doBtn2Click() {
                dismiss();
            }

        };
        appDialog.show();
    }

    /**
     * Uses the same currViewId check as onResume but sends no unread-count broadcast.
     */
    public void onMessage() {
        if (currViewId == 1) {
            http_get_Session_list();
        }
    }

    /**
     * Both buttons mark the message read with code 281; only "进入企业" also sends the 279 switch,
     * whose reply stores the user info and resets the app.
     */
    private void showEntApprAgreeDialog(String remind, final String id, final String entid) {
        ChooseRemindDialog appDialog = new ChooseRemindDialog(mActivity, R.style.MyDialogStyleTop, "",
                remind, "进入企业", "取消") {
            @Override
            public void doBtn1Click() {
                dismiss();
                mActivity.showNoBgLoadingDlg();
                http_set_ent_read_msg("EntApply_Agree", id);
                http_change_entId(entid);
            }

            @Override
            public void doBtn2Click() {
                dismiss();
                mActivity.showNoBgLoadingDlg();
                http_set_ent_read_msg("EntApply_Agree", id);
            }

        };
        appDialog.show();
    }

    // 企业拒绝申请提示
    private void showWarnApprDialog(String remind, final String id) {
        // Has a single confirm button, which marks the rejection message read.
        ChooseRemindDialog appDialog = new ChooseRemindDialog(mActivity, R.style.MyDialogStyleTop, "",
                remind, "确定", "") {
            @Override
            public void doBtn1Click() {
                dismiss();
                mActivity.showNoBgLoadingDlg();
                http_set_ent_read_msg("EntApply_Reject", id);

            }
        };
        appDialog.show();
    }

    // 提示框
    private void showWarnDialog(String remind) {
        ChooseRemindDialog appDialog = new ChooseRemindDialog(mActivity, R.style.MyDialogStyleTop, "",
                remind, "确定", "") {
            @Override
            public void doBtn1Click() {
                dismiss();
            }

        };
        appDialog.show();
    }
    
    private void getMeetingStatus (final int meetingId,String getMeetingStatus){
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("meetingId", meetingId+"");
        params.put("getMeetingStatus", getMeetingStatus);
        // Uses its own handler, so the shared error check does not apply: with status 0 or less
        // the error text is shown. Status 2 opens the meeting room; any other positive value opens
        // the detail screen, flagged as an appointment only for 1. For example, a reply of "1"
        // opens MeetingDetailActivity with isAppointmentMeeting true and an empty title.
        AsyncHttpTask.execute(new HttpHandler() {
            
            @Override
            public void handleMessage(Message msg) {
                String result = getResult(msg);
                String error = getError(msg);
                switch (msg.arg1) {
                case 367:
                    int status =StringUtils.toInt(result);
                    if(status <=0){
                        mActivity.showShortMessage(error);
                    }else{
                        Intent it = null;
                        //开始
                        if(2 == status){
                            it = new Intent(mActivity, MeetingRoomActivity.class);
                            it.putExtra("meetingId", meetingId);
                        }else{
                            //预约
                            boolean isAppointmentMeeting = false;
                            if(1 == status){
                                isAppointmentMeeting=true;
                            }
                            it = new Intent(mActivity, MeetingDetailActivity.class);
                            it.putExtra("meetingId", meetingId);
                            it.putExtra("meetingTitle", "");
                            it.putExtra("isAppointmentMeeting", isAppointmentMeeting);
                        }
                        startActivity(it);
                    }
                    break;
                }
                
            }
        }, params, 367);
    }

}
