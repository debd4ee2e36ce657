/*
 * Serializable wrapper for a list of EditRecordForListModel items; the setter's parameter has the
 * same name as the field, so "this." is needed to assign the field rather than the parameter.
 */
package com.eltatro.oa.util.doman.publicmodel;

import java.io.Serializable;
import java.util.List;

public class EditRecordForListListModel implements Serializable {

    public List<EditRecordForListModel> EditRecordForListModelList;

    public List<EditRecordForListModel> getEditRecordForListModelList() {
        return EditRecordForListModelList;
    }

    public void setEditRecordForListModelList(List<EditRecordForListModel> EditRecordForListModelList) {
        this.EditRecordForListModelList = EditRecordForListModelList;
    }
}
