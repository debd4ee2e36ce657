/*
 * Serializable holder for one detail row's field values; the setter keeps the caller's list
 * reference, so later edits to that list show through the getter.
 */
package com.eltatro.oa.util.doman.approve;

import java.io.Serializable;
import java.util.List;

public class DetailValueModel implements Serializable{

	private List<FieldValueModel> FieldsValues;

	public List<FieldValueModel> getFieldsValues() {
		return FieldsValues;
	}

	public void setFieldsValues(List<FieldValueModel> fieldsValues) {
		FieldsValues = fieldsValues;
	}
	
}
