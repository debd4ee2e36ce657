package com.eltatro.base.util.common;

import com.eltatro.base.util.doman.FileModel;

/**
 * 云文件上传/下载回调，按需覆盖
 */
public abstract class YunFileCallBack {

	/** 开始，totalSize为文件总大小 */
	public void onStart(long totalSize) {
	}

	/** 进度 */
	public void onLoading(long totalSize, long currentSize) {
	}

	/** 下载成功 */
	public void onSuccess() {
	}

	/** 上传成功，返回文件信息 */
	public void onSuccess(FileModel fileModel) {
	}

	/** 文件已在云端（秒传）状态 */
	public void onYunUploadState(boolean state) {
	}

	/** 失败 */
	public void onFail(String msg) {
	}
}
