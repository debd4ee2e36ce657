/*
 * Shows a list of users to pick one from. It starts with the UserModel list passed in the
 * "userlist" extra. When the "type" extra equals TYPE_TASK, it also asks the server for the users
 * of the task in the "id" extra and replaces the list with the reply. Tapping a row returns that
 * user as "chooseUser" with RESULT_OK, and the back button closes with no result.
 */
package com.eltatro.oa.ui.publicclass.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.BaseActivity;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.publicclass.activity.adapter.LocalUsersAdapter;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.doman.UserModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 网络上的UserModel 选择
 */
public class HttpUserChooseActivity extends BaseActivity implements View.OnClickListener {

    private ListView listView;
    private LocalUsersAdapter adapter;
    /**
     * Cleared and refilled in place by init and the HTTP handler, but never reassigned.
     */
    private List<UserModel> userModelList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.public_activity_localuser_chooselist);

        findViewById();
        setListener();
        init();
    }

    @Override
    protected void findViewById() {
        btn_back = (ImageView) findViewById(R.id.btn_back);
        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("选择成员");

        layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
        initRightLayout_2(View.GONE, "", R.drawable.btn_bg_bar_true);
        listView = (ListView) findViewById(R.id.list_group_users);
    }

    @Override
    protected void setListener() {
        btn_back.setOnClickListener(this);
    }

    @Override
    protected void init() {
        // Unchecked cast: the caller must put a serializable List of UserModel under "userlist". A
        // missing extra leaves the list empty.
        List<UserModel> models = (List<UserModel>) getIntent().getSerializableExtra("userlist");
        if (models != null) userModelList.addAll(models);
        adapter = new LocalUsersAdapter(this, userModelList, new LocalUsersAdapter.ClickByTypeListener() {
            @Override
            public void onClick(int type, UserModel model) {
                switch (type) {
                    // Type 0 is the row-pick event: the chosen model goes back to the caller and
                    // the screen closes with the left-in animation. Other types are ignored.
                    case 0://返回事件
                        Intent intent = new Intent();
                        intent.putExtra("chooseUser", model);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                        AnimationUtil.LeftIn(HttpUserChooseActivity.this);
                        break;
                }
            }
        });
        listView.setAdapter(adapter);

        // 任务类型时从网络获取可@的成员
        Type = getIntent().getIntExtra("type", 0);
        // A missing "type" extra reads as 0, so only callers that pass TYPE_TASK trigger the
        // fetch. Otherwise only the passed-in list shows.
        if(Type==TYPE_TASK){
            id = getIntent().getStringExtra("id");
            // With no task id there is nothing to query, so the screen closes at once.
            if(TextUtils.isEmpty(id)){
                finish();
            }else{
                Http_getAtUser_Task();
            }
        }
    }

    @Override
    protected void clickBar(View v) {
        switch (v.getId()) {
            case R.id.layout_right2:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:// 返回
                finish();
                AnimationUtil.LeftIn(this);
                break;
        }
    }

    HttpHandler httpHandler = new HttpHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            try {
                super.handleMessage(msg);
                String result = getResult(msg);//获取响应结果
                String error = getError(msg);//获取错误信息
                // An error message or a null body only dismisses the loading dialogs, and the list
                // keeps its current contents.
                if (!"".equals(error) || result == null) {
                    hideLoadingDlg();
                    hideNoBgLoadingDlg();
                } else {//对网络请求结果作出处理
                    switch (msg.arg1) {
                        // Same code as passed in Http_getAtUser_Task. A null parse result leaves
                        // the list unchanged, while a non-null one replaces it entirely, even if
                        // it is empty.
                        case 2337:
                            List<UserModel> models = GsonUtil.getUserModelList(result);
                            if(models!=null){
                                userModelList.clear();
                                userModelList.addAll(models);
                                adapter.notifyDataSetChanged(userModelList);
                            }
                            break;
                    }
                }
            } catch (Exception e) {
                // Any exception from parsing or updating is printed and swallowed, so a bad reply
                // leaves the screen as it was.
                e.printStackTrace();
            }
        }
    };

    /**
     * Value callers put in the "type" extra to request the task's users.
     */
    public static int TYPE_TASK = 1;// 任务
    private int Type =0;
    private String id ="";
    /**
     * Sends taskId and the empty "getViewUsersForTaskAt" key, with 2337 as the code the handler
     * switches on.
     */
    private void Http_getAtUser_Task() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("taskId", id);
        params.put("getViewUsersForTaskAt", "");
        AsyncHttpTask.execute(httpHandler, params,
                2337);
    }

}
