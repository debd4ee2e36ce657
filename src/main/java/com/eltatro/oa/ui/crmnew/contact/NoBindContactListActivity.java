/*
 * Lists contacts not yet bound to a customer, sorted by a pinyin sort key with a letter side bar
 * for jumping, and lets the user pick several. The whole list comes in one unpaged request. The
 * reply is copied into dealList, sorted on the app's signal thread, and swapped into showList on
 * the UI thread. The confirm button either hands the picks back to the caller as ContactModel
 * objects (when the "type" extra is 1364) or posts a bind request for the customer given by
 * clientId and clientVersion. After a successful bind, the screen broadcasts customer-list and
 * contact-list refresh actions and finishes, returning the server result.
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
import com.eltatro.base.util.common.CharacterParser;
import com.eltatro.base.util.common.L;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.ui.crmnew.BaseCRMNewActivity;
import com.eltatro.oa.ui.crmnew.contact.adapter.NoBindContactListAdapter;
import com.eltatro.oa.ui.crmnew.utils.PinyinContactComparator;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.PublicClickByTypeListener;
import com.eltatro.oa.util.common.BroadcastActionUtil;
import com.eltatro.oa.util.doman.crmnew.ContactModel;
import com.eltatro.oa.util.doman.crmnew.NCrmContactForListListModel;
import com.eltatro.oa.util.doman.crmnew.NCrmContactForListModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.SideBar;
import com.eltatro.oa.util.ui.listview.UpOrDownRefreshListView;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NoBindContactListActivity extends BaseCRMNewActivity implements View.OnClickListener, PublicClickByTypeListener {

	private SideBar sideBar;
	private NoBindContactListAdapter adapter;
	private UpOrDownRefreshListView listView;
	/**
	 * Adapter rows. It is changed only inside the UI-thread runnable in setListView.
	 */
	private List<NCrmContactForListModel> showList = new ArrayList<NCrmContactForListModel>();
	/**
	 * Holds the raw reply, written by the handler and then read by the background sort in
	 * setListView.
	 */
	private List<NCrmContactForListModel> dealList = new ArrayList<NCrmContactForListModel>();
	private PinyinContactComparator comparator;
	private CharacterParser characterParser;
	/**
	 * Passed in by the caller and sent only with the bind request.
	 */
	private String clientId;
	private String clientVersion;

	/**
	 * Read from the "type" extra. The value 1364 makes confirm return the selection instead of
	 * binding it.
	 */
	private int type = 0;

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
		title_name.setText("联系人");

		layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
		// The bar button has empty text and a background drawable, and clickBar treats it as the
		// confirm action.
		initRightLayout_2(0, "", R.drawable.btn_bg_bar_true);

		listView = (UpOrDownRefreshListView) findViewById(R.id.listView1);
		sideBar = (SideBar) findViewById(R.id.sidrbar);
		sideBar.setTextView((TextView) findViewById(R.id.dialog));
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
		adapter = new NoBindContactListAdapter(this, showList);
		adapter.setPublicClickByTypeListener(this);
		// Pull-to-load stays off because one reply holds the whole list, so onLoadMore below is
		// empty.
		listView.setPullLoadEnable(false);
		listView.setAdapter(adapter);
		listView.setPullRefreshEnable(true);

		listView.setXListViewListener(new UpOrDownRefreshListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				onRefersh();
			}

			@Override
			public void onLoadMore() {

			}
		});

		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				try {
					// 该字母首次出现的位置
					int position = adapter.getPositionForSection(s.charAt(0));
					// -1 means no contact sorts under that letter. An empty letter string or an
					// adapter error is caught and ignored.
					if (position != -1) {
						listView.setSelection(position);
					}
				} catch (Exception e) {
				}
			}
		});
	}

	private void onRefersh() {
		// Unlike the monthly list, there is no in-flight guard or page state here, so each call
		// sends a new request.
		Http_getlist();
	}

	private void stopRefresh() {
		listView.stopRefresh();
		listView.stopLoadMore();
	}

	@Override
	protected void init() {
		// Created before the first load because setListView needs both to sort the reply.
		comparator = new PinyinContactComparator();
		characterParser = new CharacterParser();

		clientId = getIntent().getStringExtra("clientId");
		clientVersion = getIntent().getStringExtra("clientVersion");

		
		String title = getIntent().getStringExtra("title");
		if (!TextUtils.isEmpty(title)) {
			title_name.setText(title);
		}
		
		type = getIntent().getIntExtra("type", 0);

		initBroadCast();

		onRefersh();
	}

	@Override
	protected void clickBar(View view) {
		switch (view.getId()) {
		case R.id.layout_right2:// 确定
			// Confirm needs at least one chosen contact. Otherwise it only shows a short message.
			if (adapter.getChooseList() != null && adapter.getChooseList().size() > 0) {
				if (type != 1364) {
					http_bindcustomer(adapter.getChooseList());
				} else {
					resultBack();
				}
			} else {
				showShortMessage("请先选择联系人");
			}
			break;
		}
	}

	/**
	 * Copies just the contact id and name of each pick into ContactModel objects. The list goes
	 * back to the caller as the "contactlist" extra with RESULT_OK.
	 */
	private void resultBack() {
		List<ContactModel> list = new ArrayList<ContactModel>();
		List<NCrmContactForListModel> chooseList = adapter.getChooseList();
		for (NCrmContactForListModel contactForListModel : chooseList) {
			ContactModel contactModel = new ContactModel();
			contactModel.setContactID(contactForListModel.getContactID());
			contactModel.setName(contactForListModel.getName());
			list.add(contactModel);
		}
		Intent intent = new Intent();
		intent.putExtra("contactlist", (Serializable)list);
		setResult(RESULT_OK, intent);
		finishAndAnimation();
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
		params.put("notBindedToClientContact", "");
		AsyncHttpTask.execute(httpHandler, params, 1477);
	}

	HttpHandler httpHandler = new HttpHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			try {
				super.handleMessage(msg);
				String result = getResult(msg);
				String error = getError(msg);
				if ("".equals(error) && result != null) {
					switch (msg.arg1) {
					case 1477:// 获取联系人列表
						NCrmContactForListListModel listModel = GsonUtil.getGson().fromJson(result, NCrmContactForListListModel.class);
						// Each reply replaces the whole list, because this screen has no paging. A
						// null model or list leaves the list empty, which shows the no-data warning.
						dealList.clear();
						if (listModel != null && listModel.getCrmContactForListModelList() != null) {
							dealList.addAll(listModel.getCrmContactForListModelList());
						}
						// Parsing happens on the handler, while computing sort keys and sorting
						// runs on the signal thread through setListViewRunnable.
						SysApp.getApp().getSignalThread().execute(setListViewRunnable);
						break;
					case 1497:
						// The bind succeeded, so other screens are told to reload their customer
						// and contact lists before this one finishes with the raw result.
						BroadcastActionUtil.sendBroadcast(NoBindContactListActivity.this, "com.eltatro.oa.crmnew.cutsomerlist");
						BroadcastActionUtil.sendBroadcast(NoBindContactListActivity.this, "com.eltatro.oa.crmnew.contactlist");
						Intent intent = new Intent();
						intent.putExtra("result", result);
						setResult(RESULT_OK, intent);
						finishAndAnimation();
						break;
					}
				} else {
					// Any failure hides both loading dialogs. Only the list request also stops the
					// refresh header and marks the load as failed, so a failed bind leaves the
					// screen open for another try.
					hideLoadingDlg();
					hideNoBgLoadingDlg();
					switch (msg.arg1) {
					case 1477:
						stopRefresh();
						listView.loadFail();
						break;
					}
				}
			} catch (Exception e) {
				// Exceptions are only logged. For the list request, the refresh header is not
				// stopped on this path.
				e.printStackTrace();
			}
		}
	};

	Runnable setListViewRunnable = new Runnable() {
		public void run() {
			setListView();
		}
	};

	/*********************************** http end *************************************/

	public void setListView() {
		// 根据a-z进行排序
		for (int i = 0; i < dealList.size(); i++) {
			// Each contact gets a sort key derived from its name. The string concatenation turns a
			// null name into the text "null" before getSortKey sees it.
			NCrmContactForListModel uModel = dealList.get(i);
			String pinyin = characterParser.getSortKey("" + uModel.getName());
			uModel.setSortLetters(pinyin);
		}
		// showList is the adapter's backing list. A sorted copy is built here off the UI thread,
		// and showList is refilled on the UI thread just before notifyDataSetChanged.
		final List<NCrmContactForListModel> sortedList = new ArrayList<NCrmContactForListModel>(dealList);
		if (showList != null && showList.size() >= 0) {
			// A process-wide system property, set on every call just before the sort.
			System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
			L.d("adapter.sort_before:" + System.currentTimeMillis());
			Collections.sort(sortedList, comparator);
			L.d("adapter.sort_after:" + System.currentTimeMillis());
			// The adapter list is refilled, the side bar rebuilt and the no-data warning updated
			// together on the UI thread, so the adapter never sees a half-filled list.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					showList.clear();
					showList.addAll(sortedList);
					sideBar.setVisibility(View.VISIBLE);

					// Rebuilt from the newly sorted rows so the letters match what is shown.
					sideBar.initRightTxt8(showList);
					// 无数据时显示提示
					if (showList == null || showList.size() == 0) {
						showWarn(0, getString(R.string.http_nodata));
					} else {
						hideWarn();
					}
					stopRefresh();
					// Notified only after showList holds the full sorted copy.
					adapter.notifyDataSetChanged();
					hideNoBgLoadingDlg();
				}
			});
		} else {
			runOnUiThread(new Runnable() {
				public void run() {
					hideNoBgLoadingDlg();
					sideBar.setVisibility(View.GONE);
					// 无数据时显示提示
					if (showList == null || showList.size() == 0) {
						showWarn(0, getString(R.string.http_nodata));
					} else {
						hideWarn();
					}
					adapter.notifyDataSetChanged();
					stopRefresh();
				}
			});
		}
	}

	/**
	 * Row clicks do nothing here. Confirm reads the picks from adapter.getChooseList instead.
	 */
	@Override
	public <T> void onClick(int type, T model, View view) {

	}

	/**
	 * Shows a loading dialog and sends each pick as indexed fields. For example, two contacts give
	 * contactIDs[0].Id, contactIDs[0].Version, contactIDs[1].Id and contactIDs[1].Version, plus
	 * clientId, clientVersion and an empty bindContactToClient key. The reply is tagged 1497 for
	 * the handler.
	 */
	private void http_bindcustomer(List<NCrmContactForListModel> list) {
		showLoadingDlg("正在关联联系人...");
		Map<String, String> params = new HashMap<String, String>();
		for (int i = 0; i < list.size(); i++) {
			params.put("contactIDs[" + i + "].Id", list.get(i).getContactID().getId());
			params.put("contactIDs[" + i + "].Version", list.get(i).getContactID().getVersion());
		}
		params.put("clientId", clientId);
		params.put("clientVersion", clientVersion);
		params.put("bindContactToClient", "");
		AsyncHttpTask.execute(httpHandler, params, 1497);
	}
}
