/*
 * Lets the user pick a task template during a search and returns the choice to the caller as an
 * activity result instead of opening a new screen. On start it requests the editable template
 * catalog, shows the categories, and preselects the first category's templates. Tapping a category
 * replaces the template list with that category's templates. Tapping a template sets RESULT_OK
 * with its id and name, then closes. A hint naming template managers is shown unless the current
 * user is one of them.
 */
package com.eltatro.oa.ui.taskmodel;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.taskinfo.BaseTaskActivity;
import com.eltatro.oa.ui.taskmodel.adapter.TaskChooseModelModelAdapter;
import com.eltatro.oa.ui.taskmodel.adapter.TaskChooseModelTypeAdapter;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.PublicClickByTypeListener;
import com.eltatro.oa.util.doman.UserModel;
import com.eltatro.oa.util.doman.task.TaskTplTypeCatalogListModel;
import com.eltatro.oa.util.doman.task.TaskTplTypeCatalogModel;
import com.eltatro.oa.util.doman.task.TaskTplTypeNewModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索时选择模板
 */
public class TaskChooseModelListToSearchActivity extends BaseTaskActivity implements View.OnClickListener {

    /**
     * Category adapter over showList, built with an extra true flag that the creation screen does
     * not pass.
     */
    private TaskChooseModelTypeAdapter adapter;
    private TaskChooseModelModelAdapter adapter_model;
    private HttpBroadCast httpBroadCast;

    /**
     * Filled in place by initData; the list object handed to the adapter is never swapped out.
     */
    private List<TaskTplTypeCatalogModel> showList = new ArrayList<>();
    /**
     * Holds only the selected category's templates, replaced on every category tap and by
     * initData.
     */
    private List<TaskTplTypeNewModel> showList_model = new ArrayList<>();

