/*
 * Serializable pair of a colour string and a date string for one calendar day, stored exactly as
 * given with no parsing or validation.
 */
package com.eltatro.oa.util.doman.attendance;

import java.io.Serializable;

public class UtdCalendarDayModel implements Serializable {
    private String Color;
    private String Date;

    public void setColor(String color) {
        this.Color = color;
    }

    public void setDate(String date) {
        this.Date = date;
    }

    public String getColor() {
        return Color;
    }

    public String getDate() {
        return Date;
    }

}
