/*
 * Data returned after a successful login: site URLs, a hotline, a user image, enterprise and user
 * names and ids, a person id, member and application counts, and fee and default web addresses.
 * The getters for OfficalSite, AboutSite, HotLine, EntName and UserName turn a null field into an
 * empty string. The other string getters, such as UserImg, EntId, EntUserId, FeeSite and WebSite,
 * return null when unset. The int fields read 0 until set.
 */
package com.eltatro.oa.util.doman.login;

/**
 * 登录成功,返回的数据
 * 
 * 
 */
public class LoginComModel {
	private String OfficalSite;
	private String AboutSite;
	/**
	 * 热线电话
	 */
	private String HotLine;
	
	private String UserImg;
	
	
	private String EntName;
	private String UserName;
	/**
	 * 多个企业的企业id
	 */
	private String EntId;
	/**
	 * 多个企业的userId
	 */
	private String EntUserId;
	/**
	 * 返回 账号的人员表的id
	 */
	private int PersonId;
	
	/**
	 * 企业成员数
	 */
	private int MemberCount;
	/**
	 * 申请企业数
	 */
	private int EntApplyCount;
	/**
     * 收费通知网址
     */
    private String FeeSite;
    /**
     * 默认网址
     */
    private String WebSite;
    
    public String getFeeSite() {
		return FeeSite;
	}
	public void setFeeSite(String feeSite) {
		FeeSite = feeSite;
	}
	public String getWebSite() {
		return WebSite;
	}
	public void setWebSite(String webSite) {
		WebSite = webSite;
	}
	public int getPersonId() {
		return PersonId;
	}
	public void setPersonId(int personId) {
		PersonId = personId;
	}
	public int getMemberCount() {
		return MemberCount;
	}
	public void setMemberCount(int memberCount) {
		MemberCount = memberCount;
	}
	public int getEntApplyCount() {
		return EntApplyCount;
	}
	public void setEntApplyCount(int entApplyCount) {
		EntApplyCount = entApplyCount;
	}
	public String getOfficalSite() {
		// Maps null to an empty string. For example, if setOfficalSite was never called, this
		// returns "" rather than null.
		return OfficalSite==null?"":OfficalSite;
	}
	public void setOfficalSite(String officalSite) {
		OfficalSite = officalSite;
	}
	public String getAboutSite() {
		return AboutSite==null?"":AboutSite;
	}
	public void setAboutSite(String aboutSite) {
		AboutSite = aboutSite;
	}
	public String getHotLine() {
		return HotLine==null?"":HotLine;
	}
	public void setHotLine(String hotLine) {
		HotLine = hotLine;
	}
	public String getUserImg() {
		return UserImg;
	}
	public void setUserImg(String userImg) {
		UserImg = userImg;
	}
	public String getEntName() {
		return EntName==null?"":EntName;
	}
	public void setEntName(String entName) {
		EntName = entName;
	}
	public String getUserName() {
		return UserName==null?"":UserName;
	}
	public void setUserName(String userName) {
		UserName = userName;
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
	@Override
	public String toString() {
		// Concatenates the raw fields rather than calling the getters. For example, an unset
		// HotLine prints as HotLine=null even though getHotLine would return an empty string.
		return "LoginComModel [OfficalSite=" + OfficalSite + ", AboutSite="
				+ AboutSite + ", HotLine=" + HotLine + ", UserImg=" + UserImg
				+ ", EntName=" + EntName + ", UserName=" + UserName
				+ ", EntId=" + EntId + ", EntUserId=" + EntUserId
				+ ", PersonId=" + PersonId + ", MemberCount=" + MemberCount
				+ ", EntApplyCount=" + EntApplyCount + ", FeeSite=" + FeeSite
				+ ", WebSite=" + WebSite + "]";
	}

}
