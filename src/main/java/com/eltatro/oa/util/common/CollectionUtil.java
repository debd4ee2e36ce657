/*
 * Removes duplicates by equals while keeping first-occurrence order, and always returns a new
 * list.
 */
package com.eltatro.oa.util.common;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * 集合工具
 */
public class CollectionUtil {

	/**
	 * 去除重复元素（按equals），保留第一次出现的顺序，返回新的ArrayList
	 */
	public static <T> List<T> removeDuplicateWithOrder(List<T> list) {
		if (list == null) {
			return new ArrayList<T>();
		}
		// Example: [a, b, a, c] gives [a, b, c]. A null element is kept once.
		return new ArrayList<T>(new LinkedHashSet<T>(list));
	}
}
