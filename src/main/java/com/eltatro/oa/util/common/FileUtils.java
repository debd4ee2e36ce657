/*
 * Helpers for local files: path checks, directory creation, name and extension extraction, MIME
 * lookup, size display, directory listing into SdFileModel items, media-scanner notice and
 * whole-file UTF-8 read and write. getFileFormat builds on getFileName, and getMIMEType and
 * listPath both use getFileFormat, so every extension follows one rule: the text from the last dot
 * of the final path segment. All methods are static, and the class keeps no state except the
 * constant MIME table.
 */
package com.eltatro.oa.util.common;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.eltatro.oa.util.doman.file.SdFileModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 文件工具
 */
public class FileUtils {

	/** 扩展名 -> MIME类型 */
	private static final String[][] MIME_MAP = { { ".3gp", "video/3gpp" }, { ".amr", "audio/amr" },
			{ ".apk", "application/vnd.android.package-archive" }, { ".avi", "video/x-msvideo" },
			{ ".bmp", "image/bmp" }, { ".doc", "application/msword" },
			{ ".docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document" },
			{ ".flv", "video/x-flv" }, { ".gif", "image/gif" }, { ".htm", "text/html" }, { ".html", "text/html" },
			{ ".jpeg", "image/jpeg" }, { ".jpg", "image/jpeg" }, { ".m4a", "audio/mp4" }, { ".mp3", "audio/mpeg" },
			{ ".mp4", "video/mp4" }, { ".ogg", "audio/ogg" }, { ".pdf", "application/pdf" }, { ".png", "image/png" },
			{ ".ppt", "application/vnd.ms-powerpoint" },
			{ ".pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation" },
			{ ".rar", "application/x-rar-compressed" }, { ".txt", "text/plain" }, { ".wav", "audio/x-wav" },
			{ ".xls", "application/vnd.ms-excel" },
			{ ".xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet" },
			{ ".xml", "text/xml" }, { ".zip", "application/zip" } };

	/**
	 * 文件是否存在
	 */
	public static boolean checkFilePathExists(String path) {
		// Unlike isFileExist, this is also true for a directory; a null or empty path gives false
		// without touching the file system.
		return path != null && path.length() > 0 && new File(path).exists();
	}

	/**
	 * 是否为存在的文件
	 */
	public static boolean isFileExist(String path) {
		return path != null && path.length() > 0 && new File(path).isFile();
	}

	/**
	 * 创建目录（含上级目录）
	 */
	public static void createFile(String dirPath) {
		File dir = new File(dirPath);
		if (!dir.exists()) {
			// mkdirs creates each missing parent; its boolean result is ignored, so a failure only
			// shows later when a file is written inside.
			dir.mkdirs();
		}
	}

	/**
	 * 为要写的文件创建所在目录，目录可用时返回true
	 */
	public static boolean iscreatePath(String filePath) {
		File parent = new File(filePath).getParentFile();
		// A bare name such as "a.amr" has no parent part, so the method reports false instead of
		// choosing a directory.
		if (parent == null) {
			return false;
		}
		// Returns at once when the directory already exists; otherwise it is true only if mkdirs
		// created it.
		return parent.exists() || parent.mkdirs();
	}

	/**
	 * 图库选取结果的文件路径：首行 DATA 列；查询无结果、无行或无该列时为 null
	 */
	public static String getPickedFilePath(Context context, Uri uri) {
		Cursor cursor = context.getContentResolver().query(uri, new String[] { MediaStore.MediaColumns.DATA }, null,
				null, null);
		if (cursor == null) {
			return null;
		}
		try {
			// getColumnIndex gives -1 when the provider doesn't return the column, and the next
			// line turns that into null.
			int columnIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
			return cursor.moveToFirst() && columnIndex >= 0 ? cursor.getString(columnIndex) : null;
		} finally {
			// The cursor is closed on every path, including when getString throws.
			cursor.close();
		}
	}

	/**
	 * 路径中的文件名（含扩展名）
	 */
	public static String getFileName(String path) {
		if (path == null) {
			return "";
		}
		// On Android File.separator is "/", so "a/b/c.jpg" gives "c.jpg", and a name without a
		// slash comes back whole.
		int index = path.lastIndexOf(File.separator);
		return index >= 0 ? path.substring(index + 1) : path;
	}

