/*
 * Lets the user create a new task template or edit an existing one: a type name, the departments
 * it applies to, a list of form fields and an optional list of biaodan detail fields. onCreate
 * runs findViewById, setListener and init in that order, and init picks the mode from the "TypeId"
 * extra. An empty extra builds a fresh model with placeholder rows; otherwise request 501 loads
 * the template and initViewData fills the screen from it. Each row view carries a ViewHolder or
 * ViewHolderBiaodan tag holding its TaskTplTemlField, and onActivityResult writes edited fields
 * back through editholder or biaodanEditholder. submitData validates the rows, and
 * http_add_app_model sends them as request 502, whose reply closes the screen with RESULT_OK.
 */
package com.eltatro.oa.ui.taskmodel;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.taskinfo.BaseTaskActivity;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.doman.DeptModel;
import com.eltatro.oa.util.doman.task.TaskTplTemlField;
import com.eltatro.oa.util.doman.task.TaskTplTemplModel;
import com.eltatro.oa.util.doman.task.TaskTplTypeAddModel;
import com.eltatro.oa.util.doman.task.TaskTplTypeAddModel1;
import com.eltatro.oa.util.doman.task.TaskTplTypeModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.dialog.ChooseRemindDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One instance handles every click through the id switch in onClick, and the detail checkbox's
 * state changes through onCheckedChanged.
 */
