/*
 * Shows a list of detail fields received as JSON in the "infoList" extra, one inflated row per
 * field, and returns the values the user entered as JSON. In create mode the rows can be edited;
 * in info mode they are read-only. init parses the extra and calls addField for each field.
 * addField tags each row with a ViewHolder that keeps the field object. submitData walks the rows
 * back through those tags, copies the trimmed text into each field's data and sets the result. The
 * mode comes from the "type" extra and is read in init before any row is built, so addField and
 * initFieldData branch on it.
 */
package com.eltatro.oa.ui.taskmodel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.approveinfo.type.ApprovalFieldType;
import com.eltatro.oa.ui.taskinfo.BaseTaskActivity;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.common.approve.PopupUtil;
import com.eltatro.oa.util.doman.approve.ApprovalTemlField;
import com.eltatro.oa.util.ui.dialog.ChooseRemindDialog;

import java.util.ArrayList;
import java.util.List;

public class TaskCreateInfoFieldActivity extends BaseTaskActivity implements View.OnClickListener{

	private LinearLayout app_lly_add_field;
	private View mView;
	/**
	 * Filled by init from the extra and rebuilt from the rows by submitData; init guarantees it is
	 * non-null afterwards.
	 */
	private List<ApprovalTemlField> fieldList;
	private PopupUtil popupUtil;
	private TextView app_tv_title;

