/*
 * Fetches the sales-record tag list from the server, shows it through CrmSaleAdapter, and returns
 * the tag the user taps to the screen that started it. onCreate builds the HTTP handler, then
 * looks up views and sends request 611, then creates the adapter. The response handler parses the
 * reply and hands the list plus the caller's "tagName" to the adapter. Either adapter callback
 * ends the screen with the chosen name as "selectTagName", which CrmSaleTagActivity reads in
 * onActivityResult.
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
import com.eltatro.oa.ui.crm.publicclass.adapter.CrmSaleAdapter;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.doman.crm.CrmTagValueListModel;
import com.eltatro.oa.util.doman.crm.CrmTagValueModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

//销售记录标签
public class CrmSaleTagListActivity extends BaseCRMActivity implements View.OnClickListener, CrmSaleAdapter.CrmSaleListBack {
	private LinearLayout layout_btn_right;
	private HttpHandler httpHandler;
	private List<CrmTagValueModel> CrmContactForListModelList;
	private ListView crm_customer_glr_list;
	private CrmSaleAdapter cWorkdayAdapter;
	private String tagName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crm_activity_contact_write_sale_guanlianren);
		// Must come before findViewById, which already sends the request through httpHandler.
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
		title_name.setText("销售动作");
		title_name.setTextColor(Color.parseColor("#FFCBBE"));
		
		layout_btn_right = (LinearLayout) findViewById(R.id.layout_btn_right);
		// INVISIBLE rather than GONE keeps the button's space in the layout.
		layout_btn_right.setVisibility(View.INVISIBLE);
		crm_customer_glr_list = (ListView) findViewById(R.id.crm_customer_glr_list);
		tagName = getIntent().getStringExtra("tagName");
		http_get_sale_tag_list();
	}

	@Override
	protected void setListener() {
		rly_back.setOnClickListener(this);
	}

	@Override
	protected void init() {
		cWorkdayAdapter = new CrmSaleAdapter(CrmSaleTagListActivity.this);
		cWorkdayAdapter.setBack(this);
		crm_customer_glr_list.setAdapter(cWorkdayAdapter);
	}

	private void http_get_sale_tag_list(){
		Map<String,String> params = new HashMap<String, String>();
		// The only parameter is this key with an empty value; handleMessage expects the id 611 in
		// msg.arg1 to tell which reply it got.
		params.put("saleActivitytagValueList", "");
		AsyncHttpTask.execute(httpHandler, params, 611);
	}

	protected void initHttpHandler() {
		httpHandler = new HttpHandler(this) {
			@Override
			public void handleMessage(Message msg) {
				try {
					super.handleMessage(msg);
					String result = getResult(msg);
					String error = getError(msg);
					// Only a reply with an empty error and a non-null body is parsed; any
					// exception while parsing or filling the adapter is caught and dropped,
					// leaving the list as it was.
					if("".equals(error) && result != null){
						switch (msg.arg1) {
						case 611://标签列表
							CrmTagValueListModel cModel = GsonUtil.getCrmTagValueListModel(result);
							CrmContactForListModelList = cModel.getCrmTagValueModelList();
							// tagName is the caller's current tag and is null when no extra was
							// passed.
							cWorkdayAdapter.onReference(CrmContactForListModelList,tagName);
							break;
						}
					}
				} catch (Exception e) {
				}
			}
		};
	}

	@Override
	public void clickLayoutBack(final CrmTagValueModel model) {
		// The choice is handled 200 ms later through a Handler on the calling thread's looper; an
		// empty name shows a toast and keeps the screen open.
		new Handler().postDelayed(new Runnable() {
		    @Override
		    public void run() {
		    	String selectTagName = model.getName();
				if(TextUtils.isEmpty(selectTagName)){
					Toast.makeText(CrmSaleTagListActivity.this, "请选择一个标签", Toast.LENGTH_SHORT).show();
				}else{
					Intent intent = new Intent();
					intent.putExtra("selectTagName", selectTagName);
					setResult(RESULT_OK, intent);
					finish();
				}
		    }
		}, 200);
	}

	@Override
	public void clickCheckBack(final CrmTagValueModel model) {
		// Same handling as clickLayoutBack, so both callbacks return the same result for a model.
		new Handler().postDelayed(new Runnable() {
		    @Override
		    public void run() {
		    	String selectTagName = model.getName();
				if(TextUtils.isEmpty(selectTagName)){
					Toast.makeText(CrmSaleTagListActivity.this, "请选择一个标签", Toast.LENGTH_SHORT).show();
				}else{
					Intent intent = new Intent();
					intent.putExtra("selectTagName", selectTagName);
					setResult(RESULT_OK, intent);
					finish();
				}
		    }
		}, 200);
	}
}
