/*
 * Holds one client of a repeat group: its ID, its name and one string of in-charge people.
 * Equality and hashing use ID alone, so two instances with the same ID but different names count
 * as equal in lists and hash sets.
 */
package com.eltatro.oa.util.doman.crmnew;

import com.eltatro.oa.util.doman.ID;

import java.io.Serializable;

/**
 * @Description: 客户重复未处理详情客户消息类
 */
public class NCrmClientRepeatNotProcessedClientModel implements Serializable {

    public ID ID;

    public String Name;

    public String InChargeMans;

    public ID getID() {
        return ID;
    }

    public void setID(ID ID) {
        this.ID = ID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        this.Name = name;
    }

    public String getInChargeMans() {
        return InChargeMans;
    }

    public void setInChargeMans(String inChargeMans) {
        InChargeMans = inChargeMans;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        NCrmClientRepeatNotProcessedClientModel that = (NCrmClientRepeatNotProcessedClientModel) o;

        // This is a null-safe ID comparison: both null gives true, one null gives false, and
        // otherwise ID.equals decides.
        return !(ID != null ? !ID.equals(that.ID) : that.ID != null);

    }

    @Override
    public int hashCode() {
        // A null ID hashes to 0, which matches equals, so equal objects share a hash.
        return ID != null ? ID.hashCode() : 0;
    }
}
