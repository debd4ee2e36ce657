/*
 * Shows the message receivers in a grid and lets the user add, remove or look up each one. At
 * start it sends request 2206. The reply fills mainList2, and bit 1 of its supportOps decides
 * whether the grid adapter runs in edit mode. Adding goes through a member chooser started for
 * result, and the list it returns replaces mainList2. Deleting sends request 2205, and the stored
 * deleteModel2 is removed only when that reply succeeds. rmodel2 keeps the last list reply so that
 * later changes can apply its edit rights again.
 */
package com.eltatro.oa.ui.cloud;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.choose.ChooseMemberNewMainActivity;
import com.eltatro.oa.ui.contact.department.adapter.CommomUserAdapter;
import com.eltatro.oa.ui.modulepay.ModulePayWarnActivity;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.T;
import com.eltatro.oa.util.doman.FriendChooseModel;
import com.eltatro.oa.util.doman.ID;
import com.eltatro.oa.util.doman.UserModel;
import com.eltatro.oa.util.doman.cloud.WxMsgReceiveUserListModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CSSWxMsgUserActivity extends BaseCloudActivity implements
        View.OnClickListener {
    GridView depart_gv_member_fuzheren2;
    /**
     * This list is changed only in place (clear, addAll, remove) and is never reassigned, so the
     * instance given to the adapter at creation stays the one being updated.
     */
    public List<UserModel> mainList2 = new ArrayList<UserModel>();
    private CommomUserAdapter commomAdapter_fuzeren2;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.css_activity_msguser);
        findViewById();
        setListener();
        init();
    }

    @Override
    protected void findViewById() {
        btn_back = (ImageView) findViewById(R.id.btn_back);
        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("消息接收人");
        layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
        initRightLayout_2(View.GONE, "", R.drawable.btn_bg_bar_true);
        depart_gv_member_fuzheren2 = (GridView) findViewById(R.id.gridView_today);
    }

    @Override
    protected void setListener() {
        btn_back.setOnClickListener(this);
    }

    @Override
    protected void init() {
        // The reply comes back through httpHandler under request code 2206. It fills mainList2 and
        // applies the edit rights.
        Http_getData2();

        commomAdapter_fuzeren2 = new CommomUserAdapter(this, mainList2);
        depart_gv_member_fuzheren2.setAdapter(commomAdapter_fuzeren2);
        commomAdapter_fuzeren2.setReduceGone(false);

        // Tells a tap from a swipe by horizontal travel. x holds the down position, then the delta
        // on up: down at 100 and up at 105 gives 5, which is under 10 and counts as a tap, while
        // up at 130 gives 30 and is ignored. A tap while the adapter is in member-reduce mode
        // leaves that mode through commomAdapterChangeDelStatus2(1), at the first non-null child
        // that differs from the touched view. Returning false lets the grid still handle the event
        // as usual.
        depart_gv_member_fuzheren2.setOnTouchListener(new android.view.View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        x = (int) event.getX();
                        break;
                    case MotionEvent.ACTION_UP:
                        x = (int) event.getX() - x;
                        if (Math.abs(x) < 10) {
                            if (commomAdapter_fuzeren2.isMemberClickReduce()) {
                                if (depart_gv_member_fuzheren2.getChildCount() > 0) {
                                    for (int i = 0; i < depart_gv_member_fuzheren2.getChildCount(); i++) {
                                        View view = depart_gv_member_fuzheren2.getChildAt(i);
                                        if (view != null) {
                                            if (view.equals(v)) {

                                            } else {
                                                commomAdapterChangeDelStatus2(1);
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        break;
                }
                return false;
            }
        });
        // Add opens the chooser with type 62, and info hands the model to startFriendInfoActivity.
        commomAdapter_fuzeren2.setOnClickByTypeListener(new CommomUserAdapter.OnClickByTypeListener() {
            @Override
            public void OnClickByType(int type, UserModel model) {
                switch (type) {
                    case CommomUserAdapter.TYPE_ADD:
                        //添加
                        startChooseMeberActivity2(62);
                        break;
                    case CommomUserAdapter.TYPE_DEL:
                        //删除
                        deleteModel2 = model;
                        // deleteModel2 must be set before the request, because the 2205 reply
                        // removes whatever it holds at that moment.
                        http_power_deletuser2(model.getId());
                        break;
                    case CommomUserAdapter.TYPE_INFO:
                        //查看成员任责
                        startFriendInfoActivity(model);
                        break;
                    default:
                        break;
                }
            }
        });
    }


    @Override
    protected void clickBar(View view) {
        switch (view.getId()) {
            case R.id.layout_right2:
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.layout_css_back:
                // Opens a notice screen with code "UserCustom" and a text telling the user to use
                // the desktop client.
                Intent intent = new Intent(CSSWxMsgUserActivity.this, ModulePayWarnActivity.class);
                intent.putExtra("code", "UserCustom");
                intent.putExtra("warn", "请下载“协作办公”电脑客户端\n进入您的后台\n\n下载地址：www.office-suite.example");
                startActivity(intent);
                AnimationUtil.rightIn(this);
                break;

            case R.id.btn_back:
                finish();
                AnimationUtil.LeftIn(this);
                break;

            default:
                break;
        }
    }
    // 责任人
    int x = 0;
    /**
     * This is the edit flag that setAdapterData2 pushes to the adapter. initData2 finally sets it
     * to the bit-1 value of supportOps.
     */
    private boolean isFuzerenEdit2 = false;
    /**
     * Records whether the last list reply grants edit rights (bit 1 of supportOps).
     * initViewEditPerm2 reads it to decide whether to keep the adapter's current state.
     */
    private boolean isEdit2 = false;

    // 责任人

    boolean isFuzerenClickReduce2 = false;


    // 责任人
    private void commomAdapterChangeDelStatus2(int type) {
        // Only type 1 is handled. If the adapter is in member-reduce mode it goes back to plain
        // edit mode, clears reduce mode and redraws; otherwise nothing changes.
        switch (type) {
            case 1:
                if (commomAdapter_fuzeren2.isMemberClickReduce()) {
                    commomAdapter_fuzeren2.setEdit(true);
                    commomAdapter_fuzeren2.setMemberClickReduce(false);
                    commomAdapter_fuzeren2.notifyDataSetChanged();
                }
                break;
        }
    }

    // 责任人
    protected void initViewEditPerm2() {
        // With edit rights and an adapter present, copies the adapter's current edit and reduce
        // flags so that a refresh keeps what the user had open. Without them, both flags are
        // cleared.
        isFuzerenEdit2 = false;
        if (commomAdapter_fuzeren2 != null && isEdit2) {
            isFuzerenEdit2 = commomAdapter_fuzeren2.isEdit();
            isFuzerenClickReduce2 = commomAdapter_fuzeren2.isMemberClickReduce();
        } else {
            isFuzerenEdit2 = false;
            isFuzerenClickReduce2 = false;
        }
    }

    // 责任人
    private void setAdapterData2() {
        // Both branches push the same three settings: the edit flag, single selection turned off,
        // and the reduce flag captured by initViewEditPerm2.
        if (isFuzerenEdit2) {
            commomAdapter_fuzeren2.setEdit(isFuzerenEdit2);
            commomAdapter_fuzeren2.setOnlyOne(false);
            commomAdapter_fuzeren2.setMemberClickReduce(isFuzerenClickReduce2);
        } else {
            commomAdapter_fuzeren2.setEdit(isFuzerenEdit2);
            commomAdapter_fuzeren2.setOnlyOne(false);
            commomAdapter_fuzeren2.setMemberClickReduce(isFuzerenClickReduce2);
        }
    }
    // 责任人
    protected void startChooseMeberActivity2(int type) {
        // The chooser gets type 62, which onActivityResult expects back under "type". It also gets
        // the current mainList2 as the preselected members, and request code 839 ties its result
        // to onActivityResult.
        Intent intent = new Intent(this, ChooseMemberNewMainActivity.class);
        intent.putExtra("type", type);

        ID i = new ID();

        Bundle b = new Bundle();
        b.putSerializable("id", i);
        FriendChooseModel friendChooseModel = new FriendChooseModel();
        friendChooseModel.setChooseList(mainList2);
        b.putSerializable("friendChooseModel", friendChooseModel);


        intent.putExtras(b);

        startActivityForResult(intent, 839);
        AnimationUtil.rightIn(CSSWxMsgUserActivity.this);
    }

    /**
     * Acts only on request 839 with data and RESULT_OK, so a cancelled or empty result leaves the
     * list as it is.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 839:
                if (data != null) {
                    if (resultCode == Activity.RESULT_OK) {
                        int type = data.getIntExtra("type", -1);
                        switch (type) {
                            case 62:
                                String userlist = data.getStringExtra("userList");

                                List<UserModel> list = new ArrayList<UserModel>();

                                // A null or empty "userList" gives an empty list, which clears the
                                // grid; otherwise GsonUtil parses the JSON.
                                if (!TextUtils.isEmpty(userlist)) {
                                    list = GsonUtil.getUserModelList(userlist);
                                }

                                // The chooser result replaces the whole list, so members that were
                                // shown but not returned are dropped locally.
                                mainList2.clear();
                                mainList2.addAll(list);

                                // Reuses the last list reply for edit rights; if no 2206 reply
                                // arrived yet rmodel2 is null, and only the list is refreshed.
                                if (rmodel2 != null) {
                                    initData2(rmodel2);
                                } else {
                                    commomAdapter_fuzeren2.notifyDataSetChanged();
                                }

                                break;
                            default:
                                // Any type other than 62 shows an error toast and leaves the list
                                // unchanged.
                                T.showLong(this, "选择的成员时发生未知错误");
                                break;
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    //消息接收人列表
    private void http_power_deletuser2(String id) {
        // Sends entUserId with the deleteMsgReceiveUser action key under request code 2205. The
        // local list changes only in the reply handler.
        Map<String, String> params = new HashMap<String, String>();
        params.put("entUserId", id);
        params.put("deleteMsgReceiveUser", "");
        AsyncHttpTask.execute(httpHandler, params, 2205);
    }
    private void Http_getData2() {
        // The action is named by the getMsgReceiveUserList key with an empty value, and request
        // code 2206 routes the reply.
        Map<String, String> params = new HashMap<String, String>();
        params.put("getMsgReceiveUserList", "");
        AsyncHttpTask.execute(httpHandler, params, 2206);
    }
    /**
     * Holds the last successful list reply. onActivityResult and the 2205 reply pass it to
     * initData2 to apply its supportOps again.
     */
    private WxMsgReceiveUserListModel rmodel2;
    /**
     * This model is waiting to be deleted. When the 2205 reply succeeds it is removed from
     * mainList2 by equals.
     */
    UserModel deleteModel2;
    /**
     * Dispatches each reply by msg.arg1, the request code given to AsyncHttpTask. A reply counts
     * as a success only when the error is the empty string and a result is present. Exceptions are
     * printed and not rethrown.
     */
    HttpHandler httpHandler = new HttpHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            try {
                super.handleMessage(msg);
                String result = getResult(msg);
                String error = getError(msg);
                if ("".equals(error) && result != null) {
                    switch (msg.arg1) {
                        case 2205://消息接收人删除
                            if (deleteModel2 != null) {
                                mainList2.remove(deleteModel2);
                                initData2(rmodel2);
                            }
                            break;
                        case 2206://消息接收人列表
                            // A null parse result keeps the previous list and rmodel2.
                            WxMsgReceiveUserListModel wxAdminListModel = GsonUtil.getGson().fromJson(result, WxMsgReceiveUserListModel.class);
                            if (wxAdminListModel != null) {
                                rmodel2 = wxAdminListModel;
                                mainList2.clear();
                                mainList2.addAll(rmodel2.getUserModelList());
                                initData2(wxAdminListModel);
                            }
                            break;
                        default:
                            break;
                    }
                } else {//数据加载错误
                    // On failure only the loading dialogs are closed, and the grid keeps its
                    // previous contents.
                    hideLoadingDlg();
                    hideNoBgLoadingDlg();
                    int i = msg.arg1;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Bit 1 of supportOps grants editing: 3 & 1 = 1 turns edit on, and 2 & 1 = 0 turns it off. The
     * bit is applied twice. First it goes to isEdit2, so initViewEditPerm2 knows whether to keep
     * the adapter's reduce state. Then it goes to isFuzerenEdit2, so the final edit flag equals
     * the bit when setAdapterData2 pushes it and the grid redraws.
     */
    protected void initData2(WxMsgReceiveUserListModel model) {
        if ((model.getSupportOps() & 1) == 1) {//编辑权限
            isEdit2 = true;
        } else {
            isEdit2 = false;
        }
        initViewEditPerm2();

        if ((model.getSupportOps() & 1) == 1) {
            isFuzerenEdit2 = true;
        } else {
            isFuzerenEdit2 = false;
        }
        setAdapterData2();
        commomAdapter_fuzeren2.notifyDataSetChanged();
    }


}
