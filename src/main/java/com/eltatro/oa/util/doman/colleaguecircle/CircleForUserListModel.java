/*
 * Serializable summary of one post in a per-user listing: its CircleID, a String Type, ViewType,
 * text, a share thumbnail URL, share text and link, FileModel attachments, a publish time string,
 * like state, and like and comment counts. Unlike CircleForListModel, it carries counts rather
 * than the liked users and comments themselves. All fields are public, so the accessors add no
 * checks.
 */
package com.eltatro.oa.util.doman.colleaguecircle;

import com.eltatro.base.util.doman.doc.other.FileModel;
import com.eltatro.oa.util.doman.ID;

import java.io.Serializable;
import java.util.List;

public class CircleForUserListModel implements Serializable{

	public ID CircleID ;//动态ID
	public String Type ;//动态类型
	public String ViewType ;
	public String Content ;
	public String ShareThumbPicFileUrl ;
	public String ShareContent;
	public String ShareUrl ;
	public List<FileModel> Files ;
	/**
	 * Held as text with no date parsing, so sorting by this field compares strings rather than
	 * times.
	 */
	public String PublishTime ;
	public boolean HasLiked ;	//是否对这条动态点过赞
	/**
	 * Both counts are plain ints set by the caller and tied to no list here. They start at 0 and
	 * accept any value, including negatives.
	 */
	public int LikeCount ;  //赞数，即点赞用户的数量
	public int CommentCount ; //评论数
	public int SupportOps;
	public ID getCircleID() {
		return CircleID;
	}
	public void setCircleID(ID circleID) {
		CircleID = circleID;
	}
	public String getType() {
		return Type;
	}
	public void setType(String type) {
		Type = type;
	}
	public String getViewType() {
		return ViewType;
	}
	public void setViewType(String viewType) {
		ViewType = viewType;
	}
	public String getContent() {
		return Content;
	}
	public void setContent(String content) {
		Content = content;
	}
	public String getShareThumbPicFileUrl() {
		return ShareThumbPicFileUrl;
	}
	public void setShareThumbPicFileUrl(String shareThumbPicFileUrl) {
		ShareThumbPicFileUrl = shareThumbPicFileUrl;
	}
	public String getShareContent() {
		return ShareContent;
	}
	public void setShareContent(String shareContent) {
		ShareContent = shareContent;
	}
	public String getShareUrl() {
		return ShareUrl;
	}
	public void setShareUrl(String shareUrl) {
		ShareUrl = shareUrl;
	}
	public List<FileModel> getFiles() {
		return Files;
	}
	public void setFiles(List<FileModel> files) {
		Files = files;
	}
	public String getPublishTime() {
		return PublishTime;
	}
	public void setPublishTime(String publishTime) {
		PublishTime = publishTime;
	}
	public boolean isHasLiked() {
		return HasLiked;
	}
	public void setHasLiked(boolean hasLiked) {
		HasLiked = hasLiked;
	}
	public int getLikeCount() {
		return LikeCount;
	}
	public void setLikeCount(int likeCount) {
		LikeCount = likeCount;
	}
	public int getCommentCount() {
		return CommentCount;
	}
	public void setCommentCount(int commentCount) {
		CommentCount = commentCount;
	}
	public int getSupportOps() {
		return SupportOps;
	}
	public void setSupportOps(int supportOps) {
		SupportOps = supportOps;
	}
	
	
}
