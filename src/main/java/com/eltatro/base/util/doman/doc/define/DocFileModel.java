/*
 * One row of a document listing that may be a folder or a file. setDocClassModel fills it from a
 * folder model and sets isDir true, while setDocCmnModel fills it from a file model and sets isDir
 * false. Each writes only its own subset of fields, so reusing one instance for both keeps
 * whatever the other method wrote. Local state such as the cache path, download status, sort
 * letters and parent-folder flag is never written by either copy method and must be set
 * separately.
 */
package com.eltatro.base.util.doman.doc.define;

import com.eltatro.base.util.doman.doc.DocClassModel;
import com.eltatro.base.util.doman.doc.DocCmnModel;
import com.eltatro.base.util.doman.doc.other.ID;

import java.io.Serializable;

public class DocFileModel implements Serializable {

	/**
	 * Copies the id, update time, supported operations, name, department flag and public flag;
	 * creation time, file key, urls, size and check-out fields are left as they were.
	 */
	public void setDocClassModel(DocClassModel dirModel) {
		this.Id = dirModel.getId();
		this.UpdatedTime = dirModel.getUpdatedTime();
		this.SupportOp = dirModel.getSupportOp();
		this.name = dirModel.getName();
		this.isDeptDir = dirModel.isIsDept();
		this.IsPublic = dirModel.isIsPublic();
		// Folders get flow id 0, so a value left by an earlier setDocCmnModel call does not
		// remain.
		this.FlowId = 0;
		isDir = true;
	}

	/**
	 * Copies times, operations, check-out state and file details; isDeptDir and IsPublic are not
	 * written, so they keep their previous or default values.
	 */
	public void setDocCmnModel(DocCmnModel cmnModel) {
		this.CreatedTime = cmnModel.getCreatedTime();
		this.UpdatedTime = cmnModel.getUpdatedTime();
		this.SupportOp = cmnModel.getSupportOp();

		this.IsCheckOut = cmnModel.isIsCheckOut();
		this.CheckOutUserName = cmnModel.getCheckOutUserName();
		this.CheckOutStatus = cmnModel.getCheckOutStatus();
		this.CheckOutTime = cmnModel.getCheckOutTime();

		this.Id = cmnModel.getId();
		this.name = cmnModel.getFileName();
		this.ExtensionName = cmnModel.getExtensionName();
		// The size is stored as text, so a length of 2048 becomes "2048".
		this.FileLength = String.valueOf(cmnModel.getFileLength());
		this.FileKey = cmnModel.getFileKey();
		this.ThumbImgUrl = cmnModel.getThumbImgUrl();
		this.FileUrl = cmnModel.getFileUrl();
		this.FileType = cmnModel.getFileType();
		this.Md5 = cmnModel.getMd5();
		this.FlowId = cmnModel.getFlowId();
		this.isDir = false;
	}

	public int getFlowId() {
		return FlowId;
	}

	public void setFlowId(int flowId) {
		FlowId = flowId;
	}

	/**
	 * Only this setter changes it; both copy methods leave it at its default of false.
	 */
	public boolean isSuperDirIsDept() {
		return superDirIsDept;
	}

	public void setSuperDirIsDept(boolean superDirIsDept) {
		this.superDirIsDept = superDirIsDept;
	}

	public boolean isIsPublic() {
		return IsPublic;
	}

	public void setIsPublic(boolean isPublic) {
		IsPublic = isPublic;
	}

	public String getMd5() {
		return Md5;
	}

	public void setMd5(String md5) {
		Md5 = md5;
	}

	/**
	 * Not filled by either copy method; null until setSortLetters is called.
	 */
	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	/**
	 * Starts at -1, and neither copy method changes it.
	 */
	public int getDownloadstatus() {
		return downloadstatus;
	}

	public void setDownloadstatus(int downloadstatus) {
		this.downloadstatus = downloadstatus;
	}

	// 文件下载的本地路径
	private String cacheFilePath;

	// 下载状况
	private int downloadstatus = -1;

