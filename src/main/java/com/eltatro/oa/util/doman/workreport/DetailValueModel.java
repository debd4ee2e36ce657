/*
 * Holds one detail row as a list of FieldValueModel entries that ReportAddModel.buildParams emits
 * under DetailValues[i].FieldsValues[j].
 */
package com.eltatro.oa.util.doman.workreport;

import java.io.Serializable;
import java.util.List;

public class DetailValueModel implements Serializable {
    public List<FieldValueModel> FieldsValues;

    public List<FieldValueModel> getFieldsValues() {
        return FieldsValues;
    }

    public void setFieldsValues(List<FieldValueModel> fieldsValues) {
        FieldsValues = fieldsValues;
    }
}
