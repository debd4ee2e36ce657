/*
 * Shows the approval types fetched from the server and opens the create screen for the type the
 * user taps. init wires the adapter, a pull-to-refresh listener and the item-click callback, then
 * loads the list with request 47; each refresh repeats that request. The handler routes replies by
 * msg.arg1. A 47 reply replaces the adapter's data and ends the refresh. A 48 reply hides the
 * dialog and removes deleteModel from the adapter. When ApproveCreateActivity returns with a
 * result Intent, this screen closes too.
 */
package com.eltatro.oa.ui.approveinfo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.approveinfo.adapter.ModelListAdapter;
import com.eltatro.oa.util.app.ClickByTypeListener;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.doman.approve.ApprovalTypeLstModel;
import com.eltatro.oa.util.doman.task.ID;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.listview.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ApproveCreateChooseActivity extends BaseApproveActivity implements
		View.OnClickListener, ClickByTypeListener {

	private PullToRefreshListView mListView;
	private ModelListAdapter mAdapter;
	private List<ApprovalTypeLstModel> showList;
	private ApprovalTypeLstModel deleteModel;

	private boolean isDelete = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oa_activity_app_create_choose);
		findViewById();
		setListener();
		init();
	}

	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("选择审批类型");

		mListView = (PullToRefreshListView) findViewById(R.id.lv_app_model_list);
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		/* 根据按钮id来实现监听事件 */
		switch (v.getId()) {
		// 返回键
		case R.id.btn_back:
			finish();
			// AnimationUtil.lowerOut is called right after finish, matching the hardware back path
			// in onKeyDown.
			AnimationUtil.lowerOut(this);
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed here, so it closes with the same animation as the title-bar
		// button instead of the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			AnimationUtil.lowerOut(this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void init() {
		showList = new ArrayList<ApprovalTypeLstModel>();
		mAdapter = new ModelListAdapter(this, showList);

		mListView.setAdapter(mAdapter);
		mListView
				.setOnRefreshListener(new PullToRefreshListView.OnUpRefreshListener() {

					@Override
					public void onRefresh() {
						http_get_model_list();
					}
				});
		// The handler calls onRefreshComplete for request 47 on both success and failure, so the
		// indicator shown here is ended either way.
		mListView.showTopLoading();
		http_get_model_list();
		mAdapter.setClickByTypeListener(this);
	}

	@Override
	public <T> void onClick(int type, T model) {
		switch (type) {
		// TYPE_CLICK comes from ClickByTypeListener, and other types are ignored. The model is
		// cast to ApprovalTypeLstModel, the element type of the list this adapter was built with.
		case TYPE_CLICK:
			// 选择模板
			startApproveCreateModelActivity(
					((ApprovalTypeLstModel) model).getTypeId(),
					((ApprovalTypeLstModel) model).getTypeName());
			break;
		}
	}

	/** 请求审批模板列表请求 */
	private void http_get_model_list() {
		params = new HashMap<String, String>();
		params.put("noUseForGetAll", "true");
		AsyncHttpTask.execute(httpHandler, params, 47);
	}

	/** 请求删除 */
	private void http_delete_model(ID id) {
		showLoadingDlg("正在删除请稍后...");
		params = new HashMap<String, String>();
		// The type to stop is identified by both the id and the version from the ID.
		params.put("typeIdForStop.Id", id.getId());
		params.put("typeIdForStop.Version", id.getVersion());
		AsyncHttpTask.execute(httpHandler, params, 48);
	}

	public HttpHandler httpHandler = new HttpHandler(
			ApproveCreateChooseActivity.this) {

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			String result = getResult(msg);
			String error = getError(msg);
			// Success means an empty error string and a non-null result. Anything else goes to the
			// else branch, which only clears the loading state of the request that failed.
			if ("".equals(error) && null != result) {
				switch (msg.arg1) {
				case 47:
					// 获取模板列表
					List<ApprovalTypeLstModel> tempList = GsonUtil
							.getApprovalTypeLstModelList(result);
					mAdapter.notifyDataSetChanged(tempList);
					mListView.onRefreshComplete();
					break;
				case 48:
					// 用户删除
					hideLoadingDlg();
					isDelete = false;
					showShortMessage("已删除");
					// The adapter drops the removed item itself, so the list is not reloaded from
					// the server.
					mAdapter.notifyDataSetChangedDelete(deleteModel);
					break;

				default:
					break;
				}
			} else {
				switch (msg.arg1) {
				case 47:
					mListView.onRefreshComplete();
					break;
				case 48:
					hideLoadingDlg();
					isDelete = false;
					break;
				}
			}
		}
	};

	public void startApproveCreateModelActivity(String modelId, String TypeName) {
		Intent intent = new Intent(this, ApproveCreateActivity.class);
		intent.putExtra("modelId", modelId);
		intent.putExtra("TypeName", TypeName);
		// Request code 3 is the one checked in onActivityResult.
		startActivityForResult(intent, 3);
		AnimationUtil.rightIn(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a non-null data Intent counts, and resultCode is not checked, so a child that
		// returns any Intent closes this chooser as well.
		if (requestCode == 3 && data != null) {
			finish();
		}
	};
}
