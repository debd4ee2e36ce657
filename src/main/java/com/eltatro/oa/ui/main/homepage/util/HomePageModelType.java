/*
 * Maps home-page module name strings to a drawable icon id and to the screen each module opens. A
 * lazily filled static HashMap holds the icon lookup, and both public methods fill it when it is
 * null or empty before doing their work. ModelToIntent compares the model's name with the same
 * constants in one if/else chain, builds an Intent for the matching activity, adds fixed extras
 * for a few modules, merges the caller's Bundle, starts the activity and runs a slide-in
 * animation. Names that match no branch show a short toast instead and start nothing. The string
 * constants are the shared keys that tie the icon table and the navigation chain together.
 */
package com.eltatro.oa.ui.main.homepage.util;

import android.content.Intent;
import android.os.Bundle;

import com.eltatro.base.util.animation.AnimationUtil;
import com.eltatro.oa.BaseActivity;
import com.eltatro.oa.R;
import com.eltatro.oa.ui.approveinfo.ApproveListActivity;
import com.eltatro.oa.ui.checkin.CheckInMainTabActivity;
import com.eltatro.oa.ui.cloud.CSSVisitStaticActivity;
import com.eltatro.oa.ui.cloud.CSSWxAdminActivity;
import com.eltatro.oa.ui.cloud.WXDynamicActivity;
import com.eltatro.oa.ui.crmnew.batch.BatchMainActivity;
import com.eltatro.oa.ui.crmnew.contact.ContactListActivity;
import com.eltatro.oa.ui.crmnew.contact.ContactSearchQuickActivity;
import com.eltatro.oa.ui.crmnew.contact.ContactWXListActivity;
import com.eltatro.oa.ui.crmnew.crmdynamic.CRMDynamicListActivity;
import com.eltatro.oa.ui.crmnew.customer.AroundCustomerActivity;
import com.eltatro.oa.ui.crmnew.customer.CustomerCheckMainActivity;
import com.eltatro.oa.ui.crmnew.customer.CustomerListActivity;
import com.eltatro.oa.ui.crmnew.customer.CustomerStopedListActivity;
import com.eltatro.oa.ui.crmnew.customer.CustomerWXListActivity;
import com.eltatro.oa.ui.crmnew.customer.PublicSeaActivity;
import com.eltatro.oa.ui.crmnew.deal.DealListActivity;
import com.eltatro.oa.ui.crmnew.main.CRMNewMainActivity;
import com.eltatro.oa.ui.crmnew.opportunity.OpportunityListActivity;
import com.eltatro.oa.ui.crmnew.product.ProductListActivity;
import com.eltatro.oa.ui.crmnew.remittance.RemittanceListActivity;
import com.eltatro.oa.ui.crmnew.sale.SaleShowListActivity;
import com.eltatro.oa.ui.crmnew.setting.CRMSettingActivity;
import com.eltatro.oa.ui.crmnew.setting.SettingMainActivity;
import com.eltatro.oa.ui.crmnew.target.TargetAssignmentActivity;
import com.eltatro.oa.ui.dbattendance.DBAttendanceMainActivity;
import com.eltatro.oa.ui.doc.DocListActivity;
import com.eltatro.oa.ui.draft.DraftListActivity;
import com.eltatro.oa.ui.main.homepage.ModelSetModelMoreActivity;
import com.eltatro.oa.ui.main.msgcenter.MsgSourceListActivity;
import com.eltatro.oa.ui.nimingxin.NimingCreateActivity;
import com.eltatro.oa.ui.noticeinfo.NoticeListActivity;
import com.eltatro.oa.ui.project.ProjectMainListActivity;
import com.eltatro.oa.ui.schedulenew.ScheduleNewMainActivity;
import com.eltatro.oa.ui.taskinfo.TaskListActivity;
import com.eltatro.oa.ui.taskinfo.TaskListWOrderActivity;
import com.eltatro.oa.ui.toupiao.ToupiaoMainActivity;
import com.eltatro.oa.ui.workreport.WorkReportMainActivity;
import com.eltatro.oa.ui.zixingli.ZXLMainActivity;
import com.eltatro.oa.util.app.T;
import com.eltatro.oa.util.doman.homepage.WtWorkTabForUseTabModuleModel;

