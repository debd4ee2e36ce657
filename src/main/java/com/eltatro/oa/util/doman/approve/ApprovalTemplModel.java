/*
 * Serializable summary of an approval template. It holds the template id, the display name for the
 * abstract field, and two lists of ApprovalTemlField for the basic and detail sections. Only
 * getters and setters exist, and the lists are stored as given and may be null.
 */
package com.eltatro.oa.util.doman.approve;

import java.io.Serializable;
import java.util.List;

/**
 * 审批模版概要其他的信息字段
 */
public class ApprovalTemplModel implements Serializable {
	private String TemplId;// 模版id
	private String AbstractFieldDisplayName;// 摘要名称
	private List<ApprovalTemlField> Fields;// 基本字段
	private List<ApprovalTemlField> DetailFields;// 明细字段
	
	public String getTemplId() {
		return TemplId;
	}

	public void setTemplId(String templId) {
		TemplId = templId;
	}

	public String getAbstractFieldDisplayName() {
		return AbstractFieldDisplayName;
	}

	public void setAbstractFieldDisplayName(String abstractFieldDisplayName) {
		AbstractFieldDisplayName = abstractFieldDisplayName;
	}

	public List<ApprovalTemlField> getFields() {
		return Fields;
	}

	public void setFields(List<ApprovalTemlField> fields) {
		Fields = fields;
	}

	public List<ApprovalTemlField> getDetailFields() {
		return DetailFields;
	}

	public void setDetailFields(List<ApprovalTemlField> detailFields) {
		DetailFields = detailFields;
	}

	
	
}
