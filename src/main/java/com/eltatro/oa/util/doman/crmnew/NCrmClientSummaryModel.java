/*
 * Gathers everything the client summary page shows. That covers identity, status and level tags,
 * people in charge and customer service staff, location data, the latest dynamic and one contact
 * with their totals, money figures for opportunities, deals and collections, credit limits, a stop
 * flag, and an operation mask with its prompt texts. It is a serializable bean with public fields.
 * Apart from getCustomerServiceList, which creates an empty list on demand, every getter returns
 * its field unchanged, and no figure here is computed from another.
 */
package com.eltatro.oa.util.doman.crmnew;

import com.eltatro.oa.util.doman.ID;
import com.eltatro.oa.util.doman.UserModel;
import com.eltatro.oa.util.doman.crm.CrmTagForViewModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 客户概括页面model
 */
public class NCrmClientSummaryModel implements Serializable{

    /**
     * 客户ID
     */
    public ID ClientID;

    /**
     * 客户名称
     */
    public String Name;

    /**
     * 客户状态
     */
    public CrmTagForViewModel ClientStatusTag;

    /**
     * 客户等级
     */
    public CrmTagForViewModel ClientLevelTag;

    /**
     * 负责人用户列表
     */
    public List<UserModel> InChargeManUserList;

    /**
     * 是否已设置位置
     */
    public boolean HasSetLocation;

    /**
     * 设置位置人
     */
    public UserModel SetLocationUser;

    /**
     * 设置位置时间
     */
    public String SetLocationTime;
    /**
     * 地名
     */
    public String PlaceName;
    /**
     * 经度
     */
    public String Longitude;

    /**
     * 纬度
     */
    public String Latitude;
    /**
     * 海拔
     */
    public String Altitude;

    /**
     * Province and city are held as one string, unlike the separate id and name fields of the
     * detail model; no accessor splits it.
     */
    public String ProvinceCity;

    /**
     * 创建时间
     */
    public String CreatedTime;

    /**
     * 动态
     */
    public NCrmDynamicModel Dynamic;

    /**
     * 联系人
     */
    public NCrmContactForListModel Contact;

    /**
     * 本月预计签单金额
     */
    public double ThisMonthOpportunityMoney;

    /**
     * 将来预计签单金额
     */
    public double FutureOpportunityMoney;

    /**
     * 本月成交额
     */
    public double ThisMonthDealMoney;

    /**
     * 过去成交金额
     */
    public double PastDealMoney;

    /**
     * 本月回款额
     */
    public double ThisMonthCollectionMoney;

    /**
     * 过去回款额
     */
    public double PastCollectionMoney;

    /**
     * 动态数量
     */
    public int DynamicCount;

    /**
     * 联系人数量
     */
    public int ContactCount;

    /**
     * 是否停用
     */
    public boolean IsStop;

    /**
     * 支持的操作
     */
    public int SupportOps;
    /**
     * 支持操作的操作提示列表集合
     */
    public List<String> OpTextList;
    /**
     * 跟进状态
     */
    public String FllowUpStatus;

    /**
     * 客服人员
     */
    public List<UserModel> CustomerServiceList;

    /**
     * 授信订单额度
     */
    public double CreditOrder;

    /**
     * 授信发票额度
     */
    public double CreditInvoice;

    /**
     * 已用订单额度
     */
    public double BalanceOrder;

    /**
     * 剩余发票额度
     */
    public double BalanceInvoice;
    /**
     * 是否信用客户
     */
    public boolean IsCCSClient;

    /**
     * 相关文档数量
     */

    public int DocumentCount;

    public ID getClientID() {
        return ClientID;
    }

