/*
 * Lets the user pick departments and returns them to the caller as an activity result. init reads
 * the "type" extra, builds the adapter, preselects any departments passed in under
 * "listdeptModel", then requests the department list with request code 850, which httpHandler
 * parses with Gson and hands to the adapter. A tapped department comes back at once under
 * "deptModel" through onClick(int, DeptModel), while the confirm button calls submit, which
 * returns the adapter's chosen departments under "listdeptModel". Only TYPE_NOTICE loads data; any
 * other type leaves the list empty.
 */
package com.eltatro.oa.ui.choose;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.choose.adapter.DeptChooseMoreAdapter;
import com.eltatro.oa.ui.noticeinfo.BaseNoticeActivity;
import com.eltatro.oa.util.app.T;
import com.eltatro.oa.util.doman.DeptModel;
import com.eltatro.oa.util.doman.ListDeptModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.listview.PullToRefreshListView;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChooseDeptMoreActivity extends BaseNoticeActivity implements
		View.OnClickListener, DeptChooseMoreAdapter.ClickByTypeListener {

	/**
	 * Value of the "type" extra that enables loading and returning; init falls back to -1 when the
	 * extra is missing, which matches no case.
	 */
	public static final int TYPE_NOTICE = 1;

	private PullToRefreshListView mListView;
	private DeptChooseMoreAdapter mAdapter;
	private LinearLayout client_search_li_but;

	private boolean isRefresh = false;
	/**
	 * Handed to the adapter only at construction; loaded data reaches the adapter later through
	 * notifyDataSetChanged(list).
	 */
	private List<DeptModel> deptList = new ArrayList<DeptModel>();

	private String deptListGson;

	private int type;

	/**
	 * Replaced in initViewData by the incoming "listdeptModel" extra when present, so submit
	 * reuses that object and overwrites its depts.
	 */
	ListDeptModel listModel = new ListDeptModel();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before findViewById, and init relies on the views that
		// findViewById assigns, so this order is required.
		setContentView(R.layout.task_activity_choose_dept);
		findViewById();
		setListener();
		init();
	}

	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
		initRightLayout_2(0, "", R.drawable.btn_bg_bar_true);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("请选择部门");
		mListView = (PullToRefreshListView) findViewById(R.id.task_lv_dept);
		client_search_li_but = (LinearLayout) findViewById(R.id.client_search_li_but);
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			AnimationUtil.LeftIn(this);
			break;
		case R.id.btn_right:
			submit();
			break;
		default:
			break;
		}

	}

	@Override
	public void onClick(int type,DeptModel deptModel){
		switch (type) {
		case TYPE_NOTICE:
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putSerializable("deptModel", deptModel);
			intent.putExtras(bundle);
			setResult(RESULT_OK, intent);
			finish();
			AnimationUtil.LeftIn(this);
			break;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The back key behaves like the back button, closing with the same animation and consuming
		// the event.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			AnimationUtil.LeftIn(this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void submit() {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		switch (type) {
		case TYPE_NOTICE:

			List<DeptModel> chooseDepts = mAdapter.getChooseDeptListNoChild();
			// A null or empty selection shows a toast and keeps the screen open instead of
			// returning nothing.
			if(chooseDepts == null || chooseDepts.size() == 0){
				T.showLong(this,"请先选择部门");
				return;
			}
			listModel.setDepts(chooseDepts);
			bundle.putSerializable("listdeptModel", listModel);
			break;
		default:
			break;
		}
		// For types other than TYPE_NOTICE the bundle stays empty, yet RESULT_OK is still
		// returned.
		intent.putExtras(bundle);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	protected void init() {
		
		type = getIntent().getIntExtra("type", -1);
		mAdapter = new DeptChooseMoreAdapter(this, deptList);
		mListView.setAdapter(mAdapter);
		mListView.setOnRefreshListener(new PullToRefreshListView.OnUpRefreshListener() {
			@Override
			public void onRefresh() {
				if (!isRefresh) {
					getDataByType();
				}
			}
		});

		mAdapter.setClickByTypeListener(this);

		mListView.showTopLoading();

		// Must run after mAdapter is created, because it pushes the preselected departments into
		// the adapter.
		initViewData();

		getDataByType();
	}

	private void initViewData() {
		Intent intent = getIntent();
		switch (type) {
		case TYPE_NOTICE://进入功能，数据选中
			if(intent.hasExtra("listdeptModel")){
				listModel = (ListDeptModel) intent.getSerializableExtra("listdeptModel");
				if(listModel != null){
					mAdapter.setChooseList(listModel.getDepts());
				}
			}
			// The search bar is shown only for TYPE_NOTICE.
			client_search_li_but.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}

	}

	private void getDataByType() {
		switch (type) {
		case TYPE_NOTICE:
			http_get_notice_dept_list();
			break;
		}
	}

	private void http_get_notice_dept_list() {
		params = new HashMap<String, String>();
		// 850 is the request code that the handler matches against msg.arg1.
		AsyncHttpTask.execute(httpHandler, params, 850);
	}

	@Override
	protected void clickBar(View view) {
		switch (view.getId()) {
		case R.id.layout_right2://确定按钮
			submit();
			break;
		default:
			break;
		}
	}

	public HttpHandler httpHandler = new HttpHandler(this) {

		@Override
		public void handleMessage(Message msg) {
			try {
				super.handleMessage(msg);
				String result = getResult(msg);
				String error = getError(msg);
				// A reply counts as success only with an empty error string and a non-null result;
				// otherwise only the loading indicators are cleared.
				if ("".equals(error) && result != null) {
					switch (msg.arg1) {
					case 850:
						hideLoadingDlg();
						mListView.onRefreshComplete();
						// 部门列表
						Type deptType = new TypeToken<List<DeptModel>>() {
						}.getType();
						// The TypeToken gives Gson the generic List<DeptModel> type, so a JSON
						// array of departments maps straight to the list.
						List<DeptModel> tempList = new Gson().fromJson(result, deptType);
						mAdapter.notifyDataSetChanged(tempList);
						break;
					}
				} else {
					hideLoadingDlg();
					mListView.onRefreshComplete();
				}
			} catch (Exception e) {
			}
		};
	};

}
