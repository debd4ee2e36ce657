/*
 * Shows one CRM customer's summary, loaded by the client id passed in the launching intent, and
 * lets the user act on that customer. init reads the id and calls Http_getSummary. The reply
 * reaches httpHandler under tag 1508, is parsed into NCrmClientSummaryNewModel and passed to
 * initSummary, which stores it in summaryModel, decides isCanEdit and fills every section and
 * button. Click handlers then read summaryModel and isCanEdit to open sub-screens, or to send
 * stop, restart, claim and ordering requests through the same handler; most successful replies
 * broadcast a customer-list refresh and fetch the summary again. A local broadcast receiver also
 * fetches the summary again whenever the customer list, files or contacts announce a change.
 */
package com.eltatro.oa.ui.crmnew.customer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.base.util.common.L;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.ui.chatforwx.ChatForWXGroupActvity;
import com.eltatro.oa.ui.crmnew.BaseCRMNewActivity;
import com.eltatro.oa.ui.crmnew.contact.ContactByContactImportActivity;
import com.eltatro.oa.ui.crmnew.contact.ContactCreateActivity;
import com.eltatro.oa.ui.crmnew.contact.CustomerContactListActivity;
import com.eltatro.oa.ui.crmnew.contact.NoBindContactListActivity;
import com.eltatro.oa.ui.crmnew.crmdynamic.CRMDynamicListActivity;
import com.eltatro.oa.ui.crmnew.customer.adapter.CustomerChargeUserAdapter;
import com.eltatro.oa.ui.crmnew.deal.DealCreateActivity;
import com.eltatro.oa.ui.crmnew.deal.DealListForCustomerActivity;
import com.eltatro.oa.ui.crmnew.opportunity.OpportunityCreateActivity;
import com.eltatro.oa.ui.crmnew.opportunity.OpportunityListForCustomerActivity;
import com.eltatro.oa.ui.crmnew.sale.SaleRecordCreateActivity;
import com.eltatro.oa.ui.crmnew.utils.CRMNewPublicMethod;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.OptionsUtil;
import com.eltatro.oa.util.common.BroadcastActionUtil;
import com.eltatro.oa.util.common.StringHelper;
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.doman.UserModel;
import com.eltatro.oa.util.doman.crmnew.NCrmClientSummaryNewModel;
import com.eltatro.oa.util.doman.crmnew.NCrmContactForListModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.dialog.ChooseCRMContactDialog;
import com.eltatro.oa.util.ui.dialog.ChooseObject;
import com.eltatro.oa.util.ui.dialog.ChooseRemindDialog;
import com.eltatro.oa.util.ui.dialog.ListChooseDialog;
import com.eltatro.oa.util.ui.dialog.ListChooseMoreObjectDialog;
import com.eltatro.oa.util.ui.listener.CompletedBackListener;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 客户详情
 */
public class CustomerInfoActivity extends BaseCRMNewActivity {

	/**
	 * Customer id read from the launching intent. init finishes the activity when it is empty, so
	 * every request below is built with a non-empty id.
	 */
	private String clientId;

	/**
	 * Last parsed summary. It is null until the first 1508 reply arrives, which is why most click
	 * branches check it before reading names, versions or permissions from it.
	 */
	private NCrmClientSummaryNewModel summaryModel;
	/**
	 * Starts true, but initSummary overwrites it on every refresh: false when the customer is
	 * stopped or has no in-charge user, and true otherwise. It gates the list screens, the detail
	 * editor, the charge editor and the ordering toggle.
	 */
	private boolean isCanEdit = true;

	private ImageView img_customeraddress;

	/**
	 * Section containers. layout_data stays hidden until a summary has been received; the other
	 * sections are clicked to open sub-screens or to run customer actions.
	 */
	private View layout_data, layout_salerecord, layout_salerecord_value,
			layout_opportunity, layout_deal, layout_contact, layout_charge,
			layout_chargeAndKefu, layout_customerinfo, layout_stop,
			layout_restart, layout_get, layout_xd, layout_kefu, layout_help,
			layout_doc;

	private LinearLayout layout_contact_add;

	private ImageView img_contact_callphone, img_contact_usericon;

	private TextView tv_customername, tv_salestate, tv_customercharge,
			tv_salerecord_count, tv_salerecord_username, tv_salerecord_type,
			tv_salerecord_time, tv_salerecord_content,
			tv_opportunitymonth_money, tv_opportunityfuture_money,
			tv_dealmonth_money, tv_dealhistory_money,
			tv_remittancemonth_money, tv_remittancehistory_money,
			tv_contact_count, tv_contact_name, tv_contact_position, tv_remind,
			tv_show, tv_charge_count, tv_info_customername, tv_info_salestate,
			tv_info_customerregion, tv_info_customertype,
			tv_info_customercreate, tv_xd_state, tv_kefu_count, tv_help_count,
			tv_doc_count, tv_id;

	/**
	 * The checkbox shows the ordering flag when it can be changed, and tv_xd_state shows the same
	 * flag as read-only text otherwise; initSummary makes exactly one of them visible.
	 */
	private CheckBox checkBox_xd_state;

	/**
	 * Grids for the in-charge user, the customer-service user and the assistants, each filled by
	 * the adapter of the same purpose below.
	 */
	private GridView gridView1, gridView_kefu, gridView_help;

	/**
	 * The three adapters start with empty lists. initSummary refills them through updateData each
	 * time a summary arrives.
	 */
	private CustomerChargeUserAdapter userAdapter;
	private CustomerChargeUserAdapter userAdapter_kefu;
	private CustomerChargeUserAdapter userAdapter_help;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before findViewById looks up views in it.
		setContentView(R.layout.crmnew_activity_customerinfo);

