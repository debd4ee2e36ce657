/*
 * Wraps the client models for the follow-up section with a separate total count, and creates the
 * list lazily so its getter never returns null.
 */
package com.eltatro.oa.util.doman.crmnew;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 跟进板块 所有的客户
 */
public class NCrmClientForDetailListNewListModel implements Serializable {
    /**
     * Reading this public field directly skips the lazy creation in the getter, so it can be null.
     */
    public List<NCrmClientForDetailListNewModel> ClientForDetailListModelList;

    /**
     * Set independently of the list, so nothing ties it to the list's size.
     */
    private int TotalCount;


    /**
     * When the field is null, this stores a new empty ArrayList and returns it, so callers can add
     * to the result at once; a later setter call with null brings back the lazy path.
     */
    public List<NCrmClientForDetailListNewModel> getClientForDetailListModelList() {
        if (ClientForDetailListModelList == null) {
            ClientForDetailListModelList = new ArrayList<NCrmClientForDetailListNewModel>();
        }
        return ClientForDetailListModelList;
    }

    public void setClientForDetailListModelList(List<NCrmClientForDetailListNewModel> clientForDetailListModelList) {
        ClientForDetailListModelList = clientForDetailListModelList;
    }


    public int getTotalCount() {
        return TotalCount;
    }

    public void setTotalCount(int totalCount) {
        TotalCount = totalCount;
    }
}
