/*
 * Turns JSON response text into typed model objects, with one static method per target model or
 * list shape, each a thin wrapper around Gson.fromJson. For generic targets such as List<X>, most
 * methods build the java.lang.reflect.Type once through an anonymous TypeToken subclass, keep it
 * in a private static field and reuse it on later calls. Non-generic targets are mostly passed as
 * Class literals, and a few generic targets get a fresh TypeToken on every call. Most parsers
 * share one default Gson, but the meeting and meeting-comment parsers build their own instance
 * with a fixed date pattern on each call. The only state is that shared Gson and the cached Type
 * fields, so the methods need no particular call order.
 */
package com.eltatro.oa.util.app;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.eltatro.oa.util.doman.more.EntMemberInfo2Model;
import com.eltatro.base.util.doman.doc.DocClassSimpleModel;
import com.eltatro.base.util.doman.doc.DocDetailModel;
import com.eltatro.base.util.doman.doc.DocEntWithRightAndParentClsModel;
import com.eltatro.base.util.doman.doc.DocEntWithRightModel;
import com.eltatro.base.util.doman.doc.DocFlowDetailModel;
import com.eltatro.base.util.doman.doc.DocFlowModel;
import com.eltatro.base.util.doman.doc.DocUserCommentModel;
import com.eltatro.base.util.doman.doc.UserDocClassRightModel;
import com.eltatro.base.util.doman.doc.define.DocFileModel;
import com.eltatro.base.util.doman.doc.other.FileModel;
import com.eltatro.oa.phonegap.model.Head;
import com.eltatro.oa.phonegap.model.ImageItem;
import com.eltatro.oa.phonegap.model.Options;
import com.eltatro.oa.util.doman.UpdateModel;
import com.eltatro.oa.util.doman.approve.ApprovalForListModel;
import com.eltatro.oa.util.doman.approve.ApprovalPageModel;
import com.eltatro.oa.util.doman.approve.ApprovalPrepareModel;
import com.eltatro.oa.util.doman.approve.ApprovalTemlField;
import com.eltatro.oa.util.doman.approve.ApprovalTypeLstModel;
import com.eltatro.oa.util.doman.approve.ApprovalViewModel;
import com.eltatro.oa.util.doman.approve.ArropvalTypeModel;
import com.eltatro.oa.util.doman.chat.ChatSessionModel;
import com.eltatro.oa.util.doman.chat.GroupDetailModel;
import com.eltatro.oa.util.doman.chat.GroupListModel;
import com.eltatro.oa.util.doman.chat.ImMsgLogModel;
import com.eltatro.oa.util.doman.dept.Dept4List2Model;
import com.eltatro.oa.util.doman.dept.Dept4ListModel;
import com.eltatro.oa.util.doman.dept.DeptBasicModel;
import com.eltatro.oa.util.doman.dept.DeptDetailModel;
import com.eltatro.oa.util.doman.FileModels;
import com.eltatro.oa.util.doman.find.FoundFuncModel;
import com.eltatro.oa.util.doman.homepage.ApproveToDoModel;
import com.eltatro.oa.util.doman.homepage.DocToDoModel;
import com.eltatro.oa.util.doman.homepage.FootPrintModel;
import com.eltatro.oa.util.doman.homepage.Home4MobileModel;
import com.eltatro.oa.util.doman.homepage.PrjToDoModel;
import com.eltatro.oa.util.doman.homepage.TaskToDoModel;
import com.eltatro.oa.util.doman.more.EntMemberInfoModel;
import com.eltatro.oa.util.doman.more.UserBasicModel;
import com.eltatro.oa.util.doman.msg.MsgModel;
import com.eltatro.oa.util.doman.msg.PushMsgModel;
import com.eltatro.oa.util.doman.msg.PushMsgUpdateModel;
import com.eltatro.oa.util.doman.pay.EntTsDetailModel;
import com.eltatro.oa.util.doman.pay.EntTsListModel;
import com.eltatro.oa.util.doman.pay.VipServiceModel;
import com.eltatro.oa.util.doman.project.PrjDetailIndexModel;
import com.eltatro.oa.util.doman.project.PrjDetailModel2;
import com.eltatro.oa.util.doman.project.PrjDynamicCombineModel;
import com.eltatro.oa.util.doman.project.PrjModel;
import com.eltatro.oa.util.doman.project.PrjParticipantModel;
import com.eltatro.oa.util.doman.project.PrjSimpleModel;
import com.eltatro.oa.util.doman.project.Task4PrjListModel;
import com.eltatro.oa.util.doman.project.UserCommentWithCountListModel;
import com.eltatro.oa.util.doman.register.EntCmnModel;
import com.eltatro.oa.util.doman.register.EntCmnWithApplyModel;
import com.eltatro.oa.util.doman.register.EntCustomInfoModel;
import com.eltatro.oa.util.doman.schedule.RecordDailyDeptModel;
import com.eltatro.oa.util.doman.schedule.RecordDailyPersonalModel;
import com.eltatro.oa.util.doman.schedule.RecordForEditModel;
import com.eltatro.oa.util.doman.schedule.RecordMonthlyCalendarModel;
import com.eltatro.oa.util.doman.schedule.RecordMyJobListModel;
import com.eltatro.oa.util.doman.schedule.RecordWeeklyDeptModel;
import com.eltatro.oa.util.doman.schedule.RecordWeeklyPersonalModel;
import com.eltatro.oa.util.doman.task.ID;
import com.eltatro.oa.util.doman.task.MsgForTaskList;
import com.eltatro.oa.util.doman.task.TaskDetailModel;
import com.eltatro.oa.util.doman.task.TaskPrepareModel;
import com.eltatro.oa.util.doman.task.TaskProcessModel;
import com.eltatro.oa.util.doman.task.TaskTplTemlField;
import com.eltatro.oa.util.doman.task.TaskTplTypeAddModel;
import com.eltatro.oa.util.doman.task.TaskTplTypeAddModel1;
import com.eltatro.oa.util.doman.task.TaskTplTypeForListListModel;
import com.eltatro.oa.util.doman.task.UserCommentModel;
import com.eltatro.oa.util.doman.UserModel;
import com.eltatro.oa.util.doman.telmeeting.MeetingAttendForAddModel;
import com.eltatro.oa.util.doman.telmeeting.MeetingAttendStatusModel;
import com.eltatro.oa.util.doman.telmeeting.MeetingDetailForAppointmentModel;
import com.eltatro.oa.util.doman.telmeeting.MeetingDetailForFinishedModel;
import com.eltatro.oa.util.doman.telmeeting.MeetingDetailForProcessingModel;
import com.eltatro.oa.util.doman.telmeeting.MeetingModel;
import com.eltatro.oa.util.doman.telmeeting.MeetingSettingModel;
import com.eltatro.oa.util.doman.telmeeting.PoParamListModel;

import java.lang.reflect.Type;
import java.util.List;

/**
 * @描述:Gson工具类
 */
public class GsonUtil {
    /**
     * Shared default-configured instance used by most parsers and returned by getGson. It has no
     * custom date pattern. By default Gson matches JSON keys to model field names, leaves fields
     * that are absent from the JSON at their Java defaults, and skips keys that have no matching
     * field.
     */
    private static Gson gson = new Gson();
    /**
     * Each Type cache from here down starts as null and is filled by the first call of the method
     * that reads it; later calls reuse the same Type. A field's name does not always match the
     * shape it holds, so the TypeToken in the owning method is what decides whether it is a list
     * or a single object.
     */
    private static Type ImageItemList;
    private static Type DocFlowDetailModelType;
    private static Type OptionsType;
    private static Type HeadType;
    private static Type DocDetailModelType;
    private static Type MsgForTaskListType;
    private static Type EntCmnModelList;
    private static Type EntCmnWithApplyModelList;

