/*
 * Carries one person picked when adding a task: a user id string and an AutoSMS flag, which is a
 * boxed Boolean and so may be null as well as true or false.
 */
package com.eltatro.oa.util.doman.task;

/**
 * 添加任务  上级，知情人
 *
 */
public class ParticipantModel {

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public Boolean getAutoSMS() {
        return AutoSMS;
    }

    public void setAutoSMS(Boolean autoSMS) {
        AutoSMS = autoSMS;
    }

    public String UserId;
    public Boolean AutoSMS;

}
