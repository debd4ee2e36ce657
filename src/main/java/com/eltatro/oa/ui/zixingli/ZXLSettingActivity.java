/*
 * Screen for creating a new execution-strength report setting or editing an existing one, then
 * saving it over HTTP. On start it fetches either the record's details (when an "exeId" extra is
 * present) or only the list of conditions, and fills the form and two condition grids from the
 * reply. Name, view method, members and departments are edited in child screens whose results
 * return through onActivityResult. Conditions move between the selected and unselected grids with
 * a floating-copy animation. The confirm button validates the form and saves it; on success it
 * sends two refresh broadcasts and closes.
 */
package com.eltatro.oa.ui.zixingli;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.choose.ChooseMemberNewMainActivity;
import com.eltatro.oa.ui.taskmodel.TaskCreateDepartMentActivity;
import com.eltatro.oa.ui.taskmodel.TaskCreateModelFieldTaskNameActivity;
import com.eltatro.oa.ui.zixingli.adapter.DragAdapter;
import com.eltatro.oa.ui.zixingli.adapter.OtherAdapter;
import com.eltatro.oa.ui.zixingli.model.ChannelItem;
import com.eltatro.oa.ui.zixingli.view.DragGrid;
import com.eltatro.oa.ui.zixingli.view.OtherGridView;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.T;
import com.eltatro.oa.util.doman.DeptModel;
import com.eltatro.oa.util.doman.FriendChooseModel;
import com.eltatro.oa.util.doman.UserModel;
import com.eltatro.oa.util.doman.task.TaskTplTypeAddModel;
import com.eltatro.oa.util.doman.zixingli.ExeExecutionConditionForListModel;
import com.eltatro.oa.util.doman.zixingli.ExeExecutionConditionModel;
import com.eltatro.oa.util.doman.zixingli.ExeExecutionDetailModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 执行力
 * 
 */
