/*
 * Pairs a workday number with its text.
 */
package com.eltatro.oa.util.doman.checkin;

import java.io.Serializable;

public class CheckInWorkDayBean implements Serializable{

    private int workInt;
    private String workString;

    public int getWorkInt() {
        return workInt;
    }

    public void setWorkInt(int workInt) {
        this.workInt = workInt;
    }

    public String getWorkString() {
        return workString;
    }

    public void setWorkString(String workString) {
        this.workString = workString;
    }

    /**
     * Equality and the hash code rest only on workInt, so two beans with the same number but
     * different text count as one; in a HashSet, for example, the second add is dropped.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CheckInWorkDayBean that = (CheckInWorkDayBean) o;

        return workInt == that.workInt;

    }

    @Override
    public int hashCode() {
        return workInt;
    }
}
