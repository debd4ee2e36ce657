/*
 * Lets the user define or edit one detail field of a task template: a title, a required flag, a
 * control type coded "1" text, "2" number, "4" time or "8" options, and, for options, a list of
 * item rows. init fills the screen from an incoming "field1" extra, or starts blank with the text
 * type. The type popup calls changeChecked, which sets checkedType and builds or clears the rows
 * in app_lly_type. Item rows are added or renamed through TaskCreateModelFieldMingxiActivity for
 * result. initItemName copies the row texts into the shared items list before saving, switching
 * type or leaving, and saving returns a new field under "field1".
 */
package com.eltatro.oa.ui.taskmodel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.taskinfo.BaseTaskActivity;
import com.eltatro.oa.util.doman.task.TaskTplTemlField;
import com.eltatro.oa.util.ui.dialog.ChooseRemindDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TaskCreateModelFieldBiaodanActivity extends BaseTaskActivity
		implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	/**
	 * Root view, kept so init can make taps on empty space hide the keyboard.
	 */
	private View mView;
	private EditText app_et_field_name;
	private CheckBox app_cb_must_input;
	private TextView app_tv_type_name;
	private LinearLayout app_lly_type;
	private LinearLayout app_btn_add_field;
	private LinearLayout app_btn_reduce;
	private TextView app_tv_field_title;
	

	public static final int TYPE_FIELD = 2;
	public static final int TYPE_INFO = 3;

	/**
	 * Overwritten in init from the "type" extra, defaulting to 2, the same value as TYPE_FIELD.
	 */
	private int type = 2;

	/**
	 * Read from the "nameList" extra in init; null when the intent has no such extra.
	 */
	private ArrayList<String> nameList;
	private LinearLayout select_contect_layout;
	private LinearLayout must_input_layout;
	private TextView select_contect_text;
	/**
	 * True while rows show delete icons instead of arrows; showOrHideDel toggles it and
	 * ShowOrHideReduce resets it.
	 */
	private boolean isOnReduce = false;
	private RelativeLayout app_rly_type_name;
	private LinearLayout app_rly_must_input;
	private ImageView mingxi_delete_img;
	private TextView mingxi_delete_text;
	private LinearLayout add_remove_layout;
	/**
	 * Option texts shared by init, initItemName, submitData, exitAcitivity and the type popup; it
	 * reflects the rows only as of the last initItemName call.
	 */
	private List<String> items = new ArrayList<String>();
	/**
	 * Row whose text the editor result replaces; null means the result becomes a new row.
	 */
	private ViewHolder editholder;
	/**
	 * Field passed in for editing; null means a new field, which changes the title and what
	 * exitAcitivity compares.
	 */
	private TaskTplTemlField field;
	/**
	 * Type code sent on save; it stays empty only when an edited field carries a code other than
	 * 1, 2, 4 or 8.
	 */
	private String checkedType = "";
	private static final int REQUEST_EDIT_TASK_NAME = 4;
	private boolean isOnTypeDel = false;

	// 选择【选项】提示字段
	String[] biaodanFiledHint = { "例：请输入", "例：请输入" };

	/**
	 * Views must be found before listeners are attached and before init fills them from the
	 * intent.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mView = getLayoutInflater().inflate(
				R.layout.oa_activity_app_nzl_create_model_field1, null);
		setContentView(mView);
		findViewById();
		setListener();
		init();
	}

	/**
	 * Rejects an empty trimmed title. For options it rereads the rows first, so blank rows don't
	 * count: two rows with one left blank fail the two-item check. The result key "field1" is the
	 * same key init reads.
	 */
	private void submitData() {
		hideKeyboard();
		String name = app_et_field_name.getText().toString().trim();
		if (TextUtils.isEmpty(name)) {
			showShortMessage("请先编辑字段名称");
		} else {
			initItemName();// 获取【选项】中children的值
			// 选择【选项】
			if ("8".equals(checkedType) && items.size() < 2) {
				showShortMessage("分类必须填写至少两个分类内容");
			} else {

				TaskTplTemlField appField = new TaskTplTemlField();
				appField.setDisplayName(name);
				appField.setFiedType(checkedType);
				appField.setItems(items);
				appField.setMustInput(app_cb_must_input.isChecked());

				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putSerializable("field1", appField);
				intent.putExtras(bundle);
				setResult(Activity.RESULT_OK, intent);
				finish();
				AnimationUtil.LeftIn(this);
			}
		}
	}

	/**
	 * btn_back, title_name and btn_right are inherited fields; the right button is relabelled as
	 * the save button.
	 */
	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		btn_right = (Button) findViewById(R.id.btn_right);
		btn_right.setText("保存");
		// 打钩
		app_cb_must_input = (CheckBox) findViewById(R.id.app_cb_must_input);
		app_et_field_name = (EditText) findViewById(R.id.app_et_field_name);
		app_tv_type_name = (TextView) findViewById(R.id.app_tv_type_name);
		app_rly_type_name = (RelativeLayout) findViewById(R.id.app_rly_type_name);
		add_remove_layout = (LinearLayout) findViewById(R.id.add_remove_layout);
		app_lly_type = (LinearLayout) findViewById(R.id.app_lly_type);
		app_tv_field_title = (TextView) findViewById(R.id.app_tv_field_title);
		app_rly_must_input = (LinearLayout) findViewById(R.id.app_rly_must_input);
		must_input_layout = (LinearLayout) findViewById(R.id.must_input_layout);
		app_btn_add_field = (LinearLayout) findViewById(R.id.app_btn_add_field);
		app_btn_reduce = (LinearLayout) findViewById(R.id.app_btn_reduce);
		select_contect_layout = (LinearLayout) findViewById(R.id.select_contect_layout);
		select_contect_text = (TextView) findViewById(R.id.select_contect_text);
		mingxi_delete_img = (ImageView) findViewById(R.id.mingxi_delete_img);
		mingxi_delete_text = (TextView) findViewById(R.id.mingxi_delete_text);
	}

	@Override
	protected void setListener() {
		app_btn_add_field.setOnClickListener(this);
		app_btn_reduce.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		btn_right.setOnClickListener(this);
		app_rly_must_input.setOnClickListener(this);
		must_input_layout.setOnClickListener(this);
		select_contect_layout.setOnClickListener(this);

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
		case R.id.app_btn_add_field: // 添加选项
			startTaskNameCreateFieldActivity(null);
			break;
		case R.id.app_btn_reduce:
			showOrHideDel();
			break;
		case R.id.app_rly_must_input:
			// 打钩父布局的点击事件
			hideKeyboard();
			// Makes the whole row a tap target that flips the checkbox.
			app_cb_must_input.setChecked(!app_cb_must_input.isChecked());
			break;
		// Only closes the keyboard; the tap does nothing else.
		case R.id.must_input_layout:
			hideKeyboard();
			break;
		case R.id.select_contect_layout: // 选择选项

			hideKeyboard();

			// A new popup is built on each tap, and itemsOnClick dismisses it through the
			// menuWindow field.
			menuWindow = new TaskCreateSelectPicPopupWindow(this, itemsOnClick);
			menuWindow.showAtLocation(
					(View) this.findViewById(R.id.task_create_model_field),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

			break;
		default:
			break;
		}
	}

	TaskCreateSelectPicPopupWindow menuWindow;
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {

		public void onClick(View v) {

			menuWindow.dismiss();
			// The rows must be read before changeChecked runs, because cases 0 to 2 remove every
			// row.
			if ("8".equals(checkedType)) {
				initItemName();
			}
			switch (v.getId()) {
			// 文本
			case R.id.btn_task_wenben:
				changeChecked(0);
				break;
			// The button order differs from the index order: number maps to index 2 (code "2") and
			// time maps to index 1 (code "4").
			case R.id.btn_task_num:
				changeChecked(2);
				break;
			case R.id.btn_task_time:
				changeChecked(1);
				break;
			case R.id.btn_task_xuanxiang:
				changeChecked(3);
				app_rly_type_name.setVisibility(View.VISIBLE);// 显示参数 名称
				add_remove_layout.setVisibility(View.VISIBLE);
				app_lly_type.setVisibility(View.VISIBLE);
				// The rows are rebuilt from items, which initItemName filled from the option rows
				// before this choice, so the entered rows come back.
				if (items.size() != 0) {
					app_lly_type.removeAllViews();
					for (String typeName : items) {
						addField(typeName, "");
					}
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Decides whether leaving would discard changes. A new field prompts when the title is
	 * non-empty or option rows hold text. An edited field prompts when the title, type, option
	 * count or required flag differs. Only the option count is compared, so renaming one of three
	 * items leaves without asking.
	 */
	private void exitAcitivity() {

		String content = null;
		if (field == null) {
			content = app_et_field_name.getText().toString().trim();

			if (!TextUtils.isEmpty(content)) {
				exitDilog("是否不保存直接退出？");
				return;
			}
			if ( ("8") == this.checkedType) {
				initItemName();
				if (items.size() != 0) {
					exitDilog("是否不保存直接退出？");
					return;
				}
			}
		} else {
			String newname = app_et_field_name.getText().toString().trim();
			if (!field.getDisplayName().equals(newname)) {
				exitDilog("是否不保存直接退出？");
				return;
			}
			if (!field.getFiedType().equals(this.checkedType)) {// 控件类型
				exitDilog("是否不保存直接退出？");
				return;
			}
			if ("8".equals(field.getFiedType())) { // 选项

				initItemName();// 获取选项字段
				// A field with null items counts as having zero.
				if (items.size() != (field.getItems() == null ? 0 : field.getItems().size())) {
					exitDilog("是否不保存直接退出？");
					return;
				}

			}
			if (field.getMustInput().booleanValue() != app_cb_must_input
					.isChecked()) {// 必填
				exitDilog("是否不保存直接退出？");
				return;
			}
		}
		// No difference was found, so the screen closes without a dialog.
		exit();

	}

	private void exit() {
		finish();
		AnimationUtil.LeftIn(this);
	}

	private void exitDilog(String msg) {

		// The first button closes the screen through exit; the second only dismisses the dialog
		// and stays here.
		ChooseRemindDialog rmdDlg = new ChooseRemindDialog(
				TaskCreateModelFieldBiaodanActivity.this,
				R.style.oa_MyDialogStyleTop, "请确认", msg, "确定", "取消") {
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
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key goes through the same unsaved-change check, and returning true stops the
		// default finish.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			exitAcitivity();

			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void init() {

		type = getIntent().getIntExtra("type", 2);

		nameList = getIntent().getStringArrayListExtra("nameList");

		mView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				hideKeyboard();
			}
		});

		// With no "field1" extra, field stays null and the screen opens in add mode.
		Serializable obj = getIntent().getSerializableExtra("field1");
		if (obj != null) {
			field = (TaskTplTemlField) obj;
		}

		app_et_field_name.setHint("请输入标题");

		if (field == null) {
			title_name.setText("添加明细项");
			changeChecked(0);
		} else {
			title_name.setText("修改明细项"); // 设置标题
			app_et_field_name.setText(field.getDisplayName()); // 获取项目名称
			if (field.getMustInput()) {
				app_cb_must_input.setChecked(true);
			} else {
				app_cb_must_input.setChecked(false);
			}

			// This chain only sets the label. For "8" it builds rows from the stored items before
			// the switch below calls changeChecked(3), which adds two blank rows only if there
			// were no items.
			String fiedType = field.getFiedType();
			if ("1".equals(fiedType)) {// 显示【文本】
				select_contect_text.setText("文本");
			} else if ("2".equals(fiedType)) {// 显示【数字】
				select_contect_text.setText("数字");
			} else if ("4".equals(fiedType)) {// 显示【时间】
				select_contect_text.setText("时间");
			} else if ("8".equals(fiedType)) {// 显示【选项】
				select_contect_text.setText("选项");

				if (field.getItems() != null) {
					items.addAll(field.getItems()); // 选项中的值保存
				}

				if (items.size() != 0) {
					for (String typeName : items) {
						addField(typeName, "");
					}
				}
			}

			// The code is parsed as a number; any code other than 1, 2, 4 or 8 leaves checkedType
			// empty.
			switch (Integer.valueOf(field.getFiedType())) {
			case 1: // 显示【文本】
				changeChecked(0);
				break;
			case 2: // 显示【数字】
				changeChecked(2);
				break;
			case 4: // 显示【时间】
				changeChecked(1);
				break;
			case 8: // 显示【选项】
				changeChecked(3);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Shows the reduce button only when rows exist; unlike ShowOrHideReduce it does not leave
	 * delete mode.
	 */
	public void showOrHideReduce() {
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
	 * Maps the choice index to a type code. Cases 0 to 2 remove all rows and hide the option
	 * section but keep items. Case 3 adds two blank rows only when items is empty; otherwise the
	 * current rows stay. Indexes outside 0 to 3 change nothing.
	 */
	public void changeChecked(int id) {
		switch (id) {
		case 0:
			checkedType = "1"; // 文本
			select_contect_text.setText("文本");
			app_lly_type.removeAllViews();
			app_rly_type_name.setVisibility(View.GONE);
			add_remove_layout.setVisibility(View.GONE);
			app_lly_type.setVisibility(View.GONE);
			break;
		case 1:
			checkedType = "4";// 时间
			select_contect_text.setText("时间");
			app_lly_type.removeAllViews();
			app_rly_type_name.setVisibility(View.GONE);
			add_remove_layout.setVisibility(View.GONE);
			app_lly_type.setVisibility(View.GONE);
			break;
		case 2:
			checkedType = "2"; // 数字
			select_contect_text.setText("数字");
			app_lly_type.removeAllViews();
			app_rly_type_name.setVisibility(View.GONE);
			add_remove_layout.setVisibility(View.GONE);
			app_lly_type.setVisibility(View.GONE);
			break;
		case 3:
			checkedType = "8"; // 选项
			select_contect_text.setText("选项");
			app_rly_type_name.setVisibility(View.VISIBLE);
			add_remove_layout.setVisibility(View.VISIBLE);
			app_lly_type.setVisibility(View.VISIBLE);
			if (items.size() == 0) {
				app_lly_type.removeAllViews();
				for (int i = 0; i < biaodanFiledHint.length; i++) {
					// These rows get a null item, so addField skips initFieldData for them, and
					// tapping one opens the editor without an "itemName".
					addField(null, biaodanFiledHint[i]);
				}
			}

			break;
		}
	}

	/**
	 * 获取【选项】中的children的值
	 */
	private void initItemName() {
		// Clearing first keeps items from doubling up. It is refilled with the trimmed, non-empty
		// row texts in row order: rows "A", "", " B " give ["A", "B"]. Each row's tag must be the
		// ViewHolder set in addField.
		items.clear();
		if (app_lly_type.getChildCount() == 0)
			return;
		for (int i = 0; i < app_lly_type.getChildCount(); i++) {

			View view = app_lly_type.getChildAt(i);// 获取选项children布局
			ViewHolder holder = (ViewHolder) view.getTag();// 获取标签
			String app_et_nzl_value = holder.app_et_model_field_name.getText()
					.toString().trim();
			if (!TextUtils.isEmpty(app_et_nzl_value)) {
				items.add(app_et_nzl_value);
			}
		}
	}

	/**
	 * 添加一栏【选项】
	 * 
	 * @param item
	 *            值
	 * @param hintText
	 *            提示字段
	 */
	private void addField(String item, String hintText) {
		// The row is blank unless item is non-empty. Tapping the row opens the editor for it, and
		// its delete icon asks for confirmation before removing it.
		final View view = getLayoutInflater().inflate(
				R.layout.oa_app_nzl_create_model_item, null);
		final ViewHolder holder = new ViewHolder();

		holder.app_iv_del = (ImageView) view.findViewById(R.id.app_iv_del);
		holder.app_right_arrows = (ImageView) view
				.findViewById(R.id.app_right_arrows);
		holder.app_et_model_field_name = (TextView) view
				.findViewById(R.id.app_et_model_field_name);
		holder.app_et_model_field_content = (TextView) view
				.findViewById(R.id.app_et_model_field_content);
		holder.app_iv_must_input = (TextView) view
				.findViewById(R.id.app_iv_must_input);
		holder.item = item;
		app_lly_type.addView(view);
		// initItemName and ShowOrHideFieldDel read this tag to reach the row's views.
		view.setTag(holder);
		// 初始化编辑
		if (!TextUtils.isEmpty(item)) {
			initFieldData(holder, item, hintText);
		}
		view.requestFocus();

		// 点击删除图标，确认后删除此选项
		holder.app_iv_del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ChooseRemindDialog rmdDlg = new ChooseRemindDialog(
						TaskCreateModelFieldBiaodanActivity.this,
						R.style.oa_MyDialogStyleTop, "请确认", "确定要删除此表单项么",
						"删除", "取消") {
					@Override
					public void doBtn1Click() {
						dismiss();
						app_lly_type.removeView(view);
						// Hides the reduce button once the last row is gone and leaves delete
						// mode.
						ShowOrHideReduce(app_lly_type);
					}

					@Override
					public void doBtn2Click() {
						dismiss();
					}
				};
				rmdDlg.show();
			}
		});

		// 点击选项进入编辑
		view.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Tapping a row also leaves delete mode before the editor opens.
				ShowOrHideReduce(app_lly_type);
				startTaskNameCreateFieldActivity(holder);
			}
		});

		// Shows the reduce button now that a row exists, and leaves delete mode if it was on.
		ShowOrHideReduce(app_lly_type);
	}

	/**
	 * 显示选项的值
	 * 
	 * @param holder
	 * @param typeName
	 * @param hintText
	 */
	public void initFieldData(ViewHolder holder, String typeName,
			String hintText) {
		// Clears the content hint, shows the value in the item colour, and hides the must-input
		// marker. INVISIBLE keeps its space in the layout.
		holder.app_et_model_field_content.setHint("");
		holder.app_et_model_field_name.setHint(hintText);
		holder.app_et_model_field_name.setText(typeName);
		holder.app_et_model_field_name.setTextColor(getResources().getColor(
				R.color.oa_item_task_name));
		holder.app_iv_must_input.setVisibility(View.INVISIBLE);
	}

	/**
	 * 隐藏或显示删除按钮，并退出删除状态
	 * 
	 * @param layout
	 */
	private boolean ShowOrHideReduce(LinearLayout layout) {
		// Returns whether any rows exist. The count comes from app_lly_type; layout is only passed
		// on to ShowOrHideFieldDel.
		boolean hasOrNot = false;
		if (app_lly_type.getChildCount() != 0) {
			hasOrNot = true;
		}
		if (hasOrNot) {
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
			ShowOrHideFieldDel(false, layout);
		}
		return hasOrNot;
	}

	/**
	 * 显示或隐藏各选项的删除图标
	 * 
	 * @param showOrHide
	 * @param linearLayout
	 */
	private void ShowOrHideFieldDel(boolean showOrHide,
			LinearLayout linearLayout) {
		// The header icon and label change inside the loop, so when there are no rows they keep
		// their previous state.
		if (linearLayout.getChildCount() != 0) {
			for (int i = 0; i < linearLayout.getChildCount(); i++) {
				View childAt = linearLayout.getChildAt(i);
				ViewHolder viewHolder = (ViewHolder) childAt.getTag();
				if (viewHolder != null) {
					if (showOrHide) {
						viewHolder.app_iv_del.setVisibility(View.VISIBLE);
						viewHolder.app_right_arrows
								.setVisibility(View.GONE);
						mingxi_delete_img.setImageResource(R.drawable.renwu_qxscicn);
						mingxi_delete_text.setText("取消删除");

					} else {
						viewHolder.app_iv_del.setVisibility(View.GONE);
						viewHolder.app_right_arrows
								.setVisibility(View.VISIBLE);
						mingxi_delete_img.setImageResource(R.drawable.renwu_choiceicn_del);
						mingxi_delete_text.setText("删除一项");
					}
				}
			}
		}
	}

	/**
	 * 切换删除状态
	 */
	private void showOrHideDel() {
		// Flips delete mode and updates every row to match.
		if (isOnReduce) {

			isOnReduce = false;
			ShowOrHideFieldDel(false, app_lly_type);

		} else {

			isOnReduce = true;
			ShowOrHideFieldDel(true, app_lly_type);

		}
	}

	/**
	 * Stored as each row's tag. item holds the value last set by addField or by the editor result,
	 * while initItemName reads the displayed text instead.
	 */
	class ViewHolder {
		public ImageView app_iv_del;
		public ImageView app_right_arrows;
		public TextView app_et_model_field_name;
		public TextView app_et_model_field_content;
		public TextView app_iv_must_input;
		// 选项的值
		public String item;
	}

	public void startTaskNameCreateFieldActivity(ViewHolder holder) {
		// Remembered for onActivityResult; a null holder means a new row will be added. "itemName"
		// is sent only when the row has an item and non-empty text.
		editholder = holder;
		Intent intent = new Intent(TaskCreateModelFieldBiaodanActivity.this,
				TaskCreateModelFieldMingxiActivity.class);
		Bundle bundle = new Bundle();
		if (holder != null) {
			if (holder.item != null) {
				String string = holder.app_et_model_field_name.getText()
						.toString().trim();
				if (!TextUtils.isEmpty(string)) {
					bundle.putString("itemName", string);
				}
			}
		}
		intent.putExtras(bundle);
		startActivityForResult(intent, REQUEST_EDIT_TASK_NAME);
		AnimationUtil.rightIn(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any returned data with a non-empty "item" is applied; no data does nothing.
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_EDIT_TASK_NAME:
			if (data != null) {
				// The value is read with getSerializableExtra and cast to String.
				String item = (String) data.getSerializableExtra("item");
				if (TextUtils.isEmpty(item)) {
					showShortMessage("发生未知错误");
				} else {
					if (editholder != null) {// 修改某项
						editholder.item = item;
						initFieldData(editholder, item, "");
					} else {// 添加某项
						addField(item, "");
					}
				}
			}
			break;
		default:
			break;
		}
	}
}
