/*
 * Post-processes attachment entries and single images. pic_compress shrinks photo entries into the
 * photo save folder and points each entry at its compressed copy. file_copy copies each entry into
 * a per-type folder named by its file key. The three pic_compress_small methods write one resized
 * copy of one image. Four static PictureCompressHelper instances are created on first use and
 * reused by every later call, so each size setting is built only once per process.
 */
package com.eltatro.oa.util.common.task;

import com.eltatro.base.util.common.PictureCompressHelper;
import com.eltatro.oa.util.common.FileUtility;
import com.eltatro.oa.util.doman.FileModels;
import com.eltatro.oa.util.httpdao.HttpConstants;

import java.io.File;
import java.util.List;

/**
 * 处里文件后续事宜的工具类
 *
 */
public class FileTool {
	/**
	 * Default-sized helper used only by pic_compress; it stays null until that method first meets
	 * a photo entry.
	 */
	private static PictureCompressHelper picHelp = null;
	private static PictureCompressHelper smallPicHelp = null;
	private static PictureCompressHelper smallPicHelp400 = null;
	private static PictureCompressHelper smallPicHelp800 = null;

	/**
	 * 压缩图片并复制返回路径
	 * 
	 * @param fileMode_list
	 */
	public static void pic_compress(List<FileModels> fileMode_list) {
		for (FileModels fileMode : fileMode_list) {
			// Only filetype "1" entries are compressed; every other entry passes through with its
			// path unchanged.
			if ("1".equals(fileMode.getFiletype())) {
				String pic_path_resurce = fileMode.getFilepath();
				String orgFileName = FileUtility.getFileCompName(pic_path_resurce);
				String compFilePath = HttpConstants.SAVE_PHOTO_FILE_TOSD + orgFileName;
				if (picHelp == null) {
					picHelp = new PictureCompressHelper();
				}
				File fileOut = new File(compFilePath);
				picHelp.compressPic(new File(pic_path_resurce), fileOut);
				// A missing or tiny output of 100 bytes or less counts as a failed compression, so
				// the entry keeps its original path.
				if (fileOut.exists() && fileOut.length() > 100) {// 压缩成功
					fileMode.setFilepath(compFilePath);
				}
			}
		}
	}

	/**
	 * 压缩图片并保存到SD卡
	 */
	public static void pic_compress_small(File inputfile, File outputfile) {
		if (smallPicHelp == null) {
			// The instance is built with 100 and 100 on the first call and reused afterwards; the
			// 400 and 800 variants below follow the same pattern with their own helpers.
			smallPicHelp = new PictureCompressHelper(100, 100);
		}
		smallPicHelp.compressPic(inputfile, outputfile);
	}

	/**
	 * 压缩图片并保存到SD卡
	 */
	public static void pic_compress_small400(File inputfile, File outputfile) {
		if (smallPicHelp400 == null) {
			smallPicHelp400 = new PictureCompressHelper(400, 400);
		}
		smallPicHelp400.compressPic(inputfile, outputfile);
	}

	/**
	 * 压缩图片（最大800）并保存到SD卡
	 */
	public static void pic_compress_small800(File inputfile, File outputfile) {
		if (smallPicHelp800 == null) {
			smallPicHelp800 = new PictureCompressHelper(800, 800);
		}
		smallPicHelp800.compressPic(inputfile, outputfile);
	}

	/**
	 * 复制文件
	 * 
	 * @param fileMode_list
	 */
	public static void file_copy(List<FileModels> fileMode_list) {
		// Types other than 1, 2, 4 and 5 are skipped. Each copy target is that type's folder
		// constant followed by the file key.
		for (FileModels fileMode : fileMode_list) {
			if ("1".equals(fileMode.getFiletype())) {// 照片
				FileUtility.copyFile(fileMode.getFilepath(), HttpConstants.SAVE_PHOTO_FILE_TOSD + fileMode.getFilekey());
				// Photos get a full copy named by the key and a thumbnail from the 100 by 100
				// helper at the same name plus "small", so key abc produces abc and abcsmall.
				FileTool.pic_compress_small(new File(fileMode.getFilepath()),
						new File(HttpConstants.SAVE_PHOTO_FILE_TOSD + fileMode.getFilekey() + "small"));
			} else if ("2".equals(fileMode.getFiletype())) {// 语音
				FileUtility.copyFile(fileMode.getFilepath(), HttpConstants.SAVE_MIC_PATH_TOSD + fileMode.getFilekey());
			} else if ("4".equals(fileMode.getFiletype())) {// 文件
				FileUtility.copyFile(fileMode.getFilepath(), HttpConstants.SAVE_FIle_PATH_TOSD + fileMode.getFilekey());
			} else if ("5".equals(fileMode.getFiletype())) {// 视频
				FileUtility.copyFile(fileMode.getFilepath(), HttpConstants.SAVE_VIDEO_PATH_TOSD + fileMode.getFilekey());
			}
		}
	}
}
