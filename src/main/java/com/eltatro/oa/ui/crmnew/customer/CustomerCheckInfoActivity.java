/*
 * Shows a group of customers flagged as possible duplicates, received as a serialized "model"
 * extra, and lets the user merge them, mark them as not to be merged, or leave them as they are.
 * init fills the list and builds a header with the customer count and shared contacts, then
 * registers a local receiver that closes the page on the "com.eltatro.oa.crmnew.cutsomerchecklist"
 * action. Merge passes the client list and repeat id to the two-customer or multi-customer merge
 * screen. Not-merge asks for confirmation and posts request 1544, and its success path unregisters
 * the receiver, broadcasts that action and closes with RESULT_OK.
 */
package com.eltatro.oa.ui.crmnew.customer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.crmnew.BaseCRMNewActivity;
import com.eltatro.oa.ui.crmnew.customer.adapter.CustomerCheckInfoListAdapter;
import com.eltatro.oa.util.app.PublicClickByTypeListener;
import com.eltatro.oa.util.common.BroadcastActionUtil;
import com.eltatro.oa.util.doman.crmnew.NCrmClientRepeatNotProcessedClientModel;
import com.eltatro.oa.util.doman.crmnew.NCrmClientRepeatNotProcessedContactModel;
import com.eltatro.oa.util.doman.crmnew.NCrmClientRepeatNotProcessedForListModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.dialog.ChooseRemindDialog;
import com.eltatro.oa.util.ui.listener.CompletedBackListener;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 客户重复详情页面
 */
