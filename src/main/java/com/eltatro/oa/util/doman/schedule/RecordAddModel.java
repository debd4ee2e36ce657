/*
 * Builds the payload for adding one schedule record: a date formatted with TimeUtil.sdformat7, a
 * type code, text content and an optional attached file.
 */
package com.eltatro.oa.util.doman.schedule;

import com.eltatro.oa.util.common.TimeUtil;
import com.eltatro.oa.util.doman.file.FileModel;
import com.eltatro.oa.util.httpdao.HttpConstants;

import java.util.Date;

public class RecordAddModel { 
	
	private String ScheduleDate;  //时间
	private int Type ;  //类型
	private String Content;  //内容
	private  FileModel File ;

	public String getScheduleDate() {
		return ScheduleDate;
	}
	public void setScheduleDate(String scheduleDate) {
		ScheduleDate = scheduleDate;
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
	public FileModel getFile() {
		return File;
	}
	public void setFile(FileModel file) {
		File = file;
	}
	
	public void setTextMsg(String context, Date time, int status) {
		Content = context ;
		ScheduleDate= TimeUtil.sdformat7.format(time);
		// Type is fixed at 1 whatever status is passed. File is left as it was.
		Type = 1 ;
		
	}
	public void setVoiceMsg(Date datetime, int status, String voiceName, int timeLenth) {
		ScheduleDate= TimeUtil.sdformat7.format(datetime);
		// Voice records take their Type from status, and Content is not changed.
		Type = status ;
		// A new FileModel replaces any earlier one. The local path is the voice directory constant
		// with voiceName appended directly, with no separator added.
		File = new FileModel();
		File.setFileType(Integer.valueOf("2"));
		File.locaPath= HttpConstants.chat_Voice_PATH+voiceName ;
		File.setVVLength(timeLenth);
		
	}

	/**
	 * Same as setVoiceMsg, given the full local path of the recording.
	 */
	public void setVoiceMsgPath(Date datetime, int status, String path, int timeLenth) {
		setVoiceMsg(datetime, status, "", timeLenth);
		// This must come after setVoiceMsg, which creates a fresh FileModel and would drop a path
		// assigned earlier.
		File.locaPath = path;
	}
	
}
