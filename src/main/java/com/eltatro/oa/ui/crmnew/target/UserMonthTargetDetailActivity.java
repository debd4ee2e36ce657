/*
 * Shows one user's CRM board for one month: year target, month target, monthly sale summary and
 * monthly transactions. onCreate binds views and listeners, then init picks the user and month
 * from the launching intent and fetches the board; the HTTP handler parses the reply and fills all
 * four panels. Picking another month through the time dialog, or another member through the picker
 * result, changes timeMonth or chooseUser and repeats the same fetch. These two fields also feed
 * every intent sent to the drill-down screens, and scrolling shrinks the avatar.
 */
package com.eltatro.oa.ui.crmnew.target;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.ui.crmnew.BaseCRMNewActivity;
import com.eltatro.oa.ui.crmnew.contact.MonthNewContactActivity;
import com.eltatro.oa.ui.crmnew.crmdynamic.CRMDynamicListActivity;
import com.eltatro.oa.ui.crmnew.customer.MonthNewCustomerActivity;
import com.eltatro.oa.ui.crmnew.customer.MonthStateChangeCustomerActivity;
import com.eltatro.oa.ui.crmnew.opportunity.MonthNewOpportunityActivity;
import com.eltatro.oa.ui.crmnew.utils.CRMNewPublicMethod;
import com.eltatro.oa.ui.crmnew.view.CRMMonthSaleView;
import com.eltatro.oa.ui.crmnew.view.CRMMonthTargetView;
import com.eltatro.oa.ui.crmnew.view.CRMMonthTransactionView;
import com.eltatro.oa.ui.crmnew.view.CRMYearTargetView;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.OptionsUtil;
import com.eltatro.oa.util.app.T;
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.doman.UserModel;
import com.eltatro.oa.util.doman.crmnew.NCrmBoardModel;
import com.eltatro.oa.util.doman.crmnew.NCrmBoardMonthlySaleSummaryModel;
import com.eltatro.oa.util.doman.crmnew.NCrmBoardMonthlyTargetModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.dialog.TimeDialog;
import com.eltatro.oa.util.ui.scrollview.ObservableScrollView;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements MonthSaleClick so taps on the individual items of the sale summary panel arrive in
 * onMonthSaleClick with an item type, not through onClick.
 */
public class UserMonthTargetDetailActivity extends BaseCRMNewActivity implements CRMMonthSaleView.MonthSaleClick{

		
	private CRMYearTargetView crmyeartarget_one;
	private CRMMonthTargetView crmmonthtargetview_one;
	private CRMMonthSaleView crmmonthsaleview_one;
	private CRMMonthTransactionView crmmonthtransactionview_one;
	
	private ObservableScrollView scrollView1;
	
	private ImageView img_usericon;
	private TextView tv_username,tv_changeuser;
	
	private LinearLayout.LayoutParams lp_img = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

