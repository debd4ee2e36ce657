/*
 * Central table of strings the app shares: server endpoints, on-device storage directories,
 * thumbnail query suffixes and a few standalone links. Endpoints are built by joining SERVER_IP,
 * then SERVER_PATH, then a resource name ending in "?". Storage paths mostly come in pairs: one is
 * rooted at the external storage directory, read once at class load, and one is a relative form
 * starting with the separator, for joining to another root. Nothing here is mutable; every member
 * is a static final String or File.
 */
package com.eltatro.oa.util.httpdao;

import android.os.Environment;

import java.io.File;

public class HttpConstants {

	/**
	 * Root of all SERVER_PATH endpoints; the agreement, download and update links further down are
	 * written out in full and do not follow it.
	 */
	public static final String SERVER_IP = "http://m.oa-server.example/";

	/**
	 * SERVER_IP, SERVER_PATH and every endpoint built only from them and literals are constant
	 * expressions. Java copies these into each class that reads them, so changing one means
	 * rebuilding those classes too.
	 */
	public static final String SERVER_PATH = SERVER_IP + "api/";

	/**
	 * Each endpoint ends in "?" so a caller appends its query string directly after it.
	 */
	public static final String GroupInfo = SERVER_PATH + "/GroupInfo?";
	public static final String GroupUser = SERVER_PATH + "/GroupUser?";
	public static final String Ent = SERVER_PATH + "/Ent?";
	public static final String EntBelong = SERVER_PATH + "/EntBelong?";
	/**
	 * EntInfo holds the same text as Ent, so either reaches that resource.
	 */
	public static final String EntInfo = SERVER_PATH + "/Ent?";
	public static final String DEPT = SERVER_PATH + "/Dept?";
	public static final String EntJoin = SERVER_PATH + "/EntJoin?";
	public static final String PerMsg = SERVER_PATH + "/PerMsg?";
	public static final String ChatSession = SERVER_PATH + "/ChatSession?";

	/**
	 * checkindeptlist differs from DEPT only in the letter case of the resource name.
	 */
	public static final String checkindeptlist = SERVER_PATH + "/dept?";
	public static final String checkInChooseMember = SERVER_PATH + "/user?";
	/**
	 * Relative directory names, not endpoints; they carry no SDCARD root.
	 */
	public static final String DOC_DIR_NAME = "xtyunpan";
	/**
	 * DOC_DIR_Flow and MEETING_DIR_NAME repeat the literal instead of using DOC_DIR_NAME, so
	 * renaming DOC_DIR_NAME does not move them.
	 */
	public static final String DOC_DIR_Flow = "xtyunpan" + File.separator + "Flow";

	/** 日志接口 */
	public static final String schedule_get_list_right = SERVER_PATH + "/Record?";
	/**
	 * schedule_get_list_right and schedule_get_record_detail hold identical text, both naming the
	 * Record resource.
	 */
	public static final String schedule_get_month_rili = SERVER_PATH + "/RecordMonthlyCalendar?";
	public static final String schedule_get_record_detail = SERVER_PATH + "/Record?";
	public static final String schedule_add_comment = SERVER_PATH + "/RecordCommentAdd?";
	public static final String schedule_get_record_comments = SERVER_PATH + "/RecordCommentList?";
	public static final String schedule_listday_person = SERVER_PATH + "/RecordListDailyPersonal?";
	public static final String schedule_add_record = SERVER_PATH + "/RecordAdd?";
	public static final String schedule_add_record_from_work = SERVER_PATH + "/RecordAddFromSource?";
	public static final String schedule_get_userrizhi_forweek = SERVER_PATH + "/RecordListWeeklyPersonal?";
	public static final String schedule_get_deptrizhi_forweek = SERVER_PATH + "/RecordListWeeklyDept?";
	public static final String schedule_get_deptrizhi_forday = SERVER_PATH + "/RecordListDailyDept?";
	public static final String schedule_get_mywork_list = SERVER_PATH + "/RecordMyJobList?";
	public static final String schedule_edit_zongjie = SERVER_PATH + "/RecordSummaryAddOrEdit?";
	public static final String schedule_edit_record_status = SERVER_PATH + "/RecordOp?";
	public static final String schedule_edit_record = SERVER_PATH + "/RecordEdit?";

	public static final String InviteUser = SERVER_PATH + "/InviteUser?";

	/** 付费接口 */

	public static final String ENT_MEMBER_ORDER = SERVER_PATH + "/EntMemberOrder?";
	public static final String pay_vip_list = SERVER_PATH + "/VipService?";
	public static final String pay_trading_details = SERVER_PATH + "/EntTransaction?";

