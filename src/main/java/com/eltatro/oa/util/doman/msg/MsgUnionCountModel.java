/*
 * Serializable per-module message summary: module name, logo URL, unread red-dot count and total
 * message count. Equality compares ModuleName only, so two entries with different counts but the
 * same module name are equal. List operations such as contains, indexOf or remove therefore find a
 * module's entry whatever its counts are.
 */
package com.eltatro.oa.util.doman.msg;

import java.io.Serializable;

public class MsgUnionCountModel implements Serializable {
    /**
     * 模块名
     */
    public String ModuleName;

    /**
     * 模块名Logo url
     */
    public String LogoUrl;

    /**
     * 未读红点
     */
    public int RedDot;

    /**
     * 消息总数
     */
    public int MsgCount;

    public String getModuleName() {
        return ModuleName;
    }

    public void setModuleName(String moduleName) {
        ModuleName = moduleName;
    }

    public String getLogoUrl() {
        return LogoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        LogoUrl = logoUrl;
    }

    public int getRedDot() {
        return RedDot;
    }

    public void setRedDot(int redDot) {
        RedDot = redDot;
    }

    public int getMsgCount() {
        return MsgCount;
    }

    public void setMsgCount(int msgCount) {
        MsgCount = msgCount;
    }

    @Override
    public boolean equals(Object o) {
        boolean result = false;

        if (o != null && o instanceof MsgUnionCountModel) {
            MsgUnionCountModel m = (MsgUnionCountModel) o;
            // A null ModuleName only matches another null ModuleName. hashCode is not
            // overridden, so hash-based collections do not honor this equality.
            result = m.getModuleName() == null ? getModuleName() == null
                    : m.getModuleName().equals(getModuleName());
        } else {
            // Reached for null and for other types; Object.equals compares identity, and o cannot
            // be this object here, so the result is false.
            result = super.equals(o);
        }

        return result;
    }
}
