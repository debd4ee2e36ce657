/*
 * Shows one company on/off setting, chosen by the type extra, and sends the new value to the
 * server each time the row is tapped. init reads the type and booleanvalue extras, sets the title
 * and the two labels from the arrays indexed by type, and sets the checkbox. A tap flips isOpen
 * and updates the checkbox at once, then submits the config name for this type with the new value.
 * The reply handler checks the request code but takes no further action.
 */
package com.eltatro.oa.ui.company;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;

import java.util.HashMap;

/**
 * 软件设置详情
 * 
 */
public class SoftwareSettingDetailActivity extends BaseCompanyActivity
		implements View.OnClickListener {
	/**
	 * Tapping this row, not the checkbox itself, calls ToChangeState.
	 */
	private LinearLayout companyswset_layout_detail;
	private CheckBox companyswset_checkBox_setstate;
	private TextView companyswset_tv_title_false, companyswset_tv_title_true;
	/**
	 * title_Str 的下标：0 通讯录，1 日程，2 任务，3 审批，4 签到，5 项目，6 考勤；-1 表示未传入
	 */
	private int type = -1;
	/**
	 * Indexed directly by type, so the order here must match the type cases in init and
	 * http_get_entset.
	 */
	String[] title_Str = {"通讯录设置", "日程设置", "任务设置", "审批设置", "签到设置", "项目设置",
			"考勤设置"};
	/**
	 * One pair per type, using the same index as title_Str. Element 0 goes to the true label and
	 * element 1 to the false label, and both labels are shown together.
	 */
	String[][] trueOrfalse_Str = {{"允许员工邀请成员加入", "仅管理员/助理/企业组织负责人可以邀请成员"},
			{"允许助理查看成员日程", "仅允许负责人查看成员日程"}, {"允许助理查看成员任务", "仅允许负责人查看成员任务"},
			{"允许助理查看成员审批", "仅允许负责人查看成员审批"}, {"允许助理查看成员签到",
					"仅允许负责人查看成员签到"}, {"允许助理查看成员项目", "仅允许负责人查看成员项目"},
			{"允许助理查看成员考勤", "仅允许负责人查看成员考勤"}};
	/**
	 * Holds the value shown in the checkbox and the value submitted in configValue.
	 */
	private boolean isOpen = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.company_activity_company_softwareset_detail);
		findViewById();
		setListener();
		init();
	}

	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		companyswset_checkBox_setstate = (CheckBox) findViewById(R.id.companyswset_checkBox_setstate);
		companyswset_layout_detail = (LinearLayout) findViewById(R.id.companyswset_layout_detail);
		companyswset_tv_title_true = (TextView) findViewById(R.id.companyswset_tv_title_true);
		companyswset_tv_title_false = (TextView) findViewById(R.id.companyswset_tv_title_false);
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
		companyswset_layout_detail.setOnClickListener(this);
	}

	@Override
	protected void init() {
		type = this.getIntent().getIntExtra("type", -1);
		// If the extra is missing, the setting starts as enabled.
		isOpen = this.getIntent().getBooleanExtra("booleanvalue", true);
		switch (type) {
			case 0 :// 通讯录设置
				title_name.setText(title_Str[0]);
				break;
			case 1 :// 日程
				title_name.setText(title_Str[1]);
				break;
			case 2 :// 任务设置
				title_name.setText(title_Str[2]);
				break;
			case 3 :// 审批设置
				title_name.setText(title_Str[3]);
				break;
			case 4 :// 签到设置
				title_name.setText(title_Str[4]);
				break;
			case 5 :// 项目设置
				title_name.setText(title_Str[5]);
				break;
			case 6 :// 考勤设置
				title_name.setText(title_Str[6]);
				break;
			// Without a type there is nothing to show or submit. The return stops init before
			// trueOrfalse_Str is indexed with -1.
			case -1 :
				finish();
				return;
		}
		initState(isOpen);
		// Example: type 3 gives the approval title, then row 3 of the pair array fills the true
		// and false labels.
		companyswset_tv_title_true.setText(trueOrfalse_Str[type][0]);
		companyswset_tv_title_false.setText(trueOrfalse_Str[type][1]);
	}

	@Override
	protected void clickBar(View v) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_back :
				finish();
				AnimationUtil.LeftIn(this);
				break;
			case R.id.companyswset_layout_detail :
				ToChangeState();
				break;
			default :
				break;
		}
	}

	/** 设置checkbox的状态 */
	void initState(boolean openState) {
		companyswset_checkBox_setstate.setChecked(openState);
	}

	/** 改变checkbox的状态 */
	private void ToChangeState() {
		// isOpen is flipped before the request is sent, so the checkbox shows the new value while
		// the request is in flight.
		isOpen = !isOpen;
		initState(isOpen);

		http_get_entset();
	}

	/** 提交企业设置 */
	void http_get_entset() {
		params = new HashMap<String, String>();
		// Nothing is sent unless init received a valid type.
		if (type != -1) {
			switch (type) {
				case 0 :// 通讯录设置
					params.put("configName", "InviteUserAllowNormalUserInvite");
					break;
				case 1 :// 日程设置
					params.put("configName", "RecordAllowViceHeaderAsHeader");
					break;
				case 2 :// 任务设置
					params.put("configName", "TaskAllowViceHeaderAsHeader");
					break;
				case 3 :// 审批设置
					params.put("configName", "ApproveAllowViceHeaderAsHeader");
					break;
				case 4 :// 签到设置
					params.put("configName", "CheckInAllowViceHeaderAsHeader");
					break;
				case 5 :// 项目设置
					params.put("configName", "ProjectAllowViceHeaderAsHeader");
					break;
				case 6 :// 考勤设置
					params.put("configName", "AttendanceAllowViceHeaderAsHeader");
					break;
			}
			// The value is sent as the capitalised strings True or False, not as a JSON boolean.
			params.put("configValue", isOpen ? "True" : "False");
			AsyncHttpTask.execute(httpHandler, params, 454);
		}
	}

	/** 提交企业设置的结果 */
	public HttpHandler httpHandler = new HttpHandler(this) {
		public void handleMessage(Message msg) {
			try {
				super.handleMessage(msg);
				String result = this.getResult(msg);
				String error = this.getError(msg);
				// The reply is neither parsed nor used to correct the checkbox.
				if (result != null && "".equals(error)
						&& msg.arg1 == 454) {

				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

}
