/*
 * Lists the organizations the user belongs to or has applied to join, and lets the user switch to
 * one, join one or create one. init wires the pull-to-refresh list and issues the list request
 * (code 280), and each reply replaces the adapter's data with the server list plus a trailing
 * create entry. Choosing an approved organization other than the current one sends a switch
 * request (code 279). Its reply is stored as the new user info and flagged as an organization
 * change, then the application is reset. The list reloads on pull, on a join-approval push
 * message, and after a successful return from the join search screen.
 */
package com.eltatro.oa.ui.company;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.base.util.common.BaseAppStore;
import com.eltatro.oa.BaseActivity;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.ui.company.adapter.EntListAdapter;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.common.SharedpreferncesUtil;
import com.eltatro.oa.util.doman.msg.PushMsgModel;
import com.eltatro.oa.util.doman.register.EntCmnWithApplyModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.listview.UpOrDownRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 组织机构
 * 
 */
public class EntListActivity extends BaseActivity implements View.OnClickListener,
		UpOrDownRefreshListView.IXListViewListener, EntListAdapter.ItemOnClickListener {

	/**
	 * Empty list handed to the adapter at creation; later data reaches the adapter through
	 * notifyDataSetChanged(List) instead of filling this list.
	 */
	private List<EntCmnWithApplyModel> showList = new ArrayList<EntCmnWithApplyModel>();
	private UpOrDownRefreshListView mListView;
	
	private EntListAdapter mAdapter;
	
	private Button btn_create_comp;
	private Button btn_add_comp;
	
	private LinearLayout lly_add_or_create;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		SysApp.getApp().addActivity(this);
		
		setContentView(R.layout.oa_main_view_entlist);
		
		findViewById();
		
		setListener();
		
		init();
	}
	
	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		
		btn_create_comp = (Button) findViewById(R.id.btn_create_comp);
		btn_add_comp = (Button) findViewById(R.id.btn_add_comp);
		lly_add_or_create = (LinearLayout) findViewById(R.id.lly_add_or_create);
		mListView = (UpOrDownRefreshListView) findViewById(R.id.lv_listview);
		
		title_name.setText("我的组织机构");
		
		//防止聚焦ListView
		RelativeLayout rly_remind_view=(RelativeLayout)findViewById(R.id.rly_remind_view);
		rly_remind_view.setFocusable(true);
		
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
		
		btn_create_comp.setOnClickListener(this);
		btn_add_comp.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_create_comp://创建组织
			Intent intent = new Intent(this, CreateCompanyActivity.class);
			startActivity(intent);
			AnimationUtil.rightIn(this);
			break;
		case R.id.btn_add_comp://添加组织
			Intent apprIntent = new Intent(this, AddCompanySearchActivity.class);
			startActivity(apprIntent);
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
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK){
			// 1254 is the request code used when an add item opens the join search, and only an OK
			// result from it reloads the list.
			if(requestCode == 1254){
				http_get_all_ent_list();
			}
		}
	}

	
	@Override
	protected void init() {
		mAdapter = new EntListAdapter(this, showList);
		
		// Loading more is off because the whole list arrives in one reply; pulling down refreshes
		// it through onRefresh.
		mListView.setPullLoadEnable(false);//不能上拉加载更多
		mListView.setAdapter(mAdapter);
		mListView.setPullRefreshEnable(true);
		mListView.setXListViewListener(this);
		mAdapter.setItemOnClickListener(this);
		http_get_all_ent_list();
		
	}
	
	
	public void onDestroy() {
		super.onDestroy();
		// Pairs with addActivity in onCreate, removing this screen from the application's list by
		// its class name.
		SysApp.getApp().closeActivity(getClass().getName());
	}

	/**
	 * 我的所有组织
	 * */
	private void http_get_all_ent_list() {

		Map<String, String> params = new HashMap<String, String>();
		params.put("myEntWithApply", "");
		AsyncHttpTask.execute(httpHandler, params, 280);
	}

	/**
	 * 切换组织
	 * 
	 * @param entId
	 */
	public void http_change_entId(String entId) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("entId", entId);
		AsyncHttpTask.execute(httpHandler, params, 279);
	}

	/**
	 * Stops onRefresh from starting a second list request while one is pending. It is set only
	 * there and cleared when a list reply, an error or an exception comes back.
	 */
	private boolean isRun = false;
	HttpHandler httpHandler = new HttpHandler(this) {

		public void handleMessage(Message msg) {
			try {
				String result = getResult(msg);
				String error = getError(msg);
				
				if ("".equals(error) && result != null) {

					if (msg.arg1 == 280) {// 我的所有组织
						List<EntCmnWithApplyModel> tempList = GsonUtil
								.getEntCmnWithApplyModelList(result);
						mListView.setPullRefreshing(false);
						mListView.setVisibility(View.VISIBLE);
						// Appends one type 2 item after the server entries, so three organizations
						// become four rows and the last one opens CreateCompanyActivity.
						tempList.add(new  EntCmnWithApplyModel().setType(2));
						mAdapter.notifyDataSetChanged(tempList);
						isRun = false;
					} else if (msg.arg1 == 279) {
						hideNoBgLoadingDlgNoDelay();
	
						// The new user info and the change flag in both the settings store and
						// SharedpreferncesUtil are all written before resetApp is called.
						BaseAppStore
								.putSettingValue(EntListActivity.this,
										"userInfo", result);
	
						BaseAppStore.putSettingValue(EntListActivity.this,
								"isChangeEnt", "true");
						SharedpreferncesUtil.setCheckEnt(EntListActivity.this,
								true, "isChangeEnt");
	
						SysApp.getApp().resetApp();
					}
				} else {
					// An error stops the refresh animation, hides the dialog shown for a switch,
					// and releases the refresh guard.
					mListView.stopRefresh();
					hideNoBgLoadingDlg();
					isRun = false;
				}
			} catch ( 	Exception e) {
				e.printStackTrace();
				isRun = false;
				mListView.stopRefresh();
			}
		};
	};


	@Override
	public void onRefresh() {
		if (!isRun) {
			isRun = true;
			if (httpHandler != null) {
				http_get_all_ent_list();
			} else {
				isRun = false;
			}
		}
	}

	@Override
	public void onLoadMore() {

	}
	

	@Override
	public void onClick(final EntCmnWithApplyModel item) {
		if (null != item) {
			// Types 1 and 2 are action rows, not organizations; other items are checked in order:
			// pending application, already current, otherwise switch.
			if (item.getType() == 1) {// 添加
				Intent apprIntent = new Intent(this, AddCompanySearchActivity.class);
				startActivityForResult(apprIntent, 1254);
				AnimationUtil.rightIn(this);
			} else if (item.getType() == 2) {//创建
				Intent intent = new Intent(this, CreateCompanyActivity.class);
				startActivity(intent);
				AnimationUtil.rightIn(this);
			} else {
				if (item.isIsApply()) {// 还未通过该企业审核，无法切换
					showShortMessage("还未通过该企业审核，无法切换");
				} else {
					// entId is not declared in this class; it is the inherited field holding the
					// current organization's id.
					if (item.getEntId().equals(entId)) {//当前组织
						showShortMessage("已经在此企业");
					} else {
						showShortMessage("正在切换到''" + item.getEntName() + "''");
						showNoBgLoadingDlg();
						http_change_entId(item.getEntId());
					}
				}

			}
		}
	}
	
	
	@Override
	public boolean onMessage(PushMsgModel msg) {
		boolean b;
		// Only an approval push for a join application reloads the list and reports the message as
		// handled; anything else goes to the base class handling.
		if (msg != null && "EntApply_Agree".equals(msg.getSourceType())) {
			// 刷新组织列表
			 http_get_all_ent_list();
			 b = true;
		}else{
			 b=super.onMessage(msg);
		}
		 return b;
	}

	@Override
	protected void clickBar(View view) {
		
	}
}
