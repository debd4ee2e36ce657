/*
 * Shows a pickable list of department levels and hands the chosen one back to the calling screen.
 * onCreate binds views and the back button, then init attaches an adapter over showList and sends
 * one HTTP request. httpHandler parses the JSON reply into StringStringPairModel items and refills
 * showList. A tap or long press on a row closes the screen with RESULT_OK and that item; the back
 * button closes it without setting a result.
 */
package com.eltatro.oa.ui.approveinfo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.approveinfo.adapter.ApproveDeptLevelChooseAdapter;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.doman.today.StringStringPairModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.dialog.ChooseRemindDialog;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 部门级别选择列表
 */
public class ApproveChooseDeptLevelActivity extends BaseApproveActivity implements
		 View.OnClickListener {

	ListView listView;
	ApproveDeptLevelChooseAdapter adapter;// 适配器
	ChooseRemindDialog deleteDialg;
	/**
	 * Backing rows for the adapter. It is refilled in place on each successful reply and never
	 * reassigned, so it stays the list handed to the adapter in init.
	 */
	List<StringStringPairModel> showList = new ArrayList<StringStringPairModel>();// 显示的数据
	boolean isUpdate = false;

	/**
	 * 创建View
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.approve_activity_typecatalog_list);
		// Views must be looked up before setListener and init, which use btn_back and listView.
		findViewById();
		setListener();
		init();
	}

	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("分类管理");
		layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
		initRightLayout_2(View.GONE, "", 0);
		listView = (ListView) findViewById(R.id.listView1);

	}

	@Override
	protected void clickBar(View view) {
		switch (view.getId()) {
		case R.id.layout_right2:
			break;
		}
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
	}

	/**
	 * 初始化方法
	 */
	@Override
	protected void init() {
		adapter = new ApproveDeptLevelChooseAdapter(this, showList);
		adapter.setBack(new ApproveDeptLevelChooseAdapter.onItemClick_ApproveTypeCatalogBack() {

			// Long press and tap both return the row; onAdd does nothing.
			@Override
			public void onLongClick(StringStringPairModel model) {
					activityfinish(model);
			};
			
			@Override
			public void onClick(StringStringPairModel model) {
					activityfinish(model);
			}

			@Override
			public void onAdd() {
				
			}
			
		});
		listView.setAdapter(adapter);
		Http_approve_depelevel_getlist();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Finishing without setResult gives the caller RESULT_CANCELED and no data.
		case R.id.btn_back:
			finish();
			AnimationUtil.LeftIn(this);
			break;

		default:
			break;
		}

	}
	
	/**
	 * The result is set before finish, so the caller gets RESULT_OK with the row under the extra
	 * key "model"; the LeftIn animation follows finish.
	 */
	void activityfinish(StringStringPairModel model){
		Intent i = new Intent();
		i.putExtra("model", model);
		setResult(RESULT_OK,i);  
		finish();
		AnimationUtil.LeftIn(this);
	}

	/**
	 * 获取部门级别列表
	 */
	private void Http_approve_depelevel_getlist() {
		// The list call is named by the map key with an empty value. 874 tags this request and is
		// matched again in handleMessage.
		Map<String, String> params = new HashMap<String, String>();
		params.put("getDeptLevelSelectList", "");
		AsyncHttpTask.execute(httpHandler, params,874);

	}

	/**
	 * The handler is created during field initialisation, so it already exists when onCreate
	 * reaches init and the request is sent.
	 */
	HttpHandler httpHandler = new HttpHandler(ApproveChooseDeptLevelActivity.this) {
		@Override
		public void handleMessage(Message msg) {
			try {
				super.handleMessage(msg);
				String result = getResult(msg);
				String error = getError(msg);
				// A null error also counts as failure, because "".equals(null) is false. On
				// failure only the loading dialogs are hidden and showList keeps its earlier rows.
				if(!"".equals(error)||result==null){
					hideLoadingDlg();
					hideNoBgLoadingDlg();
				}else{
				switch (msg.arg1) {
				case 874:
					Type type = new TypeToken<List<StringStringPairModel>>() {}.getType();
					List<StringStringPairModel> model = GsonUtil
							.getGson().fromJson(result, type);
					// Gson returns null for an empty body, and in that case the list is left
					// unchanged.
					if (model != null) {
						showList.clear();
						showList.addAll(model);
						adapter.notifyDataSetChanged();
					}

					break;
				default:
					break;
				}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	};
	
}
