/*
 * Carries the data for one department's detail: its parent department, child departments with
 * member counts, its name, its heads and members, and four permission flags. Heads appear twice,
 * as single MainHeader and ViceHeader values and as MainHeaderList and ViceHeaderList, and the
 * class keeps no link between a single value and its list. It implements Serializable, so
 * serializing an instance succeeds only if the referenced model types and list implementations are
 * serializable too.
 */
package com.eltatro.oa.util.doman.dept;

import com.eltatro.oa.util.doman.more.UserBasicModel;

import java.io.Serializable;
import java.util.List;

/** 部门详情 **/
public class DeptDetailModel implements Serializable {
	/**
	 * Typed as the plain DeptBasicModel while children use DeptBasicCountModel, so the parent
	 * carries no member count.
	 */
	private DeptBasicModel SuperDept;// 父亲部门
	private List<DeptBasicCountModel> ChildDepts;// 下属部门
	private String DeptName; // 该部门名字
	private UserBasicModel MainHeader; // 部门主管
	/**
	 * Kept apart from MainHeader; setting either one leaves the other unchanged, and the same
	 * holds for ViceHeaderList and ViceHeader.
	 */
	private List<UserBasicModel> MainHeaderList; // 主管列表。
	private List<UserBasicModel> ViceHeaderList; // 副主管列表。
	private UserBasicModel ViceHeader; // 副部门主管
	private List<UserBasicModel> Members;// 成员列表
	/**
	 * The four flags default to false, so an instance that never sets one reports false for it.
	 */
	private boolean HasEdit;// [Boolean]//是否可以编辑部门
	private boolean HasSetVice;// [Boolean]//是否可以任免副职
	private boolean HasSetMain;// [Boolean]//是否可以任免正职
	private boolean HasDelDept;// [Boolean]//是否可以删除
	

	 
	public boolean isHasDelDept() {
		return HasDelDept;
	}
 
	public void setHasDelDept(boolean hasDelDept) {
		HasDelDept = hasDelDept;
	}

	public boolean isHasSetMain() {
		return HasSetMain;
	}

	public void setHasSetMain(boolean hasSetMain) {
		HasSetMain = hasSetMain;
	}

	public boolean isHasSetVice() {
		return HasSetVice;
	}

	public void setHasSetVice(boolean hasSetVice) {
		HasSetVice = hasSetVice;
	}

	public boolean isHasEdit() {
		return HasEdit;
	}

	public void setHasEdit(boolean hasEdit) {
		HasEdit = hasEdit;
	}

	public List<DeptBasicCountModel> getChildDepts() {
		return ChildDepts;
	}

	public void setChildDepts(List<DeptBasicCountModel> childDepts) {
		ChildDepts = childDepts;
	}

	public List<UserBasicModel> getMembers() {
		return Members;
	}

	public void setMembers(List<UserBasicModel> members) {
		Members = members;
	}

	

	public UserBasicModel getViceHeader() {
		return ViceHeader;
	}

	public void setViceHeader(UserBasicModel viceHeader) {
		ViceHeader = viceHeader;
	}

	public UserBasicModel getMainHeader() {
		return MainHeader;
	}

	public void setMainHeader(UserBasicModel mainHeader) {
		MainHeader = mainHeader;
	}

	public String getDeptName() {
		return DeptName;
	}

	public void setDeptName(String deptName) {
		DeptName = deptName;
	}

	public DeptBasicModel getSuperDept() {
		return SuperDept;
	}

	public void setSuperDept(DeptBasicModel superDept) {
		SuperDept = superDept;
	}

	public List<UserBasicModel> getViceHeaderList() {
		return ViceHeaderList;
	}

	public void setViceHeaderList(List<UserBasicModel> viceHeaderList) {
		ViceHeaderList = viceHeaderList;
	}

	public List<UserBasicModel> getMainHeaderList() {
		return MainHeaderList;
	}

	public void setMainHeaderList(List<UserBasicModel> mainHeaderList) {
		MainHeaderList = mainHeaderList;
	}

	
	
}
