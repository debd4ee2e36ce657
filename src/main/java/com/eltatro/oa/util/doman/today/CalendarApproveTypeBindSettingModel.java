/*
 * Groups ApproveTypeBindModel entries into one list. The field starts null, and the getter hands
 * back the same list instance, so edits made through it change this model.
 */
package com.eltatro.oa.util.doman.today;

import java.util.List;

public class CalendarApproveTypeBindSettingModel {
    public List<ApproveTypeBindModel> getApproveTypeBindModelList() {
        return ApproveTypeBindModelList;
    }

    public void setApproveTypeBindModelList(List<ApproveTypeBindModel> approveTypeBindModelList) {
        ApproveTypeBindModelList = approveTypeBindModelList;
    }

    public List<ApproveTypeBindModel> ApproveTypeBindModelList;
}
