/*
 * Plain serializable record of one file attachment. Every value is kept as a String, including
 * sizes, dimensions and times, except the identifier, which is an ID. Each value has a getter and
 * setter that store or return it unchanged. It is the element type of UserCommentModel's
 * attachment list.
 */
package com.eltatro.base.util.doman.doc.other;

import java.io.Serializable;

/**
 * Because the class implements Serializable, every non-transient field type, ID included, has to
 * be serializable for an instance to be written out. No serialVersionUID is declared, so the
 * default computed one applies.
 */
public class FileModel implements Serializable{

	public String getUpdatedTime() {
		return UpdatedTime;
	}
	public void setUpdatedTime(String updatedTime) {
		UpdatedTime = updatedTime;
	}
	public ID getId() {
		return Id;
	}
	public void setId(ID id) {
		Id = id;
	}
	public String getFileType() {
		return FileType;
	}
	public void setFileType(String fileType) {
		FileType = fileType;
	}
	public String getFileKey() {
		return FileKey;
	}
	public void setFileKey(String fileKey) {
		FileKey = fileKey;
	}
	public String getFilePath() {
		return FilePath;
	}
	public void setFilePath(String filePath) {
		FilePath = filePath;
	}
	public String getAliasFileName() {
		return AliasFileName;
	}
	public void setAliasFileName(String aliasFileName) {
		AliasFileName = aliasFileName;
	}
	public String getThumbnailFilePath() {
		return ThumbnailFilePath;
	}
	public void setThumbnailFilePath(String thumbnailFilePath) {
		ThumbnailFilePath = thumbnailFilePath;
	}
	public String getExtensionName() {
		return ExtensionName;
	}
	public void setExtensionName(String extensionName) {
		ExtensionName = extensionName;
	}
	/**
	 * Length comes back as the text it was set with, so callers parse it themselves; nothing here
	 * checks that it is numeric.
	 */
	public String getFileLength() {
		return FileLength;
	}
	public void setFileLength(String fileLength) {
		FileLength = fileLength;
	}
	public String getDescription() {
		return Description;
	}
	public void setDescription(String description) {
		Description = description;
	}
	/**
	 * Width and height are also plain text and are not validated against each other or against
	 * FileType.
	 */
	public String getImageWidth() {
		return ImageWidth;
	}
	public void setImageWidth(String imageWidth) {
		ImageWidth = imageWidth;
	}
	public String getImageHeight() {
		return ImageHeight;
	}
	public void setImageHeight(String imageHeight) {
		ImageHeight = imageHeight;
	}
	public String getVVLength() {
		return VVLength;
	}
	public void setVVLength(String vVLength) {
		VVLength = vVLength;
	}



	/**
	 * No constructor fills any field, so every one stays null until its setter is called.
	 */
	private ID Id;
	private String UpdatedTime;
	private String FileType;
	private String FileKey;
	private String FilePath;
	private String AliasFileName;
	private String ThumbnailFilePath;
	private String ExtensionName;
	private String FileLength;
	private String Description;
	private String ImageWidth;
	private String ImageHeight;
	private String VVLength;
	/** 文件内容的MD5（打开附件时用来找已下载的文件） */
	private String Md5;
	/** 本地路径（已下载或刚录制的文件，不从服务器读） */
	public String locaPath;

	/**
	 * Md5 is reached through this getter and setter, while locaPath has no accessor and is read or
	 * written directly as a public field.
	 */
	public String getMd5() {
		return Md5;
	}
	public void setMd5(String md5) {
		Md5 = md5;
	}
}
