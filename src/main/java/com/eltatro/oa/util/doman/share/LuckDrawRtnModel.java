/*
 * Pairs two int ids, a record id and a gift id, in a Serializable holder. Both default to 0 until
 * they are set.
 */
package com.eltatro.oa.util.doman.share;

import java.io.Serializable;

public class LuckDrawRtnModel implements Serializable {

    public int RecordId;
    public int GiftId;

    public int getRecordId() {
        return RecordId;
    }

    public void setRecordId(int recordId) {
        RecordId = recordId;
    }

    public int getGiftId() {
        return GiftId;
    }

    public void setGiftId(int giftId) {
        GiftId = giftId;
    }
}
