/*
 * Serializable task row for the newer task list, with text fields for people, times, points and
 * days and int codes for status, type and version. toOldModel maps it onto the older TaskForList
 * shape that TaskForNewListListModel.getOldTasks collects. During the mapping it merges the latest
 * activity text into the content and picks a last-update time.
 */
package com.eltatro.oa.util.doman.task;

import android.text.TextUtils;

import java.io.Serializable;

public class TaskForNewListModel implements Serializable {

	public String AcceptUserName;
	public String AcceptUserLogoUrl;

	/**
	 * Points and days are kept as strings here, unlike the double sums in TaskForNewListListModel.
	 */
	public String ActualPoint;
	public String ClientId;
	public String ClientName;
	public String ClosedTime;
	public String CloseSuggestion;
	public String CloseUserName;
	public String CompletedTime;
	public String Content;
	public String CreatedTime;
	public String CreatorUserName;
	public String DeadLine;

	/**
	 * 最新一条有动态的内容
	 */
	public String LastRecentAttendedDetail;
	/**
	 * 最新一条有动态的时间
	 */
	public String LastRecentAttendedTime;

	/**
	 * InUse is not carried into the old model by toOldModel.
	 */
	public boolean InUse;
	public String NeedDays;

	public String PlanPoint;
	public String ProjectId;
	public String ProjectName;
	public int Status;
	public String StatusName;
	public int TaskId;
	public int TaskType;
	public int TaskVersion;
	public String TplTypeName;

	public String getTplTypeName() {
		return TplTypeName;
	}

	public void setTplTypeName(String TplTypeName) {
		this.TplTypeName = TplTypeName;
	}

	/**
	 * 接收人头像URL地址
	 */
	public String getAcceptUserLogoUrl() {
		return AcceptUserLogoUrl;
	}

	public void setAcceptUserLogoUrl(String acceptUserLogoUrl) {
		AcceptUserLogoUrl = acceptUserLogoUrl;
	}


	public String getLastRecentAttendedDetail() {
		return LastRecentAttendedDetail;
	}

	public void setLastRecentAttendedDetail(String lastRecentAttendedDetail) {
		LastRecentAttendedDetail = lastRecentAttendedDetail;
	}

	public String getLastRecentAttendedTime() {
		return LastRecentAttendedTime;
	}

	public void setLastRecentAttendedTime(String lastRecentAttendedTime) {
		LastRecentAttendedTime = lastRecentAttendedTime;
	}

	public String getAcceptUserName() {
		return AcceptUserName;
	}

	public void setAcceptUserName(String acceptUserName) {
		AcceptUserName = acceptUserName;
	}

	public String getActualPoint() {
		return ActualPoint;
	}

	public void setActualPoint(String actualPoint) {
		ActualPoint = actualPoint;
	}

	public String getClientId() {
		return ClientId;
	}

	public void setClientId(String clientId) {
		ClientId = clientId;
	}

	public String getClientName() {
		return ClientName;
	}

	public void setClientName(String clientName) {
		ClientName = clientName;
	}

	public String getClosedTime() {
		return ClosedTime;
	}

	public void setClosedTime(String closedTime) {
		ClosedTime = closedTime;
	}

	public String getCloseSuggestion() {
		return CloseSuggestion;
	}

	public void setCloseSuggestion(String closeSuggestion) {
		CloseSuggestion = closeSuggestion;
	}

	public String getCloseUserName() {
		return CloseUserName;
	}

	public void setCloseUserName(String closeUserName) {
		CloseUserName = closeUserName;
	}

	public String getCompletedTime() {
		return CompletedTime;
	}

	public void setCompletedTime(String completedTime) {
		CompletedTime = completedTime;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}

	public String getCreatedTime() {
		return CreatedTime;
	}

	public void setCreatedTime(String createdTime) {
		CreatedTime = createdTime;
	}

	public String getCreatorUserName() {
		return CreatorUserName;
	}

	public void setCreatorUserName(String creatorUserName) {
		CreatorUserName = creatorUserName;
	}

	public String getDeadLine() {
		return DeadLine;
	}

	public void setDeadLine(String deadLine) {
		DeadLine = deadLine;
	}

	public boolean isInUse() {
		return InUse;
	}

	public void setInUse(boolean inUse) {
		InUse = inUse;
	}

	public String getNeedDays() {
		return NeedDays;
	}

	public void setNeedDays(String needDays) {
		NeedDays = needDays;
	}

	public String getPlanPoint() {
		return PlanPoint;
	}

	public void setPlanPoint(String planPoint) {
		PlanPoint = planPoint;
	}

	public String getProjectId() {
		return ProjectId;
	}

	public void setProjectId(String projectId) {
		ProjectId = projectId;
	}

	public String getProjectName() {
		return ProjectName;
	}

	public void setProjectName(String projectName) {
		ProjectName = projectName;
	}

	public int getStatus() {
		return Status;
	}

	public void setStatus(int status) {
		Status = status;
	}

	public String getStatusName() {
		return StatusName;
	}

	public void setStatusName(String statusName) {
		StatusName = statusName;
	}

	public int getTaskId() {
		return TaskId;
	}

	public void setTaskId(int taskId) {
		TaskId = taskId;
	}

	public int getTaskType() {
		return TaskType;
	}

	public void setTaskType(int taskType) {
		TaskType = taskType;
	}

	public int getTaskVersion() {
		return TaskVersion;
	}

	public void setTaskVersion(int taskVersion) {
		TaskVersion = taskVersion;
	}

	/**
	 * 转换为老的TaskForList实体
	 */
	public TaskForList toOldModel() {
		// Only the fields set below are carried over. Client fields, project name, creator, close
		// and completion details, status name, points and InUse are dropped.
		TaskForList taskForList = new TaskForList();

		// TextUtils.isEmpty treats null and "" alike. With detail "Reviewed" and content "Fix
		// login" the result is "Reviewed Fix login". With no detail the result is just the
		// content, and a null content is appended as the text "null".
		taskForList.setContent((TextUtils.isEmpty(getLastRecentAttendedDetail()) ? ""
				: getLastRecentAttendedDetail() + " ")
				+ getContent());
		taskForList.setDeadLine(getDeadLine());
		// HasWrong is always false for converted entries, whatever this model holds.
		taskForList.setHasWrong(false);
		// This falls back to CreatedTime when there is no recent activity time, so the old list
		// still gets a timestamp. If both are empty, the value is whatever CreatedTime holds.
		taskForList
				.setLastUpdateDatetime(TextUtils
						.isEmpty(getLastRecentAttendedTime()) ? getCreatedTime()
						: getLastRecentAttendedTime());
		taskForList.setNeedDays(getNeedDays());
		taskForList.setPrjId(getProjectId());
		// Concatenating with "" turns the int into its decimal text; for example, status 2 becomes
		// "2" and TaskId 1024 becomes "1024".
		taskForList.setStatus(getStatus() + "");
		taskForList.setTaskId(getTaskId() + "");
		// TaskType stays an int in the old model, unlike the status, id and version.
		taskForList.setTaskType(getTaskType());
		taskForList.setTaskVersion(getTaskVersion() + "");
		// TplTypeName becomes the template name, and the accepting user's name and logo URL become
		// the old model's user fields.
		taskForList.setTemplName(getTplTypeName());
		taskForList.setUserName(getAcceptUserName());
		taskForList.setUserLogoUrl(getAcceptUserLogoUrl());

		return taskForList;
	}
}
