/*
 * Bundles what a login returns: the user's profile, the enterprises the user belongs to, a token
 * and a customer-service contact. Each part can be replaced through its own setter.
 */
package com.eltatro.base.util.doman;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录后返回的基础信息
 *
 */
public class LoginComModel {
	/**
	 * 用户个人信息
	 */
	private UserModel UserInfo;
	/**
	 * 企业信息
	 */
	private List<EntSideModel> MyEntModels=new ArrayList<EntSideModel>();
	public UserModel getUserInfo() {
		return UserInfo;
	}
	public void setUserInfo(UserModel userInfo) {
		UserInfo = userInfo;
	}
	/**
	 * MyEntModels starts as an empty ArrayList, so reading it before any set gives an empty list
	 * rather than null.
	 */
	public List<EntSideModel> getMyEntModels() {
		return MyEntModels;
	}
	public void setMyEntModels(List<EntSideModel> myEntModels) {
		MyEntModels = myEntModels;
	}
	/**
	 * TokenId is declared below these accessors; its position does not affect them.
	 */
	public String getTokenId() {
		return TokenId;
	}
	public void setTokenId(String tokenId) {
		TokenId = tokenId;
	}
	/**
	 * token
	 */
	private String TokenId;

	/**
	 * 客服信息
	 */
	private FriendModel CustomServicer;

	public FriendModel getCustomServicer() {
		return CustomServicer;
	}

	public void setCustomServicer(FriendModel customServicer) {
		CustomServicer = customServicer;
	}
}
