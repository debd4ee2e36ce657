/*
 * Lets the user build the list of detail fields for a task model. Rows come from the "infoList"
 * JSON extra; each new or edited field comes back from TaskCreateModelFieldBiaodanActivity through
 * startActivityForResult; rows can be removed after confirmation. Each row's ViewHolder, kept as
 * its tag, carries its field. getFieldList rebuilds fieldList from the rows, and submitData
 * returns that list as JSON only when it has at least two entries. editholder records which row an
 * edit started from, so onActivityResult can either update that row or append a new one.
 * isOnTypeDel tracks whether the delete icons are showing.
 */
package com.eltatro.oa.ui.taskmodel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.taskinfo.BaseTaskActivity;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.doman.approve.ApprovalTemlField;
import com.eltatro.oa.util.ui.dialog.ChooseRemindDialog;

import java.util.ArrayList;
import java.util.List;

public class TaskCreateModeInfoFieldActivity extends BaseTaskActivity implements
		View.OnClickListener {

	private LinearLayout app_lly_add_field;
	private View mView;
	private Button app_btn_add_field, app_btn_reduce;
	private List<ApprovalTemlField> fieldList;
	/**
	 * The request code under which onActivityResult accepts a field from the editor screen.
	 */
	private static final int REQUEST_EDIT_FIELD = 1;
	/**
	 * Toggled by the reduce button; cleared by adding a field, tapping a row or deleting a row.
	 */
	private boolean isOnTypeDel = false;
	/**
	 * Reused by getAllTypeName, which clears it before each fill.
	 */
	private ArrayList<String> nameList;
	/**
	 * Null means the pending editor result is a new field to append; otherwise it is the row being
	 * edited.
	 */
	private ViewHolder editholder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mView = getLayoutInflater().inflate(
				R.layout.oa_activity_app_create_model_info_field, null);
		setContentView(mView);
		findViewById();
		setListener();
		init();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitAcitivity();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	class ViewHolder {
		public TextView app_et_model_field_content;
		public TextView app_et_model_field_name;
		public ApprovalTemlField field;
		public ImageView app_iv_del;
		public TextView app_iv_must_input;
	}

	private void submitData() {
		getFieldList();
		// At least two fields are required; with one row, for example, a message is shown and the
		// screen stays open.
		if (fieldList.size() < 2) {
			showShortMessage("明细至少两个字段");
		} else {
			Intent intent = new Intent();
			intent.putExtra("infoList", GsonUtil.getGson().toJson(fieldList));
			setResult(Activity.RESULT_OK, intent);
			finish();
			AnimationUtil.LeftIn(this);
		}
	}

	private void getFieldList() {
		// The list is rebuilt from the current rows, so rows removed by the delete dialog drop out
		// here.
		fieldList.clear();
		for (int i = 0; i < app_lly_add_field.getChildCount(); i++) {
			View view = app_lly_add_field.getChildAt(i);
			ViewHolder holder = (ViewHolder) view.getTag();

			if (holder.field != null) {
				fieldList.add(holder.field);
			}
		}
	}

	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		btn_right = (Button) findViewById(R.id.btn_right);
		btn_right.setText("保存");
		app_lly_add_field = (LinearLayout) findViewById(R.id.app_lly_info_type);
		app_btn_add_field = (Button) findViewById(R.id.app_btn_add_field);
		app_btn_reduce = (Button) findViewById(R.id.app_btn_reduce);
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
		btn_right.setOnClickListener(this);
		app_btn_add_field.setOnClickListener(this);
		app_btn_reduce.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			exitAcitivity();
			break;
		case R.id.btn_right:
			submitData();
			break;
		case R.id.app_btn_add_field:
			// A null holder starts the editor in add mode; delete mode is switched off at the same
			// time.
			startApproveCreateFieldActivity(null);
			showOrHideDel(false);
			break;
		case R.id.app_btn_reduce:
			showOrHideDel(!isOnTypeDel);
			break;

		}
	}

	private void exitAcitivity() {
		// If nothing was passed in and nothing has been collected, the list is rebuilt from the
		// rows as a side effect. Added rows then trigger the confirmation, and an empty screen
		// exits directly. A non-empty list always asks for confirmation.
		if (fieldList.size() == 0) {
			getFieldList();
			if (fieldList.size() > 0) {
				exitDilog("是否不保存直接退出？");
			} else {
				exit();
			}
		} else {
			exitDilog("是否不保存直接退出？");
		}

	}

	private void exit() {
		finish();
		AnimationUtil.LeftIn(this);

	}

	private void exitDilog(String msg) {
		ChooseRemindDialog rmdDlg = new ChooseRemindDialog(
				TaskCreateModeInfoFieldActivity.this,
				R.style.oa_MyDialogStyleTop, "请确认", msg, "确定", "取消") {

			@Override
			public void doBtn2Click() {
				dismiss();
			}

			@Override
			public void doBtn1Click() {
				dismiss();
				TaskCreateModeInfoFieldActivity.this.exit();
			}
		};
		rmdDlg.show();
	}

	@Override
	protected void init() {
		String result = getIntent().getStringExtra("infoList");
		if (!TextUtils.isEmpty(result)) {
			fieldList = GsonUtil.getApprovalTemlFieldList(result);

			for (ApprovalTemlField field : fieldList) {
				if (field != null) {
					addField(field);
				}
			}
		}
		if (fieldList == null) {
			fieldList = new ArrayList<ApprovalTemlField>();
		}
		// The title depends on whether a list was passed in.
		if (fieldList.size() == 0) {
			title_name.setText("配置审批明细");
		} else {

			title_name.setText("修改审批明细");
		}

		// The reduce button is shown only when there are rows to delete.
		showOrHideReduce();
	}

	public void showOrHideReduce() {
		if (app_lly_add_field.getChildCount() < 1) {
			app_btn_reduce.setVisibility(View.GONE);
		} else {
			app_btn_reduce.setVisibility(View.VISIBLE);
		}
	}

	public void showOrHideDel(boolean isDel) {
		// The flag is recorded even when there are no rows, so the next toggle still flips it.
		isOnTypeDel = isDel;
		int childCount = app_lly_add_field.getChildCount();
		if (childCount > 0) {// 有组件
			for (int i = 0; i < childCount; i++) {
				View childAt = app_lly_add_field.getChildAt(i);
				ViewHolder holder = (ViewHolder) childAt.getTag();
				if (isDel) {
					holder.app_iv_del.setVisibility(View.VISIBLE);
				} else {
					holder.app_iv_del.setVisibility(View.GONE);
				}
			}
		}
	}

	private void addField(ApprovalTemlField field) {
		final View view = getLayoutInflater().inflate(
				R.layout.oa_app_create_mode_iteml, null);
		final ViewHolder holder = new ViewHolder();
		holder.app_iv_del = (ImageView) view.findViewById(R.id.app_iv_del);
		holder.app_et_model_field_name = (TextView) view
				.findViewById(R.id.app_et_model_field_name);
		holder.app_et_model_field_content = (TextView) view
				.findViewById(R.id.app_task_model_field_content);
		// Long clicks on the content view are turned off, so taps are left to the row's own click
		// handler.
		holder.app_et_model_field_content.setLongClickable(false);
		holder.app_iv_must_input = (TextView) view
				.findViewById(R.id.app_iv_must_input);
		holder.field = field;
		app_lly_add_field.addView(view);
		view.setTag(holder);
		if (field != null && field.getDisplayName() != null) {
			initFieldData(holder, field);
		}
		view.requestFocus();
		holder.app_iv_del.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ChooseRemindDialog rmdDlg = new ChooseRemindDialog(
						TaskCreateModeInfoFieldActivity.this,
						R.style.oa_MyDialogStyleTop, "请确认", "确定要删除此条明细项么？", "删除",
						"取消") {

					@Override
					public void doBtn2Click() {
						dismiss();
					}

					@Override
					public void doBtn1Click() {
						dismiss();
						// Only the view is removed here; fieldList is brought up to date by the
						// next getFieldList call. Delete mode is then reset and the reduce button
						// is re-evaluated, because the row count changed.
						app_lly_add_field.removeView(view);
						showOrHideDel(false);
						showOrHideReduce();
					}
				};
				rmdDlg.show();

			}
		});
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping a row leaves delete mode and opens the editor for that row's field.
				showOrHideDel(false);
				startApproveCreateFieldActivity(holder);
			}
		});

	}

	public void initFieldData(ViewHolder holder, ApprovalTemlField field) {
		// INVISIBLE rather than GONE keeps the marker's space, so row labels stay aligned whether
		// or not a field is required.
		holder.app_et_model_field_content.setHint("");
		holder.app_et_model_field_name.setText(field.getDisplayName());
		if (field.getMustInput()) {
			holder.app_iv_must_input.setVisibility(View.VISIBLE);
		} else {
			holder.app_iv_must_input.setVisibility(View.INVISIBLE);
		}
	}

	/***
	 * 获取所有字段的名字，排除指定名字
	 * 
	 * @param removeName 要排除的字段名字
	 */
	private ArrayList<String> getAllTypeName(String removeName) {
		// Null is replaced so the equals check below cannot fail.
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
			// The row's own name is excluded; for example, with rows A, B and C, editing B yields
			// [A, C]. If two rows share the name B, both are left out.
			if (holder.field != null && holder.field.getDisplayName() != null
					&& !removeName.equals(holder.field.getDisplayName())) {
				nameList.add(holder.field.getDisplayName());
			}
		}
		return nameList;
	}

	/**
	 * 新增或编辑字段
	 */
	public void startApproveCreateFieldActivity(ViewHolder holder) {
		editholder = holder;
		Intent intent = new Intent(this,
				TaskCreateModelFieldBiaodanActivity.class);
		Bundle bundle = new Bundle();
		if (holder != null) {
			bundle.putSerializable("field", holder.field);
		}
		intent.putExtra("type", 3);
		intent.putExtras(bundle);
		// The name list is sent only when editing an existing row; adding a field sends no names.
		if (holder != null && holder.field != null) {
			intent.putStringArrayListExtra("nameList",
					getAllTypeName(holder.field.getDisplayName()));
		}
		startActivityForResult(intent, REQUEST_EDIT_FIELD);
		AnimationUtil.rightIn(this);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_EDIT_FIELD:
			// A null result intent leaves the rows unchanged.
			if (data != null) {
				ApprovalTemlField field = (ApprovalTemlField) data
						.getSerializableExtra("field");
				// A returned field without a display name is rejected with an error message and no
				// row is changed.
				if (field != null && field.getDisplayName() != null) {
					if (editholder != null) {
						// The edited row's holder takes the new field object, so later submissions
						// pick up the edit.
						editholder.field = field;
						initFieldData(editholder, field);
					} else {
						addField(field);
					}
					// Called after both an add and an update, because an add may take the count
					// from zero to one.
					showOrHideReduce();
				} else {
					showShortMessage("发生未知错误");
				}
			}
			break;

		}
	}

}
