/*
 * Groups the values entered for a task template: top-level field values and detail values, using
 * FieldValueModel and DetailValueModel from the approve package. Both lists are public, have
 * accessors and stay null until set.
 */
package com.eltatro.oa.util.doman.task;

import com.eltatro.oa.util.doman.approve.DetailValueModel;
import com.eltatro.oa.util.doman.approve.FieldValueModel;

import java.util.List;

public class TaskTplValuesModel {

    public List<FieldValueModel> FieldValues;
    public List<DetailValueModel> DetailValues;

    public List<FieldValueModel> getFieldValues() {
        return FieldValues;
    }

    public void setFieldValues(List<FieldValueModel> fieldValues) {
        FieldValues = fieldValues;
    }

    public List<DetailValueModel> getDetailValues() {
        return DetailValues;
    }

    public void setDetailValues(List<DetailValueModel> detailValues) {
        DetailValues = detailValues;
    }
}
