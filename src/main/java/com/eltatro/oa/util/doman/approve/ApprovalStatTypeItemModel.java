/*
 * One row of approval statistics by type: a display name, a name, a total count and FromType, an
 * int value the field's comment marks as the parameter to pass in. The accessors apply no checks.
 */
package com.eltatro.oa.util.doman.approve;

import java.io.Serializable;

public class ApprovalStatTypeItemModel implements Serializable {

	private String DisplayName;// 显示名称
	private int FromType;// 传入参数（值）
	private String Name;// 名称
	private int Sum;// 总计

	public String getDisplayName() {
		return DisplayName;
	}

	public void setDisplayName(String displayName) {
		DisplayName = displayName;
	}

	public int getFromType() {
		return FromType;
	}

	public void setFromType(int fromType) {
		FromType = fromType;
	}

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
