/*
 * Shows the contact list for starting a chat, with search, an A–Z side bar and entries to group
 * chats. onCreate finds views, attaches listeners, then init requests the list under tag 108 and
 * registers a local FINISH receiver. The HTTP handler parses the reply into dealDateList and runs
 * setListView on the app's signal thread. setListView sets sort letters and sorts, then swaps in a
 * new adapter on the UI thread. Search text is filtered against SourceDateList, so filtering
 * always starts again from the full loaded list.
 */
package com.eltatro.oa.ui.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.base.util.common.CharacterParser;
import com.eltatro.base.util.common.L;
import com.eltatro.oa.BaseActivity;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.ui.chat.adapter.ChatCreateAdapter;
import com.eltatro.oa.ui.contact.adapter.PinyinComparator;
import com.eltatro.oa.ui.contact.main.ContactInfoActivity;
import com.eltatro.oa.util.doman.more.UserBasicModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.SideBar;
import com.eltatro.oa.util.ui.listview.PullToRefreshListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class ChatCreateActivity extends BaseActivity implements View.OnClickListener {

	private FrameLayout layout_contact;

	private PullToRefreshListView sortListView;
	private SideBar sideBar;
	private TextView dialog;
	private ChatCreateAdapter mainAdapter;
	private ImageView iv_Del;

	private EditText searchEdit;
	private View headView;
	private LinearLayout lly_group;
	private InputMethodManager imm;
	private ImageView btn_back;
	private TextView title_name;

	/**
	 * 汉字转换成拼音的类
	 */
	private CharacterParser characterParser;
	/**
	 * Full sorted contact list that filtering reads from; setListView replaces it with the parsed
	 * reply.
	 */
	private List<UserBasicModel> SourceDateList = new ArrayList<UserBasicModel>();
	/**
	 * Raw parsed reply; a reply Gson reads as empty leaves it null.
	 */
	private List<UserBasicModel> dealDateList = new ArrayList<UserBasicModel>();

	/**
	 * 根据拼音来排列ListView里面的数据类
	 */
	private PinyinComparator pinyinComparator;
	/**
	 * Local broadcast action that makes any open instance of this screen close itself.
	 */
	public static final String FINISH = "com.eltatro.oa.chatCreateActivity.finish";
	private Receiver receiver;

	class Receiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (FINISH.equals(action)) {
				finish();
			}

		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oa_activity_chat_create);
		// Views must be found before setListener attaches handlers to them; init then starts
		// loading.
		findViewById();
		setListener();
		init();
	}

	@Override
	protected void findViewById() {
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		btn_right = (Button) findViewById(R.id.btn_right);
		iv_Del = (ImageView)findViewById(R.id.iv_del);
		title_name.setText("发起聊天");
		
		
		sideBar = (SideBar) findViewById(R.id.sidrbar);
		sideBar.setBackgroudColorId(R.color.oa_transparent_44);
		dialog = (TextView) findViewById(R.id.dialog);
		layout_contact = (FrameLayout) findViewById(R.id.layout_contact);
		sortListView = (PullToRefreshListView) findViewById(R.id.contacts_list_view);
		searchEdit = (EditText) findViewById(R.id.et_edit);
		sideBar.setTextView(dialog);
		// The header row holds the group-chat entry (lly_group), which is why list positions are
		// offset below.
		headView = getLayoutInflater().inflate(R.layout.chat_create_head, null);
		lly_group = (LinearLayout) headView.findViewById(R.id.lly_group);
		imm = (InputMethodManager) getSystemService(this.INPUT_METHOD_SERVICE);

		// Starts with the empty source list; the loaded contacts arrive later through a new
		// adapter built in setListView.
		mainAdapter = new ChatCreateAdapter(this, SourceDateList);
		sortListView.addHeaderView(headView);
		sortListView.setAdapter(mainAdapter);
		mainAdapter.notifyDataSetChanged(); // 回填数据刷新界面

	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
		btn_right.setOnClickListener(this);
		layout_contact.setOnClickListener(this);
		lly_group.setOnClickListener(this);
		iv_Del.setOnClickListener(this);
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				try {
					// getPositionForSection gives -1 when no row matches the touched letter, so
					// the list does not move; any exception, such as an empty letter string, is
					// swallowed.
					int position = mainAdapter.getPositionForSection(s.charAt(0));
					if (position != -1) {
						sortListView.setSelection(position);
					}

				} catch (Exception e) {
				}

			}
		});


		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> group, View view, int position, long id) {
				// Positions 0 and 1 are header rows, not contacts; clicking position 5, for
				// example, opens adapter item 3.
				if (position < 2) {
					return;
				}
				UserBasicModel ubModel = (UserBasicModel) mainAdapter.getItem(position - 2);
				Intent intent = new Intent();
				String entUserId = ubModel.getId();
				intent.putExtra("entUserId", entUserId);
				intent.setClass(ChatCreateActivity.this, ContactInfoActivity.class);
				// Request code 3 identifies this launch of ContactInfoActivity to activity-result
				// handling.
				startActivityForResult(intent, 3);
			}
		});

		sortListView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Any touch on the list hides the keyboard; returning false lets the list still
				// scroll and take clicks.
				imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0); // 强制隐藏输入法
				return false;
			}
		});


		searchEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The text is trimmed before filtering, so "  ab " filters on "ab", and blank
				// input restores the full list and hides the clear button.
				filterData(s.toString().trim());
				if (s.toString().trim().length() > 0) {
					iv_Del.setVisibility(View.VISIBLE);
				} else {
					iv_Del.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

	}

	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 * 
	 * @param filterStr
	 */
	private void filterData(String filterStr) {
		List<UserBasicModel> filterDateList = new ArrayList<UserBasicModel>();
		// Empty text reuses SourceDateList itself rather than a copy, so the sort below reorders
		// the source list in place.
		if (TextUtils.isEmpty(filterStr)) {
			filterDateList = SourceDateList;
		} else {
			filterDateList.clear();
			for (UserBasicModel sortModel : SourceDateList) {
				String name = sortModel.getName();
				if (name == null) {
					continue;
				}
				// A contact matches if the raw name contains the text or its spelling from
				// characterParser does, so both Chinese and romanized input filter the list; a
				// null name never matches.
				if (name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name).contains(filterStr.toString())) {
					filterDateList.add(sortModel);
				}
			}
		}
		// 根据a-z进行排序
		System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
		Collections.sort(filterDateList, pinyinComparator);
		// Only the adapter's data changes here; SourceDateList keeps every contact for the next
		// filter.
		mainAdapter.updateListView(filterDateList);

	}

	/**
	 * 加载联系人数据
	 */
	public void getContactFriendList() {
		params = new HashMap<String, String>();
		// An empty entUsers value is sent; the reply is read under the same tag 108 in
		// httpHandler.
		params.put("entUsers", "");
		AsyncHttpTask.execute(httpHandler, params, 108);// 获取通讯录列表
	}

	Runnable setListViewRunnable = new Runnable() {
		@Override
		public void run() {
			setListView();
		}
	};

	/**
	 * 刷新联系人列表
	 */
	public void setListView() {
		// 返回内容为空时解析结果为null
		if (dealDateList == null) {
			return;
		}
		for (int i = 0; i < dealDateList.size(); i++) {
			UserBasicModel uModel = dealDateList.get(i);
			// A null name becomes the text "null" through string concatenation before the sort key
			// is computed.
			uModel.setSortLetters(characterParser.getSortKey(uModel.getName() + ""));
		}
		SourceDateList = dealDateList;
		// When the list is empty, the old adapter and the refresh state are left as they were.
		if (SourceDateList != null && SourceDateList.size() >= 1) {
			// 根据a-z进行排序源数据
			System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");

			Collections.sort(SourceDateList, pinyinComparator);
			// Records the loaded contact count on userModel.
			userModel.setMemberCount(SourceDateList.size());

			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// A fresh adapter over the sorted list replaces the one made in findViewById,
					// which held the earlier empty list.
					mainAdapter = new ChatCreateAdapter(ChatCreateActivity.this, SourceDateList);
					sortListView.setAdapter(mainAdapter);
					sortListView.onRefreshComplete();
				}
			});
		}

	}

	HttpHandler httpHandler = new HttpHandler(this) {

		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			String result = getResult(msg);
			String error = getError(msg);

			// Success means an empty error string with a non-null result; any other reply only
			// stops the refresh indicator.
			if ("".equals(error) && result != null) {

				int tag = msg.arg1;
				if (tag == 108) {// 获取通讯录列表
					sortListView.onRefreshComplete();
					L.d("通讯录》》" + result);
					Type mapType = new TypeToken<ArrayList<UserBasicModel>>() {
					}.getType();
					// A reply Gson reads as empty yields null here, which setListView checks
					// before doing anything.
					dealDateList = (List<UserBasicModel>) new Gson().fromJson(result, mapType);

					// Parsing stays on the handler, but building sort keys and sorting are passed
					// to the app's signal thread.
					SysApp.getApp().getSignalThread().execute(setListViewRunnable);

				}
			} else {
				sortListView.onRefreshComplete();
			}

		}

	};

	@Override
	protected void init() {
		getContactFriendList();
		initBoradcast();
	}

	private void initBoradcast() {
		receiver = new Receiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(FINISH);
		// Registered with LocalBroadcastManager, so only broadcasts sent inside this app can close
		// the screen; onDestroy unregisters it.
		LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {

		case R.id.lly_group:
			intent = new Intent(this, ChatGroupListActivity.class);
			startActivity(intent);
			AnimationUtil.rightIn(this);

			break;
		case R.id.btn_back:
			hideKeyboard();
			finish();
			// The animation call follows finish() so the closing transition applies to this screen
			// leaving.
			AnimationUtil.LeftIn(this);
			break;
		case R.id.btn_right:
			Intent intentGroupCreate = new Intent(this, ChatGroupCreateActivity.class);
			startActivity(intentGroupCreate);
			AnimationUtil.rightIn(this);
			break;

		case R.id.iv_del:
			// Clearing the text triggers the TextWatcher, which calls filterData("") to restore
			// the full list and hides this clear button.
			searchEdit.setText("");
			break;
		}

	}

}
