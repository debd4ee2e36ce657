/*
 * Tracks the current network kind in the static CURRNETTYPE on every connectivity change. It asks
 * DownLoadManager to start its service when the device moves onto wifi from any other state.
 */
package com.eltatro.oa.ui.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.eltatro.oa.util.downloads.DownLoadManager;

/**
 * 网络变化广播：记录当前网络类型。连上wifi时启动下载服务，继续等待wifi的下载。
 */
public class NetReceiver extends BroadcastReceiver {

	/** 0:wifi 1:移动网络 2:无网络 3:其他网络 */
	public static int CURRNETTYPE = 0;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
			return;
		}
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager or no active network is treated as "no network" (2).
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		int last = CURRNETTYPE;
		if (info == null || !info.isConnected()) {
			CURRNETTYPE = 2;
		} else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			CURRNETTYPE = 0;
		} else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
			CURRNETTYPE = 1;
		} else {
			CURRNETTYPE = 3;
		}
		// Starts the service only on a change into wifi. Going from mobile to wifi, with last = 1
		// and now 0, starts it; a second wifi event does not. Because CURRNETTYPE starts at 0, the
		// first wifi event after the process starts does not trigger it.
		if (CURRNETTYPE == 0 && last != 0) {
			DownLoadManager.getInstance().startService();
		}
	}
}
