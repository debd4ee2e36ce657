/*
 * Loads the list of event types with request 570 and shows it in a ListView through
 * CalenderSettingAdapter. Both httpHandler and http_get_calender_setlist are public static, so any
 * caller can ask for a reload. The handler applies that reload to the adapter already attached.
 */
package com.eltatro.oa.ui.main.today.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.main.today.BaseTodayActivity;
import com.eltatro.oa.ui.main.today.adapter.CalenderSettingAdapter;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.doman.today.ApproveTypeBindModel;
import com.eltatro.oa.util.doman.today.CalendarApproveTypeBindSettingModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类别
 * 
 * 
 */
public class CalenderSettingActivity extends BaseTodayActivity implements View.OnClickListener {
	
	public ListView today_calender_guanlian_list;
	// 设置列表
	public CalenderSettingAdapter cSettingAdapter;

	/**
	 * Static so the static request method can reach it; it holds the handler made by the most
	 * recently created instance in initHttpHandler.
	 */
	public static HttpHandler httpHandler;

	public Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.today_activity_calender_setting);
		// 类别
		initHttpHandler();
		// Must come after initHttpHandler, since the request is handed to httpHandler.
		http_get_calender_setlist();
		init();
		findViewById();
		setListener();

	}

	@Override
	protected void findViewById() {
		context = this;
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("设置");
		today_calender_guanlian_list = (ListView) findViewById(R.id.today_calender_guanlian_list);
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
	}

	@Override
	protected void init() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			AnimationUtil.LeftIn(CalenderSettingActivity.this);
			break;
		default:
			break;
		}
	}

	
	// 申请列表网络请求
	public  static void http_get_calender_setlist() {
		Map<String, String> params = new HashMap<String, String>();
		// Request 570 takes no parameters; its reply is handled in initHttpHandler.
		AsyncHttpTask.execute(httpHandler, params, 570);
	}

	protected void initHttpHandler() {
		httpHandler = new HttpHandler(this) {

			@Override
			public void handleMessage(Message msg) {

				try {
					super.handleMessage(msg);
					String result = getResult(msg);
					String error = getError(msg);
					// Acts only when the error text is empty and a result exists; msg.arg1 is the
					// request code.
					if ("".equals(error) && result != null) {

						switch (msg.arg1) {
						// 类别
						case 570:
							hideKeyboard();
							
							CalendarApproveTypeBindSettingModel cModel = GsonUtil.getCalenderSetList(result);

							List<ApproveTypeBindModel> ApproveTypeBindModelList = cModel.getApproveTypeBindModelList();
							
							// The first reply creates and attaches the adapter; later replies,
							// such as a reload, give the new list to the same adapter.
							if (cSettingAdapter == null) {
								cSettingAdapter = new CalenderSettingAdapter(context,ApproveTypeBindModelList);
								today_calender_guanlian_list.setAdapter(cSettingAdapter);
							} else {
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
}
