/*
 * Shows one CRM contact's details, loaded from the server by the "id" extra of the launching
 * intent. It also offers edit, share, delete, binding to or unbinding from a customer, and two
 * order-setting toggles. Every request goes through the shared httpHandler, where msg.arg1 picks
 * the branch. After a bind, unbind or setting change succeeds, the handler broadcasts a
 * contact-list refresh and fetches the detail again, so the screen is redrawn from the server's
 * copy. initDetail stores the parsed model in detailModel. The click handlers and write requests
 * read it, and until it arrives the data layout stays hidden and most clicks do nothing.
 */
package com.eltatro.oa.ui.crmnew.contact;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.chatforwx.ChatForWXGroupActvity;
import com.eltatro.oa.ui.crmnew.BaseCRMNewActivity;
import com.eltatro.oa.ui.crmnew.crmdynamic.CRMDynamicListActivity;
import com.eltatro.oa.ui.crmnew.customer.CustomerChooseActivity;
import com.eltatro.oa.ui.crmnew.customer.CustomerInfoActivity;
import com.eltatro.oa.ui.crmnew.utils.CRMNewPublicMethod;
import com.eltatro.oa.ui.crmnew.view.CRMContactCreateView;
import com.eltatro.oa.ui.crmnew.view.LableValueView;
import com.eltatro.oa.ui.share.ShareInsideActivity;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.common.BroadcastActionUtil;
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.doman.crm.CrmTagForViewModel;
import com.eltatro.oa.util.doman.crmnew.NCrmClientForSelectNewModel;
import com.eltatro.oa.util.doman.crmnew.NCrmContactDetailModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.listener.CompletedBackListener;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * btn_back, title_name, layout_right2, layout_data and the loading-dialog helpers are not declared
 * here, so they come from BaseCRMNewActivity or a class above it.
 */
public class ContactInfoActivity extends BaseCRMNewActivity {

	private TextView tv_id;
	private TextView tv_contactname, tv_jobname, tv_companyname;
	// 手机
	private LinearLayout layout_moblephones_add;
	/**
	 * Holds the first mobile number from the layout; initDetail puts each further number in a new
	 * row inside layout_moblephones_add.
	 */
	private CRMContactCreateView c_moblephone;
	// 座机
	private LinearLayout layout_phones_add;
	private CRMContactCreateView c_telphone;
	// 微信、QQ
	private TextView tv_createView_content;
	/**
	 * Visible only when the contact has a WeChat group id; tapping it opens that group.
	 */
	private ImageView contact_createView_wx;
	private LinearLayout layout_QQ_add;
	private CRMContactCreateView c_qq;
	// Email
	private LinearLayout layout_email_add;
	private CRMContactCreateView c_email;
	// Fax
	private LinearLayout layout_fax_add;
	private CRMContactCreateView c_fax;
	// Address
	private EditText editText_address;
	// belong
	private EditText ed_belongcustomer;
	// 负责人
	private EditText ed_chargeuser;
	/**
	 * Hidden when the detail has no in-charge users.
	 */
	private View layout_charge;
	// 创建人
	private EditText ed_createuser;
	private EditText ed_createtime;
	// 联系人信息
	private EditText ed_sex;
	private EditText ed_birthday;
	private EditText ed_fun;

	private LinearLayout layout_label_values;
	// bottom
	private View layout_edit, layout_share, layout_release, layout_del;
	private ImageView img_release;
	private TextView tv_release;

	// 销售记录
	private View layout_salerecord, layout_salerecord_value;
	private TextView tv_salerecord_count, tv_salerecord_username,
			tv_salerecord_type, tv_salerecord_time, tv_salerecord_content;

	//回复、更新设置
	private View layout_remind,layout_show;
	/**
	 * The checkboxes are shown only when isCanSupport(1) holds; otherwise the same values appear
	 * as plain text in tv_remind and tv_show.
	 */
	private CheckBox checkBox_show,checkBox_remind;
	private TextView tv_remind,tv_show;
	
	// data
	private String contactId;
	/**
	 * Stays null until the first detail response is parsed; onClick checks it so that actions do
	 * nothing before then.
	 */
	private NCrmContactDetailModel detailModel;

