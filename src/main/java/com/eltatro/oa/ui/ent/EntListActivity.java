/*
 * Shows the user's enterprises in a pull-to-refresh list and lets the user switch the active one.
 * onCreate binds the views and listeners, then init wires an EntAdapter and sends the first list
 * request; pulling down sends it again. Both requests go through AsyncHttpTask with the shared
 * httpHandler, tagged 280 for the list and 279 for a switch, and the handler branches on msg.arg1
 * using the same tags. Row taps come back through onClick(EntCmnWithApplyModel), which may start a
 * switch. A successful switch saves the returned JSON and resets the app.
 */
package com.eltatro.oa.ui.ent;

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
import com.eltatro.oa.ui.ent.adapter.EntAdapter;
import com.eltatro.oa.ui.company.AddCompanyActivity;
import com.eltatro.oa.ui.register.CreateCompanyActivity;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.doman.register.EntCmnWithApplyModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.listview.UpOrDownRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 所有公司列表界面
 * 
 */
public class EntListActivity extends BaseActivity implements View.OnClickListener, UpOrDownRefreshListView.IXListViewListener, EntAdapter.ItemOnClickListener{


	private EntAdapter mAdapter;// 初始化Adapter
	/**
	 * Only the initial empty list handed to the adapter; once a list response arrives, the adapter
	 * holds the parsed list and this field is no longer updated.
	 */
	private List<EntCmnWithApplyModel> showList = new ArrayList<EntCmnWithApplyModel>();// 显示集合，包含需显示的所有企业信息


	private UpOrDownRefreshListView mListView;
	private Button btn_create_comp,btn_add_comp;
	private LinearLayout lly_add_or_create;

	/**
	 * Set while a pull-to-refresh request is in flight so repeated pulls do not stack requests;
	 * cleared when a list response or any error is handled.
	 */
	private boolean isRun = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/** 将Activity添加到SysApp类中进行管理 **/
		SysApp.getApp().addActivity(this);
		setContentView(R.layout.oa_main_view_entlist);
		findViewById();
		setListener();
		init();
	}

	
	/**
	 * Sends a single empty-valued myEntWithApply parameter, tagged 280 so the handler routes the
	 * reply to the list branch.
	 */
	private void http_get_all_ent_list() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("myEntWithApply", "");

		AsyncHttpTask.execute(httpHandler, params, 280);
		
	}
	
	/**
	 * 切换企业
	 */
	public void http_change_entId(String entId){
		Map<String, String> params = new HashMap<String, String>();
		params.put("entId", entId);

		// Tag 279 routes the reply to the branch that stores the new user info and resets the app.
		AsyncHttpTask.execute(httpHandler, params, 279);
	}

	@Override
	protected void findViewById() {
		btn_back = (ImageView) this.findViewById(R.id.btn_back);
		title_name = ((TextView) findViewById(R.id.title_name));
		
		btn_create_comp = (Button) this.findViewById(R.id.btn_create_comp);
		btn_add_comp = (Button) this.findViewById(R.id.btn_add_comp);
		lly_add_or_create = (LinearLayout) findViewById(R.id.lly_add_or_create);
		mListView = (UpOrDownRefreshListView) findViewById(R.id.lv_listview);

		title_name.setText("我的组织机构");

		((RelativeLayout) findViewById(R.id.rly_remind_view)).setFocusable(true);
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
	
		case R.id.btn_create_comp:
			Intent intent = new Intent(this, CreateCompanyActivity.class);
			startActivity(intent);
			AnimationUtil.lowerIn(this);
			break;
		case R.id.btn_add_comp:
			Intent apprIntent = new Intent(this, AddCompanyActivity.class);
			startActivity(apprIntent);
			AnimationUtil.lowerIn(this);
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
	}

	@Override
	protected void init() {
		
		//设置适配器
		mAdapter = new EntAdapter(this, showList);
		mListView.setPullLoadEnable(false);
		mListView.setAdapter(mAdapter);
		// Load-more is disabled above, so onLoadMore stays empty and only pull-to-refresh reaches
		// onRefresh.
		mListView.setPullRefreshEnable(true);
		mListView.setXListViewListener(this);
		mAdapter.setItemOnClickListener(this);
		
		// This first load does not set isRun, so a pull during it can still send a second request.
		http_get_all_ent_list();

	}

	/**
	 * 释放内存
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		/** 将这个Activity从Activity管理器中删除 **/
		SysApp.getApp().closeActivity(this.getClass().getName());
	}

	@Override
	public void onRefresh() {

		// Drops the pull if a request is already running; otherwise marks one as running before
		// sending.
		if (isRun) {
			return;
		} else {
			isRun = true;
		}

		// Releases the flag when there is no handler to clear it later, so future pulls are not
		// blocked.
		if (httpHandler == null) {
			isRun = false;
		} else {
			http_get_all_ent_list();
		}
	}

	@Override
	public void onLoadMore() {
	}

	HttpHandler httpHandler = new HttpHandler(this) {

		@SuppressWarnings("unused")
		@Override
		public void handleMessage(Message msg) {

			String json = this.getResult(msg);
			String err = this.getError(msg);

			// An empty error string plus a non-null body counts as success; anything else takes
			// the else branch, which stops the refresh spinner, hides the loading dialog and frees
			// isRun.
			if ("".equals(err) && json != null) {
				// 根据请求类别进行下一步操作

				if (msg.arg1 == 280) {// 获取全部公司列表
				
					
					// The parsed list replaces the adapter's data outright through its
					// notifyDataSetChanged overload rather than being merged into showList.
					List<EntCmnWithApplyModel> tempList=GsonUtil.getEntCmnWithApplyModelList(json);
					
					mListView.setPullRefreshing(false);	
					// The add/create bar and the list are made visible only after a successful
					// list response.
					lly_add_or_create.setVisibility(View.VISIBLE);
					mListView.setVisibility(View.VISIBLE);
					
					mAdapter.notifyDataSetChanged(tempList);
				 
					isRun = false;
					
					
				} else if (msg.arg1 == 279) {
					hideNoBgLoadingDlgNoDelay();
					// Both settings are written before resetApp runs, so the new user info and the
					// isChangeEnt flag are already saved when the app resets.
					BaseAppStore.putSettingValue(EntListActivity.this, "userInfo", json);
					BaseAppStore.putSettingValue(EntListActivity.this, "isChangeEnt", "true");
					
					
					SysApp.getApp().resetApp();

					
				}

			} else {
				mListView.stopRefresh();
				hideNoBgLoadingDlg();
				isRun = false;
			}

		}
	};

	 

	@Override
	public void onClick(EntCmnWithApplyModel item) {
		// Pending applications cannot be switched to, and an item whose entId equals the inherited
		// entId is refused as the current one; only other joined enterprises show the loading
		// dialog and send a 279 request.
		if(item!=null){
			if(item.isIsApply()){
				showShortMessage("还未通过该企业审核，无法切换");
			}else {
				if(item.getEntId().equals(entId)){
					//这是本企业
					showShortMessage("已经在此企业");
				}else {
					
					showShortMessage("正在切换到''"+item.getEntName()+"''");
					showNoBgLoadingDlg();
					http_change_entId(item.getEntId());
				}
			}
		}
		
	}

}
