/*
 * Shows one CRM contact: a header built from the contact summary, and a paged feed of the
 * contact's activity entries, filtered by the type code held in `type`. A send bar lets the user
 * post text, voice, picture or file entries against the contact. `init` takes the contact id and
 * version from the launching intent and fires the summary request, the first feed page and a label
 * request. Every reply arrives in `httpHandler`, chosen by the request code in `msg.arg1`. The
 * summary reply fills the header and builds the operations menu, which leads to edit, transfer or
 * delete through activity results. Paging state lives in `pageIndex`, `isHasMore` and `isOnRun`,
 * shared by the tab clicks, the pull gestures and the reply handler. A local `REFRESH` broadcast
 * reloads the screen, and leaving after a change broadcasts a refresh to the contact list screen.
 */
package com.eltatro.oa.ui.crm.contact;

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
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.ui.checkin.CheckInShowLocationAcitvity;
import com.eltatro.oa.ui.choose.ChooseMemberNewMainActivity;
import com.eltatro.oa.ui.crm.BaseCRMActivity;
import com.eltatro.oa.ui.crm.contact.adapter.ContactInfoListAdapter;
import com.eltatro.oa.ui.crm.publicclass.CrmWendangActivity;
import com.eltatro.oa.ui.crm.publicclass.ListPhonesActivty;
import com.eltatro.oa.ui.crm.publicclass.PublicHttpRequest;
import com.eltatro.oa.ui.crm.view.CrmSendBarManager;
import com.eltatro.oa.ui.crm.view.CrmSendMsgManager;
import com.eltatro.oa.ui.kaoqin.zidingyi.GlobalFuction;
import com.eltatro.oa.ui.schedule.util.ScheduleTalkVoice;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.T;
import com.eltatro.oa.util.doman.UserModel;
import com.eltatro.oa.util.doman.chat.ImMsgLogModel;
import com.eltatro.oa.util.doman.checkin.CheckInModel;
import com.eltatro.oa.util.doman.crm.CrmContactForListModel;
import com.eltatro.oa.util.doman.crm.CrmContactSummaryModel;
import com.eltatro.oa.util.doman.crm.CrmDynamicListModel;
import com.eltatro.oa.util.doman.crm.CrmTagValueListModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.dialog.ChooseRemindDialog;
import com.eltatro.oa.util.ui.imageview.CircleImageView;
import com.eltatro.oa.util.ui.listview.UpOrDownRefreshListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * Implements the send-bar and send-message callbacks for posting entries, the list's pull
 * callbacks for paging, and the adapter callback that opens a check-in location.
 */
