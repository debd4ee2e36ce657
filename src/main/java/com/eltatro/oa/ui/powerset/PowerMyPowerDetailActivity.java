/*
 * Shows a permission detail screen whose only wired control is the back button, which finishes the
 * activity and calls AnimationUtil.LeftIn. Its handler hides both loading dialogs and returns on
 * an error or a null result; otherwise it switches on msg.arg1, which has no cases. http_getdata
 * posts an empty parameter map to that handler under request code 493.
 */
package com.eltatro.oa.ui.powerset;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的权限详情
 */
public class PowerMyPowerDetailActivity extends BasePowerSetActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.powerset_activity_mypower_detail);
		findViewById();
		setListener();
		init();
	}
	
	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
	}

	@Override
	protected void init() {
	}

	@Override
	protected void clickBar(View view) {
		switch (view.getId()) {
		case R.id.layout_right2:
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
		}
	}

	/********************** 回调 *********************************/
	/**
	 * 回调函数
	 */
	HttpHandler	httpHandler	= new HttpHandler(this) {

		@Override
		public void handleMessage(Message msg) {
			try {
				super.handleMessage(msg);
				String result = getResult(msg);
				String error = getError(msg);
				// A non-empty error string or a missing result counts as failure.
				if (!"".equals(error) || result == null) {
					hideNoBgLoadingDlg();
					hideLoadingDlg();
					return;
				}

				switch (msg.arg1) {
				
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	/**
	 * 获取权限数据
	 */
	private void http_getdata(){
		Map<String, String> params = new HashMap<String, String>();
		// 493 is passed through as the code that the handler would match in msg.arg1.
		AsyncHttpTask.execute(httpHandler, params, 493);
	}
	
}
