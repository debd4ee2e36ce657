/*
 * Listens for the download broadcast and toasts whether a file finished or failed, naming it from
 * the DownloadModel extra. A finished download is also recorded through DownloadSuccessUtil before
 * the toast.
 */
package com.eltatro.oa.ui.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.eltatro.oa.ui.doc.view.util.DownloadSuccessUtil;
import com.eltatro.oa.util.downloads.DownConstansts;
import com.eltatro.oa.util.downloads.DownloadModel;

/**
 * 下载完成或失败的广播（PalDownloadService发出）：提示文件下载结果。
 * successorfail 1:成功 2:失败
 */
public class DownSuccessReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!DownConstansts.DOWNLOAD_BROADCAST_SUCCEED_OR_FAIL.equals(intent.getAction())) {
			return;
		}
		// A missing status extra reads as 0, which matches neither branch, so no toast is shown.
		int type = intent.getIntExtra(DownConstansts.PROGRESS_SUCCESS_OR_FAIL_OR_LOADING, 0);
		DownloadModel model = (DownloadModel) intent.getSerializableExtra("downloadmodel");
		// With no model, the toast text starts with an empty name.
		String name = model == null ? "" : model.getFilename();
		if (type == 1) {
			// 记入已下载（缓存）的文件，文档列表据此显示“已下载”、打开本地文件
			if (model != null) {
				DownloadSuccessUtil.saveDownloadSuccess(model);
			}
			Toast.makeText(context, name + " 下载完成", Toast.LENGTH_SHORT).show();
		} else if (type == 2) {
			Toast.makeText(context, name + " 下载失败", Toast.LENGTH_SHORT).show();
		}
	}
}
