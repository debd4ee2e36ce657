/*
 * Provides a screen for creating or editing a CRM team. The user enters a team name, picks leaders
 * into one grid and other members into another, and saves through an HTTP task. init reads the
 * "isCreate" extra; when editing, it prefills the name and both lists from a serialized
 * NCrmGroupDetailModel. Each grid's add action opens ChooseMemberNewMainActivity with its own
 * request code (1462 for leaders, 1486 for members), and onActivityResult rebuilds the matching
 * list from the returned selection. Saving flattens both lists into indexed form parameters and
 * sends them under task code 1588 (create) or 1589 (edit); on success httpHandler broadcasts a
 * team-list action and closes the screen.
 */
package com.eltatro.oa.ui.crmnew.team;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.base.util.common.L;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.choose.ChooseMemberNewMainActivity;
import com.eltatro.oa.ui.crmnew.BaseCRMNewActivity;
import com.eltatro.oa.ui.crmnew.customer.adapter.CustomerChargeUserAdapter;
import com.eltatro.oa.util.common.BroadcastActionUtil;
import com.eltatro.oa.util.doman.FriendChooseModel;
import com.eltatro.oa.util.doman.UserModel;
import com.eltatro.oa.util.doman.crmnew.NCrmGroupDetailModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.listener.CompletedBackListener;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 客户-创建团队界面
 * Activity_CRMTeamCreate
 *
 */