	/** 会议 */
	public static final String meeting = SERVER_PATH + "/Meeting?";
	public static final String meeting_attend = SERVER_PATH + "/MeetingAttend?";
	public static final String meeting_attend_op = SERVER_PATH + "/MeetingAttendOp?";
	public static final String meeting_comment = SERVER_PATH + "/MeetingCommentsList?";
	public static final String meeting_document = SERVER_PATH + "/MeetingDocument?";
	public static final String meeting_edit = SERVER_PATH + "/MeetingEdit?";
	public static final String meeting_setting = SERVER_PATH + "/MeetingSetting?";

	/**
	 * Folder under the external storage root shared by most local paths below. Renaming it moves
	 * all of them at once, except the Android/data photo paths, which do not use it.
	 */
	public static final String FOLDER_NAME = "paloa";
	/**
	 * Read once when the class loads, so later changes to external storage are not reflected. It
	 * must stay declared above every field that reads it, because static fields initialise in
	 * source order. A read before this line would see null and turn those paths into strings that
	 * start with "null".
	 */
	public static final File SDCARD = Environment.getExternalStorageDirectory();
	// 文件路径
	public static final String SAVE_PHOTO_FILE_TOSD = HttpConstants.SDCARD + File.separator + "Android/data/com.eltatro.oa" + "/cache" + File.separator;

	/**
	 * Relative twin of SAVE_PHOTO_FILE_TOSD: the same Android/data cache suffix without the SDCARD
	 * prefix, for joining to another root.
	 */
	public static final String SAVE_PHOTO_FILE_DOWN = File.separator + "Android/data/com.eltatro.oa" + "/cache" + File.separator;

	/**
	 * Worked value: with SDCARD at <root> and the separator "/", this is "<root>/paloa/FileDown/".
	 * A File's string form is its path, so the concatenation needs no getPath call.
	 */
	public static final String SAVE_FIle_PATH_TOSD = HttpConstants.SDCARD + File.separator + FOLDER_NAME + "/FileDown" + File.separator;

	/**
	 * Same directory as SAVE_FIle_PATH_TOSD minus the root, starting with the separator so it can
	 * follow a root path that lacks one.
	 */
	public static final String SAVE_FILE_PATH_DOWN = File.separator + FOLDER_NAME + "/FileDown" + File.separator;
	// 公共文件（按文件key缓存的图片，FileDownLoadUtil）
	public static final String SAVE_FIle_PATH_TOSD_PUB = HttpConstants.SDCARD + File.separator + FOLDER_NAME + "/FileDownPub" + File.separator;
	public static final String SAVE_FILE_PATH_DOWN_PUB = File.separator + FOLDER_NAME + "/FileDownPub" + File.separator;

	public static final String SAVE_MIC_PATH_TOSD = HttpConstants.SDCARD + File.separator + FOLDER_NAME + "/voiceDown" + File.separator;

	public static final String SAVE_MIC_PATH_DOWN = File.separator + FOLDER_NAME + "/voiceDown" + File.separator;

	public static final String SAVE_VIDEO_PATH_TOSD = HttpConstants.SDCARD + File.separator + FOLDER_NAME + "/videoDown" + File.separator;

	public static final String SAVE_VIDEO_PATH_DOWN = File.separator + FOLDER_NAME + "/videoDown" + File.separator;

	/**
	 * PUSH_LOG has only the rooted form; no relative twin is defined.
	 */
	public static final String PUSH_LOG = HttpConstants.SDCARD + File.separator + FOLDER_NAME + "/pushLog" + File.separator;

	public static final String SAVE_DOC_PATH_DOWN = File.separator + FOLDER_NAME + "/document" + File.separator;
	public static final String SAVE_DOC_PATH_TOSD = HttpConstants.SDCARD + File.separator + FOLDER_NAME + "/document" + File.separator;

	public static final String SAVE_IMAGELOAD_CACHE_PATH = HttpConstants.SDCARD + File.separator + FOLDER_NAME + "/imagecache" + File.separator;
	public static final String SAVE_IMAGELOAD_CACHE_PATH_NOSDCARD = File.separator + FOLDER_NAME + "/imagecache" + File.separator;
	/** 设备相关的本地数据（外勤签到已获取的位置等） */
	public static final String SAVE_DEVICEID_PATH = HttpConstants.SDCARD + File.separator + FOLDER_NAME + "/device" + File.separator;

	public static final String MEETING_DIR_NAME = "xtyunpan" + File.separator + "Meeting";
	/** 在SD卡上 错误日志的存储位置 */
	public static final String SAVE_DOWNLOAD_ERROR = HttpConstants.SDCARD + File.separator + FOLDER_NAME + "/error/" + "downloaderror" + File.separator;

