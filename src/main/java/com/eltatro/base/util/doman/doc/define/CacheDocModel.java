/*
 * Holds one cached file record: its two folder ids, file id, parent folder id, key, local download
 * path, update time, name, extension, screenshot uri and source, each as plain text behind a
 * getter and setter. Group, SubId and fileid start as empty strings, while every other field
 * starts as null.
 */
package com.eltatro.base.util.doman.doc.define;

public class CacheDocModel {
	
	//文件所在一级文件夹ID
	private String Group="";
	//文件所在二级文件夹ID
	private String SubId="";
	
	//文件ID
	private String fileid="";
	//文件所在的上级文件下的ID
	private String superDirId;
	//对应的文件key
	private String filekey;
	//文件下载后路径
	private String filepath;
	//文件更新时间
	private String updatetime;
	//文件名称
	private String filename;
	//后缀名
	private String extensionname;
	//网络截图uri
	private String smallimageruri;
	//文件的来源
	private String filetype;
	
	/**
	 * No check is made, so passing null here replaces the empty-string default.
	 */
	public String getGroup() {
		return Group;
	}
	public void setGroup(String group) {
		Group = group;
	}
	public String getSubId() {
		return SubId;
	}
	public void setSubId(String subId) {
		SubId = subId;
	}
	public String getFileid() {
		return fileid;
	}
	public void setFileid(String fileid) {
		this.fileid = fileid;
	}
	/**
	 * Null until set, unlike the three id fields above it.
	 */
	public String getSuperDirId() {
		return superDirId;
	}
	public void setSuperDirId(String superDirId) {
		this.superDirId = superDirId;
	}
	public String getFilekey() {
		return filekey;
	}
	public void setFilekey(String filekey) {
		this.filekey = filekey;
	}
	public String getFilepath() {
		return filepath;
	}
	public void setFilepath(String filepath) {
		this.filepath = filepath;
	}
	/**
	 * Kept as raw text; no date format is parsed or checked.
	 */
	public String getUpdatetime() {
		return updatetime;
	}
	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}
	public String getFilename() {
		return filename;
	}
	public void setFilename(String filename) {
		this.filename = filename;
	}
	public String getExtensionname() {
		return extensionname;
	}
	public void setExtensionname(String extensionname) {
		this.extensionname = extensionname;
	}
	public String getSmallimageruri() {
		return smallimageruri;
	}
	public void setSmallimageruri(String smallimageruri) {
		this.smallimageruri = smallimageruri;
	}
	/**
	 * The source is free text here, not a number or enum.
	 */
	public String getFiletype() {
		return filetype;
	}
	public void setFiletype(String filetype) {
		this.filetype = filetype;
	}

}
