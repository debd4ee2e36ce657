/*
 * Serializable detail view of one client. It holds identity and code, area ids and names, address,
 * website, level, status and source tags, custom tags, the creator and creation time, a stop flag,
 * the users in charge, for customer service and for assisting, and a SupportOps bit mask. Fields
 * are public with matching accessors, and isCanSupportOps tests the mask. Only the custom tag list
 * is created lazily, so getAssistanrManUserList and the single tag and user getters can return
 * null.
 */
package com.eltatro.oa.util.doman.crmnew;

import com.eltatro.oa.util.doman.ID;
import com.eltatro.oa.util.doman.UserModel;
import com.eltatro.oa.util.doman.crm.CrmTagForViewModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NCrmClientDetailNewModel implements Serializable {
	// 客户ID
	public ID ClientID;
	// 客户名称
	public String Name;
	// 客户编号
	public String Code;
	// 客户级别标签
	public CrmTagForViewModel ClientLevelTag;
	// 省份/直辖市ID
	public String AreaProvinceId;
	// 省份/直辖市名称
	public String AreaProvinceName;
	// 地级市ID
	public String AreaCityId;
	// 地级市名称
	public String AreaCityName;
	// 详细地址
	public String Address;
	// 客户状态标签
	public CrmTagForViewModel ClientStatusTag;
	// 网址
	public String Website;
	// 备注
	public String Description;
	// 创建人
	public UserModel Creator;
	// 创建时间
	public String CreatedTime;
	// 已停止
	public boolean IsStop;
	// 支持的操作
	public int SupportOps;
	// 客服负责人
	public UserModel CustomerServiceManUser;
	// 客户负责人
	public UserModel InChargeManUser;
	// 协助人
	public List<UserModel> AssistanrManUserList;
	// 客户添加来源标签
	public CrmTagForViewModel ClientAddSourceTag;
	// 客户自定义标签
	public List<CrmTagForViewModel> ClientCustomTagList;

	public ID getClientID() {
		return ClientID;
	}

	public void setClientID(ID clientID) {
		ClientID = clientID;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getCode() {
		return Code;
	}

	public void setCode(String code) {
		Code = code;
	}

	public CrmTagForViewModel getClientLevelTag() {
		return ClientLevelTag;
	}

	public void setClientLevelTag(CrmTagForViewModel clientLevelTag) {
		ClientLevelTag = clientLevelTag;
	}

	public String getAreaProvinceId() {
		return AreaProvinceId;
	}

	public void setAreaProvinceId(String areaProvinceId) {
		AreaProvinceId = areaProvinceId;
	}

	public String getAreaProvinceName() {
		return AreaProvinceName;
	}

	public void setAreaProvinceName(String areaProvinceName) {
		AreaProvinceName = areaProvinceName;
	}

	public String getAreaCityId() {
		return AreaCityId;
	}

	public void setAreaCityId(String areaCityId) {
		AreaCityId = areaCityId;
	}

	public String getAreaCityName() {
		return AreaCityName;
	}

	public void setAreaCityName(String areaCityName) {
		AreaCityName = areaCityName;
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		Address = address;
	}

	public CrmTagForViewModel getClientStatusTag() {
		return ClientStatusTag;
	}

	public void setClientStatusTag(CrmTagForViewModel clientStatusTag) {
		ClientStatusTag = clientStatusTag;
	}

	public String getWebsite() {
		return Website;
	}

	public void setWebsite(String website) {
		Website = website;
	}

	public String getDescription() {
		return Description;
	}

	public void setDescription(String description) {
		Description = description;
	}

	public UserModel getCreator() {
		return Creator;
	}

	public void setCreator(UserModel creator) {
		Creator = creator;
	}

	public String getCreatedTime() {
		return CreatedTime;
	}

	public void setCreatedTime(String createdTime) {
		CreatedTime = createdTime;
	}

	public boolean isStop() {
		return IsStop;
	}

	public void setIsStop(boolean isStop) {
		IsStop = isStop;
	}

	public int getSupportOps() {
		return SupportOps;
	}

	/**
	 * 支持相应的操作
	 */
	public boolean isCanSupportOps(int ops) {
		// Subset test on the mask that returns true only when every bit of ops is present. For
		// example, SupportOps 12 (1100) with ops 8 gives true, while ops 9 (1001) gives false
		// because the bit with value 1 is missing; ops 0 gives true.
		return (SupportOps & ops) == ops;
	}

	public void setSupportOps(int supportOps) {
		// Overwrites the whole mask. To grant one more operation, OR it into getSupportOps()
		// first, or the existing bits are lost.
		SupportOps = supportOps;
	}

	public List<UserModel> getAssistanrManUserList() {
		// No lazy creation here, unlike getClientCustomTagList, so this returns null when no list
		// was set.
		return AssistanrManUserList;
	}

	public void setAssistanrManUserList(List<UserModel> assistanrManUserList) {
		AssistanrManUserList = assistanrManUserList;
	}

	public CrmTagForViewModel getClientAddSourceTag() {
		return ClientAddSourceTag;
	}

	public void setClientAddSourceTag(CrmTagForViewModel clientAddSourceTag) {
		ClientAddSourceTag = clientAddSourceTag;
	}

	public List<CrmTagForViewModel> getClientCustomTagList() {
		// Replaces a null list with a new empty one and keeps it, so the result is never null and
		// additions made through it stay in this object. A later set to null is undone by the next
		// get, but reading the public field directly can still give null.
		if (ClientCustomTagList == null) {
			ClientCustomTagList = new ArrayList<CrmTagForViewModel>();
		}
		return ClientCustomTagList;
	}

	public void setClientCustomTagList(
			List<CrmTagForViewModel> clientCustomTagList) {
		ClientCustomTagList = clientCustomTagList;
	}

	public UserModel getCustomerServiceManUser() {
		return CustomerServiceManUser;
	}

	public void setCustomerServiceManUser(UserModel customerServiceManUser) {
		CustomerServiceManUser = customerServiceManUser;
	}

	public UserModel getInChargeManUser() {
		return InChargeManUser;
	}

	public void setInChargeManUser(UserModel inChargeManUser) {
		InChargeManUser = inChargeManUser;
	}

}
