/*
 * Installs itself as the process-wide handler for uncaught exceptions. On a crash it builds a
 * report of app name, version, device info and stack trace, logs it, and writes it to a crash
 * folder under the app's files directory. It then starts an upload, waits, and passes the
 * exception on to the handler that was installed before init. With a null context only the log
 * line is produced, and the earlier handler is still called.
 */
package com.eltatro.base.util.exception;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.eltatro.base.util.common.L;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 全局异常捕获：未捕获的异常写入日志文件并上传服务器，再交给系统默认处理
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static final String TAG = "CrashHandler";
	private static CrashHandler instance;

	private Thread.UncaughtExceptionHandler mDefaultHandler;
	private Context mContext;
	private String mSoftId;
	private String mAppName;

	private CrashHandler() {
	}

	public static synchronized CrashHandler getInstance() {
		if (instance == null) {
			instance = new CrashHandler();
		}
		return instance;
	}

	/**
	 * @param softId  软件ID（上传错误信息用）
	 * @param appName 软件名称
	 */
	public void init(Context context, String softId, String appName) {
		mContext = context;
		mSoftId = softId;
		mAppName = appName;
		// 再次初始化时不把自己当成系统默认处理，否则异常会无限递归
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		}
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// Any failure while saving, uploading or sleeping is caught, so the exception still
		// reaches the earlier handler.
		try {
			saveCrashInfo2File(ex);
			if (mContext != null) {
				new BaseErrorUpload(mContext).sendErrorInfoToServer(mSoftId, getStackTrace(ex), getVersionName(),
						"", getSystemInfo(), "");
				// 给上传留出时间
				Thread.sleep(2000);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		// If no handler existed before init, nothing further is called.
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}

	/**
	 * 把异常信息写入文件，返回文件名；写入失败返回null
	 */
	public String saveCrashInfo2File(Throwable ex) {
		// The report is built before the context check, so it is logged even without a context;
		// getVersionName then fails on the null context and yields an empty string through its
		// catch.
		String info = "app=" + mAppName + "\nversion=" + getVersionName() + "\n" + getSystemInfo() + "\n"
				+ getStackTrace(ex);
		L.e(TAG, info);
		if (mContext == null) {
			return null;
		}
		// The method returns this bare name, not the full path inside the crash folder.
		String fileName = "crash-" + new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss").format(new Date()) + ".log";
		File dir = new File(mContext.getFilesDir(), "crash");
		FileOutputStream out = null;
		try {
			if (!dir.exists()) {
				dir.mkdirs();
			}
			out = new FileOutputStream(new File(dir, fileName));
			out.write(info.getBytes("UTF-8"));
			return fileName;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
				}
			}
		}
	}

	private String getStackTrace(Throwable ex) {
		StringWriter writer = new StringWriter();
		PrintWriter pw = new PrintWriter(writer);
		if (ex != null) {
			ex.printStackTrace(pw);
		}
		pw.close();
		return writer.toString();
	}

	private String getVersionName() {
		try {
			PackageInfo info = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
			return info.versionName;
		} catch (Exception e) {
			return "";
		}
	}

	private String getSystemInfo() {
		return "model=" + Build.MODEL + ",android=" + Build.VERSION.RELEASE + ",sdk=" + Build.VERSION.SDK_INT;
	}
}
