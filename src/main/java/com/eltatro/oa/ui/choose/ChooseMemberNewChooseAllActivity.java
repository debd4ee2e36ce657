/*
 * Shows the members of one friendly enterprise and lets the user pick some or all of them. init
 * reads the launching intent, builds a DataHandle and a ChooseMemberNewAdapter, registers two
 * local broadcasts, then sends one of two HTTP requests chosen by the "type" extra. httpHandler
 * parses the reply into commonList, sorts it with the pinyin comparator, and feeds it to the
 * sidebar and adapter. The current selection lives in the static ChooseMemberData, which the
 * adapter, DataHandle and ChooseMoreView also use. This screen keeps the select-all checkbox and
 * the bottom selection bar in step with that shared state through initCheckAll, onStart and the
 * "Change" broadcast.
 */
package com.eltatro.oa.ui.choose;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.BaseActivity;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.choose.adapter.ChooseMemberNewAdapter;
import com.eltatro.oa.ui.choose.utils.ChooseMemberData;
import com.eltatro.oa.ui.choose.utils.ChooseMoreView;
import com.eltatro.oa.ui.choose.utils.DataHandle;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.common.PinyinUserModelComparator;
import com.eltatro.oa.util.doman.FriendChooseModel;
import com.eltatro.oa.util.doman.ID;
import com.eltatro.oa.util.doman.UserModel;
import com.eltatro.oa.util.doman.friendlyent.FdeOtherUserInfoListModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 友企所有成员
 *
 */
public class ChooseMemberNewChooseAllActivity extends BaseActivity implements View.OnClickListener, ChooseMemberNewAdapter.ClickByTypeListener {

    private LinearLayout layout_choosemore_bottom, layout_chooseall, layout_data;
    private ListView listView1;
    private CheckBox checkBox_all;
    private ChooseMoreView chooseMoreView;
    /**
     * Holds the members from the latest successful response, sorted by comp. Each response
     * replaces the list rather than adding to it, and both the select-all toggle and initCheckAll
     * act on exactly this list.
     */
    private List<UserModel> commonList = new ArrayList<>();
    private ChooseMemberNewAdapter adapter;
    private SideBar sideBar;
    /**
     * Sets the order that the sidebar letters and the adapter's section positions are built from,
     * so both must be fed the same sorted list.
     */
    private PinyinUserModelComparator comp = new PinyinUserModelComparator();
    private ID id;
    private DataHandle dataHandle;
    /**
     * Sent as "fdeId" in both requests. It stays "0" unless the intent carries a non-empty
     * "friendlyentId" extra.
     */
    private String friendlyentId = "0";
    private RefreshListReceiver refreshListReceiver;

