/*
 * Links an edit record to its client through the ClientID field alone.
 */
package com.eltatro.oa.util.doman.crmnew;

import com.eltatro.oa.util.doman.ID;

import java.io.Serializable;

/**
 * 变更记录所属的客户
 */
public class NCrmClientForEditRecordModel implements Serializable {

	public ID ClientID;	// 客户ID

	public ID getClientID() {
		return ClientID;
	}
}