	public static final int TYPE_CREATE = 1;
	public static final int TYPE_INFO = 2;
	/**
	 * Default only; init overwrites it from the "type" extra before rows are built.
	 */
	private int type = TYPE_CREATE;
	private LinearLayout client_search_li_but;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mView = getLayoutInflater().inflate(R.layout.oa_activity_app_create_info_field, null);
		setContentView(mView);
		// Must run before setListener and init, which both use the views assigned here.
		findViewById();
		setListener();
		init();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed and routed through exitAcitvity, so create mode asks for
		// confirmation instead of closing at once.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitAcitvity();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Stored as each row's tag, linking the row's widgets to its field so submitData can read the
	 * edits back.
	 */
	class ViewHolder {
		public EditText app_et_model_field_content;
		public TextView app_et_model_field_name;
		public ApprovalTemlField field;
		public ImageView app_iv_del;
		public TextView app_iv_must_input;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			hideKeyboard();
			exitAcitvity();
			break;
		case R.id.btn_right:
			submitData();
			break;

		}

	}

	private void submitData() {
		hideKeyboard();
		String content;
		// The list is rebuilt from the rows, so the result follows the on-screen row order.
		fieldList.clear();
		for (int i = 0; i < app_lly_add_field.getChildCount(); i++) {
			View view = app_lly_add_field.getChildAt(i);
			ViewHolder holder = (ViewHolder) view.getTag();
			// Trimmed text becomes the field's data; for example " 12 " is stored as "12".
			content = holder.app_et_model_field_content.getText().toString().trim();
			holder.field.data = content;
			if (holder.field != null) {
				fieldList.add(holder.field);
			}
		}
		Intent intent = new Intent();
		// Serialized under the same "infoList" key that init reads, so the caller can pass the
		// result back in later for editing.
		intent.putExtra("infoList", GsonUtil.getGson().toJson(fieldList));
		setResult(Activity.RESULT_OK, intent);
		finish();
		AnimationUtil.LeftIn(this);
	}

	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		btn_right = (Button) findViewById(R.id.btn_right);
		btn_right.setText("保存");
		app_lly_add_field = (LinearLayout) findViewById(R.id.app_lly_info_type);
		client_search_li_but = (LinearLayout) findViewById(R.id.client_search_li_but);
		app_tv_title = (TextView) findViewById(R.id.app_tv_title);

	}

	private void exit() {
		finish();
		AnimationUtil.LeftIn(this);

	}

	private void exitAcitvity() {
		// Only TYPE_CREATE shows a confirmation; TYPE_INFO or any other value exits immediately.
		switch (type) {
		case TYPE_CREATE:
			exitDilog("是否不保存直接退出？");
			break;

		default:
			exit();
			break;
		}
	}

	private void exitDilog(String msg) {
		// The first button ("确定") dismisses and exits; the second only dismisses and stays on the
		// screen.
		ChooseRemindDialog rmdDlg = new ChooseRemindDialog(TaskCreateInfoFieldActivity.this, R.style.oa_MyDialogStyleTop, "请确认", msg, "确定",
				"取消") {

			@Override
			public void doBtn2Click() {
				dismiss();
			}

			@Override
			public void doBtn1Click() {
				dismiss();
				TaskCreateInfoFieldActivity.this.exit();
			}
		};
		rmdDlg.show();
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
		btn_right.setOnClickListener(this);
	}

	@Override
	protected void init() {
		// Read first because addField and initFieldData both branch on the mode.
		type = getIntent().getIntExtra("type", TYPE_CREATE);
		popupUtil = new PopupUtil(this);
		String result = getIntent().getStringExtra("infoList");
		// With a missing or empty extra, no rows are built and fieldList is created empty below.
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
		switch (type) {
		case TYPE_CREATE:
			// The title depends on whether fields were passed in: none gives the fill-in title,
			// any gives the modify title.
			if (fieldList.size() == 0) {
				title_name.setText("填写明细");
			} else {

				title_name.setText("修改明细");
			}
			break;
		case TYPE_INFO:
			title_name.setText("明细详情");
			// Info mode hides the button bar and the header text, leaving a read-only view.
			client_search_li_but.setVisibility(View.INVISIBLE);
			app_tv_title.setVisibility(View.GONE);
			break;
		}
	}

	private void addField(ApprovalTemlField field) {
		View view = getLayoutInflater().inflate(R.layout.oa_app_create_info_edit_item, null);
		final ViewHolder holder = new ViewHolder();
		holder.app_iv_del = (ImageView) view.findViewById(R.id.app_iv_del);
		holder.app_et_model_field_name = (TextView) view.findViewById(R.id.app_et_model_field_name);
		holder.app_et_model_field_content = (EditText) view.findViewById(R.id.app_et_model_field_content);
		holder.app_iv_must_input = (TextView) view.findViewById(R.id.app_iv_must_input);
		holder.field = field;
		// The row is added and tagged before the mode-specific setup; submitData depends on every
		// row carrying its tag.
		app_lly_add_field.addView(view);
		view.setTag(holder);
		// Rows whose field has no display name keep the layout's default text, hint and marker.
		if (field != null && field.getDisplayName() != null) {
			initFieldData(holder, field);
		}
		switch (type) {
		case TYPE_CREATE:

			if ("4".equals(field.getFiedType())) {
				// 日期字段：点击弹出日期选择
				holder.app_et_model_field_content.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						switch (event.getAction()) {
						// Only ACTION_UP opens the date picker and returns true, consuming the
						// event; other actions return false and fall through to the EditText.
						case MotionEvent.ACTION_UP:
							popupUtil.showDate(holder.app_et_model_field_content);
							hideKeyboard();
							return true;
						}
						return false;
					}
				});
			} else if ("1".equals(field.getFiedType())) {
				// setRawInputType changes only the keyboard class, leaving the text display
				// unchanged.
				holder.app_et_model_field_content.setRawInputType(InputType.TYPE_CLASS_TEXT);
			} else if ("2".equals(field.getFiedType())) {
				holder.app_et_model_field_content.setRawInputType(InputType.TYPE_CLASS_NUMBER);

			} else if ("8".equals(field.getFiedType())) {
				// 选项字段：点击弹出选项列表
				holder.app_et_model_field_content.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						switch (event.getAction()) {
						case MotionEvent.ACTION_UP:
							// The option popup is filled from the field's own items and titled
							// with its display name.
							popupUtil.showItems(holder.app_et_model_field_content, holder.field.getItems(), holder.field.getDisplayName());
							hideKeyboard();
							return true;
						}
						return false;
					}
				});
			}

			break;
		case TYPE_INFO:
			// Info mode disables the input, so values can be seen but not changed.
			holder.app_et_model_field_content.setEnabled(false);
			break;
		}

	}

	public void initFieldData(ViewHolder holder, ApprovalTemlField field) {
		// The hint text is derived from the field type through ApprovalFieldType.
		holder.app_et_model_field_content.setHint(ApprovalFieldType.getDisplayString(field.getFiedType()));
		holder.app_et_model_field_content.setText(field.data);
		// A colon is appended to the label; for example a display name "Amount" shows as
		// "Amount:".
		holder.app_et_model_field_name.setText(field.getDisplayName() + ":");
		switch (type) {
		case TYPE_CREATE:
			// The required marker is shown only in create mode and only for fields flagged
			// mustInput.
			if (field.getMustInput()) {
				holder.app_iv_must_input.setVisibility(View.VISIBLE);
			} else {
				holder.app_iv_must_input.setVisibility(View.GONE);
			}
			break;
		case TYPE_INFO:
			holder.app_iv_must_input.setVisibility(View.GONE);
			break;
		}
	}

}
