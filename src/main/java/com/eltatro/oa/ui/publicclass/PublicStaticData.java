/*
 * Shared constants: task status codes kept as strings, draft type numbers with their request and
 * result codes, and request codes for linking other modules.
 */
package com.eltatro.oa.ui.publicclass;

public class PublicStaticData {
	/**
	 * 任务流程类
	 */
	public static final String status_Accepting = "2";
	/**
	 * These status codes are strings, so compare them with equals, not ==.
	 */
	public static final String status_Checking = "8";
	public static final String status_Checked = "16";
	public static final String status_Acceptted = "4";
	public static final String status_Cancel = "32";

	// 本地类型常量
	public static final String Action_RefershMyCard = "com.eltatro.oa.mycard.info";
	
	
	//type[0:打卡;1:任务;2:审批;3:公告;4=日报;5=周报;6=月报;7=投票;8=项目]
	public static final int Draft_Request_Create = 153715;
	
	/**
	 * Draft types 1 to 8 use the numbering of the type list above.
	 */
	public static final int Draft_Data_Type_Task = 1;
	public static final int Draft_Data_Type_Approve = 2;
	public static final int Draft_Data_Type_Notice = 3;
	public static final int Draft_Data_Type_WorkReport_Day = 4;
	public static final int Draft_Data_Type_WorkReport_Week= 5;
    public static final int Draft_Data_Type_WorkReport_Month = 6;
    public static final int Draft_Data_Type_TouPiao = 7;
    public static final int Draft_Data_Type_Project = 8;
	
	public static final int Draft_Intent_Type = 143325;  // 草稿返回的type
    
    /**
     * Request codes 90000 to 90005 are all different, so a single onActivityResult can tell which
     * module link has returned.
     */
    public static final int request_modulelink_checkin = 90000 ;// 考勤关联
    public static final int request_modulelink_task = 90001 ;// 任务关联
    public static final int request_modulelink_approve = 90002 ;// 审批关联
    public static final int request_modulelink_customer = 90003 ;// 客户关联
    public static final int request_modulelink_contact = 90004 ;// 联系人关联
    public static final int request_modulelink_doc = 90005 ;// 知识库关联

}
