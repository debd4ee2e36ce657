/*
 * One named count in an approval statistics breakdown, with Name as the label and Sum as its
 * total.
 */
package com.eltatro.oa.util.doman.approve;

import java.io.Serializable;

public class ApprovalStatTypeDetailItemModel implements Serializable {

	private String Name;// 名称
	private int Sum;// 总计

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public int getSum() {
		return Sum;
	}

	public void setSum(int sum) {
		Sum = sum;
	}
}
