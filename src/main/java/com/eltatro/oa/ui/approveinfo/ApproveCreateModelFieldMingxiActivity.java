/*
 * Edits a single field name in a text box and returns the trimmed text to the caller. onCreate
 * inflates the layout, looks up views, fills the title and text from the launching intent, then
 * attaches the back listener. Saving runs submitData from the action bar or btn_right. Leaving by
 * the back button or the hardware back key asks for confirmation while the box holds non-blank
 * text.
 */
package com.eltatro.oa.ui.approveinfo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.taskinfo.BaseTaskActivity;
import com.eltatro.oa.util.ui.dialog.ChooseRemindDialog;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

/**
 * 审批字段明细(添加、编辑)
 */
public class ApproveCreateModelFieldMingxiActivity extends BaseTaskActivity implements View.OnClickListener{
	private View mView;
	private EditText app_et_field_name;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The root view is kept so init can hide the keyboard on a tap outside the input.
		mView = getLayoutInflater().inflate(R.layout.taskmodel_activity_create_model_field, null);
		setContentView(mView);
		findViewById();
		init();
		setListener();
	}
	
	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
		initRightLayout_2(View.VISIBLE, "", R.drawable.btn_bg_bar_true);
		app_et_field_name = (EditText) findViewById(R.id.app_et_field_name);
		app_et_field_name.setHint("请输入");
	}

	 
	@Override
	protected void init() {
		mView.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				hideKeyboard();
			}
		});
		// Default title, replaced below when the intent carries a non-empty "titlename".
		title_name.setText("配置分类名项");
		String edittextName=getIntent().getStringExtra("itemName");
		if(!TextUtils.isEmpty(edittextName)){
			app_et_field_name.setText(edittextName);
		}
		String title=getIntent().getStringExtra("titlename");
		if(!TextUtils.isEmpty(title)){
			title_name.setText(title);
		}
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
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

		default:
			break;
		}
	}
	
	/**
	 * Only non-blank text triggers the confirm dialog; three spaces, for example, trim to empty
	 * and the screen exits at once.
	 */
	private void exitAcitivity() {
		String name = app_et_field_name.getText().toString().trim();
		if (!TextUtils.isEmpty(name)) {
			exitDilog("是否不保存直接退出？");
		} else {
			exit();
		}
	}

	/** 退出当前界面. */
	private void exit() {
		finish();
		AnimationUtil.LeftIn(this);
	}

	/** 新建分类模板退出提示. */
	private void exitDilog(String msg) {
		// The first button discards the text and exits; the second only closes the dialog.
		ChooseRemindDialog rmdDlg = new ChooseRemindDialog(this,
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
		// The back key is consumed here so it takes the same confirm path as the back button and
		// does not finish directly.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitAcitivity();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	/**
	 * 返回编辑的名称
	 */
	private void submitData(){
		hideKeyboard();
		String name=app_et_field_name.getText().toString().trim();
		// Blank input only shows a message and keeps the screen open.
		if(TextUtils.isEmpty(name)){
			showShortMessage("请先编辑字段名称");
		}else{
			Intent intent =new Intent();
			Bundle bundle =new Bundle();
			// The trimmed String is returned under the key "item"; for example "  Cost " comes
			// back as "Cost".
			bundle.putSerializable("item", name);
			intent.putExtras(bundle);
			setResult(RESULT_OK,intent);
			finish();
			AnimationUtil.LeftIn(this);
			
		}
	}

	@Override
	protected void clickBar(View view) {
		switch (view.getId()) {
		case R.id.layout_right2:
			submitData();
			break;
		}
	}

}
