/*
 * Core fields of a document or directory entry: ID, name, extension, length, storage key,
 * thumbnail and file URLs, update time, MD5 and a type code. It implements Serializable, so an
 * instance can go through Java serialization provided the ID it references is serializable too.
 * DocCmnModel extends it and fills these fields through the setters.
 */
package com.eltatro.base.util.doman.doc;

import com.eltatro.base.util.doman.doc.other.ID;

import java.io.Serializable;

public class DocBaseModel  implements  Serializable   {
    private ID	Id;		        //文档的Id  目录使用的字段
    private String	FileName;		//文档的名称
    private String	ExtensionName;		//文档的扩展名称
    /**
     * FileLength is an int, so it cannot exceed 2147483647. DocCmnModel stores 0 here when its
     * source text is empty or not a number.
     */
    private int	FileLength;		//文档的长度
    private String	FileKey;		//文档的Key
    private String	ThumbImgUrl;		//文档的缩略图
    private String	FileUrl;		//文档的链接
    private String UpdatedTime; //文档的修改时间
    public String getUpdatedTime() {
		return UpdatedTime;
	}
	public void setUpdatedTime(String updatedTime) {
		UpdatedTime = updatedTime;
	}
	public String getMd5() {
		return Md5;
	}
	public void setMd5(String md5) {
		Md5 = md5;
	}
	/**
	 * Md5 is declared between the methods but is a normal private field.
	 */
	private String Md5;
    /**
     * FileType uses the codes from the FileType interface: 1 image, 2 voice, 3 document, 4 other,
     * 5 video. Nothing here rejects other values.
     */
    private  int	FileType;		//文件类型 1-图片 2-语音 3-文档 4-其他 5-视频
    public ID getId() {
		return Id;
	}
	public void setId(ID id) {
		Id = id;
	}
	public String getFileName() {
		return FileName;
	}
	public void setFileName(String fileName) {
		FileName = fileName;
	}
	public String getExtensionName() {
		return ExtensionName;
	}
	public void setExtensionName(String extensionName) {
		ExtensionName = extensionName;
	}
	public int getFileLength() {
		return FileLength;
	}
	public void setFileLength(int fileLength) {
		FileLength = fileLength;
	}
	public String getFileKey() {
		return FileKey;
	}
	public void setFileKey(String fileKey) {
		FileKey = fileKey;
	}
	public String getThumbImgUrl() {
		return ThumbImgUrl;
	}
	public void setThumbImgUrl(String thumbImgUrl) {
		ThumbImgUrl = thumbImgUrl;
	}
	public String getFileUrl() {
		return FileUrl;
	}
	public void setFileUrl(String fileUrl) {
		FileUrl = fileUrl;
	}
	public int getFileType() {
		return FileType;
	}
	public void setFileType(int fileType) {
		FileType = fileType;
	}
}
