/*
 * Carries a summary of one client: identity, tags, in-charge, assistant and service users,
 * contacts, the latest dynamic, files, location data, and money totals for past, this month and
 * future. Fields are public and mirrored by getters and setters that hold no logic, with two
 * exceptions. getFileList creates an empty list on its first read. isCanSupportOps tests
 * SupportOps as a bit mask of allowed operations.
 */
package com.eltatro.oa.util.doman.crmnew;

import com.eltatro.base.util.doman.doc.other.FileModel;
import com.eltatro.oa.util.doman.ID;
import com.eltatro.oa.util.doman.UserModel;
import com.eltatro.oa.util.doman.crm.CrmTagForViewModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @Package com.eltatro.oa.util.doman.crmnew
 * @Description: CRM 客户数据统计模块类
 */
public class NCrmClientSummaryNewModel implements Serializable{

    /**
     * This client identifier uses the same ID type as the repeat models.
     */
    public ID ClientID;

    /**
     * Altitude is a float while Latitude and Longitude are strings, so coordinates pass through
     * here as text.
     */
    public float Altitude;
    /**
     * This list is returned and set by reference with no lazy creation, so unlike FileList it can
     * be null.
     */
    public List<UserModel> AssistantManUserList;
    public CrmTagForViewModel ClientLevelTag;
    public CrmTagForViewModel ClientStatusTag;
    /**
     * ContactList and ContactCount are set independently, and nothing in this class keeps the
     * count equal to the list size.
     */
    public List<NCrmContactForListModel> ContactList;
    public int ContactCount;
    /**
     * Times such as this one and SetLocationTime are strings, and no parsing or format check
     * happens here.
     */
    public String CreatedTime;
    public float PastCollectionMoney;
    public float PastDealMoney;
    public UserModel CustomerServiceManUser;
    public NCrmDynamicModel Dynamic;
    /**
     * DynamicCount is set apart from the single Dynamic entry above it, so the two are not linked
     * here.
     */
    public int DynamicCount;
    public List<FileModel> FileList;
    public float FutureOpportunityMoney;
    /**
     * HasSetLocation, SetLocationTime and SetLocationUser are separate fields, and no code here
     * ties the flag to the other two.
     */
    public boolean HasSetLocation;
    // 负责人
    public UserModel InChargeManUser;
    public boolean IsCCSClient;
    public boolean IsStop;
    public String Latitude;
    public String Name;
    public String Longitude;
    public String PlaceName;
    public String ProvinceCity;
    public String SetLocationTime;
    public UserModel SetLocationUser;
    public int SupportOps;
    /**
     * The ThisMonth, Past and Future money fields are separate floats, and no totals are computed
     * in this class.
     */
    public float ThisMonthCollectionMoney;
    public float ThisMonthDealMoney;
    public float ThisMonthOpportunityMoney;
    
    // 是否支持某项操作
    public boolean isCanSupportOps(int op) {
        // Masks the requested bits and checks that all of them are present. For example,
        // SupportOps 7 (binary 111) with op 6 (110) gives 6 == 6, which is true, while SupportOps
        // 4 (100) with op 6 gives 4, which is false. An op of 0 is true for any mask, and an op
        // with several bits needs every one of them.
        return (SupportOps & op) == op;
    }

	public float getAltitude() {
		return Altitude;
	}

	public void setAltitude(float altitude) {
		Altitude = altitude;
	}

	public List<UserModel> getAssistantManUserList() {
		return AssistantManUserList;
	}

	public void setAssistantManUserList(List<UserModel> assistantManUserList) {
		AssistantManUserList = assistantManUserList;
	}

	public ID getClientID() {
		return ClientID;
	}

	public void setClientID(ID clientID) {
		ClientID = clientID;
	}

	public CrmTagForViewModel getClientLevelTag() {
		return ClientLevelTag;
	}

	public void setClientLevelTag(CrmTagForViewModel clientLevelTag) {
		ClientLevelTag = clientLevelTag;
	}

	public CrmTagForViewModel getClientStatusTag() {
		return ClientStatusTag;
	}

	public void setClientStatusTag(CrmTagForViewModel clientStatusTag) {
		ClientStatusTag = clientStatusTag;
	}

	public List<NCrmContactForListModel> getContactList() {
		return ContactList;
	}

	public void setContactList(List<NCrmContactForListModel> contactList) {
		ContactList = contactList;
	}

	public int getContactCount() {
		return ContactCount;
	}

	public void setContactCount(int contactCount) {
		ContactCount = contactCount;
	}

	public String getCreatedTime() {
		return CreatedTime;
	}