	// 聊天部分图片 + 文件存储位置
	public static final String chat_Voice_PATH = HttpConstants.SDCARD + File.separator + FOLDER_NAME + "/chat/voice" + File.separator;
	/**
	 * Chat image and voice directories sit one level deeper, under chat/, and have relative twins
	 * just below.
	 */
	public static final String chat_Image_PATH = HttpConstants.SDCARD + File.separator + FOLDER_NAME + "/chat/image" + File.separator;

	// 没有sd卡的情况下聊天文件的存储位置
	public static final String CHAT_IMAGE_PATH_NOSDCARD = File.separator + FOLDER_NAME + "/chat/image" + File.separator;
	public static final String CHAT_VOICE_PATH_NOSDCARD = File.separator + FOLDER_NAME + "/chat/voice" + File.separator;

	/**
	 * Endpoints resume here; they do not read SDCARD, so they stay constant expressions.
	 */
	public static final String MyInfo = SERVER_PATH + "/User?";
	public static final String Found = SERVER_PATH + "/Found?";
	public static final String Home4Mobile = SERVER_PATH + "/Home4Mobile?";
	public static final String More = SERVER_PATH + "/More?";
	/**
	 * The resource name is joined directly to SERVER_PATH, whose trailing slash supplies the
	 * separator.
	 */
	public static final String URL_TASK = SERVER_PATH + "TaskList?";
	public static final String URL_Task_Get_Prss = SERVER_PATH + "/TaskGetPrss?";
	public static final String URL_Task_AddAddtions = SERVER_PATH + "/TaskAddAddtions?";

	public static final String URL_Task_Reset_Participants = SERVER_PATH + "/TaskResetParticipants?";

	public static final String URL_app_part = SERVER_PATH + "/ApprovalInformPeople?";

	// 文件分类权限
	public static final String DocClassRight = SERVER_PATH + "/DocClassRight?";
	public static final String DocClassRight2 = SERVER_PATH + "/DocClassRight2?";

	public static final String DocComment = SERVER_PATH + "/DocComment?";
	public static final String DocOp = SERVER_PATH + "/DocOp?";
	public static final String PrjList = SERVER_PATH + "/PrjList?";

	public static final String PrjOp = SERVER_PATH + "/PrjOp?";

	// 文件
	public static final String DocList = SERVER_PATH + "/DocInfo?";
	public static final String DocMove = SERVER_PATH + "/DocMove?";

	// 打卡接口
	public static final String checkin = SERVER_PATH + "/checkin?";
	public static final String FootPrint = SERVER_PATH + "/FootPrint?";
	public static final String CheckInOutputFile = SERVER_PATH + "/checkinexport?";
	/**
	 * CheckInIsAdmin points at the org resource, not at a check-in one.
	 */
	public static final String CheckInIsAdmin = SERVER_PATH + "/org?";

	// 项目中文件夹中文件
	public static final String PrjDoc = SERVER_PATH + "/PrjDoc?";
	public static final String PrjComments = SERVER_PATH + "/PrjComments?";

	public static final String PrjTask = SERVER_PATH + "/PrjTask?";
	public static final String PrjDetail = SERVER_PATH + "/PrjDetail?";
	public static final String BigAdd = SERVER_PATH + "/BigAdd?";
	public static final String DocDelete = SERVER_PATH + "/DocDelete?";
	public static final String MSG_BIND = SERVER_PATH + "/MsgBind?";

	public static final String ToDo = SERVER_PATH + "/ToDo?";
	// 交换意见
	public static final String DocFlowComment = SERVER_PATH + "/DocFlowComment?";
	public static final String DocFlow = SERVER_PATH + "/DocFlow?";
	public static final String DocCopy = SERVER_PATH + "/DocCopy?";
	// 主界面的消息列表
	public static final String Msg_List = SERVER_PATH + "/MsgList?";

	// 用户管理
	public static final String UserAdmin = SERVER_PATH + "/UserAdmin?";

	// 登录
	public static final String URL_CHECK_LOAD = SERVER_PATH + "Login?";
	// 通知列表
	public static final String URL_Notice_List = SERVER_PATH + "/NoticeList?";
	// 通知内容
	public static final String URL_Notice_INFO = SERVER_PATH + "/NoticeView?";
	// 通知简单操作【置顶】【取消置顶】【删除】
	public static final String URL_Notice_Simple_Op = SERVER_PATH + "/NoticeSimpleOp?";

