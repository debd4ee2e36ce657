/*
 * Entry point for download tasks: each task-changing operation starts the download service, looks
 * up the current user through SysApp, edits that user's task rows via AppStore and then signals
 * the service. Single-task changes are signalled with notifyChange on the to-service URI, while
 * pause-all, start-all and delete-all are sent as local broadcasts. For updates and deletes the
 * signal is sent only when AppStore reports success, and that boolean is returned to the caller.
 * Shared state is one lazily created instance owning a fixed thread pool, plus the download mode
 * kept under two settings keys.
 */
package com.eltatro.oa.util.downloads;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.eltatro.base.util.common.BaseAppStore;
import com.eltatro.base.util.doman.doc.define.DocFileModel;
import com.eltatro.oa.SysApp;
import com.eltatro.oa.util.dbdao.AppStore;
import com.eltatro.oa.util.doman.login.LoginComModel;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownLoadManager
{

	public static DownLoadManager instance;
	private ExecutorService downloadThreadPool;

	private DownLoadManager()
	{
		// Fixed pool sized by DOWNLOAD_THREAD_POOL_SIZE (5); tasks submitted while all threads are
		// busy wait in the executor's queue.
		downloadThreadPool = Executors.newFixedThreadPool(DownConstansts.DOWNLOAD_THREAD_POOL_SIZE);
	}

	public static DownLoadManager getInstance()
	{
		// The outer check skips locking once the instance exists; the inner check stops a thread
		// that waited on the lock from building a second manager.
		if(instance==null)
		{
			synchronized (DownLoadManager.class)
			{
				if(instance==null)
				{
					instance = new DownLoadManager();
				}
			}
		}
		return instance;
	}

	/**
	 * 下载线程池
	 * 
	 * @return
	 */
	public ExecutorService getDownloadThreadPool()
	{
		if (downloadThreadPool == null)
			downloadThreadPool = Executors.newFixedThreadPool(DownConstansts.DOWNLOAD_THREAD_POOL_SIZE);
		return downloadThreadPool;
	}
	
	/**
	 * 获取下载设置的网络环境模式
	 * @return
	 */
	public int getDownloadSetNetType(){
		// Reads the "downloadtype" key, defaulting to "1" (DOWNLOAD_MODEL_WIFI); a stored value
		// that is not an integer makes Integer.valueOf throw. This key is separate from
		// MODEL_FILED, which setDownloadType uses.
		String downloadtype =	AppStore.getSettingValue("downloadtype", "1");
		return Integer.valueOf(downloadtype);
	}
	
	
	/**
	 * 设置下载的网络环境模式
	 * @param context
	 */
	public void setDownloadSetNetType(Context context,int donwloadtype){
		// An invalid mode throws inside setDownloadType before either setting is written, but a
		// false return from it is ignored and "downloadtype" is still written.
		getInstance().setDownloadType(context, donwloadtype);
		AppStore.putSettingValue("downloadtype", donwloadtype+"");
	}
	
	
	

	public boolean setDownloadType(Context context,int downloadType){
		
		startService();
		// The previous mode defaults to "1"; if the stored text does not parse, the catch leaves
		// resultType at 1.
		String downType = BaseAppStore.getSettingValue(context, DownConstansts.MODEL_FILED, "1");
		Integer resultType=1;
		try {
			resultType=Integer.valueOf(downType);
		} catch (Exception e) {
		}
		// The check runs after startService, so the service is started even when the mode is
		// rejected.
		if(!(DownConstansts.DOWNLOAD_MODEL_2G==downloadType||DownConstansts.DOWNLOAD_MODEL_WIFI==downloadType||DownConstansts.DOWNLOAD_MODEL_ALL==downloadType))
		{
			throw new IllegalStateException("downladType  is not in DownConstansts");
		}
		// equals autoboxes the int, so stored "1" and downloadType 1 compare equal. When the mode
		// changes, every task row of the user gets the new downtype first; if that write fails,
		// false is returned and MODEL_FILED keeps the old mode.
		if(!resultType.equals(downloadType)){
			
			LoginComModel userModel = SysApp.getApp().getUserModel(context);
			boolean isSuccess = AppStore.upDataDownloadModel(userModel.getEntUserId(), userModel.getEntId(), new String[]{DownloadModel.DOWNTYPE},new String[]{ downloadType+""});
			if(!isSuccess)
			{
				return false;
			}
			BaseAppStore.putSettingValue(context, DownConstansts.MODEL_FILED, downloadType+"");
			context.getContentResolver().notifyChange(DownConstansts.DOWNLOAD_DB_URI_TO_ERVICE, null);
		}else{
			BaseAppStore.putSettingValue(context, DownConstansts.MODEL_FILED, downloadType+"");
			
		}
		return true;
	}
	/**
	 * 更改下载状态
	 * @return
	 */
	public boolean updataDownLoadModelStatus(Context context,String filekey,int downstatus){
		
		startService();
		// Example: STATUS_PAUSED_BY_APP (300) passes, while TYPE_LOADING (3) throws
		// IllegalStateException.
		if(!(DownConstansts.STATUS_BAD_REQUEST==downstatus||DownConstansts.STATUS_FAILED==downstatus||DownConstansts.STATUS_PAUSED_BY_APP==downstatus||DownConstansts.STATUS_RUNNING==downstatus||DownConstansts.STATUS_SUCCESS==downstatus||DownConstansts.STATUS_WAITING==downstatus)){
			throw new IllegalStateException("downstatus  is not in DownConstansts");
		}
		
			LoginComModel userModel = SysApp.getApp().getUserModel(context);
			// Only the row matching filekey for the current user is changed, and the service is
			// signalled only when that write succeeded.
			boolean success = AppStore.upDataDownloadModel(userModel.getEntUserId(), userModel.getEntId(), filekey, new String[]{DownloadModel.STATUS},new String[]{ downstatus+""});
			if(success)
			{
				context.getContentResolver().notifyChange(DownConstansts.DOWNLOAD_DB_URI_TO_ERVICE, null);
			}
			return success;

	}
	/**
	 * 删除某项下载任务
	 * @return
	 */
	public boolean deleteDownLoadModel(Context context,String filekey){
		
		startService();
			LoginComModel userModel = SysApp.getApp().getUserModel(context);
			boolean success = AppStore.deleteDownloadModel(userModel.getEntUserId(), userModel.getEntId(), filekey);
			if(success)
			{
				context.getContentResolver().notifyChange(DownConstansts.DOWNLOAD_DB_URI_TO_ERVICE, null);
				
			}
			return success;

	}
	/**
	 * 删除所有下载任务
	 * @param context
	 * @return
	 */
	public boolean deleteAllDownLoadModel(Context context){
		
		startService();
		
			LoginComModel userModel = SysApp.getApp().getUserModel(context);
			boolean success = AppStore.deleteAllDownloadModel(userModel.getEntUserId(), userModel.getEntId());
			if(success)
			{
				// Delete-all signals the service with the cancel-all broadcast instead of the URI
				// notification the other deletes use.
				LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(DownConstansts.SERVICE_BROADCAST_CANCEL_ALL));
				
			}
			return success;
	}
	/**
	 * 删除所有下载完成了的任务
	 * @param context
	 * @return
	 */
	public boolean deleteAllDownloadModelSuccess(Context context){
		
		startService();
		
		LoginComModel userModel = SysApp.getApp().getUserModel(context);
		boolean success = AppStore.deleteAllDownloadModelSuccess(userModel.getEntUserId(), userModel.getEntId());
		if(success)
		{
			context.getContentResolver().notifyChange(DownConstansts.DOWNLOAD_DB_URI_TO_ERVICE, null);
			
		}
		return success;
}
	/**
	 * 更改所有下载任务为暂停状态
	 * @param context
	 * @return
	 */
	public boolean upDataDownloadAllToPause(Context context){
		
		startService();
		
			LoginComModel userModel = SysApp.getApp().getUserModel(context);
			// Every task of the user is set to STATUS_PAUSED_BY_APP, and the pause-all broadcast
			// is sent only after that write succeeds.
			boolean success = AppStore.upDataDownloadAllToStatus(userModel.getEntUserId(), userModel.getEntId(), DownConstansts.STATUS_PAUSED_BY_APP);
			if(success)
			{
				LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(DownConstansts.SERVICE_BROADCAST_PASUE_ALL));
				
			}
			return success;

	}
	/**
	 * The list is saved as given, with no check of downtype or status, and the service is notified
	 * unconditionally because saveDownloads returns no result here.
	 */
	public void addDocFileModels(Context context,List<DownloadModel> downList){
		
		startService();
		
		LoginComModel userModel = SysApp.getApp().getUserModel(context);
		AppStore.saveDownloads(userModel.getEntUserId(), userModel.getEntId(), downList);
		SysApp.getApp().getContentResolver().notifyChange(DownConstansts.DOWNLOAD_DB_URI_TO_ERVICE, null);
		
	}
	
	/**
	 * 更改所有下载任务为等待下载状态
	 * @param context
	 * @return
	 */
	public boolean upDataDownloadAllToStart(Context context){
		
		startService();
		
			LoginComModel userModel = SysApp.getApp().getUserModel(context);
			// Tasks are set to STATUS_WAITING, not STATUS_RUNNING, and the start-all broadcast
			// follows only a successful write.
			boolean success = AppStore.upDataDownloadAllToStatus(userModel.getEntUserId(), userModel.getEntId(), DownConstansts.STATUS_WAITING);
			if(success)
			{
				LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(DownConstansts.SERVICE_BROADCAST_START_ALL));
				
			}
			return success;
	}
	public void startService() {
		// Called first by each operation that changes tasks, so the service is started before the
		// notification or broadcast that follows.
		SysApp.getApp().startService(PalDownloadService.class);
	}

	
		
		/**
		 * Builds a waiting task from the DocFileModel with the same mapping as buildDocFileModel
		 * and saves it. It then calls saveToFirstWait with the same filekey and notifies the
		 * service last, after both writes.
		 */
		public void addDocFileModel(String subId,String group,String savePath,String superDir,String dirname,int downtype,DocFileModel model){
					
			startService();
			
					DownloadModel downloadModel=new DownloadModel();
					downloadModel.setCurrsize(0);
					downloadModel.setDirid(superDir);
					downloadModel.setFileid(model.getId().getId());
					downloadModel.setDirname(dirname);
					// Example: downtype 7 is not a known mode, so the task is stored with
					// DOWNLOAD_MODEL_WIFI (1).
					if(DownConstansts.DOWNLOAD_MODEL_2G==downtype||DownConstansts.DOWNLOAD_MODEL_ALL==downtype||DownConstansts.DOWNLOAD_MODEL_WIFI==downtype){
						downloadModel.setDowntype(downtype);
					}else{
						downloadModel.setDowntype(DownConstansts.DOWNLOAD_MODEL_WIFI);
					}
					downloadModel.setFilekey(model.getFileKey());
					downloadModel.setFilename(model.getName());
					downloadModel.setFilepath(savePath);
					downloadModel.setFiletype(model.getFileType());
					// A null thumbnail URL is stored as an empty string.
					downloadModel.setSmallimageruri(model.getThumbImgUrl()==null?"":model.getThumbImgUrl());
					
					//默认状态是等待下载状态
					downloadModel.setStatus(DownConstansts.STATUS_WAITING);
					downloadModel.setTotalsize(Long.valueOf(model.getFileLength()));
					downloadModel.setUrl(model.getFileUrl());
					downloadModel.setSubId(subId);
					downloadModel.setGroup(group);
					// The user is looked up through the application object, not a caller-supplied
					// context.
					LoginComModel userModel = SysApp.getApp().getUserModel(SysApp.getApp());
					AppStore.saveDownloadModel(userModel.getEntUserId(), userModel.getEntId(), downloadModel);
					AppStore.saveToFirstWait(userModel.getEntUserId(), userModel.getEntId(), model.getFileKey());
					SysApp.getApp().getContentResolver().notifyChange(DownConstansts.DOWNLOAD_DB_URI_TO_ERVICE, null);

		}
		/**
		 * Same mapping as addDocFileModel, but nothing is saved, the service is not started and no
		 * signal is sent. The returned model can be collected into a list for addDocFileModels.
		 */
		public DownloadModel buildDocFileModel(String subId,String group,String savePath,String superDir,String dirname,int downtype,DocFileModel model){
			
			
			DownloadModel downloadModel=new DownloadModel();
					downloadModel.setCurrsize(0);
					downloadModel.setDirid(superDir);
					downloadModel.setFileid(model.getId().getId());
					downloadModel.setDirname(dirname);
					downloadModel.setSubId(subId);
					downloadModel.setGroup(group);
					if(DownConstansts.DOWNLOAD_MODEL_2G==downtype||DownConstansts.DOWNLOAD_MODEL_ALL==downtype||DownConstansts.DOWNLOAD_MODEL_WIFI==downtype){
						downloadModel.setDowntype(downtype);
					}else{
						downloadModel.setDowntype(DownConstansts.DOWNLOAD_MODEL_WIFI);
					}
					downloadModel.setFilekey(model.getFileKey());
					downloadModel.setFilename(model.getName());
					downloadModel.setFilepath(savePath);
					downloadModel.setFiletype(model.getFileType());
					downloadModel.setSmallimageruri(model.getThumbImgUrl()==null?"":model.getThumbImgUrl());
					//默认状态是等待下载状态
					downloadModel.setStatus(DownConstansts.STATUS_WAITING);
					downloadModel.setTotalsize(Long.valueOf(model.getFileLength()));
					downloadModel.setUrl(model.getFileUrl());
			
					return downloadModel;
		}
	
}
