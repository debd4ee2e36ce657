package com.eltatro.oa.util.doman.task;

import java.io.Serializable;

/*
 * "AutoSMS": null,
 *  "Role": "",
 *  "ID": 0,
 *  "HasRead": false,
 * */

public class ParticipantForDisplayModel extends UserModel implements Serializable {

    /**
     * AutoSMS is a String here but a Boolean in ParticipantModel, so the same key reads as text on
     * display and as a flag when adding.
     */
    private String AutoSMS;

    public String getAutoSMS() {
        return AutoSMS;
    }

    public void setAutoSMS(String autoSMS) {
        AutoSMS = autoSMS;
    }

    public String getRole() {
        return Role;
    }

    public void setRole(String role) {
        Role = role;
    }

    public ID getID() {
        return ID;
    }

    public void setID(ID iD) {
        ID = iD;
    }

    public boolean isHasRead() {
        return HasRead;
    }

    public void setHasRead(boolean hasRead) {
        HasRead = hasRead;
    }

    private String Role;
    /**
     * The field name ID equals its type name, so inside this class a bare ID in an expression
     * means the field.
     */
    private ID ID;
    private boolean HasRead;

}
