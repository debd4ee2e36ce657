/*
 * Lets the user choose the approver for an approval template step, either a specific member or a
 * department position, and hands the choice back to the calling screen. The "model" extra, a
 * UserModel, seeds the shown text. Each choice opens a picker activity for result, and
 * onActivityResult writes the pick into the shared model field, with approverType 1 for a position
 * and 2 for a member, then redraws through initData. The confirm button in the action bar returns
 * the model with RESULT_OK, while back closes the screen without setting a result.
 */
package com.eltatro.oa.ui.approveinfo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.choose.ChooseMemberNewMainActivity;
import com.eltatro.oa.util.app.T;
import com.eltatro.oa.util.doman.UserModel;
import com.eltatro.oa.util.doman.today.StringStringPairModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.dialog.ChooseDialog;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.util.HashMap;
import java.util.Map;

public class ApproveCreateModelSetSprActivity extends BaseApproveActivity implements View.OnClickListener {
	
	LinearLayout layout_click;
	TextView tv_set_title;
	TextView tv_set_content;
	/**
	 * Replaced in init by the incoming extra or a fresh instance, so the result handlers below
	 * always have an object to write into.
	 */
	UserModel model = new UserModel();
	
	/**
	 * Overwritten in init from the "title" extra, and shown as the row label.
	 */
	String leftStr="审批人";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.approve_activity_create_model_setspr);
        
        findViewById();
        setListener();
        init();
	}

	
	
	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("配置审批人");
		layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
        // Sets up the right action bar button; clickBar below reacts to its id.
        initRightLayout_2(0, "", R.drawable.btn_bg_bar_true);
        
        layout_click = (LinearLayout) findViewById(R.id.layout_click);
        tv_set_title= (TextView) findViewById(R.id.tv_set_title);
        tv_set_content= (TextView) findViewById(R.id.tv_set_content);
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
		layout_click.setOnClickListener(this);
	}

	@Override
	protected void init() {
		// The extra may be absent, for example when creating a new step, and then an empty
		// UserModel is used instead.
		model=(UserModel) getIntent().getSerializableExtra("model");
		if(model!=null){
			initData(model);
		}else{
			model=new UserModel();
		}

		leftStr=getIntent().getStringExtra("title");
		if(TextUtils.isEmpty(leftStr)){
			tv_set_title.setText("审批人");
		}else{
			tv_set_title.setText(leftStr);
		}
	}

	/**
	 * Shows the position name for type 1 and the member name for type 2; any other type leaves the
	 * previous text in place.
	 */
	private void initData(UserModel userModel) {
		if(userModel.getApproverType()==1){
			tv_set_content.setText(""+userModel.getApproverTypeValueName());
		}else if(userModel.getApproverType()==2){
			tv_set_content.setText(userModel.getName());
		}
	}

	
	@Override
	protected void clickBar(View v) {
		if(v.getId()==R.id.layout_right2){
			Intent mIntent = new Intent();
			// The caller gets the whole UserModel; approverType tells it whether the position
			// fields or the member fields hold the choice.
			mIntent.putExtra("model", model);
			setResult(RESULT_OK, mIntent);
			finish();
			AnimationUtil.LeftIn(this);
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_click:
			// Button 1 picks by member, button 2 picks by position.
			new ChooseDialog(ApproveCreateModelSetSprActivity.this, "配置选择", "按特定成员配置", "按职位配置") {
				public void doBtn2Click() {// 按职位
					dismiss();
					startChooseDeptLevelActivity();
				};
				public void doBtn1Click() {// 按成员
					dismiss();
					startChooseMeberActivity();
				};
			}.show();
			break;
		// Finishing without setResult gives the caller RESULT_CANCELED, so any choice made here is
		// dropped.
		case R.id.btn_back:
			finish();
			AnimationUtil.LeftIn(ApproveCreateModelSetSprActivity.this);
			break;
		default:
			break;
		}
	}
	
	/**启动选择人*/
	protected void startChooseMeberActivity() {
		Intent intent = new Intent(this, ChooseMemberNewMainActivity.class);
        intent.putExtra("type", 6);
        UserModel userModel=model;
        if(userModel!=null){
        	// Lets the picker preselect the current approver.
        	intent.putExtra("defaultEntUserId", userModel.getId());
        	intent.putExtra("defaultEntId", userModel.getEntId());
        }
        // Request code 839 is matched in onActivityResult, which also expects the picker to echo
        // type 6.
        startActivityForResult(intent, 839);
        AnimationUtil.rightIn(this);
	}
	/**启动选择按部门职位*/
	protected void startChooseDeptLevelActivity() {
		Intent intent = new Intent(this, ApproveChooseDeptLevelActivity.class);
        startActivityForResult(intent, 11);
        AnimationUtil.rightIn(this);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 11:
			// A cancelled or empty result leaves the current model unchanged.
			if (resultCode == RESULT_OK && data != null) {
				StringStringPairModel spModel=(StringStringPairModel) data.getSerializableExtra("model");
				if(spModel==null){
					showShortMessage("配置时发生未知错误");
					return;
				}
				
				model.setApproverType(1);
				// The key must be numeric; otherwise Integer.valueOf throws NumberFormatException,
				// which is not caught here.
				model.setApproverTypeValue(Integer.valueOf(spModel.getKey()));
				model.setApproverTypeValueName(spModel.getValue());
				initData(model);
			}
			break;
		case 839:
			// Only a missing Intent is checked for this request; resultCode is not looked at.
			if (data == null) {
				break;
			}
			int type = data.getIntExtra("type", -1);
			switch (type) {
			case 6:
				UserModel userModel=(UserModel) data.getSerializableExtra("friendModel");
				if(userModel==null){
					T.showLong(this, "选择审批人时发生未知错误");
					return;
				}
				
				// The picked user object replaces the model outright, and approverType 2 marks it
				// as a member choice.
				model=userModel;
				model.setApproverType(2);
				initData(model);
				break;
			default:
				T.showLong(this, "选择的成员时发生未知错误");
				break;
			}
			break;
		default:
			break;
		}
	}
	
	HttpHandler httpHandler = new HttpHandler(this) {
		public void handleMessage(Message msg) {
			try {
				super.handleMessage(msg);
				String result = getResult(msg);
				String error = getError(msg);
				
				// A non-empty error or a null result hides both loading dialogs and stops before
				// any result handling.
				if (!"".equals(error) || result == null) {
					hideLoadingDlg();
					hideNoBgLoadingDlg();
					switch (msg.arg1) {
					case 0:
						break;
					default:
						break;
					}
					return;
				}
				
				switch (msg.arg1) {
				case 0:
					break;
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	/** 获取数据 */
	private void Http_getData() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("key", "value");
		AsyncHttpTask.execute(httpHandler, map, 0x82);
	}
	
}