public class CrmContactInfoActivtity extends BaseCRMActivity implements View.OnClickListener,
	CrmSendBarManager.SendBarManagerLisnter, UpOrDownRefreshListView.IXListViewListener,
	ContactInfoListAdapter.CrmContactInfoListBack, CrmSendMsgManager.SendMsgManagerLisnter {

    /**
     * Holds the sliding indicator image that `divisionTran` rebuilds under the header tabs.
     */
    private RelativeLayout divisionLayout;
    private ImageView btn_callphone, btn_sendSms;

    public static UpOrDownRefreshListView mListView;
    private ContactInfoListAdapter adapter;
    private CircleImageView image_pic;
    private UpOrDownRefreshListView mWendangListView;
    private TextView tv_name, tv_contact, tv_doc, tv_all, tv_record_sale, tv_record_xiugai,
	    tv_task, tv_approve, tv_checkin;
    private LinearLayout layout_choose_all;
    private CheckInListReceiver checkInListReceiver;
    /**
     * Zero-based index of the next feed page to request; `http_contact_get_dynamic` sends it and
     * then increments it, so after a reply it equals the page number just received plus one.
     */
    private int pageIndex = 0;
    private int pageSize = 20;
    /**
     * Cleared when a reply holds fewer than `pageSize` entries; each filter change, refresh and
     * reload sets it back to true.
     */
    private boolean isHasMore = true;
    /**
     * Set only by `onRefresh` and `onLoadMore` and cleared when a feed reply or feed error
     * arrives, so a second pull cannot start an overlapping load.
     */
    private boolean isOnRun = false;
    private CrmSendBarManager sendBarManager;
    private CrmSendMsgManager sendMsgManager;
    private ScheduleTalkVoice voice;
    public PopupWindow popup_oper_more;
    /**
     * Labels for the operations menu, rebuilt from the summary's operation bit flags on every
     * summary reply and matched by text when the menu returns its choice.
     */
    ArrayList<String> ops = new ArrayList<String>();
    /**
     * Contact id and version from the launching intent; an edit result replaces both, and the
     * feed, summary and transfer requests all read them.
     */
    public String contactId;
    public String contactIdVersion;
    /**
     * Latest parsed summary; it stays null until the first summary reply, and the avatar, call,
     * SMS and delete actions do nothing until then.
     */
    CrmContactSummaryModel summaryModel;
    private ImageView fanzhuan_img;
    public CrmDynamicListModel cModel;
    private TextView tv_all_show_text;
    private RelativeLayout tv_all_show;
    /**
     * Feed filter code sent as the `type` parameter; the tabs and popup set it to "0" through "5".
     */
    public String type = "0";
    /**
     * Set when an edit or a responsible-person change returns OK, so that leaving reports "edit"
     * to the caller and refreshes the contact list.
     */
    private boolean isEdit = false;// 是否编辑过了

    /**
     * Request codes for `startActivityForResult`, matched again in `onActivityResult`.
     */
    public static final int Type_Edit = 3;// 编辑联系人返回
    public static final int Type_Zhuanrang = 4;// 转让联系人返回
    public static final int Type_Incharge_Main = 5;// 负责人页面返回
    /** 刷新广播 */
    public static final String REFRESH = "com.eltatro.oa.ui.crm.contact.CrmContactInfoActivtity.refresh";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound before `setListener` and `init` run, because both read the fields
        // that `findViewById` assigns.
        setContentView(R.layout.crm_activity_contact_info);
        findViewById();
        setListener();
        init();
    }

    @Override
    protected void findViewById() {
        rly_back = (RelativeLayout) findViewById(R.id.rly_back);
        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("联系人详情");
        title_name.setTextColor(Color.parseColor("#FFCBBE"));
        btn_right = (Button) findViewById(R.id.btn_right);
        mListView = (UpOrDownRefreshListView) findViewById(R.id.mess_list); 
        mWendangListView = (UpOrDownRefreshListView) findViewById(R.id.wendang_list); 
        image_pic = (CircleImageView) findViewById(R.id.image_pic);
        tv_name = (TextView) findViewById(R.id.tv_name);
        btn_callphone = (ImageView) findViewById(R.id.btn_callphone);
        btn_sendSms = (ImageView) findViewById(R.id.btn_sendSms);
        tv_all_show = (RelativeLayout) findViewById(R.id.tv_all_show);
        tv_contact = (TextView) findViewById(R.id.tv_contact);
        tv_doc = (TextView) findViewById(R.id.tv_doc);
        layout_choose_all = (LinearLayout) findViewById(R.id.layout_choose_all);
        tv_all = (TextView) findViewById(R.id.tv_all);
        tv_record_sale = (TextView) findViewById(R.id.tv_record_sale);
        tv_record_xiugai = (TextView) findViewById(R.id.tv_record_xiugai);
        tv_task = (TextView) findViewById(R.id.tv_task);
        tv_approve = (TextView) findViewById(R.id.tv_approve);
        tv_checkin = (TextView) findViewById(R.id.tv_checkin);
        // `divisionLayout` has to be assigned before `divisionTran` runs on the next line; with
        // `preIndex` and `currentIndex` both still 0, the initial indicator sits at the left with
        // no slide offset.
        divisionLayout = (RelativeLayout) findViewById(R.id.divisionLayout);
        divisionTran(0);
        fanzhuan_img = (ImageView) findViewById(R.id.fanzhuan_img);
        tv_all_show_text = (TextView) findViewById(R.id.tv_all_show_text);
    }

    @Override
    protected void setListener() {
        btn_right.setOnClickListener(this);
        rly_back.setOnClickListener(this);
        btn_sendSms.setOnClickListener(this);
        btn_callphone.setOnClickListener(this);
        tv_all_show.setOnClickListener(this);
        tv_contact.setOnClickListener(this);
        tv_doc.setOnClickListener(this);
        tv_all.setOnClickListener(this);
        tv_record_sale.setOnClickListener(this);
        tv_record_xiugai.setOnClickListener(this);
        tv_task.setOnClickListener(this);
        tv_approve.setOnClickListener(this);
        tv_checkin.setOnClickListener(this);
        image_pic.setOnClickListener(this);

    }

    /**
     * Builds the helpers in dependency order: the voice player first, then the send bar and
     * send-message manager, which take the list and contact id, and then the adapter, which shares
     * the same voice player.
     */
    @Override
    protected void init() {
	contactId = getIntent().getStringExtra("modelId");
	contactIdVersion = getIntent().getStringExtra("modelVersion");
	voice = new ScheduleTalkVoice();
	sendBarManager = new CrmSendBarManager();
	// The send bar gets the contact id now; its summary id, client model and name are filled in
	// later by the summary reply.
	sendBarManager.initBar(CrmContactInfoActivtity.this, voice, this, mListView,
		contactId, "crmcustactinfo","contact");
	sendMsgManager = new CrmSendMsgManager(this,userModel,contactId,2,mListView);
	sendMsgManager.setSendMsgManagerLisnter(this);
	
    adapter = new ContactInfoListAdapter(CrmContactInfoActivtity.this);
	adapter.setBack(this);
    adapter.setTalkVoice(voice);
	mListView.setPullLoadEnable(true);
	mListView.setPullRefreshEnable(true);
	mListView.setXListViewListener(this);
	mListView.setAdapter(adapter);
	// The loading dialog is closed by the first feed reply, whether it succeeds or fails, not by
	// the summary reply.
	showLoadingDlg("正在加载中...");
	http_contact_get_summary();
	http_contact_get_dynamic(type);
	PublicHttpRequest.http_crm_getLabel_sale(httpHandler);
	// Registers the `REFRESH` receiver last, after all the fields the receiver uses have been set.
	initBroadCast();
    }

    public void onClick(View view) {
	switch (view.getId()) {
	case R.id.image_pic:
	    // Tapping the avatar starts a transfer, the same action as the menu's transfer entry; the
	    // summary reply makes the avatar clickable only when the transfer flag is set.
	    if (summaryModel != null) {
	    // 更换负责人即转让联系人
	    startChooseMeberActivity(29, Type_Zhuanrang);
	    }
	    break;
	case R.id.btn_callphone:
		if (summaryModel != null) {
		// Merges the mobile numbers, then the landline numbers, into one list; either source list
		// may be null. For example, two mobile numbers and one landline give a three-item list
		// with the mobiles first.
		List<String> str = new ArrayList<String>();
		if (summaryModel.getMobilePhoneList() != null) {
			for (int i1 = 0; i1 < summaryModel.getMobilePhoneList().size(); i1++) {
				str.add(summaryModel.getMobilePhoneList().get(i1));
			}
		}
		if (summaryModel.getTelPhoneList() != null) {
			for (int i1 = 0; i1 < summaryModel.getTelPhoneList().size(); i1++) {
				str.add(summaryModel.getTelPhoneList().get(i1));
			}
		}

		// The picker screen is reused for calling (`Type` 0), SMS (`Type` 1) and the operations
		// menu (`Type` 2).
		Intent intent = new Intent(this, ListPhonesActivty.class);
		intent.putExtra("Type", 0);
		intent.putExtra("items",  (Serializable)str);
		startActivity(intent);
		}
	    break;
	case R.id.btn_sendSms:
		if (summaryModel != null) {
		List<String> str = new ArrayList<String>();
		if (summaryModel.getMobilePhoneList() != null) {
			for (int i1 = 0; i1 < summaryModel.getMobilePhoneList().size(); i1++) {
				str.add(summaryModel.getMobilePhoneList().get(i1));
			}
		}
		if (summaryModel.getTelPhoneList() != null) {
			for (int i1 = 0; i1 < summaryModel.getTelPhoneList().size(); i1++) {
				str.add(summaryModel.getTelPhoneList().get(i1));
			}
		}

		Intent intent = new Intent(this, ListPhonesActivty.class);
		intent.putExtra("Type", 1);
		intent.putExtra("items",  (Serializable)str);
		startActivity(intent);
		}
	    break;
	// 全部|签到|修改|任务|审批下拉显示
	case R.id.tv_all_show:
	    // Reopening the filter popup first moves the indicator back to the left tab and shows the
	    // feed list instead of the document list.
	    hideKeyboard();
	    // Stores the old tab before the new one, because `divisionTran` computes its slide offset
	    // from the difference between them.
	    preIndex = currentIndex;
	    currentIndex = 0;
	    divisionTran(currentIndex);
	    mListView.setVisibility(View.VISIBLE);
		mWendangListView.setVisibility(View.GONE);
	    showPopup();
	    break;
	case R.id.tv_doc:
	    // Documents open in a separate screen, keyed by the "contact" type and the current contact
	    // id.
	    Intent i1 =new Intent(CrmContactInfoActivtity.this,CrmWendangActivity.class);
	    i1.putExtra("type", "contact");
	    i1.putExtra("nonalId", contactId);
	    startActivity(i1);
	    break;
	// Each filter tab resets paging to page 0 and re-enables loading more before it fetches, so
	// the first reply of the new filter replaces the list instead of appending to it.
	case R.id.tv_all:
	    type = "0";
	    pageIndex = 0;
	    isHasMore = true;
	    http_contact_get_dynamic(type);
	    initLayout_AllShow(view.getId());
	    break;
	case R.id.tv_record_sale:
	    type = "4";
	    pageIndex = 0;
	    isHasMore = true;
	    http_contact_get_dynamic(type);
	    initLayout_AllShow(view.getId());
	    break;
	case R.id.tv_record_xiugai:
	    type = "5";
	    pageIndex = 0;
	    isHasMore = true;
	    http_contact_get_dynamic(type);
	    initLayout_AllShow(view.getId());
	    break;
	case R.id.tv_task:
	    type = "1";
	    pageIndex = 0;
	    isHasMore = true;
	    http_contact_get_dynamic(type);
	    initLayout_AllShow(view.getId());
	    break;
	case R.id.tv_approve:
	    type = "2";
	    pageIndex = 0;
	    isHasMore = true;
	    http_contact_get_dynamic(type);
	    initLayout_AllShow(view.getId());
	    break;
	case R.id.tv_checkin:
	    type = "3";
	    pageIndex = 0;
	    isHasMore = true;
	    http_contact_get_dynamic(type);
	    initLayout_AllShow(view.getId());
	    break;
	case R.id.rly_back:
	    hideKeyboard();
	    // Before finishing, reports an earlier edit to the caller and tells the contact list
	    // screen to reload; otherwise the activity just closes.
	    if (isEdit) {
	    	Intent intent = new Intent();  
	    	intent.putExtra("type", "edit");
            setResult(RESULT_OK, intent);  
            //刷新列表界面
	    	LocalBroadcastManager.getInstance(CrmContactInfoActivtity.this).sendBroadcast(
  		      new Intent(
  			      "com.eltatro.oa.ui.crm.contact.CrmContactMainActivity.refresh"));
		}
	    finish();
	    AnimationUtil.LeftIn(this);
	    break;
	// 下拉更多
	case R.id.btn_right:
	    Intent intent = new Intent(this, ListPhonesActivty.class);
	    intent.putExtra("Type", 2);
	    intent.putStringArrayListExtra("items", ops);
	    // The menu's choice comes back to `onActivityResult` under request code 924451 as a label
	    // from `ops`.
	    startActivityForResult(intent, 924451);
	    break;

	default:
	    break;
	}

    }
    /**
     * Fills the header from `summaryModel`. It does nothing while that field is null, which holds
     * until the first summary reply.
     */
    protected void initData() {
	if (summaryModel != null) {
	    tv_name.setText(summaryModel.getName() + "|" + summaryModel.getCompany());
	    tv_doc.setText("文档(" + summaryModel.getDocumentCount() + ")");

	    // Call and SMS buttons are shown when at least one mobile or landline number exists; they
	    // become INVISIBLE, not GONE, so the layout keeps its space.
	    if ((summaryModel.getMobilePhoneList() != null && summaryModel.getMobilePhoneList().size() != 0)
		    || (summaryModel.getTelPhoneList() != null && summaryModel.getTelPhoneList().size() != 0)) {
		btn_callphone.setVisibility(View.VISIBLE);
		btn_sendSms.setVisibility(View.VISIBLE);
	    } else {
		btn_callphone.setVisibility(View.INVISIBLE);
		btn_sendSms.setVisibility(View.INVISIBLE);
	    }
	    if (summaryModel.getBelongEntUser() != null) {
		if (summaryModel.getBelongEntUser().getLogoUrl() != null) {
		    SysApp.getApp().getImageLoader().displayImage(summaryModel.getBelongEntUser().getLogoUrl(), image_pic);
		} else {
		    image_pic.setImageResource(R.drawable.crm_nonal_photo);
		}
	    } else {
		image_pic.setImageResource(R.drawable.crm_nonal_photo);
	    }
		// Adds a count to the current filter caption when it names check-ins, tasks or approvals
		// and the count is non-zero. For example, "任务" with a task count of 3 becomes "任务(3)";
		// with a count of 0 the text is left as it was.
		String topText=tv_all_show_text.getText().toString();
		if(topText.contains("签到")){
            if (summaryModel.getCheckInCount() != 0) {
                tv_all_show_text.setText("签到(" + summaryModel.getCheckInCount() + ")");
            }
		}else if(topText.contains("任务")){
            if (summaryModel.getTaskCount() != 0) {
                tv_all_show_text.setText("任务(" + summaryModel.getTaskCount() + ")");
            }
		}else if(topText.contains("审批")){
            if (summaryModel.getApproveCount() != 0) {
                tv_all_show_text.setText("审批(" + summaryModel.getApproveCount() + ")");
            }
		}
	    // Applies the same count rule to every tab in the filter row; each child of that row is
	    // cast to TextView.
	    for (int i = 0; i < layout_choose_all.getChildCount(); i++) {
		TextView tv = (TextView) layout_choose_all.getChildAt(i);
		String str = tv.getText().toString();
		if(str.contains("签到")){
		    if (summaryModel.getCheckInCount() != 0) {
		    	tv.setText("签到(" + summaryModel.getCheckInCount() + ")");
		    }
		}else if(str.contains("任务")){
		    if (summaryModel.getTaskCount() != 0) {
		    	tv.setText("任务(" + summaryModel.getTaskCount() + ")");
		    }
		}else if(str.contains("审批")){
		    if (summaryModel.getApproveCount() != 0) {
		    	tv.setText("审批(" + summaryModel.getApproveCount() + ")");
		    }
		}
	    }
	}
    }

    /*
     * 全部|签到|修改|任务|审批下拉显示
     */
    private void initLayout_AllShow(int id) {
	// Highlights the tapped tab in gray, turns the others white and copies its text into the
	// header caption.
	for (int i = 0; i < layout_choose_all.getChildCount(); i++) {
	    TextView tv = (TextView) layout_choose_all.getChildAt(i);
	    if (tv.getId() == id) {
		tv_all_show_text.setText(tv.getText().toString());
		tv.setBackgroundColor(getResources().getColor(R.color.gray));
	    } else {
		tv.setBackgroundColor(getResources().getColor(R.color.white));
	    }
	}
	// Collapses the filter row if it is open, and rotates the arrow from 45 degrees back to 0.
	if (layout_choose_all.getVisibility() == View.VISIBLE) {
	    layout_choose_all.setVisibility(View.GONE);
	    rotateArrow(45, 0);
	}
    }

    /**
     * Stops any playing voice entry when the screen is no longer visible.
     */
    @Override
    protected void onStop() {
	super.onStop();
	if (voice != null && voice.isPlay()) {
	    voice.stopPlaying();
	}
    }

    /**
     * Releases the send bar and unregisters the refresh receiver, so later `REFRESH` broadcasts do
     * not reach this destroyed activity.
     */
    @Override
    protected void onDestroy() {
	super.onDestroy();
	if (voice != null && voice.isPlay()) {
	    voice.stopPlaying();
	}
	if (sendBarManager != null) {
	    sendBarManager.onDestroy();
	}
	if (checkInListReceiver != null) {
		LocalBroadcastManager.getInstance(CrmContactInfoActivtity.this)
	        .unregisterReceiver(checkInListReceiver);
	 }
    }

    /**
     * 开启选择
     * 
     * @param type
     * @param request
     */
    protected void startChooseMeberActivity(int type, int request) {
	// The `type` extra is passed on unchanged to the member chooser; the picked member returns
	// under the given request code.
	Intent intent = new Intent(this, ChooseMemberNewMainActivity.class);
	intent.putExtra("type", type);
	startActivityForResult(intent, request);
	AnimationUtil.lowerIn(this);
    }

    /*
     * 确认删除联系人
     */
    public void exitDialog(String msg) {
	// Confirm dialog: the first button deletes the contact and the second only closes the dialog.
	ChooseRemindDialog rmdDlg = new ChooseRemindDialog(this,
		R.style.oa_MyDialogStyleTop, "请确认", msg, "确定", "取消") {

	    @Override
	    public void doBtn1Click() {
		this.dismiss();
		// Deletes using the id and version from the summary, not the `contactId` fields; the
		// caller shows this dialog only when `summaryModel` is non-null.
		http_crm_contact_delete(summaryModel.getContactID().getId(), summaryModel.getContactID().getVersion());
	    }

	    @Override
	    public void doBtn2Click() {
		this.dismiss();
	    }
	};
	rmdDlg.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	// The send bar sees every result first, so its own requests, such as picking pictures or
	// files, are handled there before the switch below.
	if (sendBarManager != null) {
	    sendBarManager.onActivityResult(requestCode, resultCode, data);
	}
	switch (requestCode) {
	case Type_Edit:
	    // A successful edit may change the contact's id and version, so both are replaced from the
	    // result before the summary and the first feed page are reloaded.
	    if (resultCode == RESULT_OK) {
		isEdit = true;
		contactId = (String) data.getSerializableExtra("id");
		contactIdVersion = (String) data.getSerializableExtra("version");
		http_contact_get_summary();
		pageIndex = 0;
		http_contact_get_dynamic(type);
		mListView.setSelection(0);
	    	LocalBroadcastManager.getInstance(CrmContactInfoActivtity.this).sendBroadcast(
	  		      new Intent(
	  			      "com.eltatro.oa.ui.crm.contact.CrmContactMainActivity.refresh"));
	    }

	    break;
	case Type_Zhuanrang:
	    // Transfers the contact to the chosen member; a missing member model shows a message and
	    // stops.
	    if (resultCode == RESULT_OK && data != null) {
		UserModel friendModel = (UserModel) data.getSerializableExtra("friendModel");
		if (friendModel == null) {
		    T.showLong(this, "选择的成员未知错误");
		    return;
		}
		http_crm_contact_transfer(contactId, contactIdVersion,friendModel.getId());
	    }
	    break;
	case Type_Incharge_Main:
	    // A change of responsible person only marks the screen as edited and refreshes the contact
	    // list; this screen itself is not reloaded.
	    if (resultCode == RESULT_OK) {
		isEdit = true;
		LocalBroadcastManager.getInstance(CrmContactInfoActivtity.this).sendBroadcast(
	  		      new Intent(
	  			      "com.eltatro.oa.ui.crm.contact.CrmContactMainActivity.refresh"));
	    }
	    break;
	case 924451:
		if (resultCode == RESULT_OK && data != null) {
			String backString = data.getStringExtra("backString");
			data.getIntExtra("backPosition", -1);
			// Compares the returned label against the same strings that the summary reply put into
			// `ops`. A null label would throw here, because `backString` is dereferenced directly.
			if (backString.equals("删除联系人")) {
				if (summaryModel != null) {
					exitDialog("确定要删除该联系人吗？");
				}
			}else if (backString.equals("编辑联系人")) {
				Intent intent = new Intent(this, CrmContactCreateActivty.class);
				intent.putExtra("theType","edit_lianxiren");
				intent.putExtra("contactId",contactId);
				intent.putExtra("contactIdVersion",contactIdVersion);
				startActivityForResult(intent, Type_Edit);
			}else if (backString.equals("转给他人")) {
				startChooseMeberActivity(29,Type_Zhuanrang);
			}
		}
		break;
	}
    }

    @Override
    public void onText(String text) {
	http_send_text_msg(text);
    }

    @Override
    public void onVoice(String fileName, long time) {
	List<ImMsgLogModel> imageMsgList = new ArrayList<ImMsgLogModel>();
	ImMsgLogModel voiceMsg = new ImMsgLogModel();
	voiceMsg.setVoiceMsg(new Date(), 3, fileName, (int) time);
	// Each outgoing entry gets a random UUID before being handed to the send-message manager as a
	// one-item list.
	String uuid = UUID.randomUUID().toString();
	voiceMsg.uuid=uuid;
	imageMsgList.add(voiceMsg);

	sendMsgManager.sendMessage(imageMsgList);
    }

    @Override
    public void onPic(String filePath) {
	List<ImMsgLogModel> imageMsgList = new ArrayList<ImMsgLogModel>();
	ImMsgLogModel imageMsg = new ImMsgLogModel();
	imageMsg.setImageMsg(new Date(), 3, filePath);
	String uuid = UUID.randomUUID().toString();
	imageMsg.uuid=uuid;
	imageMsgList.add(imageMsg);

	sendMsgManager.sendMessage(imageMsgList);
    }

    @Override
    public void onMorePic(List<String> filePathList) {
	// Builds one message per picked path, each with its own UUID, and sends them all in one call;
	// an empty path list sends an empty list.
	List<ImMsgLogModel> imageMsgList = new ArrayList<ImMsgLogModel>();
	for (int i = 0; i < filePathList.size(); i++) {
	    ImMsgLogModel imageMsg = new ImMsgLogModel();
	    imageMsg.setImageMsg(new Date(), 3, filePathList.get(i));
	    String uuid = UUID.randomUUID().toString();
	    imageMsg.uuid=uuid;
	    imageMsgList.add(imageMsg);
	}
	sendMsgManager.sendMessage(imageMsgList);

    }

    @Override
    public void onFile(String filePath) {
	List<ImMsgLogModel> imageMsgList = new ArrayList<ImMsgLogModel>();
	ImMsgLogModel fileMsg = new ImMsgLogModel();
	fileMsg.setFileMsg(new Date(), 3, filePath);
	String uuid = UUID.randomUUID().toString();
	fileMsg.uuid=uuid;
	imageMsgList.add(fileMsg);

	sendMsgManager.sendMessage(imageMsgList);
    }

    @Override
    public void onGroupText(String str) {
    }

    /*
     * 上下拉实现
     */
    @Override
    public void onRefresh() {
	// If loading more had been turned off, a pull-to-refresh turns it back on.
	if (!isHasMore) {
	    mListView.setPullLoadEnable(true);
	}
	// Resets to page 0 and restarts paging, unless a pull load is already running; in that case
	// the gesture is ignored.
	if (!isOnRun) {
		isOnRun=true;
		pageIndex = 0;
		isHasMore = true;
	    http_contact_get_dynamic(type);
	}
    }

    @Override
    public void onLoadMore() {

	// Loads the next page only when more pages are expected and no pull load is running; after the
	// last page it stops the spinners and shows the list's "all loaded" state.
	if (isHasMore) {
	    if (!isOnRun) {
			isOnRun = true;
			http_contact_get_dynamic(type);
	    }
	} else {
	    StopRefresh();
	    mListView.loadAll();
	}
    }

    // 上下拉停止
    private void StopRefresh() {
	// The list's footer and header spinners have to be stopped separately.
	mListView.stopLoadMore();// 要手动结束，有 2 个方法
	mListView.stopRefresh();
    }
     
    
 
	/**
	 * Handles every request of this screen, chosen by the code in `msg.arg1`. Any exception thrown
	 * while handling a reply is caught and dropped here.
	 */
	HttpHandler httpHandler = new HttpHandler(this) {

	@Override
	public void handleMessage(Message msg) {
	    try {
	    super.handleMessage(msg);
	    String result = getResult(msg);
	    String error = getError(msg);
	    // A reply counts as success only when `getError` returns no text and a result is present;
	    // all other replies go to the error branch below.
	    if ("".equals(error) && result != null) {
			switch (msg.arg1) {
			// Summary reply: stores the model, passes the contact's id, name and a JSON list-model
			// to the send bar, rebuilds the menu and refreshes the header.
			case 603:
			    CrmContactSummaryModel model = GsonUtil.getGson().fromJson(result,
				    CrmContactSummaryModel.class);
			    	summaryModel=model;
				sendBarManager.initSumId(model.getContactID().getId());
				CrmContactForListModel contactForListModel=new CrmContactForListModel();
				contactForListModel.setContactID(model.getContactID());
				contactForListModel.setCompany(model.getCompany());
				contactForListModel.setName(model.getName());
				sendBarManager.initclientID_model(GsonUtil.getGson().toJson(contactForListModel));
				sendBarManager.initContactName(model.getName());
			    ops.clear();
			    // Reads the operation bit flags: 0x2 adds delete, 0x1 adds edit and 0x4 adds
			    // transfer and makes the avatar clickable. For example, flags 5 (0x1 | 0x4) give
			    // the menu edit then transfer, with no delete.
			    if ((model.getSupportOps()&0x2) == 0x2) {
					ops.add("删除联系人");
			    }
			    if ((model.getSupportOps()&0x1) == 0x1) {
					ops.add("编辑联系人");
			    }
			    if ((model.getSupportOps()&0x4) == 0x4) {
					ops.add("转给他人");
					image_pic.setClickable(true);
			    }else{
			    	image_pic.setClickable(false);
			    }
		    	// Every summary reply, including the one on first load, also tells the contact
		    	// list screen to reload.
		    	LocalBroadcastManager.getInstance(CrmContactInfoActivtity.this).sendBroadcast(
		  		      new Intent(
		  			      "com.eltatro.oa.ui.crm.contact.CrmContactMainActivity.refresh"));
			    initData();
			    break;
			case 610:
			hideLoadingDlg();
				// Feed reply. `pageIndex` was already incremented when the request was sent, so a
				// value of 1 means page 0 came back, and the list is replaced; later pages are
				// appended.
				cModel = GsonUtil.getCrmDynamicListModel(result);
				if (pageIndex == 1) {
				    adapter.notifyDataSetChanged(cModel.getCrmDynamicModelList());
				} else {
				    adapter.notifyDataSetChangedAppend(cModel.getCrmDynamicModelList());
				}
				// A short or null page ends paging. With `pageSize` 20, a reply of 13 entries sets
				// `isHasMore` to false.
				if (cModel.getCrmDynamicModelList() == null || cModel.getCrmDynamicModelList().size() < pageSize) {
				    isHasMore = false;
				}
				isOnRun = false;
				StopRefresh();
				break;
			// After a text entry is posted, the feed is reloaded from page 0 and scrolled to the
			// top.
			case 612: {
			    pageIndex = 0;
			    http_contact_get_dynamic(type);
			    mListView.setSelection(0);
			    break;
			}
			case 662:{
				// The label list is passed to the send bar; `init` requests it through
				// `PublicHttpRequest`.
				CrmTagValueListModel tagmodel = GsonUtil.getGson().fromJson(result, CrmTagValueListModel.class);
				sendBarManager.initLabelData(tagmodel);
				break;
			}
			// Successful delete: reports "delete" as the result, refreshes the contact list and
			// closes this screen.
			case 608:{
			    showShortMessage("删除联系人成功");
			    //刷新列表界面
	    		Intent intent = new Intent();  
            	intent.putExtra("type", "delete");
                setResult(RESULT_OK, intent);  
			    LocalBroadcastManager.getInstance(CrmContactInfoActivtity.this).sendBroadcast(
		  		      new Intent(
		  			      "com.eltatro.oa.ui.crm.contact.CrmContactMainActivity.refresh"));
			    CrmContactInfoActivtity.this.hideKeyboard();
			    finish();
				break;
			}
			case 609:{
			    // Successful transfer: reports "zhuanrang", refreshes the contact list and closes;
			    // the contact may no longer be visible to this user.
			    showShortMessage("转让联系人成功");
			    //刷新列表界面
	    		Intent intent = new Intent();  
            	intent.putExtra("type", "zhuanrang");
                setResult(RESULT_OK, intent);  
			    LocalBroadcastManager.getInstance(CrmContactInfoActivtity.this).sendBroadcast(
		  		      new Intent(
		  			      "com.eltatro.oa.ui.crm.contact.CrmContactMainActivity.refresh"));
			    CrmContactInfoActivtity.this.hideKeyboard();
			    finish();
				break;
			}
		    case 643: {
		    	// Check-in detail reply: opens the map at the check-in coordinates, unless the
		    	// place name is empty, in which case only a message is shown.
		    	CheckInModel checkModel = GsonUtil.getCheckInModel(result);
				if (TextUtils.isEmpty(checkModel.getPlaceName())) {
				    showShortMessage("未获取到位置");
					break;
				}
				Intent intent = new Intent(CrmContactInfoActivtity.this, CheckInShowLocationAcitvity.class);
				intent.putExtra("longitude", checkModel.getLongitude());
				intent.putExtra("latitude", checkModel.getLatitude());
				startActivity(intent);
				break;
		    }
			}
	    } else {// 错误信息返回处理
			// A failed feed request undoes the page increment made when it was sent, never below
			// 0, so the same page is asked for again on the next pull. For example, a failed first
			// page moves `pageIndex` from 1 back to 0.
			switch (msg.arg1) {
			case 610:
			    hideLoadingDlg();
			    pageIndex--;
			    if (pageIndex < 0) {
			    	pageIndex = 0;
			    }
			    isOnRun = false;
			    StopRefresh();
			    break;
			}
	    }
	    } catch (Exception e) {
	    	
	    }
	}

    };

    /**
     * 删除联系人
     * @param contactId
     * @param contactVersion
     */
    public void http_crm_contact_delete(String contactId, String contactVersion) {
		params = new HashMap<String, String>();
		params.put("contactId", contactId);
		params.put("contactVersion", contactVersion);
		// Each request puts its parameters into a fresh map and sends them under its request code;
		// the reply returns to `httpHandler` with that code in `arg1`.
		params.put("deleteContact", "");
		AsyncHttpTask.execute(httpHandler, params, 608);
    }

    /**
     * 转让联系人
     * @param contactId
     * @param contactVersion
     * @param toEntUserId
     */
    public void http_crm_contact_transfer(String contactId, String contactVersion,String toEntUserId) {
		params = new HashMap<String, String>();
		params.put("contactId", contactId);
		params.put("contactVersion", contactVersion);
		params.put("toEntUserId", toEntUserId);
		params.put("transferContact", "");
		AsyncHttpTask.execute(httpHandler, params, 609);
    }
    
    
    /**
     * 获取联系人额概览
     */
    public void http_contact_get_summary() {
		// Summary request; its reply (603) fills `summaryModel` and the header.
		params = new HashMap<String, String>();
		params.put("contactId", contactId);
		params.put("contactSummary", "contactDetail");
		AsyncHttpTask.execute(httpHandler, params, 603);
    }

    /**
     * 获取动态
     * @param type
     */
    public void http_contact_get_dynamic(String type) {
		// Sends the current `pageIndex` and then advances it before the reply arrives, which the
		// 610 handler and its error branch both depend on. Callers reset `pageIndex` to 0 first
		// when they want the first page.
		params = new HashMap<String, String>();
		params.put("contactId", contactId);
		params.put("type", type);
		params.put("pageIndex", pageIndex + "");
		params.put("pageSize", pageSize + "");
		pageIndex++;
		AsyncHttpTask.execute(httpHandler, params, 610);
    }

    /**
     * 发送文字信息
     */
    private void http_send_text_msg(String contact) {
	// Uses a local map instead of the shared `params` field, unlike the other requests.
	HashMap<String, String> params = new HashMap<String, String>();
	params.put("model", "");
	params.put("ContactId", contactId);
	params.put("Detail", contact);
	AsyncHttpTask.execute(httpHandler, params, 612);
    }

	@Override
	public void clickBack(String checkInId) {
	    // Called from the adapter when a check-in entry is tapped; the detail comes back under
	    // code 643.
	    http_checkin_info(checkInId);
	}
	
    public void http_checkin_info(String checkInId) {
		params = new HashMap<String, String>();
		params.put("checkInId", checkInId);
		AsyncHttpTask.execute(httpHandler, params, 643);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {  
        //判断是否拦截了触摸事件  
        return sendBarManager.onTouchEvent(event);
    } 
	@Override
	public void onCallBack(ImMsgLogModel item, String warn, boolean isOk) {
	}
	/**
	 * Previous and current tab positions that `divisionTran` uses for its slide distance.
	 */
	private int preIndex=0;
	private int currentIndex=0;
	/**
	 * Rebuilds the indicator: a half-screen-wide image aligned left for position 0 or right for
	 * position 1, sliding in over 200 ms.
	 */
	public void divisionTran(int position) {	
		WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		// `getWidth` on the default display gives the screen width in pixels, and each tab takes
		// half of it.
		int screenWidth = wm.getDefaultDisplay().getWidth();
		divisionLayout.removeAllViews();
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(screenWidth / 2, RelativeLayout.LayoutParams.MATCH_PARENT);      
		// The start offset comes from the fields, not the argument. For example, on a 1080-pixel
		// screen with `preIndex` 1 and `currentIndex` 0 the image starts 540 pixels to the right
		// and slides to 0.
		Animation translateTextView = new TranslateAnimation((preIndex-currentIndex)*screenWidth / 2, 0, 0, 0);			
		// Positions other than 0 and 1 add no alignment rule, so the image falls back to the
		// layout's default placement.
		if (position==0) {
			lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		}else if(position==1){
			lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		}	
		ImageView line = new ImageView(this);
		line.setImageResource(R.drawable.icon_pull_up);
		divisionLayout.addView(line, lp);
		translateTextView.setDuration(200);	
		line.startAnimation(translateTextView);
	}
	
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent msg) {
		// The hardware back key does the same as the title-bar back, without the left-in
		// transition; it returns true so the default back handling does not also run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 监控/拦截/屏蔽返回键
		    hideKeyboard();
		    if (isEdit) {
		    	Intent intent = new Intent();  
		    	intent.putExtra("type", "edit");
	            setResult(RESULT_OK, intent);  
	            //刷新列表界面
		    	LocalBroadcastManager.getInstance(CrmContactInfoActivtity.this).sendBroadcast(
	  		      new Intent(
	  			      "com.eltatro.oa.ui.crm.contact.CrmContactMainActivity.refresh"));
			}
		    finish();
		    return true;
		} else {
		    return super.onKeyDown(keyCode, msg);
		}
    }
	/**
	 * 箭头旋转动画
	 * @param fromDegrees
	 * @param toDegrees
	 */
	private void rotateArrow(float fromDegrees, float toDegrees) {
	    RotateAnimation mRotateAnimation;
	    // Rotates around the arrow's measured centre; `setFillAfter` keeps the final angle after
	    // the animation ends.
	    mRotateAnimation = new RotateAnimation(fromDegrees, toDegrees, (int) (fanzhuan_img.getMeasuredWidth() / 2.0),
		    (int) (fanzhuan_img.getMeasuredHeight() / 2.0));
	    mRotateAnimation.setDuration(150);
	    mRotateAnimation.setFillAfter(true);
	    fanzhuan_img.startAnimation(mRotateAnimation);
	}

    /**
     * 初始化广播
     */
    protected void initBroadCast() {
		// Listens only for this screen's `REFRESH` action, through the app-local broadcast
		// manager.
		checkInListReceiver = new CheckInListReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(REFRESH);
		//注册广播后，一旦有消息发送intentFilter这个意图，就会执行receiver对象的onReceive()方法
		LocalBroadcastManager.getInstance(CrmContactInfoActivtity.this)
			.registerReceiver(checkInListReceiver, intentFilter);
    }
    
	  //本地广播
	  class CheckInListReceiver extends BroadcastReceiver {

		  @Override
		  public void onReceive(Context context, Intent intent) {
			  // Broadcasts that arrive while the activity is finishing are ignored.
			  if(!isFinishing()){
			  String action = intent.getAction();
			  if (REFRESH.equals(action)) {
			    // Reloads the summary and the first feed page of the current filter and scrolls
			    // back to the top.
			    pageIndex = 0;
			    http_contact_get_summary();
			    http_contact_get_dynamic(type);
			    mListView.setSelection(0);
			  }
			  }
			}
		}
	  public View viewChatPop;
		/**
		 * Shows the filter popup under the caption bar. The view and its holder are made on the
		 * first call and reused later, with the holder kept in the view's tag.
		 */
		public void showPopup() {
			PopupViewHolder viewHolder;
			if (popup_oper_more == null) {
				viewChatPop = getLayoutInflater().inflate(R.layout.crm_customer_detail_popup, null);
				// Full width and a height of 100 dp, converted to pixels.
				popup_oper_more = new PopupWindow(viewChatPop, RelativeLayout.LayoutParams.MATCH_PARENT,
						GlobalFuction.dip2px(this, 100.0));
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
			// Focusable, together with a non-null background, lets a touch outside the popup or
			// the back key dismiss it.
			popup_oper_more.setFocusable(true);
			popup_oper_more.setTouchable(true);
			// 设置背景块~~~~~~~~~~~
			popup_oper_more.setBackgroundDrawable(new BitmapDrawable());
			// A popup that is already open is closed before it is shown again at the anchor.
			if (popup_oper_more.isShowing()) {
				popup_oper_more.dismiss();// 关闭
			}
			popup_oper_more.showAsDropDown(tv_all_show, 0, 0);
			AnimationUtil.scaleYAnimation(viewChatPop, 0.0f, 1.0f, 250,false, null, null);// 点击出现特效
			// Listeners are set again on each show. Each option resets paging, fetches the first
			// page for its type code, sets the caption and closes the popup; the codes match the
			// tab buttons in `onClick`.
			viewHolder.quanbu_text.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				    type = "0";
				    pageIndex = 0;
				    isHasMore = true;
				    http_contact_get_dynamic(type);
					tv_all_show_text.setText("全部");
					popup_oper_more.dismiss();
				}
			});
			viewHolder.sale_text.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				    type = "4";
				    pageIndex = 0;
				    isHasMore = true;
				    http_contact_get_dynamic(type);
					tv_all_show_text.setText("销售记录");
					popup_oper_more.dismiss();
				}
			});
			viewHolder.checkin_text.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				    type = "3";
				    pageIndex = 0;
				    isHasMore = true;
				    http_contact_get_dynamic(type);
					tv_all_show_text.setText("签到记录");
					popup_oper_more.dismiss();
				}
			});
			viewHolder.xiugai_text.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				    type = "5";
				    pageIndex = 0;
				    isHasMore = true;
				    http_contact_get_dynamic(type);
					tv_all_show_text.setText("修改记录");
					popup_oper_more.dismiss();
				}
			});
			viewHolder.renwu_text.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				    type = "1";
				    pageIndex = 0;
				    isHasMore = true;
				    http_contact_get_dynamic(type);
					tv_all_show_text.setText("任务动态");
					popup_oper_more.dismiss();
				}
			});
			viewHolder.shenpi_text.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				    type = "2";
				    pageIndex = 0;
				    isHasMore = true;
				    http_contact_get_dynamic(type);
					tv_all_show_text.setText("审批动态");
					popup_oper_more.dismiss();
				}
			});
			
		}
		/**
		 * 动态筛选弹窗中的各选项
		 */
		public class PopupViewHolder {
			/**
			 * Views of the filter popup, kept in the popup view's tag so they are looked up only
			 * once.
			 */
			public TextView quanbu_text,sale_text,checkin_text,xiugai_text,renwu_text,shenpi_text;
		}
}
