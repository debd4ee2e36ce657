/*
 * Serializable pairing of a user with a background picture given as a URL string rather than a
 * FileModel; both fields are public and null until set.
 */
package com.eltatro.oa.util.doman.colleaguecircle;

import com.eltatro.oa.util.doman.UserModel;

import java.io.Serializable;

public class CircleUserDataModel implements Serializable{

	public UserModel User ;
	public String BackgroundPicFileUrl ;
	public UserModel getUser() {
		return User;
	}
	public void setUser(UserModel user) {
		User = user;
	}
	public String getBackgroundPicFileUrl() {
		return BackgroundPicFileUrl;
	}
	public void setBackgroundPicFileUrl(String backgroundPicFileUrl) {
		BackgroundPicFileUrl = backgroundPicFileUrl;
	}
	
}
