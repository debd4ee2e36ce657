/*
 * Shows task templates in two linked lists: the catalogs on the left and, on the right, the
 * templates of the chosen catalog. On start it requests every template type with request code
 * 2303. httpHandler parses the reply into a catalog list model, and initData refills both lists,
 * keeping the chosen catalog when it still exists. Tapping a catalog swaps the right-hand list,
 * and tapping a template opens TaskCreateModelActivity for it. A broadcast with the "Change"
 * action makes the screen reload, and the top-right popup leads to catalog management.
 */
package com.eltatro.oa.ui.taskmodel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.taskinfo.BaseTaskActivity;
import com.eltatro.oa.ui.taskmodel.adapter.TaskChooseModelModelAdapter;
import com.eltatro.oa.ui.taskmodel.adapter.TaskChooseModelTypeAdapter;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.PublicClickByTypeListener;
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

public class TaskModelListActivity extends BaseTaskActivity implements View.OnClickListener {

    private Button btn_add;
    private TextView tv_noModel;
    private ListView listView_type, listView_model;
    private TaskChooseModelTypeAdapter adapter;
    private TaskChooseModelModelAdapter adapter_model;
    /**
     * Both lists are handed by reference to the adapters, so the code refreshes a view by
     * clearing, refilling and then notifying its adapter, never by swapping the list object.
     */
    private List<TaskTplTypeCatalogModel> showList = new ArrayList<TaskTplTypeCatalogModel>();
    private List<TaskTplTypeNewModel> showList_model = new ArrayList<TaskTplTypeNewModel>();
    Button popwindow_btn_1;
    View view_pop;
    /**
     * The popup is created on the first showPopChoose call and reused afterwards.
     */
    PopupWindow topPop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findViewById runs. findViewById must run before
        // setListener, because setListener attaches listeners to the adapters created there.
        setContentView(R.layout.task_activity_modelmodellist);

