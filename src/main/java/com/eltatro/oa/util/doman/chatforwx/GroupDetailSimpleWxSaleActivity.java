package com.eltatro.oa.util.doman.chatforwx;

import com.eltatro.oa.util.doman.ID;

import java.io.Serializable;

/**
 * A sale activity entry: the creator, the creation time and the detail text.
 */
public class GroupDetailSimpleWxSaleActivity implements Serializable {
    public String CreatedTime;
    public String CreatorUserName;
    public String Detail;
    public ID ID;

    public String getCreatedTime() {
        return this.CreatedTime;
    }

    public void setCreatedTime(String createdTime) {
        this.CreatedTime = createdTime;
    }

    public String getCreatorUserName() {
        return this.CreatorUserName;
    }

    public void setCreatorUserName(String creatorUserName) {
        this.CreatorUserName = creatorUserName;
    }

    public String getDetail() {
        return this.Detail;
    }

    public void setDetail(String detail) {
        this.Detail = detail;
    }

    public ID getID() {
        return this.ID;
    }

    public void setID(ID id) {
        this.ID = id;
    }
}
