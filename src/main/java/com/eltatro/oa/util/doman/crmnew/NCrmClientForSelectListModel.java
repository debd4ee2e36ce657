/*
 * Wraps the client list offered when picking a client for a sales opportunity. A flag beside it
 * says whether the view of subordinates' clients may be shown.
 */
package com.eltatro.oa.util.doman.crmnew;

import java.io.Serializable;
import java.util.List;

/**
 * 用于商机选择的客户列表页面
 *
 */
public class NCrmClientForSelectListModel implements Serializable{
    /**
     * 用于商机选择的客户对象集合
     */
    public List<NCrmClientForSelectModel> CrmClientForSelectModelList;

    /**
     * 是否显示 我下属的客户（跟进和公海）
     * 如果我有下属，则显示
     */
    public boolean CanShowMyUsersClients;

    /**
     * Returns the stored list as is; it is null until set, with no empty default.
     */
    public List<NCrmClientForSelectModel> getCrmClientForSelectModelList() {
        return CrmClientForSelectModelList;
    }

    public void setCrmClientForSelectModelList(List<NCrmClientForSelectModel> crmClientForSelectModelList) {
        CrmClientForSelectModelList = crmClientForSelectModelList;
    }

    public boolean isCanShowMyUsersClients() {
        return CanShowMyUsersClients;
    }

    public void setCanShowMyUsersClients(boolean canShowMyUsersClients) {
        this.CanShowMyUsersClients = canShowMyUsersClients;
    }
}
