/*
 * Describes a task template by its id, a list of main fields and a list of detail fields, both of
 * TaskTplTemlField. Because it is Serializable, each non-null object held in these fields must
 * also be serializable for Java serialization of the template to succeed.
 */
package com.eltatro.oa.util.doman.task;

import java.io.Serializable;
import java.util.List;

public class TaskTplTemplModel implements Serializable{

    public String TemplId;

    public List<TaskTplTemlField> Fields;
    public List<TaskTplTemlField> DetailFields;

    public String getTemplId() {
        return TemplId;
    }

    public void setTemplId(String templId) {
        TemplId = templId;
    }

    public List<TaskTplTemlField> getFields() {
        return Fields;
    }

    public void setFields(List<TaskTplTemlField> fields) {
        Fields = fields;
    }

    public List<TaskTplTemlField> getDetailFields() {
        return DetailFields;
    }

    public void setDetailFields(List<TaskTplTemlField> detailFields) {
        DetailFields = detailFields;
    }

}