    /**
     * Holds List<ApprovalForListModel>, filled by getApprovalModelList.
     */
    private static Type ApprovalModelToken;
    private static Type ApprovalPageModelType;
    private static Type ApprovalTypeLstModelType;
    private static Type ApprovalTemlFieldList;
    private static Type ApprovalTemlFieldListofList;
    private static Type ArropvalTypeModelType;
    private static Type ApprovalPrepareModelType;
    private static Type UserCommentModelList;
    private static Type DocUserCommentModelList;
    private static Type UserCommentWithCountListModelType;
    private static Type TaskProcessModelList;
    private static Type ApprovalViewModelType;
    private static Type UserModelList;
    private static Type UserModelType;
    private static Type PushMsgModelType;
    private static Type PushMsgUpdateModelType;
    private static Type MsgModelList;
    /**
     * Holds List<Dept4ListModel>. Dept4List2ModelList, just below, holds a single Dept4List2Model
     * and no list.
     */
    private static Type Dept4ListModelList;
    private static Type Dept4List2ModelList;
    private static Type DeptDetailModelType;
    private static Type DeptBasicModelList;
    private static Type UserBasicModelList;
    private static Type UpdateModelType;
    private static Type PrjModelList;
    private static Type Task4PrjListModelType;
    private static Type PrjParticipantModelList;
    private static Type FileModelList;
    private static Type FileModelsList;
    private static Type DocFileModelList;
    private static Type IDList;
    private static Type DocEntWithRightModelType;
    private static Type PrjDetailModel2Type;
    private static Type PrjSimpleModelList;
    private static Type PrjDynamicCombineModelType;
    private static Type UserDocClassRightModelList;
    private static Type DocClassSimpleModelList;
    private static Type PrjDetailIndexModelType;
    private static Type DocFlowModelList;
    private static Type StringList;

    private static Type Home4MobileModelType;
    private static Type TaskToDoModelList;
    private static Type DocToDoModelList;
    private static Type PrjToDoModelList;
    private static Type ApproveToDoModelList;
    private static Type FootPrintModelList;

    /**
     * Holds a single DocEntWithRightAndParentClsModel and no list, as
     * getDocEntWithRightAndParentClsModel shows.
     */
    private static Type DocEntWithRightAndParentClsModelList;
    private static Type FoundFuncModelList;

    private static Type ImMsgLogModelList;
    private static Type GroupListModelList;
    private static Type GroupDetailModelType;
    /**
     * Holds List<ChatSessionModel>, filled by getChatSessionModelList.
     */
    private static Type ChatSessionModelType;

    /**
     * Holds the plain String type and is used only by meetingIPSeetting.
     */
    private static Type EditPoParamListModel;
    private static Type GetPoParamListModel;
    private static Type MeetingModelType;
    private static Type MeetingAttendForAddListModel;
    private static Type MeetingDetailForAppointmentModelType;
    private static Type MeetingDetailForFinishedModelType;
    private static Type MeetingDetailForProcessingModelType;
    private static Type MeetingAttendStatusModelType;
    private static Type MeetingSettingModelType;
    private static Type EntMemberInfoModelType;

    private static Type RecordDailyPersonalInfo;
    private static Type RecordMyJobListInfo;
    private static Type RecordMonthlyCalendarInfo;
    private static Type RecordWeeklyPersonalInfo;
    private static Type RecordWeeklyDeptInfo;
    private static Type RecordDailyDeptInfo;

    /**
     * Single ID type used by EditRecord, kept apart from IDList, which holds List<ID> for
     * getIDList.
     */
    private static Type IDType;
    private static Type RecordForEditInfo;
    /**
     * Same List<UserCommentModel> type as UserCommentModelList, but cached separately for
     * getRecordComments.
     */
    private static Type UserCommentModelInfos;
    /**
     * Holds a list of the telmeeting package's UserCommentModel, a different class from the
     * imported task UserCommentModel.
     */
    private static Type MeetingUserCommentModel;

    private static Type EntCustomInfo;

    public static List<ImageItem> getImageItemList(String result) {
        // On the first call the null check builds the Type. The trailing braces create an
        // anonymous TypeToken subclass whose generic superclass keeps List<ImageItem> past
        // erasure, and getType reads that back by reflection, which a plain class literal cannot
        // express.
        if (ImageItemList == null)
            ImageItemList = new TypeToken<List<ImageItem>>() {
            }.getType();
        // Expects a JSON array of objects. For example, "[{...},{...}]" gives a two-element list
        // and "[]" gives an empty list. A null argument or the JSON literal null returns null, and
        // text that does not fit this shape throws JsonSyntaxException.
        return gson.fromJson(result, ImageItemList);
    }


    public static DocFlowDetailModel getDocFlowDetailModel(String result) {
        if (DocFlowDetailModelType == null)
            DocFlowDetailModelType = new TypeToken<DocFlowDetailModel>() {
            }.getType();
        // Expects one JSON object. With no type adapters registered, a JSON array here makes Gson
        // throw JsonSyntaxException, because the target is not a collection.
        return gson.fromJson(result, DocFlowDetailModelType);
    }


    public static List<FoundFuncModel> getFoundFuncModelList(String result) {
        if (FoundFuncModelList == null)
            FoundFuncModelList = new TypeToken<List<FoundFuncModel>>() {
            }.getType();
        // Caches List<FoundFuncModel> on first use, so the input must be a JSON array.
        return gson.fromJson(result, FoundFuncModelList);
    }

    /** 分享抽奖的奖品列表 */
    public static List<com.eltatro.oa.util.doman.share.ShareGiftModel> getShareGiftList(String result) {
        // Builds a new TypeToken on every call and caches nothing, so each call repeats the
        // reflective step. The parsed result is the same as it would be with a cached Type.
        return gson.fromJson(result, new TypeToken<List<com.eltatro.oa.util.doman.share.ShareGiftModel>>() {
        }.getType());
    }

    public static Options getOptions(String result) {
        if (OptionsType == null)
            OptionsType = new TypeToken<Options>() {
            }.getType();
        // Parses a single Options object through the shared instance.
        return gson.fromJson(result, OptionsType);
    }

    public static Head getHead(String result) {
        if (HeadType == null)
            HeadType = new TypeToken<Head>() {
            }.getType();
        // Parses a single Head object. Its Type is cached the same way as the list types, though a
        // Class literal would give the same result for a non-generic class.
        return gson.fromJson(result, HeadType);
    }


    public static DocDetailModel getDocDetailModel(String result) {
        if (DocDetailModelType == null)
            DocDetailModelType = new TypeToken<DocDetailModel>() {
            }.getType();
        // Parses a single document detail object from the base doc package.
        return gson.fromJson(result, DocDetailModelType);
    }

    public static List<MsgForTaskList> getMsgForTaskList(String result) {
        if (MsgForTaskListType == null)
            MsgForTaskListType = new TypeToken<List<MsgForTaskList>>() {
            }.getType();
        // The cached Type is List<MsgForTaskList>, so the JSON must be an array, even though the
        // element class name already says list.
        return gson.fromJson(result, MsgForTaskListType);
    }

    public static List<com.eltatro.oa.util.doman.statitic.StaImgModel> getStaticList(String result) {
        // Like getShareGiftList, this builds its TypeToken afresh on each call instead of caching
        // it in a field.
        return gson.fromJson(result, new TypeToken<List<com.eltatro.oa.util.doman.statitic.StaImgModel>>() {
        }.getType());
    }

    public static List<EntCmnModel> getEntCmnModelList(String result) {
        if (EntCmnModelList == null)
            EntCmnModelList = new TypeToken<List<EntCmnModel>>() {
            }.getType();
        // Input must be a JSON array. Each element becomes an EntCmnModel.
        return gson.fromJson(result, EntCmnModelList);
    }

