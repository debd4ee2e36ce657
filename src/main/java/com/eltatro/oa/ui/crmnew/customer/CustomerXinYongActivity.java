/*
 * Lets the user edit two credit amounts for one client and submit them. init requires a
 * serializable ID extra named clientID and closes the screen without one; otherwise it fills the
 * two fields from the xd and fh double extras. The right action-bar button sends the field text
 * with the client id and version under request code 1568. A successful response broadcasts a
 * customer-list refresh, returns RESULT_OK and closes the screen.
 */
package com.eltatro.oa.ui.crmnew.customer;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.crmnew.BaseCRMNewActivity;
import com.eltatro.oa.util.common.BroadcastActionUtil;
import com.eltatro.oa.util.doman.ID;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.util.HashMap;
import java.util.Map;

// 信用额度填写页面
public class CustomerXinYongActivity extends BaseCRMNewActivity implements
		View.OnClickListener {

	/**
	 * Its text is sent as orderCredit; ed_fh's text is sent as invoiceCredit.
	 */
	private EditText ed_xd;
	private EditText ed_fh;

	/** 编辑的客户ID */
	private ID clientId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.crmnew_activity_customerxinyong);

		this.findViewById();
		this.setListener();
		this.init();
	}

	@Override
	protected void findViewById() {
		this.btn_back = (ImageView) findViewById(R.id.btn_back);
		this.title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("信用额度");

		this.layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
		initRightLayout_2(0, "", R.drawable.btn_bg_bar_true);

		ed_xd = (EditText) findViewById(R.id.ed_xd);
		ed_fh = (EditText) findViewById(R.id.ed_fh);
	}

	@Override
	protected void setListener() {
		this.btn_back.setOnClickListener(this);

	}

	@Override
	protected void init() {
		clientId = (ID) getIntent().getSerializableExtra("clientID");
		if (clientId == null) {
			// Without a client id there is nothing to submit against, so the screen closes at
			// once.
			finish();
		} else {
			double xd = getIntent().getDoubleExtra("xd", 0);
			double fh = getIntent().getDoubleExtra("fh", 0);
			// Concatenation prints the double in Java's default form, so a missing extra shows as
			// 0.0.
			ed_xd.setText("" + xd);
			ed_fh.setText("" + fh);
		}
	}

	@Override
	protected void clickBar(View v) {
		if (v.getId() == R.id.layout_right2) {
			Http_getData();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			AnimationUtil.LeftIn(this);
			break;
		}

	}

	// 提交信用额度
	private void Http_getData() {
		showNoBgLoadingDlg();
		Map<String, String> params = new HashMap<String, String>();
		params.put("clientId", clientId.getId());
		params.put("clientVersion", clientId.getVersion());

		// Field text is sent exactly as typed, with no parsing or range check here.
		params.put("orderCredit", ed_xd.getText().toString());
		params.put("invoiceCredit", ed_fh.getText().toString());

		AsyncHttpTask.execute(httpHandler, params, 1568);
	}

	HttpHandler httpHandler = new HttpHandler(this) {

		@Override
		public void handleMessage(Message msg) {
			try {
				super.handleMessage(msg);
				String result = getResult(msg);
				String error = getError(msg);
				if ("".equals(error) && result != null) {
					switch (msg.arg1) {
					case 1568:
						hideLoadingDlg();
						hideNoBgLoadingDlg();
						// Uses the same action string that MonthNewCustomerActivity's receiver
						// filters on to reload its list.
						BroadcastActionUtil
								.sendBroadcast(CustomerXinYongActivity.this,
										"com.eltatro.oa.crmnew.cutsomerlist");
						Intent intent = new Intent();
						// RESULT_OK with an empty intent only signals success; the caller gets no
						// data back.
						CustomerXinYongActivity.this.setResult(RESULT_OK, intent);
						finishAndAnimation();
						break;
					}
				} else {
					// On failure only the loading dialogs close, leaving the screen and its input
					// open for another try.
					hideLoadingDlg();
					hideNoBgLoadingDlg();
					switch (msg.arg1) {
					case 1568:

						break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

}
