/*
 * Serializable pair of a target date and a double target amount. The date is a String whose format
 * is not checked, and both fields are private and reached only through the accessors.
 */
package com.eltatro.oa.util.doman.crmnew;

import java.io.Serializable;

public class NCrmTargetForListModel implements Serializable{
    private String TargetDate;
    private  double TargetMoney;

    public String getTargetDate() {
        return TargetDate;
    }

    public void setTargetDate(String targetDate) {
        TargetDate = targetDate;
    }

    public double getTargetMoney() {
        return TargetMoney;
    }

    public void setTargetMoney(double targetMoney) {
        TargetMoney = targetMoney;
    }
}