public class ZXLSettingActivity extends BaseZxlActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	// 请求码 编辑组合名称 编辑展示方式名称
	public static final int REQUEST_EDIT_TASK_NAME = 3, Type_Fangshi = 4, Type_Canyuzhe = 5, Type_Select_people = 6;

	/**
	 * Id of the record being edited, read from the launching intent. Null or empty means a new
	 * record, which decides both the first request made in init and whether an id and version are
	 * sent on save.
	 */
	public String exeId;

	public LinearLayout zxl_layout_name, zxl_layout_fangshi, zxl_layout_chengyuan, zxl_layout_depart;

	public TextView zxl_text_name, zxl_text_fangshi, zxl_text_people, zxl_text_depart, zuhe_no_data;

	public Checkable zxl_people_checkbox, zxl_depart_checkbox;

	public String isClickAllString = "false";

	/**
	 * Departments chosen for the department scope. Filled from the detail reply or rebuilt from
	 * the department picker's result, and sent as ViewTypeValueList entries when that scope is
	 * active.
	 */
	public List<DeptModel> deptList;

	/**
	 * Details from the last successful detail reply; it supplies the id and version sent when
	 * saving an existing record.
	 */
	public ExeExecutionDetailModel detailModel;

	/**
	 * Scope flags: key 0 is the people scope and key 1 the department scope. isChecked derives
	 * them from whether each label has text, and the two row clicks set exactly one to true.
	 * clickBar and http_add_execution read them to decide what to check and send.
	 */
	public Map<Integer, Boolean> map = new HashMap<Integer, Boolean>();

	/** 用户栏目对应的适配器，可以拖动 */
	DragAdapter userAdapter;
	/** 其它栏目对应的适配器 ,不可拖动 */
	OtherAdapter otherAdapter;
	/** 用户栏目的GridView */
	private DragGrid userGridView;
	/** 其它栏目的GridView */
	private OtherGridView otherGridView;
	/** 是否在移动。由于这边是动画结束后才进行的数据更替，计算要是再点击, 移动的动画还没有结束, 会导致show和hide那个的重影。 */
	boolean isMove = false;

	// 未选的栏目
	public static List<ChannelItem> defaultOtherChannels;
	// 已选的栏目
	public static List<ChannelItem> defaultUserChannels;

	/**
	 * Chosen member names joined with 、. They are put back into the people label whenever the
	 * people row is tapped.
	 */
	public String peopleName = "";

	/**
	 * Chosen department names joined with /. They are put back into the department label whenever
	 * the department row is tapped.
	 */
	public String departName = "";

	/**
	 * Members for the people scope. Their ids are sent on save, and the list is handed to the
	 * member picker as its preselection.
	 */
	private List<UserModel> commonList = new ArrayList<UserModel>();

	public HttpHandler httpHandler;

	/**
	 * Order matters: the handler must exist before init starts a request, and views must be bound
	 * before setListener and init touch them.
	 */
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zxl_activity_setting);
		initHttpHandler();
		findViewById();
		setListener();
		init();
	};

	@Override
	protected void findViewById() {

		// Read before init runs, because init picks the first request from it.
		exeId = this.getIntent().getStringExtra("exeId");

		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("执行力");
		layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
		// Shows the 确定 action in the bar; taps on it arrive in clickBar.
		initRightLayout_2(0, "确定", 0);

		zxl_layout_name = (LinearLayout) findViewById(R.id.zxl_layout_name);
		zxl_layout_fangshi = (LinearLayout) findViewById(R.id.zxl_layout_fangshi);
		zxl_layout_chengyuan = (LinearLayout) findViewById(R.id.zxl_layout_chengyuan);
		zxl_layout_depart = (LinearLayout) findViewById(R.id.zxl_layout_depart);

		zxl_text_name = (TextView) findViewById(R.id.zxl_text_name);
		zxl_text_fangshi = (TextView) findViewById(R.id.zxl_text_fangshi);
		zxl_text_people = (TextView) findViewById(R.id.zxl_text_people);
		zxl_text_depart = (TextView) findViewById(R.id.zxl_text_depart);
		zuhe_no_data = (TextView) findViewById(R.id.zuhe_no_data);

		zxl_people_checkbox = (Checkable) findViewById(R.id.zxl_people_checkbox);
		zxl_depart_checkbox = (Checkable) findViewById(R.id.zxl_depart_checkbox);

		userGridView = (DragGrid) findViewById(R.id.userGridView);
		otherGridView = (OtherGridView) findViewById(R.id.otherGridView);
	}

	@Override
	protected void setListener() {

		btn_back.setOnClickListener(this);
		zxl_layout_name.setOnClickListener(this);
		zxl_layout_fangshi.setOnClickListener(this);
		zxl_layout_chengyuan.setOnClickListener(this);
		zxl_layout_depart.setOnClickListener(this);
	}

	@Override
	protected void init() {

		// The labels are still empty here, so both scope flags and checkboxes start false until a
		// reply fills them.
		isChecked();
		// With an id, the detail reply fills the whole form and both grids. Without one, only the
		// unselected grid is filled from the condition list.
		if (!TextUtils.isEmpty(exeId)) {
			http_get_execution_detail();

		} else {
			http_get_execution_condictlist();
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.btn_back:// 返回
			AnimationUtil.LeftIn(this);
			finish();
			break;

		case R.id.zxl_layout_name:// 编辑执行力名称
			startEditBaobiaoName();
			break;
		case R.id.zxl_layout_fangshi:// 选择展示方式
			startEditFangshiName();
			break;
		case R.id.zxl_layout_chengyuan:// 选择成员
			// Tapping a scope row makes it the only active scope. The other checkbox is cleared
			// and its label blanked, and this label gets back the last chosen names, so they still
			// show if the picker is cancelled.
			map.put(0, true);
			map.put(1, false);
			zxl_people_checkbox.setChecked(map.get(0));
			zxl_depart_checkbox.setChecked(map.get(1));
			zxl_text_people.setText(peopleName);
			zxl_text_depart.setText("");
			startPeopleName();
			break;
		case R.id.zxl_layout_depart:// 选择部门
			map.put(0, false);
			map.put(1, true);
			zxl_people_checkbox.setChecked(map.get(0));
			zxl_depart_checkbox.setChecked(map.get(1));
			zxl_text_people.setText("");
			zxl_text_depart.setText(departName);
			startDepartName();
			break;

		default:
			break;
		}

	}

	/**
	 * Assembles every form field into one request tagged 2000.
	 */
	private void http_add_execution() {

		// params is a field of the base class, so each request method replaces it with a fresh map
		// rather than adding to the last request's fields.
		params = new HashMap<String, String>();
		// Only an existing record sends its id and version, both taken from the loaded detail.
		if (!TextUtils.isEmpty(exeId)) {

			params.put("ExeID.Id", detailModel.getExeID().getId());
			params.put("ExeID.Version", detailModel.getExeID().getVersion());
		}
		params.put("Name", zxl_text_name.getText().toString());
		String methodString = zxl_text_fangshi.getText().toString();
		// Turns the shown label into the server's code, the reverse of the mapping in the 2003
		// reply; for example 按周查看 becomes "3". A label that matches none of the five sends no
		// ViewMethod.
		if (methodString.equals("合计查看")) {
			params.put("ViewMethod", "1");
		} else if (methodString.equals("按天查看")) {
			params.put("ViewMethod", "2");
		} else if (methodString.equals("按周查看")) {
			params.put("ViewMethod", "3");
		} else if (methodString.equals("按月查看")) {
			params.put("ViewMethod", "4");
		} else if (methodString.equals("按季度查看")) {
			params.put("ViewMethod", "5");
		}

		// The people scope sends ViewType "1" and one indexed entry per member id; two members
		// give ViewTypeValueList[0] and ViewTypeValueList[1].
		if (map.get(0)) {

			params.put("ViewType", "1");

			for (int i = 0; i < commonList.size(); i++) {

				params.put("ViewTypeValueList[" + i + "]", commonList.get(i).getId());
			}

		}

		// The department scope sends ViewType "2" with department ids, indexed the same way.
		if (map.get(1)) {

			params.put("ViewType", "2");

			for (int i = 0; i < deptList.size(); i++) {
				params.put("ViewTypeValueList[" + i + "]", "" + deptList.get(i).getDeptId());
			}

		}

		// Selected conditions are sent in their current grid order. The adapter stays null until a
		// reply has filled the grids.
		if (userAdapter != null) {
			for (int i = 0; i < userAdapter.getChannnelLst().size(); i++) {
				params.put("ConditionIdList[" + i + "]", "" + userAdapter.getChannnelLst().get(i).getId());
			}
		}

		// The reply handler matches this code on msg.arg1 to tell a save reply apart from the two
		// load replies.
		AsyncHttpTask.execute(httpHandler, params, 2000);

	}

	private void http_get_execution_detail() {

		params = new HashMap<String, String>();
		// Request 2003 asks for one record by id; its reply fills the whole form.
		params.put("exeId", exeId);
		params.put("getExecutionDetail", "");
		AsyncHttpTask.execute(httpHandler, params, 2003);
	}

	private void http_get_execution_condictlist() {

		params = new HashMap<String, String>();
		// Request 2006 asks only for the condition list and is used when creating a new record.
		params.put("getExecutionConditionList", "");
		AsyncHttpTask.execute(httpHandler, params, 2006);
	}

	protected void initHttpHandler() {
		// One handler serves all three requests and dispatches on msg.arg1. A reply is parsed only
		// when the error text is empty and a result is present. Any exception thrown while
		// handling it is caught inside handleMessage.
		httpHandler = new HttpHandler(this) {

			@Override
			public void handleMessage(Message msg) {
				try {
					super.handleMessage(msg);

					String result = getResult(msg);
					String error = getError(msg);
					if ("".equals(error) && result != null) {// 执行数据解析
						switch (msg.arg1) {

						case 2000:// 设置执行力

							showShortMessage("设置成功");
							// Local broadcasts with these action strings let any screen registered
							// for them reload its data.
							LocalBroadcastManager.getInstance(ZXLSettingActivity.this).sendBroadcast(new Intent("com.eltatro.oa.ui.zixingli.ZXLMainActivity.refresh"));
							LocalBroadcastManager.getInstance(ZXLSettingActivity.this).sendBroadcast(new Intent("com.eltatro.oa.ui.zixingli.ZXLTaskTableMoreActivity.refresh"));
							// The screen finishes 100 ms after the message and broadcasts are
							// sent, not at once.
							new Handler().postDelayed(new Runnable() {

								@Override
								public void run() {
									finish();
								}
							}, 100);
							break;

						case 2003:// 执行力详情

							ExeExecutionDetailModel eModel = GsonUtil.getExecutionForDetail(result);

							detailModel = eModel;

							zxl_text_name.setText(eModel.getName());

							// Reverse of the label-to-code mapping in http_add_execution; for
							// example "5" shows 按季度查看. An unknown code leaves the label as it was.
							if (eModel.getViewMethod().equals("1")) {
								zxl_text_fangshi.setText("合计查看");
							} else if (eModel.getViewMethod().equals("2")) {
								zxl_text_fangshi.setText("按天查看");
							} else if (eModel.getViewMethod().equals("3")) {
								zxl_text_fangshi.setText("按周查看");
							} else if (eModel.getViewMethod().equals("4")) {
								zxl_text_fangshi.setText("按月查看");
							} else if (eModel.getViewMethod().equals("5")) {
								zxl_text_fangshi.setText("按季度查看");
							}

							// ViewType "1" restores the member scope and "2" the department scope,
							// each with its display string.
							if (eModel.getViewType().equals("1")) {
								commonList = eModel.getViewTypeUserList();

								for (int i = 0; i < commonList.size(); i++) {
									// Names are joined with 、 and the trailing separator is cut,
									// so members A and B show as "A、B".
									peopleName = peopleName + commonList.get(i).getName() + "、";
								}
								if (peopleName.length() > 0) {
									peopleName = peopleName.substring(0, peopleName.length() - 1);
								}
								zxl_text_people.setText(peopleName);

							} else if (eModel.getViewType().equals("2")) {
								deptList = eModel.getViewTypeDeptList();

								// This guard matters because the substring below would throw on an
								// empty string.
								if (deptList.size() != 0) {
									for (int i = 0; i < deptList.size(); i++) {
										DeptModel dModel = deptList.get(i);
										departName = departName + dModel.getDeptName() + "/";
									}
									departName = departName.substring(0, departName.length() - 1);
									zxl_text_depart.setText(departName);
								}
							}

							// Re-derives the scope flags now that one label has text, so its
							// checkbox becomes ticked.
							isChecked();

							initData(eModel);

							break;
						case 2006:// 执行力条件列表

							ExeExecutionConditionForListModel mConditionForListModel = GsonUtil.getExecutionForCondition(result);

							isChecked();

							// A new record starts with no selected conditions, so the whole list
							// goes to the unselected grid.
							initData1(mConditionForListModel.getExeExecutionConditionModelList());

							break;
						}
					}
				} catch (Exception e) {
				}

			}
		};
	}

	/**
	 * Rebuilds both scope flags from the label contents and mirrors them into the checkboxes. A
	 * non-empty label marks its scope active, so both flags are true if both labels have text.
	 */
	public void isChecked() {

		for (int i = 0; i < 2; i++) {
			map.put(i, false);
		}

		if (TextUtils.isEmpty(zxl_text_people.getText().toString())) {
			map.put(0, false);
		} else {
			map.put(0, true);
		}

		if (TextUtils.isEmpty(zxl_text_depart.getText().toString())) {
			map.put(1, false);
		} else {
			map.put(1, true);
		}

		zxl_people_checkbox.setChecked(map.get(0));
		zxl_depart_checkbox.setChecked(map.get(1));
	}

	/**
	 * 编辑执行力名称
	 */
	public void startEditBaobiaoName() {

		// Opens the name editor with type "ZXL" and the current trimmed name, if any. The result
		// returns under REQUEST_EDIT_TASK_NAME as a TaskTplTypeAddModel.
		Intent intent = new Intent(this, TaskCreateModelFieldTaskNameActivity.class);
		String TaskName = zxl_text_name.getText().toString().trim();
		Bundle bundle = new Bundle();
		if (!TextUtils.isEmpty(TaskName)) {
			bundle.putString("modelTypeName", TaskName);
		}
		intent.putExtras(bundle);
		intent.putExtra("type", "ZXL");
		startActivityForResult(intent, REQUEST_EDIT_TASK_NAME);
		AnimationUtil.rightIn(this);
	}

	/**
	 * 选择查看方式
	 */
	public void startEditFangshiName() {

		// The current label is passed as tagName, or an empty string when unset. The choice comes
		// back under Type_Fangshi as selectTagName.
		Intent i = new Intent(this, ZXLShowFangshiListActivity.class);
		if (!TextUtils.isEmpty(zxl_text_fangshi.getText().toString())) {
			i.putExtra("tagName", zxl_text_fangshi.getText().toString());
		} else {
			i.putExtra("tagName", "");
		}
		startActivityForResult(i, Type_Fangshi);
	}

	/**
	 * 编辑部门列表
	 */
	public void startDepartName() {

		// The current department label is passed as departss, with type "zhixingli". The picker
		// returns parallel name and id lists under Type_Canyuzhe.
		Intent intent = new Intent(this, TaskCreateDepartMentActivity.class);
		String taskPart = zxl_text_depart.getText().toString().trim();

		if (taskPart != null && !"".equals(taskPart)) {
			intent.putExtra("departss", taskPart);
		}
		intent.putExtra("type", "zhixingli");
		startActivityForResult(intent, Type_Canyuzhe);
		AnimationUtil.rightIn(this);

	}

	public void startPeopleName() {

		// Passes type 45 to the member picker. Current members go along as the preselection only
		// when there is at least one.
		Intent intent = new Intent(this, ChooseMemberNewMainActivity.class);
		intent.putExtra("type", 45);
		if (commonList != null && commonList.size() != 0) {
			Bundle bundle = new Bundle();
			FriendChooseModel friendChooseModel = new FriendChooseModel();

			friendChooseModel.setChooseList(commonList);

			bundle.putSerializable("friendChooseModel", friendChooseModel);

			intent.putExtras(bundle);
		}

		startActivityForResult(intent, Type_Select_people);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Each request code belongs to one child screen started above. The name, method and
		// department cases ignore resultCode and act whenever data is present; the people case
		// also needs RESULT_OK.
		switch (requestCode) {
		case REQUEST_EDIT_TASK_NAME:
			if (data != null) {
				TaskTplTypeAddModel appModel = (TaskTplTypeAddModel) data.getSerializableExtra("modelTypeName1");
				if (appModel != null && appModel.getTypeName() != null) {
					zxl_text_name.setText(appModel.getTypeName());
				} else {
					showShortMessage("发生未知错误");
				}

			}
			break;
		case Type_Fangshi:
			if (data != null) {
				String text = data.getStringExtra("selectTagName");
				zxl_text_fangshi.setText(text);
			}
			break;
		case Type_Canyuzhe:
			if (data != null) {
				// The picker returns parallel lists, and entry i of each builds one DeptModel;
				// names [A, B] with ids [3, 7] give two models and the label "A/B".
				List<String> list = (List<String>) data.getSerializableExtra("depart1");
				List<String> departIdList = (List<String>) data.getSerializableExtra("depart1Id");
				// The previous department selection is dropped here, before the id list is
				// checked, so an empty id list also leaves deptList empty.
				deptList = new ArrayList<DeptModel>();
				if (departIdList.size() == 0) {
					showShortMessage("发生未知错误");
				} else {
					departName = "";
					for (int i = 0; i < departIdList.size(); i++) {
						DeptModel dModel = new DeptModel();
						departName = departName + list.get(i) + "/";

						dModel.setDeptName(list.get(i));
						dModel.setDeptId(departIdList.get(i));

						deptList.add(dModel);

					}
					// Cuts the trailing /; this line is reached only with at least one id, so the
					// string is non-empty.
					departName = departName.substring(0, departName.length() - 1);
					zxl_text_depart.setText(departName);
				}
			}
			break;
		case Type_Select_people:
			if (resultCode == RESULT_OK && data != null) {

				FriendChooseModel chooseModel = (FriendChooseModel) data.getSerializableExtra("friendChooseModel");
				if (chooseModel == null) {
					T.showLong(this, "选择的成员时发生未知错误");
				} else {
					// A null list counts as an empty selection, which clears both the label and
					// commonList.
					List<UserModel> chooseList = chooseModel.getChooseList();
					if (chooseList == null) {
						chooseList = new ArrayList<UserModel>();
					}

					peopleName = "";
					commonList = chooseList;
					for (int i = 0; i < chooseList.size(); i++) {
						peopleName = peopleName + chooseList.get(i).getName() + "、";
					}
					// 去掉末尾的分隔符
					if (peopleName.length() > 0) {
						peopleName = peopleName.substring(0, peopleName.length() - 1);
					}

					zxl_text_people.setText(peopleName);
				}
			}
			break;

		}
	}

	@Override
	protected void clickBar(View view) {
		super.clickBar(view);
		if (view.getId() == R.id.layout_right2) {

			if (TextUtils.isEmpty(zxl_text_name.getText().toString())) {
				showShortMessage("请输入报表名称");
			} else if (TextUtils.isEmpty(zxl_text_fangshi.getText().toString())) {
				showShortMessage("请选择查询报表方式");
			} else {

				// Only one scope is checked, and people take precedence when both flags are true.
				if (map.get(0)) {
					if (TextUtils.isEmpty(zxl_text_people.getText().toString())) {
						showShortMessage("请选择要查询的人员");
						return;
					}

				} else if (map.get(1)) {
					if (TextUtils.isEmpty(zxl_text_depart.getText().toString())) {
						showShortMessage("请选择要查询的部门");
						return;
					}
				}

				// A null adapter means no reply has filled the grids yet, and this check is then
				// skipped.
				if (userAdapter != null && userAdapter.getChannnelLst().size() == 0) {
					showShortMessage("请选择至少一个要查询的条件");
				} else if (!TextUtils.isEmpty(exeId) && detailModel == null) {
					// The record's details never loaded, so its id and version are unknown.
					showShortMessage("加载失败，返回重试");
				} else {
					http_add_execution();
				}
			}
		}
	}

	/**
	 * Turns the detail's selected and unselected conditions into ChannelItems built from the
	 * condition's id, name and colour plus its loop index and a constant 1. Integer.valueOf throws
	 * on a non-numeric id; the reply handler catches this, and the rest of that reply is skipped.
	 */
	public void initData(ExeExecutionDetailModel model) {
		// 获取传过来的数据
		/** 频道列表 */
		defaultUserChannels = new ArrayList<ChannelItem>();
		defaultOtherChannels = new ArrayList<ChannelItem>();
		for (int i = 0; i < model.getSelectedConditionList().size(); i++) {

			ExeExecutionConditionModel eModel = model.getSelectedConditionList().get(i);
			ChannelItem channelItem = new ChannelItem(Integer.valueOf(eModel.getId()), eModel.getName(), eModel.getColor(), i, 1);
			defaultUserChannels.add(channelItem);
		}

		// The empty hint is shown only when no condition is selected.
		if (defaultUserChannels.size() == 0) {
			zuhe_no_data.setVisibility(View.VISIBLE);
		} else {
			zuhe_no_data.setVisibility(View.GONE);
		}

		for (int i = 0; i < model.getNotSelectedConditionList().size(); i++) {

			ExeExecutionConditionModel eModel = model.getNotSelectedConditionList().get(i);
			ChannelItem channelItem = new ChannelItem(Integer.valueOf(eModel.getId()), eModel.getName(), eModel.getColor(), i, 1);
			defaultOtherChannels.add(channelItem);
		}

		// New adapters replace any earlier ones. Both grids use this activity as their click
		// listener, so onItemClick handles moves in both directions.
		userAdapter = new DragAdapter(this, defaultUserChannels);

		userGridView.setAdapter(userAdapter);

		otherAdapter = new OtherAdapter(this, defaultOtherChannels);

		otherGridView.setAdapter(otherAdapter);

		otherGridView.setOnItemClickListener(this);
		userGridView.setOnItemClickListener(this);
	}

	/**
	 * Same as initData, but for a new record: every condition goes to the unselected grid and the
	 * empty hint starts visible.
	 */
	public void initData1(List<ExeExecutionConditionModel> list) {
		// 获取传过来的数据
		/** 频道列表 */
		defaultUserChannels = new ArrayList<ChannelItem>();
		defaultOtherChannels = new ArrayList<ChannelItem>();
		zuhe_no_data.setVisibility(View.VISIBLE);
		for (int i = 0; i < list.size(); i++) {

			ExeExecutionConditionModel eModel = list.get(i);
			ChannelItem channelItem = new ChannelItem(Integer.valueOf(eModel.getId()), eModel.getName(), eModel.getColor(), i, 1);
			defaultOtherChannels.add(channelItem);
		}

		userAdapter = new DragAdapter(this, defaultUserChannels);

		userGridView.setAdapter(userAdapter);

		otherAdapter = new OtherAdapter(this, defaultOtherChannels);

		otherGridView.setAdapter(otherAdapter);

		otherGridView.setOnItemClickListener(this);
		userGridView.setOnItemClickListener(this);
	}

	/**
	 * 点击ITEM移动动画
	 * 
	 * @param parent
	 * @param view
	 * @param position
	 * @param id
	 */
	public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {

		// A tap during a running move is dropped. isMove is set in MoveAnim's start callback and
		// cleared in its end callback.
		if (isMove) {
			return;
		}
		switch (parent.getId()) {
		case R.id.userGridView:
			// Bitmap snapshot of the tapped cell; this copy is what flies across the screen.
			final ImageView moveImageView = getView(view);
			if (moveImageView != null) {
				TextView newTextView = (TextView) view.findViewById(R.id.text_item);
				final int[] startLocation = new int[2];
				newTextView.getLocationInWindow(startLocation);
				final ChannelItem channel = ((DragAdapter) parent.getAdapter()).getItem(position);// 获取点击的频道内容
				// The item is added to the target grid before the 50 ms delay, so that grid's last
				// visible child exists when the end point is measured. setVisible is switched back
				// to true in MoveAnim's end callback.
				otherAdapter.setVisible(false);
				// 添加到最后一个
				otherAdapter.addItem(channel);
				// The delay lets the target grid lay out its new child before its window position
				// is read.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						try {
							int[] endLocation = new int[2];
							// 获取终点的坐标
							otherGridView.getChildAt(otherGridView.getLastVisiblePosition()).getLocationInWindow(endLocation);
							MoveAnim(moveImageView, startLocation, endLocation, channel, userGridView);
							// The position is handed over now, and MoveAnim's end callback later
							// calls remove() on this same adapter.
							userAdapter.setRemove(position);
							// The count is read after setRemove; a count of 1 is taken as the last
							// selected item leaving, so the empty hint is shown.
							if (userAdapter.getChannnelLst().size() == 1) {
								zuhe_no_data.setVisibility(View.VISIBLE);
							} else {
								zuhe_no_data.setVisibility(View.GONE);
							}
						} catch (Exception localException) {
						}
					}
				}, 50L);
			}
			break;
		case R.id.otherGridView:
			final ImageView moveImageView1 = getView(view);
			if (moveImageView1 != null) {
				TextView newTextView = (TextView) view.findViewById(R.id.text_item);
				final int[] startLocation = new int[2];
				newTextView.getLocationInWindow(startLocation);
				final ChannelItem channel = ((OtherAdapter) parent.getAdapter()).getItem(position);
				userAdapter.setVisible(false);
				// 添加到最后一个
				userAdapter.addItem(channel);
				// The hint is hidden at once, since the selected grid has just gained an item.
				zuhe_no_data.setVisibility(View.GONE);
				new Handler().postDelayed(new Runnable() {
					public void run() {
						try {
							// 获取终点的 坐标
							int[] endLocation = new int[2];
							userGridView.getChildAt(userGridView.getLastVisiblePosition()).getLocationInWindow(endLocation);
							MoveAnim(moveImageView1, startLocation, endLocation, channel, otherGridView);
							otherAdapter.setRemove(position);
						} catch (Exception localException) {
						}
					}
				}, 50L);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 移动动画的实现
	 * 
	 * @param moveView
	 * @param startLocation
	 * @param endLocation
	 * @param moveChannel
	 * @param clickGridView
	 *            所在
	 */
	private void MoveAnim(View moveView, int[] startLocation, int[] endLocation, final ChannelItem moveChannel, final GridView clickGridView) {
		// Places a floating copy at the snapshot's position in a full-window overlay, slides it
		// from the tapped cell to the target cell over 300 ms, then removes it and lets both
		// adapters update.
		int[] initLocation = new int[2];
		// 获取传递过来的VIEW的坐标
		moveView.getLocationInWindow(initLocation);
		// 得到要移动的ITEM的VIEW，与当前VIEW一模一样
		final ViewGroup moveViewGroup = getMoveViewGroup();
		final View mMoveView = getMoveView(moveViewGroup, moveView, initLocation);

		// The start and end are the two cells' window coordinates, used as this animation's x and
		// y deltas.
		TranslateAnimation moveAnimation = new TranslateAnimation(startLocation[0], endLocation[0], startLocation[1], endLocation[1]);
		moveAnimation.setDuration(300L);// 动画时间
		AnimationSet moveAnimationSet = new AnimationSet(true);
		moveAnimationSet.setFillAfter(false);// 动画效果执行完毕后，View对象不保留在终止的位置。
		moveAnimationSet.addAnimation(moveAnimation);
		mMoveView.startAnimation(moveAnimationSet);
		moveAnimationSet.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				isMove = true;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {

				// The copy leaves the overlay, and the type of the tapped grid decides which
				// adapter shows its new item and which finishes removing the old one.
				moveViewGroup.removeView(mMoveView);
				// instanceof 方法判断2边实例是不是一样，判断点击的是DragGrid还是OtherGridView

				if (clickGridView instanceof DragGrid) {
					otherAdapter.setVisible(true);
					otherAdapter.notifyDataSetChanged();
					userAdapter.remove();
				} else {
					userAdapter.setVisible(true);
					userAdapter.notifyDataSetChanged();
					otherAdapter.remove();
				}
				isMove = false;
			}
		});
	}

	/**
	 * 把移动的ITEM放进容器并定位到初始位置
	 * 
	 * @param viewGroup
	 * @param view
	 * @param initLocation
	 * @return
	 */
	private View getMoveView(ViewGroup viewGroup, View view, int[] initLocation) {
		int x = initLocation[0];
		int y = initLocation[1];
		viewGroup.addView(view);
		// The margins place the copy at the window coordinates of the clicked item.
		LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		mLayoutParams.leftMargin = x;
		mLayoutParams.topMargin = y;
		view.setLayoutParams(mLayoutParams);
		return view;
	}

	/**
	 * 创建移动VIEW对应的布局
	 * 
	 * @return
	 */
	private ViewGroup getMoveViewGroup() {
		// The overlay is added to the decor view with MATCH_PARENT size, so the floating copy
		// can cross both grids.
		ViewGroup moveViewGroup = (ViewGroup) getWindow().getDecorView();
		// A new overlay layout is added to the decor view on every move.
		LinearLayout moveLinearLayout = new LinearLayout(this);
		moveLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		moveViewGroup.addView(moveLinearLayout);
		return moveLinearLayout;
	}

	/**
	 * 获取点击的Item的对应View，
	 * 
	 * @param view
	 * @return
	 */
	private ImageView getView(View view) {
		// Clears any stale cache, then copies the drawing cache into a new Bitmap before the cache
		// is disabled, so the ImageView keeps its pixels afterwards.
		view.destroyDrawingCache();
		view.setDrawingCacheEnabled(true);
		Bitmap cache = Bitmap.createBitmap(view.getDrawingCache());
		view.setDrawingCacheEnabled(false);
		ImageView iv = new ImageView(this);
		iv.setImageBitmap(cache);
		return iv;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key finishes without the LeftIn animation used by the back button, and
		// the event still goes on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
