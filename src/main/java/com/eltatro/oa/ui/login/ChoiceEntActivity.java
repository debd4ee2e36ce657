/*
 * Lists the user's enterprises, parsed from JSON in the "loginModel" intent extra, and logs into
 * the one tapped. A tap sends request 106 with the enterprise id and the token. The handler strips
 * quotes from that reply and passes it to checkLoading as a token, which sends request 16. The
 * reply to request 16 is stored under "userInfo", and MainActivity replaces this screen. Any error
 * or null result hides the loading dialog and ends the chain. The back button and the back key
 * both return to LoginActivity.
 */
package com.eltatro.oa.ui.login;

import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.base.util.common.BaseAppStore;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.MainActivity;
import com.eltatro.oa.ui.login.adapter.EntAdpater;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.doman.login.Login4OtherModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.listview.PullToRefreshListView;

import java.util.HashMap;

public class ChoiceEntActivity extends BaseLoginActivity {

	private ImageView btnBack;

	private TextView title_name;
	private PullToRefreshListView choice_ent_listview;
	private String loginModelStr;
	private EntAdpater entAdapter;
	private Login4OtherModel loginModel;
	protected String entId;
	/**
	 * msg.arg1 carries the code passed to AsyncHttpTask.execute, so each case handles the reply to
	 * one request.
	 */
	public HttpHandler httpHandler = new HttpHandler(this) {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String result = getResult(msg);

			String error = getError(msg);
			// A non-empty error or a null result ends the chain here, which also dismisses the
			// dialog shown by checkEntLogin.
			if (!"".equals(error) || result == null) {
				hideLoadingDlg();
				return;
			}
			switch (msg.arg1) {

			case 106:
				// Removes every double quote, so a quoted reply such as "\"abc\"" becomes the
				// token abc.
				checkLoading(result.replace("\"", ""));
				break;
			case 16:

				hideLoadingDlg();
				// The raw reply is saved before MainActivity starts, so the user info is already
				// stored when the next screen opens.
				BaseAppStore.putSettingValue(ChoiceEntActivity.this,
						"userInfo", result);
				startActivity(MainActivity.class);

				// Finishing keeps this screen out of the back stack behind MainActivity.
				finish();
				break;

			default:
				break;
			}

		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choice_ent_view);

		hasMess = false;
		findViewById();
		setListener();
		init();
	}

	@Override
	protected void findViewById() {
		btnBack = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("我的企业");
		choice_ent_listview = (PullToRefreshListView) findViewById(R.id.choice_ent_listview);
	}

	@Override
	protected void setListener() {
		btnBack.setOnClickListener(this);
		choice_ent_listview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						// The list position is shifted down by one before indexing, so position 1
						// selects the first enterprise in getMyEnts. The id is also kept in the
						// entId field.
						entId = loginModel.getMyEnts().get(position - 1)
								.getEntId()
								+ "";
						checkEntLogin(entId);
					}

				});

	}

	@Override
	protected void init() {
		// loginModel must parse successfully here, because the adapter and the item click both
		// read it.
		loginModelStr = getIntent().getStringExtra("loginModel");
		loginModel = GsonUtil.getGson().fromJson(loginModelStr,
				Login4OtherModel.class);
		entAdapter = new EntAdpater(this, loginModel.getMyEnts());
		choice_ent_listview.setAdapter(entAdapter);
	}

	public void checkLoading(String loginTokenId) {
		// Starts a fresh map so only tokenId is sent with request 16.
		params = new HashMap();
		params.put("tokenId", loginTokenId);
		AsyncHttpTask
				.execute(httpHandler, params, 16);
	}

	public void checkEntLogin(String entId) {
		// The dialog is hidden by the handler, either on failure or after request 16 succeeds.
		showNoBgLoadingDlg();
		params = new HashMap();
		params.put("softId", "1035");
		params.put("tokenId", loginModel.getTokenId());
		params.put("entId", entId);

		AsyncHttpTask.execute(httpHandler, params,
				106);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			// Closes this screen and reopens LoginActivity with a lower-out transition, the same
			// as the back key.
			finish();
			startActivity(LoginActivity.class);
			AnimationUtil.lowerOut(this);
			break;

		default:
			break;
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			startActivity(LoginActivity.class);
			AnimationUtil.lowerOut(this);
			// Returning true consumes the back key, so the default back handling does not run as
			// well.
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}


}