public class CustomerCheckInfoActivity extends BaseCRMNewActivity implements PublicClickByTypeListener
{
	private ListView listView;
	// 要展示的集合
	private List<NCrmClientRepeatNotProcessedClientModel> showList = new ArrayList<NCrmClientRepeatNotProcessedClientModel>();
	// 适配器
	private CustomerCheckInfoListAdapter adapter;
	// 重复客户模型
	private NCrmClientRepeatNotProcessedForListModel listModel;
	// 合并
	protected View tv_merge;
	// 不合并
	protected View tv_nomerge;
	// 暂不处理
	protected View tv_nodeal;
	// 头部内容
	protected TextView tv_contact_content;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crmnew_activity_customercheckinfo);
		findViewById();
		setListener();
		init();
	}

	@Override
	protected void findViewById()
	{
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("重复客户");
		layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
		initRightLayout_2(View.GONE, "", R.drawable.btn_bg_bar_true);

		listView = (ListView) findViewById(R.id.listView1);
		tv_contact_content = (TextView) findViewById(R.id.tv_contact_content);
		tv_merge = findViewById(R.id.tv_merge);
		tv_nomerge = findViewById(R.id.tv_nomerge);
		tv_nodeal = findViewById(R.id.tv_nodeal);
	}

	@Override
	protected void setListener()
	{
		btn_back.setOnClickListener(this);
		tv_nodeal.setOnClickListener(this);
		tv_merge.setOnClickListener(this);
		tv_nomerge.setOnClickListener(this);
		// init fills showList after this, reusing the same list object the adapter already holds.
		adapter = new CustomerCheckInfoListAdapter(this, showList);
		adapter.setPublicClickByTypeListener(this);
		listView.setAdapter(adapter);
	}

	@Override
	protected void init()
	{
		listModel =
				(NCrmClientRepeatNotProcessedForListModel) getIntent().getSerializableExtra(
						"model");
		// With no model extra the page closes at once and the receiver is never registered, which
		// leaves refreshListReceiver null for onDestroy.
		if (listModel == null) {
			finish();
		}
		else {
			showList.clear();
			showList.addAll(listModel.getCrmClientRepeatNotProcessedClientModelList());
			// Example header for 4 clients and contacts A 1 and B 2: "等4个客户有相同的联系人(A 1/B 2)可能重复";
			// the "等" prefix appears only when there are more than 3.
			int size = showList.size();
			StringBuffer contact_content = new StringBuffer("");
			if (size > 3) {
				contact_content.append("等");
			}
			contact_content.append(size + "个客户有相同的联系人(");
			List<NCrmClientRepeatNotProcessedContactModel> list2 =
					listModel.getCrmClientRepeatNotProcessedContactModelList();
			for (int i = 0; i < list2.size(); i++) {
				// The first contact has no separator; each later one is prefixed with "/".
				if (i == 0) {
					contact_content.append(list2.get(i).getName() + " " + list2.get(i).getMobilePhone());
				}
				else {
					contact_content.append("/" + list2.get(i).getName() + " " + list2.get(i).getMobilePhone());
				}
			}
			contact_content.append(")可能重复");
			tv_contact_content.setText(contact_content.toString());
			initBroadCast();
		}
	}

	private RefreshListReceiver refreshListReceiver;

	/**
	 * 初始化广播
	 */
	protected void initBroadCast()
	{
		refreshListReceiver = new RefreshListReceiver();
		IntentFilter intentFilter = new IntentFilter();
		// The merge pages send this action after a merge, which closes this page; its own
		// not-merge unregisters first and closes through the success dialog.
		intentFilter.addAction("com.eltatro.oa.crmnew.cutsomerchecklist");
		LocalBroadcastManager.getInstance(this).registerReceiver(refreshListReceiver, intentFilter);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// The null check covers the early-finish path where init never registered a receiver.
		if (refreshListReceiver != null) {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshListReceiver);
		}
	}

	class RefreshListReceiver extends BroadcastReceiver
	{

		@Override
		public void onReceive(Context context, Intent intent)
		{
			// Skips finish if the page is already closing.
			if (!isFinishing() && intent.getAction().equals("com.eltatro.oa.crmnew.cutsomerchecklist")) {
				finish();
			}
		}
	}

	/**
	 * 处理title上相应按钮点击
	 * 
	 * @param view
	 */
	@Override
	protected void clickBar(View view)
	{
		switch (view.getId()) {
		case R.id.layout_right2:
			break;

		default:
			break;
		}
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View view)
	{
		switch (view.getId()) {
		case R.id.btn_back:
			finish();
			AnimationUtil.LeftIn(this);
			break;
		case R.id.tv_nodeal: // 暂不处理
			finish();
			AnimationUtil.LeftIn(this);
			break;
		case R.id.tv_merge: // 合并
			Bundle bundle = new Bundle();
			// Sends the model's own client list, not showList, along with the repeat id.
			bundle.putSerializable("list",
					(Serializable) listModel.getCrmClientRepeatNotProcessedClientModelList());
			bundle.putString("clientCheckRepeatId", listModel.getRepeatID().getId());
			// Exactly two clients open the one-to-one merge screen; any other count opens the
			// multi-client screen.
			if (showList.size() == 2) {
				startActivity(CustomerCheckMergeOneActivity.class, bundle);
			}
			else {
				startActivity(CustomerCheckMergeMoreActivity.class, bundle);
			}
			break;
		case R.id.tv_nomerge: // 不合并
			// Only the first button sends the request; the second just closes the dialog.
			new ChooseRemindDialog(this, R.style.oa_MyDialogStyleTop, "请确认",
					"该操作不可逆，确认继续进行操作?", "确定", "取消") {

				@Override
				public void doBtn1Click()
				{
					this.dismiss();
					Http_set_nomerge();
				}

				@Override
				public void doBtn2Click()
				{
					this.dismiss();
				}
			}.show();
			break;
		default:
			break;
		}

	}

	/**
	 * 列表项点击的监听
	 */
	@Override
	public <T> void onClick(int type, T model, View view)
	{
		// The row model is cast to NCrmClientRepeatNotProcessedClientModel, and its ID opens
		// CustomerInfoActivity.
		if (model != null) {
			NCrmClientRepeatNotProcessedClientModel clientModel =
					(NCrmClientRepeatNotProcessedClientModel) model;
			Bundle bundle = new Bundle();
			bundle.putString("clientId", clientModel.getID().getId());
			startActivity(CustomerInfoActivity.class, bundle);
		}

	}

	/**
	 * 设置为不合并
	 */
	private void Http_set_nomerge()
	{
		showLoadingDlg("正在设为不合并...");
		Map<String, String> params = new HashMap<String, String>();
		// The repeat id comes from the model passed in through the intent.
		params.put("clientCheckRepeatId", listModel.getRepeatID().getId());
		params.put("notMergeClient", "");
		AsyncHttpTask.execute(httpHandler, params, 1544);
	}

	/**
	 * 自定义handler
	 */
	HttpHandler httpHandler = new HttpHandler(this) {
		@Override
		public void handleMessage(Message msg)
		{

			try {
				super.handleMessage(msg);
				String result = getResult(msg);
				String error = getError(msg);
				// A non-empty error or a null result hides the loading dialogs and leaves the page
				// open.
				if (!"".equals(error) || result == null) {
					hideLoadingDlg();
					hideNoBgLoadingDlg();
					switch (msg.arg1) {

					default:
						break;
					}
					return;
				}
				switch (msg.arg1) {
				case 1544:
					// Unregistering first keeps the broadcast sent next from reaching this page's
					// own receiver, which would otherwise finish it before the success dialog is
					// seen.
					LocalBroadcastManager.getInstance(CustomerCheckInfoActivity.this).unregisterReceiver(refreshListReceiver);
					// Sends the action so other screens listening for it can react to the change.
					BroadcastActionUtil
							.sendBroadcast(CustomerCheckInfoActivity.this, "com.eltatro.oa.crmnew.cutsomerchecklist");
					showSuccessDlg("操作成功", new CompletedBackListener()
					{
						@Override
						public void OnCompletedBack(Object object)
						{
							// The result and the closing animation happen only in the success
							// dialog's completion callback.
							setResult(RESULT_OK);
							finishAndAnimation();
						}
					});
					break;
				default:
					break;
				}
			}
			catch (Exception e) {
				// Exceptions are printed and swallowed, so the page stays open.
				e.printStackTrace();
			}

		}

	};
}
