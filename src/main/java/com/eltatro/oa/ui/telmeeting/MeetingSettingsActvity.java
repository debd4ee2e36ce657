/*
 * Loads the telephone meeting channel settings (request 351) and saves the IP switch and IP
 * address (request 350). The switch enables or disables the IP field and confirm button, and the
 * IP is checked only while the switch is on. A memberType of 0 sends the user to the trial
 * application instead of saving. When the user returns from that screen with the
 * "meeting.applyTrial" preference set to "true", the settings are fetched again without refilling
 * the fields, and the save is then repeated automatically.
 */
package com.eltatro.oa.ui.telmeeting;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.common.StringUtils;
import com.eltatro.oa.util.doman.telmeeting.MeetingSettingModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;

import java.util.HashMap;

/**
 * 电话会议-设置
 */
public class MeetingSettingsActvity extends BaseMeetingActivity {

	private LinearLayout layoutRight;

	private EditText etIp;
	private Button btnSure;
	private ToggleButton tbSwitch;

	/**
	 * Stays -1 until the settings response arrives, so a submit made before then goes straight to
	 * the save request.
	 */
	private int memberType = -1;// 0=需先申请试用
	private String ip;
	/**
	 * Set in onResume before the settings fetch starts, so the fetch's response handler can tell
	 * that it should resubmit.
	 */
	private boolean fromApplyTrial;

	@Override
	protected void setContentView() {
		setContentView(R.layout.oa_meeting_settings);
	}

	@Override
	protected void findViewById() {
		title_name = (TextView) this.findViewById(R.id.title_name);
		btn_back = (ImageView) this.findViewById(R.id.btn_back);
		btn_right = (Button) this.findViewById(R.id.btn_right);
		layoutRight = (LinearLayout) this
				.findViewById(R.id.client_search_li_but);
		layoutRight.setVisibility(View.VISIBLE);
		btn_right.setText("提交");
		etIp = (EditText) this.findViewById(R.id.et_settings_ip);
		btnSure = (Button) this.findViewById(R.id.btn_settings_sure);
		tbSwitch = (ToggleButton) this.findViewById(R.id.tb_setting_switch);
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		btn_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				saveMeetingSettings();
			}
		});

		tbSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (!isChecked) {
					etIp.setEnabled(false);
					btnSure.setEnabled(false);
				} else {
					etIp.setEnabled(true);
					btnSure.setEnabled(true);
				}
			}
		});

	}

	@Override
	protected void init() {
		title_name.setText("设置");

		get_meeting_settings(true);
	}

	@Override
	protected void onResume() {
		fromApplyTrial = false;
		if (SysApp.getApp().getPreference("meeting.applyTrial", "false")
				.equals("true")) {
			fromApplyTrial = true;
			SysApp.getApp().setPreference("meeting.applyTrial", "false");
			get_meeting_settings(false);
		}
		super.onResume();
	}

	private void saveMeetingSettings() {
		// This local value, taken from the edit box, hides the ip field; the edit box is what gets
		// saved, not the value the server last returned.
		String ip = etIp.getText().toString();
		// With the switch off, an empty or invalid IP is accepted and passes through unchanged.
		if (tbSwitch.isChecked()) {
			if (StringUtils.isEmpty(ip)) {
				showShortMessage("请输入IP地址");
				return;
			} else if (!StringUtils.isIP(ip)) {
				showShortMessage("请输入正确的IP地址");
				return;
			}
		}

		if (memberType == 0) {
			Intent intent = new Intent(mAppContext,
					MeetingApplyTrialActvity.class);
			startActivity(intent);
		} else {
			save_meeting_channel_ip(tbSwitch.isChecked(), ip);
		}
		
	}

	/** 启用、禁用IP设置提交 */
	public void save_meeting_channel_ip(boolean isEnableIp, String ip) {
		showLoadingDlg("提交中");
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("ParamList[0].Key", "IsEnableIp");
		params.put("ParamList[0].Value", isEnableIp + "");
		// The Ip pair is sent only when the box has text; for example, switch off with an empty
		// box sends only IsEnableIp=false.
		if (!StringUtils.isEmpty(ip)) {
			params.put("ParamList[1].Key", "Ip");
			params.put("ParamList[1].Value", ip);
		}
		AsyncHttpTask.execute(new HttpHandler() {

			@Override
			public void handleMessage(Message msg) {

				String result = getResult(msg);
				String error = getError(msg);

				hideLoadingDlg();

				// Success requires the error to be exactly the empty string and a non-null result.
				if ("".equals(error) && result != null) {
					if (msg.arg1 == 350) {
						showShortMessage("保存成功");
						finish();
					}
				} else {
					String errorMsg = "此功能需要高级会员才可以使用";
					// This specific server message opens the settings error screen; any other
					// error is only shown as a toast.
					if (error.equals(errorMsg)) {
						Intent intent = new Intent(mAppContext,
								MeetingSettingsErrorActvity.class);
						startActivity(intent);
						finish();
					} else {
						showShortMessage(error);
					}
				}
			}
		}, params, 350);
	}

	/**
	 * firstGet is true only from init; the fetch made on return from the trial screen keeps
	 * whatever the user had typed.
	 */
	private void get_meeting_settings(final boolean firstGet) {
		HashMap<String, String> params = new HashMap<String, String>();
		AsyncHttpTask.execute(new HttpHandler() {

			@Override
			public void handleMessage(Message msg) {
				String result = getResult(msg);
				String error = getError(msg);

				if ("".equals(error) && result != null) {
					MeetingSettingModel model = GsonUtil
							.getMeetingSettingModel(result);
					if (model != null) {
						memberType = model.getMemberType();
						ip = model.getIp();
						// 填充数据
						if (firstGet) {
							// The field is enabled before its text is set and is then disabled
							// again when the switch is off.
							etIp.setEnabled(true);
							etIp.setText(ip);
							boolean isEnabledIp = model.isIsEnableIp();
							tbSwitch.setChecked(isEnabledIp);
							etIp.setEnabled(isEnabledIp);
							btnSure.setEnabled(isEnabledIp);
						}

						// Resubmitting here means the save now sees the refreshed memberType; if
						// that is still 0, the trial screen opens again.
						if (fromApplyTrial) {
							saveMeetingSettings();
						}

					}
				} else {
					hideLoadingDlg();
					showShortMessage(error);
				}
			}
		}, params, 351);
	}

}
