/*
 * Runs the form used to create or edit one sales opportunity. init chooses edit mode only when
 * "type" is 1352 and a "model" extra is present; otherwise it sets up a new record, optionally
 * with a preselected customer. The customer, the salesperson and the sale state are picked in
 * other activities whose results come back through onActivityResult, and the deal date is picked
 * in a TimeDialog. Picking a customer calls http_getChargeList, which fills the inherited
 * customerChargeList offered when choosing a salesperson. onSubmit checks every visible field, and
 * Http_getData then sends either an update or a create. On success, httpHandler broadcasts
 * list-refresh actions and closes with RESULT_OK.
 */
package com.eltatro.oa.ui.crmnew.opportunity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.crmnew.BaseCRMNewActivity;
import com.eltatro.oa.ui.crmnew.customer.CustomerChooseActivity;
import com.eltatro.oa.ui.crmnew.sale.SaleStateChooseActivity;
import com.eltatro.oa.ui.crmnew.utils.CRMNewPublicMethod;
import com.eltatro.oa.ui.crmnew.utils.LengthFilter;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.T;
import com.eltatro.oa.util.common.BroadcastActionUtil;
import com.eltatro.oa.util.common.StringHelper;
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.doman.ID;
import com.eltatro.oa.util.doman.UserModel;
import com.eltatro.oa.util.doman.crmnew.NCrmClientForSelectNewModel;
import com.eltatro.oa.util.doman.crmnew.NCrmOpportunityDetailModel;
import com.eltatro.oa.util.doman.crmnew.NCrmTagValueModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.dialog.TimeDialog;
import com.eltatro.oa.util.ui.listener.CompletedBackListener;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商机新建、编辑
 */

public class OpportunityCreateActivity extends BaseCRMNewActivity {

	/**
	 * 1352 selects edit mode, and any other value selects create mode. initEditView resets it to
	 * 1351 when no model is supplied, which re-enables the customer picker and makes submit create
	 * a new record.
	 */
	private int type = 1351;
	private View layout_customername;
	private TextView tv_customername;
	private View layout_jiantou_choosecustomer;
	private EditText ed_opportunityname;// 商机名称
	private EditText ed_opportunitymoney;// 预估金额
	private View layout_dealtime;
	private TextView  tv_dealtime;// 预计成交日期
	private View layout_belonguser;
	private View layout_jiantou_belonguser;
	private TextView  tv_belonguser;// 业务员
	private View layout_salestate;
	private TextView  tv_salestate;// 销售状态

