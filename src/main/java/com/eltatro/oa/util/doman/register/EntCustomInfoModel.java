/*
 * Holds an organization's custom appearance settings: a key and a URL for each of three images,
 * plus the member type and name. The fields are public and also have getters and setters, so
 * callers may use either. isequls compares two instances value by value.
 */
package com.eltatro.oa.util.doman.register;

public class EntCustomInfoModel {
	//桌面背景图片
	public String DesktopImgKey;
	public String DesktopImgUrl;
	//公司性质
	public int MemberType;
	//会员名称（即公司名称）
	public String Name;
	
	
	//页面背景图
	public String IndexImgKey;
	public String IndexImgUrl;
	//左上角logo
	public String LeftCornerImgKey;
	public String LeftCornerImgUrl;
	
	
	public String getDesktopImgKey() {
		return DesktopImgKey;
	}
	public void setDesktopImgKey(String desktopImgKey) {
		DesktopImgKey = desktopImgKey;
	}
	public String getDesktopImgUrl() {
		return DesktopImgUrl;
	}
	public void setDesktopImgUrl(String desktopImgUrl) {
		DesktopImgUrl = desktopImgUrl;
	}
	
	public int getMemberType() {
		return MemberType;
	}
	public void setMemberType(int memberType) {
		MemberType = memberType;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getIndexImgKey() {
		return IndexImgKey;
	}
	public void setIndexImgKey(String indexImgKey) {
		IndexImgKey = indexImgKey;
	}
	
	public String getIndexImgUrl() {
		return IndexImgUrl;
	}
	public void setIndexImgUrl(String indexImgUrl) {
		IndexImgUrl = indexImgUrl;
	}
	public String getLeftCornerImgKey() {
		return LeftCornerImgKey;
	}
	public void setLeftCornerImgKey(String leftCornerImgKey) {
		LeftCornerImgKey = leftCornerImgKey;
	}
	public String getLeftCornerImgUrl() {
		return LeftCornerImgUrl;
	}
	public void setLeftCornerImgUrl(String leftCornerImgUrl) {
		LeftCornerImgUrl = leftCornerImgUrl;
	}
	/**
	 * 逐项比较所有字段的内容是否相同
	 */
	public boolean isequls(EntCustomInfoModel other)
	{
		
		// Evaluates left to right from Name, then MemberType, and stops at the first difference.
		// other and every String field of this object must be non-null, because equals is called
		// on them; a null field on other only gives false. Keys and URLs are both compared, so the
		// same key with a different URL counts as different.
		return (this.Name.equals(other.Name )
			&&	this.MemberType == other.MemberType 
			&&	this.DesktopImgKey.equals(other.DesktopImgKey )
			&&	this.DesktopImgUrl.equals(other.DesktopImgUrl ) 
			&&	this.IndexImgKey.equals(other.IndexImgKey ) 
			&&	this.IndexImgUrl.equals(other.IndexImgUrl ) 
			&&	this.LeftCornerImgKey.equals(other.LeftCornerImgKey ) 
			&&	this.LeftCornerImgUrl.equals(other.LeftCornerImgUrl )) ; 
	}
}
