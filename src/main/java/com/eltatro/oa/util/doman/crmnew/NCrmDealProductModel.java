/*
 * One product line of a deal: ID, name, unit price, quantity, amount, discount and remarks, all
 * freely settable.
 */
package com.eltatro.oa.util.doman.crmnew;

import java.io.Serializable;

/**
 * 订单中的产品
 */
public class NCrmDealProductModel implements Serializable {

	public String Id;	// 产品ID
	public String ProductName;	// 产品名称
	public double Price;	// 单价
	public double Num;	// 数量
	/**
	 * Money is stored, not derived: setPrice and setNum never touch it, so a caller that changes
	 * either one must update Money itself.
	 */
	public double Money;	// 金额
	/**
	 * Piece is an int while the amounts are doubles, so it cannot hold a fractional value.
	 */
	public int Piece;	// 折扣
	public String Remarks;	// 备注

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getProductName() {
		return ProductName;
	}

	public void setProductName(String productName) {
		ProductName = productName;
	}

	public double getPrice() {
		return Price;
	}

	public void setPrice(double price) {
		Price = price;
	}

	public double getNum() {
		return Num;
	}

	public void setNum(double num) {
		Num = num;
	}

	public double getMoney() {
		return Money;
	}

	public void setMoney(double money) {
		Money = money;
	}

	public int getPiece() {
		return Piece;
	}

	public void setPiece(int piece) {
		Piece = piece;
	}

	public String getRemarks() {
		return Remarks;
	}

	public void setRemarks(String remarks) {
		Remarks = remarks;
	}
}
