/*
 * Shows the friendly-enterprise list in one panel and, once a company's img_show icon is tapped,
 * that company's member directory in a second panel, switching between layout_data and
 * layout_data_info. The company list loads on create and is filtered by the search box. Member
 * lists are reused from the UsersData cache, keyed by company id, or else requested. Both
 * responses come back to one httpHandler, which switches on msg.arg1. Members get sort letters,
 * are ordered with pinyinComparator and are indexed by the SideBar, so tapping a letter jumps to
 * its first entry.
 */
package com.eltatro.oa.ui.friendlyent;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.base.util.common.CharacterParser;
import com.eltatro.base.util.common.L;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.ui.chat.ChatGroupActvity;
import com.eltatro.oa.ui.contact.adapter.ContactMainSortAdapter;
import com.eltatro.oa.ui.contact.adapter.PinyinComparator;
import com.eltatro.oa.ui.contact.main.ContactInfoActivity;
import com.eltatro.oa.ui.friendlyent.adapter.ContactEntListAdapter;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.PublicClickByTypeListener;
import com.eltatro.oa.util.doman.UserModel;
import com.eltatro.oa.util.doman.friendlyent.FdeFriendlyEntForContactListModel;
import com.eltatro.oa.util.doman.friendlyent.FdeFriendlyEntForContactModel;
import com.eltatro.oa.util.doman.friendlyent.FdeOtherUserInfoListModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.SideBar;
import com.eltatro.oa.util.ui.listview.PullToRefreshListView;
import com.eltatro.oa.util.ui.viewgroup.ActionBarRightLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 友好企业通讯录
 * 
 */
public class FriendlyEntContactListActivity extends BaseFriendlyEntActivity  implements View.OnClickListener{
	
	private ListView listView1;
	private LinearLayout layout_data,layout_data_info;
	private EditText filter_edit;
	
	//公司基本信息
	private LinearLayout layout_item;
	private TextView tv_name;
	private ImageView img_entlogo,img_show;
	
	private ImageLoader mImageLoader = SysApp.getApp().getImageLoader();
	FdeFriendlyEntForContactModel showmodel;
	
