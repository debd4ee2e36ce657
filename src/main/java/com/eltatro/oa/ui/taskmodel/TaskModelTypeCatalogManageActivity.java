/*
 * Manages task-template catalogs: it lists them, deletes one after confirmation, and opens a
 * shared one-text edit screen to add or rename one. List, delete, add and edit each have their own
 * request code; httpHandler and onActivityResult route replies by those codes. After a delete it
 * broadcasts the "Change" action that TaskModelListActivity listens for, then reloads its own
 * list. The isUpdate flag records any change so that leaving the screen reports RESULT_OK to the
 * caller.
 */
package com.eltatro.oa.ui.taskmodel;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.publicclass.activity.PublicEditOneTextActivity;
import com.eltatro.oa.ui.taskinfo.BaseTaskActivity;
import com.eltatro.oa.ui.taskmodel.adapter.TaskModelTypeCatalogAdapter;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.T;
import com.eltatro.oa.util.common.BroadcastActionUtil;
import com.eltatro.oa.util.doman.task.TaskTplTypeCatalogForListListModel;
import com.eltatro.oa.util.doman.task.TaskTplTypeCatalogForListModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.dialog.ChooseRemindDialog;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskModelTypeCatalogManageActivity extends BaseTaskActivity implements View.OnClickListener {


    TaskModelTypeCatalogAdapter adapter;
    ListView listView;
    List<TaskTplTypeCatalogForListModel> showList = new ArrayList<TaskTplTypeCatalogForListModel>();
    ChooseRemindDialog deleteDialg;
    /**
     * Set to true after a successful delete or a RESULT_OK from the add or edit screen. It is read
     * on both exit paths, the back button and the Back key.
     */
    boolean isUpdate = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.approve_activity_typecatalog_list);
        findViewById();
        setListener();
        init();
    }


    @Override
    protected void findViewById() {
        btn_back = (ImageView) findViewById(R.id.btn_back);
        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("分类管理");
        layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
        // The right-hand action slot is hidden here, and clickBar does nothing for it.
        initRightLayout_2(View.GONE, "", 0);
        listView = (ListView) findViewById(R.id.listView1);
    }

    @Override
    protected void setListener() {
        btn_back.setOnClickListener(this);
    }

    @Override
    protected void init() {
        // The adapter is built in init, not findViewById, together with the callbacks that act on
        // this activity.
        adapter = new TaskModelTypeCatalogAdapter(this, showList);
        adapter.setBack(new TaskModelTypeCatalogAdapter.onItemClick_TaskModelTypeCatalogBack() {

            @Override
            public void onLongClick(final TaskTplTypeCatalogForListModel model) {
                if (!model.getCatalogID().getId().equals("0")) { //无分类数据不可删除
                    // The dialog is kept in a field because a successful delete dismisses it from
                    // httpHandler. The confirm button only sends the request and does not close
                    // the dialog itself.
                    deleteDialg = new ChooseRemindDialog(TaskModelTypeCatalogManageActivity.this,
                            "提示", "确定删除该分类？", "确定", "取消") {
                        @Override
                        public void doBtn1Click() {
                            Http_typecatalog_delete(model);
                        }
                    };
                    deleteDialg.show();
                }
            }

            @Override
            public void onAdd() {
                Bundle bund = new Bundle();
                // Code 8990 marks an add. onActivityResult reloads the list when this returns
                // RESULT_OK.
                PublicEditOneTextActivity.StartPubEditOneTextActivity(TaskModelTypeCatalogManageActivity.this,
                        8990,
                        "创建分类", PublicEditOneTextActivity.TypeEnum.TaskModelTypeCatalogAdd,
                        "请输入分类名称", "", "保存", bund);
            }

            @Override
            public void onClick(TaskTplTypeCatalogForListModel model) {
                Bundle bund = new Bundle();
                // The catalog's id object goes into the bundle under "ID", and the current name is
                // prefilled. Code 8989 marks an edit.
                bund.putSerializable("ID", model.getCatalogID());

                PublicEditOneTextActivity.StartPubEditOneTextActivity(TaskModelTypeCatalogManageActivity.this,
                        8989,
                        "修改分类", PublicEditOneTextActivity.TypeEnum.TaskModelTypeCatalogEdit,
                        "请输入分类名称", model.getName(), "保存", bund);
            }
        });
        listView.setAdapter(adapter);
        // The list is fetched only after the adapter is attached, so the reply's
        // notifyDataSetChanged reaches the view.
        Http_typecatalog_getlist();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                // Without a change, no result is set and the caller gets Android's default,
                // RESULT_CANCELED.
                if (isUpdate) {
                    setResult(RESULT_OK);
                }
                finish();
                AnimationUtil.LeftIn(this);
                break;
        }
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

    //任务模版分类列表
    @SuppressWarnings("rawtypes")
    private void Http_typecatalog_getlist() {
        Map<String, String> params = new HashMap<String, String>();
        // Code 2316 routes the reply to the list branch of httpHandler.
        params.put("getAllTaskTplTypeCatalogs", "");
        AsyncHttpTask.execute(httpHandler, params, 2316);
    }

    //任务模版分类删除
    @SuppressWarnings("rawtypes")
    private void Http_typecatalog_delete(TaskTplTypeCatalogForListModel model) {
        Map<String, String> params = new HashMap<String, String>();
        // The id and version sent here both come from the long-pressed model's catalog id object.
        // Code 2317 routes the reply to the delete branch.
        params.put("catalogId", model.getCatalogID().getId());
        params.put("catalogVersion", model.getCatalogID().getVersion());
        params.put("deleteArropvalTypeCatalog", "");
        AsyncHttpTask.execute(httpHandler, params, 2317);
    }

    @SuppressWarnings("rawtypes")
    HttpHandler httpHandler = new HttpHandler(this) {
        public void handleMessage(Message msg) {
            try {
                super.handleMessage(msg);
                String result = getResult(msg);
                String error = getError(msg);

                // On failure the loading dialogs are hidden. The delete dialog stays open and the
                // list is left as it was.
                if (!"".equals(error) || result == null) {
                    hideLoadingDlg();
                    hideNoBgLoadingDlg();
                    return;
                }

                switch (msg.arg1) {
                    case 2316:
                        //任务模版分类列表
                        TaskTplTypeCatalogForListListModel model = GsonUtil.getGson().fromJson(result, TaskTplTypeCatalogForListListModel.class);
                        // A null model or a null inner list keeps the previous list on screen.
                        if (model != null && model.getTaskTplTypeCatalogForListModelList() != null) {
                            showList.clear();
                            showList.addAll(model.getTaskTplTypeCatalogForListModelList());
                            adapter.notifyDataSetChanged();
                        }
                        break;
                    case 2317:
                        //任务模版分类删除
                        T.showShort(TaskModelTypeCatalogManageActivity.this, "删除成功");
                        if (deleteDialg != null && deleteDialg.isShowing()) {
                            deleteDialg.dismiss();
                        }
                        // The action string must match the filter registered by
                        // TaskModelListActivity, which reloads its catalogs when it receives it.
                        BroadcastActionUtil.sendBroadcast(TaskModelTypeCatalogManageActivity.this,
                                "com.eltatro.oa.ui.taskmodel.Change");
                        Http_typecatalog_getlist();
                        // Marks the change so the caller receives RESULT_OK when this screen
                        // closes.
                        isUpdate = true;
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The Back key follows the same path as the back button: it sets the result only after a
        // change, then finishes with the same animation.
        boolean returnObj;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (isUpdate) {
                    setResult(RESULT_OK);
                }
                finish();
                AnimationUtil.LeftIn(this);
                returnObj = true;
                break;
            default:
                returnObj = super.onKeyDown(keyCode, event);
                break;
        }
        return returnObj;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK is ignored. Both add (8990) and edit (8989) reload the
        // list and mark the screen as changed.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 8989:
                case 8990:
                    Http_typecatalog_getlist();
                    isUpdate = true;
                    break;
            }
        }
    }


}
