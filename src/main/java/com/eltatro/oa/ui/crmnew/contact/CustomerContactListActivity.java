/*
 * Shows a customer's contacts in a pull-to-refresh list, filled by one request keyed on the client
 * id from the launching intent. onCreate wires the views, then the listeners, then init, which
 * reads the intent extras, starts the first load and registers a local broadcast receiver; the
 * HTTP handler refills the shared showList and notifies the adapter. Row clicks open contact
 * details, a WeChat/SMS/call chooser dialog or a chat screen, and the action-bar button opens a
 * popup whose buttons are routed through click(). In choose mode, selections go through
 * ModuleLinkChooseUtils and the bottom view, and a back broadcast returns them as the activity
 * result.
 */
package com.eltatro.oa.ui.crmnew.contact;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.chat.ChatGroupActvity;
import com.eltatro.oa.ui.chatforwx.ChatForWXGroupActvity;
import com.eltatro.oa.ui.crmnew.BaseCRMNewActivity;
import com.eltatro.oa.ui.crmnew.contact.adapter.CustomerContactListAdapter;
import com.eltatro.oa.ui.crmnew.utils.CRMNewPublicMethod;
import com.eltatro.oa.ui.modulelink.ModuleLinkBaseAdapter;
import com.eltatro.oa.ui.modulelink.utils.ModuleLinkChooseUtils;
import com.eltatro.oa.ui.modulelink.view.ModuleLinkChooseBottomView;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.PublicClickByTypeListener;
import com.eltatro.oa.util.doman.crmnew.NCrmContactForListListModel;
import com.eltatro.oa.util.doman.crmnew.NCrmContactForListModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.dialog.ChooseCRMContactDialog;
import com.eltatro.oa.util.ui.listview.UpOrDownRefreshListView;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description: 客户的联系人列表
 * */

