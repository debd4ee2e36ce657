/*
 * Shows the result of a batch customer filter. It reads the filter map ("screendata") and an
 * operation type from the launching intent, then asks for a three-customer preview. Depending on
 * the operation type it also loads the in-charge staff or the after-sales staff, each with their
 * customer counts, and shows only the action button for that mode. Every request copies screendata
 * and goes through AsyncHttpTask with a numeric code, and one HttpHandler dispatches the replies
 * on msg.arg1. A deletion, or a local REFRESH broadcast, reloads the same staff list.
 */
package com.eltatro.oa.ui.crmnew.batch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.crm.view.StickScrollView;
import com.eltatro.oa.ui.crmnew.BaseCRMNewActivity;
import com.eltatro.oa.ui.crmnew.batch.adapter.BatchCustomerAdapter;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.doman.crmnew.NCrmClientCustomerServiceForBatchOpListListModel;
import com.eltatro.oa.util.doman.crmnew.NCrmClientCustomerServiceForBatchOpListModel;
import com.eltatro.oa.util.doman.crmnew.NCrmClientForBatchOpListListModel;
import com.eltatro.oa.util.doman.crmnew.NCrmClientInChargeManForBatchOpListListModel;
import com.eltatro.oa.util.doman.crmnew.NCrmClientInChargeManForBatchOpListModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.dialog.ChooseRemindDialog;
import com.eltatro.oa.util.ui.listview.CustomListView;

import java.util.HashMap;
import java.util.Map;

/**
 *筛选结果
 */
