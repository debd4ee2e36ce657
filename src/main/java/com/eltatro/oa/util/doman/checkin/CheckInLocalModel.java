/*
 * Holds five text values and compares instances by all of them.
 */
package com.eltatro.oa.util.doman.checkin;

import java.io.Serializable;

public class CheckInLocalModel implements Serializable{

    private String a;
    private String d;
    private String d2;
    private String o;
    private String t;

    public String getA() {
        return a;
    }

    public void setA(String a) {
        this.a = a;
    }

    public String getD() {
        return d;
    }

    public void setD(String d) {
        this.d = d;
    }

    public String getD2() {
        return d2;
    }

    public void setD2(String d2) {
        this.d2 = d2;
    }

    public String getO() {
        return o;
    }

    public void setO(String o) {
        this.o = o;
    }

    public String getT() {
        return t;
    }

    public void setT(String t) {
        this.t = t;
    }

    /**
     * Two instances are equal only when both are exactly this class and all five fields match.
     * Each field is compared null-safely: two nulls count as equal, while a null and a non-null do
     * not.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;

        CheckInLocalModel that = (CheckInLocalModel) obj;

        if (t != null ? !t.equals(that.t) : that.t != null) return false;
        if (a != null ? !a.equals(that.a) : that.a != null) return false;
        if (o != null ? !o.equals(that.o) : that.o != null) return false;
        if (d != null ? !d.equals(that.d) : that.d != null) return false;
        // This last check is written as a double negative, and it returns true exactly when d2
        // matches.
        return !(d2 != null ? !d2.equals(that.d2) : that.d2 != null);

    }
}