	private NCrmOpportunityDetailModel detailModel;
	private NCrmClientForSelectNewModel selectModel;// 选择的客户
	/**
	 * Holds the chosen sale state's id, sent as SellStatusId. It is also passed to the chooser as
	 * the current choice, and is empty until it is prefilled or chosen.
	 */
	private String salestateId = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crmnew_activity_opportunitycreate);
		findViewById();
		setListener();
		init();
	}


	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);

		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("");

		layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
		initRightLayout_2(0, "保存", 0);

		layout_customername = findViewById(R.id.layout_customername);
		tv_customername = (TextView) findViewById(R.id.tv_customername);
		layout_jiantou_choosecustomer = findViewById(R.id.layout_jiantou_choosecustomer);
		ed_opportunityname = (EditText) findViewById(R.id.ed_opportunityname);
		ed_opportunitymoney = (EditText) findViewById(R.id.ed_opportunitymoney);
		LengthFilter lengthFilter = new LengthFilter();
		ed_opportunitymoney.setFilters(new InputFilter[] { lengthFilter });
		layout_dealtime = findViewById(R.id.layout_dealtime);
		tv_dealtime = (TextView) findViewById(R.id.tv_dealtime);
		layout_belonguser = findViewById(R.id.layout_belonguser);
		layout_jiantou_belonguser = findViewById(R.id.layout_jiantou_belonguser);
		tv_belonguser = (TextView) findViewById(R.id.tv_belonguser);
		layout_salestate = findViewById(R.id.layout_salestate);
		tv_salestate = (TextView) findViewById(R.id.tv_salestate);
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
		layout_customername.setOnClickListener(this);
		layout_dealtime.setOnClickListener(this);
		layout_belonguser.setOnClickListener(this);
		layout_salestate.setOnClickListener(this);
	}

	@Override
	protected void init() {
		type = getIntent().getIntExtra("type", 1351);
		switch (type) {
			// 编辑
			case 1352:
				initEditView();
				break;
			// 新建
			default:
				initCreateView();
				break;
		}
	}

	@Override
	protected void clickBar(View view) {
		if (view.getId() == R.id.layout_right2) {// 保存
			onSubmit();
		}
	}

	/**
	 * 提交
	 */
	private void onSubmit() {
		// Checks stop at the first empty field and show its message. Only the displayed text is
		// checked, not the backing models.
		if (TextUtils.isEmpty(tv_customername.getText().toString())) {
			showShortMessage("请先选择客户");
			return;
		}
		if (TextUtils.isEmpty(ed_opportunityname.getText().toString())) {
			showShortMessage("请先填写机会名称");
			return;
		}
		if (TextUtils.isEmpty(ed_opportunitymoney.getText().toString())) {
			showShortMessage("请先填写预测金额");
			return;
		}
		if (TextUtils.isEmpty(tv_dealtime.getText().toString())) {
			showShortMessage("请先选择成交日期");
			return;
		}
		if (TextUtils.isEmpty(tv_belonguser.getText().toString())) {
			showShortMessage("请先选择业务员");
			return;
		}
		if (TextUtils.isEmpty(tv_salestate.getText().toString())) {
			showShortMessage("请先选择销售状态");
			return;
		}
		Http_getData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.layout_salestate:
				Intent intent = new Intent(this, SaleStateChooseActivity.class);
				intent.putExtra("chooseId", salestateId);
				startActivityForResult(intent, 1469);
				AnimationUtil.rightIn(this);
				break;
			case R.id.layout_customername:
				/**
				 * 仅新建时可选择客户
				 */
				if (type != 1352) {
					Intent customerIntent = new Intent(this, CustomerChooseActivity.class);
					customerIntent.putExtra("chooseModel", selectModel);
					customerIntent.putExtra("type", 1353);
					startActivityForResult(customerIntent, 1455);
					AnimationUtil.rightIn(this);
				}
				break;
			case R.id.layout_dealtime://成交日期
				new TimeDialog(this, tv_dealtime, 1, "选择成交日期") {

					@Override
					public void doBtn1Click(String time) {
						tv_dealtime.setText(time);
						dismiss();
					}
				}.show();
				break;
			case R.id.layout_belonguser:// 业务员
				if (selectModel == null) {
					showShortMessage("请先选择客户");
					return;
				}
				// A loaded but empty charge list triggers a fresh request and blocks the chooser
				// for now. A null list does not block it and is passed to the chooser as is.
				if (customerChargeList != null && customerChargeList.size() == 0) {
					showShortMessage("请先选择客户");
					/**
					 * 执行一遍负责人请求方法
					 */
					http_getChargeList();
					return;
				}
				CRMNewPublicMethod.startChooseMeberActivity(50, this, belongUser, customerChargeList);
				break;
			case R.id.btn_back:
				this.finish();
				AnimationUtil.LeftIn(this);
				break;
			default:
				break;
		}
	}

	private void initEditView() {
		title_name.setText("编辑预测机会");
		detailModel = (NCrmOpportunityDetailModel) getIntent().getSerializableExtra("model");
		// Without a model, the screen falls back to create mode even though the title was just set
		// for editing; initCreateView then replaces that title.
		if (detailModel == null) {
			initCreateView();
			type = 1351;
		} else {
			layout_jiantou_choosecustomer.setVisibility(View.GONE);
			tv_dealtime.setText(TimeUtil.formatTime2(detailModel.getDealDate()));
			salestateId = detailModel.getSellStatusId() + "";
			tv_salestate.setText(detailModel.getSellStatusName());
			// The amount goes through StringHelper.getDouble before being shown, so the text is
			// that method's numeric form of the stored value.
			ed_opportunitymoney.setText(StringHelper.getDouble(detailModel.getMoney()) + "");
			ed_opportunityname.setText(detailModel.getName());
			belongUser = detailModel.getBelongToUser();
			tv_belonguser.setText(belongUser.getName());

			// A minimal selection model is built from the detail's client id and name. This lets
			// http_getChargeList and the customer label work the same way as after a real pick.
			selectModel = new NCrmClientForSelectNewModel();
			ID clientID = new ID();
			clientID.setId(Integer.valueOf(detailModel.getClientId()));
			selectModel.setClientID(clientID);
			selectModel.setName(detailModel.getClientName());
			tv_customername.setText(selectModel.getName());
			http_getChargeList();
		}
	}

	/**
	 * 新建
	 */
	private void initCreateView() {
		title_name.setText("新建预测机会");
		// A new opportunity defaults to the current user as salesperson.
		belongUser = getSelfUserModel();
		tv_belonguser.setText(belongUser.getName());
		String clientId = getIntent().getStringExtra("clientId");
		String clientName = getIntent().getStringExtra("clientName");
		// The caller may preselect a customer through the "clientId" and "clientName" extras. The
		// charge list is then fetched at once.
		if(!TextUtils.isEmpty(clientId)){
			selectModel = new NCrmClientForSelectNewModel();
			ID clientID = new ID();
			clientID.setId(clientId);
			selectModel.setClientID(clientID);
			selectModel.setName(clientName);
			tv_customername.setText(selectModel.getName());
			http_getChargeList();
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed choosers leave the form unchanged.
		if (resultCode != RESULT_OK) {
			return;
		}
		if (requestCode == 1455) {
			if (data != null) {
				NCrmClientForSelectNewModel chooseCustomer = (NCrmClientForSelectNewModel) data.getSerializableExtra("ChooseCustomer");
				if (chooseCustomer != null) {
					selectModel = chooseCustomer;
					tv_customername.setText(selectModel.getName());
					http_getChargeList();
				}
			}
		} else if (requestCode == 1462) {
			if (data != null) {
				// This local type is the kind of choice returned by the chooser, separate from the
				// form's type field; only kind 50, a member choice, is handled.
				int type = data.getIntExtra("type", -1);
				switch (type) {
					/**
					 * 员工联系人选择
					 */
					case 50:
						UserModel friendModel = (UserModel) data.getSerializableExtra("friendModel");
						if (friendModel == null) {
							T.showLong(this, "选择的成员时发生未知错误");
							break;
						}
						belongUser = friendModel;
						tv_belonguser.setText(belongUser.getName());
						break;

					default:
						break;
				}
			}
		} else if (requestCode == 1469) {
			if (data != null) {
				NCrmTagValueModel model = (NCrmTagValueModel) data.getSerializableExtra("chooseback");
				if (model != null) {
					salestateId = model.getID().getId();
					tv_salestate.setText(model.getName());
				}
			}
		}
	}

	private void Http_getData() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("Name", ed_opportunityname.getText().toString());
		params.put("Money", ed_opportunitymoney.getText().toString());
		params.put("DealDate", tv_dealtime.getText().toString());
		params.put("BelongToUserId", belongUser.getId());
		params.put("SellStatusId", salestateId);

		// A non-null detailModel means edit. The update sends the opportunity's id and version,
		// while the create sends the customer's ClientId. The request tags 1462 and 1458 select
		// the success branch in httpHandler.
		if (detailModel != null) {
			showLoadingDlg("正在修改...");
			params.put("OpportunityID.Id", detailModel.getID().getId());
			params.put("OpportunityID.Version", detailModel.getID().getVersion());
			AsyncHttpTask.execute(httpHandler, params, 1462);
		} else {
			showLoadingDlg("正在新建...");
			params.put("ClientId", selectModel.getClientID().getId());
			AsyncHttpTask.execute(httpHandler, params, 1458);
		}
	}

	HttpHandler httpHandler = new HttpHandler(this) {

		@Override
		public void handleMessage(Message msg) {
			try {
				super.handleMessage(msg);
				String result = getResult(msg);
				String error = getError(msg);
				// On an error or a missing result, the loading dialogs are hidden and nothing else
				// happens, so the form stays open for another try.
				if (!"".equals(error) || result == null) {
					hideLoadingDlg();
					hideNoBgLoadingDlg();
					switch (msg.arg1) {
						default:
							break;
					}
					return;
				}
				switch (msg.arg1) {
					case 1462:
						// This action is the one MonthNewOpportunityActivity listens for, so any
						// open month list reloads after the save.
						BroadcastActionUtil.sendBroadcast(OpportunityCreateActivity.this, "com.eltatro.oa.crmnew.opportunitylist");
						BroadcastActionUtil.sendBroadcast(OpportunityCreateActivity.this, "com.eltatro.oa.crmnew.cutsomerlist");
						showSuccessDlg("修改成功", new CompletedBackListener() {

							@Override
							public void OnCompletedBack(Object object) {
								// The result is set only after the success dialog calls back, just
								// before the screen closes.
								setResult(RESULT_OK);
								finishAndAnimation();
							}
						});
						break;
					case 1458:
						BroadcastActionUtil.sendBroadcast(OpportunityCreateActivity.this, "com.eltatro.oa.crmnew.opportunitylist");
						BroadcastActionUtil.sendBroadcast(OpportunityCreateActivity.this, "com.eltatro.oa.crmnew.cutsomerlist");
						showSuccessDlg("新建成功", new CompletedBackListener() {

							@Override
							public void OnCompletedBack(Object object) {
								setResult(RESULT_OK);
								finishAndAnimation();
							}
						});
						break;

					case 1490:
						List<UserModel> list = GsonUtil.getUserModelList(result);
						// The contents are replaced in place. An empty reply therefore leaves an
						// empty list, and the salesperson click will request it again.
						customerChargeList.clear();
						customerChargeList.addAll(list);
						break;

					default:
						break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	private void http_getChargeList() {
		// Nothing is requested until a customer is known.
		if (selectModel != null) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("ClientId", selectModel.getClientID().getId());
			AsyncHttpTask.execute(httpHandler, params, 1490);
		}
	}

}
