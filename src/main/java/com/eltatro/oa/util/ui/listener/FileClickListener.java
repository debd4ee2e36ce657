/*
 * Opens an attachment when its view is clicked. A path that does not start with "http", or a
 * listener built without a key, opens filePath directly. An http path with a key opens the copy at
 * filePathKey if it is a non-empty file whose MD5 matches. Otherwise it downloads the file through
 * YunFileHelper to downLoad behind a loading dialog, and opens filePathKey on success. The dialog
 * shows progress; cancelling it stops the download and deletes the file at filePathKey. In a swipe
 * list, a click on a row that is open only closes that row.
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
import com.eltatro.oa.util.app.LUtil;
import com.eltatro.oa.util.app.T;
import com.eltatro.oa.util.common.DialogUtils;
import com.eltatro.oa.util.common.FileUtils;
import com.eltatro.oa.util.httpdao.HttpConstants;
import com.eltatro.oa.util.ui.dialog.LoadingDialog;
import com.eltatro.oa.util.ui.listview.UpOrDownSwipeRefreshListView;

import org.apache.commons.codec.digest.DigestUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.text.DecimalFormat;

/**
 * Desc  附件文件打开监听器
 */
public class FileClickListener implements View.OnClickListener {
	private Activity activity;
	private String filePath;// 文件路径
	private String fileKey;//文件key
	private String filePathKey;//文件路径+key
	private String downLoad;//下载key 加路径
	YunFileHelper yunFileHelper;// 云方法类
	protected LoadingDialog dlg;
	private UpOrDownSwipeRefreshListView mListView;// 行可左滑打开的列表
	private int position;// 在 adapter 中的位置
	private String fileMD5;// 文件MD5
	
	/**
	 * Without a key, filePathKey stays null, so onClick opens filePath directly, even for an http
	 * address.
	 */
	public FileClickListener(Activity activity, String filePath) {
		super();
		this.activity = activity;
		this.filePath = filePath;
	}
	
	public FileClickListener(Activity activity,String filePath, String fileKey) {
		super();
		this.activity = activity;
		this.filePath = filePath;
		this.fileKey = fileKey;
		
		// filePathKey is where the local copy is looked for and opened; downLoad is the target
		// handed to the download call.
		this.filePathKey = HttpConstants.SAVE_FIle_PATH_TOSD + fileKey;
		this.downLoad =  HttpConstants.SAVE_FILE_PATH_DOWN + fileKey ;   
	}
	
	
	/**
	 * 列表中的文件：该行已左滑打开时，点击只合上该行（列表位置比 adapter 位置多一行头部）。
	 */
	public FileClickListener(Activity activity, String filePath, String fileKey,
			UpOrDownSwipeRefreshListView mListView, int position) {
		this(activity, filePath, fileKey);
		this.mListView = mListView;
		this.position = position;
	}

	/**
	 * 本地副本的 MD5 与之不符时重新下载；为空时不比较。
	 */
	public FileClickListener setFileMD5(String fileMD5) {
		this.fileMD5 = fileMD5;
		return this;
	}

	/**
	 * Returns true when no MD5 was given, so any existing copy is accepted. A read error returns
	 * false, which forces a new download. The stream is closed in finally even when hashing
	 * throws.
	 */
	private boolean md5Matches(File file) {
		if (fileMD5 == null || fileMD5.length() == 0) {
			return true;
		}
		try {
			InputStream in = new FileInputStream(file);
			try {
				return fileMD5.equalsIgnoreCase(DigestUtils.md5Hex(in));
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	public void onClick(View v) {
		// The list position is one more than the adapter position, because of the header row.
		if (mListView != null && mListView.getisOpen(position + 1)) {
			mListView.closeOpenedItem(position + 1);
			return;
		}
		try {
			
			if (filePath.startsWith("http") && filePathKey != null) {
					
				File file = new File(filePathKey);
				
				// For example, a zero-length file left by an earlier download fails the length
				// check and is fetched again.
				if (file.isFile() && file.exists() && file.length() >0 && md5Matches(file)) {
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
	
	/**
	 * Builds a file Uri and takes the MIME type from the file. FLAG_ACTIVITY_NEW_TASK is added to
	 * the view intent.
	 */
	private void startFileActivity(String filePath) {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(android.content.Intent.ACTION_VIEW);
		File file = new File(filePath);
		intent.setDataAndType(Uri.fromFile(file), FileUtils.getMIMEType(file));
		LUtil.d("FileClickListener", FileUtils.getMIMEType(new File(filePath)));
		
		activity.startActivity(intent);
	}
	
	/**
	 * 云文件下载回调
	 */
	class MYunFileCallBack extends YunFileCallBack{
		@Override
		public void onLoading(long totalSize, long currendSize) {
			super.onLoading(totalSize, currendSize);
			// For example, 512 of 2048 bytes gives 25.0, shown as "25.00". The pattern ".00" has
			// no integer digit, so 0.5 is shown as ".50".
			double result= (currendSize * 1.0 / totalSize) * 100;
			final DecimalFormat df=new DecimalFormat(".00");
			setLoadingText("下载中"+df.format(result)+"%");
		}

		@Override
		public void onSuccess() {
			super.onSuccess();
			hideLoadingDlg();
			try {
				// If no app can open the file, the exception is dropped silently here.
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
		// Each call creates a new dialog and replaces dlg; the cancel handler uses the
		// yunFileHelper set just before it.
		dlg = new LoadingDialog(activity, R.style.oa_MyDialogStyleTop, remark + "");
		dlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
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
	 * If the dialog was dismissed but a progress update still arrives, a new dialog is opened. If
	 * no dialog was ever created, the update is ignored.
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
