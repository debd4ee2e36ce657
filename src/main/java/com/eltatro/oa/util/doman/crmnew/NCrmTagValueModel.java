/*
 * Holds one tag value with its ID, name, a system flag and an operation bit mask. equals and
 * hashCode both depend on ID alone, so values with equal IDs collapse to a single entry in a
 * HashSet or HashMap.
 */
package com.eltatro.oa.util.doman.crmnew;

import com.eltatro.oa.util.doman.ID;

import java.io.Serializable;

public class NCrmTagValueModel implements Serializable {
    /*
     * 标签值Id
     */
    public ID ID;

    public NCrmTagValueModel() {
    }

    /**
     * Builds a value with ID(0, 0), IsSystem false and SupportOps 3, leaving Name null. With
     * SupportOps 3, isCanSupport(1), isCanSupport(2) and isCanSupport(3) return true, and
     * isCanSupport(4) returns false.
     */
    public NCrmTagValueModel(String s) {
        ID = new ID(0, 0);
        IsSystem = false;
        SupportOps = 3;
    }

    public ID getID() {
        return ID;
    }

    public void setID(ID id) {
        this.ID = id;
    }

	/*
     * 标签值名称
	 */

    public String Name;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        this.Name = name;
    }

	/*
     * 是否为系统自带的数据
	 */

    public boolean IsSystem;

    public boolean isSystem() {
        return IsSystem;
    }

    public void setIsSystem(boolean isSystem) {
        this.IsSystem = isSystem;
    }

	/*
     * 支持的操作选项
	 */

    public int SupportOps;

    public int getSupportOps() {
        return SupportOps;
    }

    public void setSupportOps(int supportOps) {
        this.SupportOps = supportOps;
    }

	/*
     * 是否支持某操作选项
	 */

    public boolean isCanSupport(int op) {
        return (this.SupportOps & op) == op;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        NCrmTagValueModel that = (NCrmTagValueModel) o;

        if (ID != null ? !ID.equals(that.ID) : that.ID != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Matches equals: a null ID hashes to 0, and any other ID uses its own hash.
        return ID != null ? ID.hashCode() : 0;
    }
}
