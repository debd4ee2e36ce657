/*
 * Keeps the current link selection in eight static lists, one for each record kind: check-ins,
 * approvals, tasks, documents, and old and new CRM customers and contacts. addModel, removeModel,
 * isHasModel and changeState take any object and pick the list by testing its type with
 * instanceof. Types they don't recognise change nothing and return false. initData rebuilds one
 * list from a JSON array chosen by a source-type string, converting old CRM models to new ones for
 * the two new-CRM types. Every method reaches the lists through the lazy getters, and the
 * selection lasts across screens until cleanData or a single-select change empties it.
 */
package com.eltatro.oa.ui.modulelink.utils;

import com.google.gson.reflect.TypeToken;
import com.eltatro.base.util.doman.doc.define.DocFileModel;
import com.eltatro.oa.util.app.GsonUtil;
import com.eltatro.oa.util.doman.approve.ApprovalForListModel;
import com.eltatro.oa.util.doman.checkin.CheckInModel;
import com.eltatro.oa.util.doman.crm.CrmClientForListModel;
import com.eltatro.oa.util.doman.crm.CrmContactForListModel;
import com.eltatro.oa.util.doman.crmnew.NCrmClientForSelectNewModel;
import com.eltatro.oa.util.doman.crmnew.NCrmContactForListModel;
import com.eltatro.oa.util.doman.task.TaskForList;

import java.util.ArrayList;
import java.util.List;

/**
 * Every member is static, so all callers in the process read and change the same selection.
 */
public class ModuleLinkChooseUtils {

    /**
     * 数据源key
     */
    public final static String intent_dataKey = "modulelinkList";
    /**
     * 是否展示关联选择
     */
    public final static String intent_showBoolean = "isMLChoose";
    /**
     * 是否多选
     */
    public final static String intent_chooseMore = "isChooseMore";

    /**
     * Selected check-ins, the only kind that addModel keeps free of duplicates.
     */
    private static List<CheckInModel>	    checkInList	= new ArrayList<CheckInModel>();

    private static List<ApprovalForListModel> approveList = new ArrayList<ApprovalForListModel>();

    private static List<TaskForList> taskList = new ArrayList<TaskForList>();

    private static List<DocFileModel> docList = new ArrayList<DocFileModel>();

    private static List<CrmClientForListModel> crmCustomerlist = new ArrayList<CrmClientForListModel>();

    private static List<CrmContactForListModel> crmContactlist = new ArrayList<CrmContactForListModel>();


    //新-客户联系人
    private static List<NCrmContactForListModel> crmNewContactlist = new ArrayList<NCrmContactForListModel>();

    /**
     * Filled either by addModel with new-style objects, or by initData from old-style customer
     * JSON converted through getCRMNewModelClient.
     */
    private static List<NCrmClientForSelectNewModel> crmNewCustomerlist = new ArrayList<NCrmClientForSelectNewModel>();

    /**
     * Each getter replaces a null field with a new empty list, so clearing through the getters
     * cannot throw even if a field was set to null.
     */
    public static void cleanData(){
        getCheckInList().clear();
        getApproveList().clear();
        getTaskList().clear();
        getDocList().clear();
        getCrmCustomerlist().clear();
        getCrmContactlist().clear();
        getCrmNewCustomerlist().clear();
        getCrmNewContactlist().clear();
    }

    /**
     * 判断泛型类型，进行添加List
     *
     * @param object
     * @return
     */
    public static boolean addModel(Object object){
        // Branches are tested in order and only the first matching one runs, so each object goes
        // to exactly one list.
        boolean isSuccess = false;
        if (object == null){
            return isSuccess;
        }
        if (object instanceof CheckInModel){
            // Only check-ins are checked with isHasModel before adding. For every other type the
            // object is appended even if an equal one is already listed. This branch reports
            // success even when nothing was added.
            if (!isHasModel(object)){
                getCheckInList().add((CheckInModel) object);
            }

            isSuccess = true;
        } else if (object instanceof ApprovalForListModel){

            getApproveList().add((ApprovalForListModel) object);

            isSuccess = true;
        } else if (object instanceof TaskForList){

            getTaskList().add((TaskForList) object);

            isSuccess = true;
        } else if (object instanceof DocFileModel){

            getDocList().add((DocFileModel) object);

            isSuccess = true;
        } else if (object instanceof CrmClientForListModel){

            getCrmCustomerlist().add((CrmClientForListModel) object);

            isSuccess = true;
        } else if (object instanceof CrmContactForListModel){

            getCrmContactlist().add((CrmContactForListModel) object);

            isSuccess = true;
        } else if(object instanceof NCrmClientForSelectNewModel){
            getCrmNewCustomerlist().add((NCrmClientForSelectNewModel) object);

            isSuccess = true;
        } else if(object instanceof NCrmContactForListModel){
            getCrmNewContactlist().add((NCrmContactForListModel) object);
            isSuccess = true;
        }

        // Stays false for null and for any type not listed above.
        return isSuccess;
    }