public class CRMTeamCreateActivity extends BaseCRMNewActivity implements
        View.OnClickListener {

    /**
     * gridView1 shows the team leaders held in mainList; gridView2 shows the other members held in
     * mainList2.
     */
    private GridView gridView1, gridView2;

    /**
     * The adapter is built on this very list object, so code changes its contents in place and
     * calls notifyDataSetChanged rather than assigning a new list.
     */
    private List<UserModel> mainList = new ArrayList<UserModel>();
    private CustomerChargeUserAdapter commomUserAdapter;

    /**
     * Other members; kept in place for the same reason as mainList, because commomUserAdapter2
     * holds this instance.
     */
    private List<UserModel> mainList2 = new ArrayList<UserModel>();
    private CustomerChargeUserAdapter commomUserAdapter2;

    private EditText ed_team_name;
    /**
     * Set only in edit mode when the "model" extra is present; otherwise null. It feeds the
     * chooser's additionalUser list and the ID fields sent on save.
     */
    private NCrmGroupDetailModel detailModel;

    /**
     * Chooses create or save behaviour in Http_saveData and also controls whether leaders are
     * copied into UserIdList.
     */
    private boolean isCreate = true;

    /**
     * 创建
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crmnew_activity_crmteam_create);
        // findViewById must run first because setListener binds adapters to gridView1 and
        // gridView2. init runs last so prefilled users go into lists already bound to the
        // adapters.
        findViewById();
        setListener();
        init();
    }

    /**
     * 根据id找到活动中可以操作对象
     */
    @Override
    protected void findViewById() {
        btn_back = (ImageView) findViewById(R.id.btn_back);
        title_name = (TextView) findViewById(R.id.title_name);
        // Left blank here; init replaces it with the create or edit title.
        title_name.setText("");
        layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
        // The right bar button acts as the save button; clickBar reacts to its id layout_right2.
        initRightLayout_2(0, "", R.drawable.btn_bg_bar_true);
        gridView1 = (GridView) findViewById(R.id.gridView1);
        gridView2 = (GridView) findViewById(R.id.gridView2);
        ed_team_name = (EditText) findViewById(R.id.ed_team_name);
    }

    /**
     * 设置控件点击监听
     */
    @Override
    protected void setListener() {
        btn_back.setOnClickListener(this);
        /** 负责人 */
        commomUserAdapter = new CustomerChargeUserAdapter(CRMTeamCreateActivity.this, mainList);
        commomUserAdapter.setIsEdit(true);
        commomUserAdapter.setIsCanAddOrDel(true, true);
        gridView1.setAdapter(commomUserAdapter);
        // Tap detection: a horizontal move under 10 px between down and up counts as a tap. For
        // example, down at 100 and up at 106 gives 6, a tap. A tap while the adapter is in delete
        // mode resets it. v is the grid itself, so the first non-null child ends the loop.
        // Returning false lets the grid still handle item clicks.
        gridView1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // x is one field shared with gridView2's listener. It holds the down
                        // position until ACTION_UP turns it into the delta.
                        x = (int) event.getX();
                        break;
                    case MotionEvent.ACTION_UP:
                        x = (int) event.getX() - x;
                        if (Math.abs(x) < 10) {
                            if (commomUserAdapter.isInDeleteing() && gridView1.getChildCount() > 0) {
                                for (int i = 0; i < gridView1.getChildCount(); i++) {
                                    View child = gridView1.getChildAt(i);
                                    if (child == null) {
                                        continue;
                                    }
                                    if (!child.equals(v)) {
                                        commomAdapterChangeDelStatus(1);
                                        break;
                                    }
                                }
                            }
                        }
                        break;
                }
                return false;
            }

        });
        // Handles leader actions. TYPE_ADD and TYPE_REPLACE both open the leader chooser; the
        // result returns under request code 1462.
        commomUserAdapter.setOnClickByTypeListener(new CustomerChargeUserAdapter.OnClickByTypeListener() {
            @Override
            public void OnClickByType(int type, int position, UserModel model) {
                L.d("CustomerChargeUserAdapter.type:" + type);
                switch (type) {
                    case CustomerChargeUserAdapter.TYPE_ADD:
                        startChooseMeberActivity(64);
                        break;
                    case CustomerChargeUserAdapter.TYPE_DEL:
                        // Removes the first element equal to model according to UserModel.equals.
                        mainList.remove(model);
                        commomUserAdapter.notifyDataSetChanged();
                        break;
                    case CustomerChargeUserAdapter.TYPE_INFO:
                        startFriendInfoActivity(model);
                        break;
                    case CustomerChargeUserAdapter.TYPE_REPLACE:
                        startChooseMeberActivity(64);
                        break;
                    default:
                        break;
                }
            }
        });
        /** 其他人员 */
        commomUserAdapter2 = new CustomerChargeUserAdapter(CRMTeamCreateActivity.this, mainList2);
        commomUserAdapter2.setIsEdit(true);
        commomUserAdapter2.setIsCanAddOrDel(true, true);
        gridView2.setAdapter(commomUserAdapter2);
        gridView2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        x = (int) event.getX();
                        break;
                    case MotionEvent.ACTION_UP:
                        x = (int) event.getX() - x;
                        if (Math.abs(x) < 10) {
                            if (commomUserAdapter2.isInDeleteing() && gridView2.getChildCount() > 0) {
                                for (int i = 0; i < gridView2.getChildCount(); i++) {
                                    View child = gridView2.getChildAt(i);
                                    if (child == null) {
                                        continue;
                                    }
                                    if (!child.equals(v)) {
                                        commomAdapterChangeDelStatus2(1);
                                        break;
                                    }
                                }
                            }
                        }
                        break;
                }
                return false;
            }

        });
        // Member actions mirror the leader ones, but TYPE_REPLACE has no case here and falls
        // through to default.
        commomUserAdapter2.setOnClickByTypeListener(new CustomerChargeUserAdapter.OnClickByTypeListener() {
            @Override
            public void OnClickByType(int type, int position, UserModel model) {
                L.d("CustomerChargeUserAdapter.type:"+type);
                switch (type) {
                    case CustomerChargeUserAdapter.TYPE_ADD:
                        startChooseMeberActivity2(64);
                        break;
                    case CustomerChargeUserAdapter.TYPE_DEL:
                        mainList2.remove(model);
                        commomUserAdapter2.notifyDataSetChanged();
                        break;
                    case CustomerChargeUserAdapter.TYPE_INFO:
                        startFriendInfoActivity(model);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 逻辑业务处理
     */
    @Override
    protected void init() {
        // A missing extra means create mode.
        isCreate = getIntent().getBooleanExtra("isCreate", true);
        if (!isCreate) {
            initEdit();
        } else {
            initCreate();
        }
    }

    private void initCreate() {
        title_name.setText("新建团队");
        isCreate = true;
    }

    /**
     * If the "model" extra is missing, edit mode falls back to create, so isCreate is true again
     * and detailModel stays null.
     */
    private void initEdit() {
        detailModel = (NCrmGroupDetailModel) getIntent().getSerializableExtra("model");
        if (detailModel == null) {
            initCreate();
        } else {
            title_name.setText("编辑团队");
            ed_team_name.setText(detailModel.getName());
            // Leaders and members are appended from the model, so an edit screen opens with both
            // grids filled.
            mainList.addAll(detailModel.getHeaderUserList());
            mainList2.addAll(detailModel.getUserList());
        }
    }

    /**
     * 点击标题栏按钮
     *
     * @param view
     */
    @Override
    protected void clickBar(View view) {
        // Only the right bar button triggers anything; other ids are ignored.
        switch (view.getId()) {
            case R.id.layout_right2:
                // 保存
                Http_saveData();
                break;
        }
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                // Finishes before applying the exit animation from AnimationUtil.
                finish();
                AnimationUtil.LeftIn(this);
                break;
        }
    }


    // 成员选择Activity
    protected void startChooseMeberActivity(int type) {
        // Only type 64 attaches a selection bundle; any other type sends just the "type" extra.
        Intent intent = new Intent(this, ChooseMemberNewMainActivity.class);
        intent.putExtra("type", type);
        switch (type) {
            case 64:
                Bundle bundle = new Bundle();
                FriendChooseModel friendChooseModel = new FriendChooseModel();
                // The current leaders are passed as the preselection. additionalUser carries
                // detailModel's member list in edit mode and an empty model in create mode.
                friendChooseModel.setChooseList(mainList);
                bundle.putSerializable("friendChooseModel", friendChooseModel);
                FriendChooseModel additionalUser = new FriendChooseModel();
                if (detailModel != null) {
                    additionalUser.setChooseList(detailModel.getUserList());
                }
                bundle.putSerializable("additionalUser", additionalUser);
                intent.putExtras(bundle);
                break;
        }
        // Request code 1462 routes the result to the leader branch of onActivityResult.
        startActivityForResult(intent, 1462);
        AnimationUtil.rightIn(this);
    }

    private int x;

    private void commomAdapterChangeDelStatus(int type) {
        // Only type 1 resets, and only when the adapter is already in delete mode.
        if (type == 1 && commomUserAdapter.isInDeleteing()) {
            // 默认删除状态都改成初始状态
            commomUserAdapter.resetDelState();
        }
    }

    // 成员选择Activity
    protected void startChooseMeberActivity2(int type) {
        Intent intent = new Intent(this, ChooseMemberNewMainActivity.class);
        intent.putExtra("type", type);
        switch (type) {
            case 64:
                Bundle bundle = new Bundle();
                FriendChooseModel friendChooseModel = new FriendChooseModel();
                // Preselects the current members. additionalUser still carries detailModel's
                // original member list, not mainList2.
                friendChooseModel.setChooseList(mainList2);
                bundle.putSerializable("friendChooseModel", friendChooseModel);
                FriendChooseModel additionalUser = new FriendChooseModel();
                if (detailModel != null) {
                    additionalUser.setChooseList(detailModel.getUserList());
                }
                bundle.putSerializable("additionalUser", additionalUser);
                intent.putExtras(bundle);
                break;
        }
        // Request code 1486 routes the result to the member branch of onActivityResult.
        startActivityForResult(intent, 1486);
        AnimationUtil.rightIn(this);
    }

    private void commomAdapterChangeDelStatus2(int type) {
        if (type == 1 && commomUserAdapter2.isInDeleteing()) {
            // 默认删除状态都改成初始状态
            commomUserAdapter2.resetDelState();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed choices leave both lists unchanged.
        if (resultCode == RESULT_OK) {
            FriendChooseModel friendChooseModel;
            switch (requestCode) {
                case 1462:
                    if (data != null) {
                        friendChooseModel = (FriendChooseModel) data
                                .getSerializableExtra("friendChooseModel");
                        if (friendChooseModel != null) {
                            List<UserModel> chooseList = friendChooseModel
                                    .getChooseList();
                            // The selection is rebuilt in the chooser's order, but existing
                            // instances are reused. For example, with mainList [A, B] and a
                            // returned [B', C] where B' equals B, newList becomes [B, C] and A is
                            // dropped.
                            List<UserModel> newList = new ArrayList<UserModel>();
                            for (int i = 0; chooseList != null && i < chooseList
                                    .size(); i++) {
                                UserModel userItem = chooseList.get(i);
                                // 包含在原成员列表中的同一个成员
                                for (int j = 0; j < mainList.size(); j++) {
                                    if (chooseList.get(i).equals(mainList.get(j))) {
                                        userItem = mainList.get(j);
                                        break;
                                    }
                                }
                                newList.add(userItem);
                            }
                            // Uses clear and addAll rather than reassignment, so the adapter keeps
                            // seeing the same list object.
                            mainList.clear();
                            mainList.addAll(newList);
                            commomUserAdapter.notifyDataSetChanged();
                        }
                    }
                    break;
                // Same rebuild as the leader branch, applied to mainList2 and its adapter.
                case 1486:
                    if (data != null) {
                        friendChooseModel = (FriendChooseModel) data
                                .getSerializableExtra("friendChooseModel");
                        if (friendChooseModel != null) {
                            List<UserModel> chooseList = friendChooseModel
                                    .getChooseList();
                            List<UserModel> newList = new ArrayList<UserModel>();
                            for (int i = 0; chooseList != null && i < chooseList
                                    .size(); i++) {
                                UserModel userItem = chooseList.get(i);
                                // 包含在原成员列表中的同一个成员
                                for (int j = 0; j < mainList2.size(); j++) {
                                    if (chooseList.get(i).equals(mainList2.get(j))) {
                                        userItem = mainList2.get(j);
                                        break;
                                    }
                                }
                                newList.add(userItem);
                            }
                            mainList2.clear();
                            mainList2.addAll(newList);
                            commomUserAdapter2.notifyDataSetChanged();
                        }
                    }
                    break;
            }
        }
    }

    /**
     * 保存
     */
    private void Http_saveData() {
        // The name is not trimmed, so a name of only spaces passes the isEmpty check.
        String name = ed_team_name.getText().toString();
        if (TextUtils.isEmpty(name)) {
            showShortMessage("请输入团队名称");
            return;
        }
        // mainList is initialized at declaration, so in practice only the size check can stop the
        // save here.
        if (mainList == null || mainList.size() == 0) {
            showShortMessage("请选择团队负责人");
            return;
        }

        Map<String, String> params = new HashMap<String, String>();
        params.put("Name", name);

        // step is a running index shared by both loops, which keeps UserIdList indices contiguous
        // from 0.
        int step = 0;
        // 其他成员
        for (int i = 0; i < mainList2.size(); i++) {
            params.put("UserIdList[" + step + "]", mainList2.get(i).getId());
            step++;
        }
        // 团队负责人
        for (int i = 0; i < mainList.size(); i++) {
            // In create mode, leaders not already among the members are appended to UserIdList.
            // With members [A, B] and leaders [B, C], this gives UserIdList A, B, C and
            // HeaderUserIdList B, C. In edit mode UserIdList holds only A and B.
            if (isCreate && !mainList2.contains(mainList.get(i))) {
                params.put("UserIdList[" + step + "]", mainList.get(i).getId());
                step++;
            }
            // Header indices come straight from i, because every leader is listed, in both modes.
            params.put("HeaderUserIdList[" + i + "]", mainList.get(i).getId());
        }

        if (isCreate) {
            showLoadingDlg("正在新建...");
            // The task code 1588 comes back in msg.arg1, where httpHandler uses it to pick the
            // success branch.
            AsyncHttpTask.execute(httpHandler, params, 1588);
        } else {
            showLoadingDlg("正在保存...");
            // detailModel is non-null here, because edit mode is kept only when initEdit found a
            // model. The ID and Version fields identify the team being updated.
            params.put("ID.Id",detailModel.getID().getId());
            params.put("ID.Version",detailModel.getID().getVersion());
            AsyncHttpTask.execute(httpHandler, params, 1589);
        }
    }

    /**
     * 网络访问加载数据Handler
     */
    HttpHandler httpHandler = new HttpHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            try {
                super.handleMessage(msg);
                String result = getResult(msg);
                String error = getError(msg);
                // A call fails when the error string is non-empty or no result came back.
                boolean isError = !"".equals(error) || result == null;
                if (isError) {
                    // Both loading dialogs are closed so the screen is not left blocked after a
                    // failure.
                    hideLoadingDlg();
                    hideNoBgLoadingDlg();
                    switch (msg.arg1) {
                    }
                } else {
                    switch (msg.arg1) {
                        case 1588:
                            // Sends the team-list broadcast action before showing the success
                            // dialog.
                            BroadcastActionUtil.sendBroadcast(CRMTeamCreateActivity.this, "com.eltatro.oa.crmnew.teamlist");
                            showSuccessDlg("新建成功", new CompletedBackListener() {
                                @Override
                                public void OnCompletedBack(Object object) {
                                    // The screen closes only when the success dialog reports
                                    // completion through its callback.
                                    finishAndAnimation();
                                }
                            });
                            break;
                        case 1589:
                            // The edit result uses the same broadcast action and closing flow as
                            // create; only the message differs.
                            BroadcastActionUtil.sendBroadcast(CRMTeamCreateActivity.this, "com.eltatro.oa.crmnew.teamlist");
                            showSuccessDlg("保存成功", new CompletedBackListener() {
                                @Override
                                public void OnCompletedBack(Object object) {
                                    finishAndAnimation();
                                }
                            });
                            break;
                    }
                }
            } catch (Exception e) {
                // Any exception thrown while handling the response is printed and swallowed, so it
                // does not propagate out of the handler.
                e.printStackTrace();
            }
        }
    };

}
