/*
 * Gathers the data of one client summary: identity and names, a status tag, the in-charge user,
 * several counts, a supported-operations value and a location block. Every field is public and
 * every accessor is a direct read or write, so nothing is validated or derived here. Counts and
 * coordinates are held as strings, so callers must parse them before doing arithmetic.
 */
package com.eltatro.oa.util.doman.crm;

import com.eltatro.oa.util.doman.ID;
import com.eltatro.oa.util.doman.UserModel;

/**
 * 客户概要页面model
 */
public class CrmClientSummaryModel {

	public ID ClientID;
	/**
	 * Typed as CrmTagForViewModel rather than a plain name string, unlike the list models, which
	 * carry only a tag status name.
	 */
	public CrmTagForViewModel ClientStatusTag;

	public String ShortName;

	public String FullName;

	public UserModel InChargeManUser;
	/**
	 * A string count kept apart from InChargeManUser; nothing here links it to that single user.
	 */
	public String InChargeManCount;

	public String DocumentCount;
	public String ApproveCount;
	public String CheckInCount;
	public String TaskCount;
	public String ContactCount;
	/**
	 * Plain int that reads 0 until set; no method here interprets it.
	 */
	public int SupportOps;

	public String PlaceName;
	/**
	 * Longitude, Latitude and Altitude are strings, so an absent value is null rather than 0 and
	 * each number keeps the text form it was set with.
	 */
	public String Longitude;
	public String Latitude;
	public String Altitude;
	/**
	 * Set independently of the coordinate fields: no accessor ties this flag to whether PlaceName
	 * or the coordinates are filled.
	 */
	public boolean HasSetLocation;
	public UserModel SetLocationUser;
	/**
	 * Time stored as text, with no parsing or format check.
	 */
	public String SetLocationTime;

	public ID getClientID() {
		return ClientID;
	}

	public void setClientID(ID clientID) {
		ClientID = clientID;
	}

	public String getShortName() {
		return ShortName;
	}

	public void setShortName(String shortName) {
		ShortName = shortName;
	}

	public String getFullName() {
		return FullName;
	}

	public void setFullName(String fullName) {
		FullName = fullName;
	}

	public CrmTagForViewModel getClientStatusTag() {
		return ClientStatusTag;
	}

	public void setClientStatusTag(CrmTagForViewModel clientStatusTag) {
		ClientStatusTag = clientStatusTag;
	}

	public UserModel getInChargeManUser() {
		return InChargeManUser;
	}

	public void setInChargeManUser(UserModel inChargeManUser) {
		InChargeManUser = inChargeManUser;
	}

	public String getDocumentCount() {
		return DocumentCount;
	}

	public void setDocumentCount(String documentCount) {
		DocumentCount = documentCount;
	}

	public String getContactCount() {
		return ContactCount;
	}

	public void setContactCount(String contactCount) {
		ContactCount = contactCount;
	}

	public String getTaskCount() {
		return TaskCount;
	}

	public void setTaskCount(String taskCount) {
		TaskCount = taskCount;
	}

	public String getCheckInCount() {
		return CheckInCount;
	}

	public void setCheckInCount(String checkInCount) {
		CheckInCount = checkInCount;
	}

	public String getApproveCount() {
		return ApproveCount;
	}

	public void setApproveCount(String approveCount) {
		ApproveCount = approveCount;
	}

	public int getSupportOps() {
		return SupportOps;
	}

	public void setSupportOps(int supportOps) {
		SupportOps = supportOps;
	}

	public String getInChargeManCount() {
		return InChargeManCount;
	}

	public void setInChargeManCount(String inChargeManCount) {
		InChargeManCount = inChargeManCount;
	}

	public String getPlaceName() {
		return PlaceName;
	}

	public void setPlaceName(String placeName) {
		PlaceName = placeName;
	}

	public String getLongitude() {
		return Longitude;
	}

	public void setLongitude(String longitude) {
		Longitude = longitude;
	}

	public String getLatitude() {
		return Latitude;
	}

	public void setLatitude(String latitude) {
		Latitude = latitude;
	}

	public String getAltitude() {
		return Altitude;
	}

	public void setAltitude(String altitude) {
		Altitude = altitude;
	}

	public boolean isHasSetLocation() {
		return HasSetLocation;
	}

	public void setHasSetLocation(boolean hasSetLocation) {
		HasSetLocation = hasSetLocation;
	}

	public UserModel getSetLocationUser() {
		return SetLocationUser;
	}

	public void setSetLocationUser(UserModel setLocationUser) {
		SetLocationUser = setLocationUser;
	}

	public String getSetLocationTime() {
		return SetLocationTime;
	}

	public void setSetLocationTime(String setLocationTime) {
		SetLocationTime = setLocationTime;
	}

}
