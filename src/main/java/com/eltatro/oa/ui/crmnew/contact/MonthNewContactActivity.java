/*
 * Shows a paged list of the contacts one user added in one month, and lets each row open the
 * contact, call, send an SMS or open a WeChat group chat. init reads optional month, user and
 * title extras, then onRefersh loads page 0. Pull-to-load fetches later pages while hasMore is
 * true. Http_getlist advances pageIndex before the reply arrives, and the handler uses that value
 * to tell a first page (replace the rows) from a later one (append). isRun blocks overlapping
 * requests and is cleared on success, failure or exception. A new month from the bar's dialog, or
 * a local contact-list broadcast, restarts from page 0.
 */
package com.eltatro.oa.ui.crmnew.contact;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.chatforwx.ChatForWXGroupActvity;
import com.eltatro.oa.ui.crmnew.BaseCRMNewActivity;
import com.eltatro.oa.ui.crmnew.contact.adapter.MonthNewContactListAdapter;
import com.eltatro.oa.ui.crmnew.utils.CRMNewPublicMethod;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.PublicClickByTypeListener;
import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.doman.crmnew.NCrmContactForListListModel;
import com.eltatro.oa.util.doman.crmnew.NCrmContactForListModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.dialog.TimeDialog;
import com.eltatro.oa.util.ui.listview.UpOrDownRefreshListView;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MonthNewContactActivity extends BaseCRMNewActivity implements View.OnClickListener, PublicClickByTypeListener {

	private MonthNewContactListAdapter adapter;
	private UpOrDownRefreshListView listView;
	/**
	 * The handler clears and appends to this same list object, then notifies the adapter built on
	 * it in setListener.
	 */
	private List<NCrmContactForListModel> showList = new ArrayList<NCrmContactForListModel>();
	private String chooseUserId;
	/**
	 * True while a list request is in flight. Refresh and load-more both do nothing while it is
	 * set.
	 */
	private boolean isRun = false;
	/**
	 * Index of the next page to ask for. For example, a refresh sets it to 0, the request sends
	 * pageIdx=0 and leaves it at 1, and the reply seeing 1 knows it is the first page.
	 */
	private int pageIndex = 0;
	private int pageSize = 10;
	/**
	 * Set false once a page comes back short or unparsable. onLoadMore then only stops the spinner
	 * and marks the list as fully loaded.
	 */
	private boolean hasMore = true;
	/**
	 * Sent as the date parameter and shown on the bar button. init may replace it from the "time"
	 * extra.
	 */
	private String timeMonth = TimeUtil.getTime10(new Date());

	private RefreshListReceiver refreshListReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crmnew_activity_publiclist);
		findViewById();
		setListener();
		init();
	}

	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);

		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("月新增联系人");

		layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
		initRightLayout_2(0, "" + timeMonth, 0);
		setLayout_right2Drawable(R.drawable.crm_btn_topbar_nianyue, 0, 3);

		listView = (UpOrDownRefreshListView) findViewById(R.id.listView1);
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
		adapter = new MonthNewContactListAdapter(this, showList);
		adapter.setPublicClickByTypeListener(this);
		listView.setPullLoadEnable(true);
		listView.setAdapter(adapter);
		listView.setPullRefreshEnable(true);

		listView.setXListViewListener(new UpOrDownRefreshListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				onRefersh();
			}

			@Override
			public void onLoadMore() {
				// Load-more requests the next page only when more pages may exist and no request
				// is running.
				if (hasMore) {
					if (!isRun) {
						isRun = true;
						Http_getlist();
					}
				} else {
					stopRefresh();
					listView.loadAll();
				}
			}
		});
	}

	/**
	 * Re-enables pull-to-load if an earlier short page disabled it. The reset to page 0 happens
	 * only when idle, so a refresh during a running request is dropped rather than queued.
	 */
	private void onRefersh() {
		if (!hasMore) {
			listView.setPullLoadEnable(true);
		}
		if (!isRun) {
			isRun = true;
			pageIndex = 0;
			hasMore = true;
			Http_getlist();
		}
	}

	private void stopRefresh() {
		listView.stopRefresh();
		listView.stopLoadMore();
	}

	@Override
	protected void init() {
		String time = getIntent().getStringExtra("time");
		// An empty or missing extra keeps the current-month default. Likewise, a missing user id
		// falls back to the logged-in user.
		if (!TextUtils.isEmpty(time)) {
			timeMonth = time;
		}
		chooseUserId = getIntent().getStringExtra("chooseUserId");
		if (TextUtils.isEmpty(chooseUserId)) {
			chooseUserId = userModel.getEntUserId();
		}
		String title = getIntent().getStringExtra("title");
		if (!TextUtils.isEmpty(title)) {
			title_name.setText(title);
		}

		// The first load starts here. The bar label is set again after it because the "time" extra
		// may have changed timeMonth since findViewById.
		onRefersh();
		initRightLayout_2(0, "" + timeMonth, 0);
		initBroadCast();
	}

	@Override
	protected void clickBar(View view) {
		switch (view.getId()) {
		case R.id.layout_right2:// 时间
			// The dialog opens at the current month. Confirming stores the pick, relabels the bar
			// and reloads from page 0. If a request is running, the month still changes but the
			// reload is skipped.
			TimeDialog timeDialog = new TimeDialog(this, timeMonth, 4, "选择时间") {
				@Override
				public void doBtn1Click(String time) {
					timeMonth = time;
					initRightLayout_2(0, "" + timeMonth, 0);
					onRefersh();
					dismiss();
				}
			};
			timeDialog.show();
			break;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_back:
			finish();
			AnimationUtil.LeftIn(this);
			break;
		}
	}

	protected void initBroadCast() {
		refreshListReceiver = new RefreshListReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.eltatro.oa.crmnew.contactlist");
		// Registered through LocalBroadcastManager, so only in-process broadcasts of this action
		// arrive. It is unregistered in onDestroy.
		LocalBroadcastManager.getInstance(this).registerReceiver(refreshListReceiver, intentFilter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (refreshListReceiver != null) {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshListReceiver);
		}
	}

	class RefreshListReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (!isFinishing()) {
				if (intent.getAction().equals("com.eltatro.oa.crmnew.contactlist")) {
					onRefersh();
				}
			}
		}
	}

	/*********************************** http start *************************************/
	// 获取联系人列表的代码
	private void Http_getlist() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("getNewContactListForBoard", "");
		params.put("date", timeMonth);
		params.put("entUserId", chooseUserId);
		params.put("pageSize", "" + pageSize);
		params.put("pageIdx", "" + pageIndex);
		// Advanced before sending so the handler can read which page the reply belongs to. The
		// error path undoes this.
		pageIndex++;
		AsyncHttpTask.execute(httpHandler, params, 1478);
	}

	HttpHandler httpHandler = new HttpHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			try {
				super.handleMessage(msg);
				String result = getResult(msg);
				String error = getError(msg);
				// A reply counts as success only when the error is the empty string and a result
				// is present.
				if ("".equals(error) && result != null) {
					switch (msg.arg1) {
					case 1478:// 获取联系人列表
						hideNoBgLoadingDlg();
						NCrmContactForListListModel listModel = GsonUtil.getGson().fromJson(result, NCrmContactForListListModel.class);
						if (listModel != null) {
							// pageIndex is 1 only when the reply is for page 0, so old rows are
							// dropped only on a refresh.
							if (pageIndex == 1) {
								showList.clear();
							}
							if (listModel.getCrmContactForListModelList() != null) {
								showList.addAll(listModel.getCrmContactForListModelList());
							}
							adapter.notifyDataSetChanged();
							// With pageSize 10, a reply of 7 rows ends paging. A full reply of 10
							// allows one more request, which may return empty and end it then.
							if (listModel.getCrmContactForListModelList() == null || listModel.getCrmContactForListModelList().size() < pageSize) {
								hasMore = false;
								listView.loadAll();
							}
						} else {
							hasMore = false;
							listView.loadAll();
						}
						if (showList == null || showList.size() == 0) {
							showWarn(0, getString(R.string.http_nodata));
						} else {
							hideWarn();
						}
						isRun = false;
						stopRefresh();
						break;
					}
				} else {
					hideLoadingDlg();
					hideNoBgLoadingDlg();
					switch (msg.arg1) {
					case 1478:
						// Rolls the counter back so the next load-more asks for the same page
						// again.
						pageIndex--;
						stopRefresh();
						listView.loadFail();
						isRun = false;
						break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				isRun = false;
				stopRefresh();
			}
		}
	};

	/*********************************** http end *************************************/

	@Override
	public <T> void onClick(int type, T model, View view) {
		// The model is cast to the list row type. A plain row click opens the contact detail by
		// id. The call button passes mobile numbers followed by landline numbers with mode 0. SMS
		// passes mobile numbers only with mode 1.
		if (model != null) {

			NCrmContactForListModel contactForListModel = (NCrmContactForListModel) model;
			if (type == TYPE_CLICK) {// item点击事件
				Bundle bundle = new Bundle();
				bundle.putString("id", contactForListModel.getContactID().getId());
				startActivity(ContactInfoActivity.class, bundle);
			} else if (type == TYPE_CLICK_ONEVIEW) {// 按钮点击事件
				if (view.getId() == R.id.img_callphone) {
					// 拨打
					List<String> strPhone = new ArrayList<String>();
					strPhone.addAll(contactForListModel.getMobilePhoneList());
					strPhone.addAll(contactForListModel.getTelPhoneList());
					CRMNewPublicMethod.contactCallPhones(0, this, strPhone);
				} else if (view.getId() == R.id.img_sendsms) {
					// 短信
					List<String> strPhone = new ArrayList<String>();
					strPhone.addAll(contactForListModel.getMobilePhoneList());
					CRMNewPublicMethod.contactCallPhones(1, this, strPhone);
				} else if (view.getId() == R.id.img_wxmsg) {
					// 微信
					Intent intent = new Intent();
					intent.setClass(this, ChatForWXGroupActvity.class);
					intent.putExtra("groupId", contactForListModel.getWxGroupId());
					startActivity(intent);
					AnimationUtil.rightIn(this);
				}
			}
		}
	}
}
