/*
 * Holds the detail of one edit record: creator, time, text, comment count, client and contacts.
 * Client and contacts appear twice, as plain names (ClientName, ContactNameList) and as model
 * objects (Client, ContactList). Each accessor only sets its own field, so nothing keeps the two
 * forms in agreement.
 */
package com.eltatro.oa.util.doman.crmnew;

import com.eltatro.oa.util.doman.ID;
import com.eltatro.oa.util.doman.UserModel;

import java.io.Serializable;
import java.util.List;

public class NCrmEditRecordDetailModel implements Serializable{ 
	/// 发起人
	public UserModel User;
	
	/// 日期
	public String CreatedTime;
	
	/// 内容
	public String Detail;
	
	/// 评论个数
	public int CommentCount;
	
	//// 客户名
	public String ClientName;
	
	/// 联系人列表
	public List<String> ContactNameList;
	/**
	 * Identifier of the record; inside the class, a bare ID in an expression means this field.
	 */
	public ID ID;
	public NCrmClientForEditRecordModel Client;
	/**
	 * Contact models, set independently of ContactNameList; the two lists may differ in length or
	 * order.
	 */
	public List<NCrmContactForEditRecordModel> ContactList;
	
	public UserModel getUser() {
		return User;
	}
	public void setUser(UserModel user) {
		User = user;
	}
	public String getCreatedTime() {
		return CreatedTime;
	}
	public void setCreatedTime(String createdTime) {
		CreatedTime = createdTime;
	}
	public String getDetail() {
		return Detail;
	}
	public void setDetail(String detail) {
		Detail = detail;
	}
	public int getCommentCount() {
		return CommentCount;
	}
	public void setCommentCount(int commentCount) {
		CommentCount = commentCount;
	}
	public String getClientName() {
		return ClientName;
	}
	public void setClientName(String clientName) {
		ClientName = clientName;
	}
	public List<String> getContactNameList() {
		return ContactNameList;
	}
	public void setContactNameList(List<String> contactNameList) {
		ContactNameList = contactNameList;
	}
	public ID getID() {
		return ID;
	}
	public void setID(ID iD) {
		ID = iD;
	}
	public NCrmClientForEditRecordModel getClient() {
		return Client;
	}
	public void setClient(NCrmClientForEditRecordModel client) {
		Client = client;
	}
	public List<NCrmContactForEditRecordModel> getContactList() {
		return ContactList;
	}
	public void setContactList(List<NCrmContactForEditRecordModel> contactList) {
		ContactList = contactList;
	}
	
}
