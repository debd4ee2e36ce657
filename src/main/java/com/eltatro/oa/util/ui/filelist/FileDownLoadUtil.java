/*
 * Fetches images to local storage, skipping the network when a cached copy already exists, and
 * reports the local path through a DownLoadBack callback. Both download methods derive the same
 * kind of short local file name from a DES-encoded key, check one directory for it, and otherwise
 * start a DownloadThread that saves under a second directory path. The callback always receives an
 * empty path on failure or cancel.
 */
package com.eltatro.oa.util.ui.filelist;

import android.content.Context;

import com.eltatro.base.util.doman.doc.other.FileModel;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.util.app.SecurityEncodeUtils;
import com.eltatro.oa.util.common.FileUtils;
import com.eltatro.oa.util.downloads.DownLoadThreadCallBack;
import com.eltatro.oa.util.downloads.DownloadThread;
import com.eltatro.oa.util.httpdao.HttpConstants;

public class FileDownLoadUtil {

	Context context; 
	public FileDownLoadUtil(Context context){
		this.context = context;
	}
	
	/**
	 * Replaced by each download call, so it holds only the latest started download.
	 */
	DownloadThread yunFileHelper;
	public void startDownLoad(final FileModel fileModel, final DownLoadBack back) {
		// The name is the last 15 characters of the encoded file key plus ".jpg", e.g. a
		// 24-character encoding gives a 19-character name; shorter encodings are kept whole.
		String fileName = SecurityEncodeUtils.encoderByDES(fileModel.getFileKey(), "fileSave");
		if(fileName.length() >= 15)
			fileName = fileName.substring(fileName.length()-15, fileName.length());
		fileName = fileName + ".jpg";
		// A cached hit calls back synchronously with success and an empty error string.
		if (FileUtils.isFileExist(HttpConstants.SAVE_FIle_PATH_TOSD_PUB + fileName)) {
			if (back != null)
				back.onDownLoadBack(true, HttpConstants.SAVE_FIle_PATH_TOSD_PUB + fileName, "");
		} else if(context != null) {
			yunFileHelper = new DownloadThread(context, SysApp.getApp()
					.getUpdModel());
			final String filename = fileName;
			yunFileHelper.download("1000", fileModel.getFilePath(),
					HttpConstants.SAVE_FILE_PATH_DOWN_PUB + fileName, new DownLoadThreadCallBack() {
						@Override
						public void onSuccess() {
							super.onSuccess();
							if (back != null)
								back.onDownLoadBack(true, HttpConstants.SAVE_FIle_PATH_TOSD_PUB + filename, "");
						}

						@Override
						public void onFail(String msg) {
							super.onFail(msg);
							if (back != null)
								back.onDownLoadBack(false, "", msg);
						}

						@Override
						public void onCancel() {
							super.onCancel();
							if (back != null)
								back.onDownLoadBack(false, "", "cancel");
						}
					});
		}
		
	}
	/**
	 * Same flow as startDownLoad, but the URL itself is both the name key and the download source.
	 */
	public void startDownLoadPic(final String fileUrl, final DownLoadBack back) {
		String fileName = SecurityEncodeUtils.encoderByDES(fileUrl, "fileSave");
		if(fileName.length() >= 15){
			fileName = fileName.substring(fileName.length()-15, fileName.length());
		}
		fileName = fileName + ".jpg";
		if (FileUtils.isFileExist(HttpConstants.SAVE_FIle_PATH_TOSD_PUB + fileName)) {
			if (back != null)
				back.onDownLoadBack(true, HttpConstants.SAVE_FIle_PATH_TOSD_PUB + fileName, "");
		} else if(context != null) {
			yunFileHelper = new DownloadThread(context, SysApp.getApp()
					.getUpdModel());
			final String filename = fileName;
			yunFileHelper.download("1000", fileUrl,
					HttpConstants.SAVE_FILE_PATH_DOWN_PUB + fileName,
					new DownLoadThreadCallBack() {
						@Override
						public void onSuccess() {
							super.onSuccess();

							if (back != null)
								back.onDownLoadBack(true, HttpConstants.SAVE_FIle_PATH_TOSD_PUB + filename, "");
						}

						@Override
						public void onFail(String msg) {
							super.onFail(msg);
							if (back != null)
								back.onDownLoadBack(false, "", msg);
						}

						@Override
						public void onCancel() {
							super.onCancel();
							if (back != null)
								back.onDownLoadBack(false, "", "cancel");
						}
					});
		}
		
	}
	
	/**
	 * On failure or cancel the path is "" and the message is the downloader's text or "cancel"; on
	 * success the message is "".
	 */
	public interface DownLoadBack{
		//isSuccess  指示文件下载是否成功,图片本地路径,错误提示
		public void onDownLoadBack(boolean isSuccess, String imgPath, String errorStr);
	}
}
