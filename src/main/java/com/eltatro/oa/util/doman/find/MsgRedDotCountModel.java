/*
 * Base class holding two int counters that FoundFuncModel inherits. Both start at 0, and the
 * setters store any int, including negatives, without checking.
 */
package com.eltatro.oa.util.doman.find;

/**
 * 消息条数，阅读角标
 *
 */
public class MsgRedDotCountModel {

    /**
     * 消息条数
     */
    private int MsgCount;
    /**
     * 阅读角标
     */
    private int ReadDotCount;


    public int getMsgCount() {
        return MsgCount;
    }

    public void setMsgCount(int msgCount) {
        MsgCount = msgCount;
    }

    public int getReadDotCount() {
        return ReadDotCount;
    }

    public void setReadDotCount(int readDotCount) {
        ReadDotCount = readDotCount;
    }

}