    public void setClientID(ID clientID) {
        ClientID = clientID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public CrmTagForViewModel getClientStatusTag() {
        return ClientStatusTag;
    }

    public void setClientStatusTag(CrmTagForViewModel clientStatusTag) {
        ClientStatusTag = clientStatusTag;
    }

    public CrmTagForViewModel getClientLevelTag() {
        return ClientLevelTag;
    }

    public void setClientLevelTag(CrmTagForViewModel clientLevelTag) {
        ClientLevelTag = clientLevelTag;
    }

    public List<UserModel> getInChargeManUserList() {
        return InChargeManUserList;
    }

    public void setInChargeManUserList(List<UserModel> inChargeManUserList) {
        InChargeManUserList = inChargeManUserList;
    }

    /**
     * Returns the raw mask for callers that store or forward it; use isCanSupportOps to test it.
     */
    public int getSupportOps() {

        return SupportOps;
    }

    /**
     * Applies the same mask test as the detail model: every bit of op must be present. With
     * SupportOps = 3, op 2 gives 3 & 2 = 2, which is true. Op 4 gives 3 & 4 = 0, which is false.
     */
    public boolean isCanSupportOps(int op){
        return (SupportOps & op) == op ? true : false;
    }

    public void setSupportOps(int supportOps) {
        SupportOps = supportOps;
    }

    /**
     * HasSetLocation is stored on its own. Nothing here checks it against SetLocationUser, the
     * time or the coordinates, so writers should set them together.
     */
    public boolean isHasSetLocation() {
        return HasSetLocation;
    }

    public void setHasSetLocation(boolean hasSetLocation) {
        HasSetLocation = hasSetLocation;
    }

    public UserModel getSetLocationUser() {
        return SetLocationUser;
    }

    public void setSetLocationUser(UserModel setLocationUser) {
        SetLocationUser = setLocationUser;
    }

    public String getSetLocationTime() {
        return SetLocationTime;
    }

    public void setSetLocationTime(String setLocationTime) {
        SetLocationTime = setLocationTime;
    }

    public String getPlaceName() {
        return PlaceName;
    }

    public void setPlaceName(String placeName) {
        PlaceName = placeName;
    }

    /**
     * Longitude, latitude and altitude are strings. Callers that need numbers must parse them and
     * handle null or blank values themselves.
     */
    public String getLongitude() {
        return Longitude;
    }

    public void setLongitude(String longitude) {
        Longitude = longitude;
    }

    public String getLatitude() {
        return Latitude;
    }

    public void setLatitude(String latitude) {
        Latitude = latitude;
    }

    public String getAltitude() {
        return Altitude;
    }

    public void setAltitude(String altitude) {
        Altitude = altitude;
    }

    public String getProvinceCity() {
        return ProvinceCity;
    }

    public void setProvinceCity(String provinceCity) {
        ProvinceCity = provinceCity;
    }

    public String getCreatedTime() {
        return CreatedTime;
    }

    public void setCreatedTime(String createdTime) {
        CreatedTime = createdTime;
    }

    /**
     * Holds a single dynamic entry. DynamicCount is set separately and is not derived from it.
     */
    public NCrmDynamicModel getDynamic() {
        return Dynamic;
    }

    public void setDynamic(NCrmDynamicModel dynamic) {
        Dynamic = dynamic;
    }

    /**
     * Holds a single contact. ContactCount carries the total and is set separately.
     */
    public NCrmContactForListModel getContact() {
        return Contact;
    }

    public void setContact(NCrmContactForListModel contact) {
        Contact = contact;
    }

    /**
     * Money amounts are doubles, so sums built from them carry binary rounding; for example, 0.1 +
     * 0.2 yields 0.30000000000000004.
     */
    public double getThisMonthOpportunityMoney() {
        return ThisMonthOpportunityMoney;
    }

    public void setThisMonthOpportunityMoney(double thisMonthOpportunityMoney) {
        ThisMonthOpportunityMoney = thisMonthOpportunityMoney;
    }

    public double getFutureOpportunityMoney() {
        return FutureOpportunityMoney;
    }

    public void setFutureOpportunityMoney(double futureOpportunityMoney) {
        FutureOpportunityMoney = futureOpportunityMoney;
    }

    public double getThisMonthDealMoney() {
        return ThisMonthDealMoney;
    }

    public void setThisMonthDealMoney(double thisMonthDealMoney) {
        ThisMonthDealMoney = thisMonthDealMoney;
    }

    public double getPastDealMoney() {
        return PastDealMoney;
    }

    public void setPastDealMoney(double pastDealMoney) {
        PastDealMoney = pastDealMoney;
    }

    public double getThisMonthCollectionMoney() {
        return ThisMonthCollectionMoney;
    }

    public void setThisMonthCollectionMoney(double thisMonthCollectionMoney) {
        ThisMonthCollectionMoney = thisMonthCollectionMoney;
    }

    public double getPastCollectionMoney() {
        return PastCollectionMoney;
    }

    public void setPastCollectionMoney(double pastCollectionMoney) {
        PastCollectionMoney = pastCollectionMoney;
    }

    public int getDynamicCount() {
        return DynamicCount;
    }

    public void setDynamicCount(int dynamicCount) {
        DynamicCount = dynamicCount;
    }

    public int getContactCount() {
        return ContactCount;
    }

    public void setContactCount(int contactCount) {
        ContactCount = contactCount;
    }

    public boolean isStop() {
        return IsStop;
    }

    public void setIsStop(boolean isStop) {
        IsStop = isStop;
    }

    /**
     * The prompt texts are kept apart from SupportOps; no code here keeps the list in step with
     * the mask bits.
     */
    public List<String> getOpTextList() {
        return OpTextList;
    }

    public void setOpTextList(List<String> opTextList) {
        OpTextList = opTextList;
    }

    public String getFllowUpStatus() {
        return FllowUpStatus;
    }

    public void setFllowUpStatus(String fllowUpStatus) {
        FllowUpStatus = fllowUpStatus;
    }

    /**
     * This is the only list getter in the class with a lazy default: a null field is replaced by a
     * stored empty ArrayList, so callers may add to the result directly. getInChargeManUserList
     * and getOpTextList still return null when unset.
     */
    public List<UserModel> getCustomerServiceList() {
        if (CustomerServiceList == null)
            CustomerServiceList = new ArrayList<>();
        return CustomerServiceList;
    }

    /**
     * Null is accepted here. The next getCustomerServiceList call then creates and stores a new
     * empty list.
     */
    public void setCustomerServiceList(List<UserModel> customerServiceList) {
        CustomerServiceList = customerServiceList;
    }

    /**
     * The credit limits and the used or remaining amounts are independent fields. No balance is
     * derived from the limits here, so the writer has to fill all four.
     */
    public double getCreditOrder() {
        return CreditOrder;
    }

    public void setCreditOrder(double creditOrder) {
        CreditOrder = creditOrder;
    }

    public double getCreditInvoice() {
        return CreditInvoice;
    }

    public void setCreditInvoice(double creditInvoice) {
        CreditInvoice = creditInvoice;
    }

    public double getBalanceOrder() {
        return BalanceOrder;
    }

    public void setBalanceOrder(double balanceOrder) {
        BalanceOrder = balanceOrder;
    }

    public double getBalanceInvoice() {
        return BalanceInvoice;
    }

    public void setBalanceInvoice(double balanceInvoice) {
        BalanceInvoice = balanceInvoice;
    }

    public boolean isCCSClient() {
        return IsCCSClient;
    }

    public void setIsCCSClient(boolean isCCSClient) {
        IsCCSClient = isCCSClient;
    }

    /**
     * DocumentCount is a plain number set by the writer; this model holds no document list to
     * count from.
     */
    public int getDocumentCount() {
        return DocumentCount;
    }

    public void setDocumentCount(int documentCount) {
        DocumentCount = documentCount;
    }
}
