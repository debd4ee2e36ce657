/*
 * Shows the current user's download records in a list and lets the user pause, resume, cancel or
 * open each one, pause, resume or cancel them all, and pick the network type for downloads.
 * Reloading happens off the UI thread: startRunnable reads the records from AppStore, reapplies
 * cached speeds and posts message 2, and uiHandler then swaps in the new list and updates the
 * toggle and the warning. DownObserver queues that reload whenever the download database URI
 * changes. DownReceiver patches progress and speed into the shown rows and posts message 1 to
 * redraw. Both listeners are registered in init and unregistered in onDestroy.
 */
package com.eltatro.oa.ui.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.BaseActivity;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.download.adapter.DownloadAdapter;
import com.eltatro.oa.ui.download.defineview.DownLoadProgressView;
import com.eltatro.oa.ui.download.defineview.ProgressViewCallBack;
import com.eltatro.oa.util.common.DialogUtils;
import com.eltatro.oa.util.dbdao.AppStore;
import com.eltatro.oa.util.downloads.DownConstansts;
import com.eltatro.oa.util.downloads.DownLoadManager;
import com.eltatro.oa.util.downloads.DownloadModel;
import com.eltatro.oa.util.downloads.DownloadUtil;
import com.eltatro.oa.util.downloads.SpeedModel;
import com.eltatro.oa.util.httpdao.HttpConstants;
import com.eltatro.oa.util.ui.dialog.ListChooseDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownLoadListActivity extends BaseActivity implements View.OnClickListener{

	private DownLoadProgressView dg_progress;
	
	private ListView mListView;
	private PopupWindow popup_oper_more;
	private View viewChatPop;
	
	private DownloadAdapter mAdapter;
	private TextView tv_warn;
	
	private ImageView iv_down_or_start_icon;
	private TextView tv_down_or_start_title;
	private TextView tv_cancel_all;
	
	private DownloadModel clickModel;
	
	/**
	 * Last per-filekey raw speed map taken from a progress broadcast; the reload reapplies it so
	 * freshly loaded models keep a speed until the next broadcast arrives.
	 */
	private Map<String,Long> speedMap;
	
	/**
	 * After a reload, allDownloads holds the unfinished records followed by the status-600 ones,
	 * downloadSuccess holds only the status-600 ones, and downloading holds the status-100 ones,
	 * which only decide the toggle state.
	 */
	private List<DownloadModel> allDownloads;
	private List<DownloadModel> downloadSuccess;
	private List<DownloadModel> downloading;
	/**
	 * List handed to the adapter; it starts empty and is replaced by allDownloads on every reload.
	 */
	private List<DownloadModel> showlist = new ArrayList<DownloadModel>();
	
	/**
	 * Last first-visible row reported by the scroll listener, restored after each reload so the
	 * list keeps its place.
	 */
	private int firstVisibleItem = 0;
	
	private DownReceiver downReceiver;
	private DownObserver downObserver;
	private ExecutorService singleThreadExecutor;
	
	private ImageView flag_all, flag_wifi;
	
	/**
	 * showChooseDialog matches the clicked label against these strings, so the text doubles as the
	 * action key.
	 */
	private String DIALOG_CLOSE = "关闭";
	private String DIALOG_PAUSE = "终止该文件下载";
	private String DIALOG_DOWNLOAD_CANCEL = "取消该文件下载";
	private String DIALOG_DOWNLOAD_START = "恢复该文件下载";
	
	/**
	 * True while the bottom toggle means pause all; only changeStatus writes it.
	 */
	private boolean isToPasue = true;
	
	private boolean istrue =false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oa_activity_download_list);
		findViewById();
		setListener();
		// Views must be bound before setListener and init use them.
		init();
	}

	@Override
	protected void findViewById() {
		
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("下载列表");
		btn_right = (Button) findViewById(R.id.btn_right);
		
		mListView = (ListView) findViewById(R.id.lv_downlist);
		
		iv_down_or_start_icon = (ImageView) findViewById(R.id.iv_down_or_start_icon);
		tv_down_or_start_title = (TextView) findViewById(R.id.tv_down_or_start_title);
		tv_cancel_all = (TextView) findViewById(R.id.tv_cancel_all);
		
		tv_warn = (TextView) findViewById(R.id.tv_warn);
		
		dg_progress = (DownLoadProgressView) findViewById(R.id.dp_view);
		dg_progress.onCreate();
	}

	@Override
	protected void setListener() {
		btn_back.setOnClickListener(this);
		btn_right.setOnClickListener(this);
	}

	@Override
	protected void init() {
		initListView();
		downloadSuccess = new ArrayList<DownloadModel>();
		// Loading and progress tasks share this single thread, so they run one at a time.
		singleThreadExecutor = Executors.newSingleThreadExecutor();
		
		// The first load runs off the UI thread, so the list stays empty until message 2 arrives.
		singleThreadExecutor.execute(startRunnable);
		
		initBroadCast();
		
		// The toggle shows pause all until the first reload decides from the status-100 records.
		changeStatus(true);
		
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
	
	/**
	 * 改变状态
	 * @param isToPasue
	 */
	private void changeStatus(boolean isToPasue){
		if(isToPasue){
			this.isToPasue = true;
			tv_down_or_start_title.setText("全部终止");
			iv_down_or_start_icon.setBackgroundResource(R.drawable.oa_download_list_pasue);
		}else{
			this.isToPasue = false;
			tv_down_or_start_title.setText("全部恢复");
			iv_down_or_start_icon.setBackgroundResource(R.drawable.oa_download_list_start);
		}
	}
	
	
	/**
	 * 初始化下载列表
	 */
	private void initListView() {
		
		
		// The adapter starts on the empty showlist; later reloads pass the new list through
		// notifyDataSetChanged(showlist).
		mAdapter = new DownloadAdapter(this, showlist);
		mListView.setAdapter(mAdapter);
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				DownLoadListActivity.this.firstVisibleItem = firstVisibleItem;

			}
		});
		
		mAdapter.setItemOnClickListener(new DownloadAdapter.ItemOnClickListener() {
			
			@Override
			public void onClick(DownloadModel model) {
				adapterItemClick(model);
			}
		});
		
	}
	
	/**
	 * 列表点击事件
	 * @param model
	 */
	private void adapterItemClick (DownloadModel model){
		// Kept because the dialog callback runs later and needs this model's filekey.
		clickModel = model;
		
		// A status outside the listed values does nothing.
		switch(model.getStatus()){
		
			/* 正在下载过程中的操作 */
			case 100:
			case 200:
			{
				List<String> items = new ArrayList<String>();
				items.add(DIALOG_PAUSE);
				items.add(DIALOG_DOWNLOAD_CANCEL);
				items.add(DIALOG_CLOSE);
				showChooseDialog(items);
				break;
			}
			
			/* 已停止下载的操作 */
			case 300:
			case 400:
			case 500:
			{
				List<String> items = new ArrayList<String>();
				items.add(DIALOG_DOWNLOAD_START);
				items.add(DIALOG_DOWNLOAD_CANCEL);
				items.add(DIALOG_CLOSE);
				showChooseDialog(items);
				break;
			}
			
			/* 下载完成的操作 */
			case 600:
			{
				
				// Filetype 1 opens in the picture viewer and any other type goes to
				// startFileActivity; both prefix the stored path with HttpConstants.SDCARD.
				if(model.getFiletype() == 1){
					DialogUtils.showPicture(this, HttpConstants.SDCARD + model.getFilepath());
				}else{
					startFileActivity(HttpConstants.SDCARD + model.getFilepath());
				}
				
				break;
			}
		}
	}
	
	/**
	 * 显示dialog
	 * @param items
	 */
	private void showChooseDialog(final List<String> items) {
		
		final ListChooseDialog listChooseDialog = new ListChooseDialog(this,null, items);
		
		listChooseDialog.setOnItemClick(new ListChooseDialog.ItemOnClickListener() {
			
			@Override 
			public void itemClick(ListChooseDialog dialog, int position) {
				
				// Pause writes status 300, resume writes 200 and cancel deletes the record. This
				// handler never refreshes the list; refreshes come only from DownObserver and
				// DownReceiver.
				String string = items.get(position);
				if(DIALOG_CLOSE.equals(string)){
					dialog.dismiss();
				}else if(DIALOG_PAUSE.equals(string)){
					
					DownLoadManager.getInstance().updataDownLoadModelStatus(DownLoadListActivity.this, clickModel.getFilekey(),300);
					
					dialog.dismiss();
				}else if(DIALOG_DOWNLOAD_CANCEL.equals(string)){
					
					DownLoadManager.getInstance().deleteDownLoadModel(DownLoadListActivity.this, clickModel.getFilekey());
					
					dialog.dismiss();
					
				}else if(DIALOG_DOWNLOAD_START.equals(string)){
					
					DownLoadManager.getInstance().updataDownLoadModelStatus(DownLoadListActivity.this, clickModel.getFilekey(),200);
					dialog.dismiss();
					
				}
			}
		});
		
		listChooseDialog.show();
	}
	
	
	/**
	 * 注册广播
	 */
	private void initBroadCast(){
		
		downReceiver = new DownReceiver();
		
		IntentFilter intentFilter = new IntentFilter();
		// The sender must use exactly this action; LocalBroadcastManager delivers only broadcasts
		// from inside this app process.
		intentFilter.addAction("com.eltatro.downloads.progress.updata.fromservice");
		LocalBroadcastManager.getInstance(this).registerReceiver(downReceiver, intentFilter);
		
		// The observer gets uiHandler, so onChange runs on the main thread and only hands the
		// reload to the executor.
		downObserver = new DownObserver(uiHandler);
		
		// With notifyForDescendants false, only notifications on this exact URI trigger a reload.
		getContentResolver().registerContentObserver( DownConstansts.DOWNLOAD_DB_URI_FROM_ERVICE, false, downObserver);
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			AnimationUtil.LeftIn(DownLoadListActivity.this); // 返回后页面切换动画
			break;
		case R.id.btn_right:
			
			showPopup();
			break;
		}
	}
	
	/**
	 * 监听所有的点击事件
	 * @param v
	 */
	public void click(View v) {
		switch (v.getId()) {
		
		case R.id.rly_down_or_start:{
			// isToPasue reflects whether the last reload found status-100 records, so the toggle's
			// label changes only after the next reload.
			if(isToPasue){
				
				DownLoadManager.getInstance().upDataDownloadAllToPause(this);
			}else{
				DownLoadManager.getInstance().upDataDownloadAllToStart(this);
			}
			break;
		}
		
		case R.id.rly_cancel:{
			DownLoadManager.getInstance().deleteAllDownLoadModel(this);
			break;
		}
			
		case R.id.btn_wifi:
			// Type 1 is wifi-only and type 2 is any network, matching the flags that showPopup
			// marks.
			DownLoadManager.getInstance().setDownloadSetNetType(this, 1);
			showShortMessage("已切换为wifi下载");
			popup_oper_more.dismiss();
			break;
		case R.id.btn_all:
			DownLoadManager.getInstance().setDownloadSetNetType(this, 2);
			showShortMessage("已切换为任何网络下载");
			popup_oper_more.dismiss();
			break;
		}
	}
	
	/** 更多展示操作界面 */
	private void showPopup() {
		// 初始化更多操作窗口
		if (popup_oper_more == null) {
			// The popup is inflated once and reused on later calls.
			viewChatPop = getLayoutInflater().inflate(R.layout.oa_main_download_list_popup,null);
			popup_oper_more = new PopupWindow(viewChatPop, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			flag_wifi = (ImageView) viewChatPop.findViewById(R.id.flag_wifi);
			flag_all = (ImageView) viewChatPop.findViewById(R.id.flag_all);
			
		}
		popup_oper_more.setFocusable(true);
		popup_oper_more.setTouchable(true);
		// The background drawable lets a focusable PopupWindow close on an outside touch or the
		// back key.
		popup_oper_more.setBackgroundDrawable(new BitmapDrawable());
		if (popup_oper_more.isShowing()) {
			popup_oper_more.dismiss();
		}
		
		// Any value other than 1 or 2 leaves both flags as they were.
		int downloadSetNetType = DownLoadManager.getInstance().getDownloadSetNetType();
		switch (downloadSetNetType) {
		case 1:
			flag_all.setVisibility(View.INVISIBLE);
			flag_wifi.setVisibility(View.VISIBLE);
			break;

		case 2:
			flag_all.setVisibility(View.VISIBLE);
			flag_wifi.setVisibility(View.INVISIBLE);
			break;
		}
		
		//窗口显示
		popup_oper_more.showAsDropDown(btn_right, 0, 0);
		AnimationUtil.scaleYAnimation(viewChatPop, 0.0f, 1.0f, 250, false,null, null);
	}
	
	Runnable startRunnable = new Runnable() {
		
		@Override
		public void run() {
			// All three queries are scoped to the logged-in user's user and enterprise ids.
			List<DownloadModel> tempList = AppStore.getAllDownloadsNoSuccess(userModel.getEntUserId(),userModel.getEntId());
			List<DownloadModel> tempSuccess = AppStore.getAllDownloadsByStatus(userModel.getEntUserId(),userModel.getEntId(), 600);
			List<DownloadModel> tempDownLoading = AppStore.getAllDownloadsByStatus(userModel.getEntUserId(),userModel.getEntId(), 100);
			
			downloadSuccess = tempSuccess;
			allDownloads = tempList;
			downloading = tempDownLoading;
			
			// Successful records go after the unfinished ones, so unfinished rows are listed
			// first.
			allDownloads.addAll(downloadSuccess);
			
			// Example: with speedMap {"k1" -> 2048}, the model whose filekey is k1 gets
			// formatSpeed(2048), and models missing from the map keep their speed.
			if(speedMap!=null && speedMap.size() > 0){
				if(allDownloads.size() > 0){
					Iterator<DownloadModel> iterator = allDownloads.iterator();
					while(iterator.hasNext()){
						DownloadModel next = iterator.next();
						if(next != null){
							Long speed = speedMap.get(next.getFilekey());
							if(speed != null){
								next.setSpeed(DownloadUtil.formatSpeed(speed));
							}
						}
					}
				}
			}
			
			// The fields are written on the executor thread and read by the handler only after
			// this message arrives.
			uiHandler.sendEmptyMessage(2);
		}
	};
	
	private Handler uiHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				mAdapter.notifyDataSetChanged();
				break;
			case 2:
				if (downloading != null && downloading.size() != 0) {
					changeStatus(true);
				} else {
					changeStatus(false);
				}
				showlist = allDownloads;
				// The warning shows when no unfinished record remains; for example 3 rows that are
				// all successful give 3 - 3 = 0, so it is visible.
				if (allDownloads.size() - downloadSuccess.size() > 0) {
					tv_warn.setVisibility(View.GONE);
				} else {
					tv_warn.setVisibility(View.VISIBLE);
				}
				mAdapter.notifyDataSetChanged(showlist);
				// Example: with firstVisibleItem 5 and 8 rows the selection is 5; with only 3 rows
				// it falls back to the last row, 2.
				if (showlist != null && showlist.size() > firstVisibleItem) {
					mListView.setSelection(firstVisibleItem);
				} else {
					mListView.setSelection(showlist.size() - 1);
				}
				break;
			}
		};
	};
	
	class DownObserver extends ContentObserver{

		public DownObserver(Handler handler) {
			super(handler);
		}

		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			
			// Every change queues a full reload, and quick changes queue several reloads that run
			// in order.
			singleThreadExecutor.execute(startRunnable);
			
		}
	}
	
	class DownReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, final Intent intent) {
			final String action = intent.getAction();
			if("com.eltatro.downloads.progress.updata.fromservice".equals(action)){
				// Broadcasts that arrive before the first reload fills showlist are dropped.
				if(showlist != null && showlist.size() != 0){
					Runnable progressRunnable = new Runnable() {
						
						@Override
						public void run() {
							boolean isToUpdate = false;
							// Running on the same executor means this patch waits for any reload
							// queued before it.
							Iterator<DownloadModel> iterator = showlist.iterator();
							String filekey = intent.getStringExtra("filekey");
							SpeedModel speedModel = (SpeedModel) intent.getSerializableExtra("speedmodel");
							// Replaces the cached map so later reloads use the newest speeds.
							speedMap = speedModel.speedMap;
							
							while(iterator.hasNext()){
								DownloadModel next = iterator.next();
								if(next != null){
									// The map's speed is applied to every listed row, not only the
									// file named in the broadcast.
									Long speed = speedModel.speedMap.get(next.getFilekey());
									if(speed != null){
										next.setSpeed(DownloadUtil.formatSpeed(speed));
									}
								}
								
								if(next != null && !TextUtils.isEmpty(next.getFilekey())){
									// For the matching row, the current, count and speed extras
									// overwrite the sizes and speed, each 0 when absent; this
									// per-file speed replaces the map value set above.
									if(next.getFilekey().equals(filekey)){
										isToUpdate = true;
										
										long current = intent.getLongExtra("current", 0);
										long allSize = intent.getLongExtra("count", 0);
										long speed = intent.getLongExtra("speed", 0);
										
										next.setCurrsize(current);
										next.setTotalsize(allSize);
										next.setSpeed(DownloadUtil.formatSpeed(speed));
									}
								}
							}
							
							// The list is redrawn only if the broadcast's filekey is listed; speed
							// changes to other rows show at the next redraw.
							if(isToUpdate){
								uiHandler.sendEmptyMessage(1);
							}
						}
					};
					
					singleThreadExecutor.execute(progressRunnable);
				}
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		DownLoadManager.getInstance().deleteAllDownloadModelSuccess(this); // 关闭activity的时候删除所有下载成功的
		dg_progress.onDestroy();
		if(downReceiver != null){
			LocalBroadcastManager.getInstance(this).unregisterReceiver(downReceiver);
		}
		if(downObserver != null){
			getContentResolver().unregisterContentObserver(downObserver);
		}
	}
	
}
