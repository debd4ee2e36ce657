/*
 * Serializable wrapper that holds a single list of RightForListModel items; the getter returns the
 * stored reference, which stays null until the setter assigns one.
 */
package com.eltatro.oa.util.doman.powerset;

import java.io.Serializable;
import java.util.List;

public class RightForListListModel implements Serializable {

    public List<RightForListModel> RightForListModelList;

    public List<RightForListModel> getRightForListModelList() {
        return RightForListModelList;
    }

    public void setRightForListModelList(
            List<RightForListModel> rightForListModelList) {
        RightForListModelList = rightForListModelList;
    }

}
