/*
 * Contacts screen for the main activity. The screen is a single instance per process, and
 * onDestroy clears it. onCreate inflates the layout, registers a local broadcast receiver, finds
 * the views and wires listeners. On the first onShow, a contact request (code 108) goes out
 * through AsyncHttpTask. The reply arrives in httpHandler on the activity's handler; the JSON is
 * parsed there, then sorted by pinyin on the app's signal thread. The sorted list replaces the
 * list adapter on the UI thread. The search box filters SourceDateList, the sorted master list, by
 * name or pinyin, and the side bar jumps to a letter's first row.
 */
package com.eltatro.oa.ui.main.contact;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.base.util.common.CharacterParser;
import com.eltatro.base.util.common.L;
import com.eltatro.base.util.doman.FriendModel;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.ui.chat.ChatGroupListActivity;
import com.eltatro.oa.ui.contact.adapter.ContactMainSortAdapter;
import com.eltatro.oa.ui.contact.adapter.PinyinComparator;
import com.eltatro.oa.ui.contact.department.DepartmentsActivity;
import com.eltatro.oa.ui.contact.invite.ContactInviteByContactActivity;
import com.eltatro.oa.ui.contact.invite.PhoneNumberInviteActivity;
import com.eltatro.oa.ui.contact.main.ContactInfoActivity;
import com.eltatro.oa.ui.invite.InviteActivity;
import com.eltatro.oa.ui.main.BaseUiManager;
import com.eltatro.oa.ui.noticeinfo.NoticeInfoActivity;
import com.eltatro.oa.util.app.T;
import com.eltatro.oa.util.doman.more.UserBasicModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.SideBar;
import com.eltatro.oa.util.ui.dialog.ChooseDialog;
import com.eltatro.oa.util.ui.edittext.ClearEditText;
import com.eltatro.oa.util.ui.listview.PullToRefreshListView;
import com.eltatro.oa.util.ui.listview.UpOrDownRefreshListView;
import com.eltatro.oa.util.ui.viewgroup.FlipperLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class ContactUiManager extends BaseUiManager implements
        View.OnClickListener,UpOrDownRefreshListView.IXListViewListener {
private static ContactUiManager instance = null;
    private UpOrDownRefreshListView mListView;
	/**
	 * Counts onShow calls so that only the first one triggers the initial load.
	 */
	private int runCount = 1;
	/**
	 * Set before a notice page request so that overlapping refresh or load-more gestures only show
	 * a loading toast.
	 */
	private boolean isOnRuning = false;

	private RefreshListReceiver refreshListReceiver;

	/**
	 * Index of the next notice page to request; http_notice_get_List sends it and then advances
	 * it.
	 */
	private int pageIdx=0;
	private int pageSize=3;
	private boolean hasMoreDate=true;
	private LinearLayout lly_group_chat;
	private LinearLayout notice_btn;
	private CharacterParser characterParser;
	private LinearLayout liner_contact_list_department;




	
	private FrameLayout layout_contact;
	private View mVMenuHead;
	private TextView dialog;
	private SideBar sideBar;
	private ClearEditText mClearEditText;

	private InputMethodManager imm;
	private ContactMainSortAdapter mainAdapter;
	private PinyinComparator pinyinComparator;
	private TextView title_name;
	private PullToRefreshListView sortListView;
	private ImageView notice_icon;
	private ImageButton notice_msg_btn;
	private RelativeLayout notice_msg_rly;
	public boolean isManager=false;  //是否是管理员
	public HttpHandler httpHandler;
	private Button btn_right;
	private ImageView btn_back;
	//数据源
	private List<UserBasicModel> SourceDateList=new ArrayList<UserBasicModel>();
	/**
	 * Raw list parsed from the latest contact response, before sort keys are set.
	 */
	private List<UserBasicModel> dealDateList=new ArrayList<UserBasicModel>();
	private ImageLoader imageLoader;
	private ContactUiManager() {

	}

	/**
	 * Double-checked locking, so concurrent first callers still share one instance.
	 */
	public static ContactUiManager getInstance() {
		if (instance == null) {
			synchronized (ContactUiManager.class) {
				if (instance == null) {
					instance = new ContactUiManager();
				}

			}

		}
		return instance;
	}



	@Override
	public void onCreate() {
		super.onCreate();
		setContentView(R.layout.oa_main_view_contact);
		imageLoader=SysApp.getApp().getImageLoader();
		initBroadCast();
		// The view lookups here need the layout set by setContentView above, and setListener needs
		// the views found here.
		findViewById();
		setListener();
		
		
	}

	@Override
	protected void findViewById() {
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
		sideBar=(SideBar) findViewById(R.id.sidrbar);
		dialog=(TextView) findViewById(R.id.dialog);
		layout_contact=(FrameLayout) findViewById(R.id.layout_contact);
		sortListView=(PullToRefreshListView) findViewById(R.id.contacts_list_view);
		sideBar.setTextView(dialog);
		initTopBarSameView();
		bar_title_name.setText("通讯录");
		tv_name_btn.setText("邀请");
		tv_name_btn.setVisibility(View.VISIBLE);
		  // The search box, group-chat row and department row live in this header inflated
		  // separately, so they are found on mVMenuHead rather than on the page.
		  mVMenuHead = layoutInflater.inflate(R.layout.contact_head_activity, null);
		  lly_group_chat=(LinearLayout) mVMenuHead.findViewById(R.id.lly_group_chat);
		  mClearEditText=(ClearEditText) mVMenuHead.findViewById(R.id.filter_edit);
		  liner_contact_list_department=(LinearLayout) mVMenuHead.findViewById(R.id.liner_contact_list_department);
		  imm=(InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
		  sortListView.addHeaderView(mVMenuHead);
		  
		  // Starts with the empty SourceDateList so the list has an adapter before any data
		  // arrives.
		  mainAdapter = new ContactMainSortAdapter(mActivity, SourceDateList);
		  sortListView.setAdapter(mainAdapter);
		  mainAdapter.notifyDataSetChanged();

	}

	@Override
	protected void setListener() {
		
		bar_add_btn.setOnClickListener(this);
		liner_contact_list_department.setOnClickListener(this);
		lly_group_chat.setOnClickListener(this);
		layout_contact.setOnClickListener(this);
		tv_name_btn.setOnClickListener(this);
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener(){

			@Override
			public void onTouchingLetterChanged(String s) {
				 //该字母首次出现的位置
				try {
					// getPositionForSection returns -1 when no contact starts with that letter.
					// Any exception, such as one from an empty letter string, is ignored, leaving
					// the list where it was.
					int position = mainAdapter.getPositionForSection(s.charAt(0));
					if(position != -1){
						sortListView.setSelection(position);
					}
				} catch (Exception e) {
				}
			}
			
		});
		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				// Subtracts 2 to skip the rows ahead of the data in the list; the mVMenuHead
				// header added in findViewById is one of them.
				UserBasicModel ubModel=(UserBasicModel) mainAdapter.getItem(position-2);
				String entUserId= ubModel.getId();
				Intent intent=new Intent();
				intent.putExtra("entUserId", entUserId);
				intent.putExtra("entId", ubModel.getEntId());
				intent.setClass(mActivity, ContactInfoActivity.class);
				startActivityForResult(intent,3);
			}
		});
		
		sortListView.setOnRefreshListener(new PullToRefreshListView.OnUpRefreshListener() {
			
			@Override
			public void onRefresh() {
				getContactFriendList();
				
			}
		});
		
		//黑科技，解决软键盘潜起的情况
		sortListView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				imm.hideSoftInputFromWindow(mClearEditText.getWindowToken(), 0);
				return false;
			}
		});
		
		//根据输入框输入值的改变来过滤搜索
		mClearEditText.addTextChangedListener(new TextWatcher() {
			
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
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

	@Override
	protected void init() {
		getContactFriendList();
	}

	/**
	 * Sends request 108; the handler matches the reply by msg.arg1.
	 */
	public void getContactFriendList(){
	    params=new HashMap();
		params.put("entUsers", "");
		AsyncHttpTask.execute(httpHandler,params, 108);	
	 }
	
	/**
	 * Sends request 128; a reply of exactly "true" shows the add button, and any other reply hides
	 * it.
	 */
	public void checkHasAddPermission(){
	    params=new HashMap();
		params.put("hasInviteRight", "");
		AsyncHttpTask.execute(httpHandler,params,128);	
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.liner_contact_list_department:
			Intent deptIntent=new Intent();
			deptIntent.setClass(mActivity, DepartmentsActivity.class);
			mActivity.startActivity(deptIntent);
			break;
		case R.id.lly_group_chat:
			Intent intent=new Intent(mActivity,ChatGroupListActivity.class);
			startActivity(intent);
			AnimationUtil.rightIn(mActivity);
			break;
		case R.id.bar_add_btn:
			// Both dialog buttons start their invite screen with request code 3, the same code
			// used for the contact detail screen.
			ChooseDialog choDlg = new ChooseDialog(mActivity,
					R.style.MyDialogStyleTop, "邀请同事", "从手机通讯录邀请", "输手机号码邀请")
			{

				@Override
				public void doBtn1Click() {
					dismiss();
					Intent conIntent = new Intent();
					conIntent.setClass(mActivity,
							ContactInviteByContactActivity.class);
					
					startActivityForResult(conIntent,
							3);
					
				}

				@Override
				public void doBtn2Click() {
					dismiss();
					Intent conIntent = new Intent();
					conIntent.setClass(mActivity,PhoneNumberInviteActivity.class);
					
					startActivityForResult(conIntent,3);
				}
			};
			choDlg.show();

			break;
		case R.id.tv_name_btn:
			Intent inviteIntent=new Intent(mActivity,InviteActivity.class);
			startActivity(inviteIntent);
			AnimationUtil.rightIn(mActivity);
			break;
		default:
			break;
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	Runnable setListViewRunnable = new Runnable() {

		@Override
		public void run() {
			setListView();
		}
	};

	/**
	 * Runs on the signal thread through setListViewRunnable. It gives each contact a sort key and
	 * sorts the list with pinyinComparator. It stores the member count in the saved user model,
	 * then swaps in a new adapter on the UI thread. If the parsed list is null or empty, it
	 * returns early, and the adapter and spinner are left as they were.
	 */
	public void setListView() {
		if (dealDateList == null) {
			return;
		}
		for (int i = 0; i < dealDateList.size(); i++) {
			UserBasicModel uModel=dealDateList.get(i);
			//汉字转换成拼音
			uModel.setSortLetters(characterParser.getSortKey(uModel.getName() + ""));
		}
		SourceDateList=dealDateList;
		if (SourceDateList==null||SourceDateList.size()<1) {
			return;
		}
		System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
		Collections.sort(SourceDateList, pinyinComparator);
		userModel.setMemberCount(SourceDateList.size());
		getContext().saveUserModel(userModel);
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mainAdapter = new ContactMainSortAdapter(mActivity, SourceDateList);
				sortListView.setAdapter(mainAdapter);
				sortListView.onRefreshComplete();
			}
		});
	}


	@Override
	protected void initHttpHandler() {
		// msg.arg1 carries the request code. A reply counts as successful only when the error is
		// the empty string and the result is non-null. Any other reply just stops the
		// pull-to-refresh spinner.
		httpHandler = new HttpHandler(mActivity) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				String result = getResult(msg);
				String error = getError(msg);
				if ("".equals(error)&&result!=null) {
						if (msg.arg1 == 108) {
							sortListView.onRefreshComplete();
							L.d("通讯录》》"+result);
							Type mapType = new TypeToken<ArrayList<UserBasicModel>>() {
							}.getType();
							// Parsing and the network call finish here, but sorting and the
							// adapter swap are handed to the signal thread.
							dealDateList = new Gson().fromJson(result, mapType);
							SysApp.getApp().getSignalThread().execute(setListViewRunnable);
						}else if(msg.arg1 == 128){
							if ("true".equals(result)) {
								bar_add_btn.setVisibility(View.VISIBLE);
							}else{
								bar_add_btn.setVisibility(View.GONE);
							}
						}
				}else{
					sortListView.onRefreshComplete();
				}				
			}

		};

	}
	
	/** 
     * 为ListView填充数据 
     * @param date
     * @return
	 */
	private List<FriendModel> filledData(String [] date){
	    List<FriendModel> mSortList = new ArrayList<FriendModel>();
	    for(int i=0; i<date.length; i++){  
	        FriendModel sortModel = new FriendModel();  
	        sortModel.setName(date[i]);  
	        //汉字转换成拼音
	        String sortString = characterParser.getSelling(date[i]).substring(0, 1).toUpperCase();  
	        if (sortString.matches("[A-Z]")) {  
	            sortModel.setSortLetters(sortString.toUpperCase());  
	        }else{  
	            sortModel.setSortLetters("#");  
	        }     
	        mSortList.add(sortModel);  
	    }  
	    return mSortList;     
	}
	
	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 * @param filterStr
	 */
	private void filterData(String filterStr){
		List<UserBasicModel> filterDateList = new ArrayList<UserBasicModel>();
		
		if(TextUtils.isEmpty(filterStr)){
			// With an empty query the filtered list is SourceDateList itself, so the sort below
			// reorders the master list in place.
			filterDateList = SourceDateList;
		}else{
			filterDateList.clear();
			for(UserBasicModel sortModel : SourceDateList){
				String name = sortModel.getName();
				if(name == null){
					continue;
				}
				// Matches a plain substring of the name or of its pinyin spelling. Pinyin matching
				// is case-sensitive, so the input must match the spelling's case. A contact with a
				// null name never matches.
				if(name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name).contains(filterStr.toString())){
					filterDateList.add(sortModel);
				}
			}
		}
		System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
		// 根据a-z进行排序
		Collections.sort(filterDateList, pinyinComparator);
		mainAdapter.updateListView(filterDateList);
	}

	public void changePermiss() {
    }

    @Override
    public void onShow() {
		super.onShow();
		// Only the first show loads contacts. Later shows reuse the list, which is then refreshed
		// by pull-to-refresh.
		if (runCount == 1) {
			runCount++;
			init();
		}
	}

	private void initBroadCast() {
		refreshListReceiver = new RefreshListReceiver();
		IntentFilter intentFilter = new IntentFilter();
		// The receiver is registered with LocalBroadcastManager, so only broadcasts sent through
		// the same manager in this process reach it.
		intentFilter.addAction("com.eltatro.oa.ui.main.notice.TaskUiManager.create");
		LocalBroadcastManager.getInstance(mActivity).registerReceiver(
				refreshListReceiver, intentFilter);
	}

	class RefreshListReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {

			if (intent.getAction().equals(
					"com.eltatro.oa.ui.main.notice.TaskUiManager.create")) {
				// A matching broadcast resets paging so the next request starts again from page 0.
				pageIdx=0;
				hasMoreDate = true;
				http_notice_get_List();
			}
		}
	}

	@Override
	public void onRefresh() {
		if (hasMoreDate) {
			mListView.loadAll();
		}
		// Resets paging to page 0 only when no request is in flight; otherwise it shows the
		// loading toast.
		if (!isOnRuning) {
			isOnRuning = true;
			pageIdx = 0;
			hasMoreDate = true;
			http_notice_get_List();
		} else {
			T.showShort(mActivity, R.string.oa_data_loading);
		}
	}

	@Override
	public void onLoadMore() {
		// With no more pages, stops the refresh and load-more indicators instead of requesting
		// again.
		if (hasMoreDate) {
			if (!isOnRuning) {
				isOnRuning=true;
				http_notice_get_List();
			}else {
				T.showShort(mActivity, R.string.oa_data_loading);
			}
		}else {
			stopLoad();
			mListView.loadAll();
		}
	}

	public void http_notice_get_List(){
		params=new HashMap<String, String>();
		params.put("pageSize", pageSize+"");
		params.put("pageIdx", pageIdx+"");
		// Sends the current index and then increments it. After a reset, the first call asks for
		// page "0" and the next for page "1", each with pageSize 3.
		pageIdx++;
		AsyncHttpTask.execute(httpHandler,params, 31);
	}
	/**
	 * 查询是否有发布公告权限
	 */
	public void http_get_notice_permiss() {
		params = new HashMap();
		params.put("withVice", "true");
		AsyncHttpTask.execute(httpHandler,params,
				62);
	}

	public void stopLoad(){
		mListView.stopLoadMore();
		mListView.stopRefresh();
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		if (refreshListReceiver != null) {
			LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(refreshListReceiver);
		}
		// Clearing the singleton makes the next getInstance build a new manager, whose first
		// onShow loads the contacts again.
		instance=null;
	}

	public void startNoticeInfo(String noticeId,boolean isUnRead) {
		Intent intent = new Intent(mActivity, NoticeInfoActivity.class);
		intent.putExtra("noticeId", noticeId);
		intent.putExtra("isUpdate", isUnRead);
		startActivityForResult(intent, REQUEST_NOTICE_INFO);
		AnimationUtil.rightIn(mActivity);
	}

	@Override
	public void setOnOpenListener(FlipperLayout.OnOpenListener onOpenListener) {
		mOnOpenListener = onOpenListener;
	}





}
