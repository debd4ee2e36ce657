/*
 * Holds two strings, a share id and a URL, as public fields with getters and setters. Both stay
 * null until they are set.
 */
package com.eltatro.oa.util.doman.share;

import java.io.Serializable;

public class ShareAddReturnModel implements Serializable {

    public String ShareId;

    public String Url;

    public String getShareId() {
        return ShareId;
    }

    public void setShareId(String ShareId) {
        this.ShareId = ShareId;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String Url) {
        this.Url = Url;
    }
}
