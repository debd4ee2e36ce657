package com.eltatro.oa.ui.mess;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.base.util.common.BaseAppStore;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.ui.approveinfo.ApproveInfoActivity;
import com.eltatro.oa.ui.mess.adapter.MessAdapter;
import com.eltatro.oa.ui.noticeinfo.NoticeInfoActivity;
import com.eltatro.oa.ui.project.ProjectInfoActivity;
import com.eltatro.oa.ui.receiver.UnReadCountReceiver;
import com.eltatro.oa.ui.schedule.ScheduleMainAcitivity;
import com.eltatro.oa.ui.taskinfo.TaskInfoActivity;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.common.BroadcastActionUtil;
import com.eltatro.oa.util.doman.msg.MsgModel;
import com.eltatro.oa.util.doman.msg.MsgMoreInfo;
import com.eltatro.oa.util.doman.msg.PushMsgModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.pushdao.buss.msghandler.EventHandler;
import com.eltatro.oa.util.ui.dialog.ChooseRemindDialog;
import com.eltatro.oa.util.ui.listview.UpOrDownRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Message list: unread messages load first on refresh, then already-read pages append on
 * load-more, with statusModel kept as the row between the two.
 */
public class MessageList extends BaseMessage implements View.OnClickListener, EventHandler,
        UpOrDownRefreshListView.IXListViewListener, MessAdapter.OnClickByTypelistener{

    private ImageView btn_back;
    private TextView title_name;
    private LinearLayout client_search_li_but;
    private UpOrDownRefreshListView mListView;
    private MessAdapter mAdapter;

    private RelativeLayout mess_rly_unreadcount;
    private TextView mess_tv_unreadcount;

    private List<MsgModel> mList;// 消息集合
    private MsgModel noMsgModel;// 没有消息 展示模型
    private MsgModel statusModel;// 加载状态展示模型

    // 网络数据 集合
    private List<MsgModel> unReadList;// 未读消息集合

    /**
     * Incremented when a read-page request is sent, so on reply 1 means the first page came back.
     */
    private int readpageIdx = 0;// 已读 消息pageIdx
    private int readpageSize = 10;// 已读 消息pageSize

    /**
     * Cleared when a read page comes back short or empty; reset only by onRefresh.
     */
    boolean hasMoreDate = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oa_activity_mess_list);
        findViewById();
        setListener();
        init();
    }

    @Override
    protected void findViewById() {
        btn_back = (ImageView) findViewById(R.id.btn_back);

        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("消息");

        client_search_li_but = (LinearLayout) findViewById(R.id.client_search_li_but);
        client_search_li_but.setVisibility(View.INVISIBLE);

        mListView = (UpOrDownRefreshListView) findViewById(R.id.mess_listview);

        mess_rly_unreadcount = (RelativeLayout) findViewById(R.id.mess_rly_unreadcount);
        mess_tv_unreadcount = (TextView) findViewById(R.id.mess_tv_unreadcount);
    }

    @Override
    protected void setListener() {
        btn_back.setOnClickListener(this);
        mess_rly_unreadcount.setOnClickListener(this);
    }

    @Override
    protected void init() {
        // hasMess is declared on a parent class, not here.
        hasMess = false;

        statusModel = new MsgModel();
        // statusModel and noMsgModel are placeholder rows told apart by type; the adapter draws
        // them as status and "no message" rows.
        statusModel.type = 1;
        noMsgModel = new MsgModel();
        noMsgModel.type = 5;

        mList = new ArrayList<MsgModel>();
        // Starts with only the status row so the list shows loading before the first reply.
        mList.add(statusModel);

        mAdapter = new MessAdapter(this, mList);

        mAdapter.setOnClickByTypelistener(this);
        mListView.setPullLoadEnable(false);

        mListView.setAdapter(mAdapter);
        mListView.setPullRefreshEnable(true);
        mListView.setXListViewListener(this);

        showNoBgLoadingDlg();
        // Triggers onRefresh, which issues the unread request (203).
        mListView.startRefresh();
    }

    // 下拉刷新时重置分页状态，重新加载未读消息
    @Override
    public void onRefresh() {

        // Resets paging so the next load-more asks for read page 0 again.
        BroadcastActionUtil.refreshUnReadCount(this);

        hasMoreDate = true;
        readpageIdx = 0;

        statusModel.type = 1;
        // Pull-to-load stays off until the first read page arrives and 204 turns it back on.
        mListView.setPullLoadEnable(false);
        http_get_unReadList();
    }

    @Override
    public void onLoadMore() {
        if (hasMoreDate) {
            http_get_ReadList();
        } else {
            stopLoad();
            mListView.loadAll();
        }
    }

    // 加载完成时调用
    public void stopLoad() {
        mListView.stopLoadMore();
        mListView.stopRefresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                AnimationUtil.LeftIn(this);
                break;
                
            case R.id.mess_rly_unreadcount:
                mess_rly_unreadcount.setVisibility(View.GONE);
                onRefresh();
                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(int type, MsgModel msgModel) {
        switch (type) {
            case 0:
                startInfoActivity(msgModel);
                break;
            case 1:
                // Status row tapped: start loading read messages and switch the row to its loading
                // state (3); 4 is the retry after a failed read page.
                onLoadMore();
                statusModel.type = 3;
                mAdapter.notifyDataSetChanged();
                break;
            case 3:
                showShortMessage("正在加载中...");
                break;
            case 4:

                onLoadMore();
                statusModel.type = 3;
                mAdapter.notifyDataSetChanged();
                break;

            default:
                break;
        }
    }

    private void startInfoActivity(MsgModel msgModel) {
        Intent intent = new Intent();
        // Only an unread message, counted once, lowers the shared unread total; isHasClick keeps
        // repeat taps from counting it again.
        if (unReadList != null && unReadList.contains(msgModel)) {
            if(!msgModel.isHasClick){
                
                UnReadCountReceiver.unReadCount-- ;
            }
            msgModel.isHasClick = true;

        }
        if ("AM_ApproveInfo".equals(msgModel.getSourceType())) {

            intent.setClass(this, ApproveInfoActivity.class);
            intent.putExtra("approvalId", msgModel.getSourceId());

        } else if ("NM_Notice".equals(msgModel.getSourceType())) {

            intent.setClass(this, NoticeInfoActivity.class);

            intent.putExtra("noticeId", String.valueOf(msgModel.getSourceId()));

        } else if ("TM_Task".equals(msgModel.getSourceType())) {

            intent.setClass(this, TaskInfoActivity.class);

            intent.putExtra("taskId", String.valueOf(msgModel.getSourceId()));

        } else if ("Rcd_Record".equals(msgModel.getSourceType())) {

            intent.setClass(this, ScheduleMainAcitivity.class);

            intent.putExtra("scheduleId", String.valueOf(msgModel.getSourceId()));
        } else if ("Prj_Project".equals(msgModel.getSourceType())) {

            intent.setClass(this, ProjectInfoActivity.class);

            intent.putExtra("projectId", String.valueOf(msgModel.getSourceId()));

        } else if ("DOC_Flow".equals(msgModel.getSourceType())) {
            // Tag 1 falls through to default, which only breaks; this branch returns without
            // opening any screen and relies on the refresh after 273/274.
            switch (msgModel.getTag()) {
                case 0:
                    http_Doc_edit(String.valueOf(msgModel.getSourceId()));
                    break;
                case 1:
                    http_Doc_edit_comment(String.valueOf(msgModel.getSourceId()));

                default:
                    break;
            }
            return;

        } else if ("EntApply_New".equals(msgModel.getSourceType())) {
            if (!msgModel.isRead) {
                // Unread enterprise applications offer approve/reject; once read they only show
                // the message text.
                showEntApprDialog(msgModel.getMsg(), new StringBuilder(String.valueOf(msgModel.getSourceId())).toString());
            } else {
                showWarnDialog(msgModel.getMsg());
            }
            return;

        } else if ("EntApply_Reject".equals(msgModel.getSourceType())) {
            if (!msgModel.isRead) {
                showWarnApprDialog(msgModel.getMsg(), new StringBuilder(String.valueOf(msgModel.getSourceId())).toString());
            } else {
                showWarnDialog(msgModel.getMsg());
            }
            return;

        }else if ("EntApply_Agree".equals(msgModel.getSourceType())) {
            // For this type the message body is JSON carrying the text and target enterprise id.
            MsgMoreInfo msgMoreInfo = GsonUtil.getGson().fromJson(msgModel.getMsg(), MsgMoreInfo.class);

            if (!msgModel.isRead) {
                showEntApprAgreeDialog("您要进入此企业么", new StringBuilder(String.valueOf(msgModel.getSourceId())).toString(),msgMoreInfo.getEntId());
            } else {
                showWarnDialog(msgMoreInfo.getMsg());
            }
            return;

        }

        // Reached only for the screen-opening types; the branches that return handle themselves.
        // An unknown type still starts an Intent with no class set.
        intent.putExtra("tag", msgModel.getTag());
        startActivity(intent);
        AnimationUtil.rightIn(this);
        // Redraws so the row reflects isHasClick set above.
        mAdapter.notifyDataSetChanged();
    }

    private void showEntApprDialog(String remind, final String id) {
        ChooseRemindDialog appDialog = new ChooseRemindDialog(this, R.style.MyDialogStyleTop, "", remind, "同意",
                "拒绝") {

            @Override
            public void doBtn1Click() {
                this.dismiss();
                showNoBgLoadingDlg();
                http_agree_appr(id);
            }

            @Override
            public void doBtn2Click() {
                this.dismiss();
                showNoBgLoadingDlg();
                http_reject_appr(id);

            }
        };
        appDialog.show();

    }


    private void showEntApprAgreeDialog(String remind, final String id, final String entid) {
        ChooseRemindDialog appDialog = new ChooseRemindDialog(this, R.style.MyDialogStyleTop, "", remind, "进入企业",
                "取消") {

            @Override
            public void doBtn1Click() {
                this.dismiss();
                showNoBgLoadingDlg();
                // Both buttons mark the message read; only "进入企业" also switches enterprise (279).
                http_set_ent_read_msg("EntApply_Agree", id);
                http_change_entId(entid);
            }

            @Override
            public void doBtn2Click() {
                this.dismiss();
                showNoBgLoadingDlg();
                http_set_ent_read_msg("EntApply_Agree", id);

            }
        };
        appDialog.show();

    }

    private void showWarnApprDialog(String remind, final String id) {
        ChooseRemindDialog appDialog = new ChooseRemindDialog(this, R.style.MyDialogStyleTop, "", remind, "确定",
                "") {

            @Override
            public void doBtn1Click() {
                this.dismiss();
                showNoBgLoadingDlg();
                http_set_ent_read_msg("EntApply_Reject", id);
            }
        };
        appDialog.show();
    }

    private void showWarnDialog(String remind) {
        ChooseRemindDialog appDialog = new ChooseRemindDialog(this, R.style.MyDialogStyleTop, "", remind, "确定",
                "") {

            @Override
            public void doBtn1Click() {
                this.dismiss();
            }
        };
        appDialog.show();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registers for push events only while visible; onStop removes it, so pushes in the
        // background do not touch this screen.
        EventHandler.msgList.add(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventHandler.msgList.remove(this);
    }

    @Override
    public boolean onMessage(PushMsgModel msg) {

        // A push only shows the banner; tapping it hides it and refreshes.
        mess_rly_unreadcount.setVisibility(View.VISIBLE);
        mess_tv_unreadcount.setText("您有新的消息");

        return true;
    }
    
    
    public HttpHandler httpHandler = new HttpHandler(this) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String result = getResult(msg);
            String error = getError(msg);
            // An empty error string plus a result counts as success; arg1 carries the request code
            // passed to AsyncHttpTask.execute.
            if ("".equals(error) && result != null) {
                switch (msg.arg1) {
                    case 203:
                        hideNoBgLoadingDlg();
                        // Assumed non-null here; the list gets noMsgModel when empty, then
                        // statusModel always last, so the read pages append after it.
                        unReadList = GsonUtil.getMsgList(result);
                        if (unReadList.size() == 0) {
                            unReadList.add(noMsgModel);
                        }
                        unReadList.add(statusModel);

                        // Unread reload throws away read pages already shown; paging restarts from
                        // 0.
                        readpageIdx = 0;
                        mList.clear();
                        mList.addAll(unReadList);
                        mAdapter.notifyDataSetChanged(mList);

                        stopLoad();
                        mess_rly_unreadcount.setVisibility(View.GONE);
                        break;
                    case 204:

                        List<MsgModel> responseList = GsonUtil.getMsgList(result);

                        if (responseList != null) {

                            // After the first read page the status row becomes type 2 and
                            // pull-to-load is enabled.
                            if (readpageIdx == 1) {
                                statusModel.type = 2;// 重置加载状态
                                mListView.setPullLoadEnable(true);
                            }
                            for (MsgModel item : responseList) {
                                item.isRead = true;
                            }

                            mList.addAll(responseList);


                            // A page shorter than readpageSize, e.g. 7 of 10, is the last one;
                            // further load-more calls just show "all loaded".
                            if (responseList.size() < readpageSize) {
                                hasMoreDate = false;
                                mListView.loadAll();
                                //显示没有更多了
                                mAdapter.notifyDataSetChanged(mList);
                            } else {

                                //刷新完成
                                mAdapter.notifyDataSetChanged(mList);
                            }
                        } else {
                            hasMoreDate = false;
                            mListView.loadAll();
                            if (readpageIdx == 1) {
                                statusModel.type = 2;// 重置加载状态
                                mAdapter.notifyDataSetChanged(mList);
                            }
                        }

                        stopLoad();

                        break;

                    // Actions that change message state all finish by reloading the whole list
                    // from the unread step.
                    case 273:
                    case 274:
                    case 281:
                    case 282:
                    case 283:
                        hideNoBgLoadingDlg();
                        onRefresh();
                        break;

                    case 279:
                        hideNoBgLoadingDlgNoDelay();
                        // Stores the returned user info under "userInfo" before the app resets
                        // into the chosen enterprise.
                        BaseAppStore.putSettingValue(MessageList.this, "userInfo", result);
                        SysApp.getApp().resetApp();
                        break;
                    default:
                        break;
                }


            } else {
                hideLoadingDlg();
                hideNoBgLoadingDlg();
                stopLoad();
                switch (msg.arg1) {

                    case 204:
                        // A failed read page sets the status row to 4 and disables pull-to-load,
                        // so retry is only by tapping the row.
                        statusModel.type = 4;
                        mAdapter.notifyDataSetChanged();
                        mListView.setPullLoadEnable(false);
                        break;
                    default:
                        break;
                }
            }

        }
    };
    
    
    
    public void http_change_entId(String entId) {

        Map<String, String> paramsAll = new HashMap<String, String>();
        paramsAll.put("entId", entId);
        AsyncHttpTask.execute(httpHandler, paramsAll, 279);
    }

    /**
     * 未读list
     */
    public void http_get_unReadList() {

        // params is inherited and shared; overlapping requests each replace it.
        params = new HashMap<String, String>();
        params.put("noUse", "true");
        AsyncHttpTask.execute(httpHandler, params, 203);
    }

    /**
     * 标记企业申请消息为已读
     */
    public void http_set_ent_read_msg(String sourceType, String id) {

        params = new HashMap<String, String>();
        params.put("sourceId", id);
        params.put("sourceType", sourceType);
        AsyncHttpTask.execute(httpHandler, params, 281);
    }

    /**
     * 同意申请
     */
    public void http_agree_appr(String id) {

        params = new HashMap<String, String>();
        params.put("agreeApplyId", id);
        AsyncHttpTask.execute(httpHandler, params, 282);
    }

    /**
     * 拒绝申请
     */
    public void http_reject_appr(String id) {

        params = new HashMap<String, String>();
        params.put("rejectApplyId", id);
        AsyncHttpTask.execute(httpHandler, params, 283);
    }


    public void http_get_ReadList() {

        params = new HashMap<String, String>();
        // pageIdx is sent before the increment, so requests go 0, 1, 2 after each refresh.
        params.put("pageSize", new StringBuilder(String.valueOf(readpageSize)).toString());
        params.put("pageIdx", new StringBuilder(String.valueOf(readpageIdx)).toString());
        readpageIdx++;
        AsyncHttpTask.execute(httpHandler, params, 204);
    }

    public void http_Doc_edit(String dirId) {

        HashMap<String, String> paramsAll = new HashMap<String, String>();
        paramsAll.put("detailFlowId", dirId);
        AsyncHttpTask.execute(httpHandler, paramsAll, 273);
    }

    public void http_Doc_edit_comment(String dirId) {

        HashMap<String, String> paramsAll = new HashMap<String, String>();
        paramsAll.put("docFlowId", dirId);
        AsyncHttpTask.execute(httpHandler, paramsAll, 274);
    }
}
