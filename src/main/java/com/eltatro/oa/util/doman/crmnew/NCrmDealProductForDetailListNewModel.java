/*
 * Holds one product line of a detailed deal row: a name and a fractional quantity, with plain
 * accessors.
 */
package com.eltatro.oa.util.doman.crmnew;

import java.io.Serializable;

public class NCrmDealProductForDetailListNewModel implements Serializable{
	
	/// 名称
	public String Name;
	
	/// 数量
	public double Num;

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public double getNum() {
		return Num;
	}

	public void setNum(double num) {
		Num = num;
	}
	
}
