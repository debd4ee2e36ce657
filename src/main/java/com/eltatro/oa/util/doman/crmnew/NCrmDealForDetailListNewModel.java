/*
 * Holds one deal as shown in the detailed list: owner, client and contact as nested objects, plus
 * date, money, product lines, version, file count, summed quantity, and status with its display
 * name. All values are public fields with plain accessors and no checks. Keeping related fields
 * consistent rests with whoever fills them.
 */
package com.eltatro.oa.util.doman.crmnew;

import java.io.Serializable;
import java.util.List;

public class NCrmDealForDetailListNewModel implements Serializable{
	
	/// 所属人
	public NCrmDealBelongToUserForDetailListNewModel BelongToUser;
	
	/// 客户
	public NCrmDealClientForDetailListNewModel Client;
	
	/// 联系人
	public NCrmDealContactForDetailListNewModel Contact;
	
	/// 成交日期
	public String DealDate;
	
	/// ID
	public int DealId;
	
	/// 成交金额
	public double DealMoney;
	
	/// 产品
	public List<NCrmDealProductForDetailListNewModel> DealProductForDetailListList;
	
	/// Version
	public int DealVersion;

	/// 文件数
	public int FileCount;
	
	/// 购买总数量
	public double NumSum;
	
	/// 状态
	public int Status;
	
	/// 状态名
	public String StatusName;

	public NCrmDealBelongToUserForDetailListNewModel getBelongToUser() {
		return BelongToUser;
	}

	public void setBelongToUser(
			NCrmDealBelongToUserForDetailListNewModel belongToUser) {
		BelongToUser = belongToUser;
	}

	public NCrmDealClientForDetailListNewModel getClient() {
		return Client;
	}

	public void setClient(NCrmDealClientForDetailListNewModel client) {
		Client = client;
	}

	public NCrmDealContactForDetailListNewModel getContact() {
		return Contact;
	}

	public void setContact(NCrmDealContactForDetailListNewModel contact) {
		Contact = contact;
	}

	public String getDealDate() {
		return DealDate;
	}

	public void setDealDate(String dealDate) {
		DealDate = dealDate;
	}

	/**
	 * The identifier here is a plain int, unlike the ID objects used by the other deal models, so
	 * it cannot be passed where an ID is expected.
	 */
	public int getDealId() {
		return DealId;
	}

	public void setDealId(int dealId) {
		DealId = dealId;
	}

	public double getDealMoney() {
		return DealMoney;
	}

	public void setDealMoney(double dealMoney) {
		DealMoney = dealMoney;
	}

	public List<NCrmDealProductForDetailListNewModel> getDealProductForDetailListList() {
		return DealProductForDetailListList;
	}

	public void setDealProductForDetailListList(
			List<NCrmDealProductForDetailListNewModel> dealProductForDetailListList) {
		DealProductForDetailListList = dealProductForDetailListList;
	}

	public int getDealVersion() {
		return DealVersion;
	}

	public void setDealVersion(int dealVersion) {
		DealVersion = dealVersion;
	}

	public int getFileCount() {
		return FileCount;
	}

	public void setFileCount(int fileCount) {
		FileCount = fileCount;
	}

	/**
	 * NumSum is stored, not summed from DealProductForDetailListList, so changing the product list
	 * leaves it as it was.
	 */
	public double getNumSum() {
		return NumSum;
	}

	public void setNumSum(double numSum) {
		NumSum = numSum;
	}

	public int getStatus() {
		return Status;
	}

	public void setStatus(int status) {
		Status = status;
	}

	/**
	 * StatusName is set separately from Status; nothing here maps one to the other.
	 */
	public String getStatusName() {
		return StatusName;
	}

	public void setStatusName(String statusName) {
		StatusName = statusName;
	}
	
}
