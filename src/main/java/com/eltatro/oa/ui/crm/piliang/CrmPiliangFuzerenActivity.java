/*
 * Lets the user pick one or more users from a pinyin-sorted list and submits them as added people
 * in charge for clients matched by filters passed in the intent. onCreate builds the HTTP handler,
 * the views and the listeners. init then reads the province id, city id, tag filters and existing
 * user filters, and requests all users with code 335. That response sorts the users and fills the
 * side bar and the adapter. Saving collects the checked user ids and posts them with the filters
 * under code 679; on success the activity broadcasts a refresh and closes after a short delay.
 */
package com.eltatro.oa.ui.crm.piliang;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.base.util.common.CharacterParser;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.crm.BaseCRMActivity;
import com.eltatro.oa.ui.crm.piliang.adapter.CrmPiliangFuzerenAdapter;
import com.eltatro.oa.ui.crm.piliang.adapter.CrmPiliangUserPinyinComparator;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.doman.UserModel;
import com.eltatro.oa.util.doman.crm.StringStringPairModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 批量增加负责人页面
 */
public class CrmPiliangFuzerenActivity extends BaseCRMActivity implements View.OnClickListener{

	public HttpHandler httpHandler;
	public LinearLayout layout_btn_right;
	public ListView listView_xuanxiang;
	public CrmPiliangFuzerenAdapter cAdapter;
	public CharacterParser characterParser;
	public CrmPiliangUserPinyinComparator pinyinComparator;
	public SideBar sidrbar;
	public String proId;
	public String ciId;
	public List<StringStringPairModel> tagList;
	public List<UserModel> userList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.crm_activity_piliang_fuzeren);
		// initHttpHandler must run before init, because init starts a request whose result is
		// posted to httpHandler.
		initHttpHandler();
		findViewById();
		setListener();
		init();
	}

	@Override
	protected void findViewById() {
		title_name = (TextView) this.findViewById(R.id.title_name);
		title_name.setText("批量增加负责人");
		title_name.setTextColor(Color.parseColor("#FFCBBE"));
		rly_back = (RelativeLayout) this.findViewById(R.id.rly_back);
		layout_btn_right = (LinearLayout) this.findViewById(R.id.layout_btn_right);
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new CrmPiliangUserPinyinComparator();
		listView_xuanxiang = (ListView) this.findViewById(R.id.listView_xuanxiang);
		sidrbar = (SideBar) this.findViewById(R.id.crm_sidrbar);
		cAdapter = new CrmPiliangFuzerenAdapter(this);
		listView_xuanxiang.setAdapter(cAdapter);
	}

	@Override
	protected void setListener() {
		rly_back.setOnClickListener(this);
		layout_btn_right.setOnClickListener(this);
		// Touching a letter jumps the list to the first user in that section, and -1 leaves the
		// list where it is. Exceptions, such as charAt on an empty string, are swallowed.
		sidrbar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				try {
					int position = cAdapter.getPositionForSection(s.charAt(0));
					if (position != -1) {
						listView_xuanxiang.setSelection(position);
					}
				} catch (Exception e) {
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//返回
		case R.id.rly_back:
			CrmPiliangFuzerenActivity.this.finish();
			break;
		//保存
		case R.id.layout_btn_right:
			List<UserModel> list = cAdapter.getUserList();
			List<String> userIdList = new ArrayList<String>();
			// This first pass only checks whether any user is checked and stops at the first
			// match; an empty or fully unchecked list shows a warning and sends no request.
			boolean true_flag=false;
			for (int i = 0; i < list.size(); i++) {
				if(list.get(i).isCheck()){
					true_flag=true;
					break;
				}else{
					true_flag=false;
				}
			}
			if(!true_flag){
				this.showShortMessage("请选择至少一个负责人！");
				return ;
			}
			// Second pass collects the ids of every checked user, in list order.
			for (int i = 0; i < list.size(); i++) {
				if(list.get(i).isCheck()){
					userIdList.add(list.get(i).getId());
				}
			}
			this.showLoadingDlg("正在增加中...", false);
			http_get_plcustomer_list(userIdList);
			 
			break;
		default:
			break;
		}
	}

	@Override
	protected void init() {
		// proId and ciId must be non-null, since http_get_plcustomer_list calls equals on them.
		proId = this.getIntent().getStringExtra("proId");
		ciId = this.getIntent().getStringExtra("ciId");
		tagList = (List<StringStringPairModel>) this.getIntent().getSerializableExtra("getTagList");
		userList = (List<UserModel>) this.getIntent().getSerializableExtra("getUserList");
		this.showLoadingDlg("正在加载中...", false);
		http_get_allUser();
	}

	/**
	 * Request code 335 sends the response to the handler branch that fills the user list.
	 */
	private void http_get_allUser() {
		params = new HashMap<String, String>();
		params.put("entAllUsers","");
		AsyncHttpTask.execute(httpHandler, params, 335);
	}

	private void http_get_plcustomer_list(List<String> userIdList) {
		params = new HashMap<String, String>();
		// Each existing filter user goes under an indexed key, so two users give
		// inChargeManUserIds[0] and inChargeManUserIds[1]. With no users, the bare key is sent
		// empty.
		if(userList != null && userList.size() != 0){
			for (int i = 0; i < userList.size(); i++) {
				params.put("inChargeManUserIds["+i+"]",userList.get(i).getId());
			}
		}else {
			params.put("inChargeManUserIds","");
		}
		// Each tag becomes a pair of keys, for example filterTagList[0].Key and
		// filterTagList[0].Value; with no tags, the bare key is sent empty.
		if(tagList != null && tagList.size() != 0){
			for (int i = 0; i < tagList.size(); i++) {
				params.put("filterTagList["+i+"].Key",tagList.get(i).getKey());
				params.put("filterTagList["+i+"].Value",tagList.get(i).getValue());
			}
		}else {
			params.put("filterTagList","");
		}
		// The value "000" is sent as an empty area parameter, and any other id is sent unchanged;
		// the same rule applies to the city id below.
		if(proId.equals("000")){
			params.put("areaProvinceId","");
		}else {
			params.put("areaProvinceId",proId);
		}
		if(ciId.equals("000")){
			params.put("areaCityId","");
		}else {
			params.put("areaCityId",ciId);
		}
		// userIdList is never empty here, because onClick returns early when no user is checked.
		for (int i = 0; i < userIdList.size(); i++) {
			params.put("addInChargeManUserIdList["+i+"]",userIdList.get(i));
		}
			
		// Code 679 sends the response to the branch that confirms success, broadcasts and closes.
		AsyncHttpTask.execute(httpHandler, params, 679);		
	}
	
	protected void initHttpHandler() {
		httpHandler = new HttpHandler(CrmPiliangFuzerenActivity.this){
	
	
			@Override
			public void handleMessage(Message msg) {
				try {
					super.handleMessage(msg);
					String mResult = getResult(msg), error = getError(msg);
					// A response counts only when the error is empty and the result is non-null;
					// otherwise only the loading dialog is hidden.
					if ("".equals(error) && null != mResult) {
						switch (msg.arg1) {
						case 335:
							CrmPiliangFuzerenActivity.this.hideLoadingDlg();
							List<UserModel> list = GsonUtil.getPLAllUserlist(mResult);
							// The list is sorted before initRightTxt and the adapter update, so
							// side bar letters and adapter sections share one order.
							Collections.sort(list, pinyinComparator);
							sidrbar.initRightTxt(list);
							sidrbar.setVisibility(View.VISIBLE);
							cAdapter.notifyDataSetChanged(list);
							break;
						case 679:
							CrmPiliangFuzerenActivity.this.hideLoadingDlg();
							CrmPiliangFuzerenActivity.this.showShortMessage("添加成功");
							// The local broadcast tells receivers registered for this action to
							// reload their data.
							LocalBroadcastManager.getInstance(CrmPiliangFuzerenActivity.this).sendBroadcast(new Intent("com.eltatro.oa.ui.crm.piliang.CrmPiliangJieguoActivity.refresh"));
							// finish and the exit animation run 100 ms later through a new
							// Handler, after the success message has been shown.
							new Handler().postDelayed(new Runnable() {
				            	@Override
								public void run() {
				            		CrmPiliangFuzerenActivity.this.finish();
				            		AnimationUtil.LeftIn(CrmPiliangFuzerenActivity.this);
				            	}
				            },100);
							break;
						default:
							break;
						}
					} else {
						CrmPiliangFuzerenActivity.this.hideLoadingDlg();
					}
				} catch (Exception e) {
					
				}
			}

		};
	}

}
