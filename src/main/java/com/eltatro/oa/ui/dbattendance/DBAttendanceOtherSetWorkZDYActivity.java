/*
 * Screen for naming a bound tag ("dynamic"). With no "ID" extra it adds a new entry; with one it
 * edits or removes that entry. onCreate looks up the views, attaches listeners, then runs init,
 * which reads the intent extras. Tapping the right bar button checks the text and sends either a
 * bind request (code 572) or, after confirmation, an unbind request (code 573). The shared
 * httpHandler gets the reply by that code, and on success returns RESULT_OK and closes.
 */
package com.eltatro.oa.ui.dbattendance;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.util.doman.ID;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.dialog.ChooseRemindDialog;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.util.HashMap;
import java.util.Map;

public class DBAttendanceOtherSetWorkZDYActivity extends BaseDBAttendanceActivity implements View.OnClickListener {

	private EditText editText1;
     /**
      * Null means add mode. When set, it supplies the id and version for an edit, and the id for
      * an unbind.
      */
     private ID bindID;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dbattendance_activity_other_set_work_zdy);
		// Views must be looked up first, because setListener and init use btn_back, title_name and
		// editText1 straight away.
		findViewById();
		setListener();
		init();
	}

	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("");
		layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
		initRightLayout_2(0, "", R.drawable.btn_bg_bar_true);

		editText1 = (EditText) findViewById(R.id.editText1);
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
	}

	@Override
	protected void init() {
		bindID = (ID) getIntent().getSerializableExtra("ID");
		String name = getIntent().getStringExtra("name");
		if(!TextUtils.isEmpty(name)){
			editText1.setText(name);
		}
		editText1.setHint("请输入动态名称");
		// The mode is fixed once here from the extra and is not changed later, so the title and
		// the submit branch always agree.
		if(bindID == null ){
			title_name.setText("添加动态");
		}else{
			title_name.setText("编辑动态");
		}
		
		
	}

	@Override
	protected void clickBar(View v) {
		switch (v.getId()) {
		case R.id.layout_right2:

			String str = editText1.getText().toString();
			
		     // In add mode an empty name only shows a prompt. A new entry is sent with empty id
		     // and version strings.
		     if(bindID == null ){
		    	 if(TextUtils.isEmpty(str)){
		    		 showShortMessage("请先输入动态名称");
		    	 }else {
		    		 http_set_calender_bine(str,"","");
		    	 }
		     } else {
		    	 
		    	 // Clearing the name of an existing entry is treated as a delete request, so a
		    	 // confirm dialog is shown instead of submitting.
		    	 if(TextUtils.isEmpty(str)){
		    		 new ChooseRemindDialog(this, "", "动态名称为空，如果继续提交则视为删除操作", "删除", "取消"){

		 				@Override
		 				public void doBtn1Click() {
		 					this.dismiss();
		 					http_set_calender_unbine();
		 				}
		    		 }.show();
		    	 } else {
		    		 
		    		 http_set_calender_bine(str,bindID.getId(),bindID.getVersion());
		    	 }
		     }
			
			break;

		default:
			break;
		}
	}

	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_back:
			finish();
			AnimationUtil.LeftIn(this);
			break;

		default:
			break;
		}
	}

	/**
	 * 获取页面数据
	 */
	private void Http_getData() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("key", "value");
		AsyncHttpTask.execute(httpHandler, params,
				130);
	}
	
	/**
	 * Reached only from the edit branch, where bindID is non-null. The "unBind" key is sent with
	 * an empty value.
	 */
	private void http_set_calender_unbine(){
	    Map<String,String> params = new HashMap<String,String>();
	    params.put("bindId",bindID.getId());
	    params.put("unBind","");
	    AsyncHttpTask.execute(httpHandler,params,573);
	}

	private void http_set_calender_bine(String binGtagname,String id,String version){
	    Map<String,String> params = new HashMap<String,String>();
	    params.put("BindID.Id",id);
	    params.put("BindID.Version",version);
	    params.put("BindTagName",binGtagname);
	    AsyncHttpTask.execute(httpHandler,params,572);
	}
	
	
	
	HttpHandler httpHandler = new HttpHandler(this) {

		@Override
		public void handleMessage(Message msg) {
			try {
				super.handleMessage(msg);
				String result = getResult(msg);
				String error = getError(msg);
				// A reply counts as success only when the error is exactly empty and a result is
				// present. Otherwise the loading dialogs are hidden and nothing else happens.
				if ("".equals(error) && result != null) {
					switch (msg.arg1) {
					case 572:
						showShortMessage("设置成功");
						setResult(RESULT_OK);
					    finish();
					    hideKeyboard();
						break;
					case 573:
						showShortMessage("删除成功");
						setResult(RESULT_OK);
					    finish();
					    hideKeyboard();
						break;
					default:
						break;
					}
				} else {
					hideLoadingDlg();
					hideNoBgLoadingDlg();
					switch (msg.arg1) {
					
					default:
						break;
					}
				}

			} catch (Exception e) {
				// 捕捉数据异常
				e.printStackTrace();
			}
		}
	};

}
