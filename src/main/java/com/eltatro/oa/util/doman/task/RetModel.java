/*
 * Holds a NewVersion string and a SupportOps list of strings, each a public field also reachable
 * through a getter and setter; both stay null until assigned.
 */
package com.eltatro.oa.util.doman.task;

import java.util.List;

public class RetModel {

    public String NewVersion;

    public List<String> SupportOps;

    public List<String> getSupportOps() {
        return SupportOps;
    }

    public void setSupportOps(List<String> supportOps) {
        SupportOps = supportOps;
    }

    public String getNewVersion() {
        return NewVersion;
    }

    public void setNewVersion(String newVersion) {
        NewVersion = newVersion;
    }

}
