/*
 * Lets a user name a new organization, then creates it and switches into it through two chained
 * requests. onCreate(View) checks the name and sends request 278. The shared httpHandler reads the
 * new id from that reply and sends request 279 to switch to it. On that reply it stores the user
 * info and opens the success screen. If either reply fails, the handler only hides the loading
 * dialog, so the chain stops there.
 */
package com.eltatro.oa.ui.register;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.base.util.common.BaseAppStore;
import com.eltatro.oa.R;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.doman.login.LoginComModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * 创建组织
 */
public class CreateCompanyActivity extends BaseRegisterActivity implements View.OnClickListener{

	private EditText et_ent_info;
	private TextView tv_warn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		hasMess = false;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oa_activity_createcompany);
		findViewById();
		setListener();
		init();
	}
	
	
	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("创建组织");
		et_ent_info = (EditText) findViewById(R.id.et_ent_info);
		tv_warn = (TextView) findViewById(R.id.tv_warn);
	}

	/**
	 * Takes a View so it can serve as a click handler. The name is trimmed, so a blank or
	 * whitespace-only entry shows the warning and sends nothing.
	 */
	public void onCreate(View v){
		String trim = et_ent_info.getText().toString().trim();
		if(TextUtils.isEmpty(trim)){
			tv_warn.setVisibility(View.VISIBLE);
		}else{
			tv_warn.setVisibility(View.INVISIBLE);
			showNoBgLoadingDlg();
			Http_Create_ent(trim);
		}

	}
	
	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
	}
	
	@Override
	protected void init() {}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			AnimationUtil.LeftIn(this);
			break;
		}
	}
	
	/**
	 * 创建组织
	 * @param newEntName
	 */
	public void Http_Create_ent(String newEntName){
		Map<String, String> params = new HashMap<>();
		params.put("newEntName",newEntName);
		// The handler branches on msg.arg1 with this same code, 278, to read the reply as the new
		// organization's id.
		AsyncHttpTask.execute(httpHandler,params,278);
	}
	
	/**
	 * 切换到新建的组织
	 * @param entId
	 */
	public void http_change_entId(String entId){
		Map<String, String> params = new HashMap<>();
		params.put("entId",entId);
		AsyncHttpTask.execute(httpHandler,params,279);
	}
	
	public HttpHandler httpHandler = new HttpHandler(this){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String result = getResult(msg);
			String error = getError(msg);
			// An error or a null result ends the chain here, and the dialog from onCreate(View) is
			// closed so the user can try again.
			if (!"".equals(error) || result == null){
				hideNoBgLoadingDlg();
				return;
			}
			switch (msg.arg1) {
			    case 278:
                    // The reply is JSON for a single string, and that id goes straight into the
                    // switch request.
                    String entId = GsonUtil.getGson().fromJson(result, String.class);
                    http_change_entId(entId);
                    break;
				case 279:
					hideNoBgLoadingDlgNoDelay();
                    // The raw reply is stored as userInfo. The parsed copy only supplies entName
                    // for the next screen.
                    BaseAppStore.putSettingValue(CreateCompanyActivity.this, "userInfo", result);
                    LoginComModel tempUserModel = GsonUtil.getGson().fromJson(result, LoginComModel.class);
                    Intent intent = new Intent(CreateCompanyActivity.this,AppOrCreateSuccessActivity.class);
                    intent.putExtra("type", 2);
                    intent.putExtra("entName", tempUserModel.getEntName());
                    intent.putExtra("hasChangeEnt", true);
                    startActivity(intent);
                    AnimationUtil.rightIn(CreateCompanyActivity.this);
                    finish();
                    break;
			}
		}
	};
	
}