    public static List<EntCmnWithApplyModel> getEntCmnWithApplyModelList(String result) {
        if (EntCmnWithApplyModelList == null)
            EntCmnWithApplyModelList = new TypeToken<List<EntCmnWithApplyModel>>() {
            }.getType();
        // Kept in its own cache field, apart from EntCmnModelList, because the element class
        // differs.
        return gson.fromJson(result, EntCmnWithApplyModelList);
    }

    public static List<ApprovalForListModel> getApprovalModelList(String result) {
        if (ApprovalModelToken == null)
            ApprovalModelToken = new TypeToken<List<ApprovalForListModel>>() {
            }.getType();
        // The Type lives in ApprovalModelToken. Elements are ApprovalForListModel.
        return gson.fromJson(result, ApprovalModelToken);
    }

    public static ApprovalPageModel getApprovalPageModel(String result) {
        if (ApprovalPageModelType == null)
            ApprovalPageModelType = new TypeToken<ApprovalPageModel>() {
            }.getType();
        // Parses one page object, not an array.
        return gson.fromJson(result, ApprovalPageModelType);
    }

    public static List<ApprovalTypeLstModel> getApprovalTypeLstModelList(String result) {
        if (ApprovalTypeLstModelType == null)
            ApprovalTypeLstModelType = new TypeToken<List<ApprovalTypeLstModel>>() {
            }.getType();
        // The field name ends in Type, but it caches a list type, so an array is expected.
        return gson.fromJson(result, ApprovalTypeLstModelType);
    }

    public static List<ApprovalTemlField> getApprovalTemlFieldList(String result) {
        if (ApprovalTemlFieldList == null)
            ApprovalTemlFieldList = new TypeToken<List<ApprovalTemlField>>() {
            }.getType();
        // Caches the flat list of template fields. The nested variant below keeps its own field.
        return gson.fromJson(result, ApprovalTemlFieldList);
    }

    /**
     * Parses an array of arrays. For example, "[[{...}],[{...},{...}]]" gives an outer list of
     * size 2 whose inner lists hold 1 and 2 fields.
     */
    public static List<List<ApprovalTemlField>> getApprovalTemlFieldListOfList(String result) {
        if (ApprovalTemlFieldListofList == null)
            ApprovalTemlFieldListofList = new TypeToken<List<List<ApprovalTemlField>>>() {
            }.getType();
        // The nested TypeToken keeps both levels. If the inner element type were lost, Gson would
        // fill the inner lists with untyped maps and not with ApprovalTemlField objects.
        return gson.fromJson(result, ApprovalTemlFieldListofList);
    }

    public static ArropvalTypeModel getArropvalTypeModel(String result) {
        if (ArropvalTypeModelType == null)
            ArropvalTypeModelType = new TypeToken<ArropvalTypeModel>() {
            }.getType();
        // Parses a single ArropvalTypeModel. The class name is used here exactly as it is spelled.
        return gson.fromJson(result, ArropvalTypeModelType);
    }

    public static ApprovalPrepareModel getApprovalPrepareModel(String result) {
        if (ApprovalPrepareModelType == null)
            ApprovalPrepareModelType = new TypeToken<ApprovalPrepareModel>() {
            }.getType();
        // Parses one prepare model object.
        return gson.fromJson(result, ApprovalPrepareModelType);
    }

    public static List<UserCommentModel> getUserCommentModelList(String result) {
        if (UserCommentModelList == null)
            UserCommentModelList = new TypeToken<List<UserCommentModel>>() {
            }.getType();
        // Elements use the task package's UserCommentModel. getRecordComments parses the same type
        // through a separate cache, so both give equal results for the same input.
        return gson.fromJson(result, UserCommentModelList);
    }

    public static List<DocUserCommentModel> getDocUserCommentModelList(String result) {
        if (DocUserCommentModelList == null)
            DocUserCommentModelList = new TypeToken<List<DocUserCommentModel>>() {
            }.getType();
        // Uses the base doc package's comment class, a different type from UserCommentModel.
        return gson.fromJson(result, DocUserCommentModelList);
    }

    public static UserCommentWithCountListModel getUserCommentWithCountListModel(String result) {
        if (UserCommentWithCountListModelType == null)
            UserCommentWithCountListModelType = new TypeToken<UserCommentWithCountListModel>() {
            }.getType();
        // Parses one object whose comment list and count are nested inside it.
        return gson.fromJson(result, UserCommentWithCountListModelType);
    }

    public static List<TaskProcessModel> getProcessModelList(String result) {
        if (TaskProcessModelList == null)
            TaskProcessModelList = new TypeToken<List<TaskProcessModel>>() {
            }.getType();
        // Elements are TaskProcessModel objects, so the input is an array.
        return gson.fromJson(result, TaskProcessModelList);
    }

    public static ApprovalViewModel getApprovalViewModel(String result) {
        if (ApprovalViewModelType == null)
            ApprovalViewModelType = new TypeToken<ApprovalViewModel>() {
            }.getType();
        // Parses one approval view object.
        return gson.fromJson(result, ApprovalViewModelType);
    }

    public static List<UserModel> getUserModelList(String result) {
        if (UserModelList == null)
            UserModelList = new TypeToken<List<UserModel>>() {
            }.getType();
        // This cache is also filled when getPLAllUserlist runs, because that method delegates
        // here.
        return gson.fromJson(result, UserModelList);
    }

    /** 批量操作可选的人员（业务员、客服）列表 */
    public static List<UserModel> getPLAllUserlist(String result) {
        // Accepts exactly the same JSON as getUserModelList and returns its result unchanged.
        return getUserModelList(result);
    }

    /** 动态里签到的附加数据 */
    public static com.eltatro.oa.util.doman.crm.DynamicExtraDataForCheckIn getDynamicExtraDataForCheckIn(String result) {
        // A Class literal is enough here, because the target has no type arguments to preserve.
        return gson.fromJson(result, com.eltatro.oa.util.doman.crm.DynamicExtraDataForCheckIn.class);
    }

    /** 旧版CRM标签值列表 */
    public static com.eltatro.oa.util.doman.crm.CrmTagValueListModel getCrmTagValueListModel(String result) {
        // getCrmThreetag runs this exact parse into the same class, so either method gives equal
        // results for the same input.
        return gson.fromJson(result, com.eltatro.oa.util.doman.crm.CrmTagValueListModel.class);
    }

    /** 旧版CRM客户状态标签值 */
    public static com.eltatro.oa.util.doman.crm.CrmTagValueListModel getCrmThreetag(String result) {
        return gson.fromJson(result, com.eltatro.oa.util.doman.crm.CrmTagValueListModel.class);
    }

    /** 旧版CRM动态列表 */
    public static com.eltatro.oa.util.doman.crm.CrmDynamicListModel getCrmDynamicListModel(String result) {
        // Passes the model class straight to fromJson, with no Type cache.
        return gson.fromJson(result, com.eltatro.oa.util.doman.crm.CrmDynamicListModel.class);
    }

    /** 客户的任务列表 */
    public static com.eltatro.oa.util.doman.task.TaskForListModel getTaskForListModel(String result) {
        // Comes from the task package but is parsed the same way as the CRM models around it.
        return gson.fromJson(result, com.eltatro.oa.util.doman.task.TaskForListModel.class);
    }

    /** 旧版批量操作的客户列表 */
    public static com.eltatro.oa.util.doman.crm.CrmClientForBatchOpListListModel getPLCustomerList(String result) {
        // Expects one JSON object that wraps the list, not a bare array, because the target is a
        // single model class.
        return gson.fromJson(result, com.eltatro.oa.util.doman.crm.CrmClientForBatchOpListListModel.class);
    }

