/*
 * Lets the user pick a task template and hands the choice back to the calling screen as the
 * "choosemodel" extra with RESULT_OK. onCreate reads the current type from the intent, then fires
 * request 500 for the template list. httpHandler parses the reply and either shows an empty layout
 * or fills the list adapter. The list order is: the first template, then templates whose
 * departments include the user's department, then all the rest. Picking a list row, the plain-task
 * row, or creating a template and returning with "updata" ends the screen or rebuilds it; a
 * rebuild calls onCreate again.
 */
package com.eltatro.oa.ui.taskmodel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.taskinfo.BaseTaskActivity;
import com.eltatro.oa.ui.taskmodel.adapter.TaskChooseListNewNewAdapter;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.PublicClickByTypeListener;
import com.eltatro.oa.util.doman.DeptModel;
import com.eltatro.oa.util.doman.task.TaskTplTypeForListListModel;
import com.eltatro.oa.util.doman.task.TaskTplTypeForListModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 选择模板列表
 */

public class TaskChooseModelNewActivity extends BaseTaskActivity implements View.OnClickListener, PublicClickByTypeListener {

    private RelativeLayout task_get_data_layout;
    private RelativeLayout task_create_new_rel;
    private RelativeLayout task_no_get_data_layout;
    private LinearLayout task_nomal_layout;
    private RelativeLayout task_create_new_rel1;
    private LinearLayout no_model_text;
    /**
     * The ordered rows given to the adapter; it is rebuilt from empty on every onCreate.
     */
    private List<TaskTplTypeForListModel> taskModelList;
    /**
     * Holding area for templates outside the user's department, so they can be added after the
     * in-department ones.
     */
    private List<TaskTplTypeForListModel> taskOtherModelList;
    TaskChooseListNewNewAdapter sectionedAdapter;
    ListView pinnedlistView;
    private ImageView Header1Img;

    private TaskTplTypeForListListModel showList;
    private TaskTplTypeForListModel modelList;
    private TaskTplTypeForListModel modelOtherList;
    /**
     * The current selection. It is passed to the adapter and returned as the result; typeId "0"
     * marks the plain, template-less task.
     */
    private TaskTplTypeForListModel chooseModel;

    public static final int REQUEST_CREATE_MODEL = 1;