import java.util.HashMap;
import java.util.Map;

/**
 * Static-only helper: every member is static, and callers use the constants both as icon keys and
 * as the names compared in ModelToIntent.
 */
public class HomePageModelType {
    /**
     * Group-level keys, plus ModelMore for the "more" tile and NoData for an empty tile; each has
     * its own entry in the icon table.
     */
    public final static String OA = "OA";
    public final static String CRM = "CRM";
    public final static String CCS = "CCS";
    public final static String ModelMore = "ModelMore";
    public final static String NoData = "NoData";

    /**
     * Keys for OA modules; each value equals its field name, which is the text ModelToIntent
     * compares against model.getName().
     */
    public final static String OaTask = "OaTask";
    public final static String OaApproval = "OaApproval";
    public final static String OaReport = "OaReport";
    public final static String OaUAttendance = "OaUAttendance";
    public final static String OaCalendar = "OaCalendar";
    public final static String OaCheckIn = "OaCheckIn";
    public final static String OaDocument = "OaDocument";
    public final static String OaProject = "OaProject";
    public final static String OaNotice = "OaNotice";
    public final static String OaVote = "OaVote";
    public final static String OaAnonymousLetter = "OaAnonymousLetter";
    public final static String OaExecution = "OaExecution";
    public final static String OaDraft = "OaDraft";

    /**
     * Keys for CRM modules; the icon table and the navigation chain both cover each of these
     * seventeen names.
     */
    public final static String CrmBoard = "CrmBoard";
    public final static String CrmClient = "CrmClient";
    public final static String CrmContact = "CrmContact";
    public final static String CrmSaleActivity = "CrmSaleActivity";
    public final static String CrmSaleBoard = "CrmSaleBoard";
    public final static String CrmOpportunity = "CrmOpportunity";
    public final static String CrmDeal = "CrmDeal";
    public final static String CrmCashCollection = "CrmCashCollection";
    public final static String CrmProduct = "CrmProduct";
    public final static String CrmTarget = "CrmTarget";
    public final static String CrmAdmin = "CrmAdmin";
    public final static String CrmPublicSea = "CrmPublicSea";
    public final static String CrmClientRepeat = "CrmClientRepeat";
    public final static String CrmClientNearby = "CrmClientNearby";
    public final static String CrmClientBatchOp = "CrmClientBatchOp";
    public final static String CrmTag = "CrmTag";
    public final static String CrmClientStop = "CrmClientStop";

    /**
     * Keys for CCS modules; the Wx-prefixed names below have no Ccs prefix, but the icon table
     * lists them in its CCS block.
     */
    public final static String CcsFastSearch = "CcsFastSearch";
    public final static String CcsTask = "CcsTask";
    public final static String CcsClient = "CcsClient";
    public final static String CcsContact = "CcsContact";
    public final static String WxSetting = "WxSetting";
    public final static String WxUserStat = "WxUserStat";
    public final static String WxChat = "WxChat";
    public final static String WxUserDynamic = "WxUserDynamic";

    /**
     * Shared icon lookup from module key to drawable id; it starts as an empty map, so the size()
     * == 0 checks in the public methods trigger the first fill.
     */
    private static Map<String, Integer> HomePageModelMap = new HashMap<>();

