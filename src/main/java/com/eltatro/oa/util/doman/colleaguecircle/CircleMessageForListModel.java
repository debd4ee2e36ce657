/*
 * Serializable entry for one message tied to a post. It holds the message's MessageID, the post's
 * numeric CircleId, the message text, the sending User, a send time string, a source type and id,
 * the post's content with its first picture, and two deletion flags. Fields are public, and the
 * accessors only read or write them.
 */
package com.eltatro.oa.util.doman.colleaguecircle;

import com.eltatro.base.util.doman.doc.other.FileModel;
import com.eltatro.oa.util.doman.ID;
import com.eltatro.oa.util.doman.UserModel;

import java.io.Serializable;

public class CircleMessageForListModel implements Serializable{
	
	public ID MessageID ;	// 消息Id
	/**
	 * Unlike MessageID, the post is referenced by a plain int that defaults to 0, so an unset
	 * value cannot be told apart from an id of 0.
	 */
	public int CircleId;
	public String Content ;
	public UserModel User ;
	public String SendTimeString ;
	public String FromSourceType ;
	public String FromSourceId ;
	public String CircleContent ;
	public FileModel FirstCirclePic ;
	/**
	 * The two deletion flags are independent booleans that default to false, and nothing here
	 * stops both from being true. FirstCirclePic may stay null.
	 */
	public boolean HasCommentDeleted ;
	public boolean HasCircleDeleted ;
	public UserModel getUser() {
		return User;
	}
	public void setUser(UserModel user) {
		User = user;
	}
	public String getContent() {
		return Content;
	}
	public void setContent(String content) {
		Content = content;
	}
	public String getSendTimeString() {
		return SendTimeString;
	}
	public void setSendTimeString(String sendTimeString) {
		SendTimeString = sendTimeString;
	}
	public String getFromSourceType() {
		return FromSourceType;
	}
	public void setFromSourceType(String fromSourceType) {
		FromSourceType = fromSourceType;
	}
	public String getFromSourceId() {
		return FromSourceId;
	}
	public void setFromSourceId(String fromSourceId) {
		FromSourceId = fromSourceId;
	}
	public boolean isHasCommentDeleted() {
		return HasCommentDeleted;
	}
	public void setHasCommentDeleted(boolean hasCommentDeleted) {
		HasCommentDeleted = hasCommentDeleted;
	}
	public boolean isHasCircleDeleted() {
		return HasCircleDeleted;
	}
	public void setHasCircleDeleted(boolean hasCircleDeleted) {
		HasCircleDeleted = hasCircleDeleted;
	}
	public FileModel getFirstCirclePic() {
		return FirstCirclePic;
	}
	public void setFirstCirclePic(FileModel firstCirclePic) {
		FirstCirclePic = firstCirclePic;
	}
	public String getCircleContent() {
		return CircleContent;
	}
	public void setCircleContent(String circleContent) {
		CircleContent = circleContent;
	}
	public ID getMessageID() {
		return MessageID;
	}
	public void setMessageID(ID messageID) {
		MessageID = messageID;
	}
	public int getCircleId() {
		return CircleId;
	}
	public void setCircleId(int circleId) {
		CircleId = circleId;
	}
}