    /**
     * Runs on each HTTP reply. The result's arg1 carries the request code given to
     * AsyncHttpTask.execute.
     */
    public HttpHandler httpHandler = new HttpHandler(TaskChooseModelNewActivity.this) {
        @Override
        public void handleMessage(Message msg) {
            try {
                super.handleMessage(msg);
                String json = getResult(msg);
                String errorMsg = getError(msg);
                // An error text or a null body ends handling after both loading dialogs are
                // hidden, so the list stays as it was.
                if (!"".equals(errorMsg) || json == null) {//没数据
                    hideNoBgLoadingDlg();
                    hideLoadingDlg();
                    return;
                } else {//有数据
                    hideNoBgLoadingDlg();
                }
                switch (msg.arg1) {
                    case 500:
                        showList = GsonUtil.getTaskTypeLstModelList(json);
                        // A single entry means only the first, always-present template came back,
                        // so the "no templates" layout is shown instead of the list.
                        if (showList.getModelList().size() == 1) {//只有一个模板时显示空数据布局
                            task_get_data_layout.setVisibility(View.GONE);
                            task_no_get_data_layout.setVisibility(View.VISIBLE);
                            // The add-template button or the no-template notice is shown,
                            // depending on the server's permission flag.
                            if (showList.isCanAddOrEditTplType()) {
                                task_create_new_rel1.setVisibility(View.VISIBLE);
                                no_model_text.setVisibility(View.GONE);
                            } else {
                                task_create_new_rel1.setVisibility(View.GONE);
                                no_model_text.setVisibility(View.VISIBLE);
                            }
                        } else {
                            task_get_data_layout.setVisibility(View.VISIBLE);
                            task_no_get_data_layout.setVisibility(View.GONE);
                            if (showList.isCanAddOrEditTplType()) {
                                task_create_new_rel.setVisibility(View.VISIBLE);
                            } else {
                                task_create_new_rel.setVisibility(View.GONE);
                            }

                            // The first template always goes first, whatever its departments. Only
                            // typeId, typeName and deptList are copied into the new model.
                            TaskTplTypeForListModel modellist = new TaskTplTypeForListModel();
                            modellist.setTypeId(showList.getModelList().get(0).getTypeId());
                            modellist.setTypeName(showList.getModelList().get(0).getTypeName());
                            modellist.setDeptList(showList.getModelList().get(0).getDeptList());
                            taskModelList.add(modellist);

                            String userDeptCode = showList.getUserDeptCode();

                            // Splits the remaining templates by whether any of their department
                            // codes equals the user's. For example, with [A, B(X), C(Y), D(X)] and
                            // user department X, the final order is A, B, D, C.
                            for (int i = 1; i < showList.getModelList().size(); i++) {
                                List<String> listDepart = new ArrayList<String>();
                                for (int j = 0; j < showList.getModelList().get(i).getDeptList().size(); j++) {
                                    listDepart.add(showList.getModelList().get(i).getDeptList().get(j).getDeptCode());
                                }
                                if (listDepart.contains(userDeptCode)) {
                                    modelList = new TaskTplTypeForListModel();
                                    modelList.setTypeId(showList.getModelList().get(i).getTypeId());
                                    modelList.setTypeName(showList.getModelList().get(i).getTypeName());
                                    modelList.setDeptList(showList.getModelList().get(i).getDeptList());
                                    taskModelList.add(modelList);
                                } else {
                                    modelOtherList = new TaskTplTypeForListModel();
                                    modelOtherList.setTypeId(showList.getModelList().get(i).getTypeId());
                                    modelOtherList.setTypeName(showList.getModelList().get(i).getTypeName());
                                    modelOtherList.setDeptList(showList.getModelList().get(i).getDeptList());
                                    taskOtherModelList.add(modelOtherList);
                                }
                            }

                            // Appends the other-department templates after the in-department ones.
                            // Order within each group follows the server's order.
                            if (taskOtherModelList.size() != 0) {

                                for (int i = 0; i < taskOtherModelList.size(); i++) {
                                    TaskTplTypeForListModel modelList = new TaskTplTypeForListModel();
                                    modelList.setTypeId(taskOtherModelList.get(i).getTypeId());
                                    modelList.setTypeName(taskOtherModelList.get(i).getTypeName());
                                    modelList.setDeptList(taskOtherModelList.get(i).getDeptList());
                                    taskModelList.add(modelList);
                                }
                            }

                            // A new adapter is created on each successful load. It gets the
                            // selection and reports row clicks back through onClick(int, T, View).
                            sectionedAdapter = new TaskChooseListNewNewAdapter(TaskChooseModelNewActivity.this, taskModelList, chooseModel);
                            sectionedAdapter.setClickByTypeListener(TaskChooseModelNewActivity.this);
                            pinnedlistView.setAdapter(sectionedAdapter);

                        }

                        break;
                    default:
                        break;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oa_nzl_main_view_choose_taskmodel_2);
        // Both lists are created here rather than at the field, so refresh(), which re-runs
        // onCreate, starts from empty lists and does not duplicate rows.
        taskModelList = new ArrayList<TaskTplTypeForListModel>();
        taskOtherModelList = new ArrayList<TaskTplTypeForListModel>();
        // init must run before the request, because chooseModel has to exist when the handler
        // builds the adapter.
        init();
        initView();
        setListener();
        http_get_model_list();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    public void initView() {
        // The loading dialog opened here is closed by httpHandler on both the success and the
        // failure path.
        showNoBgLoadingDlg();
        btn_back = (ImageView) findViewById(R.id.btn_back);
        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("新建任务");

        task_get_data_layout = (RelativeLayout) findViewById(R.id.task_get_data_layout);
        task_create_new_rel = (RelativeLayout) findViewById(R.id.task_create_new_rel);
        task_create_new_rel1 = (RelativeLayout) findViewById(R.id.task_create_new_rel1);
        task_no_get_data_layout = (RelativeLayout) findViewById(R.id.task_no_get_data_layout);
        task_nomal_layout = (LinearLayout) findViewById(R.id.task_nomal_layout);
        no_model_text = (LinearLayout) findViewById(R.id.no_model_text);

        pinnedlistView = (ListView) findViewById(R.id.pinnedListView);
        pinnedlistView.setDivider(null);


    }

    @Override
    protected void findViewById() {

    }


    @Override
    protected void setListener() {
        btn_back.setOnClickListener(this);
        task_nomal_layout.setOnClickListener(this);
        task_create_new_rel.setOnClickListener(this);
        task_create_new_rel1.setOnClickListener(this);


    }

    @Override
    protected void init() {
        // With no "typeId" extra, the selection defaults to the plain task with id "0". Otherwise
        // only the id is set and the name stays unset.
        fileMode_docList = getIntent().getStringExtra("fileMode_list");
        showList = new TaskTplTypeForListListModel();
        String typeId = getIntent().getStringExtra("typeId");

        chooseModel = new TaskTplTypeForListModel();
        if (TextUtils.isEmpty(typeId)) {
            chooseModel.setTypeId("0");
            chooseModel.setTypeName("普通任务");
        } else {
            chooseModel.setTypeId(typeId);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Back ends the screen without setting a result.
            case R.id.btn_back:
                finish();
                AnimationUtil.LeftIn(TaskChooseModelNewActivity.this);
                break;
            // Choosing the plain task returns a fresh model with typeId "0", not a template from
            // the list.
            case R.id.task_nomal_layout:
                chooseModel = new TaskTplTypeForListModel();
                chooseModel.setTypeId("0");
                chooseModel.setTypeName("普通任务");
                Intent intent = new Intent();
                intent.putExtra("choosemodel", chooseModel);
                setResult(Activity.RESULT_OK, intent);
                finishAndAnimation();

                break;
            // Both add-template buttons open the same creation screen. Its answer arrives in
            // onActivityResult under REQUEST_CREATE_MODEL.
            case R.id.task_create_new_rel:
                Intent intent2 = new Intent(TaskChooseModelNewActivity.this, TaskCreateModelActivity.class);
                startActivityForResult(intent2, REQUEST_CREATE_MODEL);
                AnimationUtil.rightIn(TaskChooseModelNewActivity.this);
                break;
            case R.id.task_create_new_rel1:
                Intent intent3 = new Intent(TaskChooseModelNewActivity.this, TaskCreateModelActivity.class);
                startActivityForResult(intent3, REQUEST_CREATE_MODEL);
                AnimationUtil.rightIn(TaskChooseModelNewActivity.this);
                break;

            // Returns the same plain-task result as the task_nomal_layout case.
            case R.id.task_model_text:
                Header1Img.setVisibility(View.VISIBLE);
                chooseModel = new TaskTplTypeForListModel();
                chooseModel.setTypeId("0");
                chooseModel.setTypeName("普通任务");
                Intent intent1 = new Intent();
                intent1.putExtra("choosemodel", chooseModel);
                setResult(Activity.RESULT_OK, intent1);
                finishAndAnimation();
                break;


        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked; only the returned "isUpdateTask" extra decides what happens.
        switch (requestCode) {
            case REQUEST_CREATE_MODEL:
                if (data != null) {
                    String isUpdate = (String) data.getSerializableExtra("isUpdateTask");
                    // A missing or empty flag shows an error message, "updata" reloads the list,
                    // and any other value does nothing.
                    if (TextUtils.isEmpty(isUpdate)) {
                        showShortMessage("发生未知错误");
                    } else if (isUpdate.equals("updata")) {
                        refresh();
                    }
                }
                break;
        }
    }

    /**
     * Reloads by running onCreate again. This resets the layout, the lists and the selection, then
     * sends the request again.
     */
    private void refresh() {
        onCreate(null);
    }

    /**
     * 获取模板列表
     */
    private void http_get_model_list() {
        // Replaces the shared params map. The request code 500 is the value httpHandler switches
        // on.
        params = new HashMap<String, String>();
        params.put("getAllTypes2", "getAllTypes2");
        AsyncHttpTask.execute(httpHandler, params, 500);
    }


    @Override
    protected void clickBar(View view) {
    }

    /**
     * Removes, in place, later entries whose department name equals an earlier one, keeping the
     * first of each. j runs down from the end, so removing at j does not shift indexes still to be
     * checked. For example, names [a,b,a,c,b] become [a,b,c]. A list with zero or one entry is
     * returned unchanged.
     */
    public List<DeptModel> removeDuplicate(List<DeptModel> list) {
        for (int i = 0; i < list.size() - 1; i++) {
            for (int j = list.size() - 1; j > i; j--) {
                if (list.get(j).getDeptName().equals(list.get(i).getDeptName())) {
                    list.remove(j);
                }
            }

        }
        return list;
    }

    /**
     * Same first-occurrence, in-place dedup as removeDuplicate, but it compares the strings
     * themselves with equals.
     */
    public List<String> removeTapyName(List<String> list) {
        for (int i = 0; i < list.size() - 1; i++) {
            for (int j = list.size() - 1; j > i; j--) {
                if (list.get(j).equals(list.get(i))) {
                    list.remove(j);
                }
            }

        }
        return list;
    }


    @Override
    public <T> void onClick(int type, T obj, View v) {
        // Only callbacks with type 1 and a non-null object select a template. Other types from the
        // adapter are ignored.
        if (null != obj && type == TYPE_CLICK) {
            // The adapter's object is taken to be the clicked template model and returned to the
            // caller as the selection.
            chooseModel = (TaskTplTypeForListModel) obj;
            Intent intent = new Intent();
            intent.putExtra("choosemodel", chooseModel);
            setResult(Activity.RESULT_OK, intent);
            finishAndAnimation();
        }
    }
}
