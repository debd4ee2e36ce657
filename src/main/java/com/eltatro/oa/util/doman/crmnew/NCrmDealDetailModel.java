/*
 * Describes one deal in full. That covers client, date, amount and discount, income type, owner
 * and participants, contract data, the product list and approvers, payment terms, delivery days,
 * the ERP link, attached files, custom template fields with their values, and an operation mask.
 * Like the client models, it is a serializable bean with public fields and pass-through accessors.
 * No getter supplies defaults, so lists that were never set come back null. isCanOps is the one
 * method with logic, testing SupportOps for a set of operation bits.
 */
package com.eltatro.oa.util.doman.crmnew;

import com.eltatro.base.util.doman.doc.other.FileModel;
import com.eltatro.oa.util.doman.ID;
import com.eltatro.oa.util.doman.UserModel;

import java.io.Serializable;
import java.util.List;

/**
 * The class is Serializable, so for Java serialization to succeed, each object it holds in a field
 * must be serializable too, including the nested models and FileModel.
 */
public class NCrmDealDetailModel implements Serializable {

    /**
     * The deal id uses the ID type, while ClientId below is a plain int, so deal and client ids
     * are handled differently.
     */
    public ID ID;
    /**
     * 客户ID
     */
    public int ClientId;

    /**
     * 客户名称
     */
    public String ClientName;

    /**
     * 交易签单时间
     */
    public String DealDate;

    /**
     * 交易金额
     */
    public double Money;

    /**
     * 折扣率
     */
    public String Discount;

    /**
     * 收入分组ID
     */
    public int IncomeTypeId;

    /**
     * 收入分组名称
     */
    public String IncomeTypeName;

    /**
     * 负责人
     */
    public UserModel BelongToUser;

    /**
     * 交易参与人员
     */
    public List<UserModel> DealParticipantList;

    /**
     * 合同名称
     */
    public String ContractTitle;

    /**
     * 合同编号
     */
    public String ContractCode;

    /**
     * 合同开始时间
     */
    public String ContractStartDate;

    /**
     * 合同截止日期
     */
    public String ContractEndDate;

    /**
     * 操作列表
     */
    public List<String> OpTextList;

    /**
     * 产品列表
     */
    public List<NCrmDealProductModel> DealProductList;

    /**
     * 产品名称
     */
    public String ProductName;

    /**
     * 审批人列表
     */
    public List<NCrmDealApproverModel> ApproverUserList;

    /**
     * 评论的数量
     */
    public int CommentCount;

    /**
     * 成单状态
     */
    public int Status;

    /**
     * 客户信息
     */
    public String ClientInfo;

    /**
     * 交货天数
     */
    public int DeliveryDays;

    /**
     * ERP用户是否存在
     */
    public boolean IsPalErpUserExist;

    /**
     * 备注
     */
    public String Remarks;

    /**
     * 附加费用
     */
    public double AdditionalFee;

    /**
     * 预付款比例
     */
    public double PrePay;

    /**
     * A double set independently of PrePay and FinalPayDays; this class computes no relation among
     * the payment terms.
     */
    public double BeforeDeliveryPay;

    /**
     * A number of days held as an int; there is no range check, so zero or negative values pass
     * through unchanged.
     */
    public int FinalPayDays;


    public NCrmContactForDealModel Contact;

    public int ValidCondition;

    /**
     * Form status is a string, kept separate from the int Status field; neither is checked against
     * the other.
     */
    public String FormStatus;

    /**
     * Erp的Id
     */
    public String ErpId;

    /**
     * 相关附件
     */
    public List<FileModel> Files;

    /**
     * Bit mask of allowed operations, tested through isCanOps.
     */
    public int SupportOps;

    /**
     * 交易上自定义字段
     */
    public List<DealTemlField> TemlFielsList;

    /**
     * Holds values for custom fields. Nothing here ties each entry to a template in TemlFielsList,
     * so both lists should be filled by the same writer.
     */
    public List<DealFieldValueModel> FieldValueList;

    /**
     * 是否是信用客户
     */
    public boolean IsCreditClient;

    public int getSupportOps() {
        return SupportOps;
    }

    /**
     * Replaces the whole mask; OR a bit into the current value to add an operation.
     */
    public void setSupportOps(int supportOps) {
        SupportOps = supportOps;
    }

    /**
     * True when every bit in ops is set in SupportOps. With SupportOps = 12 (binary 1100), ops 8
     * gives 12 & 8 = 8, which is true. Ops 9 (binary 1001) gives 12 & 9 = 8, which is not 9, so
     * false. Ops 0 is always true.
     */
    public boolean isCanOps(int ops) {
        return (SupportOps & ops) == ops;
    }

    /**
     * The accessors spell the ID type out by its full package name. It is the same class as the
     * imported ID that the field is declared with.
     */
    public com.eltatro.oa.util.doman.ID getID() {
        return ID;
    }

    public void setID(com.eltatro.oa.util.doman.ID ID) {
        this.ID = ID;
    }

    public int getClientId() {
        return ClientId;
    }

    public void setClientId(int clientId) {
        ClientId = clientId;
    }

    public String getClientName() {
        return ClientName;
    }

    public void setClientName(String clientName) {
        ClientName = clientName;
    }

    public String getDealDate() {
        return DealDate;
    }

    public void setDealDate(String dealDate) {
        DealDate = dealDate;
    }

    /**
     * The amount is a double, so totals summed from it can pick up binary rounding error.
     */
    public double getMoney() {
        return Money;
    }

    public void setMoney(double money) {
        Money = money;
    }

    /**
     * The discount is kept as text, not a number; callers must parse it if they compute with it.
     */
    public String getDiscount() {
        return Discount;
    }

