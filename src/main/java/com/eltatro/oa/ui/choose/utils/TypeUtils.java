/*
 * Gives each member-picker use an int code, and maps a code to two screen choices. isSingle
 * returns false for the 31 codes that allow choosing several people, and true otherwise.
 * isShowChooseMore returns true for those same 31 codes, plus five more, and false otherwise. Any
 * code these switches do not list, including TYPE_CHOOSE_SELECTER and any unknown int, is
 * therefore treated as single-choice with no multi-choice bar. The values must stay distinct,
 * because Java rejects duplicate case labels in these switches.
 */
package com.eltatro.oa.ui.choose.utils;

public class TypeUtils {

    /*** 选择切换 */
    public static final int TYPE_CHOOSE_SELECTER                = -1000;
    /*** 建任务 */
    public static final int TYPE_TASK_CREATE_MAIN               = 1;
    /**
     * Unlike TYPE_TASK_CREATE_MAIN, which falls to the defaults (single, no bar), this code is
     * multi-choice and shows the bar.
     */
    public static final int TYPE_TASK_CREATE_PART               = 2;
    /*** 修改任务 */
    public static final int TYPE_TASK_INFO_EDIT_MAIN            = 3;
    /**
     * Multi-choice with the bar. Its MAIN partner is single in isSingle, but isShowChooseMore
     * still returns true for it.
     */
    public static final int TYPE_TASK_INFO_EDIT_PART            = 4;
    /*** 任务委托他人 */
    public static final int TYPE_TASK_CHOOSE_SPMEMBER           = 5;

    /*** 建申请 */
    public static final int TYPE_APP_CREATE_MAIN                = 6;
    /**
     * Multi-choice with the bar, while TYPE_APP_CREATE_MAIN falls to the defaults.
     */
    public static final int TYPE_APP_CREATE_PART                = 7;
    /*** 编辑申请流程和督导人 */
    public static final int TYPE_APP_EDIT_PART                  = 8;
    /*** 选择审核人 */
    public static final int TYPE_TASK_CHOOSE_THIS_MEMBER        = 9;
    /*** 修改项目 */
    public static final int PROJECT_EDIT_MAIN                   = 10;
    /**
     * Multi-choice with the bar. PROJECT_EDIT_MAIN is single in isSingle, but it is in
     * isShowChooseMore's list.
     */
    public static final int PROJECT_EDIT_PART                   = 11;
    /*** 文档：请求更改权限的人 */
    public static final int DOC_CHECK_OUT_OTHER                 = 12;
    /*** 文档：修改权限的用户 */
    public static final int DOC_PERMISS_CHOOSE_MEMBER           = 13;
    /*** 群聊：添加人 */
    public static final int CHAT_GROUP_INFO_ADD_MENBER          = 14;
    /*** 文档：修改文件夹 */
    public static final int DOC_RESET_CHOOSE_MAIN               = 15;
    /*** 应用中心：Web端发起加签人员 */
    public static final int TYPE_APP_WEB_GROUP                  = 16;
    /*** 任务：Web端发起协作人员 */
    public static final int TYPE_TASK_WEB_SINGLE                = 17;
    /*** 签到中，选择文件接收人 */
    public static final int TYPE_CHECK_IN_OUTPUT_FILE_MEMEBER   = 18;
    /*** 日程选择参会人员 */
    public static final int SCHEDULE_CHOOSE_MEMEBER             = 19;
    /*** 新建日报中,填写日报播发人员 */
    public static final int TYPE_WORKREPORT_SENDUSER            = 20;
    /*** 新建日报中,填写日报抄送人员 */
    public static final int TYPE_WORKREPORT_COPYSENDUSER        = 21;
    /*** 修改(审核)日报中,填写日报播发人 */
    public static final int TYPE_WORKREPORT_SENDUSER_EDIT       = 22;
    /*** 修改(审核)日报中,填写日报抄送人 */
    public static final int TYPE_WORKREPORT_COPYSENDUSER_EDIT   = 23;
    /*** 查看审核界面 */
    public static final int TYPE_COLLEAGUECIRCLE_SHOW           = 24;
    /*** 批复评论中提醒人员 */
    public static final int TYPE_COLLEAGUECIRCLE_REMIND         = 25;
    /*** 发起投票选项时增加查看人员 */
    public static final int TYPE_POWERSET_ADDUSER               = 26;
    /*** 投票选择可查看投票人员 */
    public static final int TYPE_APPROVE_SHOW                   = 27;
    /*** 创建客户时，选择更多负责人 */
    public static final int TYPE_PROJECT_CHOOSE_SPMEMBER        = 28;
    /*** 新建客户负责人 */
    public static final int TYPE_CRM_MEMBER_CUSTOMER            = 29;
    /*** 客户多选人员 */
    public static final int TYPE_CRM_MEMBER_DUOXUAN             = 30;
    /*** 客户批量认领 */
    public static final int TYPE_CRM_MEMBER_CLAIM               = 31;
    /*** 联系人，多选人员 */
    public static final int TYPE_CRM_MEMBER_CONTACT             = 32;
    /*** 考勤人员选择 */
    public static final int TYPE_CHECK_IN_MEMEBER               = 33;
    /*** 设置管理员 */
    public static final int TYPE_POWERSET_SETMANAGE             = 34;
    /*** 投票批量提醒 */
    public static final int TOUPIAO_MEMBER_DUOXUAN              = 35;
    /*** 匿名发送 */
    public static final int TYPE_ANONY                          = 36;
    /*** 交友公告界面单选搜索人 */
    public static final int TYPE_FRIENDLYENT_MAIN               = 37;
    /*** 交友公告查询适任的人 */
    public static final int TYPE_FRIENDLYENT_PART               = 38;
    /*** 群组： 加入群组 */
    public static final int CHAT_INFO_ADD_MENBER                = 39;

