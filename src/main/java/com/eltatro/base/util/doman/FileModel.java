/*
 * Describes one stored file by its name, full type, byte size, MD5, storage key, public URL,
 * thumbnail URL, creation time and storage info. The fields are public and also have getters and
 * setters, so writing a field directly or through its setter has the same effect.
 */
package com.eltatro.base.util.doman;

/**
 * 文件实体类
 * 
 */
public class FileModel {
	public String	Name;			//文件名称
	public String	Type;			//文档文件的类型全写
	/**
	 * Size is a long, so lengths above 2147483647 bytes (about 2 GB) fit here, unlike the int
	 * FileLength in DocBaseModel.
	 */
	public long	Size;			//文档文件的字节长度
	public String  Md5;		    //文件的md5值
	public String	FileKey;    	//文件的key
	public String FileUrl;         //文件的的可访问url
	public String	ThumbImgUrl;	//缩略图的Url
	/**
	 * CreatedTime is kept as raw text, and no parsing or format check happens in this class.
	 */
	public String	CreatedTime;	//创建时间
	public String	FileExInfo;     //文件的存储相关信息
	
	public String getMd5() {
		return Md5;
	}
	public void setMd5(String md5) {
		Md5 = md5;
	}
	public String getCreatedTime() {
		return CreatedTime;
	}
	public void setCreatedTime(String createdTime) {
		CreatedTime = createdTime;
	}
	public String getFileExInfo() {
		return FileExInfo;
	}
	public void setFileExInfo(String fileExInfo) {
		FileExInfo = fileExInfo;
	}
	public String getFileKey() {
		return FileKey;
	}
	public void setFileKey(String fileKey) {
		FileKey = fileKey;
	}
	public String getFileUrl() {
		return FileUrl;
	}
	public void setFileUrl(String fileUrl) {
		FileUrl = fileUrl;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public long getSize() {
		return Size;
	}
	public void setSize(long size) {
		Size = size;
	}
	public String getThumbImgUrl() {
		return ThumbImgUrl;
	}
	public void setThumbImgUrl(String thumbImgUrl) {
		ThumbImgUrl = thumbImgUrl;
	}
	public String getType() {
		return Type;
	}
	public void setType(String type) {
		Type = type;
	}
	
}
