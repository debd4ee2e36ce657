/*
 * Describes one attachment, either picked locally for upload or already stored on the server.
 * setFileModel copies the fields of a server FileModel and marks the file as coming from the
 * server. Local files are filled through the setters instead. Sizes, dimensions and lengths are
 * all kept as strings exactly as received, with no parsing.
 */
package com.eltatro.oa.util.doman;

import com.eltatro.base.util.doman.doc.other.FileModel;

import java.io.Serializable;

/**
 * 选择、上传和显示用的文件
 */
public class FileModels implements Serializable {

	private String fileid;	// 文件ID（服务器上的文件）
	private String version;	// 文件版本
	private String filekey;	// 文件key
	private String filepath;	// 文件路径（本地或网络）
	private String localpath;	// 本地路径
	/**
	 * The type code is text and is compared as a string.
	 */
	private String filetype;	// 文件类型：1 图片，2 语音，3 文档，5 视频……
	private String aliasfilename;	// 别名
	private String extensionname;	// 扩展名
	private String description;	// 描述（文件名）
	private String filelength;	// 长度
	private String md5;
	private String thumbnailfilepath;	// 缩略图路径
	private String imagewidth;	// 图片宽度
	private String imageheight;	// 图片高度
	private String videolength;	// 视频时长
	private String voicelength;	// 语音时长
	private String voiceTime;	// 语音时长（秒）
	/**
	 * setFileModel sets this to true; a file still false has no server copy yet.
	 */
	private boolean fromHttp;	// 是否是服务器上的文件（不用上传）

	/**
	 * 用服务器上的文件填充
	 */
	public void setFileModel(FileModel fileModel) {
		fileid = fileModel.getId().getId();
		version = fileModel.getId().getVersion();
		aliasfilename = fileModel.getAliasFileName();
		description = fileModel.getDescription();
		extensionname = fileModel.getExtensionName();
		filekey = fileModel.getFileKey();
		filelength = fileModel.getFileLength();
		filepath = fileModel.getFilePath();
		filetype = fileModel.getFileType();
		imagewidth = fileModel.getImageWidth();
		imageheight = fileModel.getImageHeight();
		thumbnailfilepath = fileModel.getThumbnailFilePath();
		// Video length and voice length both take the same getVVLength value, whatever the file
		// type.
		videolength = fileModel.getVVLength();
		voicelength = fileModel.getVVLength();
		// localpath, md5 and voiceTime are not touched here and keep whatever they held before.
		fromHttp = true;
	}

	public String getFileid() {
		return fileid;
	}

	public void setFileid(String fileid) {
		this.fileid = fileid;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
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

	public String getLocalpath() {
		return localpath;
	}

	public void setLocalpath(String localpath) {
		this.localpath = localpath;
	}

	public String getFiletype() {
		return filetype;
	}

	public void setFiletype(String filetype) {
		this.filetype = filetype;
	}

	public String getAliasfilename() {
		return aliasfilename;
	}

	public void setAliasfilename(String aliasfilename) {
		this.aliasfilename = aliasfilename;
	}

	public String getExtensionname() {
		return extensionname;
	}

	public void setExtensionname(String extensionname) {
		this.extensionname = extensionname;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getFilelength() {
		return filelength;
	}

	public void setFilelength(String filelength) {
		this.filelength = filelength;
	}

	public String getMd5() {
		return md5;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}

	public String getThumbnailfilepath() {
		return thumbnailfilepath;
	}

	public void setThumbnailfilepath(String thumbnailfilepath) {
		this.thumbnailfilepath = thumbnailfilepath;
	}

	public String getImagewidth() {
		return imagewidth;
	}

	public void setImagewidth(String imagewidth) {
		this.imagewidth = imagewidth;
	}

	public String getImageheight() {
		return imageheight;
	}

	public void setImageheight(String imageheight) {
		this.imageheight = imageheight;
	}

	public String getVideolength() {
		return videolength;
	}

	public void setVideolength(String videolength) {
		this.videolength = videolength;
	}

	public String getVoicelength() {
		return voicelength;
	}

	public void setVoicelength(String voicelength) {
		this.voicelength = voicelength;
	}

	public String getVoiceTime() {
		return voiceTime;
	}

	public void setVoiceTime(String voiceTime) {
		this.voiceTime = voiceTime;
	}

	public boolean isFromHttp() {
		return fromHttp;
	}

	public void setFromHttp(boolean fromHttp) {
		this.fromHttp = fromHttp;
	}
}
