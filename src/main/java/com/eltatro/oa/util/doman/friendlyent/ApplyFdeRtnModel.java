/*
 * Holds the outcome of an apply call as a success flag, a message string and an integer FdeId,
 * each with a plain getter and setter.
 */
package com.eltatro.oa.util.doman.friendlyent;

import java.io.Serializable;

public class ApplyFdeRtnModel implements Serializable {
    private boolean IsSuccessd;
    private String Message;
    /**
     * Stays 0 unless set, so a 0 here cannot be told apart from an unset value.
     */
    private int FdeId;

    public boolean isIsSuccessd() {
        return IsSuccessd;
    }

    public void setIsSuccessd(boolean isSuccessd) {
        IsSuccessd = isSuccessd;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public int getFdeId() {
        return FdeId;
    }

    public void setFdeId(int fdeId) {
        FdeId = fdeId;
    }


}