    /** 旧版批量操作的负责人列表 */
    public static com.eltatro.oa.util.doman.crm.CrmClientInChargeManForBatchOpListListModel getPLFuzerenList(String result) {
        // Uses the same wrapper-object shape as getPLCustomerList.
        return gson.fromJson(result, com.eltatro.oa.util.doman.crm.CrmClientInChargeManForBatchOpListListModel.class);
    }

    /** 旧版销售记录详情 */
    public static com.eltatro.oa.util.doman.crm.CrmSaleActivityDetailModel getCrmSaleModel(String result) {
        // Parses a single detail object through the shared instance.
        return gson.fromJson(result, com.eltatro.oa.util.doman.crm.CrmSaleActivityDetailModel.class);
    }

    /** 旧版客户列表 */
    public static com.eltatro.oa.util.doman.crm.CrmClientForListListModel getCrmCustomerList(String result) {
        return gson.fromJson(result, com.eltatro.oa.util.doman.crm.CrmClientForListListModel.class);
    }

    /** 旧版联系人详情 */
    public static com.eltatro.oa.util.doman.crm.CrmContactDetailModel getCrmContactDetailModel(String result) {
        return gson.fromJson(result, com.eltatro.oa.util.doman.crm.CrmContactDetailModel.class);
    }

    /** 旧版客户汇总 */
    public static com.eltatro.oa.util.doman.crm.CrmClientSummaryModel getCrmClientSummaryModel(String result) {
        // Passes the class literal directly. A JSON array input throws JsonSyntaxException.
        return gson.fromJson(result, com.eltatro.oa.util.doman.crm.CrmClientSummaryModel.class);
    }

    /** 旧版客户详情 */
    public static com.eltatro.oa.util.doman.crm.CrmClientDetailModel getCrmClientDetailModel(String result) {
        return gson.fromJson(result, com.eltatro.oa.util.doman.crm.CrmClientDetailModel.class);
    }

    /** 签到 */
    public static com.eltatro.oa.util.doman.checkin.CheckInModel getCheckInModel(String result) {
        // Parses a single check-in object from the checkin package.
        return gson.fromJson(result, com.eltatro.oa.util.doman.checkin.CheckInModel.class);
    }

    /** 签到详情 */
    public static com.eltatro.oa.util.doman.checkin.CheckInDetailModel getCheckInDetailModel(String result) {
        return gson.fromJson(result, com.eltatro.oa.util.doman.checkin.CheckInDetailModel.class);
    }

    /** 旧版CRM评论列表 */
    public static List<com.eltatro.oa.util.doman.crm.CrmUserCommentModel> getCrmSaleTaglists(String result) {
        // Builds the list TypeToken inline on each call. The element type comes from the crm
        // package.
        return gson.fromJson(result, new TypeToken<List<com.eltatro.oa.util.doman.crm.CrmUserCommentModel>>() {
        }.getType());
    }

    /** 修改后返回的新版本号 */
    public static int getCustomerVersion(String result) {
        // Parses a bare JSON number such as "7" into an Integer and auto-unboxes it to int. A null
        // argument or JSON null makes fromJson return null, and the unboxing then throws
        // NullPointerException. A value such as "7.5" cannot become an Integer, so Gson throws
        // JsonSyntaxException.
        return gson.fromJson(result, Integer.class);
    }

    /** CRM 省市列表 */
    public static List<com.eltatro.oa.util.doman.crm.AreaProvinceWithCityModel> getProviceList(String result) {
        // Each element is a province that carries its own cities. The list type is rebuilt on
        // every call.
        return gson.fromJson(result, new TypeToken<List<com.eltatro.oa.util.doman.crm.AreaProvinceWithCityModel>>() {
        }.getType());
    }

    /**
     * Caches the single UserModel type in a field separate from UserModelList, so this method
     * expects an object, not an array.
     */
    public static UserModel getUserModel(String result) {
        if (UserModelType == null)
            UserModelType = new TypeToken<UserModel>() {

            }.getType();
        return gson.fromJson(result, UserModelType);

    }

    /**
     * Parses one push message object into PushMsgModel.
     */
    public static PushMsgModel getMsg(String result) {
        if (PushMsgModelType == null)
            PushMsgModelType = new TypeToken<PushMsgModel>() {

            }.getType();
        return gson.fromJson(result, PushMsgModelType);

    }

    /**
     * Parses the update variant of a push message as one object.
     */
    public static PushMsgUpdateModel getUpdMsg(String result) {
        if (PushMsgUpdateModelType == null)
            PushMsgUpdateModelType = new TypeToken<PushMsgUpdateModel>() {
            }.getType();
        return gson.fromJson(result, PushMsgUpdateModelType);
    }

    /**
     * Parses an array into a list of MsgModel elements.
     */
    public static List<MsgModel> getMsgList(String result) {

        if (MsgModelList == null)
            MsgModelList = new TypeToken<List<MsgModel>>() {
            }.getType();
        return gson.fromJson(result, MsgModelList);
    }

    /**
     * Elements are Dept4ListModel. The variant below returns a single object.
     */
    public static List<Dept4ListModel> getDept4ListModelList(String result) {

        if (Dept4ListModelList == null)
            Dept4ListModelList = new TypeToken<List<Dept4ListModel>>() {
            }.getType();
        return gson.fromJson(result, Dept4ListModelList);
    }

    /**
     * Despite the method and field names, the TypeToken is a single Dept4List2Model, so the JSON
     * must be one object, and an array makes the call throw.
     */
    public static Dept4List2Model getDept4List2ModelList(String result) {

        if (Dept4List2ModelList == null)
            Dept4List2ModelList = new TypeToken<Dept4List2Model>() {
            }.getType();
        return gson.fromJson(result, Dept4List2ModelList);
    }

    /**
     * Parses one department detail object.
     */
    public static DeptDetailModel getDeptDetailModel(String result) {
        if (DeptDetailModelType == null)
            DeptDetailModelType = new TypeToken<DeptDetailModel>() {
            }.getType();
        return gson.fromJson(result, DeptDetailModelType);

    }

    /**
     * Input is an array. Each element becomes a DeptBasicModel.
     */
    public static List<DeptBasicModel> getDeptBasicModelList(String result) {
        if (DeptBasicModelList == null)
            DeptBasicModelList = new TypeToken<List<DeptBasicModel>>() {
            }.getType();
        return gson.fromJson(result, DeptBasicModelList);

    }

    /**
     * Input is an array. Each element becomes a UserBasicModel.
     */
    public static List<UserBasicModel> getUserBasicModelList(String result) {
        if (UserBasicModelList == null)
            UserBasicModelList = new TypeToken<List<UserBasicModel>>() {
            }.getType();
        return gson.fromJson(result, UserBasicModelList);
    }

    /**
     * Parses one update model object.
     */
    public static UpdateModel getUpdateModel(String result) {
        if (UpdateModelType == null)
            UpdateModelType = new TypeToken<UpdateModel>() {
            }.getType();
        return gson.fromJson(result, UpdateModelType);
    }

    /**
     * Elements are PrjModel. The method name says Project, but the cached type is PrjModel.
     */
    public static List<PrjModel> getProjectModelList(String result) {
        if (PrjModelList == null)
            PrjModelList = new TypeToken<List<PrjModel>>() {
            }.getType();
        return gson.fromJson(result, PrjModelList);
    }

    /**
     * Parses one combined project-dynamic object.
     */
    public static PrjDynamicCombineModel getPrjDynamicCombineModel(String result) {
        if (PrjDynamicCombineModelType == null)
            PrjDynamicCombineModelType = new TypeToken<PrjDynamicCombineModel>() {
            }.getType();
        return gson.fromJson(result, PrjDynamicCombineModelType);
    }