public class BatchScreenResultActivity extends BaseCRMNewActivity implements
		View.OnClickListener {
	
	/**
	 * Operation codes read from the "opType" extra. If the extra holds some other value, no branch
	 * in init or the receiver matches, so only the preview loads and all three action buttons stay
	 * hidden.
	 */
	public static final int OPTYPE_UPDATECHARGE = 0x25002;
	public static final int OPTYPE_UPDATEKEFU = 0x25003;
	public static final int OPTYPE_SETTOSALE = 0x25004;
	
	/**
	 * Starts in in-charge mode; init overwrites it from the intent, using the same default.
	 */
	private int opType = OPTYPE_UPDATECHARGE;
	/**
	 * Filter criteria copied into every request and passed on to the follow-up screens; init
	 * replaces this instance.
	 */
	HashMap<String, String> screendata = new HashMap<String, String>();

	public StickScrollView pl_scrollview;
	public TextView pl_customer_num;
	public LinearLayout crm_piliang_add_layout;
	public CustomListView pl_customer_list;
	public LinearLayout pl_more_layout;//查看更多
	public LinearLayout piliang_no_layout;//没有客户
	
	public View crm_piliang_jieguo_add;//设置新的负责人
	public View crm_piliang_jieguo_addsale;//设置新的客服
	public View crm_piliang_jieguo_toaftersale;//标为售后客户
	private View layout_count_title;
	private TextView tv_count_title;

	public HttpHandler httpHandler;
	public BatchCustomerAdapter cAdapter;//批量 客户
	
	/**
	 * Action for the local broadcast that makes this screen reload its staff list; senders must
	 * use exactly this string.
	 */
	public static final String REFRESH = "com.eltatro.oa.ui.crm.piliang.CrmPiliangJieguoActivity.refresh";
	private CheckInListReceiver checkInListReceiver;	

	/**
	 * Order matters: the handler must exist before init sends requests through it, and the views
	 * must be found before listeners are set or init changes their visibility.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crmnew_activity_batch_result);
		initHttpHandler();
		findViewById();
		setListener();
		init();
		initBroadCast();
	}

	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("筛选结果");
		pl_customer_num = (TextView) findViewById(R.id.pl_customer_num);
		crm_piliang_add_layout = (LinearLayout) findViewById(R.id.crm_piliang_add_layout);
		piliang_no_layout = (LinearLayout) findViewById(R.id.piliang_no_layout);
		crm_piliang_jieguo_add = findViewById(R.id.crm_piliang_jieguo_add);
		crm_piliang_jieguo_addsale = findViewById(R.id.crm_piliang_jieguo_addsale);
		crm_piliang_jieguo_toaftersale = findViewById(R.id.crm_piliang_jieguo_toaftersale);
		pl_scrollview = (StickScrollView) findViewById(R.id.pl_scrollview);
		pl_more_layout = (LinearLayout)findViewById(R.id.pl_more_layout);
		layout_count_title = findViewById(R.id.layout_count_title);
		tv_count_title = (TextView)findViewById(R.id.tv_count_title);
		pl_customer_list = (CustomListView) findViewById(R.id.pl_customer_list);
		// The adapter is bound empty and only filled when the code 1503 reply arrives.
		cAdapter = new BatchCustomerAdapter(this);
		pl_customer_list.setAdapter(cAdapter);

	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
		crm_piliang_jieguo_add.setOnClickListener(this);
		crm_piliang_jieguo_addsale.setOnClickListener(this);
		crm_piliang_jieguo_toaftersale.setOnClickListener(this);
		pl_more_layout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pl_more_layout://客户更多
			Intent i = new Intent(BatchScreenResultActivity.this, BatchMoreCustomerActivity.class);
			// Each follow-up screen gets the same filter map, so it acts on the same customer set
			// shown here.
			i.putExtra("screendata", screendata);
			startActivity(i);
			AnimationUtil.rightIn(this);
			break;
		case R.id.crm_piliang_jieguo_add://设置为新的负责人
			Intent ifuzeren = new Intent(BatchScreenResultActivity.this, BatchFuzerenActivity.class);
			ifuzeren.putExtra("screendata", screendata);
			startActivity(ifuzeren);
			AnimationUtil.rightIn(this);
			break;
		case R.id.crm_piliang_jieguo_addsale://设置为新的客服
			Intent iu = new Intent(BatchScreenResultActivity.this, BatchSetSaleActivity.class);
			iu.putExtra("screendata", screendata);
			startActivity(iu);
			AnimationUtil.rightIn(this);
			break;
		case R.id.crm_piliang_jieguo_toaftersale:
			// Marking is sent at once, with no confirmation dialog; the loading dialog is hidden
			// by the handler on code 1553 or on an error reply.
			http_to_aftersale();
			showLoadingDlg("正在标记。。。");
			break;
		case R.id.btn_back:
			finishAndAnimation();
			break;
		default:
			break;
		}

	}
	
	@SuppressWarnings("unchecked")
	@Override
	protected void init() {
		// Without the extra, a fallback map holding the four filter keys with empty values is
		// used, so requests still carry those keys.
		screendata = (HashMap<String, String>) getIntent().getSerializableExtra("screendata");
		if(screendata==null){
			screendata = new HashMap<String, String>();
			screendata.put("inChargeManUserIds", "");
			screendata.put("filterTagList", "");
			screendata.put("areaProvinceId", "");
			screendata.put("areaCityId", "");
		}
		opType = getIntent().getIntExtra("opType", OPTYPE_UPDATECHARGE);
		
		// The preview is requested in every mode, including after-sale marking.
		http_get_plcustomer_list();
		// All three action buttons are hidden first, so only the branch matching opType shows its
		// own button.
		layout_count_title.setVisibility(View.VISIBLE);
		crm_piliang_add_layout.setVisibility(View.VISIBLE);
		crm_piliang_jieguo_add.setVisibility(View.GONE);
		crm_piliang_jieguo_addsale.setVisibility(View.GONE);
		crm_piliang_jieguo_toaftersale.setVisibility(View.GONE);
		if(opType==OPTYPE_UPDATECHARGE){
			tv_count_title.setText("客户业务员及其负责数量");
			showLoadingDlg("正在加载中...");
			http_get_plcustomer_fuzeren();
			crm_piliang_jieguo_add.setVisibility(View.VISIBLE);
		}else if(opType==OPTYPE_UPDATEKEFU){
			tv_count_title.setText("客户售后人员及其服务数量");
			showLoadingDlg("正在加载中...");
			http_get_plcustomer_kefu();
			crm_piliang_jieguo_addsale.setVisibility(View.VISIBLE);
		}else if(opType==OPTYPE_SETTOSALE){
			// In after-sale mode there is no staff list: the count title turns INVISIBLE, which
			// keeps its space, while the staff container becomes GONE.
			layout_count_title.setVisibility(View.INVISIBLE);
			crm_piliang_add_layout.setVisibility(View.GONE);
			crm_piliang_jieguo_toaftersale.setVisibility(View.VISIBLE);
		}
	}
	
	private void http_get_plcustomer_list() {
		Map<String, String> params = new HashMap<String, String>();
		params.putAll(screendata);
		// First page, three items. The handler shows the "more" link only when the total is above
		// 3. For example, a count of 5 shows three rows plus the link, and a count of 3 shows
		// three rows and no link.
		params.put("pageIdx", "0");
		params.put("pageSize", "3");
		AsyncHttpTask.execute(httpHandler, params, 1503);
	}

	private void http_get_plcustomer_fuzeren() {
		Map<String, String> params = new HashMap<String, String>();
		params.putAll(screendata);
		// Adds an empty-valued key beside the filter; the reply comes back under code 1504.
		params.put("getClientInChargeManListForBatchOp", "");
		AsyncHttpTask.execute(httpHandler, params, 1504);
	}

	private void http_get_plcustomer_kefu() {
		Map<String, String> params = new HashMap<String, String>();
		params.putAll(screendata);
		params.put("getClientCustomerServiceListForBatchOp", "");
		AsyncHttpTask.execute(httpHandler, params, 1582);
	}
	
	private void  http_to_aftersale(){
		Map<String, String> params = new HashMap<String, String>();
		params.putAll(screendata);
		params.put("setClientsToCCSClients", "");
		AsyncHttpTask.execute(httpHandler, params, 1553);
	}
	
	/**
	 * Sends the filter plus the chosen user id; on success the handler shows a message and reloads
	 * the in-charge list.
	 */
	private void http_get_del_fuzeren(String userId) {
		Map<String, String> params = new HashMap<String, String>();
		params.putAll(screendata);
		params.put("deleteInChargeManUserId", userId);
		AsyncHttpTask.execute(httpHandler, params, 1505);
	}

	/**
	 * Same as the in-charge deletion, but for after-sales staff; code 1583 reloads the after-sales
	 * list.
	 */
	private void http_get_del_kefu(String userId) {
		Map<String, String> params = new HashMap<String, String>();
		params.putAll(screendata);
		params.put("deleteCustomerServiceUserId", userId);
		AsyncHttpTask.execute(httpHandler, params, 1583);
	}

	protected void initHttpHandler() {
		httpHandler = new HttpHandler(this) {
			public void handleMessage(Message msg) {
				// An exception in any branch is caught and only printed, so a branch that fails
				// before reaching hideLoadingDlg leaves the loading dialog showing.
				try {
					super.handleMessage(msg);
					String result = getResult(msg);
					String error = getError(msg);
					// A reply is handled only when the error is the empty string and the result is
					// non-null; any other reply just closes the loading dialog.
					if ("".equals(error) && result != null) {
						switch (msg.arg1) {
						case 1503:
						{
							NCrmClientForBatchOpListListModel cModel = GsonUtil.getGson().fromJson(result,
									NCrmClientForBatchOpListListModel.class);
							pl_customer_num.setText(cModel.getClientCount()+"");
							int max = Integer.valueOf(cModel.getClientCount());
							// A count of zero or less shows the empty-state layout and hides the
							// scroll view with the preview.
							if (max<=0) {
								piliang_no_layout.setVisibility(View.VISIBLE);
								pl_scrollview.setVisibility(View.GONE);
							} else {
								piliang_no_layout.setVisibility(View.GONE);
								pl_scrollview.setVisibility(View.VISIBLE);
								if(max>3){
									pl_more_layout.setVisibility(View.VISIBLE);
								}else{
									pl_more_layout.setVisibility(View.GONE);
								}
								// The adapter gets only the returned page, so at most three rows
								// with the pageSize above.
								cAdapter.notifyDataSetChanged(cModel.getCrmClientForBatchOpListModelList());
							}
							break;
						}
						case 1504:
							hideLoadingDlg();
							NCrmClientInChargeManForBatchOpListListModel cListModel = GsonUtil.getGson().fromJson(result,
									NCrmClientInChargeManForBatchOpListListModel.class);
							// The container is cleared before rebuilding, so reloads after a
							// delete or a broadcast do not duplicate rows.
							crm_piliang_add_layout.removeAllViews();
							// A null list leaves the container empty with no rows.
							if(cListModel.getCrmClientInChargeManForBatchOpListModelList()!=null){
								final int maxSize = cListModel.getCrmClientInChargeManForBatchOpListModelList().size();
								for (int i = 0; i < maxSize; i++) {
									final NCrmClientInChargeManForBatchOpListModel  cModel = cListModel.getCrmClientInChargeManForBatchOpListModelList().get(i);
									addField(cModel);
							    }
							}
							
							break;
						case 1582://客服
							hideLoadingDlg();
							NCrmClientCustomerServiceForBatchOpListListModel cListModel2 = GsonUtil.getGson().fromJson(result,
									NCrmClientCustomerServiceForBatchOpListListModel.class);
							crm_piliang_add_layout.removeAllViews();
							if(cListModel2.getCrmClientCustomerServiceForBatchOpListModelList()!=null){
								final int maxSize = cListModel2.getCrmClientCustomerServiceForBatchOpListModelList().size();
								for (int i = 0; i < maxSize; i++) {
									final NCrmClientCustomerServiceForBatchOpListModel  cModel = cListModel2.getCrmClientCustomerServiceForBatchOpListModelList().get(i);
									addField_Sale(cModel);
							    }
							}
							break;
						// After marking, the preview and count are not reloaded.
						case 1553:
							showShortMessage("标记成功");
							hideLoadingDlg();
							break;
						case 1505:
							showShortMessage("删除成功");
							hideLoadingDlg();
							// Reloads the in-charge list so the deleted person's row disappears
							// and the counts update.
							http_get_plcustomer_fuzeren();
							break;
						case 1583:
							showShortMessage("删除成功");
							hideLoadingDlg();
							// Reloads the after-sales list after a deletion.
							http_get_plcustomer_kefu();
							break;
						default:
							break;
						}
					} else {
						hideLoadingDlg();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
	}
	
	/**
	 * Adds one row per in-charge person to the container, skipping entries with no user. The row's
	 * delete area opens a confirmation dialog: the first button only closes it, and the second
	 * closes it, shows the loading dialog and sends the deletion for that user's id.
	 */
	private void addField(final NCrmClientInChargeManForBatchOpListModel  cModel) {
		if(cModel.getUser()!=null){
			final View view = getLayoutInflater().inflate(R.layout.crmnew_layout_batch_result, null);
			ViewHolder holder = new ViewHolder();
			holder.pl_layout = (LinearLayout) view.findViewById(R.id.pl_layout);
			holder.pl_user_name = (TextView) view.findViewById(R.id.pl_user_name);
			holder.pl_kehu_num = (TextView) view.findViewById(R.id.pl_kehu_num);
			holder.pl_del = (LinearLayout) view.findViewById(R.id.pl_del);
			// The row is attached before its texts are set; the values still appear because they
			// are filled on the same call.
			crm_piliang_add_layout.addView(view);
			view.setTag(holder);
			holder.pl_user_name.setText("" + cModel.getUser().getName());
			holder.pl_kehu_num.setText("" + cModel.getClientCount());
			holder.pl_del.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					ChooseRemindDialog rmdDlg = new ChooseRemindDialog(
							BatchScreenResultActivity.this,
							R.style.oa_MyDialogStyleTop, "请确认",
							"确定要删除此项么", "取消", "删除") {
						public void doBtn1Click() {
							dismiss();
						}
						public void doBtn2Click() {
							dismiss();
							showLoadingDlg("正在删除中...", false);
							http_get_del_fuzeren(cModel.getUser().getId());
						}
					};
					rmdDlg.show();
				}
			});
		}
		
	}
	
	/**
	 * Like addField, entries without a user are skipped, since the name and the delete request
	 * both need getUser().
	 */
	private void addField_Sale(final NCrmClientCustomerServiceForBatchOpListModel  cModel) {
		// Returns early instead of nesting, but otherwise matches addField except that the
		// deletion goes to the after-sales request.
		if(cModel.getUser()==null){
			return;
		}
		View view = getLayoutInflater().inflate(R.layout.crmnew_layout_batch_result, null);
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
				ChooseRemindDialog rmdDlg = new ChooseRemindDialog(
						BatchScreenResultActivity.this,
						R.style.oa_MyDialogStyleTop, "请确认",
						"确定要删除此项么", "取消", "删除") {
					public void doBtn1Click() {
						dismiss();
					}
					public void doBtn2Click() {
						dismiss();
						showLoadingDlg("正在删除中...", false);
						// The user id is read when the button is pressed, from the model captured
						// when the row was built.
						http_get_del_kefu(cModel.getUser().getId());
					}
				};
				rmdDlg.show();
			}
		});
	}
	
	/**
	 * Holds the views of one inflated staff row.
	 */
	class ViewHolder {
		public LinearLayout pl_layout;
		public TextView pl_user_name;
		public TextView pl_kehu_num;
		public LinearLayout pl_del;
	}
	
	/**
	 * Registered with LocalBroadcastManager, so only broadcasts sent inside this app's process
	 * reach it; onDestroy unregisters it.
	 */
	protected void initBroadCast() {
		checkInListReceiver = new CheckInListReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(REFRESH);
		LocalBroadcastManager.getInstance(this).registerReceiver(
				checkInListReceiver, intentFilter);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The receiver is created in onCreate, so this check only matters if onCreate failed
		// before initBroadCast ran.
		if (checkInListReceiver != null) {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(
					checkInListReceiver);
		}
	}

	class CheckInListReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Broadcasts are ignored once the activity is finishing, so no new requests start
			// during teardown.
			if (isFinishing()) {
				return;
			}

			String action = intent.getAction();
			if (REFRESH.equals(action)) {
				// In after-sale mode neither branch matches, so REFRESH does nothing there.
				if(opType==OPTYPE_UPDATECHARGE){//刷新负责人
					http_get_plcustomer_fuzeren();
				}else if(opType==OPTYPE_UPDATEKEFU){//刷新客服
					http_get_plcustomer_kefu();
				}
			} 
		}
	}
	
}
