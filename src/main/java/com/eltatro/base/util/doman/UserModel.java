/*
 * Keeps the logged-in user's profile: department, enterprise, enterprise-user and person ids,
 * enterprise and user names, login name, short enterprise name, last login time and four boolean
 * flags. The boolean getters take the form isIsX because the fields already start with Is.
 */
package com.eltatro.base.util.doman;

public class UserModel {
    private String DeptId;
    /**
     * EntId is a String here but an int in EntSideModel, so matching the two needs a conversion.
     */
    private String EntId;//企业编号
    private String EntUserId;
    private String PersonId;
    private String EntName;
    private String UserName;
    private String LoginName;
    private String EntSName;
    /**
     * The four flags are primitive booleans, so they read false until they are set.
     */
    private boolean IsSysAdmin;
    private boolean IsEmailAuth;
    private boolean IsPhoneAuth;
    /**
     * LastLgTime is stored as text; nothing here parses it as a date.
     */
    private String LastLgTime;
    private boolean IsPer;
    public String getDeptId() {
		return DeptId;
	}
	public void setDeptId(String deptId) {
		DeptId = deptId;
	}
	public String getEntId() {
		return EntId;
	}
	public void setEntId(String entId) {
		EntId = entId;
	}
	public String getEntUserId() {
		return EntUserId;
	}
	public void setEntUserId(String entUserId) {
		EntUserId = entUserId;
	}
	public String getPersonId() {
		return PersonId;
	}
	public void setPersonId(String personId) {
		PersonId = personId;
	}
	public String getEntName() {
		return EntName;
	}
	public void setEntName(String entName) {
		EntName = entName;
	}
	public String getUserName() {
		return UserName;
	}
	public void setUserName(String userName) {
		UserName = userName;
	}
	public String getLoginName() {
		return LoginName;
	}
	public void setLoginName(String loginName) {
		LoginName = loginName;
	}
	public String getEntSName() {
		return EntSName;
	}
	public void setEntSName(String entSName) {
		EntSName = entSName;
	}
	public boolean isIsSysAdmin() {
		return IsSysAdmin;
	}
	public void setIsSysAdmin(boolean isSysAdmin) {
		IsSysAdmin = isSysAdmin;
	}
	public boolean isIsEmailAuth() {
		return IsEmailAuth;
	}
	public void setIsEmailAuth(boolean isEmailAuth) {
		IsEmailAuth = isEmailAuth;
	}
	public boolean isIsPhoneAuth() {
		return IsPhoneAuth;
	}
	public void setIsPhoneAuth(boolean isPhoneAuth) {
		IsPhoneAuth = isPhoneAuth;
	}
	public String getLastLgTime() {
		return LastLgTime;
	}
	public void setLastLgTime(String lastLgTime) {
		LastLgTime = lastLgTime;
	}
	public boolean isIsPer() {
		return IsPer;
	}
	public void setIsPer(boolean isPer) {
		IsPer = isPer;
	}

	
}
