/*
 * A report field's name and value held as a settable string pair, so every field type travels as
 * text.
 */
package com.eltatro.oa.util.doman.workreport;

import java.io.Serializable;

/**
 * 汇报字段的值
 */
public class FieldValueModel implements Serializable {

	private String FieldName;	// 字段名
	private String FieldValue;	// 字段值

	public String getFieldName() {
		return FieldName;
	}

	public void setFieldName(String fieldName) {
		FieldName = fieldName;
	}

	public String getFieldValue() {
		return FieldValue;
	}

	public void setFieldValue(String fieldValue) {
		FieldValue = fieldValue;
	}
}
