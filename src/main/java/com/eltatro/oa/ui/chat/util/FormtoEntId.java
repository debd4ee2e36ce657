/*
 * Splits a msgid of "|"-separated user@ent entries and picks the first entry unequal to the
 * logged-in user's own entUserId@entId; getEntUserId returns the part before "@" and getEntId the
 * part after it.
 */
package com.eltatro.oa.ui.chat.util;

import com.eltatro.oa.util.doman.login.LoginComModel;

public class FormtoEntId {
    public static String getEntUserId(LoginComModel userModel, String msgid) {
        String[] split = msgid.split("\\|");
        for (int i = 0; i < split.length; i++) {
            if (!split[i].equals(userModel.getEntUserId() + "@" + userModel.getEntId())) {
                String[] userid = split[i].split("@");
                return userid[0];
            }
        }
        // Reached only when every entry equals the current user, e.g. "u@e|u@e" for user u@e
        // yields u.
        String[] userid = split[0].split("@");
        return userid[0];
    }

    public static String getEntId(LoginComModel userModel, String msgid) {
        String[] split = msgid.split("\\|");
        for (int i = 0; i < split.length; i++) {
            if (!split[i].equals(userModel.getEntUserId() + "@" + userModel.getEntId())) {
                String[] userid = split[i].split("@");
                return userid[1];
            }
        }
        String[] userid = split[0].split("@");
        return userid[1];
    }
}
