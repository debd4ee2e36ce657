/*
 * Logs push messages to logcat through LUtil.d and appends them to daily text files under
 * HttpConstants.PUSH_LOG. Files are named by date, as in pushbindlog_yyyy-MM-dd.txt, so each day
 * starts a new file. Bind entries are written whenever an SD card is present, while push-message
 * entries are written only when LUtil.isDebug is set. Both date formatters are created on first
 * use and kept in static fields shared by both methods.
 */
package com.eltatro.oa.util.app;

import com.eltatro.base.util.common.SDCardUtil;
import com.eltatro.oa.util.httpdao.HttpConstants;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogUtil {
	private static final String PUSH_MSG = "PUSH";

	private static SimpleDateFormat d;
	private static SimpleDateFormat day;

	public static void writePushBindMsgToFile(String tag, String msg) {
		LUtil.d(PUSH_MSG, tag + msg);
		if (day == null) {
			day = new SimpleDateFormat("yyyy-MM-dd");
		}
		String dayTime = day.format(new Date());
		File logFile = new File(HttpConstants.PUSH_LOG+"/pushbind"+"/pushbindlog_" + dayTime + ".txt");
		// The directory is created even when the SD card check below then skips the write.
		if (!logFile.getParentFile().exists()) {
			logFile.getParentFile().mkdirs();
		}
		if (d == null) {
			d = new SimpleDateFormat("MM-dd HH:mm:ss");
		}
		try {
			if (SDCardUtil.checkSDCardState()) {
				FileWriter fw = new FileWriter(logFile, true);
				// Only the timestamp and tag reach the file; msg appears only in the logcat line
				// above.
				fw.write("\n【" + d.format(new Date()) + ":-->" + tag + "】");
				fw.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void writePushMsgToFile(String tag, String msg) {
		LUtil.d(PUSH_MSG, tag + "推送消息-->" + msg);
		// In non-debug builds this method only logs to logcat.
		if (LUtil.isDebug) {
			if (day == null) {
				day = new SimpleDateFormat("yyyy-MM-dd");
			}
			String dayTime = day.format(new Date());
			File logFile = new File(HttpConstants.PUSH_LOG+"/pushMsg"+"/pushMsgLog_" + dayTime + ".txt");
			if (!logFile.getParentFile().exists()) {
				logFile.getParentFile().mkdirs();
			}
			if (d == null) {
				d = new SimpleDateFormat("MM-dd HH:mm:ss");
			}
			try {
				if (SDCardUtil.checkSDCardState()) {
					// Opened in append mode, so each call adds a line to the day's file rather
					// than replacing it.
					FileWriter fw = new FileWriter(logFile, true);
					fw.write("\n【" + d.format(new Date()) + ":" + tag + "-->" + msg + "】");
					fw.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

}
