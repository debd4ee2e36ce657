/*
 * Shows one CRM client's detail screen: a header filled from a summary request, a paged and
 * filterable activity feed, a paged contact list, and a send bar for text, voice, image and file
 * posts. Every request goes through AsyncHttpTask with a numeric tag. The single httpHandler
 * switches on msg.arg1 to route each reply, so one reply can trigger further requests, such as a
 * summary reply calling initData, which asks for tag values. The fields contactId,
 * contactIdVersion, pageIndex, type, summaryModel and the run flags are shared by click handlers,
 * result callbacks and the handler. onCreate must bind views, then attach listeners, then call
 * init, because init already uses the views and starts the first requests.
 */
package com.eltatro.oa.ui.crm.customer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.ui.checkin.CheckInShowLocationAcitvity;
import com.eltatro.oa.ui.choose.ChooseMemberNewMainActivity;
import com.eltatro.oa.ui.crm.BaseCRMActivity;
import com.eltatro.oa.ui.crm.contact.CrmContactInfoActivtity;
import com.eltatro.oa.ui.crm.contact.adapter.ContactMainListAdapter;
import com.eltatro.oa.ui.crm.customer.adapter.CustomerInfoListAdapter;
import com.eltatro.oa.ui.crm.customer.adapter.TagAdapter;
import com.eltatro.oa.ui.crm.publicclass.CrmWendangActivity;
import com.eltatro.oa.ui.crm.publicclass.ListPhonesActivty;
import com.eltatro.oa.ui.crm.publicclass.PublicHttpRequest;
import com.eltatro.oa.ui.crm.view.CrmSendBarManager;
import com.eltatro.oa.ui.crm.view.CrmSendMsgManager;
import com.eltatro.oa.ui.crm.view.CrmTagListDialog;
import com.eltatro.oa.ui.crmnew.contact.CustomerContactListActivity;
import com.eltatro.oa.ui.crmnew.crmdynamic.CRMDynamicListActivity;
import com.eltatro.oa.ui.crmnew.customer.CustomerChargeActivity;
import com.eltatro.oa.ui.crmnew.customer.CustomerLocationMapActivity;
import com.eltatro.oa.ui.crmnew.customer.CustomerNoLocationActivity;
import com.eltatro.oa.ui.kaoqin.zidingyi.GlobalFuction;
import com.eltatro.oa.ui.schedule.util.ScheduleTalkVoice;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.T;
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.doman.ID;
import com.eltatro.oa.util.doman.UserModel;
import com.eltatro.oa.util.doman.chat.ImMsgLogModel;
import com.eltatro.oa.util.doman.checkin.CheckInModel;
import com.eltatro.oa.util.doman.crm.CrmClientForListModel;
import com.eltatro.oa.util.doman.crm.CrmClientSummaryModel;
import com.eltatro.oa.util.doman.crm.CrmContactForListListModel;
import com.eltatro.oa.util.doman.crm.CrmContactForListModel;
import com.eltatro.oa.util.doman.crm.CrmDynamicListModel;
import com.eltatro.oa.util.doman.crm.CrmTagValueListModel;
import com.eltatro.oa.util.doman.crm.CrmTagValueModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.dialog.ChooseRemindDialog;
import com.eltatro.oa.util.ui.listview.UpOrDownRefreshListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * CRM客户详情
 */

