/*
 * Describes one draft row for a list: an ID, a title, a summary, class text, the add time as a
 * string and an integer type, all plain fields with accessors.
 */
package com.eltatro.oa.util.doman.draft;

import com.eltatro.oa.util.doman.ID;

import java.io.Serializable;

public class DrtDraftForListModel implements Serializable {
	private ID DraftID;
	private String Title;
	private String Summary;
	private String ClassText;
	private String AddTime;
	/**
	 * Defaults to 0 when never set, and no meaning for any value is defined in this class.
	 */
	private int Type;

	public ID getDraftID() {
		return DraftID;
	}

	public void setDraftID(ID draftID) {
		DraftID = draftID;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getSummary() {
		return Summary;
	}

	public void setSummary(String summary) {
		Summary = summary;
	}

	public String getClassText() {
		return ClassText;
	}

	public void setClassText(String classText) {
		ClassText = classText;
	}

	public String getAddTime() {
		return AddTime;
	}

	public void setAddTime(String addTime) {
		AddTime = addTime;
	}

	public int getType() {
		return Type;
	}

	public void setType(int type) {
		Type = type;
	}
}