	public static final String URL_Notice_create_new = SERVER_PATH + "/NoticeAdd?";
	// 更新通知
	public static final String URL_Notice_Update = SERVER_PATH + "/NoticeUpdate?";
	// 用于创建通知和更新通知 时的选择人员
	public static final String URL_Org_For_Notice_Select_Dept = SERVER_PATH + "/OrgForNoticeSelectDept?";
	// 取得任务
	public static final String URL_Task_Get = SERVER_PATH + "/TaskGet?";
	// 评论列表
	public static final String URL_Task_Comments_List = SERVER_PATH + "/TaskCommentsList?";
	// 添加评论
	public static final String URL_Task_Comments_Add = SERVER_PATH + "TaskCommentsAdd?";

	// 调整执行人
	public static final String URL_Task_ReAssign_User = SERVER_PATH + "/TaskReAssignUser?";

	// 打开任务已读
	public static final String URL_Task_Op = SERVER_PATH + "/TaskOp?";

	// 系统日历中加 设置提醒 的接口用于获取返回的短信的id
	public static final String URL_Task_Sms_Setting = SERVER_PATH + "/TaskSmsSetting?";
	public static final String URL_UPLOAD = SERVER_PATH + "/Upload?";

	// 组织选择人员
	public static final String URL_Org_for_task_dept = SERVER_PATH + "/OrgForTaskViewDept?";
	// 组织选择人员
	public static final String URL_Org_for_task_User_dept = SERVER_PATH + "/OrgForTaskForSelectUser?";
	// 组织选择人员
	public static final String URL_Org_for_task_dept_User_List = SERVER_PATH + "/Org?";
	// 组织选择人员
	public static final String URL_Org_for_task_dept_sp_User_List = SERVER_PATH + "/OrgForTaskViewUser?";

	// 编辑任务
	public static final String URL_Task_Add = SERVER_PATH + "TaskAdd?";

	public static final String task_model_add = SERVER_PATH + "/TaskAdd?";
	public static final String task_model_supervise = SERVER_PATH + "/TaskRemind?";
	public static final String task_model_new = SERVER_PATH + "/TaskTplType?";

	// ****************************************审批接口**********************************//
	// 审批流程
	public static final String URL_app_model = SERVER_PATH + "/ApprovalType?";
	// 提交审批
	public static final String URL_app_Create = SERVER_PATH + "/Approval?";
	// 审批操作
	public static final String URL_app_op = SERVER_PATH + "/ApprovalOP?";
	// 审批操作2
	public static final String URL_app_op2 = SERVER_PATH + "/ApprovalOP2?";
	// 审批列表
	public static final String URL_app_list = SERVER_PATH + "/ApprovalList?";
	// 审批详情
	public static final String URL_app_GetPrss = SERVER_PATH + "/ApprovalGetPrss?";
	// 审批编辑
	public static final String URL_app_edit = SERVER_PATH + "/ApprovalEdit?";
	// 审批评论
	public static final String URL_app_comment = SERVER_PATH + "/ApprovalComment?";

	// 群聊
	public static final String GroupMsg = SERVER_PATH + "/GroupMsg?";

	/**
	 * Absolute link outside SERVER_IP that ends in "to=", so the caller appends that parameter's
	 * value. Its text is used as is and is not URL-encoded here.
	 */
	public static final String REGIST_FWTK = "http://pt.partner-site.example/Register/Agreement?name=示例应用&gotoUrl=http://m.oa-server.example?ignorePersonal=ignorePersonal&to=";

	/**
	 * Plain marker string; no URL or path in this class is built from it.
	 */
	public static final String SMALL_CAHE_FLAG = "small";

	/**
	 * Thumbnail query prefix: a size is appended to form each suffix below, and the suffix is then
	 * appended to an image URL. Because it starts with "?", it fits only a URL that has no query
	 * yet. Example: IMG_HEAD_SMALL_URL is this prefix followed by 80x80.
	 */
	public static final String IMG_SMALL_URL = "?imageMogr/thumbnail/";
	public static final String IMG_CHAT_SMALL_URL = IMG_SMALL_URL + "100x150";// 聊天用小图
	public static final String IMG_HEAD_SMALL_URL = IMG_SMALL_URL + "80x80";// 头像用小图
	public static final String IMG_ENTLOGO_SMALL_URL = IMG_SMALL_URL + "150x150";// 企业logo用小图
	public static final String IMG_APP_INFO_SMALL_URL = IMG_SMALL_URL + "300x300";// 应用信息

	// 任务
	public static final String TASK_ING_LIST_GET = "";
	public static final String TASK_GET_DEPT_LIST = "";
	public static final String SOFTID = "1035";
	/* 版本更新 */
	public static final String APKDOWNLOAD_URL = "http://oa-server.example/d/android";
	/**
	 * Written in full like APKDOWNLOAD_URL, so it must be edited by hand if the server moves.
	 */
	public static final String UPDATE_OA_URL = "http://oa-server.example/u/android";
}
