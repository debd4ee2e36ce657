/*
 * Lets the user write a sales record for one contact, optionally retag it, and submit it to the
 * server. onCreate builds the HTTP handler first, then binds views and listeners, then fills the
 * contact name, tag and id from the launching intent. Child screens return a tag or a contact
 * selection through onActivityResult, which updates the label text and selectList. Submitting
 * reads both back into a form map for AsyncHttpTask. On success the handler sends a local refresh
 * broadcast, returns RESULT_OK to the caller and closes the screen.
 */
package com.eltatro.oa.ui.crm.contact;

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
import com.eltatro.oa.ui.crm.customer.CrmCustomerSetContactActivity;
import com.eltatro.oa.ui.crm.publicclass.CrmSaleTagActivity;
import com.eltatro.oa.util.doman.crm.CrmContactForListModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CrmContactWriteSaleActivity extends BaseCRMActivity implements View.OnClickListener {
	public TextView  sale_label,lianxiren_name,sale_lianxiren_num;
	public EditText write_sale_edit;
	public LinearLayout guanlianren_layout,sale_label_layout,layout_btn_right;
	/**
	 * All three come from extras of the launching intent; contactId is the record's owner and is
	 * sent as ContactId.
	 */
	public String contact_name,TagName,contactId;
	/**
	 * Stays null until the contact picker returns, and each result replaces the whole list rather
	 * than adding to it.
	 */
	private List<CrmContactForListModel> selectList;
	/**
	 * Sent to the picker instead of a null or empty selectList, so the picker always receives a
	 * non-null list.
	 */
	private List<CrmContactForListModel> selectListNull=new ArrayList<CrmContactForListModel>();
	/**
	 * Request codes that onActivityResult uses to tell which child screen returned.
	 */
	private static final int SALE_GLR = 0;
	private static final int SALE_Tag = 1;
	public HttpHandler httpHandler;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crm_activity_contact_write_sale);
		// Runs before any listener is set, so httpHandler already exists when a submit click can
		// call http_send_text_msg.
		initHttpHandler();
		findViewById();
		setListener();
		init();
	}

	@Override
	protected void findViewById() {
		contact_name=getIntent().getStringExtra("contact_name");
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("写销售记录");
		title_name.setTextColor(Color.parseColor("#FFCBBE"));
		rly_back = (RelativeLayout) findViewById(R.id.rly_back);
		layout_btn_right=(LinearLayout) findViewById(R.id.layout_btn_right);
		write_sale_edit=(EditText) findViewById(R.id.write_sale_edit);
		sale_label_layout=(LinearLayout) findViewById(R.id.sale_label_layout);
		sale_label=(TextView) findViewById(R.id.sale_label);
		lianxiren_name=(TextView) findViewById(R.id.lianxiren_name);
		guanlianren_layout=(LinearLayout) findViewById(R.id.guanlianren_layout);
		sale_lianxiren_num=(TextView) findViewById(R.id.sale_lianxiren_num);
		lianxiren_name.setText(contact_name);
		// The count view stays hidden; onActivityResult still updates its text.
		sale_lianxiren_num.setVisibility(View.GONE);
	}

	@Override
	protected void setListener() {
		rly_back.setOnClickListener(this);
		layout_btn_right.setOnClickListener(this);
		sale_label_layout.setOnClickListener(this);
	}

	@Override
	protected void init() {
		TagName=getIntent().getStringExtra("TagName");
		contactId=getIntent().getStringExtra("contactId");
		// The label text, not the TagName field, is what gets submitted, so a tag chosen later
		// replaces this one.
		sale_label.setText(TagName);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rly_back:
			CrmContactWriteSaleActivity.this.finish();
			break;
		case R.id.sale_label_layout:
			Intent intentTag=new Intent(CrmContactWriteSaleActivity.this,CrmSaleTagActivity.class);
			// Passes TagName from the launching intent, not a tag picked since, because only the
			// label text changes on return.
			intentTag.putExtra("tagName",TagName);
			startActivityForResult(intentTag, SALE_Tag);
			break;
		case R.id.guanlianren_layout:
			Intent intent=new Intent(CrmContactWriteSaleActivity.this,CrmCustomerSetContactActivity.class);
			intent.putExtra("guanlianren", "联系人关联");
			Bundle bundle=new Bundle();
			if(selectList==null||selectList.size()==0){
				bundle.putSerializable("GLR", (Serializable)selectListNull);
			}else {
				bundle.putSerializable("GLR", (Serializable)selectList);
			}
			
			intent.putExtras(bundle);
			startActivityForResult(intent, SALE_GLR);
			break;
		case R.id.layout_btn_right:
			String text=write_sale_edit.getText().toString();
			// isEmpty only rejects null or zero length, so text made only of spaces is still
			// submitted.
			if(TextUtils.isEmpty(text)){
				showShortMessage("请填写销售记录");
			}else{
				http_send_text_msg(text);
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
			if (data!=null) {
				selectList=(List<CrmContactForListModel>) data.getSerializableExtra("selectGLR");
				// Shows the number of contacts picked, for example "3" when three come back.
				sale_lianxiren_num.setText(""+selectList.size());
			}
			break;
		case SALE_Tag:
			if (data!=null) {
				String text=data.getStringExtra("selectTag");
				sale_label.setText(text);
			}
		default:
			break;
		}
	}
	/**
	 * 提交销售记录
	 * */
	private void http_send_text_msg(String text) {
		HashMap map = new HashMap();
		map.put("model", "");
		map.put("ContactId", contactId);
		map.put("Detail", text);
		// Read from the label so that a tag returned by CrmSaleTagActivity is sent.
		map.put("TagName", sale_label.getText().toString());
		if(selectList!=null){
			for(int i=0;i<selectList.size();i++){
				// Each linked contact gets an indexed key, so two picks send ContactIdList[0] and
				// ContactIdList[1].
				map.put("ContactIdList["+i+"]", selectList.get(i).getContactID().getId());
			}
		}		
		// The value 612 is the same one the handler's switch matches on msg.arg1.
		AsyncHttpTask.execute(httpHandler,map, 612);
	}
	/**
	 * 创建 httpHandler
	 */
	@SuppressWarnings("null")
	protected void initHttpHandler() {
		httpHandler = new HttpHandler(this)
		{
			@Override
			public void handleMessage(Message msg) {
				try {
					super.handleMessage(msg);
					String result = getResult(msg);
					String error = getError(msg);
					// A non-empty error or a null result ends handling here, so the screen stays
					// open and nothing is broadcast.
					if (!"".equals(error) || result==null)
						return;
					switch (msg.arg1) {
						case 612://添加销售记录
							CrmContactWriteSaleActivity.this.showShortMessage("添加成功");
							LocalBroadcastManager.getInstance(CrmContactWriteSaleActivity.this).sendBroadcast(
									new Intent("com.eltatro.oa.ui.crm.contact.CrmContactInfoActivtity.refresh"));
							// 通知刷新列表
							Intent intent=new Intent();
							Bundle bundle=new Bundle();
							bundle.putSerializable("chenggong", "gengxin");
							intent.putExtras(bundle);
							// The caller receives RESULT_OK with the "chenggong" extra and can
							// refresh its own list.
							CrmContactWriteSaleActivity.this.setResult(RESULT_OK, intent);//刷新上一层
							CrmContactWriteSaleActivity.this.finish();
							break;
						}
						
				} catch (Exception e) {
					
				}
			}
		};
	}
	
}
