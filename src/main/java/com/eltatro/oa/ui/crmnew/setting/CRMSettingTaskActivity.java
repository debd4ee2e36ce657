/*
 * Loads the task setting from the server on start and shows whether customers may view their
 * related tasks in a checkbox, which an editor flips by tapping the surrounding row. Both the load
 * (code 1593) and the save (code 1596) go through httpHandler, which parses the reply into
 * settingModel and sets the checkbox from it. The checkbox therefore shows only what the server
 * last returned. Tapping the row does nothing until the first reply has been parsed.
 */
package com.eltatro.oa.ui.crmnew.setting;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.crmnew.BaseCRMNewActivity;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.doman.crmnew.TaskSettingModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * CRM任务设置：是否允许客户（通过微信）查看与其相关的任务
 */
public class CRMSettingTaskActivity extends BaseCRMNewActivity {

	private View layout_allowcustomerview;
	private CheckBox cb_allowcustomerview;
	/**
	 * Null until the first reply parses. It gates the row click and says whether the current user
	 * may edit.
	 */
	private TaskSettingModel settingModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crmnew_activity_crmsetting_task);
		findViewById();
		setListener();
		init();
	}

	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("任务设置");
		layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
		initRightLayout_2(View.GONE, "", R.drawable.btn_bg_bar_true);
		layout_allowcustomerview = findViewById(R.id.layout_allowcustomerview);
		cb_allowcustomerview = (CheckBox) findViewById(R.id.cb_allowcustomerview);
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
		layout_allowcustomerview.setOnClickListener(this);
	}

	@Override
	protected void init() {
		// The box ignores taps, so its state changes only through the row click and the server
		// reply.
		cb_allowcustomerview.setClickable(false);
		showNoBgLoadingDlg();
		Map<String, String> params = new HashMap<String, String>();
		params.put("getTaskSetting", "");
		AsyncHttpTask.execute(httpHandler, params, 1593);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_back:
				finish();
				AnimationUtil.LeftIn(this);
				break;
			case R.id.layout_allowcustomerview:
				// Before the load reply there is nothing to toggle, so the tap is dropped without
				// a message.
				if (settingModel == null)
					return;
				if (!settingModel.isCanEditAllowCustomerView()) {
					showShortMessage("您不是CRM管理员无法修改设置");
					return;
				}
				showLoadingDlg("正在保存...");
				Map<String, String> params = new HashMap<String, String>();
				// Sends the opposite of the shown state, e.g. a checked box sends "False". The box
				// is not touched here and flips only when the reply arrives.
				params.put("AllowCustomerView", !cb_allowcustomerview.isChecked() ? "True" : "False");
				AsyncHttpTask.execute(httpHandler, params, 1596);
				break;
		}
	}

	HttpHandler httpHandler = new HttpHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			try {
				super.handleMessage(msg);
				String result = getResult(msg);
				String error = getError(msg);
				hideLoadingDlg();
				hideNoBgLoadingDlg();
				// On any error both loading dialogs have already been hidden and the previous
				// checkbox state stays.
				if (!"".equals(error) || result == null) {
					return;
				}
				switch (msg.arg1) {
					case 1593:
					case 1596:
						// The save reply is parsed exactly like the load reply, so it replaces
						// settingModel, including its edit permission.
						settingModel = GsonUtil.getGson().fromJson(result, TaskSettingModel.class);
						if (settingModel != null) {
							cb_allowcustomerview.setChecked(settingModel.isAllowCustomerView());
						}
						break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
}
