/*
 * Holds one record of an opened item: a title, detail text, a string source type with an int
 * subtype, an identifier used as a jump parameter, and the open time. Every field is set and read
 * directly with no checks. SubType reads 0 until it is set.
 */
package com.eltatro.oa.util.doman.homepage;

/**
 * 打开 的 信息
 *
 */
public class FootPrintModel {

	 
	/**
	 * 标题
	 */
	private String Title;
	/**
	 * 描述
	 */
	private String Detail;
	/**
	 * 类型 SourceType
	 */
	private String SourceType;
	/**
	 * 类型
	 */
	private int SubType;
	/**
	 * 跳转参数标识
	 */
	private String SourceId;
	/**
	 * 打开时间
	 */
	private String OpTime;

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getDetail() {
		return Detail;
	}

	public void setDetail(String detail) {
		Detail = detail;
	}

	public String getSourceType() {
		return SourceType;
	}

	public void setSourceType(String sourceType) {
		SourceType = sourceType;
	}

	public int getSubType() {
		return SubType;
	}

	public void setSubType(int subType) {
		SubType = subType;
	}

	public String getSourceId() {
		return SourceId;
	}

	public void setSourceId(String sourceId) {
		SourceId = sourceId;
	}

	/**
	 * Returns the stored text unchanged and never parses it, so its format depends on whoever
	 * called setOpTime.
	 */
	public String getOpTime() {
		return OpTime;
	}

	public void setOpTime(String opTime) {
		OpTime = opTime;
	}
	
}