        findViewById();
        setListener();
        init();
    }

    @Override
    protected void findViewById() {
        btn_back = (ImageView) findViewById(R.id.btn_back);
        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("任务模板");

        layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
        // Taps on the layout_right2 slot are handled in clickBar, which opens the popup menu.
        initRightLayout_2(0, "", R.drawable.btn_bg_bar_more);

        listView_type = (ListView) findViewById(R.id.listView_type);
        listView_model = (ListView) findViewById(R.id.listView_model);
        tv_noModel = (TextView) findViewById(R.id.tv_noModel);

        btn_add = (Button) findViewById(R.id.btn_add);
        adapter = new TaskChooseModelTypeAdapter(this, showList, true);
        adapter_model = new TaskChooseModelModelAdapter(this, showList_model, true);
        listView_model.setAdapter(adapter_model);
        listView_type.setAdapter(adapter);
    }

    @Override
    protected void setListener() {
        btn_back.setOnClickListener(this);
        btn_add.setOnClickListener(this);

        // Only the model argument is used; a null model is ignored. The template list is replaced
        // with the tapped catalog's templates, and the "no template" text takes its place when
        // that list is empty.
        adapter.setPublicClickByTypeListener(new PublicClickByTypeListener() {

            @Override
            public <T> void onClick(int type, T model, View view) {
                if (model != null){
                    TaskTplTypeCatalogModel catalogModel = (TaskTplTypeCatalogModel) model;
                    showList_model.clear();
                    showList_model.addAll(catalogModel.getTaskTplTypeModelList());
                    adapter_model.notifyDataSetChanged();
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
        // Opens the edit screen for the tapped template, passing the id held in its type id object
        // and its stop flag.
        adapter_model.setPublicClickByTypeListener(new PublicClickByTypeListener() {

            @Override
            public <T> void onClick(int type, T model, View view) {
                if (model != null){
                    TaskTplTypeNewModel typeNewModel = (TaskTplTypeNewModel) model;
                    Intent intent = new Intent(TaskModelListActivity.this, TaskCreateModelActivity.class);
                    intent.putExtra("modelTypeId", typeNewModel.getTypeID().getId());
                    intent.putExtra("isModelStop", typeNewModel.isStop());
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void init() {
        // The first load is requested before the receiver exists, so a Change broadcast sent
        // before registration is not seen.
        Http_getList();
        initBroadCast(); //开启广播监听
    }

    private HttpBroadCast httpBroadCast;

    /**
     * The filter action must equal the string that TaskModelTypeCatalogManageActivity broadcasts
     * after a successful delete.
     */
    protected void initBroadCast() {
        httpBroadCast = new HttpBroadCast();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.eltatro.oa.ui.taskmodel.Change");
        LocalBroadcastManager.getInstance(this).registerReceiver(httpBroadCast, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //关闭广播监听
        if (httpBroadCast != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(httpBroadCast);
        }
    }

    @Override
    protected void clickBar(View view) {
        switch (view.getId()) {
            case R.id.layout_right2:
                showPopChoose();
                break;
            default:
                break;
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                AnimationUtil.LeftIn(this);
                break;
            case R.id.btn_add:
                startActivity(TaskCreateModelActivity.class);
                break;
        }
    }

    @SuppressWarnings("rawtypes")
    private void Http_getList() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("getAllTypesForEdit", "");
        AsyncHttpTask.execute(httpHandler, params, 2303);
    }


    /**
     * A null model leaves both lists untouched. Example: if catalog 3 was chosen and the reload
     * returns only 2 catalogs, the index falls back to 0 and the adapter is told about the new
     * selection. If 1 was chosen, it stays chosen and a plain refresh is enough.
     */
    private void initData(TaskTplTypeCatalogListModel listModel) {
        if (listModel != null) {
            showList.clear();
            showList.addAll(listModel.getTaskTplTypeCatalogModelList());
            // The template list is emptied here and refilled below from whichever catalog ends up
            // chosen.
            showList_model.clear();
            int choosePosition = adapter.getChoosePosition();//记住点击位置
            if (choosePosition >= showList.size()) {//后台新增修改了列表数据刷新,容易越界数据获取
                choosePosition = 0;
                adapter.notifyDataSetChanged(choosePosition);//重新刷新负责选中范围越界
            } else {
                adapter.notifyDataSetChanged();
            }
            // Visibility is set from the refilled size, the same way the catalog tap listener does
            // it.
            showList_model.addAll(showList.get(choosePosition).getTaskTplTypeModelList());
            if (showList_model.size() > 0) {
                tv_noModel.setVisibility(View.GONE);
                listView_model.setVisibility(View.VISIBLE);
            } else {
                tv_noModel.setVisibility(View.VISIBLE);
                listView_model.setVisibility(View.GONE);
            }
            adapter_model.notifyDataSetChanged();
        }
    }

    //右上角弹出菜单
    private void showPopChoose() {
        if (topPop == null) {
            // The popup view is inflated only once. Later calls reuse both view_pop and topPop.
            view_pop = LayoutInflater.from(this).inflate(R.layout.public_layout_popwindows, null);
            topPop = new PopupWindow(view_pop, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }

        // The button's text and visibility are reapplied on every show. The text reads "manage
        // categories".
        popwindow_btn_1 = (Button) view_pop.findViewById(R.id.popwindow_btn_1);
        popwindow_btn_1.setText("管理分类");
        popwindow_btn_1.setVisibility(View.VISIBLE);

        topPop.setFocusable(true); // 设置PopupWindow可获得焦点
        topPop.setTouchable(true); // 设置PopupWindow可触摸
        // Android's PopupWindow needs a background drawable before outside touches and the Back
        // key can dismiss it.
        topPop.setBackgroundDrawable(new BitmapDrawable());
        // showAsDropDown does nothing on a window that is already showing, so the popup is
        // dismissed first. This lets it re-anchor and replay its animation.
        if (topPop.isShowing()) {
            topPop.dismiss();
        }
        topPop.showAsDropDown(layout_right2, 0, 0);

        AnimationUtil.scaleYAnimation(view_pop, 0.0f, 1.0f, 250, false, null, null);
    }

    public void click(View v) {
        switch (v.getId()) {
            case R.id.popwindow_btn_1:
                // The popup is closed before the management screen starts, so it is not still open
                // when the user comes back.
                topPop.dismiss();
                startActivity(TaskModelTypeCatalogManageActivity.class);
                break;
        }
    }

    //广播监听
    class HttpBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Reloads are skipped while the activity is finishing. The action is checked again
            // even though the filter admits only this one.
            if (!isFinishing() && intent.getAction().equals("com.eltatro.oa.ui.taskmodel.Change")) {
                Http_getList();
            }
        }
    }


    HttpHandler httpHandler = new HttpHandler(this) {

        @SuppressWarnings("rawtypes")
        public void handleMessage(Message msg) {
            try {
                super.handleMessage(msg);
                String result = getResult(msg);
                String error = getError(msg);

                // An error string that is not empty, or a null result, counts as a failure. Both
                // loading dialogs are hidden and nothing is updated.
                if (!"".equals(error) || result == null) {
                    hideLoadingDlg();
                    hideNoBgLoadingDlg();
                    return;
                }

                switch (msg.arg1) {
                    case 2303:
                        hideNoBgLoadingDlg();
                        // Any exception thrown while parsing or in initData is caught below and
                        // printed. The lists may then hold whatever initData had written up to
                        // that point.
                        TaskTplTypeCatalogListModel listModel = GsonUtil.getGson().fromJson(result, TaskTplTypeCatalogListModel.class);
                        initData(listModel);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    };
}
