/*
 * Runs a screen that creates a new CRM tag or edits an existing one: its name, a required flag, a
 * field type, and either a number range or a list of option rows. With no tagId in the intent the
 * form starts empty as a text tag; with one it shows a loader and requests the tag, and
 * initTypeData fills the form from the reply. Option rows are views in app_lly_type, each tagged
 * with a ViewHolder, and initItemName rebuilds the items list from those rows before saving,
 * validating or checking for unsaved changes. http_save sends the form, and httpHandler branches
 * on msg.arg1, which matches the code each request passed to AsyncHttpTask.execute.
 */
package com.eltatro.oa.ui.crmnew.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import android.widget.ScrollView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.approveinfo.ApproveCreateModelFieldMingxiActivity;
import com.eltatro.oa.ui.crmnew.BaseCRMNewActivity;
import com.eltatro.oa.ui.taskmodel.TaskCreateSelectPicPopupWindow;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.common.StringUtils;
import com.eltatro.oa.util.doman.ID;
import com.eltatro.oa.util.doman.crmnew.NCrmTagValueListModel;
import com.eltatro.oa.util.doman.crmnew.NCrmTagValueModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.dialog.ChooseRemindDialog;
import com.eltatro.oa.util.ui.listener.CompletedBackListener;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 标签设置添加和修改
 */
