/*
 * Holds the integer request-type codes for the client's server calls, with one named constant per
 * call. Constants sharing a name prefix mostly sit in one numeric block, but the blocks are not
 * declared in numeric order. Code that starts a request passes one of these as its type. The reply
 * handler then compares msg.arg1 against the same constants to tell which request answered, as
 * MsgGPushBindDealUtil does with 200 and 201.
 */
package com.eltatro.oa.util.httpdao;

/**
 * Every field in an interface is implicitly public static final, so each value here is a
 * compile-time constant copied into the classes that read it. After changing a number, recompile
 * every user, or already compiled classes keep sending and matching the old value.
 */
public interface HttpTypeRequest {

/**
 * The first block covers 2 through 62 but is declared out of order, for example task_ing_list_get
 * = 2 comes after dept_one = 6. Check the numbers, not the position, before picking a value for a
 * new constant, because handlers tell requests apart only by value.
 */
int task_get_dept_list = 3;
	
	int task_get_friend_list = 4;
	
	/**
	 * The member, dept and self constants interleave instead of forming runs: 5 and 6 here, 9, 11
	 * and 13 for the twos, 10, 12 and 15 for the threes, with self_two = 14 and check_loading = 16
	 * filling the gaps further down.
	 */
	int member_one = 5;
	int dept_one = 6;
	
	int task_ing_list_get = 2;
	
	int member_two = 9;
	int dept_two = 11;
	int self_one = 13;
	
	int member_three = 10;
	int dept_three = 12;
	int self_three = 15;
	
	int check_loading = 16;
	int self_two = 14;
	
	int task_more_list_of_member = 7;
	int task_more_list_of_dept = 8;
	
	
	//新增
	int task_create_new = 17;
		
	//回复
	int task_Comments_Add = 18;
		
	//评论列表
	int task_Comments_List = 19;
	
	//个人任务标星信息
	int task_Model_Get = 20;
		
	//获取任务权限
	int task_Task_Get_Prss = 21;
	
	//任务重新分配负责人
	int task_ReAssign_User = 22;
	
	int task_Part_add = 23;
	
	//操作任务
	int task_Op = 24;
	
	//任务添加参与人
	int task_AddAddtions  = 25;
	
	//删除参与人
	int task_part_del = 26;
	
	//发送短信
	int task_Sms_send = 27;
	
	//短信群发
	int task_Sms_Open_send  = 28;
	
	
	
	//短信群发发送短信内容到服务器以及保存联系人
	int task_Sms_get_content = 29;
	
	//创建公告
	int notice_create_new = 30;
	
	
	
	//List获取接口
	int notice_get_List      = 31;
	
	
	
	int notice_Comments_Add   = 32;
	
	int notice_Model_Get  = 33;
	
	//评论列表
	int notice_Comments_List  = 34;
	
	int notice_read_list      = 35;
		
	int notice_Model_del    = 36;
	
	int notice_edit    = 37;
	
	int get_notice_dept_list    = 38;
	
	
	int get_task_dept_list    = 39;
	
	
	
	int get_task_User_dept_list      = 40;
	
	int get_task_User_list          = 41;
	
	
	
	int get_task_sp_User_list      = 42;
	
	
	
	//普通任务
	int approve_one_List			= 43;
	
	
	//转我任务
	int approve_two_List			= 44;
			
			
	//任务监督
	int approve_three_List			= 45;

	//加载更多
	int approve_load_more_list      = 46;
	
	int approve_get_model_list      = 47;
	
	int approve_delete_model        = 48;
	
	int approve_add_model           = 49;
	
	int approve_get_model          = 50;
	
	
	int approve_get_create_model   = 51;
	
	int approve_create_app   = 52;
	
	int app_info_Get = 53;
	
	int app_Comments_List = 54;
	
	int app_GetPrss = 55;
	
    int app_add_Comments = 56;
	
	int app_op = 57;
	
	
	int app_Part_add = 58;
	
	
	int app_Part_del = 59;
	
	
	int app_permiss = 60;
	
	//任务权限
	int task_permiss = 61;
	
	/**
	 * notice_permiss = 62 is the highest value of the first block, and no constant in this
	 * interface uses 63 through 99.
	 */
	int notice_permiss = 62;






	/**
	 * 406 through 415 form their own run; 405 is ent_get_custominfo further down and 416 is not
	 * taken, so 416 is the next free number above this run.
	 */
	int approve_edit = 406;

	//删除
	int approve_delete = 407;

	//作废
	int approve_invalid = 408;

	//加签
	int approve_addapprover = 409;

	//转签
	int approve_transferapprover = 410;

	int approve_deleteapprover = 411;

	int app_op2 = 412;

