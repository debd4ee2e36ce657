/*
 * Plain serializable holder for one contact offered in a selection, with an integer contact ID, a
 * list of mobile numbers and a position. The fields are public, and each getter or setter reads or
 * writes one field directly, so callers may use either path and see the same value.
 */
package com.eltatro.oa.util.doman.crmnew;

import java.io.Serializable;
import java.util.List;

/**
 * 跟进记录分享中的客户信息
 */
public class NCrmContactForClientForSelectModel implements Serializable {

    public int ContactId;

    /**
     * Unlike the contact detail and recently contacted models, this getter does not replace null
     * with an empty list, so callers must check for null.
     */
    public List<String> MobilePhoneList;

    public String Position;


    /**
     * 获取客户联系人ID
     *
     * @return
     */
    public int getContactId() {
        return ContactId;
    }

    /**
     * 设置客户联系人ID
     *
     * @param contactId
     */
    public void setContactId(int contactId) {
        ContactId = contactId;
    }

    /**
     * 获取手机号列表（可有多个手机号）
     *
     * @return
     */
    public List<String> getMobilePhoneList() {
        return MobilePhoneList;
    }

    /**
     * 设置手机号列表（可有多个手机号）
     *
     * @param mobilePhoneList
     */
    public void setMobilePhoneList(List<String> mobilePhoneList) {
        MobilePhoneList = mobilePhoneList;
    }

    /**
     * 获取职位
     *
     * @return
     */
    public String getPosition() {
        return Position;
    }

    /**
     * 设置职位
     *
     * @param position
     */
    public void setPosition(String position) {
        Position = position;
    }
}
