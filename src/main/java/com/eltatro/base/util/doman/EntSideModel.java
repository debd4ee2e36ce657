/*
 * Carries one enterprise entry as seen from the user's side: its numeric id, name, record count,
 * amount, logo key and URL, and the user's id inside that enterprise. Every accessor reads or
 * writes its field directly, with no checks or conversion.
 */
package com.eltatro.base.util.doman;

public class EntSideModel {
	/**
	 * 企业ID
	 */
    private int EntId;
    
    /**
     * 企业名称
     */
    private String EntName;
    
    /**
     * 企业记录数
     */
    private int    MsgCount ;
    
    /**
     * 企业金额
     */
    private float    Money;
    
    /**
     * logo的key
     */
    private String ImgKey;
    
    /**
     * logo的url
     */
    private String ImgUrl;
    
    /**
     * 在企业的用户编号
     */
    private String EntUserId;

	/**
	 * EntId is an int here, while EntLoginModel and UserModel keep it as a String. Moving an id
	 * between them therefore needs parsing or formatting, for example the int 42 becoming "42".
	 */
	public int getEntId() {
		return EntId;
	}

	public void setEntId(int entId) {
		EntId = entId;
	}

	public String getEntName() {
		return EntName;
	}

	public void setEntName(String entName) {
		EntName = entName;
	}

	public int getMsgCount() {
		return MsgCount;
	}

	public void setMsgCount(int msgCount) {
		MsgCount = msgCount;
	}

	public float getMoney() {
		return Money;
	}

	public void setMoney(float money) {
		Money = money;
	}

	public String getEntUserId() {
		return EntUserId;
	}

	public void setEntUserId(String entUserId) {
		EntUserId = entUserId;
	}

	public String getImgKey() {
		return ImgKey;
	}

	public void setImgKey(String imgKey) {
		ImgKey = imgKey;
	}

	public String getImgUrl() {
		return ImgUrl;
	}

	public void setImgUrl(String imgUrl) {
		ImgUrl = imgUrl;
	}
    
}
