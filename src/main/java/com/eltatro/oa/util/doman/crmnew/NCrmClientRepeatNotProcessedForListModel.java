/*
 * Describes one unprocessed repeat group: the clients and contacts in it, a group ID and a read
 * flag. Both list getters create an empty ArrayList on demand, so callers can append clients and
 * contacts directly. Client entries compare by ID, so contains and remove on the client list match
 * by ID alone.
 */
package com.eltatro.oa.util.doman.crmnew;

import com.eltatro.oa.util.doman.ID;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @Package com.eltatro.oa.util.doman.crmnew
 * @Description: 客户重复未处理详情列表消息模板类
 */
public class NCrmClientRepeatNotProcessedForListModel implements Serializable {

    public List<NCrmClientRepeatNotProcessedClientModel> CrmClientRepeatNotProcessedClientModelList;

    public List<NCrmClientRepeatNotProcessedContactModel> CrmClientRepeatNotProcessedContactModelList;

    /**
     * This group-level ID is held apart from the IDs of the clients in the client list.
     */
    public ID RepeatID;

    /**
     * This is a primitive boolean, so it is false until set.
     */
    public boolean HasRead;

    public List<NCrmClientRepeatNotProcessedClientModel> getCrmClientRepeatNotProcessedClientModelList() {
        // The getter writes to the object on its first read, and after that it returns the same
        // list instance each time.
        if (this.CrmClientRepeatNotProcessedClientModelList == null) {
            this.CrmClientRepeatNotProcessedClientModelList = new ArrayList<NCrmClientRepeatNotProcessedClientModel>();
        }
        return CrmClientRepeatNotProcessedClientModelList;
    }

    public void setCrmClientRepeatNotProcessedClientModelList(List<NCrmClientRepeatNotProcessedClientModel> crmClientRepeatNotProcessedClientModelList) {
        // Overwrites the field with the given reference; a null set here is undone lazily by the
        // next getter call.
        CrmClientRepeatNotProcessedClientModelList = crmClientRepeatNotProcessedClientModelList;
    }

    public List<NCrmClientRepeatNotProcessedContactModel> getCrmClientRepeatNotProcessedContactModelList() {
        // Uses the same lazy creation as the client list, so this never returns null.
        if (this.CrmClientRepeatNotProcessedContactModelList == null) {
            this.CrmClientRepeatNotProcessedContactModelList = new ArrayList<NCrmClientRepeatNotProcessedContactModel>();
        }
        return CrmClientRepeatNotProcessedContactModelList;
    }

    public void setCrmClientRepeatNotProcessedContactModelList(List<NCrmClientRepeatNotProcessedContactModel> crmClientRepeatNotProcessedContactModelList) {
        CrmClientRepeatNotProcessedContactModelList = crmClientRepeatNotProcessedContactModelList;
    }

    public ID getRepeatID() {
        return RepeatID;
    }

    public void setRepeatID(ID repeatID) {
        RepeatID = repeatID;
    }

    /**
     * This boolean getter uses the is prefix over the field HasRead.
     */
    public boolean isHasRead() {
        return HasRead;
    }

    public void setHasRead(boolean hasRead) {
        HasRead = hasRead;
    }
}
