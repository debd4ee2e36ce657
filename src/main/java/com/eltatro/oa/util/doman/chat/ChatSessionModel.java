/*
 * One entry in the chat session list: ID, title, preview content, logo, update time, source type
 * and ID, message tag, unread count, and top and silence flags. Each value is a plain field behind
 * a getter.
 */
package com.eltatro.oa.util.doman.chat;

/**
 * 一个 聊天Session 的实体类
 */
public class ChatSessionModel {

	private String Id;

	private String Title;

	private boolean IsTop;

	private String Content;
	
	private String LogoUrl;
	
	
	/**
	 * A preformatted time string, stored and returned without parsing.
	 */
	private String UpdatedTime;
	
	private String SourceType;	
	
	private String SourceId;
	
	
	private int MsgTag;
	
	
	/**
	 * Held as a String rather than a number, so callers must parse it before counting or
	 * comparing.
	 */
	private String UnReadCount;
	
	/**
	 * 群聊是否设置了免打扰
	 */
	private boolean IsSilence;

	/**
	 * This class has no setter for IsSilence, so code here can only read it, and it stays false
	 * unless set some other way.
	 */
	public boolean isIsSilence() {
		return IsSilence;
	}
	
	
	
	
	

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public boolean isIsTop() {
		return IsTop;
	}

	/**
	 * Only sets the pin flag; no ordering of sessions happens here.
	 */
	public void setIsTop(boolean isTop) {
		IsTop = isTop;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}

	public String getLogoUrl() {
		return LogoUrl;
	}

	public void setLogoUrl(String logoUrl) {
		LogoUrl = logoUrl;
	}

	public String getUpdatedTime() {
		return UpdatedTime;
	}

	public void setUpdatedTime(String updatedTime) {
		UpdatedTime = updatedTime;
	}

	public String getSourceType() {
		return SourceType;
	}

	public void setSourceType(String sourceType) {
		SourceType = sourceType;
	}

	public String getSourceId() {
		return SourceId;
	}

	public void setSourceId(String sourceId) {
		SourceId = sourceId;
	}

	public int getMsgTag() {
		return MsgTag;
	}

	public void setMsgTag(int msgTag) {
		MsgTag = msgTag;
	}

	public String getUnReadCount() {
		return UnReadCount;
	}

	public void setUnReadCount(String unReadCount) {
		UnReadCount = unReadCount;
	}

}
