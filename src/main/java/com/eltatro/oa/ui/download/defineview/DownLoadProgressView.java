/*
 * Shows a download summary scoped to the current user model's getEntUserId and getEntId, switching
 * among four panels: downloading, failed, paused and finished. Refreshes go through uiHandler,
 * where message 5 starts a background thread that queries AppStore by status in priority order.
 * That thread posts back message 1, 2, 3, 4 or 6, and each of these sets panel visibility and
 * calls the optional ProgressViewCallBack. Live progress arrives by local broadcast once onCreate
 * registers ProgressReceiver, which onDestroy must unregister. The delete controls run deletion on
 * the app's signal thread and then post another refresh message.
 */
package com.eltatro.oa.ui.download.defineview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.util.dbdao.AppStore;
import com.eltatro.oa.util.doman.login.LoginComModel;
import com.eltatro.oa.util.downloads.DownConstansts;
import com.eltatro.oa.util.downloads.DownloadModel;
import com.eltatro.oa.util.downloads.DownloadUtil;

import java.util.List;

public class DownLoadProgressView extends RelativeLayout implements View.OnClickListener {
	private Context context;
	private LayoutInflater layoutInflater;
	/**
	 * Filled by the query thread in startRunnable and read by handler cases 2–4 for their counts;
	 * each stays null until its status has been queried.
	 */
	private List<DownloadModel> downPause, downFail, downSuccess;
	private View mView;
	private ProgressBar pg_downprogress;
	private TextView tv_download_count, tv_download_progress, tv_download_speed;
	private RelativeLayout rly_downloading, rly_download_faild, rly_download_finish, rly_download_pasue;
	private TextView tv_download_pasue, tv_download_finish, tv_download_faild;
	/**
	 * Null until onCreate runs; onDestroy checks it before unregistering.
	 */
	private ProgressReceiver progressReceiver;
	private ImageView iv_success_del, iv_fail_del;
	private TextView tv_success_del, tv_fail_del;
	private ProgressViewCallBack callBack;

	public DownLoadProgressView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	public DownLoadProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public DownLoadProgressView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	/**
	 * Called from every constructor; it can post to uiHandler because field initializers run
	 * before the constructor body. It sets the zero-state texts and posts message 5 so the first
	 * panel choice comes from the stored downloads.
	 */
	public void init() {
		layoutInflater = LayoutInflater.from(context);
		mView = layoutInflater.inflate(R.layout.oa_download_progress_view, this);
		pg_downprogress = (ProgressBar) mView.findViewById(R.id.pg_downprogress);
		tv_download_count = (TextView) mView.findViewById(R.id.tv_download_count);
		tv_download_progress = (TextView) mView.findViewById(R.id.tv_download_progress);
		tv_download_speed = (TextView) mView.findViewById(R.id.tv_download_speed);

		rly_downloading = (RelativeLayout) mView.findViewById(R.id.rly_downloading);
		rly_download_faild = (RelativeLayout) mView.findViewById(R.id.rly_download_faild);
		rly_download_finish = (RelativeLayout) mView.findViewById(R.id.rly_download_finish);
		rly_download_pasue = (RelativeLayout) mView.findViewById(R.id.rly_download_pasue);

		tv_download_pasue = (TextView) mView.findViewById(R.id.tv_download_pasue);
		tv_download_finish = (TextView) mView.findViewById(R.id.tv_download_finish);
		tv_download_faild = (TextView) mView.findViewById(R.id.tv_download_faild);

		tv_success_del = (TextView) mView.findViewById(R.id.tv_success_del);
		tv_fail_del = (TextView) mView.findViewById(R.id.tv_fail_del);
		iv_fail_del = (ImageView) findViewById(R.id.iv_fail_del);
		iv_success_del = (ImageView) findViewById(R.id.iv_success_del);

		tv_download_count.setText("正在下载0项");
		tv_download_progress.setText("");
		tv_download_speed.setText("0.0kb/s");
		pg_downprogress.setMax(100);
		pg_downprogress.setProgress(0);

		uiHandler.sendEmptyMessage(5);

		iv_success_del.setOnClickListener(this);
		iv_fail_del.setOnClickListener(this);
		tv_fail_del.setOnClickListener(this);
		tv_success_del.setOnClickListener(this);
	}

	/**
	 * Must be called for live progress to arrive, and paired with onDestroy to unregister from
	 * LocalBroadcastManager.
	 */
	public void onCreate() {
		initBroadCast();
	}

