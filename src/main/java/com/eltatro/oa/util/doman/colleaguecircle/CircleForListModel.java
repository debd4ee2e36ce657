/*
 * Serializable view of one post in a list: its CircleID and author, an int Type, text, FileModel
 * attachments, a preformatted publish time, like state, liked users and its
 * CircleCommentForListModel comments. Lists are null until set and stored by reference. Nothing
 * here keeps HasLiked consistent with LikedUserList.
 */
package com.eltatro.oa.util.doman.colleaguecircle;

import com.eltatro.base.util.doman.doc.other.FileModel;
import com.eltatro.oa.util.doman.ID;
import com.eltatro.oa.util.doman.UserModel;

import java.io.Serializable;
import java.util.List;

public class CircleForListModel implements Serializable{

	public ID CircleID ;
	public UserModel User ;
	/**
	 * Type is an int here, whereas CircleForUserListModel holds its Type as a String.
	 */
	public int Type ;
	public String Content ;
	public List<FileModel> Files ;
    public String PublishTimeString ;
	public boolean HasLiked ;
	public int SupportOps;
    public List<UserModel> LikedUserList ;
    public List<CircleCommentForListModel> CommentList ;
    /**
     * Explicitly false on construction. The accessors isShow and setShow name a bean property
     * "show", while the field itself is named isShow, so lookup by field and lookup by property
     * see different names.
     */
    public boolean isShow = false;
	public ID getCircleID() {
		return CircleID;
	}
	public void setCircleID(ID circleID) {
		CircleID = circleID;
	}
	public UserModel getUser() {
		return User;
	}
	public void setUser(UserModel user) {
		User = user;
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
	public List<FileModel> getFiles() {
		return Files;
	}
	public void setFiles(List<FileModel> files) {
		Files = files;
	}
	public String getPublishTimeString() {
		return PublishTimeString;
	}
	public void setPublishTimeString(String publishTimeString) {
		PublishTimeString = publishTimeString;
	}
	public List<UserModel> getLikedUserList() {
		return LikedUserList;
	}
	public void setLikedUserList(List<UserModel> likedUserList) {
		LikedUserList = likedUserList;
	}
	public List<CircleCommentForListModel> getCommentList() {
		return CommentList;
	}
	public void setCommentList(List<CircleCommentForListModel> commentList) {
		CommentList = commentList;
	}
	public int getSupportOps() {
		return SupportOps;
	}
	public void setSupportOps(int supportOps) {
		SupportOps = supportOps;
	}
	public boolean isHasLiked() {
		return HasLiked;
	}
	public void setHasLiked(boolean hasLiked) {
		HasLiked = hasLiked;
	}
	public boolean isShow() {
		return isShow;
	}
	public void setShow(boolean isShow) {
		this.isShow = isShow;
	}
	
}
