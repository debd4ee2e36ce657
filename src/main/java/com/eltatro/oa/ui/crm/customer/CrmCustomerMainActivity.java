/*
 * Shows the signed-in user's CRM customers in a paged, pull-to-refresh list, with filter, sort,
 * member switching and a separate keyword-search list, and can act as a picker that returns the
 * tapped customer. Requests go out through AsyncHttpTask with an integer code, and the single
 * httpHandler routes each reply by msg.arg1 into the adapters, the permission state or the filter
 * panel. Paging uses counters that are bumped when a request is sent and rolled back on a failed
 * reply, plus in-flight and has-more flags, kept separately for the main list and the search list.
 * The visibility of layout_search_view decides which list a refresh or load-more applies to. Local
 * broadcasts and the results of child screens trigger reloads from the first page.
 */
package com.eltatro.oa.ui.crm.customer;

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
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.base.util.common.CharacterParser;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.choose.ChooseMemberNewMainActivity;
import com.eltatro.oa.ui.crm.BaseCRMActivity;
import com.eltatro.oa.ui.crm.customer.adapter.CrmCustomerPinyinComparator;
import com.eltatro.oa.ui.crm.customer.adapter.CustomerMainListAdapter;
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
import com.eltatro.oa.util.doman.crm.CrmClientForListListModel;
import com.eltatro.oa.util.doman.crm.CrmClientForListModel;
import com.eltatro.oa.util.doman.crm.CrmContactDetailModel;
import com.eltatro.oa.util.doman.crm.CrmTagWithValueListModel;
import com.eltatro.oa.util.doman.crm.StringStringPairModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.SideBar;
import com.eltatro.oa.util.ui.edittext.ClearEditText;
import com.eltatro.oa.util.ui.listview.UpOrDownRefreshListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class CrmCustomerMainActivity extends BaseCRMActivity implements
		View.OnClickListener, UpOrDownRefreshListView.IXListViewListener,
		CustomerMainListAdapter.CrmCustomerListBack,
		ScreenView.CallBackData, SortView.SortCallBackData, ModuleLinkBaseAdapter.MLClick {
	/**
	 * Request codes for startActivityForResult; onActivityResult ignores Type_Detail results,
	 * reloads the list after a successful Type_Create, and turns a Type_Lianxiren_Create contact
	 * selection into a new create screen.
	 */
	public static final int Type_Detail = 1;
	public static final int Type_Create = 2;
	public static final int Type_Lianxiren_Create = 3;
	/**
	 * Local broadcast action; when received, the receiver resets pageIndex and reloads the main
	 * list from the first page.
	 */
	public static final String REFRESH = "com.eltatro.oa.ui.crm.customer.CrmCustomerMainActivity.refresh";

	private LinearLayout layout_saixuan;
	private LinearLayout layout_paixu;
	private LinearLayout layout_search;
	private TextView tv_saixuan;
	private TextView tv_paixu;
	private TextView tv_search;

	private LinearLayout layout_search_view;
	private ClearEditText filter_edit;
	private Button btn_search_cancel;

	private LinearLayout layout_chakan;
	private TextView tv_chakan;

	public RelativeLayout crm_gonghai_nodata;

	public HttpHandler httpHandler;

	ScreenView screenView;
	SortView sortView;

	UpOrDownRefreshListView mListView;
	UpOrDownRefreshListView mListView_search;
	CustomerMainListAdapter adapter;
	CustomerMainListAdapter adapter_search;

	ImageButton btn_right;
	PopupWindow topPop;// 下拉框

	View view_pop;
	public PopupWindow popup_oper_more;
	public View viewChatPop;

	private SideBar sidrbar;

	private CharacterParser characterParser;
	private CrmCustomerPinyinComparator pinyinComparator;

	/**
	 * Page number for the next main-list request, sent and then incremented, so it reads 1 while
	 * the first page's reply is handled and 2 while the second page's reply is handled.
	 */
	private int pageIndex = 0;
	private int pageSize = 20;
	/**
	 * isHasMore gates load-more on the main list; isOnRun stops a second request from starting
	 * while one is still pending.
	 */
	private boolean isHasMore = true;
	private boolean isOnRun = false;
	/**
	 * Set by any pull on either list and not cleared in this class; once set, a missing list in a
	 * reply no longer swaps the list for the no-data view.
	 */
	private boolean isReference = false;

	/**
	 * View permission from the 622 reply: 0 leaves the title as plain text, 1 turns it into a
	 * dropdown that can switch to members' customers.
	 */
	private int permiss = 0;// 查看权限
	public CrmClientForListListModel listmodel;
	List<StringStringPairModel> sortList = new ArrayList<StringStringPairModel>();

	public String type;
	public String tagName;
	/**
	 * Owner id sent as entUserId; "0" goes with the "全部可见" label in member mode, otherwise it is
	 * the chosen member's id or the user's own id.
	 */
	String userid = "0";

	/**
	 * Paging state for the search list, used the same way as pageIndex, isHasMore and isOnRun but
	 * reset only by a search or a pull-refresh.
	 */
	private int pageIndex_search = 0;
	private boolean isHasMore_search = true;
	private boolean isOnRun_search = false;

	private ModuleLinkChooseBottomView moduleLinkChooseBottomView;

	/**
	 * Holds the page after it is sorted by pinyin when the sort key is "3"; for other sort keys
	 * the reply list goes to the adapter as received.
	 */
	private List<CrmClientForListModel> SourceDateList = new ArrayList<CrmClientForListModel>();
	private List<String> contact_list = new ArrayList<String>();// 已选联系人
	/**
	 * These two lists hold the latest contact selection and are passed together to the create
	 * screen.
	 */
	private List<CrmContactDetailModel> ContactList = new ArrayList<CrmContactDetailModel>();// 已选联系人

	/**
	 * The request code for member selection, used in onClick and onActivityResult.
	 */
	private final int request = 41865;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crm_activity_customer_main);
		// The handler has to exist before init() runs, because initSortValue sends the first
		// requests through it; views are looked up before setListener attaches to them.
		initHttpHandler();
		findViewById();
		setListener();
		init();
	}

	@Override
	protected void findViewById() {
		// "select" makes the screen a picker and reads the customer name to pass to the adapters
		// as tagName; "nonal" or a missing extra sets tagName to "", and any other value leaves it
		// null.
		type = getIntent().getStringExtra("type");
		if (!TextUtils.isEmpty(type)) {
			if (type.equals("select")) {// 客户名称选择
				tagName = getIntent().getStringExtra("customerName");
			} else if (type.equals("nonal")) {// 非选择
				tagName = "";
			}
		} else {
			tagName = "";
		}

		characterParser = CharacterParser.getInstance();
		pinyinComparator = new CrmCustomerPinyinComparator();

		rly_back = (RelativeLayout) findViewById(R.id.rly_back);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("我的客户");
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
		mListView = (UpOrDownRefreshListView) findViewById(R.id.pullToRefreshListView1);
		mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);// 去掉滑动到边的渐变阴影效果
		
		mListView_search = (UpOrDownRefreshListView) findViewById(R.id.listView_search);

		sidrbar = (SideBar) findViewById(R.id.crm_sidrbar);

		moduleLinkChooseBottomView = (ModuleLinkChooseBottomView) findViewById(R.id.ModuleLinkChooseBottomView1);
		// isShowModuleLink is read here so that init() can pass it to both adapters; the receiver
		// and onMLClick also check it.
		moduleLinkChooseBottomView.init("Crm_Customer", this, getIntent(), true);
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

		// 搜索输入框监听
		filter_edit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				// The button label follows the text, and onClick uses the same emptiness test:
				// with empty text the button closes the search view, otherwise it runs a search.
				if (TextUtils.isEmpty(arg0)) {
					btn_search_cancel.setText("取消");
				} else {
					btn_search_cancel.setText("搜索");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {
			}
		});

		// 设置右侧触摸监听
		sidrbar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				try {
					// Jumps to the first row whose section matches the touched letter; -1 means no
					// row starts with it, and any exception (for example before the adapter has
					// data) is swallowed so that touching the bar does nothing.
					int position = adapter.getPositionForSection((s.charAt(0)));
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
		userid = userModel.getEntUserId();
		screenView.setCallBackData(this);
		sortView.setCallBackData(this);

		initSortValue();

		// Main and search lists get separate adapters with the same type and callbacks, so a tap
		// in either list reaches clickBack and onMLClick in the same way.
		adapter = new CustomerMainListAdapter(this, type);
		adapter.setModuleLinkShowChoose(isShowModuleLink);
		adapter.setClick(this);
		adapter.setBack(this);
		
		adapter_search = new CustomerMainListAdapter(this, type);
		adapter_search.setModuleLinkShowChoose(isShowModuleLink);
		adapter_search.setClick(this);
		adapter_search.setBack(this);

		// Both lists register this activity as their listener, so onRefresh and onLoadMore tell
		// the lists apart only by whether layout_search_view is visible.
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		mListView.setXListViewListener(this);
		mListView.setAdapter(adapter);

		mListView_search.setPullLoadEnable(true);
		mListView_search.setPullRefreshEnable(true);
		mListView_search.setXListViewListener(this);
		mListView_search.setAdapter(adapter_search);

		initBroadCast();
	}

	/**
	 * Sort keys go to the server as sortType: "1" is creation time, "2" is update time, and "3" is
	 * company name, which also shows the letter sidebar and turns off load-more.
	 */
	private void initSortValue() {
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
		s3.setValue("按公司名称    顺序");
		s3.setShowStr("公司名称");
		sortList.add(s3);

		sortView.initData(sortList);

		// The dialog is hidden by the 616 reply or its error path; the rights and label requests
		// run in parallel and their replies arrive in any order.
		showLoadingDlg("正在加载中...");
		http_crm_getRight();
		http_crm_contact_getList();
		PublicHttpRequest.http_crm_getLabel("1", httpHandler);
	}

	/**
	 * Only values 0 and 1 are handled; any other permiss leaves the title listener and icon as
	 * they were.
	 */
	private void initPermiss() {
		if (permiss == 0) {// 无权限 可查看者无下拉框
			title_name.setOnClickListener(null);
			title_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		} else if (permiss == 1) {// 可查看成员者有下拉框
			title_name.setOnClickListener(this);
			title_name.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.icon_pull, 0);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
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
		case R.id.layout_saixuan:
			// The toggle runs in a later pass of the main loop rather than inside the click; the
			// sort panel is always closed first, so at most one panel is open.
			new Handler().postDelayed(new Runnable() {
				public void run() {
					sortView.setVisibility(View.GONE);
					// Closing or reopening the filter panel without pressing its confirm button
					// drops the conditions picked since the last confirm.
					if (!screenView.getIsClick()) {// 未点击确定按钮
						screenView.cleanData();
					}
					if (screenView.getVisibility() == View.VISIBLE) {
						screenView.setVisibility(View.GONE);
					} else {
						screenView.setVisibility(View.VISIBLE);
					}

				}
			}, 0);
			break;
		case R.id.layout_paixu:
			screenView.setVisibility(View.GONE);
			if (sortView.getVisibility() == View.VISIBLE) {
				sortView.setVisibility(View.GONE);
			} else {
				sortView.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.layout_chakan:
			// The chosen member comes back in onActivityResult under the request code, where the
			// list is reloaded for that member.
			startChooseMeberActivity(29,
					request);
			break;
		case R.id.btn_search_cancel:
			hideKeyboard();
			// Matches the label set by the TextWatcher: empty text clears the search adapter and
			// hides the view but leaves the search paging counters as they were; non-empty text
			// starts again from search page 0.
			if (TextUtils.isEmpty(filter_edit.getText().toString())) {// 隐藏搜索布局
				isSearch = false;
				adapter_search.notifyDataSetChanged(
						new ArrayList<CrmClientForListModel>(), sortView.getData(), tagName);
				layout_search_view.setVisibility(View.GONE);
			} else {// 搜索客户
				isSearch = true;
				pageIndex_search = 0;
				http_crm_contact_getList_search();
			}
			break;
		case R.id.rly_back:
			hideKeyboard();
			finish();
			AnimationUtil.LeftIn(CrmCustomerMainActivity.this);
			break;
		case R.id.btn_right:
			showPopup();
			break;
		}
	}

	/**
	 * Handles the two action-menu buttons built in showPopup and the two title-dropdown buttons
	 * built in showPopChoose; the create actions start child screens whose results are handled in
	 * onActivityResult.
	 */
	public void click(View view) {
		switch (view.getId()) {
		case R.id.crm_customer_shoudong_create:// 手动创建客户
			popup_oper_more.dismiss();
			layout_search_view.setVisibility(View.GONE);
			Intent intent = new Intent(CrmCustomerMainActivity.this,
					CrmCustomerCreateActivty.class);
			intent.putExtra("theCusType", "customer_create");
			startActivityForResult(intent, Type_Create);
			break;
		case R.id.crm_contact_create:// 添加客户关联联系人
			popup_oper_more.dismiss();
			layout_search_view.setVisibility(View.GONE);
			Intent i = new Intent(this, CrmCustomerGuanlianrenActivity.class);
			i.putExtra("guanlianren", "客户关联联系人");
			startActivityForResult(i, Type_Lianxiren_Create);
			break;
		case R.id.dialog_btn_my:
			title_name.setText("我的客户");
			btn_right.setVisibility(View.VISIBLE);
			layout_search_view.setVisibility(View.GONE);
			// Switching to own customers clears filter, area and sort, then reloads page 0 for the
			// user's own id.
			initCondition(0);
			layout_chakan.setVisibility(View.GONE);
			userid = userModel.getEntUserId();
			pageIndex = 0;
			http_crm_contact_getList();
			mListView.setSelection(0);
			// 隐藏下拉框
			if (topPop != null) {
				topPop.dismiss();
			}
			break;
		case R.id.dialog_btn_member:
			title_name.setText("成员的客户");
			btn_right.setVisibility(View.INVISIBLE);
			layout_search_view.setVisibility(View.GONE);
			initCondition(0);
			layout_chakan.setVisibility(View.VISIBLE);
			// Member mode starts with "0" under the "全部可见" label; the chooser behind layout_chakan
			// can narrow it to one member.
			userid = "0";
			pageIndex = 0;
			tv_chakan.setText("全部可见");
			http_crm_contact_getList();
			mListView.setSelection(0);
			// 隐藏下拉框
			if (topPop != null) {
				topPop.dismiss();
			}
			break;

		default:
			break;
		}
	}

	Button dialog_btn_my;
	Button dialog_btn_member;

	/**
	 * The dropdown view is inflated once and reused, so the member button's visibility and the
	 * highlight are reapplied each time before it is shown.
	 */
	private void showPopChoose(String titleText) {
		if (topPop == null) {
			view_pop = LayoutInflater.from(this).inflate(
					R.layout.crm_layout_customer_pop_top, null);
			topPop = new PopupWindow(view_pop, LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);

			dialog_btn_my = (Button) view_pop.findViewById(R.id.dialog_btn_my);
			dialog_btn_member = (Button) view_pop
					.findViewById(R.id.dialog_btn_member);
		}

		// The member option is made visible only when permiss is 1, and nothing here hides it
		// again.
		if (permiss == 1) {// 拥有查看所有成员客户的权限
			dialog_btn_member.setVisibility(View.VISIBLE);
		}

		// Gives a grey background to whichever option matches the current title, so the open
		// dropdown marks the active mode.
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
		topPop.setFocusable(true);// 让popupwindow获取焦点
		topPop.setTouchable(true);
		// A PopupWindow needs a background drawable before touches outside it or the back key can
		// dismiss it.
		topPop.setBackgroundDrawable(new BitmapDrawable());
		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		int width = windowManager.getDefaultDisplay().getWidth();
		// Horizontal offset for showAsDropDown: if the screen is 1080 px wide, dip2px returns 600
		// and the title measures 300, then xPos = 540 - 300 - 150 = 90, and the popup opens 90 px
		// left of the title's left edge.
		int xPos = width / 2 - GlobalFuction.dip2px(this, 200) / 2
				- title_name.getMeasuredWidth() / 2;
		topPop.showAsDropDown(title_name, -xPos, -20);
		AnimationUtil.scaleYAnimation(view_pop, 0, 1, 250, false, null, null);
	}

	@Override
	public void onRefresh() {
		isReference = true;
		if (layout_search_view.getVisibility() == View.VISIBLE) {// 搜索界面
			if (!isHasMore_search) {
				mListView_search.setPullLoadEnable(true);
			}
			if (!isOnRun_search) {
				// When no search has been run, the search list holds nothing to refresh, so the
				// spinners are stopped and the list is marked fully loaded.
				if (isSearch) {// 刷新仅针对搜索
					isOnRun_search = true;
					pageIndex_search = 0;
					isHasMore_search = true;
					http_crm_contact_getList_search();
				} else {// 不允许刷新,刷新完成,以下一页形式加载更多,可上滑操作
					StopRefresh_search();
					mListView_search.loadAll();
				}
			}
		} else {// 首页
			// Pull-load is switched back on before the reload, because loadAll may have disabled
			// it after the last page.
			if (!isHasMore) {
				mListView.setPullLoadEnable(true);
			}
			if (!isOnRun) {
				isOnRun = true;
				pageIndex = 0;
				isHasMore = true;
				http_crm_contact_getList();
			}
		}
	}

	@Override
	public void onLoadMore() {
		isReference = true;
		if (layout_search_view.getVisibility() == View.VISIBLE) {// 搜索界面
			if (isHasMore_search) {
				if (!isOnRun_search) {
					// isSearch is cleared when the search is cancelled. Until then, load-more on
					// the search list requests the next search page.
					if (isSearch) {// 刷新仅针对搜索
						isOnRun_search = true;
						http_crm_contact_getList_search();
					} else {// 不允许刷新,刷新完成,以下一页形式加载更多,可上滑操作
						StopRefresh_search();
						mListView_search.loadAll();
					}
				}
			} else {
				StopRefresh_search();
				mListView_search.loadAll();
			}
		} else {// 首页
			if (isHasMore) {
				if (!isOnRun) {
					isOnRun = true;
					http_crm_contact_getList();
				}
			} else {
				// With no more pages, a pull-up only stops the spinner and shows the list as
				// complete.
				StopRefresh();
				mListView.loadAll();
			}
		}

	}

	private void StopRefresh() {
		mListView.stopLoadMore();
		mListView.stopRefresh();
	}

	private void StopRefresh_search() {
		mListView_search.stopLoadMore();
		mListView_search.stopRefresh();
	}

	/**
	 * Its reply (code 622) is a bare integer that sets permiss.
	 */
	public void http_crm_getRight() {// 查看权限(0无操作权限,1所有成员)
		params = new HashMap<String, String>();
		params.put("getListRight", "");
		AsyncHttpTask.execute(httpHandler, params, 622);
	}

	/**
	 * Builds the main-list request from the current owner, filter tags, area and sort, then moves
	 * pageIndex forward so the reply handler can tell a first page from an appended one.
	 */
	public void http_crm_contact_getList() {
		String sortType = sortView.getData();
		// The letter sidebar appears only for the company-name sort, since only that order groups
		// rows by initial letter.
		if (sortType.equals("3")) {// 公司名称按拼音排序
			sidrbar.setVisibility(View.VISIBLE);
		} else {
			sidrbar.setVisibility(View.GONE);
		}

		params = new HashMap<String, String>();
		params.put("entUserId", userid);
		// 筛选
		List<StringStringPairModel> ssp = screenView.getData();
		// Each confirmed filter becomes a pair of indexed keys; with two tags:
		// filterTagList[0].Key, filterTagList[0].Value, filterTagList[1].Key,
		// filterTagList[1].Value.
		if (ssp == null || ssp.size() == 0) {
			params.put("filterTagList", "");
		} else {
			for (int i = 0; i < ssp.size(); i++) {
				params.put("filterTagList[" + i + "].Key", ssp.get(i).getKey());
				params.put("filterTagList[" + i + "].Value", ssp.get(i)
						.getValue());
			}
		}
		params.put("sortType", sortView.getData());
		// "000" means no area restriction and is sent as an empty id; any other value is sent as
		// received from the filter panel.
		if (proId.equals("000")) {// 无限地
			params.put("areaProvinceId", "");
		} else {
			params.put("areaProvinceId", proId);
		}
		if (ciId.equals("000")) {
			params.put("areaCityId", "");
		} else {
			params.put("areaCityId", ciId);
		}
		params.put("pageIndex", pageIndex + "");
		params.put("pageSize", pageSize + "");
		// A request for page 0 assumes more pages until the reply shows otherwise; the page sent
		// is the value before the increment.
		if (pageIndex == 0) {
			isHasMore = true;
		}
		pageIndex++;
		AsyncHttpTask
				.execute(httpHandler, params, 616);
	}

	/**
	 * Search requests always sort by update time ("2") and send no filter, area or tag parameters,
	 * only the owner id and the typed text.
	 */
	public void http_crm_contact_getList_search() {
		String sortType = "2";// 搜索按时间排序
		params = new HashMap<String, String>();
		params.put("entUserId", userid);
		params.put("searchText", filter_edit.getText().toString());
		params.put("sortType", sortType);
		params.put("pageIndex", pageIndex_search + "");
		params.put("pageSize", pageSize + "");
		pageIndex_search++;
		AsyncHttpTask.execute(httpHandler, params,
				617);
	}

	/**
	 * Area ids chosen in the filter panel; "000" means no restriction, and initCondition resets
	 * both ids to it when the filter is cleared.
	 */
	public String proId = "000";
	public String ciId = "000";

	/**
	 * The reply handler runs for every request code; a reply is handled as success only if the
	 * error is the empty string and a result is present.
	 */
	protected void initHttpHandler() {
		httpHandler = new HttpHandler(this) {
			@Override
			public void handleMessage(Message msg) {
				try {
					super.handleMessage(msg);
					String response = getResult(msg);
					String error = getError(msg);
					if ("".equals(error) && response != null) {
						switch (msg.arg1) {
						case 616://获取客户联系人列表
							hideLoadingDlg();
							// The area filter is kept until the filter conditions are reset, so
							// a chosen province or city applies to every page of the list.
							listmodel = GsonUtil.getGson()
									.fromJson(response,
											CrmClientForListListModel.class);
							if (listmodel != null) {
								if (listmodel.getCrmClientForListModelList() != null) {
									if (listmodel
											.getCrmClientForListModelList()
											.size() != 0) {
										// For the company-name sort, each row gets a pinyin sort
										// key from its short name; the page is then sorted and the
										// sidebar letters are built from it.
										if (sortView.getData().equals("3")) { // 公司名称排序
											for (int i = 0; i < listmodel
													.getCrmClientForListModelList()
													.size(); i++) {
												CrmClientForListModel cModel = listmodel
														.getCrmClientForListModelList()
														.get(i);
												// 汉字转换成拼音
												String sortString = characterParser
														.getSortKey("" + cModel.getShortName());

												cModel.setSortLetters(sortString);
											}
											SourceDateList = listmodel
													.getCrmClientForListModelList();
											Collections.sort(SourceDateList,
													pinyinComparator);
											sidrbar.initRightTxt5(SourceDateList);

											// pageIndex has already been incremented, so 1 means
											// the reply is for page 0 and replaces the adapter
											// contents; any higher value appends.
											if (pageIndex == 1) {
												adapter.notifyDataSetChanged(
														SourceDateList,
														sortView.getData(), tagName);
											} else {
												adapter.notifyDataSetChangedAppend(
														SourceDateList,
														sortView.getData(), tagName);
											}
										} else {
											if (pageIndex == 1) {
												adapter.notifyDataSetChanged(
														listmodel
																.getCrmClientForListModelList(),
														sortView.getData(),
														tagName);
											} else {
												adapter.notifyDataSetChangedAppend(
														listmodel
																.getCrmClientForListModelList(),
														sortView.getData(),
														tagName);
											}
										}

										// A page shorter than pageSize is the last one: with
										// pageSize 20 and 13 rows returned, isHasMore becomes
										// false; the pinyin sort never pages, because each page is
										// sorted on its own.
										if (listmodel
												.getCrmClientForListModelList() == null
												|| listmodel
														.getCrmClientForListModelList()
														.size() < pageSize
												|| sortView.getData().equals(
														"3")) {// 公司名称按拼音排序（不支持加载更多）
											isHasMore = false;
										}

										mListView.setVisibility(View.VISIBLE);
										crm_gonghai_nodata
												.setVisibility(View.GONE);
									} else {// 无数据
										mListView.setVisibility(View.GONE);
										crm_gonghai_nodata
												.setVisibility(View.VISIBLE);
										isHasMore = false;
									}
								} else {
									// A null list or null model hides the list only on the first
									// load; after a pull, the rows already shown stay visible.
									isHasMore = false;
									if (!isReference) {
										mListView.setVisibility(View.GONE);
										crm_gonghai_nodata
												.setVisibility(View.VISIBLE);
									}
								}
							} else {
								isHasMore = false;
								if (!isReference) {
									mListView.setVisibility(View.GONE);
									crm_gonghai_nodata
											.setVisibility(View.VISIBLE);
								}
							}

							// Runs for every successful 616 reply, so the next pull can send a
							// request and both spinners stop.
							isOnRun = false;
							StopRefresh();
							break;
							
						case 617://客户联系人列表搜索
							// An empty or null result shows a toast; the adapter call still runs,
							// so on page 1 the earlier results are replaced by the empty result.
							CrmClientForListListModel listmodel_search = GsonUtil
									.getCrmCustomerList(response);
							// 搜索无结果
							if (listmodel_search.getCrmClientForListModelList() == null
									|| listmodel_search.getCrmClientForListModelList()
									.size() == 0) {
								showShortMessage("暂无搜索结果");
							}
							// pageIndex_search was incremented when the request was sent, so 1
							// means a fresh search that replaces the list.
							if (pageIndex_search == 1) {
								adapter_search.notifyDataSetChanged(
										listmodel_search
												.getCrmClientForListModelList(),
										sortView.getData(), tagName);
							} else {
								adapter_search.notifyDataSetChangedAppend(
										listmodel_search
												.getCrmClientForListModelList(),
										sortView.getData(), tagName);
							}

							// Fewer rows than pageSize, or none, ends paging for the search list.
							if (listmodel_search
									.getCrmClientForListModelList() == null
									|| listmodel_search
											.getCrmClientForListModelList()
											.size() < pageSize) {
								isHasMore_search = false;
							}

							isOnRun_search = false;
							StopRefresh_search();
							break;
						case 622:// 获取查看权限
							// Fails if the body is not a number; the outer catch then swallows the
							// error and permiss keeps its old value.
							permiss = GsonUtil.getGson()
									.fromJson(response, Integer.class).intValue();
							initPermiss();
							break;
						case 661:// 获取（编辑）标签tag
							CrmTagWithValueListModel model = GsonUtil.getGson()
									.fromJson(response,
											CrmTagWithValueListModel.class);
							// Fills the filter panel with the tag groups from the 661 reply.
							screenView.initData(model, true);
							break;

						}
					} else {// 错误请求
						// Undoes the increment made when the request was sent, so the next pull
						// asks for the same page: page 2 sent leaves pageIndex at 3, and this
						// error sets it back to 2; the floor of 0 covers a decrement below zero.
						if (msg.arg1 == 616) {// 首页列表刷新
							pageIndex--;
							if (pageIndex < 0) {
								pageIndex = 0;// 出错时,将下次请求的页数恢复
							}
							isOnRun = false;
							hideLoadingDlg();
							StopRefresh();
						} else if (msg.arg1 == 617) {// 仅搜索列表刷新
							pageIndex_search--;
							if (pageIndex_search < 0) {
								pageIndex_search = 0;// 出错时,将下次请求的页数恢复
							}
							isOnRun_search = false;
							StopRefresh_search();
						}
					}
				} catch (Exception e) {
					// A parse or UI exception clears the in-flight flag and stops the spinners for
					// that list, but leaves the page counter as it was after sending.
					if (msg.arg1 == 616) {
						isOnRun = false;
						hideLoadingDlg();
						StopRefresh();
					} else if (msg.arg1 == 617) {
						isOnRun_search = false;
						StopRefresh_search();
					}
				}
			}
		};
	}

	/**
	 * The type extra goes to the member chooser unchanged, and the result returns through
	 * onActivityResult with the given request code.
	 */
	protected void startChooseMeberActivity(int type, int request) {
		Intent intent = new Intent(this, ChooseMemberNewMainActivity.class);
		intent.putExtra("type", type);
		startActivityForResult(intent, request);
		AnimationUtil.lowerIn(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Intent i;
		switch (requestCode) {
		case Type_Detail:
			break;
		case Type_Create:// 新增客户
			if (resultCode == RESULT_OK) {
				pageIndex = 0;
				mListView.setSelection(0);
				http_crm_contact_getList();
			}
			break;
		case Type_Lianxiren_Create:// 选择联系人
			// Copies the chosen contacts into both lists: names for contact_list and full models
			// for ContactList; a null selection leaves both empty and still opens the create
			// screen.
			if (resultCode == RESULT_OK && data != null) {
				List<CrmContactDetailModel> selectList = (List<CrmContactDetailModel>) data
						.getSerializableExtra("selectGLR");
				contact_list.clear();
				ContactList.clear();
				if (selectList != null) {
					for (int i1 = 0; i1 < selectList.size(); i1++) {
						contact_list.add(selectList.get(i1).getName());
						ContactList.add(selectList.get(i1));
					}
				}
				// The create screen is started with Type_Create, so a successful save reloads the
				// list through the branch above.
				i = new Intent(this, CrmCustomerCreateActivty.class);
				i.putExtra("theCusType", "customer_lianxiren_create");
				i.putStringArrayListExtra("contact_list",
						(ArrayList<String>) contact_list);
				i.putExtra("ContactList",
						(Serializable) ContactList);
				startActivityForResult(i, Type_Create);
			}
			break;
		case request:// 选择成员
			// A chosen member clears filter, area and sort and loads that member's customers; an
			// OK result with no data changes nothing.
			if (resultCode == RESULT_OK) {
				UserModel friendModel = null;
				if (data != null) {
					friendModel = (UserModel) data
							.getSerializableExtra("friendModel");
					if (friendModel == null) {
						T.showLong(this, "选择的成员未知错误");
						break;
					}
					initCondition(0);
					userid = friendModel.getId();
					tv_chakan.setText(friendModel.getName());
					pageIndex = 0;
					mListView.setSelection(0);
					http_crm_contact_getList();
				}
			} else {
				// Cancelling the chooser returns to all visible members ("0") and reloads, but
				// keeps the current filter and sort.
				userid = "0";
				tv_chakan.setText("全部可见");
				pageIndex = 0;
				mListView.setSelection(0);
				http_crm_contact_getList();
			}
			break;
		}
	}

	@Override
	public void onResultBack(List<StringStringPairModel> list, String proId,
			String ciId) {
		// These ids are kept for the following list requests, and onRefresh starts the first one
		// straight away.
		this.proId = proId;
		this.ciId = ciId;
		// Confirming a filter resets the sort to the first option, so filter and sort are never
		// active together.
		initCondition(1);
		onRefresh();
	}

	@Override
	public void onSortResultBack(StringStringPairModel str) {
		// Choosing a sort clears the filter and area, the mirror of onResultBack.
		initCondition(2);
		tv_paixu.setText(str.getShowStr());
		onRefresh();
	}

	/**
	 * 1 clears the sort (after a filter), 2 clears the filter and area (after a sort), 0 clears
	 * all three; other values do nothing.
	 */
	private void initCondition(int type) {
		if (type == 1) {// 筛选
			sortView.cleanData();
			tv_paixu.setText(sortList.get(0).getShowStr());
		} else if (type == 2) {// 排序
			screenView.cleanData();
			proId = "000";
			ciId = "000";
		} else if (type == 0) {// 所用
			screenView.cleanData();
			proId = "000";
			ciId = "000";
			sortView.cleanData();
			tv_paixu.setText(sortList.get(0).getShowStr());
		}
	}

	/**
	 * True once a non-empty search has run; cleared when the search view is closed with empty
	 * text. onRefresh and onLoadMore check it before requesting search pages.
	 */
	public boolean isSearch = false;

	@Override
	public void clickBack(final CrmClientForListModel str) {
		if (!TextUtils.isEmpty(type)) {
			if (type.equals("select")) {
				// The result is built 200 ms after the tap; a blank short name keeps the screen
				// open with a toast instead of returning.
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						String selectTagName = str
								.getShortName();
						
						if (TextUtils.isEmpty(selectTagName)) {
							Toast.makeText(CrmCustomerMainActivity.this,
									"请选择一个客户", Toast.LENGTH_SHORT).show();
						} else {
							Intent intent = new Intent();
							intent.putExtra("selectCustomerName",
									selectTagName);
							intent.putExtra("selectCustomerId",
									str.getClientID()
											.getId());
							intent.putExtra("selectCustomerVersion",
									str.getClientID()
											.getVersion());
							CrmCustomerMainActivity.this.setResult(RESULT_OK,
									intent);
							CrmCustomerMainActivity.this.finish();
						}
					}
				}, 200);
			} else if (type.equals("nonal")) {
				Intent intent = new Intent(this, CrmCustomerInfoActivtity.class);
				intent.putExtra("fenlei", "customer");
				intent.putExtra("modelId",
						str.getClientID().getId());
				intent.putExtra("modelVersion",
						str.getClientID().getVersion());
				startActivityForResult(intent, Type_Detail);
			}
		} else {
			Intent intent = new Intent(this, CrmCustomerInfoActivtity.class);
			intent.putExtra("fenlei", "customer");
			intent.putExtra("modelId",
					str.getClientID().getId());
			intent.putExtra("modelVersion",
					str.getClientID().getVersion());
			startActivityForResult(intent, Type_Detail);
		}
	}

	/**
	 * The action menu is built once and reused; its view holder is stored as the root view's tag
	 * so later calls read it back instead of searching the view again.
	 */
	@SuppressWarnings("deprecation")
	public void showPopup() {
		PopupViewHolder viewHolder;
		if (popup_oper_more == null) {
			viewChatPop = getLayoutInflater().inflate(
					R.layout.crm_customer_popup, null);
			popup_oper_more = new PopupWindow(viewChatPop,
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			viewHolder = new PopupViewHolder();
			viewHolder.crm_customer_shoudong_create = (Button) viewChatPop
					.findViewById(R.id.crm_customer_shoudong_create);// 手动创建客户
			viewHolder.crm_contact_create = (Button) viewChatPop
					.findViewById(R.id.crm_contact_create);// 新增联系人
			viewChatPop.setTag(viewHolder);
		} else {
			viewHolder = (PopupViewHolder) viewChatPop.getTag();
		}

		popup_oper_more.setFocusable(true);// 让popupwindow获取焦点
		popup_oper_more.setTouchable(true);

		popup_oper_more.setBackgroundDrawable(new BitmapDrawable());

		// Dismissing before showing lets a second tap on the button show the menu again in place
		// rather than stacking windows.
		if (popup_oper_more.isShowing()) {
			popup_oper_more.dismiss();
		}
		popup_oper_more.showAsDropDown(btn_right, 0, 0);
		AnimationUtil.scaleYAnimation(viewChatPop, 0, 1, 250, false, null, null);

	}

	public class PopupViewHolder {
		public Button crm_contact_create;// 新增联系人
		public Button crm_customer_shoudong_create;// 手动创建客户
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isConsumed = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			hideKeyboard();
			finish();
			AnimationUtil.LeftIn(CrmCustomerMainActivity.this);

			isConsumed = true;
		}

		if (!isConsumed) {
			isConsumed = super.onKeyDown(keyCode, event);
		}
		return isConsumed;
	}

	/**
	 * The receiver is registered on the local broadcast manager, so only broadcasts sent through
	 * it inside this app reach it, and onDestroy unregisters it.
	 */
	protected void initBroadCast() {
		checkInListReceiver = new CheckInListReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(REFRESH);
		intentFilter.addAction("com.eltatro.oa.ui.modulecorrel.Change");
		intentFilter.addAction("com.eltatro.oa.ui.modulecorrel.back");
		LocalBroadcastManager.getInstance(this).registerReceiver(
				checkInListReceiver, intentFilter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (checkInListReceiver != null) {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(
					checkInListReceiver);
		}
	}

	private CheckInListReceiver checkInListReceiver;

	class CheckInListReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Broadcasts that arrive while the activity is finishing are ignored, so no reload
			// starts on a closing screen.
			if (!isFinishing()) {
				String action = intent.getAction();
				if (REFRESH.equals(action)) {
					pageIndex = 0;
					http_crm_contact_getList();
					mListView.setSelection(0);
				} else if ("com.eltatro.oa.ui.modulecorrel.Change".equals(intent
						.getAction())) {
					if (isShowModuleLink) {
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
						if (adapter_search != null) {
							adapter_search.notifyDataSetChanged();
						}
						moduleLinkChooseBottomView.changeData();
					}
				} else if ("com.eltatro.oa.ui.modulecorrel.back"
						.equals(intent.getAction())) {
					if (isShowModuleLink) {
						Intent intent_back = new Intent();
						// The bottom view fills the result intent with the current selection
						// before the screen closes; the shared selection is then cleared so the
						// next picker starts empty.
						moduleLinkChooseBottomView.setBackData(intent_back);
						CrmCustomerMainActivity.this.setResult(RESULT_OK, intent_back);
						finishAndAnimation();
						// 清空选择内容
						ModuleLinkChooseUtils.cleanData();
					}
				}
			}
		}
	}

	@Override
	public void onMLClick(Object object, int Type) {
		switch (Type) {
		case 1:
			// Picking an item that is not yet selected from within search closes the search view
			// and clears the text and results, returning to the main list.
			if (layout_search_view.getVisibility() == View.VISIBLE && !ModuleLinkChooseUtils.isHasModel(object)) {
				hideKeyboard();
				filter_edit.setText("");
				adapter_search.notifyDataSetChanged(new ArrayList<CrmClientForListModel>(), sortView.getData(), tagName);
				layout_search_view.setVisibility(View.GONE);
			}
			if (ModuleLinkChooseUtils.changeState(object,
					isShowModuleLinkChooseMore)) {
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				if (adapter_search != null) {
					adapter_search.notifyDataSetChanged();
				}
				moduleLinkChooseBottomView.changeData();
			}
			break;
		case 2:
			if (ModuleLinkChooseUtils.removeModel(object)) {
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				if (adapter_search != null) {
					adapter_search.notifyDataSetChanged();
				}
				moduleLinkChooseBottomView.changeData();
			}
			break;
		}
	}
}