	/**
	 * Set in init from the "usermodel" extra or the signed-in user, and replaced when a member is
	 * picked; every request and outgoing intent reads it.
	 */
	private UserModel chooseUser;
	private NCrmBoardModel nCrmBoardModel;
	/**
	 * Starts as the current date formatted by getTime10 and is overwritten by a non-empty "time"
	 * extra or by the time dialog; the same string is sent as the request date and passed on to
	 * child screens.
	 */
	private String timeMonth = TimeUtil.getTime10(new Date());
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crmnew_activity_monthtargetdetail);
		
		findViewById();
		setListener();
		init();
	}
	
	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("我的成员");
		
		layout_right2 = (ActionBarRightLayout)findViewById(R.id.layout_right2);
		// Shows the default month at first; init calls this again because the intent may replace
		// timeMonth.
		initRightLayout_2(0, ""+timeMonth, 0);
		setLayout_right2Drawable(R.drawable.crm_btn_topbar_nianyue, 0, 3);
		
		crmyeartarget_one = (CRMYearTargetView) findViewById(R.id.crmyeartarget_one);
		crmmonthtargetview_one = (CRMMonthTargetView) findViewById(R.id.crmmonthtargetview_one);
		crmmonthsaleview_one = (CRMMonthSaleView) findViewById(R.id.crmmonthsaleview_one);
		crmmonthtransactionview_one = (CRMMonthTransactionView) findViewById(R.id.crmmonthtransactionview_one);
		
		scrollView1 = (ObservableScrollView) findViewById(R.id.scrollView1);
		
		img_usericon = (ImageView) findViewById(R.id.img_usericon);
		tv_username = (TextView) findViewById(R.id.tv_username);
		tv_changeuser = (TextView) findViewById(R.id.tv_changeuser);
	}
	
	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
		crmyeartarget_one.setOnClickListener(this);
		crmmonthtargetview_one.setOnClickListener(this);
		crmmonthsaleview_one.setMonthSaleClick(this);
		crmmonthtransactionview_one.setOnClickListener(this);
		tv_changeuser.setOnClickListener(this);

		scrollView1.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
			
			@Override
			public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx,
					int oldy) {
				// Every scroll passes the vertical offset, so the avatar size follows how far the
				// page has scrolled.
				setImgHeight(true, y);
			}
		});
	}
	/**
	 * With Big false the avatar is fixed at dp30 with dp1 padding; with Big true its size is
	 * derived from the scroll offset h.
	 */
	private void setImgHeight(boolean Big, int h){
		if (!Big) {
			lp_img = new LinearLayout.LayoutParams((int)getResources().getDimension(R.dimen.dp30), (int)getResources().getDimension(R.dimen.dp30));
			img_usericon.setLayoutParams(lp_img);
			double d = getResources().getDimension(R.dimen.dp1);
			img_usericon.setPadding((int)d,(int)d,(int)d,(int)d);
		} else {
			// shrink the avatar from dp60 down to dp30 as the view scrolls
			float hh = 0;
			// The divide and multiply by dp30 cancel, so hh is simply h in pixels capped at dp30;
			// for example, with dp30 = 90px, h = 45 gives hh = 45 and h = 200 gives hh = 90.
			if (h != 0) {
				float f2 = (float)h/getResources().getDimension(R.dimen.dp30)*1.0f;
				hh = getResources().getDimension(R.dimen.dp30) * f2;
				if (hh > getResources().getDimension(R.dimen.dp30)) {
					hh = getResources().getDimension(R.dimen.dp30);
				} 
			}
			// Continuing with dp60 = 180px, h = 45 gives lpH = 135, and any h of 90 or more gives
			// lpH = 90.
			int lpH = (int)(getResources().getDimension(R.dimen.dp60) - hh);
			// lpH can exceed dp60 only when hh is negative, as with a negative scroll offset; the
			// clamp keeps the size between dp30 and dp60.
			if (lpH > (int)getResources().getDimension(R.dimen.dp60)) {
				lpH = (int)getResources().getDimension(R.dimen.dp60);
			} else if (lpH < (int)getResources().getDimension(R.dimen.dp30)) {
				lpH = (int)getResources().getDimension(R.dimen.dp30);
			}
			// Padding scales with size, from dp2 at full size to dp1 at dp30; with dp2 = 6px, lpH
			// = 135 gives 135/180*6 = 4.5, truncated to 4.
			double d = lpH/getResources().getDimension(R.dimen.dp60)*getResources().getDimension(R.dimen.dp2);
			img_usericon.setPadding((int)d,(int)d,(int)d,(int)d);
			lp_img = new LinearLayout.LayoutParams(lpH, lpH);
			img_usericon.setLayoutParams(lp_img);
		}
	}
	@Override
	protected void init() {
		String time = getIntent().getStringExtra("time");
		UserModel user = (UserModel)getIntent().getSerializableExtra("usermodel");
		if (user == null) {
			chooseUser = getSelfUserModel();
		} else {
			chooseUser = user;
		}
		// A missing or empty "time" extra keeps the default month.
		if (!TextUtils.isEmpty(time)) {
			timeMonth = time;
		}
		initRightLayout_2(0, ""+timeMonth, 0);
		// chooseUser must be set before this point, because both the request and the header read
		// it.
		Http_getData();
		initchooseUser();
	}
	private void initchooseUser(){
		SysApp.getApp().getImageLoader().displayImage(chooseUser.getLogoUrl(), img_usericon, OptionsUtil.TaskRound_MsgCenter((int)getResources().getDimension(R.dimen.dp90)));
		tv_username.setText(chooseUser.getName());
	}

	@Override
	protected void clickBar(View view) {
		// Only the right action bar item is handled; confirming a time in the dialog keeps the
		// current user, updates the month label and refetches the board.
		if (view.getId() == R.id.layout_right2) {
			new TimeDialog(this, timeMonth, 4,"选择时间"){
				@Override
				public void doBtn1Click(String time) {
					// The qualified name is needed because this code runs inside the anonymous
					// TimeDialog subclass.
					UserMonthTargetDetailActivity.this.timeMonth = time;
					initRightLayout_2(0, ""+timeMonth, 0);
					Http_getData();
					dismiss();
				};
			}.show();
		}
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_back:
			finish();
			AnimationUtil.LeftIn(this);
			break;
		case R.id.tv_changeuser:
			//员工
			CRMNewPublicMethod.startChooseMeberActivity(51, this,chooseUser);
			break;
		case R.id.crmyeartarget_one:
			Intent yeartaregt_one = new Intent(this, UserYearTargetActivity.class);
			// The year screen gets only the year derived from timeMonth, plus the current user.
			yeartaregt_one.putExtra("year", TimeUtil.getYear10(timeMonth));
			yeartaregt_one.putExtra("usermodel", chooseUser);
			this.startActivity(yeartaregt_one);
			AnimationUtil.rightIn(UserMonthTargetDetailActivity.this);
			break;
		case R.id.crmmonthtargetview_one:
			Intent monthtarget_one = new Intent(this, UserMonthTargetActivity.class);
			monthtarget_one.putExtra("time", timeMonth);
			monthtarget_one.putExtra("usermodel", chooseUser);
			this.startActivity(monthtarget_one);
			AnimationUtil.rightIn(UserMonthTargetDetailActivity.this);
			break;
		// Opens the same UserMonthTargetActivity, with the same extras, as the month target case.
		case R.id.crmmonthtransactionview_one:
			Intent transaction_one = new Intent(this, UserMonthTargetActivity.class);
			transaction_one.putExtra("usermodel", chooseUser);
			transaction_one.putExtra("time", timeMonth);
			this.startActivity(transaction_one);
			AnimationUtil.rightIn(UserMonthTargetDetailActivity.this);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		//		requestCode	传过去到值, 用来区别是从哪里跳转过去的	int
		//		resultCode	界面传回的值, 这里是操作成功或失败的	int
		//		data	界面传递过来的对象	Intent
		super.onActivityResult(requestCode, resultCode, data);
		// Both the OK result and request code 1462 are required; any other result is ignored and
		// leaves the current user unchanged.
		if (resultCode == RESULT_OK && requestCode == 1462) {
			if (data != null) {
				int type = data.getIntExtra("type", -1);
				switch (type) {
				case 51://成员选择成功，刷新数据
					UserModel friendModel = (UserModel) data
					.getSerializableExtra("friendModel");
					// A missing member shows an error toast and keeps the previous user and the
					// data already shown.
					if (friendModel == null) {
						T.showLong(UserMonthTargetDetailActivity.this, "选择的成员时发生未知错误");
						return;
					} else {
						chooseUser = friendModel;
						Http_getData();
						initchooseUser();
					}
					break;
				default:
					break;
				}
			}
		}
		
	}
	
	/**
	 * Each panel title is built from chooseUser's name, so the panels always name the member whose
	 * board was requested.
	 */
	private void initMainData(NCrmBoardModel nCrmBoardModel){
		initYearTarget_One(nCrmBoardModel.getYearlyTargetMoney(), nCrmBoardModel.getYearlyCollectionMoney());
		crmmonthtargetview_one.setTitle(chooseUser.getName()+"的月目标", "", false);
		initMonthTarget_One(nCrmBoardModel.getMyMonthlyTarget());//月目标
		crmmonthsaleview_one.setTitle(chooseUser.getName()+"的月销售简报", "", false);
		initMonthSaleShow_One(nCrmBoardModel.getMyMonthlySaleSummary());//销售简报
		crmmonthtransactionview_one.setTitle(chooseUser.getName()+"的月交易", "", false);
		// The twelve values go in pairs of amount and count: deals, confirmed deals, unconfirmed
		// deals, collections, confirmed collections and unconfirmed collections.
		initMonthTransaction_One(
				nCrmBoardModel.getMyMonthlyDealMoney(), 
				nCrmBoardModel.getMyMonthlyDealCount(), 
				nCrmBoardModel.getMyMonthlyConfirmedDealMoney(), 
				nCrmBoardModel.getMyMonthlyConfirmedDealCount(), 
				nCrmBoardModel.getMyMonthlyNotConfirmedDealMoney(), 
				nCrmBoardModel.getMyMonthlyNotConfirmedDealCount(), 
				nCrmBoardModel.getMyMonthlyCollectionMoney(), 
				nCrmBoardModel.getMyMonthlyCollectionCount(), 
				nCrmBoardModel.getMyMonthlyConfirmedCollectionMoney(), 
				nCrmBoardModel.getMyMonthlyConfirmedCollectionCount(), 
				nCrmBoardModel.getMyMonthlyNotConfirmedCollectionMoney(), 
				nCrmBoardModel.getMyMonthlyNotConfirmedCollectionCount()
				);//月交易
	}
	private void initYearTarget_One(double yearTarget, double targetComplete){
		crmyeartarget_one.setData(yearTarget, targetComplete);
	}
	private void initMonthTarget_One(NCrmBoardMonthlyTargetModel object){
		// The month target view also gets timeMonth along with the target model.
		crmmonthtargetview_one.setData(object, timeMonth);
	}
	private void initMonthSaleShow_One(NCrmBoardMonthlySaleSummaryModel object){
		crmmonthsaleview_one.setData(object);
	}
	private void initMonthTransaction_One(
			double dealnum, int dealcount, 
			double dealcompletenum, int dealcompletecount,
			double dealcompleteingnum,int dealcompleteingcount,
			double remittancenum,int remittancecount,
			double remittancecompletenum,int remittancecompletecount,
			double remittancecompleteingnum, int remittancecompleteingcount){
		crmmonthtransactionview_one.setData(dealnum, dealcount, dealcompletenum, dealcompletecount,
				dealcompleteingnum, dealcompleteingcount, remittancenum, remittancecount,
				remittancecompletenum, remittancecompletecount, remittancecompleteingnum, remittancecompleteingcount);
	}
	
	/**
	 * Builds the board request for chooseUser and timeMonth; the "getBoard" key is sent with an
	 * empty value.
	 */
	private void Http_getData(){
		Map<String, String> params = new HashMap<String, String>();
		params.put("entUserId", ""+chooseUser.getId());
		params.put("date", ""+timeMonth);
		params.put("getBoard", "");
		// Request code 1413 comes back as msg.arg1 and selects the parsing branch in the handler
		// below.
		AsyncHttpTask.execute(httpHandler, params, 1413);
	}
	
	HttpHandler httpHandler = new HttpHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			// Any exception, including a JSON parse failure or an error thrown while filling the
			// views, is caught and printed, so the screen keeps whatever it already showed.
			try {
				super.handleMessage(msg);
				String result = getResult(msg);
				String error = getError(msg);
				// A non-empty error or a null result hides both loading dialogs and returns,
				// leaving the previous board on screen.
				if (!"".equals(error) || result == null) {
					hideLoadingDlg();
					hideNoBgLoadingDlg();
					return;
				}
				switch (msg.arg1) {
				case 1413:
					// The parsed model is kept in the field and then pushed into every panel at
					// once.
					nCrmBoardModel = GsonUtil.getGson().fromJson(result, NCrmBoardModel.class);
					initMainData(nCrmBoardModel);
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		};
	};
	/**
	 * Reacts only to taps from this screen's sale summary view; types 0 to 5 each open one list
	 * for timeMonth, and any other type is ignored.
	 */
	@Override
	public void onMonthSaleClick(int type, View parentView, View view) {
		if(parentView.getId()==R.id.crmmonthsaleview_one){
			if (type == 0) {
				//月新增客户
				Intent toMonthNewCustomer = new Intent(this, MonthNewCustomerActivity.class);
				// The custom title is added only when chooseUser is not equal to the signed-in
				// user's model; otherwise the list screen gets no title extra.
				if (!chooseUser.equals(getSelfUserModel())) {
					toMonthNewCustomer.putExtra("title", chooseUser.getName()+"的月新增客户");
				}
				toMonthNewCustomer.putExtra("time", timeMonth);
				// The list screens for types 0 to 3 receive only the user's id, not the whole
				// model.
				toMonthNewCustomer.putExtra("chooseUserId", chooseUser.getId());
				startActivity(toMonthNewCustomer);
				AnimationUtil.rightIn(this);
			}
			else if (type == 1) {
				//月新增联系人
				Intent toMonthNewContact = new Intent(this, MonthNewContactActivity.class);
				toMonthNewContact.putExtra("time", timeMonth);
				if (!chooseUser.equals(getSelfUserModel())) {
					toMonthNewContact.putExtra("title", chooseUser.getName()+"的月新增联系人");
				}
				toMonthNewContact.putExtra("chooseUserId", chooseUser.getId());
				startActivity(toMonthNewContact);
				AnimationUtil.rightIn(this);
			}
			else if (type == 2) {
				//月新增机会
				Intent toMonthNewOpportunity = new Intent(this, MonthNewOpportunityActivity.class);
				if (!chooseUser.equals(getSelfUserModel())) {
					toMonthNewOpportunity.putExtra("title", chooseUser.getName()+"的月新增机会");
				}
				toMonthNewOpportunity.putExtra("time", timeMonth);
				toMonthNewOpportunity.putExtra("chooseUserId", chooseUser.getId());
				startActivity(toMonthNewOpportunity);
				AnimationUtil.rightIn(this);
			}
			else if (type == 3) {
				//状态变化客户
				Intent toMonthStateChangeCustomer = new Intent(this, MonthStateChangeCustomerActivity.class);
				if (!chooseUser.equals(getSelfUserModel())) {
					toMonthStateChangeCustomer.putExtra("title", chooseUser.getName()+"的月状态变化客户");
				}
				toMonthStateChangeCustomer.putExtra("time", timeMonth);
				toMonthStateChangeCustomer.putExtra("chooseUserId", chooseUser.getId());
				startActivity(toMonthStateChangeCustomer);
				AnimationUtil.rightIn(this);
			}
			else if (type == 4) {
				// Types 4 and 5 open the dynamic list with the whole user model and type code
				// 1361, and differ only in the currPage they send, 1 or 3.
				Intent toMonthStateChangeCustomer = new Intent(this, CRMDynamicListActivity.class);
				toMonthStateChangeCustomer.putExtra("time", timeMonth);
				toMonthStateChangeCustomer.putExtra("usermodel", chooseUser);
				toMonthStateChangeCustomer.putExtra("type", 1361);
				toMonthStateChangeCustomer.putExtra("currPage", 1);
				startActivity(toMonthStateChangeCustomer);
				AnimationUtil.rightIn(this);
			}
			else if (type == 5) {
				Intent toMonthStateChangeCustomer = new Intent(this, CRMDynamicListActivity.class);
				toMonthStateChangeCustomer.putExtra("time", timeMonth);
				toMonthStateChangeCustomer.putExtra("usermodel", chooseUser);
				toMonthStateChangeCustomer.putExtra("type", 1361);
				toMonthStateChangeCustomer.putExtra("currPage", 3);
				startActivity(toMonthStateChangeCustomer);
				AnimationUtil.rightIn(this);
			}
		}
		
	}

}
