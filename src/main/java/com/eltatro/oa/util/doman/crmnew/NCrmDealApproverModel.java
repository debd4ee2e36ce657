/*
 * Serializable record of one approver on a deal. It holds the enterprise and record IDs, name,
 * avatar path, phone, an ID-typed approver ID, approval time, suggestion and result code. Each
 * getter and setter reads or writes its public field with no checks.
 */
package com.eltatro.oa.util.doman.crmnew;

import com.eltatro.oa.util.doman.ID;

import java.io.Serializable;

/**
 * 功能描述：获取签单详情－审批人信息
 * 
 */
public class NCrmDealApproverModel implements Serializable {

    public int EntId;                // 用户所属企业ID
    /**
     * A plain int Id, separate from the ApproverID object below; this class does not relate the
     * two.
     */
    public int Id;
    public String Name;				// 审批人姓名
    public String LogoUrl;			// 审批人头像路径
    public String MeettingPh;        // 审批人手机
    public ID ApproverID;				// 审批人ID
    /**
     * The approval time is text, and no parsing happens here.
     */
    public String OperateTime;		// 审批时间
    public String Suggestion;		// 审批意见
    /**
     * Per the field note, 0 means agreed and 1 means refused. Because an int defaults to 0, an
     * unset result reads the same as agreed.
     */
    public int Result;				// 审批结果（0：同意，1：拒绝）


    public int getEntId() {
        return EntId;
    }

    public void setEntId(int entId) {
        EntId = entId;
    }

    /**
     * 获取Id
     *
     * @return
     */
    public int getId() {
        return Id;
    }

    /**
     * 设置Id
     *
     * @param id
     */
    public void setId(int id) {
        Id = id;
    }

    /**
     * 获取审批人姓名
     *
     * @return
     */
    public String getName() {
        return Name;
    }

    /**
     * 设置审批人姓名
     *
     * @param name
     */
    public void setName(String name) {
        Name = name;
    }

    /**
     * 获取审批人头像路径
     *
     * @return
     */
    public String getLogoUrl() {
        return LogoUrl;
    }

    /**
     * 设置审批人头像路径
     *
     * @param logoUrl
     */
    public void setLogoUrl(String logoUrl) {
        LogoUrl = logoUrl;
    }

    /**
     * 获取审批人手机
     *
     * @return
     */
    public String getMeettingPh() {
        return MeettingPh;
    }

    /**
     * 设置审批人手机
     *
     * @param meettingPh
     */
    public void setMeettingPh(String meettingPh) {
        MeettingPh = meettingPh;
    }

    /**
     * 获取审批人ID
     *
     * @return
     */
    public ID getApproverID() {
        return ApproverID;
    }

    /**
     * 设置审批人ID
     *
     * @param approverID
     */
    public void setApproverID(ID approverID) {
        ApproverID = approverID;
    }

    /**
     * 获取审批时间
     *
     * @return
     */
    public String getOperateTime() {
        return OperateTime;
    }

    /**
     * 设置审批时间
     *
     * @param operateTime
     */
    public void setOperateTime(String operateTime) {
        OperateTime = operateTime;
    }

    /**
     * 获取审批意见
     *
     * @return
     */
    public String getSuggestion() {
        return Suggestion;
    }

    /**
     * 设置审批意见
     *
     * @param suggestion
     */
    public void setSuggestion(String suggestion) {
        Suggestion = suggestion;
    }

    /**
     * 获取审批结果（0：同意，1：拒绝）
     *
     * @return
     */
    public int getResult() {
        // Returns the raw code with no mapping or range check, so values other than 0 and 1 pass
        // through unchanged.
        return Result;
    }

    /**
     * 设置审批结果（0：同意，1：拒绝）
     *
     * @param result
     */
    public void setResult(int result) {
        Result = result;
    }
}
