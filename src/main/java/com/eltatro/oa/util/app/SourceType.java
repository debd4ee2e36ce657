/*
 * String tags naming the kind of record, message or event that a notification or chat item comes
 * from, so senders and handlers match on the same spelling.
 */
package com.eltatro.oa.util.app;

/**
 * Fields declared in an interface are implicitly public, static and final, so any class can read
 * these without implementing it.
 */
public interface SourceType {
	public final static String PRJ_PROJECT = "Prj_Project";
	public final static String APPR_INFO = "AM_ApproveInfo";
	public final static String TASK_INFO = "TM_Task";
	public final static String DOC_INFO = "DOC_Flow";
	public final static String NOTICE_INFO = "NM_Notice";
	public final static String DOC_Class = "DOC_Class";// 文档分类名
	public final static String DOC_Document = "DOC_Document";// 文档名，
	public final static String ImGroupMsg = "ImGroupMsg";// 群组消息
	public final static String ImPerMsg = "ImPerMsg";// 个人消息
	public final static String ImMeeting = "MT_Meeting";//会议
	/**
	 * UpdateUtil.checkUpdate acts only when the incoming type equals this tag.
	 */
	public final static String UPDATE="update";//版本更新
	public final static String ImResetTag = "ImResetTag";
	public final static String RecordTag = "Rcd_Record";
	public final static String CI_CheckIn="CI_CheckIn";
    public final static String EntApply_New="EntApply_New";//申请企业通知
    public final static String EntApply_Agree="EntApply_Agree";//申请企业通知
    public final static String EntApply_Reject="EntApply_Reject";//申请企业通知
    /** 会话列表中按来源归并的会话（点开为该来源的消息列表） */
    public final static String[] Chat_Group = { "AM_ApproveInfo_Group", "Atd_CheckData_Group", "DOC_Flow_Group",
            "Prj_Project_Group", "TM_Task_Group", "NM_Notice_Group", "Rpt_ReportInfo_Group", "CRM_Group",
            "Vte_Vote_Group", "CI_CheckIn_Group", "ImWxGroupMsg_Group", "Al_AnonymousLetter_Group" };
}
