/*
 * Pairs a template id with two lists of ReportTemlField, Fields and DetailFields. Both lists use
 * the same type, so only the list an entry sits in tells them apart. It is Serializable so that
 * the Serializable report models holding it in a Templ field can be written out.
 */
package com.eltatro.oa.util.doman.workreport;

import java.io.Serializable;
import java.util.List;

public class ReportTemplModel implements Serializable {

    public int TemplId;
    public List<ReportTemlField> Fields;
    public List<ReportTemlField> DetailFields;

    public int getTemplId() {
        return TemplId;
    }

    public void setTemplId(int templId) {
        TemplId = templId;
    }

    public List<ReportTemlField> getFields() {
        return Fields;
    }

    public void setFields(List<ReportTemlField> fields) {
        Fields = fields;
    }

    public List<ReportTemlField> getDetailFields() {
        return DetailFields;
    }

    public void setDetailFields(List<ReportTemlField> detailFields) {
        DetailFields = detailFields;
    }

}
