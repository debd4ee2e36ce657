/*
 * Shows the signed-in user's locally cached documents in a pull-to-refresh list, and lets the user
 * open one, delete one, or delete them all. Loading and delete-all run on the app's worker thread
 * from getDataRunnable and DelAllFileRunnable, and they report back through uiHandler by message
 * code: 1 redraws the list, while 2 and 3 reload it after a deletion and broadcast a document-list
 * refresh. The delete panel rlyDel and the adapter's delete mode are switched on together by
 * btn_del and switched off together by closeView. Opening an item first checks the SD card and
 * whether the file exists.
 */
package com.eltatro.oa.ui.doc.op;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.base.util.doman.doc.define.CacheDocModel;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.ui.doc.showpic.ShowPicListActivity;
import com.eltatro.oa.ui.doc.showpic.ShowPicModel;
import com.eltatro.oa.ui.doc.view.adapter.CacheDocAdpater;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.app.LUtil;
import com.eltatro.oa.util.common.FileUtils;
import com.eltatro.oa.util.common.SDCardUtil;
import com.eltatro.oa.util.dbdao.AppStore;
import com.eltatro.oa.util.doman.login.LoginComModel;
import com.eltatro.oa.util.httpdao.HttpConstants;
import com.eltatro.oa.util.ui.ChatImageShow;
import com.eltatro.oa.util.ui.listview.PullToRefreshListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DocCacheListActivity extends BaseDocOpActivity implements
		View.OnClickListener, CacheDocAdpater.ItemOnClickListener, PullToRefreshListView.OnUpRefreshListener {
	private View mView;
	private LinearLayout rlyDel;

	private PullToRefreshListView mListView;
	private CacheDocAdpater mAdapter;
	/**
	 * Starts empty so the adapter has a list before the first load; getDataRunnable later replaces
	 * the whole reference rather than adding to it.
	 */
	private List<CacheDocModel> showList = new ArrayList<CacheDocModel>();
	private RelativeLayout cachefile;
	private Button btn_del;
	private TextView tv_warn;
	
	/**
	 * Created on the first showListPic call and cleared on later calls; it holds the picture
	 * entries in list order.
	 */
	private List<CacheDocModel> piclist;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hasMess = false;
		mView = getLayoutInflater().inflate(
				R.layout.doc_activity_cache_file_list, null);
		setContentView(mView);
		// Views must be looked up before setListener and init, because both use them.
		findViewById();
		setListener();

		init();
	}

	@Override
	protected void findViewById() {
		btn_del = (Button) mView.findViewById(R.id.btn_del);
		// Stays hidden until a load returns at least one entry (message 1).
		btn_del.setVisibility(View.GONE);
		mListView = (PullToRefreshListView) mView
				.findViewById(R.id.lv_cachefile);
		cachefile = (RelativeLayout) mView.findViewById(R.id.rly_cachefile);
		tv_warn = (TextView) mView.findViewById(R.id.tv_warn);
		rlyDel = (LinearLayout) mView.findViewById(R.id.rly_del);
	}

	@Override
	protected void setListener() {
		cachefile.setOnClickListener(this);
		btn_del.setOnClickListener(this);
		// A tap on the root view first closes an open delete panel; only when the panel is hidden
		// does it finish the screen.
		mView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (rlyDel.getVisibility() == View.VISIBLE) {
					closeView();
				} else {
					finish();
					AnimationUtil.lowerOut(DocCacheListActivity.this);
				}
			}
		});
	}

	@Override
	protected void init() {
		mAdapter = new CacheDocAdpater(this, showList);
		mAdapter.setItemOnClickListener(this);
		mListView.setAdapter(mAdapter);
		mListView.setOnRefreshListener(this);
		// The list stays empty until the worker posts message 1.
		refreshData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rly_cachefile:
			finish();
			AnimationUtil.lowerOut(this);
			break;
		case R.id.btn_del:
			// The isDel guard stops the slide-in from replaying while the panel is already shown.
			if (!mAdapter.isDel()) {
				rlyDel.setVisibility(View.VISIBLE);
				AnimationUtil.transyAnimation(rlyDel, 1, 0, 200, false, null,
						null);
				mAdapter.changeModel(true);
			}
			break;
		}
	}

	/**
	 * Yes queues delete-all on the worker and closes the panel at once, without waiting for the
	 * deletion to finish.
	 */
	public void click(View v) {
		switch (v.getId()) {
		case R.id.btn_yes:
			SysApp.getApp().getSignalThread().execute(DelAllFileRunnable);
			closeView();
			break;
		case R.id.btn_no:
			closeView();
			break;
		}
	}

	/**
	 * The adapter leaves delete mode right away, but rlyDel is hidden only when the slide-out
	 * ends, so the panel stays visible while it animates.
	 */
	private void closeView() {
		AnimationUtil.transyAnimation(rlyDel, 0, 1, 200, false, null,
				new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						rlyDel.setVisibility(View.GONE);
					}
				});
		mAdapter.changeModel(false);
	}

	private void refreshData() {

		SysApp.getApp().getSignalThread().execute(getDataRunnable);
	}
	/**
	 * Built during field initialisation on the main thread, so handleMessage runs on the UI thread
	 * and may touch views.
	 */
	Handler uiHandler = new Handler() {
		public void handleMessage(Message msg) {
			
			switch (msg.what) {
			case 1:
				mAdapter.notifyDataSetChanged(showList);
				mListView.onRefreshComplete();
				// An empty result shows the warning text and hides the delete button; a non-empty
				// result does the opposite.
				if (showList.size() > 0) {
					tv_warn.setVisibility(View.GONE);
					btn_del.setVisibility(View.VISIBLE);
				} else {
					tv_warn.setVisibility(View.VISIBLE);
					btn_del.setVisibility(View.GONE);
				}
				break;
			// After delete-all, the list is reloaded and other document lists are told to refresh
			// through the local broadcast.
			case 2:
				refreshData();
				showShortMessage("全部删除");
				LocalBroadcastManager.getInstance(DocCacheListActivity.this).sendBroadcast(new Intent("com.eltatro.oa.doclistview.refresh"));
				
				break;
			case 3:
				refreshData();
				showShortMessage("删除成功");
				LocalBroadcastManager.getInstance(DocCacheListActivity.this).sendBroadcast(new Intent("com.eltatro.oa.doclistview.refresh"));
				
				break;
				
			}

		};
	};
	/**
	 * 用子线程读取缓存文件列表
	 */
	Runnable getDataRunnable = new Runnable() {
		public void run() {
			LoginComModel userModel = SysApp.getApp().getUserModel(DocCacheListActivity.this);
			// Reads the cache entries for the current enterprise and user.
			showList = AppStore.getCacheDocList(userModel.getEntId(), userModel.getEntUserId());
			// 更新界面

			uiHandler.sendEmptyMessage(1);
		}
	};
	/**
	 * 清空用户下的所有文件
	 */
	
	Runnable DelAllFileRunnable = new Runnable() {
		@Override
		public void run() {
			// This local list shadows the field, so the visible list is unchanged until message 2
			// triggers a reload.
			List<CacheDocModel> showList = AppStore.getCacheDocList(userModel.getEntId(), userModel.getEntUserId());
			for (CacheDocModel item : showList) {
				// Stored paths are relative to HttpConstants.SDCARD. The file is deleted only if
				// it exists, but its database rows are removed either way.
				File file = new File(HttpConstants.SDCARD + item.getFilepath());
				boolean exists = file.exists();
				if(exists){
					file.delete();
				}
				AppStore.deleteFileKeyFile(item.getGroup(), item.getFilekey(), item.getFileid(),item.getSubId());
			}
			// Once each entry's file rows are gone, all cache rows for this user are removed in
			// one call.
			AppStore.deleteAllCacheDoc(userModel.getEntId(), userModel.getEntUserId());
			uiHandler.sendEmptyMessage(2);
		}
	};
	@Override
	public void onClick(CacheDocModel model) {
		// filetype is stored as a string and parsed here, so a non-numeric value throws before
		// anything opens.
		startFileActivity(model.getFilepath(), model.getFilekey(), Integer.valueOf(model.getFiletype()), model.getFileid());
	}
	public void startFileActivity(String filePath,String filekey,int filetype,String fileId) {
		
		if (!SDCardUtil.checkSDCardState()) {
			SDCardUtil.showSDCardError(SysApp.getApp());
		} else {
			File tempfile = new File(HttpConstants.SDCARD + filePath);
			if (tempfile.exists()) {// 如果文件存在
				try {
					// Type 1 opens the picture pager; every other type goes to whatever app
					// handles ACTION_VIEW for the file's MIME type.
					switch (filetype) {
					case 1:
						showListPic(fileId);
						break;
					default:
						Intent intent = new Intent();
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.setAction(Intent.ACTION_VIEW);
						intent.setDataAndType(Uri.fromFile(tempfile),
								FileUtils.getMIMEType(tempfile));
						LUtil.d("FileClickListener",
								FileUtils.getMIMEType(tempfile));
						startActivity(intent);
						break;
					}
				} catch (Exception e) {
					// Any exception on the open path, such as no app matching the type, ends in
					// this message.
					SysApp.getApp().showShortMessage("没有找到匹配的 打开方式");
				}
			} else {
				SysApp.getApp().showShortMessage("该文件不存在");
				// A cache entry whose file is gone is removed, using a fixed group and subId "0",
				// and the list is then reloaded.
				LoginComModel userModel = SysApp.getApp().getUserModel(this);
				AppStore.deleteCacheDoc(userModel.getEntId(), userModel.getEntUserId(), filekey, "正式",fileId,"0");
				refreshData();
			}
		}
	}
	/**
	 * 显示图片
	 * 
	 * @param folderPath 文件路径
	 * @param filekey 文件key
	 */
	public void showPicture(String folderPath, String filekey) {
		Intent intent = new Intent(this, ChatImageShow.class);
		intent.putExtra("fileDir", HttpConstants.SDCARD + folderPath);
		startActivity(intent);
	}
	
	/**
	 *  显示图片列表
	 * @param picId 点击的图片id，用于确定显示落点位置
	 */
	
	public void showListPic(String picId) {
		Intent imgIntent = new Intent();
		List<CacheDocModel> showlist = mAdapter.getShowList();
		if (piclist==null) {
			piclist = new ArrayList<CacheDocModel>();
		}else {
			piclist.clear();
		}
		int position = 0;
		List<ShowPicModel> list = new ArrayList<ShowPicModel>();
		for (CacheDocModel model : showlist) {
			if (model.getFiletype().equals("1")) {
				if (model.getFileid().equals(picId)) {
					// Taken before the add, so it equals the index the matching picture is about
					// to get.
					position = piclist.size();
				}
				piclist.add(model);
				ShowPicModel showPicModel = new ShowPicModel();
				showPicModel.setUuid(model.getFileid());
				showPicModel.setSmallUrl(model.getSmallimageruri());
				showPicModel.setFilePath(model.getFilepath());
				list.add(showPicModel);
			}
		}
		// The pager receives the pictures as a JSON string, not as parcelled objects.
		imgIntent.putExtra("ShowPicModelList", GsonUtil.getGson().toJson(list));
		imgIntent.putExtra("position",position);
		imgIntent.setClass(this.getApplicationContext(),
				ShowPicListActivity.class);
		startActivity(imgIntent);
	}
	@Override
	public void onRefresh() {
		refreshData();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes an open delete panel and consumes the key; otherwise it behaves normally.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& rlyDel.getVisibility() == View.VISIBLE) {
			closeView();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void onDel(CacheDocModel model) {
		File file = new File(HttpConstants.SDCARD + model.getFilepath());
		boolean exists = file.exists();
		if(exists){
			file.delete();
		}
		AppStore.deleteFileKeyFile(model.getGroup(), model.getFilekey(), model.getFileid(), model.getSubId());
		AppStore.deleteCacheDoc(userModel.getEntId(), userModel.getEntUserId(), model.getFilekey(), model.getGroup(),model.getFileid(),model.getSubId());
		uiHandler.sendEmptyMessage(3);
	}
}