		// The order matters: setListener and init both use view fields that findViewById assigns,
		// and init starts the network fetch last.
		findViewById();
		setListener();
		init();
	}

	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		tv_id = (TextView) findViewById(R.id.tv_id);
		title_name.setText("客户详情");

		layout_right0 = (ActionBarRightLayout) findViewById(R.id.layout_right0);
		// All three action-bar slots start hidden. initSummary shows layout_right0 only for an
		// editable customer and keeps layout_right1 hidden.
		initRightLayout_0(View.GONE, "", R.drawable.btn_bg_bar_add);

		layout_right1 = (ActionBarRightLayout) findViewById(R.id.layout_right1);
		initRightLayout_1(View.GONE, "认领", 0);

		layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
		initRightLayout_2(View.GONE, "", R.drawable.btn_bg_bar_more);

		layout_data = findViewById(R.id.layout_data);
		// Kept hidden so no empty fields appear; the 1508 success branch in httpHandler makes it
		// visible after initSummary has filled it.
		layout_data.setVisibility(View.GONE);
		tv_customername = (TextView) findViewById(R.id.tv_customername);
		tv_salestate = (TextView) findViewById(R.id.tv_salestate);
		tv_customercharge = (TextView) findViewById(R.id.tv_customercharge);
		img_customeraddress = (ImageView) findViewById(R.id.img_customeraddress);
		// 沟通记录
		layout_salerecord = findViewById(R.id.layout_salerecord);
		layout_salerecord_value = findViewById(R.id.layout_salerecord_value);
		tv_salerecord_count = (TextView) findViewById(R.id.tv_salerecord_count);
		tv_salerecord_username = (TextView) findViewById(R.id.tv_salerecord_username);
		tv_salerecord_type = (TextView) findViewById(R.id.tv_salerecord_type);
		tv_salerecord_time = (TextView) findViewById(R.id.tv_salerecord_time);
		tv_salerecord_content = (TextView) findViewById(R.id.tv_salerecord_content);
		// 预测机会
		layout_opportunity = findViewById(R.id.layout_opportunity);
		tv_opportunitymonth_money = (TextView) findViewById(R.id.tv_opportunitymonth_money);
		tv_opportunityfuture_money = (TextView) findViewById(R.id.tv_opportunityfuture_money);
		// 销售业绩
		layout_deal = findViewById(R.id.layout_deal);
		tv_dealmonth_money = (TextView) findViewById(R.id.tv_dealmonth_money);
		tv_dealhistory_money = (TextView) findViewById(R.id.tv_dealhistory_money);
		tv_remittancemonth_money = (TextView) findViewById(R.id.tv_remittancemonth_money);
		tv_remittancehistory_money = (TextView) findViewById(R.id.tv_remittancehistory_money);
		// 联系人
		layout_contact = findViewById(R.id.layout_contact);
		tv_contact_count = (TextView) findViewById(R.id.tv_contact_count);
		layout_contact_add = (LinearLayout) findViewById(R.id.layout_contact_add);
		tv_contact_name = (TextView) findViewById(R.id.tv_contact_name);
		img_contact_callphone = (ImageView) findViewById(R.id.img_contact_callphone);
		img_contact_usericon = (ImageView) findViewById(R.id.img_contact_usericon);
		tv_contact_position = (TextView) findViewById(R.id.tv_contact_position);
		tv_remind = (TextView) findViewById(R.id.tv_remind);
		tv_show = (TextView) findViewById(R.id.tv_show);
		// 负责人
		layout_charge = findViewById(R.id.layout_charge);
		layout_chargeAndKefu = findViewById(R.id.layout_chargeAndKefu);
		tv_charge_count = (TextView) findViewById(R.id.tv_charge_count);
		gridView1 = (GridView) findViewById(R.id.gridView1);
		// The grid is disabled and not clickable itself; taps on its users are handled through the
		// adapter's OnClickByTypeListener set in setListener.
		gridView1.setEnabled(false);
		gridView1.setClickable(false);
		// 客户介绍
		layout_customerinfo = findViewById(R.id.layout_customerinfo);
		tv_info_customername = (TextView) findViewById(R.id.tv_info_customername);
		tv_info_salestate = (TextView) findViewById(R.id.tv_info_salestate);
		tv_info_customerregion = (TextView) findViewById(R.id.tv_info_customerregion);
		tv_info_customertype = (TextView) findViewById(R.id.tv_info_customertype);
		tv_info_customercreate = (TextView) findViewById(R.id.tv_info_customercreate);
		
		layout_stop = findViewById(R.id.layout_stop);
		layout_restart = findViewById(R.id.layout_restart);
		layout_get = findViewById(R.id.layout_get);
		layout_xd = findViewById(R.id.layout_xd);
		tv_xd_state = (TextView) findViewById(R.id.tv_xd_state);
		checkBox_xd_state = (CheckBox) findViewById(R.id.checkBox_xd_state);
		
		
		layout_kefu = findViewById(R.id.layout_kefu);
		tv_kefu_count = (TextView) findViewById(R.id.tv_kefu_count);
		gridView_kefu = (GridView) findViewById(R.id.gridView_kefu);
		
		layout_help = findViewById(R.id.layout_help);
		tv_help_count = (TextView) findViewById(R.id.tv_help_count);
		gridView_help = (GridView) findViewById(R.id.gridView_help);
		
		layout_doc = findViewById(R.id.layout_doc);
		tv_doc_count = (TextView) findViewById(R.id.tv_doc_count);
		
		

	}

	@Override
	protected void setListener() {
		// Every view here routes to onClick(View) through this activity. initSummary later sets or
		// clears layout_xd's listener according to the ordering permission.
		btn_back.setOnClickListener(this);
		img_customeraddress.setOnClickListener(this);
		// When a summary with contacts arrives, initSummary replaces this listener with its own,
		// so the img_contact_callphone case in onClick only runs before that happens.
		img_contact_callphone.setOnClickListener(this);
		layout_chargeAndKefu.setOnClickListener(this);
		layout_contact.setOnClickListener(this);
		layout_customerinfo.setOnClickListener(this);
		layout_deal.setOnClickListener(this);
		layout_opportunity.setOnClickListener(this);
		layout_salerecord.setOnClickListener(this);
		layout_stop.setOnClickListener(this);
		layout_restart.setOnClickListener(this);
		layout_get.setOnClickListener(this);
		layout_xd.setOnClickListener(this);
		layout_doc.setOnClickListener(this);
		
		
		// Non-editable adapter for the in-charge user. A tap with TYPE_INFO opens that user's
		// profile, and any other type opens the shared charge editor by reusing
		// onClick(layout_chargeAndKefu).
		userAdapter = new CustomerChargeUserAdapter(this,
				new ArrayList<UserModel>());
		gridView1.setAdapter(userAdapter);
		userAdapter.setIsEdit(false);
		userAdapter
				.setOnClickByTypeListener(new CustomerChargeUserAdapter.OnClickByTypeListener() {

					@Override
					public void OnClickByType(int type, int position,
							UserModel object) {
						L.d("CustomerChargeUserAdapter.click:" + type);
						if (object != null) {
							// TYPE_INFO opens the tapped user's profile; any other type opens the
							// responsible-person editor. A null user does nothing.
							if (type == CustomerChargeUserAdapter.TYPE_INFO) {
								startFriendInfoActivity(object);
							} else {
								onClick(layout_chargeAndKefu);
							}
						}
					}
				});
		
		
		// The customer-service grid is routed the same way as the charge grid: TYPE_INFO opens the
		// profile, and any other tap on a non-null user opens the shared charge editor.
		userAdapter_kefu = new CustomerChargeUserAdapter(this,
				new ArrayList<UserModel>());
		gridView_kefu.setAdapter(userAdapter_kefu);
		userAdapter_kefu.setIsEdit(false);
		userAdapter_kefu
				.setOnClickByTypeListener(new CustomerChargeUserAdapter.OnClickByTypeListener() {

					@Override
					public void OnClickByType(int type, int position,
							UserModel object) {
						L.d("CustomerChargeUserAdapter.click:" + type);
						if (object != null) {
							if (type == CustomerChargeUserAdapter.TYPE_INFO) {
								startFriendInfoActivity(object);
							} else {
								onClick(layout_chargeAndKefu);
							}
						}
					}
				});
		
		
		
		// The assistant grid uses the same routing, so all three grids lead to the single editor
		// reached through layout_chargeAndKefu.
		userAdapter_help = new CustomerChargeUserAdapter(this,
				new ArrayList<UserModel>());
		gridView_help.setAdapter(userAdapter_help);
		userAdapter_help.setIsEdit(false);
		userAdapter_help
				.setOnClickByTypeListener(new CustomerChargeUserAdapter.OnClickByTypeListener() {

					@Override
					public void OnClickByType(int type, int position,
							UserModel object) {
						L.d("CustomerChargeUserAdapter.click:" + type);
						if (object != null) {
							if (type == CustomerChargeUserAdapter.TYPE_INFO) {
								startFriendInfoActivity(object);
							} else {
								onClick(layout_chargeAndKefu);
							}
						}
					}
				});
		

	}

	@Override
	protected void init() {
		// Nothing can be loaded without an id, so the screen closes at once. The receiver is
		// registered only on the non-empty path, which is why onDestroy checks it for null.
		clientId = getIntent().getStringExtra("clientId");
		if (TextUtils.isEmpty(clientId)) {
			finish();
		} else {
			Http_getSummary();
			initBroadCast();
		}
	}

	@Override
	protected void clickBar(View v) {
		// Slot 0 opens the create menu, slot 1 the claim settings dialog, and slot 2 the
		// extra-operations menu.
		if (v.getId() == R.id.layout_right0) {
			showPopChoose();
		} else if (v.getId() == R.id.layout_right1) {
			// 处理认领
			showItemsMore();
		} else if (v.getId() == R.id.layout_right2) {
			// 处理更多
			showPopChoose2();
		}

	}

	@Override
	public void onClick(View v) {
		// Dispatch by view id. Branches that need summary data do nothing before the first summary
		// arrives, and most also require isCanEdit, so stopped or unowned customers cannot open
		// those lists.
		switch (v.getId()) {
		case R.id.layout_contact:
			// 查看联系人
			if (summaryModel != null) {
				Intent intent1 = new Intent(this,
						CustomerContactListActivity.class);
				intent1.putExtra("clientId", clientId);
				intent1.putExtra("clientName", summaryModel.getName());
				intent1.putExtra("isEdit", isCanEdit);
				// The customer version is sent along with the id here, as it is by every update
				// request in this activity.
				intent1.putExtra("clientVersion", summaryModel.getClientID()
						.getVersion());
				startActivity(intent1);
				AnimationUtil.rightIn(this);
			}
			break;
		case R.id.layout_customerinfo:
			// 编辑客户详细资料
			if (summaryModel != null && isCanEdit) {
				Intent intent = new Intent(this, CustomerDetailActivity.class);
				intent.putExtra("clientId", clientId);
				// The detail screen's edit flag comes from the summary's op bit 0x00000001.
				intent.putExtra("isEdit",
						summaryModel != null ? summaryModel
								.isCanSupportOps(0x00000001) : false);
				startActivity(intent);
				AnimationUtil.rightIn(this);
			}
			break;
		case R.id.layout_salerecord:
			// 沟通记录列表
			if (summaryModel != null && isCanEdit) {
				Intent intent = new Intent(this, CRMDynamicListActivity.class);
				intent.putExtra("clientId", clientId);
				intent.putExtra("type", 1359);
				intent.putExtra("clientName", summaryModel.getName());
				startActivity(intent);
				AnimationUtil.rightIn(this);
			}
			break;
		// Stopping requires confirmation: only the first dialog button shows the loading dialog
		// and sends Http_stop, while the second button just closes the dialog.
		case R.id.layout_stop:
			// 作废 处理
			new ChooseRemindDialog(this, R.style.oa_MyDialogStyleTop, "请确认",
					"您确定要将该客户作废", "确定", "取消") {
				public void doBtn1Click() {
					dismiss();
					showLoadingDlg("客户作废中...");
					Http_stop();
				};

				public void doBtn2Click() {
					dismiss();
				};
			}.show();

			break;
		case R.id.layout_restart:
			// Restoring runs immediately, with no confirmation; the reply is handled under tag
			// 1541.
			showLoadingDlg("客户恢复中...");
			Http_restart();
			break;
		case R.id.img_customeraddress:
			// 设置地址出行
			if (summaryModel != null) {

				// Without a stored location, the screen for setting one opens; otherwise the map
				// screen opens with the coordinates, the place name, the user who set it and the
				// formatted time. Both screens allow editing only when op bit 0x00000001 is set
				// and isCanEdit is true.
				if (!summaryModel.isHasSetLocation()) {
					// 未设置 设置位置
					Intent intent = new Intent(this,
							CustomerNoLocationActivity.class);
					intent.putExtra("clientId", summaryModel.getClientID()
							.getId());
					intent.putExtra("clientVersion", summaryModel.getClientID()
							.getVersion());

					intent.putExtra("isCanEdit",
							summaryModel.isCanSupportOps(0x00000001)
									&& isCanEdit ? true : false);
					startActivity(intent);
					AnimationUtil.rightIn(this);

				} else {
					// 显示位置
					Intent intent = new Intent(this,
							CustomerLocationMapActivity.class);
					intent.putExtra("longitude", summaryModel.getLongitude());
					intent.putExtra("latitude", summaryModel.getLatitude());
					intent.putExtra("address", summaryModel.getPlaceName());
					intent.putExtra("altitude", summaryModel.getAltitude());
					intent.putExtra("clientId", summaryModel.getClientID()
							.getId());
					intent.putExtra("clientVersion", summaryModel.getClientID()
							.getVersion());
					intent.putExtra("username", summaryModel
							.getSetLocationUser().getName());
					intent.putExtra("setTime",
							TimeUtil.formatTime8(summaryModel
									.getSetLocationTime()));
					intent.putExtra("isCanEdit",
							summaryModel.isCanSupportOps(0x00000001)
									&& isCanEdit ? true : false);

					startActivity(intent);
					AnimationUtil.rightIn(this);
				}
			}
			break;
		case R.id.layout_get:
			// 认领处理
			showItemsMore();
			break;
		case R.id.layout_xd:
			// 是否下单状态
			if (summaryModel != null && isCanEdit) {
				// The request asks for the opposite of the current checkbox state: a checked box
				// sends False. The checkbox is not toggled here; the summary fetched after a 1569
				// success sets it.
				Http_setxd(checkBox_xd_state.isChecked() ? false : true);
			}
			break;
		case R.id.layout_chargeAndKefu: {
			// 更改责任人和客服
			if (summaryModel != null && isCanEdit) {
				// The charge editor receives one edit flag per role from separate op bits, plus a
				// removal flag. Its result comes back under request code 1475.
				Intent intent = new Intent(this, CustomerChargeActivity.class);
				// Unlike the other screens, this one receives the summary's id object rather than
				// the clientId string.
				intent.putExtra("clientId", summaryModel.getClientID());
				intent.putExtra("isEdit",
						summaryModel.isCanSupportOps(0x00000020));
				intent.putExtra("isCanRemove",
						summaryModel.isCanSupportOps(0x00000010));// 是否能移除
				intent.putExtra("isEdit_kefu",
						summaryModel.isCanSupportOps(0x00000200));
				intent.putExtra("isEdit_help",
						summaryModel.isCanSupportOps(0x00000400));
				// The in-charge and service users are each wrapped in a list of at most one
				// element. The assistant list is passed as the summary holds it.
				List<UserModel> chageList = new ArrayList<UserModel>();
				if (summaryModel.getInChargeManUser() != null) {
					chageList.add(summaryModel.getInChargeManUser());
				}

				intent.putExtra("userList", (Serializable) chageList);
				
				List<UserModel> kefuList = new ArrayList<UserModel>();
				if (summaryModel.getCustomerServiceManUser() != null) {
					kefuList.add(summaryModel.getCustomerServiceManUser());
				}
				intent.putExtra("userList_kefu", (Serializable) kefuList);
				
				intent.putExtra("userList_help",
						(Serializable) summaryModel.getAssistantManUserList());
				// onActivityResult matches code 1475; a "finish" extra of true in the result
				// closes this screen as well.
				startActivityForResult(intent, 1475);
				AnimationUtil.rightIn(this);
			}
		}
			break;
		case R.id.layout_opportunity:
			// 机会列表
			if (summaryModel != null && isCanEdit) {
				Intent intent = new Intent(this,
						OpportunityListForCustomerActivity.class);
				intent.putExtra("clientId", clientId);
				intent.putExtra("clientName", summaryModel.getName());
				startActivity(intent);
				AnimationUtil.rightIn(this);
			}
			break;
		case R.id.layout_deal:
			// 订单列表
			if (summaryModel != null && isCanEdit) {
				Intent intent = new Intent(this,
						DealListForCustomerActivity.class);
				intent.putExtra("clientId", clientId);
				intent.putExtra("clientName", summaryModel.getName());
				startActivity(intent);
				AnimationUtil.rightIn(this);
			}
			break;
		case R.id.layout_doc:
			// 附件列表
			if (summaryModel != null) {
				Intent intent = new Intent(this,
						CustomerInfoFilesActivity.class);
				intent.putExtra("clientId", clientId);
				startActivity(intent);
				AnimationUtil.rightIn(this);
			}
			break;
		case R.id.img_contact_callphone:
			// 联系人的 打电话
			if (summaryModel != null && summaryModel.getContactList() != null
					&& summaryModel.getContactList().size() != 0) {
				// Only the first contact is used, with its mobile numbers first and then its
				// landlines. This matches the mode-0 call made by the contact dialog's third
				// button.
				List<String> strPhone = new ArrayList<String>();
				strPhone.addAll(summaryModel.getContactList().get(0)
						.getMobilePhoneList());
				strPhone.addAll(summaryModel.getContactList().get(0)
						.getTelPhoneList());
				CRMNewPublicMethod.contactCallPhones(0, this, strPhone);
			}
			break;
		case R.id.btn_back:
			// The back button closes the screen and plays the left-in transition.
			finish();
			AnimationUtil.LeftIn(this);
			break;
		}
	}

	private RefreshListReceiver refreshListReceiver;

	/**
	 * All three actions are handled the same way, by fetching the summary again. Because this
	 * activity itself broadcasts the cutsomerlist action after its own updates, its receiver fires
	 * for those too.
	 */
	protected void initBroadCast() {
		refreshListReceiver = new RefreshListReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.eltatro.oa.crmnew.cutsomerlist");
		intentFilter.addAction("com.eltatro.oa.crmnew.customerfiles");
		intentFilter.addAction("com.eltatro.oa.crmnew.contactlist");
		LocalBroadcastManager.getInstance(CustomerInfoActivity.this)
				.registerReceiver(refreshListReceiver, intentFilter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The receiver exists only if init found a client id, so there may be nothing to
		// unregister.
		if (refreshListReceiver != null) {
			LocalBroadcastManager.getInstance(CustomerInfoActivity.this)
					.unregisterReceiver(refreshListReceiver);
		}
	}

	/**
	 * 广播接收者
	 */
	class RefreshListReceiver extends BroadcastReceiver {
		/**
		 * Broadcasts are ignored once the activity is finishing, so no new summary request starts
		 * for a closing screen.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			if (isFinishing()) {
				return;
			}
			if (intent.getAction().equals(
					"com.eltatro.oa.crmnew.cutsomerlist")
					|| intent.getAction().equals(
							"com.eltatro.oa.crmnew.customerfiles")
					|| intent.getAction().equals(
							"com.eltatro.oa.crmnew.contactlist")) {
				Http_getSummary();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only successful results are examined, and only request code 1475 is handled.
		if (RESULT_OK == resultCode) {
			switch (requestCode) {
			case 1475:
				// 是否完成立即返回
				if (data != null) {
					boolean isFinish = data.getBooleanExtra("finish", false);
					if (isFinish) {
						finish();
					}
				}
				break;
			}
		}
	}

	/**
	 * msg.arg1 carries the tag that was passed to AsyncHttpTask.execute. A reply counts as success
	 * only when the error string is empty and the result is non-null; on failure the loading
	 * dialogs are hidden and, for 1569, the in-flight flag is cleared so the toggle can be used
	 * again. Exceptions are printed and swallowed.
	 */
	HttpHandler httpHandler = new HttpHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			try {
				super.handleMessage(msg);
				String result = getResult(msg);
				String error = getError(msg);
				if ("".equals(error) && result != null) {
					switch (msg.arg1) {
					case 1508:
						// 客户详情汇总信息
						NCrmClientSummaryNewModel summaryModel = GsonUtil
								.getGson().fromJson(result,
										NCrmClientSummaryNewModel.class);
						// The local variable shadows the field; initSummary assigns the field, and
						// only after that is the data section shown.
						initSummary(summaryModel);
						layout_data.setVisibility(View.VISIBLE);
						break;
					case 1540:
						BroadcastActionUtil
								.sendBroadcast(CustomerInfoActivity.this,
										"com.eltatro.oa.crmnew.cutsomerlist");
						// After a successful stop, lists are told to refresh, and closing the
						// success dialog also closes this screen.
						showSuccessDlg("作废成功", new CompletedBackListener() {
							@Override
							public void OnCompletedBack(Object object) {
								finishAndAnimation();
							}
						});
						break;
					case 1541:
						BroadcastActionUtil
								.sendBroadcast(CustomerInfoActivity.this,
										"com.eltatro.oa.crmnew.cutsomerlist");
						// After a restore, the dialog callback does nothing, so the screen stays
						// open; the broadcast brings a fresh summary through the receiver.
						showSuccessDlg("恢复成功", new CompletedBackListener() {
							@Override
							public void OnCompletedBack(Object object) {

							}
						});
						break;
					case 1569:
						// The in-flight flag is cleared before refreshing, so the next tap on
						// layout_xd can send a request again.
						isSetXDRunning = false;
						BroadcastActionUtil
								.sendBroadcast(CustomerInfoActivity.this,
										"com.eltatro.oa.crmnew.cutsomerlist");
						Http_getSummary();
						break;
					case 1552:
						BroadcastActionUtil
								.sendBroadcast(CustomerInfoActivity.this,
										"com.eltatro.oa.crmnew.cutsomerlist");
						Http_getSummary();
						showSuccessDlg("标记成功");

						break;

					case 1496:
						BroadcastActionUtil
								.sendBroadcast(CustomerInfoActivity.this,
										"com.eltatro.oa.crmnew.cutsomerlist");
						Http_getSummary();
						break;

					case 1576:
						// The operation reply text itself is shown as the success message, and
						// only when it is non-empty.
						if (!TextUtils.isEmpty(result)) {
							showSuccessDlg(result);
						}
						break;
					}
				} else {
					hideLoadingDlg();
					hideNoBgLoadingDlg();
					switch (msg.arg1) {
					case 1569:
						isSetXDRunning = false;
						break;

					default:
						break;
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Both popups and their views are created on first use and then reused.
	 */
	private PopupWindow topPop, topPop2;
	private View view_pop, view_pop2;
	private LinearLayout layout_ops;
	private List<String> opsList = new ArrayList<String>();

	private void Http_getSummary() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("clientId", clientId);
		params.put("clientSummaryNew", "");
		// As in every request here, an operation key is sent with an empty value alongside the
		// data; the reply is handled under tag 1508.
		AsyncHttpTask.execute(httpHandler, params, 1508);
	}

	/**
	 * The list persists across dialog openings, so the user's earlier choices are kept. It is
	 * filled once with three options, each starting as chosen.
	 */
	List<ChooseObject> setList = new ArrayList<ChooseObject>();

	public void showItemsMore() {
		if (setList == null || setList.size() == 0) {
			setList.add(new ChooseObject(1, "允许该客户下单", true, "isCCSClient"));
			setList.add(new ChooseObject(2, "允许联系人查看订单", true, "allowViewOrder"));
			setList.add(new ChooseObject(3, "允许通知订单详情", true,
					"allowAcceptOrderNotify"));
		}
		ListChooseMoreObjectDialog listDialog = new ListChooseMoreObjectDialog(
				this, "客户设置", setList) {

			public void doBtn1Click() {
				// The dialog's current choices are passed on, and the claim request is sent before
				// the dialog is dismissed.
				Http_getbind(this.getChooseList());

				dismiss();
			}

		};
		listDialog.show();
	}

	/**
	 * All three flags default to True and are then overridden by id: 1 sets isCCSClient, 2 sets
	 * allowViewOrder and 3 sets allowAcceptOrderNotify. For example, a list holding only id 2
	 * unchosen sends True, False, True. The customer version comes from summaryModel, and the
	 * target user comes from the inherited userModel.
	 */
	private void Http_getbind(List<ChooseObject> chooseObjects) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("clientId", clientId);
		params.put("clientVersion", summaryModel.getClientID().getVersion());
		params.put("toEntUserId", userModel.getEntUserId());
		params.put("claimClientWithOrderSetting", "");
		params.put("isCCSClient", "True");
		params.put("allowViewOrder", "True");
		params.put("allowAcceptOrderNotify", "True");
		for (ChooseObject chooseObject : chooseObjects) {
			if (chooseObject.getId() == 1) {
				params.put("isCCSClient",
						chooseObject.isChoose() ? "True" : "False");
			} else if (chooseObject.getId() == 2) {
				params.put("allowViewOrder",
						chooseObject.isChoose() ? "True" : "False");
			} else if (chooseObject.getId() == 3) {
				params.put("allowAcceptOrderNotify",
						chooseObject.isChoose() ? "True" : "False");
			}
		}

		AsyncHttpTask.execute(httpHandler, params, 1496);
	}

	/**
	 * The version comes from summaryModel, which is loaded by the time layout_stop is visible,
	 * because initSummary is what shows it.
	 */
	private void Http_stop() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("clientId", clientId);
		params.put("clientVersion", summaryModel.getClientID().getVersion());
		params.put("stopClient", "");
		AsyncHttpTask.execute(httpHandler, params, 1540);
	}

	private void Http_toaftersale() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("clientId", clientId);
		params.put("clientVersion", summaryModel.getClientID().getVersion());
		params.put("setClientAsCCSClient", "");
		AsyncHttpTask.execute(httpHandler, params, 1552);
	}

	/** 恢复 */
	private void Http_restart() {
		Map<String, String> params = new HashMap<String, String>();
		// Restoring uses the indexed-list form with a single entry at index 0.
		params.put("clientIDList[0].Id", clientId);
		params.put("clientIDList[0].Version", summaryModel.getClientID()
				.getVersion());
		params.put("unStopClient", "");
		AsyncHttpTask.execute(httpHandler, params, 1541);
	}

	/**
	 * Guards the ordering request: it is set when a request is sent and cleared in both the
	 * success and failure branches for 1569, and taps in between are ignored.
	 */
	private boolean isSetXDRunning = false;

	/** 是否下单操作 */
	private void Http_setxd(boolean isChecked) {
		if (!isSetXDRunning) {
			isSetXDRunning = true;
			Map<String, String> params = new HashMap<String, String>();
			params.put("clientId", clientId);
			params.put("clientVersion", summaryModel.getClientID().getVersion());
			params.put("isCClient", isChecked ? "True" : "False");
			AsyncHttpTask.execute(httpHandler, params, 1569);
		}
	}

	private void Http_OpsTxt(String OpsTxt) {
		Map<String, String> params = new HashMap<String, String>();
		// Sends the label text of the tapped operation button; the reply is shown under tag 1576.
		params.put("opText", OpsTxt);
		params.put("clientId", clientId);
		params.put("doOpText", "");
		AsyncHttpTask.execute(httpHandler, params, 1576);
	}

	/**
	 * A null model is ignored, so the previous display stays. The stop, restore, claim and ID
	 * views are first reset to hidden and then shown according to state, so a refresh never leaves
	 * an outdated action visible.
	 */
	private void initSummary(NCrmClientSummaryNewModel summaryModel) {
		if (summaryModel != null) {
			this.summaryModel = summaryModel;

			layout_right0.setVisibility(View.VISIBLE);

			tv_customername.setText(summaryModel.getName());

			layout_restart.setVisibility(View.GONE);
			layout_stop.setVisibility(View.GONE);

			if (summaryModel.getClientID() != null) {
				tv_id.setVisibility(View.VISIBLE);
				tv_id.setText("ID:" + summaryModel.getClientID().getId());
			} else {
				tv_id.setVisibility(View.GONE);
			}

			layout_get.setVisibility(View.GONE);

			// This slot stays hidden after every refresh; claiming is offered through layout_get
			// instead.
			layout_right1.setVisibility(View.GONE);

			// 负责人
			List<UserModel> chargeList = new ArrayList<UserModel>();
			if (summaryModel.getInChargeManUser() != null) {
				chargeList.add(summaryModel.getInChargeManUser());
			}

			// Stopped customer: not editable, create menu hidden, restore shown if op bit
			// 0x00000040 is set. Customer with an in-charge user: editable, create menu shown,
			// stop shown on the same bit. Customer with no in-charge user: not editable, claim
			// shown on bit 0x00000004, stop shown on bit 0x00000040.
			if (summaryModel.isStop()) {
				// 已经作废
				isCanEdit = false;
				layout_right0.setVisibility(View.GONE);
				if (summaryModel.isCanSupportOps(0x00000040)) {// 可以恢复
					layout_restart.setVisibility(View.VISIBLE);
				}

			} else {
				// chargeList was created just above and is never null, so this branch depends only
				// on whether an in-charge user exists.
				if (chargeList != null && chargeList.size() > 0) {
					layout_right0.setVisibility(View.VISIBLE);
					isCanEdit = true;
					// 有负责人
					if (summaryModel.isCanSupportOps(0x00000040)) {// 可以作废
						layout_stop.setVisibility(View.VISIBLE);
					}

				} else {
					isCanEdit = false;
					// 无负责人
					if (summaryModel.isCanSupportOps(0x00000004)) {// 可以认领
						layout_get.setVisibility(View.VISIBLE);
					}
					layout_right0.setVisibility(View.GONE);
					// 作废
					if (summaryModel.isCanSupportOps(0x00000040)) {// 可以作废
						layout_stop.setVisibility(View.VISIBLE);
					}
				}
			}
			// 地址坐标
			if (summaryModel.isHasSetLocation()) {
				// 设置坐标
				img_customeraddress
						.setImageResource(R.drawable.crm_btn_khxq_fjkh_checked);
			} else {
				img_customeraddress
						.setImageResource(R.drawable.crm_btn_khxq_fjkh);
			}

			// 附件
			tv_doc_count.setText(""+summaryModel.getFileList().size());
			
			
			// 是否下单
			if (summaryModel.isCanSupportOps(0x00000080) && isCanEdit) {
				// The toggle is interactive only with op bit 0x00000080 and isCanEdit. Otherwise
				// the state is shown as text and layout_xd's listener is removed, so taps on it
				// are ignored.
				layout_xd.setOnClickListener(this);
				checkBox_xd_state.setVisibility(View.VISIBLE);
				checkBox_xd_state.setChecked(summaryModel.isCCSClient());
				tv_xd_state.setVisibility(View.GONE);
			} else {
				tv_xd_state.setVisibility(View.VISIBLE);
				checkBox_xd_state.setVisibility(View.GONE);
				tv_xd_state
						.setText(summaryModel.isCCSClient() ? "已下单" : "未下单");
				layout_xd.setOnClickListener(null);
			}

			// The count label shows 1 or 0 people, since the charge list holds at most one user.
			userAdapter.updateData(chargeList);
			tv_charge_count.setText(chargeList.size() + "人");
			tv_customercharge
					.setText(CRMNewPublicMethod.getStrFromUsers(chargeList));

			// 沟通记录
			if (summaryModel.getDynamic() != null) {
				// The latest communication record is shown together with the total count; without
				// a record, the whole value row is hidden.
				layout_salerecord_value.setVisibility(View.VISIBLE);
				tv_salerecord_count.setText(summaryModel.getDynamicCount()
						+ "个");
				tv_salerecord_content.setText(summaryModel.getDynamic()
						.getDetail());
				tv_salerecord_time.setText(TimeUtil.formatTime(summaryModel
						.getDynamic().getCreatedTime()));
				tv_salerecord_type.setText(summaryModel.getDynamic()
						.getTagName());
				tv_salerecord_username.setText(summaryModel.getDynamic()
						.getUser().getName());
			} else {
				layout_salerecord_value.setVisibility(View.GONE);
			}
			// 预测机会
			tv_opportunitymonth_money.setText(""
					+ StringHelper.getDouble(summaryModel
							.getThisMonthOpportunityMoney()));
			// Each amount goes through StringHelper.getDouble and is concatenated with an empty
			// string to produce the displayed text.
			tv_opportunityfuture_money.setText(""
					+ StringHelper.getDouble(summaryModel
							.getFutureOpportunityMoney()));
			// 销售业绩
			tv_dealmonth_money.setText(""
					+ StringHelper.getDouble(summaryModel.getThisMonthDealMoney()));
			tv_dealhistory_money.setText(""
					+ StringHelper.getDouble(summaryModel.getPastDealMoney()));
			// 回款记录
			tv_remittancemonth_money.setText(""
					+ StringHelper.getDouble(summaryModel
							.getThisMonthCollectionMoney()));
			tv_remittancehistory_money.setText(""
					+ StringHelper.getDouble(summaryModel
							.getPastCollectionMoney()));
			// 客户介绍
			// 客户类型
			if (summaryModel.getClientLevelTag() != null) {
				tv_info_customertype.setText(summaryModel.getClientLevelTag()
						.getTagValueName());
			} else {
				tv_info_customertype.setText("");
			}

			// 客户状态
			if (summaryModel.getClientStatusTag() != null) {
				tv_info_salestate.setText(summaryModel.getClientStatusTag()
						.getTagValueName());
				tv_salestate.setText(summaryModel.getClientStatusTag()
						.getTagValueName());
			} else {
				tv_info_salestate.setText("");
				tv_salestate.setText("");
			}

			// The customer name is shown with its id in parentheses, for example "Acme(123)".
			tv_info_customername.setText(summaryModel.getName() + "("
					+ summaryModel.getClientID().getId() + ")");
			tv_info_customerregion.setText(summaryModel.getProvinceCity());
			tv_info_customercreate.setText(TimeUtil.formatTime(summaryModel
					.getCreatedTime()));

			//客服
			List<UserModel> kefulist = new ArrayList<UserModel>();
			// The service list holds at most one user; the assistant list below copies all
			// assistants, and is empty when the summary has none.
			if (summaryModel.getCustomerServiceManUser() != null) {
				kefulist.add(summaryModel.getCustomerServiceManUser());
			}
			userAdapter_kefu.updateData(kefulist);
			tv_kefu_count.setText(kefulist.size() + "人");
			
			//协助
			List<UserModel> helplist = new ArrayList<UserModel>();
			if (summaryModel.getAssistantManUserList() != null) {
				helplist.addAll(summaryModel.getAssistantManUserList());
			}
			userAdapter_help.updateData(helplist);
			tv_help_count.setText(helplist.size() + "人");
			

			// ops 更多操作
			opsList.clear();

			// The list is emptied just above on each refresh, and layout_right2 is shown only when
			// it has entries.
			if (opsList != null && opsList.size() > 0) {
				layout_right2.setVisibility(View.VISIBLE);
			} else {
				layout_right2.setVisibility(View.GONE);
			}

			// 联系人
			tv_contact_count.setText(summaryModel.getContactCount() + "人");
			// The count comes from the summary's contact count, while only the first contact's
			// details are shown.
			if (summaryModel.getContactList() != null
					&& summaryModel.getContactList().size() > 0) {
				// Declared final so that the dialog and click callbacks below can read this first
				// contact.
				final NCrmContactForListModel contactForListModel = summaryModel
						.getContactList().get(0);
				layout_contact_add.setVisibility(View.VISIBLE);
				tv_contact_name.setVisibility(View.VISIBLE);
				tv_contact_name.setText(contactForListModel.getName());

				// 是否允许查看订单
				if (contactForListModel.isAllowViewOrder()) {
					tv_show.setText("允许查看订单");
					tv_show.setTextColor(getResources().getColor(
							R.color.c_1cbe83));
				} else {
					tv_show.setText("不允许查看订单");
					tv_show.setTextColor(getResources().getColor(
							R.color.c_ababab));
				}

				// 是否通知订单进度
				if (contactForListModel.isAllowAcceptOrderNotify()) {
					tv_remind.setText("通知订单进度");
					tv_remind.setTextColor(getResources().getColor(
							R.color.c_1cbe83));
				} else {
					tv_remind.setText("不通知订单进度");
					tv_remind.setTextColor(getResources().getColor(
							R.color.c_ababab));
				}

				tv_contact_position.setText(contactForListModel.getPosition());
				// The avatar loads with rounded-corner options sized from dp10; all loading
				// callbacks are empty.
				SysApp.getApp().getImageLoader()
						.displayImage(
								contactForListModel.getUserLogoUrl(),
								img_contact_usericon,
								OptionsUtil
										.TaskRound_MsgCenter((int) getResources()
												.getDimension(R.dimen.dp10)),
								new ImageLoadingListener() {

									@Override
									public void onLoadingStarted(
											String imageUri, View view) {
									}

									@Override
									public void onLoadingFailed(
											String imageUri, View view,
											FailReason failReason) {
									}

									@Override
									public void onLoadingComplete(
											String imageUri, View view,
											Bitmap loadedImage) {
									}

									@Override
									public void onLoadingCancelled(
											String imageUri, View view) {
									}
								});
				// Replaces the listener set in setListener. The chooser gets three icons, each
				// greyed with a MULTIPLY colour filter when its action is unavailable: no WeChat
				// group, no mobile number, or no number at all.
				img_contact_callphone.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						// Each button re-checks the same condition before acting, so a greyed
						// button neither dismisses the dialog nor starts anything.
						BitmapDrawable bmpFriend = new BitmapDrawable(
								BitmapFactory.decodeResource(getResources(),
										R.drawable.icon_share_wechat));
						if (TextUtils.isEmpty(contactForListModel
								.getWxGroupId())) {
							// 无微信群时置灰
							bmpFriend.setColorFilter(getResources().getColor(
									R.color.c_999999),
									PorterDuff.Mode.MULTIPLY);
						}

						BitmapDrawable bmpPhone = new BitmapDrawable(
								BitmapFactory.decodeResource(getResources(),
										R.drawable.crm_btn_lxr_fadx));
						if (contactForListModel.getMobilePhoneList().size() <= 0) {
							// 禁用移动手机
							bmpPhone.setColorFilter(getResources().getColor(
									R.color.c_999999),
									PorterDuff.Mode.MULTIPLY);
						}

						BitmapDrawable bmpTel = new BitmapDrawable(
								BitmapFactory.decodeResource(getResources(),
										R.drawable.crm_btn_lxr_dadh));
						if (contactForListModel.getTelPhoneList().isEmpty()
								&& contactForListModel.getMobilePhoneList()
										.isEmpty()) {
							bmpTel.setColorFilter(getResources().getColor(
									R.color.c_999999),
									PorterDuff.Mode.MULTIPLY);
						}

						ChooseCRMContactDialog chooseCRMContactDialog = new ChooseCRMContactDialog(
								CustomerInfoActivity.this, bmpFriend, bmpPhone,
								bmpTel) {
							@Override
							public void doBtn1Click() {
								super.doBtn1Click();
								if (!TextUtils.isEmpty(contactForListModel
										.getWxGroupId())) {
									dismiss();
									Intent intent = new Intent();
									intent.setClass(
											CustomerInfoActivity.this,
											ChatForWXGroupActvity.class);
									intent.putExtra("groupId",
											contactForListModel
													.getWxGroupId());
									startActivity(intent);
									AnimationUtil
											.rightIn(CustomerInfoActivity.this);
								}
							}

							@Override
							public void doBtn2Click() {
								super.doBtn2Click();
								if (!contactForListModel
										.getMobilePhoneList().isEmpty()) {
									dismiss();
									List<String> strPhone = new ArrayList<String>();
									strPhone.addAll(contactForListModel
											.getMobilePhoneList());
									// Mode 1 with mobile numbers only; the third button uses mode
									// 0 with mobile numbers followed by landlines.
									CRMNewPublicMethod.contactCallPhones(1,
											CustomerInfoActivity.this, strPhone);

								}
							}

							@Override
							public void doBtn3Click() {
								super.doBtn3Click();
								if (!contactForListModel.getTelPhoneList()
										.isEmpty()
										|| !contactForListModel
												.getMobilePhoneList().isEmpty()) {
									dismiss();
									List<String> strPhone = new ArrayList<String>();
									strPhone.addAll(contactForListModel
											.getMobilePhoneList());
									strPhone.addAll(contactForListModel
											.getTelPhoneList());
									CRMNewPublicMethod.contactCallPhones(0,
											CustomerInfoActivity.this, strPhone);

								}
							}

						};
						chooseCRMContactDialog.show();
					}
				});
			} else {
				layout_contact_add.setVisibility(View.GONE);
				tv_contact_name.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 弹出菜单按钮点击
	 * 
	 * @param v
	 */
	public void click(View v) {
		// Any open create menu is closed first. The bundle with id and name is shared by all
		// targets, and it reads summaryModel, which is set by the time layout_right0 can be seen.
		if (topPop != null) {
			topPop.dismiss();
		}
		Bundle bundle = new Bundle();
		bundle.putString("clientId", clientId);
		bundle.putString("clientName", summaryModel.getName());
		switch (v.getId()) {
		case R.id.popwindow_btn_1:
			// 新建订单
			startActivity(DealCreateActivity.class, bundle);
			break;
		case R.id.popwindow_btn_2:
			// 新建预测机会
			startActivity(OpportunityCreateActivity.class, bundle);
			break;

		case R.id.popwindow_btn_3:
			// 添加联系记录
			startActivity(SaleRecordCreateActivity.class, bundle);
			break;
		case R.id.popwindow_btn_4:

			// Position 0 opens manual contact creation; any other position opens the address-book
			// import. The same bundle is used for both.
			List<String> stringList = new ArrayList<String>();
			stringList.add("手动添加");
			stringList.add("通讯录导入");
			ListChooseDialog list = new ListChooseDialog(this, "请选择",
					stringList);
			list.setOnItemClick(new ListChooseDialog.ItemOnClickListener() {

				@Override
				public void itemClick(ListChooseDialog dialog, int position) {
					if (position == 0) {
						startActivity(ContactCreateActivity.class, bundle);
					} else {
						startActivity(ContactByContactImportActivity.class,
								bundle);
					}
					dialog.dismiss();
				}
			});
			list.show();
			break;
		case R.id.popwindow_btn_5:
			// 未绑定的联系人列表
			Intent intent = new Intent(this, NoBindContactListActivity.class);
			// This screen receives the version as well as the id, unlike the bundle-based screens
			// above.
			intent.putExtra("clientVersion", summaryModel.getClientID()
					.getVersion());
			intent.putExtra("clientId", clientId);
			startActivity(intent);
			AnimationUtil.rightIn(this);

			break;

		}
	}

	/**
	 * The popup is inflated once, and its four button labels are set on every call. An open copy
	 * of this menu, and the other menu, are closed before it is shown below layout_right0.
	 */
	private void showPopChoose() {

		if (topPop == null) {
			view_pop = LayoutInflater.from(this).inflate(
					R.layout.public_layout_popwindows, null);
			topPop = new PopupWindow(view_pop, LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
		}
		Button btn1 = (Button) view_pop.findViewById(R.id.popwindow_btn_1);
		btn1.setVisibility(View.VISIBLE);
		btn1.setText("新建订单");

		Button btn2 = (Button) view_pop.findViewById(R.id.popwindow_btn_2);
		btn2.setVisibility(View.VISIBLE);
		btn2.setText("新建预测机会");

		Button btn3 = (Button) view_pop.findViewById(R.id.popwindow_btn_3);
		btn3.setVisibility(View.VISIBLE);
		btn3.setText("添加联系记录");
		
		
		Button btn4 = (Button) view_pop.findViewById(R.id.popwindow_btn_4);
		btn4.setVisibility(View.VISIBLE);
		btn4.setText("添加联系人");
		
		

		if (topPop.isShowing()) {
			topPop.dismiss();
		}
		if (topPop2 != null && topPop2.isShowing()) {
			topPop2.dismiss();
		}
		topPop.setFocusable(true);
		topPop.setTouchable(true);

		// PopupWindow needs a background drawable for a focusable popup to close on an outside
		// touch.
		topPop.setBackgroundDrawable(new BitmapDrawable());
		topPop.showAsDropDown(layout_right0, 0, 0);

		// The menu grows vertically from 0 to full height over 250 ms.
		AnimationUtil.scaleYAnimation(view_pop, 0.0f, 1.0f, 250, false, null,
				null);
	}

	/**
	 * The popup shell is inflated once, but its buttons are rebuilt from opsList on every call.
	 */
	private void showPopChoose2() {
		if (topPop2 == null) {
			view_pop2 = LayoutInflater.from(this).inflate(
					R.layout.public_layout_popwindows_custom, null);
			topPop2 = new PopupWindow(view_pop2, LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);

			layout_ops = (LinearLayout) view_pop2
					.findViewById(R.id.layout_opsList);
		}

		// The old buttons are cleared first so that reopening the menu does not add duplicates.
		layout_ops.removeAllViews();

		for (int i = 0; i < opsList.size(); i++) {
			View view = LayoutInflater.from(this).inflate(
					R.layout.public_layout_popwindows_custombtn, null);
			Button btn_ops = (Button) view.findViewById(R.id.popwindow_btn);
			btn_ops.setText(opsList.get(i));
			final String ops = opsList.get(i);
			// Each button sends its own label as the operation text and then closes the popup.
			btn_ops.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Http_OpsTxt(ops);
					if (topPop2 != null) {
						topPop2.dismiss();
					}
				}
			});
			layout_ops.addView(view);
		}

		// Both menus are closed before showing this one below layout_right2, with the same
		// outside-touch setup and grow animation as the create menu.
		if (topPop2.isShowing()) {
			topPop2.dismiss();
		}

		if (topPop != null && topPop.isShowing()) {
			topPop.dismiss();
		}

		topPop2.setFocusable(true);
		topPop2.setTouchable(true);

		topPop2.setBackgroundDrawable(new BitmapDrawable());
		topPop2.showAsDropDown(layout_right2, 0, 0);
		AnimationUtil.scaleYAnimation(view_pop2, 0.0f, 1.0f, 250, false, null,
				null);
	}

}