	/**
	 * Null until setCacheFilePath is called; the copy methods do not touch it.
	 */
	public String getCacheFilePath() {
		return cacheFilePath;
	}

	public void setCacheFilePath(String cacheFilePath) {
		this.cacheFilePath = cacheFilePath;
	}
	private String sortLetters;// 显示数据拼音的首字母
	private String Md5;
	// 上级文件夹是否是企业文件夹
	private boolean superDirIsDept;

	private int FlowId;

	// 是否公开
	private boolean IsPublic;
	// 文件ID
	private ID Id;
	// 是否是企业文件夹
	private boolean isDeptDir;

	public ID getId() {
		return Id;
	}

	/**
	 * Set only by setDocClassModel or setDeptDir.
	 */
	public boolean isDeptDir() {
		return isDeptDir;
	}

	public void setDeptDir(boolean isDeptDir) {
		this.isDeptDir = isDeptDir;
	}

	public void setId(ID id) {
		Id = id;
	}

	// 文件名称
	private String name;
	// 文件大小
	private String FileLength;
	// 文件后缀
	private String ExtensionName;
	// 文件key
	private String FileKey;
	// 文件缩略图url
	private String ThumbImgUrl;
	// 文件路径
	private String FileUrl;

	// 文件类型
	private int FileType;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getFileLength() {
		return FileLength;
	}

	public void setFileLength(String fileLength) {
		FileLength = fileLength;
	}

	public String getExtensionName() {
		return ExtensionName;
	}

	public void setExtensionName(String extensionName) {
		ExtensionName = extensionName;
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

	public boolean isDir() {
		return isDir;
	}

	public void setDir(boolean isDir) {
		this.isDir = isDir;
	}

	/**
	 * False until setDocClassModel or setDir(true) runs.
	 */
	private boolean isDir = false;

	public String getUpdatedTime() {
		return UpdatedTime;
	}

	public void setUpdatedTime(String updatedTime) {
		UpdatedTime = updatedTime;
	}

	public String getCreatedTime() {
		return CreatedTime;
	}

	public void setCreatedTime(String createdTime) {
		CreatedTime = createdTime;
	}

	// 文档更新时间
	private String UpdatedTime;

	// 文档创建时间
	private String CreatedTime;

	// 文档支持的操作
	private int SupportOp;

	// ! 文档是否被签出
	private boolean IsCheckOut;

	// ! 签出人用户名
	private String CheckOutUserName;

	// ! 签出人状态
	private String CheckOutStatus;

	// ! 签出时间
	private String CheckOutTime;

	/**
	 * Copied from both folder and file models as a plain integer; no code here reads its bits or
	 * codes.
	 */
	public int getSupportOp() {
		return SupportOp;
	}

	public void setSupportOp(int supportOp) {
		SupportOp = supportOp;
	}

	public boolean isIsCheckOut() {
		return IsCheckOut;
	}

	public void setIsCheckOut(boolean isCheckOut) {
		IsCheckOut = isCheckOut;
	}

	public String getCheckOutUserName() {
		return CheckOutUserName;
	}

	public void setCheckOutUserName(String checkOutUserName) {
		CheckOutUserName = checkOutUserName;
	}

	public String getCheckOutStatus() {
		return CheckOutStatus;
	}

	public void setCheckOutStatus(String checkOutStatus) {
		CheckOutStatus = checkOutStatus;
	}

	public String getCheckOutTime() {
		return CheckOutTime;
	}

	public void setCheckOutTime(String checkOutTime) {
		CheckOutTime = checkOutTime;
	}
	/**
	 * No setter or copy method in this class assigns these four fields, so here they keep their
	 * defaults of null and false.
	 */
	private String DirId;	// 所在文件夹ID
	private String DirName;	// 所在文件夹名称
	private String Dirpath;	// 所在文件夹路径
	private boolean IsStop;	// 文档已停用（已删除）

	public String getDirId() {
		return DirId;
	}

	public String getDirName() {
		return DirName;
	}

	public String getDirpath() {
		return Dirpath;
	}

	public boolean isIsStop() {
		return IsStop;
	}

}
