/*
 * Picker for a task template type catalog: on start it requests every catalog (request code 2316)
 * and lists them. Tapping or long-pressing a row returns that catalog as the "model" extra with
 * RESULT_OK and closes the screen. The list is created in the constructor and shared with the
 * adapter, so the handler updates the display by clearing and refilling it and then notifying the
 * adapter.
 */
package com.eltatro.oa.ui.taskmodel;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.taskinfo.BaseTaskActivity;
import com.eltatro.oa.ui.taskmodel.adapter.TaskModelTypeCatalogChooseAdapter;
import com.eltatro.oa.util.app.GsonUtil;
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

public class TaskModelChooseTypeCatalogActivity extends BaseTaskActivity implements View.OnClickListener {
	ListView listView;// 列表展示
	TaskModelTypeCatalogChooseAdapter adapter;// 适配器处理
	List<TaskTplTypeCatalogForListModel> showList;
	ChooseRemindDialog deleteDialg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.approve_activity_typecatalog_list);
		findViewById();
		setListener();
		init();
	}

	/**
	 * Creating showList here, before onCreate, lets init hand this same instance to the adapter.
	 */
	public TaskModelChooseTypeCatalogActivity() {
		showList = new ArrayList<TaskTplTypeCatalogForListModel>();
	}

	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("分类选择");
		layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
		// The right bar action is hidden, and clickBar does nothing for it.
		initRightLayout_2(View.GONE, "", View.VISIBLE);
		listView = (ListView) findViewById(R.id.listView1);
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
	}

	@Override
	protected void init() {
		adapter = new TaskModelTypeCatalogChooseAdapter(this, showList);

		// A click and a long click both return the chosen catalog; the add callback does nothing.
		adapter.setBack(new TaskModelTypeCatalogChooseAdapter.onItemClick_TaskModelTypeCatalogBack() {

			@Override
			public void onLongClick(TaskTplTypeCatalogForListModel model) {
				activityfinish(model);
			}

			@Override
			public void onClick(TaskTplTypeCatalogForListModel model) {
				activityfinish(model);
			}

			@Override
			public void onAdd() {

			}
		});
		// The adapter is attached before the request is sent, so the list starts empty and fills
		// once code 2316 is answered.
		listView.setAdapter(adapter);
		Http_typecatalog_getlist();
	}

	@Override
	protected void clickBar(View view) {
		switch (view.getId()) {
		case R.id.layout_right2:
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
		}
	}

	boolean isUpdate = false;

	/**
	 * 退出状态设置
	 */
	void activityfinish(TaskTplTypeCatalogForListModel model) {
		// The caller reads the chosen catalog from the "model" extra; finish is followed by the
		// same left-in transition as the back button.
		Intent intent = new Intent();
		intent.putExtra("model", model);
		setResult(RESULT_OK, intent);
		finish();
		AnimationUtil.LeftIn(this);
	}

	/**
	 * web数据获取
	 */
	private void Http_typecatalog_getlist() {
		Map<String, String> params = new HashMap<String, String>();
		// 获取任务模板分类的所有数据
		params.put("getAllTaskTplTypeCatalogs", "");
		// Request code 2316 selects the parsing branch in httpHandler.
		AsyncHttpTask.execute(httpHandler, params, 2316);
	}

	HttpHandler httpHandler = new HttpHandler(this) {

		public void handleMessage(Message msg) {
			try {
				super.handleMessage(msg);
				String result = getResult(msg);
				String error = getError(msg);
				// Only an empty error string with a non-null result is parsed; any other reply
				// only hides the loading dialogs.
				if ("".equals(error) && result != null) {
					switch (msg.arg1) {
					case 2316:
						TaskTplTypeCatalogForListListModel model = GsonUtil.getGson().fromJson(result, TaskTplTypeCatalogForListListModel.class);
						// A null body or a null catalog list leaves the current rows unchanged.
						if (model == null || model.getTaskTplTypeCatalogForListModelList() == null) {
						} else {
							// Clearing and then adding keeps the adapter's list reference while
							// replacing its contents.
							showList.clear();
							showList.addAll(model.getTaskTplTypeCatalogForListModelList());
							adapter.notifyDataSetChanged();
						}
						break;
					}
				} else {
					hideLoadingDlg();
					hideNoBgLoadingDlg();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		};
	};
}
