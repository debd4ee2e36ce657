/*
 * Key/value pair used for filter and sort choices, with ShowStr as the label shown to users.
 * ShowStr is kept separate, so Value can differ from the text on screen.
 */
package com.eltatro.oa.util.doman.crm;

import java.io.Serializable;

/**
 * 键值对（筛选条件、排序方式）
 */
public class StringStringPairModel implements Serializable {

	public String Key;
	public String Value;
	public String ShowStr;	// 显示的文字

	public String getKey() {
		return Key;
	}

	public void setKey(String key) {
		Key = key;
	}

	public String getValue() {
		return Value;
	}

	public void setValue(String value) {
		Value = value;
	}

	public String getShowStr() {
		return ShowStr;
	}

	public void setShowStr(String showStr) {
		ShowStr = showStr;
	}
}
