/*
 * Carries four integer counters for messages, read dots, friendly enterprises and stopped friendly
 * enterprises, each with a getter and setter and 0 when unset.
 */
package com.eltatro.oa.util.doman.friendlyent;

import java.io.Serializable;

public class FdeMessageModel implements Serializable {
    private int MsgCount;
    private int ReadDotCount;
    private int FriendlyEntCount;
    /**
     * No relation between the counts is enforced; nothing keeps this value at or below
     * FriendlyEntCount.
     */
    private int StoppedFriendlyEntCount;
    public int getMsgCount() {
        return MsgCount;
    }
    public void setMsgCount(int msgCount) {
        this.MsgCount = msgCount;
    }
    public int getReadDotCount() {
        return ReadDotCount;
    }
    public void setReadDotCount(int readDotCount) {
        this.ReadDotCount = readDotCount;
    }

    public int getFriendlyEntCount() {
        return FriendlyEntCount;
    }

    public void setFriendlyEntCount(int friendlyEntCount) {
        FriendlyEntCount = friendlyEntCount;
    }

    public int getStoppedFriendlyEntCount() {
        return StoppedFriendlyEntCount;
    }

    public void setStoppedFriendlyEntCount(int stoppedFriendlyEntCount) {
        StoppedFriendlyEntCount = stoppedFriendlyEntCount;
    }
}
