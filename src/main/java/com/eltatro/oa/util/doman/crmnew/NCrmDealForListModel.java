/*
 * Describes one deal row in the general deal list: identity, signing date, amount, client name,
 * quantity, delivery days and their formatted text, deal summary, and numeric and text status. It
 * has the same fields as the per-client row except the cash collection list. Every accessor only
 * reads or writes its public field.
 */
package com.eltatro.oa.util.doman.crmnew;

import com.eltatro.oa.util.doman.ID;

import java.io.Serializable;

public class NCrmDealForListModel implements Serializable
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
	/**
	 * Text status kept apart from the numeric Status; no code here keeps them in step.
	 */
	public String FormStatus;	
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
	public int getStatus() {
		return Status;
	}
	public void setStatus(int status) {
		Status = status;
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
	/**
	 * Returns the formatted delivery text as stored; it is not rebuilt from DeliveryDays when that
	 * changes.
	 */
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
