/*
 * Lists the members of one group so the user can pick one and return it to the caller. Members are
 * shown first from the "groupDetail" JSON extra, if the caller sent one. They are then reloaded
 * from the server with request code 307 on every resume. Both paths go through initViewData, which
 * refills the list shared with the adapter from getGroupUsers. The adapter reports taps through
 * ClickByTypeListener, and type 0 returns the member as the "chooseUser" extra with RESULT_OK.
 */
package com.eltatro.oa.ui.chat;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.chat.adapter.GroupUsersAdapter;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.doman.chat.GroupDetailModel;
import com.eltatro.oa.util.doman.chat.GroupUserModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChatGroupUserListActivity extends BaseChatActivity implements GroupUsersAdapter.ClickByTypeListener {
    private ListView listView;
    private String groupId = "";
    private GroupDetailModel groupDetailModel;
    private GroupUsersAdapter adapter;
    /**
     * Cleared and refilled on each load, so members from the extra are replaced once the server
     * reply arrives.
     */
    private List<GroupUserModel> list = new ArrayList<GroupUserModel>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_activity_group_user_list);
        findViewById();
        setListener();
        init();
    }


    @Override
    protected void findViewById() {
        listView = (ListView) this.findViewById(R.id.list_group_users);
        btn_back = (ImageView) findViewById(R.id.btn_back);
        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("选择成员");
    }

    @Override
    protected void setListener() {
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                AnimationUtil.LeftIn(ChatGroupUserListActivity.this);
            }
        });
    }

    @Override
    protected void init() {
        Intent intent = getIntent();
        // If the extra is missing this is null, and the null is still sent as the detailGroupId
        // parameter.
        groupId = intent.getStringExtra("groupId");
        String groupDetail = intent.getStringExtra("groupDetail");
        if (!TextUtils.isEmpty(groupDetail)) {
            groupDetailModel = GsonUtil.getGroupDetailModel(groupDetail);
            initViewData();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the server list replaces the one from the extra even when the
        // extra was present.
        http_get_group_info(groupId);
    }

    @Override
    public void onClick(int type, GroupUserModel groupUserModel) {
        // Taps of any other type are ignored on this screen.
        if (type == 0) {
            Intent intent = new Intent();
            intent.putExtra("chooseUser", groupUserModel);
            setResult(RESULT_OK, intent);
            finish();
            AnimationUtil.LeftIn(ChatGroupUserListActivity.this);
        }
    }

    private void http_get_group_info(String groupId) {
        HashMap<String, String> p = new HashMap<String, String>();
        p.put("detailGroupId", groupId);
        AsyncHttpTask.execute(httpHandler, p, 307);
    }

    @Override
    protected void clickBar(View v) {

    }

    /**
     * 初始化界面数据
     */
    protected void initViewData() {
        if (groupDetailModel != null) {
            list.clear();
            list.addAll(groupDetailModel.getGroupUsers());
            // A new adapter is built on each load rather than reusing the previous one.
            adapter = new GroupUsersAdapter(this, list, this);
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
        // The no-data warning also appears when groupDetailModel is still null, because the list
        // is then empty.
        if (list == null || list.size() <= 0) {
            showWarn(R.drawable.rizhi_zwnricn,
                    getString(R.string.http_nodata));
        } else {
            hideWarn();
        }
    }

    HttpHandler httpHandler = new HttpHandler(this) {

        @Override
        public void handleMessage(Message msg) {
            try {
                super.handleMessage(msg);
                String str_json = getResult(msg);
                String error = getError(msg);
                if ("".equals(error) && str_json != null) {
                    switch (msg.arg1) {
                        case 307:
                            // The loading dialog is hidden on both the success and the error path
                            // so it cannot stay on screen.
                            hideNoBgLoadingDlg();
                            groupDetailModel = GsonUtil
                                    .getGroupDetailModel(str_json);
                            initViewData();
                            break;

                        default:
                            break;
                    }

                } else {
                    hideNoBgLoadingDlg();
                }

            } catch (Exception e) {

            }
        }
    };
}
