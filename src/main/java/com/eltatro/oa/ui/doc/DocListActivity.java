/*
 * Shows a two-page pager: page 0 browses the document library through DocListView, with upload,
 * search and sort actions in the toolbar, and page 1 lists the user's modification requests
 * through MyEditView. onCreate calls findViewById, setListener and init in that order, because
 * each step uses views found by the one before. init builds both pages and picks the starting page
 * from the intent. It also hands a pending document to the library view and registers a local
 * receiver that passes module-link choose broadcasts to the bottom bar. Selecting a page switches
 * the toolbar buttons, and the key handler returns to page 0 before letting the library view use
 * the key.
 */
package com.eltatro.oa.ui.doc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.base.util.doman.doc.DocFlowModel;
import com.eltatro.base.util.doman.doc.define.DirModel;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.doc.view.DocListView;
import com.eltatro.oa.ui.doc.view.MyEditView;
import com.eltatro.oa.ui.doc.view.NavigationView;
import com.eltatro.oa.ui.download.DownLoadListActivity;
import com.eltatro.oa.ui.download.defineview.DownLoadProgressView;
import com.eltatro.oa.ui.download.defineview.ProgressViewCallBack;
import com.eltatro.oa.ui.main.BaseViewPagerAdapter;
import com.eltatro.oa.ui.modulelink.view.ModuleLinkChooseBottomView;
import com.eltatro.oa.util.ui.mian.MainNavigTopView;

import java.util.ArrayList;
import java.util.List;

public class DocListActivity extends BaseDocActivity implements View.OnClickListener{
	protected ViewPager mViewPage;
	protected MainNavigTopView mViewPageNavigTast;
	protected BaseViewPagerAdapter mViewPagerAdapter;
	private MyOnPageChangeListener listener;
	/**
	 * Index of the selected page, 0 or 1. onKeyDown and onPageSelected read it.
	 */
	private int currPage = 0 ;

	/**
	 * Pager order matters: initOneView looks for doc_view in index 0 and initTwoView looks for
	 * mev_editView in index 1.
	 */
	protected int[] view_id = {R.layout.oa_main_doc_view_one, R.layout.oa_main_doc_view_two};

	protected List<View> mViewList = new ArrayList<View>();

	/**
	 * Tab titles, in the same order as view_id.
	 */
	private String[] mTitle = new String[]{"文档库", "我的修改"};
	
	private DocListView doc_view ;
	private MyEditView mev_editView;
	private List<DocFlowModel> data;
	private NavigationView navigation ;//文档列表的导航栏
	
	/**
	 * sourceId and type are passed once to doc_view.init and then reset to null and 0.
	 */
	private String sourceId ;//要显示的文档id
	private int type  ;

	private ImageButton bar_add_btn; 
	private ImageButton bar_more_btn;
	private ImageButton bar_search_btn;
	
	private PopupWindow popup_oper_more;
	private View viewChatPop;
	private DownLoadProgressView dg_progress;

