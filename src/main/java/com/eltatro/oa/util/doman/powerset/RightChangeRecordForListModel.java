/*
 * One entry in a rights change log: the change text, operator name, operator avatar link and
 * change time, all kept as strings and read through getters only.
 */
package com.eltatro.oa.util.doman.powerset;

import java.io.Serializable;

/**
 * 权限变更记录
 */
public class RightChangeRecordForListModel implements Serializable {

	private String Content;	// 变更内容，如“张三 将 李四 设为 系统管理员”
	private String OpUserName;	// 操作人
	private String LogoUrl;	// 操作人头像
	private String CreatedTime;	// 变更时间

	public String getContent() {
		return Content;
	}

	public String getOpUserName() {
		return OpUserName;
	}

	public String getLogoUrl() {
		return LogoUrl;
	}

	public String getCreatedTime() {
		return CreatedTime;
	}
}
