package com.eltatro.oa.util.doman.register;

/**
 * Adds one flag to the enterprise entry; a new instance starts with IsApply false.
 */
public class EntCmnWithApplyModel extends EntCmnModel {
	private boolean IsApply;

	public boolean isIsApply() {
		return IsApply;
	}

	public void setIsApply(boolean isApply) {
		IsApply = isApply;
	}
	
	
}
