/*
 * Lets the user build and edit the list of detail fields for an approval template. Each field is
 * shown as an inflated row inside a LinearLayout, and each row carries a ViewHolder tag that holds
 * its field. init builds rows from the "infoList" JSON extra. Tapping add or a row opens
 * ApproveCreateModelFieldActivity with request code 840, and onActivityResult either updates the
 * row being edited or appends a new one. Saving rebuilds fieldList from the row tags, refuses
 * fewer than two fields, and returns the list as JSON under "infoList".
 */
package com.eltatro.oa.ui.approveinfo;

import android.annotation.SuppressLint;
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
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.doman.approve.ApprovalTemlField;
import com.eltatro.oa.util.ui.dialog.ChooseRemindDialog;

import java.util.ArrayList;
import java.util.List;

public class ApproveCreateModeInfoFieldActivity extends BaseApproveActivity implements View.OnClickListener {
	private LinearLayout app_lly_add_field;
	private Button app_btn_add_field;
	private Button app_btn_reduce;
	private View mView;
	/**
	 * True while the per-row delete icons are shown; the reduce button flips it.
	 */
	private boolean isOnTypeDel = false;
	private ArrayList<String> nameList;//项目明细名称集合
	private List<ApprovalTemlField> fieldList;//模板字段集合
	/**
	 * Row being edited by the open field page, or null when that page was opened to add a field;
	 * onActivityResult uses it to choose between updating and appending.
	 */
	private ViewHolder editholder;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mView = getLayoutInflater().inflate(R.layout.oa_activity_app_create_model_info_field, null);
		setContentView(mView);
		findViewById();
		setListener();
		init();
	}

	/**
	 * Rows are read again first, so edits and deletions count rather than what init loaded; for
	 * example, a single row gives size 1 and only the message is shown.
	 */
	private void submitData() {
		getFieldList();
		if(fieldList.size()<2){
			showShortMessage("明细至少两个字段");
		}else{
			Intent data = new Intent();
			
			data.putExtra("infoList", GsonUtil.getGson().toJson(fieldList));
			
			setResult(RESULT_OK,data);
			finish();
			AnimationUtil.LeftIn(this);
		}
	}

	/**
	 * @Title: getFieldList 
	 * @Description: 获得所有项目明细集合 , void
	 */
	private void getFieldList() {
		// Cleared before refilling so repeated calls don't duplicate entries; rows whose holder
		// has a null field are skipped.
		fieldList.clear();
		
		for (int i = 0; i < app_lly_add_field.getChildCount(); i++) {
			View item = app_lly_add_field.getChildAt(i);
			ViewHolder vh = (ViewHolder) item.getTag();
		
			if (vh.field != null) {
				fieldList.add(vh.field);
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
			case R.id.app_btn_add_field:// 出现添加明细字段窗口
				// A null holder means a new field; delete icons are hidden while the editor is
				// opened.
				startApproveCreateFieldActivity(null);
				this.showOrHideDel(false);
				break;
			case R.id.app_btn_reduce:// 切换删除图标显示
				// Same as !isOnTypeDel, so a second tap hides the icons again.
				this.showOrHideDel(isOnTypeDel ? false : true);
				break;
	 
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed;
		// Back key goes through the same confirm logic as the back button; returning true stops
		// the default finish.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitAcitivity();
			consumed = true;
		} else {
			consumed = super.onKeyDown(keyCode, event);
		}
		return consumed;
	}

	
	/**
	 * @Title: exitAcitivity 
	 * @Description: 退出该页面  , void
	 */
	private void exitAcitivity() {
		// Once fieldList is non-empty (loaded in init or filled by a save attempt), a confirm
		// dialog is shown even if every row has since been deleted. When it is empty, the rows are
		// read; any field found prompts for confirmation, otherwise the page closes directly.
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

	/**
	 * @Title: exit 
	 * @Description: 关闭页面 , void
	 */
	private void exit() {
		finish();
		AnimationUtil.LeftIn(this);
	}

	/**
	 * 退出确认
	 * @param msg
	 */
	private void exitDilog(String msg) {
		// Button 1 closes the dialog and the page; button 2 closes only the dialog.
		ChooseRemindDialog rmdDlg = new ChooseRemindDialog(this, R.style.oa_MyDialogStyleTop, "请确认", msg, "确定",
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
	 * @Title: init 
	 * @Description: 初始化数据  , void
	 */
	@Override
	protected void init() {
		// Each non-null field parsed from the JSON gets its own row; when the extra is empty,
		// fieldList stays unset until the null check below.
		String info = getIntent().getStringExtra("infoList");
		if(!TextUtils.isEmpty(info)){
			fieldList = GsonUtil.getApprovalTemlFieldList(info);
			for(ApprovalTemlField field : fieldList){
				if(field!=null){
					addField(field);
				}
			 }
		}
		// Covers both a missing extra and a parse returning null, so later size() calls don't meet
		// null.
		if(fieldList==null){
			fieldList = new ArrayList<ApprovalTemlField>();
		}
		if(fieldList.size()==0){
			title_name.setText("配置审批明细");
		}else{
			title_name.setText("修改审批明细");
		}
		showOrHideReduce();
	}

	/**
	 * @Title: showOrHideReduce 
	 * @Description: 是否显示删除按钮  , void
	 */
	public void showOrHideReduce() {
		// The reduce button is shown only when at least one row exists.
		if (app_lly_add_field.getChildCount() < 1) {
			this.app_btn_reduce.setVisibility(View.GONE);
		} else {
			this.app_btn_reduce.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * 显示或隐藏每一项的删除图标
	 * @param isDel
	 */
	public void showOrHideDel(boolean isDel) {
		// Stored so the reduce button knows which way the next toggle goes.
		isOnTypeDel = isDel;
		int count = app_lly_add_field.getChildCount();
		if (count > 0) {
			for (int i = 0; i < count; i++) {
				View item = app_lly_add_field.getChildAt(i);
	
				ViewHolder vh = (ViewHolder) item.getTag();
		 
				if (isDel) {
					vh.app_iv_del.setVisibility(View.VISIBLE);
				} else {
					vh.app_iv_del.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * 添加一项明细字段
	 * @param field
	 */
	@SuppressLint("InflateParams")
	private void addField(ApprovalTemlField field) {

		View view = getLayoutInflater().inflate(R.layout.oa_app_create_mode_iteml, null);
		final ViewHolder holder = new ViewHolder();
		holder.app_iv_del = (ImageView) view.findViewById(R.id.app_iv_del);
		holder.app_et_model_field_name = (TextView) view.findViewById(R.id.app_et_model_field_name);
		holder.app_et_model_field_content = (TextView) view.findViewById(R.id.app_task_model_field_content);
		holder.app_et_model_field_content.setLongClickable(false);
		holder.app_iv_must_input = (TextView) view.findViewById(R.id.app_iv_must_input);
		holder.field = field;
		app_lly_add_field.addView(view);
		// Every row must carry its holder as a tag, because getFieldList, showOrHideDel and
		// getAllTypeName cast getTag() to ViewHolder without checking.
		view.setTag(holder);
		
		// Row text is filled only when the field has a display name; otherwise the row stays
		// blank.
		if(field!=null && field.getDisplayName()!=null){
			initFieldData(holder, field);
		}
		view.requestFocus();

		holder.app_iv_del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				//点击删除以后，弹出确认删除对话框
				ChooseRemindDialog rmdDlg = new ChooseRemindDialog(ApproveCreateModeInfoFieldActivity.this, R.style.oa_MyDialogStyleTop,
						"请确认", "确定要删除此条明细项么？", "删除", "取消") {

					@Override
					public void doBtn1Click() {
						dismiss();
						// Removing the view also drops its field from the next getFieldList
						// result, since that list is rebuilt from the rows.
						app_lly_add_field.removeView(view);
						showOrHideDel(false);
						showOrHideReduce();
					}

					@Override
					public void doBtn2Click() {
						dismiss();
					}

				};
				rmdDlg.show();

			}
		});

		// Passing this row's holder makes the editor result replace its field in place instead of
		// adding a row.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showOrHideDel(false);
				startApproveCreateFieldActivity(holder);
			}

		});

	}

	/**
	 * Clears the content hint and shows the name. The required marker uses INVISIBLE rather than
	 * GONE, so its space in the row is kept.
	 */
	public void initFieldData(ViewHolder holder, ApprovalTemlField field){
		holder.app_et_model_field_content.setHint("");
		holder.app_et_model_field_name.setText(field.getDisplayName());
		if (field.getMustInput()) {
			holder.app_iv_must_input.setVisibility(View.VISIBLE);
		} else {
			holder.app_iv_must_input.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * 获取所有项目明细名称
	 * @param removeName
	 * @return
	 */
	private ArrayList<String> getAllTypeName(String removeName){
		// Collects the display names of all rows except those equal to removeName. For example,
		// rows A, B and C with removeName B give [A, C]. A null removeName becomes "", so equals
		// can't throw, and then only empty names are left out. nameList is reused, so every call
		// returns the same instance.
		if(removeName==null){
			removeName = "";
		}
		if(nameList==null){
			nameList = new ArrayList<String>();
		}else{
			nameList.clear();
		}
		 
		for (int i = 0; i < app_lly_add_field.getChildCount(); i++) {
			View item = app_lly_add_field.getChildAt(i);
			ViewHolder vh = (ViewHolder) item.getTag();
			if (vh.field != null && vh.field.getDisplayName() != null && !removeName.equals(vh.field.getDisplayName())) {
				nameList.add(vh.field.getDisplayName());
			}
		}
		return nameList;
	}
	
	/**
	 * @Title: startApproveCreateFieldActivity 
	 * @Description: 打开明细字段编辑页面 , void
	 */
	public void startApproveCreateFieldActivity(ViewHolder holder) {
		// 跳到详情页面,与详情页面交换数据
		editholder = holder;
		// The field and the name list are sent only when editing; adding a new field opens the
		// page with neither extra, only type 3.
		Intent intent = new Intent(this, ApproveCreateModelFieldActivity.class);
		Bundle bundle = new Bundle();
		if(holder != null){
			bundle.putSerializable("field", holder.field);
		}
		intent.putExtra("type", 3);
		intent.putExtras(bundle);
		if (holder != null && holder.field!=null) {
			intent.putStringArrayListExtra("nameList", getAllTypeName(holder.field.getDisplayName()));
		}
		
		startActivityForResult(intent,
				840);
		AnimationUtil.rightIn(this);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		switch (requestCode) {
		// Matches the request code used above. Only the presence of data is checked; a returned
		// field with a display name updates the edited row or appends a new one, otherwise a
		// message is shown.
		case 840:
			
			if(data != null){
				ApprovalTemlField field = (ApprovalTemlField) data.getSerializableExtra("field");
				if(field!=null && field.getDisplayName()!=null){
					if(editholder!=null){
						editholder.field = field;
						initFieldData(editholder, field);
					}else{
						addField(field);
					}
					showOrHideReduce();
				}else{
					showShortMessage("发生未知错误");
				}
				
			}
			
			break;

		}
	}
	
	
	/**
	 * Views of one row plus the field it displays; saving and name collection read the field, not
	 * the TextViews.
	 */
	class ViewHolder {
		public ImageView app_iv_del;
		public TextView app_et_model_field_name;
		public TextView app_et_model_field_content;
		public TextView app_iv_must_input;
		public ApprovalTemlField field;
		 
	}
}