public class CrmCustomerInfoActivtity extends BaseCRMActivity implements View.OnClickListener, CrmSendBarManager.SendBarManagerLisnter,
		UpOrDownRefreshListView.IXListViewListener, CustomerInfoListAdapter.CrmCustomerListInfoBack,
		CrmSendMsgManager.SendMsgManagerLisnter, ContactMainListAdapter.CrmContactMainListBack {

	/**
	 * Assigned in onCreate, so it points at the most recently created instance of this screen.
	 */
	public static CrmCustomerInfoActivtity instance = null;
	/**
	 * Request codes for startActivityForResult; onActivityResult switches on them, next to the
	 * literal 924451 used for the operations list.
	 */
	public static final int Type_Edit = 3;
	public static final int Type_Taren_Renling = 4;
	public static final int Type_Incharge_Main = 5;
	public static final int Type_Detail = 6;
	/**
	 * Next dynamic-list page to request. http_customer_get_dynamic sends the current value and
	 * then increments it, so after asking for page 0 it holds 1; the 626 reply uses that 1 to
	 * decide between replacing and appending.
	 */
	private int pageIndex = 0;
	/**
	 * Same scheme as pageIndex for the contact list, whose replies carry tag 635.
	 */
	private int pageLianxirenIndex = 0;
	private CustomerInfoListAdapter adapter;
	public CrmDynamicListModel cModel;
	/**
	 * Static, and handed to both the send bar and the message manager in init, so they work on the
	 * same feed view this activity pages.
	 */
	public static UpOrDownRefreshListView mListView;
	private UpOrDownRefreshListView mWendangListView;
	private UpOrDownRefreshListView lianxiren_list;
	private ImageView image_pic;
	private TextView tv_name;
	private RelativeLayout btn_tag_detail;
	/**
	 * Read from the "fenlei" extra and compared by equals against "gonghai" and "customer", so the
	 * extra must be present; a value matching neither leaves the avatar, menu and charge-click
	 * branches untouched.
	 */
	private String fenlei;
	/**
	 * Client id and version used by every request. They start from the intent extras and are
	 * replaced by the summary reply, by the edit result and, for the version only, by the 633 and
	 * 634 replies.
	 */
	public String contactId;
	public String contactIdVersion;
	/**
	 * Sent as "pageSize" and also compared with the returned item count; a page with fewer than 20
	 * items ends paging for that list.
	 */
	private int pageSize = 20;
	/**
	 * isHasMore turns false on a short page; isOnRun blocks a second pull while one dynamic-list
	 * request is in flight and is cleared by every 626 outcome.
	 */
	private boolean isHasMore = true;
	private boolean isOnRun = false;
	/**
	 * Contact-list counterparts of isHasMore and isOnRun, cleared by the 635 reply, its error path
	 * or an exception.
	 */
	private boolean isLianxirenHasMore = true;
	private boolean isLianxirenOnRun = false;
	private LinearLayout btn_customer_detail;
	private LinearLayout tv_all_show;
	private TextView tv_contact;
	private TextView tv_doc;
	private LinearLayout layout_choose_all;
	private TextView tv_all;
	private TextView tv_record_sale;
	private TextView tv_record_xiugai;
	private TextView tv_task;
	private TextView tv_approve;
	private TextView tv_checkin;
	private TextView InChargeManCount;
	private RelativeLayout divisionLayout;
	private ImageView fanzhuan_img;
	private TextView tv_all_show_text;
	private TextView tag_text;
	private ImageView fanzhuan_img1;
	private TextView tv_contact_num;
	private TextView tv_doc_num;
	private LinearLayout tv_contact_layout;
	private LinearLayout tv_doc_layout;
	private LinearLayout customer_position_layout;
	private ImageView local_img;
	private LinearLayout crm_task_layout;
	private LinearLayout crm_approve_layout;
	private ContactMainListAdapter cLianxirenListAdapter;
	private TextView crm_task_num;
	private TextView crm_shenpi_num;
	private CrmContactForListListModel lianxirenListModels;

	private int SupportOps;
	private String userId;
	/**
	 * Labels shown by ListPhonesActivty under request code 924451. init seeds three defaults, and
	 * each summary reply clears the list and rebuilds it from the SupportOps bits.
	 */
	ArrayList<String> ops = new ArrayList<String>();
	private CheckInListReceiver checkInListReceiver;
	/**
	 * Local broadcast action; on receipt the receiver reloads the summary and the first feed page
	 * of the current filter.
	 */
	public static final String REFRESH = "com.eltatro.oa.ui.crm.customer.CrmCustomerInfoActivtity.refresh";
	private ScheduleTalkVoice voice;
	private CrmSendBarManager sendBarManager;
	private CrmSendMsgManager sendMsgManager;
	/**
	 * Feed filter code "0" to "5", sent as the "type" parameter; tabs and popup items set it, and
	 * refreshes and post-send reloads reuse it.
	 */
	public String type = "0";
	/**
	 * Set after a successful edit or tag change; once true, leaving by the back arrow or the back
	 * key returns RESULT_OK with type "edit" and broadcasts a main-list refresh.
	 */
	private boolean isEdit = false;
	/**
	 * Set true by a successful 633 reply; under "gonghai" it switches which SupportOps bits fill
	 * the menu and makes the avatar open the charge screen instead of sending a claim.
	 */
	private boolean isRenling = false;
	/**
	 * "111" when SupportOps bit 0x1 is set, otherwise "000"; forwarded unchanged to
	 * CustomerContactListActivity.
	 */
	public String quxiaoGuanlian = "000";
	/**
	 * Filled by the 657 reply; until then the tag button does nothing.
	 */
	private List<CrmTagValueModel> CrmTagModelList;

	/**
	 * Null until the first 619 reply, which is why most click handlers and result branches test it
	 * before reading ids.
	 */
	CrmClientSummaryModel summaryModel;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// findViewById, setListener and init run in this order because init configures the views
		// bound here and starts requests whose replies write to them.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crm_activity_customer_info);
		instance = this;
		findViewById();
		setListener();
		init();
	}

	@Override
	protected void findViewById() {
		// Current user id, later sent as the claimant when this user claims the client.
		userId = userModel.getEntUserId();
		rly_back = (RelativeLayout) findViewById(R.id.rly_back);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("客户详情");
		title_name.setTextColor(Color.parseColor("#FFCBBE"));
		btn_right = (Button) findViewById(R.id.btn_right);
		mListView = (UpOrDownRefreshListView) findViewById(R.id.mess_list);
		mWendangListView = (UpOrDownRefreshListView) findViewById(R.id.wendang_list);
		lianxiren_list = (UpOrDownRefreshListView) findViewById(R.id.lianxiren_list);
		image_pic = (ImageView) findViewById(R.id.image_pic);
		tv_name = (TextView) findViewById(R.id.tv_name);
		btn_tag_detail = (RelativeLayout) findViewById(R.id.btn_tag_detail);
		btn_customer_detail = (LinearLayout) findViewById(R.id.btn_customer_detail);
		tv_all_show = (LinearLayout) findViewById(R.id.tv_all_show);
		tv_contact = (TextView) findViewById(R.id.tv_contact);
		tv_doc = (TextView) findViewById(R.id.tv_doc);
		layout_choose_all = (LinearLayout) findViewById(R.id.layout_choose_all);
		tv_all = (TextView) findViewById(R.id.tv_all);
		tv_record_sale = (TextView) findViewById(R.id.tv_record_sale);
		tv_record_xiugai = (TextView) findViewById(R.id.tv_record_xiugai);
		tv_task = (TextView) findViewById(R.id.tv_task);
		tv_approve = (TextView) findViewById(R.id.tv_approve);
		tv_checkin = (TextView) findViewById(R.id.tv_checkin);
		InChargeManCount = (TextView) findViewById(R.id.InChargeManCount);
		divisionLayout = (RelativeLayout) findViewById(R.id.divisionLayout);
		// preIndex and currentIndex are both still 0 here, so the indicator is placed at the left
		// with a start offset of (0 - 0) * width / 6 = 0; divisionLayout must be bound first.
		divisionTran(0);
		fanzhuan_img = (ImageView) findViewById(R.id.fanzhuan_img);
		tv_all_show_text = (TextView) findViewById(R.id.tv_all_show_text);
		tag_text = (TextView) findViewById(R.id.tag_text);
		fanzhuan_img1 = (ImageView) findViewById(R.id.fanzhuan_img1);
		tv_contact_num = (TextView) findViewById(R.id.tv_contact_num);
		tv_doc_num = (TextView) findViewById(R.id.tv_doc_num);
		tv_contact_layout = (LinearLayout) findViewById(R.id.tv_contact_layout);
		tv_doc_layout = (LinearLayout) findViewById(R.id.tv_doc_layout);
		customer_position_layout = (LinearLayout) findViewById(R.id.customer_position_layout);
		local_img = (ImageView) findViewById(R.id.local_img);
		crm_task_layout = (LinearLayout) findViewById(R.id.crm_task_layout);
		crm_approve_layout = (LinearLayout) findViewById(R.id.crm_approve_layout);
		crm_task_num = (TextView) findViewById(R.id.crm_task_num);
		crm_shenpi_num = (TextView) findViewById(R.id.crm_shenpi_num);
	}

	@Override
	protected void setListener() {
		btn_right.setOnClickListener(this);
		rly_back.setOnClickListener(this);
		btn_customer_detail.setOnClickListener(this);
		btn_tag_detail.setOnClickListener(this);
		tv_all_show.setOnClickListener(this);
		tv_contact_layout.setOnClickListener(this);
		tv_doc_layout.setOnClickListener(this);
		tv_all.setOnClickListener(this);
		tv_record_sale.setOnClickListener(this);
		tv_record_xiugai.setOnClickListener(this);
		tv_task.setOnClickListener(this);
		tv_approve.setOnClickListener(this);
		tv_checkin.setOnClickListener(this);
		image_pic.setOnClickListener(this);
		customer_position_layout.setOnClickListener(this);
		crm_task_layout.setOnClickListener(this);
		crm_approve_layout.setOnClickListener(this);
	}

	@Override
	protected void init() {
		fenlei = getIntent().getStringExtra("fenlei");
		contactId = getIntent().getStringExtra("modelId");
		contactIdVersion = getIntent().getStringExtra("modelVersion");
		// Placeholder avatar chosen by fenlei before any summary arrives; initData may later
		// replace it.
		if (fenlei.equals("gonghai")) {
			image_pic.setImageResource(R.drawable.yirenling);
		} else if (fenlei.equals("customer")) {
			image_pic.setImageResource(R.drawable.oa_task_header_icon);
		}
		voice = new ScheduleTalkVoice();
		sendBarManager = new CrmSendBarManager();
		// The send bar starts with the id from the intent; the summary reply later passes it the
		// server's client id and a JSON client model.
		sendBarManager.initBar(this, voice, this, mListView, contactId, "crmcustactinfo", "customer");
		sendMsgManager = new CrmSendMsgManager(this, userModel, contactId, 4, mListView);
		sendMsgManager.setSendMsgManagerLisnter(this);
		adapter = new CustomerInfoListAdapter(this);
		// The adapter has several setBack overloads or listener types, so the cast picks the
		// feed-item callback that leads to clickBack(String).
		adapter.setBack((CustomerInfoListAdapter.CrmCustomerListInfoBack) this);
		adapter.setTalkVoice(voice);
		// Both lists use this activity as their pull listener; onRefresh and onLoadMore tell them
		// apart by which one is visible.
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		mListView.setXListViewListener(this);
		mListView.setAdapter(adapter);

		cLianxirenListAdapter = new ContactMainListAdapter(this);
		cLianxirenListAdapter.setBack(this);
		lianxiren_list.setPullLoadEnable(true);
		lianxiren_list.setPullRefreshEnable(true);
		lianxiren_list.setXListViewListener(this);
		lianxiren_list.setAdapter(cLianxirenListAdapter);

		// Only the 626 paths hide this dialog, on success, on error and on exception, so the first
		// feed reply ends the loading state whatever the summary does.
		showLoadingDlg("正在加载中...");
		// Summary, feed and both label requests are sent back to back; each reply is routed by its
		// tag, so they can arrive in any order.
		http_customer_get_summary();
		http_customer_get_dynamic(type);
		PublicHttpRequest.http_crm_getLabel_sale(httpHandler);
		PublicHttpRequest.http_crm_getLabel("1", httpHandler);
		// Default menu labels used only until the first summary reply rebuilds ops.
		ops.clear();
		ops.add("取消客户");
		ops.add("移除到公海");
		ops.add("删除客户");
		// The receiver registered here is removed in onDestroy.
		initBroadCast();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rly_back:
			hideKeyboard();
			// Returning RESULT_OK with type "edit" lets the caller refresh; the broadcast also
			// refreshes the main customer list.
			if (isEdit) {
				Intent intent_fa = new Intent();
				intent_fa.putExtra("type", "edit");
				setResult(RESULT_OK, intent_fa);
				LocalBroadcastManager.getInstance(CrmCustomerInfoActivtity.this).sendBroadcast(new Intent("com.eltatro.oa.ui.crm.customer.CrmCustomerMainActivity.refresh"));
			}
			finish();
			AnimationUtil.LeftIn(CrmCustomerInfoActivtity.this);
			break;
		case R.id.btn_right:// 操作
			hideKeyboard();
			Intent lIntent = new Intent(CrmCustomerInfoActivtity.this, ListPhonesActivty.class);
			lIntent.putExtra("Type", 2);
			lIntent.putStringArrayListExtra("items", ops);
			// The picked label comes back as "backString" and onActivityResult matches it by text,
			// not by position.
			startActivityForResult(lIntent, 924451);
			break;
		case R.id.btn_customer_detail:// 客户详情
			hideKeyboard();
			Intent in_cus_edit = new Intent(CrmCustomerInfoActivtity.this, CrmCustomerCreateActivty.class);
			in_cus_edit.putExtra("theCusType", "customer_edit");
			in_cus_edit.putExtra("contactId", contactId);
			in_cus_edit.putExtra("contactIdVersion", contactIdVersion);
			// A RESULT_OK answer carries the new id and version and triggers a full reload.
			startActivityForResult(in_cus_edit, Type_Edit);
			break;
		case R.id.btn_tag_detail:
			// The tag popup needs the value list from the 657 reply, so taps before it arrives are
			// ignored.
			if (CrmTagModelList != null) {
				showTagPopup(CrmTagModelList);
			}
			break;
		case R.id.tv_all_show:
			hideKeyboard();
			// Saving the old index before zeroing it gives divisionTran the distance to slide
			// from.
			preIndex = currentIndex;
			currentIndex = 0;
			divisionTran(currentIndex);
			mListView.setVisibility(View.VISIBLE);
			lianxiren_list.setVisibility(View.GONE);
			mWendangListView.setVisibility(View.GONE);
			// The arrow turns 0 to 180 degrees while the filter popup opens; the popup's touch
			// interceptor turns it back.
			rotateArrow(0, 180f, fanzhuan_img);
			showPopup();
			break;
		// Each filter tab sets its type code, resets pageIndex to 0 so the 626 reply replaces the
		// feed instead of appending, and then highlights itself through initLayout_AllShow.
		case R.id.tv_all:
			hideKeyboard();
			type = "0";
			pageIndex = 0;
			http_customer_get_dynamic(type);
			initLayout_AllShow(v.getId());
			break;
		case R.id.tv_record_sale:
			hideKeyboard();
			type = "4";
			pageIndex = 0;
			http_customer_get_dynamic(type);
			initLayout_AllShow(v.getId());
			break;
		case R.id.tv_record_xiugai:
			hideKeyboard();
			type = "5";
			pageIndex = 0;
			http_customer_get_dynamic(type);
			initLayout_AllShow(v.getId());
			break;
		case R.id.tv_task:
			hideKeyboard();
			type = "1";
			pageIndex = 0;
			http_customer_get_dynamic(type);
			initLayout_AllShow(v.getId());
			break;
		case R.id.tv_approve:
			hideKeyboard();
			type = "2";
			pageIndex = 0;
			http_customer_get_dynamic(type);
			initLayout_AllShow(v.getId());
			break;
		case R.id.tv_checkin:
			hideKeyboard();
			type = "3";
			pageIndex = 0;
			http_customer_get_dynamic(type);
			initLayout_AllShow(v.getId());
			break;
		case R.id.image_pic:
			hideKeyboard();
			// For "gonghai": before a claim, tapping the avatar claims the client for the current
			// user (tag 633); after a claim, it opens the charge screen with the summary's client
			// ID. Nothing happens until the summary has loaded.
			if (fenlei.equals("gonghai")) {
				if (summaryModel != null) {
					if (isRenling) {
						Intent in_tcaren_renling = new Intent(CrmCustomerInfoActivtity.this, CustomerChargeActivity.class);
						in_tcaren_renling.putExtra("clientId", summaryModel.getClientID());
						in_tcaren_renling.putExtra("isEdit", true);
						in_tcaren_renling.putExtra("fenlei", fenlei);
						startActivityForResult(in_tcaren_renling, Type_Incharge_Main);
					} else {
						http_crm_contact_renling(summaryModel.getClientID().getId(), summaryModel.getClientID().getVersion(), userId);
					}
				}
			} else if (fenlei.equals("customer")) {
				// For "customer" the ID is built from the current id and version, so this works
				// even before the summary arrives.
				Intent in_fuzeren = new Intent(CrmCustomerInfoActivtity.this, CustomerChargeActivity.class);
				ID chargeClientId = new ID();
				chargeClientId.setId(contactId);
				chargeClientId.setVersion(contactIdVersion);
				in_fuzeren.putExtra("clientId", chargeClientId);
				in_fuzeren.putExtra("isEdit", true);
				in_fuzeren.putExtra("fenlei", fenlei);
				startActivityForResult(in_fuzeren, Type_Incharge_Main);
			}
			break;
		case R.id.customer_position_layout:
			hideKeyboard();
			if (summaryModel != null) {
				// Without a saved location the user goes to a screen for setting one; with one,
				// the map screen receives the coordinates, address, setter name and formatted
				// time.
				if (!summaryModel.isHasSetLocation()) {
					Intent intent = new Intent(CrmCustomerInfoActivtity.this, CustomerNoLocationActivity.class);
					intent.putExtra("clientId", contactId);
					intent.putExtra("clientVersion", contactIdVersion);
					startActivity(intent);
				} else {
					Intent intent2 = new Intent(CrmCustomerInfoActivtity.this, CustomerLocationMapActivity.class);
					intent2.putExtra("longitude", summaryModel.getLongitude());
					intent2.putExtra("latitude", summaryModel.getLatitude());
					intent2.putExtra("address", summaryModel.getPlaceName());
					intent2.putExtra("altitude", summaryModel.getAltitude());
					intent2.putExtra("clientId", contactId);
					intent2.putExtra("clientVersion", contactIdVersion);
					intent2.putExtra("isCanEdit", true);
					// Read only when hasSetLocation is true, where a setter user is expected on
					// the summary.
					intent2.putExtra("username", summaryModel.getSetLocationUser().getName());
					intent2.putExtra("setTime", TimeUtil.formatTime8(summaryModel.getSetLocationTime()));
					startActivity(intent2);
					AnimationUtil.rightIn(this);
				}
			}
			break;
		case R.id.tv_contact_layout:
			hideKeyboard();
			// The embedded contact and document lists are hidden before the separate contact
			// screen opens, so pull events then go to the feed list again if it is visible.
			lianxiren_list.setVisibility(View.GONE);
			mWendangListView.setVisibility(View.GONE);
			Intent i = new Intent(CrmCustomerInfoActivtity.this, CustomerContactListActivity.class);
			i.putExtra("clientId", contactId);
			i.putExtra("clientVersion", contactIdVersion);
			i.putExtra("title", tv_name.getText().toString());
			i.putExtra("quxiaoGuanlian", quxiaoGuanlian);
			startActivity(i);
			break;
		case R.id.crm_task_layout:
			hideKeyboard();
			Intent intent5 = new Intent(CrmCustomerInfoActivtity.this, CrmCustomerTaskActivity.class);
			intent5.putExtra("clientId", contactId);
			// The task screen receives a JSON client model; without a summary only the bare id is
			// set, without version, names or person in charge.
			CrmClientForListModel crmClientForListModel = new CrmClientForListModel();
			if (summaryModel != null) {
				crmClientForListModel.setClientID(summaryModel.getClientID());
				if (summaryModel.getInChargeManUser() != null) {
					crmClientForListModel.setInChargeManName(summaryModel.getInChargeManUser().getName());
				}
				crmClientForListModel.setFullName(summaryModel.getFullName());
				crmClientForListModel.setShortName(summaryModel.getShortName());
			} else {
				ID cId = new ID();
				cId.setId(contactId);
				crmClientForListModel.setClientID(cId);
			}

			intent5.putExtra("clientModel", GsonUtil.getGson().toJson(crmClientForListModel));
			startActivity(intent5);
			break;
		case R.id.crm_approve_layout:
			hideKeyboard();

			Intent intent6 = new Intent(CrmCustomerInfoActivtity.this, CRMDynamicListActivity.class);
			intent6.putExtra("clientId", contactId);
			// Passed as it stands to select what CRMDynamicListActivity shows; the client model is
			// built the same way as for the task screen.
			intent6.putExtra("type", 1359);
			CrmClientForListModel clientForListModel = new CrmClientForListModel();
			if (summaryModel != null) {
				clientForListModel.setClientID(summaryModel.getClientID());
				if (summaryModel.getInChargeManUser() != null) {
					clientForListModel.setInChargeManName(summaryModel.getInChargeManUser().getName());
				}
				clientForListModel.setFullName(summaryModel.getFullName());
				clientForListModel.setShortName(summaryModel.getShortName());
			} else {
				ID cId = new ID();
				cId.setId(contactId);
				clientForListModel.setClientID(cId);
			}
			intent6.putExtra("contactModel", GsonUtil.getGson().toJson(clientForListModel));
			startActivity(intent6);

			break;
		case R.id.tv_doc_layout:
			hideKeyboard();
			// Documents are addressed by the client id under type "customer".
			Intent i1 = new Intent(CrmCustomerInfoActivtity.this, CrmWendangActivity.class);
			i1.putExtra("type", "customer");
			i1.putExtra("nonalId", contactId);
			startActivity(i1);
			break;
		default:
			break;
		}
	}

	/**
	 * Read by divisionTran to compute the slide offset; tv_all_show is the only handler that
	 * changes them.
	 */
	private int preIndex = 0, currentIndex = 0;

	/**
	 * Copies the latest summary into the header and filter labels; only the 619 reply calls it,
	 * right after storing summaryModel.
	 */
	protected void initData() {
		if (summaryModel != null) {
			// Id and version are taken from the server so later requests use what the summary
			// reports.
			contactId = summaryModel.getClientID().getId();
			contactIdVersion = summaryModel.getClientID().getVersion();
			tv_name.setText(summaryModel.getShortName());
			tag_text.setText(summaryModel.getClientStatusTag().getTagValueName());
			tv_contact_num.setText(summaryModel.getContactCount());
			tv_doc_num.setText(summaryModel.getDocumentCount());
			crm_task_num.setText("" + summaryModel.getTaskCount());
			crm_shenpi_num.setText("" + summaryModel.getApproveCount());
			// Asks for the values of the client's status tag; the 657 reply stores them for the
			// tag popup.
			http_get_tag_list(summaryModel.getClientStatusTag().getTagId());
			if (summaryModel.isHasSetLocation()) {
				local_img.setImageResource(R.drawable.crm_khxqicon_wz_yibj_p);
			} else {
				local_img.setImageResource(R.drawable.crm_khxqicon_wz_white);
			}
			// Sets the count badge text, blank when there is exactly one person in charge; the
			// fenlei check below runs later and decides the final visibility.
			if (summaryModel.getInChargeManCount().equals("1")) {
				InChargeManCount.setVisibility(View.GONE);
				InChargeManCount.setText("");
			} else {
				InChargeManCount.setVisibility(View.VISIBLE);
				InChargeManCount.setText(summaryModel.getInChargeManCount());
			}
			if (fenlei.equals("gonghai")) {
				InChargeManCount.setVisibility(View.GONE);
			} else {
				InChargeManCount.setVisibility(View.VISIBLE);
			}
			// The avatar comes from the logo URL of the person in charge when one exists;
			// otherwise the fenlei placeholder is used.
			if (summaryModel.getInChargeManUser() != null) {
				if (summaryModel.getInChargeManUser().getLogoUrl() != null) {
					SysApp.getApp().getImageLoader().displayImage(summaryModel.getInChargeManUser().getLogoUrl(), image_pic);
				} else {
					if (fenlei.equals("gonghai")) {
						image_pic.setImageResource(R.drawable.yirenling);
					} else if (fenlei.equals("customer")) {
						image_pic.setImageResource(R.drawable.oa_task_header_icon);
					}
				}
			} else {
				if (fenlei.equals("gonghai")) {
					image_pic.setImageResource(R.drawable.yirenling);
				} else if (fenlei.equals("customer")) {
					image_pic.setImageResource(R.drawable.oa_task_header_icon);
				}
			}
			// The header label gains a count only if it names one of the three kinds and the count
			// is not "0". Because of contains, "任务(3)" is matched again and, with a task count of
			// "5", becomes "任务(5)".
			String topText = tv_all_show_text.getText().toString();
			if (topText.contains("签到")) {
				if (!summaryModel.getCheckInCount().equals("0")) {
					tv_all_show_text.setText("签到" + "(" + summaryModel.getCheckInCount() + ")");
				}
			} else if (topText.contains("任务")) {
				if (!summaryModel.getTaskCount().equals("0")) {
					tv_all_show_text.setText("任务" + "(" + summaryModel.getTaskCount() + ")");
				}
			} else if (topText.contains("审批")) {
				if (!summaryModel.getApproveCount().equals("0")) {
					tv_all_show_text.setText("审批" + "(" + summaryModel.getApproveCount() + ")");
				}
			}
			// Same count update for each filter tab; every child of layout_choose_all is cast to
			// TextView, so the row must hold only TextViews.
			for (int i = 0; i < layout_choose_all.getChildCount(); i++) {
				TextView tv = (TextView) layout_choose_all.getChildAt(i);
				String str = tv.getText().toString();
				if (str.contains("签到")) {
					if (!summaryModel.getCheckInCount().equals("0")) {
						tv.setText("签到" + "(" + summaryModel.getCheckInCount() + ")");
					}
				} else if (str.contains("任务")) {
					if (!summaryModel.getTaskCount().equals("0")) {
						tv.setText("任务" + "(" + summaryModel.getTaskCount() + ")");
					}
				} else if (str.contains("审批")) {
					if (!summaryModel.getApproveCount().equals("0")) {
						tv.setText("审批" + "(" + summaryModel.getApproveCount() + ")");
					}
				}
			}

		}
	}
    /**
     * Marks the tapped tab gray and the others white, copies its text into the header, and
     * collapses the tab row if it is showing.
     */
    private void initLayout_AllShow(int id) {
    	   for (int i = 0; i < layout_choose_all.getChildCount(); i++) {
               TextView tv = (TextView) layout_choose_all.getChildAt(i);
               if (tv.getId() == id) {
                   tv_all_show_text.setText(tv.getText().toString());
                   tv.setBackgroundColor(getResources().getColor(R.color.gray));
               } else {
                   tv.setBackgroundColor(getResources().getColor(R.color.white));
               }
           }
           if (layout_choose_all.getVisibility() == View.VISIBLE) {
               layout_choose_all.setVisibility(View.GONE);
               rotateArrow(45f, 0, fanzhuan_img);
           }
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Voice playback is stopped when the screen leaves the foreground, not only on destroy.
		if (voice != null && voice.isPlay()) {
			voice.stopPlaying();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (voice != null && voice.isPlay()) {
			voice.stopPlaying();
		}
		// Releases the send bar and removes the receiver registered in initBroadCast.
		if (sendBarManager != null) {
			sendBarManager.onDestroy();
		}
		if (checkInListReceiver != null) {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(checkInListReceiver);
		}
	}

	/**
	 * Opens the member picker with the given type code and request code; 924451 uses it with 31
	 * and Type_Taren_Renling.
	 */
	protected void startChooseMeberActivity(int type, int request) {
		Intent intent = new Intent(this, ChooseMemberNewMainActivity.class);
		intent.putExtra("type", type);
		startActivityForResult(intent, request);
		AnimationUtil.lowerIn(CrmCustomerInfoActivtity.this);
	}

	/**
	 * Confirmation dialog; the first button sends the delete (tag 631) with the summary's id and
	 * version, so callers check summaryModel for null before calling it.
	 */
	public void exitDialog(String msg) {
		ChooseRemindDialog rmdDlg = new ChooseRemindDialog(this, R.style.oa_MyDialogStyleTop, "请确认", msg, "确定", "取消") {
			@Override
			public void doBtn1Click() {
				dismiss();
				http_crm_contact_delete(summaryModel.getClientID().getId(), summaryModel.getClientID().getVersion());
			}

			@Override
			public void doBtn2Click() {
				dismiss();
			}
		};
		rmdDlg.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result is passed to the send bar first so it can handle its own picker request
		// codes, then matched against this screen's codes.
		if (sendBarManager != null) {
			sendBarManager.onActivityResult(requestCode, resultCode, data);
		}
		switch (requestCode) {
		case Type_Edit:
			if (resultCode == RESULT_OK) {
				if (data != null) {
					// The edit screen returns id and version as serializable extras; the reload
					// restarts the feed at page 0 and marks the screen as edited.
					isEdit = true;
					contactId = (String) data.getSerializableExtra("id");
					contactIdVersion = (String) data.getSerializableExtra("version");
					pageIndex = 0;
					http_customer_get_summary();
					http_customer_get_dynamic(type);
					mListView.setSelection(0);
					PublicHttpRequest.http_crm_getLabel_sale(httpHandler);
					LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.eltatro.oa.ui.crm.customer.CrmCustomerMainActivity.refresh"));
				}
			}
			break;
		// 为他人认领客户
		case Type_Taren_Renling:
			if (resultCode == RESULT_OK) {
				if (data != null) {
					// A missing member shows an error and stops; otherwise the client is claimed
					// on behalf of the picked member's id.
					UserModel friendModel = (UserModel) data.getSerializableExtra("friendModel");
					if (friendModel == null) {
						T.showLong(this, "选择的成员未知错误");
						return;
					}
					if (summaryModel != null) {
						http_crm_contact_renling(summaryModel.getClientID().getId(), summaryModel.getClientID().getVersion(),
								friendModel.getId());
					}
				}
			}
			break;
		// 负责人人变更
		case Type_Incharge_Main:
			// A change of person in charge only refreshes the main list; this screen is not
			// reloaded here.
			if (resultCode == RESULT_OK) {
				LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.eltatro.oa.ui.crm.customer.CrmCustomerMainActivity.refresh"));
			}
			break;
		case Type_Detail:
			if (resultCode == RESULT_OK) {
				// Returning from a contact detail reloads the contact list from page 0.
				pageLianxirenIndex = 0;
				lianxiren_list.setSelection(0);
				http_get_lianxiren();
			}
			break;
		case 924451:
			// The picked label is compared with the texts the 619 reply may add, routing to delete
			// confirmation, self claim, claim for another member or removal from charge.
			if (resultCode == RESULT_OK && data != null) {
				String backString = data.getStringExtra("backString");
				int backPosition = data.getIntExtra("backPosition", -1);
				if (backString.equals("删除客户")) {
					if (summaryModel != null) {
						exitDialog("确定要删除该客户吗？");
					}
				} else if (backString.equals("认领客户")) {
					if (summaryModel != null) {
						http_crm_contact_renling(summaryModel.getClientID().getId(), summaryModel.getClientID().getVersion(), userId);
					}
				} else if (backString.equals("为他人认领客户")) {
					startChooseMeberActivity(31, Type_Taren_Renling);
				} else if (backString.equals("取消负责")) {
					if (summaryModel != null) {
						http_crm_contact_yichu(summaryModel.getClientID().getId(), summaryModel.getClientID().getVersion());
					}
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onText(String str) {
		// Text goes out as a plain request (tag 627), not through sendMsgManager.
		http_send_text_msg(str);
	}

	@Override
	public void onVoice(String path, long second) {
		// Each outgoing message gets a fresh random UUID and the current time; the recording
		// length is truncated to whole seconds by the int cast.
		List<ImMsgLogModel> imageMsgList = new ArrayList<ImMsgLogModel>();
		ImMsgLogModel voiceMsg = new ImMsgLogModel();
		voiceMsg.setVoiceMsg(new Date(), 3, path, (int) second);
		String uuid = UUID.randomUUID().toString();
		voiceMsg.uuid = uuid;
		imageMsgList.add(voiceMsg);
		sendMsgManager.sendMessage(imageMsgList);
	}

	@Override
	public void onMorePic(List<String> imgPathList) {
		// One image message per path, sent together in a single sendMessage batch.
		List<ImMsgLogModel> imageMsgList = new ArrayList<ImMsgLogModel>();
		for (int i = 0; i < imgPathList.size(); i++) {
			ImMsgLogModel imageMsg = new ImMsgLogModel();
			imageMsg.setImageMsg(new Date(), 3, imgPathList.get(i));
			String uuid = UUID.randomUUID().toString();
			imageMsg.uuid = uuid;
			imageMsgList.add(imageMsg);
		}
		sendMsgManager.sendMessage(imageMsgList);
	}

	@Override
	public void onPic(String path) {
		List<ImMsgLogModel> imageMsgList = new ArrayList<ImMsgLogModel>();
		ImMsgLogModel imageMsg = new ImMsgLogModel();
		imageMsg.setImageMsg(new Date(), 3, path);
		String uuid = UUID.randomUUID().toString();
		imageMsg.uuid = uuid;
		imageMsgList.add(imageMsg);
		sendMsgManager.sendMessage(imageMsgList);
	}

	@Override
	public void onFile(String path) {
		List<ImMsgLogModel> imageMsgList = new ArrayList<ImMsgLogModel>();
		ImMsgLogModel fileMsg = new ImMsgLogModel();
		fileMsg.setFileMsg(new Date(), 3, path);
		String uuid = UUID.randomUUID().toString();
		fileMsg.uuid = uuid;
		imageMsgList.add(fileMsg);
		sendMsgManager.sendMessage(imageMsgList);
	}

	@Override
	public void onGroupText(String str) {

	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh acts on whichever list is visible. It re-enables load-more if paging had
		// ended, and the run flag drops a pull while a request for that list is still in flight.
		if (mListView.getVisibility() == View.VISIBLE) {
			if (!isHasMore) {
				mListView.setPullLoadEnable(true);
			}
			if (isOnRun == false) {
				isOnRun = true;
				pageIndex = 0;
				isHasMore = true;
				http_customer_get_dynamic(type);
			}
		} else if (lianxiren_list.getVisibility() == View.VISIBLE) {
			if (!isLianxirenHasMore) {
				lianxiren_list.setPullLoadEnable(true);
			}
			if (isLianxirenOnRun == false) {
				isLianxirenOnRun = true;
				pageLianxirenIndex = 0;
				isLianxirenHasMore = true;
				http_get_lianxiren();
			}
		}

	}

	@Override
	public void onLoadMore() {
		// When the list has ended, the loading indicators stop and the list shows its all-loaded
		// state instead of sending a request.
		if (mListView.getVisibility() == View.VISIBLE) {
			if (isHasMore) {
				if (isOnRun == false) {
					isOnRun = true;
					http_customer_get_dynamic(type);
				}
			} else {
				StopRefresh();
				mListView.loadAll();
			}
		} else if (lianxiren_list.getVisibility() == View.VISIBLE) {
			if (isLianxirenHasMore) {
				if (isLianxirenOnRun == false) {
					isLianxirenOnRun = true;
					http_get_lianxiren();
				}

			}else{
				StopLianxirenRefresh();
				lianxiren_list.loadAll();
			}
		}
	}

	/**
	 * Ends both the load-more and refresh indicators of the feed list.
	 */
	private void StopRefresh() {
		mListView.stopLoadMore();
		mListView.stopRefresh();
	}

	private void StopLianxirenRefresh() {
		lianxiren_list.stopLoadMore();
		lianxiren_list.stopRefresh();
	}

	/**
	 * The empty "deleteClient" entry is the operation marker; a successful 631 reply returns type
	 * "delete" and closes the screen.
	 */
	public void http_crm_contact_delete(String contactId, String contactIdVersion) {
		params = new HashMap<String, String>();
		params.put("clientId", contactId);
		params.put("clientVersion", contactIdVersion);
		params.put("deleteClient", "");
		AsyncHttpTask.execute(httpHandler, params, 631);
	}

	/**
	 * Removes the current user from charge; the 632 reply returns type "yichu" and closes the
	 * screen.
	 */
	public void http_crm_contact_yichu(String contactId, String contactIdVersion) {
		params = new HashMap<String, String>();
		params.put("clientId", contactId);
		params.put("clientVersion", contactIdVersion);
		params.put("removeFromInChargeMan", "");
		AsyncHttpTask.execute(httpHandler, params, 632);
	}

	/**
	 * The userId parameter names the claimant and hides the field of the same name; the 633 reply
	 * carries the client's new version.
	 */
	public void http_crm_contact_renling(String contactId, String contactIdVersion, String userId) {
		params = new HashMap<String, String>();
		params.put("clientId", contactId);
		params.put("clientVersion", contactIdVersion);
		params.put("toEntUserId", userId);
		params.put("claimClient", "");
		AsyncHttpTask.execute(httpHandler, params, 633);
	}

	/**
	 * Uses contact keys instead of client keys; a 609 reply returns type "zhuanrang" and closes
	 * the screen.
	 */
	public void http_crm_contact_transfer(String contactId, String contactIdVersion, String userId) {
		params = new HashMap<String, String>();
		params.put("contactId", contactId);
		params.put("contactVersion", contactIdVersion);
		params.put("toEntUserId", userId);
		params.put("transferContact", "");
		AsyncHttpTask.execute(httpHandler, params, 609);
	}

	/**
	 * Summary request for the current contactId; its 619 reply drives the header, menu and
	 * permissions.
	 */
	public void http_customer_get_summary() {
		params = new HashMap<String, String>();
		params.put("clientId", contactId);
		params.put("clientSummary", "contactDetail");
		AsyncHttpTask.execute(httpHandler, params, 619);
	}

	/**
	 * Example: with pageIndex 0 it sends "0", sets isHasMore, then leaves pageIndex at 1; a second
	 * call sends "1" and leaves 2. The reply then sees 1 only for a first page.
	 */
	public void http_customer_get_dynamic(String type) {
		params = new HashMap<String, String>();
		params.put("clientId", contactId);
		params.put("type", type);
		params.put("pageIndex", "" + pageIndex);
		params.put("pageSize", "" + pageSize);
		if (pageIndex == 0) {
			isHasMore = true;
		}
		pageIndex++;
		AsyncHttpTask.execute(httpHandler, params, 626);
	}

	private void http_send_text_msg(String mess) {
		// Builds its own local map instead of the shared params field; the 627 reply reloads the
		// feed from page 0.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("model", "");
		params.put("ClientId", contactId);
		params.put("Detail", mess);
		AsyncHttpTask.execute(httpHandler, params, 627);
	}

	/**
	 * Values of one status tag; the reply (657) is parsed by GsonUtil.getCrmThreetag.
	 */
	private void http_get_tag_list(String clientStatusTagId) {
		params = new HashMap<String, String>();
		params.put("tagId", clientStatusTagId);
		params.put("tagValueList", "");
		AsyncHttpTask.execute(httpHandler, params, 657);
	}

	/**
	 * Sends the chosen value with the current version; a 634 reply updates the version and
	 * reloads.
	 */
	private void http_change_tag(String clientStatusTagId, String clientStatusTagValueId) {
		params = new HashMap<String, String>();
		params.put("clientId", contactId);
		params.put("clientVersion", contactIdVersion);
		params.put("clientStatusTagId", clientStatusTagId);
		params.put("clientStatusTagValueId", clientStatusTagValueId);
		AsyncHttpTask.execute(httpHandler, params, 634);
	}

	/**
	 * Same counter scheme as the feed: it sends the current page, then increments, so the first
	 * reply sees 1.
	 */
	private void http_get_lianxiren() {
		params = new HashMap<String, String>();
		params.put("clientId", contactId);
		params.put("pageIndex", "" + pageLianxirenIndex);
		params.put("pageSize", "" + pageSize);
		pageLianxirenIndex++;
		AsyncHttpTask.execute(httpHandler, params, 635);
	}

	HttpHandler httpHandler = new HttpHandler(CrmCustomerInfoActivtity.this) {
		@Override
		public void handleMessage(Message msg) {
			// A non-empty error or a null response aborts routing. Only the two paged lists need
			// cleanup: the page counter steps back, for example from 3 to 2, so the next pull asks
			// again for page 2, and the run flag and indicators reset.
			try {
				super.handleMessage(msg);
				String response = getResult(msg);
				String error = getError(msg);
				if (!"".equals(error) || response == null) {
					if (msg.arg1 == 626) {
						hideLoadingDlg();
						pageIndex--;
						if (pageIndex < 0) {
							pageIndex = 0;
						}
						isOnRun = false;
						StopRefresh();
					} else if (msg.arg1 == 635) {
						pageLianxirenIndex--;
						if (pageLianxirenIndex < 0) {
							pageLianxirenIndex = 0;
						}
						isLianxirenOnRun = false;
						StopLianxirenRefresh();
					}
					return;
				}
				switch (msg.arg1) {
				// Label values from this tag go to the send bar.
				case 662:
					CrmTagValueListModel tagmodel = GsonUtil.getGson().fromJson(response, CrmTagValueListModel.class);
					sendBarManager.initLabelData(tagmodel);
					break;
				case 657:
					CrmTagValueListModel tagValueListModel = GsonUtil.getCrmThreetag(response);
					CrmTagModelList = tagValueListModel.getCrmTagValueModelList();
					break;
				case 633:
					// A claim marks isRenling, takes the new version from the response, reloads
					// summary and first feed page, and broadcasts a refresh action.
					showShortMessage("客户认领成功");
					isRenling = true;
					int newVersion1 = GsonUtil.getCustomerVersion(response);
					contactIdVersion = String.valueOf(newVersion1);
					pageIndex = 0;
					http_customer_get_summary();
					http_customer_get_dynamic(CrmCustomerInfoActivtity.this.type);
					LocalBroadcastManager.getInstance(CrmCustomerInfoActivtity.this).sendBroadcast(new Intent("com.eltatro.oa.ui.crm.international.CrmInternationalMainActivity.refresh"));
					mListView.setSelection(0);
					break;
				case 634:
					// A tag change counts as an edit, so leaving later returns "edit" to the
					// caller.
					showShortMessage("修改成功");
					isEdit = true;
					int newVersion = GsonUtil.getCustomerVersion(response);
					contactIdVersion = String.valueOf(newVersion);
					pageIndex = 0;
					http_customer_get_summary();
					http_customer_get_dynamic(CrmCustomerInfoActivtity.this.type);
					mListView.setSelection(0);
					break;
				case 635:
					lianxirenListModels = GsonUtil.getGson().fromJson(response, CrmContactForListListModel.class);
					// A counter of 1 means this reply answers the page-0 request, so the list is
					// replaced; any higher value appends.
					if (pageLianxirenIndex == 1) {
						cLianxirenListAdapter.notifyDataSetChanged(lianxirenListModels.getCrmContactForListModelList(), "1");
					} else {
						cLianxirenListAdapter.notifyDataSetChangedAppend(lianxirenListModels.getCrmContactForListModelList(), "1");
					}
					if (lianxirenListModels.getCrmContactForListModelList() == null
							|| lianxirenListModels.getCrmContactForListModelList().size() < pageSize) {
						isLianxirenHasMore = false;
					}
					isLianxirenOnRun = false;
					StopLianxirenRefresh();
					break;
				case 632:
					// Removal, deletion and transfer each set RESULT_OK with a distinct "type",
					// refresh the main list and close this screen.
					showShortMessage("移除客户成功");
					Intent intent_fa = new Intent();
					intent_fa.putExtra("type", "yichu");
					setResult(RESULT_OK, intent_fa);
					LocalBroadcastManager.getInstance(CrmCustomerInfoActivtity.this).sendBroadcast(new Intent("com.eltatro.oa.ui.crm.customer.CrmCustomerMainActivity.refresh"));
					hideKeyboard();
					finish();
					break;
				case 631:
					showShortMessage("删除客户成功");
					Intent intent_de = new Intent();
					intent_de.putExtra("type", "delete");
					setResult(RESULT_OK, intent_de);
					LocalBroadcastManager.getInstance(CrmCustomerInfoActivtity.this).sendBroadcast(new Intent("com.eltatro.oa.ui.crm.customer.CrmCustomerMainActivity.refresh"));
					hideKeyboard();
					finish();
					break;
				case 609:
					showShortMessage("转让联系人成功");
					Intent intent_zh = new Intent();
					intent_zh.putExtra("type", "zhuanrang");
					setResult(RESULT_OK, intent_zh);
					LocalBroadcastManager.getInstance(CrmCustomerInfoActivtity.this).sendBroadcast(new Intent("com.eltatro.oa.ui.crm.customer.CrmCustomerMainActivity.refresh"));
					hideKeyboard();
					finish();
					break;
				case 619:
					// The summary is stored first because initData, called at the end of this
					// case, reads summaryModel.
					CrmClientSummaryModel model = GsonUtil.getCrmClientSummaryModel(response);
					summaryModel = model;
					CrmClientForListModel crmClientForListModel = new CrmClientForListModel();
					crmClientForListModel.setClientID(model.getClientID());
					if (model.getInChargeManUser() != null) {
						crmClientForListModel.setInChargeManName(model.getInChargeManUser().getName());
					}
					crmClientForListModel.setFullName(model.getFullName());
					crmClientForListModel.setShortName(model.getShortName());
					// The send bar gets the server's client id and a JSON list model built from
					// the summary.
					sendBarManager.initclientID_model(GsonUtil.getGson().toJson(crmClientForListModel));
					sendBarManager.initSumId(model.getClientID().getId());
					// Example: SupportOps 0x13 under "customer" sets bit 0x1, so the edit and tag
					// buttons show and quxiaoGuanlian is "111"; bit 0x2 adds "删除客户", bit 0x10 adds
					// "取消负责", and with 0x20 clear the avatar is not clickable.
					if ((model.getSupportOps() & 0x1) == 1) {
						quxiaoGuanlian = "111";
						btn_customer_detail.setVisibility(View.VISIBLE);
						btn_tag_detail.setVisibility(View.VISIBLE);
					} else {
						quxiaoGuanlian = "000";
						btn_customer_detail.setVisibility(View.INVISIBLE);
						btn_tag_detail.setVisibility(View.INVISIBLE);
					}
					ops.clear();
					// Under "gonghai" the unclaimed state offers only claim options (bits 0x4 and
					// 0x8); once claimed, the same bits as for "customer" apply.
					if (fenlei.equals("gonghai")) {
						if (isRenling) {
							if ((model.getSupportOps() & 0x2) == 2) {// 删除客户
								ops.add("删除客户");
							}
							if ((model.getSupportOps() & 0x10) == 16) {// 取消负责
								ops.add("取消负责");
							}
							if ((model.getSupportOps() & 0x20) == 32) {// 调整负责
								image_pic.setClickable(true);
							} else {
								image_pic.setClickable(false);
							}
						} else {
							if ((model.getSupportOps() & 0x4) == 4) {// 认领客户
								ops.add("认领客户");
							}
							if ((model.getSupportOps() & 0x8) == 8) {// 为他人认领客户
								ops.add("为他人认领客户");
							}
						}
					} else if (fenlei.equals("customer")) {
						if ((model.getSupportOps() & 0x2) == 2) {// 删除客户
							ops.add("删除客户");
						}
						if ((model.getSupportOps() & 0x10) == 16) {// 取消负责
							ops.add("取消负责");
						}
						if ((model.getSupportOps() & 0x20) == 32) {// 调整负责
							image_pic.setClickable(true);
						} else {
							image_pic.setClickable(false);
						}
					}
					// Every summary load refreshes the main customer list before the header is
					// redrawn.
					LocalBroadcastManager.getInstance(CrmCustomerInfoActivtity.this).sendBroadcast(new Intent("com.eltatro.oa.ui.crm.customer.CrmCustomerMainActivity.refresh"));
					initData();
					break;
				case 626:
					// Every 626 reply hides the loading dialog; a null or short list ends paging
					// for the feed.
					hideLoadingDlg();
					cModel = GsonUtil.getCrmDynamicListModel(response);
					if (pageIndex == 1) {
						adapter.notifyDataSetChanged(cModel.getCrmDynamicModelList());
					} else {
						adapter.notifyDataSetChangedAppend(cModel.getCrmDynamicModelList());
					}
					if (cModel.getCrmDynamicModelList() == null || cModel.getCrmDynamicModelList().size() < pageSize) {
						isHasMore = false;
					}
					isOnRun = false;
					StopRefresh();
					break;
				case 627:
					// After a text post the feed reloads from page 0 and scrolls to the top so the
					// new item shows.
					pageIndex = 0;
					http_customer_get_dynamic(CrmCustomerInfoActivtity.this.type);
					mListView.setSelection(0);
					break;
				case 643:
					CheckInModel checkModel = GsonUtil.getCheckInModel(response);
					// A check-in without a place name shows a message instead of opening the map.
					if (TextUtils.isEmpty(checkModel.getPlaceName())) {
						showShortMessage("未获取到位置");
						break;
					}
					Intent intent_loc = new Intent(CrmCustomerInfoActivtity.this, CheckInShowLocationAcitvity.class);
					intent_loc.putExtra("longitude", checkModel.getLongitude());
					intent_loc.putExtra("latitude", checkModel.getLatitude());
					startActivity(intent_loc);
					break;
				default:
					break;
				}
			} catch (Exception E) {
				// Parsing or UI failures land here; the paged lists only get their run flag and
				// indicators reset so further pulls are possible.
				E.printStackTrace();
				if (msg.arg1 == 626) {
					hideLoadingDlg();
					isOnRun = false;
					StopRefresh();
				} else if (msg.arg1 == 635) {
					isLianxirenOnRun = false;
					StopLianxirenRefresh();
				}
			}
		}
	};

	private void showChooseTimeDialog() {
		// Alternative tag picker as a left-aligned dialog shifted up 85dp; a selection updates the
		// label at once and then sends the change.
		CrmTagListDialog localTimeListDialog = new CrmTagListDialog(CrmCustomerInfoActivtity.this, CrmTagModelList, tag_text.getText().toString()
				.trim(), new CrmTagListDialog.OnTimeSelectListener() {
			@Override
			public void onTimeSelect(CrmTagValueModel paramDateTime) {
				tag_text.setText(paramDateTime.getName());
				http_change_tag(summaryModel.getClientStatusTag().getTagId(), paramDateTime.getID().getId());
			}
		});
		localTimeListDialog.setGravity(Gravity.LEFT);
		localTimeListDialog.setTopMargin(GlobalFuction.dip2px(CrmCustomerInfoActivtity.this, -85));
		localTimeListDialog.show();

	}

	public PopupWindow tagPopupWindow;
	public TagAdapter tagAdapter;
	public View viewTagChatPop;

	private void showTagPopup(final List<CrmTagValueModel> CrmTagValueModelList) {
		TagPopupViewHolder viewHolder = null;
		// The window is built once, and its height is fixed by the first list: fewer than 6 values
		// wraps the content, otherwise 200dp. Later calls reuse that size.
		if (tagPopupWindow == null) {
			viewTagChatPop = getLayoutInflater().inflate(R.layout.crm_tag_layout, null);
			if (CrmTagValueModelList.size() < 6) {
				tagPopupWindow = new PopupWindow(viewTagChatPop, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			} else {
				tagPopupWindow = new PopupWindow(viewTagChatPop, RelativeLayout.LayoutParams.WRAP_CONTENT, GlobalFuction.dip2px(CrmCustomerInfoActivtity.this, 200));
			}
			viewHolder = new TagPopupViewHolder();

			viewHolder.tag_layout = (ListView) viewTagChatPop.findViewById(R.id.tag_layout);
			viewTagChatPop.setTag(viewHolder);
		} else {
			viewHolder = (TagPopupViewHolder) viewTagChatPop.getTag();
		}
		tagPopupWindow.setFocusable(true);
		tagPopupWindow.setTouchable(true);
		tagPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		// A showing popup is dismissed before being shown again under the tag button.
		if (tagPopupWindow.isShowing()) {
			tagPopupWindow.dismiss();
		}
		tagPopupWindow.showAsDropDown(btn_tag_detail, -15, 0);
		AnimationUtil.scaleYAnimation(viewTagChatPop, 0.0f, 1.0f, 250, false, null, null);
		// A new adapter is set on every show, so the popup reflects the list passed in.
		tagAdapter = new TagAdapter(this, CrmTagValueModelList);
		viewHolder.tag_layout.setAdapter(tagAdapter);
		viewHolder.tag_layout.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				if (tagPopupWindow.isShowing()) {
					tagPopupWindow.dismiss();
				}
				// The label changes before the server answers; the 634 reply then reloads the
				// summary, which rewrites it.
				tag_text.setText(CrmTagValueModelList.get(position).getName());
				http_change_tag(summaryModel.getClientStatusTag().getTagId(), CrmTagValueModelList.get(position).getID().getId());
			}
		});

	}

	public class TagPopupViewHolder {
		public ListView tag_layout;
	}

	@Override
	public void clickBack(String str) {
		http_checkin_info(str);
	}

	public void http_checkin_info(String checkInId) {
		params = new HashMap<String, String>();
		params.put("checkInId", checkInId);
		AsyncHttpTask.execute(httpHandler, params, 643);
	}

	class CheckInListReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, final Intent intent) {
			// Broadcasts arriving while the screen is finishing are ignored so no requests start
			// for a closing screen.
			if (!isFinishing()) {
				String action = intent.getAction();
				if (REFRESH.equals(action)) {
					pageIndex = 0;
					http_customer_get_summary();
					http_customer_get_dynamic(CrmCustomerInfoActivtity.this.type);
					mListView.setSelection(0);
				}
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// All touches that reach the activity are handed to the send bar, which decides whether
		// they are consumed.
		return sendBarManager.onTouchEvent(event);
	}

	@Override
	public void onCallBack(ImMsgLogModel msgModel, String response, boolean isToast) {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key does the same as the back arrow, returning "edit" when there were changes,
		// and consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isEdit) {
				Intent intent_fa = new Intent();
				intent_fa.putExtra("type", "edit");
				setResult(RESULT_OK, intent_fa);
				LocalBroadcastManager.getInstance(CrmCustomerInfoActivtity.this).sendBroadcast(new Intent("com.eltatro.oa.ui.crm.customer.CrmCustomerMainActivity.refresh"));
			}
			hideKeyboard();
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	// 横线滑动定位
	public void divisionTran(int position) {
		// The indicator is one sixth of the screen width. Position 0 aligns it left, 1 centers it,
		// anything else aligns it right. Example: width 1080 gives a 180px indicator, and preIndex
		// 2 with currentIndex 0 starts the slide 360px to the right.
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		divisionLayout.removeAllViews();
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width / 6, RelativeLayout.LayoutParams.MATCH_PARENT);
		Animation translateTextView = new TranslateAnimation((preIndex - currentIndex) * width / 6, 0, 0, 0);
		if (position == 0) {
			lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		} else if (position == 1) {
			lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		} else {
			lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		}
		ImageView line = new ImageView(this);
		line.setImageResource(R.drawable.custom_tab_indicator_unselected);
		divisionLayout.addView(line, lp);
		translateTextView.setDuration(200);
		line.startAnimation(translateTextView);

	}

	/**
	 * 作用：向下箭头动画
	 */
	private void rotateArrow(float fromDegrees, float toDegrees, ImageView imageView) {
		// The pivot uses the measured size, so an arrow not yet measured turns around its corner;
		// fillAfter keeps the final angle.
		RotateAnimation mRotateAnimation = new RotateAnimation(fromDegrees, toDegrees, (int) (imageView.getMeasuredWidth() / 2.0),
				(int) (imageView.getMeasuredHeight() / 2.0));
		mRotateAnimation.setDuration(150);
		mRotateAnimation.setFillAfter(true);
		imageView.startAnimation(mRotateAnimation);
	}

	@Override
	public void clickBack(CrmContactForListModel str, int position) {
		// Type_Detail makes the return reload the contact list.
		Intent intent = new Intent(this, CrmContactInfoActivtity.class);
		intent.putExtra("modelId", str.getContactID().getId());
		intent.putExtra("modelVersion", str.getContactID().getVersion());
		startActivityForResult(intent, Type_Detail);
	}

	public PopupWindow popup_oper_more;

	@Override
	public void clickBackPhone(List<String> homephones, List<String> mobilePhones, int clickType) {
		// Home numbers are listed before mobile numbers; clickType 0 or 1 is forwarded as "Type",
		// and any other value opens nothing.
		if ((homephones == null || homephones.size() == 0) && (mobilePhones == null || mobilePhones.size() == 0)) {
			T.showShort(this, "该联系人暂无联系方式");
			return;
		}
		List<String> str = new ArrayList<String>();
		if (homephones != null) {
			for (int i = 0; i < homephones.size(); i++) {
				str.add(homephones.get(i));
			}
		}
		if (mobilePhones != null) {
			for (int i = 0; i < mobilePhones.size(); i++) {
				str.add(mobilePhones.get(i));
			}
		}
		if (clickType == 0) {
			Intent lIntent = new Intent(CrmCustomerInfoActivtity.this, ListPhonesActivty.class);
			lIntent.putExtra("Type", 0);
			lIntent.putExtra("items", (Serializable) str);
			startActivity(lIntent);
		} else if (clickType == 1) {
			Intent lIntent = new Intent(CrmCustomerInfoActivtity.this, ListPhonesActivty.class);
			lIntent.putExtra("Type", 1);
			lIntent.putExtra("items", (Serializable) str);
			startActivity(lIntent);
		}

	}

	protected void initBroadCast() {
		// Listens only for REFRESH on the local broadcast manager.
		checkInListReceiver = new CheckInListReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(REFRESH);
		LocalBroadcastManager.getInstance(this).registerReceiver(checkInListReceiver, intentFilter);
	}

	// 全部动态显示的popup
	public View viewChatPop;

	public void showPopup() {
		// The popup is built once at full width and 100dp high; the view holder saved as the view
		// tag is reused later.
		PopupViewHolder viewHolder = null;
		if (popup_oper_more == null) {
			viewChatPop = getLayoutInflater().inflate(R.layout.crm_customer_detail_popup, null);
			popup_oper_more = new PopupWindow(viewChatPop, RelativeLayout.LayoutParams.MATCH_PARENT, GlobalFuction.dip2px(CrmCustomerInfoActivtity.this, 100));
			viewHolder = new PopupViewHolder();
			viewHolder.quanbu_text = (TextView) viewChatPop.findViewById(R.id.quanbu_text);
			viewHolder.sale_text = (TextView) viewChatPop.findViewById(R.id.sale_text);
			viewHolder.checkin_text = (TextView) viewChatPop.findViewById(R.id.checkin_text);
			viewHolder.xiugai_text = (TextView) viewChatPop.findViewById(R.id.xiugai_text);
			viewHolder.renwu_text = (TextView) viewChatPop.findViewById(R.id.renwu_text);
			viewHolder.shenpi_text = (TextView) viewChatPop.findViewById(R.id.shenpi_text);

			viewChatPop.setTag(viewHolder);
		} else {
			viewHolder = (PopupViewHolder) viewChatPop.getTag();
		}
		popup_oper_more.setFocusable(true);
		popup_oper_more.setTouchable(true);
		popup_oper_more.setBackgroundDrawable(new BitmapDrawable());
		if (popup_oper_more.isShowing()) {
			popup_oper_more.dismiss();
		}
		popup_oper_more.showAsDropDown(tv_all_show, 0, 0);
		// Outside touches are consumed; any other touch turns the arrow back from 180 to 0
		// degrees.
		popup_oper_more.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					// touches outside the popup are consumed here
					return true;
				} else {
					rotateArrow(180, 0, fanzhuan_img);
					return false;
				}

			}
		});
		AnimationUtil.scaleYAnimation(viewChatPop, 0.0f, 1.0f, 250, false, null, null);
		// Each item sets its type code, resets pageIndex to 0 so the feed is replaced, writes its
		// name into the header and closes the popup.
		viewHolder.quanbu_text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				type = "0";
				pageIndex = 0;
				http_customer_get_dynamic(type);
				tv_all_show_text.setText("全部");
				popup_oper_more.dismiss();
			}
		});
		viewHolder.sale_text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				type = "4";
				pageIndex = 0;
				http_customer_get_dynamic(type);
				tv_all_show_text.setText("销售记录");
				popup_oper_more.dismiss();
			}
		});
		viewHolder.checkin_text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				type = "3";
				pageIndex = 0;
				http_customer_get_dynamic(type);
				tv_all_show_text.setText("签到记录");
				popup_oper_more.dismiss();
			}
		});
		viewHolder.xiugai_text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				type = "5";
				pageIndex = 0;
				http_customer_get_dynamic(type);
				tv_all_show_text.setText("修改记录");
				popup_oper_more.dismiss();
			}
		});
		viewHolder.renwu_text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				type = "1";
				pageIndex = 0;
				http_customer_get_dynamic(type);
				tv_all_show_text.setText("任务动态");
				popup_oper_more.dismiss();
			}
		});
		viewHolder.shenpi_text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				type = "2";
				pageIndex = 0;
				http_customer_get_dynamic(type);
				tv_all_show_text.setText("审批动态");
				popup_oper_more.dismiss();
			}
		});
	}

	public class PopupViewHolder {
		public TextView quanbu_text;
		public TextView sale_text;
		public TextView checkin_text;
		public TextView xiugai_text;
		public TextView renwu_text;
		public TextView shenpi_text;
	}

}
