/*
 * Maps a file extension to a drawable used as a file-type icon. getExtension normalizes whatever
 * it is given, whether an extension, a file name, a path or an address with a query string, to a
 * lower-case suffix. getIconId then tests that suffix against fixed groups in order and falls back
 * to the generic icon. setImageResourceByFilePath applies the result to an ImageView.
 */
package com.eltatro.oa.ui.doc.view.util;

import android.widget.ImageView;

import com.eltatro.oa.R;

import java.util.Locale;

/**
 * 按文件扩展名取文件类型图标；参数可以是扩展名（"doc"、".doc"）、文件名或文件路径/地址
 */
public class FileTypeIcon {

	/**
	 * Comparisons are exact and lower-case, so an unknown suffix, an empty string or null (which
	 * becomes "") all return doc_file_icon_other.
	 */
	public static int getIconId(String nameOrExtension) {
		String ext = getExtension(nameOrExtension);
		if (ext.equals("doc") || ext.equals("docx") || ext.equals("wps") || ext.equals("rtf")) {
			return R.drawable.doc_file_icon_word;
		} else if (ext.equals("xls") || ext.equals("xlsx") || ext.equals("et") || ext.equals("csv")) {
			return R.drawable.doc_file_icon_excel;
		} else if (ext.equals("ppt") || ext.equals("pptx") || ext.equals("pps") || ext.equals("dps")) {
			return R.drawable.doc_file_icon_ppt;
		} else if (ext.equals("pdf")) {
			return R.drawable.doc_file_icon_pdf;
		} else if (ext.equals("txt") || ext.equals("log") || ext.equals("xml") || ext.equals("html") || ext.equals("htm")) {
			return R.drawable.doc_file_icon_txt;
		} else if (ext.equals("jpg") || ext.equals("jpeg") || ext.equals("png") || ext.equals("gif") || ext.equals("bmp")) {
			return R.drawable.doc_file_icon_pic;
		} else if (ext.equals("mp3") || ext.equals("amr") || ext.equals("wav") || ext.equals("aac") || ext.equals("m4a")
				|| ext.equals("wma") || ext.equals("ogg")) {
			return R.drawable.doc_file_icon_audio;
		} else if (ext.equals("mp4") || ext.equals("3gp") || ext.equals("avi") || ext.equals("rmvb") || ext.equals("mkv")
				|| ext.equals("mov") || ext.equals("wmv") || ext.equals("flv")) {
			return R.drawable.doc_file_icon_video;
		} else if (ext.equals("zip") || ext.equals("rar") || ext.equals("7z") || ext.equals("gz") || ext.equals("tar")) {
			return R.drawable.doc_file_icon_zip;
		} else if (ext.equals("apk")) {
			return R.drawable.doc_file_icon_apk;
		}
		return R.drawable.doc_file_icon_other;
	}

	/**
	 * A null ImageView is ignored, so callers need not check it first.
	 */
	public static void setImageResourceByFilePath(ImageView imageView, String filePath) {
		if (imageView != null) {
			imageView.setImageResource(getIconId(filePath));
		}
	}

	/** 取最后一个点之后的部分（去掉地址里的查询串），没有点时整个串当作扩展名 */
	private static String getExtension(String s) {
		if (s == null) {
			return "";
		}
		String name = s.trim();
		// The query is cut before looking for slashes, so a slash or dot inside it cannot affect
		// the result.
		int q = name.indexOf('?');
		if (q >= 0) {
			name = name.substring(0, q);
		}
		// Both separators are handled; for "files/Report.DOCX?v=2" this leaves "Report.DOCX", then
		// "DOCX", and then "docx" after lower-casing.
		int slash = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
		if (slash >= 0) {
			name = name.substring(slash + 1);
		}
		// Only the last dot counts, so "a.tar.gz" gives "gz", and a string with no dot, such as
		// "pdf", is used whole.
		int dot = name.lastIndexOf('.');
		if (dot >= 0) {
			name = name.substring(dot + 1);
		}
		// A fixed locale keeps lower-casing independent of the device language, which matters for
		// letters like "I".
		return name.toLowerCase(Locale.ENGLISH);
	}
}
