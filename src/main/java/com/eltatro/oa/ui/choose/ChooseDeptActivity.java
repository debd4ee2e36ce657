/*
 * Lets the user pick one department and returns it to the caller as the "deptModel" extra with
 * RESULT_OK. The caller's "type" extra picks where the list comes from: types 1, 2 and 4 each
 * start an HTTP request, and the shared httpHandler parses the JSON reply. Type 3 instead parses a
 * JSON list passed in the "deptListGson" extra. Rows are shown through DepartChooseAdapter, which
 * calls back onClick(int, DeptModel) when a row is tapped, while the title bar's right button
 * submits the adapter's current choice.
 */
package com.eltatro.oa.ui.choose;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.noticeinfo.BaseNoticeActivity;
import com.eltatro.oa.ui.noticeinfo.adapter.DepartChooseAdapter;
import com.eltatro.oa.util.doman.DeptModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.listview.PullToRefreshListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChooseDeptActivity extends BaseNoticeActivity implements
		View.OnClickListener, DepartChooseAdapter.ClickByTypeListener {
	private PullToRefreshListView mListView;
	private DepartChooseAdapter mAdapter;
	
	/**
	 * While true, a pull-to-refresh only shows the loading toast and does not start another fetch.
	 */
	private boolean isRefresh = false;
	/**
	 * Handed to the adapter when it is created; later loads go through
	 * mAdapter.notifyDataSetChanged, not through this field.
	 */
	private List<DeptModel> deptList = new ArrayList<DeptModel>();
	private String defaultDeptId;
	private String deptListGson;
	private LinearLayout client_search_li_but;
	/**
	 * Read from the "type" extra in init. It is -1 when the extra is absent, which matches no
	 * case, so no data is loaded and the search bar stays visible.
	 */
	private int type;

	/**
	 * 类型 1=通知部门,2=任务部门,3=队员部门,4=签到部们
	 */
	public static final int TYPE_NOTICE = 1;
	public static final int TYPE_TASK = 2;
	public static final int TYPE_TASK_USER = 3;
	public static final int TYPE_CHECK_IN = 4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oa_activity_task_choose_dept);

		findViewById();
		setListener();
		init();
	}

	@Override
	protected void findViewById() {
		// btn_back, btn_right and title_name are not declared in this class; they are bound here
		// for the inherited title bar.
		btn_back = (ImageView) findViewById(R.id.btn_back);
		btn_right = (Button) findViewById(R.id.btn_right);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("请选择部门");
		mListView = (PullToRefreshListView) findViewById(R.id.task_lv_dept);
		client_search_li_but = (LinearLayout) findViewById(R.id.client_search_li_but);
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
		btn_right.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_right:
			submit();
			break;
		}
	}

	/**
	 * Adapter callback. For any of the four known types it returns the tapped department at once,
	 * without waiting for the right button; other type values are ignored.
	 */
	@Override
	public void onClick(int type, DeptModel deptModel) {
		switch (type) {
		case TYPE_NOTICE:
		case TYPE_TASK:
		case TYPE_TASK_USER:
		case TYPE_CHECK_IN:
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putSerializable("deptModel", deptModel);
			intent.putExtras(bundle);
			this.setResult(RESULT_OK, intent);
			finish();
			// Called after finish() so that closing plays the left-in animation.
			AnimationUtil.LeftIn(this); // 左入左出
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean r = false;
		// Back is consumed (returns true) so the custom animation replaces the default transition;
		// other keys go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) { // 点击的是返回键
			finish();
			AnimationUtil.LeftIn(this); // 左入左出
			r = true;
		} else {
			r = super.onKeyDown(keyCode, event);
		}

		return r;
	}

	private void submit() {
		// Null when no row has been chosen yet; the user then sees a toast and the screen stays
		// open.
		DeptModel chooseDept = mAdapter.getChooseDept();
		if (chooseDept == null) {
			com.eltatro.oa.util.app.T.showLong(this, "请先选择部门");
		} else {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putSerializable("deptModel", chooseDept);
			intent.putExtras(bundle);
			this.setResult(RESULT_OK, intent);
			finish();
		}
	}

	@Override
	protected void init() {
		// Both extras are read before initViewData and the adapter, because both of them depend on
		// type.
		defaultDeptId = this.getIntent().getStringExtra("defaultDeptId");
		type = this.getIntent().getIntExtra("type", -1);

		initViewData(); // 首次初始化界面

		// The adapter must exist before getDataByType runs, because the type 3 path calls mAdapter
		// directly.
		mAdapter = new DepartChooseAdapter(this, deptList, defaultDeptId, type);
		mListView.setAdapter(mAdapter);
		mListView.setOnRefreshListener(new PullToRefreshListView.OnUpRefreshListener() {

					@Override
					public void onRefresh() {
						if (!isRefresh) {
							getDataByType();
						} else {
							com.eltatro.oa.util.app.T.showLong(ChooseDeptActivity.this,
									R.string.oa_data_loading);
						}
					}
				});
		mAdapter.setClickByTypeListener(this);
		mListView.showTopLoading();
		getDataByType();
	}

	private void initViewData() {
		switch (type) {
		case TYPE_NOTICE:
		case TYPE_TASK:
		case TYPE_TASK_USER:
		case TYPE_CHECK_IN:
			client_search_li_but.setVisibility(View.INVISIBLE);
			break;
		}
	}

	private void getDataByType() {
		switch (type) {
		case TYPE_NOTICE:
			http_get_notice_dept_list();
			break;
		case TYPE_TASK:
			http_get_task_dept_list();
			break;
		case TYPE_TASK_USER:
			// A missing extra becomes an empty string, which Gson parses to null rather than
			// throwing.
			deptListGson = this.getIntent().getStringExtra("deptListGson");
			if (deptListGson == null) {
				deptListGson = "";
			}
			Type deptType = new TypeToken<List<DeptModel>>() {
			}.getType();
			List<DeptModel> tempList = new Gson().fromJson(deptListGson,
					deptType);
			mAdapter.notifyDataSetChanged(tempList);
			// No request runs for this type, so the refresh indicator is closed here instead of in
			// httpHandler.
			mListView.onRefreshComplete();
			break;
		case TYPE_CHECK_IN:
			http_get_check_in_dept_list();
			break;
		}
	}

	/** 获取可选部门列表 */
	private void http_get_notice_dept_list() {
		params = new HashMap<String, String>();
		// The code passed here (38, 39 or 339) is the value httpHandler checks in msg.arg1 to
		// handle the response.
		AsyncHttpTask.execute(httpHandler, params, 38);
	}

	/** 获取可选部门列表 */
	private void http_get_task_dept_list() {
		params = new HashMap<String, String>();
		AsyncHttpTask.execute(httpHandler, params, 39);
	}

	/**
	 * 签到 获取部门列表
	 */
	private void http_get_check_in_dept_list() {
		params = new HashMap<String, String>();
		// Sends this key with an empty value.
		params.put("myAdminDepts2", "");
		AsyncHttpTask.execute(httpHandler, params, 339);
	}

	public HttpHandler httpHandler = new HttpHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String result = getResult(msg);
			String error = getError(msg);

			// Success needs an empty error string and a non-null body. On failure the loading
			// state is still cleared so the list does not stay stuck in refresh.
			if ("".equals(error) && result != null) {
				switch (msg.arg1) {
				case 38:
				case 39:
				case 339: {
					ChooseDeptActivity.this.hideLoadingDlg();
					mListView.onRefreshComplete();
					Type deptType = new TypeToken<List<DeptModel>>() {
					}.getType();
					// Expects a JSON array of department objects; the TypeToken keeps the List
					// element type for Gson.
					List<DeptModel> tempList = new Gson().fromJson(result,
							deptType);
					mAdapter.notifyDataSetChanged(tempList);
					break;
				}
				}
			} else {
				ChooseDeptActivity.this.hideLoadingDlg();
				mListView.onRefreshComplete();
			}
		}
	};
}