    /**
     * 由list移除添加的object
     *
     * @param object
     * @return
     */

    public static boolean removeModel(Object object){
        boolean isSuccess = false;
        if (object == null){
            return isSuccess;
        }
        if (object instanceof CheckInModel){
            // List.remove(Object) drops only the first element that equals the argument and
            // returns false if none does. So if an object was added twice, one call removes one
            // copy.
            isSuccess = getCheckInList().remove(object);
        } else if (object instanceof ApprovalForListModel){

            isSuccess = getApproveList().remove(object);

        } else if (object instanceof TaskForList){

            isSuccess = getTaskList().remove(object);

        } else if (object instanceof DocFileModel){

            isSuccess = getDocList().remove(object);

        } else if (object instanceof CrmClientForListModel){

            isSuccess = getCrmCustomerlist().remove(object);
        } else if (object instanceof CrmContactForListModel){

            isSuccess = getCrmContactlist().remove(object);
        } else if(object instanceof NCrmClientForSelectNewModel){
            isSuccess = getCrmNewCustomerlist().remove(object);
        } else if(object instanceof NCrmContactForListModel){
            isSuccess = getCrmNewContactlist().remove(object);
        }

        return isSuccess;
    }

    /**
     * Reports whether an object is in the list for its type, using List.contains. The model
     * classes' equals therefore decides what counts as already selected. Returns false for null or
     * an unrecognised type.
     */
    public static boolean isHasModel(Object object){
        boolean isSuccess = false;
        if (object == null){
            return isSuccess;
        }
        if (object instanceof CheckInModel){
            isSuccess = getCheckInList().contains(object);
        } else if (object instanceof ApprovalForListModel){

            isSuccess = getApproveList().contains(object);

        } else if (object instanceof TaskForList){

            isSuccess = getTaskList().contains(object);

        } else if (object instanceof DocFileModel){

            isSuccess = getDocList().contains(object);

        } else if (object instanceof CrmClientForListModel){

            isSuccess = getCrmCustomerlist().contains(object);
        } else if (object instanceof CrmContactForListModel){

            isSuccess = getCrmContactlist().contains(object);
        } else if(object instanceof NCrmClientForSelectNewModel){
            isSuccess = getCrmNewCustomerlist().contains(object);
        } else if(object instanceof NCrmContactForListModel){
            isSuccess = getCrmNewContactlist().contains(object);
        }
        return isSuccess;

    }

    /**
     * 关联选择时，对数据整合进行处理
     *
     * @param object
     * @param isMore
     * @return
     */
    public static boolean changeState(Object object, boolean isMore){
        boolean isSuccess = false;
        if (object == null){
            return isSuccess;
        }
        //不是多选，则将list 清空，然后再添加
        if (!isMore){
            if (object instanceof CheckInModel){
                getCheckInList().clear();
            } else if (object instanceof ApprovalForListModel){

                getApproveList().clear();

            } else if (object instanceof TaskForList){

                getTaskList().clear();

            } else if (object instanceof DocFileModel){

                getDocList().clear();

            } else if (object instanceof CrmClientForListModel){

                getCrmCustomerlist().clear();

            } else if (object instanceof CrmContactForListModel){

                getCrmContactlist().clear();

            }else if(object instanceof NCrmClientForSelectNewModel){
                getCrmNewCustomerlist().clear();
            } else if(object instanceof NCrmContactForListModel){
                getCrmNewContactlist().clear();
            }
            isSuccess = addModel(object);
        } else {
            //是否含有
            if (isHasModel(object)){
                //移除
                isSuccess = removeModel(object);
            } else {
                //添加
                isSuccess = addModel(object);
            }
        }
        return isSuccess;

    }