    /**
     * Rebuilds the whole icon table: it reuses the existing map after clear() or creates one if
     * the field is null, so calling it again leaves exactly one entry per key and never
     * accumulates stale entries.
     */
    private static void initTypeModel() {
        if (HomePageModelMap == null) {
            HomePageModelMap = new HashMap<>();
        } else {
            HomePageModelMap.clear();
        }
        HomePageModelMap.put(OA, R.drawable.sh_icon_oagnmk);
        HomePageModelMap.put(CRM, R.drawable.sh_icon_crmgnmk);
        HomePageModelMap.put(CCS, R.drawable.sh_icon_yshfwgnmk);
        HomePageModelMap.put(ModelMore, R.drawable.gz_icon_more);
        // NoData maps to a transparent drawable, so an empty tile still gets a valid resource id
        // but shows no visible icon.
        HomePageModelMap.put(NoData, R.drawable.transparent);


        HomePageModelMap.put(OaTask, R.drawable.gz_icon_oa_rw);
        HomePageModelMap.put(OaApproval, R.drawable.gz_icon_oa_sp);
        HomePageModelMap.put(OaReport, R.drawable.gz_icon_oa_gzhb);
        HomePageModelMap.put(OaUAttendance, R.drawable.gz_icon_oa_kqdk);
        HomePageModelMap.put(OaCalendar, R.drawable.gz_icon_oa_rl);
        HomePageModelMap.put(OaCheckIn, R.drawable.gz_icon_oa_wqqd);
        HomePageModelMap.put(OaDocument, R.drawable.gz_icon_oa_wd);
        HomePageModelMap.put(OaProject, R.drawable.gz_icon_oa_xm);
        HomePageModelMap.put(OaNotice, R.drawable.gz_icon_oa_gg);
        HomePageModelMap.put(OaVote, R.drawable.gz_icon_oa_tp);
        HomePageModelMap.put(OaAnonymousLetter, R.drawable.gz_icon_oa_nmx);
        HomePageModelMap.put(OaExecution, R.drawable.gz_icon_oa_zxl);
        HomePageModelMap.put(OaDraft, R.drawable.gz_icon_oa_cgx);

        HomePageModelMap.put(CrmBoard, R.drawable.gz_icon_crm_kb);
        HomePageModelMap.put(CrmClient, R.drawable.gz_icon_crm_kh);
        HomePageModelMap.put(CrmContact, R.drawable.gz_icon_crm_lxr);
        HomePageModelMap.put(CrmSaleActivity, R.drawable.gz_icon_crm_dt);
        HomePageModelMap.put(CrmSaleBoard, R.drawable.gz_icon_crm_xsb);
        HomePageModelMap.put(CrmOpportunity, R.drawable.gz_icon_crm_jh);
        HomePageModelMap.put(CrmDeal, R.drawable.gz_icon_crm_cj);
        HomePageModelMap.put(CrmCashCollection, R.drawable.gz_icon_crm_hk);
        HomePageModelMap.put(CrmProduct, R.drawable.gz_icon_crm_cp);
        HomePageModelMap.put(CrmTarget, R.drawable.gz_icon_crm_mbfp);
        HomePageModelMap.put(CrmAdmin, R.drawable.gz_icon_crm_gly);
        HomePageModelMap.put(CrmPublicSea, R.drawable.gz_icon_crm_gh);
        HomePageModelMap.put(CrmClientRepeat, R.drawable.gz_icon_crm_khcc);
        HomePageModelMap.put(CrmClientNearby, R.drawable.gz_icon_crm_fjkh);
        HomePageModelMap.put(CrmClientBatchOp, R.drawable.gz_icon_crm_qx);
        HomePageModelMap.put(CrmTag, R.drawable.gz_icon_crm_bqsz);
        HomePageModelMap.put(CrmClientStop, R.drawable.gz_icon_crm_zfkh);


        // CcsFastSearch uses a navigation-button drawable rather than one of the gz_icon_ tiles
        // used by the other module keys.
        HomePageModelMap.put(CcsFastSearch, R.drawable.crm_btn_nav_ksss);
        HomePageModelMap.put(CcsTask, R.drawable.gz_icon_sh_gdrw);
        HomePageModelMap.put(CcsClient, R.drawable.gz_icon_sh_shkh);
        HomePageModelMap.put(CcsContact, R.drawable.gz_icon_sh_shlxr);
        HomePageModelMap.put(WxSetting, R.drawable.gz_icon_sh_gzhgl);
        // WxUserStat, and WxUserDynamic below, reuse drawables named with the crm prefix even
        // though they sit among the CCS keys.
        HomePageModelMap.put(WxUserStat, R.drawable.gz_icon_crm_lftj);

        HomePageModelMap.put(WxChat, R.drawable.gz_icon_sh_wxhh);
        HomePageModelMap.put(WxUserDynamic, R.drawable.gz_icon_crm_wxdt);
    }


