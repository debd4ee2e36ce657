/*
 * Lets the user pick a task template to start a new task from. On start it requests the template
 * catalog, fills the category list, and fills the template list with the first category's
 * templates. Tapping a category swaps in that category's templates. Tapping a template opens
 * TaskCreateNewActivity with the template id and name plus the extras this screen was started
 * with. A hint naming users with template management rights appears unless the current user is
 * among them, and a local broadcast with the create action closes the screen.
 */
package com.eltatro.oa.ui.taskmodel;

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
import com.eltatro.oa.ui.taskinfo.TaskCreateNewActivity;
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
 * 选择新建任务
 */
public class TaskChooseModelListActivity extends BaseTaskActivity implements View.OnClickListener {

    /**
     * Backs listView_type; its click listener hands back the tapped TaskTplTypeCatalogModel.
     */
    private TaskChooseModelTypeAdapter adapter;
    private TaskChooseModelModelAdapter adapter_model;
    private HttpBroadCast httpBroadCast;

    /**
     * Category rows given to the type adapter at construction; only cleared and refilled, never
     * reassigned, so each notifyDataSetChanged sees the new contents.
     */
    private List<TaskTplTypeCatalogModel> showList = new ArrayList<>();
    /**
     * Templates of the currently selected category; rewritten both by initData, which uses the
     * first category, and by a category tap.
     */
    private List<TaskTplTypeNewModel> showList_model = new ArrayList<>();