	int dept_del_member_fuzeren = 413;
	int dept_del_member_zhuli = 414;

	// 请求部门列表接口new
	int dept_list_new = 415;
	
	
	
	
	
	
	
	
	
	
	
	
	
	//**************************************************************************//
	int task_unread_Comments_List  = 205;
	
	/**
	 * This run is declared 205, 202, 203, 204; 200 and 201 appear much later as the two
	 * push-binding codes.
	 */
	int msg_unread_count  = 202;
	
	
	int msg_get_unread_list  = 203;
	
	
	int msg_get_read_list  = 204;
	
	
	/**
	 * checkAccount = 105 belongs numerically to the 100 to 132 block declared further down,
	 * between registCommit = 104 and checkEntLogin = 106.
	 */
	int checkAccount = 105;
	
	//未处理信息列表
	int task_no_deal_msg_list = 222;
	
	
	
	//项目
	int project_my_List = 223;
	
	
	
	/**
	 * project_create takes 132, the end of the 100s block, instead of a number inside the project
	 * run 223 to 253.
	 */
	int project_create = 132;
	
	
	
	int project_dept_List = 224;
	

	
	//用户项目列表
	int project_user_List = 225;
	

	
	int project_permiss = 226;
	
	
	int project_add_Comments = 227;
	
	
	//未读评论列表
	int project_Unread_Comments_List = 251;
	
	
	//项目评论列表
	int project_Comments_List = 228;
	
	//项目平台首页
	int project_first_page_data = 229;
	
	//操作项目
	int project_Op = 230;
	
	
	int project_info_edit = 231;
	
	
	int project_info_content_edit = 250;
	
	//项目下所有问题列表 和更多列表（分部门和所有）
	int project_all_task = 232;
	
	
	int project_move_task = 233;
	
	
    
	int project_task_move_out = 234;
	
	
	int project_my_list = 235;
	
	
	
	
	
	int project_move_other_project = 236;
	
	
	
	
	int project_move_in_project = 237;
	
	
	int project_doc_list = 238;
	
	
	int project_doc_del = 239;
	
	
	int project_upload_docs = 240;
	
	
	int task_info_edit_need_day = 241;
	
	//任务完成
	int task_Op_Project_Finish  = 252;
	
	
	int task_info_edit_end_day = 242;
	
	
	int project_info_name_edit = 243;
	
	int project_edit_start_time = 244;
	
	
	int project_edit_end_time = 245;
	
	
	//修改项目部分
	int project_edit_main = 246;
	
	
	
	//删除部分任务
	int project_part_del = 247;
	
	
	
	//任务部分信息
	int project_edit_part = 248;
	
	
	
	
	/**
	 * MsgGPushBindDealUtil sends 200 when binding the stored clientid (pushWay "1") and 201 when
	 * binding the stored regId (pushWay "2"). Its handler matches msg.arg1 against these two to
	 * pick which success message to log.
	 */
	int push_bind_service_info_of_g  = 200;
	
	
	int push_bind_service_info_of_j  = 201;
	
	//完成状态弹窗
	int task_msg_list = 324;
	
	//目录添加
	int doc_add_comment = 321;
	
	//目录修改
	int doc_edit_info = 318;
	
	//目录修改操作
	int doc_edit_info_op = 319;
	
	//目录修改评论列表
	int doc_edit_info_comment_list = 320;
	
	
	//操作组名
	int group_name_edit   = 316;
			
			
	//判断会话是否存在
	int group_ids   = 317;	






		//获取创建目录
		int Doc_edit_main   = 323;
		
		//获取目录信息
		int Doc_info    = 322;


		/**
		 * search_entlist = 277 falls in the 275 to 279 run whose other members
		 * (comp_findall_entlist, appr_add_ent, create_ent, change_ent) are declared near the end.
		 */
		int search_entlist    = 277;

		//**************************************************************************//


		//会话删除

		int Session_del    = 315;

		int Session_top    = 314;

		int Session_list    = 313;

		int group_exit    = 312;

		int group_add_member    = 311;
		

		int group_del_member    = 310;
		
		int group_set_issilence   = 309;
		
		
		int group_Create   = 308;
			
		
		
		int group_info   = 307;
		
		
		int group_list   = 306;
		
		
		int chat_group_send_image_mess   = 305;
		
		int chat_group_send_voice_mess   = 304;
		
		int chat_group_send_text_mess   = 303;
		
		
		//未读消息列表
		int chat_group_unread_mess_list   = 302;
		
		
		//消息列表
		int chat_group_mess_list   = 301;
		
		
		int chat_send_image_mess   = 300;
		
		int chat_send_voice_mess   = 299;
		
