/*
 * Collects a CRM contact's details (name, owning customer, department, position, repeating mobile,
 * landline, fax, QQ and email rows, sex, birthday, hobby, address, two options and tag values) and
 * then either posts them to the server or hands them back to the caller. The launch intent's
 * "type" extra picks the mode: 1352 fills the form from a serialized detail model, 1364 hides the
 * customer row and returns the contact as a result instead of saving, and every other value starts
 * a blank form. Each repeating list is a LinearLayout of CRMContactCreateView rows whose add and
 * delete callbacks keep the row titles numbered. Tag rows are built only when the tag request
 * (1409) answers through the shared httpHandler, and save requests (1473 or 1468) use the same
 * handler, which broadcasts refreshes and finishes on success.
 */
package com.eltatro.oa.ui.crmnew.contact;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.crmnew.BaseCRMNewActivity;
import com.eltatro.oa.ui.crmnew.customer.CustomerChooseActivity;
import com.eltatro.oa.ui.crmnew.utils.CRMNewLabelChooseActivity;
import com.eltatro.oa.ui.crmnew.view.CRMContactCreateView;
import com.eltatro.oa.ui.crmnew.view.LableValueView;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.common.BroadcastActionUtil;
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.doman.ID;
import com.eltatro.oa.util.doman.crm.CrmTagForViewModel;
import com.eltatro.oa.util.doman.crm.StringStringPairModel;
import com.eltatro.oa.util.doman.crmnew.ContactModel;
import com.eltatro.oa.util.doman.crmnew.NCrmClientForSelectNewModel;
import com.eltatro.oa.util.doman.crmnew.NCrmContactDetailModel;
import com.eltatro.oa.util.doman.crmnew.NCrmTagValueModel;
import com.eltatro.oa.util.doman.crmnew.NCrmTagWithValueListModel;
import com.eltatro.oa.util.doman.crmnew.NCrmTagWithValueModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.dialog.ListChooseDialog;
import com.eltatro.oa.util.ui.dialog.TimeDialog;
import com.eltatro.oa.util.ui.listener.CompletedBackListener;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactCreateActivity extends BaseCRMNewActivity {

	private EditText ed_contactname;

	private TextView tv_customername;
	private View layout_customer;

	private EditText ed_jobname, ed_departname;

	/**
	 * Each of these layouts holds only CRMContactCreateView rows; the delete callback, resultBack
	 * and Http_Save all cast every child to that type.
	 */
	private LinearLayout layout_moblephones, layout_phones, layout_QQ, layout_email,layout_fax;

	private EditText editText_address;
	private TextView ed_sex, ed_birthday;
	private View layout_sex;
	private View layout_birthday;
	private EditText ed_fun;
	/**
	 * Holds only LableValueView rows, which initLabelView removes and rebuilds each time a tag
	 * list arrives.
	 */
	private LinearLayout layout_label_values;
	/**
	 * Http_Save sends checkBox_remind as AllowAcceptOrderNotify and checkBox_show as
	 * AllowViewOrder; resultBack does not copy either one.
	 */
	private CheckBox checkBox_remind, checkBox_show;

	// 通过接口传过来的参数
	private int type = 1351;
	/**
	 * Set only in edit mode from the "model" extra. While it is non-null, Http_Save sends request
	 * 1468 with the contact id and version, and initLabelView preselects the contact's stored
	 * tags.
	 */
	private NCrmContactDetailModel detailModel;
	/**
	 * Set from the detail model's client, from the clientId and clientName extras, or from the
	 * customer chooser's result; Http_Save requires it when type is 1367 or 1351.
	 */
	private NCrmClientForSelectNewModel selectModel;
	/**
	 * Comes from the "clientId" extra and is replaced when a customer is chosen. A non-empty value
	 * adds a second broadcast after saving and serves as the fallback ClientId parameter.
	 */
	private String ClientId;

	// [0]是男 [1]是女
	private List<String> sex = new ArrayList<String>();

	/**
	 * Filled from the 1409 response; it is cleared before each refill, so repeated responses do
	 * not pile up.
	 */
	private List<NCrmTagWithValueModel> CrmTagWithValueModelList = new ArrayList<NCrmTagWithValueModel>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Field initializers run before onCreate, so the restored index replaces the default -1.
		// This lets a tag result that arrives after recreation find its rebuilt row.
		if (savedInstanceState != null) {
			chooseIndex = savedInstanceState.getInt("chooseIndex", -1);
		}
		setContentView(R.layout.crmnew_activity_contactcreate);
		// Order matters: the views must exist before setListener adds the first rows and before
		// init reads the intent into them.
		findViewById();
		setListener();
		init();
	}

	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("新建联系人");

		layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
		// Clicks on this right-side button reach clickBar and then onSubmit.
		initRightLayout_2(0, "保存", 0);

		ed_contactname = (EditText) findViewById(R.id.ed_contactname);
		layout_customer = findViewById(R.id.layout_customer);
		tv_customername = (TextView) findViewById(R.id.tv_customername);
		ed_departname = (EditText) findViewById(R.id.ed_departname);
		ed_jobname = (EditText) findViewById(R.id.ed_jobname);

		layout_moblephones = (LinearLayout) findViewById(R.id.layout_moblephones);
		layout_phones = (LinearLayout) findViewById(R.id.layout_phones);
		layout_QQ = (LinearLayout) findViewById(R.id.layout_QQ);
		layout_email = (LinearLayout) findViewById(R.id.layout_email);
		layout_fax = (LinearLayout) findViewById(R.id.layout_fax);

		editText_address = (EditText) findViewById(R.id.editText_address);

		layout_sex = findViewById(R.id.layout_sex);
		ed_sex = (TextView) findViewById(R.id.ed_sex);
		ed_birthday = (TextView) findViewById(R.id.ed_birthday);
		layout_birthday = findViewById(R.id.layout_birthday);

		ed_fun = (EditText) findViewById(R.id.ed_fun);
		layout_label_values = (LinearLayout) findViewById(R.id.layout_label_values);

		checkBox_remind = (CheckBox) findViewById(R.id.checkBox_remind);
		checkBox_show = (CheckBox) findViewById(R.id.checkBox_show);
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
		layout_sex.setOnClickListener(this);
		layout_birthday.setOnClickListener(this);
		layout_customer.setOnClickListener(this);

		// An optional phone number extra prefills the first mobile row; a missing value becomes an
		// empty string, so the row text is never null.
		String phone = getIntent().getStringExtra("phonenumber");
		if (TextUtils.isEmpty(phone)) {
			phone = "";
		}
		
		String name=getIntent().getStringExtra("contactname");
		if (!TextUtils.isEmpty(name)) {
			ed_contactname.setText(name);
		}

		// Each list starts with one row at step 0, because the layout has no children yet. Since
		// step is 0, the addVisible argument is used as is: 0 for mobile and landline, 1 for fax,
		// QQ and email.
		CRMContactCreateView view3 = addContactCreateView(layout_moblephones, null, "手机", "未填写", phone, 0, 0, 2,
				layout_moblephones.getChildCount());
		view3.hideLine();
		// Replaces the initDelView(0) that addContactCreateView applies to every new row; every
		// first row in each list gets this override.
		view3.initDelView(1);

		CRMContactCreateView view4 = addContactCreateView(layout_phones, null, "座机", "未填写", "", 0, 0, 2,
				layout_phones.getChildCount());
		view4.initDelView(1);
		
		CRMContactCreateView view5 = addContactCreateView(layout_fax, null, "传真", "未填写", "", 0, 1, 0,
				layout_fax.getChildCount());
		view5.initDelView(1);

		CRMContactCreateView view2 = addContactCreateView(layout_QQ, null, "QQ", "未填写", "", 0, 1, 1,
				layout_QQ.getChildCount());
		view2.initDelView(1);

		CRMContactCreateView view1 = addContactCreateView(layout_email, null, "Email", "未填写", "", 0, 1, 0,
				layout_email.getChildCount());
		view1.initDelView(1);
	}

	/**
	 * Builds one row, wires its add and delete callbacks to the given layout, and appends it
	 * there. The step argument sets the title number and also overrides addVisible: any non-zero
	 * step forces initAddView(1). For example, adding to a layout that already has 2 rows passes
	 * step 2, which gives initTitleNum(2) and initAddView(1).
	 */
	private CRMContactCreateView addContactCreateView(final LinearLayout layout_moblephones_add,
			CRMContactCreateView contactCreateView, String tValue, String textHide, String textNeirong, int lineVisible,
			int addVisible, int editInput, int step) {
		CRMContactCreateView contactCreateView1 = new CRMContactCreateView(ContactCreateActivity.this);
		contactCreateView1.initDelView(0);
		contactCreateView1.initAddView(step != 0 ? 1 : addVisible);
		contactCreateView1.initContentInput(editInput);
		contactCreateView1.initHide(textHide);
		contactCreateView1.initLine(lineVisible);
		contactCreateView1.initText(textNeirong);
		contactCreateView1.initTitle(tValue);
		contactCreateView1.initTitleNum(step);
		// The callback captures the target layout, so each row's add and delete act only on its
		// own list.
		contactCreateView1.setCreateViewAddBack(new CRMContactCreateView.CreateViewAddBack() {
			@Override
			public void delete(CRMContactCreateView contactCreateView) {
				layout_moblephones_add.removeView(contactCreateView);
				// 删除后重新编号
				for (int i = 0; i < layout_moblephones_add.getChildCount(); i++) {
					// Example: with rows 0, 1 and 2, deleting row 1 turns the old row 2 into child
					// 1, and it is renumbered 1.
					CRMContactCreateView view = (CRMContactCreateView) layout_moblephones_add.getChildAt(i);
					view.initTitleNum(i);
				}
			}

			@Override
			public void addClick(CRMContactCreateView contactCreateView, String textValue, String textHide,
					String textNeirong, int lineVisible, int addVisible, int editInput) {
				// The new row starts empty and takes the current child count as its step, so it is
				// numbered after the last row and always gets initAddView(1).
				addContactCreateView(layout_moblephones_add, contactCreateView, textValue, textHide, "", lineVisible,
						addVisible, editInput, layout_moblephones_add.getChildCount());
			}

		});
		layout_moblephones_add.addView(contactCreateView1);
		return contactCreateView1;
	}

	@Override
	protected void init() {
		// The male-first order matches the sex dialog, which maps position 0 to the first entry.
		sex.add("男");
		sex.add("女");
		// A missing extra falls back to 1351, which goes through the plain create path and
		// requires a customer on save.
		type = getIntent().getIntExtra("type", 1351);
		ClientId = getIntent().getStringExtra("clientId");
		// Only 1352 loads an existing contact. 1364 also hides the customer row, and onSubmit
		// returns its result without saving. 1367 and any other value use the plain create view.
		switch (type) {
		case 1352:
			initEditView();
			break;
		case 1364:
			initCreateView();
			layout_customer.setVisibility(View.GONE);
			break;
		case 1367:
			initCreateView();
			break;
		default:
			initCreateView();
			break;
		}
		// The tag list is requested in every mode, after the form is filled. Tag rows appear only
		// when the response arrives, and initLabelView can preselect them because detailModel is
		// already set by then.
		Http_getcontacttag();
	}

	private void initEditView() {
		layout_customer.setVisibility(View.VISIBLE);
		// Without a model the screen switches to create mode. Resetting type to 1351 also makes
		// Http_Save require a customer.
		detailModel = (NCrmContactDetailModel) getIntent().getSerializableExtra("model");
		if (detailModel == null) {
			type = 1351;
			initCreateView();
			return;
		}
		title_name.setText("编辑联系人");

		ed_contactname.setText(detailModel.getName());

		// The client is optional. Without it selectModel stays null, and because type is 1352 the
		// save goes ahead without a ClientId parameter.
		if (detailModel.getClient() != null) {
			selectModel = new NCrmClientForSelectNewModel();
			selectModel.setClientID(detailModel.getClient().getClientID());
			selectModel.setName(detailModel.getClient().getName());
			tv_customername.setText(detailModel.getClient().getName());
		}

		// A stored "1" shows the male label and any other non-empty value shows the female label.
		// On save this reverses to "1" or "2", and an empty value stays empty.
		ed_sex.setText(TextUtils.isEmpty(detailModel.getSex()) ? "" : ("1".equals(detailModel.getSex()) ? "男" : "女"));
		ed_fun.setText(detailModel.getHobby());

		// The formatted text is what Http_Save later sends back as Birthday.
		ed_birthday.setText(TimeUtil.formatTime2(detailModel.getBirthday()));

		ed_jobname.setText(detailModel.getPosition());
		ed_departname.setText(detailModel.getDepartment());

		editText_address.setText(detailModel.getAddress());

		checkBox_remind.setChecked(detailModel.isAllowAcceptOrderNotify());
		checkBox_show.setChecked(detailModel.isAllowViewOrder());

		// The first stored entry clears the default row and rebuilds row 0 with its value and the
		// delete control. Each later entry is appended with step i. An empty list keeps the blank
		// row that setListener added.
		List<String> MobilePhoneList = detailModel.getMobilePhoneList();
		for (int i = 0; i < MobilePhoneList.size(); i++) {
			// [0]替换默认添加的那一项
			if (i == 0) {
				layout_moblephones.removeAllViews();
				CRMContactCreateView view3 = addContactCreateView(layout_moblephones, null, "手机", "未填写",
						MobilePhoneList.get(i), 0, 0, 2, 0);
				view3.hideLine();
				view3.initDelView(1);
			} else {
				// The previous child is passed along, but only step i decides the row's number and
				// add control.
				addContactCreateView(layout_moblephones, (CRMContactCreateView) layout_moblephones.getChildAt(i - 1),
						"手机", "未填写", MobilePhoneList.get(i), 0, 0, 2, i);
			}
		}

		// Landlines use the same replace-then-append scheme as mobiles, but their first row keeps
		// its divider line.
		List<String> TelPhoneList = detailModel.getTelPhoneList();
		for (int i = 0; i < TelPhoneList.size(); i++) {
			// [0]替换默认添加的那一项
			if (i == 0) {
				layout_phones.removeAllViews();
				CRMContactCreateView view3 = addContactCreateView(layout_phones, null, "座机", "未填写", TelPhoneList.get(i), 0,
						0, 2, 0);
				view3.initDelView(1);
			} else {
				addContactCreateView(layout_phones, (CRMContactCreateView) layout_phones.getChildAt(i - 1), "座机", "未填写",
						TelPhoneList.get(i), 0, 0, 2, i);
			}
		}

		// Emails, faxes and QQ numbers follow the same scheme, with addVisible and input values
		// matching their default rows in setListener.
		List<String> EmailList = detailModel.getEmailList();
		for (int i = 0; i < EmailList.size(); i++) {
			// [0]替换默认添加的那一项
			if (i == 0) {
				layout_email.removeAllViews();
				CRMContactCreateView view3 = addContactCreateView(layout_email, null, "Email", "未填写", EmailList.get(i), 0,
						1, 0, 0);
				view3.initDelView(1);
			} else {
				addContactCreateView(layout_email, (CRMContactCreateView) layout_email.getChildAt(i - 1), "Email", "未填写",
						EmailList.get(i), 0, 1, 0, i).initAddView(1);
			}
		}

		List<String> FaxList = detailModel.getFaxList();
		for (int i = 0; i < FaxList.size(); i++) {
			// [0]替换默认添加的那一项
			if (i == 0) {
				layout_fax.removeAllViews();
				CRMContactCreateView view3 = addContactCreateView(layout_fax, null, "传真", "未填写", FaxList.get(i), 0,
						1, 0, 0);
				view3.initDelView(1);
			} else {
				addContactCreateView(layout_fax, (CRMContactCreateView) layout_fax.getChildAt(i - 1), "传真", "未填写",
						FaxList.get(i), 0, 1, 0, i).initAddView(1);
			}
		}

		List<String> QQList = detailModel.getQQList();
		for (int i = 0; i < QQList.size(); i++) {
			// [0]替换默认添加的那一项
			if (i == 0) {
				layout_QQ.removeAllViews();
				CRMContactCreateView view3 = addContactCreateView(layout_QQ, null, "QQ", "未填写", QQList.get(i), 0, 1, 1, 0);
				view3.initDelView(1);
			} else {
				addContactCreateView(layout_QQ, (CRMContactCreateView) layout_QQ.getChildAt(i - 1), "QQ", "未填写",
						QQList.get(i), 0, 1, 1, i).initAddView(1);
			}
		}
	}

	private void initCreateView() {
		title_name.setText("新建联系人");
		// The client name is read only here and is used only to prefill the customer row.
		String clientName = getIntent().getStringExtra("clientName");
		
		layout_customer.setVisibility(View.VISIBLE);
		// Both the id and the name are needed to preselect a customer. With only the id,
		// selectModel stays null: types 1351 and 1367 then block saving, while other create types
		// still send ClientId from the field.
		if (!TextUtils.isEmpty(ClientId)&&!TextUtils.isEmpty(clientName)) {
			selectModel = new NCrmClientForSelectNewModel();
			ID clientID = new ID();
			clientID.setId(ClientId);
			selectModel.setClientID(clientID);
			selectModel.setName(clientName);
			tv_customername.setText(clientName);
		}
	}

	/**
	 * The last row hides its divider and all others show one, so a rebuild with a different count
	 * redraws the lines correctly.
	 */
	private void initLabelView() {
		layout_label_values.removeAllViews();
		for (int i = 0; i < CrmTagWithValueModelList.size(); i++) {
			final NCrmTagWithValueModel valueModel = CrmTagWithValueModelList.get(i);
			final LableValueView lableValueView = new LableValueView(this);
			if (i == CrmTagWithValueModelList.size() - 1) {
				lableValueView.hideLine();
			} else {
				lableValueView.showLine();
			}
			lableValueView.setData(valueModel);

			// In edit mode, each row preselects the stored value whose tag id matches its own; the
			// first match wins.
			if (detailModel != null) {
				for (int j = 0; j < detailModel.getTagList().size(); j++) {
					CrmTagForViewModel tagForViewModel = detailModel.getTagList().get(j);
					if (tagForViewModel.getTagId().equals(valueModel.getID().getId())) {
						lableValueView.setChooseTag(tagForViewModel.getTagValueId());
						break;
					}
				}
			}

			lableValueView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The clicked row is remembered so the 1471 result can be applied to it. Its
					// index is saved across activity recreation, and a result that arrives before
					// the rows are rebuilt is applied when initLabelView builds them again.
					chooseView = lableValueView;
					chooseIndex = layout_label_values.indexOfChild(lableValueView);
					Intent intent = new Intent(ContactCreateActivity.this, CRMNewLabelChooseActivity.class);
					intent.putExtra("labels", lableValueView.getValueListModel());
					intent.putExtra("defalutModel", lableValueView.getChooseModel());
					startActivityForResult(intent, 1471);
					AnimationUtil.rightIn(ContactCreateActivity.this);
				}
			});

			layout_label_values.addView(lableValueView);
		}
		// Applies a 1471 result that arrived while chooseView was null, using the restored index.
		// Clearing pendingChooseModel keeps a later rebuild from applying it again. An
		// out-of-range index leaves every row unchanged.
		if (pendingChooseModel != null && chooseIndex >= 0 && chooseIndex < layout_label_values.getChildCount()) {
			chooseView = (LableValueView) layout_label_values.getChildAt(chooseIndex);
			chooseView.setChooseTag(pendingChooseModel);
			pendingChooseModel = null;
		}
	}

	@Override
	protected void clickBar(View view) {
		switch (view.getId()) {
		// Only the save button is handled here; other views report to onClick.
		case R.id.layout_right2:
			onSubmit();
			break;
		}
	}

	// 提交
	private void onSubmit() {
		// 验证
		if (TextUtils.isEmpty(ed_contactname.getText().toString().trim())) {
			showShortMessage("请输入姓名");
			return;
		}
		// The untrimmed name is what gets sent. Type 1364 skips the network and returns the
		// contact to the caller, and every other type posts to the server.
		if (type != 1364) {
			Http_Save();
		} else {
			resultBack();
		}

	}

	/**
	 * Returns a one-element list of ContactModel under "contactlist". Fields are mapped the same
	 * way Http_Save maps them, except that the two checkboxes and the customer are not included.
	 */
	private void resultBack() {
		List<ContactModel> list = new ArrayList<ContactModel>();
		ContactModel contactModel = new ContactModel();

		contactModel.setName(ed_contactname.getText().toString());

		contactModel.setPosition(ed_jobname.getText().toString());
		contactModel.setDepartment(ed_departname.getText().toString());
		String sex = ed_sex.getText().toString();
		contactModel.setSex(TextUtils.isEmpty(sex) ? "" : (sex.equals("男") ? "1" : "2"));
		contactModel.setBirthday(ed_birthday.getText().toString());
		contactModel.setHobby(ed_fun.getText().toString());
		contactModel.setAddress(editText_address.getText().toString());

		int step = 0;
		// Only non-empty rows are copied, in on-screen order.
		for (int i = 0; i < layout_moblephones.getChildCount(); i++) {
			CRMContactCreateView createView = (CRMContactCreateView) layout_moblephones.getChildAt(i);
			String content = createView.getContent();
			if (!TextUtils.isEmpty(content)) {
				contactModel.getMobilePhoneList().add(content);
			}
			step++;
		}

		step = 0;
		for (int i = 0; i < layout_phones.getChildCount(); i++) {
			CRMContactCreateView createView = (CRMContactCreateView) layout_phones.getChildAt(i);
			String content = createView.getContent();
			if (!TextUtils.isEmpty(content)) {
				contactModel.getTelPhoneList().add(content);
			}
			step++;
		}
		step = 0;
		for (int i = 0; i < layout_email.getChildCount(); i++) {
			CRMContactCreateView createView = (CRMContactCreateView) layout_email.getChildAt(i);
			String content = createView.getContent();
			if (!TextUtils.isEmpty(content)) {
				contactModel.getEmailList().add(content);
			}
			step++;
		}
		step = 0;
		for (int i = 0; i < layout_fax.getChildCount(); i++) {
			CRMContactCreateView createView = (CRMContactCreateView) layout_fax.getChildAt(i);
			String content = createView.getContent();
			if (!TextUtils.isEmpty(content)) {
				contactModel.getFaxList().add(content);
			}
			step++;
		}
		step = 0;
		for (int i = 0; i < layout_QQ.getChildCount(); i++) {
			CRMContactCreateView createView = (CRMContactCreateView) layout_QQ.getChildAt(i);
			String content = createView.getContent();
			if (!TextUtils.isEmpty(content)) {
				contactModel.getQQList().add(content);
			}
			step++;
		}

		step = 0;
		// Rows without a value list model are skipped. A row with one but no chosen value adds its
		// key with an empty value.
		for (int i = 0; i < layout_label_values.getChildCount(); i++) {
			LableValueView createView = (LableValueView) layout_label_values.getChildAt(i);
			NCrmTagValueModel valueModel = createView.getChooseModel();
			NCrmTagWithValueModel withValueModel = createView.getValueListModel();

			if (withValueModel != null) {
				StringStringPairModel stringPairModel = new StringStringPairModel();
				stringPairModel.setKey(withValueModel.getID().getId());
				stringPairModel.setValue(valueModel == null ? "" : valueModel.getID().getId());
				contactModel.getTagList().add(stringPairModel);
				step++;
			}
		}

		list.add(contactModel);

		Intent intent = new Intent();
		// The cast works because ArrayList implements Serializable.
		intent.putExtra("contactlist", (Serializable) list);
		setResult(RESULT_OK, intent);
		finishAndAnimation();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			// Back finishes without setting a result.
			finish();
			AnimationUtil.LeftIn(this);
			break;

		case R.id.layout_sex:
			ListChooseDialog list = new ListChooseDialog(this, "请选择设置的性别", sex);
			list.setOnItemClick(new ListChooseDialog.ItemOnClickListener() {
				@Override
				public void itemClick(ListChooseDialog dialog, int position) {
					// Only the label is stored; the "1" or "2" code is derived from it at submit
					// time.
					ed_sex.setText(position == 0 ? "男" : "女");
					dialog.dismiss();
				}
			});
			list.show();
			break;

		case R.id.layout_birthday:
			// The picked time string is written as is and later sent unchanged as Birthday.
			new TimeDialog(this, ed_birthday, 1, "选择生日") {
				@Override
				public void doBtn1Click(String time) {
					ed_birthday.setText(time);
					dismiss();
				}
			}.show();
			break;

		case R.id.layout_customer:
			Intent intent = new Intent(this, CustomerChooseActivity.class);
			// The current selection goes along so the chooser can show it; the answer comes back
			// under request 1455 as "ChooseCustomer".
			intent.putExtra("chooseModel", selectModel);
			intent.putExtra("type", 1368);
			startActivityForResult(intent, 1455);
			AnimationUtil.rightIn(this);
			break;
		}
	}

	/**
	 * chooseView is the tag row waiting for a 1471 result, chooseIndex is its position (-1 for
	 * none), and pendingChooseModel holds a result until the rows exist again.
	 */
	private LableValueView chooseView = null;
	private int chooseIndex = -1;
	private NCrmTagValueModel pendingChooseModel = null;

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only the index survives recreation; the view reference and any pending model are lost.
		outState.putInt("chooseIndex", chooseIndex);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results, null data and missing extras are all ignored.
		if (RESULT_OK == resultCode) {
			if (requestCode == 1471) {
				if (data != null) {
					NCrmTagValueModel vModel = (NCrmTagValueModel) data.getSerializableExtra("chooseModel");
					if (vModel != null) {
						// chooseView is null after recreation because it is not saved, so the
						// value is held for initLabelView to apply.
						if (chooseView != null) {
							chooseView.setChooseTag(vModel);
						} else {
							pendingChooseModel = vModel;
						}
					}
				}
			} else if (requestCode == 1455) {
				if (data != null) {
					NCrmClientForSelectNewModel customerModel = (NCrmClientForSelectNewModel) data
							.getSerializableExtra("ChooseCustomer");
					if (customerModel != null) {
						selectModel = customerModel;
						tv_customername.setText(selectModel.getName());
						// ClientId is updated as well, so the broadcast after saving also covers
						// the customer list.
						ClientId=selectModel.getClientID().getId();
					}
				}
			}
		}
	}

	/**
	 * One handler serves the tag request and both save requests; msg.arg1 is matched against the
	 * codes passed to AsyncHttpTask.execute.
	 */
	HttpHandler httpHandler = new HttpHandler(this) {
		@Override
		public void handleMessage(android.os.Message msg) {
			try {
				super.handleMessage(msg);
				String result = getResult(msg);
				String error = getError(msg);
				// Any non-empty error or a null result hides both loading dialogs and stops. An
				// empty result string still goes on to the switch.
				if (!"".equals(error) || result == null) {
					hideLoadingDlg();
					hideNoBgLoadingDlg();
					return;
				}
				// 成功
				switch (msg.arg1) {
				case 1473:
					BroadcastActionUtil.sendBroadcast(ContactCreateActivity.this,
							"com.eltatro.oa.crmnew.contactlist");
					// The customer-list broadcast is sent only when a client id is known.
					if (!TextUtils.isEmpty(ClientId)) {
						BroadcastActionUtil.sendBroadcast(ContactCreateActivity.this,
								"com.eltatro.oa.crmnew.cutsomerlist");
					}
					showSuccessDlg("新建成功", new CompletedBackListener() {

						@Override
						public void OnCompletedBack(Object object) {
							// The activity finishes with RESULT_OK only after the success dialog
							// reports completion.
							setResult(RESULT_OK);
							finishAndAnimation();
						}
					});
					break;
				case 1468:
					BroadcastActionUtil.sendBroadcast(ContactCreateActivity.this,
							"com.eltatro.oa.crmnew.contactlist");
					if (!TextUtils.isEmpty(ClientId)) {
						BroadcastActionUtil.sendBroadcast(ContactCreateActivity.this,
								"com.eltatro.oa.crmnew.cutsomerlist");
					}
					showSuccessDlg("修改成功", new CompletedBackListener() {

						@Override
						public void OnCompletedBack(Object object) {
							setResult(RESULT_OK);
							finishAndAnimation();
						}
					});
					break;
				case 1409:
					// Gson parses the tag list. A null parse leaves the current rows and list
					// untouched.
					NCrmTagWithValueListModel tagWithValueListModel = GsonUtil.getGson().fromJson(result,
							NCrmTagWithValueListModel.class);
					if (tagWithValueListModel != null) {
						CrmTagWithValueModelList.clear();
						CrmTagWithValueModelList.addAll(tagWithValueListModel.getCrmTagWithValueModelList());
						initLabelView();
					}
					break;
				default:
					break;
				}
			} catch (Exception e) {
				// Any exception from parsing or updating the UI is logged and does not reach the
				// caller.
				e.printStackTrace();
			}
		}
	};

	// 保存
	private void Http_Save() {
		// Runs before the loading dialog appears, so a missing customer shows only the message.
		if((type==1367||type==1351)&&selectModel==null){
			showShortMessage("请先选择归属客户");
			return;
		}
		showLoadingDlg("正在提交数据...");
		Map<String, String> params = new HashMap<String, String>();
		params.put("Name", ed_contactname.getText().toString());
		params.put("Position", ed_jobname.getText().toString());
		params.put("Department", ed_departname.getText().toString());
		String sex = ed_sex.getText().toString();
		params.put("Sex", TextUtils.isEmpty(sex) ? "" : (sex.equals("男") ? "1" : "2"));
		params.put("Birthday", ed_birthday.getText().toString());
		params.put("Hobby", ed_fun.getText().toString());
		params.put("Address", editText_address.getText().toString());

		// Booleans are sent as the strings "True" and "False".
		params.put("AllowViewOrder", checkBox_show.isChecked() ? "True" : "False");
		params.put("AllowAcceptOrderNotify", checkBox_remind.isChecked() ? "True" : "False");

		// The index counts only non-empty rows, so indexes stay contiguous. Rows "a", "" and "b"
		// become MobilePhoneList[0]=a and MobilePhoneList[1]=b.
		int step = 0;
		for (int i = 0; i < layout_moblephones.getChildCount(); i++) {
			CRMContactCreateView createView = (CRMContactCreateView) layout_moblephones.getChildAt(i);
			String content = createView.getContent();
			if (!TextUtils.isEmpty(content)) {
				params.put("MobilePhoneList[" + step + "]", content);
				step++;
			}
		}

		step = 0;
		for (int i = 0; i < layout_phones.getChildCount(); i++) {
			CRMContactCreateView createView = (CRMContactCreateView) layout_phones.getChildAt(i);
			String content = createView.getContent();
			if (!TextUtils.isEmpty(content)) {
				params.put("TelPhoneList[" + step + "]", content);
				step++;
			}
		}
		step = 0;
		for (int i = 0; i < layout_email.getChildCount(); i++) {
			CRMContactCreateView createView = (CRMContactCreateView) layout_email.getChildAt(i);
			String content = createView.getContent();
			if (!TextUtils.isEmpty(content)) {
				params.put("EmailList[" + step + "]", content);
				step++;
			}
		}
		step = 0;
		for (int i = 0; i < layout_fax.getChildCount(); i++) {
			CRMContactCreateView createView = (CRMContactCreateView) layout_fax.getChildAt(i);
			String content = createView.getContent();
			if (!TextUtils.isEmpty(content)) {
				params.put("FaxList[" + step + "]", content);
				step++;
			}
		}
		step = 0;
		for (int i = 0; i < layout_QQ.getChildCount(); i++) {
			CRMContactCreateView createView = (CRMContactCreateView) layout_QQ.getChildAt(i);
			String content = createView.getContent();
			if (!TextUtils.isEmpty(content)) {
				params.put("QQList[" + step + "]", content);
				step++;
			}
		}

		// Tag pairs use the same contiguous indexing, as TagList[n].Key and TagList[n].Value.
		step = 0;
		for (int i = 0; i < layout_label_values.getChildCount(); i++) {
			LableValueView createView = (LableValueView) layout_label_values.getChildAt(i);
			NCrmTagValueModel valueModel = createView.getChooseModel();
			NCrmTagWithValueModel withValueModel = createView.getValueListModel();

			if (withValueModel != null) {
				params.put("TagList[" + step + "].Key", withValueModel.getID().getId());
				params.put("TagList[" + step + "].Value", valueModel == null ? "" : valueModel.getID().getId());
				step++;
			}
		}

		// Whether a detail model is loaded decides the request, not the type: 1468 with the
		// contact id and version, otherwise 1473.
		if (detailModel != null) {
			// 编辑
			params.put("ContactID.Id", detailModel.getContactID().getId());
			params.put("ContactID.Version", detailModel.getContactID().getVersion());

			if (selectModel != null) {
				params.put("ClientId", selectModel.getClientID().getId());
			}
			AsyncHttpTask.execute(httpHandler, params, 1468);
		} else {
			// The chosen customer's id takes priority over the ClientId field. With neither set,
			// no ClientId is sent.
			if(selectModel!=null){
				params.put("ClientId", selectModel.getClientID().getId());
			}else if(!TextUtils.isEmpty(ClientId)){
				params.put("ClientId", ClientId);
			}
			AsyncHttpTask.execute(httpHandler, params, 1473);
		}
	}

	// 获取列表 列表标签
	private void Http_getcontacttag() {
		Map<String, String> params = new HashMap<String, String>();
		// The parameters are fixed; the response is handled under 1409 and rebuilds the tag rows.
		params.put("typeId", "2");
		params.put("tagWithValueList", "");// 标签列表
		AsyncHttpTask.execute(httpHandler, params, 1409);
	}

}
