/*
 * Holds whether a friendly-enterprise feature is enabled and a count, as a boolean and an int with
 * accessors; they default to false and 0 when unset.
 */
package com.eltatro.oa.util.doman.friendlyent;

import java.io.Serializable;

public class FdeCountRtnModel implements Serializable {
	private boolean IsEnableFriendlyEnt;
	private int FriendlyEntCount;
	
	public boolean isIsEnableFriendlyEnt() {
		return IsEnableFriendlyEnt;
	}
	public void setIsEnableFriendlyEnt(boolean isEnableFriendlyEnt) {
		IsEnableFriendlyEnt = isEnableFriendlyEnt;
	}
	public int getFriendlyEntCount() {
		return FriendlyEntCount;
	}
	public void setFriendlyEntCount(int friendlyEntCount) {
		FriendlyEntCount = friendlyEntCount;
	}
}