    public void setDiscount(String discount) {
        Discount = discount;
    }

    public int getIncomeTypeId() {
        return IncomeTypeId;
    }

    public void setIncomeTypeId(int incomeTypeId) {
        IncomeTypeId = incomeTypeId;
    }

    public String getIncomeTypeName() {
        return IncomeTypeName;
    }

    public void setIncomeTypeName(String incomeTypeName) {
        IncomeTypeName = incomeTypeName;
    }

    public UserModel getBelongToUser() {
        return BelongToUser;
    }

    public void setBelongToUser(UserModel belongToUser) {
        BelongToUser = belongToUser;
    }

    public String getContractTitle() {
        return ContractTitle;
    }

    public void setContractTitle(String contractTitle) {
        ContractTitle = contractTitle;
    }

    public String getContractCode() {
        return ContractCode;
    }

    public void setContractCode(String contractCode) {
        ContractCode = contractCode;
    }

    public String getContractStartDate() {
        return ContractStartDate;
    }

    public void setContractStartDate(String contractStartDate) {
        ContractStartDate = contractStartDate;
    }

    public String getContractEndDate() {
        return ContractEndDate;
    }

    public void setContractEndDate(String contractEndDate) {
        ContractEndDate = contractEndDate;
    }

    /**
     * Reads ProductId, whose declaration sits further down. Java methods may use a field declared
     * later in the class.
     */
    public int getProductId() {
        return ProductId;
    }

    public void setProductId(int productId) {
        ProductId = productId;
    }

    public String getProductName() {
        return ProductName;
    }

    public void setProductName(String productName) {
        ProductName = productName;
    }

    /**
     * 产品的ID
     */
    public int ProductId;

    public List<NCrmDealApproverModel> getApproverUserList() {
        return ApproverUserList;
    }

    public void setApproverUserList(List<NCrmDealApproverModel> approverUserList) {
        ApproverUserList = approverUserList;
    }

    public int getCommentCount() {
        return CommentCount;
    }

    public void setCommentCount(int commentCount) {
        CommentCount = commentCount;
    }

    public List<FileModel> getFiles() {
        return Files;
    }

    public void setFiles(List<FileModel> files) {
        Files = files;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public String getClientInfo() {
        return ClientInfo;
    }

    public void setClientInfo(String clientInfo) {
        ClientInfo = clientInfo;
    }

    public int getDeliveryDays() {
        return DeliveryDays;
    }

    public void setDeliveryDays(int deliveryDays) {
        DeliveryDays = deliveryDays;
    }

    public boolean isPalErpUserExist() {
        return IsPalErpUserExist;
    }

    public void setIsPalErpUserExist(boolean isPalErpUserExist) {
        IsPalErpUserExist = isPalErpUserExist;
    }

    public String getRemarks() {
        return Remarks;
    }

    public void setRemarks(String remarks) {
        Remarks = remarks;
    }

    public double getAdditionalFee() {
        return AdditionalFee;
    }

    public void setAdditionalFee(double additionalFee) {
        AdditionalFee = additionalFee;
    }

    /**
     * The prepayment ratio is a double whose scale this class does not fix, so 0.3 and 30 would
     * both be stored unchanged.
     */
    public double getPrePay() {
        return PrePay;
    }

    public void setPrePay(double prePay) {
        PrePay = prePay;
    }

    public double getBeforeDeliveryPay() {
        return BeforeDeliveryPay;
    }

    public void setBeforeDeliveryPay(double beforeDeliveryPay) {
        BeforeDeliveryPay = beforeDeliveryPay;
    }

    public int getFinalPayDays() {
        return FinalPayDays;
    }

    public void setFinalPayDays(int finalPayDays) {
        FinalPayDays = finalPayDays;
    }

    public NCrmContactForDealModel getContact() {
        return Contact;
    }

    public void setContact(NCrmContactForDealModel contact) {
        Contact = contact;
    }

    public int getValidCondition() {
        return ValidCondition;
    }

    public void setValidCondition(int validCondition) {
        ValidCondition = validCondition;
    }


    /**
     * Returns the stored list itself, so changes to it show in this deal; it is null when unset.
     */
    public List<UserModel> getDealParticipantList() {
        return DealParticipantList;
    }

    public void setDealParticipantList(List<UserModel> dealParticipantList) {
        DealParticipantList = dealParticipantList;
    }

    public List<NCrmDealProductModel> getDealProductList() {
        return DealProductList;
    }

    public void setDealProductList(List<NCrmDealProductModel> dealProductList) {
        DealProductList = dealProductList;
    }

    public String getFormStatus() {
        return FormStatus;
    }

    public void setFormStatus(String formStatus) {
        FormStatus = formStatus;
    }

    public String getErpId() {
        return ErpId;
    }

    public void setErpId(String erpId) {
        ErpId = erpId;
    }

    public List<DealTemlField> getTemlFielsList() {
        return TemlFielsList;
    }

    public void setTemlFielsList(List<DealTemlField> temlFielsList) {
        TemlFielsList = temlFielsList;
    }

    public List<DealFieldValueModel> getFieldValueList() {
        return FieldValueList;
    }

    public void setFieldValueList(List<DealFieldValueModel> fieldValueList) {
        FieldValueList = fieldValueList;
    }

    /**
     * 是否是信用客户
     */
    public boolean isCreditClient() {
        return IsCreditClient;
    }

    public void setIsCreditClient(boolean isCreditClient) {
        IsCreditClient = isCreditClient;
    }

    public List<String> getOpTextList() {
        return OpTextList;
    }

    public void setOpTextList(List<String> opTextList) {
        OpTextList = opTextList;
    }
}
