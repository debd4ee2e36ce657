/*
 * Adds a title, a BigDecimal amount, an operation time string and a string-to-string map of extra
 * entries to the inherited UserModel fields.
 */
package com.eltatro.oa.util.doman.pay;

import com.eltatro.oa.util.doman.UserModel;

import java.math.BigDecimal;
import java.util.Map;

public class EntTsDetailModel extends UserModel{

    public String Title;
    /**
     * BigDecimal keeps exact decimal amounts; compare with compareTo, since equals also checks
     * scale, so 1.0 and 1.00 are not equal.
     */
    public BigDecimal Money;
    public String OpTime;
    /**
     * ExtInfos is null until set, and the getter returns the stored map itself, so changes made
     * through it affect this object.
     */
    public Map<String, String> ExtInfos;

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public BigDecimal getMoney() {
        return Money;
    }

    public void setMoney(BigDecimal money) {
        Money = money;
    }

    public String getOpTime() {
        return OpTime;
    }

    public void setOpTime(String opTime) {
        OpTime = opTime;
    }

    public Map<String, String> getExtInfos() {
        return ExtInfos;
    }

    public void setExtInfos(Map<String, String> extInfos) {
        ExtInfos = extInfos;
    }
}
