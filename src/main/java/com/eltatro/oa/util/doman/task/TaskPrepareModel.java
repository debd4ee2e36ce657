/*
 * Holds what a new task starts from: a template, informed people, an approver and whether
 * customers may view the task by default. The sample shows Templ and InformPeople as null, so
 * callers must handle both being absent.
 */
package com.eltatro.oa.util.doman.task;

import com.eltatro.oa.util.doman.UserModel;
import java.util.List;

public class TaskPrepareModel {

    /**
     * {"Templ":null,"InformPeople":null,"Approver":{"ID":0,"Name":""}}
     */
    private TaskTplTemplModel Templ;
    private List<UserModel> InformPeople;
    private UserModel Approver;
    //是否默认允许客户查看
    private boolean AllowCustomerView;

    /**
     * AllowCustomerView is private and has no setter, so only reflection-based binding sets it;
     * otherwise it stays false.
     */
    public boolean isAllowCustomerView() {
        return AllowCustomerView;
    }

    public TaskTplTemplModel getTempl() {
        return Templ;
    }

    public void setTempl(TaskTplTemplModel templ) {
        Templ = templ;
    }

    public UserModel getApprover() {
        return Approver;
    }

    public void setApprover(UserModel approver) {
        Approver = approver;
    }

    public List<UserModel> getInformPeople() {
        return InformPeople;
    }

    public void setInformPeople(List<UserModel> informPeople) {
        InformPeople = informPeople;
    }
}
