/*
 * Loads one cash collection record using the ID in the intent and shows its fields, its approver's
 * state and the actions the record allows. http_getDetail fetches the record, and initDetail fills
 * the views and sets visibility from the isCanOps flags. Approve, reject and delete go through
 * http_op with the record's ID and version. Every reply passes through httpHandler and is keyed by
 * msg.arg1. Approving or rejecting refreshes the details in place and deleting closes the screen;
 * all three broadcast a remittance list refresh. The edit screen is opened for a result, and a
 * successful edit triggers a reload.
 */
package com.eltatro.oa.ui.crmnew.remittance;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.crmnew.BaseCRMNewActivity;
import com.eltatro.oa.ui.crmnew.customer.CustomerInfoActivity;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.common.BroadcastActionUtil;
import com.eltatro.oa.util.common.StringHelper;
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.doman.ID;
import com.eltatro.oa.util.doman.crmnew.NCrmCashCollectionApproverModel;
import com.eltatro.oa.util.doman.crmnew.NCrmCashCollectionDetailModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.dialog.ChooseRemindDialog;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * 回款详情：显示回款信息与复核人，复核人可确认/拒绝；有权限时可编辑（1）、删除（2）
 */
public class RemittanceInfoActivity extends BaseCRMNewActivity {

	private TextView tv_customername, tv_dealmoney, tv_remittancetime, tv_remittancemoney, tv_remittancetype, tv_remark, tv_belonguser;
	private TextView tv_checkuser_name, tv_checkuser_state;
	private EditText ed_opinion;
	private View layout_customername, layout_checkuser_check, btn_edit, btn_delete;
	private Button btn_agree, btn_refuse;

