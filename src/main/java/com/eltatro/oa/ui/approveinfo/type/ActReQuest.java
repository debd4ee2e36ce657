/*
 * Integer request codes, one for each screen the approval and attendance UI opens, so that a
 * request can be matched to where it came from. The first four are offsets from REQ_TOINFO, giving
 * 832 to 835, and the rest run on from 836 to 845 with no gaps or repeats.
 */
package com.eltatro.oa.ui.approveinfo.type;

public class ActReQuest {

	/** 跳转到审批 */
	public static final int REQ_TOINFO = 832;
	/** 跳转到审批创建页 */
	public static final int REQ_INFO_CREATE = REQ_TOINFO + 1;
	/** 跳转到审批编辑页 */
	public static final int REQ_INFO_EDIT = REQ_TOINFO + 2;
	/** 创建后跳转到审批编辑页 */
	public static final int REQ_INFO_EDIT_CREATE = REQ_TOINFO + 3;
	/** 跳转到选择模板主类页 */
	public static final int REQUEST_APP_MEMBER_MAIN = 836;
	/** 跳转到选择模板子类页 */
	public static final int REQUEST_APP_MEMBER_PART = 837;

	/** 跳转到编辑审应用批信息页 */
	public static final int REQUEST_EDIT_INFO = 838;
	/** 跳转到选择用户页 */
	public static final int REQUSET_CHOOSE_MEMBER = 839;
	/** 跳转到选择字段页 */
	public static final int REQUEST_EDIT_FIELD = 840;
	/** 跳转到创建自定义模板页面 */
	public static final int REQUEST_CREATE_MODEL = 841;

	/** 跳转到审批信息页面 */
	public static final int REQUEST_Approve_INFO = 842;
	/** 跳转到通知人信息页面 */
	public static final int REQUEST_NOTIFY_USER = 843;
	/** 跳转到选择增加的审批人 */
	public static final int REQUSET_CHOOSE_MEMBER_ADDAPPROVER = 844;
	/** 跳转到选择转办人 */
	public static final int REQUSET_CHOOSE_MEMBER_TOAPPROVER = 845;

}
