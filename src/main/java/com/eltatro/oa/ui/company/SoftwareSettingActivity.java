/*
 * Shows a settings menu whose rows each open SoftwareSettingDetailActivity for one on/off company
 * setting. Every time the screen starts it sends a request, and the reply is parsed into an
 * EntConfigModel that is kept in the model field. A tap on a row copies the matching flag from
 * model into the Intent, along with a numeric type code. If no reply has been parsed yet, the tap
 * sends the request again and does not open the detail screen.
 */
package com.eltatro.oa.ui.company;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.doman.set.EntConfigModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;

import java.util.HashMap;

/**
 * 软件设置
 *
 */
public class SoftwareSettingActivity extends BaseCompanyActivity implements
		View.OnClickListener {

	/**
	 * Six tappable rows. onClick maps each one to a type code from 1 to 6 and to one boolean
	 * getter on EntConfigModel.
	 */
	private LinearLayout companyswset_layout_task, companyswset_layout_schedule,
			companyswset_layout_project, companyswset_layout_checkin,
			companyswset_layout_approve, companyswset_layout_kaoqin;
	/**
	 * Stays null until the first successful reply is parsed. onClick checks it before reading any
	 * flag.
	 */
	private EntConfigModel model;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.company_activity_company_softwareset);
		findViewById();
		setListener();
		// init is empty, so building the view requests no data. The settings are fetched in
		// onStart.
		init();
	}

	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("软件设置");
		companyswset_layout_approve = (LinearLayout) findViewById(R.id.companyswset_layout_approve);
		companyswset_layout_checkin = (LinearLayout) findViewById(R.id.companyswset_layout_checkin);
		companyswset_layout_project = (LinearLayout) findViewById(R.id.companyswset_layout_project);
		companyswset_layout_schedule = (LinearLayout) findViewById(R.id.companyswset_layout_schedule);
		companyswset_layout_task = (LinearLayout) findViewById(R.id.companyswset_layout_task);
		companyswset_layout_kaoqin = (LinearLayout) findViewById(R.id.companyswset_layout_kaoqin);
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
		companyswset_layout_task.setOnClickListener(this);
		companyswset_layout_schedule.setOnClickListener(this);
		companyswset_layout_project.setOnClickListener(this);
		companyswset_layout_checkin.setOnClickListener(this);
		companyswset_layout_approve.setOnClickListener(this);
		companyswset_layout_kaoqin.setOnClickListener(this);
	}

	@Override
	protected void init() {

	}

	@Override
	protected void onStart() {
		super.onStart();
		// onStart runs on first display and again after returning from the detail screen. So a
		// value changed there is reloaded here.
		http_get_entset();
	}

	/** 获取企业设置 */
	void http_get_entset() {
		// A new map on every call means keys from an earlier request are not carried over. The
		// request has one key, entConfigInfo, with an empty value.
		params = new HashMap<String, String>();
		params.put("entConfigInfo", "");
		// The handler below parses a reply only when msg.arg1 equals this same code.
		AsyncHttpTask.execute(httpHandler, params, 453);
	}

	/** 获取企业设置 */
	public HttpHandler httpHandler = new HttpHandler(this) {
		public void handleMessage(Message msg) {
			try {
				super.handleMessage(msg);
				String result = this.getResult(msg);
				String error = this.getError(msg);
				// Parses only when there is a result and the error string is empty. Otherwise
				// model keeps its previous value, which is null before the first successful load.
				if (result != null && "".equals(error)) {
					if (msg.arg1 == 453) {
						model = GsonUtil.getGson().fromJson(result,
								EntConfigModel.class);
					}
				}

			} catch (Exception e) {
				// Any exception, such as JSON that Gson cannot map, is printed and swallowed, so
				// model is left unchanged.
				e.printStackTrace();
			}
		}
	};

	@Override
	public void onClick(View v) {

		// One Intent is built before the switch and filled in by whichever row case runs. The back
		// and default cases never use it.
		Intent intent = new Intent(SoftwareSettingActivity.this,
				SoftwareSettingDetailActivity.class);
		switch (v.getId()) {
			case R.id.btn_back :
				finish();
				AnimationUtil.LeftIn(this);
				break;
			case R.id.companyswset_layout_task :
				// Example: tapping the task row with model loaded sends type 2 and
				// isTaskAllowViceHeaderAsHeader(). With model still null, it re-sends the request
				// and the user has to tap again.
				if (model != null) {
					intent.putExtra("type", 2);
					intent.putExtra("booleanvalue", model
							.isTaskAllowViceHeaderAsHeader());
					startActivity(intent);
				} else {
					http_get_entset();
				}
				break;
			case R.id.companyswset_layout_schedule :
				if (model != null) {
					intent.putExtra("type", 1);
					intent.putExtra("booleanvalue", model
							.isRecordAllowViceHeaderAsHeader());
					startActivity(intent);
				} else {
					http_get_entset();
				}
				break;
			case R.id.companyswset_layout_project :
				if (model != null) {
					intent.putExtra("type", 5);
					intent.putExtra("booleanvalue", model
							.isProjectAllowViceHeaderAsHeader());
					startActivity(intent);
				} else {
					http_get_entset();
				}
				break;
			case R.id.companyswset_layout_checkin :
				if (model != null) {
					intent.putExtra("type", 4);
					intent.putExtra("booleanvalue", model
							.isCheckInAllowViceHeaderAsHeader());
					startActivity(intent);
				} else {
					http_get_entset();
				}
				break;
			case R.id.companyswset_layout_approve :
				if (model != null) {
					intent.putExtra("type", 3);
					intent.putExtra("booleanvalue", model
							.isApproveAllowViceHeaderAsHeader());
					startActivity(intent);
				} else {
					http_get_entset();
				}
				break;
			// The attendance row sends type 6, the last index of the detail screen's title and
			// label arrays.
			case R.id.companyswset_layout_kaoqin :// 考勤
				if (model != null) {
					intent.putExtra("type", 6);
					intent.putExtra("booleanvalue", model
							.isAttendanceAllowViceHeaderAsHeader());
					startActivity(intent);
				} else {
					http_get_entset();
				}
				break;
			default :
				break;
		}
	}

	@Override
	protected void clickBar(View v) {

	}

}