    private ListView listView_type, listView_model;
    private TextView tv_noModel, tv_isCanEdit;//tv_isCanEdit提示可以编辑模板的人员

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.task_activity_modellist);
        // Order matters: findViewById creates the adapters that setListener attaches listeners to,
        // and init runs last so the request starts after listeners exist.
        findViewById();
        setListener();
        init();
    }

    @Override
    protected void findViewById() {

        btn_back = (ImageView) findViewById(R.id.btn_back);
        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("新建任务");
        layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
        // Hides the right action-bar button, so this screen shows no right-hand action.
        initRightLayout_2(View.GONE, "", R.drawable.btn_bg_bar_true);
        listView_type = (ListView) findViewById(R.id.listView_type);
        listView_model = (ListView) findViewById(R.id.listView_model);
        tv_noModel = (TextView) findViewById(R.id.tv_noModel);
        tv_isCanEdit = (TextView) findViewById(R.id.tv_isCanEdit);

        // Adapters wrap the two field lists; later updates change those lists in place rather than
        // creating new adapters.
        adapter = new TaskChooseModelTypeAdapter(this, showList);
        adapter_model = new TaskChooseModelModelAdapter(this, showList_model);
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
                // The cast relies on the type adapter passing only catalog models to this
                // listener.
                if (model != null) {
                    TaskTplTypeCatalogModel catalogModel = (TaskTplTypeCatalogModel) model;
                    //设置另一个adapter
                    showList_model.clear();
                    showList_model.addAll(catalogModel.getTaskTplTypeModelList());
                    adapter_model.notifyDataSetChanged();
                    // A category with no templates shows tv_noModel in place of the template list.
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
                    // Builds the create-task intent from the chosen template, then forwards this
                    // screen's own extras unchanged.
                    Intent intent = new Intent(TaskChooseModelListActivity.this, TaskCreateNewActivity.class);
                    intent.putExtra("modelId", typeNewModel.getTypeID().getId());
                    intent.putExtra("TypeName", typeNewModel.getTypeName());

                    // String extras absent from the launching intent are forwarded as null.
                    intent.putExtra("projectId", getIntent().getStringExtra("projectId"));
                    intent.putExtra("friendlyentId", getIntent().getStringExtra("friendlyentId"));
                    intent.putExtra("fileMode_list", getIntent().getStringExtra("fileMode_list"));
                    intent.putExtra("main", getIntent().getStringExtra("main"));

                    // The type defaults to 2 when the caller did not supply one.
                    intent.putExtra("type",getIntent().getIntExtra("type",2));
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void init() {
        Http_getList();
        // The receiver is registered here and released in onDestroy.
        initBroadCast();
    }

    protected void initBroadCast() {
        httpBroadCast = new HttpBroadCast();
        IntentFilter filter = new IntentFilter();
        // Must match the action compared in HttpBroadCast.onReceive exactly.
        filter.addAction("com.eltatro.oa.ui.main.task.TaskUiManager.create");
        LocalBroadcastManager.getInstance(this).registerReceiver(httpBroadCast, filter);
    }

    class HttpBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Skips a second finish when the screen is already closing.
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
        // Null if init never ran, so there is nothing to unregister.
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
                // The transition animation is applied right after finish so it governs leaving
                // this screen.
                AnimationUtil.LeftIn(this);
                break;
            default:
                break;
        }
    }

    /**
     * Created with the activity instance and given to AsyncHttpTask as the reply target for the
     * catalog request.
     */
    HttpHandler httpHandler = new HttpHandler(TaskChooseModelListActivity.this) {

        @Override
        public void handleMessage(Message msg) {
            try {
                super.handleMessage(msg);
                String result = getResult(msg);
                String error = getError(msg);

                // Success needs error to be exactly "" and a non-null result. Any other reply only
                // hides both loading dialogs. Exceptions from parsing or initData are caught below
                // and printed.
                if ("".equals(error) && result != null) {
                    switch (msg.arg1) {
                        // Matches the request code passed in Http_getList.
                        case 2303://获取模板列表
                            hideNoBgLoadingDlg();
                            TaskTplTypeCatalogListModel listModel = GsonUtil.getGson().fromJson(result, TaskTplTypeCatalogListModel.class);
                            TaskChooseModelListActivity.this.initData(listModel);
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
        // Sends getAllTypes with an empty value; the reply arrives in httpHandler tagged 2303.
        Map<String, String> params = new HashMap<String, String>();
        params.put("getAllTypes", "");
        AsyncHttpTask.execute(httpHandler, params, 2303);
    }

    private void initData(TaskTplTypeCatalogListModel listModel) {
        // A null parse result leaves both lists and the hint untouched.
        if (listModel != null) {
            showList.clear();
            showList.addAll(listModel.getTaskTplTypeCatalogModelList());
            adapter.notifyDataSetChanged();

            showList_model.clear();

            // Preselects the first category. With no categories, the template list stays empty and
            // tv_noModel is shown.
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
            // Builds the hint text as HTML, with the names inside a colored font tag.
            boolean showEdit = true;
            String comma = "、";
            StringBuffer showEidtText = new StringBuffer("");
            showEidtText.append("提示：具有任务模板管理权限的人（<font color='#d73232'>");
            final UserModel self = getSelfUserModel();
            for (int i = 0; i < canEditUser.size(); i++) {
                UserModel eUser = canEditUser.get(i);
                // Finding the current user anywhere in the list hides the whole hint, even if
                // names were already appended.
                if (self.equals(eUser)) {
                    //含有自己就不显示，并跳出
                    showEdit = false;
                    break;
                }
                if (i == 0) {
                    showEidtText.append(eUser.getName());
                } else {
                    // Caps the names. With users A–F, indexes 0–3 give A、B、C、D, and index 4 passes
                    // (4 < 5), adding 、E等人 and stopping. With exactly A–E, index 4 fails 4 < 4, so
                    // E is added plainly.
                    if (i >= 4 && i < canEditUser.size() - 1) {
                        showEidtText.append(comma + eUser.getName() + "等人");
                        break;
                    }
                    showEidtText.append(comma + eUser.getName());
                }
            }
            // Closes the font tag even when the loop stopped early.
            showEidtText.append("</font>）可以创建和编辑模板");

            // An empty manager list still shows the hint, with no names inside.
            if (showEdit) {
                tv_isCanEdit.setText(Html.fromHtml(showEidtText.toString()));
                tv_isCanEdit.setVisibility(View.VISIBLE);
            } else {
                tv_isCanEdit.setVisibility(View.GONE);
            }

        }
    }

}
