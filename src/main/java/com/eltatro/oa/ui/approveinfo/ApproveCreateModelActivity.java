/*
 * Builds or edits an approval template: a name, a reason label, a list of form-field rows and an
 * optional list of detail fields. init picks the mode from the modelId extra; in edit mode the
 * template is fetched over HTTP and initViewData fills the screen once httpHandler receives it.
 * Field rows are added or edited in a child editor started for result, and each row keeps its
 * ApprovalTemlField in a ViewHolder tag. Detail fields come back from a second editor as JSON.
 * Saving copies the inputs into model and flattens it into indexed form parameters, and a
 * successful reply closes the screen with RESULT_OK.
 */
package com.eltatro.oa.ui.approveinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.approveinfo.definal.ModelInfoView;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.doman.approve.ApprovalTemlField;
import com.eltatro.oa.util.doman.approve.ApprovalTemplModel;
import com.eltatro.oa.util.doman.approve.ArropvalTypeModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.dialog.ChooseRemindDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 新建审批模板页面
 * 
 */
public class ApproveCreateModelActivity extends BaseApproveActivity implements
		View.OnClickListener,CompoundButton.OnCheckedChangeListener {

	private Button app_btn_add_field, app_btn_reduce, app_btn_read;
	private ImageView app_iv_info_del;

	private EditText app_et_type_name, app_tv_model_reason;// 模板名字
	private LinearLayout app_lly_add_field;
	private CheckBox app_cb_info;
	private ModelInfoView app_miv_info;
	private TextView app_tv_add_info_warn;
	/**
	 * isOnReduce is true while the per-row delete icons are shown; isCanShow turns false once the
	 * user has tapped the detail checkbox to enable it or opened the detail editor, so the
	 * add-detail warning stops appearing.
	 */
	private boolean isOnReduce = false, isCanShow = true;

	/**
	 * Last detail-field list, kept even while the checkbox is unchecked so that checking it again
	 * restores the list into the template.
	 */
	private List<ApprovalTemlField> detailFields;
	/**
	 * Row being edited in the field editor; null means the editor's result becomes a new row.
	 */
	private ViewHolder editholder;
	/**
	 * Empty for a new template; otherwise the type id used to load the existing template.
	 */
	private String modelId;
	/**
	 * Template being built; created in init for a new template, or replaced by the parsed server
	 * reply in edit mode.
	 */
	private ArropvalTypeModel model;

	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		// Views are looked up before listeners are attached and before init, which reads them.
		super.onCreate(pSavedInstanceState);
		setContentView(R.layout.oa_activity_app_create_model);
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

		app_et_type_name = (EditText) findViewById(R.id.app_et_type_name);
		app_btn_add_field = (Button) findViewById(R.id.app_btn_add_field);
		app_btn_reduce = (Button) findViewById(R.id.app_btn_reduce);
		app_lly_add_field = (LinearLayout) findViewById(R.id.app_lly_add_field);
		app_btn_read = (Button) findViewById(R.id.app_btn_read);
		app_iv_info_del = (ImageView) findViewById(R.id.app_iv_info_del);

		app_tv_model_reason = (EditText) findViewById(R.id.app_tv_model_reason);
		app_miv_info = (ModelInfoView) findViewById(R.id.app_miv_info);
		app_cb_info = (CheckBox) findViewById(R.id.app_cb_info);
		app_tv_add_info_warn=(TextView)findViewById(R.id.app_tv_add_info_warn);
		
		
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
		btn_right.setOnClickListener(this);
		app_btn_add_field.setOnClickListener(this);
		app_btn_read.setOnClickListener(this);
		app_btn_reduce.setOnClickListener(this);
		app_miv_info.setOnClickListener(this);
		// The checkbox gets both listeners: onCheckedChanged follows every state change, including
		// setChecked calls from code, while onClick runs only on user taps and shows the toast.
		app_cb_info.setOnCheckedChangeListener(this);
		app_cb_info.setOnClickListener(this);
	}

	@Override
	protected void init() {
		// At this point model is still null, so if this fires onCheckedChanged its null guard
		// skips the template update.
		app_cb_info.setChecked(false);
		modelId = getIntent().getStringExtra("modelId");
		if (TextUtils.isEmpty(modelId)) {
			title_name.setText("新建审批模板");
			model = new ArropvalTypeModel();
			model.setTempl(new ApprovalTemplModel());
		} else {
			title_name.setText("修改审批模板");
			showNoBgLoadingDlg();
			// In edit mode model stays null until the reply handled under id 50 arrives.
			http_get_app_model();
		}
	}

	private void initViewData() {
		app_et_type_name.setText(model.getTypeName());
		app_tv_model_reason.setText(model.getTempl()
				.getAbstractFieldDisplayName());

		List<ApprovalTemlField> detailFields = model.getTempl()
				.getDetailFields();
		// this.detailFields is assigned before setChecked(true) because the checked listener
		// copies that field into the template; reversing the order would store the older value.
		if (detailFields != null && detailFields.size() > 0) {
			this.detailFields = detailFields;
			app_cb_info.setChecked(true);
		}
		// The detail view is given the list even when it is null or empty.
		app_miv_info.setViewData(detailFields);

		List<ApprovalTemlField> fields = model.getTempl().getFields();
		if (fields != null && fields.size() != 0) {
			for (ApprovalTemlField approvalTemlField : fields) {
				addField(approvalTemlField);
			}
		}
		// Runs after all rows exist, because the preview button depends on the row fields.
		showOrHideRead();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitAcitivity();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * For a new template, confirmation is asked only if something was entered: a name, a changed
	 * reason, any field row or an enabled detail list; otherwise the screen closes at once.
	 */
	private void exitAcitivity() {
		if (TextUtils.isEmpty(modelId)) {
			String modelTypeName = app_et_type_name.getText().toString().trim();
			if (!TextUtils.isEmpty(modelTypeName)) {
				exitDialog("要退出新建模板么？");
			} else {
				// 当modelTypeName 为空时
				if (!app_tv_model_reason.getText().toString().trim()
						.equals("申请原因")) {
					exitDialog("要退出新建模板么？");
				} else {
					if (app_lly_add_field.getChildCount() > 0) {// 判断是否已经添加了表单
						exitDialog("要退出新建模板么？");
					} else {
						if (app_cb_info.isChecked()) {
							// 判断是否已经启用了明细
							exitDialog("要退出新建模板么？");
						} else {
							finish();
							AnimationUtil.LeftIn(ApproveCreateModelActivity.this);
						}
					}
				}
			}
		} else {
			// Editing an existing template always asks, whatever was changed.
			exitDialog("是否不保存直接退出？");
		}
	}

	/**
	 * 退出时 提醒用户
	 */
	public void exitDialog(String msg) {
		// The first button closes the screen with the left-in animation; the second only closes
		// the dialog.
		ChooseRemindDialog rmdDlg = new ChooseRemindDialog(
				ApproveCreateModelActivity.this, R.style.oa_MyDialogStyleTop,
				"请确认", msg, "确定", "取消") {
			@Override
			public void doBtn1Click() {
				dismiss();
				ApproveCreateModelActivity.this.finish();
				AnimationUtil.LeftIn(ApproveCreateModelActivity.this);
			}

			// doBtn1Click:第一个按钮的点击动作listener doBtn2Click：第二个按钮的点击动作listener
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
		case R.id.btn_right:
			submitData();
			break;
		case R.id.app_btn_add_field:
			startApproveCreateFieldActivity(null);
			break;
		case R.id.app_btn_reduce:
			showOrHideDel();
			break;
		case R.id.app_cb_info:
			// The checkbox has already toggled when the click arrives, so isChecked gives the new
			// state. Clearing isCanShow leaves a warning already shown by onCheckedChanged in
			// place, but stops later checks from showing it again.
			if (app_cb_info.isChecked()) {
				showShortMessage("已启用明细");
				isCanShow=false;
			} else {
				showShortMessage("已取消明细");
			}
			break;
		case R.id.app_miv_info:
			startApproveCreateInfoFieldActivity();
			isCanShow=false;
			app_tv_add_info_warn.setVisibility(View.GONE);
			break;
		case R.id.app_btn_read:
			// The current inputs are copied into model first so the preview shows unsaved edits.
			BuildData();
			startApproveCreateActivity();
			break;

		default:
			break;
		}
	}

	private void submitData() {
		String modelTypeName = app_et_type_name.getText().toString().trim();
		// Name and reason are required; field rows and detail fields are not checked here.
		if (TextUtils.isEmpty(modelTypeName)) {
			showShortMessage("请先填写模板名称");
		} else {
			String modelReasonName = app_tv_model_reason.getText().toString()
					.trim();
			if (TextUtils.isEmpty(modelReasonName)) {
				showShortMessage("请先填写原因这一栏");
			} else {

				List<ApprovalTemlField> fieldList = getFieldList();

				model.getTempl().setAbstractFieldDisplayName(modelReasonName);
				model.getTempl().setFields(fieldList);
				model.setTypeName(modelTypeName);

				// A template without TypeID has not been saved on the server yet, so the text says
				// create rather than modify.
				if(model.getTypeID()==null){
					showLoadingDlg("创建模板中...");
				}else{
					showLoadingDlg("修改模板中...");
				}
				http_add_app_model();
			}
		}
	}

	private List<ApprovalTemlField> getFieldList() {
		List<ApprovalTemlField> fieldList = new ArrayList<ApprovalTemlField>();
		// Rows are read in display order, which sets the index each field gets in the save
		// request; rows whose holder has no field are skipped.
		for (int i = 0; i < app_lly_add_field.getChildCount(); i++) {
			View view = app_lly_add_field.getChildAt(i);
			ViewHolder holder = (ViewHolder) view.getTag();

			if (holder.field != null) {
				fieldList.add(holder.field);
			}
		}
		return fieldList;
	}

	/**
	 * Inflates one row and stores its ViewHolder as the view tag, which every method that walks
	 * the rows casts back. Texts are filled only when the field has a display name. The method
	 * then wires the delete and edit taps.
	 */
	private void addField(ApprovalTemlField field) {
		final View view = getLayoutInflater().inflate(
				R.layout.oa_app_create_mode_iteml, null);
		final ViewHolder holder = new ViewHolder();
		holder.app_iv_del = (ImageView) view.findViewById(R.id.app_iv_del);
		holder.app_et_model_field_name = (TextView) view
				.findViewById(R.id.app_et_model_field_name);
		holder.app_et_model_field_content = (TextView) view
				.findViewById(R.id.app_task_model_field_content);
		holder.app_et_model_field_content.setLongClickable(false);
		holder.app_et_model_field_name.setPadding(10, 0, 0, 0);
		holder.app_iv_must_input=(TextView)view.findViewById(R.id.app_iv_must_input);
		holder.field = field;

		app_lly_add_field.addView(view);
		view.setTag(holder);

		// 初始化数据
		if (field != null && field.getDisplayName() != null) {
			initFieldData(holder, field);
		}
		view.requestFocus();

		holder.app_iv_del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ChooseRemindDialog rmdDlg = new ChooseRemindDialog(
						ApproveCreateModelActivity.this,
						R.style.oa_MyDialogStyleTop, "请确认", "确定要删除此表单项么",
						"删除", "取消") {
					@Override
					public void doBtn1Click() {
						dismiss();
						// After removing the row, the reduce button and the preview button are
						// refreshed for the new row count.
						app_lly_add_field.removeView(view);
						ShowOrHideReduce();
						showOrHideRead();
					}

					// doBtn1Click:第一个按钮的点击动作listener doBtn2Click：第二个按钮的点击动作listener
					@Override
					public void doBtn2Click() {
						dismiss();
					}

				};
				rmdDlg.show();
			}
		});

		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opening a row for editing also leaves delete mode.
				ShowOrHideReduce();
				startApproveCreateFieldActivity(holder);
			}
		});
		ShowOrHideReduce();
	}

	/**
	 * Clears the placeholder hint and shows the name and the must-input marker; INVISIBLE keeps
	 * the marker's space so rows stay aligned.
	 */
	public void initFieldData(ViewHolder holder, ApprovalTemlField field) {
		holder.app_et_model_field_content.setHint("");

		holder.app_et_model_field_name.setText(field.getDisplayName());
		holder.app_et_model_field_name.setTextColor(getResources().getColor(
				R.color.oa_item_task_name));
		if (field.getMustInput()) {
			holder.app_iv_must_input.setVisibility(View.VISIBLE);
		} else {
			holder.app_iv_must_input.setVisibility(View.INVISIBLE);
		}

	}

	/**
	 * Toggles delete mode and applies the new state to every row.
	 */
	private void showOrHideDel() {
		if (isOnReduce) {
			isOnReduce = false;
			ShowOrHideFieldDel(isOnReduce);
		} else {
			isOnReduce = true;
			ShowOrHideFieldDel(isOnReduce);
		}
	}

	/**
	 * 动态的显示或者隐藏删除
	 */
	private void ShowOrHideFieldDel(boolean showOrHide) {
		// Rows without a holder tag are skipped.
		if (app_lly_add_field.getChildCount() != 0) {
			for (int i = 0; i < app_lly_add_field.getChildCount(); i++) {
				View childAt = app_lly_add_field.getChildAt(i);
				ViewHolder holder = (ViewHolder) childAt.getTag();
				if (holder != null) {
					if (showOrHide) {
						holder.app_iv_del.setVisibility(View.VISIBLE);
					} else {
						holder.app_iv_del.setVisibility(View.GONE);
					}
				}
			}
		}
	}

	/**
	 * 判读是否显示删除按钮
	 */
	private boolean ShowOrHideReduce() {
		// Shows the reduce button only while at least one row exists, and always leaves delete
		// mode so that rows added or changed since then do not mix shown and hidden delete icons.
		boolean canShow = false;
		if (app_lly_add_field.getChildCount() != 0) {
			canShow = true;
		}
		if (canShow) {

			if (app_btn_reduce.getVisibility() == View.GONE) {
				app_btn_reduce.setVisibility(View.VISIBLE);
			}
		} else {

			if (app_btn_reduce.getVisibility() == View.VISIBLE) {
				app_btn_reduce.setVisibility(View.GONE);
			}
		}
		if (isOnReduce) {
			isOnReduce = false;
			ShowOrHideFieldDel(false);
		}
		return canShow;
	}

	/**
	 * The preview button is visible when the template has detail fields or at least one row
	 * carries a field; with neither it is hidden.
	 */
	private void showOrHideRead() {
		List<ApprovalTemlField> fields = model.getTempl().getDetailFields();
		if (fields == null || fields.size() == 0) {
			List<ApprovalTemlField> fieldList = getFieldList();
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
	 * Reused on every call, so each call returns the same list instance, cleared and refilled.
	 */
	private ArrayList<String> nameList;// 所有表单名列表

	/**
	 * holder 为 null 时表示新增表单项，否则编辑该表单项
	 */
	public void startApproveCreateFieldActivity(ViewHolder holder) {
		editholder = holder;
		Intent intent = new Intent(ApproveCreateModelActivity.this,
				ApproveCreateModelFieldActivity.class);
		Bundle bundle = new Bundle();
		if (holder != null) {
			bundle.putSerializable("field", holder.field);
		}
		intent.putExtras(bundle);
		// The name list is always sent; when an existing field is edited its own name is left out so
		// the editor does not treat it as a duplicate of itself.
		if (holder != null && holder.field != null) {
			intent.putStringArrayListExtra("nameList",
					getAllTypeName(holder.field.getDisplayName()));
		} else {
			intent.putStringArrayListExtra("nameList", getAllTypeName(null));
		}
		startActivityForResult(intent, 840);
		AnimationUtil.rightIn(ApproveCreateModelActivity.this);
	}

	/**
	 * Collects every row's display name except removeName, then adds the trimmed reason text.
	 * Example: rows A and B with reason R, editing A, gives [B, R]; adding a new row gives [A, B,
	 * R].
	 */
	private ArrayList<String> getAllTypeName(String removeName) {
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
		String trim = app_tv_model_reason.getText().toString().trim();
		if (!TextUtils.isEmpty(trim)) {
			nameList.add(trim);
		}
		return nameList;
	}

	/**
	 * Makes the same copy into model as submitData, but without validation and without sending
	 * anything.
	 */
	private void BuildData() {
		List<ApprovalTemlField> fieldList = getFieldList();
		model.getTempl().setAbstractFieldDisplayName(
				app_tv_model_reason.getText().toString().trim());
		model.getTempl().setFields(fieldList);
		model.setTypeName(app_et_type_name.getText().toString().trim());
	}

	public void startApproveCreateInfoFieldActivity() {
		Intent intent = new Intent(ApproveCreateModelActivity.this,
				ApproveCreateModeInfoFieldActivity.class);
		// The detail editor receives the current detail list as JSON only when one exists;
		// otherwise it opens with no infoList extra.
		if (model.getTempl() != null && model.getTempl().getDetailFields() != null) {
			intent.putExtra("infoList", GsonUtil.getGson()
					.toJson(model.getTempl().getDetailFields()));
		}
		startActivityForResult(intent, 838);
		AnimationUtil.rightIn(ApproveCreateModelActivity.this);
	}

	public void startApproveCreateActivity() {
		Intent intent = new Intent(ApproveCreateModelActivity.this,
				ApproveCreateActivity.class);
		intent.putExtra("type", 1);
		Bundle bundle = new Bundle();
		// The whole model is passed to the preview screen as a Serializable extra.
		bundle.putSerializable("model", model);
		intent.putExtras(bundle);
		startActivity(intent);
		AnimationUtil.rightIn(ApproveCreateModelActivity.this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Result of the detail editor. An empty list leaves the view and template as they were,
		// but the preview button is still refreshed.
		case 838:
			if (data != null) {
				String result = data.getStringExtra("infoList");
				detailFields = GsonUtil.getApprovalTemlFieldList(result);
				if (detailFields.size() != 0) {
					app_miv_info.setViewData(detailFields);
					// The template gets the list here as well, so it is kept even if the checkbox
					// change does not fire.
					model.getTempl().setDetailFields(detailFields);
					ShowOrHideReduce();
				}
				showOrHideRead();
			}
			break;
		// Result of the field editor: editholder decides between updating that row in place and
		// appending a new row. A field with no display name is reported as an error.
		case 840:
			if (data != null) {
				ApprovalTemlField field = (ApprovalTemlField) data
						.getSerializableExtra("field");
				if (field != null && field.getDisplayName() != null) {
					if (editholder != null) {
						editholder.field = field;
						initFieldData(editholder, field);
					} else {
						addField(field);
					}

					showOrHideRead();
				} else {
					showShortMessage("发生未知错误");
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Checking the box puts the saved detailFields back into the template; unchecking sets the
		// template's list to null but keeps detailFields, so checking again restores it.
		// setCanUser always follows the new state, even when model is null.
		if (model != null&&model.getTempl()!=null) {
			if (isChecked) {
					model.getTempl().setDetailFields(detailFields);
					if(isCanShow){
						app_tv_add_info_warn.setVisibility(View.VISIBLE);
					}
			} else {
					model.getTempl().setDetailFields(null);
					app_tv_add_info_warn.setVisibility(View.GONE);
			}
		}
		app_miv_info.setCanUser(isChecked);
	}

	public HttpHandler httpHandler = new HttpHandler(
			ApproveCreateModelActivity.this) {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String result = getResult(msg);
			String errMsg = getError(msg);
			// A reply counts as a success only when the error text is empty and a result is
			// present; msg.arg1 carries the id passed to AsyncHttpTask.execute.
			if ("".equals(errMsg) && result != null) {
				switch (msg.arg1) {
				// Save reply: the caller receives isUpdate=true with RESULT_OK.
				case 49:
					hideLoadingDlg();
					if(TextUtils.isEmpty(modelId)){
						showShortMessage("创建成功");
					}else{
						showShortMessage("已修改");
					}
					Intent intent = new Intent();
					intent.putExtra("isUpdate", true);
					setResult(Activity.RESULT_OK, intent);
					finish();
					AnimationUtil.lowerOut(ApproveCreateModelActivity.this);
					break;
				case 50:
					hideLoadingDlg();
					hideNoBgLoadingDlg();
					// Load reply: the parsed template replaces model before initViewData reads it.
					model = GsonUtil.getArropvalTypeModel(result);
					initViewData();
					break;

				}
			} else {
				// A failed load closes the screen because there is no template to edit; a failed
				// save only hides the loading dialog, so the user can try again.
				hideLoadingDlg();
				switch (msg.arg1) {
				case 50:
					hideNoBgLoadingDlg();
					finish();
					AnimationUtil.lowerOut(ApproveCreateModelActivity.this);
					break;
				}
			}

		}
	};

	private void http_get_app_model() {
		params = new HashMap<String, String>();
		params.put("typeId", modelId);

		AsyncHttpTask.execute(httpHandler, params, 50);
	}
	private void http_add_app_model() {
		params = new HashMap<String, String>();
		// TypeID and its Version are sent only for a template that already exists; without them
		// the request creates a new one.
		if(model.getTypeID()!=null){//修改的时候
			params.put("TypeID.Id", model.getTypeID().getId());
			params.put("TypeID.Version", model.getTypeID().getVersion());
		}
		if(!TextUtils.isEmpty(model.getTempl().getTemplId())){
			params.put("Templ.TemplId", model.getTempl().getTemplId());
		}
		params.put("TypeName", model.getTypeName());

		ApprovalTemplModel templ = model.getTempl();

		params.put("Templ.AbstractFieldDisplayName",
				templ.getAbstractFieldDisplayName());
		List<ApprovalTemlField> detailFields = templ.getDetailFields();
		if (detailFields != null && detailFields.size() != 0) {
			for (int i = 0; i < detailFields.size(); i++) {
				ApprovalTemlField approvalTemlField = detailFields.get(i);
				params.put("Templ.DetailFields[" + i + "].DisplayName",
						approvalTemlField.getDisplayName());
				// The Name key is derived from the position, e.g. the third detail field gets
				// "DetailFields[2]", and option j of it is sent as
				// "Templ.DetailFields[2].Items[j]".
				params.put("Templ.DetailFields[" + i + "].Name", "DetailFields[" + i + "]");
				params.put("Templ.DetailFields[" + i + "].FiedType",
						approvalTemlField.getFiedType());
				params.put("Templ.DetailFields[" + i + "].MustInput", String
						.valueOf(approvalTemlField.getMustInput()));
				List<String> items = approvalTemlField.getItems();
				if (items != null && items.size() != 0) {
					for (int j = 0; j < items.size(); j++) {
						params.put("Templ.DetailFields[" + i + "].Items["
								+ j + "]", items.get(j));
					}
				}
			}
		}
		List<ApprovalTemlField> fields = templ.getFields();
		if (fields != null && fields.size() != 0) {
			for (int i = 0; i < fields.size(); i++) {
				ApprovalTemlField approvalTemlField = fields.get(i);
				params.put("Templ.Fields[" + i + "].DisplayName",
						approvalTemlField.getDisplayName());
				// Row fields use the same indexed scheme under Templ.Fields, numbered in the order
				// getFieldList returned them.
				params.put("Templ.Fields[" + i + "].Name", "Fields[" + i + "]");
				params.put("Templ.Fields[" + i + "].FiedType",
						approvalTemlField.getFiedType());
				params.put("Templ.Fields[" + i + "].MustInput", String
						.valueOf(approvalTemlField.getMustInput()));
				List<String> items = approvalTemlField.getItems();
				if (items != null && items.size() != 0) {
					for (int j = 0; j < items.size(); j++) {
						params.put("Templ.Fields[" + i + "].Items["
								+ j + "]", items.get(j));
					}
				}
			}
		}

		AsyncHttpTask.execute(httpHandler, params, 49);

	}

	/**
	 * Per-row holder stored as the row view's tag; field is the row's data, replaced when the
	 * field editor returns an edit.
	 */
	class ViewHolder {
		public TextView app_et_model_field_name, app_et_model_field_content;
		public ImageView app_iv_del;
		public TextView app_iv_must_input;
		public ApprovalTemlField field;
	}
}
