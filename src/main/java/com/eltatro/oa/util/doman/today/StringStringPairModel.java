/*
 * An unchangeable string key and value pair: the constructor is the only place that sets them, and
 * it accepts null for either.
 */
package com.eltatro.oa.util.doman.today;

import java.io.Serializable;

/**
 * 键值对
 */
public class StringStringPairModel implements Serializable {

	private String Key;
	private String Value;

	public StringStringPairModel(String key, String value) {
		Key = key;
		Value = value;
	}

	public String getKey() {
		return Key;
	}

	public String getValue() {
		return Value;
	}
}
