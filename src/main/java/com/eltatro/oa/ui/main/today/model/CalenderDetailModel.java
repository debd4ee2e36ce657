/*
 * Holds a checked flag and a name string, with one getter and one setter for each and no other
 * logic.
 */
package com.eltatro.oa.ui.main.today.model;

public class CalenderDetailModel {

    private boolean isCheck;
    private String setName;

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

    public String getSetName() {
        return setName;
    }

    public void setSetName(String setName) {
        this.setName = setName;
    }
}
