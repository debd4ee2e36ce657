/*
 * Holds a minimal view of a deal used for selection: its ID, its signing date as text and its
 * amount, each behind a plain getter and setter.
 */
package com.eltatro.oa.util.doman.crmnew;

import com.eltatro.oa.util.doman.ID;

import java.io.Serializable;

public class NCrmDealForSelectModel implements Serializable
{
	

   
	/// Id
    public ID ID;
	/// 签单日期
    public String DealDate;
	/// 金额
    public double Money;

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
    
    
}
