/*
 * One schedule record: id, type, content, source type, name and id, status code and name, a
 * description with its own type, a postponed date, an attached file, a bit mask of allowed
 * operations and an expired flag. isCanOps tests operations against the mask. number is a 1-based
 * display position that DWRecordModel.initDwptList writes.
 */
package com.eltatro.oa.util.doman.schedule;

import com.eltatro.oa.util.doman.file.FileModel;

import java.io.Serializable;

public class RecordModel implements Serializable {

    private int Id; 
	public int getId() {
		return Id;
	}
	public void setId(int id) {
		Id = id;
	}
	
	private int Type ;
	private String Content ;
	private String FromSourceType ;
	private String FromSourceTypeName ;
	private String FromSourceId ;
	private int Status ;
	private String StatusName ; 
	private int DescriptionType ;
	private String Description ;
	private String PostponedDate ;
	private FileModel File ;
	private int SupportOps ;
	/**
	 * Whether the item is past its date (today list).
	 */
	private boolean HasExpired ;
	
	/**
	 * HasExpired has no setter and is never assigned in this class, so it stays false unless it is
	 * set outside these accessors.
	 */
	public boolean isHasExpired() {
		return HasExpired;
	}
	
	
	
	public int getType() {
		return Type;
	}
	public void setType(int type) {
		Type = type;
	}
	public String getContent() {
		return Content;
	}
	public void setContent(String content) {
		Content = content;
	}
	public String getFromSourceType() {
		return FromSourceType;
	}
	public void setFromSourceType(String fromSourceType) {
		FromSourceType = fromSourceType;
	}
	public String getFromSourceTypeName() {
		return FromSourceTypeName;
	}
	public void setFromSourceTypeName(String fromSourceTypeName) {
		FromSourceTypeName = fromSourceTypeName;
	}
	public String getFromSourceId() {
		return FromSourceId;
	}
	public void setFromSourceId(String fromSourceId) {
		FromSourceId = fromSourceId;
	}
	public int getStatus() {
		return Status;
	}
	public void setStatus(int status) {
		Status = status;
	}
	public String getStatusName() {
		return StatusName;
	}
	public void setStatusName(String statusName) {
		StatusName = statusName;
	}
	public int getDescriptionType() {
		return DescriptionType;
	}
	public void setDescriptionType(int descriptionType) {
		DescriptionType = descriptionType;
	}
	public String getDescription() {
		return Description;
	}
	public void setDescription(String description) {
		Description = description;
	}
	public String getPostponedDate() {
		return PostponedDate;
	}
	public void setPostponedDate(String postponedDate) {
		PostponedDate = postponedDate;
	}
	public FileModel getFile() {
		return File;
	}
	public void setFile(FileModel file) {
		File = file;
	}
	
	public int getSupportOps() {
		return SupportOps;
	}
	public void setSupportOps(int supportOps) {
		SupportOps = supportOps;
	}
	// SupportOps 是位标志，检查是否包含给定的全部操作位
	public boolean isCanOps(int status) {
		// Every bit in status must be present in the mask. Example: with SupportOps 5, isCanOps(4)
		// gives 5&4=4, which is true, and isCanOps(6) gives 5&6=4, which is false. isCanOps(0) is
		// always true.
		return (SupportOps & status) == status ;
	}
	/**
	 * initDwptList writes index+1 within the record's day. The value stays on the object, so a
	 * record placed in two lists keeps the last number written.
	 */
	public void setNumber(int number) {
		this.number = number;
	}
	public int getNumber() {
		return number;
	}
	private int number ;
	
	
}