public class CustomerContactListActivity extends BaseCRMNewActivity  implements View.OnClickListener, PublicClickByTypeListener,ModuleLinkBaseAdapter.MLClick {
	private UpOrDownRefreshListView listView;
	private CustomerContactListAdapter adapter;
	/**
	 * Single list instance handed to the adapter in setListener; the response handler clears and
	 * refills it in place rather than replacing it.
	 */
	private List<NCrmContactForListModel> showList = new ArrayList<NCrmContactForListModel>();
	private RefreshListReceiver refreshListReceiver;
	private String clientId;
	/**
	 * Passed to the unbound-contact screen and replaced by that screen's non-empty "result" extra
	 * when it returns OK.
	 */
	private String clientVersion;
	private PopupWindow topPop;
	private View view_pop;
	private ModuleLinkChooseBottomView moduleLinkChooseBottomView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Order matters: findViewById sets listView and the choose-mode flags that setListener
		// reads, and init comes last because it starts the request whose handler uses the adapter.
		setContentView(R.layout.crmnew_activity_publiclist);
		findViewById();
		setListener();
		init();
	}

	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("联系人");

		layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
		initRightLayout_2(0, "", R.drawable.btn_bg_bar_add);

		listView = (UpOrDownRefreshListView) findViewById(R.id.listView1);
		moduleLinkChooseBottomView = (ModuleLinkChooseBottomView) findViewById(R.id.ModuleLinkChooseBottomView1);
		// The bottom view receives this activity's intent; the two flags below default to normal
		// mode (false) and multiple selection (true) when the extras are absent.
		moduleLinkChooseBottomView.init("CrmNew_Contact", this, this.getIntent(),true);
		isShowModuleLink = this.getIntent().getBooleanExtra("isMLChoose", false);
		isShowModuleLinkChooseMore = this.getIntent().getBooleanExtra("isChooseMore", true);
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
		
		adapter = new CustomerContactListAdapter(this, showList);
		adapter.setPublicClickByTypeListener(this);
		adapter.setClick(this);

		// In normal mode the adapter type is set to 1; in choose mode the adapter keeps whatever
		// type it starts with.
		adapter.setModuleLinkShowChoose(isShowModuleLink);
		if(!isShowModuleLink){
			adapter.setType(1);
		}
		adapter.setIsModuleLinkShowChooseMore(isShowModuleLinkChooseMore);
		// Load-more stays off because one response carries the whole list, so onLoadMore is left
		// empty.
		listView.setPullLoadEnable(false);
		listView.setAdapter(adapter);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(new UpOrDownRefreshListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				onRefersh();
			}

			@Override
			public void onLoadMore() {
			}
		});

	}

	/**
	 * The initial load, pull-to-refresh and the contact-list broadcast all reload through this
	 * method.
	 */
	private void onRefersh() {
		Http_getlist();
	}

	/**
	 * Both indicators are stopped so the list resets regardless of which gesture started the load.
	 */
	private void stopRefresh() {
		listView.stopRefresh();
		listView.stopLoadMore();
	}

	@Override
	protected void init() {
		clientId = getIntent().getStringExtra("clientId");
		clientVersion = getIntent().getStringExtra("clientVersion");
		String title = getIntent().getStringExtra("title");
		if(!TextUtils.isEmpty(title)){
			title_name.setText(title);
		}
		// The first load is only requested here, so coming back from another screen reloads the
		// list only through a broadcast or an activity result.
		onRefersh();
		initBroadCast();
		
		// The add button is hidden in choose mode or when the "isEdit" extra is false; a missing
		// extra counts as editable.
		if(isShowModuleLink){
			layout_right2.setVisibility(View.GONE);
		}
		if(!getIntent().getBooleanExtra("isEdit", true)){
			layout_right2.setVisibility(View.GONE);
		}
	}

	@Override
	protected void clickBar(View v) {
		if (v.getId() == R.id.layout_right2) {
			showPopChoose();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// After finish the LeftIn animation is applied; execution then falls into the default
		// break.
		case R.id.btn_back:
			finish();
			AnimationUtil.LeftIn(this);
		default:
			break;
		}
	}

	protected void initBroadCast() {
		refreshListReceiver = new RefreshListReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.eltatro.oa.crmnew.contactlist");
		intentFilter.addAction("com.eltatro.oa.ui.modulecorrel.Change");
		intentFilter.addAction("com.eltatro.oa.ui.modulecorrel.back");
		LocalBroadcastManager.getInstance(this).registerReceiver(refreshListReceiver, intentFilter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The receiver only exists once init has run, so this guard covers destruction before
		// registration.
		if (refreshListReceiver != null) {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshListReceiver);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// 1474 is the request code used in click() to launch NoBindContactListActivity; after
			// an OK result the list reloads even when no "result" extra came back.
			if (requestCode == 1474) {
				if (data != null) {
					String result = data.getStringExtra("result");
					if (!TextUtils.isEmpty(result)) {
						clientVersion = result;
					}
				}
				Http_getlist();
			} 
		}
	}

	/**
	 * 获取列表请求
	 */
	private void Http_getlist() {
		// Only clientId is sent; the request is tagged 1476, and the handler matches that value in
		// msg.arg1.
		Map<String, String> params = new HashMap<String, String>();
		params.put("clientId", clientId);
		// 执行post请求
		AsyncHttpTask.execute(httpHandler, params, 1476);
	}

     //网路请求返回
	HttpHandler httpHandler = new HttpHandler(this) {
		// The success branch runs only when getError returns "" and the result is non-null;
		// anything else takes the failure branch.
		public void handleMessage(Message msg) {
			try {
				super.handleMessage(msg);
				String result = getResult(msg);
				String error = getError(msg);
				if ("".equals(error) && result != null) {
					switch (msg.arg1) {
					case 1476:
						hideNoBgLoadingDlg();// 关闭加载状态
						NCrmContactForListListModel model = GsonUtil.getGson().fromJson(result,
								NCrmContactForListListModel.class);
						// The list is cleared before the null check, so a response that parses to
						// null empties the list and shows the no-data warning.
						showList.clear();
						if (model != null) {
							showList.addAll(model.getCrmContactForListModelList());
						}
						adapter.notifyDataSetChanged();
						if (showList == null || showList.size() == 0) {
							showWarn(0, getString(R.string.http_nodata));
						} else {
							hideWarn();
						}
						stopRefresh();
						break;
					default:
						break;
					}
				} else {
					// On failure both loading dialogs are closed and, for the list request, the
					// refresh stops and the list is marked as failed.
					hideLoadingDlg();
					hideNoBgLoadingDlg();
					switch (msg.arg1) {
					case 1476:
						stopRefresh();
						listView.loadFail();
						break;
					default:
						break;
					}
				}
			} catch (Exception e) {
				// Exceptions such as a JSON parse error are only printed, so the steps after the
				// throwing line are skipped for that response.
				e.printStackTrace();
			}
		}
	};

	// ==================================================================================================
	@Override
	public <T> void onClick(int type, T model, View v) {
		if (model != null) {
			NCrmContactForListModel contactForListModel = (NCrmContactForListModel) model;
			if (type == TYPE_CLICK) { // 点击列表Item,进入到联系人信息界面
				Bundle bundle = new Bundle();
				bundle.putString("id", contactForListModel.getContactID().getId());
				startActivity(ContactInfoActivity.class, bundle);
			}else if (type == TYPE_CLICK_ONEVIEW) {
				if (v.getId() == R.id.img_callphone) {// 电话拨打
					// Each dialog icon is tinted grey (MULTIPLY with c_999999) when its channel is
					// missing; for example, a contact with only a landline gets grey WeChat and
					// SMS icons and a normal call icon.
					Drawable drawable1 = new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.icon_share_wechat));
					if(TextUtils.isEmpty(contactForListModel.getWxGroupId())){
						drawable1.setColorFilter(getResources().getColor(R.color.c_999999), PorterDuff.Mode.MULTIPLY);
					}
					Drawable drawable2 = new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.crm_btn_lxr_fadx));
				    if(contactForListModel.getMobilePhoneList().size()<=0){
				    	drawable2.setColorFilter(getResources().getColor(R.color.c_999999), PorterDuff.Mode.MULTIPLY);
				    }
					Drawable drawable3 = new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.crm_btn_lxr_dadh));
				    if(contactForListModel.getTelPhoneList().size()<=0 && contactForListModel.getMobilePhoneList().size()<=0){
				    	drawable3.setColorFilter(getResources().getColor(R.color.c_999999), PorterDuff.Mode.MULTIPLY);
				    }
				    new ChooseCRMContactDialog(this, drawable1, drawable2, drawable3) {
                    	@Override
                    	public void doBtn1Click() {
                    		// Each button dismisses the dialog only when its channel exists, so
                    		// tapping a greyed option leaves the dialog open and does nothing.
                    		super.doBtn1Click();
                			if(!TextUtils.isEmpty(contactForListModel.getWxGroupId())){ //发信息
                				dismiss();
                				Intent intent_msg=new Intent();
                				intent_msg.setClass(CustomerContactListActivity.this, ChatForWXGroupActvity.class);
                				intent_msg.putExtra("groupId", contactForListModel.getWxGroupId());
                				CustomerContactListActivity.this.startActivity(intent_msg);
                				AnimationUtil.rightIn(CustomerContactListActivity.this);
                			}
                    	}
                    	
                    	@Override
                    	public void doBtn2Click() {
                    		super.doBtn2Click();
                    		// The SMS path gets only mobile numbers and passes 1 as the first
                    		// argument of contactCallPhones.
                    		if(contactForListModel.getMobilePhoneList().size()>0){ // 电话发信息
                    			dismiss();
                    			List<String> strPhone = new ArrayList<String>();
                    			strPhone.addAll(contactForListModel.getMobilePhoneList());
                    			CRMNewPublicMethod.contactCallPhones(1,CustomerContactListActivity.this, strPhone);
                    		}
                    	}
                    	
                    	@Override
                    	public void doBtn3Click() {
                    		super.doBtn3Click();
                    		// The call path lists mobile numbers before landlines and passes 0,
                    		// unlike the SMS paths, which pass 1.
                    		if(contactForListModel.getTelPhoneList().size()>0 || contactForListModel.getMobilePhoneList().size()>0){ // 电话打电话
                    			dismiss();
                    			List<String> strPhone = new ArrayList<String>();
                    			strPhone.addAll(contactForListModel.getMobilePhoneList());
                    			strPhone.addAll(contactForListModel.getTelPhoneList());
                    			CRMNewPublicMethod.contactCallPhones(0,CustomerContactListActivity.this, strPhone);
                    		}
                    	}
				    }.show();
				} else if (v.getId() == R.id.img_sendsms) {// 发信息
					// This row button sends the mobile list straight to contactCallPhones without
					// the size check that the dialog path applies.
					List<String> strPhone = new ArrayList<String>();
					strPhone.addAll(contactForListModel.getMobilePhoneList());
					CRMNewPublicMethod.contactCallPhones(1,this, strPhone);
				} else if (v.getId() == R.id.img_wxmsg) {// 发信息
					// The row's WeChat button opens ChatGroupActvity, while the dialog's first
					// button opens ChatForWXGroupActvity; both pass the same group id.
					Intent intent = new Intent();
					intent.setClass(CustomerContactListActivity.this,ChatGroupActvity.class);
					intent.putExtra("groupId", contactForListModel.getWxGroupId());
					startActivity(intent);
					AnimationUtil.rightIn(CustomerContactListActivity.this);
				}
				}
			}
		}

	/**
	 * Handler for the popup buttons: the popup is dismissed first, then the tapped id is routed.
	 * Only the unbound-contact screen is started for a result (1474), so that only its return
	 * triggers a reload here.
	 */
	public void click(View v) {
		if (topPop != null) {
			topPop.dismiss();
		}
		switch (v.getId()) {
		case R.id.popwindow_btn_1: // 手工创建
			Intent intent = new Intent(this, ContactCreateActivity.class);
			intent.putExtra("clientId", clientId);
			intent.putExtra("clientName", getIntent().getStringExtra("clientName"));
			startActivity(intent);
			AnimationUtil.rightIn(CustomerContactListActivity.this);
			break;
		case R.id.popwindow_btn_2: // 通讯录导入
			Intent intent2 = new Intent(this, ContactByContactImportActivity.class);
			intent2.putExtra("clientId", clientId);
			startActivity(intent2);
			AnimationUtil.rightIn(CustomerContactListActivity.this);
			break;
		case R.id.popwindow_btn_3: // 未绑定联系人列表
			Intent intent3 = new Intent(this, NoBindContactListActivity.class);
			intent3.putExtra("clientId", clientId);
			intent3.putExtra("clientVersion", clientVersion);
			startActivityForResult(intent3, 1474);
			AnimationUtil.rightIn(CustomerContactListActivity.this);
			break;
		default:
			break;
		}
	}

	/**
	 * The popup view is inflated once and reused; each time, the labels and visibility of buttons
	 * 1 and 2 are set again, and an open popup is dismissed before it is shown again.
	 */
	private void showPopChoose() {
		if (topPop == null) {
			view_pop = LayoutInflater.from(CustomerContactListActivity.this).inflate(R.layout.public_layout_popwindows, null);
			topPop = new PopupWindow(view_pop, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		Button btn = null;
		btn = (Button) view_pop.findViewById(R.id.popwindow_btn_1);
		btn.setVisibility(View.VISIBLE);
		btn.setText("手动创建");
		btn = (Button) view_pop.findViewById(R.id.popwindow_btn_2);
		btn.setVisibility(View.VISIBLE);
		btn.setText("通讯录导入");
		
		if (topPop.isShowing()) {
			topPop.dismiss();
		}
		topPop.setFocusable(true);
		topPop.setTouchable(true);
		// Setting a background drawable lets the focusable PopupWindow close on an outside touch
		// or the back key.
		topPop.setBackgroundDrawable(new BitmapDrawable());
		topPop.showAsDropDown(layout_right2, 0, 0);
		// The popup content grows from zero to full height over 250 ms.
		AnimationUtil.scaleYAnimation(view_pop, 0.0f, 1.0f, 250L, false, null, null);

	}

	/**
	 * Listens for three local actions: a contact-list reload, which runs in any mode, and the
	 * selection-change and return actions, which only act in choose mode; nothing is handled once
	 * the activity is finishing.
	 */
	class RefreshListReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, final Intent intent) {
			if(isFinishing()){
				return;
			}
			if (intent.getAction().equals("com.eltatro.oa.crmnew.contactlist")) {
				onRefersh();
			}else if ("com.eltatro.oa.ui.modulecorrel.Change".equals(intent.getAction())){ //数据发生变化
				 if(isShowModuleLink){
					if(adapter!=null){adapter.notifyDataSetChanged();}
					moduleLinkChooseBottomView.changeData();
				 }
			}else if("com.eltatro.oa.ui.modulecorrel.back".equals(intent.getAction())){ //返回数据
				 if(isShowModuleLink){
					Intent intent_back = new Intent();
					// The bottom view fills the result intent, the activity returns it with
					// RESULT_OK and finishes, and only after that is the shared selection cleared
					// by cleanData.
					moduleLinkChooseBottomView.setBackData(intent_back);
					CustomerContactListActivity.this.setResult(RESULT_OK, intent_back);
					CustomerContactListActivity.this.finishAndAnimation();
					ModuleLinkChooseUtils.cleanData();
				 }
			}
		}
	}

	/**
	 * Type 1 toggles a selection through changeState, honouring the multiple-choice flag, and type
	 * 2 removes one. The list and bottom view refresh only when the util reports a change, and any
	 * other type is ignored.
	 */
	@Override
	public void onMLClick(Object model, int Type) {
		  switch (Type) {
		    case 1:
		    	if(ModuleLinkChooseUtils.changeState(model,isShowModuleLinkChooseMore)){
		    		if(adapter!=null){adapter.notifyDataSetChanged();}
	 			   	moduleLinkChooseBottomView.changeData();
	 		     }
				break;
		    case 2: // 移除
		    	  if(ModuleLinkChooseUtils.removeModel(model)){
		    		  if(adapter!=null){adapter.notifyDataSetChanged();}
		    		  moduleLinkChooseBottomView.changeData();
		    	  }
				break;
		  }
	}
}
