/*
 * Shows a paged list of CRM contacts with a separate keyword-search list, filter and sort panels,
 * a letter index bar, swipe-to-delete, and an optional mode for choosing contacts for a module
 * link. Every server call goes through AsyncHttpTask with a request code and comes back into the
 * single httpHandler, which switches on msg.arg1: 600 list, 605 search, 601 permission, 608
 * delete, 661 tag data for the filter panel. The main list and the search list each keep their own
 * page counter and in-flight flag. The request builders advance the counter before sending, and
 * the handler reads it after the response to choose between replacing and appending rows. Filter
 * and sort choices, the viewed owner id, picker results and local broadcasts all lead back to a
 * reload from page zero.
 */
package com.eltatro.oa.ui.crm.contact;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.base.util.common.CharacterParser;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.choose.ChooseMemberNewMainActivity;
import com.eltatro.oa.ui.crm.BaseCRMActivity;
import com.eltatro.oa.ui.crmnew.contact.ContactByContactImportActivity;
import com.eltatro.oa.ui.crm.contact.adapter.ContactMainListAdapter;
import com.eltatro.oa.ui.crm.contact.adapter.CrmPinyinComparator;
import com.eltatro.oa.ui.crm.publicclass.ListPhonesActivty;
import com.eltatro.oa.ui.crm.publicclass.PublicHttpRequest;
import com.eltatro.oa.ui.crm.view.ScreenView;
import com.eltatro.oa.ui.crm.view.SortView;
import com.eltatro.oa.ui.kaoqin.zidingyi.GlobalFuction;
import com.eltatro.oa.ui.modulelink.ModuleLinkBaseAdapter;
import com.eltatro.oa.ui.modulelink.utils.ModuleLinkChooseUtils;
import com.eltatro.oa.ui.modulelink.view.ModuleLinkChooseBottomView;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.T;
import com.eltatro.oa.util.doman.UserModel;
import com.eltatro.oa.util.doman.crm.CrmContactForListListModel;
import com.eltatro.oa.util.doman.crm.CrmContactForListModel;
import com.eltatro.oa.util.doman.crm.CrmTagWithValueListModel;
import com.eltatro.oa.util.doman.crm.StringStringPairModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.SideBar;
import com.eltatro.oa.util.ui.dialog.ChooseRemindDialog;
import com.eltatro.oa.util.ui.edittext.ClearEditText;
import com.eltatro.oa.util.ui.listview.UpOrDownRefreshListView;
import com.eltatro.oa.util.ui.listview.UpOrDownSwipeRefreshListView;
import com.eltatro.oa.util.ui.listview.swipe.BaseSwipeListViewListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Serves as the listener for both list views, both adapters' row and phone callbacks, the filter
 * and sort panel callbacks and module-link clicks, so every UI event returns to this one object
 * and its shared state.
 */
