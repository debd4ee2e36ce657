/*
 * Serializable holder for an int version and an int SupportOps bit mask, with a check that tells
 * whether all the given bits are present.
 */
package com.eltatro.oa.util.doman.crmnew;

import java.io.Serializable;

public class RtnModel implements Serializable {
    public int Version;
    public int SupportOps;

    public int getVersion() {
        return Version;
    }

    public void setVersion(int version) {
        Version = version;
    }

    public int getSupportOps() {
        return SupportOps;
    }

    public void setSupportOps(int supportOps) {
        SupportOps = supportOps;
    }

    /**
     * Returns true only when every bit set in ops is also set in SupportOps. For example, with
     * SupportOps 6 (binary 110), ops 2 gives (6&2)==2, which is true, while ops 3 gives 2!=3,
     * which is false. An ops of 0 always yields true.
     */
    public boolean isCanSupport(int ops) {
        return (SupportOps & ops) == ops;
    }
}
