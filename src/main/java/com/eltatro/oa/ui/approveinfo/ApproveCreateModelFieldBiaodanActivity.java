/*
 * Lets the user create or edit one form field definition (a display name, a type code, a
 * must-input flag, number bounds and option texts) and returns it to the caller as an
 * ApprovalTemlField under the "field1" extra. init reads an optional existing field from the
 * intent and calls changeChecked, which sets checkedType ("1" text, "4" time, "2" number, "8"
 * single choice, "16" multi choice) and shows or hides the matching sections. Option rows are
 * children of app_lly_type, each tagged with a ViewHolder. Their texts come back from a separate
 * rename page through onActivityResult, and initItemName copies them into items before saving or
 * leaving. submitData validates and returns the result, while exitAcitivity asks for confirmation
 * when the entered data differs from the starting state.
 */
package com.eltatro.oa.ui.approveinfo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.taskinfo.BaseTaskActivity;
import com.eltatro.oa.ui.taskmodel.TaskCreateSelectPicPopupWindow;
import com.eltatro.oa.util.doman.approve.ApprovalTemlField;
import com.eltatro.oa.util.ui.dialog.ChooseRemindDialog;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 创建自定义字段
 */
public class ApproveCreateModelFieldBiaodanActivity extends BaseTaskActivity
		implements OnClickListener, OnCheckedChangeListener {

	/**
	 * Values of the "type" intent extra read in init; TYPE_FIELD is the default when the extra is
	 * absent.
	 */
	public static final int TYPE_FIELD = 2, TYPE_INFO = 3;
	private int type = TYPE_FIELD;
	private LinearLayout app_rly_must_input, must_input_layout,
			app_btn_add_field, app_btn_reduce, select_contect_layout,
			app_lly_type, app_lly_type_layout, add_remove_layout,
			layout_input_numberfanwei, app_rly_type_choose,
			layout_type_chooseOne, layout_type_chooseMore;
	private CheckBox app_cb_must_input, checkbox_chooseOne, checkbox_chooseMore;
	private RelativeLayout app_rly_type_name;
	private TextView select_contect_text, app_tv_type_name,
			mingxi_delete_text, app_tv_field_title;
	private EditText app_et_field_name, edit_number_minvalue,
			edit_number_maxvalue;
	private ImageView mingxi_delete_img;
	/**
	 * True while delete mode is on, in which each option row shows its delete icon instead of its
	 * arrow; toggled by showOrHideDel and switched off by ShowOrHideReduce.
	 */
	private boolean isOnReduce = false;
	/**
	 * The field passed in under "field1". Null means a new field is being created; non-null means
	 * editing, which changes the title, the saved name and the exit checks.
	 */
	private ApprovalTemlField field;
	/**
	 * Option texts, filled from the edited field in init and rebuilt from the rows by
	 * initItemName. It is not cleared when changeChecked removes the rows for a non-option type,
	 * so the type popup can restore them.
	 */
	private List<String> items = new ArrayList<String>();
	/**
	 * Type code of the field as a string: "1" text, "2" number, "4" time, "8" single choice, "16"
	 * multi choice. It is set by changeChecked and by the two choice toggles.
	 */
	private String checkedType = "";
	private boolean isOnTypeDel = false;
	private View mView;
	/**
	 * Only the length is used here: changeChecked adds one blank row per entry, so a fresh option
	 * field starts with two rows.
	 */
	String[] biaodanFiledHint = { "例：请输入", "例：请输入" };
	private ScrollView scrollView1;
	private ArrayList<String> nameList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mView = getLayoutInflater().inflate(
				R.layout.taskmodel_activity_create_model_field1, null);
		setContentView(mView);

		// Views must be looked up before listeners are attached and before init fills them, so
		// these three calls keep this order.
		findViewById();
		setListener();
		init();
	}

	/**
	 * Validates the form and returns a new ApprovalTemlField to the caller. An empty trimmed name
	 * stops with a message. For option types, fewer than two non-blank texts or any two equal
	 * texts also stop with a message; for example, rows "A", "B", "A" fail at i=0, j=2.
	 */
	private void submitData() {
		hideKeyboard();

		String displayName = app_et_field_name.getText().toString().trim();
		if (TextUtils.isEmpty(displayName)) {
			showShortMessage("请先编辑字段名称");
			return;
		}
		// Refreshes items from the rows for every type. For text, time and number, changeChecked
		// has removed the rows, so items normally ends up empty.
		initItemName();
		if (("8".equals(checkedType)
				|| "16".equals(checkedType))) {
			if (items.size() < 2) {
				showShortMessage("选项必须填写至少两个选项内容");
				return;
			} else {
				// Compares each entry against every later one with exact, case-sensitive
				// String.equals on the trimmed texts.
				for (int i = 0; i < items.size(); i++) {
					String s = items.get(i);
					if (i < items.size() - 1) {
						for (int j = i + 1; j < items.size(); j++) {
							String s2 = items.get(j);
							if (s.equals(s2)) {
								showShortMessage("选项内容不允许重复");
								return;
							}
						}
					}
				}
			}
		}

		ApprovalTemlField item = new ApprovalTemlField();
		item.setDisplayName(displayName);
		// A new field gets the current time in milliseconds as its name, while an edited field
		// keeps its old name so the caller can match it.
		if (field == null) {
			String temp = System.currentTimeMillis() + "";
			item.setName(temp);
		} else {
			item.setName(field.getName());
		}

		item.setFiedType(checkedType);
		item.setItems(items);
		item.setMustInput(app_cb_must_input.isChecked());

		// Bounds are stored as the raw text typed, without parsing, and only for the number type.
		if ("2".equals(checkedType)) {
			String minvalue = edit_number_minvalue.getText().toString();
			String maxvalue = edit_number_maxvalue.getText().toString();

			item.setMinValue(minvalue);
			item.setMaxValue(maxvalue);
		}
		item.setMustInput(app_cb_must_input.isChecked());
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// Returned under the same "field1" key that init reads, so the caller can pass the result
		// back in to edit it again.
		bundle.putSerializable("field1", item);
		intent.putExtras(bundle);
		setResult(RESULT_OK, intent);
		finish();
		AnimationUtil.LeftIn(this);
	}

	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
		// Sets up the right action-bar button, whose clicks arrive in clickBar and submit the
		// form.
		this.initRightLayout_2(0, "", R.drawable.btn_bg_bar_true);

		app_cb_must_input = (CheckBox) findViewById(R.id.app_cb_must_input);
		app_et_field_name = (EditText) findViewById(R.id.app_et_field_name);
		app_tv_type_name = (TextView) findViewById(R.id.app_tv_type_name);

		app_rly_type_name = (RelativeLayout) findViewById(R.id.app_rly_type_name);
		add_remove_layout = (LinearLayout) findViewById(R.id.add_remove_layout);
		app_lly_type = (LinearLayout) findViewById(R.id.app_lly_type);
		app_lly_type_layout = (LinearLayout) findViewById(R.id.app_lly_type_layout);
		app_tv_field_title = (TextView) findViewById(R.id.app_tv_field_title);
		app_rly_must_input = (LinearLayout) findViewById(R.id.app_rly_must_input);
		must_input_layout = (LinearLayout) findViewById(R.id.must_input_layout);
		app_btn_add_field = (LinearLayout) findViewById(R.id.app_btn_add_field);
		app_btn_reduce = (LinearLayout) findViewById(R.id.app_btn_reduce);
		select_contect_layout = (LinearLayout) findViewById(R.id.select_contect_layout);
		select_contect_text = (TextView) findViewById(R.id.select_contect_text);

		mingxi_delete_img = (ImageView) findViewById(R.id.mingxi_delete_img);
		mingxi_delete_text = (TextView) findViewById(R.id.mingxi_delete_text);
		
		layout_input_numberfanwei = (LinearLayout) findViewById(R.id.layout_input_numberfanwei);
		edit_number_minvalue = (EditText) findViewById(R.id.edit_number_minvalue);
		edit_number_maxvalue = (EditText) findViewById(R.id.edit_number_maxvalue);
		app_rly_type_choose = (LinearLayout) findViewById(R.id.app_rly_type_choose);
		layout_type_chooseOne = (LinearLayout) findViewById(R.id.layout_type_chooseOne);
		checkbox_chooseOne = (CheckBox) findViewById(R.id.checkbox_chooseOne);
		layout_type_chooseMore = (LinearLayout) findViewById(R.id.layout_type_chooseMore);
		checkbox_chooseMore = (CheckBox) findViewById(R.id.checkbox_chooseMore);
		scrollView1 = (ScrollView) findViewById(R.id.scrollView1);
	}

	@Override
	protected void setListener() {
		app_btn_add_field.setOnClickListener(this);
		app_btn_reduce.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		app_rly_must_input.setOnClickListener(this);
		must_input_layout.setOnClickListener(this);
		select_contect_layout.setOnClickListener(this);
		layout_type_chooseOne.setOnClickListener(this);
		layout_type_chooseMore.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// Handles the views registered in setListener; the right action-bar button is routed
		// through clickBar instead.
		switch (view.getId()) {
		case R.id.btn_back: {
			hideKeyboard();
			exitAcitivity();
		}
			break;
		case R.id.btn_right:
			submitData();
			break;
		case R.id.app_rly_must_input: {
			hideKeyboard();
			// Tapping anywhere on the row flips the checkbox, so the small box itself need not be
			// hit.
			app_cb_must_input
					.setChecked(app_cb_must_input.isChecked() ? false : true);
		}
			break;
		case R.id.must_input_layout:
			hideKeyboard();
			break;
		case R.id.select_contect_layout:
			hideKeyboard();
			// A new popup is built on each tap; itemsOnClick dismisses it and applies the chosen
			// type.
			menuWindow = new TaskCreateSelectPicPopupWindow(this, itemsOnClick);
			menuWindow.showAtLocation(
					(View) findViewById(R.id.task_create_model_field), Gravity.BOTTOM
							| Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		// Switches between single and multi choice without touching the existing option rows.
		case R.id.layout_type_chooseOne: {
			checkbox_chooseOne.setChecked(true);
			checkbox_chooseMore.setChecked(false);
			checkedType = "8";
		}

			break;
		case R.id.layout_type_chooseMore: {
			checkbox_chooseOne.setChecked(false);
			checkbox_chooseMore.setChecked(true);
			checkedType = "16";
		}

			break;
		case R.id.app_btn_add_field:
			// A null holder tells onActivityResult to append a new row instead of renaming an
			// existing one.
			startTaskNameCreateFieldActivity(null);
			break;
		case R.id.app_btn_reduce:
			showOrHideDel();
			break;
		default:
			break;
		}
	}

	/**
	 * Leaves at once when nothing differs from the starting state, otherwise asks first. For a new
	 * field, a non-empty name or any non-blank option text counts as a change. For an edited field
	 * it compares the name, the type code, the number of non-blank options for option types, and
	 * the must-input flag, stopping at the first difference.
	 */
	private void exitAcitivity() {
		if (null == field) {
			String displayName = app_et_field_name.getText().toString().trim();
			if (!TextUtils.isEmpty(displayName)) {
				exitDilog("是否不保存直接退出？");
				return;
			}
			if ("8" == (checkedType)
					|| "16".equals(checkedType)) {
				initItemName();
				if (items.size() != 0) {
					exitDilog("是否不保存直接退出？");
					return;
				}
			}
		} else {
			String displayName = app_et_field_name.getText().toString().trim();
			if (!field.getDisplayName().equals(displayName)) {
				exitDilog("是否不保存直接退出？");
				return;
			}
			if (!field.getFiedType().equals(checkedType)) {
				exitDilog("是否不保存直接退出？");
				return;
			}
			// The type codes are already equal at this point, so testing the saved type for "8"
			// and the current one for "16" covers both option types.
			if ("8".equals(field.getFiedType())
					|| "16".equals(checkedType)) {
				initItemName();
				// Only counts are compared, and a missing saved list counts as zero. For example,
				// saved options [A, B] and rows A, B, C give 2 against 3, and the dialog is shown.
				if (items.size() != (field.getItems() == null ? 0 : field.getItems().size())) {
					exitDilog("是否不保存直接退出？");
					return;
				}
			}

			if (field.getMustInput() != app_cb_must_input.isChecked()) {
				exitDilog("是否不保存直接退出？");
				return;
			}
		}
		exit();
	}

	private void exit() {
		finish();
		AnimationUtil.LeftIn(this);
	}

	/**
	 * The first button ("确定") dismisses the dialog and leaves without saving; the second only
	 * dismisses it.
	 */
	private void exitDilog(String pStr) {
		ChooseRemindDialog rmdDlg = new ChooseRemindDialog(this,
				R.style.oa_MyDialogStyleTop, "请确认", pStr, "确定", "取消") {
			@Override
			public void doBtn2Click() {
				dismiss();
			}

			@Override
			public void doBtn1Click() {
				dismiss();
				exit();
			}
		};
		rmdDlg.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key goes through the same change check as the back icon and is
		// consumed, so the default finish does not happen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitAcitivity();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void init() {
		type = getIntent().getIntExtra("type", TYPE_FIELD);
		nameList = getIntent().getStringArrayListExtra("nameList");
		// Tapping empty space on the root view hides the soft keyboard.
		mView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				hideKeyboard();
			}
		});

		Serializable serializableExtra = getIntent().getSerializableExtra(
				"field1");
		// A field in the intent switches the screen into edit mode.
		if (null != serializableExtra) {
			field = (ApprovalTemlField) serializableExtra;
		}

		app_et_field_name.setHint("请输入标题");

		if (null == field) {
			title_name.setText("添加明细项");
			changeChecked(0);
		} else {
			title_name.setText("修改明细项");
			app_et_field_name.setText(field.getDisplayName());

			if (field.getMustInput()) {
				app_cb_must_input.setChecked(true);
			} else {
				app_cb_must_input.setChecked(false);
			}
			String fiedType = field.getFiedType();
			if ("1".equals(fiedType)) {
				select_contect_text.setText("文本");
			} else if ("2".equals(fiedType)) {
				select_contect_text.setText("数字");
				edit_number_minvalue.setText(field.getMinValue());
				edit_number_maxvalue.setText(field.getMaxValue());
			} else if ("4".equals(fiedType)) {
				select_contect_text.setText("时间");
			} else if (("8".equals(fiedType))
					|| ("16".equals(fiedType))) {

				select_contect_text.setText("选项");
				// Saved options are copied into items and each gets a filled row. The later
				// changeChecked call then sees a non-empty items and does not add the blank
				// starter rows.
				if (null != field.getItems()) {
					items.addAll(field.getItems());
				}

				if (items.size() != 0) {
					for (String item : items) {
						addField(item, "");
					}
				}
			}

			// Maps the stored code to a changeChecked index, whose order differs: 1→0, 4→1, 2→2,
			// 8→3, 16→4. The code must be a numeric string or Integer.valueOf throws
			// NumberFormatException; any other number leaves the screen as already set up.
			int type2 = Integer.valueOf(field.getFiedType());
			switch (type2) {
			case 1:
				changeChecked(0);
				break;
			case 4:
				changeChecked(1);
				break;
			case 2:
				changeChecked(2);
				break;
			case 8:
				changeChecked(3);
				break;
			case 16:
				changeChecked(4);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 判断mingxi项目是否小于1个，若小于1个则隐藏减号按钮
	 */
	public void showOrHideReduce() {
		// Hides the delete toggle when there are no option rows.
		if (app_lly_type.getChildCount() < 1) {
			app_btn_reduce.setVisibility(View.GONE);
		} else {
			app_btn_reduce.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	}

	/**
	 * Applies a type by index (0 text, 1 time, 2 number, 3 single choice, 4 multi choice), setting
	 * checkedType, the type label and section visibility; other indexes do nothing. Non-option
	 * types remove every option row, and only number shows the range inputs.
	 */
	public void changeChecked(int index) {

		switch (index) {
		case 0:// 文本
			checkedType = "1";
			select_contect_text.setText("文本");
			app_lly_type.removeAllViews();
			app_rly_type_name.setVisibility(View.GONE);
			add_remove_layout.setVisibility(View.GONE);
			app_rly_type_choose.setVisibility(View.GONE);
			app_lly_type_layout.setVisibility(View.GONE);
			layout_input_numberfanwei.setVisibility(View.GONE);

			break;

		case 2:// 数字
			checkedType = "2";
			select_contect_text.setText("数字");
			app_lly_type.removeAllViews();
			app_rly_type_name.setVisibility(View.GONE);
			app_rly_type_choose.setVisibility(View.GONE);
			add_remove_layout.setVisibility(View.GONE);
			app_lly_type_layout.setVisibility(View.GONE);
			layout_input_numberfanwei.setVisibility(View.VISIBLE);
			break;

		case 1:// 时间
			checkedType = "4";
			select_contect_text.setText("时间");
			app_lly_type.removeAllViews();
			app_rly_type_name.setVisibility(View.GONE);
			app_rly_type_choose.setVisibility(View.GONE);
			add_remove_layout.setVisibility(View.GONE);
			app_lly_type_layout.setVisibility(View.GONE);
			layout_input_numberfanwei.setVisibility(View.GONE);
			break;
		case 3:// 单选项
			checkedType = "8";
			checkbox_chooseOne.setChecked(true);
			checkbox_chooseMore.setChecked(false);

			select_contect_text.setText("选项");
			app_rly_type_name.setVisibility(View.VISIBLE);
			app_rly_type_choose.setVisibility(View.VISIBLE);
			add_remove_layout.setVisibility(View.VISIBLE);
			app_lly_type_layout.setVisibility(View.VISIBLE);
			layout_input_numberfanwei.setVisibility(View.GONE);

			// Starter rows are added only when no saved texts exist; otherwise the current rows
			// are kept as they are.
			if (items.size() == 0) {
				app_lly_type.removeAllViews();
				for (int i = 0; i < biaodanFiledHint.length; i++) {
					addField(null, biaodanFiledHint[i]);
				}
			}
			break;
		case 4:// 多选项
			checkedType = "16";
			checkbox_chooseOne.setChecked(false);
			checkbox_chooseMore.setChecked(true);

			select_contect_text.setText("选项");
			app_rly_type_name.setVisibility(View.VISIBLE);
			app_rly_type_choose.setVisibility(View.VISIBLE);
			add_remove_layout.setVisibility(View.VISIBLE);
			app_lly_type_layout.setVisibility(View.VISIBLE);
			layout_input_numberfanwei.setVisibility(View.GONE);

			if (items.size() == 0) {
				app_lly_type.removeAllViews();
				for (int i = 0; i < biaodanFiledHint.length; i++) {
					addField(null, biaodanFiledHint[i]);
				}
			}
			break;
		}
	}

	/**
	 * 初始化字段名
	 */
	private void initItemName() {
		// Rebuilds items from scratch in row order, trimming each text and skipping blanks; for
		// example, rows "A", "", " B " give [A, B]. Each row's tag must be the ViewHolder set by
		// addField.
		items.clear();
		if (app_lly_type.getChildCount() != 0) {
			for (int i = 0; i < app_lly_type.getChildCount(); i++) {
				View childAt = app_lly_type.getChildAt(i);
				ViewHolder holder = (ViewHolder) childAt.getTag();
				String content = holder.app_et_model_field_name.getText()
						.toString().trim();
				if (!TextUtils.isEmpty(content)) {
					items.add(content);
				}
			}
		}
	}

	/**
	 * 添加字段
	 * 
	 * @param item
	 */
	private void addField(String item, String hintText) {
		// Inflates one option row, tags it with its ViewHolder and appends it to app_lly_type. A
		// non-empty item fills the row through initFieldData; a null or empty item leaves it
		// blank, so hintText is not applied then. The delete icon asks before removing the row,
		// and a click on the row opens the rename page for it.
		View view = getLayoutInflater().inflate(
				R.layout.oa_app_nzl_create_model_item, null);
		ViewHolder holder = new ViewHolder();

		holder.app_iv_del = (ImageView) view.findViewById(R.id.app_iv_del);
		holder.app_right_arrows = view
				.findViewById(R.id.app_right_arrows);
		holder.app_et_model_field_name = (TextView) view
				.findViewById(R.id.app_et_model_field_name);
		holder.app_et_model_field_content = (TextView) view
				.findViewById(R.id.app_et_model_field_content);
		holder.app_iv_must_input = (TextView) view
				.findViewById(R.id.app_iv_must_input);
		// Stays null for blank rows, and startTaskNameCreateFieldActivity then skips the name
		// prefill.
		holder.item = item;
		app_lly_type.addView(view);
		view.setTag(holder);
		if (!TextUtils.isEmpty(item)) {
			initFieldData(holder, item, hintText);
		}
		view.requestFocus();

		holder.app_iv_del.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ChooseRemindDialog rmdDlg = new ChooseRemindDialog(
						ApproveCreateModelFieldBiaodanActivity.this,
						R.style.oa_MyDialogStyleTop, "请确认", "确定要删除此表单项么",
						"删除", "取消") {

					@Override
					public void doBtn2Click() {
						dismiss();
					}

					@Override
					public void doBtn1Click() {
						dismiss();
						app_lly_type.removeView(view);
						// Refreshing after a removal hides the delete toggle once the last row is
						// gone and leaves delete mode.
						ShowOrHideReduce(app_lly_type);
					}
				};
				rmdDlg.show();
			}
		});
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Leaves delete mode before opening the rename page.
				ShowOrHideReduce(app_lly_type);
				startTaskNameCreateFieldActivity(holder);
			}
		});
		ShowOrHideReduce(app_lly_type);
	}

	/**
	 * 初始化添加的一项自定义字段的内容
	 * 
	 * @param holder
	 *            要添加的view的 holder
	 * @param item
	 *            为这项的内容赋值
	 * @param hintText
	 *            这项的提示文字
	 */
	public void initFieldData(ViewHolder holder, String item, String hintText) {
		// Clearing the content hint and hiding the must-input mark leave only the option text
		// visible in the row.
		holder.app_et_model_field_content.setHint("");
		holder.app_et_model_field_name.setHint(hintText);
		holder.app_et_model_field_name.setText(item);
		holder.app_et_model_field_name.setTextColor(getResources().getColor(
				R.color.oa_item_task_name));
		holder.app_iv_must_input.setVisibility(View.INVISIBLE);
	}

	private boolean ShowOrHideReduce(LinearLayout linearLayout) {
		boolean isOk = false;
		// Shows the delete toggle when app_lly_type has rows and hides it otherwise. The count
		// always comes from app_lly_type; the argument is used only to hide the per-row delete
		// icons. Returns true when rows exist.
		if (app_lly_type.getChildCount() != 0) {
			isOk = true;
		}
		if (isOk) {
			if (app_btn_reduce.getVisibility() == View.GONE) {
				app_btn_reduce.setVisibility(View.VISIBLE);
			}
		} else {
			if (app_btn_reduce.getVisibility() == View.VISIBLE) {
				app_btn_reduce.setVisibility(View.GONE);
			}
		}
		// Any call made in delete mode also ends delete mode, so adding, removing or opening a row
		// resets the icons.
		if (isOnReduce) {
			isOnReduce = false;
			ShowOrHideFieldDel(isOnReduce, linearLayout);
		}

		return isOk;
	}

	/**
	 * 隐藏或者显示各项的删除按钮
	 * 
	 * @param isOnReduce
	 *            是否显示删除按钮
	 */
	private void ShowOrHideFieldDel(boolean isOnReduce,
			LinearLayout linearLayout) {
		// The header icon and text are updated inside the loop, so with no rows they keep their
		// previous state.
		if (linearLayout.getChildCount() != 0) {
			for (int i = 0; i < linearLayout.getChildCount(); i++) {
				View childAt = linearLayout.getChildAt(i);
				ViewHolder holder = (ViewHolder) childAt.getTag();
				// Rows without a ViewHolder tag are skipped.
				if (holder != null) {
					if (isOnReduce) {
						holder.app_iv_del.setVisibility(View.VISIBLE);
						holder.app_right_arrows.setVisibility(View.GONE);
						mingxi_delete_img
								.setImageResource(R.drawable.renwu_qxscicn);
						mingxi_delete_text.setText("取消删除");
					} else {
						holder.app_iv_del.setVisibility(View.GONE);
						holder.app_right_arrows.setVisibility(View.VISIBLE);
						mingxi_delete_img
								.setImageResource(R.drawable.renwu_choiceicn_del);
						mingxi_delete_text.setText("删除一项");
					}
				}
			}
		}
	}

	/**
	 * 切换删除状态，控制删除按钮和图片显示
	 */
	private void showOrHideDel() {
		if (isOnReduce) {
			isOnReduce = false;
			ShowOrHideFieldDel(isOnReduce, app_lly_type);
		} else {
			isOnReduce = true;
			ShowOrHideFieldDel(isOnReduce, app_lly_type);
		}
	}

	/**
	 * 定义一个可以改变明细名称的Hodler
	 */
	class ViewHolder {
		public ImageView app_iv_del;
		public View app_right_arrows;
		public TextView app_et_model_field_name;
		public TextView app_et_model_field_content;
		public TextView app_iv_must_input;
		/**
		 * The committed option text of the row, or null for a blank starter row; set by addField
		 * and onActivityResult.
		 */
		public String item;
	}

	/** 添加明细项重命名页面 **/
	public void startTaskNameCreateFieldActivity(ViewHolder holder) {

		// Remembered so onActivityResult knows which row to rename; null means a new row is
		// appended.
		editholder = holder;

		Intent intent = new Intent(this,
				ApproveCreateModelFieldMingxiActivity.class);
		Bundle bundle = new Bundle();
		// The current text is passed for prefill only for rows that already hold a committed text.
		if (holder != null && holder.item != null) {
			String taskName = holder.app_et_model_field_name.getText()
					.toString().trim();
			if (!TextUtils.isEmpty(taskName)) {
				bundle.putString("itemName", taskName);
			}
		}
		intent.putExtras(bundle);
		startActivityForResult(intent, REQUEST_EDIT_TASK_NAME);
		AnimationUtil.rightIn(this);
	}

	/**
	 * Request code that onActivityResult matches to handle the rename page result.
	 */
	private static final int REQUEST_EDIT_TASK_NAME = 4;
	private ViewHolder editholder;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_EDIT_TASK_NAME:
			// Any result with data is used regardless of resultCode; a null intent, such as a
			// cancelled page that returns no data, is ignored.
			if (data != null) {
				String stringExtra = (String) data
						.getSerializableExtra("item");
				// An empty or missing "item" string shows an error and changes nothing.
				if (TextUtils.isEmpty(stringExtra)) {
					showShortMessage("发生未知错误");
					return;
				}
				if (editholder != null) {
					editholder.item = stringExtra;
					initFieldData(editholder, editholder.item, "");
				} else {
					addField(stringExtra, "");
				}
				// Posted so the scroll runs after the new or changed row has been laid out,
				// bringing the bottom of the form into view.
				handler.post(new Runnable() {
					@Override
					public void run() {
						scrollView1.fullScroll(View.FOCUS_DOWN);
					}
				});
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Created while the activity is constructed on the main thread, so posted tasks run on the UI
	 * thread.
	 */
	Handler handler = new Handler();

	TaskCreateSelectPicPopupWindow menuWindow;

	/**
	 * Popup choices map to changeChecked indexes 0 text, 1 time, 2 number and 3 options. Options
	 * always start as single choice, and multi choice is reached through the toggle.
	 */
	private OnClickListener itemsOnClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			menuWindow.dismiss();
			switch (v.getId()) {
			case R.id.btn_task_wenben:
				changeChecked(0);
				break;
			case R.id.btn_task_time:
				changeChecked(1);
				break;
			case R.id.btn_task_num:
				changeChecked(2);
				break;
			case R.id.btn_task_xuanxiang: {// 选项类型：显示选项列表
				changeChecked(3);
				app_rly_type_name.setVisibility(View.VISIBLE);
				add_remove_layout.setVisibility(View.VISIBLE);
				app_lly_type_layout.setVisibility(View.VISIBLE);
				// Rebuilds the rows from the last known texts, so switching to another type and
				// back restores them. For example, editing a field with options [A, B], choosing
				// text clears the rows but keeps items, and choosing options again recreates rows
				// A and B.
				if (items.size() != 0) {
					app_lly_type.removeAllViews();
					for (String item : items) {
						addField(item, "");
					}
				}
			}
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void clickBar(View v) {
		// Only the right action-bar layout is handled here, and it saves through submitData.
		switch (v.getId()) {
		case R.id.layout_right2:
			submitData();
			break;
		default:
			break;
		}
	}
}
