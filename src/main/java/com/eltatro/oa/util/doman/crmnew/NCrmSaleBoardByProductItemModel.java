/*
 * One row of sales by product: a product name and its deal amount as a double, both public with
 * plain accessors.
 */
package com.eltatro.oa.util.doman.crmnew;

import java.io.Serializable;

public class NCrmSaleBoardByProductItemModel implements Serializable {
	/*
	 * 产品名称
	 */
	public String ProductName;
	public String getProductName(){
		return ProductName;
	}
	public void setProductName(String productName){
		this.ProductName=productName;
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