	/**
	 * 文件扩展名，带点，如 ".jpg"；没有扩展名为空串
	 */
	public static String getFileFormat(String path) {
		String name = getFileName(path);
		// Only the last dot of the final segment counts: "x.tar.gz" gives ".gz", "dir.v2/readme"
		// gives "" and ".nomedia" gives ".nomedia".
		int index = name.lastIndexOf('.');
		return index >= 0 ? name.substring(index) : "";
	}

	/**
	 * 按扩展名取MIME类型，不认识的为通配类型
	 */
	public static String getMIMEType(File file) {
		// Lowercasing with Locale.ENGLISH keeps "PHOTO.JPG" matching ".jpg" under any device
		// language; the table is searched in order and the first equal key wins.
		String ext = getFileFormat(file.getName()).toLowerCase(Locale.ENGLISH);
		for (String[] pair : MIME_MAP) {
			if (pair[0].equals(ext)) {
				return pair[1];
			}
		}
		return "*/*";
	}

	/**
	 * 文件大小显示，如 512 -> "512B"，2048 -> "2.00KB"，3145728 -> "3.00MB"
	 */
	public static String formatFileSize(long size) {
		DecimalFormat df = new DecimalFormat("0.00");
		// Each branch divides by its unit as a double and prints two decimals, e.g. 1536 -> 1536 /
		// 1024.0 = 1.5 -> "1.50KB".
		if (size < 1024) {
			return size + "B";
		} else if (size < 1024 * 1024) {
			return df.format(size / 1024.0) + "KB";
		} else if (size < 1024L * 1024 * 1024) {
			return df.format(size / (1024.0 * 1024)) + "MB";
		}
		return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
	}

	/**
	 * SD卡根目录
	 */
	public static String getSDRoot() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	/**
	 * 列出目录下的文件和文件夹（不含隐藏文件）
	 */
	public static List<SdFileModel> listPath(String dirPath) {
		List<SdFileModel> list = new ArrayList<SdFileModel>();
		if (dirPath == null) {
			return list;
		}
		// listFiles returns null when the path isn't a directory or can't be read, which yields an
		// empty list; entries keep the order the file system gives.
		File[] files = new File(dirPath).listFiles();
		if (files == null) {
			return list;
		}
		for (File file : files) {
			if (file.isHidden()) {
				continue;
			}
			SdFileModel model = new SdFileModel();
			model.setFilename(file.getName());
			model.setFilepath(file.getAbsolutePath());
			model.setParentfilepath(file.getParent());
			model.setIsFileDirectory(file.isDirectory());
			// Directories get an empty extension, so a folder named "a.b" isn't treated as a file
			// type.
			model.setExtensionname(file.isDirectory() ? "" : getFileFormat(file.getName()));
			list.add(model);
		}
		return list;
	}

	/**
	 * 通知系统媒体库有新图片（保存到相册后调用）
	 */
	public static void RemindSystem(String uri, Context context) {
		if (uri == null || context == null) {
			return;
		}
		// The string goes through Uri.parse unchanged, so it must already be in URI form; a plain
		// path is not converted.
		context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(uri)));
	}

	/**
	 * 读取文件内容（UTF-8），文件不存在或读取失败返回空串
	 */
	public static String readFileSdcardFile(String path) {
		File file = new File(path);
		if (!file.isFile()) {
			return "";
		}
		FileInputStream in = null;
		try {
			in = new FileInputStream(file);
			// The buffer is sized from file.length() up front; the loop is needed because read may
			// return fewer bytes than requested.
			byte[] buffer = new byte[(int) file.length()];
			int read = 0;
			while (read < buffer.length) {
				int n = in.read(buffer, read, buffer.length - read);
				// -1 means end of stream, e.g. the file got shorter after its length was read;
				// only the bytes actually read are decoded below.
				if (n < 0) {
					break;
				}
				read += n;
			}
			return new String(buffer, 0, read, "UTF-8");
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
	 * 写文件（UTF-8，覆盖），先创建所在目录dirPath
	 */
	public static void writeFileSdcardFile(String path, String content, String dirPath) {
		// dirPath is created as given and isn't derived from path, so it has to be the directory
		// that contains path.
		createFile(dirPath);
		FileOutputStream out = null;
		try {
			// FileOutputStream truncates an existing file; null content writes an empty file, and
			// failures are only logged, with nothing reported to the caller.
			out = new FileOutputStream(path);
			out.write((content == null ? "" : content).getBytes("UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
				}
			}
		}
	}
}
