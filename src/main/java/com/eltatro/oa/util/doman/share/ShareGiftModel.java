/*
 * One prize in the share lottery: id, name, and two image references, a key and an address, all
 * read-only here.
 */
package com.eltatro.oa.util.doman.share;

import java.io.Serializable;

/**
 * 分享抽奖的奖品
 */
public class ShareGiftModel implements Serializable {

	private int Id;	// 奖品ID
	private String Name;	// 奖品名称
	private String ImgKey;	// 图片key
	private String ImgUrl;	// 图片地址

	public int getId() {
		return Id;
	}

	public String getName() {
		return Name;
	}

	public String getImgKey() {
		return ImgKey;
	}

	public String getImgUrl() {
		return ImgUrl;
	}
}