public class TaskCreateModelActivity extends BaseTaskActivity implements
		OnClickListener, OnCheckedChangeListener {

	/**
	 * Delete-mode flag shared by both row lists: showOrHideDel and showOrHideBiaodanDel flip it,
	 * and both ShowOrHide*Reduce methods clear it whenever rows are added, removed or tapped.
	 */
	private boolean isOnReduce = false;
	/**
	 * Read by onCheckedChanged to decide whether the detail add/reduce controls appear. onClick
	 * flips it after each checkbox tap, so it always holds the value set by the previous tap.
	 */
	private boolean isCanShow = true;

	/**
	 * Each request code pairs one launcher with its branch in onActivityResult, so the values must
	 * stay distinct.
	 */
	private static final int REQUEST_EDIT_FIELD = 0x01;
	private static final int REQUEST_EDIT_INFO = 0x02;
	private static final int REQUEST_EDIT_TASK_NAME = 0x03;
	private static final int REQUEST_EDIT_TASK_PART = 0x04;

	private ImageView task_delete_img1;
	private TextView task_delete_text1;
	private ImageView task_delete_img2;
	private TextView task_delete_text2;

	private LinearLayout task_biaodan_name;
	private TextView app_et_type_name;
	private LinearLayout task_biaodan_part;
	private TextView app_et_type_department;
	private LinearLayout task_single_line_biaodan;

	private LinearLayout app_btn_add_field;
	private LinearLayout app_btn_add_biaodan_field;
	private LinearLayout app_btn_reduce;
	private LinearLayout app_btn_biaodan_reduce;
	private LinearLayout app_lly_add_field;
	private LinearLayout app_biaodan_add_field;
	private Button app_btn_read;

	private ImageView app_iv_info_del;
	private TextView app_tv_model_reason;
	private CheckBox app_cb_info;

	/**
	 * The template being built. init replaces it in create mode and the 501 handler replaces it in
	 * edit mode. Many methods call getTempl() on it without a null check, so it must carry a
	 * non-null templ before rows are touched.
	 */
	private TaskTplTypeAddModel1 model;
	private TaskTplTypeModel taskTypeModel;
	/**
	 * Row whose field editor is open. A null value means the returned field is appended as a new
	 * row instead of overwriting one.
	 */
	private ViewHolder editholder;
	private ViewHolderBiaodan biaodanEditholder;

	/**
	 * Reused buffer that getAllTypeName clears and refills on each call; biaodanNameList plays the
	 * same role for detail rows.
	 */
	private ArrayList<String> nameList;
	private ArrayList<String> biaodanNameList;
	// 上一页传过来的id
	private String modelId;

	/**
	 * List object shared with model.getTempl() through setDetailFields, so clearing or refilling
	 * it also changes what the model holds. initViewData swaps in the server's list when the
	 * loaded template has details.
	 */
	private List<TaskTplTemlField> detailFields;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters: views must be looked up before setListener attaches handlers to them
		// and before init writes into them.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oa_activity_app_nzl_task_create_model);
		findViewById();
		setListener();
		init();
	}

	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		btn_right = (Button) findViewById(R.id.btn_right);
		btn_right.setText("保存");

		app_btn_add_field = (LinearLayout) findViewById(R.id.app_btn_add_field);
		app_btn_add_biaodan_field = (LinearLayout) findViewById(R.id.app_btn_add_biaodan_field);
		app_btn_reduce = (LinearLayout) findViewById(R.id.app_btn_reduce);
		app_btn_biaodan_reduce = (LinearLayout) findViewById(R.id.app_btn_biaodan_reduce);
		app_lly_add_field = (LinearLayout) findViewById(R.id.app_lly_add_field);
		app_biaodan_add_field = (LinearLayout) findViewById(R.id.app_biaodan_add_field);
		app_btn_read = (Button) findViewById(R.id.app_btn_read);
		app_iv_info_del = (ImageView) findViewById(R.id.app_iv_info_del);
		app_tv_model_reason = (TextView) findViewById(R.id.app_tv_model_reason);
		app_cb_info = (CheckBox) findViewById(R.id.app_cb_info);

		task_delete_img1 = (ImageView) findViewById(R.id.task_delete_img1);
		task_delete_text1 = (TextView) findViewById(R.id.task_delete_text1);
		task_delete_img2 = (ImageView) findViewById(R.id.task_delete_img2);
		task_delete_text2 = (TextView) findViewById(R.id.task_delete_text2);

		task_biaodan_name = (LinearLayout) findViewById(R.id.task_biaodan_name);
		task_biaodan_part = (LinearLayout) findViewById(R.id.task_biaodan_part);
		task_single_line_biaodan = (LinearLayout) findViewById(R.id.task_single_line_biaodan);

		app_et_type_name = (TextView) findViewById(R.id.app_et_type_name);
		app_et_type_department = (TextView) findViewById(R.id.app_et_type_department);
		// "-" is the placeholder that exitAcitivity and submitData compare against to mean no
		// department has been chosen.
		app_et_type_department.setText("-");
		app_et_type_department.setTextColor(Color.WHITE);

	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
		btn_right.setOnClickListener(this);
		app_btn_add_field.setOnClickListener(this);
		app_btn_add_biaodan_field.setOnClickListener(this);
		app_btn_read.setOnClickListener(this);
		app_btn_reduce.setOnClickListener(this);
		app_btn_biaodan_reduce.setOnClickListener(this);
		// A CheckBox toggles itself, firing onCheckedChanged, before it calls onClick. So
		// onCheckedChanged always sees isCanShow as the previous tap left it.
		app_cb_info.setOnCheckedChangeListener(this);
		app_cb_info.setOnClickListener(this);

		task_biaodan_name.setOnClickListener(this);
		task_biaodan_part.setOnClickListener(this);
	}

	/**
	 * 初始化
	 */
	@Override
	protected void init() {
		// If setChecked(false) fires the change listener here, model is still unassigned, so the
		// null guard in onCheckedChanged returns early.
		detailFields = new ArrayList<TaskTplTemlField>();
		taskTypeModel = new TaskTplTypeModel();
		app_cb_info.setChecked(false);

		// An empty or missing "TypeId" selects create mode. Any other value is sent as
		// typeIdForDetail to load that template.
		modelId = getIntent().getStringExtra("TypeId");
		if (TextUtils.isEmpty(modelId)) {// 添加
			title_name.setText("新建任务模板");
			model = new TaskTplTypeAddModel1();
			model.setTempl(new TaskTplTemplModel());
			// This is only a starting state: the addField call inside initCreateView runs
			// ShowOrHideReduce, which sets the button again from the row count.
			app_btn_reduce.setVisibility(View.GONE);
			initCreateView();

		} else {// 修改模板
			title_name.setText("修改任务模板");
			// The 501 handler dismisses this dialog on both the success and the failure path.
			showNoBgLoadingDlg();
			http_get_app_model();
			app_btn_reduce.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Adds one field row whose field is null. getFieldList skips such rows, so it never counts as
	 * a real field. removeEndLine then hides the divider under the last row, and the placeholder
	 * detail rows are built next.
	 */
	private void initCreateView() {
		addField(null, filedHint);
		removeEndLine(app_lly_add_field);
		initCreateViewBiaodan();
		showOrHideRead();

	}

	// 表单第一行的填写说明
	String filedHint = "例：任务编号";
	/**
	 * One grey, non-clickable placeholder detail row is created for each entry, so two entries
	 * give two rows.
	 */
	String[] biaodanFiledHint = { "例：物品名称", "例：物品数量" };

	// 详情添加前面的placeheader
	private void initCreateViewBiaodan() {
		// isClick false leaves create_item_layout unclickable, so these rows cannot open the
		// detail editor until ChangeHintTextColor enables them.
		for (int i = 0; i < biaodanFiledHint.length; i++) {
			addBiaodanField(null, biaodanFiledHint[i], Color.rgb(214, 214, 214),
					false);
		}
		removeBiaodanEndLine(app_biaodan_add_field);
		// The detail add and reduce controls stay hidden until the checkbox is ticked.
		task_single_line_biaodan.setVisibility(View.GONE);
		app_btn_add_biaodan_field.setVisibility(View.GONE);
		app_btn_biaodan_reduce.setVisibility(View.GONE);
	}

	// 修改
	private void initViewData() {
		// Runs only after the 501 response has replaced model. It rebuilds both row lists from the
		// loaded template and sets the checkbox to match whether detail fields exist.
		app_et_type_name.setText(model.getTypeName());
		String deptName = "";
		for (int i = 0; i < model.getDeptList().size(); i++) {
			// Names are joined with a trailing slash that is cut off afterwards, for example A and
			// B give "A/B/" and then "A/B". model.getDeptList() must be non-null here.
			deptName += model.getDeptList().get(i).getDeptName() + "/";
		}
		if (deptName.length() > 0) {
			deptName = deptName.substring(0, deptName.length() - 1);
		}
		app_et_type_department.setText(deptName);
		app_et_type_department.setTextColor(Color.BLACK);
		List<TaskTplTemlField> fields = model.getTempl().getFields();
		if (fields != null && fields.size() != 0) {
			for (TaskTplTemlField field : fields) {
				addField(field, "");
			}
		} else if (fields == null || fields.size() == 0) {
			// A template with no fields still gets one empty row to tap.
			addField(null, "");
		}
		List<TaskTplTemlField> detailFields = model.getTempl()
				.getDetailFields();
		if (detailFields != null && detailFields.size() > 0) {
			// Adopting the server list keeps detailFields and the model's templ pointing at the
			// same list. If setChecked(true) changes the state, onCheckedChanged stores this list
			// again and, with isCanShow still true, shows the controls.
			this.detailFields = detailFields;
			app_cb_info.setChecked(true);
			app_btn_add_biaodan_field.setVisibility(View.VISIBLE);
			task_single_line_biaodan.setVisibility(View.VISIBLE);
			app_btn_biaodan_reduce.setVisibility(View.VISIBLE);
			for (TaskTplTemlField field : detailFields) {
				if (field != null) {
					// Detail rows loaded from the server get a white hint and are clickable,
					// unlike the grey placeholders.
					addBiaodanField(field, "", Color.rgb(255, 255, 255), true);
				}
			}
		} else if (detailFields == null || detailFields.size() == 0) {
			app_cb_info.setChecked(false);
			task_single_line_biaodan.setVisibility(View.GONE);
			app_btn_add_biaodan_field.setVisibility(View.GONE);
			app_btn_biaodan_reduce.setVisibility(View.GONE);
			initCreateViewBiaodan();
		}
		// Evaluated after both lists are rebuilt, since it reads the templ's detail fields and the
		// field rows.
		showOrHideRead();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is routed through exitAcitivity so that unsaved input triggers a confirmation
		// instead of closing at once.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitAcitivity();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * In create mode it asks for confirmation when any input exists: a type name, a department
	 * other than "-", any field row, or a ticked checkbox. Only with none of these does it finish
	 * directly. Edit mode always asks.
	 */
	private void exitAcitivity() {
		if (TextUtils.isEmpty(modelId)) {
			String modelTypeName = app_et_type_name.getText().toString().trim();
			if (!TextUtils.isEmpty(modelTypeName)) {
				exitDialog("要退出新建模板么？");
				return;
			} else {
				String modelReasonName = app_et_type_department.getText()
						.toString().trim();
				if (!modelReasonName.equals("-")) {
					exitDialog("要退出新建模板么？");
					return;
				}
			}
			if (app_lly_add_field.getChildCount() > 0) {
				exitDialog("要退出新建模板么？");
				return;
			}
			if (app_cb_info.isChecked()) {
				exitDialog("要退出新建模板么？");
				return;
			}
			finish();
			AnimationUtil.LeftIn(this);

		} else {
			exitDialog("是否不保存直接退出？");
		}
	}

	/**
	 * 退出确认
	 * 
	 * @param msg
	 */
	public void exitDialog(String msg) {
		// Button 1 closes the activity with the left-in animation, and button 2 only dismisses the
		// dialog.
		ChooseRemindDialog rmdDlg = new ChooseRemindDialog(this,
				R.style.oa_MyDialogStyleTop, "请确认", msg, "确定", "取消") {
			@Override
			public void doBtn1Click() {
				dismiss();
				TaskCreateModelActivity.this.finish();
				AnimationUtil.LeftIn(TaskCreateModelActivity.this);
			}

			@Override
			public void doBtn2Click() {
				dismiss();
			}
		};
		rmdDlg.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			hideKeyboard();
			exitAcitivity();
			break;
		case R.id.btn_right:// 保存
			submitData();
			break;
		case R.id.app_btn_add_field:
			// A null holder clears editholder, so the returned field is appended as a new row.
			startApproveCreateFieldActivity(null);
			break;
		case R.id.app_btn_reduce:
			showOrHideDel();
			break;
		case R.id.app_cb_info:
			// This runs after onCheckedChanged has already acted on the new state. The flag set
			// here only affects the next change.
			if (app_cb_info.isChecked()) {
				showShortMessage("已启用明细");
				isCanShow = false;
			} else {
				showShortMessage("已取消明细");
				isCanShow = true;
			}
			break;
		case R.id.app_btn_read:
			// BuildData first copies the current rows and name into model, so the preview reflects
			// unsaved edits.
			BuildData();
			startApproveCreateActivity();
			break;
		case R.id.task_biaodan_name:
			startTaskNameCreateFieldActivity();
			break;
		case R.id.task_biaodan_part:
			Intent intent = new Intent(this,
					TaskCreateDepartMentActivity.class);
			String taskPart = app_et_type_department.getText().toString()
					.trim();

			if (taskPart != null && !("".equals(taskPart))) {
				intent.putExtra("departss", taskPart);
			}
			startActivityForResult(intent, REQUEST_EDIT_TASK_PART);
			AnimationUtil.rightIn(this);

			break;
		case R.id.app_btn_add_biaodan_field:
			startTaskBiaodanMingxiCreateFieldActivity(null);
			break;
		case R.id.app_btn_biaodan_reduce:
			showOrHideBiaodanDel();
			break;
		}
	}

	/**
	 * 提交
	 */
	private void submitData() {
		// Checks run in order: type name, then department, then at least one real field row, then
		// the detail minimum. Each failure shows a message and returns before model is changed or
		// anything is sent.
		String modelTypeName = app_et_type_name.getText().toString().trim();
		if (TextUtils.isEmpty(modelTypeName)) {
			showShortMessage("请先填写模板名称");
			return;
		}
		String modelReasonName = app_et_type_department.getText().toString()
				.trim();
		// "-" 为未选择部门时的占位文字
		if (TextUtils.isEmpty(modelReasonName) || "-".equals(modelReasonName)) {
			showShortMessage("请先选择模板适用的部门");
			return;
		}

		// Rows with a null field, such as the initial placeholder, are skipped, so a list holding
		// only placeholders fails this check.
		List<TaskTplTemlField> fieldList = getFieldList(app_lly_add_field);
		if (fieldList == null || fieldList.size() == 0) {
			showShortMessage("请添加一项任务表单");
			return;
		}

		// The two-item minimum is enforced whenever the detail checkbox is ticked, including for
		// detail rows loaded with an existing template.
		if (app_cb_info.isChecked()) {
			List<TaskTplTemlField> detailFieldList = getFieldBiaodanList(app_biaodan_add_field);
			// getFieldBiaodanList never returns null, and placeholder rows are excluded. For
			// example, two placeholders plus one edited row count as 1 and are rejected.
			if (detailFieldList != null && detailFieldList.size() < 2) {
				showShortMessage("表单明细不能少于两项");
				return;
			}

		}

		model.getTempl().setFields(fieldList);
		model.setTypeName(modelTypeName);

		// Refills the shared detailFields from the row tags in display order. That order becomes
		// the DetailFields[i] index in the request.
		detailFields.clear();
		for (int i = 0; i < app_biaodan_add_field.getChildCount(); i++) {
			View view = app_biaodan_add_field.getChildAt(i);
			ViewHolderBiaodan holder = (ViewHolderBiaodan) view.getTag();
			if (holder.field != null) {
				detailFields.add(holder.field);
			}
		}

		// Storing null when the box is unticked makes http_add_app_model send no DetailFields
		// parameters.
		model.getTempl().setDetailFields(app_cb_info.isChecked() ? detailFields : null);
		// 网络请求
		if (model.getTypeID() == null) {
			// A null TypeID picks the create wording for the dialog; only the 502 handler's
			// messages depend on modelId.
			showLoadingDlg("创建模板中...");
		} else {
			showLoadingDlg("修改模板中...");
		}
		http_add_app_model();
	}

	/**
	 * 获取所以字段列表
	 * 
	 * @return
	 */
	private List<TaskTplTemlField> getFieldList(LinearLayout linearLayout) {
		// Collects the field of every row in child order, skipping rows whose tag holds no field.
		// The result is never null and may be empty.
		List<TaskTplTemlField> fieldList = new ArrayList<TaskTplTemlField>();
		for (int i = 0; i < linearLayout.getChildCount(); i++) {
			View view = linearLayout.getChildAt(i);
			ViewHolder holder = (ViewHolder) view.getTag();
			if (holder.field != null) {
				fieldList.add(holder.field);
			}
		}
		return fieldList;
	}

	/**
	 * 获取所以字段列表
	 * 
	 * @return
	 */
	private List<TaskTplTemlField> getFieldBiaodanList(LinearLayout linearLayout) {
		List<TaskTplTemlField> fieldList = new ArrayList<TaskTplTemlField>();
		for (int i = 0; i < linearLayout.getChildCount(); i++) {
			View view = linearLayout.getChildAt(i);
			ViewHolderBiaodan holder = (ViewHolderBiaodan) view.getTag();
			if (holder.field != null) {
				fieldList.add(holder.field);
			}
		}
		return fieldList;
	}

	/**
	 * 添加字段
	 */
	private void addField(TaskTplTemlField field, String hintText) {
		// Inflates one row, stores its ViewHolder as the view tag, and wires delete and edit
		// clicks. Both handlers capture this row's view and holder. Every caller passes
		// app_lly_add_field's rows, which getFieldList and removeEndLine later read back through
		// the tags.
		View view = getLayoutInflater().inflate(
				R.layout.oa_app_nzl_create_model_item, null);
		ViewHolder holder = new ViewHolder();
		holder.app_iv_del = (ImageView) view.findViewById(R.id.app_iv_del);
		holder.app_right_arrows = (ImageView) view
				.findViewById(R.id.app_right_arrows);
		holder.app_et_model_field_name = (TextView) view
				.findViewById(R.id.app_et_model_field_name);
		holder.app_et_model_field_content = (TextView) view
				.findViewById(R.id.app_et_model_field_content);
		holder.app_iv_must_input = (TextView) view
				.findViewById(R.id.app_iv_must_input);
		holder.singleLine = (LinearLayout) view.findViewById(R.id.nzl_single);
		holder.field = field;
		app_lly_add_field.addView(view);
		view.setTag(holder);
		// Rows for a null field, or a field without a display name, keep the layout's default
		// text.
		if (field != null && field.getDisplayName() != null) {
			initFieldData(holder, field, hintText);
		}
		view.requestFocus();
		holder.app_iv_del.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Deleting asks first. After removal the reduce button is re-evaluated, which also
				// leaves delete mode, and preview visibility is recomputed from the remaining
				// rows.
				ChooseRemindDialog rmdDlg = new ChooseRemindDialog(
						TaskCreateModelActivity.this,
						R.style.oa_MyDialogStyleTop, "请确认", "确定要删除此表单项么",
						"删除", "取消") {

					@Override
					public void doBtn1Click() {
						dismiss();
						app_lly_add_field.removeView(view);
						ShowOrHideReduce(app_lly_add_field);
						showOrHideRead();

					}

					@Override
					public void doBtn2Click() {
						dismiss();
					}
				};
				rmdDlg.show();
			}
		});
		// Tapping a row leaves delete mode before opening the field editor for this row's holder.
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ShowOrHideReduce(app_lly_add_field);
				startApproveCreateFieldActivity(holder);
			}
		});
		ShowOrHideReduce(app_lly_add_field);
	}

	/**
	 * 添加字段
	 */
	private void addBiaodanField(TaskTplTemlField field, String hintText,
			int hintTextColor, boolean isClick) {
		// Builds a detail row like addField but on app_biaodan_add_field. The editor is opened
		// from create_item_layout instead of the whole row, so clickability can be switched per
		// row. The hint colour and clickability come from the caller.
		View view = getLayoutInflater().inflate(
				R.layout.oa_app_nzl_create_model_item, null);
		ViewHolderBiaodan holder = new ViewHolderBiaodan();
		// startTaskBiaodanMingxiCreateFieldActivity resets biaodanEditholder before every launch,
		// so this value only lasts until the next editor is opened.
		biaodanEditholder = holder;
		holder.app_iv_del = (ImageView) view.findViewById(R.id.app_iv_del);
		holder.app_right_arrows = (ImageView) view
				.findViewById(R.id.app_right_arrows);
		holder.app_et_model_field_name = (TextView) view
				.findViewById(R.id.app_et_model_field_name);
		holder.app_et_model_field_content = (TextView) view
				.findViewById(R.id.app_et_model_field_content);
		holder.app_iv_must_input = (TextView) view
				.findViewById(R.id.app_iv_must_input);
		holder.create_item_layout = (LinearLayout) view
				.findViewById(R.id.create_item_layout);

		holder.singleLine = (LinearLayout) view.findViewById(R.id.nzl_single);
		holder.field = field;
		app_biaodan_add_field.addView(view);
		view.setTag(holder);
		if (field != null && field.getDisplayName() != null) {
			initFieldDataBiaodan(holder, field, hintText);
		}
		view.requestFocus();
		holder.app_iv_del.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ChooseRemindDialog rmdDlg = new ChooseRemindDialog(
						TaskCreateModelActivity.this,
						R.style.oa_MyDialogStyleTop, "请确认", "确定要删除此表单项么",
						"删除", "取消") {

					@Override
					public void doBtn1Click() {
						dismiss();
						app_biaodan_add_field.removeView(view);
						ShowOrHideBiaodanReduce(app_biaodan_add_field);
						showOrHideRead();
					}

					@Override
					public void doBtn2Click() {
						dismiss();
					}
				};
				rmdDlg.show();
			}
		});
		holder.create_item_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ShowOrHideBiaodanReduce(app_biaodan_add_field);
				startTaskBiaodanMingxiCreateFieldActivity(holder);
			}
		});
		// Applied last, after the optional field data, so the caller's colour and clickability
		// win.
		initBiaodanHint(holder, hintTextColor, isClick);
		ShowOrHideBiaodanReduce(app_biaodan_add_field);
	}

	/**
	 * 初始化数据
	 */
	public void initFieldData(ViewHolder holder, TaskTplTemlField field,
			String hintText) {
		// Shows the field's display name in black and the must-input marker as VISIBLE or
		// INVISIBLE; INVISIBLE keeps its space in the row. Dividers are recomputed because this
		// may be the new last row.
		holder.app_et_model_field_content.setHint("");
		holder.app_et_model_field_name.setHint(hintText);
		holder.app_et_model_field_name.setText(field.getDisplayName());
		holder.app_et_model_field_name.setTextColor(Color.rgb(0, 0, 0));
		if (field.getMustInput()) {
			holder.app_iv_must_input.setVisibility(View.VISIBLE);
		} else {
			holder.app_iv_must_input.setVisibility(View.INVISIBLE);
		}
		removeEndLine(app_lly_add_field);
	}

	/**
	 * 初始化数据
	 */
	public void initFieldDataBiaodan(ViewHolderBiaodan holder,
			TaskTplTemlField field, String hintText) {
		holder.app_et_model_field_content.setHint("");
		holder.app_et_model_field_name.setHint(hintText);
		holder.app_et_model_field_name.setText(field.getDisplayName());
		holder.app_et_model_field_name.setTextColor(Color.rgb(0, 0, 0));
		if (field.getMustInput()) {
			holder.app_iv_must_input.setVisibility(View.VISIBLE);
		} else {
			holder.app_iv_must_input.setVisibility(View.INVISIBLE);
		}
		removeBiaodanEndLine(app_biaodan_add_field);
	}

	/**
	 * 设置明细项的提示颜色和可点击状态
	 */
	public void initBiaodanHint(ViewHolderBiaodan holder, int hintTextColor,
			boolean isClick) {
		// Unclickable rows ignore the create_item_layout listener set in addBiaodanField.
		holder.app_et_model_field_name.setHintTextColor(hintTextColor);
		holder.create_item_layout.setClickable(isClick);
	}

	/**
	 * 显示或隐藏删除
	 */
	private void showOrHideDel() {
		// Flips the shared isOnReduce flag and redraws the field list in the new mode.
		if (isOnReduce) {
			isOnReduce = false;
			ShowOrHideFieldDel(isOnReduce, app_lly_add_field);
		} else {
			isOnReduce = true;
			ShowOrHideFieldDel(isOnReduce, app_lly_add_field);
		}
	}

	/**
	 * 显示或隐藏详情删除
	 */
	private void showOrHideBiaodanDel() {
		if (isOnReduce) {
			isOnReduce = false;
			ShowOrHideBiaodanFieldDel(isOnReduce, app_biaodan_add_field);
		} else {
			isOnReduce = true;
			ShowOrHideBiaodanFieldDel(isOnReduce, app_biaodan_add_field);
		}
	}

	/**
	 * 显示或隐藏字段列表的删除图标
	 * 
	 * @param showOrHide
	 */
	private void ShowOrHideFieldDel(boolean showOrHide,
			LinearLayout linearLayout) {
		// In delete mode each row shows its delete icon instead of the arrow, and the header label
		// switches to the cancel wording. The header changes only inside the loop, so an empty
		// list leaves it untouched.
		if (linearLayout.getChildCount() == 0) {
			return;
		}
		;
		for (int i = 0; i < linearLayout.getChildCount(); i++) {
			View view = linearLayout.getChildAt(i);
			ViewHolder holder = (ViewHolder) view.getTag();
			if (holder != null) {
				if (showOrHide) {
					holder.app_iv_del.setVisibility(View.VISIBLE);
					holder.app_right_arrows.setVisibility(View.GONE);
					task_delete_img1.setImageResource(R.drawable.renwu_qxscicn);
					task_delete_text1.setText("取消删除");
				} else {
					holder.app_iv_del.setVisibility(View.GONE);
					holder.app_right_arrows.setVisibility(View.VISIBLE);
					task_delete_img1
							.setImageResource(R.drawable.renwu_choiceicn_del);
					task_delete_text1.setText("删除一项");
				}
			}
		}
	}

	/**
	 * 显示或隐藏字段列表的删除图标
	 * 
	 * @param showOrHide
	 */
	private void ShowOrHideBiaodanFieldDel(boolean showOrHide,
			LinearLayout linearLayout) {
		if (linearLayout.getChildCount() == 0) {
			return;
		}
		;
		for (int i = 0; i < linearLayout.getChildCount(); i++) {
			View view = linearLayout.getChildAt(i);
			ViewHolderBiaodan holder = (ViewHolderBiaodan) view.getTag();
			if (holder != null) {
				if (showOrHide) {
					holder.app_iv_del.setVisibility(View.VISIBLE);
					holder.app_right_arrows.setVisibility(View.GONE);
					task_delete_img2.setImageResource(R.drawable.renwu_qxscicn);
					task_delete_text2.setText("取消删除");
				} else {
					holder.app_iv_del.setVisibility(View.GONE);
					holder.app_right_arrows.setVisibility(View.VISIBLE);
					task_delete_img2
							.setImageResource(R.drawable.renwu_choiceicn_del);
					task_delete_text2.setText("删除一项");
				}
			}
		}
	}

	/**
	 * 判断是能该显示删除按钮
	 */
	private boolean ShowOrHideReduce(LinearLayout layout) {
		// The count is always taken from app_lly_add_field; the argument is only used to redraw
		// rows when leaving delete mode. Returns whether any row exists.
		boolean canShow = app_lly_add_field.getChildCount() != 0;
		if (canShow) {
			if (app_btn_reduce.getVisibility() == View.GONE) {
				app_btn_reduce.setVisibility(View.VISIBLE);
			}
		} else {
			if (app_btn_reduce.getVisibility() == View.VISIBLE) {
				app_btn_reduce.setVisibility(View.GONE);
			}
		}
		// 退出删除状态
		if (isOnReduce) {
			// Any add, delete or row tap ends delete mode, so the icons do not stay visible after
			// the list changes.
			isOnReduce = false;
			ShowOrHideFieldDel(isOnReduce, layout);
		}
		return canShow;
	}

	/**
	 * 判断是能该显示删除按钮
	 */
	private boolean ShowOrHideBiaodanReduce(LinearLayout layout) {
		// Detail-list counterpart of ShowOrHideReduce: it counts app_biaodan_add_field and toggles
		// app_btn_biaodan_reduce.
		boolean canShow = app_biaodan_add_field.getChildCount() != 0;
		if (canShow) {
			if (app_btn_biaodan_reduce.getVisibility() == View.GONE) {
				app_btn_biaodan_reduce.setVisibility(View.VISIBLE);
			}
		} else {
			if (app_btn_biaodan_reduce.getVisibility() == View.VISIBLE) {
				app_btn_biaodan_reduce.setVisibility(View.GONE);
			}
		}
		// 退出删除状态
		if (isOnReduce) {
			isOnReduce = false;
			ShowOrHideBiaodanFieldDel(isOnReduce, layout);
		}
		return canShow;
	}

	/**
	 * 显示或隐藏查看
	 */
	private void showOrHideRead() {
		// The preview button shows when the templ holds detail fields or at least one real field
		// row exists. For example, with only the placeholder row and no details it is hidden.
		List<TaskTplTemlField> fields = model.getTempl().getDetailFields();
		if (fields == null || fields.size() == 0) {
			List<TaskTplTemlField> fieldList = getFieldList(app_lly_add_field);
			if (fieldList.size() == 0) {
				app_btn_read.setVisibility(View.GONE);
			} else {
				app_btn_read.setVisibility(View.VISIBLE);
			}
		} else {
			app_btn_read.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 获取所有字段名称
	 * 
	 * @return
	 */
	private ArrayList<String> getAllTypeName(String removeName) {
		// Builds the names the field editor receives as "nameList": every row's display name
		// except ones equal to removeName, plus the app_tv_model_reason text if present. Two rows
		// named alike are both excluded when one of them is being edited.
		if (removeName == null) {
			removeName = "";
		}
		if (nameList == null) {
			nameList = new ArrayList<String>();
		} else {
			nameList.clear();
		}
		for (int i = 0; i < app_lly_add_field.getChildCount(); i++) {
			View view = app_lly_add_field.getChildAt(i);
			ViewHolder holder = (ViewHolder) view.getTag();
			if (holder.field != null && holder.field.getDisplayName() != null) {
				if (!removeName.equals(holder.field.getDisplayName())) {
					nameList.add(holder.field.getDisplayName());
				}
			}
		}
		String trim = app_tv_model_reason.getText().toString().trim(); // 任务名称
		if (!TextUtils.isEmpty(trim)) { // 添加任务名称
			nameList.add(trim);
		}
		return nameList;
	}

	/**
	 * 获取所有字段名称
	 * 
	 * @return
	 */
	private ArrayList<String> getBiaodanAllTypeName(String removeName) {
		// Same as getAllTypeName for detail rows, without adding the reason text.
		if (removeName == null) {
			removeName = "";
		}
		if (biaodanNameList == null) {
			biaodanNameList = new ArrayList<String>();
		} else {
			biaodanNameList.clear();
		}
		for (int i = 0; i < app_biaodan_add_field.getChildCount(); i++) {
			View view = app_biaodan_add_field.getChildAt(i);
			ViewHolderBiaodan holder = (ViewHolderBiaodan) view.getTag();
			if (holder.field != null && holder.field.getDisplayName() != null) {
				if (!removeName.equals(holder.field.getDisplayName())) {
					biaodanNameList.add(holder.field.getDisplayName());
				}
			}
		}
		return biaodanNameList;
	}

	/**
	 * 构建数据
	 */
	private void BuildData() {
		// Copies only the field rows and the trimmed type name into model; departments and detail
		// fields are left as they are.
		List<TaskTplTemlField> fieldList = getFieldList(app_lly_add_field);
		model.getTempl().setFields(fieldList);
		model.setTypeName(app_et_type_name.getText().toString().trim());
	}

	/**
	 * 编辑字段
	 */
	public void startApproveCreateFieldActivity(ViewHolder holder) {
		// Remembered so onActivityResult knows whether to overwrite this row or append a new one.
		editholder = holder;
		Intent intent = new Intent(this, TaskCreateModelFieldActivity.class);
		Bundle bundle = new Bundle();
		if (holder != null) {
			bundle.putSerializable("field", holder.field);// bean
		}
		intent.putExtras(bundle);
		// The existing-names list is only sent when an existing field is edited.
		if (holder != null && holder.field != null) {
			intent.putStringArrayListExtra("nameList",
					getAllTypeName(holder.field.getDisplayName()));
		}
		startActivityForResult(intent, REQUEST_EDIT_FIELD);
		AnimationUtil.rightIn(this);

	}

	/**
	 * 编辑字明细段
	 */
	public void startTaskBiaodanMingxiCreateFieldActivity(
			ViewHolderBiaodan holder) {
		// Storing the holder, or null for a new row, routes the REQUEST_EDIT_INFO result to the
		// right place.
		biaodanEditholder = holder;

		Intent intent = new Intent(this,
				TaskCreateModelFieldBiaodanActivity.class);
		Bundle bundle = new Bundle();
		if (holder != null) {
			bundle.putSerializable("field1", holder.field);// bean
		}
		intent.putExtra("type1", 3);
		intent.putExtras(bundle);
		if (holder != null && holder.field != null) {
			intent.putStringArrayListExtra("nameList1",
					getBiaodanAllTypeName(holder.field.getDisplayName()));
		}
		startActivityForResult(intent, REQUEST_EDIT_INFO);
		AnimationUtil.rightIn(this);

	}

	/**
	 * 填写任务名称
	 */
	public void startTaskNameCreateFieldActivity() {

		Intent intent = new Intent(this,
				TaskCreateModelFieldTaskNameActivity.class);
		// The current name is passed only if non-empty, so the editor opens blank on a new
		// template.
		String TaskName = app_et_type_name.getText().toString().trim();
		Bundle bundle = new Bundle();
		if (!TextUtils.isEmpty(TaskName)) {
			bundle.putString("modelTypeName", TaskName); // 将之前的名字传过去
		}
		intent.putExtras(bundle);
		startActivityForResult(intent, REQUEST_EDIT_TASK_NAME);
		AnimationUtil.rightIn(this);

	}

	/**
	 * 模板预览界面
	 */
	public void startApproveCreateActivity() {
		// Refills the shared detailFields with detail rows that have a non-empty display name and
		// stores them on the templ whether or not the checkbox is ticked, then opens the preview
		// with the whole model.
		detailFields.clear();
		for (int i = 0; i < app_biaodan_add_field.getChildCount(); i++) {
			View view = app_biaodan_add_field.getChildAt(i);
			ViewHolderBiaodan holder = (ViewHolderBiaodan) view.getTag();
			if (holder.field != null
					&& !TextUtils.isEmpty(holder.field.getDisplayName())) {
				detailFields.add(holder.field);
			}
		}
		model.getTempl().setDetailFields(detailFields);
		Intent intent = new Intent(this, TaskCreateOrReadActivity.class);
		intent.putExtra("type", 1);
		Bundle bundle = new Bundle();
		bundle.putSerializable("model", model);
		intent.putExtras(bundle);
		startActivity(intent);
		AnimationUtil.rightIn(this);
	}

	/**
	 * 添加项目返回
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A null intent, as returned when a launched screen finishes without setting a result,
		// ends handling with no change.
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case REQUEST_EDIT_FIELD:
			if (data == null) {
				return;
			}
			// editholder decides between overwriting the tapped row and appending a new one;
			// preview visibility is refreshed either way.
			TaskTplTemlField field = (TaskTplTemlField) data
					.getSerializableExtra("field"); // 返回对象
			if (field != null && field.getDisplayName() != null) {
				if (editholder != null) {
					editholder.field = field;
					initFieldData(editholder, field, "");
				} else {
					addField(field, "");
				}

				showOrHideRead();
			} else {
				showShortMessage("发生未知错误1");
			}
			break;

		case REQUEST_EDIT_INFO: // 编辑明细
			if (data == null) {
				return;
			}
			TaskTplTemlField field1 = (TaskTplTemlField) data
					.getSerializableExtra("field1");
			if (field1 != null && field1.getDisplayName() != null) {
				if (biaodanEditholder != null) {
					biaodanEditholder.field = field1;
					initFieldDataBiaodan(biaodanEditholder, field1, "");
				} else {
					addBiaodanField(field1, "", Color.rgb(255, 255, 255), true);
				}
				showOrHideRead();

			} else {
				showShortMessage("发生未知错误");
			}
			break;
		case REQUEST_EDIT_TASK_NAME: // 编辑任务名称
			if (data == null) {
				return;
			}
			// The name editor returns a whole TaskTplTypeAddModel under "modelTypeName1"; only its
			// type name is used.
			TaskTplTypeAddModel appModel = (TaskTplTypeAddModel) data
					.getSerializableExtra("modelTypeName1");
			if (appModel != null && appModel.getTypeName() != null) {
				model.setTypeName(appModel.getTypeName());
				app_et_type_name.setText(appModel.getTypeName());
			} else {
				showShortMessage("发生未知错误");
			}
			break;

		case REQUEST_EDIT_TASK_PART: // 选择适用部门
			if (data == null) {
				return;
			}
			// Names come from "depart1" and ids from "depart1Id", paired by index. The id list
			// drives the loop, names are joined as A and B give "A/B", and each DeptModel receives
			// only its id.
			List<String> list1 = (List<String>) data
					.getSerializableExtra("depart1");
			List<String> list2 = (List<String>) data
					.getSerializableExtra("depart1Id");
			List<DeptModel> result = new ArrayList<DeptModel>();
			if (list2.size() == 0) { // 未知异常
				showShortMessage("发生未知错误");
			} else {// 设置文本
				String strResult = "";
				for (int i = 0; i < list2.size(); i++) {
					DeptModel dModel = new DeptModel();
					strResult += list1.get(i) + "/";
					dModel.setDeptId(list2.get(i));
					result.add(dModel);
				}
				strResult = strResult.substring(0, strResult.length() - 1);
				model.setDeptList(result);
				app_et_type_department.setText(strResult);
				app_et_type_department.setTextColor(Color.BLACK);

			}
			break;
		}
	}

	/**
	 * 获取指定业务模板
	 */
	private void http_get_app_model() {
		// params is assigned as a field, and the tag 501 makes httpHandler treat the reply as a
		// template load.
		params = new HashMap<String, String>();
		params.put("typeIdForDetail", modelId);
		AsyncHttpTask.execute(httpHandler, params, 501);
	}

	/**
	 * 新建或修改模板
	 */
	private void http_add_app_model() {
		// Flattens model into indexed form keys. For example, a first field with items x and y
		// sends Templ.Fields[0].DisplayName, .Name as "Fields[0]", .FiedType, .MustInput as "true"
		// or "false", and Items[0] and Items[1]. TypeID id and version go only on edits;
		// DeptList[i] goes in both cases.
		params = new HashMap<String, String>();
		List<DeptModel> dept = null;
		if (model.getTypeID() != null) {
			params.put("TypeID.Id", model.getTypeID().getId());
			params.put("TypeID.Version", model.getTypeID().getVersion());
			dept = model.getDeptList();
			if (dept != null && dept.size() != 0) {
				for (int i = 0; i < dept.size(); i++) {
					params.put("DeptList[" + i + "]", dept.get(i).getDeptId());
				}
			}
		} else {
			dept = model.getDeptList();
			if (dept != null && dept.size() != 0) {
				for (int i = 0; i < dept.size(); i++) {
					params.put("DeptList[" + i + "]", dept.get(i).getDeptId());
				}
			}
		}
		if (!TextUtils.isEmpty(model.getTempl().getTemplId() + "")) {
			params.put("Templ.TemplId", model.getTempl().getTemplId());
		}
		params.put("TypeName", model.getTypeName());
		TaskTplTemplModel templ = model.getTempl();
		List<TaskTplTemlField> fields = templ.getFields();
		if (fields != null && fields.size() != 0) {
			for (int i = 0; i < fields.size(); i++) {
				TaskTplTemlField field = fields.get(i);
				params.put("Templ.Fields[" + i + "]" + ".DisplayName",
						field.getDisplayName());
				params.put("Templ.Fields[" + i + "]" + ".Name", "Fields[" + i
						+ "]");
				params.put("Templ.Fields[" + i + "]" + ".FiedType",
						field.getFiedType());
				params.put("Templ.Fields[" + i + "]" + ".MustInput",
						String.valueOf(field.getMustInput()));
				List<String> items = field.getItems();
				if (items != null && items.size() != 0) {
					for (int j = 0; j < items.size(); j++) {
						params.put("Templ.Fields[" + i + "]" + ".Items[" + j
								+ "]", items.get(j));
					}
				}
			}
		}
		// 遍历明细信息
		List<TaskTplTemlField> detailFields = templ.getDetailFields();
		// Detail fields use the same key scheme under Templ.DetailFields, and are absent when
		// submitData stored null.
		if (detailFields != null && detailFields.size() != 0) {
			for (int i = 0; i < detailFields.size(); i++) {
				TaskTplTemlField field = detailFields.get(i);
				params.put("Templ.DetailFields[" + i + "]" + ".DisplayName",
						field.getDisplayName());
				params.put("Templ.DetailFields[" + i + "]" + ".Name",
						"DetailFields[" + i + "]");
				params.put("Templ.DetailFields[" + i + "]" + ".FiedType",
						field.getFiedType());
				params.put("Templ.DetailFields[" + i + "]" + ".MustInput",
						String.valueOf(field.getMustInput()));
				List<String> items = field.getItems();
				if (items != null && items.size() != 0) {
					for (int j = 0; j < items.size(); j++) {
						params.put("Templ.DetailFields[" + i + "]" + ".Items["
								+ j + "]", items.get(j));
					}
				}
			}
		}
		AsyncHttpTask.execute(httpHandler, params, 502);
	}

	/**
	 * 接口回调处理
	 */
	public HttpHandler httpHandler = new HttpHandler(this) {
		// A non-empty error or null result counts as failure. A failed 501 load closes the screen,
		// since nothing can be edited; a failed 502 save leaves it open so the user can retry.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String result = getResult(msg);
			String error = getError(msg);
			if (!"".equals(error) || result == null) {
				hideLoadingDlg();
				switch (msg.arg1) {
				case 501:
					hideNoBgLoadingDlg();
					finish();
					AnimationUtil.lowerOut(TaskCreateModelActivity.this);
					break;
				}
				return;
			}
			switch (msg.arg1) {
			case 501:
				hideLoadingDlg();
				hideNoBgLoadingDlg();
				// model is replaced wholesale here, so initViewData must follow before any method
				// reads rows against it.
				model = GsonUtil.getTaskTypeModel1(result);
				initViewData();
				break;
			case 502:
				hideLoadingDlg();
				if (TextUtils.isEmpty(modelId)) { // 为空表示创建模板
					showShortMessage("创建成功");
				} else {
					showShortMessage("已修改");
				}

				/**
				 * 创建成功之后，返回model页面进行更新
				 */

				Intent intent = new Intent();
				// The caller receives RESULT_OK with "isUpdateTask" set to "updata" as the signal
				// to refresh.
				Bundle bundle=new Bundle();
				String isUpdata="updata";

				bundle.putSerializable("isUpdateTask", isUpdata);
				intent.putExtras(bundle);
				setResult(RESULT_OK, intent);
				finish();
				AnimationUtil.lowerOut(TaskCreateModelActivity.this);
				break;
			}
		};
	};

	/**
	 * 切换是否启用明细
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Guards against changes fired before init or the 501 response has set model and its
		// templ.
		if (null == model || null == model.getTempl()) {
			return;
		}
		if (isChecked) { // 添加明细
			// Re-attaches the shared detailFields list so the model and later refills stay in
			// step.
			model.getTempl().setDetailFields(detailFields);
			// Ticked: names black, hints grey, rows clickable. Unticked: both light grey and rows
			// unclickable, so the detail editor cannot be opened.
			ChangeHintTextColor(true, Color.rgb(0, 0, 0),
					Color.rgb(153, 153, 153), app_biaodan_add_field); // 改变明细字体颜色
			// isCanShow still holds the previous tap's value because onClick runs after this
			// method.
			if (isCanShow) {
				task_single_line_biaodan.setVisibility(View.VISIBLE);
				app_btn_add_biaodan_field.setVisibility(View.VISIBLE);
				app_btn_biaodan_reduce.setVisibility(View.VISIBLE);
			} else {
				task_single_line_biaodan.setVisibility(View.GONE);
				app_btn_add_biaodan_field.setVisibility(View.GONE);
				app_btn_biaodan_reduce.setVisibility(View.GONE);
			}
		} else { // 取消明细
			ChangeHintTextColor(false, Color.rgb(230, 230, 230),
					Color.rgb(230, 230, 230), app_biaodan_add_field); // 改变明细字体颜色
			model.getTempl().setDetailFields(null);
			task_single_line_biaodan.setVisibility(View.GONE);
			app_btn_add_biaodan_field.setVisibility(View.GONE);
			app_btn_biaodan_reduce.setVisibility(View.GONE);
		}
	}

	/**
	 * 更改字体颜色 字体颜色
	 */
	public void ChangeHintTextColor(boolean isChange, int textColor,
			int hintTextColor, LinearLayout linearLayout) {
		// Recolours every detail row and sets whether its create_item_layout accepts clicks. An
		// empty layout returns early.
		if (linearLayout.getChildCount() == 0) {
			return;
		}
		;
		for (int i = 0; i < linearLayout.getChildCount(); i++) {
			View view = linearLayout.getChildAt(i);
			ViewHolderBiaodan holder = (ViewHolderBiaodan) view.getTag();
			if (holder != null) {
				holder.app_et_model_field_name.setHintTextColor(hintTextColor);
				holder.app_et_model_field_name.setTextColor(textColor);
				holder.create_item_layout.setClickable(isChange);
			}
		}

	}

	/**
	 * 移除最后一个占位线
	 */
	public void removeEndLine(LinearLayout linearLayout) {
		// Compares each row's tag with the last row's tag and hides only the last divider. For
		// example, three rows give divider, divider, none.
		if (linearLayout.getChildCount() == 0) {
			return;
		}
		for (int i = 0; i < linearLayout.getChildCount(); i++) {
			View viewA = linearLayout
					.getChildAt(linearLayout.getChildCount() - 1);
			View view = linearLayout.getChildAt(i);
			ViewHolder holderA = (ViewHolder) viewA.getTag();
			ViewHolder holder = (ViewHolder) view.getTag();
			if (holder != null && holderA != null) {
				if (holder == holderA) {
					holder.singleLine.setVisibility(View.GONE);
				} else {
					holder.singleLine.setVisibility(View.VISIBLE);
				}

			}
		}

	}

	/**
	 * 移除最后一个占位线
	 */
	public void removeBiaodanEndLine(LinearLayout linearLayout) {
		// Detail-list counterpart of removeEndLine, using ViewHolderBiaodan tags.
		if (linearLayout.getChildCount() == 0) {
			return;
		}
		for (int i = 0; i < linearLayout.getChildCount(); i++) {
			View viewA = linearLayout
					.getChildAt(linearLayout.getChildCount() - 1);
			View view = linearLayout.getChildAt(i);
			ViewHolderBiaodan holderA = (ViewHolderBiaodan) viewA.getTag();
			ViewHolderBiaodan holder = (ViewHolderBiaodan) view.getTag();
			if (holder != null && holderA != null) {
				if (holder == holderA) {
					holder.singleLine.setVisibility(View.GONE);
				} else {
					holder.singleLine.setVisibility(View.VISIBLE);
				}

			}
		}

	}

	/**
	 * Stored as each field row's view tag. A null field marks a placeholder that getFieldList and
	 * submitData skip.
	 */
	class ViewHolder {
		public ImageView app_iv_del;
		public ImageView app_right_arrows;
		public TextView app_et_model_field_name;
		public TextView app_et_model_field_content;
		public TextView app_iv_must_input;
		public TaskTplTemlField field;
		public LinearLayout singleLine;
	}

	/**
	 * Tag for detail rows. create_item_layout is the click target whose clickability
	 * initBiaodanHint and ChangeHintTextColor switch.
	 */
	class ViewHolderBiaodan {
		public ImageView app_iv_del;
		public ImageView app_right_arrows;
		public TextView app_et_model_field_name;
		public TextView app_et_model_field_content;
		public TextView app_iv_must_input;
		public LinearLayout create_item_layout;
		public TaskTplTemlField field;
		public LinearLayout singleLine;
	}

}
