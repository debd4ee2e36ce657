/*
 * Lets the user pick one of five viewing modes. The adapter shows the labels, with the current one
 * passed in "tagName" given to it. Either adapter callback waits 200 ms, then returns the chosen
 * label text under "selectTagName" with RESULT_OK and closes, or shows a toast when the label is
 * empty.
 */
package com.eltatro.oa.ui.zixingli;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.zixingli.adapter.ZXLShowAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择查看方式 
 */
public class ZXLShowFangshiListActivity extends BaseZxlActivity implements View.OnClickListener, ZXLShowAdapter.ZXLSaleListBack{
	private String tagName;
	private ZXLShowAdapter cWorkdayAdapter;
	
	private ListView crm_customer_glr_list;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zxl_activity_showfangfa);
		
		findViewById();
		setListener();
		init();
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.btn_back:
				AnimationUtil.LeftIn(this);
				finish();
				break;
		}
	}
	
	@Override
	protected void findViewById() {
		btn_back = (ImageView)findViewById(R.id.btn_back);
		title_name = (TextView)findViewById(R.id.title_name);
		title_name.setText("执行力");
		
		crm_customer_glr_list = (ListView)findViewById(R.id.crm_customer_glr_list);
		// getStringExtra gives null when the caller sent no "tagName"; the value is passed on to
		// the adapter.
		tagName = getIntent().getStringExtra("tagName");	//当前选择标签
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
	}

	@Override
	protected void init() {
		cWorkdayAdapter = new ZXLShowAdapter(this);
		cWorkdayAdapter.setBack(this);
		crm_customer_glr_list.setAdapter(cWorkdayAdapter);
		List<String> list = new ArrayList<String>();
		list.add("合计查看");
		list.add("按天查看");
		list.add("按周查看");
		list.add("按月查看");
		list.add("按季度查看");
		// The label text itself is what goes back to the caller, so callers must match against
		// these exact strings.
		cWorkdayAdapter.onReference(list, tagName);
		
	}

	@Override
	public void clickLayoutBack(final String str) {
		// Posts to the main thread's queue 200 ms later; an empty label shows a toast and keeps
		// the screen open.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				String selectTagName = str;
				if(TextUtils.isEmpty(selectTagName)){
					Toast.makeText(ZXLShowFangshiListActivity.this, "请选择一个标签", Toast.LENGTH_SHORT).show();
				}else {
					Intent intent = new Intent();
					intent.putExtra("selectTagName", selectTagName);
					// The chosen label text comes back under "selectTagName".
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		}, 200);
	}

	@Override
	public void clickCheckBack(final String str) {
		// Same delayed result as clickLayoutBack, used for the adapter's check callback.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				String selectTagName = str;
				if(TextUtils.isEmpty(selectTagName)){
					Toast.makeText(ZXLShowFangshiListActivity.this, "请选择一个标签", Toast.LENGTH_SHORT).show();
				}else {
					Intent intent = new Intent();
					intent.putExtra("selectTagName", selectTagName);
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		}, 200);
	}
	
}
