/*
 * Shared keys, codes and broadcast actions that the download manager, the download service and the
 * screens use to agree on settings, task states and progress messages. There are two separate code
 * sets. The TYPE_ codes describe one transfer attempt. The STATUS_ codes are what DownLoadManager
 * writes to stored tasks and checks arguments against.
 */
package com.eltatro.oa.util.downloads;

import android.net.Uri;

public interface DownConstansts
{
	 int reset_Download_count= 1;
	 int reset_Download_count_by_wifi= 5;
	 String MODEL_FILED="downloadmodel";
	 String PROGRESS_TOTALCOUNT="count";
	 String PROGRESS_CURRENT="current";
	 String PROGRESS_SPEED="speed";
	 String PROGRESS_DOWNLOADING_SIZE="downloadcount";
	 String PROGRESS_DOWNLOADING_WAIT_SIZE="downloadwaitcount";
	 
	 String PROGRESS_DOWNLOADING_TOTAL_CURR_SIZE="totalcurrent";
	 String PROGRESS_DOWNLOADING_TOTAL_SIZE="totalcount";
	 
	 String PROGRESS_FILEKEY="filekey";
	 String PROGRESS_ALLSPEED="allspeed";
	 String PROGRESS_SUCCESS_OR_FAIL_OR_LOADING="successorfail";
	 String PROGRESS_SPEED_MODEL="speedmodel";
	 String SUCCEED_OR_FAIL_DOWNLOADMODEL="downloadmodel";
	 
	 /**
	  * DownLoadManager builds its fixed executor with exactly this many threads.
	  */
	 int DOWNLOAD_THREAD_POOL_SIZE=5;//下载线程数量(不管网络)
	 
	 int MAX_LOAD_THREAD=3;
	 
	 int TYPE_GETINGCONECTION=4;// 开始尝试获取链接在判断是否能否下载
	 int TYPE_LOADING=3;//正在下载
	 int TYPE_SUCCESS=1;// 下载成功
	 int TYPE_FAIL=2;// 下载失败
	 int CURRSIZE_GETCONNECTION=-1;//尝试获取链接currsize的值
	 /**
	  * DownLoadManager accepts only these three modes: setDownloadType throws for any other value,
	  * while addDocFileModel and buildDocFileModel fall back to DOWNLOAD_MODEL_WIFI.
	  */
	 int DOWNLOAD_MODEL_2G=0;// 2g3g网络(所有网络环境均可下载)
	 int DOWNLOAD_MODEL_WIFI=1;//(只在wifi网络环境下才可以下载)
	 int DOWNLOAD_MODEL_ALL=2;
	 String DOWNLOAD_MODEL_CHANGE="com.eltatro.oa.download.model.change";// 下载设置修改的broadcast

	 /**
	  * updataDownLoadModelStatus accepts exactly the six STATUS_ codes below and throws
	  * IllegalStateException for anything else, including the TYPE_ codes.
	  */
	 int STATUS_PAUSED_BY_APP = 300;//暂停状态

	 int STATUS_RUNNING = 100;//正在下载
	 
	 int STATUS_SUCCESS =600;//下载成功

	 int STATUS_FAILED = 400;//下载失败
	 
	 int STATUS_WAITING = 200;//等待下载状态
	 
	 int STATUS_BAD_REQUEST = 500;//取消下载
	 
	 String cancelDownErrorInfo="文件下载已取消";
	    
	 /**
	  * DownLoadManager calls notifyChange on this URI after single-task changes; no data is read
	  * through it in these files.
	  */
	 Uri DOWNLOAD_DB_URI_TO_ERVICE = Uri.parse("content://com.eltatro.oa/downloads/dbupdata/toservice");
	 Uri DOWNLOAD_DB_URI_FROM_ERVICE = Uri.parse("content://com.eltatro.oa/downloads/dbupdata/fromservice");
	 
	 /**
	  * The manager sends these actions through LocalBroadcastManager, so only receivers registered
	  * in the same process get them.
	  */
	 String SERVICE_BROADCAST_START_ALL="com.eltatro.downloads.service.start.all";// 对主service的起始广播
	 String SERVICE_BROADCAST_PASUE_ALL="com.eltatro.downloads.service.stop.all";//对主service的暂停广播
	 String SERVICE_BROADCAST_CANCEL_ALL="com.eltatro.downloads.service.cancel.all";//对主service的删除广播
	 
	 String DOWNLOAD_BROADCAST_SUCCEED_OR_FAIL="com.eltatro.downloads.succeed.or.fail"; //下载完成或者失败的广播
	 String DOWNLOAD_BROADCAST_UPDATA_PROGRESS="com.eltatro.downloads.progress.updata.fromservice";//从服务来的更新下载的进度的广播
	 String DOWNLOAD_BROADCAST_DOWNLOAD_NO_THREAD="com.eltatro.downloads.no.thread";//没有能下载的任务了
	 String DOWNLOAD_BROADCAST_DOWNLOAD_ALL_FINISH="com.eltatro.downloads.finish";//所有的下载任务成功完成的broadcast
}
