/*
 * Shows the template-editing screen. It asks the server for the list of template types (request
 * 500). The first type fills a fixed header row. The rest are regrouped by department name into
 * sections of a pinned-header list, one section per distinct department. Responses arrive on
 * httpHandler, which switches on msg.arg1; a delete (request 507) reloads the screen when it
 * succeeds. A reload re-runs onCreate, which resets the lists, views and listeners and sends the
 * list request again. Creating a template opens TaskCreateModelActivity for a result, and a
 * returned "updata" flag also reloads the screen.
 */
package com.eltatro.oa.ui.taskmodel;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.taskinfo.BaseTaskActivity;
import com.eltatro.oa.ui.taskmodel.adapter.TaskEditSectionedAdapter;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.doman.DeptModel;
import com.eltatro.oa.util.doman.task.TaskModelBean;
import com.eltatro.oa.util.doman.task.TaskTplTypeForListListModel;
import com.eltatro.oa.util.doman.task.TaskTplTypeForListModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.taskmodel.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 应用-编辑模板
 */
public class TaskEditModelActivity extends BaseTaskActivity implements View.OnClickListener {
    private ImageView Header1Img;
    private TextView Header1Text;
    private RelativeLayout task_create_new_rel;
    // === 服务器数据
    public static final int REQUEST_CREATE_MODEL = 1;
    private TaskTplTypeForListListModel showList;
    private TaskTplTypeForListModel modelList;
    /**
     * deptList collects every department of every type after the first, repeats included.
     * deptList1 ends up being that same list object after removeDuplicate trims it in place.
     */
    private List<DeptModel> deptList, deptList1;
    /**
     * Holds one TaskModelBean per distinct department, in the order the departments first appear.
     */
    private List<TaskModelBean> taskList;
    TaskModelBean modelBean;
    /**
     * Holds copies of the server's types from index 1 onward. The index-0 type lives only in the
     * header row.
     */
    private List<TaskTplTypeForListModel> taskModelList;
    // === item对象
    PinnedHeaderListView pinnedlistView;
    TaskEditSectionedAdapter sectionedAdapter;
    /**
     * Both start at -1 and are passed to the adapter's reference call when the header text is
     * tapped.
     */
    int sectionNow = -1;
    int positionNow = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oa_nzl_main_view_taskmodel);
        // The lists are allocated here rather than at declaration, so each refresh, which calls
        // onCreate again, starts from empty lists instead of appending a second copy of every
        // section.
        deptList = new ArrayList<DeptModel>();
        taskList = new ArrayList<TaskModelBean>();
        taskModelList = new ArrayList<TaskTplTypeForListModel>();
        findViewById();
        setListener();
        init();
        // Sent last, after the views exist, because the handler writes to Header1Text and
        // pinnedlistView.
        http_get_model_list();
    }

    @Override
    protected void findViewById() {
        // This loading dialog is hidden by httpHandler on both the success path and the error
        // path.
        showNoBgLoadingDlg();
        btn_back = (ImageView) findViewById(R.id.btn_back);
        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("编辑模板");
        // 抬头
        pinnedlistView = (PinnedHeaderListView) findViewById(R.id.pinnedListView);
        pinnedlistView.setDivider(null);
        // The header row is inflated on its own and added with addHeaderView, so it scrolls with
        // the list but is not one of the adapter's rows.
        LinearLayout header1 = (LinearLayout) ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.oa_nzl_main_view_task_model_list_item_view, null);
        Header1Text = (TextView) header1.findViewById(R.id.task_model_text);
        task_create_new_rel = (RelativeLayout) findViewById(R.id.task_create_new_rel);
        Header1Img = (ImageView) header1.findViewById(R.id.task_model_img);
        Header1Img.setVisibility(View.VISIBLE);
        // 添加表头
        pinnedlistView.addHeaderView(header1);
    }

    @Override
    protected void setListener() {
        Header1Text.setOnClickListener(this);
        btn_back.setOnClickListener(this);
        task_create_new_rel.setOnClickListener(this);
    }

    @Override
    protected void init() {
        showList = new TaskTplTypeForListListModel();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 返回键
            case R.id.btn_back:
                finish();
                AnimationUtil.LeftIn(this);
                break;
            // 编辑模板
            case R.id.task_model_text:
                Header1Img.setVisibility(View.VISIBLE);
                // The adapter is created only when the list response arrives; before that there
                // is no row selection to reset.
                if (sectionedAdapter != null) {
                    sectionedAdapter.reference(sectionNow, positionNow);
                }
                showShortMessage("普通模板不需要编辑！");
                break;
            // 新建模板
            case R.id.task_create_new_rel:
                // An empty modelId opens the create screen for a new template rather than an
                // existing one.
                startTaskCreateModelActivity("");
                break;
            default:
                break;
        }
    }

    // 跳到新建任务模板页
    public void startTaskCreateModelActivity(String modelId) {
        Intent intent = new Intent(this, TaskCreateModelActivity.class);
        intent.putExtra("modelId", modelId);
        startActivityForResult(intent, REQUEST_CREATE_MODEL);
        AnimationUtil.rightIn(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CREATE_MODEL:
                // Null data, as when the create screen closes without setting a result, is
                // ignored. A missing or empty "isUpdateTask" value shows an error toast. Only
                // "updata" triggers a reload, and any other value does nothing.
                if (null != data) {
                    String isUpdata = (String) data.getSerializableExtra("isUpdateTask");
                    if (TextUtils.isEmpty(isUpdata)) {
                        showShortMessage("发生未知错误");
                    } else {
                        if (isUpdata.equals("updata")) {
                            refresh();
                        }
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Each request replaces this map with a fresh one. The adapter built at 586 gets the map that
     * is current at that moment.
     */
    protected Map params = new HashMap();// 请求参数

    // 获取任务分类列表
    private void http_get_model_list() {
        params = new HashMap();
        AsyncHttpTask.execute(httpHandler, params, 500);
    }

    public void http_delete_model(String id) {
        showLoadingDlg("正在删除请稍后...");
        params = new HashMap();
        // The id to delete is sent under "typeIdForStop".
        params.put("typeIdForStop", id);
        // 507 is the template delete the handler answers, as the list adapter's delete sends it.
        AsyncHttpTask.execute(httpHandler, params, 507);
    }

    private void refresh() {
        // onCreate(null) sets the content view again, looks up the views again, rebuilds the lists
        // and sends request 500. It is the only path by which this screen reloads.
        onCreate(null);
    }

    public HttpHandler httpHandler = new HttpHandler(this) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String result = getResult(msg);
            String error = getError(msg);
            // The response counts as a success only when the error text is empty and a result is
            // present. Otherwise both loading dialogs are hidden and nothing else changes.
            if ("".equals(error) && null != result) {
                hideNoBgLoadingDlg();
                switch (msg.arg1) {
                    // 获取任务分类列表
                    case 500:
                        System.out.println("-------------------" + result);
                        showList = GsonUtil.getTaskTypeLstModelList(result);
                        // The first type goes into the header row and is left out of the
                        // department sections.
                        Header1Text.setText(showList.getModelList().get(0).getTypeName());
                        for (int i = 1; i < showList.getModelList().size(); i++) {
                            modelList = new TaskTplTypeForListModel();
                            modelList.setTypeId(showList.getModelList().get(i).getTypeId());
                            modelList.setTypeName(showList.getModelList().get(i).getTypeName());
                            modelList.setDeptList(showList.getModelList().get(i).getDeptList());
                            taskModelList.add(modelList);
                            // Copies each department of this type into deptList. The same
                            // department coming from several types is added once per type here and
                            // trimmed afterwards.
                            for (int j = 0; j < showList.getModelList().get(i).getDeptList().size(); j++) {
                                DeptModel model = new DeptModel();
                                model.setDeptId(showList.getModelList().get(i).getDeptList().get(j).getDeptId());
                                model.setDeptCode(showList.getModelList().get(i).getDeptList().get(j).getDeptCode());
                                model.setDeptName(showList.getModelList().get(i).getDeptList().get(j).getDeptName());
                                deptList.add(model);
                            }
                        }
                        deptList1 = new ArrayList<DeptModel>();
                        // removeDuplicate edits deptList in place and returns it, so deptList1 and
                        // deptList become the same list.
                        deptList1 = removeDuplicate(deptList);
                        // Each distinct department becomes one section listing every type that has
                        // a department with that name. For example, types A (departments X, Y) and
                        // B (department X) give section X = [A, B] and section Y = [A].
                        for (int i = 0; i < deptList1.size(); i++) {
                            modelBean = new TaskModelBean();
                            List<String> itemName = new ArrayList<String>();
                            List<String> itemId = new ArrayList<String>();
                            for (int j = 0; j < taskModelList.size(); j++) {
                                for (DeptModel deptModel : taskModelList.get(j).getDeptList()) {
                                    if (deptModel.getDeptName().equals(deptList1.get(i).getDeptName())) {
                                        itemName.add(taskModelList.get(j).getTypeName());
                                        // The type id is turned into a String by concatenation, so
                                        // the itemId list stays index-aligned with itemName.
                                        itemId.add(taskModelList.get(j).getTypeId() + "");
                                    }
                                }
                            }
                            modelBean.setItemName(itemName);
                            modelBean.setTypeId(itemId);
                            modelBean.setGroupName(deptList1.get(i).getDeptName());
                            taskList.add(modelBean);
                        }
                        // params and httpHandler are passed in so that a delete started from a row
                        // comes back to this handler as request 507.
                        sectionedAdapter = new TaskEditSectionedAdapter(TaskEditModelActivity.this, taskList, deptList1, Header1Img, params, httpHandler);
                        pinnedlistView.setAdapter(sectionedAdapter);
                        break;
                    case 507:
                        // Request 507 succeeded. The text loading dialog shown by
                        // http_delete_model is closed, and the whole screen reloads.
                        hideLoadingDlg();
                        showShortMessage("已删除");
                        refresh();
                        break;

                }
            } else {
                hideNoBgLoadingDlg();
                hideLoadingDlg();
            }
        };

    };

    /**
     * Keeps the first department with each name and removes later ones in place, comparing by name
     * only. The inner loop walks backward, so a removal never shifts an index it has yet to visit.
     * For example, [X, Y, X, Z, Y] loses index 2 when i = 0 and index 3 when i = 1, leaving [X, Y,
     * Z].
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
}
