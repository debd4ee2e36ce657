/*
 * Integer codes for the user's relation to an approval (applicant, approver, informed), with a
 * lookup that turns a code into its Chinese tab text.
 */
package com.eltatro.oa.ui.approveinfo.type;

/**
 * 描述： 审批角色类型
 */
public class ApprovalRole {
	/** 我申请的 **/
	public final static int Applicant = 1;
	/** 我审批的 **/
	public final static int Approver = 2;
	/** 知会我的 **/
	public final static int InformPeople = 4;

	/** 状态值字符串 **/
	public static final String str_Applicant = "我申请的";
	public static final String str_Approver = "我审批的";
	public static final String str_InformPeople = "知会我的";

	/**
	 * 方法描述：根据不同的状态值获取状态文字
	 */
	public static String getStatus(int applicationMode) {
		// The codes are 1, 2 and 4, so any other value, including 0 or a combined value such as 3,
		// reaches default and returns "".
		switch (applicationMode) {
		case Applicant:
			return str_Applicant;
		case Approver:
			return str_Approver;
		case InformPeople:
			return str_InformPeople;
		default:
			return "";
		}
	}
}