    /**
     * Parses one project detail index object.
     */
    public static PrjDetailIndexModel getPrjDetailIndexModel(String result) {
        if (PrjDetailIndexModelType == null)
            PrjDetailIndexModelType = new TypeToken<PrjDetailIndexModel>() {
            }.getType();
        return gson.fromJson(result, PrjDetailIndexModelType);
    }

    /**
     * The cache holds the single Task4PrjListModel type, so the input is one object, not an array.
     */
    public static Task4PrjListModel getTaskForList(String result) {
        if (Task4PrjListModelType == null)
            Task4PrjListModelType = new TypeToken<Task4PrjListModel>() {
            }.getType();
        return gson.fromJson(result, Task4PrjListModelType);

    }

    /**
     * Elements are PrjSimpleModel.
     */
    public static List<PrjSimpleModel> getPrjSimpleModelList(String result) {
        if (PrjSimpleModelList == null)
            PrjSimpleModelList = new TypeToken<List<PrjSimpleModel>>() {
            }.getType();
        return gson.fromJson(result, PrjSimpleModelList);
    }

    /**
     * FileModel comes from the base package's doc.other, not from the FileModels class used just
     * below.
     */
    public static List<FileModel> getFileModelList(String result) {
        if (FileModelList == null)
            FileModelList = new TypeToken<List<FileModel>>() {
            }.getType();
        return gson.fromJson(result, FileModelList);
    }

    /**
     * Elements are the oa package's FileModels class, cached in their own field.
     */
    public static List<FileModels> getFileModelsList(String result) {
        if (FileModelsList == null)
            FileModelsList = new TypeToken<List<FileModels>>() {
            }.getType();
        return gson.fromJson(result, FileModelsList);
    }

    /**
     * Elements are PrjParticipantModel.
     */
    public static List<PrjParticipantModel> getPrjParticipantModelList(String result) {
        if (PrjParticipantModelList == null)
            PrjParticipantModelList = new TypeToken<List<PrjParticipantModel>>() {
            }.getType();
        return gson.fromJson(result, PrjParticipantModelList);
    }

    /**
     * Returns a list of ID objects from a JSON array. EditRecord parses a single ID through
     * IDType.
     */
    public static List<ID> getIDList(String result) {
        if (IDList == null)
            IDList = new TypeToken<List<ID>>() {
            }.getType();
        return gson.fromJson(result, IDList);
    }

    /**
     * The cached type is DocEntWithRightModel, so the JSON must be one object.
     */
    public static DocEntWithRightModel getDocEntModel(String result) {
        if (DocEntWithRightModelType == null)
            DocEntWithRightModelType = new TypeToken<DocEntWithRightModel>() {
            }.getType();
        return gson.fromJson(result, DocEntWithRightModelType);
    }

    /**
     * Parses one PrjDetailModel2 object.
     */
    public static PrjDetailModel2 getPrjDetailModel2(String result) {
        if (PrjDetailModel2Type == null)
            PrjDetailModel2Type = new TypeToken<PrjDetailModel2>() {
            }.getType();
        return gson.fromJson(result, PrjDetailModel2Type);
    }


    /**
     * Elements are DocFileModel from the doc.define package.
     */
    public static List<DocFileModel> getDocFileModelList(String result) {
        if (DocFileModelList == null)
            DocFileModelList = new TypeToken<List<DocFileModel>>() {
            }.getType();
        return gson.fromJson(result, DocFileModelList);
    }

    /**
     * Input is an array. Each element becomes a DocClassSimpleModel.
     */
    public static List<DocClassSimpleModel> getDocClassSimpleModelList(String result) {
        if (DocClassSimpleModelList == null)
            DocClassSimpleModelList = new TypeToken<List<DocClassSimpleModel>>() {
            }.getType();
        return gson.fromJson(result, DocClassSimpleModelList);
    }

    /**
     * Input is an array. Each element becomes a UserDocClassRightModel.
     */
    public static List<UserDocClassRightModel> getUserDocClassRightModelList(String result) {
        if (UserDocClassRightModelList == null)
            UserDocClassRightModelList = new TypeToken<List<UserDocClassRightModel>>() {
            }.getType();
        return gson.fromJson(result, UserDocClassRightModelList);
    }


    /**
     * Input is an array. Each element becomes a DocFlowModel.
     */
    public static List<DocFlowModel> getDocFlowModelList(String result) {
        if (DocFlowModelList == null)
            DocFlowModelList = new TypeToken<List<DocFlowModel>>() {
            }.getType();
        return gson.fromJson(result, DocFlowModelList);
    }


    /**
     * Parses a JSON array of strings. For example, "[\"a\",\"b\"]" gives a two-element list, and
     * "[]" gives an empty one.
     */
    public static List<String> getStringList(String result) {
        if (StringList == null)
            StringList = new TypeToken<List<String>>() {
            }.getType();
        return gson.fromJson(result, StringList);
    }

    /**
     * Parses the single home-page aggregate object.
     */
    public static Home4MobileModel getHome4MobileModel(String result) {
        if (Home4MobileModelType == null)
            Home4MobileModelType = new TypeToken<Home4MobileModel>() {
            }.getType();
        return gson.fromJson(result, Home4MobileModelType);
    }

    //  登录时我的协同
    public static List<TaskToDoModel> getTaskToDoModelList(String result) {
        // Input is a JSON array. Each element becomes a TaskToDoModel.
        if (TaskToDoModelList == null)
            TaskToDoModelList = new TypeToken<List<TaskToDoModel>>() {

            }.getType();
        return gson.fromJson(result, TaskToDoModelList);
    }

    //登录时我的公文
    public static List<DocToDoModel> getDocToDoModelList(String result) {
        if (DocToDoModelList == null)
            DocToDoModelList = new TypeToken<List<DocToDoModel>>() {
            }.getType();
        return gson.fromJson(result, DocToDoModelList);
    }


    //登陆时我的项目
    public static List<PrjToDoModel> getPrjToDoModelList(String result) {
        if (PrjToDoModelList == null)
            PrjToDoModelList = new TypeToken<List<PrjToDoModel>>() {
            }.getType();
        return gson.fromJson(result, PrjToDoModelList);
    }

    //登陆时我的审批
    public static List<ApproveToDoModel> getApproveToDoModelList(String result) {
        if (ApproveToDoModelList == null)
            ApproveToDoModelList = new TypeToken<List<ApproveToDoModel>>() {
            }.getType();
        return gson.fromJson(result, ApproveToDoModelList);
    }

    //最近访问列表
    public static List<FootPrintModel> getFootPrintModelList(String result) {
        // Input is an array. Each element becomes a FootPrintModel.
        if (FootPrintModelList == null)
            FootPrintModelList = new TypeToken<List<FootPrintModel>>() {
            }.getType();
        return gson.fromJson(result, FootPrintModelList);
    }

    /**
     * The field name ends in List, but the TypeToken is a single DocEntWithRightAndParentClsModel,
     * so the input is one object.
     */
    public static DocEntWithRightAndParentClsModel getDocEntWithRightAndParentClsModel(String result) {
        if (DocEntWithRightAndParentClsModelList == null)
            DocEntWithRightAndParentClsModelList = new TypeToken<DocEntWithRightAndParentClsModel>() {
            }.getType();
        return gson.fromJson(result, DocEntWithRightAndParentClsModelList);
    }


    //IM会话消息
    public static List<ImMsgLogModel> getImMsgLogModelListList(String result) {
        // Elements are ImMsgLogModel, cached in ImMsgLogModelList.
        if (ImMsgLogModelList == null)
            ImMsgLogModelList = new TypeToken<List<ImMsgLogModel>>() {
            }.getType();
        return gson.fromJson(result, ImMsgLogModelList);
    }