		int chat_send_text_mess   = 298;
		
		
		//未读消息列表
		int chat_unread_mess_list   = 297;
		
		
		
		
		//消息列表
		int chat_mess_list   = 296;
		
		
		//定位文件
		int Doc_dingwei_class    = 295;
			
			
		int Doc_dingwei_doc    = 294;	
		
		
		int Doc_footprint_read    = 293;
		
		
		int msg_get_task_msg    = 288;	
		
		
		int msg_get_doc_msg    = 289;	
		
		
		int msg_get_approve_msg    = 290;	
		
			
		int msg_get_project_msg    = 291;	
		
		
		int msg_get_footprint    = 292;
		
		
		
		int get_homepage_info    = 287;
		
		
		
		
		//修改
		int Doc_edit_comment    = 274;
		
		
		
		
		int Doc_create_dir    = 272;
		
		//修改
		int Doc_edit_info    = 273;


		int Doc_has_permission_list    = 271;


		
		
		
		int Doc_comment_list    = 264;

		int Doc_Edit_List    = 270;

	
		//添加评论
		int Doc_Add_Comment    = 265;	
		
		
		int Doc_Permission_list    = 266;

		int Doc_Permission_Op    = 267;

		int Doc_Permission_Member_List    = 268;

		
		int Doc_Search_List    = 269;
		
		
		int Doc_check_out_by_me     = 262;

		
		int Doc_check_out_by_other     = 263;

		
		//申请检出
		int Doc_Apply4CheckOut     = 261;


		int Doc_repeat_name     = 260;
		
		
		
		//目录下所有具备编辑权限的人
		int Doc_Permission_list_two     = 285;
		
		//设置权限
		int Doc_Permission_set     = 286;
		
		
		
		
		
		int Doc_Cut     = 259;
		
		
		
		//复制
		int Doc_Copy     = 258;
		
		
		
		//具有权限文件列表
		int Doc_get_haspermiss_list     = 257;
		
		
		
		
		
		
		
		//重命名
		int Doc_rename     = 256;
		
		//删除文件
		int Doc_del_files     = 255;
		
		
		
		int Doc_upload     = 254;
		
		
		//文件列表获取
        int Doc_get_list     = 249;
		
		
		
		/**
		 * project_detail_info = 253 is the top of the project numbers; the document run continues
		 * downward from 254 through 274.
		 */
		int project_detail_info = 253;
		
		
		//注册获取验证码接口
		int registGetPassCode = 100;
		
		//注册检查验证码接口
		int registCheckPassCode = 101;
		
		//判断用户是否被邀请
		int checkIsInvited = 102;
		
		//注册检查手机号是否已经存在
		int registCheckMobilePhExists = 103;
		
		//注册提交
		int registCommit = 104;
		
		
		int checkEntLogin = 106;
		
		int createEnt = 107;
		
		//获取通讯录
		
		int ContactGetFriendList = 108;
		int ContactGetFriendInfo = 109;
		int findpwdModifyPwd = 110;
		int getMyInfo = 111;
		int updateUserInfo = 112;
		int updateEntInfo = 113;
		int uploadMyHeadImgKeyToServer = 114;
		
		
		//获取是否存在可以更新的版本
		int checkVersion = 115;
		
		//通过手机号获取已存在的用户列表
		int getExistsUserByMobilePh = 116;
		
		//邀请新用户
		int ContactInviteFriendsByMobile = 117;
		
		//获取审批列表（未读，已读，已办）
		int getApproveListByType = 118;
		int modifyPwdCode = 119;
		int FriendInfoSaveEdit = 120;
		int QuitEnt = 121;
		int DissolutionEnt = 122;
		int ContactInviteOneUser = 123;
		int TransferManager = 124;
		
		int getMoreInfo = 125;
		int YunFileToYunPan = 126;
		int YunFileGetFileSign = 127;
		int checkHasAddPermission = 128;
		int stopUser = 129;
		int loginOut = 130;
		int getNoPerssionRemark = 131;
		
		
		
		
		//部门
		int dept_list = 206;
		
		
		
		int dept_create_permiss = 207;
		
		int dept_detail = 208;
		
		
		
		int dept_diss = 209;
		
		
		
		int dept_del_member = 210;
		
		
		
		int dept_cancel_head = 211;
		
		
		
		
		
		//获取部门管理员列表
		int dept_my_admin_list = 213;
		
		
		
		
		//部门管理员设置权限编辑
		int dept_edit_super = 214;
		
		
		
		int dept_edit_dept_name = 212;
		
		
		
		
		//部门权限
		
		int Contact_Friend_dept_info_edit = 215;
		
		
		
		
		
		//部门
		
		int dept_all_member_list = 216;
		
		
		
		
		
