/*
 * Shows one sales-record tag, lets the user pick another from CrmSaleTagListActivity, and returns
 * the chosen text to its own caller. The tag starts from the "tagName" extra and is replaced by
 * the list's "selectTagName" result. The right button returns it as "selectTag" with RESULT_OK.
 * The TextView is the only place the current choice is held.
 */
package com.eltatro.oa.ui.crm.publicclass;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltatro.oa.R;
import com.eltatro.oa.ui.crm.BaseCRMActivity;

//销售记录标签
public class CrmSaleTagActivity extends BaseCRMActivity implements View.OnClickListener {
	private LinearLayout layout_btn_right;
	private TextView sale_tag_text;
	private String tagName;
	private LinearLayout crm_tag_layout;//标签
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crm_activity_sale_tag);
		// Views must be looked up before setListener and init run, since both use them.
		findViewById();
		setListener();
		init();
	}
	
	protected void findViewById() {
		rly_back = (RelativeLayout) findViewById(R.id.rly_back);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("销售记录标签");
		title_name.setTextColor(Color.parseColor("#FFCBBE"));
		
		sale_tag_text = (TextView) findViewById(R.id.sale_tag_text);
		layout_btn_right = (LinearLayout) findViewById(R.id.layout_btn_right);         
		crm_tag_layout = (LinearLayout) findViewById(R.id.crm_tag_layout);
	}
	
	protected void setListener() {
		rly_back.setOnClickListener(this);
		layout_btn_right.setOnClickListener(this);
		crm_tag_layout.setOnClickListener(this);
	}

	protected void init() {
		// A missing extra gives null, which setText shows as empty text.
		tagName = getIntent().getStringExtra("tagName");
		sale_tag_text.setText(tagName);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.crm_tag_layout:
			Intent i=new Intent(CrmSaleTagActivity.this,CrmSaleTagListActivity.class);
			// The current text goes to the list as "tagName"; its pick comes back through
			// onActivityResult under request code 0.
			i.putExtra("tagName", sale_tag_text.getText().toString());
			startActivityForResult(i, 0);
			break;
		case R.id.rly_back:
			finish();
			break;
		case R.id.layout_btn_right:
			Intent intent = new Intent();
			intent.putExtra("selectTag", sale_tag_text.getText().toString());
			// The caller gets whatever text is shown, which may be empty if no "tagName" was
			// passed.
			setResult(RESULT_OK, intent);
			finish();
			break;
			
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 0:
			// resultCode is not checked; a list closed with its back button sets no result, so
			// data is null and the shown tag stays unchanged.
			if(data != null){
				String text = data.getStringExtra("selectTagName");
				sale_tag_text.setText(text);
			}
			break;

		default:
			break;
		}
	}
	
}
