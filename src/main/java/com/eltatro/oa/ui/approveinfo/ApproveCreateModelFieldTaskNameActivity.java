/*
 * Edits a task template name in a text box and returns it to the caller wrapped in a
 * TaskTplTypeAddModel. onCreate inflates the layout, looks up views, prefills the text from the
 * launching intent, then attaches the back listener. Saving runs submitData from the action bar or
 * btn_right. Leaving by the back button or the hardware back key asks for confirmation while the
 * box holds non-blank text.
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
import com.eltatro.oa.util.doman.task.TaskTplTypeAddModel;
import com.eltatro.oa.util.ui.dialog.ChooseRemindDialog;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

public class ApproveCreateModelFieldTaskNameActivity extends BaseTaskActivity implements View.OnClickListener{
	private View mView;
	private EditText app_et_field_name;
	private TaskTplTypeAddModel model;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The root view is kept so a tap outside the input can hide the keyboard.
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
		model=new TaskTplTypeAddModel();
	}

	 
	@Override
	protected void init() {
		mView.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				hideKeyboard();
			}
		});
		title_name.setText("配置任务模板名称项");
		// The text is prefilled only when the intent carries a non-empty "modelTypeName".
		String edittextName=getIntent().getStringExtra("modelTypeName");
		if(!TextUtils.isEmpty(edittextName)){
			app_et_field_name.setText(edittextName);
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
	 * Blank or whitespace-only input exits at once; anything else asks before discarding.
	 */
	private void exitAcitivity() {
		String name = app_et_field_name.getText().toString().trim();
		if (!TextUtils.isEmpty(name)) {
			exitDilog("是否不保存直接退出？");
		} else {
			exit();
		}
	}

	private void exit() {
		finish();
		AnimationUtil.LeftIn(this);
	} 

	/**
	 * The first button discards and exits; the second only closes the dialog.
	 */
	private void exitDilog(String msg) {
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
		// Consuming the back key routes it through the same confirm check as the back button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitAcitivity();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	private void submitData(){
		hideKeyboard();
		String name=app_et_field_name.getText().toString().trim();
		// Blank input shows a message and keeps the screen open.
		if(TextUtils.isEmpty(name)){
			showShortMessage("请先编辑字段名称");
		}else{
			// The trimmed name goes into a new model with only typeName set. It is returned under
			// "modelTypeName1", a different key from the "modelTypeName" extra read in init.
			TaskTplTypeAddModel appModel=new TaskTplTypeAddModel();
			appModel.setTypeName(name);
			Intent intent =new Intent();
			Bundle bundle =new Bundle();
			bundle.putSerializable("modelTypeName1", appModel);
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
