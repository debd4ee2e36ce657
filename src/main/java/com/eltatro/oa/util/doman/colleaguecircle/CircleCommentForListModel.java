/*
 * Serializable record of one comment as shown in a list: its CommentID, the commenting User, a
 * ToUser, the text, a preformatted time string and a SupportOps integer. All fields are public and
 * start as null or zero; the accessors only read or write them, with no checks.
 */
package com.eltatro.oa.util.doman.colleaguecircle;

import com.eltatro.oa.util.doman.ID;
import com.eltatro.oa.util.doman.UserModel;

import java.io.Serializable;

public class CircleCommentForListModel implements Serializable{

	public ID CommentID ;
	public UserModel User ;
	public UserModel ToUser ;
	public String Content ;
	/**
	 * The time is kept as text, so this model does no parsing or time-zone conversion.
	 */
	public String CommentTimeString ;
	public int SupportOps;


	public ID getCommentID() {
		return CommentID;
	}


	public void setCommentID(ID commentID) {
		CommentID = commentID;
	}


	public UserModel getUser() {
		return User;
	}


	public void setUser(UserModel user) {
		User = user;
	}


	public UserModel getToUser() {
		return ToUser;
	}


	public void setToUser(UserModel toUser) {
		ToUser = toUser;
	}


	public String getContent() {
		return Content;
	}


	public void setContent(String content) {
		Content = content;
	}


	public String getCommentTimeString() {
		return CommentTimeString;
	}


	public void setCommentTimeString(String commentTimeString) {
		CommentTimeString = commentTimeString;
	}


	public int getSupportOps() {
		return SupportOps;
	}


	public void setSupportOps(int supportOps) {
		SupportOps = supportOps;
	}
	
}
