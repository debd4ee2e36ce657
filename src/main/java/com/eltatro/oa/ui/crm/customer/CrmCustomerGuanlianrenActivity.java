/*
 * Lets the user pick contacts to link to a customer. init sends one list request tagged 600, the
 * handler fills contactList and the adapter and switches between the list and the empty view. The
 * right title button calls submit, which reads the adapter's check map by row position, converts
 * each checked list item into a CrmContactDetailModel, and returns them as "selectGLR" with
 * RESULT_OK.
 */
package com.eltatro.oa.ui.crm.customer;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

/**
 * 旧版CRM：为客户选择要关联的联系人（我的联系人列表，可多选），以 selectGLR（联系人详情列表）返回
 */
public class CrmCustomerGuanlianrenActivity extends BaseCRMActivity implements View.OnClickListener {

	private LinearLayout layout_btn_right;
	private RelativeLayout crm_gonghai_nodata;
	private UpOrDownRefreshListView crm_customer_glr_list;
	private CrmGuanlianrenAdapter adapter;
	/**
	 * Row positions in this list are the keys of the adapter's check map, so submit relies on both
	 * staying in the same order.
	 */
	private List<CrmContactForListModel> contactList = new ArrayList<CrmContactForListModel>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crm_activity_customer_write_sale_guanlianren);
		findViewById();
		setListener();
		init();
	}

	@Override
	protected void findViewById() {
		rly_back = (RelativeLayout) findViewById(R.id.rly_back);
		title_name = (TextView) findViewById(R.id.title_name);
		layout_btn_right = (LinearLayout) findViewById(R.id.layout_btn_right);
		crm_gonghai_nodata = (RelativeLayout) findViewById(R.id.crm_gonghai_nodata);
		crm_customer_glr_list = (UpOrDownRefreshListView) findViewById(R.id.crm_customer_glr_list);
	}

	@Override
	protected void setListener() {
		rly_back.setOnClickListener(this);
		layout_btn_right.setOnClickListener(this);
	}

	@Override
	protected void init() {
		// The caller may set the title through the "guanlianren" extra; without it the title reads
		// "关联联系人".
		String title = getIntent().getStringExtra("guanlianren");
		title_name.setText(title == null ? "关联联系人" : title);
		adapter = new CrmGuanlianrenAdapter(this);
		crm_customer_glr_list.setAdapter(adapter);
		// Load-more is disabled because only one page is ever requested.
		crm_customer_glr_list.setPullLoadEnable(false);
		// A local string map, separate from any inherited params field, holds this request's
		// values.
		Map<String, String> params = new HashMap<String, String>();
		params.put("entUserId", userModel.getEntUserId());
		params.put("filterTagList", "");
		params.put("sortType", "");
		// A single request for page 0 with page size 200; no further page is ever asked for.
		params.put("pageIndex", "0");
		params.put("pageSize", "200");
		AsyncHttpTask.execute(httpHandler, params, 600);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rly_back:
				finish();
				break;
			case R.id.layout_btn_right:
				submit();
				break;
		}
	}

	private void submit() {
		List<CrmContactDetailModel> chosen = new ArrayList<CrmContactDetailModel>();
		Map<Integer, Boolean> map = adapter.getCheckMap();
		for (int i = 0; i < contactList.size(); i++) {
			// Boolean.TRUE.equals treats rows missing from the map, or mapped to null, as
			// unchecked.
			if (Boolean.TRUE.equals(map.get(i))) {
				// 列表项与详情的同名字段（ID、姓名、电话……）原样带过去
				chosen.add(GsonUtil.getGson().fromJson(GsonUtil.getGson().toJson(contactList.get(i)), CrmContactDetailModel.class));
			}
		}
		// Confirming with nothing checked shows a message and keeps the screen open.
		if (chosen.isEmpty()) {
			showShortMessage("请选择最少一个联系人");
			return;
		}
		Intent intent = new Intent();
		// The ArrayList is passed as a Serializable extra under the key "selectGLR".
		intent.putExtra("selectGLR", (Serializable) chosen);
		setResult(RESULT_OK, intent);
		finish();
	}

	private HttpHandler httpHandler = new HttpHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String result = getResult(msg);
			// Errors, null results and replies with any tag other than 600 are ignored.
			if (result == null || !"".equals(getError(msg)) || msg.arg1 != 600) {
				return;
			}
			CrmContactForListListModel listModel = GsonUtil.getGson().fromJson(result, CrmContactForListListModel.class);
			// The list is cleared before refilling, so a reply with no contacts leaves it empty
			// and shows the empty view.
			contactList.clear();
			if (listModel != null && listModel.getCrmContactForListModelList() != null) {
				contactList.addAll(listModel.getCrmContactForListModelList());
			}
			// The second argument is passed as null.
			adapter.notifyDataSetChanged(contactList, null);
			crm_customer_glr_list.setVisibility(contactList.isEmpty() ? View.GONE : View.VISIBLE);
			crm_gonghai_nodata.setVisibility(contactList.isEmpty() ? View.VISIBLE : View.GONE);
		}
	};
}
