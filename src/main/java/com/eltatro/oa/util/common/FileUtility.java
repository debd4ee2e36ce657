/*
 * Classifies paths by extension, derives file names from paths, copies files, and builds the
 * FileModels attachment objects used for uploads and forwards. The extension lists drive
 * isPicType, isAudioType and isVideoType, and through them the filetype codes set in
 * getFileFromSelft.
 */
package com.eltatro.oa.util.common;

import com.eltatro.base.util.doman.doc.other.FileModel;
import com.eltatro.oa.util.doman.FileModels;
import com.eltatro.oa.util.doman.file.SdFileModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * 文件名、文件类型、复制
 */
public class FileUtility {

	/**
	 * Entries are lowercase and include the dot, matching what isType compares against.
	 */
	private static final List<String> PIC_TYPES = Arrays.asList(".jpg", ".jpeg", ".png", ".gif", ".bmp", ".webp");
	private static final List<String> AUDIO_TYPES = Arrays.asList(".amr", ".mp3", ".wav", ".m4a", ".aac", ".ogg");
	private static final List<String> VIDEO_TYPES = Arrays.asList(".3gp", ".mp4", ".flv", ".avi", ".mov", ".rmvb",
			".mkv", ".wmv");

	/**
	 * 扩展名，带点，如 "a/b.PDF" -> ".PDF"；没有扩展名为空串
	 */
	public static String getExtensionName(String filename) {
		if (filename == null) {
			return "";
		}
		// Only the last path segment is examined, so a dot in a directory name is ignored: "a.b/c"
		// has no extension.
		String name = new File(filename).getName();
		int dot = name.lastIndexOf('.');
		// A leading dot counts here, so ".nomedia" gives ".nomedia", while getFileNameNoEx keeps
		// the whole name because it requires dot > 0.
		return dot >= 0 ? name.substring(dot) : "";
	}

	/**
	 * 不带扩展名的文件名，如 "a/b.pdf" -> "b"
	 */
	public static String getFileNameNoEx(String filename) {
		if (filename == null) {
			return "";
		}
		String name = new File(filename).getName();
		int dot = name.lastIndexOf('.');
		return dot > 0 ? name.substring(0, dot) : name;
	}

	/**
	 * 压缩后图片的文件名，如 "a/b.jpg" -> "comp_b.jpg"
	 */
	public static String getFileCompName(String path) {
		return "comp_" + new File(path).getName();
	}

	private static boolean isType(String path, List<String> types) {
		// Lowercasing with a fixed English locale makes ".JPG" match and avoids locale-specific
		// case rules.
		return types.contains(getExtensionName(path).toLowerCase(Locale.ENGLISH));
	}

	/** 是否图片 */
	public static boolean isPicType(String path) {
		return isType(path, PIC_TYPES);
	}

	/** 是否音频 */
	public static boolean isAudioType(String path) {
		return isType(path, AUDIO_TYPES);
	}

	/** 是否视频 */
	public static boolean isVideoType(String path) {
		return isType(path, VIDEO_TYPES);
	}

	/**
	 * 复制文件，创建目标所在目录；成功返回true
	 */
	public static boolean copyFile(String fromPath, String toPath) {
		File from = new File(fromPath);
		if (!from.isFile()) {
			return false;
		}
		File to = new File(toPath);
		// Opening an output stream on the source would truncate it, so copying a file onto itself
		// reports success without touching the file.
		if (from.getAbsolutePath().equals(to.getAbsolutePath())) {
			return true;
		}
		if (to.getParentFile() != null && !to.getParentFile().exists()) {
			// If the directory cannot be created, opening the FileOutputStream fails and the
			// method returns false.
			to.getParentFile().mkdirs();
		}
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new FileInputStream(from);
			out = new FileOutputStream(to);
			// Copies in 8 KB chunks; len limits each write to the bytes actually read, including a
			// short final read.
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 本地选中的文件转为待上传的附件：类型 1图片、2语音、5视频、4其他文件
	 */
	public static FileModels getFileFromSelft(SdFileModel sdFileModel) {
		String path = sdFileModel.getFilepath();
		FileModels file = new FileModels();
		// Checks run in the order picture, audio, video, so a path gets exactly one code, and
		// pictures also use their own path as the thumbnail. Example: "x/clip.MP4" gets type "5".
		if (isPicType(path)) {
			file.setFiletype("1");
			file.setThumbnailfilepath(path);
		} else if (isAudioType(path)) {
			file.setFiletype("2");
		} else if (isVideoType(path)) {
			file.setFiletype("5");
		} else {
			file.setFiletype("4");
		}
		file.setFilepath(path);
		file.setLocalpath(path);
		file.setExtensionname(getExtensionName(path));
		// The length is read from disk and stored as a decimal string; a missing file gives "0".
		file.setFilelength("" + new File(path).length());
		// The picked file's name serves as both description and alias.
		file.setDescription(sdFileModel.getFilename());
		file.setAliasfilename(sdFileModel.getFilename());
		return file;
	}

	/**
	 * 服务器上的一个文件转为附件列表（用于转发分享）
	 */
	public static List<FileModels> initFileList(FileModel fileModel) {
		List<FileModels> list = new ArrayList<FileModels>();
		FileModels file = new FileModels();
		file.setAliasfilename(fileModel.getAliasFileName());
		file.setDescription(fileModel.getDescription());
		file.setExtensionname(fileModel.getExtensionName());
		file.setFilekey(fileModel.getFileKey());
		file.setFilelength(fileModel.getFileLength());
		file.setFilepath(fileModel.getFilePath());
		file.setFiletype(fileModel.getFileType());
		file.setImagewidth(fileModel.getImageWidth());
		file.setImageheight(fileModel.getImageHeight());
		file.setThumbnailfilepath(fileModel.getThumbnailFilePath());
		// Flags the attachment as a server file rather than a local one. Fields are copied one to
		// one, and the list always holds exactly one element.
		file.setFromHttp(true);
		list.add(file);
		return list;
	}
}
