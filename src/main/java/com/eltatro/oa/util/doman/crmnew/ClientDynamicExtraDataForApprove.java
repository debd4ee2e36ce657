package com.eltatro.oa.util.doman.crmnew;

import java.io.Serializable;

/**
 * Extra data for an approval entry. It is Serializable, so renaming or retyping fields breaks
 * previously serialized instances.
 */
public class ClientDynamicExtraDataForApprove implements Serializable {
	
	/**
	 * Defaults to 0 when never set, because it is a primitive int. No code here keeps it in step
	 * with ApproveStatusName.
	 */
	public int ApproveStatus;
	public String ApproveStatusName;
	public String TypeName;
	/**
	 * @return the approveStatus
	 */
	public int getApproveStatus() {
		return ApproveStatus;
	}
	/**
	 * @param approveStatus the approveStatus to set
	 */
	public void setApproveStatus(int approveStatus) {
		ApproveStatus = approveStatus;
	}
	/**
	 * @return the approveStatusName
	 */
	public String getApproveStatusName() {
		return ApproveStatusName;
	}
	/**
	 * @param approveStatusName the approveStatusName to set
	 */
	public void setApproveStatusName(String approveStatusName) {
		ApproveStatusName = approveStatusName;
	}
	/**
	 * @return the typeName
	 */
	public String getTypeName() {
		return TypeName;
	}
	/**
	 * @param typeName the typeName to set
	 */
	public void setTypeName(String typeName) {
		TypeName = typeName;
	}
	
}