	/**
	 * Set from the intent, then replaced by the ID in each loaded record, so later requests carry
	 * the latest version.
	 */
	private ID id;
	/**
	 * Null until the first load succeeds; click handlers that need it do nothing before then.
	 */
	private NCrmCashCollectionDetailModel detailModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crmnew_activity_remittanceinfo);
		findViewById();
		setListener();
		init();
	}

	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("回款详情");
		layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
		initRightLayout_2(View.GONE, "", R.drawable.btn_bg_bar_more);
		layout_data = findViewById(R.id.layout_data);
		// The content stays hidden until initDetail has filled it, so empty fields are never
		// shown.
		layout_data.setVisibility(View.GONE);

		layout_customername = findViewById(R.id.layout_customername);
		tv_customername = (TextView) findViewById(R.id.tv_customername);
		tv_dealmoney = (TextView) findViewById(R.id.tv_dealmoney);
		tv_remittancetime = (TextView) findViewById(R.id.tv_remittancetime);
		tv_remittancemoney = (TextView) findViewById(R.id.tv_remittancemoney);
		tv_remittancetype = (TextView) findViewById(R.id.tv_remittancetype);
		tv_remark = (TextView) findViewById(R.id.tv_remark);
		tv_belonguser = (TextView) findViewById(R.id.tv_belonguser);
		tv_checkuser_name = (TextView) findViewById(R.id.tv_checkuser_name);
		tv_checkuser_state = (TextView) findViewById(R.id.tv_checkuser_state);
		ed_opinion = (EditText) findViewById(R.id.ed_opinion);
		layout_checkuser_check = findViewById(R.id.layout_checkuser_check);
		btn_agree = (Button) findViewById(R.id.btn_agree);
		btn_refuse = (Button) findViewById(R.id.btn_refuse);
		btn_edit = findViewById(R.id.btn_edit);
		btn_delete = findViewById(R.id.btn_delete);
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
		layout_customername.setOnClickListener(this);
		btn_agree.setOnClickListener(this);
		btn_refuse.setOnClickListener(this);
		btn_edit.setOnClickListener(this);
		btn_delete.setOnClickListener(this);
	}

	@Override
	protected void init() {
		id = (ID) getIntent().getSerializableExtra("id");
		// Without an ID there is nothing to load, so the screen closes at once and no request is
		// sent.
		if (id == null) {
			finishAndAnimation();
			return;
		}
		showNoBgLoadingDlg();
		http_getDetail();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_back:
				finishAndAnimation();
				break;
			case R.id.layout_customername:
				if (detailModel != null) {
					Bundle bundle = new Bundle();
					// The client id is passed as a string built by concatenation.
					bundle.putString("clientId", "" + detailModel.getClientId());
					startActivity(CustomerInfoActivity.class, bundle);
				}
				break;
			case R.id.btn_agree:
				// Approve and reject both send the text typed in the opinion box as the
				// suggestion.
				http_op(1445, "正在确认...");
				break;
			case R.id.btn_refuse:
				http_op(1446, "正在拒绝...");
				break;
			case R.id.btn_edit:
				if (detailModel != null) {
					Intent intent = new Intent(this, RemittanceCreateActivity.class);
					// The edit screen gets type 1352 and the current model; request code 1458 is
					// matched in onActivityResult.
					intent.putExtra("type", 1352);
					intent.putExtra("model", detailModel);
					startActivityForResult(intent, 1458);
					AnimationUtil.rightIn(this);
				}
				break;
			case R.id.btn_delete:
				// Deletion asks for confirmation first, and only the first button sends the
				// request.
				new ChooseRemindDialog(this, R.style.oa_MyDialogStyleTop, "请确认", "您确定要删除该回款", "确定", "取消") {
					@Override
					public void doBtn1Click() {
						dismiss();
						http_op(1444, "正在删除...");
					}

					@Override
					public void doBtn2Click() {
						dismiss();
					}
				}.show();
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful return from the edit screen reloads the record.
		if (resultCode == RESULT_OK && requestCode == 1458) {
			http_getDetail();
		}
	}

	private void initDetail(NCrmCashCollectionDetailModel model) {
		detailModel = model;
		// Keeps the id and version from the server for the next approve, reject or delete request.
		id = model.getID();
		tv_customername.setText(model.getClientName());
		tv_dealmoney.setText("" + StringHelper.getDouble(model.getDealMoney()));
		tv_remittancetime.setText(TimeUtil.formatTime2(model.getCollectionDate()));
		tv_remittancemoney.setText("" + StringHelper.getDouble(model.getCollectionMoney()));
		tv_remittancetype.setText(model.getCollectionTypeName());
		tv_remark.setText(model.getDescription());
		tv_belonguser.setText(model.getBelongToUser() != null ? model.getBelongToUser().getName() : "");

		NCrmCashCollectionApproverModel approver = model.getApproverUser();
		// Hidden by default, so a reload after approving or rejecting removes the approve and
		// reject controls.
		layout_checkuser_check.setVisibility(View.GONE);
		if (approver != null) {
			tv_checkuser_name.setText(approver.getName());
			// Result 0 待确认，1 已确认，其它 已拒绝
			if (approver.getResult() == 0) {
				tv_checkuser_state.setText("待确认");
				// 4：当前用户可复核
				if (model.isCanOps(4)) {
					layout_checkuser_check.setVisibility(View.VISIBLE);
				}
			} else if (approver.getResult() == 1) {
				tv_checkuser_state.setText("已确认 " + TimeUtil.formatTime(approver.getOperateTime()));
			} else {
				tv_checkuser_state.setText("已拒绝 " + TimeUtil.formatTime(approver.getOperateTime()));
			}
			// A non-empty suggestion is appended on a new line under the state text.
			if (!TextUtils.isEmpty(approver.getSuggestion())) {
				tv_checkuser_state.append("\n" + approver.getSuggestion());
			}
		}
		// Visibility is recomputed on every load, so permissions that change after an action are
		// reflected at once.
		btn_edit.setVisibility(model.isCanOps(1) ? View.VISIBLE : View.GONE);
		btn_delete.setVisibility(model.isCanOps(2) ? View.VISIBLE : View.GONE);
		// Shown only now that every field has been filled.
		layout_data.setVisibility(View.VISIBLE);
	}

	private void http_getDetail() {
		Map<String, String> params = new HashMap<String, String>();
		// Needs id to be set; init makes sure of that by closing the screen when it is missing.
		params.put("cashCollectionId", id.getId());
		// Sent with an empty value, the same way http_op sends its operation keys.
		params.put("getCashCollection", "");
		AsyncHttpTask.execute(httpHandler, params, 1443);
	}

	/**
	 * 1444 删除，1445 确认，1446 拒绝
	 */
	private void http_op(int action, String tip) {
		showLoadingDlg(tip);
		Map<String, String> params = new HashMap<String, String>();
		params.put("cashCollectionId", id.getId());
		// The version comes from the most recently loaded record.
		params.put("cashCollectionVersion", id.getVersion());
		if (action == 1444) {
			params.put("deleteCashCollection", "");
		} else {
			params.put("suggestion", ed_opinion.getText().toString());
			// Any action other than 1444 and 1445 is sent as a rejection.
			params.put(action == 1445 ? "approveCashCollection" : "rejectCashCollection", "");
		}
		AsyncHttpTask.execute(httpHandler, params, action);
	}

	private HttpHandler httpHandler = new HttpHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			try {
				super.handleMessage(msg);
				String result = getResult(msg);
				String error = getError(msg);
				hideLoadingDlg();
				hideNoBgLoadingDlg();
				// Both dialogs are hidden first, so a failure still clears the loading state.
				if (!"".equals(error) || result == null) {
					return;
				}
				switch (msg.arg1) {
					case 1443:
						NCrmCashCollectionDetailModel model = GsonUtil.getGson().fromJson(result, NCrmCashCollectionDetailModel.class);
						if (model != null) {
							initDetail(model);
						}
						break;
					case 1444:
						BroadcastActionUtil.sendBroadcast(RemittanceInfoActivity.this, "com.eltatro.oa.crmnew.remittancelist");
						finishAndAnimation();
						break;
					case 1445:
					case 1446:
						BroadcastActionUtil.sendBroadcast(RemittanceInfoActivity.this, "com.eltatro.oa.crmnew.remittancelist");
						// The opinion box is cleared so that the same text is not sent again with
						// a later action.
						ed_opinion.setText("");
						// Reloading reads the approver state and the permissions again after
						// approving or rejecting.
						http_getDetail();
						break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
}
