/*
 * Wraps a list of user activity entries. The getter returns the stored list, or null if none was
 * set, with no on-demand creation, so callers must check it before looping over it.
 */
package com.eltatro.oa.util.doman.cloud;

import java.io.Serializable;
import java.util.List;

/**
 * 用户动态信息
 */
public class WxUserDynamicForListListModel implements Serializable {

    public List<WxUserDynamicForListModel> WxUserDynamicForListModelList;

    public List<WxUserDynamicForListModel> getWxUserDynamicForListModelList() {
        return WxUserDynamicForListModelList;
    }

    public void setWxUserDynamicForListModelList(List<WxUserDynamicForListModel> WxUserDynamicForListModelList) {
        this.WxUserDynamicForListModelList = WxUserDynamicForListModelList;
    }
}