    /**
     * This getter and the ones below return the live shared list, not a copy, so a caller's
     * changes alter the selection directly.
     */
    public static List<CheckInModel> getCheckInList(){
        if (checkInList == null)
            checkInList = new ArrayList<CheckInModel>();
        return checkInList;
    }

    public static List<ApprovalForListModel> getApproveList(){
        if (approveList == null)
            approveList = new ArrayList<ApprovalForListModel>();
        return approveList;
    }

    public static List<TaskForList> getTaskList(){
        if (taskList == null)
            taskList = new ArrayList<TaskForList>();
        return taskList;
    }

    public static List<DocFileModel> getDocList(){
        if (docList == null)
            docList = new ArrayList<DocFileModel>();
        return docList;
    }

    public static List<CrmClientForListModel> getCrmCustomerlist(){
        if (crmCustomerlist == null)
            crmCustomerlist = new ArrayList<CrmClientForListModel>();
        return crmCustomerlist;
    }

    public static List<CrmContactForListModel> getCrmContactlist(){
        if (crmContactlist == null)
            crmContactlist = new ArrayList<CrmContactForListModel>();
        return crmContactlist;
    }

    /**
     * CRM-new--Begin
     * @return
     */
    public static List<NCrmContactForListModel> getCrmNewContactlist(){
        if (crmNewContactlist == null)
            crmNewContactlist = new ArrayList<NCrmContactForListModel>();
        return crmNewContactlist;
    }

    public static List<NCrmClientForSelectNewModel> getCrmNewCustomerlist(){
        if (crmNewCustomerlist == null)
            crmNewCustomerlist = new ArrayList<NCrmClientForSelectNewModel>();
        return crmNewCustomerlist;
    }
    /** CRM-new--End **/


    /**
     * 由保存的数据源进行页面数据的综合处理
     */

    public static void initData(String sourceType,String data){
        // Parsing runs before clear(), so if fromJson throws on malformed data the existing list
        // is left as it was. A null parse result leaves the list cleared and empty. A sourceType
        // that matches no branch changes no list.
        if ("CI_CheckIn".equals(sourceType)){
            List<CheckInModel> checkInlist = GsonUtil.getGson().fromJson(data, new TypeToken<List<CheckInModel>>() {
            }.getType());
            getCheckInList().clear();
            if (checkInlist != null)
                getCheckInList().addAll(checkInlist);

        } else if ("AM_ApproveInfo".equals(sourceType)){
            // Parses approval data, though the variable reuses the check-in name. The result goes
            // only into the approval list.
            List<ApprovalForListModel> checkInlist = GsonUtil.getGson().fromJson(data, new TypeToken<List<ApprovalForListModel>>() {
            }.getType());
            getApproveList().clear();
            if (checkInlist != null)
                getApproveList().addAll(checkInlist);

        } else if ("TM_Task".equals(sourceType)){
            List<TaskForList> tasklist = GsonUtil.getGson().fromJson(data, new TypeToken<List<TaskForList>>() {
            }.getType());
            getTaskList().clear();
            if (tasklist != null)
                getTaskList().addAll(tasklist);

        } else if ("DOC_Flow".equals(sourceType)){
            List<DocFileModel> doclist = GsonUtil.getGson().fromJson(data, new TypeToken<List<DocFileModel>>() {
            }.getType());
            getDocList().clear();
            if (doclist != null)
                getDocList().addAll(doclist);

        } else if ("Crm_Customer".equals(sourceType)){
            List<CrmClientForListModel> customerlist = GsonUtil.getGson().fromJson(data, new TypeToken<List<CrmClientForListModel>>() {
            }.getType());
            getCrmCustomerlist().clear();
            if (customerlist != null)
                getCrmCustomerlist().addAll(customerlist);

        } else if ("Crm_Contact".equals(sourceType)){
            List<CrmContactForListModel> contactlist = GsonUtil.getGson().fromJson(data, new TypeToken<List<CrmContactForListModel>>() {
            }.getType());
            getCrmContactlist().clear();
            if (contactlist != null)
                getCrmContactlist().addAll(contactlist);
        } else if("CrmNew_Customer".equals(sourceType)){

            // The new-customer source is stored as old-style customer JSON. Each parsed item is
            // converted with getCRMNewModelClient before it is stored. An empty array or a null
            // result leaves the list empty.
            List<CrmClientForListModel> customerlist = GsonUtil.getGson().fromJson(data, new TypeToken<List<CrmClientForListModel>>() {
            }.getType());
            getCrmNewCustomerlist().clear();
            if(customerlist!=null&&customerlist.size()>0){
                for (CrmClientForListModel clientForListModel:customerlist){

                        getCrmNewCustomerlist().add(getCRMNewModelClient(clientForListModel));
                }
            }
        } else if("CrmNew_Contact".equals(sourceType)){

            // New contacts are handled the same way, parsed as old-style contacts and converted
            // one by one with getCRMNewModelContact.
            List<CrmContactForListModel> contactlist = GsonUtil.getGson().fromJson(data, new TypeToken<List<CrmContactForListModel>>() {
            }.getType());
            getCrmNewContactlist().clear();
            if(contactlist!=null&&contactlist.size()>0){
                for (CrmContactForListModel listModel:contactlist){
                    getCrmNewContactlist().add(getCRMNewModelContact(listModel));
                }
            }
        }
    }