    /**
     * Listed in neither switch, so isSingle returns true and isShowChooseMore returns false.
     */
    public static final int TYPE_MAIN                           = 40;
    /**
     * The generic multi-choice code, listed in both switches.
     */
    public static final int TYPE_PART                           = 41;

    /**
     * Listed in neither switch, so it is single-choice and shows no bar.
     */
    public static final int TYPE_TASK_CREATE_CHECKUSER          = 42;
    /**
     * Absent from isSingle but present in isShowChooseMore, so it is single-choice while the bar
     * is shown.
     */
    public static final int TYPE_TASK_INFO_EDIT_CHECKUSER       = 43;
    /*** 多维度考勤设置 */
    public static final int TYPE_PART_DBATTENDANCE_EDIT         = 44;
    /*** 直销录入，选择领导或者主管 */
    public static final int ZXL_MEMBER_DUOXUAN                  = 45;
    /*** 多选模块付费的负责人 */
    public static final int TYPE_PART_MODULEPAY                 = 46;
    /*** 聊天：产品经理审核模块 */
    public static final int TYPE_PART_CHECKINSPECIAL            = 47;
    /*** 老CRM，主界面可以跳转去其他模块 */
    public static final int TYPE_CRMNEW_MAIN                    = 48;
    /*** 基础信息->权限设置->分配角色，分配财务人员 */
    public static final int TYPE_CRMNEW_FINANCE                 = 49;
    /*** 基础信息->权限设置->分配角色，分配本地售后人员 */
    public static final int TYPE_CRMNEW_LOCAL                   = 50;
    /*** 个人信息->基础信息，修改月目标 */
    public static final int TYPE_CRMNEW_UserMonthTarget         = 51;
    /*** 客户管理，业务人员选择界面 */
    public static final int TYPE_CRMNEW_CustomerUser            = 52;
    /*** 合同，按从属人时的从属人 */
    public static final int TYPE_CRMNEW_ContactUser             = 53;
    /*** 客户管理，转为跟踪人时的跟踪人 */
    public static final int TYPE_CRMNEW_CustomerUser_Change     = 54;
    /*** 客户管理，转为跟踪人时的跟踪人 */
    public static final int TYPE_CRMNEW_CustomerUser_Screen     = 55;
    /*** 统计分析，部门员工排名，选择部门用户进行排名 */
    public static final int TYPE_CRMNEW_User_DOR                = 56;
    /*** 公众号，主界面分配 */
    public static final int TYPE_CSS_WXMain                     = 57;
    /*** 基础信息->权限设置->分配角色，分配业务人员 */
    public static final int TYPE_CRMNEW_YEWU                    = 58;
    /*** 基础信息->权限设置->分配角色，分配客服人员 */
    public static final int TYPE_CRMNEW_KEFU                    = 59;
    /*** 客户管理，客服人员选择界面 */
    public static final int TYPE_CRMNEW_CustomerUser_Kefu       = 60;
    /*** 客户管理，批量设置业务人员界面 */
    public static final int TYPE_CRMNEW_CustomerUser_Batch      = 61;
    /*** 客服设置时,业务员分配界面 */
    public static final int TYPE_CSS_WXMsgUser                  = 62;
    /*** 新的CRM, 主界面, 跳转团队 */
    public static final int TYPE_CRMNEW_Team_Main               = 63;
    /*** 新的CRM, 团队分配票据消息 */
    public static final int TYPE_CRMNEW_Team_Part               = 64;
    /*** 新的CRM, 设置管理员界面 */
    public static final int TYPE_CRMNEW_ChooseUser_One          = 65;
    /*** 新的CRM, 分配管理员界面 */
    public static final int TYPE_CRMNEW_ChooseUser_More         = 66;
    /*** 电商, 客服设置->客户-》转下级 */
    public static final int TYPE_CRMNEW_CustomerUser_Help       = 67;
    /*** 微信群控制界面L接口的修改 */
    public static final int WXCHAT_GROUP_INFO_ADD_MENBER        = 68;

