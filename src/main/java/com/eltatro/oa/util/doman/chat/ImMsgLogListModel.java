/*
 * Pairs a chat session id with its list of ImMsgLogModel entries. Both fields are public, so code
 * that reads ImMsgLogModelList directly bypasses the null-to-empty-list step in the getter.
 */
package com.eltatro.oa.util.doman.chat;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ImMsgLogListModel implements Serializable {
    public String ChatSessionId;
    public List<ImMsgLogModel> ImMsgLogModelList;

    public String getChatSessionId() {
        return this.ChatSessionId;
    }

    public void setChatSessionId(String chatSessionId) {
        this.ChatSessionId = chatSessionId;
    }

    /**
     * Creates an empty ArrayList on first read when the field is null, so callers can append
     * without a null check. The setter can put null back, and the next read replaces it again.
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
}
