/*
 * Discussion group detail: group ID, member list, name, member count, and department and silence
 * flags, each behind a plain getter and setter.
 */
package com.eltatro.oa.util.doman.chat;

import com.eltatro.oa.util.doman.task.ID;

import java.util.List;

/**
 * 讨论组
 */
public class GroupDetailModel {
	
	
	private ID Id;
	
	private List<GroupUserModel> GroupUsers;

	private String Name;

	
	/**
	 * A string kept apart from GroupUsers; nothing here ties it to the size of that list.
	 */
	private String MemberCount;

	
	private boolean IsDept;

	
	private boolean IsSilence;


	public ID getId() {
		return Id;
	}


	public void setId(ID id) {
		Id = id;
	}


	public List<GroupUserModel> getGroupUsers() {
		return GroupUsers;
	}


	/**
	 * Keeps the caller's list reference; members are not copied.
	 */
	public void setGroupUsers(List<GroupUserModel> groupUsers) {
		GroupUsers = groupUsers;
	}


	public String getName() {
		return Name;
	}


	public void setName(String name) {
		Name = name;
	}


	public String getMemberCount() {
		return MemberCount;
	}


	public void setMemberCount(String memberCount) {
		MemberCount = memberCount;
	}


	public boolean isIsDept() {
		return IsDept;
	}


	public void setIsDept(boolean isDept) {
		IsDept = isDept;
	}


	public boolean isIsSilence() {
		return IsSilence;
	}


	public void setIsSilence(boolean isSilence) {
		IsSilence = isSilence;
	}
	
}