    //IM群组列表
    public static List<GroupListModel> getGroupListModelList(String result) {
        // Elements are GroupListModel.
        if (GroupListModelList == null)
            GroupListModelList = new TypeToken<List<GroupListModel>>() {
            }.getType();
        return gson.fromJson(result, GroupListModelList);
    }

    /** 社区帖子列表 */
    public static com.eltatro.oa.util.doman.shequ.ForumPostForListListModel getForumPostForListListModel(String result) {
        // Forum parsers pass class literals to the shared instance, so each expects one JSON
        // object.
        return gson.fromJson(result, com.eltatro.oa.util.doman.shequ.ForumPostForListListModel.class);
    }

    /** 社区帖子详情 */
    public static com.eltatro.oa.util.doman.shequ.ForumPostDetailModel getForumPostDetailModel(String result) {
        return gson.fromJson(result, com.eltatro.oa.util.doman.shequ.ForumPostDetailModel.class);
    }

    /** 社区回复（刚发表的一条） */
    public static com.eltatro.oa.util.doman.shequ.ForumCommentDetailModel getForumCommentDetailModel(String result) {
        return gson.fromJson(result, com.eltatro.oa.util.doman.shequ.ForumCommentDetailModel.class);
    }

    /** 社区帖子的回复列表 */
    public static com.eltatro.oa.util.doman.shequ.ForumCommentDetailListModel getForumCommentDetailListModel(String result) {
        return gson.fromJson(result, com.eltatro.oa.util.doman.shequ.ForumCommentDetailListModel.class);
    }

    /** 社区消息列表 */
    public static com.eltatro.oa.util.doman.shequ.ForumMessageForListListModel getForumMessageForListListModel(String result) {
        return gson.fromJson(result, com.eltatro.oa.util.doman.shequ.ForumMessageForListListModel.class);
    }

    /** 社区新消息数 */
    public static com.eltatro.oa.util.doman.shequ.ForumMessageCountModel getForumMessageCountModel(String result) {
        return gson.fromJson(result, com.eltatro.oa.util.doman.shequ.ForumMessageCountModel.class);
    }

    /** 匿名信详情 */
    public static com.eltatro.oa.util.doman.nimingxin.AnonymousLetterDetailModel getAnonymousLetterDetailModel(String result) {
        // Parses one object, with no Type cache.
        return gson.fromJson(result, com.eltatro.oa.util.doman.nimingxin.AnonymousLetterDetailModel.class);
    }


    //IM群组详细
    public static GroupDetailModel getGroupDetailModel(String result) {
        // Parses one group detail object. Its Type field is separate from the group list cache.
        if (GroupDetailModelType == null)
            GroupDetailModelType = new TypeToken<GroupDetailModel>() {
            }.getType();
        return gson.fromJson(result, GroupDetailModelType);
    }

    //IM会话列表
    public static List<ChatSessionModel> getChatSessionModelList(String result) {
        // ChatSessionModelType holds a List type despite its name, so the JSON must be an array of
        // sessions.
        if (ChatSessionModelType == null)
            ChatSessionModelType = new TypeToken<List<ChatSessionModel>>() {
            }.getType();
        return gson.fromJson(result, ChatSessionModelType);
    }

    /**
     * The target type is String, built from a TypeToken and cached in EditPoParamListModel. A
     * quoted JSON string token comes back as its content, with escape sequences resolved.
     */
    public static String meetingIPSeetting(String result) {
        if (EditPoParamListModel == null)
            EditPoParamListModel = new TypeToken<String>() {
            }.getType();
        return gson.fromJson(result, EditPoParamListModel);
    }

    /**
     * Elements are PoParamListModel, cached in GetPoParamListModel.
     */
    public static List<PoParamListModel> getMeetingIP(String result) {
        if (GetPoParamListModel == null)
            GetPoParamListModel = new TypeToken<List<PoParamListModel>>() {
            }.getType();
        return gson.fromJson(result, GetPoParamListModel);
    }

    /**
     * The Type is cached, but the Gson that reads it below is built anew on every call and
     * discarded afterwards.
     */
    public static List<MeetingModel> getIndexMeetingList(String result) {
        if (MeetingModelType == null)
            MeetingModelType = new TypeToken<List<MeetingModel>>() {
            }.getType();
        // This local variable hides the static gson, so the shared instance is not used here. Date
        // fields are read with a pattern of date, literal T, and hours, minutes and seconds. The
        // pattern has no zone or fraction fields, so times are read in the JVM default time zone.
        Gson gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
        return gson.fromJson(result, MeetingModelType);
    }

    /**
     * Uses the shared default instance, with no date pattern, unlike the meeting detail parsers
     * that follow.
     */
    public static List<MeetingAttendForAddModel> addAttendList(String result) {
        if (MeetingAttendForAddListModel == null)
            MeetingAttendForAddListModel = new TypeToken<List<MeetingAttendForAddModel>>() {
            }.getType();
        return gson.fromJson(result, MeetingAttendForAddListModel);
    }

    public static MeetingDetailForAppointmentModel getAppointmentMeetingDetail(String result) {
        if (MeetingDetailForAppointmentModelType == null)
            MeetingDetailForAppointmentModelType = new TypeToken<MeetingDetailForAppointmentModel>() {
            }.getType();
        // Uses the same per-call builder and pattern as getIndexMeetingList. A change to the
        // pattern has to be made in each of these copies to stay consistent.
        Gson gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();

        return gson.fromJson(result, MeetingDetailForAppointmentModelType);
    }

    public static MeetingDetailForFinishedModel getFinishedMeetingDetail(String result) {
        if (MeetingDetailForFinishedModelType == null)
            MeetingDetailForFinishedModelType = new TypeToken<MeetingDetailForFinishedModel>() {
            }.getType();
        // Same hidden local Gson and date pattern as the other meeting detail parsers.
        Gson gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
        return gson.fromJson(result, MeetingDetailForFinishedModelType);
    }

    public static MeetingDetailForProcessingModel getProcessingMeetingDetail(String result) {
        if (MeetingDetailForProcessingModelType == null)
            MeetingDetailForProcessingModelType = new TypeToken<MeetingDetailForProcessingModel>() {
            }.getType();
        // Same per-call Gson and date pattern as the appointment and finished detail parsers.
        Gson gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
        return gson.fromJson(result, MeetingDetailForProcessingModelType);
    }

    public static MeetingAttendStatusModel getMeetingAttendStatusModel(String result) {
        if (MeetingAttendStatusModelType == null)
            MeetingAttendStatusModelType = new TypeToken<MeetingAttendStatusModel>() {
            }.getType();
        // Attendance status also goes through a dated Gson, so any Date fields in it follow the
        // same pattern.
        Gson gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
        return gson.fromJson(result, MeetingAttendStatusModelType);
    }

    public static MeetingSettingModel getMeetingSettingModel(String result) {
        if (MeetingSettingModelType == null)
            MeetingSettingModelType = new TypeToken<MeetingSettingModel>() {
            }.getType();
        // Unlike its neighbours, this parse uses the shared default instance, so no custom date
        // pattern applies.
        return gson.fromJson(result, MeetingSettingModelType);
    }

    public static EntMemberInfoModel getEntMemberInfoModel(String result) {
        if (EntMemberInfoModelType == null)
            EntMemberInfoModelType = new TypeToken<EntMemberInfoModel>() {
            }.getType();
        // The single EntMemberInfoModel Type is cached. The next method parses the second variant
        // from a class literal instead.
        return gson.fromJson(result, EntMemberInfoModelType);
    }

    public static EntMemberInfo2Model getEntMemberInfo2Model(String result) {
        // No cache is needed, because a Class literal already fully describes this non-generic
        // target.
        return gson.fromJson(result, EntMemberInfo2Model.class);
    }

