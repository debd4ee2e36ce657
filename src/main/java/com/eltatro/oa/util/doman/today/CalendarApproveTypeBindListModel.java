/*
 * Wraps a list of string pairs for approve type bindings. The getter returns the stored list
 * itself, which stays null until set.
 */
package com.eltatro.oa.util.doman.today;

import java.util.List;

public class CalendarApproveTypeBindListModel {
    public List<StringStringPairModel> getApproveTypeBindList() {
        return ApproveTypeBindList;
    }

    public void setApproveTypeBindList(List<StringStringPairModel> approveTypeBindList) {
        ApproveTypeBindList = approveTypeBindList;
    }

    public List<StringStringPairModel> ApproveTypeBindList;
}
