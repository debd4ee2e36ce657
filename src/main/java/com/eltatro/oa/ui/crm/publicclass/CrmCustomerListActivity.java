/*
 * Lets the user pick one customer to link and returns it to the calling screen. onCreate builds
 * the handler, views, back listener and adapter in that order, and init then asks for the first
 * page of customers for the current user with request code 616. The handler parses the reply into
 * CrmClientForListListModel and gives its list and the "customerName" extra to the adapter. When
 * the adapter reports a tapped row through CrmSaleListBack, the activity waits 200 ms and then
 * returns the customer's short name and id with RESULT_OK and closes. A row with an empty short
 * name only shows a toast.
 */
package com.eltatro.oa.ui.crm.publicclass;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eltatro.oa.R;
import com.eltatro.oa.ui.crm.BaseCRMActivity;
import com.eltatro.oa.ui.crm.publicclass.adapter.CrmCustomerAdapter;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.doman.crm.CrmClientForListListModel;
import com.eltatro.oa.util.doman.crm.CrmClientForListModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;

import java.util.HashMap;
import java.util.List;

/**
 * 关联客户
 */
public class CrmCustomerListActivity extends BaseCRMActivity implements
		View.OnClickListener, CrmCustomerAdapter.CrmSaleListBack {

	private ListView 				crm_customer_glr_list;
	private CrmCustomerAdapter		cWorkdayAdapter;
	private List<CrmClientForListModel> CrmContactForListModelList;
	private HttpHandler             httpHandler;
	private LinearLayout 			layout_btn_right;
	/**
	 * Name passed in through the "customerName" extra and handed to the adapter along with every
	 * loaded list.
	 */
	private String					tagName;
	/**
	 * Starts as "0" and is replaced in init before the request is built.
	 */
	private String                  userid = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crm_activity_contact_write_sale_guanlianren);
		// The handler must exist before init runs, because init sends the request that posts back
		// to it.
		initHttpHandler();
		findViewById();
		setListener();
		init();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rly_back:
				finish();
				break;
			default:
					break;
		}
	}

	@Override
	protected void findViewById() {
		rly_back = (RelativeLayout) findViewById(R.id.rly_back);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("关联客户");
		title_name.setTextColor(Color.parseColor("#FFCBBE"));
		layout_btn_right 		= (LinearLayout) findViewById(R.id.layout_btn_right);
		layout_btn_right.setVisibility(View.INVISIBLE);
		crm_customer_glr_list 	= (ListView) findViewById(R.id.crm_customer_glr_list);
		// Read here so it is set before init sends the request whose reply uses it.
		tagName = getIntent().getStringExtra("customerName");
	 }

	@Override
	protected void setListener() {
	    rly_back.setOnClickListener(this);
	}

	@Override
	protected void init() {
		cWorkdayAdapter = new CrmCustomerAdapter(this);
		cWorkdayAdapter.setBack(this);
		crm_customer_glr_list.setAdapter(cWorkdayAdapter);
		userid = userModel.getEntUserId();
		showLoadingDlg("正在加载中...",true);
		http_crm_contact_getList();
	}

	public void http_crm_contact_getList(){
		// Only page 0 with 20 entries is asked for; nothing in this activity asks for later pages.
		params = new HashMap<String, String>();
		params.put("entUserId",userid);
		params.put("filterTagList","");
		params.put("sortType","3");
		params.put("pageIndex","0");
		params.put("pageSize","20");
		// The same code 616 comes back in msg.arg1 and selects the branch in handleMessage.
		AsyncHttpTask.execute(httpHandler, params, 616);
	}

	protected void initHttpHandler() {
		httpHandler = new HttpHandler(this) {
			@Override
			public void handleMessage(Message msg) {
				try {
					super.handleMessage(msg);
					String result = getResult(msg);
					String error = getError(msg);
					// A reply is handled only when the error text is empty and a result is
					// present; other replies are ignored.
					if ("".equals(error) && result != null) {
						switch (msg.arg1) {
							case 616://客户列表
								hideLoadingDlg();
								CrmClientForListListModel listmodel1 = GsonUtil.getGson().fromJson(result, CrmClientForListListModel.class);
								CrmContactForListModelList = listmodel1.getCrmClientForListModelList();
								// The parsed list is kept in the field and passed to the adapter
								// together with tagName.
								cWorkdayAdapter.onReference(CrmContactForListModelList,tagName);
								break;
							default:
								break;
						}
					}
				} catch (Exception e) {
				}
			}
		};
	}

	@Override
	public void clickLayoutBack(final CrmClientForListModel model) {
		// The result is sent 200 ms after the tap; returns the name, id and version of the tapped
		// customer.
		new android.os.Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				//返回
				String selectTagName = model.getShortName();
				if (TextUtils.isEmpty(selectTagName)) {
					Toast.makeText(CrmCustomerListActivity.this, "请选择一个标签", Toast.LENGTH_SHORT).show();
				} else {
					Intent data = new Intent();
					data.putExtra("selectCustomerName", selectTagName);
					data.putExtra("selectCustomerId", model.getClientID().getId());
					data.putExtra("selectCustomerVersion", model.getClientID().getVersion());
					setResult(RESULT_OK, data);
					finish();
				}
			}
		}, 200);
	}

	@Override
	public void clickCheckBack(final CrmClientForListModel model) {
		// Same as clickLayoutBack, but the result carries only the name and id, with no version
		// extra.
		new android.os.Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				//返回
				String selectTagName = model.getShortName();
				if (TextUtils.isEmpty(selectTagName)) {
					Toast.makeText(CrmCustomerListActivity.this, "请选择一个标签", Toast.LENGTH_SHORT).show();
				} else {
					Intent data = new Intent();
					data.putExtra("selectCustomerName", selectTagName);
					data.putExtra("selectCustomerId",model.getClientID().getId());
					setResult(RESULT_OK, data);
					finish();
				}
			}
		}, 200);
	}
}
