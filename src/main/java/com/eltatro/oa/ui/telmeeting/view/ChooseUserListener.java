/*
 * Callbacks from ChooseAttendView: the chosen attendees with their single-choice flag, then the
 * server's attendee list with a phone-to-logo map.
 */
package com.eltatro.oa.ui.telmeeting.view;

import com.eltatro.oa.util.doman.telmeeting.MeetingAttendForAddModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public interface ChooseUserListener {
	void onChooseUserFinished(ArrayList<MeetingAttendForAddModel> chooseList,boolean singleChoice);
	void onAddAttendSuccess(List<MeetingAttendForAddModel> meetingUserList, HashMap<String, String> headMap);
}
