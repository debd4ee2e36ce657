/*
 * A list row that adds source type and id, title, operation time and amount to the inherited
 * UserModel fields, each public and with accessors.
 */
package com.eltatro.oa.util.doman.pay;

import com.eltatro.oa.util.doman.UserModel;

import java.math.BigDecimal;

public class EntTsListModel extends UserModel{
	
	public String SourceType;
    public String SourceId;
    public String Title;
    /**
     * OpTime is kept as a string, so its format is whatever the producer writes; nothing here
     * parses or checks it.
     */
    public String OpTime;
    /**
     * Money is null until set, with no zero default as a primitive would have, and BigDecimal
     * equals treats 2.0 and 2.00 as different.
     */
    public BigDecimal Money;

    public String getSourceType() {
		return SourceType;
	}
	public void setSourceType(String sourceType) {
		SourceType = sourceType;
	}
	public String getSourceId() {
        return SourceId;
    }

    public void setSourceId(String sourceId) {
        SourceId = sourceId;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getOpTime() {
        return OpTime;
    }

    public void setOpTime(String opTime) {
        OpTime = opTime;
    }

    public BigDecimal getMoney() {
        return Money;
    }

    public void setMoney(BigDecimal money) {
        Money = money;
    }
}