	//pop
	private PopupWindow topPop;
	private View view_pop;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crmnew_activity_contactinfo);
		// Views must be looked up before listeners are set and before init starts the request,
		// because the response handler writes into these fields.
		findViewById();
		setListener();
		init();
	}

	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		tv_id = (TextView) findViewById(R.id.tv_id);
		title_name.setText("联系人详情");

		layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
		// The edit button starts hidden; initDetail shows it only if isCanSupport(1) holds.
		initRightLayout_2(View.GONE, "编辑", 0);

		layout_data = findViewById(R.id.layout_data);
		// Hidden until the first detail response is applied, so an empty form is never shown.
		layout_data.setVisibility(View.GONE);
		tv_contactname = (TextView) findViewById(R.id.tv_contactname);
		tv_jobname = (TextView) findViewById(R.id.tv_jobname);
		tv_companyname = (TextView) findViewById(R.id.tv_companyname);

		// 联系方式
		layout_moblephones_add = (LinearLayout) findViewById(R.id.layout_moblephones_add);
		c_moblephone = (CRMContactCreateView) findViewById(R.id.c_moblephone);
		c_moblephone.initLine(1);
		// This is a display screen, so the fixed rows are read-only; initDetail makes each extra
		// row read-only too.
		c_moblephone.initTextEditAble(false);

		layout_phones_add = (LinearLayout) findViewById(R.id.layout_phones_add);
		c_telphone = (CRMContactCreateView) findViewById(R.id.c_telphone);
		c_telphone.initTextEditAble(false);

		tv_createView_content = (TextView) findViewById(R.id.tv_createView_content);
		contact_createView_wx = (ImageView) findViewById(R.id.contact_createView_wx);
		layout_QQ_add = (LinearLayout) findViewById(R.id.layout_QQ_add);
		c_qq = (CRMContactCreateView) findViewById(R.id.c_qq);
		c_qq.initTextEditAble(false);

		layout_email_add = (LinearLayout) findViewById(R.id.layout_email_add);
		c_email = (CRMContactCreateView) findViewById(R.id.c_email);
		c_email.initTextEditAble(false);

		layout_fax_add = (LinearLayout) findViewById(R.id.layout_fax_add);
		c_fax = (CRMContactCreateView) findViewById(R.id.c_fax);
		c_fax.initTextEditAble(false);

		editText_address = (EditText) findViewById(R.id.editText_address);

		ed_belongcustomer = (EditText) findViewById(R.id.ed_belongcustomer);
		layout_charge = findViewById(R.id.layout_charge);
		ed_chargeuser = (EditText) findViewById(R.id.ed_chargeuser);
		ed_createuser = (EditText) findViewById(R.id.ed_createuser);
		ed_createtime = (EditText) findViewById(R.id.ed_createtime);

		ed_sex = (EditText) findViewById(R.id.ed_sex);
		ed_birthday = (EditText) findViewById(R.id.ed_birthday);
		ed_fun = (EditText) findViewById(R.id.ed_fun);

		layout_label_values = (LinearLayout) findViewById(R.id.layout_label_values);

		layout_edit = findViewById(R.id.layout_edit);
		layout_share = findViewById(R.id.layout_share);
		layout_release = findViewById(R.id.layout_release);
		img_release = (ImageView) findViewById(R.id.img_release);
		tv_release = (TextView) findViewById(R.id.tv_release);
		layout_del = findViewById(R.id.layout_del);

		layout_salerecord = findViewById(R.id.layout_salerecord);
		layout_salerecord_value = findViewById(R.id.layout_salerecord_value);
		tv_salerecord_count = (TextView) findViewById(R.id.tv_salerecord_count);
		tv_salerecord_username = (TextView) findViewById(R.id.tv_salerecord_username);
		tv_salerecord_type = (TextView) findViewById(R.id.tv_salerecord_type);
		tv_salerecord_time = (TextView) findViewById(R.id.tv_salerecord_time);
		tv_salerecord_content = (TextView) findViewById(R.id.tv_salerecord_content);
		
		checkBox_show=(CheckBox) findViewById(R.id.checkBox_show);
		checkBox_remind=(CheckBox) findViewById(R.id.checkBox_remind);
		tv_show=(TextView) findViewById(R.id.tv_show);
		tv_remind=(TextView) findViewById(R.id.tv_remind);
		layout_show=findViewById(R.id.layout_show);
		layout_remind=findViewById(R.id.layout_remind);
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
		layout_share.setOnClickListener(this);
		layout_release.setOnClickListener(this);
		layout_del.setOnClickListener(this);
		ed_belongcustomer.setOnClickListener(this);
		layout_salerecord.setOnClickListener(this);
	}

	@Override
	protected void init() {
		// The same id is sent with every request this screen makes.
		contactId = getIntent().getStringExtra("id");
		Http_getDeatail();
	}

	@Override
	protected void clickBar(View view) {
		switch (view.getId()) {
		case R.id.layout_right2:
			// Opens the editor with the current model; request code 1457 makes onActivityResult
			// fetch the detail again.
			Intent intent = new Intent(ContactInfoActivity.this,
					ContactCreateActivity.class);
			intent.putExtra("type", 1352);
			intent.putExtra("model", detailModel);
			startActivityForResult(intent, 1457);
			AnimationUtil.rightIn(ContactInfoActivity.this);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			AnimationUtil.LeftIn(ContactInfoActivity.this);
			break;
		case R.id.layout_del:
			// The delete request needs detailModel for the contact version.
			if (detailModel != null)
				http_del();
			break;
		case R.id.layout_release:
			if (detailModel != null) {
				// Unbound means a null client, a null client id or an empty id string. In that
				// case the customer chooser opens with request code 1455; otherwise the unbind
				// request is sent directly.
				if (detailModel.getClient() == null
						|| detailModel.getClient().getClientID() == null
						|| "".equals(detailModel.getClient().getClientID()
								.getId())) {
					Intent intent = new Intent(ContactInfoActivity.this,
							CustomerChooseActivity.class);
					intent.putExtra("type", 1356);
					startActivityForResult(intent, 1455);
					AnimationUtil.rightIn(ContactInfoActivity.this);
				} else {
					http_unbindcustomer();
				}
			}
			break;
		case R.id.layout_share:
			if (detailModel != null) {
				// For example, name A, company B and mobiles [x, y] give "名字：A\r\n公司：B\r\n手机：x,y".
				// Landline numbers follow on their own line, joined the same way.
				StringBuffer shareText = new StringBuffer();
				shareText.append("名字：" + detailModel.getName());
				shareText.append("\r\n");
				shareText.append("公司：" + detailModel.getCompany());
				// A null phone list is skipped, the same way initDetail accepts null lists.
				if (detailModel.getMobilePhoneList() != null
						&& detailModel.getMobilePhoneList().size() > 0) {
					shareText.append("\r\n");
					for (int i = 0; i < detailModel.getMobilePhoneList().size(); i++) {
						if (i == 0) {
							shareText.append("手机："
									+ detailModel.getMobilePhoneList().get(i));
						} else {
							shareText.append(","
									+ detailModel.getMobilePhoneList().get(i));
						}
					}
				}
				if (detailModel.getTelPhoneList() != null
						&& detailModel.getTelPhoneList().size() > 0) {
					shareText.append("\r\n");
					for (int i = 0; i < detailModel.getTelPhoneList().size(); i++) {
						if (i == 0) {
							shareText.append("座机："
									+ detailModel.getTelPhoneList().get(i));
						} else {
							shareText.append(","
									+ detailModel.getTelPhoneList().get(i));
						}
					}
				}

				Bundle bundle = new Bundle();
				bundle.putString("shareSendMsgText",
						shareText.toString());
				bundle.putInt("type_share", 1);
				// startActivity(Class, Bundle) is not an Android method, so it comes from the base
				// class.
				startActivity(ShareInsideActivity.class, bundle);
			}
			break;
		case R.id.ed_belongcustomer:
			// The customer screen opens only when a real binding exists, using the same test as
			// initDetail.
			if (detailModel != null
					&& detailModel.getClient() != null
					&& detailModel.getClient().getClientID() != null
					&& !"".equals(detailModel.getClient().getClientID().getId())) {
				Intent intent = new Intent(this, CustomerInfoActivity.class);
				// Appending "" turns the id into a String before it is put in the extra.
				intent.putExtra("clientId", detailModel
						.getClient().getClientID().getId()
						+ "");
				startActivity(intent);
				AnimationUtil.rightIn(this);
			}
			break;
		case R.id.layout_salerecord:
			if (detailModel != null) {
				Intent intent2 = new Intent(this, CRMDynamicListActivity.class);
				// clientId and clientName are added only when a customer is bound; contactId and
				// contactName are always sent.
				if (detailModel.getClient() != null
						&& detailModel.getClient().getClientID() != null
						&& !"".equals(detailModel.getClient().getClientID().getId()))
				{
					intent2.putExtra("clientId",	detailModel.getClient().getClientID().getId());
					intent2.putExtra("clientName",	detailModel.getClient().getName());
				}
				intent2.putExtra("contactId", contactId);
				intent2.putExtra("type", 1360);
				intent2.putExtra("contactName",	detailModel.getName());
				startActivity(intent2);
				AnimationUtil.rightIn(this);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK results are handled, so a cancelled editor or chooser leaves the screen
		// unchanged.
		if (resultCode == RESULT_OK) {
			if (requestCode == 1457) {
				Http_getDeatail();
			} else if (requestCode == 1455) {
				if (data != null) {
					// The chooser returns its selection as the "ChooseCustomer" serializable
					// extra; a missing intent or extra sends no request.
					NCrmClientForSelectNewModel str = (NCrmClientForSelectNewModel) data
							.getSerializableExtra("ChooseCustomer");
					if (str != null)
					{
						http_bindcustomer(str);
					}
				}
			}
		}
	}

	/**
	 * The code 1474 matches the branch in httpHandler that parses the response and calls
	 * initDetail. It runs at startup and after every change that succeeds.
	 */
	private void Http_getDeatail() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("contactId", contactId);
		params.put("contactDetail", "");
		AsyncHttpTask.execute(httpHandler, params, 1474);
	}


	/**
	 * The loading dialog opened here is closed in case 1470 or in the handler's error path. Both
	 * the contact version and the chosen client's version are sent.
	 */
	private void http_bindcustomer(NCrmClientForSelectNewModel str) {
		showLoadingDlg("正在关联客户...");
		Map<String, String> params = new HashMap<String, String>();
		params.put("contactId", contactId);
		// Assumes detailModel is set; the release click that leads here checks it first.
		params.put("contactVersion",detailModel.getContactID().getVersion());
		params.put("clientId", str.getClientID().getId());
		params.put("clientVersion",str.getClientID().getVersion());
		params.put("bindContactToClient", "");
		AsyncHttpTask.execute(httpHandler, params, 1470);
	}

	/**
	 * Shows no dialog of its own, but case 1471 still calls hideLoadingDlg.
	 */
	private void http_unbindcustomer() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("contactId", contactId);
		params.put("contactVersion",detailModel.getContactID().getVersion());
		params.put("unBindContactFromClient", "");
		AsyncHttpTask.execute(httpHandler, params, 1471);
	}

	private void http_del() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("contactId", contactId);
		params.put("contactVersion",detailModel.getContactID().getVersion());
		params.put("deleteContact", "");
		AsyncHttpTask.execute(httpHandler, params, 1469);
	}

	/**
	 * The flag is sent as the string "True" or "False"; the reply arrives in case 1572.
	 */
	private void http_contact_edit_show(boolean allowViewOrder) {
		Map<String, String> params = new HashMap<>();
		params.put("contactId", contactId);
		params.put("contactVersion",detailModel.getContactID().getVersion());
		params.put("allowViewOrder", allowViewOrder?"True":"False");
		AsyncHttpTask.execute(httpHandler, params, 1572);
	}
	/**
	 * Same shape as http_contact_edit_show, but for the notify setting; the reply arrives in case
	 * 1573.
	 */
	private void http_contact_edit_remind(boolean allowAcceptOrderNotify) {
		Map<String, String> params = new HashMap<>();
		params.put("contactId", contactId);
		params.put("contactVersion",detailModel.getContactID().getVersion());
		params.put("allowAcceptOrderNotify", allowAcceptOrderNotify?"True":"False");
		AsyncHttpTask.execute(httpHandler, params, 1573);
	}

	/**
	 * Handles every response from this screen. An error or a null result only hides both loading
	 * dialogs. Any exception thrown while handling, such as a parse failure, is printed and leaves
	 * the screen as it was.
	 */
	HttpHandler httpHandler = new HttpHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			try {
				super.handleMessage(msg);
				String result = getResult(msg);
				String error = getError(msg);
				if (!"".equals(error) || result == null) {
					hideLoadingDlg();
					hideNoBgLoadingDlg();
					return;
				}
				switch (msg.arg1) {
				case 1470:// 关联客户
					hideLoadingDlg();
					// The broadcast lets the contact list refresh without waiting for this screen
					// to return.
					BroadcastActionUtil.sendBroadcast(ContactInfoActivity.this, "com.eltatro.oa.crmnew.contactlist");
					showShortMessage("关联成功");
					Http_getDeatail();
					break;
				case 1471:// 解绑客户
					hideLoadingDlg();
					BroadcastActionUtil.sendBroadcast(ContactInfoActivity.this, "com.eltatro.oa.crmnew.contactlist");
					showShortMessage("解除成功");
					Http_getDeatail();
					break;
				case 1469:// 删除
					// After delete succeeds, the broadcast updates the list, and RESULT_OK with
					// finish runs only once the success dialog reports completion.
					BroadcastActionUtil.sendBroadcast(ContactInfoActivity.this, "com.eltatro.oa.crmnew.contactlist");
					showSuccessDlg("删除成功",
							new CompletedBackListener() {
								@Override
								public void OnCompletedBack(Object object) {
									setResult(RESULT_OK);
									finishAndAnimation();
								}
							});
					break;
				case 1474:// 获取详情
					hideLoadingDlg();
					hideNoBgLoadingDlg();
					// This local variable hides the field of the same name; initDetail is what
					// assigns the field.
					NCrmContactDetailModel detailModel = GsonUtil.getGson().fromJson(result, NCrmContactDetailModel.class);
					initDetail(detailModel);
					// Shown only after initDetail has filled every view.
					layout_data.setVisibility(View.VISIBLE);
					break;
				case 1572:
					// The checkbox is not toggled on the device; its new state comes from the
					// fresh detail request.
					BroadcastActionUtil.sendBroadcast(ContactInfoActivity.this, "com.eltatro.oa.crmnew.contactlist");
					Http_getDeatail();
					break;
				case 1573:
					BroadcastActionUtil.sendBroadcast(ContactInfoActivity.this, "com.eltatro.oa.crmnew.contactlist");
					Http_getDeatail();
					break;
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	// *********************************************************************************
	// init
	// *********************************************************************************
	private void initDetail(NCrmContactDetailModel detail) {
		// A null model keeps whatever the previous response displayed.
		if (detail == null) {
			return;
		}
		// Stored before the permission checks because the click handlers and write requests read
		// the field.
		detailModel = detail;
		tv_id.setVisibility(View.VISIBLE);
		tv_id.setText("ID:" + detail.getContactID().getId());
		// Flag 1 shows the edit button and later makes the two settings editable, flag 8 shows the
		// bind button and flag 2 shows the delete button.
		if (detailModel.isCanSupport(1)) {
			layout_right2.setVisibility(View.VISIBLE);
		} else {
			layout_right2.setVisibility(View.GONE);
		}

		if (detailModel.isCanSupport(8)) {
			layout_release.setVisibility(View.VISIBLE);
		} else {
			layout_release.setVisibility(View.GONE);
		}

		if (detailModel.isCanSupport(2)) {
			layout_del.setVisibility(View.VISIBLE);
		} else {
			layout_del.setVisibility(View.GONE);
		}

		// Same unbound test as in onClick; it sets the icon, label and customer name of the
		// release button to match.
		if (detail.getClient() == null
				|| detail.getClient().getClientID() == null
				|| "".equals(detail.getClient().getClientID().getId())) {
			findViewById(R.id.img_state_tocustomer).setVisibility(View.GONE);
			img_release.setImageResource(R.drawable.crm_btn_lxr_bottom_bdgx);
			tv_release.setText("关联客户");
			ed_belongcustomer.setText("");
		} else {
			img_release.setImageResource(R.drawable.crm_btn_lxr_bottom_jcgx);
			tv_release.setText("解除关联");
			ed_belongcustomer.setText(detail.getClient().getName());
			findViewById(R.id.img_state_tocustomer).setVisibility(View.VISIBLE);
		}

		tv_contactname.setText(detail.getName());

		tv_companyname.setText(detail.getCompany());

		// A sex value of "1" shows 男, any other non-empty value such as "2" shows 女, and an empty
		// value shows nothing.
		ed_sex.setText(TextUtils.isEmpty(detail.getSex()) ? "" : "1".equals(detail.getSex()) ? "男" : "女");
		ed_fun.setText(detail.getHobby());
		ed_birthday.setText(TimeUtil.formatTime2(detail.getBirthday()));

		// The job line gets its "职务:" prefix only when a position exists; otherwise it is cleared.
		if (!TextUtils.isEmpty(detail.getPosition())) {
			tv_jobname.setText("职务:" + detail.getPosition());
		} else {
			tv_jobname.setText("");
		}

		editText_address.setText(detail.getAddress());

		if (detail.getInChargeManList() == null
				|| detail.getInChargeManList().size() == 0) {
			layout_charge.setVisibility(View.GONE);
			ed_chargeuser.setText("");
		} else {
			layout_charge.setVisibility(View.VISIBLE);
			ed_chargeuser.setText(CRMNewPublicMethod.getStrFromUsers(detail.getInChargeManList()));
		}

		// The created time uses formatTime, while the birthday above uses formatTime2.
		ed_createuser.setText(detail.getCreator().getName());
		ed_createtime.setText(TimeUtil.formatTime(detail.getCreatedTime()));

		initLabelView(detail.getTagList());

		// With no latest dynamic, only the value part is hidden; the sales-record row stays
		// visible and clickable.
		if (detail.getDynamic() != null) {
			layout_salerecord_value.setVisibility(View.VISIBLE);
			tv_salerecord_count.setText(detail.getDynamicCount() + "个");
			tv_salerecord_content.setText(detail.getDynamic().getDetail());
			tv_salerecord_time.setText(TimeUtil.formatTime(detail.getCreatedTime()));
			tv_salerecord_type.setText(detail.getDynamic().getTagName());
			tv_salerecord_username.setText(detail.getDynamic().getUser().getName());
		} else {
			layout_salerecord_value.setVisibility(View.GONE);
		}

		List<String> mobiles = detail.getMobilePhoneList();
		// Extra rows are removed first so that a later fetch does not stack copies of them.
		layout_moblephones_add.removeAllViews();
		if (mobiles == null || mobiles.size() == 0) {
			// An empty list clears the fixed row, so a number deleted in the editor disappears
			// here.
			c_moblephone.initText("");
		} else {
			// The first number goes in the fixed view and each further one in a new row. The row
			// passed as the previous one is the fixed view when i is 1, and container child i-2
			// after that. For three numbers, i=1 creates child 0 after the fixed view, and i=2
			// creates child 1 after child 0.
			for (int i = 0; i < mobiles.size(); i++) {
				if (i == 0) {
					c_moblephone.initText(mobiles.get(i));
					c_moblephone.showCall();
					c_moblephone.showMsg();
				} else {
					// Mobile rows pass 0 as lineVisible, while the other lists copy getLineVisible
					// from their fixed view. Only mobile rows get the message action as well as
					// the call action.
					CRMContactCreateView createView = addContactCreateView(
							layout_moblephones_add,
							(i == 1 ? c_moblephone
									: (CRMContactCreateView) layout_moblephones_add
											.getChildAt(i - 2)),
							c_moblephone.getTextValue(),
							c_moblephone.getTextHide(), mobiles.get(i), 0,
							1, c_moblephone.getEditInput(), i);
					createView.initTextEditAble(false);
					createView.showCall();
					createView.showMsg();
				}
			}
		}

		// Landlines follow the same pattern as mobiles, with a call action but no message action.
		List<String> phones = detail.getTelPhoneList();
		layout_phones_add.removeAllViews();
		if (phones == null || phones.size() == 0) {
			c_telphone.initText("");
		} else {
			for (int i = 0; i < phones.size(); i++) {
				if (i == 0) {
					c_telphone.initText(phones.get(i));
					c_telphone.showCall();
				} else {
					CRMContactCreateView createView = addContactCreateView(
							layout_phones_add,
							(i == 1 ? c_telphone
									: (CRMContactCreateView) layout_phones_add
											.getChildAt(i - 2)),
							c_telphone.getTextValue(),
							c_telphone.getTextHide(), phones.get(i),
							c_telphone.getLineVisible(), 1,
							c_telphone.getEditInput(), i);
					createView.initTextEditAble(false);
					createView.showCall();
				}
			}
		}

		// Email, fax and QQ rows follow the same pattern without any call or message actions.
		List<String> emails = detail.getEmailList();
		layout_email_add.removeAllViews();
		if (emails == null || emails.size() == 0) {
			c_email.initText("");
		} else {
			for (int i = 0; i < emails.size(); i++) {
				if (i == 0) {
					c_email.initText(emails.get(i));
				} else {
					CRMContactCreateView createView = addContactCreateView(
							layout_email_add,
							(i == 1 ? c_email
									: (CRMContactCreateView) layout_email_add
											.getChildAt(i - 2)),
							c_email.getTextValue(), c_email.getTextHide(),
							emails.get(i), c_email.getLineVisible(),
							1, c_email.getEditInput(), i);
					createView.initTextEditAble(false);
				}
			}
		}

		List<String> fxs = detail.getFaxList();
		layout_fax_add.removeAllViews();
		if (fxs == null || fxs.size() == 0) {
			c_fax.initText("");
		} else {
			for (int i = 0; i < fxs.size(); i++) {
				if (i == 0) {
					c_fax.initText(fxs.get(i));
				} else {
					CRMContactCreateView createView = addContactCreateView(
							layout_fax_add,
							(i == 1 ? c_fax
									: (CRMContactCreateView) layout_fax_add
											.getChildAt(i - 2)),
							c_fax.getTextValue(), c_fax.getTextHide(),
							fxs.get(i), c_fax.getLineVisible(), 1,
							c_fax.getEditInput(), i);
					createView.initTextEditAble(false);
				}
			}
		}

		List<String> qqs = detail.getQQList();
		layout_QQ_add.removeAllViews();
		if (qqs == null || qqs.size() == 0) {
			c_qq.initText("");
		} else {
			for (int i = 0; i < qqs.size(); i++) {
				if (i == 0) {
					c_qq.initText(qqs.get(i));
				} else {
					CRMContactCreateView createView = addContactCreateView(
							layout_QQ_add,
							(i == 1 ? c_qq
									: (CRMContactCreateView) layout_QQ_add
											.getChildAt(i - 2)),
							c_qq.getTextValue(), c_qq.getTextHide(), qqs
									.get(i), c_qq.getLineVisible(),
							1, c_qq.getEditInput(), i);
					createView.initTextEditAble(false);
				}
			}
		}

		// An empty group id shows "未绑定" in place of the icon. The text is made INVISIBLE rather
		// than GONE when the icon shows, so it still takes up its space.
		if (TextUtils.isEmpty(detail.getWxGroupId())) {
			tv_createView_content.setVisibility(View.VISIBLE);
			tv_createView_content.setText("未绑定");
			contact_createView_wx.setVisibility(View.GONE);
		} else {
			tv_createView_content.setVisibility(View.INVISIBLE);
			contact_createView_wx.setVisibility(View.VISIBLE);
			// The bitmap is decoded again each time initDetail runs with a group id.
			Drawable d = new BitmapDrawable(BitmapFactory.decodeResource(
					getResources(), R.drawable.icon_share_wechat));
			contact_createView_wx.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent=new Intent();
					intent.setClass(ContactInfoActivity.this, ChatForWXGroupActvity.class);
					// Reads detailModel when the icon is tapped, so the group id from the latest
					// fetch is used.
					intent.putExtra("groupId", detailModel.getWxGroupId());
					ContactInfoActivity.this.startActivity(intent);
					AnimationUtil.rightIn(ContactInfoActivity.this);
				}
			});
			contact_createView_wx.setImageDrawable(d);
		}
		
		// Tapping a row sends the opposite of the checkbox's current state. The box itself changes
		// only after the server accepts the change and the detail is fetched again.
		if (detailModel.isCanSupport(1))
		{
			checkBox_remind.setVisibility(View.VISIBLE);
			tv_remind.setVisibility(View.GONE);
			checkBox_show.setVisibility(View.VISIBLE);
			tv_show.setVisibility(View.GONE);
			checkBox_remind.setChecked(detailModel.isAllowAcceptOrderNotify());
			checkBox_show.setChecked(detailModel.isAllowViewOrder());
			layout_remind.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					http_contact_edit_remind(!checkBox_remind.isChecked());
				}
			});
			layout_show.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					http_contact_edit_show(!checkBox_show.isChecked());
				}
			});
		}else
		{
			checkBox_remind.setVisibility(View.GONE);
			tv_remind.setVisibility(View.VISIBLE);
			checkBox_show.setVisibility(View.GONE);
			tv_show.setVisibility(View.VISIBLE);
			tv_remind.setText(detailModel.isAllowAcceptOrderNotify()?"通知":"不通知");
			tv_show.setText(detailModel.isAllowViewOrder()?"允许":"不允许");
			// Listeners are cleared so that ones attached under an earlier, editable state can no
			// longer send requests.
			layout_remind.setOnClickListener(null);
			layout_show.setOnClickListener(null);
		}
	}

	/**
	 * Builds a row that copies the title, hidden title and input type from the fixed view and
	 * shows num as its index. It calls initAddView(1) on the previous row, then adds the new row
	 * to the given container and returns it. Its add callback appends a further row numbered num +
	 * 1 to the same container, and its delete callback does nothing.
	 */
	private CRMContactCreateView addContactCreateView(
			final LinearLayout layout_moblephones_add,
			CRMContactCreateView view, String title, String title_hide,
			String content, int lineVisible, int addVisible, int inputType,
			final int num) {
		CRMContactCreateView createView = new CRMContactCreateView(this);
		view.initAddView(1);
		createView.initAddView(addVisible);
		createView.initContentInput(inputType);
		createView.initHide(title_hide);
		createView.initLine(lineVisible);
		createView.initText(content);
		createView.initTitle(title);
		createView.initTitleNum(num);

		createView.setCreateViewAddBack(new CRMContactCreateView.CreateViewAddBack() {
					@Override
					public void addClick(CRMContactCreateView createView,
							String title, String title_hide, String content,
							int lineVisible, int addVisible, int inputType) {
						addContactCreateView(layout_moblephones_add,
								createView, title, title_hide, content,
								lineVisible, addVisible, inputType, num + 1);
					}

					@Override
					public void delete(CRMContactCreateView createView) {
					}
				});
		layout_moblephones_add.addView(createView);
		return createView;
	}

	/**
	 * Adds one LableValueView per tag, with a divider line under every tag except the last; a null
	 * list is not checked.
	 */
	private void initLabelView(List<CrmTagForViewModel> labelValues) {
		layout_label_values.removeAllViews();
		for (int i = 0; i < labelValues.size(); i++) {
			CrmTagForViewModel model = labelValues.get(i);
			LableValueView view = new LableValueView(this);
			if (i == labelValues.size() - 1) {
				view.hideLine();
			} else {
				view.showLine();
			}
			view.setShowText(model);
			layout_label_values.addView(view);
		}
	}
	
	/**
	 * Dismisses the popup first. Button 1 then opens the editor exactly as the right bar button
	 * does, with the same request code 1457.
	 */
	public void click(View v) {
		if(topPop!=null)
			topPop.dismiss();
		switch (v.getId()) {
			case R.id.popwindow_btn_1:
				Intent intent = new Intent(ContactInfoActivity.this,ContactCreateActivity.class);
				intent.putExtra("type", 1352);
				intent.putExtra("model", detailModel);
				startActivityForResult(intent, 1457);
				AnimationUtil.rightIn(ContactInfoActivity.this);
				break;
		
			default:
				break;
		}
	}
	
	/**
	 * The popup view is inflated once. Its size -2 is LayoutParams.WRAP_CONTENT for both width and
	 * height.
	 */
	private void showPopChoose()
	{
		if(topPop==null){
			view_pop = LayoutInflater.from(this).inflate(R.layout.public_layout_popwindows, null);
			topPop = new PopupWindow(view_pop, -2, -2);
		}
		Button btn1=(Button) view_pop.findViewById(R.id.popwindow_btn_1);
		// The edit button uses the same flag as the right bar button and needs detailModel to be
		// loaded.
		btn1.setVisibility(detailModel.isCanSupport(1)?View.VISIBLE:View.GONE);
		btn1.setText("编辑");

		if(topPop.isShowing()){
			topPop.dismiss();
		}
		topPop.setFocusable(true);
		topPop.setTouchable(true);
		// The background drawable is set together with focusable so that a touch outside the popup
		// dismisses it.
		topPop.setBackgroundDrawable(new BitmapDrawable());
		topPop.showAsDropDown(layout_right2, 0, 0);
		// The popup content grows vertically from 0 to full height over 250 ms.
		AnimationUtil.scaleYAnimation(view_pop, 0f, 1f, 250L, false, null, null);
	}
	
}
