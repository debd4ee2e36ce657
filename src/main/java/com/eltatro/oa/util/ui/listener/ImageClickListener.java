/*
 * Shows an attached picture when its view is clicked. A non-http path, or a listener without a
 * key, is shown directly with DialogUtils.showPicture. An http path with a key shows the local
 * copy at filePathKey if it is a non-empty file; otherwise it downloads the picture to downLoad
 * behind a loading dialog. On success it shows filePathKey and writes a reduced copy beside it.
 * Cancelling the dialog stops the download and deletes the file at filePathKey. Unlike the file
 * listener, there is no MD5 check and no catch around onClick.
 */
package com.eltatro.oa.util.ui.listener;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import com.eltatro.base.util.common.L;
import com.eltatro.base.util.common.YunFileCallBack;
import com.eltatro.base.util.common.YunFileHelper;
import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.util.app.T;
import com.eltatro.oa.util.common.DialogUtils;
import com.eltatro.oa.util.common.task.FileTool;
import com.eltatro.oa.util.httpdao.HttpConstants;
import com.eltatro.oa.util.ui.dialog.LoadingDialog;

import java.io.File;
import java.text.DecimalFormat;

/**
 * Desc  图片打开监听器
 */
public class ImageClickListener implements View.OnClickListener {
	private Activity activity;
	private String filePath;// 文件路径
	private String fileKey;//文件key
	private String filePathKey;//文件路径+key
	private String downLoad;//下载key 加路径
	YunFileHelper yunFileHelper;// 云方法类
	protected LoadingDialog dlg;
	
	public ImageClickListener(Activity activity, String filePath) {
		super();
		this.activity = activity;
		this.filePath = filePath;
	}
	
	public ImageClickListener(Activity activity,String filePath, String fileKey) {
		super();
		this.activity = activity;
		this.filePath = filePath;
		this.fileKey = fileKey;
		
		// The local copy and the download target both use the photo directories joined with the
		// key.
		this.filePathKey = HttpConstants.SAVE_PHOTO_FILE_TOSD + fileKey;
		this.downLoad =  HttpConstants.SAVE_PHOTO_FILE_DOWN + fileKey ;   
	}
	
	@Override
	public void onClick(View v) {
		
			
			if (filePath.startsWith("http") && filePathKey != null) {
					
					File file = new File(filePathKey);

					// Any existing non-empty file is reused as is, without checking its content.
					if (file.isFile() && file.exists() && file.length() >0 ) {
						DialogUtils.showPicture(activity, filePathKey);
					}else {
						
						yunFileHelper = new YunFileHelper(activity, SysApp.getApp().getUpdModel());
						showLoadingDlg("正在连接...");
						yunFileHelper.download("1000", filePath, downLoad, new MYunFileCallBack());
					}
			}else {
				DialogUtils.showPicture(activity, filePath);
			}
	}
	/**
	 * 云文件下载回调
	 */
	class MYunFileCallBack extends YunFileCallBack{
		@Override
		public void onLoading(long totalSize, long currendSize) {
			super.onLoading(totalSize, currendSize);
			// The percentage is the downloaded share times 100, formatted to two decimals.
			double result= (currendSize * 1.0 / totalSize) * 100;
			final DecimalFormat df=new DecimalFormat(".00");
			setLoadingText("下载中"+df.format(result)+"%");
		}

		@Override
		public void onSuccess() {
			super.onSuccess();
			hideLoadingDlg();
			try {
				L.d("图片下载回调》》》onSuccess方法》成功！！！");
				// A failure to show the picture is swallowed, and the reduced copy is still made
				// below.
				DialogUtils.showPicture(activity, filePathKey);
				
			} catch (Exception e) {
			}
			File bigfile = new File(filePathKey);
			// The reduced copy's path is the local path with "small" appended, and is passed to
			// FileTool.pic_compress_small.
			File smallfile = new File(filePathKey+"small");
			FileTool.pic_compress_small(bigfile, smallfile);
			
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
				// Stops the transfer, closes the dialog and deletes any file already at
				// filePathKey.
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
	 * Reopens a dismissed dialog when a progress update arrives; does nothing if none was ever
	 * shown.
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
