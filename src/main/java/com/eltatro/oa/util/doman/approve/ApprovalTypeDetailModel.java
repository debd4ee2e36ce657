/*
 * Detailed settings of one approval type: ID, name, template, catalog, form standard, flow type,
 * preset approvers, fixed copied users and chosen approvers. Every accessor returns or stores its
 * field as is, with no defaults, so each list stays null until set. With FlowType 2 the
 * FixedFlowApprover entries give the preset approvers, each of which toUser turns into a UserModel
 * for the user lists. TypeID, TypeName and Templ are private, while the other fields are also
 * public.
 */
package com.eltatro.oa.util.doman.approve;

import com.eltatro.oa.util.doman.ID;
import com.eltatro.oa.util.doman.UserModel;

import java.io.Serializable;
import java.util.List;

/**
 * 审批类型详情
 */
public class ApprovalTypeDetailModel implements Serializable {

	private ID TypeID;

	private String TypeName; 

	private ApprovalTemplModel Templ;


	public String CatalogId;    // 分组ID

    public String CatalogName;  // 分组名称

    public boolean SendMsgAfterFinish;    //通过或者否决后是否给审批人发送系统消息

	public String FormStandard;// 审批模板

	/**
	 * Only 1 and 2 are named; nothing here checks the value.
	 */
	public int FlowType;// 审批流转方式(1：自由审批，2：固定审批)

	public List<ApprovalFixedFlowApprover> FixedFlowApprover;//固定审批流转 

	public List<UserModel> Notifiers;// 固定抄送人 list

	public List<UserModel> approveUser; //审批人

	public ID getTypeID() {
		return TypeID;
	}

	public void setTypeID(ID typeID) {
		TypeID = typeID;
	}

	public String getTypeName() {
		return TypeName;
	}

	public void setTypeName(String typeName) {
		TypeName = typeName;
	}

	public ApprovalTemplModel getTempl() {
		return Templ;
	}

	public void setTempl(ApprovalTemplModel templ) {
		Templ = templ;
	}

	public String getCatalogId() {
		return CatalogId;
	}

	public void setCatalogId(String catalogId) {
		CatalogId = catalogId;
	}

	public String getFormStandard() {
		return FormStandard;
	}

	public void setFormStandard(String formStandard) {
		FormStandard = formStandard;
	}

	public int getFlowType() {
		return FlowType;
	}

	public void setFlowType(int flowType) {
		FlowType = flowType;
	}

	public List<ApprovalFixedFlowApprover> getFixedFlowApprover() {
		return FixedFlowApprover;
	}

	public void setFixedFlowApprover(
			List<ApprovalFixedFlowApprover> fixedFlowApprover) {
		FixedFlowApprover = fixedFlowApprover;
	}

	public List<UserModel> getNotifiers() {
		return Notifiers;
	}

	public void setNotifiers(List<UserModel> notifiers) {
		Notifiers = notifiers;
	}

	public List<UserModel> getApproveUser() {
		return approveUser;
	}

	public void setApproveUser(List<UserModel> approveUser) {
		this.approveUser = approveUser;
	}

	public String getCatalogName() {
		return CatalogName;
	}

	public void setCatalogName(String catalogName) {
		CatalogName = catalogName;
	}

	public boolean isSendMsgAfterFinish() {
		return SendMsgAfterFinish;
	}

	public void setSendMsgAfterFinish(boolean sendMsgAfterFinish) {
		SendMsgAfterFinish = sendMsgAfterFinish;
	}
}