    /**
     * Returns the icon for a module key, filling the table first if needed; for example "OaTask"
     * gives R.drawable.gz_icon_oa_rw, while an unknown key or null gives
     * R.drawable.icon_homepage_indevelopment.
     */
    public static int getModelImgFromType(String type) {
        if (HomePageModelMap == null || HomePageModelMap.size() == 0) {
            initTypeModel();
        }
        // The containsKey test must come before get: get returns an Integer, and unboxing a
        // missing entry to int would throw NullPointerException instead of returning the fallback
        // icon.
        return HomePageModelMap.containsKey(type) ? HomePageModelMap.get(type) : R.drawable.icon_homepage_indevelopment;

    }


    /**
     * Opens the screen for a home-page module; model must be non-null because getName() is called
     * on it in every branch test.
     */
    public static void ModelToIntent(BaseActivity mActivity, WtWorkTabForUseTabModuleModel model, Bundle bundle) {
        if (HomePageModelMap == null || HomePageModelMap.size() == 0) {
            initTypeModel();
        }
        Intent intent = null;
        // The constant is the receiver of equals, so a null name fails every test and ends in the
        // final else branch rather than throwing.
        if (OaTask.equals(model.getName())) {//OA 任务
            intent = new Intent(mActivity, TaskListActivity.class);

        } else if (OaApproval.equals(model.getName())) {//OA 审批
            intent = new Intent(mActivity, ApproveListActivity.class);
        } else if (OaReport.equals(model.getName())) {//OA 工作汇报
            intent = new Intent(mActivity, WorkReportMainActivity.class);
        } else if (OaUAttendance.equals(model.getName())) {//OA 考勤
            intent = new Intent(mActivity, DBAttendanceMainActivity.class);
        } else if (OaCalendar.equals(model.getName())) {//OA 日程
            intent = new Intent(mActivity, ScheduleNewMainActivity.class);
        } else if (OaCheckIn.equals(model.getName())) {//OA 外勤签到
            intent = new Intent(mActivity, CheckInMainTabActivity.class);
        } else if (OaDocument.equals(model.getName())) {//OA 文档
            intent = new Intent(mActivity, DocListActivity.class);
        } else if (OaProject.equals(model.getName())) {//OA 项目
            intent = new Intent(mActivity, ProjectMainListActivity.class);
        } else if (OaNotice.equals(model.getName())) {//OA 通知公告
            intent = new Intent(mActivity, NoticeListActivity.class);
        } else if (OaVote.equals(model.getName())) {//OA 投票
            intent = new Intent(mActivity, ToupiaoMainActivity.class);
        } else if (OaAnonymousLetter.equals(model.getName())) {//OA 匿名信
            intent = new Intent(mActivity, NimingCreateActivity.class);
        } else if (OaExecution.equals(model.getName())) {//OA 执行力
            intent = new Intent(mActivity, ZXLMainActivity.class);
        } else if (OaDraft.equals(model.getName())) {//OA 草稿箱
            intent = new Intent(mActivity, DraftListActivity.class);
        } else if (CrmBoard.equals(model.getName())) {//CRM 看板
            intent = new Intent(mActivity, CRMNewMainActivity.class);
        } else if (CrmClient.equals(model.getName())) {//CRM 客户
            intent = new Intent(mActivity, CustomerListActivity.class);
        } else if (CrmContact.equals(model.getName())) {//CRM 联系人
            intent = new Intent(mActivity, ContactListActivity.class);
        } else if (CrmSaleActivity.equals(model.getName())) {//CRM 销售活动
            intent = new Intent(mActivity, CRMDynamicListActivity.class);
            // Sales activity list is opened with an empty clientId and a fixed int type extra; the
            // other CRM list screens get no extras of their own.
            intent.putExtra("clientId", "");
            intent.putExtra("type", 1358);
        } else if (CrmSaleBoard.equals(model.getName())) {//CRM 销售看板
            // Built with the no-argument constructor plus setClass, which targets the activity the
            // same way as the two-argument constructor used by other branches.
            intent = new Intent();
            intent.setClass(mActivity, SaleShowListActivity.class);
        } else if (CrmOpportunity.equals(model.getName())) {//CRM 商机
            intent = new Intent();
            intent.setClass(mActivity, OpportunityListActivity.class);
        } else if (CrmDeal.equals(model.getName())) {//CRM 成交
            intent = new Intent();
            intent.setClass(mActivity, DealListActivity.class);
        } else if (CrmCashCollection.equals(model.getName())) {//CRM 回款
            intent = new Intent();
            intent.setClass(mActivity, RemittanceListActivity.class);
        } else if (CrmProduct.equals(model.getName())) {//CRM 产品
            intent = new Intent();
            intent.setClass(mActivity, ProductListActivity.class);
        } else if (CrmTarget.equals(model.getName())) {//CRM 目标
            intent = new Intent();
            intent.setClass(mActivity, TargetAssignmentActivity.class);
        } else if (CrmAdmin.equals(model.getName())) {//CRM 管理员
            intent = new Intent();
            intent.setClass(mActivity, CRMSettingActivity.class);
        } else if (CrmPublicSea.equals(model.getName())) {//CRM 公海
            intent = new Intent();
            intent.setClass(mActivity, PublicSeaActivity.class);
        } else if (CrmClientRepeat.equals(model.getName())) {//CRM 客户查重
            intent = new Intent();
            intent.setClass(mActivity, CustomerCheckMainActivity.class);
        } else if (CrmClientNearby.equals(model.getName())) {//CRM 附近客户
            intent = new Intent();
            intent.setClass(mActivity, AroundCustomerActivity.class);
        } else if (CrmClientBatchOp.equals(model.getName())) {//CRM 批量操作
            intent = new Intent();
            intent.setClass(mActivity, BatchMainActivity.class);
            // Batch operations screen receives the int extra "type" set to 1.
            intent.putExtra("type", 1);
        } else if (CrmTag.equals(model.getName())) {//CRM 标签设置
            intent = new Intent();
            intent.setClass(mActivity, SettingMainActivity.class);
        } else if (CrmClientStop.equals(model.getName())) {//CRM 终止跟踪客户
            intent = new Intent();
            intent.setClass(mActivity, CustomerStopedListActivity.class);
        } else if (CcsFastSearch.equals(model.getName())) {//CCS 快速搜索
            intent = new Intent();
            intent.setClass(mActivity, ContactSearchQuickActivity.class);
        } else if (CcsTask.equals(model.getName())) {//CCS 任务
            // CCS task and the next three branches open separate activities from the CRM branches,
            // such as the Wx-named customer and contact lists rather than CustomerListActivity and
            // ContactListActivity.
            intent = new Intent(mActivity, TaskListWOrderActivity.class);
        } else if (CcsClient.equals(model.getName())) {//CCS 客户
            intent = new Intent(mActivity, CustomerWXListActivity.class);
        } else if (CcsContact.equals(model.getName())) {//CCS 客户联系人
            intent = new Intent(mActivity, ContactWXListActivity.class);
        } else if (WxSetting.equals(model.getName())) {//微信公众号设置
            intent = new Intent(mActivity, CSSWxAdminActivity.class);
        } else if (WxUserStat.equals(model.getName())) {//粉丝统计
            intent = new Intent(mActivity, CSSVisitStaticActivity.class);
        } else if (WxChat.equals(model.getName())) {//CCS 微信会话
            intent = new Intent();
            intent.setClass(mActivity, MsgSourceListActivity.class);
            // WeChat sessions reuse the message-source list screen, told which source to show
            // through the "SourceType" string extra.
            intent.putExtra("SourceType", "ImWxGroupMsg_Group");
        } else if (WxUserDynamic.equals(model.getName())) {//微信动态
            intent = new Intent();
            intent.setClass(mActivity, WXDynamicActivity.class);
        } else if (ModelMore.equals(model.getName())) {//更多
            intent = new Intent();
            intent.setClass(mActivity, ModelSetModelMoreActivity.class);
        } else {//未知模块，提示功能开发中
            T.showShort(mActivity, "新功能开发中 敬请期待");
            return;
        }
        // Every matching branch above assigns a new Intent and the else branch returns, so this
        // block runs for each recognised name.
        if (intent != null) {
            // The caller's extras are merged after the fixed ones, so a bundle key such as "type"
            // or "SourceType" replaces the value set in the branch.
            intent.putExtras(bundle);
            mActivity.startActivity(intent);
            // Runs only once an activity has been started, so the toast path never triggers the
            // animation.
            AnimationUtil.rightIn(mActivity);
        }
    }
}
