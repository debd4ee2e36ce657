/*
 * Minimal contact carrying just a name, exposed through a single getter.
 */
package com.eltatro.oa.util.doman.crm;

import java.io.Serializable;

/**
 * 联系人（简要）
 */
public class CrmContactSimpleModel implements Serializable {

	public String Name;	// 姓名

	public String getName() {
		return Name;
	}
}
