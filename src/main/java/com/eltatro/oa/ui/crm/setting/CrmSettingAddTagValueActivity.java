/*
 * Screen for adding an option under a CRM tag or renaming an existing option, reusing the
 * crm_activity_setting_add_tag layout. An empty tagId extra selects edit mode, which sends
 * TagValueId and the new name with request code 659; a non-empty one sends TagId and the name with
 * 658. onCreate creates the HTTP handler before finding views, then runs init and setListener,
 * because init fills the views that findViewById stored. On success for either code, the screen
 * returns RESULT_OK and finishes with the LeftIn animation.
 */
package com.eltatro.oa.ui.crm.setting;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.crm.BaseCRMActivity;
import com.eltatro.oa.util.doman.crm.CrmTagValueModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.dialog.ChooseRemindDialog;

import java.util.HashMap;

public class CrmSettingAddTagValueActivity extends BaseCRMActivity implements View.OnClickListener {

	public HttpHandler httpHandler;
	private LinearLayout layout_btn_right;
	private EditText crm_add_tag_name;
	/**
	 * Read from the tagId, TagValueId and TagValueName extras; TagId alone decides add versus
	 * edit.
	 */
	private String TagId, TagValueId, TagValueName;
	private CrmTagValueModel model;
	private View mView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mView = getLayoutInflater().inflate(R.layout.crm_activity_setting_add_tag, null);
		setContentView(mView);
		initHttpHandler();
		
		findViewById();
		init();
		setListener();
	}
	
	@Override
	protected void findViewById() {
		rly_back = (RelativeLayout) this.findViewById(R.id.rly_back);
		title_name = (TextView) this.findViewById(R.id.title_name);
		layout_btn_right = (LinearLayout) this.findViewById(R.id.layout_btn_right);
		crm_add_tag_name = (EditText) this.findViewById(R.id.crm_add_tag_name);
		model = new CrmTagValueModel();
	}
	
	@Override
	protected void init() {
		TagId = getIntent().getStringExtra("tagId");
		TagValueId= getIntent().getStringExtra("TagValueId");
		TagValueName = getIntent().getStringExtra("TagValueName");
		if (TextUtils.isEmpty(TagId)) {
			title_name.setText("编辑选项");
		} else {
			title_name.setText("添加选项");
		}
		title_name.setTextColor(Color.parseColor("#FFCBBE"));
		// The field shows TagValueName, replaced below by a non-empty crmtag extra.
		crm_add_tag_name.setText(TagValueName);

		// Tapping the root view hides the soft keyboard.
		mView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideKeyboard();
			}
		});
		String edittextName = getIntent().getStringExtra("crmtag");
		if(!TextUtils.isEmpty(edittextName)){
			crm_add_tag_name.setText(edittextName);
		}
	}
	
	@Override
	protected void setListener() {
		rly_back.setOnClickListener(this);
		layout_btn_right.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rly_back:
			hideKeyboard();
			exitAcitivity();
			break;
		
		case R.id.layout_btn_right:
			submitData();
			break;
		default:
			break;
		}
	}
	
	private void exitAcitivity(){
		exit();
	}
	
	private void exit(){
		finish();
		AnimationUtil.LeftIn(this);
	}
	
	private void exitDilog(String msg){
		ChooseRemindDialog rmdDlg = new ChooseRemindDialog(this, R.style.oa_MyDialogStyleTop, "请确认", msg,"确定" , "取消") {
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
		// Back is consumed and finishes through exitAcitivity with the LeftIn animation; returning
		// true keeps the default back handling from also running.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			exitAcitivity();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 新增
	 * @param name
	 */
	private void http_add_tagvalue(String name){
		params = new HashMap<String, String>();
		params.put("model", "");
		params.put("TagId", TagId);
		params.put("Name", name);
		AsyncHttpTask.execute(httpHandler, params, 658);
	}

	/**
	 * 编辑
	 * @param name
	 */
	private void http_edit_tagvalue(String name){
		params = new HashMap<String, String>();
		params.put("model", "");
		params.put("TagValueId", TagValueId);
		params.put("Name", name);
		AsyncHttpTask.execute(httpHandler, params, 659);
	}

	
	protected void initHttpHandler() {
		httpHandler = new HttpHandler(this) {

			@Override
			public void handleMessage(Message msg) {
				try {
					super.handleMessage(msg);
					String result = getResult(msg);
					String error = getError(msg);
					// Success needs an empty error and a non-null result; any other reply, or an
					// exception while handling, leaves the screen open.
					if ("".equals(error) && result != null) {
						switch (msg.arg1) {
						// Both codes end the same way: an empty Intent with RESULT_OK, then finish
						// with the LeftIn animation.
						case 658:
							{
								Intent intent = new Intent();
								setResult(RESULT_OK, intent);
								finish();
								AnimationUtil.LeftIn(CrmSettingAddTagValueActivity.this);
							}
							break;
						case 659:
							{
								Intent intent = new Intent();
								setResult(RESULT_OK, intent);
								finish();
								AnimationUtil.LeftIn(CrmSettingAddTagValueActivity.this);
							}
							break;
						default:
							break;
						}
					}
				} catch (Exception e) {
				}
			}
		};
	}
	
	private void submitData(){
		hideKeyboard();
		String name = crm_add_tag_name.getText().toString().trim();
		// The check runs on the trimmed text, so blank input shows a message and no request is
		// sent.
		if (TextUtils.isEmpty(name)) {
			showShortMessage("标签名称不能为空");
			return;
		}
		
		// Example: opened with tagId "12", it adds an option under that tag; opened without tagId,
		// it renames the option named by TagValueId.
		if (TextUtils.isEmpty(TagId)) {
			http_edit_tagvalue(name);
		} else {
			http_add_tagvalue(name);
		}
	}
}
