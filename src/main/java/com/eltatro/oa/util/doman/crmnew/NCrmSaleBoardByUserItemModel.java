/*
 * One row of sales by user: the responsible user and that user's deal amount as a double, with
 * plain accessors.
 */
package com.eltatro.oa.util.doman.crmnew;

import com.eltatro.oa.util.doman.UserModel;

import java.io.Serializable;

public class NCrmSaleBoardByUserItemModel implements Serializable {
	/*
	 * 负责人
	 */
	public UserModel User;
	public UserModel getUser(){
		return User;
	}
	public void setUser(UserModel user){
		this.User=user;
	}
	/*
	 * 成交金额
	 */
	public double Money;
	public double getMoney(){
		return Money;
	}
	public void setMoney(double money){
		this.Money=money;
	}
}
