/*
 * Carries the detail of one sales opportunity: its ID, the client's numeric id and name, the
 * opportunity name, the expected amount and deal date (the date as text), the responsible user,
 * the sales stage number and name, a comment count and a bit mask of permitted operations. The
 * only logic is isCanOps, which tests that mask.
 */
package com.eltatro.oa.util.doman.crmnew;

import com.eltatro.oa.util.doman.ID;
import com.eltatro.oa.util.doman.UserModel;

import java.io.Serializable;

public class NCrmOpportunityDetailModel implements Serializable {
	/*
	 * 机会id
	 */
	public ID ID;
	public ID getID(){
		return ID;
	}
	public void setID(ID id){
		this.ID=id;
	}
	/*
	 * 客户id
	 */
	public int ClientId;
	public int getClientId(){
		return ClientId;
	}
	public void setClientId(int clientId){
		this.ClientId=clientId;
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
	 * 机会名称
	 */
	public String Name;
	public String getName(){
		return Name;
	}
	public void setName(String name){
		this.Name=name;
	}
	/*
	 * 预计金额
	 */
	public double Money;
	public double getMoney(){
		return Money;
	}
	public void setMoney(double money){
		this.Money=money;
	}
	/*
	 * 预计成交日期
	 */
	public String DealDate;
	public String getDealDate(){
		return DealDate;
	}
	public void setDealDate(String dealDate){
		this.DealDate=dealDate;
	}
	/*
	 * 负责人
	 */
	public UserModel BelongToUser;
	public UserModel getBelongToUser(){
		return BelongToUser;
	}
	public void setBelongToUser(UserModel belongToUser){
		this.BelongToUser=belongToUser;
	}
	/*
	 * 销售阶段编号
	 */
	public int SellStatusId;
	public int getSellStatusId(){
		return SellStatusId;
	}
	public void setSellStatusId(int sellStatusId){
		this.SellStatusId=sellStatusId;
	}
	/*
	 * 销售阶段名称
	 */
	public String SellStatusName;
	public String getSellStatusName(){
		return SellStatusName;
	}
	public void setSellStatusName(String sellStatusName){
		this.SellStatusName=sellStatusName;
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
	 * 支持的操作
	 */
	public int SupportOps;
	public int getSupportOps(){
		return SupportOps;
	}
	public void setSupportOps(int supportOps){
		this.SupportOps=supportOps;
	}
	/*
	 * 是否可以进行指定操作
	 */
	public boolean isCanOps(int ops){
		// Returns true only when every bit set in ops is also set in SupportOps. With SupportOps 5
		// (binary 101), ops 1, 4 or 5 give true, while ops 2 or 3 give false because bit 2 is
		// missing; ops 0 always gives true.
		return (SupportOps & ops)==ops;
	}
}