    public static RecordDailyPersonalModel getRecordDailyPersonalModel(String result) {
        if (RecordDailyPersonalInfo == null)
            RecordDailyPersonalInfo = new TypeToken<RecordDailyPersonalModel>() {
            }.getType();
        // Parses one daily personal record object.
        return gson.fromJson(result, RecordDailyPersonalInfo);
    }

    public static RecordMyJobListModel getRecordMyJobListModel(String result) {
        if (RecordMyJobListInfo == null)
            RecordMyJobListInfo = new TypeToken<RecordMyJobListModel>() {
            }.getType();
        // Parses one job-list object, not an array.
        return gson.fromJson(result, RecordMyJobListInfo);
    }

    public static RecordMonthlyCalendarModel getRecordMonthlyCalendarModel(String result) {
        if (RecordMonthlyCalendarInfo == null)
            RecordMonthlyCalendarInfo = new TypeToken<RecordMonthlyCalendarModel>() {
            }.getType();
        // Parses one monthly calendar object.
        return gson.fromJson(result, RecordMonthlyCalendarInfo);
    }

    public static RecordWeeklyPersonalModel getRecordWeeklyPersonalModel(String result) {
        if (RecordWeeklyPersonalInfo == null)
            RecordWeeklyPersonalInfo = new TypeToken<RecordWeeklyPersonalModel>() {
            }.getType();
        // Parses one weekly personal record object.
        return gson.fromJson(result, RecordWeeklyPersonalInfo);
    }

    public static RecordWeeklyDeptModel getRecordWeeklyDeptModel(String result) {
        if (RecordWeeklyDeptInfo == null)
            RecordWeeklyDeptInfo = new TypeToken<RecordWeeklyDeptModel>() {
            }.getType();
        // Parses one weekly department record object.
        return gson.fromJson(result, RecordWeeklyDeptInfo);
    }

    public static RecordDailyDeptModel getRecordDailyDeptModel(String result) {
        if (RecordDailyDeptInfo == null)
            RecordDailyDeptInfo = new TypeToken<RecordDailyDeptModel>() {
            }.getType();
        // Parses one daily department record object.
        return gson.fromJson(result, RecordDailyDeptInfo);
    }

    public static ID EditRecord(String result) {
        if (IDType == null)
            IDType = new TypeToken<ID>() {
            }.getType();
        // Expects one JSON object and returns it as a single ID, cached through IDType.
        return gson.fromJson(result, IDType);
    }

    public static RecordForEditModel getRecordForEditModel(String result) {
        if (RecordForEditInfo == null)
            RecordForEditInfo = new TypeToken<RecordForEditModel>() {
            }.getType();
        // Parses one record-for-edit object.
        return gson.fromJson(result, RecordForEditInfo);
    }

    public static List<UserCommentModel> getRecordComments(String result) {
        if (UserCommentModelInfos == null)
            UserCommentModelInfos = new TypeToken<List<UserCommentModel>>() {
            }.getType();
        // Uses the same element class as getUserCommentModelList but its own cache, so either
        // method gives equal results for the same input.
        return gson.fromJson(result, UserCommentModelInfos);
    }

    public static List<com.eltatro.oa.util.doman.telmeeting.UserCommentModel> GetUnReadComments(String result) {
        // The fully qualified name is needed, because the simple name UserCommentModel is already
        // imported from the task package.
        if (MeetingUserCommentModel == null)
            MeetingUserCommentModel = new TypeToken<List<com.eltatro.oa.util.doman.telmeeting.UserCommentModel>>() {
            }.getType();
        // Another per-call Gson with the meeting date pattern, hiding the shared instance, so
        // comment dates are read the same way as meeting dates.
        Gson gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
        return gson.fromJson(result, MeetingUserCommentModel);
    }

    public static EntCustomInfoModel getEntCustomInfo(String result) {
        if (EntCustomInfo == null)
            EntCustomInfo = new TypeToken<EntCustomInfoModel>() {
            }.getType();
        // Parses one EntCustomInfoModel object. The cache field is named EntCustomInfo.
        return gson.fromJson(result, EntCustomInfo);
    }


    /**
     * Returns the shared instance itself and no copy. Its default configuration has no date
     * pattern, so it does not match the dated Gson that the meeting parsers build.
     */
    public static Gson getGson() {
        return gson;

    }


    /**
     * These later fields have no initialisers, so they start as null like the fields above. Their
     * place in the class does not affect when they are filled.
     */
    private static Type TaskModelTypeLstModel;
    /**
     * Declares two separate caches, one for each task template add model.
     */
    private static Type TaskTypeModel1Type, TaskTypeModelType;
    private static Type TaskPrepareModelType;
    private static Type TaskTemlFieldList;
    private static Type TaskViewModel;
    private static Type TaskListRight;

    public static TaskTplTypeForListListModel getTaskTypeLstModelList(String result) {
        if (TaskModelTypeLstModel == null)
            TaskModelTypeLstModel = new TypeToken<TaskTplTypeForListListModel>() {
            }.getType();
        // Parses one list-wrapper object, so the input is not a bare array.
        return gson.fromJson(result, TaskModelTypeLstModel);
    }

    public static TaskTplTypeAddModel1 getTaskTypeModel1(String result) {
        if (TaskTypeModel1Type == null)
            TaskTypeModel1Type = new TypeToken<TaskTplTypeAddModel1>() {
            }.getType();
        // Caches the TaskTplTypeAddModel1 type, separate from the TaskTplTypeAddModel type below.
        return gson.fromJson(result, TaskTypeModel1Type);
    }

    public static TaskTplTypeAddModel getTaskTypeModel(String result) {
        if (TaskTypeModelType == null)
            TaskTypeModelType = new TypeToken<TaskTplTypeAddModel>() {
            }.getType();
        // Parses one TaskTplTypeAddModel object.
        return gson.fromJson(result, TaskTypeModelType);
    }

    public static TaskPrepareModel getTaskPrepareModel(String result) {

        if (TaskPrepareModelType == null)
            TaskPrepareModelType = new TypeToken<TaskPrepareModel>() {
            }.getType();
        // Parses one task prepare object.
        return gson.fromJson(result, TaskPrepareModelType);

    }

    public static List<TaskTplTemlField> getTaskTemlFieldList(String result) {
        if (TaskTemlFieldList == null)
            TaskTemlFieldList = new TypeToken<List<TaskTplTemlField>>() {
            }.getType();
        // Input is an array. Each element becomes a TaskTplTemlField.
        return gson.fromJson(result, TaskTemlFieldList);

    }

    public static TaskDetailModel getTaskViewModel(String result) {
        if (TaskViewModel == null)
            TaskViewModel = new TypeToken<TaskDetailModel>() {
            }.getType();
        // The cache is named TaskViewModel but holds TaskDetailModel.
        return gson.fromJson(result, TaskViewModel);
    }

    public static int getTaskListRight(String result) {
        // TypeToken<Integer> gives the same Type as Integer.class. It is cached here only so that
        // this method reads like the others.
        if (TaskListRight == null)
            TaskListRight = new TypeToken<Integer>() {
            }.getType();
        // The Integer result is auto-unboxed to int. A null argument or JSON null throws
        // NullPointerException, and a non-integer number throws JsonSyntaxException.
        return gson.fromJson(result, TaskListRight);

    }

    private static Type PayVipModelList;
    private static Type PayVipEntlList;
    private static Type PayVipEntlDetail;

    /**
     * Input is an array. Each element becomes a VipServiceModel.
     */
    public static List<VipServiceModel> getPayVipModelList(String result) {
        if (PayVipModelList == null)
            PayVipModelList = new TypeToken<List<VipServiceModel>>() {
            }.getType();
        return gson.fromJson(result, PayVipModelList);
    }

