/*
 * Holds two int counts, a red dot count and a new message count, as public fields with getters and
 * setters. Both start at 0.
 */
package com.eltatro.oa.util.doman.shequ;

public class ForumMessageCountModel {

    public int RedDotCount;

    public int NewMessageCount;

    public int getRedDotCount() {
        return RedDotCount;
    }

    public void setRedDotCount(int RedDotCount) {
        this.RedDotCount = RedDotCount;
    }

    public int getNewMessageCount() {
        return NewMessageCount;
    }

    public void setNewMessageCount(int NewMessageCount) {
        this.NewMessageCount = NewMessageCount;
    }
}
