/*
 * Creates a new organization from a name the user types, then switches the session to it. The name
 * check and the first request (code 278) start in onCreate(View), and the 278 reply carries the
 * new organization id. That id is fed straight into the switch request (code 279). The 279 reply
 * is the new user info, which is stored and used to open the success screen before this activity
 * finishes.
 */
package com.eltatro.oa.ui.company;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.base.util.common.BaseAppStore;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.register.AppOrCreateSuccessActivity;
import com.eltatro.oa.ui.register.BaseRegisterActivity;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.doman.login.LoginComModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * 创建组织
 * 
 */
public class CreateCompanyActivity extends BaseRegisterActivity implements
		View.OnClickListener {
	private TextView tv_warn;
	private EditText et_ent_info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// hasMess is assigned before super.onCreate, so any reading of it during the base class's
		// own creation already sees false.
		hasMess = false;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.company_activity_create);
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
	 * The input is trimmed first, so a name of only spaces counts as empty and just shows the
	 * warning without sending anything.
	 */
	public void onCreate(View v) {
		String companyName = et_ent_info.getText().toString().trim();
		if (TextUtils.isEmpty(companyName)) {
			tv_warn.setVisibility(View.VISIBLE);
			return;
		} else {
			// INVISIBLE rather than GONE keeps the warning's space in the layout, so the form does
			// not shift when the warning toggles.
			tv_warn.setVisibility(View.INVISIBLE);
			// 创建企业
			showLoadingDlg("正在创建企业...", false);
			Http_Create_ent(companyName);
		}
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
	}

	@Override
	protected void init() {
		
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
	 * 创建企业
	 * 
	 * @param newEntName
	 */
	public void Http_Create_ent(String newEntName) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("newEntName", newEntName);
		AsyncHttpTask.execute(httpHandler, params, 278);
	}

	/**
	 * 切换 组织
	 * 
	 * @param entId
	 */
	public void http_change_entId(String entId) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("entId", entId);
		AsyncHttpTask.execute(httpHandler, params, 279);
	}

	public HttpHandler httpHandler = new HttpHandler(this) {

		@Override
		public void handleMessage(Message msg) {
			try {
				super.handleMessage(msg);
				String result = getResult(msg);
				String error = getError(msg);
				if ("".equals(error) && result != null) {
					switch (msg.arg1) {
					case 278:
						// The reply body is a JSON string, so Gson unwraps it, e.g. "\"42\"" gives
						// 42, which becomes the id for the switch request.
						String entId = GsonUtil.getGson().fromJson(result, String.class);
						// 组织 id
						http_change_entId(entId);
						break;
					case 279:
						hideNoBgLoadingDlgNoDelay();
						hideLoadingDlg();
						// The switch reply is kept raw under the "userInfo" setting, then parsed
						// once more only to read the organization name for the success screen,
						// which is told type 2 and that the organization changed.
						BaseAppStore.putSettingValue(CreateCompanyActivity.this,
								"userInfo", result);
						LoginComModel tempUserModel = GsonUtil.getGson()
								.fromJson(result, LoginComModel.class);
						Intent intent = new Intent(CreateCompanyActivity.this,
								AppOrCreateSuccessActivity.class);
						intent.putExtra("type", 2);
						intent.putExtra("entName", tempUserModel.getEntName());
						intent.putExtra("hasChangeEnt", true);
						startActivity(intent);
						AnimationUtil.rightIn(CreateCompanyActivity.this);
						finish();
						break;
					default:
						break;
					}

				} else {
					hideNoBgLoadingDlg();
					hideLoadingDlg();
				}
			} catch (Exception e) {
				// Both steps share this catch: a parse failure in either reply closes the dialogs
				// and shows the retry message, while a server error in the else branch closes them
				// with no message.
				hideNoBgLoadingDlg();
				hideLoadingDlg();
				Toast.makeText(CreateCompanyActivity.this, "创建企业失败，请重试",
						Toast.LENGTH_SHORT).show();
			}
		}

	};

	@Override
	protected void clickBar(View view) {
		
	}

}
