/*
 * Runs the screen that creates or edits one CRM contact, with the mode taken from the "theType"
 * intent extra. findViewById reads that extra, init branches on it, and the save button branches
 * on it again. Phone, email and other repeatable contact methods are ContactCreateView rows held
 * in one LinearLayout per kind. changeAddLayout and addNeriong add those rows, and
 * bindLayoutParams and getListValue read them back. Saving builds the shared params map from the
 * fields, the rows and the tag choices kept in model, then sends it through AsyncHttpTask;
 * httpHandler handles every reply by msg.arg1 and closes the screen after a create or edit reply.
 * The "创建客户的新建联系人" mode makes no request and instead returns the filled CrmContactDetailModel to
 * the calling screen.
 */
package com.eltatro.oa.ui.crm.contact;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.crm.BaseCRMActivity;
import com.eltatro.oa.ui.crm.publicclass.LabelListChooseActivity;
import com.eltatro.oa.ui.crm.publicclass.PublicHttpRequest;
import com.eltatro.oa.ui.crm.view.ContactCreateView;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.T;
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.doman.ID;
import com.eltatro.oa.util.doman.crm.CrmContactDetailModel;
import com.eltatro.oa.util.doman.crm.CrmTagForViewModel;
import com.eltatro.oa.util.doman.crm.CrmTagValueModel;
import com.eltatro.oa.util.doman.crm.CrmTagWithValueListModel;
import com.eltatro.oa.util.doman.crm.CrmTagWithValueModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.dialog.ChooseRemindDialog;
import com.eltatro.oa.util.ui.dialog.ListChooseDialog;
import com.eltatro.oa.util.ui.dialog.LoadingDialog;
import com.eltatro.oa.util.ui.dialog.TimeDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * title_name, rly_back, params and dlg are not declared in this class and come from the
 * BaseCRMActivity hierarchy. The activity is itself the click listener for the back button, the
 * save button, the add row, and the sex and birthday fields.
 */
public class CrmContactCreateActivty extends BaseCRMActivity implements View.OnClickListener {

	/**
	 * Each container holds the ContactCreateView rows for one kind of contact method. Its child
	 * count is also the number appended to a new row's title. The fax, WeChat, Sina and Tencent
	 * containers may start GONE; when one is GONE, the first add only makes it visible.
	 */
	private LinearLayout layout_btn_right,layout_mobilephones,layout_phones,
	layout_email,layout_qq,layout_fax,layout_webchat,layout_sina,layout_txweibo,layout_label_values;
	private EditText editText_name,editText_company,editText_jobname,editText_dept;
	/**
	 * Sex and birthday are TextViews rather than EditTexts because their values only come from the
	 * choice dialogs opened in onClick.
	 */
	private TextView editText_sex,editText_birthday;
	private EditText editText_hobby,editText_address,editText_description;
	private LinearLayout layout_add;
	/**
	 * Matched in onActivityResult so that only replies from LabelListChooseActivity change the tag
	 * selection.
	 */
	private int Request_Code_ChooseLabel = 89232;

	/**
	 * Menu entries for the add dialog. changeAddLayout compares the chosen text against these
	 * exact strings, so an entry must match one of its branches or choosing it does nothing.
	 */
	List<String> addValues = new ArrayList<String>();
	/**
	 * The index picked in the sex dialog selects the text shown. Before sending, "男" becomes "1",
	 * "女" becomes "2" and anything else becomes an empty string.
	 */
	List<String> sexValues = new ArrayList<String>();
	
	/**
	 * The first row of each kind, built into the layout. Edit mode writes the first saved value of
	 * each list into these rows through setLayoutParams.
	 */
	private ContactCreateView c_moblephone,c_telphone,c_email,c_qq,c_fax,c_webchat,c_sina,c_txweibo;
	/**
	 * One of four mode literals. It must be present, because init calls equals on it and a missing
	 * extra would throw NullPointerException. An unknown value leaves the title unset and makes
	 * the save button do nothing beyond the name check.
	 */
	private String theType;
	
	/**
	 * Set only in edit mode and sent as ContactID.Id and ContactID.Version with the edit request.
	 */
	private String contactId , contactIdVersion;
	/**
	 * Set only in the customer-contact mode and sent as ClientId.
	 */
	private String kehuId;
	
	/**
	 * Tag definitions from the tag-list reply, with each tag's nowChoosePosition marking its
	 * selected value. It stays null until that reply arrives, and while it is null no TagList
	 * entries are sent or returned.
	 */
	private CrmTagWithValueListModel model;
	
	/**
	 * Starts as an empty model so later null checks pass. The detail reply replaces it in edit
	 * mode, and the local-return mode fills it and hands it back.
	 */
	private CrmContactDetailModel cModel = new CrmContactDetailModel();
	
	LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crm_activity_contact_create);
		// The order matters: findViewById reads theType, which init branches on, and setListener
		// needs the views found first.
		findViewById();
		setListener();
		init();
	}

	@Override
	protected void findViewById() {
		
		// Read here, before init runs, because every mode decision in init and onClick uses this
		// value.
		theType = this.getIntent().getStringExtra("theType");
		
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setTextColor(Color.parseColor("#FFCBBE"));
		rly_back = (RelativeLayout) findViewById(R.id.rly_back);
		layout_btn_right = (LinearLayout) findViewById(R.id.layout_btn_right);
		
		editText_name = (EditText) findViewById(R.id.editText_name);
		editText_company = (EditText) findViewById(R.id.editText_company);
		editText_jobname = (EditText) findViewById(R.id.editText_jobname);
		editText_dept = (EditText) findViewById(R.id.editText_dept);
		
		
		layout_mobilephones = (LinearLayout) findViewById(R.id.layout_mobilephones);
		layout_phones = (LinearLayout) findViewById(R.id.layout_phones);
		layout_email = (LinearLayout) findViewById(R.id.layout_email);
		layout_qq = (LinearLayout) findViewById(R.id.layout_QQ);
		
		layout_fax = (LinearLayout) findViewById(R.id.layout_fax);
		layout_webchat = (LinearLayout) findViewById(R.id.layout_webchat);
		layout_sina = (LinearLayout) findViewById(R.id.layout_sina);
		layout_txweibo = (LinearLayout) findViewById(R.id.layout_txweibo);
		
		editText_sex = (TextView) findViewById(R.id.editText_sex);
		editText_birthday = (TextView) findViewById(R.id.editText_birthday);
		editText_hobby = (EditText) findViewById(R.id.editText_hobby);
		editText_address = (EditText) findViewById(R.id.editText_address);
		editText_description = (EditText) findViewById(R.id.editText_description);
		
		layout_label_values = (LinearLayout) findViewById(R.id.layout_label_values);
		layout_add = (LinearLayout) findViewById(R.id.layout_add);
		
		c_moblephone = (ContactCreateView) findViewById(R.id.c_moblephone);
		c_telphone = (ContactCreateView) findViewById(R.id.c_telphone);
		c_email = (ContactCreateView) findViewById(R.id.c_email);
		c_qq = (ContactCreateView) findViewById(R.id.c_qq);
		c_fax = (ContactCreateView) findViewById(R.id.c_fax);
		c_webchat = (ContactCreateView) findViewById(R.id.c_webchat);
		c_sina = (ContactCreateView) findViewById(R.id.c_sina);
		c_txweibo = (ContactCreateView) findViewById(R.id.c_txweibo);
		
	}
	@Override
	protected void setListener() {
		rly_back.setOnClickListener(this);
		layout_btn_right.setOnClickListener(this);
		layout_add.setOnClickListener(this);
		editText_birthday.setOnClickListener(this);
		editText_sex.setOnClickListener(this);
	}

	@Override
	protected void init() {
		title_name.setTextColor(Color.parseColor("#FFCBBE"));
		// The create mode only loads tag definitions; the reply comes back to httpHandler as case
		// 661 and fills model.
		if (theType.equals("create_lianxiren")) {
			title_name.setText("新建联系人");
			//初始化标签列表
			PublicHttpRequest.http_crm_getLabel("2", httpHandler);
		}
		//编辑
		else if (theType.equals("edit_lianxiren")) {
			title_name.setText("编辑联系人");
			
			// Edit mode requests the contact detail first and does not ask for tags here. The tag
			// request is sent from case 604, so cModel already holds the saved tags when case 661
			// matches them.
			contactId = this.getIntent().getStringExtra("contactId");
			contactIdVersion = this.getIntent().getStringExtra("contactIdVersion");
			http_contact_get_detail(contactId);
		}
		//创建客户
		else if (theType.equals("创建客户的新建联系人")) {
			title_name.setText("新建联系人");
			String nickname = this.getIntent().getStringExtra("nickname");
			// A missing or empty company name from the caller shows "未知公司" in its place.
			if (TextUtils.isEmpty(nickname)) {
				editText_company.setText("未知公司");
			}
			else {
				editText_company.setText(nickname);
			}
			PublicHttpRequest.http_crm_getLabel("2", httpHandler);
		}
		else if (theType.equals("客户联系人的新建联系人")) {
			title_name.setText("新建联系人");
			kehuId = this.getIntent().getStringExtra("kehuId");
			String nickName = this.getIntent().getStringExtra("nickName");
			if (TextUtils.isEmpty(nickName)) {
				editText_company.setText("未知公司");
			}
			else {
				editText_company.setText(nickName);
			}
		}
		
		
		// init adds the menu entries after the mode branch, and the dialog's position indexes this
		// list. Since changeAddLayout matches on text, the order only affects how the menu looks.
		addValues.add("添加手机");
		addValues.add("添加电话");
		addValues.add("添加传真");
		addValues.add("添加邮箱");
		
		addValues.add("添加微信");
		addValues.add("添加QQ");
		addValues.add("添加新浪微博");
		addValues.add("添加腾讯微博");
		
		
		sexValues.add("男");
		sexValues.add("女");
	}

	
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		//添加项
		case R.id.layout_add:
			//Dialog内容列表
			ListChooseDialog addDalog = new ListChooseDialog(this,"添加联系方式", addValues);
			addDalog.setOnItemClick(new ListChooseDialog.ItemOnClickListener() {
				
				public void itemClick(ListChooseDialog dialog, int position) {
					changeAddLayout(position);
					dialog.dismiss();
				}
			});
			addDalog.show();
			break;
		// The picked index is used to read sexValues directly, so the dialog lists entries in the
		// same order as that list.
		case R.id.editText_sex:
			ListChooseDialog sexDalog = new ListChooseDialog(this,"设置性别", sexValues);
			sexDalog.setOnItemClick(new ListChooseDialog.ItemOnClickListener() {
				
				public void itemClick(ListChooseDialog dialog, int position) {
					editText_sex.setText(sexValues.get(position));
					dialog.dismiss();
				}
			});
			sexDalog.show();
			break;
		case R.id.editText_birthday:
			// The current birthday text is passed in as the dialog's starting value; the chosen
			// time string replaces the field text unchanged.
			String time = editText_birthday.getText().toString();
			TimeDialog timeDialog = new TimeDialog(this, time, 1, "选择时间") {

				@Override
				public void doBtn1Click(String time) {
					dismiss();
					editText_birthday.setText(time);
				}
			};
			timeDialog.show();
			break;
		// Leaves without setting a result, the same as the hardware back key.
		case R.id.rly_back:
			hideKeyboard();
			exitAcitivity();
			break;
		case R.id.layout_btn_right:
			hideKeyboard();
			//姓名是必填项
			if (TextUtils.isEmpty(editText_name.getText().toString())) {
				showShortMessage("姓名为必填项");
			}
			else {
				//创建联系人
				if (theType.equals("create_lianxiren")) {
					// The loading dialog shown here is hidden only by the 602 or 607 branch of
					// httpHandler.
					showLoadingDlg("创建联系人中...");
					http_contact_create();
				}
				else if (theType.equals("edit_lianxiren")) {
					showLoadingDlg("修改联系人中...");
					http_contact_edit();
				}
				//客户创建新联系人
				else if (theType.equals("创建客户的新建联系人")) {
					// This mode sends nothing over the network. It copies the fields and non-empty
					// rows into cModel and returns it under "custroer_cmodel", so
					// CrmContactDetailModel must be Serializable or Parcelable for putExtra to
					// accept it.
					cModel.setName(editText_name.getText().toString());	
					cModel.setCompany(editText_company.getText().toString());	
					cModel.setPosition(editText_jobname.getText().toString());	
					// Example: a sex field showing "女" stores "2"; a field never set stores an
					// empty string.
					cModel.setSex(editText_sex.getText().toString().equals("男")?"1"
							:editText_sex.getText().toString().equals("女")?"2":"");	
					cModel.setBirthday(editText_birthday.getText().toString());	
					cModel.setHobby(editText_hobby.getText().toString());	
					cModel.setAddress(editText_address.getText().toString());
					cModel.setDescription(editText_description.getText().toString());
					cModel.setDepartment(editText_dept.getText().toString());
					cModel.setEmailList(getListValue(layout_email));
					cModel.setMobilePhoneList(getListValue(layout_mobilephones));
					cModel.setTelPhoneList(getListValue(layout_phones));
					cModel.setFaxList(getListValue(layout_fax));
					cModel.setWeChatList(getListValue(layout_webchat));
					cModel.setQQList(getListValue(layout_qq));
					cModel.setSinaWeiboList(getListValue(layout_sina));
					cModel.setTencentWeiboList(getListValue(layout_txweibo));
					//标签列表
					List<CrmTagForViewModel> TagList = new ArrayList<CrmTagForViewModel>();
					// Only tags with a non-empty value list and an in-range nowChoosePosition are
					// copied. Example: a tag with three values and position 1 contributes the id
					// and name of value index 1. Unlike the HTTP builders, there is no fallback to
					// the first value. When model is null, the tag list in cModel is not changed.
					if (model != null) {
						 
						for (int i = 0; model.getCrmTagWithValueModelList() != null && i < model.getCrmTagWithValueModelList().size(); i++) {
							CrmTagWithValueModel valueModel = model.getCrmTagWithValueModelList().get(i);
							//默认的展示值列表长度大于0
							if (valueModel.getValueList() != null&&valueModel.getValueList().size()>0) {
								//当前选中的值
								if (valueModel.getValueList().size()>valueModel.getNowChoosePosition()) {
									CrmTagForViewModel cTagForViewModel = new CrmTagForViewModel();
									//标签id
									cTagForViewModel.setTagId(valueModel.getID().getId());

									List<CrmTagValueModel> modelList=valueModel.getValueList();
									//标签Name
									cTagForViewModel.setTagName(valueModel.getName());
									//选中的标签值id
									cTagForViewModel.setTagValueId(modelList.get(valueModel.getNowChoosePosition()).getID().getId());
									cTagForViewModel.setTagValueName(modelList.get(valueModel.getNowChoosePosition()).getName());
									TagList.add(cTagForViewModel);
								}
							}
						}
						cModel.setTagList(TagList);
					}
					Intent intent = new Intent();
					intent.putExtra("custroer_cmodel", cModel);
					setResult(RESULT_OK,intent);
					finish();
				}
				//客户联系人
				else if(theType.equals("客户联系人的新建联系人")){
					// Shares reply code 602 with plain creation, which is why case 602 checks
					// theType before sending the refresh broadcast.
					showLoadingDlg("创建联系人中...");
					http_customer_contact_create();
				}
			}
			break;
		default:
			
			break;
		}
	}

	/**
	 * Builds a fresh row and attaches it to the container that matches the chosen menu text,
	 * titled with the container's child count before adding. Example: with one mobile row present,
	 * the new title is "手机1". Each kind passes its own input mode to initContentInput.
	 */
	protected void changeAddLayout(int position) {
		ContactCreateView contactCreateView = new ContactCreateView(CrmContactCreateActivty.this);
		
		if (addValues.get(position).equals("添加手机")) {
			contactCreateView.initContentInput(2);
			contactCreateView.initTitle("手机"+layout_mobilephones.getChildCount());
			contactCreateView.initHide("请输入手机");
			layout_mobilephones.addView(contactCreateView);
		}
		else if (addValues.get(position).equals("添加电话")) {
			contactCreateView.initContentInput(2);
			contactCreateView.initTitle("电话"+layout_phones.getChildCount());
			contactCreateView.initHide("请输入电话");
			layout_phones.addView(contactCreateView);
		}
		else if (addValues.get(position).equals("添加传真")) {
			// For a section that starts hidden, the first choice only makes it visible, showing
			// its fixed row. The row built above is then not attached; later choices append rows.
			if (layout_fax.getVisibility() == View.GONE) {
				layout_fax.setVisibility(View.VISIBLE);
			}
			else {
				contactCreateView.initContentInput(2);
				contactCreateView.initTitle("传真"+layout_fax.getChildCount());
				contactCreateView.initHide("请输入传真");
				layout_fax.addView(contactCreateView);
			}
			
		}
		else if (addValues.get(position).equals("添加邮箱")) {
			contactCreateView.initContentInput(3);
			contactCreateView.initTitle("邮箱"+layout_email.getChildCount());
			contactCreateView.initHide("请输入邮箱");
			layout_email.addView(contactCreateView);
		}
		else if (addValues.get(position).equals("添加微信")) {
			if (layout_webchat.getVisibility() == View.GONE) {
				layout_webchat.setVisibility(View.VISIBLE);
			}
			else {
				contactCreateView.initContentInput(0);
				contactCreateView.initTitle("微信"+layout_webchat.getChildCount());
				contactCreateView.initHide("请输入微信");
				layout_webchat.addView(contactCreateView);
			}
		}
		else if (addValues.get(position).equals("添加QQ")) {
			contactCreateView.initContentInput(1);
			contactCreateView.initTitle("QQ"+layout_qq.getChildCount());
			contactCreateView.initHide("请输入QQ");
			layout_qq.addView(contactCreateView);
		}
		else if (addValues.get(position).equals("添加新浪微博")) {
			
			if (layout_sina.getVisibility() == View.GONE) {
				layout_sina.setVisibility(View.VISIBLE);
			}
			else {
				contactCreateView.initContentInput(0);
				contactCreateView.initTitle("新浪微博"+layout_sina.getChildCount());
				contactCreateView.initHide("请输入新浪微博");
				layout_sina.addView(contactCreateView);
			}
		}
		else if (addValues.get(position).equals("添加腾讯微博")) {
			if (layout_txweibo.getVisibility() == View.GONE) {
				layout_txweibo.setVisibility(View.VISIBLE);
			}
			else {
				contactCreateView.initContentInput(0);
				contactCreateView.initTitle("腾讯微博"+layout_txweibo.getChildCount());
				contactCreateView.initHide("请输入腾讯微博");
				layout_txweibo.addView(contactCreateView);
			}
		}
	}
	
	/**
	 * Works like changeAddLayout, but is keyed by the plain kind name and pre-fills the row with a
	 * saved value. position does not affect the title, which still comes from the child count.
	 */
	protected void addNeriong(String type,int position,String textNeirong) {
		ContactCreateView contactCreateView = new ContactCreateView(CrmContactCreateActivty.this);
		// The text is set before branching. For a still-hidden section, though, the row is not
		// attached and only the section is revealed. setLayoutParams reveals those sections first
		// so saved values are not lost.
		contactCreateView.initText(textNeirong);
		if (type.equals("手机")) {
			contactCreateView.initContentInput(2);
			contactCreateView.initTitle("手机"+layout_mobilephones.getChildCount());
			contactCreateView.initHide("请输入手机");
			layout_mobilephones.addView(contactCreateView);
		}
		else if (type.equals("电话")) {
			contactCreateView.initContentInput(2);
			contactCreateView.initTitle("电话"+layout_phones.getChildCount());
			contactCreateView.initHide("请输入电话");
			layout_phones.addView(contactCreateView);
		}
		else if (type.equals("传真")) {
			if (layout_fax.getVisibility() == View.GONE) {
				layout_fax.setVisibility(View.VISIBLE);
			}
			else {
				contactCreateView.initContentInput(2);
				contactCreateView.initTitle("传真"+layout_fax.getChildCount());
				contactCreateView.initHide("请输入传真");
				layout_fax.addView(contactCreateView);
			}
			
		}
		else if (type.equals("邮箱")) {
			contactCreateView.initContentInput(3);
			contactCreateView.initTitle("邮箱"+layout_email.getChildCount());
			contactCreateView.initHide("请输入邮箱");
			layout_email.addView(contactCreateView);
		}
		else if (type.equals("微信")) {
			if (layout_webchat.getVisibility() == View.GONE) {
				layout_webchat.setVisibility(View.VISIBLE);
			}
			else {
				contactCreateView.initContentInput(0);
				contactCreateView.initTitle("微信"+layout_webchat.getChildCount());
				contactCreateView.initHide("请输入微信");
				layout_webchat.addView(contactCreateView);
			}
		}
		else if (type.equals("QQ")) {
			contactCreateView.initContentInput(1);
			contactCreateView.initTitle("QQ"+layout_qq.getChildCount());
			contactCreateView.initHide("请输入QQ");
			layout_qq.addView(contactCreateView);
		}
		else if (type.equals("新浪微博")) {
			
			if (layout_sina.getVisibility() == View.GONE) {
				layout_sina.setVisibility(View.VISIBLE);
			}
			else {
				contactCreateView.initContentInput(0);
				contactCreateView.initTitle("新浪微博"+layout_sina.getChildCount());
				contactCreateView.initHide("请输入新浪微博");
				layout_sina.addView(contactCreateView);
			}
		}
		else if (type.equals("腾讯微博")) {
			if (layout_txweibo.getVisibility() == View.GONE) {
				layout_txweibo.setVisibility(View.VISIBLE);
			}
			else {
				contactCreateView.initContentInput(0);
				contactCreateView.initTitle("腾讯微博"+layout_txweibo.getChildCount());
				contactCreateView.initHide("请输入腾讯微博");
				layout_txweibo.addView(contactCreateView);
			}
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both the request code and RESULT_OK must match. A cancelled chooser leaves the selection
		// as it was.
		if (resultCode == RESULT_OK&&requestCode == Request_Code_ChooseLabel) {
			
			// The reply carries the tag being edited and the chosen value. Tags are matched by id,
			// then the selection becomes the index of the value whose id equals the chosen one. If
			// no value matches, the old position stays. The tag rows are then rebuilt.
			if (data != null&&model!=null) {
				CrmTagWithValueModel backModel = (CrmTagWithValueModel) data.getSerializableExtra("backModel");
				CrmTagValueModel vModel = (CrmTagValueModel) data.getSerializableExtra("chooseModel");
				for (int i = 0; model.getCrmTagWithValueModelList() != null&&i < model.getCrmTagWithValueModelList().size(); i++) {
					CrmTagWithValueModel m = model.getCrmTagWithValueModelList().get(i);
					if (m.getID().getId().equals(backModel.getID().getId())) {
						//重置位置
						for (int j = 0; m.getValueList() != null&&j < m.getValueList().size(); j++) {
							if (m.getValueList().get(j).getID().getId().equals(vModel.getID().getId())) {
								m.setNowChoosePosition(j);
								break;
							}
						}
					}
					
				}
				initLabelLayout();
			}
		}
	}
	
	
	/**
	 * Rebuilds every tag row from model, showing the tag name and its selected value. A tag whose
	 * value list is null or empty is inflated but never added, so it gets no row.
	 * getValueList().get(getNowChoosePosition()) needs the position to be inside the list.
	 */
	private void initLabelLayout(){
		layout_label_values.removeAllViews();
		 
		if (model != null) {
			 
			for (int i = 0; model.getCrmTagWithValueModelList() != null&&i < model.getCrmTagWithValueModelList().size(); i++) {
				
				final CrmTagWithValueModel valueModel = model.getCrmTagWithValueModelList().get(i);
				View v = LayoutInflater.from(this).inflate(R.layout.crm_layout_create_labellist_item, null);
				TextView tv_label_title_name = (TextView) v.findViewById(R.id.tv_label_title_name);
				TextView tv_label_name = (TextView) v.findViewById(R.id.tv_label_name);
				
				tv_label_title_name.setText(valueModel.getName());
				if (valueModel.getValueList() != null&&valueModel.getValueList().size()>0) {
					tv_label_name.setText(valueModel.getValueList().get(valueModel.getNowChoosePosition()).getName());
					layout_label_values.addView(v);
					v.setOnClickListener(new View.OnClickListener() {
						
						public void onClick(View arg0) {
							hideKeyboard();
							Intent intent = new Intent(CrmContactCreateActivty.this,LabelListChooseActivity.class);
							// The tag and its current value go to LabelListChooseActivity, which
							// returns them as "backModel" and "chooseModel" for onActivityResult.
							intent.putExtra("labels", valueModel);
							intent.putExtra("defalutModel", (Serializable)valueModel.getValueList().get(valueModel.getNowChoosePosition()));
							startActivityForResult(intent, Request_Code_ChooseLabel);
						}
					});
				}
				
			}
		}
	}
	
	/**
	 * Shared by every request on this screen. Processing continues only when getError returns an
	 * empty string and getResult returns non-null; a null or non-empty error and a missing result
	 * both return early. Any exception thrown inside is caught and dropped.
	 */
	HttpHandler httpHandler = new HttpHandler(this) {
		public void handleMessage(Message msg) {
			try {
				super.handleMessage(msg);
				String result = getResult(msg);
				String error = getError(msg);
				if ("".equals(error)) {
					if (result == null) {
						return;
					}
					
				}
				else {
					return;
				}
				
				
				// The cases match the codes passed to AsyncHttpTask.execute below (602 for both
				// creates, 604 for detail, 607 for edit) plus 661 for the tag list.
				switch (msg.arg1) {
				//获取标签列表
				case 661:
					CrmTagWithValueListModel tagModel = GsonUtil.getGson().fromJson(result, CrmTagWithValueListModel.class);
					// In edit mode, each saved tag value id from cModel is looked up in every
					// value of every tag, and a match sets that tag's nowChoosePosition. Example:
					// if a saved value id equals the id at index 2 of a tag, that tag shows value
					// 2. The loops do not stop at a match, so a later match wins.
					if (theType.equals("edit_lianxiren")) {
						if (tagModel != null) {
							model = tagModel;
							//给标签列表匹配选中内容
							if (cModel != null) {
								if (cModel.getTagList() != null) {
									//先初始化标签
									for (int i = 0; i<cModel.getTagList().size(); i++) {
										//具体标签设置
										for (int j = 0; model.getCrmTagWithValueModelList() != null&&j < model.getCrmTagWithValueModelList().size(); j++) {
											CrmTagWithValueModel mv = model.getCrmTagWithValueModelList().get(j);
											//设置具体的值
											for (int k = 0; mv.getValueList() != null&&k < mv.getValueList().size(); k++) {
												if (cModel.getTagList().get(i).getTagValueId().equals(mv.getValueList().get(k).getID().getId())) {
													mv.setNowChoosePosition(k);
												}
											}
										}
									}
								}
								initLabelLayout();
							}
						}
					}
					else {
						// The create modes use the server's default positions as they arrive.
						if (tagModel != null) {
							model = tagModel;
							initLabelLayout();
						}
					}
					
					break;
					
				case 602:
					ID id = GsonUtil.getGson().fromJson(result, ID.class);
					
					 
					// On success the activity returns RESULT_OK with type "create". The
					// customer-contact mode first sends a local broadcast with this action so the
					// customer's contact screen can reload.
					T.showShort(CrmContactCreateActivty.this, "创建成功！");
					hideLoadingDlg();
					if (theType.equals("客户联系人的新建联系人")) {
						Intent intentInit = new Intent("com.eltatro.oa.ui.crm.customer.CrmCustomerContactActivity.refresh");
						LocalBroadcastManager.getInstance(CrmContactCreateActivty.this).sendBroadcast(intentInit);
					}
					Intent intent = new Intent();
					intent.putExtra("type", "create");
					setResult(RESULT_OK,intent);
					finish();
					AnimationUtil.LeftIn(CrmContactCreateActivty.this);
					break;
				case 604:
					// The detail replaces cModel, and only then is the tag list requested, as case
					// 661 relies on cModel's saved tags. Name and company are always written; the
					// other fields only when non-empty. Sex "1" shows as "男" and "2" as "女". The
					// birthday is reformatted through TimeUtil.formatTime2 before it is shown.
					CrmContactDetailModel cDetailModel = GsonUtil.getCrmContactDetailModel(result);
					cModel = cDetailModel;
					
					//初始化标签列表
					PublicHttpRequest.http_crm_getLabel("2", httpHandler);

					editText_name.setText(cModel.getName());	
					editText_company.setText(cModel.getCompany());	
					if (!TextUtils.isEmpty(cModel.getPosition())) {
						editText_jobname.setText(cModel.getPosition());
					}
					if (!TextUtils.isEmpty(cModel.getDepartment())) {
						editText_dept.setText(cModel.getDepartment());
					}
					if (!TextUtils.isEmpty(cModel.getSex())) {
						editText_sex.setText(cModel.getSex().equals("1")?"男"
								:cModel.getSex().equals("2")?"女":"");
					}
					if (!TextUtils.isEmpty(cModel.getBirthday())) {
						editText_birthday.setText(TimeUtil.formatTime2(cModel.getBirthday()));
					}
					if (!TextUtils.isEmpty(cModel.getHobby())) {
						editText_hobby.setText(cModel.getHobby());
					}
					if (!TextUtils.isEmpty(cModel.getAddress())) {
						editText_address.setText(cModel.getAddress());
					}
					if (!TextUtils.isEmpty(cModel.getDescription())) {
						editText_description.setText(cModel.getDescription());
					}

					
					// Each non-null saved list fills its fixed row and appends further rows
					// through setLayoutParams.
					if (cModel.getMobilePhoneList()!= null) {
						
						setLayoutParams(c_moblephone,"手机",cModel.getMobilePhoneList());
					}
					if (cModel.getTelPhoneList()!= null) {
						
						setLayoutParams(c_telphone,"电话",cModel.getTelPhoneList());
					}
					if (cModel.getFaxList()!= null) {
						setLayoutParams(c_fax,"传真",cModel.getFaxList());
					}
					if (cModel.getEmailList() != null) {
						setLayoutParams(c_email,"邮箱",cModel.getEmailList());
					}
					if (cModel.getWeChatList() != null) {
						setLayoutParams(c_webchat,"微信",cModel.getWeChatList());
					}
					if (cModel.getQQList() != null) {
						setLayoutParams(c_qq,"QQ",cModel.getQQList());
					}
					if (cModel.getSinaWeiboList() != null) {
						setLayoutParams(c_sina,"新浪微博",cModel.getSinaWeiboList());
					}
					if (cModel.getTencentWeiboList() != null) {
						setLayoutParams(c_txweibo,"腾讯微博",cModel.getTencentWeiboList());
					}
					
					break;
				case 607:
					// The edit reply's id and version go back to the caller after a 100 ms delay.
					// id1 is captured by the Runnable, so it must stay effectively final.
					ID id1 = GsonUtil.getGson().fromJson(result, ID.class);
					
					//延迟0.1秒关闭
					new Handler().postDelayed(new Runnable() {
						public void run() {
							hideLoadingDlg();
							Intent intent = new Intent();
							intent.putExtra("id", id1.getId());
							intent.putExtra("version", id1.getVersion());
							setResult(RESULT_OK,intent);
							finish();
							AnimationUtil.LeftIn(CrmContactCreateActivty.this);
						}
					}, 100);
					break;
				
				default:
					break;
					
				}
			} catch (Exception e) {
			}
		}
	};
	
	
	/**
	 * Builds the create request. List keys use a compact index such as "EmailList[0]" from
	 * bindLayoutParams. TagList indices advance only for tags that have values. Example: tags A (2
	 * values, position 1), B (no values) and C (3 values, position 5) give TagList[0] = A with
	 * value 1, skip B, and give TagList[1] = C with value 0, because position 5 is out of range.
	 */
	public void http_contact_create(){
		params = new HashMap<String, String>();
		params.put("model", "");
		params.put("Name",editText_name.getText().toString());
		params.put("Company",editText_company.getText().toString());
		params.put("Position",editText_jobname.getText().toString());
		params.put("Department",editText_dept.getText().toString());
		params.put("Sex",editText_sex.getText().toString().equals("男")?"1"
				:editText_sex.getText().toString().equals("女")?"2":"");
		params.put("Birthday",editText_birthday.getText().toString());
		params.put("Hobby",editText_hobby.getText().toString());
		params.put("Address",editText_address.getText().toString());
		params.put("Description", editText_description.getText().toString());
		
		//绑定手机，电话 ，邮箱 list值的处理
		bindLayoutParams(layout_email,"EmailList",params);
		bindLayoutParams(layout_phones,"TelPhoneList",params);
		bindLayoutParams(layout_mobilephones,"MobilePhoneList",params);
		bindLayoutParams(layout_fax,"FaxList",params);
		bindLayoutParams(layout_webchat,"WeChatList",params);
		bindLayoutParams(layout_qq,"QQList",params);
		bindLayoutParams(layout_sina,"SinaWeiboList",params);
		bindLayoutParams(layout_txweibo,"TencentWeiboList",params);
		//标签列表
		int tagPosition = 0;
		if (model != null) {
			for (int i = 0; model.getCrmTagWithValueModelList() != null&&i < model.getCrmTagWithValueModelList().size(); i++) {
				CrmTagWithValueModel valueModel = model.getCrmTagWithValueModelList().get(i);
				//默认的展示值列表长度大于0
				if (valueModel.getValueList() != null&&valueModel.getValueList().size()>0) {
					//当前选中的值					
					 
					if (valueModel.getValueList().size()>valueModel.getNowChoosePosition()) {
						params.put("TagList[" + (tagPosition) + "].Key",valueModel.getID().getId());
						params.put("TagList[" + (tagPosition) + "].Value",valueModel.getValueList().get(valueModel.getNowChoosePosition()).getID().getId());
					}
					//如果没有选中的值，那么直接默认选中第一个
					else {
						params.put("TagList[" + (tagPosition) + "].Key",valueModel.getID().getId());
						params.put("TagList[" + (tagPosition) + "].Value",valueModel.getValueList().get(0).getID().getId());
					}
					tagPosition++;
				}
			}
		}
		// The reply arrives in httpHandler under code 602.
		AsyncHttpTask.execute(httpHandler, params,
				602);
	}
	
	
	/**
	 * Same request as http_contact_create, with the customer id added as ClientId. It is sent
	 * under the same reply code 602.
	 */
	public void http_customer_contact_create(){
		params = new HashMap<String, String>();
		params.put("model", "");
		params.put("ClientId", kehuId);
		params.put("Name",editText_name.getText().toString());
		params.put("Company",editText_company.getText().toString());
		params.put("Position",editText_jobname.getText().toString());
		params.put("Department",editText_dept.getText().toString());
		params.put("Sex",editText_sex.getText().toString().equals("男")?"1"
				:editText_sex.getText().toString().equals("女")?"2":"");
		params.put("Birthday",editText_birthday.getText().toString());
		params.put("Hobby",editText_hobby.getText().toString());
		params.put("Address",editText_address.getText().toString());
		params.put("Description", editText_description.getText().toString());
		
		//绑定手机，电话 ，邮箱 list值的处理
		bindLayoutParams(layout_email,"EmailList",params);
		bindLayoutParams(layout_phones,"TelPhoneList",params);
		bindLayoutParams(layout_mobilephones,"MobilePhoneList",params);
		bindLayoutParams(layout_fax,"FaxList",params);
		bindLayoutParams(layout_webchat,"WeChatList",params);
		bindLayoutParams(layout_qq,"QQList",params);
		bindLayoutParams(layout_sina,"SinaWeiboList",params);
		bindLayoutParams(layout_txweibo,"TencentWeiboList",params);
		//标签列表
		int tagPosition = 0;
		if (model != null) {
			for (int i = 0; model.getCrmTagWithValueModelList() != null&&i < model.getCrmTagWithValueModelList().size(); i++) {
				CrmTagWithValueModel valueModel = model.getCrmTagWithValueModelList().get(i);
				//默认的展示值列表长度大于0
				if (valueModel.getValueList() != null&&valueModel.getValueList().size()>0) {
					//当前选中的值					
					 
					if (valueModel.getValueList().size()>valueModel.getNowChoosePosition()) {
						params.put("TagList[" + (tagPosition) + "].Key",valueModel.getID().getId());
						params.put("TagList[" + (tagPosition) + "].Value",valueModel.getValueList().get(valueModel.getNowChoosePosition()).getID().getId());
					}
					//如果没有选中的值，那么直接默认选中第一个
					else {
						params.put("TagList[" + (tagPosition) + "].Key",valueModel.getID().getId());
						params.put("TagList[" + (tagPosition) + "].Value",valueModel.getValueList().get(0).getID().getId());
					}
					tagPosition++;
				}
			}
		}
		AsyncHttpTask.execute(httpHandler, params,
				602);
	}
	
	
	/**
	 * Same fields and tag rules as the create request, plus the contact id and version read from
	 * the intent. The reply comes back as 607, which returns the new id and version.
	 */
	public void http_contact_edit(){
		params = new HashMap<String, String>();
		params.put("model", "");
		params.put("ContactID.Id", contactId);
		params.put("ContactID.Version", contactIdVersion);
		
		params.put("Name",editText_name.getText().toString());
		params.put("Company",editText_company.getText().toString());
		params.put("Position",editText_jobname.getText().toString());
		params.put("Department",editText_dept.getText().toString());
		params.put("Sex",editText_sex.getText().toString().equals("男")?"1"
				:editText_sex.getText().toString().equals("女")?"2":"");
		params.put("Birthday",editText_birthday.getText().toString());
		params.put("Hobby",editText_hobby.getText().toString());
		params.put("Address",editText_address.getText().toString());
		params.put("Description", editText_description.getText().toString());
		
		//绑定手机，电话 ，邮箱 list值的处理
		bindLayoutParams(layout_email,"EmailList",params);
		bindLayoutParams(layout_phones,"TelPhoneList",params);
		bindLayoutParams(layout_mobilephones,"MobilePhoneList",params);
		bindLayoutParams(layout_fax,"FaxList",params);
		bindLayoutParams(layout_webchat,"WeChatList",params);
		bindLayoutParams(layout_qq,"QQList",params);
		bindLayoutParams(layout_sina,"SinaWeiboList",params);
		bindLayoutParams(layout_txweibo,"TencentWeiboList",params);
		//标签列表
		int tagPosition = 0;
		if (model != null) {
			for (int i = 0; model.getCrmTagWithValueModelList() != null&&i < model.getCrmTagWithValueModelList().size(); i++) {
				CrmTagWithValueModel valueModel = model.getCrmTagWithValueModelList().get(i);
				//默认的展示值列表长度大于0
				if (valueModel.getValueList() != null&&valueModel.getValueList().size()>0) {
					//当前选中的值					
					 
					if (valueModel.getValueList().size()>valueModel.getNowChoosePosition()) {
						params.put("TagList[" + (tagPosition) + "].Key",valueModel.getID().getId());
						params.put("TagList[" + (tagPosition) + "].Value",valueModel.getValueList().get(valueModel.getNowChoosePosition()).getID().getId());
					}
					//如果没有选中的值，那么直接默认选中第一个
					else {
						params.put("TagList[" + (tagPosition) + "].Key",valueModel.getID().getId());
						params.put("TagList[" + (tagPosition) + "].Value",valueModel.getValueList().get(0).getID().getId());
					}
					tagPosition++;
				}
			}
		}
		AsyncHttpTask.execute(httpHandler, params,
				607);
	}
	//根据联系人id获取联系人详情
	public void http_contact_get_detail(String contactId) {
		// This request replaces the shared params map, as the create and edit requests do.
		params = new HashMap<String, String>();
		// The reply arrives as 604 and fills the form.
		params.put("contactId", contactId);
		params.put("contactDetail", "");
		AsyncHttpTask.execute(httpHandler, params,
				604);
	}
	
	
	/**
	 * Copies only the non-empty rows, numbered without gaps. Example: rows "a", "", "b" under
	 * EmailList give EmailList[0]=a and EmailList[1]=b. Every child of the layout is cast to
	 * ContactCreateView.
	 */
	public void bindLayoutParams(LinearLayout layout,String name,Map params){
		int count = layout.getChildCount();
		int setp = 0;
		for (int j = 0; j < count; j++) {
			ContactCreateView ed = (ContactCreateView) layout.getChildAt(j);
			String content = ed.getContent();
			if (!TextUtils.isEmpty(content)) {
				params.put(name+"[" + setp + "]",content);
				setp++;
			}
		}
	}
	
	//检测内容是否被编辑过
	public boolean isEdit(){
		
		boolean result;

		if(checkEdittext(cModel.getName(),editText_name.getText().toString())){
		}
		
		if(checkEdittext(cModel.getCompany(),editText_company.getText().toString())){
		}
		
		if(checkEdittext(cModel.getPosition(),editText_jobname.getText().toString())){
		}
		
		if(checkEdittext(cModel.getDepartment(),editText_dept.getText().toString())){
		}
		
		if((!TextUtils.isEmpty(cModel.getSex())||!TextUtils.isEmpty(editText_dept.getText().toString()))
				&&(!TextUtils.isEmpty(cModel.getSex())||TextUtils.isEmpty(editText_dept.getText().toString()))
				&&(TextUtils.isEmpty(cModel.getSex())||!TextUtils.isEmpty(editText_dept.getText().toString()))){
			if (cModel.getSex().equals(editText_sex.getText().toString().equals("男")?"1"
					:editText_sex.getText().toString().equals("女")?"2":"")) {
				showShortMessage("当前内容未修改，不需要保存4");
			}
		}
		
		if(checkEdittext(cModel.getBirthday(),editText_birthday.getText().toString())){
		}
		
		if(checkEdittext(cModel.getHobby(),editText_hobby.getText().toString())){
		}
		
		if(checkEdittext(cModel.getAddress(),editText_address.getText().toString())){
		}
		
		if(checkEdittext(cModel.getDescription(),editText_description.getText().toString())){
		}
		
		// Like each list check here, this one only shows a toast when checkLayoutParams returns
		// false.
		if(!checkLayoutParams(layout_email,cModel.getEmailList())){
			showShortMessage("当前内容未修改，不需要保存9");
		}
		
		if(!checkLayoutParams(layout_phones,cModel.getTelPhoneList())){
			showShortMessage("当前内容未修改，不需要保存10");
		}
		
		if(!checkLayoutParams(layout_mobilephones,cModel.getMobilePhoneList())){
			showShortMessage("当前内容未修改，不需要保存11");
		}
		
		if(!checkLayoutParams(layout_fax,cModel.getFaxList())){
			showShortMessage("当前内容未修改，不需要保存12");
		}
		
		if(!checkLayoutParams(layout_webchat,cModel.getWeChatList())){
			showShortMessage("当前内容未修改，不需要保存13");
		}
		
		if(!checkLayoutParams(layout_qq,cModel.getQQList())){
			showShortMessage("当前内容未修改，不需要保存14");
		}
		
		if(!checkLayoutParams(layout_sina,cModel.getSinaWeiboList())){
			showShortMessage("当前内容未修改，不需要保存15");
		}
		
		// This is the first assignment of result: false when checkLayoutParams finds no change in
		// the Tencent Weibo list, otherwise true.
		if(!checkLayoutParams(layout_txweibo,cModel.getTencentWeiboList())){
			showShortMessage("当前内容未修改，不需要保存16");
			result = false;
		}
		else {
			result = true;
		}
		
		//标签
		int tagPosition = 0;
		if (model != null) {
			for (int i = 0; model.getCrmTagWithValueModelList() != null&&i < model.getCrmTagWithValueModelList().size(); i++) {
				CrmTagWithValueModel valueModel = model.getCrmTagWithValueModelList().get(i);
				//默认的展示值列表长度大于0
				if (valueModel.getValueList() != null&&valueModel.getValueList().size()>0) {
					//当前选中的值					
					 
					if (valueModel.getValueList().size()>valueModel.getNowChoosePosition()) {
						
						if(cModel.getTagList().get(tagPosition).getTagId().equals(valueModel.getID().getId())){
							showShortMessage("当前内容未修改，不需要保存17");
						}
						if (cModel.getTagList().get(tagPosition).getTagId().equals(valueModel.getID().getId())) {
							showShortMessage("当前内容未修改，不需要保存18");
						}
						if (cModel.getTagList().get(tagPosition).getTagValueId().equals(valueModel.getValueList().get(valueModel.getNowChoosePosition()).getID().getId())) {
							showShortMessage("当前内容未修改，不需要保存19");
							result = false;
						}
						else {
							result = true;
						}
					}
					//如果没有选中的值，那么直接默认选中第一个
					else {
						
						if(cModel.getTagList().get(tagPosition).getTagId().equals(valueModel.getID().getId())){
							showShortMessage("当前内容未修改，不需要保存20");
						}
						if (cModel.getTagList().get(tagPosition).getTagValueId().equals(valueModel.getValueList().get(0).getID().getId())) {
							showShortMessage("当前内容未修改，不需要保存21");
							result = false;
						}
						else {
							result = true;
						}
					}
					tagPosition++;
				}
			}
		}
		
		return result;
	}
	
	
	/**
	 * Returns true when exactly one side is empty, or when both are non-empty and differ. It
	 * returns false when both are empty, or when they are equal, which also shows a toast.
	 * Example: saved "" and typed "x" gives true.
	 */
	public boolean checkEdittext(String cModeText,String edittext){
		boolean result = false;
		if (TextUtils.isEmpty(cModeText)&&TextUtils.isEmpty(edittext)) {
			result = false;
		}
		else if(TextUtils.isEmpty(cModeText)&&!TextUtils.isEmpty(edittext)){
			result = true;
		}
		else if(!TextUtils.isEmpty(cModeText)&&TextUtils.isEmpty(edittext)){
			result = true;
		}
		else if (cModeText.equals(edittext)) {
			showShortMessage("当前内容未修改，不需要保存");
			result = false;
		}
		else {
			result = true;
		}
		return result;
	}
	
	/**
	 * Returns true only when the row count equals the saved list size and the non-empty row texts,
	 * once sorted, differ from the saved values. Otherwise it returns false.
	 */
	public boolean checkLayoutParams(LinearLayout layout,List<String> stringList) {
		boolean isCheage = false;
		
		int count = layout.getChildCount();
		
		// The first row is read before any count check, so the layout must hold at least one
		// child, and it must be a ContactCreateView.
		ContactCreateView ed1 = (ContactCreateView) layout.getChildAt(0);
		String content1 = ed1.getContent();
		if (stringList==null&&TextUtils.isEmpty(content1)) {
			return isCheage;
		}
		
		// Reached only when the list is non-null or the first row has text; a null list with a
		// filled first row throws here.
		if (count != stringList.size()) {
			return isCheage;
		}
		
		List<String> layoutList = new ArrayList<String>();
		
		for (int j = 0; j < count; j++) {
			ContactCreateView ed = (ContactCreateView) layout.getChildAt(j);
			String content = ed.getContent();
			if (!TextUtils.isEmpty(content)) {
				layoutList.add(content);
			}
		}
		
		// compare sorts both lists in place, so the saved list passed in from cModel is left
		// sorted afterwards.
		if (compare(layoutList,stringList)) {
			
			return isCheage;
		}
		else {
			isCheage = true;
		}
		return isCheage;
	}
	
	/**
	 * Compares two lists without regard to order: it checks the lengths, sorts both in place, then
	 * compares the elements pairwise. Example: [b, a] and [a, b] give true; [a] and [a, a] give
	 * false because the lengths differ.
	 */
	public static <T extends Comparable<T>> boolean compare(List<T> a,List<T> b){
		//首先判断长度是否相等
		if (a.size() == b.size()) {
			
			Collections.sort(a);
			Collections.sort(b);
			
			for (int i = 0; i < a.size(); i++) {
				if (a.get(i).equals(b.get(i))) {
					
				}
				else {
					return false;
				}
			}
			return true;
		}
		else {
			return false;
		}
	}
	
	/**
	 * Returns the non-empty row texts in on-screen order. An empty layout gives an empty list,
	 * never null.
	 */
	public List<String> getListValue(LinearLayout layout){
		List<String> lisStrings = new ArrayList<String>();
		int count = layout.getChildCount();
		for (int j = 0; j < count; j++) {
			ContactCreateView ed = (ContactCreateView) layout.getChildAt(j);
			String content = ed.getContent();
			if (!TextUtils.isEmpty(content)) {
				lisStrings.add(content);
			}
		}
		return lisStrings;
	}
	
	
	public void setLayoutParams(ContactCreateView cView,String type,List<String> neirongString){
		// The first value always fills the fixed row. Any value also reveals a hidden
		// section. Further non-blank values are appended through addNeriong, and blank ones are
		// skipped.
		if (neirongString.size() >= 1) {
			cView.initText(neirongString.get(0));
			if (type.equals("传真")) {
				if (layout_fax.getVisibility() == View.GONE) {
					layout_fax.setVisibility(View.VISIBLE);
				}
			}
			else if (type.equals("微信")) {
				if (layout_webchat.getVisibility() == View.GONE) {
					layout_webchat.setVisibility(View.VISIBLE);
				}
			}
			else if (type.equals("新浪微博")) {
				if (layout_sina.getVisibility() == View.GONE) {
					layout_sina.setVisibility(View.VISIBLE);
				}
			}
			else if (type.equals("腾讯微博")) {
				if (layout_txweibo.getVisibility() == View.GONE) {
					layout_txweibo.setVisibility(View.VISIBLE);
				}
			}
		}
		if(neirongString.size()>1){
			cView.initText(neirongString.get(0));
			// Index 0 already went to the fixed row, so appending starts at 1. The new rows are
			// titled by the container's child count, not by j.
			for (int j = 1; j < neirongString.size(); j++) {
				if (!TextUtils.isEmpty(neirongString.get(j))) {
					addNeriong(type, j, neirongString.get(j));
				}
			}
		}
	}
	
	
	/**
	 * Back is consumed and leaves through exitAcitivity with the slide animation; every other key
	 * goes to the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean temp = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitAcitivity();
			temp = true;
		} else {
			temp = super.onKeyDown(keyCode, event);
		}
		return temp;
	}
	
	/**
	 * No result is set here, so a caller waiting for a result receives RESULT_CANCELED.
	 */
	private void exitAcitivity(){
		finish();
		AnimationUtil.LeftIn(CrmContactCreateActivty.this);
	}
	
	
	/**
	 * Asks for confirmation with two buttons: the first closes the dialog and finishes with the
	 * slide animation, and the second only closes the dialog.
	 */
	public void exitDialog(String msg) {
		ChooseRemindDialog rmdDlg = new ChooseRemindDialog(this,
				R.style.oa_MyDialogStyleTop, "请确认", msg, "确定", "取消") {

			@Override
			public void doBtn1Click() {
				dismiss();
				CrmContactCreateActivty.this.finish();
				AnimationUtil.LeftIn(CrmContactCreateActivty.this);
			}

			@Override
			public void doBtn2Click() {
				dismiss();
			}

		};
		rmdDlg.show();
	}
	

	@Override
	public void showLoadingDlg(String remark) {
		// Closes any loading dialog still showing before creating a new one, so repeated saves
		// never stack dialogs. The "" + remark concatenation shows "null" when remark is null.
		if (dlg != null && dlg.isShowing()) {
			dlg.dismiss();
		}
		dlg = new LoadingDialog(this, R.style.oa_MyDialogStyleTop, "" + remark);
		dlg.show();
	}

}