    /**
     * findViewById must run before setListener and init, because both use the view fields it
     * assigns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chooseuser_activity_choose_dept);
        findViewById();
        setListener();
        init();

    }

    @Override
    protected void findViewById(){
        btn_back = (ImageView) findViewById(R.id.btn_back);
        title_name = (TextView) findViewById(R.id.title_name);
        String title = getIntent().getStringExtra("title");
        // The title extra replaces the layout's title only when it is non-null and non-empty.
        if (!TextUtils.isEmpty(title)){
            title_name.setText(title);
        }

        listView1 = (ListView) findViewById(R.id.listView1);
        layout_choosemore_bottom = (LinearLayout) findViewById(R.id.layout_choosemore_bottom);
        chooseMoreView = (ChooseMoreView) findViewById(R.id.chooseMoreView);
        checkBox_all = (CheckBox) findViewById(R.id.checkBox_all);
        layout_chooseall = (LinearLayout) findViewById(R.id.layout_chooseall);
        layout_data = (LinearLayout) findViewById(R.id.layout_data);
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        sideBar.setBackgroudColorId(R.color.oa_transparent_44);
        sideBar.setTextView((TextView) findViewById(R.id.dialog));

    }

    @Override
    protected void setListener(){
        btn_back.setOnClickListener(this);
        layout_chooseall.setOnClickListener(this);
    }


    @Override
    protected void init() {
        final Intent intent = getIntent();
        String deptid = intent.getStringExtra("friendlyentId");
        if (!TextUtils.isEmpty(deptid)){
            this.friendlyentId = deptid;
        }

        id = (ID) intent.getSerializableExtra("id");
        dataHandle = new DataHandle(ChooseMemberNewChooseAllActivity.this, id);
        chooseMoreView.setDataHandle(dataHandle);
        // A missing "type" extra defaults to 1, which later selects the
        // getViewUsersForFriendlyEntAddTask request.
        int type = intent.getIntExtra("type", 1);
        dataHandle.setType(type);
        adapter = new ChooseMemberNewAdapter(ChooseMemberNewChooseAllActivity.this, new ArrayList<UserModel>(), type);
        // A FriendChooseModel passed in by the caller supplies the members that start out
        // selected.
        FriendChooseModel chooseModelEdit = (FriendChooseModel) intent.getSerializableExtra("friendChooseModel");
        if (chooseModelEdit != null) {
            adapter.setChooseList(chooseModelEdit.getChooseList());
        }

        // The JSON list names users that the adapter shows as chosen but not clickable.
        String appaddByJson = intent.getStringExtra("friendChooseModelByJson");
        if (!TextUtils.isEmpty(appaddByJson)){
            List<UserModel> userModelList = GsonUtil.getUserModelList(appaddByJson);
            adapter.setCannotClickAndChooseList(userModelList);
        }

        String defaultEntUserId = intent.getStringExtra("defaultEntUserId");
        String defaultEntId = intent.getStringExtra("defaultEntId");
        // Both default IDs are passed even when the extras are absent, so the adapter may receive
        // nulls.
        adapter.setChooseEntUserId(defaultEntUserId,defaultEntId);

        listView1.setAdapter(adapter);
        adapter.setClickByTypeListener(ChooseMemberNewChooseAllActivity.this);

        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // charAt(0) throws on an empty letter string and the catch drops it. A position of
                // -1 means no member starts with that letter, so the list does not scroll.
                try {
                    int position = adapter.getPositionForSection(s.charAt(0));
                    if (position != -1) {
                        listView1.setSelection(position);
                    }
                } catch (Exception ex) {
                }
            }
        });
        // Stores all intent extras in the shared ChooseMemberData, where code outside this class
        // can read them later.
        ChooseMemberData.setTempObject(intent.getExtras());

        // The receiver registered here is unregistered in onDestroy.
        initBroadCast(); //注册广播
        // For example, type 2 or 42 loads friendly-enterprise users with code 10005, while type 5
        // falls to the default and loads the other-user list with code 959.
        switch (type) {
            case 1:
            case 2:
            case 42:
                Http_get_friendlyent_users();
                break;
            default:
                Http_getOtherFdeUserInfoList();
                break;
        }
    }

    /**
     * Called back by the adapter. Type -1000 only refreshes the selection views. Any other type
     * records the tapped member in ChooseMemberData and lets DataHandle act on the choice.
     */
    @Override
    public void onClick(int type, UserModel model) {
        if (type == -1000) {//列表中选择数据后刷新下面选中数据view
            chooseMoreView.initData(ChooseMemberData.getChooseList());
            initCheckAll();
        } else {
            ChooseMemberData.setChooseModel(model);
            dataHandle.onclickChoose();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_chooseall://全选反选
                // The checkbox state decides the direction. If it is checked, every loaded member
                // is removed from the shared selection. Otherwise every loaded member is added.
                // The adapter is redrawn either way so the row checkmarks match.
                if (checkBox_all.isChecked()) {
                    checkBox_all.setChecked(false);//全选状态变反选,移除所有数据
                    ChooseMemberData.delChooseList(commonList);
                    adapter.notifyDataSetChanged();
                } else {
                    checkBox_all.setChecked(true);//反选状态变全选，添加所有数据
                    ChooseMemberData.addChooseList(commonList);
                    adapter.notifyDataSetChanged();
                }
                // Rebuilds the bottom bar from the shared selection, which may also hold members
                // from outside commonList.
                chooseMoreView.initData(ChooseMemberData.getChooseList());
                break;
            case R.id.btn_back:
                finish();
                AnimationUtil.LeftIn(this);
                break;
            default:

                break;
        }
    }

    /**
     * 友企所有成员
     */
    private void Http_getOtherFdeUserInfoList() {
        Map<String,String> params = new HashMap<>();
        params.put("fdeId",this.friendlyentId);
        params.put("getOtherFdeUserInfoList","");
        // 959 is the request code that comes back in msg.arg1, where httpHandler uses it to pick
        // the parsing branch.
        AsyncHttpTask.execute(httpHandler,params, 959);
    }

    /**
     * 获取友企成员
     */
    public void Http_get_friendlyent_users(){
        Map<String,String> params = new HashMap<>();
        params.put("fdeId",this.friendlyentId);
        params.put("getViewUsersForFriendlyEntAddTask","");
        // 10005 comes back in msg.arg1 and selects the plain user-list parsing branch.
        AsyncHttpTask.execute(httpHandler,params, 10005);

    }

