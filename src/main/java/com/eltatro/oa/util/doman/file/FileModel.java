/*
 * Describes one file by name, extension, length, checksum, key, paths, type code, media length and
 * image size. The static copyProperty builds one from a FileModels instance, turning that model's
 * string values into ints through StringUtils.toInt and choosing which duration feeds VVLength by
 * the type code. Id and locaPath are public fields; locaPath has no accessor and toString leaves
 * it out. Because the class is Serializable, the ID held in Id must also be serializable when an
 * instance is serialized.
 */
package com.eltatro.oa.util.doman.file;

import com.eltatro.oa.util.doman.FileModels;
import com.eltatro.oa.util.common.StringUtils;
import com.eltatro.oa.util.doman.task.ID;

import java.io.Serializable;

/**文件model.
 * 
 *
 */
public class FileModel implements Serializable {

	public ID Id;
	private String AliasFileName;// 别名
	private String ExtensionName;// 拓展名
	private int FileLength;// 长度
	private String Description;// 描述
	private String Md5;// [String]
	private String FileKey;// 文件key
	private String FilePath;// 文件路径
	private int FileType;// 可选的五种类型
	/**
	 * Set only by copyProperty for type codes "5" and "2"; every other type leaves it at 0.
	 */
	private int VVLength;// 文件时长。音频、视频
	private int ImageWidth;// 图片宽度
	private int ImageHeight;// 图片高度
	private String ThumbnailFilePath;// 缩略图路径
	private String UpdatedTime;// [DateTime]
	public String locaPath;// 本地路径
	public FileModel() {
		super();
	}
	
	
	/**
	  * 把网络获取的文件Model 的数据拷贝到 上传文件需要的文件model
	  * 
	  * @param fileModel 源文件model
	  * @return 拷贝后的文件model
	  */
	public static FileModel copyProperty(FileModels fileModel) {
		// Fields not copied here, Id, UpdatedTime and locaPath, stay null on the new model.
		FileModel model=new FileModel();
	  	model.setAliasFileName(fileModel.getAliasfilename());
	  	model.setDescription(fileModel.getDescription());
	  	model.setExtensionName(fileModel.getExtensionname());
	  	model.setFileKey(fileModel.getFilekey());
	  	// The source keeps length, type and image size as strings, so each passes through
	  	// StringUtils.toInt before being stored as an int.
	  	model.setFileLength(StringUtils.toInt(fileModel.getFilelength()));
	  	model.setFilePath(fileModel.getFilepath());
	  	model.setFileType(StringUtils.toInt(fileModel.getFiletype()));
	  	model.setImageWidth(StringUtils.toInt(fileModel.getImagewidth()));
	  	model.setImageHeight(StringUtils.toInt(fileModel.getImageheight()));
	  	model.setMd5(fileModel.getMd5());
	  	model.setThumbnailFilePath(fileModel.getThumbnailfilepath());
	  	// The type code is compared as a string, so getFiletype() must not be null here or equals
	  	// throws NullPointerException; "5" and "2" match TYPE_VIDEO and TYPE_VOICE in FileType.
	  	// For example, type "5" takes VVLength from getVideolength(), "2" from getVoicelength(),
	  	// and an image with "1" keeps VVLength at 0.
	  	if(fileModel.getFiletype().equals("5")){//视频
	  		model.setVVLength(StringUtils.toInt(fileModel.getVideolength()));
	  	}else if(fileModel.getFiletype().equals("2")){//语音
	  		model.setVVLength(StringUtils.toInt(fileModel.getVoicelength()));
	  	}
	  	
	  	
		return model;
	}
	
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

	public String getUpdatedTime() {
		return UpdatedTime;
	}

	public void setUpdatedTime(String updatedTime) {
		UpdatedTime = updatedTime;
	}

	public void setId(ID id) {
		Id = id;
	}


	@Override
	public String toString() {
		// Lists every field except locaPath.
		return "FileModel [Id=" + Id + ", AliasFileName=" + AliasFileName
				+ ", ExtensionName=" + ExtensionName + ", FileLength="
				+ FileLength + ", Description=" + Description + ", Md5=" + Md5
				+ ", FileKey=" + FileKey + ", FilePath=" + FilePath
				+ ", FileType=" + FileType + ", VVLength=" + VVLength
				+ ", ImageWidth=" + ImageWidth + ", ImageHeight=" + ImageHeight
				+ ", ThumbnailFilePath=" + ThumbnailFilePath
				+ ", UpdatedTime=" + UpdatedTime + "]";
	}

	
	
	
	
	
}
