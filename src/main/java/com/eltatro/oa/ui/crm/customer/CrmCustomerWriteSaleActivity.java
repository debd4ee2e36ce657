/*
 * A screen for writing one sales record against the contact whose ID arrives in the launching
 * intent. The user can open a tag picker and a related-contacts picker; their results only update
 * the tag label and selectList. On submit, the text, the label's current tag and every selected
 * contact ID go out through AsyncHttpTask with request code 627. The handler built in
 * initHttpHandler reacts only to that code: it sends a local refresh broadcast, returns RESULT_OK
 * to the caller and closes the screen.
 */
package com.eltatro.oa.ui.crm.customer;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltatro.oa.R;
import com.eltatro.oa.ui.crm.BaseCRMActivity;
import com.eltatro.oa.ui.crm.publicclass.CrmSaleTagActivity;
import com.eltatro.oa.util.doman.crm.CrmContactForListModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 文 件 名:  CrmCustomerWriteSaleActivity
 * 功能说明：	写销售记录
 */
public class CrmCustomerWriteSaleActivity extends BaseCRMActivity implements
		View.OnClickListener {

	public LinearLayout sale_label_layout;
	public TextView sale_label;
	public LinearLayout guanlianren_layout;
	public TextView sale_lianxiren_num;
	public EditText write_sale_edit;
	public LinearLayout layout_btn_right;
	public HttpHandler httpHandler;
	public String TagName;// 销售标签
	/**
	 * Request codes for the two child screens, told apart again in onActivityResult.
	 */
	private static final int SALE_Tag = 1;
	private static final int SALE_GLR = 0;
	public String contactId;// 当前联系人ID
	/**
	 * Stays null until the contact picker returns; each result replaces the whole list instead of
	 * merging into it.
	 */
	private List<CrmContactForListModel> selectList;
	/**
	 * Shared empty list sent to the picker when nothing is selected yet, so the "GLR" extra is
	 * always present.
	 */
	private List<CrmContactForListModel> selectListNull = new ArrayList<CrmContactForListModel>();;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crm_activity_contact_write_sale);
		// The order matters: setListener dereferences the views that findViewById assigns, and
		// init writes into sale_label, so both must run after the lookup.
		initHttpHandler();
		findViewById();
		setListener();
		init();
	}

	@Override
	protected void findViewById() {
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("写销售记录");
		title_name.setTextColor(Color.parseColor("#FFCBBE"));
		rly_back = (RelativeLayout) findViewById(R.id.rly_back);
		layout_btn_right=(LinearLayout)findViewById(R.id.layout_btn_right);
		write_sale_edit = (EditText) findViewById(R.id.write_sale_edit);
		sale_label_layout = (LinearLayout) findViewById(R.id.sale_label_layout);
		sale_label = (TextView) findViewById(R.id.sale_label);
		guanlianren_layout = (LinearLayout) findViewById(R.id.guanlianren_layout);
		sale_lianxiren_num = (TextView) findViewById(R.id.sale_lianxiren_num);
	}

	@Override
	protected void setListener() {
		rly_back.setOnClickListener(this);
		layout_btn_right.setOnClickListener(this);
		guanlianren_layout.setOnClickListener(this);
		sale_label_layout.setOnClickListener(this);

	}

	@Override
	protected void init() {
		// TagName keeps this initial value; later picks from the tag screen change only
		// sale_label, so the tag screen is always opened with the tag this screen was launched
		// with.
		TagName = getIntent().getStringExtra("TagName");
		contactId = getIntent().getStringExtra("contactId");
		sale_label.setText(TagName);

	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.sale_label_layout:
			intent = new Intent(this, CrmSaleTagActivity.class);
			intent.putExtra("tagName", TagName);
			startActivityForResult(intent, SALE_Tag);
			break;
		case R.id.guanlianren_layout:
			intent = new Intent(this, CrmCustomerSetContactActivity.class);
			intent.putExtra("guanlianren", "联系人关联");
			intent.putExtra("contactId", contactId);
			Bundle bundle = new Bundle();
			// The current selection is handed to the picker under "GLR"; a null or empty selection
			// sends selectListNull instead.
			if (selectList != null && selectList.size() != 0) {
				bundle.putSerializable("GLR",
						(Serializable) selectList);
			} else {
				bundle.putSerializable("GLR",
						(Serializable) selectListNull);
			}
			intent.putExtras(bundle);
			startActivityForResult(intent, SALE_GLR);
			break;
		case R.id.rly_back:
			finish();
			break;
		case R.id.layout_btn_right:
			// Submitting with empty text only shows a prompt and sends no request.
			String contact = write_sale_edit.getText().toString();
			if (TextUtils.isEmpty(contact)) {
				showShortMessage("请填写销售记录");
			} else {
				http_send_text_msg(contact);
			}
			
			break;

		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case SALE_GLR:
			// A null intent leaves the earlier selection and count untouched. resultCode is not
			// checked, so any returned intent replaces the selection, and the count label shows
			// its size.
			if (data != null) {
				selectList = (List<CrmContactForListModel>) data
						.getSerializableExtra("selectGLR");
				sale_lianxiren_num.setText(selectList.size() + "");
			}
			break;
		case SALE_Tag:
			if (data != null) {
				String text = data.getStringExtra("selectTag");
				sale_label.setText(text);
			}
			break;

		default:
			break;
		}

	}

	// 添加沟通记录
	private void http_send_text_msg(String contact) {
		HashMap<String, String> param = new HashMap<String, String>();
		// TagName is read from the label rather than the field, so it reflects the latest pick.
		// Related contacts become indexed keys: with two selected they are sent as
		// ContactIdList[0] and ContactIdList[1].
		param.put("model", "");
		param.put("ClientId", contactId);
		param.put("Detail", contact);
		param.put("TagName", sale_label.getText().toString());
		if (selectList != null) {
			for (int j = 0; j < selectList.size(); j++) {
				param.put("ContactIdList[" + j + "]", selectList.get(j)
						.getContactID().getId());
			}

		}
		// 627 comes back as msg.arg1 and is the only code the handler acts on.
		AsyncHttpTask.execute(httpHandler, param, 627);
	}

	protected void initHttpHandler() {
		this.httpHandler = new HttpHandler(this) {
			public void handleMessage(android.os.Message msg) {
				try {
					super.handleMessage(msg);
					String result = getResult(msg);
					String error = getError(msg);
					// Success requires an empty error string and a non-null result; any other
					// outcome leaves the screen open and shows no message.
					if ("".equals(error) && result != null) {
						switch (msg.arg1) {
						case 627:
							CrmCustomerWriteSaleActivity.this.showShortMessage("添加成功");
							// Receivers registered for this action with LocalBroadcastManager are
							// told to refresh. The caller then gets RESULT_OK with the extra
							// "chenggong" = "gengxin" before the screen finishes.
							LocalBroadcastManager.getInstance(CrmCustomerWriteSaleActivity.this).sendBroadcast(new Intent("com.eltatro.oa.ui.crm.customer.CrmCustomerInfoActivtity.refresh"));
							Intent intent = new Intent();
							Bundle bundle2 = new Bundle();
							bundle2.putSerializable("chenggong", "gengxin");
							intent.putExtras(bundle2);
							CrmCustomerWriteSaleActivity.this.setResult(RESULT_OK, intent);
							CrmCustomerWriteSaleActivity.this.finish();
							break;
						}

					}
				} catch (Exception localException) {

				}

			}
		};
	}
}
