/*
 * One row of a group list: an int Id, an expired flag, a logo URL string, a member count and a
 * name. The fields are public as well as exposed through accessors. Unlike the detail models, the
 * id here is a plain int, so it reads 0 when unset.
 */
package com.eltatro.oa.util.doman.chatforwx;

import java.io.Serializable;

public class GroupWxListModel implements Serializable {
    public int Id;
    /**
     * Read by isWxGroupExpired and written by setIsWxGroupExpired. It defaults to false.
     */
    public boolean IsWxGroupExpired;
    /**
     * Kept as a raw String. Nothing here checks that it is a valid URL.
     */
    public String LogoUrl;
    public int MemberCount;
    public String Name;

    public int getId() {
        return this.Id;
    }

    public void setId(int id) {
        this.Id = id;
    }

    public boolean isWxGroupExpired() {
        return this.IsWxGroupExpired;
    }

    public void setIsWxGroupExpired(boolean isWxGroupExpired) {
        this.IsWxGroupExpired = isWxGroupExpired;
    }

    public String getLogoUrl() {
        return this.LogoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.LogoUrl = logoUrl;
    }

    public int getMemberCount() {
        return this.MemberCount;
    }

    public void setMemberCount(int memberCount) {
        this.MemberCount = memberCount;
    }

    public String getName() {
        return this.Name;
    }

    public void setName(String name) {
        this.Name = name;
    }
}
