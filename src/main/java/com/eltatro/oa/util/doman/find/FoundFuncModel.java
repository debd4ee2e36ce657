/*
 * Plain data holder for one entry in a function list: a logo URL, a display name, a red-dot image
 * URL, an enabled flag and a target URL, plus the two counters inherited from MsgRedDotCountModel.
 */
package com.eltatro.oa.util.doman.find;

import java.io.Serializable;

/**
 * 发现-功能模型
 *
 */
public class FoundFuncModel extends MsgRedDotCountModel implements Serializable{

	private String LogoUrl;
	private String Name;
	private String ReadDotPerImgUrl;
	/**
	 * A primitive boolean, so it reads false until setIsEnable is called. Its getter is named
	 * isIsEnable because the field name already begins with Is.
	 */
	private boolean IsEnable;
	private String FuncUrl;


	public String getLogoUrl() {
		return LogoUrl;
	}

	public void setLogoUrl(String logoUrl) {
		LogoUrl = logoUrl;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getReadDotPerImgUrl() {
		return ReadDotPerImgUrl;
	}

	public void setReadDotPerImgUrl(String readDotPerImgUrl) {
		ReadDotPerImgUrl = readDotPerImgUrl;
	}

	public boolean isIsEnable() {
		return IsEnable;
	}

	public void setIsEnable(boolean isEnable) {
		IsEnable = isEnable;
	}

	public String getFuncUrl() {
		return FuncUrl;
	}

	public void setFuncUrl(String funcUrl) {
		FuncUrl = funcUrl;
	}


}
