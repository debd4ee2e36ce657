/*
 * Shows the result of a batch customer filter whose province id, city id, in-charge users and tags
 * arrive as intent extras. init sends two requests through httpHandler: a three-item customer
 * preview and a per-in-charge-user breakdown. handleMessage routes each reply by msg.arg1 to
 * update the count, the preview list or the breakdown rows. Each row's delete asks for
 * confirmation, sends a delete request and, on success, reloads the breakdown; a local REFRESH
 * broadcast reloads it too. The more row and the add button pass the same filter extras on to
 * other screens.
 */
package com.eltatro.oa.ui.crm.piliang;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltatro.oa.R;
import com.eltatro.oa.ui.crm.BaseCRMActivity;
import com.eltatro.oa.ui.crm.piliang.adapter.CrmPlCustomerAdapter;
import com.eltatro.oa.ui.crm.view.StickScrollView;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.doman.UserModel;
import com.eltatro.oa.util.doman.crm.CrmClientForBatchOpListListModel;
import com.eltatro.oa.util.doman.crm.CrmClientInChargeManForBatchOpListListModel;
import com.eltatro.oa.util.doman.crm.CrmClientInChargeManForBatchOpListModel;
import com.eltatro.oa.util.doman.crm.StringStringPairModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.dialog.ChooseRemindDialog;
import com.eltatro.oa.util.ui.listview.CustomListView;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class CrmPiliangJieguoActivity extends BaseCRMActivity implements
		View.OnClickListener {

	public StickScrollView pl_scrollview;
	public TextView pl_customer_num;
	public LinearLayout pl_more_layout, crm_piliang_add_layout,piliang_no_layout;
	public CustomListView pl_customer_list;
	public CrmPlCustomerAdapter cAdapter;

	/**
	 * Area filter ids taken from the intent; the value "000" is sent as an empty id rather than as
	 * itself.
	 */
	public String proId,ciId;
	public List<UserModel> userList; // 负责人
	public List<StringStringPairModel> tagList;// 标签

	public RelativeLayout crm_piliang_jieguo_add;
	public HttpHandler httpHandler;

	// 刷新筛选结果
	public static final String REFRESH = "com.eltatro.oa.ui.crm.piliang.CrmPiliangJieguoActivity.refresh";
	/**
	 * Registered in initBroadCast and unregistered in onDestroy; the null check there covers a
	 * destroy that happens before registration.
	 */
	private CheckInListReceiver checkInListReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crm_activity_piliang_jieguo);

		// The handler must exist before init sends requests that reply to it. Views are looked up
		// before init so that the replies have widgets to update.
		initHttpHandler();
		findViewById();
		setListener();
		init();
		initBroadCast();
	}

	@Override
	protected void findViewById() {
		rly_back = (RelativeLayout) findViewById(R.id.rly_back);

		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("筛选结果");
		title_name.setTextColor(Color.parseColor("#FFCBBE"));

		client_search_li_but = (LinearLayout) findViewById(R.id.client_search_li_but);
		client_search_li_but.setVisibility(View.INVISIBLE);

		pl_customer_num = (TextView) findViewById(R.id.pl_customer_num);

		crm_piliang_add_layout = (LinearLayout) findViewById(R.id.crm_piliang_add_layout);
		piliang_no_layout = (LinearLayout)findViewById(R.id.piliang_no_layout);
		crm_piliang_jieguo_add = (RelativeLayout) findViewById(R.id.crm_piliang_jieguo_add);
		pl_scrollview = (StickScrollView) findViewById(R.id.pl_scrollview);
		pl_more_layout = (LinearLayout) findViewById(R.id.pl_more_layout);
		pl_customer_list = (CustomListView) findViewById(R.id.pl_customer_list);
		cAdapter = new CrmPlCustomerAdapter(this);
		pl_customer_list.setAdapter(cAdapter);
	}

	@Override
	protected void setListener() {
		rly_back.setOnClickListener(this);
		crm_piliang_jieguo_add.setOnClickListener(this);
		pl_more_layout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rly_back:
			finish();
			break;
		case R.id.pl_more_layout:
			Intent mIntent1 = new Intent(this, PiliangMoreCustomerActivity.class);
			mIntent1.putExtra("proId", proId);
			mIntent1.putExtra("ciId", ciId);
			// tagList and userList are passed on as received, including null, so the next screen
			// can rebuild the same filter.
			mIntent1.putExtra("getTagList", (Serializable) tagList);
			mIntent1.putExtra("getUserList", (Serializable) userList);
			startActivity(mIntent1);
			break;
		case R.id.crm_piliang_jieguo_add:
			Intent mIntent2 = new Intent(this, CrmPiliangFuzerenActivity.class);
			mIntent2.putExtra("proId", proId);
			mIntent2.putExtra("ciId", ciId);
			mIntent2.putExtra("getTagList", (Serializable) tagList);
			mIntent2.putExtra("getUserList", (Serializable) userList);
			startActivity(mIntent2);
			break;

		default:
			break;
		}
	}

	@Override
	protected void init() {

		// Both ids are later compared with "000" by calling equals on them, so these extras must
		// be present.
		proId = getIntent().getStringExtra("proId");
		ciId = getIntent().getStringExtra("ciId");
		tagList = (List<StringStringPairModel>) getIntent().getSerializableExtra("getTagList");
		userList = (List<UserModel>) getIntent().getSerializableExtra("getUserList");
		
		// Not cancellable. It is hidden only when the breakdown reply (677) or a failed reply
		// arrives; the preview reply leaves it shown.
		showLoadingDlg("正在加载中...", false);
		
		http_get_plcustomer_list();
		http_get_plcustomer_fuzeren();
	}

	/**
	 * 批量筛选后客户集合
	 */
	private void http_get_plcustomer_list() {
		// Replaces the inherited params field with a new map, so this request does not reuse
		// entries from an earlier one.
		params = new HashMap<String, String>();

		// A null or empty list sends one empty inChargeManUserIds key. Otherwise each user becomes
		// an indexed key: two users give inChargeManUserIds[0] and inChargeManUserIds[1].
		if (userList == null || userList.size() == 0) {
			params.put("inChargeManUserIds", "");
		} else {
			for (int i = 0; i < userList.size(); i++) {
				params.put("inChargeManUserIds[" + i + "]", userList.get(i).getId());
			}
		}
		if (tagList == null || tagList.size() == 0) {
			params.put("filterTagList", "");
		} else {
			for (int i = 0; i < tagList.size(); i++) {
				// Each tag becomes a Key/Value pair under one index, e.g. the first tag gives
				// filterTagList[0].Key and filterTagList[0].Value.
				params.put("filterTagList[" + i + "].Key", tagList.get(i).getKey());
				params.put("filterTagList[" + i + "].Value", tagList.get(i).getValue());
			}
		}

		params.put("sortType", "1");
		// The sentinel "000" is sent as an empty string; any other id is sent unchanged.
		if(proId.equals("000")){
			params.put("areaProvinceId", "");
		}else{
			params.put("areaProvinceId", proId);
		}
		if(ciId.equals("000")){
			params.put("areaCityId", "");
		}else{
			params.put("areaCityId", ciId);
		}
		// Page 0 with size 3 fetches only the preview; the more row opens the full paged list.
		params.put("pageIndex", "" + 0);
		params.put("pageSize", "" + 3);

		// 676 comes back as msg.arg1 and selects the preview branch in the handler.
		AsyncHttpTask.execute(httpHandler, params, 676);
	}

	/**
	 * 批量筛选后负责人集合
	 */
	private void http_get_plcustomer_fuzeren() {
		// Uses the same user, tag and area parameters as the preview, but with no sort or paging
		// fields.
		params = new HashMap<String, String>();

		if (userList == null || userList.size() == 0) {
			params.put("inChargeManUserIds", "");
		} else {
			for (int i = 0; i < userList.size(); i++) {
				params.put("inChargeManUserIds[" + i + "]", userList.get(i).getId());
			}
		}
		if (tagList == null || tagList.size() == 0) {
			params.put("filterTagList", "");
		} else {
			for (int i = 0; i < tagList.size(); i++) {
				params.put("filterTagList[" + i + "].Key", tagList.get(i).getKey());
				params.put("filterTagList[" + i + "].Value", tagList.get(i).getValue());
			}
		}

		if(proId.equals("000")){
			params.put("areaProvinceId", "");
		}else{
			params.put("areaProvinceId", proId);
		}
		if(ciId.equals("000")){
			params.put("areaCityId", "");
		}else{
			params.put("areaCityId", ciId);
		}
		// Carries an empty value; it is the one key this request adds beyond the shared filter.
		params.put("getClientInChargeManListForBatchOp", "");

		AsyncHttpTask.execute(httpHandler, params, 677);
	}

	/**
	 * Builds the breakdown filter plus the id of the in-charge user to remove. Its reply, code
	 * 678, triggers a reload of the breakdown.
	 */
	private void http_get_del_fuzeren(String userId) {
		params = new HashMap<String, String>();

		if (userList == null || userList.size() == 0) {
			params.put("inChargeManUserIds", "");
		} else {
			for (int i = 0; i < userList.size(); i++) {
				params.put("inChargeManUserIds[" + i + "]", userList.get(i).getId());
			}
		}
		if (tagList == null || tagList.size() == 0) {
			params.put("filterTagList", "");
		} else {
			for (int i = 0; i < tagList.size(); i++) {
				params.put("filterTagList[" + i + "].Key", tagList.get(i).getKey());
				params.put("filterTagList[" + i + "].Value", tagList.get(i).getValue());
			}
		}

		if(proId.equals("000")){
			params.put("areaProvinceId", "");
		}else{
			params.put("areaProvinceId", proId);
		}
		if(ciId.equals("000")){
			params.put("areaCityId", "");
		}else{
			params.put("areaCityId", ciId);
		}
		params.put("deleteInChargeManUserId", userId);

		AsyncHttpTask.execute(httpHandler, params, 678);
	}

	protected void initHttpHandler() {
		httpHandler = new HttpHandler(this) {
			@Override
			public void handleMessage(Message msg) {
				try {
					// The base handling runs first. A reply counts as success only when the error
					// is the empty string and a result exists; any other reply only hides the
					// loading dialog.
					super.handleMessage(msg);
					String result = getResult(msg);
					String error = getError(msg);
					if ("".equals(error) && result != null) {
						switch (msg.arg1) {
						case 676:
							CrmClientForBatchOpListListModel cModel = null;
							cModel = GsonUtil.getPLCustomerList(result);
							pl_customer_num.setText(cModel.getClientCount() + "");
							// The count is shown as text, then parsed from that same text to an
							// int for the layout checks below.
							int max = Integer.valueOf(cModel.getClientCount() + "");

							// A count of 0 or less replaces the scroll view with the empty layout.
							// A count above 3, e.g. 5, exceeds the three previewed items, so the
							// more row appears; at 3 or fewer it stays hidden.
							if(max <= 0){
								piliang_no_layout.setVisibility(View.VISIBLE);
								pl_scrollview.setVisibility(View.GONE);
							}else{
								piliang_no_layout.setVisibility(View.GONE);
								pl_scrollview.setVisibility(View.VISIBLE);

								if (max > 3) {
									pl_more_layout.setVisibility(View.VISIBLE);
								} else {
									pl_more_layout.setVisibility(View.GONE);
								}

								cAdapter.notifyDataSetChanged(cModel.getCrmClientForBatchOpListModelList());

							}
							break;
						case 677:
							hideLoadingDlg();
							CrmClientInChargeManForBatchOpListListModel cListModel = null;
							cListModel = GsonUtil.getPLFuzerenList(result);
							// The rows are rebuilt on every breakdown reply, so reloads after a
							// delete or a broadcast do not duplicate them.
							if(crm_piliang_add_layout.getChildCount() > 0){
								crm_piliang_add_layout.removeAllViews();
							}
							// A null list leaves the container empty; each entry adds one row in
							// list order.
							if(cListModel.getCrmClientInChargeManForBatchOpListModelList() != null){
								int maxSize = cListModel.getCrmClientInChargeManForBatchOpListModelList().size();
								for (int i = 0; i < maxSize; i++) {
									addField(cListModel.getCrmClientInChargeManForBatchOpListModelList().get(i));
								}
							}
							break;
						case 678:
							// The loading dialog is hidden before the breakdown is requested
							// again, so the reload runs with no dialog.
							showShortMessage("删除成功");
							hideLoadingDlg();
							http_get_plcustomer_fuzeren();
							break;
						}

					} else {
						hideLoadingDlg();
					}
				} catch (Exception e) {
				}
			}
		};
	}

	/**
	 * Inflates one breakdown row, appends it to crm_piliang_add_layout, fills in the user name and
	 * that user's client count, and wires the row's delete button.
	 */
	private void addField(final CrmClientInChargeManForBatchOpListModel cModel) {

		View view = getLayoutInflater().inflate(R.layout.crm_layout_piliang_jieguo, null);
		ViewHolder holder = new ViewHolder();
		holder.pl_layout = (LinearLayout) view.findViewById(R.id.pl_layout);
		holder.pl_user_name = (TextView) view.findViewById(R.id.pl_user_name);
		holder.pl_kehu_num = (TextView) view.findViewById(R.id.pl_kehu_num);
		holder.pl_del = (LinearLayout) view.findViewById(R.id.pl_del);
		crm_piliang_add_layout.addView(view);
		view.setTag(holder);

		holder.pl_user_name.setText("" + cModel.getUser().getName());
		holder.pl_kehu_num.setText("" + cModel.getClientCount());

		holder.pl_del.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Button 1 (取消) only dismisses the dialog. Button 2 (删除) dismisses it, shows a
				// loading dialog and sends the delete for this row's user id.
				ChooseRemindDialog rmdDlg = new ChooseRemindDialog(CrmPiliangJieguoActivity.this,
						R.style.oa_MyDialogStyleTop, "请确认", "确定要删除此项么","取消", "删除") {
					public void doBtn1Click() {
						dismiss();
					}

					public void doBtn2Click() {
						dismiss();
						showLoadingDlg("正在删除中...", false);
						http_get_del_fuzeren(cModel.getUser().getId());
					};
				};
				rmdDlg.show();
			}
		});
		
	}

	/**
	 * Groups the views looked up in one inflated breakdown row; it is stored as the row view's
	 * tag.
	 */
	class ViewHolder {
		public LinearLayout pl_layout, pl_del;
		public TextView pl_user_name, pl_kehu_num;
	}

	protected void initBroadCast() {
		checkInListReceiver = new CheckInListReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(REFRESH);
		// Registered with LocalBroadcastManager, so only REFRESH broadcasts sent through that
		// manager within this app reach the receiver.
		LocalBroadcastManager.getInstance(this).registerReceiver(
				checkInListReceiver, intentFilter);
	}

	protected void onDestroy() {
		super.onDestroy();

		if (checkInListReceiver != null) {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(
					checkInListReceiver);
		}
	}

	class CheckInListReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// A broadcast that arrives while the activity is finishing is ignored, so no request
			// is sent for a closing screen.
			if (!isFinishing()) {
				String action = intent.getAction();
				if (REFRESH.equals(action)) {
					http_get_plcustomer_fuzeren();
				}
			}
		}
	}

}
