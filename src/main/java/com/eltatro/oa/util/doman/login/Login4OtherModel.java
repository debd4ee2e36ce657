/*
 * Result of a third-party login: a token string and the list of Ent4ThirdModel enterprises
 * available to it.
 */
package com.eltatro.oa.util.doman.login;

import java.util.List;

/**
 * 第三方登录的实体类
 *
 */
public class Login4OtherModel {
	
	/**
	 * 授权令牌
	 */
	private String TokenId;
	/**
	 * 可用企业
	 */
	private List<Ent4ThirdModel> MyEnts;
	
	public String getTokenId() {
		return TokenId;
	}
	public void setTokenId(String tokenId) {
		TokenId = tokenId;
	}
	/**
	 * Returns the stored list reference itself, which is null until setMyEnts is called.
	 */
	public List<Ent4ThirdModel> getMyEnts() {
		return MyEnts;
	}
	public void setMyEnts(List<Ent4ThirdModel> myEnts) {
		MyEnts = myEnts;
	}
	
	

}
