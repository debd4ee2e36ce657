/*
 * Holds the same session-id and message-list pairing as ImMsgLogListModel, but with private
 * fields. It adds entId, entUserId and groupId strings and an isGroup flag. Nothing in the class
 * ties isGroup to groupId, so callers must keep the two consistent themselves.
 */
package com.eltatro.oa.util.doman.chat;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ImMsgLogListModelForDB implements Serializable {
    private String ChatSessionId;
    private List<ImMsgLogModel> ImMsgLogModelList;
    private String entId;
    private String entUserId;
    private String groupId;
    /**
     * Primitive boolean, so it reads false until setIsGroup is called.
     */
    private boolean isGroup;

    public String getChatSessionId() {
        return this.ChatSessionId;
    }

    public void setChatSessionId(String chatSessionId) {
        this.ChatSessionId = chatSessionId;
    }

    /**
     * A null list is swapped for a new empty ArrayList on read, so the result is never null and
     * can be appended to directly. The list stays attached to this object, so later additions are
     * seen by every holder of the reference.
     */
    public List<ImMsgLogModel> getImMsgLogModelList() {
        if (this.ImMsgLogModelList == null) {
            this.ImMsgLogModelList = new ArrayList();
        }
        return this.ImMsgLogModelList;
    }

    public void setImMsgLogModelList(List<ImMsgLogModel> list) {
        this.ImMsgLogModelList = list;
    }

    public boolean isGroup() {
        return this.isGroup;
    }

    public void setIsGroup(boolean isGroup) {
        this.isGroup = isGroup;
    }

    public String getEntId() {
        return this.entId;
    }

    public void setEntId(String entId) {
        this.entId = entId;
    }

    public String getEntUserId() {
        return this.entUserId;
    }

    public void setEntUserId(String entUserId) {
        this.entUserId = entUserId;
    }

    public String getGroupId() {
        return this.groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }
}
