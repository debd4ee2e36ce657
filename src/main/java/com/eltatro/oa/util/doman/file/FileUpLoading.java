/*
 * Uploads a list of FileModels one at a time and reports through a FileUplod callback. startUpLoad
 * begins at index num; each onSuccess stores the returned model in yunFileModelList, advances num
 * and starts the next upload, so callbacks, not a loop, drive the chain. After the last file the
 * callback gets true with all results; the first failure stops the chain and reports false with
 * the results gathered so far and the message. num and the result list persist on the instance
 * between calls.
 */
package com.eltatro.oa.util.doman.file;

import com.eltatro.oa.util.doman.FileModels;
import android.content.Context;

import com.eltatro.oa.R;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.util.app.LUtil;
import com.eltatro.oa.util.downloads.DownLoadThreadCallBack;
import com.eltatro.oa.util.downloads.DownloadThread;
import com.eltatro.oa.util.ui.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class FileUpLoading {
	//文件上传。
	private int num=0;//索引
	private List<FileModels> appFileModeList;
	private List<com.eltatro.base.util.doman.FileModel> yunFileModelList;
	private LoadingDialog loadingview;
	private Context context;
	/**
	 * Leaves both lists null, so startUpLoad needs an instance made with the two-argument
	 * constructor.
	 */
	public FileUpLoading(Context context) {
		this.context=context;
	}
	public FileUpLoading(Context context,List<FileModels> mess_list) {
		this.yunFileModelList=new ArrayList<com.eltatro.base.util.doman.FileModel>();
		this.appFileModeList=mess_list;
		this.context=context;
	}
	/**
	 * 从当前索引开始上传文件列表
	 * 
	 * @param fileUpCallback
	 */
	public void startUpLoad(FileUplod fileUpCallback){
		// An empty list only dismisses any loading dialog; the callback is not called in that
		// case.
		if (appFileModeList.size()==0) {
			stoploading();
		}else {
			fileUpload(num, fileUpCallback);
		}
		
	}
	/**
	  * 文件上传：
	  * 依次上传本地文件，全部成功后回调true及上传后的文件model集合；
	  * 任一文件上传失败，回调false及失败信息。
	  * 
	  * @param nums 要上传的文件索引
	  * @param fileUpCallback 回调
	  */
	public void fileUpload(final int nums, final FileUplod fileUpCallback) {

		FileModels  message=appFileModeList.get(nums);
			  String filePath=message.getFilepath();
			
			DownLoadThreadCallBack callBack=new DownLoadThreadCallBack() {
					
				@Override
				public void onLoading(long count, long current) {
				
				}
				
				@Override
				public void onSuccess(com.eltatro.base.util.doman.FileModel t) {
						LUtil.d("upload", t.toString());
						
						yunFileModelList.add(t);
						// 继续上传下一个，全部完成后回调上传后的model集合
						num=num+1;
						// Example with 3 files: successes move num to 1 and then 2, each starting
						// the next upload; the third makes num 3, equal to the size, so the
						// callback fires with true.
						if (num!=appFileModeList.size()) {
							fileUpload(num, fileUpCallback);
						}else {
							stoploading();
							
							fileUpCallback.fileUploadCallback(true,yunFileModelList,null);
						}
					
					
				}
				@Override
				public void onFail(String msg) {
					LUtil.d("upload",msg);
					stoploading();
					fileUpCallback.fileUploadCallback(false,yunFileModelList,msg);
				}
				
				@Override
				public void onYunUploadState(boolean state) {
					LUtil.d("upload","onYunUploadState"+state);
					
				}
			};
			
		// Each file gets its own DownloadThread built from the app's upload model.
		DownloadThread down = new DownloadThread(context, SysApp.getApp().getUpdModel());
		down.upload("false", "1035", filePath, callBack);
		
	
	
	}
	private void startloading(Context context, String str) {
		if (loadingview != null && loadingview.isShowing()) {
			loadingview.setRemarkText(str);
		} else {
			loadingview = new LoadingDialog(context,R.style.MyDialogStyleTop, str + "");
			loadingview.show();
		}
	}
	private void stoploading() {
		if (loadingview != null && loadingview.isShowing()) {
			loadingview.dismiss();
		}
	}

	public  interface FileUplod{
		/**
		 * 上传结果回调
		 * 
		 * @param type 是否全部上传成功
		 * @param list 已上传的文件列表
		 * @param msg 失败信息
		 */
		void fileUploadCallback(Boolean type,List<com.eltatro.base.util.doman.FileModel> list, String msg);
	}
}
