/*
 * Shows the current organization's profile page: its name, administrators, logo, account balance
 * and membership level, with entries to the organization's settings and payment screens. onCreate
 * first fills the views from the locally cached member info through init, then requests fresh info
 * with request code 452. When that reply parses, it is saved back and init runs again, so the page
 * is drawn twice whenever a cache exists. Returning from the organization info screen, opened for
 * result with request code 0, repeats the request. The money field is filled by initData and read
 * when the account entry is clicked.
 */
package com.eltatro.oa.ui.company;

import android.content.Intent;
import android.graphics.Color;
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
import com.eltatro.oa.ui.main.homepage.HomePageModelSetActivity;
import com.eltatro.oa.ui.main.homepage.ModelSetListActivity;
import com.eltatro.oa.ui.modulepay.ModulePayMainActivity;
import com.eltatro.oa.ui.pay.PayVipIntroduceActivity;
import com.eltatro.oa.ui.pay.PayVipMoneyDetailActivity;
import com.eltatro.oa.ui.powerset.PowerSetMainActivity;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.OptionsUtil;
import com.eltatro.oa.util.common.StringUtils;
import com.eltatro.oa.util.doman.more.EntMemberInfo2Model;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;

import java.util.HashMap;

/** 组织机构个人主页 */
public class CompanyActivityMainActivity extends BaseCompanyActivity implements View.OnClickListener {

	private ImageView company_img_company_pic;
	private TextView company_tv_company_name;
	private TextView company_tv_manager_name;
	private LinearLayout company_layout_company;
	
	private TextView companymain_tv_changecompany_name;		//暂时没用
	private TextView companymain_tv_companyaccount_money;
	private TextView companymain_tv_vipservice_name;
	
