/*
 * Shows the company address book as a pinyin-sorted, searchable list with a letter sidebar.
 * onCreate binds views, wires listeners and adds the menu header before the adapter is set, then
 * init sends two requests through httpHandler: code 108 loads the contacts and code 128 asks
 * whether the user may invite. The 108 reply is parsed into dealDateList and sorted on the signal
 * thread by setListView, which hands the result to the adapter on the UI thread. Typing in the
 * search box filters SourceDateList into the same adapter, and tapping a row opens the contact
 * detail screen.
 */
package com.eltatro.oa.ui.contact.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eltatro.base.util.common.CharacterParser;
import com.eltatro.base.util.common.L;
import com.eltatro.base.util.doman.FriendModel;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.ui.contact.AContactActivity;
import com.eltatro.oa.ui.contact.adapter.ContactMainSortAdapter;
import com.eltatro.oa.ui.contact.adapter.PinyinComparator;
import com.eltatro.oa.ui.contact.department.DepartmentsActivity;
import com.eltatro.oa.ui.contact.invite.ContactInviteByContactActivity;
import com.eltatro.oa.ui.contact.invite.PhoneNumberInviteActivity;
import com.eltatro.oa.util.doman.more.UserBasicModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.SideBar;
import com.eltatro.oa.util.ui.dialog.ChooseDialog;
import com.eltatro.oa.util.ui.edittext.ClearEditText;
import com.eltatro.oa.util.ui.listview.PullToRefreshListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * dealDateList, SourceDateList, mainAdapter, params and the views are not declared here but come
 * from the superclass chain, so the handler, the worker thread and the listeners all share them.
 */