    /**
     * Input is an array. Each element becomes an EntTsListModel.
     */
    public static List<EntTsListModel> getPayVipEntList(String result) {
        if (PayVipEntlList == null)
            PayVipEntlList = new TypeToken<List<EntTsListModel>>() {
            }.getType();
        return gson.fromJson(result, PayVipEntlList);
    }

    /**
     * Parses one EntTsDetailModel object.
     */
    public static EntTsDetailModel getPayVipEntDetail(String result) {
        if (PayVipEntlDetail == null)
            PayVipEntlDetail = new TypeToken<EntTsDetailModel>() {
            }.getType();
        return gson.fromJson(result, PayVipEntlDetail);
    }

    /* 考勤、外勤签到 */

    /** 我的考勤（旧版考勤） */
    public static com.eltatro.oa.util.doman.kaoqin.AttendanceMyModel getCheckInMyinfo(String result) {
        // Attendance parsers use class literals with the shared instance and expect one JSON
        // object each.
        return gson.fromJson(result, com.eltatro.oa.util.doman.kaoqin.AttendanceMyModel.class);
    }

    /** 部门考勤（旧版考勤） */
    public static com.eltatro.oa.util.doman.kaoqin.AttendanceDeptModel getCheckInDepartinfo(String result) {
        return gson.fromJson(result, com.eltatro.oa.util.doman.kaoqin.AttendanceDeptModel.class);
    }

    /** 考勤设置（旧版考勤） */
    public static com.eltatro.oa.util.doman.kaoqin.AttendanceSettingModel getCheckSetting(String result) {
        return gson.fromJson(result, com.eltatro.oa.util.doman.kaoqin.AttendanceSettingModel.class);
    }

    /** 打卡结果（旧版考勤） */
    public static com.eltatro.oa.util.doman.kaoqin.RetModel getreturnCheckCard(String result) {
        // Returns the check-card result as one RetModel object.
        return gson.fromJson(result, com.eltatro.oa.util.doman.kaoqin.RetModel.class);
    }

    /** 考勤设备列表 */
    public static com.eltatro.oa.util.doman.attendance.UtdUserDeviceForListListModel getUtdUserDeviceForListListModel(String result) {
        // Expects a wrapper object holding the device list, not a bare array.
        return gson.fromJson(result, com.eltatro.oa.util.doman.attendance.UtdUserDeviceForListListModel.class);
    }

    /** 某人的考勤设备 */
    public static com.eltatro.oa.util.doman.attendance.UtdUserDeviceDetailModel getUtdUserDeviceDetailModel(String result) {
        return gson.fromJson(result, com.eltatro.oa.util.doman.attendance.UtdUserDeviceDetailModel.class);
    }

    /**
     * Holds the list type for getCalenderTypeFields and is filled on its first call.
     */
    private static Type CalenderTypeFields;

    /** 审批类型的日期字段（key-字段名，value-显示名） */
    public static List<com.eltatro.oa.util.doman.today.StringStringPairModel> getCalenderTypeFields(String result) {
        // The input is an array of key-value pair objects. For example, two pair objects give a
        // two-element list.
        if (CalenderTypeFields == null)
            CalenderTypeFields = new TypeToken<List<com.eltatro.oa.util.doman.today.StringStringPairModel>>() {
            }.getType();
        return gson.fromJson(result, CalenderTypeFields);
    }

    /** 今天的待办（日程、任务等） */
    public static com.eltatro.oa.util.doman.schedule.RecordMyTodayModel getTodayList(String result) {
        // Parses one object for the current day, with no Type cache.
        return gson.fromJson(result, com.eltatro.oa.util.doman.schedule.RecordMyTodayModel.class);
    }

    /** 某年某月的日历 */
    public static com.eltatro.oa.util.doman.today.CalendarMonthModel getCalenderMonth(String result) {
        // Passes the month model class directly to the shared instance.
        return gson.fromJson(result, com.eltatro.oa.util.doman.today.CalendarMonthModel.class);
    }

    /** 可以查看其日历的同事 */
    public static com.eltatro.oa.util.doman.today.CalendarViewUserListModel getCalenderViewUser(String result) {
        return gson.fromJson(result, com.eltatro.oa.util.doman.today.CalendarViewUserListModel.class);
    }

    /** 某天的日历事件 */
    public static com.eltatro.oa.util.doman.today.CalendarEventModel getCalenderEventModel(String result) {
        return gson.fromJson(result, com.eltatro.oa.util.doman.today.CalendarEventModel.class);
    }

    /** 新建事件时可选的事件类型 */
    public static com.eltatro.oa.util.doman.today.CalendarApproveTypeBindListModel getCalenderTypeBindListModel(String result) {
        // Expects a wrapper object whose list sits inside it.
        return gson.fromJson(result, com.eltatro.oa.util.doman.today.CalendarApproveTypeBindListModel.class);
    }

    /** 日历设置：审批类型与事件的关联列表 */
    public static com.eltatro.oa.util.doman.today.CalendarApproveTypeBindSettingModel getCalenderSetList(String result) {
        return gson.fromJson(result, com.eltatro.oa.util.doman.today.CalendarApproveTypeBindSettingModel.class);
    }

    /** 日历设置：一个关联的详情 */
    public static com.eltatro.oa.util.doman.today.ApproveTypeBindDetailModel getCalenderTypeBindDetailModel(String result) {
        return gson.fromJson(result, com.eltatro.oa.util.doman.today.ApproveTypeBindDetailModel.class);
    }

    /** 执行力报表列表 */
    public static com.eltatro.oa.util.doman.zixingli.ExeExecutionForListListModel getExecutionForList(String result) {
        // Execution parsers expect one JSON object each and go through the shared instance.
        return gson.fromJson(result, com.eltatro.oa.util.doman.zixingli.ExeExecutionForListListModel.class);
    }

    /** 执行力报表的设置 */
    public static com.eltatro.oa.util.doman.zixingli.ExeExecutionDetailModel getExecutionForDetail(String result) {
        return gson.fromJson(result, com.eltatro.oa.util.doman.zixingli.ExeExecutionDetailModel.class);
    }

    /** 执行力可选的条件 */
    public static com.eltatro.oa.util.doman.zixingli.ExeExecutionConditionForListModel getExecutionForCondition(String result) {
        return gson.fromJson(result, com.eltatro.oa.util.doman.zixingli.ExeExecutionConditionForListModel.class);
    }

    /** 投票列表 */
    public static com.eltatro.oa.util.doman.toupiao.VoteListModel getVoteListModel(String result) {
        // Vote parsers use class literals, so no Type field is involved.
        return gson.fromJson(result, com.eltatro.oa.util.doman.toupiao.VoteListModel.class);
    }

    /** 投票详情 */
    public static com.eltatro.oa.util.doman.toupiao.VoteDetailModel getVoteDetailModel(String result) {
        return gson.fromJson(result, com.eltatro.oa.util.doman.toupiao.VoteDetailModel.class);
    }

    /** 投票选项的投票记录 */
    public static com.eltatro.oa.util.doman.toupiao.VoteOptionDetailListModel getVoteOptionDetailListModel(String result) {
        return gson.fromJson(result, com.eltatro.oa.util.doman.toupiao.VoteOptionDetailListModel.class);
    }

    /** 投票参与人可选的部门 */
    public static List<com.eltatro.oa.util.doman.toupiao.VoteDeptModel> getVoteDepartList(String result) {
        // Builds the list TypeToken inline on each call. Each element becomes a VoteDeptModel.
        return gson.fromJson(result, new TypeToken<List<com.eltatro.oa.util.doman.toupiao.VoteDeptModel>>() {
        }.getType());
    }
}
