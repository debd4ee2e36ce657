/*
 * Serializable record pairing a UserModel with two double amounts, a yearly target and a yearly
 * collection figure. Each value is a public field and also has a getter and setter that read and
 * write that same field directly, so a change made either way is seen the other way.
 */
package com.eltatro.oa.util.doman.crmnew;

import com.eltatro.oa.util.doman.UserModel;

import java.io.Serializable;

public class NCrmTargetByUserForListModel implements Serializable {
    public UserModel User;
    public double YearlyTargetMoney;

    public double YearlyCollectionMoney;

    public UserModel getUser() {
        return User;
    }

    public void setUser(UserModel user) {
        User = user;
    }

    public double getYearlyTargetMoney() {
        return YearlyTargetMoney;
    }

    public void setYearlyTargetMoney(double yearlyTargetMoney) {
        YearlyTargetMoney = yearlyTargetMoney;
    }

    public double getYearlyCollectionMoney() {
        return YearlyCollectionMoney;
    }

    public void setYearlyCollectionMoney(double yearlyCollectionMoney) {
        YearlyCollectionMoney = yearlyCollectionMoney;
    }
}
