/*
 * Screen for adding a CRM tag or renaming an existing one, chosen by the typeId extra. An empty
 * typeId means edit mode, which sends TagId and the new name under request code 656; a non-empty
 * one sends TypeId and the name under 654. onCreate builds the HTTP handler, then finds views,
 * then runs init and setListener, since init writes into the views found first. When either
 * request returns with an empty error and a result, the screen sets RESULT_OK and finishes with
 * the LeftIn animation.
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

public class CrmSettingAddTagActivity extends BaseCRMActivity implements View.OnClickListener {

	public HttpHandler httpHandler;
	private LinearLayout layout_btn_right;
	private EditText crm_add_tag_name;
	private String typeId;
	private String typeName, tagId;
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
		// The name field starts as typeName and is overwritten below by the crmtag extra when that
		// extra is non-empty.
		typeId = getIntent().getStringExtra("typeId");
		typeName = getIntent().getStringExtra("typeName");
		tagId = getIntent().getStringExtra("tagId");
		crm_add_tag_name.setText(typeName);
		if (TextUtils.isEmpty(typeId)) {
			title_name.setText("修改标签");
		} else {
			title_name.setText("添加标签");
		}
		title_name.setTextColor(Color.parseColor("#FFCBBE"));
		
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
		// The back key is consumed here and routed through exitAcitivity, so it finishes with the
		// same LeftIn animation as the on-screen back button; returning true stops the default
		// handling.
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
	private void http_add_tag(String name){
		params = new HashMap<String, String>();
		params.put("model", "");
		params.put("TypeId", typeId);
		params.put("Name", name);
		// The handler below matches this same code in msg.arg1 to know which request finished.
		AsyncHttpTask.execute(httpHandler, params, 654);
	}

	/**
	 * 编辑
	 * @param name
	 */
	private void http_edit_tag(String name){
		params = new HashMap<String, String>();
		params.put("model", "");
		params.put("TagId", tagId);
		params.put("Name", name);
		AsyncHttpTask.execute(httpHandler, params, 656);
	}

	
	protected void initHttpHandler() {
		httpHandler = new HttpHandler(this) {

			@Override
			public void handleMessage(Message msg) {
				try {
					super.handleMessage(msg);
					String result = getResult(msg);
					String error = getError(msg);
					// Only an empty error string with a non-null result counts as success;
					// otherwise, and if handling throws, nothing further is done here and the
					// screen stays open.
					if ("".equals(error) && result != null) {
						switch (msg.arg1) {
						case 654:
						case 656:
							{
								// An empty Intent is returned, so the caller receives RESULT_OK
								// with no data about the tag.
								Intent intent = new Intent();
								setResult(RESULT_OK, intent);
								finish();
								AnimationUtil.LeftIn(CrmSettingAddTagActivity.this);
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
		// The name is trimmed first, so input of only spaces is rejected with a message and no
		// request is sent.
		if (TextUtils.isEmpty(name)) {
			showShortMessage("标签名称不能为空");
			return;
		}
		
		if (TextUtils.isEmpty(typeId)) {
			http_edit_tag(name);
		} else {
			http_add_tag(name);
		}
	}
}
