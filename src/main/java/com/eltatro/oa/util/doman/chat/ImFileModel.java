/*
 * Describes the file attached to a chat message: type code, server key, paths, image size and
 * voice length, plus the public locaPath for the local copy. initMolde copies another instance's
 * upload details when a message is forwarded.
 */
package com.eltatro.oa.util.doman.chat;

/**
 * 聊天消息中的文件（图片、语音、文件）
 */
public class ImFileModel {

	/** 取另一条消息里已上传文件的信息（转发时用），本地路径不变 */
	public void initMolde(ImFileModel other) {
		// A null source leaves every field of this object as it was.
		if (other == null) {
			return;
		}
		// Copies the seven private fields but not locaPath, so this object keeps its own local
		// path while taking the other's upload data.
		FileType = other.FileType;
		FileKey = other.FileKey;
		FilePath = other.FilePath;
		ThumbnailFilePath = other.ThumbnailFilePath;
		ImageWidth = other.ImageWidth;
		ImageHeight = other.ImageHeight;
		VVLength = other.VVLength;
	}

	private String FileType;

	private String FileKey;

	private String FilePath;

	private String ThumbnailFilePath;

	/**
	 * Defaults to 0 when unset; ImMsgLogModel.getFileMode turns it into the string "0".
	 */
	private int ImageWidth;

	private int ImageHeight;
	
	/**
	 * Set by ImMsgLogModel.setVoiceMsg from the recorded length.
	 */
	private int VVLength;
	
	/**
	 * Filled by the ImMsgLogModel builders with a local path, apart from FilePath.
	 */
	public String locaPath;

	/**
	 * locaPath has no setter and is assigned directly as a public field by the ImMsgLogModel
	 * builders.
	 */
	public String getLocaPath() {
		return locaPath;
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

	public String getThumbnailFilePath() {
		return ThumbnailFilePath;
	}

	public void setThumbnailFilePath(String thumbnailFilePath) {
		ThumbnailFilePath = thumbnailFilePath;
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

	public int getVVLength() {
		return VVLength;
	}

	public void setVVLength(int vVLength) {
		VVLength = vVLength;
	}

}
