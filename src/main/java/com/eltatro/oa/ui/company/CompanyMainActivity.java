/*
 * Shows the current organization's profile screen: name, administrator list, logo or initial,
 * account balance, membership tier and, when allowed, a software-settings entry. onCreate fills
 * the views from the locally cached member model through init, then requests fresh member info
 * over HTTP. The handler stores the parsed model with saveEntMember2Info and calls init again, so
 * the screen first shows cached data and then refreshes. Returning from the company-info screen
 * (request code 0) triggers another fetch.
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
import com.eltatro.oa.ui.pay.PayVipIntroduceActivity;
import com.eltatro.oa.ui.pay.PayVipMoneyDetailActivity;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.OptionsUtil;
import com.eltatro.oa.util.common.StringUtils;
import com.eltatro.oa.util.doman.more.EntMemberInfo2Model;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;

import java.util.HashMap;

/**
 * Every clickable row is routed through the single onClick below, keyed by view id.
 */
public class CompanyMainActivity extends BaseCompany  implements View.OnClickListener
{


	private ImageView 		company_img_company_pic;
	private LinearLayout 	company_layout_company,companymain_layout_changecompany,companymain_layout_companyaccount ;
	
	private LinearLayout companymain_layout_vipservice,companymain_layout_softwareset; 	
	
	private TextView 		company_tv_company_name,tv_company_pic;
	private TextView 		company_tv_manager_name,companymain_tv_companyaccount_money ; 
	
	private ImageView      company_img_account_vipstate;
	
	private TextView companymain_tv_changecompany_name,companymain_tv_vipservice_name;
	/**
	 * Latest member model, read from the cache in init; initData reads every displayed value from
	 * it, so it must be non-null before initData runs.
	 */
	EntMemberInfo2Model  entMemberInfo2Model;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		SysApp.getApp().addActivity(this) ;
		setContentView(R.layout.company_activity_company_main);
		// Views must be bound before setListener and init, which dereference them.
		findViewById();
		
		setListener();
		
