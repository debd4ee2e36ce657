/*
 * Business-card data whose getEWMString builds vCard 3.0 text from the name, mobile number,
 * address and company. Each getter turns a null or empty field into an empty string and stores it,
 * so the text never contains the word null. For example, a null Address produces the line "ADR:"
 * with nothing after it.
 */
package com.eltatro.oa.util.doman.mycard;

import android.text.TextUtils;

import java.io.Serializable;

public class MyCardModel implements Serializable {
    /**
     * 姓名
     */
    public String Name;

    /**
     * 手机号码
     */
    public String MobilePh;

    /**
     * 公司名称
     */
    public String EntName;

    /**
     * 公司地址
     */
    public String Address;

    public String getName() {
        // TextUtils.isEmpty is true for null and for zero length; a string of spaces is kept as it
        // is.
        if (TextUtils.isEmpty(Name)) Name = "";
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getMobilePh() {
        if (TextUtils.isEmpty(MobilePh)) MobilePh = "";
        return MobilePh;
    }

    public void setMobilePh(String mobilePh) {
        MobilePh = mobilePh;
    }

    public String getEntName() {
        if (TextUtils.isEmpty(EntName)) EntName = "";
        return EntName;
    }

    public void setEntName(String entName) {
        EntName = entName;
    }

    public String getAddress() {
        if (TextUtils.isEmpty(Address)) Address = "";
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getEWMString(String iconUrl) {
        // Each getter called here normalizes its field, so building the text also replaces this
        // object's null fields with empty strings.
        String ewmString = "BEGIN:VCARD\n" +
                "VERSION:3.0\n" +
                "N:" + getName() + "\n" +
                "TEL:" + getMobilePh() + "\n" +
                "ADR:" + getAddress() + "\n" +
                "ORG:" + getEntName() + "\n" +
                "END:VCARD";

        return ewmString;
    }
}
