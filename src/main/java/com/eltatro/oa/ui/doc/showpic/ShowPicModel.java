/*
 * Describes one picture passed between screens, either as a Serializable Intent extra or as Gson
 * JSON. url is the full image, smallUrl is the thumbnail, and FilePath is a path relative to
 * HttpConstants.SDCARD where the file is stored.
 */
package com.eltatro.oa.ui.doc.showpic;

import com.eltatro.base.util.doman.doc.other.FileModel;
import com.eltatro.oa.util.doman.colleaguecircle.CircleForUserListModel;

import java.io.Serializable;

public class ShowPicModel implements Serializable {
	/**
	 * uuid, fileSuid and fileGroup start as empty strings, while the other fields start as null.
	 */
	private String uuid = "";
	private String url;
	private String smallUrl;
	/**
	 * Gson uses the field name as its key by default, so JSON must spell this one as "FilePath".
	 */
	private String FilePath;
	private String fileSuid = "";
	private String fileGroup = "";
	/**
	 * Java serialization through an Intent needs this field and tempObject to be serializable
	 * whenever they are non-null.
	 */
	private FileModel fileObject;// 原文件对象
	private CircleForUserListModel tempObject;// 图片所属的同事圈讨论

	public String getFileSuid() {
		return fileSuid;
	}

	public void setFileSuid(String fileSuid) {
		this.fileSuid = fileSuid;
	}

	public String getFileGroup() {
		return fileGroup;
	}

	public void setFileGroup(String fileGroup) {
		this.fileGroup = fileGroup;
	}

	public String getSmallUrl() {
		return smallUrl;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public void setSmallUrl(String smallUrl) {
		this.smallUrl = smallUrl;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getFilePath() {
		return FilePath;
	}

	public void setFilePath(String filePath) {
		FilePath = filePath;
	}

	public FileModel getFileObject() {
		return fileObject;
	}

	public void setFileObject(FileModel fileObject) {
		this.fileObject = fileObject;
	}

	public CircleForUserListModel getTempObject() {
		return tempObject;
	}

	public void setTempObject(CircleForUserListModel tempObject) {
		this.tempObject = tempObject;
	}

}
