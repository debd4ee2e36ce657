/*
 * Screen for managing task templates: it requests the full template list (request code 500),
 * splits it into editable and non-editable entries, and shows them in one list with the editable
 * entries first. The right bar button puts the adapter into checkbox mode (1), and the cancel
 * button puts it back to 0. The confirm button sends one delete request (code 507) for each
 * checked template. A successful delete and a returning create screen both call refresh, which
 * rebuilds the lists and views and fetches the list again. Every server reply arrives through
 * httpHandler, which dispatches on msg.arg1.
 */
package com.eltatro.oa.ui.taskmodel;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.taskinfo.BaseTaskActivity;
import com.eltatro.oa.ui.taskmodel.adapter.TaskEditListNewAdapter;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.doman.DeptModel;
import com.eltatro.oa.util.doman.task.TaskModelBean;
import com.eltatro.oa.util.doman.task.TaskTplTypeForListListModel;
import com.eltatro.oa.util.doman.task.TaskTplTypeForListModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskEditModelNewActivity extends BaseTaskActivity implements View.OnClickListener {

	private RelativeLayout task_create_new_rel;// 创建新模板点击
	ListView task_model_list;// 编辑模板时列表
	TaskEditListNewAdapter sectionedAdapter;// 编辑模板时适配器的使用
	private Button btn_no_right;// 右边没有按钮的状态与编辑对应
	LinearLayout layout_delete;// 删除字眼显示部分
	private Button linear_queren_delete;// 点击确定删除按钮
	/**
	 * Request code passed to startActivityForResult for the create screen and matched again in
	 * onActivityResult.
	 */
	public static final int REQUEST_CREATE_MODEL = 1;
	private TaskTplTypeForListListModel showList;
	private TaskTplTypeForListModel modelList;
	private TaskTplTypeForListModel modelNoList;
	/**
	 * Holds the editable templates followed by copies of the non-editable ones; the adapter's
	 * check map is keyed by positions in this list.
	 */
	private List<TaskTplTypeForListModel> taskModelList;// 所有模板列表
	private List<TaskTplTypeForListModel> taskNoModelList;// 不可编辑模板列表
	/**
	 * Static reference reassigned on every onReCreate, so it points at the instance that last ran
	 * its setup.
	 */
	public static TaskEditModelNewActivity instance = null;
	TaskModelBean modelBean;
	int sectionNow = -1;
	int positionNow = -1;
	/**
	 * Set to 1 by the right bar button and back to 0 by cancel; each change is pushed to the
	 * adapter through reference.
	 */
	int SHOW_OR_REMOVE_CHECKBOX = 0;// 是否显示复选框根据0来判断

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.task_activity_model_2);
		onReCreate();
	}

	/**
	 * @Description:重新初始化列表、视图并加载模板数据
	 */
	private void onReCreate() {
		instance = this;
		// New lists on every call, so a refresh does not append the new response onto the old
		// entries.
		taskModelList = new ArrayList<TaskTplTypeForListModel>();
		taskNoModelList = new ArrayList<TaskTplTypeForListModel>();
		findViewById();
		setListener();
		init();
		http_get_model_list();
	}

	@Override
	protected void findViewById() {
		// The no-background loading dialog shown here stays up until httpHandler receives a reply,
		// on either its success or its error branch.
		showNoBgLoadingDlg();
		btn_back = (ImageView) this.findViewById(R.id.btn_back);
		title_name = (TextView) this.findViewById(R.id.title_name);
		title_name.setText("编辑模板");
		layout_delete = (LinearLayout) this.findViewById(R.id.layout_delete);
		linear_queren_delete = (Button) findViewById(R.id.linear_queren_delete);
		btn_no_right = (Button) findViewById(R.id.btn_no_right);
		layout_right2 = (ActionBarRightLayout) this.findViewById(R.id.layout_right2);
		initRightLayout_2(View.VISIBLE, "删除", View.VISIBLE);
		task_model_list = (ListView) this.findViewById(R.id.task_model_list);
		task_model_list.setDivider(null);
		task_create_new_rel = (RelativeLayout) this.findViewById(R.id.task_create_new_rel);

	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
		task_create_new_rel.setOnClickListener(this);
		linear_queren_delete.setOnClickListener(this);
		btn_no_right.setOnClickListener(this);
	}

	@Override
	protected void init() {
		showList = new TaskTplTypeForListListModel();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			AnimationUtil.LeftIn(this);
			break;
		case R.id.task_create_new_rel:
			startTaskCreateModelActivity();
			break;
		case R.id.btn_no_right:
			// Delete mode starts only once the list has come (clickBar), so before the first list
			// response there is nothing to cancel or delete.
			if (sectionedAdapter == null) {
				break;
			}
			layout_delete.setVisibility(View.GONE);
			SHOW_OR_REMOVE_CHECKBOX = 0;
			sectionedAdapter.reference(SHOW_OR_REMOVE_CHECKBOX);
			break;
		case R.id.linear_queren_delete:
			if (sectionedAdapter == null) {
				break;
			}
			Map<Integer, Boolean> map = sectionedAdapter.getCheckMap();
			List<String> typeId = new ArrayList<String>();
			// Check map keys are positions in taskModelList, so index i ties a checked row to its
			// template; a missing entry counts as unchecked.
			for (int i = 0; i < taskModelList.size(); i++) {
				if (map.get(i) != null && map.get(i)) {
					typeId.add(taskModelList.get(i).getTypeId() + "");
				}
			}
			if (typeId.size() == 0) {
				showShortMessage("您还未选择要删除的模板");
			} else {
				// One request per selected template, and each 507 reply triggers its own refresh,
				// so deleting three templates reloads the list three times.
				for (int i = 0; i < typeId.size(); i++) {
					http_delete_model(typeId.get(i));
				}
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void clickBar(View view) {
		switch (view.getId()) {
		case R.id.layout_right2:
			if (sectionedAdapter == null) {
				break;
			}
			layout_delete.setVisibility(View.VISIBLE);
			SHOW_OR_REMOVE_CHECKBOX = 1;
			// Mode 1 shows the checkboxes. sectionedAdapter stays null until the first list
			// response, so tapping before then does nothing.
			sectionedAdapter.reference(SHOW_OR_REMOVE_CHECKBOX);
			break;
		}

	}

	/**
	 * @Description:模板删除的接口调用
	 */
	public void http_delete_model(String id) {
		showLoadingDlg("正在删除请稍后...");
		params = new HashMap<String, String>();
		// Carries a single type id; the confirm handler calls this method once for each checked
		// template.
		params.put("typeIdForStopList", id);
		params.put("multiDelete", "");
		AsyncHttpTask.execute(httpHandler, params, 507);
	}

	/**
	 * @Description:跳转至创建模板
	 */
	public void startTaskCreateModelActivity() {
		Intent intent = new Intent(this, TaskCreateModelActivity.class);
		startActivityForResult(intent, REQUEST_CREATE_MODEL);
		AnimationUtil.rightIn(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A requestCode equal to RESULT_OK (-1) refreshes directly. Code 1 from the create screen
		// refreshes only when the extra "isUpdateTask" is "updata", shows an error message when
		// that extra is empty, and does nothing when data is null.
		switch (requestCode) {
		case RESULT_OK:// -1
			refresh();
			break;

		case REQUEST_CREATE_MODEL:
			if (data != null) {
				String isUpdata = (String) data.getSerializableExtra("isUpdateTask");
				if (TextUtils.isEmpty(isUpdata)) {
					showShortMessage("发生未知错误");
				} else if (isUpdata.equals("updata")) {
					refresh();
				}
			}
			break;
		}

	}

	private void http_get_model_list() {
		params = new HashMap<String, String>();
		// Request code 500 routes the reply to the list-building branch of httpHandler.
		params.put("getAllTypes2", "getAllTypes2");
		AsyncHttpTask.execute(httpHandler, params, 500);
	}

	/**
	 * @Description:网络接口调用
	 */
	public HttpHandler httpHandler = new HttpHandler(this) {
		public void handleMessage(Message msg) {
			try {
				super.handleMessage(msg);
				String result = getResult(msg);
				String error = getError(msg);
				// Only an empty error string with a non-null result counts as success; any other
				// reply just hides both loading dialogs. An exception while parsing or building
				// the list is caught and printed, and the screen keeps its current state.
				if ("".equals(error) && result != null) {
					hideNoBgLoadingDlg();
					switch (msg.arg1) {
					case 500:
						// The parsed response replaces showList, and the loop below reads from it.
						showList = GsonUtil.getTaskTypeLstModelList(result);
						// 可编辑模板列表显示
						for (int i = 1; i < showList.getModelList().size(); i++) {
							if (showList.getModelList().get(i).IsEditable) {
								modelList = new TaskTplTypeForListModel();
								modelList.setTypeId(showList.getModelList().get(i).getTypeId());
								modelList.setTypeName(showList.getModelList().get(i).getTypeName());
								modelList.setDeptList(showList.getModelList().get(i).getDeptList());
								modelList.setIsEditable(showList.getModelList().get(i).IsEditable);
								taskModelList.add(modelList);
							} else {
								// 不可编辑部分显示
								modelNoList = new TaskTplTypeForListModel();
								modelNoList.setTypeId(showList.getModelList().get(i).getTypeId());
								modelNoList.setTypeName(showList.getModelList().get(i).getTypeName());
								modelNoList.setDeptList(showList.getModelList().get(i).getDeptList());
								modelNoList.setIsEditable(showList.getModelList().get(i).IsEditable);
								taskNoModelList.add(modelNoList);
							}
						}
						// Non-editable entries are appended after the editable ones, so 3 editable
						// and 2 non-editable give positions 0-2 editable and 3-4 non-editable.
						// These copies set only the id, name and departments.
						if (taskNoModelList.size() != 0) {
							// 不可编辑部分居于可编辑部分下面
							for (int i = 0; i < taskNoModelList.size(); i++) {
								TaskTplTypeForListModel modelList = new TaskTplTypeForListModel();
								modelList.setTypeId(taskNoModelList.get(i).getTypeId());
								modelList.setTypeName(taskNoModelList.get(i).getTypeName());
								modelList.setDeptList(taskNoModelList.get(i).getDeptList());
								taskModelList.add(modelList);
							}
						}
						// A new adapter is built on each list response and replaces the previous
						// one in the ListView.
						sectionedAdapter = new TaskEditListNewAdapter(TaskEditModelNewActivity.this, taskModelList);
						task_model_list.setAdapter(sectionedAdapter);
						break;
					case 507:
						// Each delete reply hides the deleting dialog and reloads the whole
						// screen.
						hideLoadingDlg();
						showShortMessage("已删除");
						refresh();
						break;
					}
				} else {
					hideNoBgLoadingDlg();
					hideLoadingDlg();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		};
	};

	/**
	 * Reruns the whole setup: the lists, view lookups, listeners, showList and the list request.
	 */
	private void refresh() {
		onReCreate();
	}

	/**
	 * Removes, in place, each later entry whose department name equals an earlier one, keeping the
	 * first occurrence, and returns the same list. The inner loop counts down from the end, so a
	 * removal does not shift the indices still to be checked. For example, [A, B, A, B] becomes
	 * [A, B].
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