    /**
     * 是否是选择单个人员
     */
    public static boolean isSingle(int type) {

        // The listed cases fall through to one return false. To make a new code multi-choice, add
        // it here and, to show the avatar strip, also add it to isShowChooseMore.
        switch (type) {
            case CHAT_GROUP_INFO_ADD_MENBER:
            case TYPE_APP_WEB_GROUP:
            case TYPE_WORKREPORT_COPYSENDUSER:
            case TYPE_COLLEAGUECIRCLE_REMIND:
            case TYPE_COLLEAGUECIRCLE_SHOW:
            case TYPE_POWERSET_ADDUSER:
            case TYPE_POWERSET_SETMANAGE:
            case DOC_PERMISS_CHOOSE_MEMBER:
            case TYPE_APP_CREATE_PART:
            case PROJECT_EDIT_PART:

            case TYPE_TASK_CREATE_PART:
            case TYPE_TASK_INFO_EDIT_PART:
            case TYPE_APP_EDIT_PART:
            case TYPE_WORKREPORT_COPYSENDUSER_EDIT:
            case TYPE_CRM_MEMBER_DUOXUAN:
            case TYPE_CRM_MEMBER_CONTACT:
            case TOUPIAO_MEMBER_DUOXUAN:
            case TYPE_FRIENDLYENT_PART:
            case CHAT_INFO_ADD_MENBER:
            case TYPE_PART:
                /*** 安全检查,模块付费 */
            case TYPE_PART_DBATTENDANCE_EDIT:
            case TYPE_PART_MODULEPAY:
            case TYPE_PART_CHECKINSPECIAL:
                /*** CRMNEW,主页面，选择模块(多维度客户) */
            case TYPE_CRMNEW_MAIN:
            case TYPE_CRMNEW_YEWU:
            case TYPE_CRMNEW_KEFU:
                /*** 查一下转下级人是否是多选 */
            case TYPE_CSS_WXMain:
            case TYPE_CSS_WXMsgUser:
            case TYPE_CRMNEW_ChooseUser_More:
            case ZXL_MEMBER_DUOXUAN:
                /*** 微信群测试，群聊分享二维码，选择群成员 */
            case WXCHAT_GROUP_INFO_ADD_MENBER:
                // Every case above falls through to here, so the inner comments mark groups and do
                // not change the result.
                return false;

            default:
                break;
        }
        // The default for unlisted codes. Example: TYPE_TASK_CREATE_MAIN (1) is not in the switch,
        // so it is single-choice.
        return true;
    }

