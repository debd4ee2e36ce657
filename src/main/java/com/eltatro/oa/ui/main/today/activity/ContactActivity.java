/*
 * Lets the user pick one contact from the server's list and returns that contact's id and name to
 * the calling activity as its result. onCreate binds an adapter to an empty list and builds
 * httpHandler, then init sends request 108. The handler parses the JSON reply into dealDateList
 * and hands setListViewRunnable to the app's signal thread. setListView adds a pinyin sort key to
 * each user, sorts the list, saves the member count and swaps in a new adapter on the UI thread.
 * Pull-to-refresh repeats the request.
 */
package com.eltatro.oa.ui.main.today.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltatro.base.util.common.CharacterParser;
import com.eltatro.base.util.common.L;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.ui.contact.adapter.ContactMainSortAdapter;
import com.eltatro.oa.ui.contact.adapter.PinyinComparator;
import com.eltatro.oa.ui.main.today.BaseTodayActivity;
import com.eltatro.oa.util.doman.UserModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.SideBar;
import com.eltatro.oa.util.ui.listview.PullToRefreshListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 通讯录
 */
public class ContactActivity extends BaseTodayActivity {

	private TextView bar_title_name;
	private PullToRefreshListView sortListView;
	private SideBar sideBar;
	private TextView dialog;
	private ContactMainSortAdapter mainAdapter;
	/**
	 * 汉字转换成拼音的类
	 */
	private CharacterParser characterParser;
	private List<UserModel> dealDateList = new ArrayList<UserModel>();
	private List<UserModel> SourceDateList = new ArrayList<UserModel>();

	private PinyinComparator pinyinComparator;
	private ImageLoader imageLoader;
	public HttpHandler httpHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oa_main_view_contact);
		imageLoader = SysApp.getApp().getImageLoader();
		findViewById();
		// initHttpHandler has to run before init, because init sends the first request through
		// httpHandler.
		initHttpHandler();
		init();
		setListener();
	}

	@Override
	protected void findViewById() {
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
		bar_title_name = (TextView) findViewById(R.id.bar_title_name);
		bar_title_name.setText("通讯录");

		sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialog = (TextView) findViewById(R.id.dialog);
		sideBar.setTextView(dialog);

		sortListView = (PullToRefreshListView) findViewById(R.id.contacts_list_view);
		// The first adapter shows the empty SourceDateList; setListView later replaces both the
		// list and the adapter rather than filling this one.
		mainAdapter = new ContactMainSortAdapter(this, SourceDateList);
		sortListView.setAdapter(mainAdapter);
		mainAdapter.notifyDataSetChanged();
	}

	@Override
	protected void setListener() {

		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				try {
					// 该字母首次出现的位置
					int position = mainAdapter.getPositionForSection(s.charAt(0));
					// A result of -1 leaves the scroll position unchanged, and any exception from
					// an empty letter string or from the adapter is swallowed.
					if (position != -1) {
						sortListView.setSelection(position);
					}
				} catch (Exception e) {

				}
			}
		});

		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The clicked row position is one ahead of the adapter index, so clicking position
				// 1 reads item 0.
				UserModel ubModel = (UserModel) mainAdapter.getItem(position - 1);
				String entUserId = ubModel.getId();
				Intent intent = new Intent();
				intent.putExtra("entUserId", entUserId);
				intent.putExtra("entName", ubModel.getName());
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		});

		sortListView.setOnRefreshListener(new PullToRefreshListView.OnUpRefreshListener() {

			@Override
			public void onRefresh() {
				getContactFriendList();
			}
		});
	}

	@Override
	protected void init() {
		getContactFriendList();
	}

	public void getContactFriendList() {
		params = new HashMap<>();
		// Request code 108 comes back in msg.arg1, which is how the handler picks the branch that
		// parses this reply.
		params.put("entUsers", "");
		AsyncHttpTask.execute(httpHandler, params, 108);
	}

	@SuppressWarnings("unchecked")
	protected void initHttpHandler() {
		httpHandler = new HttpHandler(this) {
			@Override
			public void handleMessage(Message msg) {
				try {
					super.handleMessage(msg);
					String result = getResult(msg), errorMsg = getError(msg);
					// A reply counts as good only with an empty error string and a non-null
					// result; any other reply just stops the refresh indicator and keeps the
					// current list.
					boolean isOk = "".equals(errorMsg) && result != null;
					if (isOk) {
						switch (msg.arg1) {
						case 108:
							sortListView.onRefreshComplete();
							L.d("通讯录》》" + result);
							Type mapType = new TypeToken<ArrayList<UserModel>>(){}.getType();
							// Gson yields null for a JSON null body, which setListView checks
							// before touching the list.
							dealDateList = new Gson().fromJson(result, mapType);
							SysApp.getApp().getSignalThread().execute(setListViewRunnable);
							break;
						default:
							break;
						}
					} else {
						sortListView.onRefreshComplete();
					}
				} catch (Exception e) {
				}
			}
		};
	}

	private int runCount = 1;
	Runnable setListViewRunnable = new Runnable() {

		@Override
		public void run() {
			setListView();
		}
	};

	/**
	 * Runs on the signal thread; when the parsed list is null or empty it returns without touching
	 * the view, so the old list stays on screen.
	 */
	public void setListView() {
		if (dealDateList == null) {
			return;
		}
		for (int i = 0; i < dealDateList.size(); i++) {
			UserModel uModel = dealDateList.get(i);
			// 汉字转换成拼音
			uModel.setSortLetters(characterParser.getSortKey(uModel.getName() + ""));
		}
		SourceDateList = dealDateList;
		if (SourceDateList != null && SourceDateList.size() >= 1) {

			System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
			Collections.sort(SourceDateList, pinyinComparator);
			userModel.setMemberCount(SourceDateList.size());
			saveUserModel(userModel);
			// The side bar and list are changed only from the UI thread, so these calls are posted
			// there.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					sideBar.initRightTxt(SourceDateList);
					mainAdapter = new ContactMainSortAdapter(ContactActivity.this, SourceDateList);
					sortListView.setAdapter(mainAdapter);
					sortListView.onRefreshComplete();
				}
			});
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back also ends with RESULT_OK, but with this fixed placeholder id and no entName
			// extra, so the caller must check the id to tell a cancel from a pick.
			String entUserId = "没有ID";
			Intent intent = new Intent();
			intent.putExtra("entUserId", entUserId);
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void clickBar(View view) {
	}

}
