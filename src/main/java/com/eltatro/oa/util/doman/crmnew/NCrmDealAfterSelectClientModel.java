/*
 * Serializable data returned after a client is chosen for a deal. It holds a flag, the client info
 * as one String, the responsible users, a credit flag, the client's contacts and a place name.
 * Each accessor reads or writes its field directly.
 */
package com.eltatro.oa.util.doman.crmnew;

import com.eltatro.oa.util.doman.UserModel;

import java.io.Serializable;
import java.util.List;

/**
 * 签单选择客户后返回的数据模型
 */
public class NCrmDealAfterSelectClientModel implements Serializable {
    public boolean IsPalErpUserExist; // true：此客户对应的企业号是PAL周报的用户并有权限；false：非PAL周报的用户或者无权限

    /**
     * Client information is held as a single String, and this class does not parse it.
     */
    public String ClientInfo;																//存放客户资料

    public List<UserModel> InChargeManUserList;												//存放客户负责人用户列表
    public boolean IsCreditClient;															//是否是信用客户
    /**
     * Contacts use NCrmContactForListModel, whose equality depends only on ContactID, so two
     * entries with the same ID compare equal.
     */
    public List<NCrmContactForListModel> ContactList;                                        //客户联系人列表
    public String ClientLocationPlaceName;                                                    //要拜访客户的地址


    public boolean isPalErpUserExist() {
        return IsPalErpUserExist;
    }

    public void setIsPalErpUserExist(boolean isPalErpUserExist) {
        IsPalErpUserExist = isPalErpUserExist;
    }

    public String getClientInfo() {
        return ClientInfo;
    }

    public void setClientInfo(String clientInfo) {
        ClientInfo = clientInfo;
    }

    public List<UserModel> getInChargeManUserList() {
        return InChargeManUserList;
    }

    public void setInChargeManUserList(List<UserModel> inChargeManUserList) {
        InChargeManUserList = inChargeManUserList;
    }

    /**
     * Boolean fields are read through is-getters and written through setIs-setters, following the
     * Is prefix in the field names.
     */
    public boolean isCreditClient() {
        return IsCreditClient;
    }

    public void setIsCreditClient(boolean isCreditClient) {
        IsCreditClient = isCreditClient;
    }

    public List<NCrmContactForListModel> getContactList() {
        return ContactList;
    }

    public void setContactList(List<NCrmContactForListModel> contactList) {
        ContactList = contactList;
    }

    public String getClientLocationPlaceName() {
        return ClientLocationPlaceName;
    }

    public void setClientLocationPlaceName(String clientLocationPlaceName) {
        ClientLocationPlaceName = clientLocationPlaceName;
    }

}
