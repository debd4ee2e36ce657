/*
 * Shows the members of one department and lets the user pick some or all of them, following the
 * same flow as the friendly-enterprise chooser. init reads "deptId", "type" and "id" from the
 * intent, builds a DataHandle and a ChooseMemberNewAdapter, registers the "back" and "Change"
 * local broadcasts, and sends one getAllUsersByDeptId request with code 10002. httpHandler turns
 * the reply into commonList, sorts it, and feeds it to the sidebar and adapter. Selection state is
 * kept in the static ChooseMemberData and mirrored by the select-all checkbox and ChooseMoreView.
 * Unlike that chooser, it takes no preselected or locked members and leaves ChooseMemberData
 * untouched in onDestroy.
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
import com.eltatro.oa.util.doman.ID;
import com.eltatro.oa.util.doman.UserModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class ChooseMemberNewDeptActivity extends BaseActivity implements View.OnClickListener, ChooseMemberNewAdapter.ClickByTypeListener {
    private LinearLayout layout_choosemore_bottom, layout_chooseall, layout_data;
    private ListView listView1;
    private CheckBox checkBox_all;
    private ChooseMoreView chooseMoreView;
    /**
     * Replaced wholesale by each response, and it can become null if parsing yields nothing. Both
     * select-all and initCheckAll work on this list.
     */
    private List<UserModel> commonList = new ArrayList<>();
    private ChooseMemberNewAdapter adapter;
    private SideBar sideBar;
    private PinyinUserModelComparator comp = new PinyinUserModelComparator();

    private DataHandle dataHandle;
    private RefreshListReceiver refreshListReceiver;
    /**
     * Sent as "deptId" in the request. It stays "0" unless the intent supplies a non-empty value.
     */
    private String deptId = "0";

    /**
     * findViewById must run before setListener and init, since both use the view fields it fills.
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
    protected void findViewById() {
        btn_back = (ImageView) findViewById(R.id.btn_back);
        title_name = (TextView) findViewById(R.id.title_name);
        String title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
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
    protected void setListener() {
        btn_back.setOnClickListener(this);
        layout_chooseall.setOnClickListener(this);
    }


    @Override
    protected void init() {
        final Intent intent = getIntent();
        String deptid = intent.getStringExtra("deptId");
        if (!TextUtils.isEmpty(deptid)) {
            this.deptId = deptid;
        }

        ID id = (ID) intent.getSerializableExtra("id");
        dataHandle = new DataHandle(ChooseMemberNewDeptActivity.this, id);
        chooseMoreView.setDataHandle(dataHandle);
        // When the extra is absent, type defaults to 1. The adapter and DataHandle both get this
        // value, and it controls whether the choice controls appear.
        int type = intent.getIntExtra("type", 1);
        dataHandle.setType(type);
        adapter = new ChooseMemberNewAdapter(ChooseMemberNewDeptActivity.this, new ArrayList<UserModel>(), type);
        listView1.setAdapter(adapter);
        adapter.setClickByTypeListener(ChooseMemberNewDeptActivity.this);

        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                try {
                    // An empty letter string makes charAt throw, and the catch ignores it. A
                    // position of -1 leaves the list where it is.
                    int position = adapter.getPositionForSection(s.charAt(0));
                    if (position != -1) {
                        listView1.setSelection(position);
                    }
                } catch (Exception ex) {
                }
            }
        });
        initBroadCast(); //注册广播
        // The receiver is registered before the request is sent, and it is unregistered in
        // onDestroy.
        http_get_member_list();

    }

    /**
     * Type -1000 from the adapter only refreshes the bottom bar and the checkbox. Other types
     * store the tapped member and let DataHandle handle the choice.
     */
    @Override
    public void onClick(int type,UserModel model) {
        if (type == -1000) {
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
                // A checked box removes every loaded member from the shared selection, and an
                // unchecked box adds them all. The adapter and the bottom bar are then redrawn to
                // match.
                if (checkBox_all.isChecked()) {
                    checkBox_all.setChecked(false);
                    ChooseMemberData.delChooseList(commonList);
                    adapter.notifyDataSetChanged();
                } else {
                    checkBox_all.setChecked(true);
                    ChooseMemberData.addChooseList(commonList);
                    adapter.notifyDataSetChanged();
                }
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
     * 部门成员
     */
    public void http_get_member_list() {
        // The request code 10002 comes back as msg.arg1, which is how httpHandler recognises this
        // reply.
        params = new HashMap<>();
        params.put("deptId", deptId);
        params.put("getAllUsersByDeptId", "");
        AsyncHttpTask.execute(httpHandler, params, 10002);

    }

    /**
     * Treats a reply as successful only when the error string is empty and the result is non-null.
     * Exceptions are printed and otherwise ignored.
     */
    HttpHandler httpHandler = new HttpHandler(ChooseMemberNewDeptActivity.this) {

        @Override
        public void handleMessage(Message msg) {
            try {
                super.handleMessage(msg);
                String result = getResult(msg);
                String pal_error = getError(msg);

                if ("".equals(pal_error) && result != null) {
                    switch (msg.arg1) {
                        case 10002:
                            // If parsing returns null, the warning is shown and then
                            // Collections.sort throws. The outer catch swallows that, so the
                            // sidebar and adapter keep their old data.
                            commonList = GsonUtil.getUserModelList(result);
                            if (commonList == null || commonList.size() == 0) {
                                layout_data.setVisibility(View.INVISIBLE);
                                showWarn(0, "该部门暂无成员");
                            } else {
                                layout_data.setVisibility(View.VISIBLE);
                            }
                            // Sets the JDK legacy merge sort property just before sorting with
                            // comp.
                            System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
                            Collections.sort(commonList, comp);
                            // The sidebar and adapter get the same sorted list so that letter
                            // lookups map to the right rows.
                            sideBar.initRightTxt(commonList);
                            adapter.notifyDataSetChanged(commonList);
                            initCheckAll();
                            break;
                    }

                } else {
                    // On failure, the loading dialogs are closed, the server message is shown, and
                    // the list area is hidden.
                    hideLoadingDlg();
                    hideNoBgLoadingDlg();
                    switch (msg.arg1) {
                        case 10002:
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
     * Checks the box only when ChooseMemberData says all of commonList is selected. For example, 4
     * of 5 chosen leaves it unchecked.
     */
    protected void initCheckAll() {
        if (ChooseMemberData.isAllSelect(commonList)) {
            checkBox_all.setChecked(true);
        } else {
            checkBox_all.setChecked(false);
        }
    }

    private void initBroadCast() {
        refreshListReceiver = new RefreshListReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.eltatro.oa.ui.choose.back");
        intentFilter.addAction("com.eltatro.oa.ui.choose.Change");
        LocalBroadcastManager.getInstance(ChooseMemberNewDeptActivity.this).registerReceiver(refreshListReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        if (refreshListReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshListReceiver);
        }
        super.onDestroy();
    }

    /**
     * Refreshes the choice controls each time the screen is shown, because another screen may have
     * changed the shared selection.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (!adapter.isShowChoose()) {
            layout_choosemore_bottom.setVisibility(View.GONE);
            layout_chooseall.setVisibility(View.GONE);
        } else {
            layout_choosemore_bottom.setVisibility(View.VISIBLE);
            if (adapter.isSingle()) {
                layout_chooseall.setVisibility(View.GONE);
            } else {
                layout_chooseall.setVisibility(View.VISIBLE);
            }
            chooseMoreView.initData(ChooseMemberData.getChooseList());
            // The check is skipped before data arrives or when the list is null or empty.
            if (commonList != null && commonList.size() > 0) {
                initCheckAll();
            }
        }
    }


    class RefreshListReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (isFinishing()) {
                return;
            }
            // "back" only closes this screen, with no result set. "Change" re-syncs the checkbox
            // and the row marks.
            if (intent.getAction().equals("com.eltatro.oa.ui.choose.back")) {
                finish();
            } else if (intent.getAction().equals("com.eltatro.oa.ui.choose.Change")) {
                initCheckAll();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }

        }

    }
}
