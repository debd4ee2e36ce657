/*
 * Carries the same push fields as PushMsgModel, but keeps Msg as a structured UpdateModel instead
 * of text. Every field is public as well as exposed by accessors, and PushMsgModel's copy
 * constructor reads the public fields directly and turns Msg into JSON.
 */
package com.eltatro.oa.util.doman.msg;

import com.eltatro.oa.util.doman.UpdateModel;

public class PushMsgUpdateModel {

	public String ToEntId;
    public String ToEntUserId;
    public String SourceType;
    public String SourceId;
    public int Tag;
    /**
     * Held as an object here; it is converted to a string only when a PushMsgModel is built from
     * this instance.
     */
    public UpdateModel Msg;

    public String SendTime;
    public boolean Silent;

    public boolean isSilent() {
        return Silent;
    }

    public void setSilent(boolean silent) {
        Silent = silent;
    }

    public String getSendTime() {
        return SendTime;
    }

    public void setSendTime(String sendTime) {
        SendTime = sendTime;
    }

    public String getToEntId() {
        return ToEntId;
    }

    public void setToEntId(String toEntId) {
        ToEntId = toEntId;
    }

    public String getToEntUserId() {
        return ToEntUserId;
    }

    public void setToEntUserId(String toEntUserId) {
        ToEntUserId = toEntUserId;
    }

    public String getSourceType() {
        return SourceType;
    }

    public void setSourceType(String sourceType) {
        SourceType = sourceType;
    }

    public String getSourceId() {
        return SourceId;
    }

    public void setSourceId(String sourceId) {
        SourceId = sourceId;
    }

    public int getTag() {
        return Tag;
    }

    public void setTag(int tag) {
        Tag = tag;
    }

    public UpdateModel getMsg() {
        return Msg;
    }

    public void setMsg(UpdateModel msg) {
        Msg = msg;
    }


    /**
     * Msg is concatenated through UpdateModel's own toString, so its printed form depends on that
     * method rather than on the JSON text PushMsgModel stores.
     */
    @Override
    public String toString() {
        return "ToEntId="+ToEntId+", ToEntUserId="+ToEntUserId+", SourceType="+SourceType+", SourceId="+SourceId+", Tag="+Tag+", Msg="+Msg+", SendTime="+ SendTime +", Silent="+Silent;
    }
}