public class ContactMainActivity extends AContactActivity {
	/**
	 * Used only by setListView for sort keys; search uses the separate characterParser set in
	 * findViewById.
	 */
	private CharacterParser charParser = new CharacterParser();
	/**
	 * One instance, so every 108 reply submits the same task.
	 */
	Runnable setListViewRunnable = new Runnable() {
		@Override
		public void run() {
			setListView();
		}
	};
	/**
	 * Every reply from AsyncHttpTask arrives here with msg.arg1 holding the request code given to
	 * execute, 108 or 128.
	 */
	public HttpHandler httpHandler = new HttpHandler(this) {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String result = this.getResult(msg);
			String error = this.getError(msg);

			// A reply succeeds only with empty error text and a non-null result; otherwise only
			// the pull-to-refresh animation is stopped.
			if ("".equals(error) && result != null) {
				if (msg.arg1 == 108) {//得到通讯录

					hideNoBgLoadingDlg();
					sortListView.onRefreshComplete();
					L.d("通讯录》》" + result);
					Type mapType = new TypeToken<ArrayList<UserBasicModel>>() {
					}.getType();
					// A JSON body of null makes Gson return null, which setListView then ignores.
					dealDateList = new Gson().fromJson(result, mapType);
					// Parsing runs here, and the sort is handed to the app's single worker thread
					// so the handler returns quickly; setListView reads dealDateList from that
					// thread and posts the adapter work back to this one.
					SysApp.getApp().getSignalThread().execute(setListViewRunnable);
				}else if(msg.arg1 == 128){//是否有加人权限
					// Only the exact body "true" shows the button; "false" or "TRUE" hide it, and
					// INVISIBLE keeps its space in the header.
					boolean isHava = "true".equals(result)?true:false;
					if (isHava) {
						findViewById(R.id.client_search_li_but).setVisibility(View.VISIBLE);
					}else {
						findViewById(R.id.client_search_li_but).setVisibility(View.INVISIBLE);
					}
				}
			} else {
				sortListView.onRefreshComplete();
			}
		}

	};

	/**
	 * Views must be bound before setListener uses them, and the adapter must exist before init
	 * sends requests whose replies update it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApp.getApp().addActivity(this);
		setContentView(R.layout.oa_contact_activity);
		imageLoader = SysApp.getApp().getImageLoader();
		findViewById();
		setListener();
		init();
	}



	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("通讯录");
		btn_right = (Button) findViewById(R.id.btn_right);
		btn_right.setText("邀请");
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
		sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialog = (TextView) findViewById(R.id.dialog);
		layout_contact = (FrameLayout) findViewById(R.id.layout_contact);
		sortListView = (PullToRefreshListView) findViewById(R.id.contacts_list_view);
		sideBar.setTextView(dialog);
		mVMenuHead = findViewById(R.id.contact_head_activity_layout);
		mVMenuHead.setVisibility(View.VISIBLE);
		mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);
		liner_contact_list_department = (LinearLayout) findViewById(R.id.liner_contact_list_department);
		imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
	}

	@Override
	protected void setListener() {
		// title
		btn_back.setOnClickListener(this);
		btn_right.setOnClickListener(this);
		liner_contact_list_department.setOnClickListener(this);
		// right sidebar
		layout_contact.setOnClickListener(this);
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			public void onTouchingLetterChanged(String s) {
				try {
					// 该字母首次出现的位置
					int position = mainAdapter.getPositionForSection(s.charAt(0));
					// The adapter gives -1 when no contact starts with the touched letter, leaving
					// the list where it is; an exception such as charAt on an empty string is
					// swallowed.
					if (position != -1) {
						sortListView.setSelection(position);
					}
				} catch (Exception e) {
				}
			}
		});
		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> patent, View v, int postion, long id) {
				// Position minus 2 maps the list row back to the adapter's (possibly filtered)
				// list: one slot for the pull-to-refresh view's own header and one for mVMenuHead
				// added in setListener. Adding or removing a header view shifts this offset.
				UserBasicModel ubModel = (UserBasicModel) mainAdapter.getItem(postion - 2);
				String entUserId = ubModel.getId();
				Intent intent = new Intent();
				intent.putExtra("entUserId", entUserId);
				intent.setClass(getApplicationContext(), ContactInfoActivity.class);
				startActivityForResult(intent, 3);
			}
		});
		sortListView.setOnRefreshListener(new PullToRefreshListView.OnUpRefreshListener() {
			@Override
			public void onRefresh() {
				// A pull-down re-sends only the contact request; the invite permission is not
				// rechecked.
				getContactFriendList();
			}
		});
		sortListView.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				imm.hideSoftInputFromWindow(mClearEditText.getWindowToken(), 0);
				// Returning false lets the list still scroll or click after the keyboard is
				// hidden.
				return false;
			}						  
		});
		// 根据输入框输入值的改变来过滤搜索
		mClearEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Runs on every change, deletions included, so clearing the box shows the full
				// list again.
				filterData(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// The header must be added before setAdapter, or ListView will not show it. It comes from
		// this screen's own layout, so it leaves that parent first; a list row can have no other.
		((ViewGroup) mVMenuHead.getParent()).removeView(mVMenuHead);
		sortListView.addHeaderView(mVMenuHead);
		mainAdapter = new ContactMainSortAdapter(ContactMainActivity.this, SourceDateList);
		sortListView.setAdapter(mainAdapter);
		mainAdapter.notifyDataSetChanged();
	}

	@Override
	protected void init() {
		showNoBgLoadingDlg();
		getContactFriendList();
		checkHasAddPermission();
	}

	/**
	 * The "entUsers" key with an empty value selects the contact call. Each request method builds
	 * a new params map rather than reusing the previous one.
	 */
	public void getContactFriendList() {
		params = new HashMap<String, String>();
		params.put("entUsers", "");
		AsyncHttpTask.execute(httpHandler, params, 108);
	}
	//检查是否有加人权限
	public void checkHasAddPermission(){
		params = new HashMap<String, String>();
		params.put("hasInviteRight", "");
		AsyncHttpTask.execute(httpHandler, params, 128);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.layout_contact:
				break;
			case R.id.liner_contact_list_department:
				startActivity(DepartmentsActivity.class);
				break;
			case R.id.btn_back:
				finish();
				break;
			case R.id.btn_right:
				// Both invite choices use request code 3, like the detail screen, so returning
				// from any of them reloads the list.
				ChooseDialog choDlg = new ChooseDialog(this, R.style.MyDialogStyleTop, "邀请同事", "从手机通讯录邀请", "输手机号码邀请") {
					@Override
					public void doBtn1Click() {
						dismiss();
						Intent conIntent = new Intent();
						conIntent.setClass(getApplicationContext(), ContactInviteByContactActivity.class);
						startActivityForResult(conIntent, 3);
					}

					@Override
					public void doBtn2Click() {
						dismiss();
						Intent conIntent = new Intent();
						conIntent.setClass(getApplicationContext(), PhoneNumberInviteActivity.class);
						startActivityForResult(conIntent, 3);
					}
				};
				choDlg.show();

				break;
			default:
				break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads for any resultCode, a cancelled screen included.
		if (requestCode == 3) {// 从详情或邀请页返回
			getContactFriendList();
		}
	}

	public void setListView() {
		// Null when the reply body parsed to null; the displayed list stays unchanged.
		if (dealDateList == null) {
			return;
		}
		for (int i = 0; i < dealDateList.size(); i++) {
			UserBasicModel uModel = dealDateList.get(i);
			// Appending "" turns a null name into the text "null", so a key is computed from that
			// word instead of failing.
			uModel.setSortLetters(charParser.getSortKey(uModel.getName() + ""));
		}
		// Both fields now refer to the same list object, so the in-place sort below reorders both.
		SourceDateList = dealDateList;
		getUserModel();
		// An empty reply posts nothing, so the adapter keeps showing the previous contacts.
		if (SourceDateList != null && SourceDateList.size() >= 1) {
			System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
			Collections.sort(SourceDateList, pinyinComparator);
			// setListView runs on the signal thread, so the list view is only touched on the UI
			// thread, and the adapter is handed the loaded list.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (mainAdapter == null) {
						mainAdapter = new ContactMainSortAdapter(ContactMainActivity.this, SourceDateList);

					}
					// The adapter receives the full sorted list; any text still in the search box
					// is not applied here.
					mainAdapter.notifyDataSetChanged(SourceDateList);
					sortListView.setAdapter(mainAdapter);
					sortListView.onRefreshComplete();
				}
			});
		}
	}

	/**
	 * Tags each name with the upper-cased first character of characterParser.getSelling's result
	 * when it is A to Z, else "#"; a result starting with "z" gives "Z", one starting with "3"
	 * gives "#".
	 */
	private List<FriendModel> filledData(String[] date) {
		List<FriendModel> mSortList = new ArrayList<FriendModel>();
		for (int i = 0; i < date.length; i++) {
			FriendModel sortModel = new FriendModel();
			sortModel.setName(date[i]);
			String sortString = characterParser.getSelling(date[i]).substring(0, 1).toUpperCase();

			if (sortString.matches("[A-Z]")) {
				sortModel.setSortLetters(sortString.toUpperCase());
			} else {
				sortModel.setSortLetters("#");
			}
			mSortList.add(sortModel);
		}
		return mSortList;
	}

	private void filterData(String filterStr) {
		List<UserBasicModel> filterDateList = new ArrayList<UserBasicModel>();
		if (TextUtils.isEmpty(filterStr)) {
			// The empty case reuses SourceDateList itself, not a copy, so the sort below reorders
			// it in place.
			filterDateList = SourceDateList;
		} else {
			filterDateList.clear();
			for (UserBasicModel sortModel : SourceDateList) {
				String name = sortModel.getName();
				if (name == null) {
					continue;
				}
				// A contact matches when its raw name or its getSelling form contains the text;
				// both checks are case-sensitive, so "Li" and "li" can match different contacts.
				if (name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name).contains(filterStr.toString())) {
					filterDateList.add(sortModel);
				}
			}
		}
		System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
		Collections.sort(filterDateList, pinyinComparator);
		mainAdapter.notifyDataSetChanged(filterDateList);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			finish();
		}
		// Returning true consumes every key-up; Back finishes the screen directly.
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

}
