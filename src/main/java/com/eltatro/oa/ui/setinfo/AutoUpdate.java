/*
 * Checks the server for a newer app version, then downloads and hands off the update package for
 * installation. The constructor reads the installed version, and checkVersionToUpdate sends
 * request 115 through AsyncHttpTask. httpHandler then parses the reply into UpdateModel,
 * classifies it with checkServerAndClientVersion and shows a forced or an optional dialog.
 * Choosing upgrade opens a progress dialog, and downloadTheFile checks free space and runs
 * doDownloadTheFile on a worker thread. That thread streams the package to a file, reports
 * progress through mHandler, compares the package's signatures with the installed app's and opens
 * the installer.
 */
package com.eltatro.oa.ui.setinfo;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.eltatro.base.util.common.BaseAppStore;
import com.eltatro.base.util.common.L;
import com.eltatro.base.util.common.SDCardUtil;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.util.app.T;
import com.eltatro.oa.util.common.AssistUtil;
import com.eltatro.oa.util.doman.UpdateModel;
import com.eltatro.oa.util.httpdao.AsyncHttpTask;
import com.eltatro.oa.util.httpdao.HttpHandler;
import com.eltatro.oa.util.ui.dialog.ChooseRemindDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 *
 * Auto update class.
 *
 */
public class AutoUpdate {
	/**
	 * Context used for dialogs, package lookups and starting the installer; it is set in the
	 * constructor.
	 */
	public Context activity = null;

	private Dialog dialog;// 下载对话框
	HashMap<String, String> mHashMap;
	/**
	 * Filled by getCurrentVersion; if the package lookup fails, they keep 0 and "".
	 */
	public int versionCode = 0;// 版本号
	public String versionName = "";// 版本名
	/**
	 * Overwritten by every checkVersion call and used as the download file name, oa<name>.apk.
	 */
	public String newVersionName = "";// 新版本版本名

	private static final String TAG = "AutoUpdate";
	private static final int DOWNLOAD = 1;
	private ProgressBar mProgress;
	/**
	 * Percentage written by the download thread and read by mHandler each time a DOWNLOAD message
	 * arrives.
	 */
	private int progress;
	private String currentTempFilePath = "";