	private List<FdeFriendlyEntForContactModel> showList =  new ArrayList<FdeFriendlyEntForContactModel>();
	private ContactEntListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friendlyent_activity_contact_entlist);
		// Views are looked up first because setListener and init attach to them; the company
		// request is sent last, after init has created the adapter that its response fills.
		findViewById();
		setListener();
		init();
		Http_getFriendlyent();
	}


	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("友好企业");

		layout_right2 = (ActionBarRightLayout) findViewById(R.id.layout_right2);
		initRightLayout_2(View.GONE, "", 0);
		
		layout_data = (LinearLayout) findViewById(R.id.layout_data);
		listView1 = (ListView) findViewById(R.id.listView1);
		
		filter_edit = (EditText) findViewById(R.id.filter_edit);

		layout_data_info = (LinearLayout) findViewById(R.id.layout_data_info);
		sortListView = (PullToRefreshListView) findViewById(R.id.listView_users);
		
		
		sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialog = (TextView) findViewById(R.id.dialog);
		sideBar.setTextView(dialog);

		// The adapter starts on the empty SourceDateList; later lists reach it through
		// notifyDataSetChanged(list) because setListView replaces the SourceDateList reference.
		mainAdapter = new ContactMainSortAdapter(this, SourceDateList);
		sortListView.setAdapter(mainAdapter);
		sideBar.initRightTxt(SourceDateList);
		
		//公司基本信息
		layout_item = (LinearLayout) findViewById(R.id.layout_item);
		tv_name = (TextView) findViewById(R.id.tv_name);
		img_entlogo = (ImageView) findViewById(R.id.img_entlogo);
		img_show = (ImageView) findViewById(R.id.img_show);

	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
		
		layout_item.setOnClickListener(this);

		pinyinComparator = new PinyinComparator();
		characterParser = CharacterParser.getInstance();
		imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		listView1.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				imm.hideSoftInputFromWindow(filter_edit.getWindowToken(), 0); // 强制隐藏键盘
				// Returning false leaves the touch to the list, so hiding the keyboard does not
				// block scrolling or item clicks.
				return false;
			}
		});

		filter_edit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				filterData(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// getPositionForSection returns -1 when no member has that letter, and the list
				// then stays where it is; an empty letter string throws at charAt(0) and is
				// swallowed by the catch.
				try {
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
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions include the pull-to-refresh header views, so the header count is
				// subtracted: with one header, position 3 opens adapter item 2, and taps on a
				// header do nothing.
				if (position >= sortListView.getHeaderViewsCount()) {
					UserModel ubModel = (UserModel) mainAdapter.getItem(position - sortListView.getHeaderViewsCount());

					String entUserId = ubModel.getId();

					Intent intent = new Intent();
					intent.putExtra("entUserId", entUserId);
					intent.putExtra("entId", ubModel.getEntId());
					intent.setClass(FriendlyEntContactListActivity.this, ContactInfoActivity.class);
					startActivityForResult(intent, 3);
				}
			}
		});
		sortListView.setOnRefreshListener(new PullToRefreshListView.OnUpRefreshListener() {

			@Override
			public void onRefresh() {
				// Refreshing goes through the cache, so a company whose non-empty member list is
				// cached is redrawn from memory instead of being fetched again.
				getContactFriendList();
			}
			
		});

	}

	protected void getContactFriendList() {
		// Nothing happens until initInfoData has chosen a company. Only a cached list with at
		// least one member is reused; a missing or empty entry leads to a request.
		if(showmodel!=null){
			if(UsersData.containsKey(showmodel.getID().getId())){
				List<UserModel> list = UsersData.get(showmodel.getID().getId());
				if(list!=null&&list.size()>0){
					setListView(list);
				}else{
					Http_getFriendlyentUserList();
				}
			}else{
				Http_getFriendlyentUserList();
			}
		}
	}

	protected void filterData(String filterStr) {
		List<FdeFriendlyEntForContactModel> filterDateList = new ArrayList<FdeFriendlyEntForContactModel>();

		// An empty search shows the full showList. Otherwise a company matches when the text
		// occurs in its name or in characterParser.getSelling(name); both are case-sensitive
		// substring checks, and showList itself is never changed.
		if (TextUtils.isEmpty(filterStr)) {
			filterDateList = showList;
		} else {
			filterDateList.clear();
			for (FdeFriendlyEntForContactModel sortModel : showList) {
				String name = sortModel.getEntName();
				if (name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name).contains(filterStr.toString())) {
					filterDateList.add(sortModel);
				}
			}
		}
		adapter.notifyDataSetChanged(filterDateList);
	}


	@Override
	protected void init() {
		// The adapter wraps showList itself, which is why the 965 response refills that list in
		// place instead of replacing it.
		adapter = new ContactEntListAdapter(this, showList);
		adapter.setListener(new PublicClickByTypeListener() {
			@Override
			public <T> void onClick(int type, T model, View view) {
				if (type == TYPE_CLICK) {
					FdeFriendlyEntForContactModel detailModel = (FdeFriendlyEntForContactModel) model;
					// A group id of 0 shows a message instead of opening the chat; any other id is
					// passed to ChatGroupActvity as the string extra "groupId".
					if(detailModel.getImGroupId() == 0){
						showShortMessage("您暂不属于该群聊，加入公开人员后即可进入该群聊");
					}else{
						Intent intent = new Intent(FriendlyEntContactListActivity.this, ChatGroupActvity.class);
						intent.putExtra("groupId", ""+detailModel.getImGroupId());
						startActivity(intent);
						AnimationUtil.rightIn(FriendlyEntContactListActivity.this);
					}
				}else if(type == TYPE_CLICK_ONEVIEW){
					
					// Only the img_show icon opens the member panel; other views reported as
					// TYPE_CLICK_ONEVIEW are ignored.
					if(view.getId() == R.id.img_show){
						layout_data_info.setVisibility(View.VISIBLE);
						layout_data.setVisibility(View.GONE);
						initInfoData(model);
					}
					
				}

			}
		});
		listView1.setAdapter(adapter);

	}
	
	protected <T> void initInfoData(T model) {
		// The chosen company is kept in showmodel because the cache lookup, the member request and
		// the cache write in the handler all key on its id.
		showmodel =  (FdeFriendlyEntForContactModel) model;
		tv_name.setText(showmodel.getEntName());
		getContactFriendList();
	}

	@Override
	protected void clickBar(View view) {
		if(view.getId() == R.id.layout_right2){
			
		}
		
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.layout_item:
			layout_data.setVisibility(View.VISIBLE);
			layout_data_info.setVisibility(View.GONE);
			break;
		case R.id.btn_back:
			finish();
			AnimationUtil.LeftIn(FriendlyEntContactListActivity.this);
			break;
		default:
			break;
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (RESULT_OK == resultCode) {
			switch (requestCode) {
			case requestCode_toInfo:
				// Clearing the text also runs filterData through the TextWatcher before the
				// company list is reloaded.
				filter_edit.setText("");
				Http_getFriendlyent();
				break;
			}
		}
	}

	/** 汉字转换成拼音的类 */
	private CharacterParser characterParser;

	/** 根据拼音来排列ListView里面的数据类 */
	private PinyinComparator pinyinComparator;
	private InputMethodManager imm;

	private SideBar sideBar;
	private TextView dialog;
	private PullToRefreshListView sortListView;

	private ContactMainSortAdapter mainAdapter;

	HttpHandler httpHandler = new HttpHandler(this) {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			try {
				super.handleMessage(msg);
				String result = getResult(msg);
				String error = getError(msg);
				// A response counts as data only when getError gives an empty string and getResult
				// is non-null; anything else hides both loading dialogs and, for the member
				// request, stops the refresh indicator.
				if ("".equals(error) && result != null) {
					switch (msg.arg1) {
					case 965://友好企业
						FdeFriendlyEntForContactListModel model = GsonUtil.getGson().fromJson(result, FdeFriendlyEntForContactListModel.class);
						if(model!=null){
							// The list is cleared and refilled in place so the adapter keeps its
							// reference, and a successful load switches back to the company panel.
							showList.clear();
							showList.addAll(model.getFdeFriendlyEntForContactModelList());
							adapter.notifyDataSetChanged(showList);
							layout_data.setVisibility(View.VISIBLE);
							layout_data_info.setVisibility(View.GONE);

						}
						break;
					case 959://通讯录
						// The refresh indicator is stopped before parsing, so it ends even if
						// parsing throws into the catch below.
						sortListView.onRefreshComplete();
						L.d("通讯录》》"+result);
						FdeOtherUserInfoListModel infomodel = GsonUtil.getGson().fromJson(result, FdeOtherUserInfoListModel.class);

						List<UserModel> dealDateList = infomodel.getUsers();
						// An empty or missing member list clears the directory and the SideBar by
						// installing a new empty list, because setListView ignores empty input.
						if (dealDateList == null || dealDateList.size() == 0) {
							SourceDateList = new ArrayList<UserModel>();
							sideBar.initRightTxt(SourceDateList);
							mainAdapter.notifyDataSetChanged(SourceDateList);
						}
						if (dealDateList != null && dealDateList.size() > 0) {
							setListView(dealDateList);

							// Only non-empty member lists are cached, and the entry is keyed by
							// the company chosen when the response arrives.
							if(showmodel!=null){
								//存在缓存中
								UsersData.put(showmodel.getID().getId(), dealDateList);
							}
						}
						
						break;
					}
				} else {
					hideLoadingDlg();
					hideNoBgLoadingDlg();

					switch (msg.arg1) {
					case 959:
						sortListView.onRefreshComplete();
						break;
					}
				}
			} catch (Exception e) {
				// Any exception, such as unparsable JSON, is printed and otherwise ignored, so the
				// screen keeps its previous data.
				e.printStackTrace();
			}
		}
	};
	private final int requestCode_toInfo = 1564;
	//key=友好企业Id value=通讯录
	private Map<String , List<UserModel>> UsersData = new HashMap<String, List<UserModel>>();
	/**
	 * Reassigned, not copied, so after setListView it is the same list object that may also be
	 * cached in UsersData.
	 */
	private List<UserModel> SourceDateList = new ArrayList<UserModel>();
	
	/**
	 * 友好企业
	 */
	private void Http_getFriendlyent(){
		Map<String, String> params = new HashMap<String, String>();
		params.put("searchText", "");
		params.put("getFriendlyEntListForContact", "");
		AsyncHttpTask.execute(httpHandler, params, 965);
	}
	
	private void Http_getFriendlyentUserList(){
		if(showmodel!=null){
			Map<String, String> params = new HashMap<String, String>();
			params.put("fdeId", showmodel.getID().getId());
			params.put("getOtherFdeUserInfoList", "");
			AsyncHttpTask.execute(httpHandler, params, 959);
		}
	}
	
	public void setListView(List<UserModel> dealDateList){
		for (int i = 0; i < dealDateList.size(); i++) {
			// Concatenating with "" turns a null name into the text "null", so every member gets a
			// sort key.
			UserModel sortModel = dealDateList.get(i);
			// 汉字转换成拼音
			String pinyin = characterParser.getSortKey("" + sortModel.getName());
			sortModel.setSortLetters(pinyin);
		}

		// The list is sorted in place, so the caller's list, including one taken from the
		// UsersData cache, ends up in pinyin order.
		SourceDateList = dealDateList;
		// An empty list leaves the previous directory and the refresh indicator untouched.
		if (SourceDateList != null && SourceDateList.size() >= 1) {
			System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
			Collections.sort(SourceDateList, pinyinComparator);
			sideBar.initRightTxt(SourceDateList);

			mainAdapter.notifyDataSetChanged(SourceDateList);
			userModel.setMemberCount(SourceDateList.size());
			sortListView.onRefreshComplete();
		}
	}
}
