/*
 * Wraps a list of ExeExecutionConditionModel entries. Unlike the workreport models it does not
 * implement Serializable, so ObjectOutputStream rejects it with NotSerializableException.
 */
package com.eltatro.oa.util.doman.zixingli;

import java.util.List;

public class ExeExecutionConditionForListModel {
    public List<ExeExecutionConditionModel> ExeExecutionConditionModelList;

    public List<ExeExecutionConditionModel> getExeExecutionConditionModelList() {
        return ExeExecutionConditionModelList;
    }

    public void setExeExecutionConditionModelList(List<ExeExecutionConditionModel> exeExecutionConditionModelList) {
        ExeExecutionConditionModelList = exeExecutionConditionModelList;
    }
}
