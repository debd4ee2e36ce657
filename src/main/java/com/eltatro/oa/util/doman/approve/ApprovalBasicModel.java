/*
 * Holds the common parts of an approval form: the abstract, the people to inform, basic and detail
 * field values, and attached files. buildParams flattens these into a single map using indexed
 * keys such as FieldValues[i].FieldName and DetailValues[i].FieldsValues[j].FieldValue, so the
 * list elements are expressed as flat names.
 */
package com.eltatro.oa.util.doman.approve;

import com.eltatro.base.util.doman.doc.other.FileModel;
import com.eltatro.oa.util.doman.UserModel;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class ApprovalBasicModel implements Serializable  {
	private String Abstract;
	private List<UserModel> InformPeople;
	private List<FieldValueModel> FieldValues;// 基本字段
	private List<DetailValueModel> DetailValues;// 明细字段
	/**
	 * buildParams does not write this list; attachments are carried only on the object.
	 */
	private List<FileModel> AdditionalFiles;

	/**
	 * @param Abstractregexp
	 *            the abstract to set
	 */
	public void setAbstract(String Abstractregexp) {
		this.Abstract = Abstractregexp;
	}

	/**
	 * @return the abstract
	 */
	public String getAbstract() {
		return Abstract;
	}

	/**
	 * @param informPeople
	 *            the informPeople to set
	 */
	public void setInformPeople(List<UserModel> informPeople) {
		InformPeople = informPeople;
	}

	/**
	 * @return the informPeople
	 */
	public List<UserModel> getInformPeople() {
		return InformPeople;
	}

	/**
	 * @param fieldValues
	 *            the fieldValues to set
	 */
	public void setFieldValues(List<FieldValueModel> fieldValues) {
		FieldValues = fieldValues;
	}

	/**
	 * @return the fieldValues
	 */
	public List<FieldValueModel> getFieldValues() {
		return FieldValues;
	}

	/**
	 * @param detailValues
	 *            the detailValues to set
	 */
	public void setDetailValues(List<DetailValueModel> detailValues) {
		DetailValues = detailValues;
	}

	/**
	 * @return the detailValues
	 */
	public List<DetailValueModel> getDetailValues() {
		return DetailValues;
	}

	/**
	 * @param additionaFiles
	 *            the additionaFiles to set
	 */
	public void setAdditionalFiles(List<FileModel> additionaFiles) {
		AdditionalFiles = additionaFiles;
	}

	/**
	 * @return the additionaFiles
	 */
	public List<FileModel> getAdditionalFiles() {
		return AdditionalFiles;
	}

	/**
	 * Abstract is always put, even when it is null. The other lists are skipped when null or
	 * empty, and AdditionalFiles is never added.
	 */
	public void buildParams(Map params) {
		params.put("Abstract", getAbstract());
		List<UserModel> informPeople = getInformPeople();
		if (informPeople != null && informPeople.size() != 0) {
			int index = 0;
			for (UserModel user : informPeople) {
				// Null users and users without an id are skipped without using up an index, so
				// indexes stay contiguous: [null, id 7, id 9] gives InformPeople[0].Id=7 and
				// InformPeople[1].Id=9.
				if (!(user == null || user.getId() == null)) {
					params.put("InformPeople[" + index + "].Id", user.getId());
					index++;
				}
			}
		}
		List<FieldValueModel> fieldValues = getFieldValues();
		if (fieldValues != null && fieldValues.size() != 0) {
			int index = 0;
			for (FieldValueModel model : fieldValues) {
				if (!(model == null)) {
					params.put("FieldValues[" + index + "].FieldName",
							model.getFieldName());
					params.put("FieldValues[" + index + "].FieldValue",
							model.getFieldValue());
					index++;
				}
			}
		}
		List<DetailValueModel> detailValues = getDetailValues();
		if (detailValues != null && detailValues.size() != 0) {
			int index = 0;
			for (DetailValueModel model : detailValues) {
				// A detail row advances index only when it has field values, so a null or empty
				// row leaves no gap. Rows A with 2 fields, an empty row, and B with 1 field give
				// DetailValues[0].FieldsValues[0] and [1], then DetailValues[1].FieldsValues[0].
				if (!(model == null)) {
					List<FieldValueModel> tempFieldValues = model
							.getFieldsValues();
					if (tempFieldValues != null
							&& tempFieldValues.size() != 0) {
						// j starts again at 0 for each detail row, so field indexes are local to
						// their row.
						int j = 0;
						for (FieldValueModel temp : tempFieldValues) {
							params.put(
									"DetailValues[" + index
											+ "].FieldsValues[" + j
											+ "].FieldName", temp.getFieldName());
							params.put(
									"DetailValues[" + index
											+ "].FieldsValues[" + j
											+ "].FieldValue",
									temp.getFieldValue());
							j++;
						}
						index++;
					}
				}
			}
		}
	}
}
