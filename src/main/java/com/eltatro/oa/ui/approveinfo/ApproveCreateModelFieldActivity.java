/*
 * Edits one approval form field: its display name, exactly one content type chosen by checking one
 * of four boxes, a required flag, and, for the category type, a list of option rows. The "field"
 * intent extra, when present, prefills every control, and the "type" extra picks the wording for a
 * form item or a detail item. Category rows are child views of app_lly_type, each tagged with a
 * ViewHolder, and initItemName copies their text into items, so items matches the rows only just
 * after that call. Saving validates, then returns an ApprovalTemlField with RESULT_OK. Backing out
 * compares the input with the starting state and asks before discarding changes.
 */
package com.eltatro.oa.ui.approveinfo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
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
import com.eltatro.oa.util.doman.approve.ApprovalTemlField;
import com.eltatro.oa.util.ui.dialog.ChooseRemindDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 审批:配置表单项
 */
public class ApproveCreateModelFieldActivity extends BaseApproveActivity
		implements View.OnClickListener, CompoundButton.OnCheckedChangeListener
{

	private Button app_btn_add_field;

	private Button app_btn_reduce;

	private RelativeLayout app_rly_type;

	private CheckBox app_cb_text;

	private RelativeLayout app_rly_text;

	private CheckBox app_cb_time;

	private RelativeLayout app_rly_time;

	private CheckBox app_cb_number;

	private RelativeLayout app_rly_number;

	private CheckBox app_cb_type;

	private TextView app_tv_type_name;

	private RelativeLayout app_rly_type_name;

	private LinearLayout app_lly_type;

	private CheckBox app_cb_must_input;

	private LinearLayout app_rly_must_input;

	private View mView;

	private TextView app_tv_field_title;

	/**
	 * Filled from the "type" intent extra in init; TYPE_FIELD and TYPE_INFO only change the hint
	 * and title text.
	 */
	private int type = 2;

	public final static int TYPE_FIELD = 2;

	public final static int TYPE_INFO = 3;

	private EditText app_et_field_name;

	private TextView app_tv_field_name;

	private ApprovalTemlField field;

	private ArrayList<String> nameList;// 之前项目中表单项名字集合

	/**
	 * Trimmed, non-empty category names. initItemName rebuilds it from the rows, and init seeds it
	 * from the edited field so that checking app_cb_type can build rows from it.
	 */
	private List<String> items = new ArrayList<String>();

	/**
	 * Type code of the checked box ("1" text, "2" number, "4" date, "8" category); only
	 * changeChecked sets it, and submitData refuses to save while it is empty.
	 */
	private String checkedType = "";// 表单类型
	
	/**
	 * Whether the delete icons on category rows are showing; addTypeView gives each new row the
	 * same state.
	 */
	private boolean isOnTypeDel = false;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mView = getLayoutInflater().inflate(
				R.layout.oa_activity_app_create_model_field, null);
		setContentView(mView);

		// Views must be bound before listeners and init use them, and listeners must be set before
		// init, because init checks boxes and relies on onCheckedChanged to set checkedType and
		// build the category rows.
		findViewById();
		setListener();
		init();
	}

	@Override
	protected void findViewById()
	{
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		btn_right = (Button) findViewById(R.id.btn_right);
		btn_right.setText("保存");

		app_cb_must_input = (CheckBox) findViewById(R.id.app_cb_must_input);
		app_et_field_name = (EditText) findViewById(R.id.app_et_field_name);
		app_cb_text = (CheckBox) findViewById(R.id.app_cb_text);
		app_cb_time = (CheckBox) findViewById(R.id.app_cb_time);
		app_cb_number = (CheckBox) findViewById(R.id.app_cb_number);
		app_cb_type = (CheckBox) findViewById(R.id.app_cb_type);
		app_tv_type_name = (TextView) findViewById(R.id.app_tv_type_name);
		app_rly_type_name = (RelativeLayout) findViewById(R.id.app_rly_type_name);
		app_lly_type = (LinearLayout) findViewById(R.id.app_lly_type);
		app_tv_field_title = (TextView) findViewById(R.id.app_tv_field_title);
		app_tv_field_name = (TextView) findViewById(R.id.app_tv_field_name);
		app_rly_must_input = (LinearLayout) findViewById(R.id.app_rly_must_input);// 必填
		app_rly_text = (RelativeLayout) findViewById(R.id.app_rly_text);// 内容类型：文本框
		app_rly_time = (RelativeLayout) findViewById(R.id.app_rly_time);// 日期
		app_rly_number = (RelativeLayout) findViewById(R.id.app_rly_number);// 数字
		app_rly_type = (RelativeLayout) findViewById(R.id.app_rly_type);// 分类

		app_btn_add_field = (Button) findViewById(R.id.app_btn_add_field);
		app_btn_reduce = (Button) findViewById(R.id.app_btn_reduce);

	}

	@Override
	protected void setListener()
	{
		app_btn_add_field.setOnClickListener(this);
		app_btn_reduce.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		btn_right.setOnClickListener(this);

		app_cb_text.setOnCheckedChangeListener(this);
		app_cb_time.setOnCheckedChangeListener(this);
		app_cb_number.setOnCheckedChangeListener(this);
		app_cb_type.setOnCheckedChangeListener(this);

		app_rly_must_input.setOnClickListener(this);
		app_rly_text.setOnClickListener(this);
		app_rly_time.setOnClickListener(this);
		app_rly_number.setOnClickListener(this);
		app_rly_type.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.app_btn_add_field:// 添加分类
			{
				addTypeView("");
				showOrHideReduce();
				break;
			}
			case R.id.btn_back:
			{
				hideKeyboard();
				exitAcitivity();
				break;
			}
			case R.id.btn_right:
			{
				submitData();
				break;
			}
			case R.id.app_btn_reduce:
			{
				// Flips delete mode; showOrHideDel stores the new state first, so the background
				// chosen next matches it.
				showOrHideDel(isOnTypeDel ? false : true);
				if(isOnTypeDel)
					app_btn_reduce.setBackgroundResource(R.drawable.oa_selecter_app_reduce2);
				else
					app_btn_reduce.setBackgroundResource(R.drawable.oa_selecter_app_reduce);
				break;
			}
			case R.id.app_rly_must_input:
			{
				// Tapping the whole row toggles its checkbox; for the type rows this runs
				// onCheckedChanged just as a direct tap would.
				app_cb_must_input.setChecked(app_cb_must_input.isChecked() ? false
						: true);
				break;
			}
			case R.id.app_rly_text:// 文本
			{
				app_cb_text.setChecked(app_cb_text.isChecked() ? false : true);
				break;
			}
			case R.id.app_rly_time:// 日期
			{
				app_cb_time.setChecked(app_cb_time.isChecked() ? false : true);
				break;
			}
			case R.id.app_rly_number:// 数字
			{
				app_cb_number.setChecked(app_cb_number.isChecked() ? false
						: true);
				break;
			}
			case R.id.app_rly_type:// 分类
			{
				app_cb_type.setChecked(app_cb_type.isChecked() ? false : true);
				break;
			}

		}
	}

	/**
	 * 提交数据
	 */
	private void submitData()
	{
		hideKeyboard();
		String name = app_et_field_name.getText().toString().trim();
		if (TextUtils.isEmpty(name))
		{
			showShortMessage("请先编辑字段名称");
			return;
		}
		if ("".equals(checkedType))
		{
			showShortMessage("必须选择字段类型");
			return;
		}

		// Rebuild items from the rows before counting them. Example: rows "A", "  " and "" give
		// items ["A"], which passes; three blank rows give an empty list, and a category field is
		// rejected.
		initItemName();
		if ("8".equals(checkedType))// 分类
		{
			if(items.size() == 0)
			{
				showShortMessage("分类必须填写至少一个分类内容");
				return;
			}
		}

		ApprovalTemlField appField = new ApprovalTemlField();
		appField.setDisplayName(name);
		appField.setFiedType(checkedType);
		appField.setItems(items);
		appField.setMustInput(app_cb_must_input.isChecked());

		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// The result goes back under the key "field", the same key init reads when editing.
		bundle.putSerializable("field", appField);
		intent.putExtras(bundle);
		setResult(RESULT_OK, intent);
		finish();
		AnimationUtil.LeftIn(this);
	}

	/**
	 * 退出Activity
	 */
	private void exitAcitivity()
	{

		// For a new field, it asks only if a name was typed or category rows hold text. For an
		// existing field, it asks if the name, type code, number of category names or required
		// flag differ from the original.
		if (field == null)
		{
			String title = app_et_field_name.getText().toString().trim();
			if (!TextUtils.isEmpty(title))
			{
				exitDilog("是否不保存直接退出？");
				return;
			}

			if ("8" == checkedType)// 分类
			{
				initItemName();
				if (items.size() != 0)
				{
					exitDilog("是否不保存直接退出？");
					return;
				}

			}

		} else
		{
			String title = app_et_field_name.getText().toString().trim();
			if (!field.getDisplayName().equals(title))
			{
				exitDilog("是否不保存直接退出？");
				return;
			}

			if (!field.getFiedType().equals(checkedType))
			{
				exitDilog("是否不保存直接退出？");
				return;
			}

			if ("8".equals(field.getFiedType()))// 分类
			{
				initItemName();
				// Only the count of names is compared. Example: original [A, B] and rows now
				// holding A and C give 2 == 2, so there is no prompt for that difference.
				if (items.size() != (field.getItems() == null ? 0 : field.getItems().size()))
				{
					exitDilog("是否不保存直接退出？");
					return;
				}

			}

			if (field.getMustInput().booleanValue() != app_cb_must_input
					.isChecked())
			{
				exitDilog("是否不保存直接退出？");
				return;
			}
		}
		exit();
	}

	private void exit()
	{
		finish();
		AnimationUtil.LeftIn(this);
	}

	/**
	 * The first button ("确定") leaves without saving through exit(); the second only closes the
	 * dialog and stays on the screen.
	 */
	private void exitDilog(String text)
	{
		ChooseRemindDialog rmdDlg = new ChooseRemindDialog(this,
				R.style.oa_MyDialogStyleTop, "请确认", text, "确定", "取消")
		{
			@Override
			public void doBtn1Click()
			{
				dismiss();
				ApproveCreateModelFieldActivity.this.exit();

			}

			@Override
			public void doBtn2Click()
			{
				dismiss();
			}

		};
		rmdDlg.show();
	}

	/**
	 * 物理键盘-返回键监听
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// The hardware back key goes through the same unsaved-change check as the title back
		// button, and returning true stops the default finish.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			exitAcitivity();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void init()
	{

		// With no "type" extra, the form-item wording is used.
		type = getIntent().getIntExtra("type", TYPE_FIELD);
		nameList = getIntent().getStringArrayListExtra("nameList");

		// Tapping empty space on the root layout hides the soft keyboard.
		mView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				hideKeyboard();

			}
		});

		Serializable serializable = getIntent().getSerializableExtra("field");
		if (serializable != null)
		{
			field = (ApprovalTemlField) serializable;
		}

		// Any other type value leaves the hint and title as the layout defines them.
		switch (type)
		{
			case TYPE_FIELD:
			{
				app_et_field_name.setHint("请输入标题");
				app_tv_field_name.setText("内容类型：");
				if (field == null)
				{
					title_name.setText("配置表单项");
				} else
				{
					title_name.setText("修改表单项");
				}
				break;
			}
			case TYPE_INFO:
			{
				app_et_field_name.setHint("请输入");
				app_tv_field_name.setText("内容类型：");
				if (field == null)
				{
					title_name.setText("添加明细项");
				} else
				{
					title_name.setText("修改明细项");
				}
				break;
			}
		}

		if (field == null)
		{
			// A new field defaults to text; the listener then sets checkedType to "1".
			app_cb_text.setChecked(true);
		} else
		{
			app_et_field_name.setText(field.getDisplayName());
			if (field.getMustInput())
			{
				app_cb_must_input.setChecked(true);
			} else
			{
				app_cb_must_input.setChecked(false);
			}

			String fiedType = field.getFiedType();
			// A code not listed here checks no box, so checkedType stays empty and saving is
			// refused until a type is picked.
			if ("1".equals(fiedType))
			{
				app_cb_text.setChecked(true);
			} else if ("2".equals(fiedType))
			{
				app_cb_number.setChecked(true);
			} else if ("4".equals(fiedType))
			{
				app_cb_time.setChecked(true);
			} else if ("8".equals(fiedType))
			{
				// items must be filled before the box is checked, because onCheckedChanged builds
				// the rows from items.
				if (field.getItems() != null)
				{
					items.addAll(field.getItems());
				}
				app_cb_type.setChecked(true);
			}
		}

	}

	/**
	 * 所有分类的删除按钮状态
	 * 
	 * @param isDel
	 *            是否显示删除
	 */
	public void showOrHideDel(boolean isDel)
	{
		isOnTypeDel = isDel;
		int childCount = app_lly_type.getChildCount();
		if (childCount > 0)
		{
			for (int i = 0; i < childCount; i++)
			{
				View childAt = app_lly_type.getChildAt(i);
				// Every child is expected to carry the ViewHolder tag that addTypeView sets.
				ViewHolder holder = (ViewHolder) childAt.getTag();
				if (isDel)
				{
					holder.app_iv_del.setVisibility(View.VISIBLE);
				} else
				{
					holder.app_iv_del.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * 删除分类按钮是否显示的简单判断
	 */
	public void showOrHideReduce()
	{
		// The reduce button shows only while at least one category row exists.
		int childCount = app_lly_type.getChildCount();

		if (childCount < 1)
		{
			app_btn_reduce.setVisibility(View.GONE);
		} else
		{
			app_btn_reduce.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 创建 分类的一个item，添加到LinearLayout
	 * 
	 * @param typeName
	 *            分类名称
	 */
	public void addTypeView(String typeName)
	{
		final ViewHolder holder = new ViewHolder();
		// The row is inflated without a parent and then appended to the end of app_lly_type below.
		final View view = getLayoutInflater().inflate(
				R.layout.oa_app_create_mode_field_type_iteml, null);

		holder.app_et_field_type_name = (EditText) view
				.findViewById(R.id.app_et_field_type_name);
		holder.app_iv_del = (ImageView) view.findViewById(R.id.app_iv_del);

		holder.app_et_field_type_name.setText(typeName == null ? "" : typeName);

		holder.app_iv_del.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Removing a row does not update items; the next initItemName call picks up the
				// change.
				app_lly_type.removeView(view);
				showOrHideReduce();
			}
		});

		// Touching the text box of the last row appends a new blank row, so there is always an
		// empty row below the one being typed in. Returning false lets the EditText still take
		// focus. Example: with rows A, B and a blank, touching the blank adds a fourth row.
		holder.app_et_field_type_name.setOnTouchListener(new View.OnTouchListener()
		{

			@Override
			public boolean onTouch(View v, MotionEvent event)
			{

				switch (event.getAction())
				{
					case MotionEvent.ACTION_DOWN:
					{
						if (app_lly_type.getChildCount() != 0)
						{
							View childAt = app_lly_type.getChildAt(app_lly_type
									.getChildCount() - 1);
							if (childAt.equals(view))
							{
								addTypeView("");
							}
						}
						break;
					}
				}
				return false;
			}
		});
		view.setTag(holder);
		if (isOnTypeDel)
		{
			holder.app_iv_del.setVisibility(View.VISIBLE);
		}
		app_lly_type.addView(view);
	}

	class ViewHolder
	{

		public EditText app_et_field_type_name;

		public ImageView app_iv_del;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		// For text, number and date, only a change to checked does anything; unchecking them
		// changes neither checkedType nor the rows.
		if (buttonView == app_cb_text)
		{

			if (isChecked)
			{
				changeChecked(0);
			}

		} else if (buttonView == app_cb_number)
		{
			if (isChecked)
			{
				changeChecked(2);
			}

		} else if (buttonView == app_cb_time)
		{
			if (isChecked)
			{
				changeChecked(1);
			}

		} else if (buttonView == app_cb_type)
		{
			if (isChecked)
			{
				// Shows the category area and builds one row per stored name, pads to two rows,
				// then adds one more blank. Example: items [] gives 3 blank rows; [A] gives A plus
				// 2 blanks; [A, B, C] gives those three plus 1 blank.
				changeChecked(3);
				app_rly_type_name.setVisibility(View.VISIBLE);
				app_lly_type.setVisibility(View.VISIBLE);
				if (items.size() != 0)
				{
					for (String typeName : items)
					{
						addTypeView(typeName);
					}
				}

				while (app_lly_type.getChildCount() < 2)
				{
					addTypeView("");
				}
				addTypeView("");
			} else
			{
				// Unchecking category saves the row texts into items before the rows are removed.
				initItemName();
				app_lly_type.removeAllViews();
				app_rly_type_name.setVisibility(View.GONE);
				app_lly_type.setVisibility(View.GONE);
			}

		}
	}

	/**
	 * 修改勾选项
	 * 
	 * @param id
	 *            0-文本，1-时间，2-数字，3-分类
	 */
	public void changeChecked(int id)
	{
		// Maps 0 to "1", 1 to "4", 2 to "2" and 3 to "8", then unchecks the other boxes.
		// Unchecking app_cb_type this way also runs its unchecked branch in onCheckedChanged.
		switch (id)
		{
			case 0:
			{
				checkedType = "1";
				app_cb_time.setChecked(false);
				app_cb_number.setChecked(false);
				app_cb_type.setChecked(false);

				initItemName();
				app_lly_type.removeAllViews();
				app_rly_type_name.setVisibility(View.GONE);
				app_lly_type.setVisibility(View.GONE);

				break;
			}

			case 1:
			{
				checkedType = "4";
				app_cb_text.setChecked(false);
				app_cb_number.setChecked(false);
				app_cb_type.setChecked(false);

				initItemName();
				app_lly_type.removeAllViews();
				app_rly_type_name.setVisibility(View.GONE);
				app_lly_type.setVisibility(View.GONE);

				break;
			}
			case 2:
			{
				checkedType = "2";
				app_cb_text.setChecked(false);
				app_cb_time.setChecked(false);
				app_cb_type.setChecked(false);

				initItemName();
				app_lly_type.removeAllViews();
				app_rly_type_name.setVisibility(View.GONE);
				app_lly_type.setVisibility(View.GONE);
				break;
			}
			// Category leaves the rows alone here; onCheckedChanged builds them after this
			// returns.
			case 3:
			{
				checkedType = "8";
				app_cb_text.setChecked(false);
				app_cb_time.setChecked(false);
				app_cb_number.setChecked(false);
				break;
			}
		}
	}

	/**
	 * 初始化分类名称字段集合
	 */
	private void initItemName()
	{
		// Clearing first keeps repeated calls from duplicating names. Blank or whitespace-only
		// rows are skipped, so rows "A ", "" and "B" give [A, B].
		items.clear();
		if (app_lly_type.getChildCount() != 0)
		{
			for (int i = 0; i < app_lly_type.getChildCount(); i++)
			{
				View view = app_lly_type.getChildAt(i);
				ViewHolder holder = (ViewHolder) view.getTag();
				String content = holder.app_et_field_type_name.getText()
						.toString().trim();
				if (!TextUtils.isEmpty(content))
				{
					items.add(content);
				}
			}
		}
	}
}
