/*
 * Shows all colleagues for member picking, with text filtering and a letter side bar. init builds
 * a DataHandle from the "id" and "type" extras, wires the adapter and side bar, registers a local
 * broadcast receiver, then requests the full user list with request code 10002. The handler sorts
 * the reply and stores it in commonList, which filterData narrows as the user types. A tapped user
 * is stored in the shared ChooseMemberData and passed on to dataHandle, while the "back" and
 * "Change" broadcasts close this screen or refresh the list.
 */
package com.eltatro.oa.ui.choose;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.base.util.common.CharacterParser;
import com.eltatro.oa.BaseActivity;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.choose.adapter.ChooseMemberNewAdapter;
import com.eltatro.oa.ui.choose.utils.ChooseMemberData;
import com.eltatro.oa.ui.choose.utils.ChooseMoreView;
import com.eltatro.oa.ui.choose.utils.DataHandle;
import com.eltatro.oa.ui.contact.adapter.PinyinComparator;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.common.PinyinUserModelComparator;
import com.eltatro.oa.util.doman.ID;
import com.eltatro.oa.util.doman.UserModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.SideBar;
import com.eltatro.oa.util.ui.edittext.ClearEditText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class ChooseMemberNewAllUsersActivity extends BaseActivity implements View.OnClickListener ,ChooseMemberNewAdapter.ClickByTypeListener{

	private ListView listView1;
	private DataHandle dataHandle;
	private ChooseMoreView chooseMoreView;
	private ChooseMemberNewAdapter adapter;
	private LinearLayout layout_choosemore_bottom;

	/**
	 * Registered in initBroadCast and unregistered in onDestroy, which skips the call if
	 * registration never happened.
	 */
	private RefreshListReceiver refreshListReceiver;

	private PinyinComparator pinyinComparator;
	private SideBar sideBar;
	private InputMethodManager imm;

	private ClearEditText filter_edit;
	private CharacterParser characterParser;
	/**
	 * Full sorted user list and the source that filterData searches; it stays empty until the
	 * server reply arrives.
	 */
	private List<UserModel> commonList = new ArrayList<UserModel>();

	private PinyinUserModelComparator comp = new PinyinUserModelComparator();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chooseuser_activity_choose_alluser);

		findViewById();
		setListener();
		init();

	}

	@Override
	protected void findViewById() {
		btn_back = (ImageView) this.findViewById(R.id.btn_back);
		title_name = (TextView)findViewById(R.id.title_name);
		title_name.setText("全部同事");
		listView1 = (ListView) this.findViewById(R.id.listView1);
		layout_choosemore_bottom = (LinearLayout) this.findViewById(R.id.layout_choosemore_bottom);
		chooseMoreView = (ChooseMoreView) this.findViewById(R.id.chooseMoreView);
		filter_edit = (ClearEditText) findViewById(R.id.filter_edit);
		sideBar = (SideBar) findViewById(R.id.sidrbar);
		sideBar.setTextView((TextView) findViewById(R.id.dialog));
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
		// filterData needs characterParser and pinyinComparator, so they are created here, before
		// any text can be typed.
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();

		imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		listView1.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				//隐藏软键盘
				imm.hideSoftInputFromWindow(filter_edit.getWindowToken(), 0);
				// Returning false leaves the touch unconsumed, so the list still scrolls and
				// handles clicks after the keyboard is hidden.
				return false;
			}
		});

		filter_edit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Runs on every change, including clearing the text, which restores the full list.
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
	}

	/**
	 * Keeps users whose name contains the text, or whose getSelling form of the name contains it;
	 * both checks are case-sensitive.
	 */
	protected void filterData(String filterStr) {

		List<UserModel> filterDateList = new ArrayList<UserModel>();
		if (TextUtils.isEmpty(filterStr)) {
			// Aliases commonList, so the sort below reorders commonList itself.
			filterDateList = commonList;
		} else {
			filterDateList.clear();
			for (UserModel sortModel : commonList) {
				String name = sortModel.getName();
				if (name.indexOf(filterStr.toString()) != -1
						|| characterParser.getSelling(name).contains(
								filterStr.toString())) {
					filterDateList.add(sortModel);
				}
			}
		}
		// 根据a-z进行排序
		System.setProperty("java.util.Arrays.useLegacyMergeSort","true");//防止java的bog
		// Uses pinyinComparator, while the handler sorts the source list with comp.
		Collections.sort(filterDateList, pinyinComparator);
		sideBar.initRightTxt(filterDateList);
		adapter.notifyDataSetChanged(filterDateList);
	}

	@Override
	protected void init() {
		Intent intent = getIntent();
		ID id = (ID) intent.getSerializableExtra("id");
		dataHandle = new DataHandle(this, id);
		// Defaults to 1 when the extra is missing; the same type goes to both DataHandle and the
		// adapter.
		int type = intent.getIntExtra("type", 1);
		dataHandle.setType(type);
		chooseMoreView.setDataHandle(dataHandle);
		adapter = new ChooseMemberNewAdapter(this, new ArrayList<UserModel>(), type);
		listView1.setAdapter(adapter);
		adapter.setClickByTypeListener(this);
		// 设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				//该字母首次出现的位置
				try {

					// The touched letter's first char is mapped to the first matching row; -1
					// means no row starts with it. An empty string throws, and the catch ignores
					// it.
					int position = adapter.getPositionForSection((s.charAt(0)));
					if (position != -1) {
						listView1.setSelection(position);
					}
				} catch (Exception e) {
				}

			}
		});
		initBroadCast();
		http_get_member_list();
	}

	private void initBroadCast() {
		refreshListReceiver = new RefreshListReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.eltatro.oa.ui.choose.back");
		intentFilter.addAction("com.eltatro.oa.ui.choose.Change");
		LocalBroadcastManager.getInstance(this).registerReceiver(
				refreshListReceiver, intentFilter);

	}

	//列表的点击事件
	@Override
	public void onClick(int type,UserModel model) {
		imm.hideSoftInputFromWindow(filter_edit.getWindowToken(), 0);
		// Type -1000 marks the top-button click: it clears any filter and refreshes the
		// selected-users bar from ChooseMemberData instead of choosing a user.
		if(type == -1000)
		{
			//顶部的按钮
			if(!TextUtils.isEmpty(filter_edit.getText().toString())){
				filter_edit.setText("");
				hideKeyboard();
			}
			chooseMoreView.initData(ChooseMemberData.getChooseList());
		}
		else
		{
			// The user is stored in ChooseMemberData before dataHandle.onclickChoose runs.
			ChooseMemberData.setChooseModel(model);
			dataHandle.onclickChoose();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_back:
			this.finish();
			AnimationUtil.LeftIn(this);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		if (refreshListReceiver != null) {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(
					refreshListReceiver);
		}
		super.onDestroy();
	}

	class RefreshListReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Broadcasts are ignored once the screen is finishing.
			if (!isFinishing()) {
				if (intent.getAction().equals("com.eltatro.oa.ui.choose.back")) {
					// 选择完成，关闭页面
					ChooseMemberNewAllUsersActivity.this.finish();
				} else if (intent.getAction()
						.equals("com.eltatro.oa.ui.choose.Change")) {
					if (adapter != null)
						adapter.notifyDataSetChanged();
				}
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();

		// onStart runs after onCreate, so the adapter exists here. It also runs on every return to
		// this screen, which redraws the selected-users bar from the shared selection.
		if (!adapter.isShowChoose()) {
			// 不显示下面的已经选择人员列表
			layout_choosemore_bottom.setVisibility(View.GONE);
		} else {
			layout_choosemore_bottom.setVisibility(View.VISIBLE);
			chooseMoreView.initData(ChooseMemberData.getChooseList());
		}
	}
	/**
	 * 获取全部同事列表
	 */
	public void http_get_member_list() {
		params = new HashMap<String, String>();
		params.put("deptId", "0");
		params.put("getAllUsersByDeptId", "");
		// Request code 10002 routes the reply to the matching case in httpHandler.
		AsyncHttpTask.execute(httpHandler, params,
				10002);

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
					case 10002:
						// Replaces commonList and sorts it, so clearing the filter later shows
						// this sorted list.
						commonList = GsonUtil.getUserModelList(result);
						// 根据a-z进行排序源数据
						System.setProperty("java.util.Arrays.useLegacyMergeSort","true");//防止java的bog
						Collections.sort(commonList, comp);
						sideBar.initRightTxt(commonList);
						adapter.notifyDataSetChanged(commonList);
						break;
					}
				} else {
					// On error only the dialogs are hidden, and the list keeps its previous
					// contents.
					hideLoadingDlg();
					hideNoBgLoadingDlg();
					int arg1 = msg.arg1;
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		};
	};
}