	/**
	 * 升级地址
	 */
	private String strURL = "http://update.example/d/android";
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 正在下载
			case DOWNLOAD:
				// mProgress comes from the most recent showWaitDialog call, so that call has to
				// come before any download starts.
				mProgress.setProgress(progress);
				break;
			default:
				break;
			}
		};
	};

	/**
	 * 建立对象.
	 *
	 * @param context
	 *            context
	 */
	public AutoUpdate(Context context) {
		this.activity = context;
		// Reads the installed version at once, so checkVersion can compare against it right after
		// construction.
		getCurrentVersion();
	}

	/**
	 * 检测网络是否可用
	 *
	 * @param ctx
	 * @return
	 */
	public static boolean isNetworkAvailable(Context ctx) {
		// Returns false when there is no active network or when the lookup throws; otherwise it
		// returns the connection state.
		boolean netState = false;
		try {
			ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();
			if (info != null) {
				netState = info.isConnected();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return netState;
	}

	/**
	 * 自定义取消的回调方法
	 *
	 *
	 * @param cancel_listener
	 */
	public void setCancelClickListener(DialogInterface.OnClickListener cancel_listener) {
		this.cancel_listener = cancel_listener;
	}

	/**
	 * 触发下载事件
	 */
	public void showDlgAndDownloadFile() {
		// The wait dialog is created first because the download path updates mProgress and
		// dismisses dialog.
		showWaitDialog();
		downloadTheFile(strURL);
	}

	/**
	 *
	 * 触发下载事件
	 *
	 * @param downLoadUrl
	 */
	public void showDlgAndDownloadFile(String downLoadUrl) {
		showWaitDialog();
		downloadTheFile(downLoadUrl);
	}

	/**
	 *
	 * 点击更新的时候。可以重写，默认是下载
	 *
	 */
	DialogInterface.OnClickListener ok_listener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			if (SDCardUtil.checkSDCardState()) {
				showWaitDialog();
				downloadTheFile(strURL);
			} else {
				SDCardUtil.showSDCardError(SysApp.getApp());
			}
		}
	};

	/**
	 * 点击取消时。可以重写，默认是取消。
	 *
	 */
	DialogInterface.OnClickListener cancel_listener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			L.d(TAG, "cancel_listener...");
		}
	};

	/**
	 * 必须更新的提示框，不可取消。
	 *
	 * @param title
	 *            title
	 * @param msg
	 *            msg
	 */
	public void showMustUpdateDialog(String title, String msg) {
		// The second button has empty text and the dialog cannot be cancelled, so upgrading is the
		// only action offered.
		ChooseRemindDialog rmdDlg = new ChooseRemindDialog(activity, R.style.MyDialogStyleTop, title, msg, "升级", "") {

			@Override
			public void doBtn1Click() {
				if (SDCardUtil.checkSDCardState()) {
					showWaitDialog();
					downloadTheFile(strURL);
				} else {
					SDCardUtil.showSDCardError(SysApp.getApp());
				}
			}

		};
		rmdDlg.setCancelable(false);
		rmdDlg.show();
	}

	/**
	 *
	 * 有更新的提示框，让用户选择是否立即更新。
	 *
	 * @param title
	 * @param msg
	 */
	public void showUpdateDialog(String title, String msg) {

		// Same as the forced dialog, except the second button, "下次", just closes it.
		ChooseRemindDialog rmdDlg = new ChooseRemindDialog(activity, R.style.MyDialogStyleTop, title, msg, "升级", "下次") {

			@Override
			public void doBtn1Click() {
				if (SDCardUtil.checkSDCardState()) {
					showWaitDialog();
					downloadTheFile(strURL);
				} else {
					SDCardUtil.showSDCardError(SysApp.getApp());
				}
			}

			@Override
			public void doBtn2Click() {
				this.dismiss();
			}
		};
		rmdDlg.setCancelable(false);
		rmdDlg.show();
	}

	/**
	 * 显示下载数据的等待对话框
	 */
	@SuppressLint("InflateParams")
	public void showWaitDialog() {

		// Each call builds a new dialog and replaces both dialog and mProgress.
		AlertDialog.Builder downloadBuilder = new AlertDialog.Builder(activity).setTitle("下载中，请稍候...");
		View v = LayoutInflater.from(activity).inflate(R.layout.oa_softupdate_progress, null);
		mProgress = (ProgressBar) v.findViewById(R.id.update_progress);
		downloadBuilder.setView(v);
		downloadBuilder.setCancelable(false);
		dialog = downloadBuilder.create();
		// 弹出下载进度框
		dialog.show();
	}

	/**
	 *
	 * 获取当前应用的版本号
	 *
	 */
	public void getCurrentVersion() {
		PackageInfo info = null;
		try {
			info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
			versionCode = info.versionCode;
			versionName = info.versionName;
			L.d(TAG, "当前客户端versionCode=" + versionCode + ",versionName=" + versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 从网络上下载开始。
	 *
	 * @param strPath
	 *            strPath
	 */
	private void downloadTheFile(final String strPath) {
		try {
			// If the free space reported by AssistUtil is below 5, an alert is shown, the wait
			// dialog is closed and no thread is started.
			if (AssistUtil.ExistSDCard()) {
				// 获得存储卡的剩余容量
				L.d("SD卡剩余空间：", AssistUtil.getSDFreeSize() + "");
				if (AssistUtil.getSDFreeSize() < 5) {
					AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle("系统升级").setMessage("SD卡剩余空间不足，无法进行下载升级，请删减后重试！");

					builder.setNegativeButton("确认", cancel_listener);
					builder.show();
					if (dialog != null) {
						dialog.cancel();
						dialog.dismiss();
					}
					return;
				}
			} else {
				// 获得手机存储剩余空间
				if (AssistUtil.getSystemDataFreeSize() < 5) {
					AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle("系统升级").setMessage("SD卡不可用，且手机存储空间不足，无法进行下载升级！");

					builder.setNegativeButton("确认", cancel_listener);
					builder.show();
					if (dialog != null) {
						dialog.cancel();
						dialog.dismiss();
					}
					return;
				}
			}

			// The network and file work runs on a new thread. Any failure is logged, then the wait
			// dialog is closed on the main thread and the user is told.
			Runnable r = new Runnable() {
				public void run() {
					try {
						doDownloadTheFile(strPath);
					} catch (Exception e) {
						L.d(TAG + e.getMessage(), e.getMessage());
						mHandler.post(new Runnable() {
							public void run() {
								if (dialog != null) {
									dialog.dismiss();
								}
								T.show(activity, "下载失败，请检查网络后重试", 0);
							}
						});
					}
				}
			};
			new Thread(r).start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 从网络上下载升级文件
	 *
	 * @throws Exception
	 */
	private void doDownloadTheFile(final String strPath) throws Exception {
		Log.i(TAG, "getDataSource()");
		FileOutputStream fos = null;
		InputStream is = null;
		File path = null;
		if (URLUtil.isNetworkUrl(strPath)) {
			// The URL opened is whatever Constants.server returns for strPath.
			URL myURL = new URL(com.eltatro.base.util.common.Constants.server(strPath));
			URLConnection conn = myURL.openConnection();
			conn.connect();
			is = conn.getInputStream();
			if (is == null) {
				throw new RuntimeException("stream is null");
			}
			// The package goes under external storage /oa when an SD card exists, otherwise under
			// the app's private files/oa directory.
			if (AssistUtil.ExistSDCard()) {
				String directory = Environment.getExternalStorageDirectory() + "/oa";
				path = new File(directory);

			} else {
				String directory = "/data/data/com.eltatro.oa/files/oa";
				path = new File(directory);
			}

			if (!path.exists()) {
				// mkdir creates only the last directory level, and its result is not checked.
				path.mkdir();
			}

			// Mode 705 gives other users read and traverse rights on the private directory, so
			// another process can read the package there. It runs on both storage paths, and a
			// failure is only logged.
			String cmd = "chmod 705 /data/data/com.eltatro.oa/files/oa";
			try {
				Runtime.getRuntime().exec(cmd);
			} catch (IOException e) {
				e.printStackTrace();
			}
			// With newVersionName 2.1, the file is <directory>/oa2.1.apk, and an existing file of
			// that name is overwritten.
			File myTempFile = new File(path + "/oa" + newVersionName + ".apk");

			fos = new FileOutputStream(myTempFile);
			int count = 0;
			// 获取到文件的大小
			int length = conn.getContentLength();
			byte buf[] = new byte[1024];
			while (true) {
				int numread = is.read(buf);
				count += numread;
				progress = (int) (((float) count / length) * 100);
				// 更新进度
				mHandler.sendEmptyMessage(DOWNLOAD);
				if (numread > 0) {
					fos.write(buf, 0, numread);
				}

				// A read of 0 bytes also ends the loop, the same as end of stream.
				if (numread <= 0) {
					Log.i(TAG, "getDataSource() Download  ok...");
					dialog.cancel();
					dialog.dismiss();
					try {
						is.close();
						fos.flush();
						fos.close();
					} catch (Exception ex) {
						if (dialog != null) {
							dialog.cancel();
							dialog.dismiss();
						}
						L.d(TAG + "getDataSource() error: " + ex.getMessage(), ex.getMessage());
						ex.printStackTrace();
					}
					// The installer is opened only when the package's signatures equal the
					// installed app's; otherwise the file is deleted.
					if (!isSignedLikeThisApp(myTempFile)) {
						Log.i(TAG, "getDataSource() package signature mismatch");
						myTempFile.delete();
						return;
					}
					// 下载完成通知安装
					openFile(myTempFile);
					return;
				}
			}
		} else {
			Log.i(TAG, "getDataSource() It's a wrong URL!");
		}
	}

	/**
	 * Returns true only when the file parses as a package, carries signatures, has this app's
	 * package name and has a signature array that Arrays.equals finds equal, element by element
	 * and in order, to the installed one.
	 */
	private boolean isSignedLikeThisApp(File apk) {
		PackageManager pm = activity.getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null || archive.signatures.length == 0
				|| !activity.getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(activity.getPackageName(), PackageManager.GET_SIGNATURES);
			return installed.signatures != null && Arrays.equals(archive.signatures, installed.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 打开sdcard上的指定文件
	 *
	 * @param tempFile
	 *            文件
	 */
	private void openFile(File tempFile) {
		Intent intent = new Intent();
		// NEW_TASK is needed because activity may be a non-activity Context, which cannot start an
		// activity without it.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		String type = getMIMEType(tempFile);
		if (!AssistUtil.ExistSDCard()) { // 手机
			String cmd = "chmod 705 /data/data/com.eltatro.oa/files/oa";
			try {
				Runtime.getRuntime().exec(cmd);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		intent.setDataAndType(Uri.fromFile(tempFile), type);
		activity.startActivity(intent);

	}

	/**
	 * 执行shell命令
	 *
	 * @param cmd
	 *            shell命令
	 * @return 执行结果字符串
	 */
	public static String exec(String[] cmd) {
		// Reads all of stderr, then a newline, then all of stdout into one string; it returns ""
		// if starting or reading fails.
		String result = "";
		ProcessBuilder processBuilder = new ProcessBuilder(cmd);
		Process process = null;
		InputStream errIs = null;
		InputStream inIs = null;
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			process = processBuilder.start();
			errIs = process.getErrorStream();
			int read = -1;
			while ((read = errIs.read()) != -1) {
				baos.write(read);
			}
			baos.write('\n');
			inIs = process.getInputStream();
			while ((read = inIs.read()) != -1) {
				baos.write(read);
			}
			byte[] data = baos.toByteArray();
			result = new String(data);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (errIs != null) {
					errIs.close();
				}
				if (inIs != null) {
					inIs.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (process != null) {
				process.destroy();
			}
		}
		return result;
	}

	/**
	 * 删除文件
	 */
	public void delFile() {
		Log.i(TAG, "The TempFile(" + currentTempFilePath + ") was deleted.");
		File myFile = new File(currentTempFilePath);
		// currentTempFilePath is never changed from "" in this class, so the path tried is the
		// empty one.
		if (myFile.exists())
			myFile.delete();
	}

	private String getMIMEType(File f) {
		String type = "";
		String fName = f.getName();
		// The extension is the text after the last dot, in lower case; with no dot, lastIndexOf
		// gives -1, so the whole name is used.
		String end = fName.substring(fName.lastIndexOf(".") + 1, fName.length()).toLowerCase();

		/* 依扩展名的类型决定MimeType */
		if (end.equals("m4a") || end.equals("mp3") || end.equals("mid") || end.equals("xmf") || end.equals("ogg") || end.equals("wav")) {
			type = "audio";
		} else if (end.equals("3gp") || end.equals("mp4")) {
			type = "video";
		} else if (end.equals("jpg") || end.equals("gif") || end.equals("png") || end.equals("jpeg") || end.equals("bmp")) {
			type = "image";
		} else if (end.equals("apk")) {
			type = "application/vnd.android.package-archive";
		} else {
			type = "*";
		}
		if (end.equals("apk")) {

		} else {
			type += "/*";
		}
		return type;
	}

	/**
	 *
	 * 检测版本号
	 *
	 * @param versionName
	 *            版本号
	 * @return 是否可以升级
	 */
	public boolean checkVersion(String versionName) {
		// The dot-separated parts are compared as numbers, so "1.10" counts as higher than "1.9".
		// It also sets newVersionName as a side effect, so
		// the last call decides the download file name.
		newVersionName = versionName;
		// Only a strictly higher version returns true; an equal one returns false.
		int exc = compareVersionNames(versionName, this.versionName);
		if (exc > 0)
			return true;
		return false;
	}

	/**
	 * Returns the sign of the first differing part, padding the shorter name with "0", so "1.2"
	 * equals "1.2.0". Parts that are not numbers, such as "2a", fall back to string comparison.
	 */
	private static int compareVersionNames(String a, String b) {
		String[] pa = a.split("\\.");
		String[] pb = b.split("\\.");
		for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
			String sa = i < pa.length ? pa[i].trim() : "0";
			String sb = i < pb.length ? pb[i].trim() : "0";
			int c;
			try {
				c = Long.valueOf(sa).compareTo(Long.valueOf(sb));
			} catch (NumberFormatException e) {
				c = sa.compareTo(sb);
			}
			if (c != 0) {
				return c;
			}
		}
		return 0;
	}

	/**
	 *
	 * 服务器和客户端版本判断
	 *
	 * @param model
	 *            model
	 * @return 0：不需要更新 1：软性更新2：硬性更新
	 */
	public String checkServerAndClientVersion(UpdateModel model) {
		String version = model.getVersion() + "";// 最新版本号
		String minVersion = model.getMinVersion();// 最低版本号
		// The minimum version is checked first, which also decides newVersionName. With installed
		// 1.0, minimum 1.2 and latest 1.5, the result is "2" and the file is named after 1.2. With
		// minimum 0.9, the result is "1" and the file is named after 1.5.
		if (checkVersion(minVersion)) {
			// 需要更新
			return "2";
		} else if (checkVersion(version)) {
			// 需要更新
			return "1";
		}
		return "0";
	}

	/**
	 * 主动检测版本
	 */
	public void checkVersionToUpdate() {
		if (SDCardUtil.checkSDCardState()) {
			T.show(activity, "正在检查新版本，请稍后...", 0);
			Map<String, String> params = new HashMap<String, String>();
			// 115 is the request code that httpHandler's switch acts on.
			AsyncHttpTask.execute(httpHandler, params, 115);
		} else {
			SDCardUtil.showSDCardError(SysApp.getApp());
		}
	}

	/**
	 * 主动检测版本
	 */
	public void checkVersionToUpdate(HttpHandler httpHandler) {
		// Unlike the no-argument form, this sends the request even when the SD card check fails,
		// and the reply goes to the caller's handler.
		if (!SDCardUtil.checkSDCardState()) {
			SDCardUtil.showSDCardError(SysApp.getApp());
		}
		Map<String, String> params = new HashMap<String, String>();
		AsyncHttpTask.execute(httpHandler, params, 115);
	}

	/**
	 * Acts only when the reply has a result, an empty error and request code 115; anything else is
	 * ignored silently.
	 */
	public HttpHandler httpHandler = new HttpHandler(activity) {
		public void handleMessage(Message msg) {
			String result = this.getResult(msg);
			String error = this.getError(msg);
			if (result != null && "".equals(error)) {
				switch (msg.arg1) {
				case 115:
					Gson gson = new Gson();
					UpdateModel model = gson.fromJson(result, UpdateModel.class);
					String checkResult = checkServerAndClientVersion(model);// 1：软性更新2：硬性更新0:不需要更新
					String updates = model.getUpdates();
					if ("2".equals(checkResult)) {
						// 硬性更新，不能取消
						showMustUpdateDialog("系统升级", "您的客户端版本过低，为保证正常使用，请您升级客户端到最新版本<br/>"+"本次升级内容：<br/>" +updates);
					} else if ("1".equals(checkResult)) {
						// 软性更新
						BaseAppStore.putSettingValue(activity, "updateModel", new Gson().toJson(model));

						showUpdateDialog("系统升级", "本次升级内容：<br/>" +updates);

					} else {
						BaseAppStore.putSettingValue(activity, "updateModel", "");
						T.show(activity, "您的客户端已经是最新版本", 0);
					}

					break;
				}
			}
		}
	};

	/**
	 * Like showUpdateDialog, but "下次" sends the caller's handler a message with arg1 999 before
	 * closing, so the caller can continue its own flow.
	 */
	public void showUpdateDialogByStart(String title, String msg, final HttpHandler httpHandler) {

		ChooseRemindDialog rmdDlg = new ChooseRemindDialog(activity, R.style.MyDialogStyleTop, title, msg, "升级", "下次") {

			@Override
			public void doBtn1Click() {
				if (SDCardUtil.checkSDCardState()) {
					showWaitDialog();
					downloadTheFile(strURL);
				} else {
					SDCardUtil.showSDCardError(SysApp.getApp());
				}
			}

			@Override
			public void doBtn2Click() {
				Message msg = new Message();
				msg.arg1 = 999;
				httpHandler.sendMessage(msg);
				this.dismiss();
			}

		};
		rmdDlg.setCancelable(false);
		rmdDlg.show();
	}
}
