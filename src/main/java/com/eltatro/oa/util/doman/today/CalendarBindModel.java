/*
 * Serializable record tying an ID-typed bind to an approve type id, a tag name and a color string.
 * Unlike the other bind models its fields are private, so access goes only through the accessors,
 * which store and return values as given.
 */
package com.eltatro.oa.util.doman.today;

import com.eltatro.oa.util.doman.ID;

import java.io.Serializable;

public class CalendarBindModel implements Serializable {

    public String getApproveTypeId() {
        return ApproveTypeId;
    }

    public void setApproveTypeId(String approveTypeId) {
        ApproveTypeId = approveTypeId;
    }

    public ID getBindID() {
        return BindID;
    }

    public void setBindID(ID bindID) {
        BindID = bindID;
    }


    public String getBindTagName() {
        return BindTagName;
    }

    public void setBindTagName(String bindTagName) {
        BindTagName = bindTagName;
    }

    public String getColor() {
        return Color;
    }

    public void setColor(String color) {
        Color = color;
    }

    private ID BindID;
    private String ApproveTypeId;
    private String BindTagName;
    private String Color;
}
