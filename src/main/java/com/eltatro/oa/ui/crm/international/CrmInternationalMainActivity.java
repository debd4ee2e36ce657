/*
 * Loads a customer list from the server and shows it through InternationMainAdapter, or a no-data
 * panel when the reply has no rows. onCreate sets up the handler first, then binds views and
 * listeners, and init starts the request with code 621 that the handler matches on. Tapping a row
 * calls clickBack, which opens CrmCustomerInfoActivtity for that client. The list is requested
 * again whenever a local REFRESH broadcast arrives while the screen is not finishing, and the
 * receiver registered in init is removed in onDestroy.
 */
package com.eltatro.oa.ui.crm.international;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltatro.oa.R;
import com.eltatro.oa.ui.crm.BaseCRMActivity;
import com.eltatro.oa.ui.crm.customer.CrmCustomerInfoActivtity;
import com.eltatro.oa.ui.crm.international.adapter.InternationMainAdapter;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.doman.crm.CrmClientForListListModel;
import com.eltatro.oa.util.doman.crm.CrmClientForListModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;

import java.util.HashMap;

/**
 * 公海
 * 
 */
public class CrmInternationalMainActivity extends BaseCRMActivity implements InternationMainAdapter.CrmInternalListClick, View.OnClickListener {

	public RelativeLayout rly_back;
	public ListView internal_listview;
	public InternationMainAdapter mainAdapter;
	public TextView title_name;
	public HttpHandler httpHandler;
	/**
	 * Request code for opening the detail screen; onActivityResult only passes to super, so
	 * reloads come from the REFRESH broadcast.
	 */
	public static final int Type_Internal_Detail = 1;
	public LinearLayout client_search_li_but;
	/**
	 * Action name for the local broadcast; any component that sends it through
	 * LocalBroadcastManager makes this screen fetch the list again.
	 */
	public final static String REFRESH = "com.eltatro.oa.ui.crm.international.CrmInternationalMainActivity.refresh";
	public RelativeLayout crm_gonghai_nodata;
	private CheckInListReceiver checkInListReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crm_activity_international_main);

		// Must run before init, since init sends the request whose reply is posted to httpHandler.
		initHttpHandler();

		// Views are bound before init so the handler finds its list and no-data views when the
		// reply arrives.
		findViewById();
		setListener();
		init();

	}

	@Override
	protected void findViewById() {

		rly_back = (RelativeLayout) findViewById(R.id.rly_back);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("公海");
		title_name.setTextColor(Color.parseColor("#FFCBBE"));
		client_search_li_but = (LinearLayout) findViewById(R.id.client_search_li_but);
		// INVISIBLE rather than GONE, so the hidden search button still takes its space in the
		// title bar.
		client_search_li_but.setVisibility(View.INVISIBLE);
		internal_listview = (ListView) findViewById(R.id.internal_listview);

		crm_gonghai_nodata = (RelativeLayout) findViewById(R.id.crm_gonghai_nodata);
	}

	@Override
	protected void setListener() {
		rly_back.setOnClickListener(this);
	}

	@Override
	protected void init() {
		mainAdapter = new InternationMainAdapter(this);
		// Routes row taps to clickBack in this activity.
		mainAdapter.setBack(this);
		http_internal_get_customer();
		internal_listview.setAdapter(mainAdapter);

		initBroadCast();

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

	/**
	 * 公海
	 */
	public void http_internal_get_customer() {
		// Replaces the inherited params map on each call; the request code 621 must match the case
		// in the handler.
		params = new HashMap<String, String>();

		params.put("noInChargeManClientList", "");
		AsyncHttpTask.execute(httpHandler, params, 621);
	}

	@Override
	public void clickBack(CrmClientForListModel model) {
		Intent intent = new Intent(this, CrmCustomerInfoActivtity.class);
		intent.putExtra("fenlei", "gonghai");
		// The detail screen gets the client's id and version, plus "fenlei" set to "gonghai".
		intent.putExtra("modelId", model.getClientID().getId());
		intent.putExtra("modelVersion", model.getClientID().getVersion());
		startActivityForResult(intent, Type_Internal_Detail);
	}

	/**
	 * 描述：处理结果
	 */
	protected void initHttpHandler() {
		httpHandler = new HttpHandler(this) {
			@Override
			public void handleMessage(Message msg) {
				try {
					super.handleMessage(msg);
					String result = getResult(msg);
					String error = getError(msg);
					// Only a reply with an empty error string and a non-null result is handled;
					// otherwise the views stay as they were.
					if ("".equals(error) && result != null) {
						switch (msg.arg1) {
						case 621:
							CrmClientForListListModel cModel = GsonUtil.getCrmCustomerList(result);
							// A null list and an empty list both show the no-data panel and hide
							// the list; only a non-empty list reaches the adapter.
							if (cModel.getCrmClientForListModelList() != null) {
								if (cModel.getCrmClientForListModelList().size() == 0) {
									crm_gonghai_nodata.setVisibility(View.VISIBLE);
									internal_listview.setVisibility(View.GONE);
								} else {
									crm_gonghai_nodata.setVisibility(View.GONE);
									internal_listview.setVisibility(View.VISIBLE);
									mainAdapter.onReference(cModel.getCrmClientForListModelList());
								}
							} else {
								crm_gonghai_nodata.setVisibility(View.VISIBLE);
								internal_listview.setVisibility(View.GONE);
							}

							break;
						}

					}
				} catch (Exception e) {
				}
			}
		};

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 描述：注册刷新列表广播
	 */
	protected void initBroadCast() {
		checkInListReceiver = new CheckInListReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(REFRESH);
		// Registered with the local manager, so only broadcasts sent inside this app reach the
		// receiver.
		LocalBroadcastManager.getInstance(this).registerReceiver(checkInListReceiver, intentFilter);
	}

	class CheckInListReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Broadcasts that arrive after finish() has been called are ignored, so no request
			// starts for a closing screen.
			if (CrmInternationalMainActivity.this.isFinishing()) {
				return;
			}
			String action = intent.getAction();
			if (REFRESH.equals(action)) {
				http_internal_get_customer();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The null check covers a destroy that happens before init has registered the receiver.
		if (checkInListReceiver != null)
			LocalBroadcastManager.getInstance(this).unregisterReceiver(checkInListReceiver);
	}
}
