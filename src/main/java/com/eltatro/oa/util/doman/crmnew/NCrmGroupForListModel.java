/*
 * Holds one group row for a list view: the strings used for the group's avatars, the group ID, its
 * name and a count of responsible users, all as public fields with plain accessors.
 */
package com.eltatro.oa.util.doman.crmnew;

import com.eltatro.oa.util.doman.ID;

import java.io.Serializable;
import java.util.List;

public class NCrmGroupForListModel implements Serializable {
	/*
	 * 分组列表头像用的数据
	 */
	public List<String> HeaderList;
	public List<String>getHeaderList(){
		return HeaderList;
	}
	public void setHeaderList(List<String>headerList){
		this.HeaderList=headerList;
	}
	/*
	 * 分组id
	 */
	public ID ID;
	public ID getID(){
		return ID;
	}
	public void setID(ID id){
		this.ID=id;
	}
	/*
	 * 分组名称
	 */
	public String Name;
	public String getName(){
		return Name;
	}
	public void setName(String name){
		this.Name=name;
	}
	/*
	 * 负责人数量
	 */
	public int UserCount;
	public int getUserCount(){
		return UserCount;
	}
	public void setUserCount(int userCount){
		this.UserCount=userCount;
	}
	/**
	 * Two rows are equal when their IDs are equal or both null. HeaderList, Name and UserCount are
	 * ignored, so rows with the same ID but different names compare equal.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		NCrmGroupForListModel that = (NCrmGroupForListModel) o;

		if (ID != null ? !ID.equals(that.ID) : that.ID != null) return false;

		return true;
	}

}