public class SettingTagActivity extends BaseCRMNewActivity implements
		View.OnClickListener ,android.widget.CompoundButton.OnCheckedChangeListener{

	/**
	 * Root view inflated in onCreate; init gives it a click listener that hides the keyboard when
	 * the user taps outside the inputs.
	 */
	private View mView;
	public String tagId;//标签id
	public String TypeId;// 标签选择类型ID
	public String tagVersion, tagName;// 标签版本
	/**
	 * Permission value passed to isSupportOps with 1, 2 or 4; it is 0 when the intent has no "ops"
	 * extra.
	 */
	private int ops = 0;// ops 管理员权限//保存权限

	/**
	 * Request code for the option-name editor, matched again in onActivityResult.
	 */
	private static final int REQUEST_EDIT_TASK_NAME = 4;

	private ScrollView scrollView1;
	private LinearLayout app_btn_add_field, app_btn_reduce;
	private LinearLayout app_rly_must_input;
	private LinearLayout must_input_layout;
	private CheckBox app_cb_must_input;
	private EditText app_et_field_name , edit_number_minvalue, edit_number_maxvalue;
	private CheckBox checkbox_chooseOne,checkbox_chooseMore;
	private LinearLayout layout_type_chooseOne,layout_type_chooseMore;
	private LinearLayout app_rly_type_choose,layout_input_numberfanwei;
	private Button crm_three_del;

	/**
	 * Row whose name the editor is changing; null means the editor's result should add a new row
	 * instead.
	 */
	private ViewHolder editholder;

	private LinearLayout app_lly_type;
	private RelativeLayout app_rly_type_name;
	private TextView app_tv_type_name,tv_type_chooseMore_title,tv_type_chooseOne_title;
	TextView tv_txt;
	private LinearLayout add_remove_layout,app_lly_type_layout;
	private TextView app_tv_field_title;
	private LinearLayout select_contect_layout;
	private TextView select_contect_text;

	/**
	 * True while rows show their delete icon instead of the arrow; showOrHideDel toggles it and
	 * ShowOrHideReduce resets it.
	 */
	private boolean isOnReduce = false;// 字段是否进入删除状态
	/**
	 * Cleared and rebuilt from the rows by initItemName; in edit mode it is first filled with the
	 * server's option list.
	 */
	private List<NCrmTagValueModel> items = new ArrayList<NCrmTagValueModel>();//所有的已有的项//缓存，取数据时 用
	/**
	 * Compared as a string with "" + field.getFieldType() when checking for unsaved changes.
	 */
	private String checkedType = "" ;//字段类型：1:文本,2:数字,4:时间,8:一项选项,16:多项选择
	private boolean isOnTypeDel = false;
	TaskCreateSelectPicPopupWindow menuWindow; 
	/**
	 * Stays null in add mode, and also in edit mode until the tag reply arrives; exitAcitivity
	 * uses null to tell add from edit.
	 */
	private NCrmTagValueListModel field;	
	private ArrayList<String> nameList;
	/**
	 * Holds a resource id, not a colour value, so it is resolved through getResources().getColor
	 * before use.
	 */
	private int RUnEditColor = R.color.c_ababab;// 不可编辑时的文字颜色
	
	/**
	 * The order matters: views must be found before listeners are set, and init reads the views
	 * and intent.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mView = getLayoutInflater().inflate(R.layout.crmnew_layout_settingtag,
				null);
		setContentView(mView);
		findViewById();
		setListener();
		init();
	}

	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);

		// Sets up the right-side bar button; its taps arrive in clickBar, which calls submitData.
		initRightLayout_2(0, "", R.drawable.btn_bg_bar_true);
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
		layout_input_numberfanwei=(LinearLayout) findViewById(R.id.layout_input_numberfanwei);
		edit_number_minvalue=(EditText) findViewById(R.id.edit_number_minvalue);
		edit_number_maxvalue=(EditText) findViewById(R.id.edit_number_maxvalue);
		app_rly_type_choose=(LinearLayout) findViewById(R.id.app_rly_type_choose);
		layout_type_chooseOne=(LinearLayout) findViewById(R.id.layout_type_chooseOne);
		checkbox_chooseOne=(CheckBox) findViewById(R.id.checkbox_chooseOne);
		layout_type_chooseMore=(LinearLayout) findViewById(R.id.layout_type_chooseMore);
		checkbox_chooseMore=(CheckBox) findViewById(R.id.checkbox_chooseMore);
		tv_type_chooseMore_title=(TextView) findViewById(R.id.tv_type_chooseMore_title);
		tv_type_chooseOne_title=(TextView) findViewById(R.id.tv_type_chooseOne_title);
		
		scrollView1 = (ScrollView) findViewById(R.id.scrollView1);
		crm_three_del = (Button) findViewById(R.id.crm_three_del);
	}

	protected void setListener() {
		app_btn_add_field.setOnClickListener(this);
		app_btn_reduce.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		layout_type_chooseOne.setOnClickListener(this);
		layout_type_chooseMore.setOnClickListener(this);
		
		app_rly_must_input.setOnClickListener(this);
		must_input_layout.setOnClickListener(this);
		select_contect_layout.setOnClickListener(this);
		crm_three_del.setOnClickListener(this);
	}

	protected void init() {
		tagId = getIntent().getStringExtra("tagId");
		TypeId = getIntent().getStringExtra("TypeId");
		tagVersion = getIntent().getStringExtra("tagVersion");
		tagName = getIntent().getStringExtra("tagName");
		ops = getIntent().getIntExtra("ops", 0);
		mView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideKeyboard();
			}
		});
		app_et_field_name.setHint("请输入标题");
		// An empty tagId means add mode, which has nothing to delete and calls changeChecked(0) so
		// the text-type state and view visibility start consistent; edit mode waits for the tag
		// reply.
		if (TextUtils.isEmpty(tagId)) {// 添加标签
			title_name.setText("添加标签");
			crm_three_del.setVisibility(View.GONE);
			changeChecked(0);//默认是文本所以需要初始化
		} else {// 标签修改
			title_name.setText("修改标签");
			showNoBgLoadingDlg();
			http_get_tag_list();
		}
	}
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.app_btn_add_field:// 添加字段
			// A null holder makes onActivityResult add a new row with the returned name.
			startTaskNameCreateFieldActivity(null);
			break;
		case R.id.app_btn_reduce:// 开始删除
			showOrHideDel();
			if (isOnTypeDel) {
			}	
			break;
		case R.id.app_rly_must_input:// 是否是必填
			hideKeyboard();
			// Tapping the row toggles the checkbox, so the box itself need not be hit.
			app_cb_must_input.setChecked(!app_cb_must_input.isChecked());
			break; 
			
		case R.id.crm_three_del:
			// Only the confirm button sends the delete request; cancel just closes the dialog.
			ChooseRemindDialog rmdDlg = new ChooseRemindDialog(this,
					R.style.oa_MyDialogStyleTop, "请确认", "您确定要将该标签删除", "确定", "取消") {
				@Override
				public void doBtn1Click() {
					dismiss();
					showLoadingDlg("标签删除中...");
					http_get_del_tag();
					
				}

				@Override
				public void doBtn2Click() {
					dismiss();
				}
			};
			rmdDlg.show();
			break;
		case R.id.must_input_layout:// 是否是必填
			hideKeyboard();
			break;
		case R.id.select_contect_layout://选择标签样式（文本，数字，时间，选项）
			hideKeyboard();
					// The popup's buttons are handled by itemsOnClick, which dismisses it first.
					menuWindow = new TaskCreateSelectPicPopupWindow(this,
							itemsOnClick);
					menuWindow.showAtLocation(
							(View) this.findViewById(R.id.task_create_model_field),
							Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.layout_type_chooseOne://一项选项
			// These two handlers only switch between single and multiple choice; the option rows
			// are left untouched.
			checkbox_chooseOne.setChecked(true);
			checkbox_chooseMore.setChecked(false);
			checkedType = "8";
			break;
		case R.id.layout_type_chooseMore:// 多项选择
			checkbox_chooseOne.setChecked(false);
			checkbox_chooseMore.setChecked(true);
			checkedType = "16";
			break;
		case R.id.btn_back:
			hideKeyboard();
			exitAcitivity();
			break;
		case R.id.btn_right:
			submitData();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 手机物理返回事件
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is routed through exitAcitivity so unsaved edits trigger a confirmation, and true
		// stops the default finish.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 处理事件
			exitAcitivity();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	/**
	 * Leaves directly only when nothing differs from the starting state; otherwise exitDilog asks
	 * first. In add mode a change is a non-empty name, or an option type with at least one
	 * non-empty row. In edit mode it is a different name, type, option count or required flag.
	 * Example: the server sent 3 options and the user blanked one row, so initItemName yields 2
	 * items, 2 != 3, and the dialog appears.
	 */
	private void exitAcitivity() {
		if (field == null) {// 如果是添加表单//
			String fieldName = app_et_field_name.getText().toString().trim();
			if (!TextUtils.isEmpty(fieldName)) {
				exitDilog("是否不保存直接退出？");
				return;
			} else if ("8".equals(checkedType) || "16".equals(checkedType))// 判断下拉框
			{
				// Rebuilds items from the rows so the count reflects what is on screen now.
				initItemName();//初始化名字
				if(items.size()!=0){
					exitDilog("是否不保存直接退出？");
					return;
				}
			}
		} else {// 如果是修改表单
			String fieldName = app_et_field_name.getText().toString().trim();
			// tagName comes from the intent; initTypeData puts it in the field, so an untouched
			// name matches.
			if (!fieldName.equals(tagName)) {
				exitDilog("是否不保存直接退出？");
				return;
			} else if (!("" + field.getFieldType()).equals(checkedType)) {
				exitDilog("是否不保存直接退出？");
				return;
			} else if ("8".equals("" + field.getFieldType())
					|| ("16").equals("" + field.getFieldType()))// 判断下拉框
			{
				initItemName();//初始化名字
				// Only the number of options is compared; a null server list counts as zero.
				if (items.size() != (field.getCrmTagValueModelList() == null ? 0
						: field.getCrmTagValueModelList().size())) {
					exitDilog("是否不保存直接退出？");
					return;
				}
			}
			// The required flag is checked after the type tests, for every field type.
			if (field.isMustInput() != app_cb_must_input.isChecked()) {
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
	 * Confirming discards the edits through exit; cancelling keeps the user on the screen.
	 */
	private void exitDilog(String title) {
		ChooseRemindDialog rmdDlg = new ChooseRemindDialog(this,
				R.style.oa_MyDialogStyleTop, "请确认", title, "确定",
				"取消") {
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
	
	/**
	 * Stored as the tag of each option row so initItemName, ShowOrHideFieldDel and
	 * onActivityResult can reach the row's text view and model.
	 */
	class ViewHolder {
		public TextView app_et_model_field_name;// 字段名字
		public TextView app_et_model_field_content;//字段内容
		public TextView app_iv_must_input;// 是否是必填显示
		public ImageView app_iv_del;// 删除标识
		public NCrmTagValueModel item;// 字段
		public TextView tv_txt;// 类型文本
		public View app_right_arrows;
	}
	
	/**
	 * Checks run in order: permission 1 from isSupportOps, a non-empty trimmed name, then for
	 * option types at least two options with distinct names; the first failure shows a message and
	 * stops. Only when all pass is http_save called.
	 */
	private void submitData() {
		hideKeyboard();
		if (!isSupportOps(1, ops)) {
			showShortMessage("您不是CRM管理员无法修改标签");
			return;
		}
		String name = app_et_field_name.getText().toString().trim();
		if (TextUtils.isEmpty(name)) {
			showShortMessage("请先编辑字段名称");
			return;
		}
		// -------------------------
		initItemName();// 得到已选类别
		if ("8".equals(checkedType) || "16".equals(checkedType))// 判断下拉框
		{
			if (items.size() < 2) {
				showShortMessage("选项必须填写至少两个选项内容");
				return;
			}
			// Pairwise check of every option against each later one; names are already trimmed and
			// equals is case-sensitive. Example: "A", "B", "A" fails at i=0, j=2.
			for (int i = 0; i < items.size(); i++) {
				NCrmTagValueModel item = items.get(i);
				if (i < items.size() - 1) {
					for (int j = i + 1; j < items.size(); j++) {
						NCrmTagValueModel item2 = items.get(j);
						if (item.getName().equals(item2.getName())) {
							showShortMessage("选项内容不允许重复");
							return;
						}
					}
				}
			}

		}
		
		http_save();

	}

	// 初始化类型数据
	private void initTypeData(NCrmTagValueListModel cModel) {
		app_et_field_name.setText(tagName);
		field = cModel;
		if (field.isMustInput()) {
			app_cb_must_input.setChecked(true);
		} else {
			app_cb_must_input.setChecked(false);
		}
		// 功能点
		if (isSupportOps(2, ops)) {// 编辑权限
			app_et_field_name.setClickable(true);
			app_et_field_name.setEnabled(true);
			app_rly_must_input.setClickable(true);
			select_contect_layout.setClickable(true);
			layout_type_chooseMore.setClickable(true);
			layout_type_chooseOne.setClickable(true);
		} else {//没有权限
			app_et_field_name.setClickable(false);
			app_et_field_name.setEnabled(false);
			edit_number_minvalue.setClickable(false);
			edit_number_minvalue.setEnabled(false);
			edit_number_maxvalue.setClickable(false);
			edit_number_maxvalue.setEnabled(false);
			app_rly_must_input.setClickable(false);
			select_contect_layout.setClickable(false);
			layout_type_chooseMore.setClickable(false);
			layout_type_chooseOne.setClickable(false);
			app_et_field_name.setTextColor(getResources().getColor(RUnEditColor));
			select_contect_text.setTextColor(getResources().getColor(RUnEditColor));
			edit_number_minvalue.setTextColor(getResources().getColor(RUnEditColor));
			edit_number_maxvalue.setTextColor(getResources().getColor(RUnEditColor));
			tv_type_chooseOne_title.setTextColor(getResources().getColor(RUnEditColor));
			tv_type_chooseMore_title.setTextColor(getResources().getColor(RUnEditColor));
		}
		// The delete button is shown only with permission 4.
		if (isSupportOps(4, ops)) {// 删除权限
			crm_three_del.setVisibility(View.VISIBLE);
		} else {
			crm_three_del.setVisibility(View.GONE);
		}
		// The int type code becomes a string so it can be compared with the string constants
		// below.
		String valueName = field.getFieldType() + "";
		if ("1".equals(valueName))//文本
			select_contect_text.setText("文本");
		else if ("2".equals(valueName))//数字
		{
			select_contect_text.setText("数字");
			// The range fields are filled only for the number type.
			edit_number_minvalue.setText(field.getMinValue());
			edit_number_maxvalue.setText(field.getMaxValue());
		} else if ("4".equals(valueName))//时间
			select_contect_text.setText("时间");
		else if ("8".equals(valueName) || ("16").equals(valueName)) {
			// 项目选项内容
			select_contect_text.setText("选项");
			if (field.getCrmTagValueModelList() != null) {
				items.addAll(field.getCrmTagValueModelList());//存起来已有的，后面改动时需要
			}
			if (items.size() != 0) {
				for (int i = 0; i < items.size(); i++) {
					// Each row's hint is built from its 1-based position passed through
					// StringUtils.transition.
					addField(items.get(i), "选项"+StringUtils.transition(""+(i + 1)));
				}
			}
		}
		// Maps the server type code to the changeChecked index: 1→0, 2→2, 4→1, 8→3, 16→4; any
		// other code leaves visibility as it is.
		int tempType = field.getFieldType();
		switch (tempType) {
		case 1://文本
			changeChecked(0);
			break;
		case 2://数字
			changeChecked(2);
			break;
		case 4://时间
			changeChecked(1);
			break;
		case 8:// 单项选择//单项选择修改
			changeChecked(3);
			break;
		case 16:// 多项选择
			changeChecked(4);
			break;
		default:
			break;
		}
	}

	// 判断删除字段的按钮是否显示
	public void showOrHideReduce() {
		// Hides the delete-mode button when there are no option rows.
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
	 * id is the choice index, not the type code. Each case sets checkedType, the type label and
	 * which sections show. Text, time and number remove all rows from the screen but leave items
	 * unchanged. The option cases show the add/remove bar only with permission 1, and they add the
	 * two filedHint placeholder rows only when items is empty.
	 */
	public void changeChecked(int id) {
		switch (id) {
		case 0:// 文本
			checkedType = "1";
			select_contect_text.setText("文本");
			app_lly_type.removeAllViews();// 移除选项布局
			app_rly_type_name.setVisibility(View.GONE);
			app_rly_type_choose.setVisibility(View.GONE);
			add_remove_layout.setVisibility(View.GONE);
			app_lly_type_layout.setVisibility(View.GONE);
			layout_input_numberfanwei.setVisibility(View.GONE);
			break;
		case 1://时间
			checkedType = "4";
			select_contect_text.setText("时间");// 项目类型选项
			app_lly_type.removeAllViews();// 移除选项布局
			app_rly_type_name.setVisibility(View.GONE);		
			app_rly_type_choose.setVisibility(View.GONE);
			add_remove_layout.setVisibility(View.GONE);
			app_lly_type_layout.setVisibility(View.GONE);
			layout_input_numberfanwei.setVisibility(View.GONE);
			break;
		case 2:// 数字
			checkedType = "2";
			select_contect_text.setText("数字");// 项目类型选项
			app_lly_type.removeAllViews();// 移除选项布局
			app_rly_type_name.setVisibility(View.GONE);	
			app_rly_type_choose.setVisibility(View.GONE);
			add_remove_layout.setVisibility(View.GONE);
			app_lly_type_layout.setVisibility(View.GONE);
			layout_input_numberfanwei.setVisibility(View.VISIBLE);
			break;
		case 3:// 单项选项
			checkedType = "8";
			checkbox_chooseOne.setChecked(true);
			checkbox_chooseMore.setChecked(false);
			select_contect_text.setText("选项");// 项目类型选项
			app_rly_type_name.setVisibility(View.VISIBLE);		
			app_rly_type_choose.setVisibility(View.VISIBLE);
			if(isSupportOps(1, ops))
				add_remove_layout.setVisibility(View.VISIBLE);
			else
				add_remove_layout.setVisibility(View.GONE);
			app_lly_type_layout.setVisibility(View.VISIBLE);			
			layout_input_numberfanwei.setVisibility(View.GONE);
			if (items.size() == 0) {// 初始化加载
				app_lly_type.removeAllViews();// 移除选项布局
				for (int i = 0; i < filedHint.length; i++) {
					addField(new NCrmTagValueModel("create"), filedHint[i]);
				}
			}
			break;
		case 4:// 多项选项
			checkedType = "16";
			checkbox_chooseOne.setChecked(false);
			checkbox_chooseMore.setChecked(true);
			select_contect_text.setText("选项");// 项目类型选项
			app_rly_type_name.setVisibility(View.VISIBLE);		
			app_rly_type_choose.setVisibility(View.VISIBLE);
			if(isSupportOps(1, ops))
				add_remove_layout.setVisibility(View.VISIBLE);
			else
				add_remove_layout.setVisibility(View.GONE);
			app_lly_type_layout.setVisibility(View.VISIBLE);
			layout_input_numberfanwei.setVisibility(View.GONE);
			if (items.size() == 0) {// 初始化加载
				app_lly_type.removeAllViews();// 移除选项布局
				for (int i = 0; i < filedHint.length; i++) {// 加载默认数据
					addField(new NCrmTagValueModel("create"), filedHint[i]);
				}
			}
			break;
		default:
			break;
		}
	}

	// 初始化名字
	private void initItemName() {
		items.clear();// 取消之前所有的选项
		if (app_lly_type.getChildCount() == 0) {
			return;
		}
		for (int i = 0; i < app_lly_type.getChildCount(); i++) {
			View childview = app_lly_type.getChildAt(i);
			ViewHolder holder = (ViewHolder) childview.getTag();
			String fileValue = holder.app_et_model_field_name.getText()
					.toString().trim();
			if (holder.item != null && !TextUtils.isEmpty(fileValue)) {
				holder.item.setName(fileValue);
				items.add(holder.item);
			}
		}
	}

	/**
	 * Hints for the two placeholder rows that changeChecked adds when an option type has no
	 * options yet.
	 */
	String [] filedHint = {"例：选项一","例：选项二"};
	// 添加一个自定义字段//动态添加字段
	private void addField(NCrmTagValueModel item, String hint) {
		final View customView = this.getLayoutInflater().inflate(
				R.layout.oa_app_nzl_create_model_item, null);
		final ViewHolder holder = new ViewHolder();
		// 获取子控件
		holder.app_iv_del = (ImageView) customView.findViewById(R.id.app_iv_del);
		holder.app_right_arrows =  customView.findViewById(R.id.app_right_arrows);
		holder.app_et_model_field_name = (TextView) customView
				.findViewById(R.id.app_et_model_field_name);
		holder.app_et_model_field_content = (TextView) customView
				.findViewById(R.id.app_et_model_field_content);
		holder.app_iv_must_input = (TextView) customView
				.findViewById(R.id.app_iv_must_input);
		customView.findViewById(R.id.tv_txt).setVisibility(View.GONE);
		
		holder.item = item;
		// The row is added and tagged before any listener can fire, because the handlers below
		// read the holder through getTag.
		app_lly_type.addView(customView);// 添加到list中去，用于全局检查
		customView.setTag(holder);// 隐藏项目。用于获取项目保存
		holder.app_et_model_field_name.setHint(hint);// 设置字段名
		if (item != null) {
			initFieldData(holder, item, hint);
		}
		/*** 点击删除 ***/
		holder.app_iv_del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ChooseRemindDialog rmdDlg = new ChooseRemindDialog(SettingTagActivity.this,
						R.style.oa_MyDialogStyleTop, "请确认", "确定要删除此表单项么",
						"删除", "取消") {
					@Override
					public void doBtn1Click() {
						dismiss();
						// Removing the row does not touch items; the next initItemName drops it.
						app_lly_type.removeView(customView);// 移除系统自定义字段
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
		/*** 点击项目选项 ***/
		customView.setOnClickListener(new View.OnClickListener() {//
					public void onClick(View v) {
						// Leaves delete mode before the editor opens, so the row returns showing
						// its arrow.
						ShowOrHideReduce(app_lly_type);
						startTaskNameCreateFieldActivity(holder);
					}
				});
		ShowOrHideReduce(app_lly_type);
	}

	/**
	 * Shows the model's name on the row, clears the content hint and hides the required marker,
	 * which option rows do not use.
	 */
	public void initFieldData(ViewHolder holder, NCrmTagValueModel item,
			String hint) {
		holder.app_et_model_field_content.setHint("");
		holder.app_et_model_field_name.setHint(hint);
		holder.app_et_model_field_name.setText(item.getName());
		holder.app_et_model_field_name.setTextColor(getResources().getColor(
				R.color.oa_item_task_name));
		holder.app_iv_must_input.setVisibility(View.INVISIBLE);
	}

	/**
	 * Shows the delete-mode button only while rows exist and always leaves delete mode, restoring
	 * the arrows; it returns whether any rows exist.
	 */
	private boolean ShowOrHideReduce(LinearLayout app_lly_type) {
		boolean isShow = false;
		if (app_lly_type.getChildCount() != 0) {
			isShow = true;
		}
		// 判断可不可以进行删除
		if (isShow) {
			if (app_btn_reduce.getVisibility() == View.GONE) {
				app_btn_reduce.setVisibility(View.VISIBLE);
			}
		} else {
			if (app_btn_reduce.getVisibility() == View.VISIBLE) {
				app_btn_reduce.setVisibility(View.GONE);
			}
		}
		// 恢复图片
		if (isOnReduce) {
			isOnReduce = false;
			ShowOrHideFieldDel(false, app_lly_type);
		}
		return isShow;
	}

	/**
	 * Swaps each row's delete icon and arrow; rows without a ViewHolder tag are skipped.
	 */
	private void ShowOrHideFieldDel(boolean isShow, LinearLayout app_lly_type) {
		if (app_lly_type.getChildCount() == 0) {
			return;
		}
		// 标签显示
		for (int i = 0; i < app_lly_type.getChildCount(); i++) {
			View view = app_lly_type.getChildAt(i);
			ViewHolder holder = (ViewHolder) view.getTag();
			if (holder != null) {// 添加删除按钮
				if (isShow) {
					holder.app_iv_del.setVisibility(View.VISIBLE);
					holder.app_right_arrows.setVisibility(View.GONE);
				} else {
					holder.app_iv_del.setVisibility(View.GONE);
					holder.app_right_arrows.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/*** 显示或者隐藏删除==== ***/
	private void showOrHideDel() {
		// Toggles delete mode on every row at once.
		if (isOnReduce) {// 已经弹出的，则收回
			isOnReduce = false;
			ShowOrHideFieldDel(false, app_lly_type);
			
		} else {// 已经收回的，则弹出
			isOnReduce = true;//点击才会出现删除
			ShowOrHideFieldDel(true, app_lly_type);
		}
	}

	/**
	 * Runs posted work on the UI thread after the current callback returns.
	 */
	Handler handler = new Handler();

	/*** 打开选项名称配置页面 ***/
	public void startTaskNameCreateFieldActivity(ViewHolder holder) {
		editholder = holder;
		Intent in = new Intent(this, ApproveCreateModelFieldMingxiActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("titlename","配置选项名称");
		if (holder != null && holder.item != null) {
			String fieldName = holder.app_et_model_field_name.getText()
					.toString().trim();
			if (!TextUtils.isEmpty(fieldName)) {
				bundle.putString("itemName", fieldName);
			}
		}
		in.putExtras(bundle);
		startActivityForResult(in, REQUEST_EDIT_TASK_NAME);
		AnimationUtil.rightIn(this);
	}

	/**
	 * Reads the returned name from the "item" extra. An empty name shows an error. With editholder
	 * set, that row is renamed in place; otherwise a new row is appended and the scroll view is
	 * moved to its bottom.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_EDIT_TASK_NAME:
			if (data == null) {
				return;
			}
			String temp =  (String) data.getSerializableExtra("item");
			if (TextUtils.isEmpty(temp)) {
				showShortMessage("发生未知错误");
				return;
			}
			if (editholder != null) {// 编辑界面
				editholder.item.setName(temp);
				initFieldData(editholder, editholder.item, "");
				return;
			}
			
			// Posted so the scroll runs after this method returns, by which time the new row has
			// been added below.
			handler.post(new Runnable() {  
			    @Override  
			    public void run() { 
			    	scrollView1.fullScroll(ScrollView.FOCUS_DOWN);
			    }
			}); 
			
			NCrmTagValueModel crmTagValueModel = new NCrmTagValueModel();
			// A new option gets ID(0, 0), and its getId() value is what http_save sends as the
			// ItemList Key in edit mode.
			crmTagValueModel.setID(new ID(0, 0));
			crmTagValueModel.setName(temp);
			crmTagValueModel.setIsSystem(false);
			crmTagValueModel.setSupportOps(3);
			addField(crmTagValueModel,"");
			break;
		}
	}

	/**
	 * Maps popup buttons to changeChecked indexes; the option button always selects single choice
	 * (index 3) first.
	 */
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			menuWindow.dismiss();
			switch (v.getId()) {
			case R.id.btn_task_wenben://文本
				changeChecked(0);
				break;
			case R.id.btn_task_num://数字
				changeChecked(2);
				break;
			case R.id.btn_task_time://时间
				changeChecked(1);
				break;
			case R.id.btn_task_xuanxiang:// 选项
				changeChecked(3);
				app_rly_type_name.setVisibility(View.VISIBLE);
				app_lly_type_layout.setVisibility(View.VISIBLE);
				// Replaces the rows with the options kept in items, from the last initItemName or
				// the server load, so switching away from the option type and back can restore
				// them.
				if (items.size() != 0) {
					app_lly_type.removeAllViews();// 移除选项布局
					for (NCrmTagValueModel item : items) {
						addField(item, "");
					}
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void clickBar(View v) {// 重写父类方法，监听右边按钮
		if (v.getId() == R.id.layout_right2)// 保存更改字段
			submitData();
	}
	//获取标签列表请求
	private void http_get_tag_list() {
		// params is a field set before each request; its reply arrives in httpHandler with
		// msg.arg1 equal to 1411.
		params = new HashMap<String, String>();
		params.put("tagId", tagId);
		params.put("tagValueList", "");
		AsyncHttpTask.execute(httpHandler, params, 1411);
	}
	//删除标签请求
	private void http_get_del_tag(){
		params = new HashMap<String, String>();
		params.put("tagId", tagId);
		params.put("deleteTag", "");
		AsyncHttpTask.execute(httpHandler, params, 1586);
	}
	//保存标签请求
	private void http_save() {
		// Builds a form: MustInput is sent as "True" or "False", and MinValue and MaxValue only
		// for the number type and only when non-empty.
		params = new HashMap<String, String>();
		// 属性ID,类型，是否是必填，字段全称
		params.put("Name",app_et_field_name.getText().toString());
		params.put("FieldType", checkedType);
		params.put("MustInput", app_cb_must_input.isChecked()?"True":"False");
		if("2".equals(checkedType))
		{
			if(!TextUtils.isEmpty(edit_number_minvalue.getText().toString())){
				params.put("MinValue", edit_number_minvalue.getText().toString());
			}
			if(!TextUtils.isEmpty(edit_number_maxvalue.getText().toString())){
				params.put("MaxValue", edit_number_maxvalue.getText().toString());
			}
		}
		// Without tagId a new tag is created under TypeId with only option values; otherwise TagId
		// is sent along with each option's Key and Value. Example: options "A", "B" give
		// ItemList[0].Value=A and ItemList[1].Value=B.
		if(TextUtils.isEmpty(tagId))
		{
			params.put("TypeId", TypeId);
			if (items != null) {// 选项
				if ("8".equals(checkedType) || "16".equals(checkedType)) {
					for (int i = 0; i < items.size(); i++) {
						NCrmTagValueModel item = items.get(i);
						params.put("ItemList[" + i + "].Value", item.getName());
					}
				}
			}
			//创建标签
			AsyncHttpTask.execute(httpHandler, params, 1587);
		}else
		{
			params.put("TagId",tagId);
			if (items != null) {// 选项
				if ("8".equals(checkedType) || "16".equals(checkedType)) {
					for (int i = 0; i < items.size(); i++) {
						NCrmTagValueModel item = items.get(i);
						params.put("ItemList[" + i + "].Key", item.getID().getId());
						params.put("ItemList[" + i + "].Value", item.getName());
					}
				}
			}
			//修改已有的标签
			AsyncHttpTask.execute(httpHandler, params, 1585);
		}
	}
	
	//网络处理
		HttpHandler httpHandler = new HttpHandler(this) {
			// super.handleMessage runs first; a non-empty error or a null response returns without
			// any of the case actions below, including hiding a loading dialog.
			public void handleMessage(Message msg) {
				try {
					super.handleMessage(msg);
					String response = getResult(msg);
					String error = getError(msg);
					if (!"".equals(error) || response == null) {
						return;
					}
					switch (msg.arg1) {
					case 1411:// 标签列表
						// Hides the loader shown by init in edit mode.
						hideNoBgLoadingDlg();
						NCrmTagValueListModel model = GsonUtil.getGson().fromJson(response,NCrmTagValueListModel.class);
						initTypeData(model);
						break;
					case 1585:// 修改
						showSuccessDlg("修改成功", new CompletedBackListener() {
							@Override
							public void OnCompletedBack(Object object) {
								// RESULT_OK is set before finishing so the calling screen receives
								// it.
								setResult(RESULT_OK);
								finishAndAnimation();
							}
						});
						break;
					case 1586:// 删除
						// Hides the loader opened when the delete was confirmed.
						hideLoadingDlg();
						showShortMessage("删除成功");
						setResult(RESULT_OK);
						finishAndAnimation();
						break;
					case 1587:// 添加
						showSuccessDlg("添加成功", new CompletedBackListener() {
							@Override
							public void OnCompletedBack(Object object) {
								setResult(RESULT_OK);
								finishAndAnimation();
							}
						});
						break;
					default:
						break;
					}
				} catch (Exception e) {
				}
			}
		};
}
