/*
 * Serializable holder for a list of UtdUserDeviceForListModel rows. The getter returns exactly
 * what was set, including null, with no lazy creation.
 */
package com.eltatro.oa.util.doman.attendance;

import java.io.Serializable;
import java.util.List;

public class UtdUserDeviceForListListModel implements Serializable {
    private List<UtdUserDeviceForListModel> UtdUserDeviceForListModelList;

    public List<UtdUserDeviceForListModel> getUtdUserDeviceForListModelList() {
        return this.UtdUserDeviceForListModelList;
    }

    public void setUtdUserDeviceForListModelList(List<UtdUserDeviceForListModel> list) {
        this.UtdUserDeviceForListModelList = list;
    }
}
