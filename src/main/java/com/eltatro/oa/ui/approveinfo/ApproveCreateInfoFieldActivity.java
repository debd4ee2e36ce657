/*
 * Shows one approval's detail fields as rows, each with a label and an input. The rows are
 * editable in TYPE_CREATE, the default, and read-only in TYPE_INFO, chosen by the type extra. init
 * parses the infoList JSON extra into ApprovalTemlField objects and inflates one row per non-null
 * field, keeping each field in its row's ViewHolder tag. In create mode the field type picks the
 * input: a date popup for "4", a choice popup from the field's items for "8", text for "1" and
 * numbers for "2". Saving writes each row's trimmed text back into its field, returns the list as
 * JSON under infoList with RESULT_OK, and closes. Leaving by back asks for confirmation only in
 * create mode.
 */
package com.eltatro.oa.ui.approveinfo;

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
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.common.approve.PopupUtil;
import com.eltatro.oa.util.doman.approve.ApprovalTemlField;
import com.eltatro.oa.util.ui.dialog.ChooseRemindDialog;

import java.util.ArrayList;
import java.util.List;

/** 审批明细 */
public class ApproveCreateInfoFieldActivity extends BaseApproveActivity
		implements View.OnClickListener {

	public static final int TYPE_CREATE = 1;
	public static final int TYPE_INFO = 2;
	/**
	 * Set from the Intent at the start of init, before any rows are added, because addField and
	 * initFieldData branch on it.
	 */
	private int type = TYPE_CREATE;

	private LinearLayout app_lly_add_field;
	private LinearLayout client_search_li_but;

	private PopupUtil popupUtil;
	private List<ApprovalTemlField> fieldList;

	private TextView app_tv_title;
	private View mView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mView = getLayoutInflater()
				.inflate(R.layout.oa_activity_app_create_info_field, null);
		setContentView(mView);
		findViewById();
		setListener();
		init();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key always goes through exitAcitvity, so in create mode it shows the
			// discard dialog instead of closing.
			exitAcitvity();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {

		/* 根据按钮id来实现监听事件 */
		switch (v.getId()) {
		// 返回键
		case R.id.btn_back:
			hideKeyboard();
			exitAcitvity();
			break;
		case R.id.btn_right:
			submitData();
			break;
		}
	}

	/** 提交数据给前一界面 */
	private void submitData() {
		hideKeyboard();
		// fieldList is cleared and rebuilt from the rows in display order, so the result holds the
		// current text rather than the list loaded in init.
		fieldList.clear();
		for (int i = 0; i < app_lly_add_field.getChildCount(); i++) {
			View view = app_lly_add_field.getChildAt(i);
			ViewHolder holder = (ViewHolder) view.getTag();
			String content = holder.app_et_model_field_content.getText()
					.toString().trim();
			// The trimmed text becomes the field's data, so "  12 " is stored as "12".
			holder.field.data = content;
			if (holder.field != null) {
				fieldList.add(holder.field);
			}
		}
		Intent intent = new Intent();
		// Returned under the same infoList key that init reads, so the caller can pass this result
		// back in later.
		intent.putExtra("infoList", GsonUtil.getGson().toJson(fieldList));
		setResult(RESULT_OK, intent);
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
		// Only TYPE_CREATE asks before leaving; any other type, including TYPE_INFO, closes
		// straight away.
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
		// Button 1 (确定) confirms and closes without saving. Button 2 (取消) only dismisses the
		// dialog and keeps the screen open.
		ChooseRemindDialog rmdDlg = new ChooseRemindDialog(
				ApproveCreateInfoFieldActivity.this, R.style.oa_MyDialogStyleTop,
				"请确认", msg, "确定", "取消") {
			@Override
			public void doBtn1Click() {
				dismiss();
				exit();
			}

			@Override
			public void doBtn2Click() {
				dismiss();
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
		// If the extra is missing, type falls back to TYPE_CREATE.
		type = getIntent().getIntExtra("type", TYPE_CREATE);
		popupUtil = new PopupUtil(ApproveCreateInfoFieldActivity.this);

		String result = getIntent().getStringExtra("infoList");
		// An empty or absent extra leaves fieldList null and adds no rows. It is then replaced by
		// an empty list, so submitData can clear and refill it.
		if (!TextUtils.isEmpty(result)) {
			fieldList = GsonUtil.getApprovalTemlFieldList(result);
			for (int i = 0; i < fieldList.size(); i++) {
				if (fieldList.get(i) != null) {
					// Only the last index gets islast=true. With three fields, index 2 is marked.
					// If the last entry is null, no row is marked.
					addField(fieldList.get(i), i == fieldList.size() - 1);
				}
			}
		}
		if (fieldList == null) {
			fieldList = new ArrayList<ApprovalTemlField>();
		}
		switch (type) {
		case TYPE_CREATE:
			// The title depends on whether the passed list has any entries: an empty list gives
			// 填写明细, otherwise 修改明细.
			if (fieldList.size() == 0) {
				title_name.setText("填写明细");
			} else {
				title_name.setText("修改明细");
			}
			break;
		case TYPE_INFO:
			title_name.setText("明细详情");
			// Read-only mode hides the button area and the title text. INVISIBLE keeps the space
			// the view takes, while GONE removes it.
			client_search_li_but.setVisibility(View.INVISIBLE);
			app_tv_title.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * 
	 * @param field
	 * @param islast
	 *            是否是最后一个
	 */
	private void addField(ApprovalTemlField field, boolean islast) {
		View view = getLayoutInflater()
				.inflate(R.layout.oa_app_create_info_edit_item, null);
		final ViewHolder holder = new ViewHolder();
		holder.app_iv_del = (ImageView) view.findViewById(R.id.app_iv_del);
		holder.app_et_model_field_name = (TextView) view
				.findViewById(R.id.app_et_model_field_name);
		holder.app_et_model_field_content = (EditText) view
				.findViewById(R.id.app_et_model_field_content);
		holder.app_iv_must_input = (TextView) view
				.findViewById(R.id.app_iv_must_input);
		holder.field = field;

		holder.app_lly_control = (LinearLayout) view
				.findViewById(R.id.app_lly_control);
		// Only the last row gets a white control background; the other rows keep the layout's
		// background.
		if (islast) {
			holder.app_lly_control.setBackgroundColor(getResources().getColor(
					R.color.white));
		}

		app_lly_add_field.addView(view);
		// The tag links the row view to its holder, so submitData can read the text and the field
		// back from each child.
		view.setTag(holder);

		// The label, hint, text and must-input marker are set only when the field has a display
		// name.
		if (field != null && field.getDisplayName() != null)
			initFieldData(holder, field);

		// 根据字段类型设置输入方式
		switch (type) {
		case TYPE_CREATE:
			// The field type string decides the input. Types other than 1, 2, 4 and 8 keep the
			// layout's input settings.
			if ("4".equals(field.getFiedType())) {
				// 日期
				holder.app_et_model_field_content
						.setOnTouchListener(new View.OnTouchListener() {

							@Override
							public boolean onTouch(View v, MotionEvent event) {
								switch (event.getAction()) {
								// Only ACTION_UP opens the date popup and is consumed. Returning
								// false for other actions leaves them to the EditText as usual.
								case MotionEvent.ACTION_UP:
									popupUtil
											.showDate(holder.app_et_model_field_content);
									hideKeyboard();
									return true;
								}
								return false;
							}
						});
			} else if ("1".equals(field.getFiedType())) {
				// setRawInputType changes the keyboard type without changing any other state of
				// the text view.
				holder.app_et_model_field_content
						.setRawInputType(InputType.TYPE_CLASS_TEXT);
			} else if ("2".equals(field.getFiedType())) {
				holder.app_et_model_field_content
						.setRawInputType(InputType.TYPE_CLASS_NUMBER);
			} else if ("8".equals(field.getFiedType())) {
				holder.app_et_model_field_content
						.setOnTouchListener(new View.OnTouchListener() {

							@Override
							public boolean onTouch(View v, MotionEvent event) {

								switch (event.getAction()) {
								case MotionEvent.ACTION_UP:
									// The items and the title come from the holder's field, so
									// each row's popup lists that row's own options.
									popupUtil.showItems(
											holder.app_et_model_field_content,
											holder.field.getItems(),
											holder.field.getDisplayName());
									hideKeyboard();
									return true;
								}
								return false;

							}
						});
			}
			break;
		case TYPE_INFO:
			// Read-only mode disables the input so the values cannot be edited.
			holder.app_et_model_field_content.setEnabled(false);
			break;
		}
	}

	public void initFieldData(ViewHolder holder, ApprovalTemlField field) {
		holder.app_et_model_field_content
				.setHint(ApprovalFieldType.getDisplayString(field.getFiedType()));

		holder.app_et_model_field_content.setText(field.data);

		holder.app_et_model_field_name.setText(field.getDisplayName() + ":");
		switch (type) {
		case TYPE_CREATE:
			// The required marker shows only in create mode, and only for fields flagged as
			// must-input.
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

	/**
	 * Each row stores its holder as its tag. field is the same object taken from fieldList, so
	 * submitData writes into it directly.
	 */
	class ViewHolder {
		public ImageView app_iv_del;
		public LinearLayout app_lly_control;
		/** 是否必填 */
		public TextView app_iv_must_input;
		/** 字段名称 */
		public TextView app_et_model_field_name;
		/** 字段值 */
		public EditText app_et_model_field_content;
		/** 字段 */
		public ApprovalTemlField field;
	}

}
