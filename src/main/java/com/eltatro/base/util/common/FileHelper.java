/*
 * Computes file MD5 digests as 32-character lowercase hex and uses them to check whether a local
 * file matches a given digest. Both methods return an empty string or false instead of throwing.
 */
package com.eltatro.base.util.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * 文件工具
 */
public class FileHelper {

	/**
	 * 计算文件的MD5值（32位小写十六进制），文件不存在或读取失败返回空串
	 */
	public static String getFileMD5(File file) {
		if (file == null || !file.isFile()) {
			return "";
		}
		InputStream in = null;
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			in = new FileInputStream(file);
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				digest.update(buffer, 0, len);
			}
			// BigInteger drops leading zero digits, so a digest whose first byte is below 0x10
			// yields 31 characters; the loop pads it back to 32.
			String md5 = new BigInteger(1, digest.digest()).toString(16);
			while (md5.length() < 32) {
				md5 = "0" + md5;
			}
			return md5;
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * 本地文件存在且与服务器文件的MD5相同（未更新）时返回true
	 */
	public static boolean fileIsExitAndIsNotUpdate(String md5, File localFile) {
		if (localFile == null || !localFile.exists() || md5 == null || md5.length() == 0) {
			return false;
		}
		// The comparison ignores case, so an uppercase digest still matches.
		return md5.equalsIgnoreCase(getFileMD5(localFile));
	}
}
