/*
 * Shows the list of approve-type bindings fetched with request code 570, opens a detail screen for
 * a tapped item, and reloads the list when that screen returns. The handler lives in a static
 * field so the static request method can post to it. initHttpHandler must therefore run before the
 * first request, as onCreate does. The first reply builds and attaches the adapter, and later
 * replies refresh its data.
 */
package com.eltatro.oa.ui.schedulenew;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.main.today.BaseTodayActivity;
import com.eltatro.oa.ui.schedulenew.adapter.ScheduleSettingAdapter;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.doman.today.ApproveTypeBindModel;
import com.eltatro.oa.util.doman.today.CalendarApproveTypeBindSettingModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScheduleNewSettingActivity extends BaseTodayActivity implements View.OnClickListener,ScheduleSettingAdapter.AdapterBack{
	/**
	 * Static and shared with http_get_calender_setlist; each new instance replaces it with its own
	 * handler.
	 */
	public static HttpHandler httpHandler;
	public ListView today_calender_guanlian_list;
	public ScheduleSettingAdapter cSettingAdapter;
	public Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.today_activity_calender_setting);
		// Must come before the request on the next line, which posts its reply to this handler.
		initHttpHandler();
		http_get_calender_setlist();
		init();
		findViewById();
		setListener();
		

	}

	@Override
	protected void findViewById() {
		context=ScheduleNewSettingActivity.this;
		btn_back=(ImageView) findViewById(R.id.btn_back);
		title_name =(TextView) findViewById(R.id.title_name);
		title_name.setText("设置");
		today_calender_guanlian_list=(ListView) findViewById(R.id.today_calender_guanlian_list);
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
	}
	
	@Override
	protected void init() {
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_back:
			finish();
			AnimationUtil.LeftIn(ScheduleNewSettingActivity.this);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Sends an empty parameter map; the request code 570 alone selects the settings list.
	 */
	public static void http_get_calender_setlist() {
		Map<String, String> params = new HashMap<String, String>();
		AsyncHttpTask.execute(httpHandler, params, 570);

	}
	protected void initHttpHandler() {
		httpHandler  = new HttpHandler(ScheduleNewSettingActivity.this) {
			@Override
			public void handleMessage(Message msg) {
				try {
					super.handleMessage(msg);
					String result = getResult(msg);
					String error = getError(msg);
					// Only a reply with an empty error and a non-null result is handled; anything
					// else is dropped silently.
					if("".equals(error) && result !=null){
						switch (msg.arg1) {
						case 570:
							hideKeyboard();
							CalendarApproveTypeBindSettingModel cModel = GsonUtil.getCalenderSetList(result);
							List<ApproveTypeBindModel> ApproveTypeBindModelList=cModel.getApproveTypeBindModelList();
							 // The first reply creates and attaches the adapter. Later ones, such
							 // as the reload after returning from the detail screen, pass the new
							 // list to the existing adapter.
							 if(cSettingAdapter==null){
								 cSettingAdapter= new ScheduleSettingAdapter(context,ApproveTypeBindModelList);
								 cSettingAdapter.setAdapterBack(ScheduleNewSettingActivity.this);
								 today_calender_guanlian_list.setAdapter(cSettingAdapter);
								
							}else{
									cSettingAdapter.notifyDataSetChanged(ApproveTypeBindModelList);
							}
							break;
						default:
							break;
						}
					}
				} catch (Exception e) {
				}
			}
		};
		
	}

	@Override
	protected void clickBar(View view) {
		
	}
	
	@Override
	public void onItemClickBack(ApproveTypeBindModel model) {
		String bindId=model.getBindId();
		// Takes the first two characters of the type name, so the name must have at least two
		// characters or substring throws.
		String edittext=model.getApproveTypeName().toString().substring(0,2);
		String approveTypeId=model.getApproveTypeId();
		Intent intent = new Intent(ScheduleNewSettingActivity.this, ScheduleNewSettingInfoActivity.class);
		intent.putExtra("bindId", bindId);
		intent.putExtra("edittext", edittext);
		intent.putExtra("approveTypeId", approveTypeId);
		// Request code 9032 is matched in onActivityResult to trigger a reload.
		startActivityForResult(intent,9032);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
        // Any result code, including a cancelled one, reloads the list.
        if(requestCode == 9032){
        	http_get_calender_setlist();
        	
        }
	}
	
	
	
    
}
