/*
 * Collects contact search criteria from a form and passes them as a "searchMap" extra to either a
 * choose screen or a result screen, selected by the "fromType" extra. Any text in edit_search
 * switches the form into single-field mode: an overlay covers the other inputs, and getSearchData
 * sends only that text. A local broadcast receiver is registered in init and unregistered in
 * onDestroy. After a module-link "back" broadcast, it closes this screen when module-link choosing
 * is enabled.
 */
package com.eltatro.oa.ui.crmnew.contact;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.crmnew.BaseCRMNewActivity;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.util.HashMap;

/**
 * @Description 新版本联系人搜索
 * @File ContactSearchNewActivity.java
 */
public class ContactSearchNewActivity extends BaseCRMNewActivity {
	private EditText edit_search,edit_search_strkey,tv_phone,tv_customer;
	private View layout_phone,layout_customer;
	private View view_unedit;
	private Button btn_tosearch;
	/**
	 * Read from the "fromType" extra. A value of 1 routes to ContactSearchChooseActivity; any
	 * other value, including a missing extra, routes to ContactSearchNewResultActivity.
	 */
	private int type=0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crmnew_activity_contactsearchnew);
		findViewById();
		setListener();
		init();
	}
	
	@Override
	protected void findViewById() {
		btn_back=(ImageView) findViewById(R.id.btn_back);
		title_name=(TextView) findViewById(R.id.title_name);
		title_name.setText("联系人搜索");
		
		layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
		initRightLayout_2(0, "确认搜索", 0);
		
		edit_search = (EditText) findViewById(R.id.edit_search);
		edit_search_strkey = (EditText) findViewById(R.id.edit_search_strkey);
		
		layout_phone=findViewById(R.id.layout_phone);
		tv_phone=(EditText)findViewById(R.id.tv_phone);
		
		layout_customer=findViewById(R.id.layout_customer);
		tv_customer=(EditText)findViewById(R.id.tv_customer);
		view_unedit=findViewById(R.id.view_unedit);
		btn_tosearch=(Button)findViewById(R.id.btn_tosearch);
		
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
		btn_tosearch.setOnClickListener(this);
		
		// The empty click listener consumes taps, so the fields under the overlay cannot be used
		// while it is visible.
		view_unedit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {}
		});
				
		edit_search.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// TextUtils.isEmpty does not trim, so even a single space shows the overlay and
				// switches getSearchData to contactId mode.
				if(TextUtils.isEmpty(s)){
					view_unedit.setVisibility(View.GONE);
				}else{
					view_unedit.setVisibility(View.VISIBLE);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {}
		});
	}

	@Override
	protected void init() {
		type=getIntent().getIntExtra("fromType", 0);
		
		isShowModuleLink=getIntent().getBooleanExtra("isMLChoose", false);
		// Defaults to true when the extra is absent, unlike isMLChoose, which defaults to false.
		isShowModuleLinkChooseMore=getIntent().getBooleanExtra("isChooseMore", true);
		
		initBroadCast();
	}

	@Override
	protected void clickBar(View view) {
		if(view.getId()==R.id.layout_right2){//进入搜索结果
			if(type==1){
				// Only the choose screen also receives the two module-link flags read in init; the
				// result screen gets just the map.
				Intent intent = new Intent(this, ContactSearchChooseActivity.class);
				intent.putExtra("isMLChoose", isShowModuleLink);
				intent.putExtra("isChooseMore", isShowModuleLinkChooseMore);
				intent.putExtra("searchMap", getSearchData());
				startActivity(intent);
				AnimationUtil.rightIn(this);
			}else{
				Intent intent = new Intent(this, ContactSearchNewResultActivity.class);
				intent.putExtra("searchMap", getSearchData());
				startActivity(intent);
				AnimationUtil.rightIn(this);
			}
		}
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_tosearch://确认搜索
			// Reuses the action-bar handler by passing layout_right2, whose id is the one clickBar
			// checks.
			clickBar(layout_right2);
			break;
			
		case R.id.btn_back:
			finish();
			AnimationUtil.LeftIn(this);
			break;

		default:
			break;
		}
	}
	

	
	private HashMap<String,String> getSearchData(){
		HashMap<String,String>map=new HashMap<String,String>();
		// With text in edit_search, that text alone is sent as contactId and the other fields are
		// ignored. Otherwise all four form values are sent, empty strings included, with orderBy
		// fixed at "2".
		if(!TextUtils.isEmpty(edit_search.getText().toString())){
			map.put("contactId", edit_search.getText().toString());//名称搜索--搜索内容
		}else{
			map.put("contactName", edit_search_strkey.getText().toString());//名称搜索
			map.put("mobilePhone", tv_phone.getText().toString());//手机号码
			map.put("belongToClientName", tv_customer.getText().toString());//关联客户
			map.put("orderBy", 2+"");//排序规则
		}
		return map;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// receiver stays null only if the activity is destroyed before init has registered it.
		if(receiver!=null){
			LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
		}
	}
	
	private ModuleLinkReceiver receiver;
	/**
	 * 注册广播
	 */
	protected void initBroadCast(){
		receiver=new ModuleLinkReceiver();
		IntentFilter intentFilter=new IntentFilter();
		intentFilter.addAction("com.eltatro.oa.ui.modulecorrel.Change");
		intentFilter.addAction("com.eltatro.oa.ui.modulecorrel.back");
		LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilter);
	}
	class ModuleLinkReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Broadcasts that arrive while the activity is finishing are ignored.
			if(!ContactSearchNewActivity.this.isFinishing()){
				String action=intent.getAction();
				// The Change action is matched but has no effect.
				if("com.eltatro.oa.ui.modulecorrel.Change".equals(action)){
				}else if("com.eltatro.oa.ui.modulecorrel.back".equals(action)){
					if(isShowModuleLink){//返回确认选择
						// Finishing is delayed by 50 ms on a Handler bound to the looper of the
						// thread that delivers the broadcast.
						new Handler().postDelayed(new Runnable() {	@Override
							public void run() {	finish();}}, 50);
					}
				}
			}
		}
	}
}
