/*
 * Holds the detail of one sales activity: the acting user, the creation and reminder times as
 * text, the body text, the activity type name, attachments, comment count, the client name and
 * client object, a location as longitude, latitude and place name, contact names and contact
 * objects, and an operation bit mask. None of the list getters creates a list, so each may return
 * null.
 */
package com.eltatro.oa.util.doman.crmnew;

import com.eltatro.base.util.doman.doc.other.FileModel;
import com.eltatro.oa.util.doman.ID;
import com.eltatro.oa.util.doman.UserModel;

import java.io.Serializable;
import java.util.List;

public class NCrmSaleActivityDetailModel implements Serializable {
	/*
	 * 用户信息
	 */
	public UserModel User;
	public UserModel getUser(){
		return User;
	}
	public void setUser(UserModel user){
		this.User=user;
	}
	/*
	 * 创建时间
	 */
	public String CreatedTime;
	public String getCreatedTime(){
		return CreatedTime;
	}
	public void setCreatedTime(String createdTime){
		this.CreatedTime=createdTime;
	}
	/*
	 * 信息
	 */
	public String Detail;
	public String getDetail(){
		return Detail;
	}
	public void setDetail(String detail){
		this.Detail=detail;
	}
	/*
	 * 活动类型名称
	 */
	public String TagName;
	public String getTagName(){
		return TagName;
	}
	public void setTagName(String tagName){
		this.TagName=tagName;
	}
	/*
	 * 附件列表
	 */
	public List<FileModel> Files;
	public List<FileModel> getFiles(){
		return Files;
	}
	public void setFiles(List<FileModel> files){
		this.Files=files;
	}
	/*
	 * 评论数量
	 */
	public int CommentCount;
	public int getCommentCount(){
		return CommentCount;
	}
	public void setCommentCount(int commentCount){
		this.CommentCount=commentCount;
	}
	/*
	 * 客户名字
	 */
	public String ClientName;
	public String getClientName(){
		return ClientName;
	}
	public void setClientName(String clientName){
		this.ClientName=clientName;
	}
	/*
	 * 经度
	 */
	public String Longitude;
	/**
	 * Longitude and Latitude are strings stored exactly as given; no parsing or range check
	 * happens here.
	 */
	public String getLongitude(){
		return Longitude;
	}
	public void setLongitude(String longitude){
		this.Longitude=longitude;
	}
	/*
	 * 纬度
	 */
	public String Latitude;
	public String getLatitude(){
		return Latitude;
	}
	public void setLatitude(String latitude){
		this.Latitude=latitude;
	}
	/*
	 * 位置名称
	 */
	public String PlaceName;
	public String getPlaceName(){
		return PlaceName;
	}
	public void setPlaceName(String placeName){
		this.PlaceName=placeName;
	}
	/*
	 * 关联联系人列表
	 */
	public List<String> ContactNameList;
	public List<String> getContactNameList(){
		return ContactNameList;
	}
	public void setContactNameList(List<String> contactNameList){
		this.ContactNameList=contactNameList;
	}
	/*
	 * 活动id
	 */
	public ID ID;
	public ID getID(){
		return ID;
	}
	public void setID(ID id){
		this.ID=id;
	}
	/*
	 * 拜访提醒时间
	 */
	public String RemindTime;
	public String getRemindTime(){
		return RemindTime;
	}
	public void setRemindTime(String remindTime){
		this.RemindTime=remindTime;
	}
	/*
	 * 操作权限
	 */
	public int SupportOps;
	public int getSupportOps(){
		return SupportOps;
	}
	public void setSupportOps(int supportOps){
		this.SupportOps=supportOps;
	}
	/*
	 * 是否支持某操作
	 */
	public boolean isCanSupport(int ops){
		// Returns true only when every bit of ops is present in SupportOps. With SupportOps 3, ops
		// 1, 2 and 3 pass and ops 4 fails; passing 0 always returns true.
		return (SupportOps & ops)==ops;
	}
	/*
	 * 客户数据
	 */
	public NCrmClientForSaleActivityModel Client;
	/**
	 * The client and the contacts are each stored twice, as ClientName with Client and as
	 * ContactNameList with ContactList. Each setter writes only its own field, so nothing here
	 * keeps a pair in step.
	 */
	public NCrmClientForSaleActivityModel getClient(){
		return Client;
	}
	public void setClient(NCrmClientForSaleActivityModel client){
		this.Client=client;
	}
	/*
	 * 关联联系人
	 */
	public List<NCrmContactForSaleActivityModel> ContactList;
	public List<NCrmContactForSaleActivityModel> getContactList(){
		return ContactList;
	}
	public void setContactList(List<NCrmContactForSaleActivityModel> contactList){
		this.ContactList=contactList;
	}
}
