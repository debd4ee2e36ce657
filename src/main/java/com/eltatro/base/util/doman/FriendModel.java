/*
 * Represents one contact: enterprise and user ids, display name, signature, sort letters, a
 * message count, avatar URL and key, address, phones, sex and Qq. Every value is a String,
 * including the count, so a caller must parse it before doing arithmetic, for example "3" becoming
 * 3.
 */
package com.eltatro.base.util.doman;

public class FriendModel {
		private String EntId; //企业编号
	    private String EntUserId;
	    private String Name;
	    private String Signature;
	    private String SortLetters;
	    private String msgCount;
	    private String  ImgUrl;
	    private String  Address;
	    private String  MobilePh;
	    private String  Sex;
	    /**
	     * Qq is public while the other fields are private, so setting it directly or through setQq
	     * gives the same result.
	     */
	    public String  Qq;
	    private String  ShortPh;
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
		public String getName() {
			return Name;
		}
		public void setName(String name) {
			Name = name;
		}
		public String getSignature() {
			return Signature;
		}
		public void setSignature(String signature) {
			Signature = signature;
		}
		public String getSortLetters() {
			return SortLetters;
		}
		public void setSortLetters(String sortLetters) {
			SortLetters = sortLetters;
		}
		public String getMsgCount() {
			return msgCount;
		}
		/**
		 * The field msgCount starts in lower case and the parameter has the same name. The this.
		 * prefix is needed here, or the parameter would be assigned to itself.
		 */
		public void setMsgCount(String msgCount) {
			this.msgCount = msgCount;
		}
		public String getImgUrl() {
			return ImgUrl;
		}
		public void setImgUrl(String imgUrl) {
			ImgUrl = imgUrl;
		}
		public String getAddress() {
			return Address;
		}
		public void setAddress(String address) {
			Address = address;
		}
		public String getMobilePh() {
			return MobilePh;
		}
		public void setMobilePh(String mobilePh) {
			MobilePh = mobilePh;
		}
		public String getSex() {
			return Sex;
		}
		public void setSex(String sex) {
			Sex = sex;
		}
		public String getQq() {
			return Qq;
		}
		public void setQq(String qq) {
			Qq = qq;
		}
		/**
		 * ImgKey is declared among the methods but is an ordinary private field, null until
		 * setImgKey is called.
		 */
		private String ImgKey;
		public String getImgKey() {
			return ImgKey;
		}
		public void setImgKey(String imgKey) {
			ImgKey = imgKey;
		}
		public String getShortPh() {
			return ShortPh;
		}
		public void setShortPh(String shortPh) {
			ShortPh = shortPh;
		}
}
