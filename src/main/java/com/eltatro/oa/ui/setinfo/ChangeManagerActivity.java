/*
 * Shows the enterprise's members as a pinyin-sorted, searchable list and hands the administrator
 * role to the member the user taps, after a confirmation dialog. onCreate runs findViewById,
 * setListener and init in that order, and init requests the member list with code 108. httpHandler
 * parses the reply into dealDateList and passes setListViewRunnable to the app's signal thread,
 * which sets sort keys, sorts, and swaps the adapter on the UI thread. shownDateList always
 * mirrors the rows the adapter is showing, so a tap can be mapped back to a member, and filterData
 * replaces it as the user types. Confirming a transfer sends request 124, and a successful reply
 * closes the screen.
 */
package com.eltatro.oa.ui.setinfo;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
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
import com.eltatro.oa.util.doman.more.UserBasicModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.SideBar;
import com.eltatro.oa.util.ui.dialog.ChooseRemindDialog;
import com.eltatro.oa.util.ui.edittext.ClearEditText;
import com.eltatro.oa.util.ui.listview.PullToRefreshListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 
 * @Description 转让管理员
 */
public class ChangeManagerActivity extends AContactActivity {
	public static final String ContactGetFriendList = "ContactGetFriendList";
	public static final String ContactGetFriendInfo = "ContactGetFriendInfo";
	/**
	 * Used only for the sort keys in setListView; filterData matches through the inherited
	 * characterParser instead.
	 */
	private CharacterParser charParser = new CharacterParser();
	private ChooseRemindDialog choDlg;
	/**
	 * The list the adapter currently shows. It must be reassigned whenever the adapter's data
	 * changes, or tapped positions resolve to the wrong member.
	 */
	private List<UserBasicModel> shownDateList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApp.getApp().addActivity(this);// 加入activity栈
		setContentView(R.layout.oa_set_transfer_activity);
		imageLoader = SysApp.getApp().getImageLoader();// 初始化imageLoader
		// The order matters: setListener uses the views found here, and init's request needs the
		// adapter that setListener creates.
		findViewById();
		setListener();
		init();
	}

	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("管理员转让");

		characterParser = CharacterParser.getInstance();// 实例化汉字转拼音类
		pinyinComparator = new PinyinComparator();

		sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialog = (TextView) findViewById(R.id.dialog);
		layout_contact = (FrameLayout) findViewById(R.id.layout_contact);
		sortListView = (PullToRefreshListView) findViewById(R.id.contacts_list_view);
		sideBar.setTextView(dialog);

		// The search box lives in this header rather than in the activity layout, so it scrolls
		// with the list.
		mVMenuHead = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.contact_head_activity, null);
		mClearEditText = (ClearEditText) mVMenuHead
				.findViewById(R.id.filter_edit);
		liner_contact_list_department = (LinearLayout) mVMenuHead
				.findViewById(R.id.liner_contact_list_department);
		liner_contact_list_department.setVisibility(View.GONE);
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
		liner_contact_list_department.setOnClickListener(this);
		layout_contact.setOnClickListener(this);

		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				try {
					// A result of -1 means no member starts with that letter, so the list keeps
					// its position; any exception is swallowed so a touch on the side bar cannot
					// crash the screen.
					int position = mainAdapter.getPositionForSection(s
							.charAt(0));
					if (position != -1) {
						sortListView.setSelection(position);
					}
				} catch (Exception e) {

				}
			}
		});
		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				// 列表前有两个头部视图
				if (position < 2) {
					return;
				}
				// Subtracting the two header rows turns the list position into an index into
				// shownDateList.
				UserBasicModel ubModel = shownDateList.get(position - 2);
				TransferManager(ubModel.getId(), ubModel.getName());
			}
		});
		sortListView
				.setOnRefreshListener(new PullToRefreshListView.OnUpRefreshListener() {
					@Override
					public void onRefresh() {
						// A pull-to-refresh reloads without the loading dialog; the handler ends
						// the refresh state on every reply.
						getContactFriendList();// 刷新通讯录列表
					}
				});
		sortListView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				imm.hideSoftInputFromWindow(mClearEditText.getWindowToken(), 0);// 隐藏键盘
				// Returning false lets the list still scroll and receive clicks after the keyboard
				// is hidden.
				return false;
			}
		});
		// 根据输入框输入值的改变来过滤搜索
		mClearEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Runs on every keystroke, so the list is re-filtered and re-sorted each time the
				// text changes.
				filterData(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		// The header is added before setAdapter, which older Android versions require.
		sortListView.addHeaderView(mVMenuHead);
		mainAdapter = new ContactMainSortAdapter(this, SourceDateList);
		shownDateList = SourceDateList;
		sortListView.setAdapter(mainAdapter);
		mainAdapter.notifyDataSetChanged();

	}

	@Override
	protected void init() {
		showNoBgLoadingDlg();
		getContactFriendList();// 获取通讯录列表
	}

	public void TransferManager(String entUserId, String name) {
		choDlg = new ChooseRemindDialog(this, R.style.MyDialogStyleTop, "",
				"确认要将企业转让给" + name + "管理？", "确定", "取消") {
			@Override
			public void doBtn1Click() {
				showLoadingDlg("正在保存...");
				// A fresh map per request keeps keys such as entUsers from the list request from
				// being sent with the transfer.
				params = new HashMap<>();
				params.put("tranferAdmin", "");
				// Appending "" turns a null id into the text "null" rather than a null value.
				params.put("toAdminId", entUserId + "");
				AsyncHttpTask.execute(httpHandler, params, 124);
				// Only the confirmation dialog closes here; the loading dialog stays until
				// httpHandler gets the 124 reply.
				dismiss();
			}

			@Override
			public void doBtn2Click() {
				dismiss();
			}
		};
		choDlg.show();
	}

	// 组件监听器
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.liner_contact_list_department:
			startActivity(DepartmentsActivity.class);
			break;
		case R.id.btn_back:
			finish();
			break;
		}
	}

	Runnable setListViewRunnable = new Runnable() {
		@Override
		public void run() {
			setListView();
		}
	};

	/**
	 * Runs on the signal thread, not the UI thread, so only the final adapter swap is posted back
	 * with runOnUiThread. An empty reply leaves the adapter and shownDateList as they were.
	 */
	public void setListView() {
		if (dealDateList == null) {
			return;
		}
		for (int i = 0; i < dealDateList.size(); i++) {
			UserBasicModel uModel = dealDateList.get(i);
			// 汉字转换成拼音
			String pinyin = charParser.getSortKey(uModel.getName() + "");
			uModel.setSortLetters(pinyin);
		}

		SourceDateList = dealDateList;
		getUserModel();

		if (SourceDateList != null && SourceDateList.size() >= 1) {
			// 根据a-z进行排序源数据
			System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
			Collections.sort(SourceDateList, pinyinComparator);
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mainAdapter = new ContactMainSortAdapter(
							ChangeManagerActivity.this, SourceDateList);
					// Resetting shownDateList to the full list keeps tap positions in step with
					// the new adapter.
					shownDateList = SourceDateList;
					sortListView.setAdapter(mainAdapter);
					sortListView.onRefreshComplete();
				}
			});
		}
	}

	/**
	 * 获取通讯录信息
	 * **/
	public void getContactFriendList() {
		// The 108 code comes back in msg.arg1 and tells httpHandler that the reply is the member
		// list.
		params = new HashMap<>();
		params.put("entUsers", "");
		AsyncHttpTask.execute(httpHandler, params, 108);
	}

	/**
	 * Replies are routed by msg.arg1: 108 is the contact list and 124 is the transfer. An error or
	 * a null result ends the pull-to-refresh state and hides the loading dialog of that request.
	 */
	public HttpHandler httpHandler = new HttpHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String result = getResult(msg);
			String error = getError(msg);
			// Success needs both an error that is exactly "" and a non-null result.
			if ("".equals(error) && result != null) {
				if (msg.arg1 == 108) {
					hideNoBgLoadingDlg();
					sortListView.onRefreshComplete();
					L.d("通讯录》》" + result);

					Type mapType = new TypeToken<ArrayList<UserBasicModel>>() {
					}.getType();
					// Gson returns null for a JSON null, and setListView checks for that before
					// using dealDateList.
					dealDateList = new Gson().fromJson(result, mapType);
					// Sorting is done on the signal thread so the UI thread is not blocked by a
					// long list.
					SysApp.getApp().getSignalThread()
							.execute(setListViewRunnable);
				} else if (msg.arg1 == 124) {
					hideLoadingDlg();
					showShortMessage("转让成功！");
					ChangeManagerActivity.this.finish();
				}
			} else {
				sortListView.onRefreshComplete();
				if (msg.arg1 == 108) {
					hideNoBgLoadingDlg();
				} else if (msg.arg1 == 124) {
					hideLoadingDlg();
				}
			}
		}
	};

	/** 根据输入框中的值来过滤数据并更新ListView **/
	private void filterData(String filterStr) {
		List<UserBasicModel> filterDateList = new ArrayList<UserBasicModel>();
		if (TextUtils.isEmpty(filterStr)) {
			// With empty text the full list itself is used, so the sort below reorders
			// SourceDateList in place.
			filterDateList = SourceDateList;
		} else {
			filterDateList.clear();
			for (UserBasicModel sortModel : SourceDateList) {
				String name = sortModel.getName();
				if (name == null) {
					continue;
				}
				// A member matches if the typed text appears in the name itself or in its pinyin
				// spelling. Matching is case-sensitive, and a null name never matches.
				if (name.indexOf(filterStr.toString()) != -1
						|| characterParser.getSelling(name).contains(
								filterStr.toString())) {
					filterDateList.add(sortModel);
				}
			}
		}

		// 根据a-z进行排序
		System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
		Collections.sort(filterDateList, pinyinComparator);
		// The adapter and shownDateList are updated together so tapped positions index the
		// filtered list.
		mainAdapter.updateListView(filterDateList);
		shownDateList = filterDateList;
	}

	/**
	 * 填充数据
	 * 
	 * @param date
	 * @return List<FriendModel>
	 */
	private List<FriendModel> filledData(String[] date) {
		List<FriendModel> mSortList = new ArrayList<FriendModel>();
		for (int i = 0; i < date.length; i++) {
			FriendModel sortModel = new FriendModel();
			sortModel.setName(date[i]);
			// 汉字转换成拼音
			String pinyin = characterParser.getSelling(date[i]);
			// The first pinyin letter, upper-cased, becomes the section; "wang" gives "W", and a
			// name whose pinyin starts with a digit gets "#". Each name must give a non-empty
			// pinyin, since substring(0, 1) throws on an empty string.
			String sortString = pinyin.substring(0, 1).toUpperCase();

			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				sortModel.setSortLetters(sortString.toUpperCase());
			} else {
				sortModel.setSortLetters("#");
			}
			mSortList.add(sortModel);
		}
		return mSortList;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	// 返回键监听
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		// Returning true consumes every key release, not just Back.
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