	private LinearLayout companymain_layout_changecompany;
	private LinearLayout companymain_layout_companypowerset;
	private LinearLayout companymain_layout_homepageset;	//首页设置
	private LinearLayout companymain_layout_homepageset_model;	//首页设置->模块设置
	private LinearLayout companymain_layout_modulepay;
	private LinearLayout companymain_layout_companyaccount;
	private LinearLayout companymain_layout_vipservice;
	private LinearLayout companymain_layout_softwareset;
	private ImageView company_img_account_vipstate;
	/**
	 * Balance text from the last model shown, e.g. "12.5"; it stays null until initData has run
	 * once, and it is what the "money" extra carries to the balance detail screen.
	 */
	private String money=null;
	TextView tv_company_pic ;
	EntMemberInfo2Model entMemberInfo2Model ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApp.getApp().addActivity(this);
		setContentView(R.layout.company_activity_company_main);
		findViewById();
		setListener();
		// The cached model is drawn before the network request is issued, so the page has content
		// while the loading dialog waits; the handler hides that dialog on both success and error.
		init();
		http_get_vip_info();
		showNoBgLoadingDlg();
	}

	@Override
	protected void findViewById() {
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("组织机构");
		btn_back = (ImageView) findViewById(R.id.btn_back);
		company_layout_company = (LinearLayout) findViewById(R.id.company_layout_company);
		company_img_company_pic = (ImageView) findViewById(R.id.company_img_company_pic);
		tv_company_pic = (TextView) findViewById(R.id.tv_company_pic);
		company_img_account_vipstate =  (ImageView) findViewById(R.id.company_img_account_vipstate);
		company_tv_company_name = (TextView) findViewById(R.id.company_tv_company_name);
		company_tv_manager_name = (TextView) findViewById(R.id.company_tv_manager_name);
		companymain_layout_changecompany = (LinearLayout) findViewById(R.id.companymain_layout_changecompany);
		companymain_tv_changecompany_name = (TextView) findViewById(R.id.companymain_tv_changecompany_name);
		companymain_layout_companyaccount = (LinearLayout) findViewById(R.id.companymain_layout_companyaccount);
		companymain_tv_companyaccount_money = (TextView) findViewById(R.id.companymain_tv_companyaccount_money);
		companymain_layout_vipservice = (LinearLayout) findViewById(R.id.companymain_layout_vipservice);
		companymain_tv_vipservice_name = (TextView) findViewById(R.id.companymain_tv_vipservice_name);
		companymain_layout_softwareset = (LinearLayout) findViewById(R.id.companymain_layout_softwareset);
		companymain_layout_modulepay = (LinearLayout) findViewById(R.id.companymain_layout_modulepay);
		companymain_layout_companypowerset = (LinearLayout) findViewById(R.id.companymain_layout_companypowerset);
		companymain_layout_homepageset = (LinearLayout) findViewById(R.id.companymain_layout_homepageset);
		companymain_layout_homepageset_model = (LinearLayout) findViewById(R.id.companymain_layout_homepageset_model);

	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
		company_layout_company.setOnClickListener(this);
		companymain_layout_changecompany.setOnClickListener(this);
		companymain_layout_companyaccount.setOnClickListener(this);
		companymain_layout_vipservice.setOnClickListener(this);
		companymain_layout_softwareset.setOnClickListener(this);
		companymain_layout_modulepay.setOnClickListener(this);
		companymain_layout_companypowerset.setOnClickListener(this);
		companymain_layout_homepageset.setOnClickListener(this);
		companymain_layout_homepageset_model.setOnClickListener(this);
	}

	@Override
	protected void init() {
		// Reads the model kept by the base class; with nothing cached it is null, and the views
		// keep their layout defaults until the 452 reply arrives and calls init again.
		entMemberInfo2Model = getEntMember2Info();
		if (entMemberInfo2Model != null) {
			initData();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.company_layout_company://点击头像部分
			Intent intent = new Intent(this,CompanyActivityInfoActivity.class);
			// Request code 0 is the value onActivityResult checks to reload the info after the
			// user comes back from this screen.
			startActivityForResult(intent, 0);
			AnimationUtil.rightIn(this);
			break;
		case R.id.companymain_layout_changecompany:		//切换组织--列表
			intent = new Intent(this,EntListActivity.class);
			startActivity(intent);
			AnimationUtil.rightIn(this);
			break;
		case R.id.companymain_layout_companyaccount:
			intent = new Intent();
			intent.setClass(this, PayVipMoneyDetailActivity.class);
			intent.putExtra("money", money);
			startActivity(intent);
			AnimationUtil.rightIn(this);
			break;
		case R.id.companymain_layout_modulepay:			//组织购买的服务  
			intent = new Intent(this,ModulePayMainActivity.class);
			startActivity(intent);
			AnimationUtil.rightIn(this);
			break;
		case R.id.companymain_layout_vipservice:
			intent = new Intent(this,PayVipIntroduceActivity.class);
			startActivity(intent);
			AnimationUtil.rightIn(this);
			break;
		case R.id.companymain_layout_companypowerset:		//组织 权限设置
			intent = new Intent(this,PowerSetMainActivity.class);
			startActivity(intent);
			AnimationUtil.rightIn(this);
			break;
		case R.id.companymain_layout_softwareset:
			intent = new Intent(this,SoftwareSettingActivity.class);
			startActivity(intent);
			AnimationUtil.rightIn(this);
			break;
		case R.id.companymain_layout_homepageset:			//首页设置 
			intent = new Intent(this,HomePageModelSetActivity.class);
			startActivity(intent);
			AnimationUtil.rightIn(this);
			break;
		case R.id.companymain_layout_homepageset_model:			//首页设置->模块设置
			intent = new Intent(this,ModelSetListActivity.class);
			startActivity(intent);
			AnimationUtil.rightIn(this);
			break;
		case R.id.btn_back:
			finish();
			AnimationUtil.LeftIn(this);
			break;
		default:
			break;
		}
	}
	
	
	/**
	 *  获取组织VIP信息 *
	 */
	private void http_get_vip_info(){
		// Sends the single parameter memberInfo2 with an empty value; 452 comes back in msg.arg1,
		// so the shared handler can tell this reply apart.
		params=new HashMap<String, String>();
		params.put("memberInfo2", "");
		AsyncHttpTask.execute(httpHandler, params, 452);
	}

	public HttpHandler httpHandler = new HttpHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			try {
				super.handleMessage(msg);
				String result = getResult(msg);
				String error = getError(msg);
				// A reply counts as successful only when the error text is exactly empty and a
				// result is present; any other case takes the else branch, which only closes the
				// dialogs and leaves the page as it was.
				if ("".equals(error) && result != null) {
					hideNoBgLoadingDlg();

					switch (msg.arg1) {
					case 452:
						if (!TextUtils.isEmpty(result)) {
							EntMemberInfo2Model memberInfoModel = GsonUtil
									.getEntMemberInfo2Model(result);
							if (memberInfoModel != null) {
								// The fresh model is stored first so that init, which reads it
								// back through getEntMember2Info, renders the new data instead of
								// the old cache.
								saveEntMember2Info(memberInfoModel);
								init();
							}
						}
						break;

					default:
						break;
					}

				} else {
					hideNoBgLoadingDlg();
					hideLoadingDlg();
				}
			} catch (Exception e) {
				// Any exception while parsing or rendering is only printed, so a reply that cannot
				// be read leaves the previous content on screen.
				e.printStackTrace();
			}
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 0 triggers a reload, and the result code is not checked, so even a
		// cancelled return fetches the info again.
		if (requestCode == 0) {
			http_get_vip_info();
		}
	}

	
	
	private void initData() {
		company_tv_company_name.setText(entMemberInfo2Model.getEntName());
		StringBuffer adminTxt = new StringBuffer("管理员:");
		// Joins administrator names with commas after the fixed prefix: names "Li" and "Wang" give
		// "管理员:Li,Wang", and an empty list leaves just the prefix.
		for(int i=0;i<entMemberInfo2Model.getAdminUserInfoList().size();i++){
			if(i==0){
				adminTxt.append(entMemberInfo2Model.getAdminUserInfoList().get(i).getName());
			}else{			
				adminTxt.append(","+entMemberInfo2Model.getAdminUserInfoList().get(i).getName());
			}
		}
		company_tv_manager_name.setText(adminTxt.toString());
		// With no logo URL the image is hidden and a text placeholder shows what
		// StringUtils.getFirstZW returns for the organization name. Otherwise the logo loads into
		// the image view using the dp10 dimension and the given round drawable as options.
		if(TextUtils.isEmpty(entMemberInfo2Model.getEntLogoUrl())){
			tv_company_pic.setVisibility(View.VISIBLE);
			company_img_company_pic.setVisibility(View.GONE);
			tv_company_pic.setText(StringUtils.getFirstZW(entMemberInfo2Model.getEntName()));
		}else{
			tv_company_pic.setVisibility(View.GONE);
			company_img_company_pic.setVisibility(View.VISIBLE);
			SysApp.getApp().getImageLoader().displayImage(entMemberInfo2Model.getEntLogoUrl(), company_img_company_pic,OptionsUtil.TaskRound((int)getResources().getDimension(R.dimen.dp10), R.drawable.bg_c_00a6e4_round_10));

		}
		
		// The software settings and home page settings entries are shown only when the model
		// grants the matching edit permission, and hidden otherwise.
		if(entMemberInfo2Model.isHasEditEntConfig()){
			companymain_layout_softwareset.setVisibility(View.VISIBLE);
		}else{
			companymain_layout_softwareset.setVisibility(View.GONE);
		}
		if(entMemberInfo2Model.isHasEditWorkTab()){
			companymain_layout_homepageset.setVisibility(View.VISIBLE);
		}else{
			companymain_layout_homepageset.setVisibility(View.GONE);
		}
		// Concatenating with an empty string turns the numeric amount into text, e.g. 30 becomes
		// "30" and is displayed as "30元".
		money = ""+entMemberInfo2Model.getMoney();
		companymain_tv_companyaccount_money.setText(money+"元");
		// Member types 0 to 4 each set a label. Types 0 and 1 clear the badge with resource 0,
		// while types 2 to 4 set a badge image and turn the label red. Any other value leaves the
		// label, badge and color as they were.
		if (entMemberInfo2Model.getMemberType()==0) {							
			companymain_tv_vipservice_name.setText("普通会员_未试用");
			company_img_account_vipstate.setImageResource(0);
		} else if (entMemberInfo2Model.getMemberType()==1) {
			companymain_tv_vipservice_name.setText("普通会员");
			company_img_account_vipstate.setImageResource(0);
		} else if (entMemberInfo2Model.getMemberType()==2) {
			companymain_tv_vipservice_name.setText("高级会员");
			company_img_account_vipstate.setImageResource(R.drawable.gerenfile_body_seniormenber);
			companymain_tv_vipservice_name.setTextColor(Color.RED);
		} else if (entMemberInfo2Model.getMemberType()==3) {
			companymain_tv_vipservice_name.setText("白金会员");
			company_img_account_vipstate.setImageResource(R.drawable.gerenfile_body_vipmenber);
			companymain_tv_vipservice_name.setTextColor(Color.RED);
		} else if (entMemberInfo2Model.getMemberType()==4) {
			companymain_tv_vipservice_name.setText("白金会员_代理");
			company_img_account_vipstate.setImageResource(R.drawable.gerenfile_body_vipmenber);
			companymain_tv_vipservice_name.setTextColor(Color.RED);
		}
	}

	@Override
	protected void clickBar(View view) {
		
	}

}
