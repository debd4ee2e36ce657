/*
 * Returns two strings, NewVersion and SupportOp; SupportOp is a single string here, whereas the
 * other project models hold SupportOps as a list of integers.
 */
package com.eltatro.oa.util.doman.project;

public class Ret4PrjModel {

	private String NewVersion;
    private String SupportOp;

    public String getNewVersion() {
        return NewVersion;
    }

    public void setNewVersion(String newVersion) {
        NewVersion = newVersion;
    }

    public String getSupportOp() {
        return SupportOp;
    }

    public void setSupportOp(String supportOp) {
        SupportOp = supportOp;
    }
}
