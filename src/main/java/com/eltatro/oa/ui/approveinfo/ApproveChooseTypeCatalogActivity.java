/*
 * Shows the approval type catalogs as a pickable list and returns the chosen entry to the calling
 * screen. onCreate binds views and the back button, then init attaches an adapter over showList
 * and sends one HTTP request. httpHandler parses the reply into a wrapper model and copies its
 * inner list into showList. A tap or long press on a row closes the screen with RESULT_OK and that
 * entry; the back button closes it without setting a result.
 */
package com.eltatro.oa.ui.approveinfo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.approveinfo.adapter.ApproveTypeCatalogChooseAdapter;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.doman.approve.ApprovalTypeCatalogForListListModel;
import com.eltatro.oa.util.doman.approve.ApprovalTypeCatalogForListModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.dialog.ChooseRemindDialog;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 分类列表弹出
 */
public class ApproveChooseTypeCatalogActivity extends BaseApproveActivity implements
		 View.OnClickListener {

	ListView listView;
	ApproveTypeCatalogChooseAdapter adapter;// 适配器
	ChooseRemindDialog deleteDialg;
	/**
	 * Rows shown by the adapter. It is refilled in place, never reassigned, so it stays the list
	 * passed to the adapter in init.
	 */
	List<ApprovalTypeCatalogForListModel> showList = new ArrayList<ApprovalTypeCatalogForListModel>();// 显示的数据
	boolean isUpdate = false;

	/**
	 * 创建View
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.approve_activity_typecatalog_list);
		// View lookup has to run first, because setListener and init use btn_back and listView.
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
		adapter = new ApproveTypeCatalogChooseAdapter(this, showList);
		adapter.setBack(new ApproveTypeCatalogChooseAdapter.onItemClick_ApproveTypeCatalogBack() {

			// Long press and tap both return the entry; onAdd does nothing.
			@Override
			public void onLongClick(ApprovalTypeCatalogForListModel model) {
					activityfinish(model);
			};
			
			@Override
			public void onClick(ApprovalTypeCatalogForListModel model) {
					activityfinish(model);
			}

			@Override
			public void onAdd() {
				
			}
			
		});
		listView.setAdapter(adapter);
		Http_approve_typecatalog_getlist();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// No setResult here, so the caller receives RESULT_CANCELED.
		case R.id.btn_back:
			finish();
			AnimationUtil.LeftIn(this);
			break;

		default:
			break;
		}

	}
	
	/**
	 * The result is set before finish, so the caller gets RESULT_OK and the entry under the extra
	 * key "model".
	 */
	void activityfinish(ApprovalTypeCatalogForListModel model){
		Intent i = new Intent();
		i.putExtra("model", model);
		setResult(RESULT_OK,i);  
		finish();
		AnimationUtil.LeftIn(this);
	}

	/**
	 * 获取分类列表
	 */
	private void Http_approve_typecatalog_getlist() {
		// The call is named by the map key with an empty value. 872 tags the request and is
		// matched again in handleMessage.
		Map<String, String> params = new HashMap<String, String>();
		params.put("getAllApprovalTypeCatalogs", "");
		AsyncHttpTask.execute(httpHandler, params,872);

	}

	/**
	 * The handler is built during field initialisation, before onCreate runs init and sends the
	 * request.
	 */
	HttpHandler httpHandler = new HttpHandler(ApproveChooseTypeCatalogActivity.this) {
		@Override
		public void handleMessage(Message msg) {
			try {
				super.handleMessage(msg);
				String result = getResult(msg);
				String error = getError(msg);
				// A null error also counts as failure, because "".equals(null) is false. Failure
				// only hides both loading dialogs and leaves the list as it was.
				if(!"".equals(error)||result==null){
					hideLoadingDlg();
					hideNoBgLoadingDlg();
				}else{
				switch (msg.arg1) {
				case 872:
					// The reply is an object that wraps the list, not a bare JSON array.
					ApprovalTypeCatalogForListListModel model = GsonUtil
							.getGson().fromJson(result, ApprovalTypeCatalogForListListModel.class);
					// Both the wrapper and its inner list must be non-null. If either is null, for
					// example from an empty body, the old rows stay.
					if (model != null && model.getApprovalTypeCatalogForListModelList()!= null) {
						showList.clear();
						showList.addAll(model.getApprovalTypeCatalogForListModelList());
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