    private ListView listView_type, listView_model;
    private TextView tv_noModel, tv_isCanEdit;//tv_isCanEdit提示可以编辑模板的人员

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.task_activity_modellist);
        // findViewById must run before setListener, which uses the adapters it creates; init then
        // starts the request.
        findViewById();
        setListener();
        init();
    }

    @Override
    protected void findViewById() {

        btn_back = (ImageView) findViewById(R.id.btn_back);
        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("选择任务模板");
        layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
        // Keeps the right action-bar button hidden on this screen.
        initRightLayout_2(View.GONE, "", R.drawable.btn_bg_bar_true);
        listView_type = (ListView) findViewById(R.id.listView_type);
        listView_model = (ListView) findViewById(R.id.listView_model);
        tv_noModel = (TextView) findViewById(R.id.tv_noModel);
        tv_isCanEdit = (TextView) findViewById(R.id.tv_isCanEdit);

        // Both adapters take the true flag here, and they read the two field lists this class
        // refills.
        adapter = new TaskChooseModelTypeAdapter(this, showList,true);
        adapter_model = new TaskChooseModelModelAdapter(this, showList_model,true);
        listView_model.setAdapter(adapter_model);
        listView_type.setAdapter(adapter);
    }

    @Override
    protected void setListener() {
        btn_back.setOnClickListener(this);

        //点 type
        adapter.setPublicClickByTypeListener(new PublicClickByTypeListener() {
            @Override
            public <T> void onClick(int type, T model, View view) {
                // Assumes the type adapter passes only TaskTplTypeCatalogModel instances.
                if (model != null) {
                    TaskTplTypeCatalogModel catalogModel = (TaskTplTypeCatalogModel) model;
                    //设置另一个adapter
                    showList_model.clear();
                    showList_model.addAll(catalogModel.getTaskTplTypeModelList());
                    adapter_model.notifyDataSetChanged();
                    // An empty category swaps the list for the no-template text.
                    if (showList_model.size() > 0) {
                        tv_noModel.setVisibility(View.GONE);
                        listView_model.setVisibility(View.VISIBLE);
                    } else {
                        tv_noModel.setVisibility(View.VISIBLE);
                        listView_model.setVisibility(View.GONE);
                    }
                }
            }
        });

        adapter_model.setPublicClickByTypeListener(new PublicClickByTypeListener() {
            @Override
            public <T> void onClick(int type, T model, View view) {
                if (model != null) {
                    TaskTplTypeNewModel typeNewModel = (TaskTplTypeNewModel) model;
                    // Carries only the template id and name; no extras from the launching intent
                    // are passed back.
                    Intent intent = new Intent();
                    intent.putExtra("modelId", typeNewModel.getTypeID().getId());
                    intent.putExtra("TypeName", typeNewModel.getTypeName());

                    // The result is set before finish so the caller receives it. Leaving by the
                    // back button skips setResult, so the caller sees RESULT_CANCELED.
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    @Override
    protected void init() {
        Http_getList();
        // Registers the close receiver after the request is sent.
        initBroadCast();
    }

    protected void initBroadCast() {
        httpBroadCast = new HttpBroadCast();
        IntentFilter filter = new IntentFilter();
        // Must equal the action string checked in onReceive.
        filter.addAction("com.eltatro.oa.ui.main.task.TaskUiManager.create");
        LocalBroadcastManager.getInstance(this).registerReceiver(httpBroadCast, filter);
    }

    class HttpBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignores the broadcast once the screen is already finishing.
            if (!isFinishing()) {
                if (intent.getAction().equals("com.eltatro.oa.ui.main.task.TaskUiManager.create")) {
                    finish();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the case where init never registered the receiver.
        if (httpBroadCast != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(httpBroadCast);
        }
    }


    @Override
    protected void clickBar(View view) {
        if (view.getId() == R.id.layout_right2) {
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back://返回
                finish();
                // Exit animation applied immediately after finish.
                AnimationUtil.LeftIn(this);
                break;
            default:
                break;
        }
    }

    /**
     * Reply target for Http_getList, created along with the activity.
     */
    HttpHandler httpHandler = new HttpHandler(TaskChooseModelListToSearchActivity.this) {

        @Override
        public void handleMessage(Message msg) {
            try {
                super.handleMessage(msg);
                String result = getResult(msg);
                String error = getError(msg);

                // Only an error of exactly "" with a non-null result counts as success. Otherwise
                // both loading dialogs are hidden and nothing else changes. Exceptions are caught
                // and printed.
                if ("".equals(error) && result != null) {
                    switch (msg.arg1) {
                        // Same request code that Http_getList sends.
                        case 2303://获取模板列表
                            hideNoBgLoadingDlg();
                            TaskTplTypeCatalogListModel listModel = GsonUtil.getGson().fromJson(result, TaskTplTypeCatalogListModel.class);
                            TaskChooseModelListToSearchActivity.this.initData(listModel);
                            break;
                    }
                } else {
                    hideLoadingDlg();
                    hideNoBgLoadingDlg();
                    int i = msg.arg1;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private void Http_getList() {
        Map<String, String> params = new HashMap<String, String>();
        // Asks for getAllTypesForEdit, where the creation screen asks for getAllTypes; the reply
        // is tagged 2303.
        params.put("getAllTypesForEdit", "");
        AsyncHttpTask.execute(httpHandler, params, 2303);
    }

    private void initData(TaskTplTypeCatalogListModel listModel) {
        // A null catalog leaves the current lists and hint as they are.
        if (listModel != null) {
            showList.clear();
            showList.addAll(listModel.getTaskTplTypeCatalogModelList());
            adapter.notifyDataSetChanged();

            showList_model.clear();

            // Defaults the template list to the first category. With no categories, tv_noModel is
            // shown.
            if (showList.size() > 0) {
                showList_model.addAll(showList.get(0).getTaskTplTypeModelList());
            }

            if (showList_model.size() > 0) {
                tv_noModel.setVisibility(View.GONE);
                listView_model.setVisibility(View.VISIBLE);
            } else {
                tv_noModel.setVisibility(View.VISIBLE);
                listView_model.setVisibility(View.GONE);
            }
            adapter_model.notifyDataSetChanged();

            List<UserModel> canEditUser = listModel.getHasManageRightUsers();
            // showEdit turns false only when the current user is found among the managers.
            boolean showEdit = true;
            String comma = "、";
            StringBuffer showEidtText = new StringBuffer("");
            showEidtText.append("提示：具有任务模板管理权限的人（<font color='#d73232'>");
            final UserModel self = getSelfUserModel();
            for (int i = 0; i < canEditUser.size(); i++) {
                UserModel eUser = canEditUser.get(i);
                // A match at any position hides the hint, discarding names already added.
                if (self.equals(eUser)) {
                    //含有自己就不显示，并跳出
                    showEdit = false;
                    break;
                }
                if (i == 0) {
                    showEidtText.append(eUser.getName());
                } else {
                    // Lists at most five names. With six users, index 4 satisfies 4 < 5 and ends
                    // with 等人. With five, index 4 fails 4 < 4 and the fifth name is appended
                    // normally.
                    if (i >= 4 && i < canEditUser.size() - 1) {
                        showEidtText.append(comma + eUser.getName() + "等人");
                        break;
                    }
                    showEidtText.append(comma + eUser.getName());
                }
            }
            // The closing tag is appended on every path through the loop.
            showEidtText.append("</font>）可以创建和编辑模板");

            // With no managers the hint is still shown, with nothing between the parentheses.
            if (showEdit) {
                tv_isCanEdit.setText(Html.fromHtml(showEidtText.toString()));
                tv_isCanEdit.setVisibility(View.VISIBLE);
            } else {
                tv_isCanEdit.setVisibility(View.GONE);
            }

        }
    }

}
