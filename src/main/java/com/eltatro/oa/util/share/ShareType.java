/*
 * Holds string codes, one per share target, as public static fields.
 */
package com.eltatro.oa.util.share;

public class ShareType {

	public static String TYPE_WECHAT = "1";
	public static String TYPE_WECHAT_MOMENT = "2";
	public static String TYPE_QQ = "3";
}
