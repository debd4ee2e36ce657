/*
 * Runs a download queue for the logged-in user that mirrors rows from AppStore. Rows with status
 * 100 form lineLoadingList, rows with status 200 form LineWaitList, and loadThreadMap holds one
 * DownloadThread per active filekey. A database pass reloads both lists and stops threads that no
 * longer match. The pass is startDbRunnable at creation and queryDbRunnable on later database or
 * network changes. It then hands off through queryHandler messages, which restart loading rows and
 * start wait-list rows while fewer than three threads run. Each thread's callback writes the final
 * status back and starts the next waiting row. Progress, speed and totals go out as local
 * broadcasts; bulk cancel, pause and start arrive as local broadcasts and rewrite every row before
 * a fresh pass.
 */
package com.eltatro.oa.util.downloads;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import com.eltatro.base.util.common.L;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.util.dbdao.AppStore;
import com.eltatro.oa.util.doman.login.LoginComModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PalDownloadService extends Service {

	/**
	 * Network class set by checkNetWork: WIFI lets rows with downtype 1 or 2 run, 2G (any
	 * available non-Wi-Fi connection) lets downtype 0 or 2 run, and NO stops every loading row.
	 */
	private static final int NETTYPE_WIFI = 0;
	private static final int NETTYPE_2G = 1;
	private static final int NETTYPE_NO = 2;

	/**
	 * Rows held as loading: the status 100 rows from the last pass plus wait-list rows moved over
	 * by startDownLoad; each pass replaces the whole list with the freshly read one.
	 */
	List<DownloadModel> lineLoadingList = new ArrayList<DownloadModel>();
	/**
	 * Status 200 rows in the order AppStore returns them; getWaitListCanDownLoadCount takes the
	 * first one the network allows, so this order decides which waiting row starts next.
	 */
	List<DownloadModel> LineWaitList = new ArrayList<DownloadModel>();

	// filekey and downloadthread
	Map<String, DownloadThread> loadThreadMap = new HashMap<String, DownloadThread>();

	/**
	 * This is a separate single thread for progress ticks, so speed and progress broadcasts never
	 * queue behind the database runnables on queryHandler.
	 */
	ExecutorService threadPool_progress;

	/**
	 * Sums over both lists, recomputed by compTotalSizeAndCurrProgress on every progress broadcast
	 * and zeroed by clear.
	 */
	long totalSize = 0;
	long totalCurrSize = 0;

	/**
	 * True from the start of a database pass until handleMessage clears it; while set,
	 * startDownLoad(model, false) refuses to start wait-list rows, so no row moves between lists
	 * the pass is about to replace.
	 */
	private boolean isCheckData = false;
	List<DownloadModel> dbLoadingList = null;
	List<DownloadModel> dbWaitList = null;

	/**
	 * isStarting stays true until message 2 ends the startup pass; DbChangeObserver only sets
	 * hasChange meanwhile, and message 2 then runs one query pass for all changes seen.
	 */
	private boolean isStarting = false;
	private boolean hasChange = false;

	SpeedModel speedModel = null;

	/**
	 * Counts as 2G until checkNetWork runs in onCreate and on each connectivity broadcast.
	 */
	private int CURRNETTYPE = NETTYPE_2G;

	NetReceiver netReceiver;
	private IntentFilter mFilter;

	OpReceiver opReceiver;
	private IntentFilter opFilter;

	private DbChangeObserver dbChangeObserver;

	/**
	 * Bulk cancel: stops every thread, deletes all of the user's download rows, then notifies the
	 * TO uri, which DbChangeObserver turns into a query pass that finds empty lists.
	 */
	Runnable cancelAll = new Runnable() {

		@Override
		public void run() {
			isCheckData = true;

			clear(false);

			LoginComModel user = SysApp.getApp().getUserModel(
					PalDownloadService.this);
			AppStore.deleteAllDownloadModel(user.getEntUserId(),
					user.getEntId());

			getContentResolver().notifyChange(
					DownConstansts.DOWNLOAD_DB_URI_TO_ERVICE, null);
		}
	};

	/**
	 * Bulk pause: same shape as cancelAll but writes status 300 to every row, so the following
	 * query pass finds nothing to load or wait on.
	 */
	Runnable pasueAll = new Runnable() {

		@Override
		public void run() {
			isCheckData = true;

			clear(false);

			LoginComModel user = SysApp.getApp().getUserModel(
					PalDownloadService.this);
			AppStore.upDataDownloadAllToStatus(user.getEntUserId(),
					user.getEntId(), 300);

			getContentResolver().notifyChange(
					DownConstansts.DOWNLOAD_DB_URI_TO_ERVICE, null);
		}
	};

	/**
	 * Bulk start: writes status 200 to every row, so the following pass reads them all as waiting
	 * and startDownLoad(boolean) starts them in list order as slots free up.
	 */
	Runnable startAll = new Runnable() {

		@Override
		public void run() {
			isCheckData = true;

			clear(false);

			LoginComModel user = SysApp.getApp().getUserModel(
					PalDownloadService.this);
			AppStore.upDataDownloadAllToStatus(user.getEntUserId(),
					user.getEntId(), 200);

			getContentResolver().notifyChange(
					DownConstansts.DOWNLOAD_DB_URI_TO_ERVICE, null);
		}
	};

	/**
	 * Each action is posted to queryHandler instead of run here, so the bulk change queues behind
	 * any database pass already posted.
	 */
	class OpReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			if (action.equals("com.eltatro.downloads.service.cancel.all")) {
				queryHandler.post(cancelAll);
			} else if ("com.eltatro.downloads.service.start.all".equals(action)) {
				queryHandler.post(startAll);
			} else if ("com.eltatro.downloads.service.stop.all".equals(action)) {
				queryHandler.post(pasueAll);
			}
		}

	}

	/**
	 * Watches the TO uri written by callers and by the bulk actions. Each change is forwarded on
	 * the FROM uri, then either deferred through hasChange while the startup pass runs or answered
	 * with a query pass.
	 */
	class DbChangeObserver extends ContentObserver {

		public DbChangeObserver(Handler handler) {
			super(handler);
		}

		public void onChange(boolean paramBoolean) {
			super.onChange(paramBoolean);

			getContentResolver().notifyChange(
					DownConstansts.DOWNLOAD_DB_URI_FROM_ERVICE, null);
			
			if (isStarting) {
				hasChange = true;
			} else {
				queryHandler.post(queryDbRunnable);
			}
			
		}
	}

	/**
	 * The network class is re-read before the query pass is posted, so stopDownLoadByNetWork and
	 * the start checks in that pass use the new class.
	 */
	class NetReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				checkNetWork();

				queryHandler.post(queryDbRunnable);
			}
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();

		speedModel = new SpeedModel();

		isStarting = false;
		hasChange = false;

		threadPool_progress = Executors.newSingleThreadExecutor();

		// isStarting is raised before startDbRunnable is posted and before the observer is
		// registered, so a change seen before message 2 is deferred instead of starting a second
		// pass.
		isStarting = true;

		checkNetWork();

		// The startup pass runs after onCreate returns, since queryHandler belongs to the thread
		// running onCreate.
		queryHandler.post(startDbRunnable);
		
		dbChangeObserver = new DbChangeObserver(new Handler());
		getContentResolver().registerContentObserver(
				DownConstansts.DOWNLOAD_DB_URI_TO_ERVICE, false,
				dbChangeObserver);

		initBroadCast();

	}

	/**
	 * The connectivity receiver is registered on the context so it hears system broadcasts; the
	 * bulk-action receiver uses LocalBroadcastManager and hears in-process senders only.
	 */
	private void initBroadCast() {

		netReceiver = new NetReceiver();
		mFilter = new IntentFilter();
		mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(netReceiver, mFilter);

		opReceiver = new OpReceiver();
		opFilter = new IntentFilter();
		opFilter.addAction("com.eltatro.downloads.service.cancel.all");
		opFilter.addAction("com.eltatro.downloads.service.start.all");
		opFilter.addAction("com.eltatro.downloads.service.stop.all");
		LocalBroadcastManager.getInstance(this).registerReceiver(opReceiver,
				opFilter);
	}

	/**
	 * Reads the active network once: an absent or unavailable network gives NO, Wi-Fi (per
	 * NetUtil) gives WIFI, and any other available type is counted as 2G.
	 */
	private void checkNetWork() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = cm.getActiveNetworkInfo();

		if (activeNetInfo != null && activeNetInfo.isAvailable()) {
			String name = activeNetInfo.getTypeName();
			L.d("mark", "当前网络名称：" + name);

			if (NetUtil.isWifi(this)) {
				CURRNETTYPE = NETTYPE_WIFI;
			} else {
				CURRNETTYPE = NETTYPE_2G;
			}
		} else {
			L.d("mark", "没有可用网络");
			CURRNETTYPE = NETTYPE_NO;
		}
	}

	/**
	 * Startup pass: with no threads yet to compare against, it skips getNoInLoadingList. Message 3
	 * is queued before message 2 and both run after this runnable returns, so loading rows restart
	 * before the wait list is drawn on; if a read fails only message 2 is sent.
	 */
	Runnable startDbRunnable = new Runnable() {

		@Override
		public void run() {

			isCheckData = true;

			try {

				LoginComModel user = SysApp.getApp().getUserModel(
						PalDownloadService.this);
				// get db data
				dbLoadingList = AppStore
						.getAllDownloadsByStatus(user.getEntUserId(),
								user.getEntId(),
								100);

				// 停掉正在下载的，根据网络情况切换 外网
				stopDownLoadByNetWork();

				dbWaitList = AppStore.getAllDownloadsByStatus(
						user.getEntUserId(), user.getEntId(),
						200);

				// The fresh lists replace the in-memory ones outright, so models held before the
				// pass are no longer in either list.
				lineLoadingList = dbLoadingList;
				LineWaitList = dbWaitList;

				queryHandler.sendEmptyMessage(3);
			} catch (Exception e) {
				L.e(PalDownloadService.class.getSimpleName(), "服务校验数据的时候 出现错误");
				e.printStackTrace();
			} finally {
				queryHandler.sendEmptyMessage(2);
			}

		}
	};

	/**
	 * This pass runs on the handler thread. Threads whose rows are no longer status 100 are stopped first.
	 * stopDownLoadByNetWork then drops rows the network forbids from dbLoadingList before that
	 * list becomes lineLoadingList.
	 */
	Runnable queryDbRunnable = new Runnable() {

		@Override
		public void run() {

			isCheckData = true;

			try {

				LoginComModel user = SysApp.getApp().getUserModel(
						PalDownloadService.this);
				// get db data
				dbLoadingList = AppStore
						.getAllDownloadsByStatus(user.getEntUserId(),
								user.getEntId(),
								100);

				// 处理 不是“正在下载”状态的, 并把下载线程所在的下载线程干掉
				stopDownLoad(getNoInLoadingList());

				// 停掉正在下载的，根据网络情况切换 外网
				stopDownLoadByNetWork();

				// get wait db data
				dbWaitList = AppStore.getAllDownloadsByStatus(
						user.getEntUserId(), user.getEntId(),
						200);

				lineLoadingList = dbLoadingList;
				LineWaitList = dbWaitList;
				
				queryHandler.sendEmptyMessage(3);
			} catch (Exception e) {
				L.e(PalDownloadService.class.getSimpleName(), "服务校验数据的时候 出现错误");
				e.printStackTrace();
			} finally {
				// Message 1 is sent even when a read fails, so isCheckData is cleared and the
				// slots are refilled from whatever lists are held.
				queryHandler.sendEmptyMessage(1);
			}

		}
	};

	/**
	 * The handler is created on the thread that builds the service. The database passes, the bulk
	 * actions and the download callbacks all run on that thread, so they never change the lists
	 * and the map at the same time.
	 */
	Handler queryHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// Message 1 ends a query pass: start wait-list rows into free slots, and if no thread
			// runs afterwards broadcast the no-thread action.
			case 1:

				isCheckData = false;

				startDownLoad(false);

				if (loadThreadMap.size() == 0) {
					sendNoThread();
				}
				break;
			// Message 2 ends the startup pass and releases the deferral: changes the observer saw
			// during startup get one query pass now.
			case 2:

				isCheckData = false;

				startDownLoad(false);

				if (hasChange) {
					queryHandler.post(queryDbRunnable);
					hasChange = false;
				}

				isStarting = false;
				break;
				
			// Message 3 runs while isCheckData is still true, so only isFirst starts go through;
			// the startDownLoad(false) each of them calls at its end is refused until message 1 or
			// 2 arrives.
			case 3:
				
				startNotInThread();
				
				break;
			}
		};
	};

	private void sendNoThread() {
		LocalBroadcastManager.getInstance(this).sendBroadcast(
				new Intent("com.eltatro.downloads.no.thread"));
	}

	/**
	 * stop the loading downloads that the current network does not allow
	 * */
	private void stopDownLoadByNetWork() {
		// isChangePAUSE records rows paused here that had no thread, isToStopDown records threads
		// stopped; the FROM notify at the end is sent only when rows were paused and no thread was
		// stopped.
		boolean isChangePAUSE = false;
		boolean isToStopDown = false;

		// Removing through the iterator keeps dbLoadingList in step, so a forbidden row never
		// reaches lineLoadingList.
		for (Iterator<DownloadModel> it = dbLoadingList.iterator(); it
				.hasNext();) {
			DownloadModel downloadModel = it.next();

			// On Wi-Fi only downtype 0 is forbidden, on 2G only downtype 1, and with no network
			// every row is.
			switch (CURRNETTYPE) {
			case NETTYPE_WIFI:
				if (downloadModel.getDowntype() == 0) {
					it.remove();

					DownloadThread downloadThread = loadThreadMap
							.get(downloadModel.getFilekey());
					// A running thread is stopped and dropped from both maps; a row without one is
					// written back as status 300 with current size 0.
					if (downloadThread != null) {
						downloadThread.stopDownload();
						loadThreadMap.remove(downloadModel.getFilekey());
						speedMap.remove(downloadModel.getFilekey());
						isToStopDown = true;
					} else {
						changeDownStatusToPAUSED(downloadModel, 0);
						isChangePAUSE = true;
					}
				}
				break;
			case NETTYPE_2G:
				if (downloadModel.getDowntype() == 1) {
					it.remove();

					DownloadThread downloadThread = loadThreadMap
							.get(downloadModel.getFilekey());
					if (downloadThread != null) {
						downloadThread.stopDownload();
						loadThreadMap.remove(downloadModel.getFilekey());
						speedMap.remove(downloadModel.getFilekey());
						isToStopDown = true;
					} else {
						changeDownStatusToPAUSED(downloadModel, 0);
						isChangePAUSE = true;
					}
				}
				break;
			case NETTYPE_NO:
				it.remove();

				DownloadThread downloadThread = loadThreadMap
						.get(downloadModel.getFilekey());
				if (downloadThread != null) {
					downloadThread.stopDownload();
					loadThreadMap.remove(downloadModel.getFilekey());
					speedMap.remove(downloadModel.getFilekey());
					isToStopDown = true;
				} else {
					changeDownStatusToPAUSED(downloadModel, 0);
					isChangePAUSE = true;
				}
				break;
			default:
				break;
			}
		}

		if (isChangePAUSE && !isToStopDown) {
			isToNotify(true);
		}
	}

	/**
	 * Writes status 300 and the given current size for one row; all three callers pass 0, so a row
	 * paused this way records no progress.
	 */
	private void changeDownStatusToPAUSED(DownloadModel downloadModel,
			long currSize) {
		LoginComModel user = SysApp.getApp().getUserModel(PalDownloadService.this);
		
		AppStore.upDataDownloadModel(
				user.getEntUserId(),
				user.getEntId(),
				downloadModel.getFilekey(),
				new String[] { DownloadModel.STATUS, DownloadModel.CURRSIZE },
				new String[] { "300",
						currSize + "" });
	}
	
	/**
	 * Restarts rows that are in lineLoadingList but have no thread, such as rows read as status
	 * 100 at startup. They start with isFirst true, so they stay in lineLoadingList and skip the
	 * wait-list move; the three-thread limit is not checked here. With no network neither case
	 * matches and nothing starts.
	 */
	private void startNotInThread(){
		
		for (Iterator<DownloadModel> it = lineLoadingList.iterator(); it.hasNext();) {
			DownloadModel downloadModel = it.next();

			if (downloadModel != null) {
				DownloadThread downloadThread = loadThreadMap
						.get(downloadModel.getFilekey());
				if (downloadThread == null) {

					switch (CURRNETTYPE) {
					case NETTYPE_WIFI:
						if (downloadModel.getDowntype() == 1
								|| downloadModel.getDowntype() == 2) {

							startDownLoad(downloadModel, true);
						}
						break;
					case NETTYPE_2G:
						if (downloadModel.getDowntype() == 0
								|| downloadModel.getDowntype() == 2) {

							startDownLoad(downloadModel, true);
						}
						break;

					}
				}
			}

		
		}
	}

	/**
	 * Returns the in-memory loading rows whose filekey is absent from the freshly read
	 * dbLoadingList, that is rows no longer at status 100. Example: lineLoadingList A, B, C and
	 * dbLoadingList B give A and C. It must run before lineLoadingList is replaced, and it
	 * compares every pair.
	 */
	private List<DownloadModel> getNoInLoadingList() {
		List<DownloadModel> temp = new ArrayList<DownloadModel>();
		temp.addAll(lineLoadingList);

		for (Iterator<DownloadModel> it = temp.iterator(); it.hasNext();) {
			DownloadModel downloadModel = it.next();

			for (int i = 0, size = dbLoadingList.size(); i < size; i++) {

				DownloadModel model = dbLoadingList.get(i);

				if (downloadModel.getFilekey().equals(model.getFilekey())) {
					it.remove();
					break;
				}
			}
		}

		return temp;
	}

	/**
	 * Starts one row and returns its thread, or null when refused. isFirst true marks a row
	 * already in lineLoadingList and bypasses the isCheckData guard; false marks a wait-list row,
	 * which is moved into lineLoadingList.
	 */
	private DownloadThread startDownLoad(DownloadModel load, boolean isFirst) {

		if (!isFirst && isCheckData) {
			return null;
		}

		final DownloadThread downloadThread = new DownloadThread(this);

		// 存到 MAP
		loadThreadMap.put(load.getFilekey(), downloadThread);

		if (!isFirst && isCheckData) {
			loadThreadMap.remove(load.getFilekey());
			return null;
		}

		if (!isFirst) {
			// 等待列表 干掉
			LineWaitList.remove(load);

			// loading列表 顶上
			lineLoadingList.add(load);
		}

		// 改变状态到 “正在下载” 刷新UI
		LoginComModel user = SysApp.getApp().getUserModel(PalDownloadService.this);
		// Writing status 100 before the thread starts means the next pass reads this row back into
		// dbLoadingList, so getNoInLoadingList does not stop it.
		AppStore.upDataDownloadModel(user.getEntUserId(), user.getEntId(),
				load.getFilekey(), new String[] { DownloadModel.STATUS },
				new String[] { "100" });

		getContentResolver().notifyChange(
				DownConstansts.DOWNLOAD_DB_URI_FROM_ERVICE, null);

		downloadThread.download(null, load.getUrl(), load.getFilepath(),
				new DownLoadThreadCallBack() {

					// Per-download counters: count is the total size and current the amount
					// received, as onLoading last reported them.
					long current = 0;

					private long count = 0;

					long startTime = System.currentTimeMillis();

					long currentTime;
					long lastTime = startTime;

					boolean isFirst = true;

					// 成功/失败已发出后不再发进度：进度在另一线程上发，迟到的进度会盖掉结束状态
					boolean isEnd = false;

					long speed = 0l;

					// Runs on threadPool_progress and computes average speed since the callback
					// was built: current 500000 after 2000 ms gives 500000 * 1000 / 2000 = 250000
					// per second; a zero elapsed time keeps the previous speed.
					Runnable runnableProgress = new Runnable() {

						@Override
						public void run() {
							// lastTime moves only when a tick runs, and onLoading measures the gap
							// against it.
							lastTime = currentTime;

							isFirst = false;

							long totalTime = currentTime - startTime;

							if (totalTime > 0) {
								speed = current * 1000 / totalTime;
							}

							speedMap.put(load.getFilekey(), speed);

							// lineLoadingList is changed on the main thread meanwhile; a change
							// met mid-loop only skips this tick's clean-up.
							try {
								checkSpeedMap();
							} catch (Exception e) {
								ErrorUtil.writeMsgDownloadError(e.getMessage());
							}

							// this is runnableProgress itself, the monitor onSuccess and onFail
							// take before setting isEnd, so a tick either sends before the flag is
							// set or sees it and sends nothing.
							synchronized (this) {
								if (!isEnd) sendProgressBroadcast(3);
							}
						}

					};

					@Override
					public void onGetConnection() {
					    // -1 marks a connection with nothing received;
					    // compTotalSizeAndCurrProgress adds no current size for it because it only
					    // sums positive values.
					    current = -1;
					       
					    load.setCurrsize(current);

					    sendProgressBroadcast(4);
					}

					@Override
					public void onLoading(long count, long current) {

						this.count = count;
						this.current = current;

						// update details
						load.setCurrsize(current);
						load.setTotalsize(count);

						currentTime = System.currentTimeMillis();

						// A tick is queued for the first report and then whenever at least 1000 ms
						// have passed since the last tick ran.
						if (currentTime - lastTime >= 1000 || isFirst) {
							// 发送广播
							threadPool_progress.execute(runnableProgress);
						}
					}

					@Override
					public void onSuccess() {

						// Clean-up comes before the broadcasts, so the speed sum, counts and
						// totals they carry already leave this row out.
						loadThreadMap.remove(load.getFilekey());
						speedMap.remove(load.getFilekey());

						for (Iterator<DownloadModel> it = lineLoadingList
								.iterator(); it.hasNext();) {
							DownloadModel downloadModel = it.next();

							if (downloadModel != null
									&& downloadModel.getFilekey().equals(
											load.getFilekey())) {
								it.remove();
								break;
							}
						}

						synchronized (runnableProgress) { isEnd = true; }
						sendSuccessOrFailBroadcast(1);
						sendProgressBroadcast(1);

						// The finish broadcast depends only on the wait list being empty at this
						// moment, before the next row is pulled from it.
						checkHasMoreCanDownload();

						// start the next waiting download
						startDownLoad(true);

						// Both stored sizes are set to count, so the row reads as complete even if
						// the last onLoading report fell short of it.
						LoginComModel user = SysApp.getApp().getUserModel(PalDownloadService.this);
						// 干掉 更新最终的 进度条
						AppStore.upDataDownloadModel(
								user.getEntUserId(),
								user.getEntId(),
								load.getFilekey(),
								new String[] { DownloadModel.STATUS,
										             DownloadModel.TOTALSIZE,
										             DownloadModel.CURRSIZE },
			                     new String[] {
			                			"600",
									    count + "",
									    count + "" });

					}

					@Override
					public void onFail(String errinfo) {
						loadThreadMap.remove(load.getFilekey());
						speedMap.remove(load.getFilekey());

						for (Iterator<DownloadModel> it = lineLoadingList
								.iterator(); it.hasNext();) {
							DownloadModel downloadModel = it.next();

							if (downloadModel != null
									&& downloadModel.getFilekey().equals(
											load.getFilekey())) {
								it.remove();
								break;
							}
						}

						synchronized (runnableProgress) { isEnd = true; }
						sendSuccessOrFailBroadcast(2);
						sendProgressBroadcast(2);

						checkHasMoreCanDownload();

						// start the next waiting download
						startDownLoad(true);
						
						LoginComModel user = SysApp.getApp().getUserModel(PalDownloadService.this);

						// The cancel message is stored as status 300, the status the pause path
						// writes; any other error stores 400. Either way the stored current size
						// goes back to 0.
						if ("文件下载已取消".equals(errinfo)) {
							AppStore.upDataDownloadModel(
									user.getEntUserId(),
									user.getEntId(),
									load.getFilekey(),
									new String[] { DownloadModel.STATUS,
													DownloadModel.TOTALSIZE,
													DownloadModel.CURRSIZE },
									new String[] {
											"300",
											count + "", "0" });

						} else {
							AppStore.upDataDownloadModel(
									user.getEntUserId(),
									user.getEntId(),
									load.getFilekey(),
									new String[] { DownloadModel.STATUS,
													DownloadModel.TOTALSIZE,
													DownloadModel.CURRSIZE },
									new String[] {
											"400",
											count + "", "0" });
						}
					}

					// Code 1 is success and 2 failure; the model itself travels as a Serializable
					// extra.
					private void sendSuccessOrFailBroadcast(
							int downloadSuccessOrFail) {
						Intent intent = new Intent(
								"com.eltatro.downloads.succeed.or.fail");

						Bundle bundle = new Bundle();
						bundle.putSerializable("downloadmodel", load);
						intent.putExtra("successorfail", downloadSuccessOrFail);
						intent.putExtras(bundle);

						LocalBroadcastManager.getInstance(
								PalDownloadService.this).sendBroadcast(intent);

					}

					// what is 1 for success, 2 failure, 3 a progress tick and 4 a new connection.
					// It runs on the progress thread and on the callback's thread, so it sums
					// speedMap by iteration, which ConcurrentHashMap allows while entries change,
					// and catches any exception raised by lists changing under it.
					final void sendProgressBroadcast(int what) {
	                    try {
	                        long allSpeed = 0;
	                   
	                    for (Iterator<Entry<String, Long>> iter = speedMap.entrySet()
	                            .iterator(); iter.hasNext();) {
	                        Entry<String, Long> element = iter.next();
	                        allSpeed += element.getValue();
	                    }
	                   
	                    compTotalSizeAndCurrProgress(load);
	                   
	                    Intent intent = new Intent(
	                            "com.eltatro.downloads.progress.updata.fromservice");
	                    intent.putExtra("successorfail", what);
	                    intent.putExtra("count", count);
	                    intent.putExtra("filekey", load.getFilekey());
	                    intent.putExtra("current", current);
	                    intent.putExtra("speed", speed);
	                    intent.putExtra("allspeed", allSpeed);
	                    Bundle bundle = new Bundle();
	                    if(speedModel==null){
	                        speedModel = new SpeedModel();
	                    }
	                    // The shared speedMap itself goes into the SpeedModel, so the bundle
	                    // carries every download's current speed, not only this one.
	                    speedModel.speedMap = speedMap;
	                    bundle.putSerializable("speedmodel", speedModel);

	                    intent.putExtras(bundle);

	                    intent.putExtra("downloadcount", lineLoadingList.size());
	                    intent.putExtra("downloadwaitcount",
	                            LineWaitList.size());
	                    intent.putExtra("totalcount", totalSize);
	                    intent.putExtra("totalcurrent", totalCurrSize);

	                    LocalBroadcastManager.getInstance(
	                            PalDownloadService.this).sendBroadcast(intent);	
	                    }catch (Exception e) {
                            ErrorUtil.writeMsgDownloadError(e.getMessage());
                        }
						
					}
				});

		// Calling the slot filler here lets one start lead to the next, until three threads run or
		// no row the network allows remains.
		startDownLoad(false);

		return downloadThread;
	}

	/**
	 * Drops speed entries whose filekey is no longer in lineLoadingList, so allSpeed never counts
	 * a finished or removed download; removal through the ConcurrentHashMap key iterator is
	 * allowed during iteration.
	 */
	final void checkSpeedMap() {

		for (Iterator<String> it = speedMap.keySet().iterator(); it.hasNext();) {
			String filekey = it.next();

			boolean isContain = false;
			for (DownloadModel model : lineLoadingList) {
				if (model.getFilekey().equals(filekey)) {
					isContain = true;
					break;
				}
			}

			if (!isContain) {
				it.remove();
			}

		}

	}

	final void checkHasMoreCanDownload() {
		// A null wait list counts as empty.
		if (LineWaitList == null || LineWaitList.size() <= 0) {
			LocalBroadcastManager.getInstance(this).sendBroadcast(
					new Intent("com.eltatro.downloads.finish"));
		}

	}

	/**
	 * Copies the reporting model's sizes into its list entry by filekey, then sums. A loading row
	 * counts only when total >= current; its current adds only when positive, and a total of 0 or
	 * less counts as 1000000. Waiting rows add only their total, the same way. Example: loading A
	 * (total 0, current 0) and B (2000, 500) with waiting C (total 0) give totalSize 2002000 and
	 * totalCurrSize 500.
	 */
	final void compTotalSizeAndCurrProgress(DownloadModel currModel) {
		try {
			long totalSize = 0;
			long totalCurrSize = 0;

			for (Iterator<DownloadModel> it = lineLoadingList.iterator(); it
					.hasNext();) {
				DownloadModel downloadModel = it.next();

				if (downloadModel != null) {

					if (downloadModel.getFilekey().equals(currModel.getFilekey())) {
						downloadModel.setCurrsize(currModel.getCurrsize());
						downloadModel.setTotalsize(currModel.getTotalsize());
					}

					if (downloadModel.getTotalsize() >= downloadModel
							.getCurrsize()) {
						if (downloadModel.getCurrsize() > 0) {
							totalCurrSize += downloadModel.getCurrsize();
						}

						if (downloadModel.getTotalsize() > 0) {
							totalSize += downloadModel.getTotalsize();
						} else {
							totalSize += 1000000;
						}
					}
				}
			}

			for (Iterator<DownloadModel> it = LineWaitList.iterator(); it
					.hasNext();) {
				DownloadModel downloadModel = it.next();

				if (downloadModel != null) {
					if (downloadModel.getTotalsize() > 0) {
						totalSize += downloadModel.getTotalsize();
					} else {
						totalSize += 1000000;
					}
				}
			}

			// The locals shadow the fields, so the fields change only once both sums are complete;
			// an exception midway leaves the previous totals.
			this.totalSize = totalSize;
			this.totalCurrSize = totalCurrSize;
		} catch (Exception e) {
			ErrorUtil.writeMsgDownloadError(e.getMessage());
		}

	}

	/**
	 * While fewer than three threads are held, the first wait-list row the network allows is
	 * started, and that start calls back here for the next slot. isNotify only matters when
	 * nothing is started, where it decides whether the FROM uri is notified.
	 */
	final void startDownLoad(boolean isNotify) {
		if (loadThreadMap.size() < 3) {
			DownloadModel model = getWaitListCanDownLoadCount();

			if (model != null) {
				startDownLoad(model, false);

				return;
			}
		}

		isToNotify(isNotify);
	}

	/**
	 * Returns the first waiting row the current network allows, or null; with no network neither
	 * case matches, so nothing is picked.
	 */
	private DownloadModel getWaitListCanDownLoadCount() {

		for (int i = 0; LineWaitList != null && LineWaitList.size() > i; i++) {
			DownloadModel downloadModel = LineWaitList.get(i);

			switch (CURRNETTYPE) {
			case NETTYPE_WIFI:
				if (downloadModel.getDowntype() == 1
						|| downloadModel.getDowntype() == 2) {

					return downloadModel;
				}
				break;
			case NETTYPE_2G:
				if (downloadModel.getDowntype() == 0
						|| downloadModel.getDowntype() == 2) {

					return downloadModel;
				}
				break;

			}
		}

		return null;
	}

	private void isToNotify(boolean isNotify) {
		if (isNotify) {
			getContentResolver().notifyChange(
					DownConstansts.DOWNLOAD_DB_URI_FROM_ERVICE, null);
		}
	}

	/**
	 * Stops and drops the thread of each listed row; rows without a thread are left alone and
	 * their database rows are not written.
	 */
	private void stopDownLoad(List<DownloadModel> list) {

		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {

				DownloadModel downloadModel = list.get(i);

				DownloadThread downloadThread = loadThreadMap.get(downloadModel
						.getFilekey());

				if (downloadThread != null) {
					downloadThread.stopDownload();
					loadThreadMap.remove(downloadModel.getFilekey());
					speedMap.remove(downloadModel.getFilekey());
				}
			}
		} else {
			return;
		}

	}

	/**
	 * Filekey to latest average speed, written by progress ticks on threadPool_progress and
	 * cleared on the handler thread, hence the concurrent map.
	 */
	Map<String, Long> speedMap = new ConcurrentHashMap<String, Long>();

	@Override
	public IBinder onBind(Intent arg0) {
		// Returning null leaves the service start-only; clients cannot bind to it.
		return null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Unregistering before clear keeps new database and network events from posting further
		// passes once the lists are reset.
		if (dbChangeObserver != null) {
			getContentResolver().unregisterContentObserver(dbChangeObserver);
		}

		if (netReceiver != null) {
			unregisterReceiver(netReceiver);
		}

		if (opReceiver != null) {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(
					opReceiver);
		}

		// clear(true) shuts the progress executor down, so it takes no progress tick after destroy.
		clear(true);

		SysApp.getApp().getServicehandler().sendEmptyMessageDelayed(1, 2000);
	}

	/**
	 * stop all download threads and reset the in-memory lists
	 * */
	private void clear(boolean shutdonw) {
		// The executor is shut down only on destroy; the bulk actions keep the service running and
		// pass false.
		if (shutdonw) {
			threadPool_progress.shutdown();
		}

		lineLoadingList.clear();
		LineWaitList.clear();

		// The map is swapped for a new one before the old threads are stopped, so any removal from
		// loadThreadMap during stopping touches the new map, not the one being iterated.
		Map<String, DownloadThread> temp = loadThreadMap;
		loadThreadMap = new HashMap<String, DownloadThread>();

		for (Iterator<Entry<String, DownloadThread>> it = temp.entrySet()
				.iterator(); it.hasNext();) {

			Entry<String, DownloadThread> element = it.next();
			DownloadThread value = element.getValue();

			if (value != null) {
				value.stopDownload();
			}

		}

		temp.clear();

		speedMap.clear();

		totalSize = 0;
		totalCurrSize = 0;

		// isCheckData is left false, so the true set by the bulk runnables before calling clear
		// lasts only through the stop step.
		isCheckData = false;
	}

}