		init() ;
		// The request goes out after init so cached data is visible at once; the dialog shown next
		// is hidden by the handler on both success and error.
		http_get_vip_info();
		showNoBgLoadingDlg();
	}
	@Override
	protected void findViewById()
	{
		title_name=(TextView)findViewById(R.id.title_name);
		title_name.setText("组织机构");
		btn_back=(ImageView)findViewById(R.id.btn_back);
		
		company_layout_company=(LinearLayout)findViewById(R.id.company_layout_company);
		company_img_company_pic=(ImageView)findViewById(R.id.company_img_company_pic);
		tv_company_pic=(TextView) findViewById(R.id.tv_company_pic);
		company_img_account_vipstate=(ImageView)findViewById(R.id.company_img_account_vipstate);
		company_tv_company_name=(TextView)findViewById(R.id.company_tv_company_name);
		company_tv_manager_name=(TextView)findViewById(R.id.company_tv_manager_name);

		companymain_layout_changecompany = (LinearLayout)findViewById(R.id.companymain_layout_changecompany);
		companymain_tv_changecompany_name=(TextView)findViewById(R.id.companymain_tv_changecompany_name);
		
		companymain_layout_companyaccount =(LinearLayout)findViewById(R.id.companymain_layout_companyaccount);
		companymain_tv_companyaccount_money=(TextView)findViewById(R.id.companymain_tv_companyaccount_money);
		
		companymain_layout_vipservice=(LinearLayout)findViewById(R.id.companymain_layout_vipservice);
		companymain_tv_vipservice_name=(TextView)findViewById(R.id.companymain_tv_vipservice_name);
		
		companymain_layout_softwareset =(LinearLayout)findViewById(R.id.companymain_layout_softwareset);
	}
	@Override
	protected void setListener()
	{
		btn_back.setOnClickListener(this);
		company_layout_company.setOnClickListener(this);
		companymain_layout_changecompany.setOnClickListener(this);
		companymain_layout_companyaccount.setOnClickListener(this);
		companymain_layout_vipservice.setOnClickListener(this);
		companymain_layout_softwareset.setOnClickListener(this);
	}
	@Override
	protected void init()
	{
		// When nothing is cached, the views keep their layout defaults until the HTTP reply saves
		// a model and calls init again.
		entMemberInfo2Model =getEntMember2Info() ;
		if (entMemberInfo2Model!=null ){
			initData();
		}
	}
	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
		case R.id.company_layout_company:
			Intent companyIntent = new Intent(this, CompanyActivityInfoActivity.class);
			// Started for a result with request code 0, which onActivityResult answers by
			// refetching member info so changes made there appear here.
			startActivityForResult(companyIntent, 0);
			AnimationUtil.rightIn(this);
			break;
		case R.id.companymain_layout_changecompany:
			Intent entIntent = new Intent(this, EntListActivity.class);
			startActivity(entIntent);
			AnimationUtil.rightIn(this);
			break;
		case R.id.companymain_layout_companyaccount:
			Intent i=new Intent();
			i.setClass(CompanyMainActivity.this, PayVipMoneyDetailActivity.class);
			// money stays null until initData has run, so tapping before any model loads passes a
			// null extra.
			i.putExtra("money", money);
			startActivity(i);
			AnimationUtil.rightIn(this);
			break;
		case R.id.companymain_layout_vipservice:
			Intent vipIntent = new Intent(this, PayVipIntroduceActivity.class);
			startActivity(vipIntent);
			AnimationUtil.rightIn(this);
			break;
		case R.id.companymain_layout_softwareset:
			Intent ssIntent = new Intent(this, SoftwareSettingActivity.class);
			startActivity(ssIntent);
			AnimationUtil.rightIn(this);
			break;
		case R.id.btn_back:
			this.finish();
			AnimationUtil.LeftIn(this);
			break;
		default:
			
			break;
		}
	}
	@Override
	protected void clickBar(View view) {
		
	}
	
	 
	/**
	 * String form of the balance, filled by initData and forwarded to the balance-detail screen.
	 */
	private String money =null;
	
	private void http_get_vip_info()
	{
		// params is replaced on each call; the handler matches the tag 452 against msg.arg1 to
		// pick the matching case.
		params = new HashMap<String, String>();
		params.put("memberInfo2", "");
		AsyncHttpTask.execute(httpHandler, params, 452);
	}
	
	/**
	 * Parses the reply for request 452; any exception thrown while handling, including a parse
	 * failure, is caught and printed so it does not propagate.
	 */
	public HttpHandler httpHandler = new HttpHandler(this)
	{
		
		@Override
		public void handleMessage(android.os.Message msg)
		{



			try
			{
				super.handleMessage(msg);
				String result =  getResult(msg);
				String error=getError(msg);
				// Success needs both an empty error string and a non-null result; failure hides
				// both dialogs, while success hides only the no-background one.
				if("".equals(error)&&result!=null){// 未报错时
					hideNoBgLoadingDlg();
					switch (msg.arg1)
					{
					case 452:
						if (!TextUtils.isEmpty(result))
						{
							// A reply that parses to null leaves the cache and the views
							// unchanged.
							EntMemberInfo2Model memberInfoModel = GsonUtil.getEntMemberInfo2Model(result);
							if (memberInfoModel != null)
							{
								saveEntMember2Info(memberInfoModel);
								// init re-reads the model just saved and repaints all views.
								init();
							}
						}
						break;
					}
				}else{
					hideNoBgLoadingDlg();
					hideLoadingDlg();
				}
				
			}
			
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	};
		
		
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 0, from the company-info row, triggers a refresh; resultCode is not
		// checked.
		if (requestCode == 0)
		{
			http_get_vip_info();
		}
	}
	private void initData()
	{
		company_tv_company_name.setText(entMemberInfo2Model.getEntName());//公司名称
		// 管理员名单
		StringBuffer adminTxt = new StringBuffer("管理员:");
		// Joins admin names with commas after the prefix: for names A, B, C the text becomes
		// 管理员:A,B,C; an empty list leaves only the prefix.
		for (int i = 0; i < entMemberInfo2Model.getAdminUserInfoList().size(); i++)
		{
			if (i == 0)
			{
				adminTxt.append(entMemberInfo2Model.getAdminUserInfoList().get(i).getName());
			}
			else
			{
				adminTxt.append("," + entMemberInfo2Model.getAdminUserInfoList().get(i).getName());
			}
		}
		company_tv_manager_name.setText(adminTxt.toString());
		
		// Without a logo URL, a text badge built by StringUtils.getFirstZW from the company name
		// replaces the image; otherwise the image loader fetches the logo using
		// OptionsUtil.TaskRound options sized by dimen dp10.
		if(TextUtils.isEmpty(entMemberInfo2Model.getEntLogoUrl())){
			tv_company_pic.setVisibility(View.VISIBLE);
			company_img_company_pic.setVisibility(View.GONE);
			tv_company_pic.setText(StringUtils.getFirstZW(entMemberInfo2Model.getEntName()));
		}else{
			tv_company_pic.setVisibility(View.GONE);
			company_img_company_pic.setVisibility(View.VISIBLE);
			SysApp.getApp().getImageLoader().displayImage(entMemberInfo2Model.getEntLogoUrl(), company_img_company_pic,
					OptionsUtil.TaskRound((int)getResources().getDimension(R.dimen.dp10),R.drawable.bg_c_00a6e4_round_10));
		}
		
		
		// The settings row is shown only when isHasEditEntConfig returns true.
		if (entMemberInfo2Model.isHasEditEntConfig())
		{
			companymain_layout_softwareset.setVisibility(View.VISIBLE);
		}
		else
		{
			companymain_layout_softwareset.setVisibility(View.GONE);
		} 
		 
		// Appending to a StringBuilder turns the balance into text whatever its type; a value of
		// 12.5 becomes "12.5" here and is shown as 12.5元 below.
		money = new StringBuilder().append(entMemberInfo2Model.getMoney()).toString();
		companymain_tv_companyaccount_money.setText(new StringBuilder().append(money).append("元").toString()); 
		
		
		// Types 2 to 4 also set a badge image and red text; 0 and 1 clear the badge with resource
		// 0; any other value leaves the previous label and badge as they were.
		if (entMemberInfo2Model.getMemberType() == 0)//0：普通会员_未试用  1：普通会员 2：高级会员 3：白金会员 4：白金会员_代理
		{
			companymain_tv_vipservice_name.setText("普通会员_未试用");
			company_img_account_vipstate.setImageResource(0);
		}
		else if (entMemberInfo2Model.getMemberType() == 1)
		{
			companymain_tv_vipservice_name.setText("普通会员");
			company_img_account_vipstate.setImageResource(0);
			
		}
		else if (entMemberInfo2Model.getMemberType() == 2)
		{
			companymain_tv_vipservice_name.setText("高级会员"); 
			company_img_account_vipstate.setImageResource(R.drawable.gerenfile_body_seniormenber);
			companymain_tv_vipservice_name.setTextColor(Color.RED);
		}
		else if (entMemberInfo2Model.getMemberType() == 3)
		{
			companymain_tv_vipservice_name.setText("白金会员"); 
			company_img_account_vipstate.setImageResource(R.drawable.gerenfile_body_vipmenber);
			companymain_tv_vipservice_name.setTextColor(Color.RED);
		}
		else if (entMemberInfo2Model.getMemberType() == 4)
		{
			companymain_tv_vipservice_name.setText("白金会员_代理");
			company_img_account_vipstate.setImageResource(R.drawable.gerenfile_body_vipmenber);
			companymain_tv_vipservice_name.setTextColor(Color.RED);
		}
	}
	
}
