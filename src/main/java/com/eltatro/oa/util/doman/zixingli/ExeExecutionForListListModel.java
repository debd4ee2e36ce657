/*
 * Wraps a list of ExeExecutionForListModel rows. The list is null until set, so callers that
 * iterate it must check for null first.
 */
package com.eltatro.oa.util.doman.zixingli;

import java.util.List;

public class ExeExecutionForListListModel {
    public List<ExeExecutionForListModel> ExeExecutionForListModelList;

    public List<ExeExecutionForListModel> getExeExecutionForListModelList() {
        return ExeExecutionForListModelList;
    }

    public void setExeExecutionForListModelList(List<ExeExecutionForListModel> exeExecutionForListModelList) {
        ExeExecutionForListModelList = exeExecutionForListModelList;
    }
}
