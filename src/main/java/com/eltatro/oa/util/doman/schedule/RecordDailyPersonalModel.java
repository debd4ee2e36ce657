/*
 * Holds one user's daily view: the date choices, that day's records, a summary text, the user's
 * name, a status entry for the day, a comment count and the latest comment. Every member is a
 * plain field accessor, and lists are stored as given.
 */
package com.eltatro.oa.util.doman.schedule;

import com.eltatro.oa.util.doman.task.UserCommentModel;

import java.util.List;

public class RecordDailyPersonalModel{

	private List<RecordDailyDateSelectModel> DateSelectList ; //日期选择列表
	private List<RecordModel> RecordList ; //工作汇报model
	private String SummaryContent; // 总结内容
	private String UesrName;
	public String getUesrName() {
		return UesrName;
	}
	public void setUesrName(String uesrName) {
		UesrName = uesrName;
	}
	/**
	 * 当天的工作状态(日历)：状态名称、说明和颜色
	 */
	private String EventName;
	private String Content;
	/**
	 * The color is held as a string; nothing here parses or checks it.
	 */
	private String Color;
	public String getEventName() {
		return EventName;
	}
	public void setEventName(String eventName) {
		EventName = eventName;
	}
	public String getContent() {
		return Content;
	}
	public void setContent(String content) {
		Content = content;
	}
	public String getColor() {
		return Color;
	}
	public void setColor(String color) {
		Color = color;
	}
	/**
	 * The count is stored apart from LatestCommentModel, which holds a single comment, so the
	 * count can exceed one while only one comment is available.
	 */
	private int CommentCount; //评论条数
	private UserCommentModel LatestCommentModel; //最新评论

	public List<RecordDailyDateSelectModel> getDateSelectList() {
		return DateSelectList;
	}
	public void setDateSelectList(List<RecordDailyDateSelectModel> dateSelectList) {
		DateSelectList = dateSelectList;
	}
	public List<RecordModel> getRecordList() {
		return RecordList;
	}
	public void setRecordList(List<RecordModel> recordList) {
		RecordList = recordList;
	}
	public String getSummaryContent() {
		return SummaryContent;
	}
	public void setSummaryContent(String summaryContent) {
		SummaryContent = summaryContent;
	}
	public int getCommentCount() {
		return CommentCount;
	}
	public void setCommentCount(int commentCount) {
		CommentCount = commentCount;
	}
	public UserCommentModel getLatestCommentModel() {
		return LatestCommentModel;
	}
	public void setLatestCommentModel(UserCommentModel latestCommentModel) {
		LatestCommentModel = latestCommentModel;
	}
	
	

	
	
	
	
}
