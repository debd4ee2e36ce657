/*
 * Shows a paged list of contacts for the client id passed in the intent, and returns the ones the
 * user ticks. initView reads the extras, wires the adapter and sends the first request.
 * http_get_lianxiren sends page requests under code 635 and moves the page index forward before
 * the reply arrives. The handler therefore treats index 1 as the first page and replaces the list,
 * and appends any later page. onRefresh and onLoadMore guard new requests with the running and
 * has-more flags, and submitData sends the checked rows back under "selectGLR".
 */
package com.eltatro.oa.ui.crm.customer;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eltatro.oa.R;
import com.eltatro.oa.ui.crm.BaseCRMActivity;
import com.eltatro.oa.ui.crm.contact.adapter.CrmGuanlianrenAdapter;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.doman.crm.CrmContactDetailModel;
import com.eltatro.oa.util.doman.crm.CrmContactForListListModel;
import com.eltatro.oa.util.doman.crm.CrmContactForListModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.listview.UpOrDownRefreshListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CrmCustomerSetContactActivity extends BaseCRMActivity implements View.OnClickListener,UpOrDownRefreshListView.IXListViewListener{
	private LinearLayout layout_btn_right;//按钮
	private String userid;
	private CrmGuanlianrenAdapter cWorkdayAdapter;
	private HttpHandler httpHandler;
	
	/**
	 * Contacts chosen earlier, read from the "GLR" extra and passed to the adapter with every page
	 * that arrives.
	 */
	private  List<CrmContactForListModel> selectList;
	public RelativeLayout crm_gonghai_nodata;//列表无数据时显示
	private UpOrDownRefreshListView crm_customer_glr_list;
	private List<CrmContactDetailModel> ContactList = new ArrayList<CrmContactDetailModel>();
	private List<CrmContactDetailModel> ContactListPaixu = new ArrayList<CrmContactDetailModel>();
	
	/**
	 * Every loaded page in arrival order; submitData looks up the adapter's check map by index
	 * into this list, so its order must match what the adapter was given.
	 */
	private List<CrmContactForListModel> CrmContactForListModelList;
	/**
	 * Advanced when a request is sent, not when it succeeds: after the first call sends page 0,
	 * this already holds 1.
	 */
	private int pageLianxirenIndex = 0;//联系人列表下一次请求的页码
	private int pageSize = 20;//联系人列表每页显示的个数
	private boolean isLianxirenHasMore = true; //联系人列表是否还有更多数据
	/**
	 * Set before requests from refresh or load-more and cleared by any 635 reply; the first
	 * request from initView does not set it.
	 */
	private boolean isLianxirenOnRun = false;
	private String contactId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crm_activity_customer_write_sale_guanlianren);
		initHttpHandler();
		initData();
		initView();
	}

	public void initData(){
		
		
	}

	public void initView() {
		userid = userModel.getEntUserId();
		// Sent to the server as the "clientId" parameter.
		contactId  = getIntent().getStringExtra("contactId");
		// 公共顶栏
		rly_back = (RelativeLayout) findViewById(R.id.rly_back);// 返回按钮
		title_name = (TextView) findViewById(R.id.title_name);// 顶栏标签
		title_name.setText("联系人");
		title_name.setTextColor(Color.parseColor("#FFCBBE"));
		layout_btn_right = (LinearLayout) findViewById(R.id.layout_btn_right);
		crm_gonghai_nodata = (RelativeLayout) findViewById(R.id.crm_gonghai_nodata);
		crm_customer_glr_list = (UpOrDownRefreshListView) findViewById(R.id.crm_customer_glr_list);
		rly_back.setOnClickListener(this);
		layout_btn_right.setOnClickListener(this);
		selectList = (List<CrmContactForListModel>) getIntent().getSerializableExtra("GLR");
		cWorkdayAdapter = new CrmGuanlianrenAdapter(this);
		crm_customer_glr_list.setAdapter(cWorkdayAdapter);
		crm_customer_glr_list.setXListViewListener(this);
        // 获取联系人信息
        http_get_lianxiren();
	
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rly_back:
			finish();
			break;

		case R.id.layout_btn_right:
			submitData();
			break;

			
			
		}
	}

	@Override
	protected void findViewById() {
		
	}

	@Override
	protected void setListener() {
	
	}

	@Override
	protected void init() {
		
	}
	/**
	 * 点击保存按钮
	 * */
	private void submitData() {
		// Stays null until a non-empty first page has arrived.
		if(CrmContactForListModelList==null||CrmContactForListModelList.size()==0)
		{
			Toast.makeText(this, "没有可选择的联系人", Toast.LENGTH_SHORT).show();
			return;
		}
		
		Map<Integer, Boolean> map=cWorkdayAdapter.getCheckMap();
		List<CrmContactForListModel> list=new ArrayList<CrmContactForListModel>();
		// Checked positions become rows, for example a map of {0:true, 2:true} over three loaded
		// contacts selects items 0 and 2; positions absent from the map count as unchecked.
		for (int i = 0; i < CrmContactForListModelList.size(); i++) {
			if(map.get(i)!=null&&map.get(i)==true)
				list.add(CrmContactForListModelList.get(i));
		}
		
        List<CrmContactForListModel> guanlianrenList = new ArrayList<CrmContactForListModel>();
		
		if(list==null||list.size()==0)
		{
			Toast.makeText(this, "请选择最少一个联系人", Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = new Intent();
		Bundle mBundle = new Bundle();
		// The cast works because the list built above is an ArrayList, which is Serializable.
		mBundle.putSerializable("selectGLR", (Serializable) list);
		intent.putExtras(mBundle);
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * 获取客户相关联系人列表
	 * */
	private void http_get_lianxiren() {
	    params = new HashMap<String, String>();
	    params.put("clientId",contactId);
		params.put("pageIndex", pageLianxirenIndex + "");
		params.put("pageSize", pageSize + "");
		// Incremented before the reply, so the handler and the failure rollback both rely on this
		// having already happened.
		pageLianxirenIndex++;
		AsyncHttpTask.execute(httpHandler, params, 635);
	}
	
	protected void initHttpHandler() {
		httpHandler = new HttpHandler(this) {
			
			@Override
			public void handleMessage(Message msg) {
				try {
					
					super.handleMessage(msg);
					String result = getResult(msg);
					String error = getError(msg);
					// Only an empty error string with a non-null result counts as success;
					// anything else goes to the rollback branch.
					if ("".equals(error) && result != null) { // 获取请求的数据
						switch (msg.arg1) {
						case 635://客户相关联系人列表
							CrmContactForListListModel listmodel = GsonUtil.getGson().fromJson(result, CrmContactForListListModel.class);
							if (listmodel != null && listmodel.getCrmContactForListModelList() != null && listmodel.getCrmContactForListModelList().size() != 0) {
								List<CrmContactForListModel> pageList = listmodel.getCrmContactForListModelList();
								// Index 1 means this reply answers the request that sent page 0,
								// so the list is rebuilt rather than extended.
								if (pageLianxirenIndex == 1) {
									CrmContactForListModelList = new ArrayList<CrmContactForListModel>(pageList);
									cWorkdayAdapter.notifyDataSetChanged(pageList,selectList);
								} else {
									CrmContactForListModelList.addAll(pageList);
									cWorkdayAdapter.notifyDataSetChangedAppend(pageList,selectList);
								}
								// A short page ends paging: with pageSize 20, a page of 13 sets
								// has-more to false.
								if (pageList.size() < pageSize) {
									isLianxirenHasMore = false;
								} 
								crm_customer_glr_list.setVisibility(View.VISIBLE);
								crm_gonghai_nodata.setVisibility(View.GONE);
							} else if (pageLianxirenIndex == 1) {//没有数据时显示空视图
								crm_customer_glr_list.setVisibility(View.GONE);
								crm_gonghai_nodata.setVisibility(View.VISIBLE);
							}
							isLianxirenOnRun = false;
							StopLianxirenRefresh();
							break;
						default:
							break;
						}
					} else {
						// Failure moves the index back so the next load asks for the same page
						// again, never below 0.
						if (msg.arg1 == 635) {
							pageLianxirenIndex--;
							if (pageLianxirenIndex < 0) {
								pageLianxirenIndex = 0;
							}
							isLianxirenOnRun = false;
						} 
					}
				} catch (Exception e) {
				}
			}
		};
	}
	

	@Override
	public void onRefresh() {
       // Does nothing while the list is hidden, which is the case after an empty first page.
       if(crm_customer_glr_list.getVisibility() == View.VISIBLE){
    	   if (isLianxirenHasMore) {
   			crm_customer_glr_list.loadAll();
   		}
   		// Restarts from page 0 and clears the end-of-data flag, so the next reply replaces the
   		// whole list.
   		if (!isLianxirenOnRun) {
   			isLianxirenOnRun = true;
   			pageLianxirenIndex = 0;
   			isLianxirenHasMore = true;
   			http_get_lianxiren();
   		}
       }
	}

	@Override
	public void onLoadMore() {
		if(crm_customer_glr_list.getVisibility() == View.VISIBLE){
			// With no more pages it only stops the indicators instead of sending a request.
			if (isLianxirenHasMore) {
    			if (!isLianxirenOnRun) {
    				isLianxirenOnRun = true;
    				http_get_lianxiren();
    			}
    		} else {
    			StopLianxirenRefresh();
    			crm_customer_glr_list.loadAll();
    		}
		}
	}
	
	/**
	 * Stops both the load-more and the refresh indicators; called after every successful 635
	 * reply.
	 */
	private void StopLianxirenRefresh() {
		crm_customer_glr_list.stopLoadMore();
		crm_customer_glr_list.stopRefresh();
	}
	
	
	
}
