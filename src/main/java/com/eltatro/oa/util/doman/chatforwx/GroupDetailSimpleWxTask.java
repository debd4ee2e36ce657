package com.eltatro.oa.util.doman.chatforwx;

import com.eltatro.oa.util.doman.ID;

import java.io.Serializable;

/**
 * A task entry: the accepting user, the creation time, the detail text and an int status.
 */
public class GroupDetailSimpleWxTask implements Serializable {
    public String AcceptUserName;
    public String CreatedTime;
    public String Detail;
    public ID ID;
    /**
     * Defaults to 0 when unset.
     */
    public int Status;

    public String getAcceptUserName() {
        return this.AcceptUserName;
    }

    public void setAcceptUserName(String acceptUserName) {
        this.AcceptUserName = acceptUserName;
    }

    public String getCreatedTime() {
        return this.CreatedTime;
    }

    public void setCreatedTime(String createdTime) {
        this.CreatedTime = createdTime;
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

    public int getStatus() {
        return this.Status;
    }

    public void setStatus(int status) {
        this.Status = status;
    }
}