	public void setCreatedTime(String createdTime) {
		CreatedTime = createdTime;
	}

	public UserModel getCustomerServiceManUser() {
		return CustomerServiceManUser;
	}

	public void setCustomerServiceManUser(UserModel customerServiceManUser) {
		CustomerServiceManUser = customerServiceManUser;
	}

	public NCrmDynamicModel getDynamic() {
		return Dynamic;
	}

	public void setDynamic(NCrmDynamicModel dynamic) {
		Dynamic = dynamic;
	}

	public int getDynamicCount() {
		return DynamicCount;
	}

	public void setDynamicCount(int dynamicCount) {
		DynamicCount = dynamicCount;
	}

	public List<FileModel> getFileList() {
        // Because of this lazy creation, this is the only list getter in the class that never
        // returns null.
        if (this.FileList == null) {
            this.FileList = new ArrayList<FileModel>();
        }
		return FileList;
	}

	public void setFileList(List<FileModel> fileList) {
		FileList = fileList;
	}

	public float getFutureOpportunityMoney() {
		return FutureOpportunityMoney;
	}

	public void setFutureOpportunityMoney(float futureOpportunityMoney) {
		FutureOpportunityMoney = futureOpportunityMoney;
	}

	public boolean isHasSetLocation() {
		return HasSetLocation;
	}

	public void setHasSetLocation(boolean hasSetLocation) {
		HasSetLocation = hasSetLocation;
	}

	public UserModel getInChargeManUser() {
		return InChargeManUser;
	}

	public void setInChargeManUser(UserModel inChargeManUser) {
		InChargeManUser = inChargeManUser;
	}

	/**
	 * The getter reads IsCCSClient under the name isCCSClient, while its setter is named
	 * setIsCCSClient.
	 */
	public boolean isCCSClient() {
		return IsCCSClient;
	}

	public void setIsCCSClient(boolean isCCSClient) {
		IsCCSClient = isCCSClient;
	}

	/**
	 * This follows the same naming pattern: isStop reads IsStop, and the setter is setIsStop.
	 */
	public boolean isStop() {
		return IsStop;
	}

	public void setIsStop(boolean isStop) {
		IsStop = isStop;
	}

	public String getLatitude() {
		return Latitude;
	}

	public void setLatitude(String latitude) {
		Latitude = latitude;
	}

	public String getLongitude() {
		return Longitude;
	}

	public void setLongitude(String longitude) {
		Longitude = longitude;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public float getPastCollectionMoney() {
		return PastCollectionMoney;
	}

	public void setPastCollectionMoney(float pastCollectionMoney) {
		PastCollectionMoney = pastCollectionMoney;
	}

	public float getPastDealMoney() {
		return PastDealMoney;
	}

	public void setPastDealMoney(float pastDealMoney) {
		PastDealMoney = pastDealMoney;
	}

	public String getPlaceName() {
		return PlaceName;
	}

	public void setPlaceName(String placeName) {
		PlaceName = placeName;
	}

	public String getProvinceCity() {
		return ProvinceCity;
	}

	public void setProvinceCity(String provinceCity) {
		ProvinceCity = provinceCity;
	}

	public String getSetLocationTime() {
		return SetLocationTime;
	}

	public void setSetLocationTime(String setLocationTime) {
		SetLocationTime = setLocationTime;
	}

	public UserModel getSetLocationUser() {
		return SetLocationUser;
	}

	public void setSetLocationUser(UserModel setLocationUser) {
		SetLocationUser = setLocationUser;
	}

	public int getSupportOps() {
		return SupportOps;
	}

	/**
	 * Replaces the whole bit mask, so to add one operation a caller must first OR it into the
	 * value from getSupportOps.
	 */
	public void setSupportOps(int supportOps) {
		SupportOps = supportOps;
	}

	public float getThisMonthCollectionMoney() {
		return ThisMonthCollectionMoney;
	}

	public void setThisMonthCollectionMoney(float thisMonthCollectionMoney) {
		ThisMonthCollectionMoney = thisMonthCollectionMoney;
	}

	public float getThisMonthDealMoney() {
		return ThisMonthDealMoney;
	}

	public void setThisMonthDealMoney(float thisMonthDealMoney) {
		ThisMonthDealMoney = thisMonthDealMoney;
	}

	public float getThisMonthOpportunityMoney() {
		return ThisMonthOpportunityMoney;
	}

	public void setThisMonthOpportunityMoney(float thisMonthOpportunityMoney) {
		ThisMonthOpportunityMoney = thisMonthOpportunityMoney;
	}
    
}
