/*
 * Form for saving a collection against a client and a deal, either as a new record or as an edit
 * of an existing one. init first requests the financial admin user and then reads the intent type.
 * Type 1352 fills every field from a detail model and locks the client and the deal. Any other
 * value starts the form empty, or prefilled from a passed deal. Client, deal, type and owner come
 * back from picker activities through onActivityResult, each under its own request code, and the
 * date comes from a dialog. Every network reply goes through one handler, switched on the request
 * code, and a successful save broadcasts a list refresh and closes the screen.
 */
package com.eltatro.oa.ui.crmnew.remittance;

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
import com.eltatro.oa.SysApp;
import com.eltatro.oa.ui.crmnew.BaseCRMNewActivity;
import com.eltatro.oa.ui.crmnew.customer.CustomerChooseActivity;
import com.eltatro.oa.ui.crmnew.deal.DealChooseActivity;
import com.eltatro.oa.ui.crmnew.utils.CRMNewPublicMethod;
import com.eltatro.oa.ui.crmnew.utils.LengthFilter;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.OptionsUtil;
import com.eltatro.oa.util.app.T;
import com.eltatro.oa.util.common.BroadcastActionUtil;
import com.eltatro.oa.util.common.StringHelper;
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.doman.ID;
import com.eltatro.oa.util.doman.UserModel;
import com.eltatro.oa.util.doman.crmnew.NCrmCashCollectionDetailModel;
import com.eltatro.oa.util.doman.crmnew.NCrmClientForSelectNewModel;
import com.eltatro.oa.util.doman.crmnew.NCrmDealDetailNewModel;
import com.eltatro.oa.util.doman.crmnew.NCrmDealForSelectModel;
import com.eltatro.oa.util.doman.crmnew.NCrmTagValueModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.dialog.TimeDialog;
import com.eltatro.oa.util.ui.listener.CompletedBackListener;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RemittanceCreateActivity extends BaseCRMNewActivity {
	
	/**
	 * The jiantou views are hidden only in edit mode, where the client and deal taps do nothing.
	 */
	private View	 						layout_customername, layout_jiantou_choosecustomer, layout_dealmoney, layout_jiantou_dealmoney, layout_belonguser;
	
	private ImageView						img_checkuser_icon;
	private TextView						tv_customername, tv_dealmoney, tv_remittancetime, tv_remittancetype, tv_belonguser, tv_checkuser_name;
	private View							layout_remittancetime, layout_remittancetype;
	private EditText						ed_remittancemoney, ed_remark;
	
	/**
	 * 1352 selects the edit path; any other value, including this default, selects the create
	 * path. initEditView resets it to 1351 when no model was passed.
	 */
	private int								type			= 1351;
	private NCrmClientForSelectNewModel selectModel;				// 选择的客户
	private NCrmDealForSelectModel	dealselectModel;				// 选择的订单
	/**
	 * Set only on the edit path; Http_getData uses it to choose between the update request and the
	 * create request.
	 */
	private NCrmCashCollectionDetailModel	detailModel;
	/**
	 * Filled by the 1416 reply. While it is null, a submit omits FinancialAdminUserId and tapping
	 * the icon does nothing.
	 */
	private UserModel FinancialAdminUser; 
	/**
	 * Sent as CollectionTypeId and passed to the type picker as chooseId, which that picker hands
	 * to its adapter.
	 */
	private String							remittanceId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crmnew_activity_remittancecreate);
		findViewById();
		setListener();
		init();
	}

	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) this.findViewById(R.id.title_name);
		title_name.setText("新建回款");
		layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
		initRightLayout_2(View.VISIBLE, "", R.drawable.btn_bg_bar_true);
		
		layout_customername = findViewById(R.id.layout_customername);
		layout_jiantou_choosecustomer = findViewById(R.id.layout_jiantou_choosecustomer);
		tv_customername = (TextView) findViewById(R.id.tv_customername);
		
		layout_dealmoney = findViewById(R.id.layout_dealmoney);
		layout_jiantou_dealmoney = findViewById(R.id.layout_jiantou_dealmoney);
		tv_dealmoney = (TextView) findViewById(R.id.tv_dealmoney);
		
		layout_remittancetime = findViewById(R.id.layout_remittancetime);
		tv_remittancetime = (TextView) findViewById(R.id.tv_remittancetime);
		ed_remittancemoney = (EditText) findViewById(R.id.ed_remittancemoney);
		LengthFilter lengthFilter=new LengthFilter();
		ed_remittancemoney.setFilters(new InputFilter[]{lengthFilter});
		
		layout_remittancetype = findViewById(R.id.layout_remittancetype);
		tv_remittancetype = (TextView) findViewById(R.id.tv_remittancetype);
		
		ed_remark = (EditText) findViewById(R.id.ed_remark);
		
		layout_belonguser = findViewById(R.id.layout_belonguser);
		tv_belonguser = (TextView) findViewById(R.id.tv_belonguser);
		img_checkuser_icon = (ImageView) findViewById(R.id.img_checkuser_icon);
		tv_checkuser_name = (TextView) findViewById(R.id.tv_checkuser_name);
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
		layout_remittancetype.setOnClickListener(this);
		layout_customername.setOnClickListener(this);
		layout_dealmoney.setOnClickListener(this);
		layout_remittancetime.setOnClickListener(this);
		layout_belonguser.setOnClickListener(this);
		img_checkuser_icon.setOnClickListener(this);
	}

	@Override
	protected void init() {
		// Sent before the type check, so the admin avatar and name load in both modes.
		http_getFinancialAdmin();
		
		type = getIntent().getIntExtra("type", 1351);
		switch (type) {
			case 1352:
				initEditView();
				break;
			default:
				initCreateView();
				break;
		}
	}
	
	private void initEditView(){
		title_name.setText("编辑回款");
		// When no model was passed, the screen falls back to create mode, and initCreateView
		// replaces the title set just above.
		detailModel = (NCrmCashCollectionDetailModel) getIntent().getSerializableExtra("model");
		if (detailModel == null) {
			initCreateView();
			type = 1351;
		} else {
			layout_jiantou_choosecustomer.setVisibility(View.GONE);
			layout_jiantou_dealmoney.setVisibility(View.GONE);
			
			tv_remittancetime.setText(TimeUtil.formatTime2(detailModel.getCollectionDate()));
			tv_customername.setText(detailModel.getClientName());
			tv_dealmoney.setText(""+detailModel.getDealMoney());
			remittanceId = "" + detailModel.getCollectionTypeId();
			tv_remittancetype.setText(detailModel.getCollectionTypeName());
			ed_remittancemoney.setText(""+detailModel.getCollectionMoney());
			ed_remark.setText(detailModel.getDescription());
			
			// getBelongToUser must return a user here, because its name is read on the next line.
			belongUser = detailModel.getBelongToUser();
			tv_belonguser.setText(belongUser.getName());

			// A client model is rebuilt from the detail so that the owner guard and
			// http_getChargeList have a client id. No deal model is built, and the update request
			// sends no DealId.
			selectModel=new NCrmClientForSelectNewModel();
			selectModel.setInChargeManName(detailModel.getClientName());
			ID clientId=new ID();
			clientId.setId(""+detailModel.getClientId());
			selectModel.setClientID(clientId);
			selectModel.setName(detailModel.getClientName());
			
			http_getChargeList();
		}
	}
	
	private void initCreateView(){
		title_name.setText("新建回款");
		// When opened from a deal, the client, deal and owner are prefilled; otherwise only the
		// owner gets a value.
		NCrmDealDetailNewModel dealModel=(NCrmDealDetailNewModel) getIntent().getSerializableExtra("dealModel");
		if(dealModel!=null){
			selectModel=new NCrmClientForSelectNewModel();
			selectModel.setName(dealModel.getClientName());
			ID clientId=new ID();
			clientId.setId(""+dealModel.getClientId());
			selectModel.setClientID(clientId);
			
			dealselectModel=new NCrmDealForSelectModel();
			dealselectModel.setID(dealModel.getID());
			dealselectModel.setMoney(dealModel.getDealMoney());
			
			if(selectModel!=null){
				tv_customername.setText(selectModel.getName());
				http_getChargeList();
			}
			if(dealselectModel!=null){
				tv_dealmoney.setText(""+StringHelper.getDouble(dealselectModel.getMoney()));
			}
			if(dealModel.getBelongToUser()!=null){
				belongUser=dealModel.getBelongToUser();
			}
		}
		// Falls back to the user from getSelfUserModel when the deal supplied no owner.
		if(belongUser==null){
			belongUser=getSelfUserModel();
		}
		tv_belonguser.setText(belongUser.getName());
	}

	@Override
	protected void clickBar(View view) {
		switch (view.getId()) {
			case R.id.layout_right2:
				// The right action bar button submits the form, which is first run through
				// onSubmit's checks.
				onSubmit();
				break;
		}
	}
	
	private void onSubmit(){
		// The checks run in form order and stop at the first empty field. Type and remark are not
		// required. Client and deal are checked by their labels, which are set only together with
		// selectModel and dealselectModel. In create mode, a non-empty deal label therefore means
		// a deal model exists for Http_getData.
		if(TextUtils.isEmpty(tv_customername.getText().toString())){
			showShortMessage("请先选择客户");
		}else if(TextUtils.isEmpty(tv_dealmoney.getText().toString())){
			showShortMessage("请先选择订单");
		}else if(TextUtils.isEmpty(tv_remittancetime.getText().toString())){
			showShortMessage("请先选择回款日期");
		}else if(TextUtils.isEmpty(ed_remittancemoney.getText().toString())){
			showShortMessage("请先输入回款金额");
		}else if(TextUtils.isEmpty(tv_belonguser.getText().toString())){
			showShortMessage("请先选择业务员");
		}else{
			Http_getData();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btn_back:
				finish();
				AnimationUtil.LeftIn(this);
				break;
			case R.id.layout_customername:		//选择客户
				// The client and deal are fixed in edit mode, so these taps open nothing there.
				if (type != 1352) {
					Intent intent1 = new Intent(this, CustomerChooseActivity.class);
					intent1.putExtra("chooseModel", selectModel);
					intent1.putExtra("type", 1355);
					startActivityForResult(intent1, 1455);
					AnimationUtil.rightIn(this);
				}
				break;
			case R.id.layout_belonguser:	//选择归属人
				if (selectModel == null) {
					showShortMessage("请先选择客户");
					return;
				} else if (customerChargeList!=null&&customerChargeList.size() == 0) {
					showShortMessage("请先选择客户");
					http_getChargeList();
					return;
				}
				// The chosen owner is read in onActivityResult from a 1462 result whose type extra
				// is 50.
				CRMNewPublicMethod.startChooseMeberActivity(50, this, belongUser,customerChargeList);
				break;
			case R.id.layout_dealmoney:		//选择订单
				if (type != 1352) {
					if (selectModel == null) {
						// With no client chosen yet, a deal tap opens the client picker instead.
						onClick(layout_customername);
					} else {
						Intent intent = new Intent(this, DealChooseActivity.class);
						// The deal picker gets the client id and, if a deal is already chosen,
						// that deal's id.
						intent.putExtra("clientId", selectModel.getClientID().getId());
						if (dealselectModel != null) {
							intent.putExtra("chooseId", dealselectModel.getID().getId());
						}
						startActivityForResult(intent, 1456);
						AnimationUtil.rightIn(this);
					}
				}
				break;
			case R.id.layout_remittancetime:
					// The dialog writes only into tv_remittancetime, whose text is later sent
					// unchanged as CollectionDate.
					new TimeDialog(RemittanceCreateActivity.this, tv_remittancetime, 1, "选择回款日期") {
						@Override
						public void doBtn1Click(String time) {
							dismiss();
							tv_remittancetime.setText(time);
						}
					}.show();
				break;
			case R.id.layout_remittancetype:
				Intent intent = new Intent(this, RemittanceChooseTypeActivity.class);
				if (!TextUtils.isEmpty(remittanceId)) {
					intent.putExtra("chooseId", remittanceId);
				}
				startActivityForResult(intent, 1465);
				AnimationUtil.rightIn(this);
				break;
			case R.id.img_checkuser_icon:
				if(FinancialAdminUser!=null){
					startFriendInfoActivity(FinancialAdminUser);
				}
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker leaves every field as it was.
		if (resultCode == RESULT_OK) {
			if (requestCode == 1465) {
				if (data != null) {
					NCrmTagValueModel model=(NCrmTagValueModel) data.getSerializableExtra("chooseback");
					if(model!=null){
						remittanceId = model.getID().getId();
						tv_remittancetype.setText(model.getName());
					}
				}
			} else if (requestCode == 1462) {
				if (data != null) {
					int type1 = data.getIntExtra("type", -1);
					switch (type1) {
						case 50:
							
							UserModel friendModel = (UserModel) data.getSerializableExtra("friendModel");
							if (friendModel == null) {
								T.showLong(this, "选择的成员时发生未知错误");
							} else {
								belongUser = friendModel;
								tv_belonguser.setText(belongUser.getName());
							}
							break;
					}
				}
			} else if (requestCode == 1455) {
				if (data != null) {
					NCrmClientForSelectNewModel customerModel=(NCrmClientForSelectNewModel) data.getSerializableExtra("ChooseCustomer");
					if(customerModel!=null){
						selectModel=customerModel;
						// A new client clears the deal, so a deal chosen for the previous client
						// is never submitted. If the client picker also returns a deal, the lines
						// below fill it back in.
						dealselectModel=null;
						tv_dealmoney.setText("");
						tv_customername.setText(selectModel.getName());
						// Owner candidates are fetched again for the new client, but the current
						// belongUser is kept.
						http_getChargeList();
					}
					NCrmDealForSelectModel dealmodel=(NCrmDealForSelectModel) data.getSerializableExtra("chooseDeal");
					if(dealmodel!=null){
						dealselectModel=dealmodel;
						tv_dealmoney.setText(""+StringHelper.getDouble(dealselectModel.getMoney()));
					}
				}
			} else if (requestCode == 1456) {
				if (data != null) {
					NCrmDealForSelectModel dealmodel=(NCrmDealForSelectModel) data.getSerializableExtra("chooseDeal");
					if(dealmodel!=null){
						dealselectModel=dealmodel;
						tv_dealmoney.setText(""+StringHelper.getDouble(dealselectModel.getMoney()));
					}
				}
			}
		}
	}
	
	private void Http_getData(){
		Map<String, String> params = new HashMap<String, String>();
		params.put("Description", ed_remark.getText().toString());
		params.put("Money", ed_remittancemoney.getText().toString());
		params.put("CollectionDate", tv_remittancetime.getText().toString());
		// init sets belongUser in both modes before any submit can run.
		params.put("BelongToUserId", belongUser.getId());
		params.put("CollectionTypeId", remittanceId);
		if(FinancialAdminUser!=null){
			params.put("FinancialAdminUserId", FinancialAdminUser.getId());
		}
		// An edit sends the record id and version under code 1448. A create sends the client and
		// deal ids under code 1442 and relies on onSubmit's checks for both models.
		if (detailModel != null) {
			showLoadingDlg("正在修改...");
			params.put("CashCollectionID.Id", detailModel.getID().getId());
			params.put("CashCollectionID.Version", detailModel.getID().getVersion());
			AsyncHttpTask.execute(httpHandler, params, 1448);
		} else {
			showLoadingDlg("正在新建...");
			params.put("ClientId", selectModel.getClientID().getId());
			params.put("DealId", dealselectModel.getID().getId());
			AsyncHttpTask.execute(httpHandler, params, 1442);
		}
		
	}
	
	private void http_getChargeList() {
		if (selectModel != null) {
			Map<String, String> params = new HashMap<String, String>();
			// Only the client id is sent; the reply under 1490 replaces the owner candidates.
			params.put("ClientId", selectModel.getClientID().getId());
			AsyncHttpTask.execute(httpHandler, params, 1490);
		}
	}
	
	/**
	 * 获取复核主账户
	 */
	private void http_getFinancialAdmin(){
		Map<String, String> params = new HashMap<String, String>();
		params.put("getFinancialAdmin", "");
		AsyncHttpTask.execute(httpHandler, params, 1416);
	}
	
	HttpHandler httpHandler = new HttpHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			try {
				super.handleMessage(msg);
				
				String result = getResult(msg);
				
				String error = getError(msg);
				// A failed reply only hides the loading dialogs and leaves the form open for
				// another try.
				if ("".equals(error) && result != null) {
					switch (msg.arg1) {
						case 1442:
							// Sends a refresh to screens listening on this action. setResult and
							// finish run in the success dialog's completion callback.
							BroadcastActionUtil.sendBroadcast(RemittanceCreateActivity.this, "com.eltatro.oa.crmnew.remittancelist");
							showSuccessDlg("新建成功", new CompletedBackListener() {
								@Override
								public void OnCompletedBack(Object object) {
									setResult(RESULT_OK);
									finishAndAnimation();
								}
							});
							break;
						case 1448:
							BroadcastActionUtil.sendBroadcast(RemittanceCreateActivity.this, "com.eltatro.oa.crmnew.remittancelist");
							showSuccessDlg("修改成功", new CompletedBackListener() {
								@Override
								public void OnCompletedBack(Object object) {
									setResult(RESULT_OK);
									finishAndAnimation();
								}
							});
							break;
						case 1490:
							List<UserModel> list = GsonUtil.getUserModelList(result);
							// The owner candidates are replaced, not merged, on each reply.
							customerChargeList.clear();
							customerChargeList.addAll(list);
							break;
						case 1416:
							UserModel userModel=GsonUtil.getUserModel(result);
							if(userModel!=null){
								FinancialAdminUser=userModel;
								// The avatar is loaded with round options sized from the dp20
								// dimension.
								SysApp.getApp().getImageLoader().displayImage(userModel.getLogoUrl(),img_checkuser_icon, OptionsUtil.TaskRound_MsgCenter((int)getResources().getDimension(R.dimen.dp20)));
								tv_checkuser_name.setText(userModel.getName());
							}
							break;
					}
				} else {
					hideLoadingDlg();
					hideNoBgLoadingDlg();
				}
			} catch (Exception e) {
				// Exceptions are logged and swallowed, so a bad reply leaves the screen in
				// whatever state it had reached.
				e.printStackTrace();
			}
		}
	};

}