public class CrmContactMainActivity extends BaseCRMActivity implements View.OnClickListener,
		UpOrDownRefreshListView.IXListViewListener,UpOrDownSwipeRefreshListView.IXSListViewListener,
		ContactMainListAdapter.CrmContactMainListBack,ScreenView.CallBackData,SortView.SortCallBackData,
		ModuleLinkBaseAdapter.MLClick {

	
	
	/**
	 * Local broadcast action; on receipt the receiver resets pageIndex to 0, reloads the main list
	 * and scrolls to the top.
	 */
	public static final String REFRESH = 
			"com.eltatro.oa.ui.crm.contact.CrmContactMainActivity.refresh";

	private UpOrDownSwipeRefreshListView mListView;
	/**
	 * Next page to request for the main list. http_crm_contact_getList sends the current value and
	 * then increments it, so a response that arrives with pageIndex == 1 is a first page. An error
	 * response decrements it again, with a floor at 0.
	 */
	private int pageIndex = 0;
	// 每页显示的数据
 	private int pageSize = 20;
 	// 是否还有数据(false=没有)
 	private boolean isHasMore = true;
 	// 是否正在访问(true=正在访问)
 	private boolean isOnRun = false;
 	// true=刷新、加载更多
	private boolean isReference =false;
 	
 	private LinearLayout layout_search_view;
 	private ClearEditText filter_edit;
 	private TextView tv_search;
 	public RelativeLayout crm_gonghai_nodata;
 	// 是否可以修改权限 0 不可以 1 可以。
 	private int permiss = 0;
 	private ContactMainListAdapter adapter;
 	private CrmContactForListListModel listmodel;
 	// 已加载的全部联系人(所有页)
 	private List<CrmContactForListModel> loadedContacts = new ArrayList<CrmContactForListModel>();
 	private ImageButton btn_right;
 	
 	/**
 	 * Title drop-down for choosing between own and members' contacts; inflated on the first
 	 * showPopChoose call and reused after that.
 	 */
 	PopupWindow topPop;
	View view_pop;
	Button dialog_btn_my;
	Button dialog_btn_member;
	
	private LinearLayout layout_search;
	private LinearLayout layout_paixu;
	private TextView tv_saixuan;
	private TextView tv_paixu;

	private SortView sortView;
	private ScreenView screenView;
	/**
	 * Filled once by initSortValue; entry 0 provides the default sort label that initCondition
	 * restores.
	 */
	private List<StringStringPairModel> sortList = new ArrayList<StringStringPairModel>();
	
	/**
	 * Owner filter sent as entUserId: the logged-in user for own contacts, "0" for all members, or
	 * the id of a member chosen in the picker.
	 */
	private String userid = "0"; 
	
	private LinearLayout layout_saixuan;
	private LinearLayout layout_chakan;
	private TextView tv_chakan;
		
	
	/** 汉字转换成拼音的类 */
	private CharacterParser characterParser;
	/** 根据拼音来排列ListView里面的数据类 */
	private CrmPinyinComparator pinyinComparator;
	private SideBar sidrbar;

	
	
	private Button btn_search_cancel;

	
	private PopupWindow popup_oper_more;
	private View viewChatPop;
 	
	
	/**
	 * Request code for the member picker opened from layout_chakan; onActivityResult uses it as a
	 * case label, so it has to be a constant.
	 */
	private final int request = 41865;
	/**
	 * Request codes for startActivityForResult. Only Type_Create, Type_Saomingpian and request
	 * have cases in onActivityResult, so results for Type_Detail and Type_Tongxunlu_Create fall to
	 * default.
	 */
	public static final int Type_Detail = 1;
	public static final int Type_Create = 2;
	public static final int Type_Tongxunlu_Create = 3;
	public static final int Type_Saomingpian = 4;
	
	
	
	private UpOrDownRefreshListView mListView_search;
 	private ContactMainListAdapter  adapter_search;
 	/**
 	 * Uses the same send-then-increment paging as pageIndex, for request 605.
 	 */
 	private int pageIndex_search = 0;
 	
 	// 是否还有数据(false=没有)
 	private boolean isHasMore_search = true;
 	
 	// 是否正在访问(true=正在访问)
 	private boolean isOnRun_search = false;
	
 	// 查询 之 后 的list
 	private List<CrmContactForListModel> SourceDateList  = 
 			new ArrayList<CrmContactForListModel>(); 
 	
 	
 	// 是否是 搜索 查询页面
	public boolean isSearch = false;
	/**
	 * Registered in initBroadCast and unregistered in onDestroy.
	 */
	private CheckInListReceiver checkInListReceiver;
	
	
	// 底部 模块关联选择 的布局
	private ModuleLinkChooseBottomView moduleLinkChooseBottomView;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crm_activity_contact_main);
		findViewById();
		setListener();
		init();
	}
	
	@Override
	protected void findViewById() {
		
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new CrmPinyinComparator();
		
		rly_back = (RelativeLayout) findViewById(R.id.rly_back);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("我的联系人");
		btn_right = (ImageButton) findViewById(R.id.btn_right);

		sortView = (SortView) findViewById(R.id.SortView1);
		screenView = (ScreenView) findViewById(R.id.ScreenView1);
		
		layout_saixuan = (LinearLayout) findViewById(R.id.layout_saixuan);
		layout_paixu = (LinearLayout) findViewById(R.id.layout_paixu);
		layout_search = (LinearLayout) findViewById(R.id.layout_search);
		
		tv_saixuan = (TextView) findViewById(R.id.tv_saixuan);
		tv_paixu = (TextView) findViewById(R.id.tv_paixu);
		
		tv_search = (TextView) findViewById(R.id.tv_search);
		
		layout_search_view = (LinearLayout) findViewById(R.id.layout_search_view);
		filter_edit = (ClearEditText) findViewById(R.id.filter_edit);
		btn_search_cancel = (Button) findViewById(R.id.btn_search_cancel);
		
		layout_chakan = (LinearLayout) findViewById(R.id.layout_chakan);
		tv_chakan = (TextView) findViewById(R.id.tv_chakan);
		
		crm_gonghai_nodata = (RelativeLayout) findViewById(R.id.crm_gonghai_nodata);
		
		
		mListView = 
				(UpOrDownSwipeRefreshListView) findViewById(R.id.pullToRefreshListView1);
		
		mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		
		
		mListView_search = (UpOrDownRefreshListView) findViewById(R.id.listView_search);
		
		sidrbar = 
				(SideBar) findViewById(R.id.crm_sidrbar);
		
		
		

	    // 滑动 右边 划过的 位置
	    int mScreenWidth;
	    int px;
	    DisplayMetrics dm = new DisplayMetrics();

	    getWindowManager().getDefaultDisplay().getMetrics(dm);

	    mScreenWidth =  dm.widthPixels;
        
      
	    // Float division keeps fractional densities: at 440 dpi px = 440 / 220 * 100 = 200, so on
	    // a 1080 px wide screen the swipe list's left offset is 880. Integer math would cut
	    // 320/220 down to 1.
	    px = (int) ((dm.densityDpi / 220.0F) * 100);
	    mListView.setOffsetLeft(mScreenWidth - px);
		
		mListView.setSwipeOpenOnLongPress(false);
		
		moduleLinkChooseBottomView = (ModuleLinkChooseBottomView) findViewById(R.id.ModuleLinkChooseBottomView1);
		moduleLinkChooseBottomView.init("Crm_Contact", this, getIntent(), true);
		
		// Must be read before init(), which passes it to both adapters to switch their choose
		// mode.
		isShowModuleLink = getIntent().getBooleanExtra("isMLChoose", false);
		
		
	}

	@Override
	protected void setListener() {
		btn_right.setOnClickListener(this);
		rly_back.setOnClickListener(this);
		
		
		
		
		layout_saixuan.setOnClickListener(this);
		layout_paixu.setOnClickListener(this);
		
		layout_search.setOnClickListener(this);
		
		layout_chakan.setOnClickListener(this);
		
		btn_search_cancel.setOnClickListener(this);
		
		
		// The cancel button also starts the search. Its label turns to search once the box holds
		// text, and onClick applies the same emptiness test to choose between searching and
		// closing the panel.
		filter_edit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				if(TextUtils.isEmpty(arg0)){
					btn_search_cancel.setText("取消");
				}else{
					btn_search_cancel.setText("搜索");
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
				
			}
			
			@Override
			public void afterTextChanged(Editable arg0) {
				
			}
		});
		
		// Jumps the main list to the first row whose section matches the touched letter.
		// getPositionForSection returns -1 when no row matches, and any exception from the lookup
		// is ignored.
		sidrbar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				try {
					
					int position = adapter.getPositionForSection(s.charAt(0));
					if (position != -1) {
						mListView.setSelection(position);
					}
				
				} catch (Exception e) {

				}
			}
		});
		
	}

	@Override
	protected void init() {

		// userModel comes from the base activity; the default view is the logged-in user's own
		// contacts.
		userid  = userModel.getEntUserId();
		
		screenView.setCallBackData(this);
		sortView.setCallBackData(this);
		initSortValue();
		// Two adapters share the same callbacks. This one backs the swipe list and adapter_search
		// backs the search list, so row, phone and module-link clicks reach this activity from
		// either list.
		adapter = new ContactMainListAdapter(this);
		
		// 联系人模块底部选择 状态。
		adapter.setModuleLinkShowChoose(isShowModuleLink);
		
		adapter.setClick(this);
		adapter.setBack(this);
		
		adapter_search = new ContactMainListAdapter(this);
		adapter_search.setModuleLinkShowChoose(isShowModuleLink);
		adapter_search.setClick(this);
		adapter_search.setBack(this);
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		mListView.setXSListViewListener(this);
		mListView.setAdapter(adapter);
		
		
		mListView.setSwipeListViewListener(new BaseSwipeListViewListener() {

	        @Override
	        public void onStartOpen(int position, int action, boolean right) {
	            super.onStartOpen(position, action, right);
	        }

	        @Override
	        public void onClickFrontView(int position) {
                super.onClickFrontView(position);
	        }

	        @Override
	        public void onDismiss(int[]reverseSortedPositions) {
	            super.onDismiss(reverseSortedPositions);
	        }

	        // Tapping the revealed back view of a row asks for confirmation before the contact is
	        // deleted.
	        @Override
	        public void onClickBackView(final int position) {
	        	
	        	super.onClickBackView(position);
	        	
	        	// 询问 确定 要 删除 该联系人吗？ 
	            exitDialog("是否删除该联系人？",position);
	        	
	        }
	    });
		
		
		mListView_search.setPullLoadEnable(true);
		mListView_search.setPullRefreshEnable(true);
		mListView_search.setXListViewListener(this);
		mListView_search.setAdapter(adapter_search);
		

		// Only a 600 reply, whether success or error, hides this dialog, so the first list request
		// is what dismisses it.
		showLoadingDlg("正在加载中...");
		http_crm_getRight();
		http_crm_contact_getList();
		
		PublicHttpRequest.http_crm_getLabel("2", httpHandler);
		
		initBroadCast();
	}
	
	
	/**
	 * position is a swipe-list position, one ahead of the contact index (clickBack also uses
	 * position + 1), so the first contact has position 1 and maps to loadedContacts[0]. On confirm
	 * the delete request is sent and the entry is removed locally at once; the 608 handler later
	 * rebinds the adapter from loadedContacts. If loadedContacts is empty, the dialog only closes.
	 */
	public void exitDialog(String msg,final int position){
		
		ChooseRemindDialog rmdDlg = new ChooseRemindDialog(this, R.style.oa_MyDialogStyleTop, "请确认", msg, "确定", "取消") {
			
			@Override
			public void doBtn1Click() {
				
				
				if(loadedContacts.size() != 0 ){
					http_crm_contact_delete(
							loadedContacts.get(position - 1).
							getContactID().getId(),
							loadedContacts.get(position - 1).
							getContactID().getVersion());
					
					loadedContacts.remove(position-1);
				}
				
				dismiss();
				
			}
			
			// Cancelling also closes the swiped-open row so its back view no longer shows.
			@Override
			public void doBtn2Click() {
				dismiss();
				mListView.closeOpenedItems();
			}
			
		};
		
		rmdDlg.show();
		
	}
	
	
	
	/**
	 * The key strings are what sortView.getData() gives back and what is sent as sortType. "3",
	 * the name order, also turns on the letter sidebar and pinyin sorting, and limits loading to
	 * one page.
	 */
	private void initSortValue(){
		StringStringPairModel s1 = new StringStringPairModel();
		s1.setKey("1");
		s1.setValue("按创建时间    倒序");
		s1.setShowStr("创建时间");
		
		sortList.add(s1);
		
		StringStringPairModel s2 = new StringStringPairModel();
		s2.setKey("2");
		s2.setValue("按更新时间    倒序");
		s2.setShowStr("更新时间");
		
		sortList.add(s2);		
		
		StringStringPairModel s3 = new StringStringPairModel();
		s3.setKey("3");
		s3.setValue("按姓名    顺序");
		s3.setShowStr("姓名顺序");

		sortList.add(s3);
		
		sortView.initData(sortList);
	}
	
	
	/**
	 * Applies the 601 reply. With 1 the title gets a drop-down arrow and opens the owner chooser
	 * on tap; with 0 both are removed. Any other value leaves the title as it is.
	 */
	private void initPermiss(){
		if(permiss == 0){
			title_name.setOnClickListener(null);
			title_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}else if (permiss == 1){
			title_name.setOnClickListener(this);
			title_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_pull, 0);
		}
		
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.rly_back:
			hideKeyboard();
			finish();
			AnimationUtil.LeftIn(this);
			break;
			
		case R.id.btn_right:
			showPopup();
		
			break;
	
		// The sort and filter panels are never both open: showing or hiding one always hides the
		// other.
		case R.id.layout_paixu:
			if(sortView.getVisibility() == View.VISIBLE){
				sortView.setVisibility(View.GONE);
			}else{
				sortView.setVisibility(View.VISIBLE);
			}
			screenView.setVisibility(View.GONE);
			break;
			
			
		case R.id.layout_saixuan:
			
			// Posting with zero delay runs the toggle after the current click has been handled.
			// When screenView.getIsClick() is false, its selections are cleared before the panel
			// is shown or hidden.
			new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
				
					sortView.setVisibility(View.GONE);

					if(!screenView.getIsClick()){
						screenView.cleanData();
					}
					
					if(screenView.getVisibility() == View.VISIBLE){
						screenView.setVisibility(View.GONE);
					}else{
						screenView.setVisibility(View.VISIBLE);
					}
					
				}
			}, 0);
			break;
		
		case R.id.layout_chakan:
			
			// Opens the member picker; the result comes back under request in onActivityResult.
			startChooseMeberActivity(32,request);
			
			break;
			
		case R.id.title_name:
			sortView.setVisibility(View.GONE);
			screenView.setVisibility(View.GONE);
			showPopChoose(title_name.getText().toString());
			break;
		case R.id.layout_search:
			
			sortView.setVisibility(View.GONE);
			screenView.setVisibility(View.GONE);
			
			layout_search_view.setVisibility(View.VISIBLE);
			showKeyboard(filter_edit);
			break;
			
		// With an empty box the panel closes and the search list is emptied. Otherwise a new
		// search starts from page 0.
		case R.id.btn_search_cancel:
			hideKeyboard();
			
			if(TextUtils.isEmpty(filter_edit.getText().toString())){
				isSearch = false;
				adapter_search.notifyDataSetChanged(new ArrayList<CrmContactForListModel>(), sortView.getData());
				layout_search_view.setVisibility(View.GONE);
			}else{
				isSearch = true;
				pageIndex_search = 0;
				http_crm_contact_getList_search();
			}
			
			break;
			
		default:
			break;
		}
	}
	
	
	/**
	 * Handles the buttons inside the add popup and the title popup. Own and members both reset
	 * filter and sort, set pageIndex to 0 and reload. The member choice sets userid to "0", hides
	 * the add button and shows the row for picking a single member.
	 */
	public void click(View view) {
		switch (view.getId()) {
		
		case R.id.crm_shoudong_create:
			popup_oper_more.dismiss();
			layout_search_view.setVisibility(View.GONE);
			Intent it_create = new Intent(this, CrmContactCreateActivty.class);
			it_create.putExtra("theType", "create_lianxiren");
			// A successful create returns RESULT_OK under Type_Create, and onActivityResult then
			// reloads from page 0.
			startActivityForResult(it_create, Type_Create);
			break;
			
		case	R.id.crm_tongxunlu:
			popup_oper_more.dismiss();
			layout_search_view.setVisibility(View.GONE);
			Intent it_create_tongxunlu = 
			new Intent(this, ContactByContactImportActivity.class);
			it_create_tongxunlu.putExtra("type", "contact");
			startActivityForResult(it_create_tongxunlu, Type_Tongxunlu_Create);
			AnimationUtil.lowerIn(this);
			break;
			
		case R.id.dialog_btn_my:
			title_name.setText("我的联系人");
			btn_right.setVisibility(View.VISIBLE);
			layout_search_view.setVisibility(View.GONE);
			initCondition(0);
			layout_chakan.setVisibility(View.GONE);
			userid  = userModel.getEntUserId(); 
			pageIndex = 0;
			http_crm_contact_getList();
			
			mListView.setSelection(0);
			
			if(topPop!=null){
				topPop.dismiss();
			}
			break;
			
		case R.id.dialog_btn_member:
			title_name.setText("成员的联系人");
			initCondition(0);
			layout_search_view.setVisibility(View.GONE);
			btn_right.setVisibility(View.INVISIBLE);
			layout_chakan.setVisibility(View.VISIBLE);
			userid  = "0"; 
			pageIndex = 0;
			tv_chakan.setText("全部可见");
			http_crm_contact_getList();
			
			mListView.setSelection(0);
			
			if(topPop!=null){
				topPop.dismiss();
			}
			break;	
			
		default:
			break;
		}
	}
	
	
	/**
	 * dialog_btn_member is made visible here only when permiss is 1. The entry whose label equals
	 * the current title is shaded grey to mark the active choice.
	 */
	private void showPopChoose(String titleText) {

		if (topPop == null) {
			view_pop = LayoutInflater.from(this).inflate(
					R.layout.crm_layout_contact_pop_top, null);
			// 创建一个PopuWidow对象
			topPop = new PopupWindow(view_pop, ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);

			dialog_btn_my = (Button) view_pop.findViewById(R.id.dialog_btn_my);
			dialog_btn_member = (Button) view_pop
					.findViewById(R.id.dialog_btn_member);

		}
		if(permiss ==1){
			dialog_btn_member.setVisibility(View.VISIBLE);
		}

		if (titleText.equals(dialog_btn_my.getText().toString())) {
			dialog_btn_my.setBackgroundColor(Color.parseColor("#F5F5F5"));
			dialog_btn_member.setBackgroundColor(Color.WHITE);
		} else if (titleText.equals(dialog_btn_member.getText().toString())) {
			dialog_btn_my.setBackgroundColor(Color.WHITE);
			dialog_btn_member.setBackgroundColor(Color.parseColor("#F5F5F5"));
		}
		if (topPop.isShowing()) {
			topPop.dismiss();
		}
		topPop.setFocusable(true);
		topPop.setTouchable(true);
		// A background drawable is set so that touches outside the focusable popup dismiss it.
		topPop.setBackgroundDrawable(new BitmapDrawable());

		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// xPos is half the screen width minus half of 200 dp minus half the title width. For
		// example, with a 1080 px screen, 200 dp = 600 px and a 300 px title, xPos = 540 - 300 -
		// 150 = 90, so the popup drops 90 px left of the title and 20 px higher.
		int xPos = windowManager.getDefaultDisplay().getWidth() / 2
				- GlobalFuction.dip2px(CrmContactMainActivity.this, 200) / 2
				- title_name.getMeasuredWidth() / 2;

		topPop.showAsDropDown(title_name, -xPos, -20);
		
		AnimationUtil.scaleYAnimation(view_pop, 0, 1, 250, false, null, null);
	}
	
	/**
	 * Targets the search list while the search panel is visible and the main list otherwise. Each
	 * path returns early while its own request is in flight; otherwise it restarts from page 0 and
	 * assumes more pages exist.
	 */
	@Override
	public void onRefresh() {
		
		isReference = true;
		
		mListView.closeOpenedItems();
		
		if(layout_search_view.getVisibility() == View.VISIBLE){
			// A footer left at all-loaded is reset here before the in-flight check, so it resets even
			// when a request is already running.
			if(!isHasMore_search){
				mListView_search.setPullLoadEnable(true);
			}

			if (isOnRun_search) {
				return;
			}
			
			if(isSearch){
				isOnRun_search = true;
				pageIndex_search = 0;
				isHasMore_search = true;
				http_crm_contact_getList_search();
			}else{
				StopRefresh_search();
				mListView_search.loadAll();
			}
			
		}else{
			if(!isHasMore){
				mListView.setPullLoadEnable(true);
			}

			if (isOnRun) {
				return;
			}
			// Set before sending and cleared by the 600 handler in both its success and error
			// branches, so overlapping pulls are dropped.
			isOnRun = true;
			pageIndex = 0;
			isHasMore = true;
			http_crm_contact_getList();
		}
	}

	/**
	 * Requests the next page only when more pages are expected and the list has no request
	 * running; otherwise it stops the indicators and marks the footer as all-loaded. Unlike
	 * onRefresh it leaves the page counter as it is.
	 */
	@Override
	public void onLoadMore() {
		
		isReference = true;
		
		mListView.closeOpenedItems();
		if(layout_search_view.getVisibility() == View.VISIBLE){
			if(isHasMore_search){

				if (isOnRun_search) {
					return;
				}
				
				if(isSearch){
					isOnRun_search = true;
					http_crm_contact_getList_search();
				}else{
					StopRefresh_search();
					mListView_search.loadAll();
				}
			}else{
				StopRefresh_search();
				mListView_search.loadAll();
			}

		}else{
			if(isHasMore){
						
				if (isOnRun) {
					return;
				}
				isOnRun = true;
				http_crm_contact_getList();
			}else{
				StopRefresh();
				mListView.loadAll();
			}
			
			
		}
	}
	
	/**
	 * Stops both the header and footer indicators, since the same response can end either a
	 * refresh or a load-more.
	 */
	private void StopRefresh() {
		mListView.stopLoadMore();
		mListView.stopRefresh();
	}
	
	private void StopRefresh_search() {
		mListView_search.stopLoadMore();
		mListView_search.stopRefresh();
	}

	/**
	 * Request 601. The reply is parsed as a single Integer into permiss.
	 */
	public void http_crm_getRight(){
		
		  params = new HashMap<String, Object>();
		  params.put("getListRight", "getListRight");
		  AsyncHttpTask.execute(httpHandler, params, 601);
		
	}
	
	/**
	 * Builds the list query from the current owner, filter, sort and page. Filter pairs are sent
	 * as indexed keys, so two pairs give filterTagList[0].Key/Value and
	 * filterTagList[1].Key/Value; with none, an empty filterTagList is sent. A request for page 0
	 * leaves pageIndex at 1, which the 600 handler reads as a first page.
	 */
	public void http_crm_contact_getList(){

		// The letter sidebar only makes sense for name order, so it is shown only when sort key
		// "3" is active.
		if(sortView.getData().equals("3")){
			sidrbar.setVisibility(View.VISIBLE);
		}else{
			sidrbar.setVisibility(View.GONE);
		}
		
	  params = new HashMap<String, Object>();
	  params.put("entUserId", userid);
	  
	  List<StringStringPairModel> ssp = screenView.getData();
	  
	  if(ssp!=null && ssp.size() !=0 ){
		  for(int i = 0 ; i < ssp.size() ; i ++){
			  params.put("filterTagList["+i +"].Key", ssp.get(i).getKey());
			  params.put("filterTagList["+i +"].Value", ssp.get(i).getValue());
		  }
	  }else{
		  params.put("filterTagList", "");
	  }
	  
	  params.put("sortType", sortView.getData());
	  
	  params.put("pageIndex", pageIndex+"");
	  params.put("pageSize", pageSize+"");
	  if (pageIndex == 0) {
		  isHasMore = true;
	  }
	  pageIndex++;
	  AsyncHttpTask.execute(httpHandler, params, 600);
	
	}
	

	/**
	 * Search results always use sort type "2", whatever the sort panel shows, and follow the same
	 * send-then-increment paging with pageIndex_search.
	 */
	public void http_crm_contact_getList_search() {
		
	  params = new HashMap<String, Object>();
	  params.put("entUserId", userid);
	  params.put("searchText", filter_edit.getText().toString());
	  params.put("sortType", "2");
	  
	  params.put("pageIndex", pageIndex_search+"");
	  params.put("pageSize", pageSize+"");
	  pageIndex_search++;
	  AsyncHttpTask.execute(httpHandler, params, 605);
	
	}
	
	/**
	 * Request 608. Both the contact id and its version go to the server.
	 */
	public void http_crm_contact_delete(String contactId,String contactVersion){
		params = new HashMap<String, Object>();
		params.put("contactId", contactId);
		params.put("contactVersion", contactVersion);
		params.put("deleteContact", "");
		AsyncHttpTask.execute(httpHandler, params, 608);
	}
	
	
	protected void startChooseMeberActivity(int type, int request) {
		Intent intent = new Intent(this, ChooseMemberNewMainActivity.class);
		intent.putExtra("type", type);
		startActivityForResult(intent, request);
		AnimationUtil.lowerIn(this);
	}
	
	
	/**
	 * A reply is parsed only when error is the empty string and result is non-null. Otherwise the
	 * else branch rolls back paging for 600 and 605 and shows a message for 608. Any exception
	 * thrown inside is caught and dropped.
	 */
	HttpHandler httpHandler = new HttpHandler(this) {

		@Override
		public void handleMessage(Message msg) {

			try {
				super.handleMessage(msg);
				String result = getResult(msg);
				String error = getError(msg);
				if ("".equals(error) && result != null) {
					switch (msg.arg1) {
					

					case 601:// 获取权限
						permiss = GsonUtil.getGson().fromJson(result,
								Integer.class);
						initPermiss();
						break;
						
					case 600:
						
					// This reply ends the first-load dialog shown in init.
					hideLoadingDlg();
						
					listmodel =
						GsonUtil.getGson().fromJson(result,CrmContactForListListModel.class);
						
						
					if (listmodel != null) {
						if (listmodel.getCrmContactForListModelList() != null) {
						
							if (listmodel.getCrmContactForListModelList().size() != 0) {
								
								// On name order each row gets a pinyin sort key from its name, the
								// sidebar letters are built from this page, and the page is sorted
								// with pinyinComparator before it is shown.
								if (sortView.getData().equals("3")) {
									for (int i = 0; 
											i < listmodel.getCrmContactForListModelList().size(); i++) {
										CrmContactForListModel cModel = listmodel
												.getCrmContactForListModelList().get(i);
										String pinyin = characterParser
												.getSortKey("" + cModel.getName());
										cModel.setSortLetters(pinyin);

									}

									
									SourceDateList  = 
											listmodel.getCrmContactForListModelList();
									sidrbar.initRightTxt2(SourceDateList);
									
									Collections.sort(SourceDateList, pinyinComparator);

									// pageIndex == 1 means page 0 was just fetched, so rows
									// replace the list; any later page is appended.
									if (pageIndex == 1) {
										adapter.notifyDataSetChanged(
												SourceDateList, sortView.getData());
									} else {
										adapter.notifyDataSetChangedAppend(
												SourceDateList, sortView.getData());
									}
									
									
								} else {
									
									if (pageIndex == 1) {
										adapter.notifyDataSetChanged(
												listmodel.getCrmContactForListModelList(), sortView
														.getData());
									} else {
										adapter.notifyDataSetChangedAppend(
												listmodel.getCrmContactForListModelList(), sortView
														.getData());
									}
								}

								// loadedContacts mirrors what the adapter shows: it is cleared on
								// a first page and extended on later ones, so the delete dialog's
								// positions index into it.
								if (pageIndex == 1) {
									loadedContacts.clear();
								}
								loadedContacts.addAll(listmodel.getCrmContactForListModelList());

								// 是否还有数据
								if (listmodel.getCrmContactForListModelList() == null
										|| listmodel.getCrmContactForListModelList().size() < pageSize
										|| sortView.getData().equals("3")) {
									// Reached when the page holds fewer rows than pageSize, for
									// example 13 of 20, or when name order is active, so name
									// order never loads a second page.
									isHasMore = false;
								}
								
								
								mListView.setVisibility(View.VISIBLE);
								crm_gonghai_nodata.setVisibility(View.GONE);
								
							} else {
								// An empty page shows the no-data view even when it is a later
								// page.
								isHasMore = false;
								mListView.setVisibility(View.GONE);
								crm_gonghai_nodata.setVisibility(View.VISIBLE);
								
							}

						} else {
							isHasMore = false;
							// After any pull, isReference stays true, and a missing list then
							// leaves the visible rows in place.
							if(!isReference) {
								mListView.setVisibility(View.GONE);
								crm_gonghai_nodata.setVisibility(View.VISIBLE);
							}
						}
					} else {
						isHasMore = false;
						if(!isReference) {
							mListView.setVisibility(View.GONE);
							crm_gonghai_nodata.setVisibility(View.VISIBLE);
						}
					}

					// Runs for every parsed 600 reply, allowing the next refresh or load-more.
					isOnRun = false;
					StopRefresh();
			   
			    break;

			   case 605:
					
					
			    	CrmContactForListListModel listmodel_search;
					
			    	listmodel_search =
							GsonUtil.getGson().fromJson(result,CrmContactForListListModel.class);
							
					// An empty or missing result shows a message, but the replace or append below
					// still runs.
					if(listmodel_search.getCrmContactForListModelList() == null
							|| listmodel_search.getCrmContactForListModelList().size() == 0){
						
		                  showShortMessage("暂无搜索结果");
						
					
					}
					
					// Same replace-or-append test as the main list, based on pageIndex_search
					// having been incremented when the request was sent.
					if (pageIndex_search == 1) {
						adapter_search.notifyDataSetChanged(
								listmodel_search.getCrmContactForListModelList(), sortView.getData());
					} else {
						adapter_search.notifyDataSetChangedAppend(
								listmodel_search.getCrmContactForListModelList(), sortView.getData());
					}

					// 是否还有数据
					if (listmodel_search.getCrmContactForListModelList() == null
							|| listmodel_search.getCrmContactForListModelList().size() < pageSize) {
						isHasMore_search = false;
					}

					isOnRun_search = false;
					StopRefresh_search();
					
			    	
					break;
					
					
			    case 608:
			    	
					// The row was already removed from loadedContacts in exitDialog; here it is
					// also removed from the adapter.
					showShortMessage("删除联系人成功");
					mListView.closeOpenedItems();
					// The adapter is re-bound after 250 ms so the swipe-closing animation can
					// finish first. It rebinds every loaded row, with the deleted one already
					// removed, in place of the adapter data.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							
							if(loadedContacts.size()!=0){
								adapter.notifyDataSetChanged(
										new ArrayList<CrmContactForListModel>(loadedContacts), sortView.getData());
								
								mListView.setVisibility(View.VISIBLE);
								crm_gonghai_nodata.setVisibility(View.GONE);
								
							}else{
								mListView.setVisibility(View.GONE);
								crm_gonghai_nodata.setVisibility(View.VISIBLE);
							}
							
						}
					}, 250);

					
					break;
					
					
			    case 661:
			    	
	
					// Tag data for the filter panel, loaded once from init through
					// PublicHttpRequest.
					CrmTagWithValueListModel model = GsonUtil.getGson().
							fromJson(result,CrmTagWithValueListModel.class);
					
					screenView.initData(model, false);
			    	
			    	
					break;
			    	

					
					default:
						break;
					}
				} else {
					
					// A failed list request undoes the increment made when it was sent. For
					// example, a failed request for page 2 moves pageIndex from 3 back to 2, so
					// the next load-more asks for page 2 again.
					if(msg.arg1 == 600){
						pageIndex--;
						if (pageIndex < 0) {
							pageIndex = 0;
						}
						
						isOnRun = false;
						hideLoadingDlg();
						StopRefresh();
						
					}else if(msg.arg1 == 605){  
						pageIndex_search--;
						if (pageIndex_search < 0) {
							pageIndex_search = 0;
						}
						
						isOnRun_search = false;
						StopRefresh_search();
						
					}else if(msg.arg1 == 608){
						showShortMessage("您没有删除该联系人的权限");
					}
				}
			} catch (Exception e) {
			}
		}
	};

	
	
	/**
	 * Applying a filter resets the sort to its default, then reloads from page 0 through
	 * onRefresh.
	 */
	@Override
	public void onResultBack(List<StringStringPairModel> list,String proId,String ciId) {
		
		initCondition(1);
		
		onRefresh();
		
	}
	
	/**
	 * Choosing a sort clears the filter, shows the chosen sort's label and reloads from page 0.
	 */
	@Override
	public void onSortResultBack(StringStringPairModel sortModel) {
		
		initCondition(2);
		
		tv_paixu.setText(sortModel.getShowStr());
		
		onRefresh();
	}
	
	/**
	 * Type 1 resets only the sort, 2 only the filter, and 0 both; any other value changes nothing.
	 * The sort label goes back to sortList[0], so initSortValue must have run first.
	 */
	private void initCondition(int type){
		
		if(type == 1){
			sortView.cleanData();
			tv_paixu.setText(
					sortList.get(0).getShowStr());
		}else if(type == 2){
			screenView.cleanData();
		}else if(type == 0){
			screenView.cleanData();
			sortView.cleanData();
			tv_paixu.setText(
					sortList.get(0).getShowStr());
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			
		case Type_Saomingpian:
		
			
			// Only reports an unreadable scan; a readable result is printed to standard output and
			// used no further.
			if (resultCode == RESULT_OK) {
				if (data != null) {

	        		String contents =data.getStringExtra("SCAN_RESULT");
	        		String format = data.getStringExtra("SCAN_RESULT_FORMAT");
	        		System.out.println(" 条形码为:"+contents +" 条码类型为: " + format );
					

					Bundle bundle = data.getExtras();
					if (bundle != null) {
						String scanResult = bundle.getString("result");
						if (TextUtils.isEmpty(scanResult)) {
							
							showShortMessage("无法识别，请重试");
							
						}
					}
				}else{
					showShortMessage("无法识别，请重试");
				}
			}
			
			
			
			break;
		
		case Type_Create:
	
			// A newly created contact is picked up by reloading from page 0 and scrolling to the
			// top.
			if (resultCode == RESULT_OK) {
				pageIndex = 0;
				mListView.setSelection(0);
				http_crm_contact_getList();
			}
			
			break;
			
			
			// 选择 成员 回调
			case request:
			// A picked member becomes the owner filter, filters are reset and the list reloads
			// from page 0. Any result other than RESULT_OK falls back to all members, with userid
			// "0", and also reloads.
			if (resultCode == RESULT_OK) {
				
				if (data != null) {
					
					UserModel friendModel = (UserModel)data.getSerializableExtra("friendModel");
					
					// A missing member shows a message and returns without reloading.
					if (friendModel == null) {
						T.showLong(this, "选择的成员未知错误");
						return;
					}else{
					
						initCondition(0);
						
						userid = friendModel.getId();
						
						tv_chakan.setText(friendModel.getName());
						
						pageIndex = 0;
						
						mListView.setSelection(0);
						http_crm_contact_getList();
						
					}
				}
			} else {
				
				userid = "0";
				
				mListView.setSelection(0);
				
				tv_chakan.setText("全部可见");
						
				pageIndex = 0;
				http_crm_contact_getList();
			}
			break;

		default:
			break;
		}
	}

	// 联系人的回调
	@Override
	public void clickBack(CrmContactForListModel model, int position) {
	
		 // The swipe list's position is the adapter position plus one. If that row is swiped open,
		 // a tap only closes it; otherwise the detail screen opens with the contact's id and
		 // version.
		 if (mListView.getisOpen(position + 1)) {
			 mListView.closeOpenedItem(position + 1);
		 }else{
			 Intent intent = new Intent(this,CrmContactInfoActivtity.class);
			 intent.putExtra("modelId", model.getContactID().getId());
			 intent.putExtra("modelVersion", model.getContactID().getVersion());
			 startActivityForResult(intent, Type_Detail);
			
		}

	}
	
	
	// 联系人的 电话回调
	@Override
	public void clickBackPhone(List<String> phones,List<String> telphones,int Type) {
		
		
		// Joins the mobile and landline lists, mobiles first, so phones [a] and telphones [b, c]
		// give [a, b, c]. Type is passed on to the phone list screen; values other than 0 and 1 do
		// nothing.
		if ((phones != null &&  phones.size() != 0) ||
			(telphones != null &&  telphones.size() != 0)) {
			
			List<String> allPhones = new ArrayList<String>();
			if (phones != null) {
				
				for(int i = 0 ; i< phones.size() ; i++){
					allPhones.add(phones.get(i));
				}
			}
			
			if (telphones != null) {
				
				for(int i = 0 ; i< telphones.size() ;i++  ){
					allPhones.add(telphones.get(i));
				}
			}
			
			
			if (Type == 0) {
				Intent intent = new Intent(this,ListPhonesActivty.class);
				intent.putExtra("Type", 0);
				intent.putExtra("items", (Serializable)allPhones);
				startActivity(intent);
			}else if (Type == 1) {
				Intent intent = new Intent(this,ListPhonesActivty.class);
				intent.putExtra("Type", 1);
				intent.putExtra("items", (Serializable)allPhones);
				startActivity(intent);
			}
		}else{
			T.showShort(this, "该联系人暂无联系方式");
		}
	}
	
	
	
	//=================================================右上角operate==============================
	private void showPopup() {

		// The add popup is inflated once and its buttons are kept in a PopupViewHolder set as the
		// view's tag.
		if (popup_oper_more == null) {

			viewChatPop = getLayoutInflater().inflate(
					R.layout.crm_contact_popup, null);
			popup_oper_more = new PopupWindow(viewChatPop,
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

			PopupViewHolder viewHolder = new PopupViewHolder();
			viewHolder.crm_shoudong_create = (Button) viewChatPop
					.findViewById(R.id.crm_shoudong_create);
			viewHolder.crm_tongxunlu = (Button) viewChatPop
					.findViewById(R.id.crm_tongxunlu);

			viewChatPop.setTag(viewHolder);
		} else {

			PopupViewHolder tag = (PopupViewHolder) viewChatPop.getTag();

		}

		popup_oper_more.setFocusable(true);
		popup_oper_more.setTouchable(true);
		popup_oper_more.setBackgroundDrawable(new BitmapDrawable());

		if (popup_oper_more.isShowing()) {
			popup_oper_more.dismiss();
		}

		// The popup is anchored under the right title button, and its content grows vertically
		// over 250 ms.
		popup_oper_more.showAsDropDown(btn_right, 0, 0);
		AnimationUtil.scaleYAnimation(viewChatPop, 0, 1, 250, false, null, null);

	}

	/**
	 * Holds the add popup's two buttons; stored as the popup view's tag.
	 */
	public class PopupViewHolder {
		public Button crm_shoudong_create;
		public Button crm_tongxunlu;
	}

	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key does the same as the title back button: hides the keyboard, finishes with
		// the left-in animation, and returns true so the key is consumed.
		boolean result = false;
		
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
	        
			hideKeyboard();
			finish();
			AnimationUtil.LeftIn(this);
			
			result = true;
			break;
			
		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}
		
			return result;
	}
	
	
		/**
		 * Listens through LocalBroadcastManager for the refresh action and two module-link
		 * actions; onDestroy unregisters the receiver.
		 */
		protected void initBroadCast(){
		
		
		checkInListReceiver = new CheckInListReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(REFRESH);
		intentFilter.addAction("com.eltatro.oa.ui.modulecorrel.Change");
		intentFilter.addAction("com.eltatro.oa.ui.modulecorrel.back");
		LocalBroadcastManager.getInstance(this).registerReceiver(checkInListReceiver, intentFilter);
	
		
	}
	
	
	
	class CheckInListReceiver extends BroadcastReceiver{
		
		@Override
	    public void onReceive(Context context, Intent intent) {
			
			// Broadcasts that arrive while the activity is finishing are ignored.
			if(!isFinishing()){
				
				String action = intent.getAction();
				if (REFRESH.equals(action)) {
					
					pageIndex = 0;
					
					http_crm_contact_getList();
					
			    	mListView.setSelection(0);
					
				}else if ("com.eltatro.oa.ui.modulecorrel.Change".equals(intent.getAction())) {

					// Selection changes only matter in module-link mode; both adapters and the
					// bottom bar are then redrawn to show the new state.
					if (isShowModuleLink) {
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}

						if (adapter_search != null) {
							adapter_search.notifyDataSetChanged();
						}
						
						moduleLinkChooseBottomView.changeData();

					}
				}else if ("com.eltatro.oa.ui.modulecorrel.back".equals(intent.getAction())) {

					// The result intent is filled from the current selection before
					// ModuleLinkChooseUtils.cleanData clears it; reversing the order would return
					// an empty selection.
					if (isShowModuleLink) {
						
						Intent intent_back = new Intent();
						moduleLinkChooseBottomView.setBackData(intent_back);

						CrmContactMainActivity.this.setResult(RESULT_OK, intent_back);
						finishAndAnimation();
						
						ModuleLinkChooseUtils.cleanData();
						
					}
				}
			
			}
			
		}
		
	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(checkInListReceiver != null){
			// Matches the registration in initBroadCast; the null check covers the case where init
			// never reached it.
			LocalBroadcastManager.getInstance(this).unregisterReceiver(checkInListReceiver);
		}
	}

	
	
	// 模块关联选择 回调
	@Override
	public void onMLClick(Object object, int Type) {
		
		// Type 1 passes the object to ModuleLinkChooseUtils.changeState with the multi-choose
		// flag, and Type 2 to removeModel. When either returns true, both adapters and the bottom
		// bar are redrawn.
		switch (Type) {
		case 1:

			// While searching, when isHasModel(object) is false, the search box is emptied, the
			// search list cleared and the panel closed before the state change.
			if(layout_search_view.getVisibility() == View.VISIBLE){
				
				if(!ModuleLinkChooseUtils.isHasModel(object)){
					hideKeyboard();
					filter_edit.setText("");
					adapter_search.notifyDataSetChanged(new ArrayList<CrmContactForListModel>(),
							sortView.getData());
					layout_search_view.setVisibility(View.GONE);
				}
				
			}
			
			if(ModuleLinkChooseUtils.changeState(object,isShowModuleLinkChooseMore)){
				if(adapter!=null){
					adapter.notifyDataSetChanged();
				}
				if(adapter_search!=null){
					adapter_search.notifyDataSetChanged();
				}
				moduleLinkChooseBottomView.changeData();
				
			}
			
	
			
			
			break;

		case 2:
			
			if(ModuleLinkChooseUtils.removeModel(object)){
				if(adapter!=null){
					adapter.notifyDataSetChanged();
				}
				if(adapter_search!=null){
					adapter_search.notifyDataSetChanged();
				}
				moduleLinkChooseBottomView.changeData();
			}
			break;

		default:
			break;
		}
		
	}
	
	
	
	
	
	
}
