/*
 * Basic user record: ID, enterprise ID, name, avatar, conference number and sort letters, all in
 * private fields. MeettingPh is the only field without a setter, so only reflective writes can set
 * it.
 */
package com.eltatro.oa.util.doman.more;

import java.io.Serializable;

/**
 * 用户（基本信息）
 */
public class UserBasicModel implements Serializable {

	private String Id;	// 用户ID（EntUserId）
	private String EntId;	// 企业ID
	private String Name;	// 人名
	private String ImgUrl;	// 头像
	private String MeettingPh;	// 电话会议号码
	/**
	 * SortLetters has a setter, so callers can fill it in after the rest has been loaded.
	 */
	private String SortLetters;	// 显示的拼音字母

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getEntId() {
		return EntId;
	}

	public void setEntId(String entId) {
		EntId = entId;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getImgUrl() {
		return ImgUrl;
	}

	public void setImgUrl(String imgUrl) {
		ImgUrl = imgUrl;
	}

	public String getMeettingPh() {
		return MeettingPh;
	}

	public String getSortLetters() {
		return SortLetters;
	}

	public void setSortLetters(String sortLetters) {
		SortLetters = sortLetters;
	}
}