	/** 关联选择（isMLChoose）：点文件即选（DocListView），所选有变时更新底部条，确认后把所选带回 */
	private ModuleLinkChooseBottomView moduleLinkChooseBottomView;
	private BroadcastReceiver moduleLinkReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The receiver is registered in every mode but acts only when the activity was started
			// with isMLChoose set to true.
			if (!getIntent().getBooleanExtra("isMLChoose", false)) {
				return;
			}
			moduleLinkChooseBottomView.onChooseBroadcast(intent.getAction());
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oa_main_view_doc);
		findViewById();
		setListener();
		init();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			AnimationUtil.LeftIn(this);
			break;
		case R.id.bar_add_btn://上传文件
			startDocUploadActivity();
			break;
		case R.id.bar_more_btn:
			showPopup();
			break;
		case R.id.bar_search_btn:
			startDocSearchActivity();
			break;
		}
	}
	
	private void startDocSearchActivity() {
		Intent intent = new Intent(this, DocSearchActivity.class);
		// The search is limited to the directory doc_view is showing now.
		DirModel currDirInfo = doc_view.getCurrDirModel();
		intent.putExtra("dirId", currDirInfo.getDirId());
		intent.putExtra("dirName", currDirInfo.getDirName());
		startActivity(intent);
		AnimationUtil.scaleLogin(this);
	}

	/**
	 * Each sort button passes a code to changeDocListBySort (time 1, name 2, file type 3) and then
	 * closes the popup.
	 */
	public void click(View v){
		switch (v.getId()) {
		case R.id.btn_sort_name:
			doc_view.changeDocListBySort(2);
			popup_oper_more.dismiss();
			break;
		case R.id.btn_sort_filetype:
			doc_view.changeDocListBySort(3);
			popup_oper_more.dismiss();
			break;
		case R.id.btn_sort_time:
			doc_view.changeDocListBySort(1);
			popup_oper_more.dismiss();
			break;
		}
	}
	
	/**
	 * show 泡泡列表
	 */
	private void showPopup() {
		// Inflated on the first press only; later presses reuse the same window and view.
		if (popup_oper_more == null) {
			viewChatPop = getLayoutInflater().inflate(R.layout.oa_main_doc_list_popup, null);
			popup_oper_more = new PopupWindow(viewChatPop,
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		popup_oper_more.setFocusable(true);
		popup_oper_more.setTouchable(true);
		// On older platform versions a PopupWindow needs a background so that outside touches and
		// back can dismiss it.
		popup_oper_more.setBackgroundDrawable(new BitmapDrawable());
		// A popup that is already showing is dismissed and shown again, so every press anchors it
		// under the button and replays the scale animation.
		if (popup_oper_more.isShowing()) {
			popup_oper_more.dismiss();
		}
		popup_oper_more.showAsDropDown(bar_more_btn, 0, 0);
		AnimationUtil.scaleYAnimation(viewChatPop, 0, 1, 250, false, null, null);
	}
	
	/**
	 * Only stores the values; they take effect when init passes them to doc_view.init.
	 */
	public void showView(String sourId,int type){
		this.sourceId = sourId;
		this.type = type;
	}
	
	private void startDocUploadActivity(){
		 DirModel currDirModel = doc_view.getCurrDirModel();
		 Intent intent = new Intent(this, DocUploadActivity.class);
		 intent.putExtra("dirId", currDirModel.getDirId());
		 intent.putExtra("permiss", currDirModel.getRightEnum());
		 intent.putExtra("curDirModel", currDirModel);
		 startActivity(intent);
		 AnimationUtil.lowerIn(this);
	}

	@Override
	protected void findViewById() {
		mViewPageNavigTast = (MainNavigTopView) findViewById(R.id.viewpager);
		initNavigView(mViewPageNavigTast);
		mViewPage = (ViewPager) findViewById(R.id.main_viewpage);
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		bar_search_btn = (ImageButton) findViewById(R.id.bar_search_btn);
		bar_add_btn = (ImageButton) findViewById(R.id.bar_add_btn);
		bar_more_btn = (ImageButton) findViewById(R.id.bar_more_btn);
		
		bar_add_btn.setVisibility(View.VISIBLE);
		bar_search_btn.setVisibility(View.VISIBLE);
		bar_more_btn.setVisibility(View.VISIBLE);
		
		navigation = (NavigationView) findViewById(R.id.nv_doc_navigation);
		dg_progress = (DownLoadProgressView) findViewById(R.id.dg_progress) ;
		dg_progress.setCanDel(true);
		dg_progress.onCreate();
		moduleLinkChooseBottomView = (ModuleLinkChooseBottomView) findViewById(R.id.ModuleLinkChooseBottomView1);
		// The bottom bar receives the launching intent, and moduleLinkReceiver later forwards
		// broadcast actions to it.
		moduleLinkChooseBottomView.init("DOC_Flow", this, getIntent(), true);
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
		
		bar_add_btn.setOnClickListener(this);
		bar_more_btn.setOnClickListener(this);
		bar_search_btn.setOnClickListener(this);
		dg_progress.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(DocListActivity.this,DownLoadListActivity.class));
				AnimationUtil.lowerIn(DocListActivity.this);
			}
		});
		// The progress view shows or hides itself through this callback.
		dg_progress.setViewCallBack(new ProgressViewCallBack() {
			
			@Override
			public void onShow() {
				dg_progress.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void onGone() {
				dg_progress.setVisibility(View.GONE);
			}
		});
	}

	@Override
	protected void init() {
		mViewList = new ArrayList<View>();
		for (int i = 0; i < view_id.length; i++) {
			mViewList.add(getLayoutInflater().inflate(view_id[i], null));
		}
		mViewPagerAdapter = new BaseViewPagerAdapter(mViewList);
		mViewPagerAdapter.setTitleList(mTitle);
		mViewPage.setAdapter(mViewPagerAdapter);
		mViewPageNavigTast.setViewPager(mViewPage);
		
		// 页面滑动监听
		listener = new MyOnPageChangeListener();
		mViewPageNavigTast.setOnPageChangeListener(listener);
		initOneView(mViewList.get(0));
		initTwoView(mViewList.get(1));
		// A missing "tag" gives -1, which keeps page 0. onPageSelected is called directly because
		// setting the adapter does not report the first page to the listener.
		int tag = getIntent().getIntExtra("tag", -1);
		if( tag != -1 ){
			currPage = tag;
		}
		listener.onPageSelected(currPage);
		mViewPageNavigTast.setChecked(currPage);
		
		title_name.setText("文档管理");
		
		String docId = getIntent().getStringExtra("docId");
		int docType = getIntent().getIntExtra("docType", -1);
		// The check reads the field type, which is still 0 here. So any non-empty docId is stored,
		// e.g. docId "a1" with docType 2 sets sourceId "a1" and type 2.
		if( type != -1 && !TextUtils.isEmpty( docId ) ){
			showView(docId,docType);
		}
		
		
		// The pending values are cleared right after use, so they open the document only once.
		doc_view.init(this,sourceId , type);
		doc_view.onShow();
		sourceId = null;
		type  = 0;
		mev_editView.init(this);
		mev_editView.onShow();
		
		IntentFilter filter = new IntentFilter("com.eltatro.oa.ui.modulecorrel.Change");
		filter.addAction("com.eltatro.oa.ui.modulecorrel.back");
		// Registered with LocalBroadcastManager, so it must be unregistered the same way, which
		// onDestroy does.
		LocalBroadcastManager.getInstance(this).registerReceiver(moduleLinkReceiver, filter);
	}
	private void initTwoView(View view) {
		mev_editView = (MyEditView) view.findViewById(R.id.mev_editView);
		mev_editView.setDataOnChangeListener(new MyEditView.DataOnChangeListener() {
			
			@Override
			public void onUpdate(List<DocFlowModel> data) {
			}

		});
	}

	private void initOneView(View view) {
		doc_view = (DocListView) view.findViewById(R.id.doc_view);
		doc_view.setNavigationView(navigation);
	}
	
	/**
	 * 页面滑动事件
	 */
	class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			// Every selection, including page 1, is passed to doc_view with a second argument of
			// 0.
			if( doc_view != null ){
				doc_view.onPageChange(position,0);
			}
			
			switch (position) {
			case 0:
				currPage = 0;
				bar_search_btn.setVisibility(View.VISIBLE);
				bar_more_btn.setVisibility(View.VISIBLE);
				bar_add_btn.setVisibility(View.VISIBLE);
				break;
			case 1:
				currPage = 1;
				bar_search_btn.setVisibility(View.GONE);
				bar_more_btn.setVisibility(View.GONE);
				bar_add_btn.setVisibility(View.GONE);
				// data is never assigned in this class, so page 1 calls onRefresh each time it is
				// selected.
				if( data == null || data.size() == 0 ){
					mev_editView.onRefresh();
				}
				break;
			}
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		dg_progress.onDestroy();
		mev_editView.onDestroy(this);
		doc_view.onDestory();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(moduleLinkReceiver);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// On page 1 any key switches to page 0 and is consumed. On page 0 doc_view gets the key
		// first, and only if it returns false does the default handling run.
		boolean result = true ;
		if( currPage != 0 ){
			listener.onPageSelected(0);
			mViewPageNavigTast.setChecked(0);
		}else{
			if( doc_view.onKeyDown(keyCode, event) ){
				
			}else
				result = super.onKeyDown(keyCode, event);
		}
		
		return result ;
	}
	

}
