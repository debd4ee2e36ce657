/*
 * Shows the chat sessions of one message group, chosen by the "SourceType" intent extra, and opens
 * the matching detail screen when a session is tapped. Every server call goes through
 * AsyncHttpTask with a numeric request code, and all responses come back to the single
 * HttpHandler, which switches on msg.arg1 to decide what to do. The list is reloaded on every
 * resume, on pull-to-refresh, and after any delete, top toggle, mark-read or mark-group-read
 * request succeeds. Each reload also sends the local "httpunreadcount" broadcast. A session whose
 * source type is not recognised opens an upgrade prompt instead of a detail screen.
 */
package com.eltatro.oa.ui.main.msgcenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.base.util.common.BaseAppStore;
import com.eltatro.oa.BaseActivity;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.approveinfo.ApproveInfoActivity;
import com.eltatro.oa.ui.chatforwx.ChatForWXGroupActvity;
import com.eltatro.oa.ui.checkin.CheckInInfoActivity;
import com.eltatro.oa.ui.checkin.CheckInMainTabActivity;
import com.eltatro.oa.ui.crmnew.crmdynamic.CRMDynamicChangeInfoActivity;
import com.eltatro.oa.ui.crmnew.customer.CustomerInfoActivity;
import com.eltatro.oa.ui.crmnew.deal.DealInfoActivity;
import com.eltatro.oa.ui.crmnew.opportunity.OpportunityInfoActivity;
import com.eltatro.oa.ui.crmnew.remittance.RemittanceInfoActivity;
import com.eltatro.oa.ui.crmnew.sale.SaleRecordInfoActivity;
import com.eltatro.oa.ui.dbattendance.DBAttendanceMainActivity;
import com.eltatro.oa.ui.doc.DocEditInfoActivity;
import com.eltatro.oa.ui.main.msgcenter.adapter.ChatMessAdapter;
import com.eltatro.oa.ui.nimingxin.NimingMainActivity;
import com.eltatro.oa.ui.noticeinfo.NoticeInfoActivity;
import com.eltatro.oa.ui.project.ProjectInfoActivity;
import com.eltatro.oa.ui.receiver.UnReadCountReceiver;
import com.eltatro.oa.ui.schedule.ScheduleMainAcitivity;
import com.eltatro.oa.ui.setinfo.AutoUpdate;
import com.eltatro.oa.ui.taskinfo.TaskInfoActivity;
import com.eltatro.oa.ui.toupiao.ToupiaoSaleInfoActivty;
import com.eltatro.oa.ui.workreport.WorkReportInfoActivity;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.SourceType;
import com.eltatro.oa.util.doman.ID;
import com.eltatro.oa.util.doman.UpdateModel;
import com.eltatro.oa.util.doman.chat.ChatSessionModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.dialog.ChooseDialog;
import com.eltatro.oa.util.ui.dialog.ChooseRemindDialog;
import com.eltatro.oa.util.ui.listview.UpOrDownRefreshListView;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MsgSourceListActivity extends BaseActivity implements View.OnClickListener,
        UpOrDownRefreshListView.IXListViewListener, ChatMessAdapter.ItemOnClickListener {
    /**
     * Group source type read from the intent in init; it picks the title and is sent with the list
     * and mark-group-read requests.
     */
    private String sourceType;
    private ChatMessAdapter mAdapter;
    private UpOrDownRefreshListView mListView;
    /**
     * Empty list handed to the adapter when it is created; loaded data reaches the adapter through
     * notifyDataSetChanged(tempList).
     */
    private List<ChatSessionModel> showlist = new ArrayList<ChatSessionModel>();

    private HttpHandler httpHandler;
    /**
     * Created in init and used both by the unknown-type upgrade dialog and by the version-check
     * response handled in the 115 branch.
     */
    private AutoUpdate autoUpdate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oa_main_view_chat_sourcelist);
        // The handler is built before any request can be sent, and the views are looked up before
        // setListener and init, which use btn_back, title_name and mListView.
        initHttpHandler();
        findViewById();
        setListener();
        init();
    }

    private void initHttpHandler() {
        httpHandler = new HttpHandler(this) {

            @Override
            public void handleMessage(Message msg) {
                try {
                    super.handleMessage(msg);
                    // Processing continues only when the error string is empty and a result is
                    // present; otherwise every loading indicator and the pull-refresh animation
                    // are stopped so the screen does not stay busy.
                    String result = getResult(msg);
                    String error = getError(msg);
                    if (!"".equals(error) || result == null) {
                        hideLoadingDlg();
                        hideNoBgLoadingDlg();
                        mListView.stopRefresh();
                        return;
                    }
                    Gson gson;
                    switch (msg.arg1) {
                        case 115:
                            gson = new Gson();
                            UpdateModel model = gson.fromJson(result, UpdateModel.class);
                            // checkResult "2" leads to the must-update dialog and "1" to the
                            // optional dialog; any other value only shows a toast.
                            String checkResult = autoUpdate.checkServerAndClientVersion(model);
                            String updates = model.getUpdates();
                            if ("2".equals(checkResult)) {
                                autoUpdate.showMustUpdateDialog(
                                        TextUtils
                                                .isEmpty(model.getVersion())//
                                                ? "版本更新"//
                                                : "最新版本:" + model.getVersion(),
                                        "您的客户端版本过低，为保证正常使用，请您升级客户端到最新版本<br/>本次升级内容：<br/>"
                                                + updates);
                            } else if ("1".equals(checkResult)) {
                                // In the optional case the whole model is also stored as JSON
                                // under the "updateModel" setting before the dialog is shown.
                                BaseAppStore.putSettingValue(MsgSourceListActivity.this, "updateModel", new Gson().toJson(model));
                                autoUpdate.showUpdateDialogByStart(TextUtils
                                                .isEmpty(model.getVersion())//
                                                ? "版本更新"//
                                                : "最新版本:" + model.getVersion(),
                                        "本次升级内容：<br/>" + updates, httpHandler);
                            } else {
                                showShortMessage("已经是最新版本无需升级");
                            }
                            break;
                        // Responses to the top-toggle and mark-read requests (432 is sent by
                        // http_set_mess_readed) only trigger a full refresh rather than patching
                        // the list in place.
                        case 281:
                        case 432:
                            hideNoBgLoadingDlg();
                            onRefresh();
                            break;
                        // Response to http_get_Session_list: the parsed sessions replace the
                        // adapter content, and an empty list switches on the no-data warning view
                        // instead of a blank list.
                        case 313:
                            hideNoBgLoadingDlg();
                            mListView.stopRefresh();
                            List<ChatSessionModel> tempList = GsonUtil.getChatSessionModelList(result);
                            mAdapter.notifyDataSetChanged(tempList);
                            if (tempList.size() == 0) {
                                showWarn(R.drawable.rizhi_zwnricn, getString(R.string.http_nodata));
                            } else {
                                hideWarn();
                            }
                            break;
                        // 314 (top toggle) and 315 (delete) reload the session list directly and
                        // broadcast so that unread badges elsewhere are recomputed.
                        case 314:
                        case 315:
                            http_get_Session_list();
                            LocalBroadcastManager.getInstance(MsgSourceListActivity.this)
                                    .sendBroadcast(new Intent("com.eltatro.oa.ui.main.httpunreadcount"));
                            break;
                        // Response to http_setGroupReaded; the refresh that follows reloads the
                        // list and rebroadcasts the unread count.
                        case 10026:
                            hideNoBgLoadingDlg();
                            onRefresh();
                            break;
                    }

                } catch (Exception e) {
                    // Any exception in parsing or UI updates is only printed, so a bad response
                    // leaves the list as it was.
                    e.printStackTrace();
                }
            }
        };
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                this.finish();
                AnimationUtil.LeftIn(this);
                break;
        }
    }

    /*
     * 组件初始化
     */
    @Override
    protected void findViewById() {
        // Besides the list, this fills the inherited action-bar fields and sets up the right-hand
        // bar slot with the one-tap-read label that leads to clickBar.
        mListView = (UpOrDownRefreshListView) findViewById(R.id.msg_listview);
        title_name = (TextView) findViewById(R.id.title_name);
        btn_back = (ImageView) findViewById(R.id.btn_back);
        layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
        initRightLayout_2(0, "一键已读", 0);
    }

    /*
     * 组件监听设置
     */
    @Override
    protected void setListener() {
        btn_back.setOnClickListener(this);
    }

    /*
     * 初始化
     */
    @Override
    protected void init() {
        // The launching intent must carry "SourceType"; if it is absent, equals on null throws. A
        // value matching none of the branches leaves the title as laid out.
        sourceType = getIntent().getStringExtra("SourceType");
        if (sourceType.equals("AM_ApproveInfo_Group")) {
            title_name.setText("审批");
        } else if (sourceType.equals("Atd_CheckData_Group")) {
            title_name.setText("考勤");
        }  else if (sourceType.equals("DOC_Flow_Group")) {
            title_name.setText("文档");
        } else if (sourceType.equals("Prj_Project_Group")) {
            title_name.setText("项目");
        } else if (sourceType.equals("TM_Task_Group")) {
            title_name.setText("任务");
        } else if (sourceType.equals("NM_Notice_Group")) {
            title_name.setText("公告");
        } else if (sourceType.equals("Rpt_ReportInfo_Group")) {
            title_name.setText("工作汇报");
        } else if (sourceType.equals("CRM_Group")) {
            title_name.setText("CRM");
        }else if (sourceType.equals("Vte_Vote_Group")) {
            title_name.setText("投票");
        }else if (sourceType.equals("CI_CheckIn_Group")) {
            title_name.setText("签到");
        }else if (sourceType.equals("ImWxGroupMsg_Group")) {
            title_name.setText("微信会话");
        }
        autoUpdate = new AutoUpdate(this);
        mAdapter = new ChatMessAdapter(this, showlist);
        mAdapter.setItemOnClickListener(this);
        // Pull-up loading is off, so onLoadMore never has work to do; pull-down refresh calls
        // onRefresh through the listener set below.
        mListView.setPullLoadEnable(false);
        mListView.setAdapter(mAdapter);
        mListView.setPullRefreshEnable(true);
        mListView.setXListViewListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume follows onCreate, so this is also where the first load happens; returning from
        // a detail screen reloads the list and unread counts.
        http_get_Session_list();
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.eltatro.oa.ui.main.httpunreadcount"));
    }

    @Override
    public void onClick(ChatSessionModel c) {
        // Tapping an item opens its detail screen; long-pressing it (below) offers deletion.
        startInfoActivity(c);
    }

    @Override
    public boolean onLongClick(final ChatSessionModel item) {
        if(item.isIsTop()){
        }
        // The single-option dialog's first button deletes the session; the loading indicator stays
        // up until the 315 response triggers a reload.
        final ChooseDialog chooseDialog = new ChooseDialog(this,
                R.style.MyDialogStyleTop, "操作", "删除") {
            @Override
            public void doBtn1Click() {
                super.doBtn1Click();
                dismiss();
                showNoBgLoadingDlg();
                http_set_session_del(item.getId(), item.getSourceType());
            }
        };
        chooseDialog.show();
        return true;
    }

    private void startInfoActivity(ChatSessionModel c) {
        Intent intent = new Intent();
        // The shared unread counter is lowered by this session's count before the type is checked,
        // so it is lowered even when the type is unknown and no screen opens.
        UnReadCountReceiver.unReadCount -= Integer.valueOf(c.getUnReadCount());
        // 审批
        if ("AM_ApproveInfo".equals(c.getSourceType())) {
            // The source id is parsed to an int for this type only; a non-numeric id throws
            // NumberFormatException here.
            int approvalId = Integer.valueOf(c.getSourceId());
            intent.setClass(this, ApproveInfoActivity.class);
            intent.putExtra("approvalId", approvalId);
            // 公告
        } else if ("NM_Notice".equals(c.getSourceType())) {
            intent.setClass(this, NoticeInfoActivity.class);
            intent.putExtra("noticeId", String.valueOf(c.getSourceId()));
        } else if ("Atd_CheckData".equals(c.getSourceType())) {
            intent.setClass(this, DBAttendanceMainActivity.class);
            // 任务
        } else if ("TM_Task".equals(c.getSourceType())) {
            intent.setClass(this, TaskInfoActivity.class);
            intent.putExtra("taskId", String.valueOf(c.getSourceId()));
            // 日程
        } else if ("Rcd_Record".equals(c.getSourceType())) {
            intent.setClass(this, ScheduleMainAcitivity.class);
            intent.putExtra("scheduleId", String.valueOf(c.getSourceId()));
            // 项目
        } else if ("Prj_Project".equals(c.getSourceType())) {
            intent.setClass(this, ProjectInfoActivity.class);
            intent.putExtra("projectId", String.valueOf(c.getSourceId()));
        } else if ("DOC_Flow".equals(c.getSourceType())) {
            intent.setClass(this, DocEditInfoActivity.class);
            intent.putExtra("docflowid", c.getSourceId());
        } else if ("Rpt_ReportInfo".equals(c.getSourceType())) {
            intent.setClass(this, WorkReportInfoActivity.class);
            intent.putExtra("reportId",c.getSourceId());
        } else if ("Vte_Vote".equals(c.getSourceType())) {
            intent.setClass(this, ToupiaoSaleInfoActivty.class);
            intent.putExtra("voteId",c.getSourceId());
        } else if ("Al_AnonymousLetter".equals(c.getSourceType())) {
            intent.setClass(this, NimingMainActivity.class);
            intent.putExtra("SourceId",c.getSourceId());
        } else if ("CI_CheckIn".equals(c.getSourceType())) {
            // A check-in message with tag 0 opens the tab screen on page 1 and also sends the
            // mark-read request (432), whose response refreshes this list; any other tag opens the
            // single check-in record.
            if(c.getMsgTag()==0){
                intent.setClass(this, CheckInMainTabActivity.class);
                intent.putExtra("id",c.getSourceId());
                intent.putExtra("currPage",1);
                http_set_mess_readed(c);
            }else {
                intent.setClass(this, CheckInInfoActivity.class);
                intent.putExtra("id",c.getSourceId());
            }
        } else if ("Crm_SaleActivity".equals(c.getSourceType())) {
            intent.setClass(this, SaleRecordInfoActivity.class);
            intent.putExtra("id",c.getSourceId());
        } else if ("Crm_Opportunity".equals(c.getSourceType())) {
            // Opportunity, deal and cash-collection screens receive the id wrapped in an ID object
            // rather than as a plain string.
            intent.setClass(this, OpportunityInfoActivity.class);
            ID id =new ID();
            id.setId(c.getSourceId());
            intent.putExtra("id",id);
        } else if ("Crm_Deal".equals(c.getSourceType())) {
            intent.setClass(this, DealInfoActivity.class);
            ID id =new ID();
            id.setId(c.getSourceId());
            intent.putExtra("id",id);
        } else if ("Crm_CashCollection".equals(c.getSourceType())) {
            intent.setClass(this, RemittanceInfoActivity.class);
            ID id =new ID();
            id.setId(c.getSourceId());
            intent.putExtra("id",id);
        }else if ("ImWxGroupMsg".equals(c.getSourceType())) {
            intent.setClass(this, ChatForWXGroupActvity.class);
            String groupId = c.getSourceId();
            intent.putExtra("groupId",groupId);
        }else if ("Crm_EditRecord".equals(c.getSourceType())) {
            intent.setClass(this, CRMDynamicChangeInfoActivity.class);
            intent.putExtra("id",c.getSourceId());
        }else if ("Crm_Client".equals(c.getSourceType())) {
            intent.setClass(this, CustomerInfoActivity.class);
            intent.putExtra("clientId",c.getSourceId());
        } else {
            // 未知类型的消息，提示升级
            checkIsToUpdata();
            return;
        }

        // Every dispatched screen also receives the message tag under "tag", whatever its type.
        intent.putExtra("tag", c.getMsgTag());

        this.startActivity(intent);


        // Runs after startActivity so the transition animation applies to the screen just
        // launched.
        AnimationUtil.rightIn(this);
    }

    private void checkIsToUpdata() {
        showUpadteDialog();
    }

    private void showUpadteDialog() {
        ChooseRemindDialog appDialog = new ChooseRemindDialog(this,
                R.style.MyDialogStyleTop, "", "当前版本过低无法处理此消息，是否升级到最新版本", "是", "否") {
            public void doBtn1Click() {
                dismiss();
                // Passing httpHandler lets the version-check response come back to the 115 branch
                // of the same switch.
                autoUpdate.checkVersionToUpdate(httpHandler);
            }

            public void doBtn2Click() {
                dismiss();
            }
        };
        appDialog.show();
    }

    @Override
    public void onRefresh() {
        // Broadcast first, then reload; the 313 response is what stops the pull-refresh animation.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.eltatro.oa.ui.main.httpunreadcount"));
        http_get_Session_list();
    }

    @Override
    public void onLoadMore() {

    }

    /**
     * 获取群列表
     */
    private void http_get_Session_list() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("chatSessionGroupSourceType", sourceType);
        // Request code 313 routes the response to the branch that replaces the adapter content.
        AsyncHttpTask.execute(httpHandler, params, 313);
    }

    private void http_set_mess_readed(ChatSessionModel c) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("sourceType", c.getSourceType());
        params.put("sourceId", c.getSourceId());
        // Identifies the message by its source type and source id; code 432 makes the response
        // refresh the list.
        AsyncHttpTask.execute(httpHandler, params, 432);
    }

    /**
     * 开启关闭置顶
     */
    public void http_set_session_top(String id, boolean isTop) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", id);
        // isTop is sent as the text "true" or "false".
        params.put("isTop", isTop + "");
        AsyncHttpTask.execute(httpHandler, params, 314);
    }

    /**
     * 删除会话
     */
    public void http_set_session_del(String id, String sourceType) {
        Map<String, String> params = new HashMap<String, String>();
        boolean isGroup = false;
        // Linear scan of SourceType.Chat_Group: if the session's source type appears there, the
        // whole group is deleted by type; otherwise only the single session is deleted by its id.
        // For example, a matching type sends {delGroupSourceType: type}, and a non-matching one
        // sends {delId: id}.
        for (int i = 0; i < SourceType.Chat_Group.length; i++) {
            if (sourceType.equals(SourceType.Chat_Group[i])) {
                isGroup = true;
                break;
            }
        }
        if (isGroup) {
            params.put("delGroupSourceType", sourceType);
        } else {
            params.put("delId", id);
        }

        AsyncHttpTask.execute(httpHandler, params, 315);
    }

    /**
     * 未读消息数量
     */
    public void http_get_unReadList() {
        // Reuses the params field inherited from BaseActivity rather than a local map.
        params = new HashMap<String, String>();
        params.put("noUse", "true");
        AsyncHttpTask.execute(httpHandler, params, 203);
    }

    /**
     * 设置整个群为已读
     */
    public void http_setGroupReaded() {
        params = new HashMap<String, String>();
        // Marks every session of the current group as read; the 10026 response hides the loading
        // indicator and refreshes.
        params.put("setReadedGroupSourceType", sourceType);
        AsyncHttpTask.execute(httpHandler, params, 10026);
    }

    @Override
    protected void clickBar(View v) {
        // Asks for confirmation first; only the confirm button shows the loading indicator and
        // sends the mark-group-read request.
        new ChooseRemindDialog(this,
                "", "确定一键已读", "确定", "取消") {
            public void doBtn1Click() {
                super.doBtn1Click();
                showNoBgLoadingDlg();
                http_setGroupReaded();
            }
        }.show();
    }

}
