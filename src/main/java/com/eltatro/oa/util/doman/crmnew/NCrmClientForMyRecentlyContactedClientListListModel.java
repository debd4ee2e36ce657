/*
 * Wraps the follow-up section's recently contacted client models in one list field with a plain
 * accessor pair.
 */
package com.eltatro.oa.util.doman.crmnew;

import java.io.Serializable;
import java.util.List;

/**
 * 跟进板块 我最近联系的客户
 */
public class NCrmClientForMyRecentlyContactedClientListListModel implements Serializable {


    public List<NCrmClientForMyRecentlyContactedClientListModel> ClientForMyRecentlyContactedClientListModelList;

    /**
     * Returns null until a list is set; no empty default is created here.
     */
    public List<NCrmClientForMyRecentlyContactedClientListModel> getClientForMyRecentlyContactedClientListModelList() {
        return ClientForMyRecentlyContactedClientListModelList;
    }

    public void setClientForMyRecentlyContactedClientListModelList(List<NCrmClientForMyRecentlyContactedClientListModel> clientForMyRecentlyContactedClientListModelList) {
        ClientForMyRecentlyContactedClientListModelList = clientForMyRecentlyContactedClientListModelList;
    }
}
