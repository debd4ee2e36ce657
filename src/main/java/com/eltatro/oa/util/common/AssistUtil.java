/*
 * Reports whether external storage is mounted, and how many whole megabytes are free on external
 * storage or on the data partition, both read through StatFs.
 */
package com.eltatro.oa.util.common;

import android.os.Environment;
import android.os.StatFs;

/**
 * 存储空间辅助工具
 */
public class AssistUtil {

	/**
	 * SD卡是否可用
	 */
	public static boolean ExistSDCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * SD卡剩余空间，单位MB
	 */
	public static long getSDFreeSize() {
		return getFreeSizeMB(Environment.getExternalStorageDirectory().getPath());
	}

	/**
	 * 手机内部存储剩余空间，单位MB
	 */
	public static long getSystemDataFreeSize() {
		return getFreeSizeMB(Environment.getDataDirectory().getPath());
	}

	private static long getFreeSizeMB(String path) {
		try {
			StatFs sf = new StatFs(path);
			long blockSize = sf.getBlockSize();
			long freeBlocks = sf.getAvailableBlocks();
			// Multiplies available blocks by block size to get bytes, then integer-divides by 1024
			// twice, dropping fractions. Example: 262144 free blocks of 4096 bytes give 1024 MB.
			// Any error, such as an unusable path, yields 0.
			return (freeBlocks * blockSize) / 1024 / 1024;
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}
}
