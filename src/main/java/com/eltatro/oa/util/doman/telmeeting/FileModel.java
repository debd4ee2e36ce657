/*
 * Serializable description of one stored file: name, extension, size, checksum, key, path, type,
 * media length, image size, thumbnail path and update time, kept in plain fields behind getters
 * and setters. The static copyProperty builds one from a FileModels record. It copies the string
 * fields straight across and turns the numeric ones into ints through StringUtils.toInt. It then
 * picks the source of VVLength by the file type string. toString dumps every field in one line,
 * which is what list-holding models print when they are logged.
 */
package com.eltatro.oa.util.doman.telmeeting;

import com.eltatro.oa.util.common.StringUtils;
import com.eltatro.oa.util.doman.FileModels;
import java.io.Serializable;
import java.util.Date;

public class FileModel implements Serializable
{
	private String AliasFileName;
	private String ExtensionName;
	private int FileLength;
	private String Description;
	private String Md5;
	private String FileKey;
	private String FilePath;
	private int FileType;
	private int VVLength;
	private int ImageWidth;
	private int ImageHeight;
	private String ThumbnailFilePath;
	private Date UpdatedTime;
	/**
	 * Unlike the other fields, Id is public, so it can be read or assigned directly as well as
	 * through getId and setId.
	 */
	public ID	Id;

	public ID getId() {
		return Id;
	}

	public String getAliasFileName() {
		return AliasFileName;
	}

	public void setAliasFileName(String aliasFileName) {
		AliasFileName = aliasFileName;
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

	public String getDescription() {
		return Description;
	}

	public void setDescription(String description) {
		Description = description;
	}

	public String getMd5() {
		return Md5;
	}

	public void setMd5(String md5) {
		Md5 = md5;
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

	public int getFileType() {
		return FileType;
	}

	public void setFileType(int fileType) {
		FileType = fileType;
	}

	public int getVVLength() {
		return VVLength;
	}

	public void setVVLength(int vVLength) {
		VVLength = vVLength;
	}

	public int getImageWidth() {
		return ImageWidth;
	}

	public void setImageWidth(int imageWidth) {
		ImageWidth = imageWidth;
	}

	public int getImageHeight() {
		return ImageHeight;
	}

	public void setImageHeight(int imageHeight) {
		ImageHeight = imageHeight;
	}

	public String getThumbnailFilePath() {
		return ThumbnailFilePath;
	}

	public void setThumbnailFilePath(String thumbnailFilePath) {
		ThumbnailFilePath = thumbnailFilePath;
	}

	public Date getUpdatedTime() {
		return UpdatedTime;
	}

	public void setUpdatedTime(Date updatedTime) {
		UpdatedTime = updatedTime;
	}

	public void setId(ID id) {
		Id = id;
	}

	@Override
	public String toString() {
		return "FileModel [Id=" + Id + ", AliasFileName=" + AliasFileName
				+ ", ExtensionName=" + ExtensionName + ", FileLength="
				+ FileLength + ", Description=" + Description + ", Md5=" + Md5
				+ ", FileKey=" + FileKey + ", FilePath=" + FilePath
				+ ", FileType=" + FileType + ", VVLength=" + VVLength
				+ ", ImageWidth=" + ImageWidth + ", ImageHeight=" + ImageHeight
				+ ", ThumbnailFilePath=" + ThumbnailFilePath + ", UpdatedTime="
				+ UpdatedTime + "]";
	}
	
	/**
	 * Builds a new FileModel from a FileModels record; Id and UpdatedTime are not copied, so they
	 * stay null on the result. FileLength, FileType, ImageWidth and ImageHeight come from string
	 * getters and are turned into ints with StringUtils.toInt.
	 */
	public static FileModel copyProperty(FileModels fileModel){
		FileModel model = new FileModel();
		model.setAliasFileName(fileModel.getAliasfilename());
		model.setDescription(fileModel.getDescription());
		model.setExtensionName(fileModel.getExtensionname());
		model.setFileKey(fileModel.getFilekey());
		model.setFileLength(StringUtils.toInt(fileModel.getFilelength()));
		model.setFilePath(fileModel.getFilepath());
		model.setFileType(StringUtils.toInt(fileModel.getFiletype()));
		model.setImageWidth(StringUtils.toInt(fileModel.getImagewidth()));
		model.setImageHeight(StringUtils.toInt(fileModel.getImageheight()));
		model.setMd5(fileModel.getMd5());
		model.setThumbnailFilePath(fileModel.getThumbnailfilepath());
		// VVLength takes the video length when the raw type string is "5" and the voice length
		// when it is "2". For any other type it keeps its default of 0. For example, a record with
		// filetype "2" gets VVLength from getVoicelength(), and its video length is ignored.
		if(fileModel.getFiletype().equals("5")){
			model.setVVLength(StringUtils.toInt(fileModel.getVideolength()));
		}else if(fileModel.getFiletype().equals("2")){
			model.setVVLength(StringUtils.toInt(fileModel.getVoicelength()));
		}
		return model;
	}

}