    /**
     * 是否需要显示多个选择
     */
    public static boolean isShowChooseMore(int type) {

        // This list holds every code that isSingle marks as multi-choice, so every multi-choice
        // screen shows the bar.
        switch (type) {
            case CHAT_GROUP_INFO_ADD_MENBER:
            case CHAT_INFO_ADD_MENBER:
            // DOC_RESET_CHOOSE_MAIN is one of five codes here that isSingle treats as
            // single-choice. The others are TYPE_TASK_INFO_EDIT_MAIN, PROJECT_EDIT_MAIN,
            // DOC_CHECK_OUT_OTHER and TYPE_TASK_INFO_EDIT_CHECKUSER.
            case DOC_RESET_CHOOSE_MAIN:
            case TYPE_APP_WEB_GROUP:
            case TYPE_WORKREPORT_COPYSENDUSER:
            case TYPE_CRM_MEMBER_DUOXUAN:
            case TYPE_CRM_MEMBER_CONTACT:
            case TYPE_COLLEAGUECIRCLE_REMIND:
            case TYPE_COLLEAGUECIRCLE_SHOW:
            case TYPE_POWERSET_ADDUSER:
            case TOUPIAO_MEMBER_DUOXUAN:
            case TYPE_POWERSET_SETMANAGE:
            case DOC_PERMISS_CHOOSE_MEMBER:
            case TYPE_APP_CREATE_PART:
            case PROJECT_EDIT_PART:

            case TYPE_TASK_CREATE_PART:
            case TYPE_TASK_INFO_EDIT_PART:
            case TYPE_APP_EDIT_PART:
            case TYPE_WORKREPORT_COPYSENDUSER_EDIT:
            case TYPE_FRIENDLYENT_PART:
            case TYPE_PART:
                /*** 安全检查,模块付费 */
            case TYPE_PART_DBATTENDANCE_EDIT:
            case TYPE_PART_MODULEPAY:
            case TYPE_PART_CHECKINSPECIAL:
            // From here, the next four cases are codes for which isSingle returns true.
            case TYPE_TASK_INFO_EDIT_MAIN:
            case PROJECT_EDIT_MAIN:
            case DOC_CHECK_OUT_OTHER:
            case TYPE_TASK_INFO_EDIT_CHECKUSER:
                /*** CRMNEW,主页面，选择模块(多维度客户) */
            case TYPE_CRMNEW_MAIN:
                /*** 基础信息->权限设置->分配角色，分配业务人员 */
            case TYPE_CRMNEW_YEWU:
            case TYPE_CRMNEW_KEFU:
                /*** 查一下转下级人是否是多选 */
            case TYPE_CSS_WXMain:
            case TYPE_CSS_WXMsgUser:
            case TYPE_CRMNEW_ChooseUser_More:
            case ZXL_MEMBER_DUOXUAN:
                // 微信
            case WXCHAT_GROUP_INFO_ADD_MENBER:
                // Every listed case falls through to this single return.
                return true;

            default:
                break;
        }
        // Unlisted codes, such as TYPE_MAIN (40) or TYPE_CHOOSE_SELECTER (-1000), get no
        // multi-choice bar.
        return false;
    }

}
