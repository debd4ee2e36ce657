/*
 * Carries three strings, a user name, a phone number and a mail address, as public fields with
 * plain getters and setters.
 */
package com.eltatro.oa.util.doman.share;

import java.io.Serializable;

/**
 * Being Serializable, the whole record can be written and read back by Java serialization. Every
 * field starts null until it is set.
 */
public class LuckDrawMailModel implements Serializable {
    public String MailUserName;

    public String MailPhone;

    public String MailAddress;

    public String getMailUserName() {
        return MailUserName;
    }

    public void setMailUserName(String MailUserName) {
        this.MailUserName = MailUserName;
    }

    public String getMailPhone() {
        return MailPhone;
    }

    public void setMailPhone(String MailPhone) {
        this.MailPhone = MailPhone;
    }

    public String getMailAddress() {
        return MailAddress;
    }

    public void setMailAddress(String MailAddress) {
        this.MailAddress = MailAddress;
    }
}
