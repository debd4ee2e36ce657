/*
 * Adds an integer right, a was-it-set flag and a public type field to the inherited user model.
 */
package com.eltatro.base.util.doman.doc;

import com.eltatro.base.util.doman.doc.other.UserBasicModel;

public class UserDocClassRightModel extends UserBasicModel{

	
	private int Right;
	
	private boolean IsSetRight;
	
	/**
	 * Starts at -1; no method here changes it.
	 */
	public int type=-1;

	public int getRight() {
		return Right;
	}
	public void setRight(int right) {
		Right = right;
	}
	public boolean isIsSetRight() {
		return IsSetRight;
	}
	public void setIsSetRight(boolean isSetRight) {
		IsSetRight = isSetRight;
	}
	
	
}
