/*
 * Describes one deal row in a client's deal list, with the same summary fields as the plain list
 * row plus the deal's cash collection entries. Each accessor only reads or writes its public field
 * and nothing is computed here. Display strings such as RGBForDeliveryDays, FormStatus and
 * RGBForFormStatus must be filled by whoever builds the row, and they can disagree with
 * DeliveryDays or Status.
 */
package com.eltatro.oa.util.doman.crmnew;

import com.eltatro.oa.util.doman.ID;

import java.io.Serializable;
import java.util.List;

public class NCrmDealForClientForListModel implements Serializable
{
	
	/// Id
    public ID ID;
	/// 签单日期
    public String DealDate;
	/// 金额
    public double Money;
	/// 客户名称
    public String ClientName;
	/// 数量
    public double Num;
	/// 交付日期(天)
    public int DeliveryDays;
	/// 交期，格式化的
    public String RGBForDeliveryDays;
	/// 商机信息
    public String DealInfo;
	/// 商机状态
    public int Status;
	/// 回款信息
    public List<NCrmCashCollectionForClientForListModel> CrmCashCollectionForClientForListModelList;
	
	/**
	 * Status as text, stored apart from the numeric Status; setting one leaves the other
	 * unchanged.
	 */
	public String FormStatus;	
	/**
	 * Text paired with FormStatus; its format is not checked here.
	 */
	public String RGBForFormStatus;
	public ID getID() {
		return ID;
	}
	public void setID(ID iD) {
		ID = iD;
	}
	public String getDealDate() {
		return DealDate;
	}
	public void setDealDate(String dealDate) {
		DealDate = dealDate;
	}
	public double getMoney() {
		return Money;
	}
	public void setMoney(double money) {
		Money = money;
	}
	public String getClientName() {
		return ClientName;
	}
	public void setClientName(String clientName) {
		ClientName = clientName;
	}
	public double getNum() {
		return Num;
	}
	public void setNum(double num) {
		Num = num;
	}
	public int getDeliveryDays() {
		return DeliveryDays;
	}
	public void setDeliveryDays(int deliveryDays) {
		DeliveryDays = deliveryDays;
	}
	public String getRGBForDeliveryDays() {
		return RGBForDeliveryDays;
	}
	public void setRGBForDeliveryDays(String rGBForDeliveryDays) {
		RGBForDeliveryDays = rGBForDeliveryDays;
	}
	public String getDealInfo() {
		return DealInfo;
	}
	public void setDealInfo(String dealInfo) {
		DealInfo = dealInfo;
	}
	public int getStatus() {
		return Status;
	}
	public void setStatus(int status) {
		Status = status;
	}
	/**
	 * Returns the stored list as is. It stays null until the setter runs, so callers that iterate
	 * must allow for null.
	 */
	public List<NCrmCashCollectionForClientForListModel> getCrmCashCollectionForClientForListModelList() {
		return CrmCashCollectionForClientForListModelList;
	}
	public void setCrmCashCollectionForClientForListModelList(
			List<NCrmCashCollectionForClientForListModel> crmCashCollectionForClientForListModelList) {
		CrmCashCollectionForClientForListModelList = crmCashCollectionForClientForListModelList;
	}
	public String getFormStatus() {
		return FormStatus;
	}
	public void setFormStatus(String formStatus) {
		FormStatus = formStatus;
	}
	public String getRGBForFormStatus() {
		return RGBForFormStatus;
	}
	public void setRGBForFormStatus(String rGBForFormStatus) {
		RGBForFormStatus = rGBForFormStatus;
	}
	
	
}
