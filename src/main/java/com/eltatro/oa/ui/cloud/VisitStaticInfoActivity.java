/*
 * Shows the detail record of one visitor, identified by the "wxUserId" intent extra. After the
 * views are bound, init either finishes at once when the id is empty or sends one asynchronous
 * request tagged 2332. httpHandler receives the reply, parses it with Gson into
 * WxUserBindForDetailModel and passes it to initDetail. initDetail fills the text fields and the
 * avatar, and keeps the model for the chat button, so that button does nothing until a reply has
 * been shown.
 */
package com.eltatro.oa.ui.cloud;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.ui.cloud.util.CloudUtils;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.OptionsUtil;
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.doman.cloud.WxUserBindForDetailModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.util.HashMap;
import java.util.Map;

public class VisitStaticInfoActivity extends BaseCloudActivity {

	private TextView tv_wxnickname;
	private TextView tv_time;
	private ImageView img_usericon;
	private TextView tv_customername;
	private TextView tv_contactname;
	private TextView tv_chargename;
	private TextView tv_phone;
	private TextView tv_lastDealTime;
	private TextView tv_lastChatMessageTime;
	private TextView tv_lastChatMessageContent;

	private Button btn_tochat;

	/**
	 * Id read from the launching intent; it is sent as the request parameter and reused when
	 * opening the chat.
	 */
	private String wxUserId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.visitstatic_activity_info);
		// Views must be bound before setListener and init run, because both dereference the fields
		// set here.
		findViewById();
		setListener();
		init();
	}

	@Override
	protected void findViewById() {
		// # 标题栏
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("微信访客");
		layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
		// The right action-bar item is created hidden on this screen, and clickBar ignores it.
		initRightLayout_2(View.GONE, "确认搜索", 0);

		// # 个人信息
		img_usericon = (ImageView) findViewById(R.id.img_usericon);
		tv_wxnickname = (TextView) findViewById(R.id.tv_wxnickname);
		tv_time = (TextView) findViewById(R.id.tv_time);

		// # 客户信息
		tv_customername = (TextView) findViewById(R.id.tv_customername);
		tv_contactname = (TextView) findViewById(R.id.tv_contactname);
		tv_chargename = (TextView) findViewById(R.id.tv_chargename);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_lastDealTime = (TextView) findViewById(R.id.tv_lastDealTime);
		tv_lastChatMessageTime = (TextView) findViewById(R.id.tv_lastChatMessageTime);
		tv_lastChatMessageContent = (TextView) findViewById(R.id.tv_lastChatMessageContent);

		btn_tochat = (Button) findViewById(R.id.btn_tochat);

	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
		btn_tochat.setOnClickListener(this);
	}

	@Override
	protected void init() {
		wxUserId = getIntent().getStringExtra("wxUserId");
		// An absent or empty id ends the activity without any request, so the detail fields are
		// never filled.
		if (TextUtils.isEmpty(wxUserId)) {
			finish();
		} else {
			Http_getData();
		}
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
	public void onClick(View view) {
		switch (view.getId()) {
		// # 标题栏
		case R.id.btn_back:
			finish();
			AnimationUtil.LeftIn(this);
			break;
		case R.id.btn_tochat:
			// model is set only by initDetail after a successful reply, so taps before that, or
			// after a failed load, do nothing.
			if (model != null) {
				CloudUtils.ToWXChatGroup(this, model.getGroupId(), wxUserId);
			}
			break;
		default:

			break;
		}
	}

	/**
	 * Handles each reply from AsyncHttpTask; msg.arg1 carries the tag passed to execute, so case
	 * 2332 matches the request built in Http_getData.
	 */
	HttpHandler httpHandler = new HttpHandler(this) {
		public void handleMessage(android.os.Message msg) {
			try {
				super.handleMessage(msg);
				String result = getResult(msg);
				String error = getError(msg);
				// Success needs an empty error string and a non-null body; any other reply only
				// hides the loading dialogs and leaves the fields blank.
				if ("".equals(error) && result != null) {
					switch (msg.arg1) {
					case 2332:
						WxUserBindForDetailModel detailModel = GsonUtil.getGson().fromJson(result, WxUserBindForDetailModel.class);
						initDetail(detailModel);
						break;

					default:
						break;
					}
				} else {
					hideLoadingDlg();
					hideNoBgLoadingDlg();
				}
			} catch (Exception ex) {
				// A parse or view failure is printed and swallowed, and the fields keep whatever
				// they showed before.
				ex.printStackTrace();
			}
		};
	};

	private void Http_getData() {
		Map<String, String> paramst = new HashMap<String, String>();
		paramst.put("wxUserId", wxUserId);
		paramst.put("getUserBindDetail", "");
		AsyncHttpTask.execute(httpHandler, paramst, 2332);
	}

	/**
	 * Last detail shown; null until the first successful reply.
	 */
	WxUserBindForDetailModel model;

	private void initDetail(WxUserBindForDetailModel model) {
		// A null parse result leaves both the fields and the stored model unchanged.
		if (model != null) {
			this.model = model;
			tv_wxnickname.setText(model.getNickName());
			tv_time.setText("关注时间: " + TimeUtil.formatTime(model.getFirstSubscribeTime()));
			// Each label keeps its prefix and shows an empty value when the field is null or
			// empty, so a missing name shows the prefix alone; the two time fields below are
			// formatted only when non-empty, while the subscribe time above is always formatted.
			tv_chargename.setText("销售负责人: " + (TextUtils.isEmpty(model.getClientInChargeMan()) ? "" : model.getClientInChargeMan()));
			tv_contactname.setText("CRM联系人: " + (TextUtils.isEmpty(model.getContactName()) ? "" : model.getContactName()));
			tv_customername.setText("CRM客户: " + (TextUtils.isEmpty(model.getClientName()) ? "" : model.getClientName()));
			tv_lastChatMessageTime.setText("最近聊天时间: " + (TextUtils.isEmpty(model.getLastChatMessageTime()) ? "" : TimeUtil.formatTime(model.getLastChatMessageTime())));
			tv_lastDealTime.setText("最近下单时间: " + (TextUtils.isEmpty(model.getLastDealTime()) ? "" : TimeUtil.formatTime(model.getLastDealTime())));
			tv_lastChatMessageContent.setText("最近聊天内容: " + (TextUtils.isEmpty(model.getLastChatMessageDetail()) ? "" : model.getLastChatMessageDetail()));
			tv_phone.setText("手机号码: " + (TextUtils.isEmpty(model.getMobilePhone()) ? "" : model.getMobilePhone()));
			// The avatar is loaded through the app-wide image loader, using the display options
			// from OptionsUtil.TaskRound.
			SysApp.getApp().getImageLoader().displayImage(model.getLogoUrl(), img_usericon, OptionsUtil.TaskRound());
		}
	}
}
