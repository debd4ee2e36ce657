/*
 * Contact in a duplicate-client group that has not yet been handled, holding a name and a single
 * mobile number.
 */
package com.eltatro.oa.util.doman.crmnew;

import java.io.Serializable;

/**
 * 重复客户中未处理的联系人
 */
public class NCrmClientRepeatNotProcessedContactModel implements Serializable {

	public String Name;	// 姓名
	public String MobilePhone;	// 手机

	public String getName() {
		return Name;
	}

	public String getMobilePhone() {
		return MobilePhone;
	}
}
