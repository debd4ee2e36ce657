/*
 * Holds the full detail of one deal as a serializable data object: identity, owner, client and
 * contact text, money and delivery terms, product and approver lists, attached files and counters.
 * Every field is public, and each getter or setter only reads or writes its own field, with no
 * checks, copies or derived values. Direct field access and the accessors are therefore
 * interchangeable. The one piece of logic is isCanOps, which tests requested operation bits
 * against the SupportOps mask.
 */
package com.eltatro.oa.util.doman.crmnew;

import com.eltatro.base.util.doman.doc.other.FileModel;
import com.eltatro.oa.util.doman.ID;
import com.eltatro.oa.util.doman.UserModel;

import java.io.Serializable;
import java.util.List;

/**
 * 商机 详情
 */
public class NCrmDealDetailNewModel implements Serializable{
	/**
	 * Identifier of the deal. The field name equals its type name, so inside this class a bare ID
	 * in an expression means this field, and the setter's parameter is named iD.
	 */
	public ID ID;
	
	/// 审批用户列表
	public List<NCrmDealApproverModel> ApproverUserList;
	
	/// 商机所属员工
	public UserModel BelongToUser;
	
	/// 客户Id
	public String ClientId;

	/// 相关客户
	public String ClientInfo;
	
	/// 客户名
	public String ClientName;
	
	/// 评论数量
	public int CommentCount;
	
	/// 联系人名
	public String ContactName;
	
	/// 联系人电话
	public String ContactPhone;
	
	/// 签单时间
	public String DealDate;
	
	/// 签单金额
	public double  DealMoney;
	
	/// 相关产品
	public List<NCrmDealProductModel> DealProductList;

	/// 收货地址
	public String DeliveryAddress;
	
	/// 交货天数
	public int DeliveryDays;
	
	/// 附件个数
	public int FileCount;
	
	/**
	 * Attached files. Nothing here keeps FileCount equal to this list's size, so each must be set
	 * on its own.
	 */
	public List<FileModel> Files;
	
	/// 尾款付款天数
	public int FinalPayDays;
	
	/// 商机状态
	public int Status;
	
	/// 预付款
	public double PrePay;
	
	/// 备注
	public String Remarks;
	
	/// 销售发票
	public String SaleInvoice;

	/**
	 * Bit mask of the operations allowed on this deal, tested by isCanOps.
	 */
	public int SupportOps;
	/// 微信绑定状态
	public int WxAcceptStatus;

	public int getSupportOps() {
		return SupportOps;
	}
	public void setSupportOps(int supportOps) {
		SupportOps = supportOps;
	}
	
	/**
	 * Returns true only when every bit of ops is also set in SupportOps. With SupportOps 6 (binary
	 * 110), ops 2 gives 6 & 2 = 2, which equals ops, so the result is true. Ops 3 gives 6 & 3 = 2,
	 * not 3, so the result is false. An ops of 0 always yields true, since 0 & anything is 0.
	 */
	public boolean isCanOps(int ops){
		return (getSupportOps() & ops) == ops;
	}
	public ID getID() {
		return ID;
	}
	public void setID(ID iD) {
		ID = iD;
	}
	public List<NCrmDealApproverModel> getApproverUserList() {
		return ApproverUserList;
	}
	public void setApproverUserList(List<NCrmDealApproverModel> approverUserList) {
		ApproverUserList = approverUserList;
	}
	public UserModel getBelongToUser() {
		return BelongToUser;
	}
	public void setBelongToUser(UserModel belongToUser) {
		BelongToUser = belongToUser;
	}
	public String getClientId() {
		return ClientId;
	}
	public void setClientId(String clientId) {
		ClientId = clientId;
	}
	public String getClientInfo() {
		return ClientInfo;
	}
	public void setClientInfo(String clientInfo) {
		ClientInfo = clientInfo;
	}
	public String getClientName() {
		return ClientName;
	}
	public void setClientName(String clientName) {
		ClientName = clientName;
	}
	public int getCommentCount() {
		return CommentCount;
	}
	public void setCommentCount(int commentCount) {
		CommentCount = commentCount;
	}
	public String getContactName() {
		return ContactName;
	}
	public void setContactName(String contactName) {
		ContactName = contactName;
	}
	public String getContactPhone() {
		return ContactPhone;
	}
	public void setContactPhone(String contactPhone) {
		ContactPhone = contactPhone;
	}
	public String getDealDate() {
		return DealDate;
	}
	public void setDealDate(String dealDate) {
		DealDate = dealDate;
	}
	public double getDealMoney() {
		return DealMoney;
	}
	public void setDealMoney(double dealMoney) {
		DealMoney = dealMoney;
	}
	public List<NCrmDealProductModel> getDealProductList() {
		return DealProductList;
	}
	public void setDealProductList(List<NCrmDealProductModel> dealProductList) {
		DealProductList = dealProductList;
	}
	public int getDeliveryDays() {
		return DeliveryDays;
	}
	public void setDeliveryDays(int deliveryDays) {
		DeliveryDays = deliveryDays;
	}
	public int getFileCount() {
		return FileCount;
	}
	public void setFileCount(int fileCount) {
		FileCount = fileCount;
	}
	public int getFinalPayDays() {
		return FinalPayDays;
	}
	public void setFinalPayDays(int finalPayDays) {
		FinalPayDays = finalPayDays;
	}
	public double getPrePay() {
		return PrePay;
	}
	public void setPrePay(double prePay) {
		PrePay = prePay;
	}
	public String getRemarks() {
		return Remarks;
	}
	public void setRemarks(String remarks) {
		Remarks = remarks;
	}
	public String getSaleInvoice() {
		return SaleInvoice;
	}
	public void setSaleInvoice(String saleInvoice) {
		SaleInvoice = saleInvoice;
	}
	public int getStatus() {
		return Status;
	}
	public void setStatus(int status) {
		Status = status;
	}
	public int getWxAcceptStatus() {
		return WxAcceptStatus;
	}
	public void setWxAcceptStatus(int wxAcceptStatus) {
		WxAcceptStatus = wxAcceptStatus;
	}
	public String getDeliveryAddress() {
		return DeliveryAddress;
	}
	public void setDeliveryAddress(String deliveryAddress) {
		DeliveryAddress = deliveryAddress;
	}
	public List<FileModel> getFiles() {
		return Files;
	}
	public void setFiles(List<FileModel> files) {
		Files = files;
	}
	
}