		//获取未分配部门的员工
		int dept_no_add_member_list = 217;
		
		
		//批量添加员工到部门
		
		
		int dept_add_member_list = 218;
		
		
		//设置部门角色
		
		
		int dept_set_dept_role = 219;
		
		
		
		//创建部门
		
		
		int dept_create = 220;
		
		
		
		
		//修改部门主管
		int main_add = 221;
		
		
		
		//提醒其他人完成任务
		int task_to_supervise_now = 505;
		

		//提醒其他人完成任务计划任务
		int task_to_supervise_after = 506;
		
		
		
		//根据模板创建任务
		int task_create_app = 504;
		
		
		
		
		//获取创建任务模板
		int task_get_create_model = 503;
		
		
		//添加到模板
		int task_add_model = 502;
		
		//获取模板列表
		int task_get_model_list = 500;
		
		//获取模板任务信息
		int task_get_model = 501;
		
		
		
		
		
		//删除模板	
		int task_delete_model_list = 507;
		
		
		//任务填充权限
		int task_popul_permiss = 508;
		
    
    
	/**
	 * The pay_ constants use the separate run 520 to 523, above the task template run 500 to 508.
	 */
	int pay_get_vip_list = 520;

	int pay_get_trading_details = 521;

	int pay_get_trading_details_second = 522;

	int pay_get_trading_mingxi = 523;

	int get_all_ent_list = 280;

	int ent_read_msg = 281;
	int ent_agree_join = 282;
	int ent_reject_join = 283;
	int get_two_code = 284;

	int comp_findall_entlist = 275;
	int appr_add_ent = 276;

	int change_ent = 279;

	int create_ent = 278;

	int find_all_fuction = 325;

	int find_msg_count = 326;


	/**
	 * 330 through 341 are consecutive; the chat file constants below take 327 and 328, and no
	 * constant here uses 329.
	 */
	int get_token = 330;
	int check_is_dept_leader = 331;
	int check_output_all = 332;
	int check_output_by_memeber = 333;
	int check_output_by_dept = 334;
	int check_in_choose_list = 335;
	//签到
	int check_in_all = 336;

	int check_in_member = 337;
	int check_in_dept = 338;
	int check_in_dept_list = 339;
	int check_in_create = 340;
	int check_in_detail = 341;

	//会议
	int meeting_save_ip_setting = 350;
	/**
	 * The meeting constants run without gaps from 350 to 375; member_get_info and ent_apply_trial
	 * then take 380 and 381.
	 */
	int meeting_get_ip_setting = 351;
	int meeting_contact_save = 352;
	int meeting_info_update = 353;
	int meeting_doc_save = 354;
	int meeting_doc_delete = 355;
	int meeting_comment_add = 356;
	int meeting_comment_unread_get = 357;
	int meeting_attend_add = 358;
	int meeting_attend_get_status = 359;
	int meeting_recall = 360;
	int meeting_start = 361;
	int meeting_start_appointment = 362;
	int meeting_list_index = 363;
	int meeting_get_appointment_detail = 364;
	int meeting_get_processing_detail = 365;
	int meeting_get_finished_detail = 366;
	int meeting_get_status = 367;
	int meeting_end = 368;
	int meeting_restart = 369;
	int meeting_mute = 370;
	int meeting_unmute = 371;
	int meeting_hangup = 372;
	int meeting_cancel_appointment = 373;
	int meeting_attend_op = 374;
	int meeting_attend_delete = 375;

	int member_get_info = 380;
	int ent_apply_trial = 381;

	//日程
	int schedule_get_userrizhi_forday = 390;
	/**
	 * The schedule constants run without gaps from 390 to 404, directly followed by
	 * ent_get_custominfo = 405.
	 */
	int schedule_add_record = 391;
	int schedule_add_record_fromwork = 392;
	int schedule_add_comment = 393;
	int schedule_get_record_comments = 394;
	int schedule_get_record_detail = 395;
	int schedule_get_list_right = 396;
	int schedule_edit_record = 397;
	int schedule_get_deptrizhi_forday = 398;
	int schedule_get_deptrizhi_forweek = 399;
	int schedule_get_userrizhi_forweek = 400;
	int schedule_get_month_rili = 401;
	int schedule_get_mywork_list = 402;
	int schedule_edit_record_status = 403;
	int schedule_edit_zongjie = 404;

	int ent_get_custominfo = 405;

	int chat_send_File_mess = 327;

	int chat_group_send_File_mess = 328;

	/**
	 * 999 lies outside every block, so the blocks can grow a long way before reaching it.
	 */
	int check_version = 999;

	//自动版本升级
	int auto_check_update = 1;
}