	/**
	 * Shows or hides the icon and text delete controls for both failed and finished items
	 * together.
	 */
	public void setCanDel(boolean isCanDel) {
		if (isCanDel) {
			iv_fail_del.setVisibility(View.VISIBLE);
			tv_fail_del.setVisibility(View.VISIBLE);
			tv_success_del.setVisibility(View.VISIBLE);
			iv_success_del.setVisibility(View.VISIBLE);
		} else {
			iv_fail_del.setVisibility(View.GONE);
			iv_success_del.setVisibility(View.GONE);

			tv_fail_del.setVisibility(View.GONE);
			tv_success_del.setVisibility(View.GONE);
		}
	}

	private void initBroadCast() {
		progressReceiver = new ProgressReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.eltatro.downloads.progress.updata.fromservice");
		intentFilter.addAction("com.eltatro.downloads.finish");
		intentFilter.addAction("com.eltatro.downloads.no.thread");
		LocalBroadcastManager.getInstance(context).registerReceiver(progressReceiver, intentFilter);
	}

	public void onDestroy() {
		if (progressReceiver != null)
			LocalBroadcastManager.getInstance(context).unregisterReceiver(progressReceiver);
	}

	class ProgressReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("com.eltatro.downloads.progress.updata.fromservice".equals(action)) {
				long allSpeed = intent.getLongExtra("allspeed", 0);// 当前速度
				int nowLoadIngSize = intent.getIntExtra("downloadcount", 0);// 当前正在下载数量
				int nowWaitingSize = intent.getIntExtra("downloadwaitcount", 0);// 当前等待下载数量

				// allSize defaults to 100 when the extra is absent.
				long allSize = intent.getLongExtra("totalcount", 100);
				long currSize = intent.getLongExtra("totalcurrent", 0);

