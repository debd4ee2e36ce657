/*
 * Holds one push message for the ToEntId and ToEntUserId target, with source type and id, an int
 * tag, message text, a send time string and a silent flag. An instance is built empty and filled
 * by setters, copied from a PushMsgUpdateModel, or set field by field through the eight-argument
 * constructor. On the update-model path the structured Msg is turned into JSON text, so every Msg
 * held here is a string, never an UpdateModel object.
 */
package com.eltatro.oa.util.doman.msg;

import com.eltatro.oa.util.app.GsonUtil;

public class PushMsgModel {

	private String ToEntId;
    private String ToEntUserId;
    public String SourceType;
    private String SourceId;
    private int Tag;
    private String Msg;

    private String SendTime;
    private boolean Silent;

    /**
         * 标题
         */
    private String Title;

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public PushMsgModel()
    {

    }

    /**
     * Copies every field of updModel except Title and MsgId, which stay null; a null updModel
     * throws NullPointerException at the first field read.
     */
    public PushMsgModel(PushMsgUpdateModel updModel)
    {
        this.ToEntId = updModel.ToEntId;
        this.ToEntUserId = updModel.ToEntUserId;
        this.SourceType = updModel.SourceType;
        this.SourceId = updModel.SourceId;
        this.Tag = updModel.Tag;
        // Msg becomes the JSON text of the UpdateModel; with Gson a null Msg gives the
        // four-character string "null", not a null reference.
        this.Msg =  GsonUtil.getGson().toJson(updModel.Msg);
        this.SendTime = updModel.SendTime;
        this.Silent = updModel.Silent;
    }

    /**
     * Stores Msg exactly as passed, with no JSON conversion, and leaves Title and MsgId null.
     */
    public PushMsgModel(String ToEntId, String ToEntUserId, String SourceType, String SourceId, int Tag, String Msg, String SendTime, boolean Silent)
    {
        this.ToEntId = ToEntId;
        this.ToEntUserId = ToEntUserId;
        this.SourceType = SourceType;
        this.SourceId = SourceId;
        this.Tag = Tag;
        this.Msg = Msg;

        this.SendTime = SendTime;
        this.Silent = Silent;
    }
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

    /** 撤回推送中被撤回的消息id */
    private String MsgId;

    /**
     * MsgId has a getter only and neither constructor fills it, so it reads as null unless
     * assigned by other means.
     */
    public String getMsgId() {
        return MsgId;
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

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String msg) {
        Msg = msg;
    }

    /**
     * Prints the fields from ToEntId through Silent in declaration order, leaving out Title and
     * MsgId; null values print as "null".
     */
    @Override
    public String toString() {
        return "ToEntId="+ToEntId+", ToEntUserId="+ToEntUserId+", SourceType="+SourceType+", SourceId="+SourceId+", Tag="+Tag+", Msg="+Msg+", SendTime="+ SendTime +", Silent="+Silent;
    }
}
