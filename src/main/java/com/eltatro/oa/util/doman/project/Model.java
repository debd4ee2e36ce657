/*
 * Holds an accepter user id, a list of participant user ids, From and To strings and content text,
 * each with a getter and setter.
 */
package com.eltatro.oa.util.doman.project;

import java.util.List;

public class Model {

	/**
	 * AccepterUserId is a primitive int, so an unset value reads as 0, while ParticipantUserIds
	 * stays null until assigned.
	 */
	public int AccepterUserId;
    public List<Integer> ParticipantUserIds;
    /**
     * From and To are plain strings; no format, or order between them, is checked here.
     */
    public String From;
    public String To;
    public String Content;

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public int getAccepterUserId() {
        return AccepterUserId;
    }

    public void setAccepterUserId(int accepterUserId) {
        AccepterUserId = accepterUserId;
    }

    public String getFrom() {
        return From;
    }

    public void setFrom(String from) {
        From = from;
    }

    public String getTo() {
        return To;
    }

    public void setTo(String to) {
        To = to;
    }

    public List<Integer> getParticipantUserIds() {
        return ParticipantUserIds;
    }

    public void setParticipantUserIds(List<Integer> participantUserIds) {
        ParticipantUserIds = participantUserIds;
    }

}