    /**
     * Runs on the handler's thread with the reply of either request. Success requires an empty
     * error string and a non-null result. Any exception thrown while handling is printed and
     * swallowed, leaving the screen as it was.
     */
    HttpHandler httpHandler = new HttpHandler(ChooseMemberNewChooseAllActivity.this) {

        @Override
        public void handleMessage(Message msg) {
            try {
                super.handleMessage(msg);
                String result = getResult(msg);
                String pal_error = getError(msg);
                if ("".equals(pal_error) && result != null) {
                    switch (msg.arg1) {
                        case 10005:
                            List<UserModel> allUsers_list = GsonUtil.getUserModelList(result);

                            // A null parse result falls to the else branch below, which hides the
                            // list and shows the no-members warning.
                            if (allUsers_list != null) {
                                commonList = allUsers_list;
                                if (commonList == null || commonList.size() == 0) {
                                    layout_data.setVisibility(View.INVISIBLE);
                                    showWarn(0, "暂无成员");
                                } else {
                                    layout_data.setVisibility(View.VISIBLE);
                                }

                                // Sets the JDK property that selects the legacy merge sort, right
                                // before the list is sorted.
                                System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
                                Collections.sort(commonList, comp);
                                // The sidebar letters and the adapter must both receive the sorted
                                // list so that section lookups from the sidebar land on the right
                                // rows.
                                sideBar.initRightTxt(commonList);
                                adapter.notifyDataSetChanged(commonList);
                                // Syncs the select-all checkbox with the new list, because
                                // selections made earlier may already cover every member.
                                initCheckAll();
                            } else {
                                layout_data.setVisibility(View.INVISIBLE);
                                showWarn(0, "暂无成员");
                            }

                            break;

                        case 959:
                            // This reply is an object that wraps the user list rather than a bare
                            // list, so it is parsed into FdeOtherUserInfoListModel first.
                            FdeOtherUserInfoListModel friendlyentUserModel = GsonUtil.getGson().fromJson(result, FdeOtherUserInfoListModel.class);
                            if (friendlyentUserModel != null) {
                                commonList = friendlyentUserModel.getUsers();

                                if (commonList == null || commonList.size() == 0) {
                                    layout_data.setVisibility(View.INVISIBLE);
                                    showWarn(0, "暂无成员");
                                } else {
                                    layout_data.setVisibility(View.VISIBLE);
                                }
                                System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
                                Collections.sort(commonList, comp);
                                sideBar.initRightTxt(commonList);
                                adapter.notifyDataSetChanged(commonList);
                                initCheckAll();
                            }else {
                                layout_data.setVisibility(View.INVISIBLE);
                                showWarn(0, "暂无成员");
                            }

                            break;
                    }

                } else {
                    // On failure, both loading dialogs are closed, and the server error is shown
                    // only for this screen's two request codes.
                    hideLoadingDlg();
                    hideNoBgLoadingDlg();
                    switch (msg.arg1) {
                        case 10005:
                        case 959:
                            showWarn(0, pal_error);
                            layout_data.setVisibility(View.INVISIBLE);
                            break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    /**
     * The checkbox is checked only when ChooseMemberData reports every member of commonList as
     * selected. For example, with 3 members, choosing 2 of them leaves it unchecked.
     */
    protected void initCheckAll() {//根据数据是否都选中来刷新全选控件状态
        if (ChooseMemberData.isAllSelect(commonList)) {
            checkBox_all.setChecked(true);
        } else {
            checkBox_all.setChecked(false);
        }
    }

    private void initBroadCast() {//注册广播
        refreshListReceiver = new RefreshListReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // "back" closes this screen with a result, and "Change" re-syncs the selection marks.
        intentFilter.addAction("com.eltatro.oa.ui.choose.back");
        intentFilter.addAction("com.eltatro.oa.ui.choose.Change");
        LocalBroadcastManager.getInstance(this).registerReceiver(refreshListReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        // Clears the shared selection state before the receiver is removed, so the next chooser
        // starts empty.
        ChooseMemberData.cleanData();
        if (refreshListReceiver != null){
            LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshListReceiver);
        }
        super.onDestroy();
    }

    /**
     * Runs each time the screen becomes visible, because the shared selection may have changed
     * while another screen was in front.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (adapter.isShowChoose() == false) {//是否显示最底层的选择控件
            layout_choosemore_bottom.setVisibility(View.GONE);
            layout_chooseall.setVisibility(View.GONE);
        } else {
            layout_choosemore_bottom.setVisibility(View.VISIBLE);
            // Single-choice mode hides the select-all row but keeps the bottom selection bar.
            if (adapter.isSingle()){
                layout_chooseall.setVisibility(View.GONE);
            }else {
                layout_chooseall.setVisibility(View.VISIBLE);
            }
            chooseMoreView.initData(ChooseMemberData.getChooseList()); //刷新最下层的选择列表
            initCheckAll();
        }
    }


    class RefreshListReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (!isFinishing()) {
                if (intent.getAction().equals("com.eltatro.oa.ui.choose.back")) {//回传选中数据并结束当前选项页面
                    // Passes the broadcast intent itself to setResult, so its extras reach the
                    // activity that started this one.
                    ChooseMemberNewChooseAllActivity.this.setResult(RESULT_OK, intent);
                    finish();
                    ChooseMemberData.cleanData();
                    AnimationUtil.LeftIn(ChooseMemberNewChooseAllActivity.this);
                } else if (intent.getAction().equals("com.eltatro.oa.ui.choose.Change")) {//刷新选中数据的状态
                    initCheckAll();
                    if (adapter!=null){
                        adapter.notifyDataSetChanged();
                    }
                }
            }

        }

    }
}
