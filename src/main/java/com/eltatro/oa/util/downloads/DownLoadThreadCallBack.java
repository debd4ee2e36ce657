/*
 * Base callback for one download's events: start, progress, success, failure, cancel, connection
 * attempt and upload state. Every method is empty, so subclasses override only the events they
 * handle.
 */
package com.eltatro.oa.util.downloads;

import com.eltatro.base.util.doman.FileModel;

public class DownLoadThreadCallBack
{
	private long count = 0;
	private long current = 0;

	public void onStart(long count)
	{
	}

	public void onLoading(long count, long current)
	{
	}

	public void onSuccess(FileModel t)
	{
	}
	/**
	 * 不做其他任何处理了
	 */
	public void onSuccess()
	{
	}

	public void onFail(String message)
	{
	}

	/** 下载被取消 */
	public void onCancel()
	{
	}
	
	public void onGetConnection(){
		
	}

	public void onYunUploadState(boolean isSucess){}

}
