/*
 * Holds the source type, source id and content strings for a record being added. The two fields
 * declared after the methods behave like any other field; the accessors only copy values.
 */
package com.eltatro.oa.util.doman.schedule;

public class RecordAddDetailModel { 
	private String FromSourceType ;
	
	public String getFromSourceType() {
		return FromSourceType;
	}
	public void setFromSourceType(String fromSourceType) {
		FromSourceType = fromSourceType;
	}
	public String getFromSourceId() {
		return FromSourceId;
	}
	public void setFromSourceId(String fromSourceId) {
		FromSourceId = fromSourceId;
	}
	public String getContent() {
		return Content;
	}
	public void setContent(String content) {
		Content = content;
	}
	private String FromSourceId ;
	private String Content ;

}