				// Acts only while something is running or waiting. With both counts at 0 the panel
				// is left as it is until a finish or no-thread broadcast triggers a requery.
				if (nowLoadIngSize + nowWaitingSize > 0) {
					currSize = currSize < 0 ? 0 : currSize;
					allSize = allSize < 0 ? 0 : allSize;
					uiHandler.sendEmptyMessage(1);

					tv_download_count.setText("正在下载" + (nowLoadIngSize + nowWaitingSize) + "项");
					// Negative sizes were clamped to 0, so the percent is 100*currSize/allSize;
					// for example, 30 of 120 gives 25%. currSize >= allSize short-circuits to 100,
					// which also covers allSize 0 and avoids dividing by zero.
					tv_download_progress.setText((currSize >= allSize ? "100%" : (100 * currSize / allSize) + "%"));
					tv_download_speed.setText(DownloadUtil.formatSpeed(allSpeed));
					pg_downprogress.setMax(100);
					pg_downprogress.setProgress((int) (currSize >= allSize ? 100 : 100 * currSize / allSize));
				}
			} else if ("com.eltatro.downloads.finish".equals(action) || "com.eltatro.downloads.no.thread".equals(action)) {
				// Waits 500 ms, then message 5 requeries the database to pick the next panel.
				uiHandler.sendEmptyMessageDelayed(5, 500);
			}
		}
	}

	/**
	 * Created without a Looper argument, so it binds to the thread that constructs the view, and
	 * all panel changes run there. Messages 1–4 each show one panel and hide the other three; 2–4
	 * read the list fields the query thread just set.
	 */
	private Handler uiHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:// 正在下载来显示
				rly_downloading.setVisibility(View.VISIBLE);
				rly_download_faild.setVisibility(View.GONE);
				rly_download_finish.setVisibility(View.GONE);
				rly_download_pasue.setVisibility(View.GONE);
				if (callBack != null)
					callBack.onShow();
				break;
			case 2:// 下载失败来显示
				rly_downloading.setVisibility(View.GONE);
				rly_download_faild.setVisibility(View.VISIBLE);
				rly_download_finish.setVisibility(View.GONE);
				rly_download_pasue.setVisibility(View.GONE);
				tv_download_faild.setText("下载失败" + downFail.size() + "项");
				if (callBack != null)
					callBack.onShow();
				break;
			case 3:// 停止下载来显示
				rly_downloading.setVisibility(View.GONE);
				rly_download_faild.setVisibility(View.GONE);
				rly_download_finish.setVisibility(View.GONE);
				rly_download_pasue.setVisibility(View.VISIBLE);
				tv_download_pasue.setText("终止下载" + downPause.size() + "项");
				if (callBack != null)
					callBack.onShow();
				break;
			case 4:// 下载成功来显示
				rly_downloading.setVisibility(View.GONE);
				rly_download_faild.setVisibility(View.GONE);
				rly_download_finish.setVisibility(View.VISIBLE);
				rly_download_pasue.setVisibility(View.GONE);
				tv_download_finish.setText("完成下载" + downSuccess.size() + "项");
				if (callBack != null)
					callBack.onShow();
				break;
			// Message 5 only starts the query thread and changes no views itself.
			case 5:
				startRunnable();
				break;
			// Nothing is stored in any status, so the downloading panel is reset to its zero state
			// and the callback is told to hide.
			case 6:
				rly_downloading.setVisibility(View.VISIBLE);
				rly_download_faild.setVisibility(View.GONE);
				rly_download_finish.setVisibility(View.GONE);
				rly_download_pasue.setVisibility(View.GONE);
				tv_download_count.setText("正在下载0项");
				tv_download_progress.setText("");
				tv_download_speed.setText("0.0kb/s");
				pg_downprogress.setMax(100);
				pg_downprogress.setProgress(0);
				if (callBack != null)
					callBack.onGone();
			}
		}

		// Checks statuses in a fixed priority: 200 or 100 first, then 400, 300 and 600. It posts
		// the first non-empty match and returns. The AppStore queries run off the handler's
		// thread, and only the handler touches views.
		private void startRunnable() {
			new Thread() {
				public void run() {
					LoginComModel queryModel = SysApp.getApp().getUserModel(context.getApplicationContext());

					List<DownloadModel> downWait = AppStore.getAllDownloadsByStatus(queryModel.getEntUserId(), queryModel.getEntId(), 200);
					List<DownloadModel> downRunning = AppStore.getAllDownloadsByStatus(queryModel.getEntUserId(), queryModel.getEntId(), 100);
					if (downWait.size() + downRunning.size() > 0) {
						uiHandler.sendEmptyMessage(1);
						return;
					}

					downFail = AppStore.getAllDownloadsByStatus(queryModel.getEntUserId(), queryModel.getEntId(), 400);
					if (downFail.size() > 0) {
						uiHandler.sendEmptyMessage(2);
						return;
					}

					downPause = AppStore.getAllDownloadsByStatus(queryModel.getEntUserId(), queryModel.getEntId(), 300);
					if (downPause.size() > 0) {
						uiHandler.sendEmptyMessage(3);
						return;
					}

					downSuccess = AppStore.getAllDownloadsByStatus(queryModel.getEntUserId(), queryModel.getEntId(), 600);
					if (downSuccess.size() > 0) {
						uiHandler.sendEmptyMessage(4);
						return;
					}
					uiHandler.sendEmptyMessage(6);
				}
			}.start();
		}
	};

	public void setViewCallBack(ProgressViewCallBack callBack) {
		this.callBack = callBack;
	}

	/**
	 * Both delete controls of a kind share a case, and the work goes to the app's signal-thread
	 * executor so the database delete runs off this thread.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_fail_del:
		case R.id.tv_fail_del:
			SysApp.getApp().getSignalThread().execute(delFailRunnable);
			break;
		case R.id.tv_success_del:
		case R.id.iv_success_del:
			SysApp.getApp().getSignalThread().execute(delSuccessRunnable);
			break;
		default:
			break;
		}
	}

	/**
	 * Deletes all status-400 rows for this user, notifies observers of DOWNLOAD_DB_URI_TO_ERVICE,
	 * then requeries with message 5 so another panel can take over.
	 */
	Runnable delFailRunnable = new Runnable() {

		@Override
		public void run() {
			LoginComModel queryModel = SysApp.getApp().getUserModel(context);
			AppStore.deleteAllDownloadModelByStatus(queryModel.getEntUserId(), queryModel.getEntId(), 400);
			context.getContentResolver().notifyChange(DownConstansts.DOWNLOAD_DB_URI_TO_ERVICE, null);
			uiHandler.sendEmptyMessage(5);
		}
	};
	/**
	 * Deletes all status-600 rows and posts message 6 directly, resetting to the zero state
	 * without requerying.
	 */
	Runnable delSuccessRunnable = new Runnable() {

		@Override
		public void run() {
			LoginComModel queryModel = SysApp.getApp().getUserModel(context);
			AppStore.deleteAllDownloadModelByStatus(queryModel.getEntUserId(), queryModel.getEntId(), 600);
			uiHandler.sendEmptyMessage(6);
		}
	};
}
