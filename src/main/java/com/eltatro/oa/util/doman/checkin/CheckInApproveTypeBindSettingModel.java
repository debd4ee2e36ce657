/*
 * Holds the list of approval-type bindings for check-in settings, typed with ApproveTypeBindModel
 * from the today package rather than this package's CheckInApproveTypeBindModel; the list stays
 * null until set.
 */
package com.eltatro.oa.util.doman.checkin;

import com.eltatro.oa.util.doman.today.ApproveTypeBindModel;

import java.io.Serializable;
import java.util.List;

public class CheckInApproveTypeBindSettingModel implements Serializable {
    private List<ApproveTypeBindModel> ApproveTypeBindModelList;

    public List<ApproveTypeBindModel> getApproveTypeBindModelList() {
        return ApproveTypeBindModelList;
    }

    public void setApproveTypeBindModelList(List<ApproveTypeBindModel> approveTypeBindModelList) {
        ApproveTypeBindModelList = approveTypeBindModelList;
    }
}
