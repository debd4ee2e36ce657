/*
 * Plays a video when its view is clicked. A non-http path, or a listener without a key, is passed
 * straight to a video player intent. An http path with a key plays the local copy at filePathKey
 * if it is a non-empty file. Otherwise it downloads the video to downLoad behind a loading dialog
 * that shows progress, and plays filePathKey on success. Cancelling the dialog stops the download
 * and deletes the file at filePathKey. Errors thrown while starting are caught and reported with a
 * toast.
 */
package com.eltatro.oa.util.ui.listener;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.eltatro.base.util.common.YunFileCallBack;
import com.eltatro.base.util.common.YunFileHelper;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.util.app.T;
import com.eltatro.oa.util.common.DialogUtils;
import com.eltatro.oa.util.httpdao.HttpConstants;
import com.eltatro.oa.util.ui.dialog.LoadingDialog;

import java.io.File;
import java.text.DecimalFormat;

/**
 * Desc  视频播放监听器
 */
public class VideoPlayListener implements View.OnClickListener {
	private Activity activity;
	private String filePath;// 文件路径
	private String fileKey;//文件key
	private String filePathKey;//文件路径+key
	private String downLoad;//下载key 加路径
	YunFileHelper yunFileHelper;// 云方法类
	protected LoadingDialog dlg;
	
	public VideoPlayListener(Activity activity, String filePath) {
		super();
		this.activity = activity;
		this.filePath = filePath;
	}
	
	public VideoPlayListener(Activity activity,String filePath, String fileKey) {
		super();
		this.activity = activity;
		this.filePath = filePath;
		this.fileKey = fileKey;
		
		// The video directories are joined with the key to form the local copy and the download
		// target.
		this.filePathKey = HttpConstants.SAVE_VIDEO_PATH_TOSD + fileKey;
		this.downLoad =  HttpConstants.SAVE_VIDEO_PATH_DOWN + fileKey ;   
	}
	
	
	@Override
	public void onClick(View v) {
		try {
			
			if (filePath.startsWith("http") && filePathKey != null) {
					
				File file = new File(filePathKey);
				
				// Any existing non-empty file counts as complete; there is no content check.
				if (file.isFile() && file.exists() && file.length() >0 ) {
					startFileActivity(filePathKey);
				}else {
					yunFileHelper = new YunFileHelper(activity, SysApp.getApp().getUpdModel());
					showLoadingDlg("正在连接...");
					yunFileHelper.download("1000", filePath, downLoad, new MYunFileCallBack());
					
				}
			}else {
				this.startFileActivity(filePath);
			}
		} catch (Exception e) {
			hideLoadingDlg();
			DialogUtils.showToast(activity, "无法打开该文件");
		}
	}
	
	private void startFileActivity(String filePath) {

		Uri uri = Uri.parse(filePath);  
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);  
		// FLAG_ACTIVITY_CLEAR_TOP is set on the player intent.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setType("video/*");  
		intent.setDataAndType(uri, "video/*");  
		activity.startActivity(intent);  
	}
	
	/**
	 * 云文件下载回调
	 */
	class MYunFileCallBack extends YunFileCallBack{
		@Override
		public void onLoading(long totalSize, long currendSize) {
			super.onLoading(totalSize, currendSize);
			// For example, 300 of 1200 bytes gives 25.0, shown as "下载中25.00%".
			double result= (currendSize * 1.0 / totalSize) * 100;
			final DecimalFormat df=new DecimalFormat(".00");
			setLoadingText("下载中"+df.format(result)+"%");
		}

		@Override
		public void onSuccess() {
			super.onSuccess();
			hideLoadingDlg();
			try {
				// If starting the player fails after the download, the exception is dropped and
				// nothing is shown.
				startFileActivity(filePathKey);
			} catch (Exception e) {
			}
		}

		@Override
		public void onFail(String error) {
			super.onFail(error);
			hideLoadingDlg();
			T.showLong(activity, error+"");
		}
	}


	public void showLoadingDlg(String remark) {
		dlg = new LoadingDialog(activity, R.style.oa_MyDialogStyleTop, remark + "");
		dlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				// Cancelling stops the transfer, hides the dialog and removes the file at
				// filePathKey, so a later click downloads again.
				yunFileHelper.stopDownload();
				hideLoadingDlg();
				File file = new File(filePathKey);
				if (file != null && file.exists()) {
					file.delete();
				}
			}
		});
		dlg.show();
	}
	
	/**
	 * A dismissed dialog is recreated on the next progress update; with no dialog yet, updates are
	 * ignored.
	 */
	public void setLoadingText(String remark) {
		if (dlg != null) {
			if (dlg.isShowing()) {
				dlg.setRemarkText(remark);
			}else {
				try{
					showLoadingDlg(remark);
				}catch (Exception e) {
				}
			}
		}
	}
	
	public void hideLoadingDlg() {
		if (dlg != null) {
			dlg.dismiss();
		}
	}
}