    /**
     * 旧-客户 转新-客户 类
     * @param crmClientForListModel
     * @return
     */
    public static NCrmClientForSelectNewModel getCRMNewModelClient(CrmClientForListModel crmClientForListModel){
        // Copies the ID, in-charge name and tag status as they are, and moves FullName into Name.
        // Other fields of the old model, such as ShortName, are not carried over. A null argument
        // throws NullPointerException on the first getter call.
        NCrmClientForSelectNewModel selectModel = new NCrmClientForSelectNewModel();
        selectModel.setClientID(crmClientForListModel.getClientID());
        selectModel.setName(crmClientForListModel.getFullName());
        selectModel.setInChargeManName(crmClientForListModel.getInChargeManName());
        selectModel.setClientTagStatusName(crmClientForListModel.getClientTagStatusName());
        return selectModel;
    }

    /**
     * The single name fills both FullName and ShortName. A round trip old to new to old therefore
     * turns a short name "ABC" with full name "ABC Ltd" into "ABC Ltd" for both.
     */
    public static CrmClientForListModel getCRMOldModelClient(NCrmClientForSelectNewModel selectModel){
        CrmClientForListModel crmClientForListModel = new CrmClientForListModel();
        crmClientForListModel.setClientID(selectModel.getClientID());
        crmClientForListModel.setFullName(selectModel.getName());
        crmClientForListModel.setShortName(selectModel.getName());
        crmClientForListModel.setInChargeManName(selectModel.getInChargeManName());
        crmClientForListModel.setClientTagStatusName(selectModel.getClientTagStatusName());
        return crmClientForListModel;
    }

    /**
     * 旧-联系人 转新-联系人 类
     * @param contactForListModel
     * @return
     */
    public static NCrmContactForListModel getCRMNewModelContact(CrmContactForListModel contactForListModel){
        // The old Company value is written to both BelongToClientName and Company on the new
        // model. The ID and the mobile and telephone lists are passed across through their
        // setters.
        NCrmContactForListModel selectModel = new NCrmContactForListModel();
        selectModel.setName(contactForListModel.getName());
        selectModel.setBelongToClientName(contactForListModel.getCompany());
        selectModel.setCompany(contactForListModel.getCompany());
        selectModel.setContactID(contactForListModel.getContactID());
        selectModel.setMobilePhoneList(contactForListModel.getMobilePhoneList());
        selectModel.setTelPhoneList(contactForListModel.getTelPhoneList());
        return selectModel;
    }

    public static CrmContactForListModel getCRMOldModelContact(NCrmContactForListModel selectModel){
        CrmContactForListModel contactForListModel = new CrmContactForListModel();
        contactForListModel.setName(selectModel.getName());
        // Company is read back from BelongToClientName, not from the new model's Company field. An
        // old to new to old round trip keeps the company because getCRMNewModelContact sets both
        // fields.
        contactForListModel.setCompany(selectModel.getBelongToClientName());
        contactForListModel.setContactID(selectModel.getContactID());
        contactForListModel.setMobilePhoneList(selectModel.getMobilePhoneList());
        contactForListModel.setTelPhoneList(selectModel.getTelPhoneList());
        return contactForListModel;
    }
}
