/*
 * Orders clients by a sort key built from each short name with CharacterParser.getSortKey. "@"
 * comes first, "#" comes last, and other keys are in ascending string order. compare also stores
 * the key with setSortLetters on both objects, so sorting a list fills in every item's sortLetters
 * as a side effect.
 */
package com.eltatro.oa.ui.crm.customer.adapter;

import com.eltatro.base.util.common.CharacterParser;
import com.eltatro.oa.util.doman.crm.CrmClientForListModel;

import java.util.Comparator;

/**
 * 按汉语拼音排序
 */
public class CrmCustomerPinyinComparator implements

Comparator<CrmClientForListModel> {

	CharacterParser charParser = new CharacterParser();

	public int compare(CrmClientForListModel o1, CrmClientForListModel o2) {

		// 汉字全拼字母
		o1.setSortLetters(charParser.getSortKey(o1.getShortName()));
		o2.setSortLetters(charParser.getSortKey(o2.getShortName()));

		// "@" 排在最前，"#" 排在最后
		if (o1.getSortLetters().equals(o2.getSortLetters())) {
			// Equal keys fall back to descending short name, since o2 is compared with o1: for
			// keys "Z" with names "Za" and "Zb", the result is positive, so "Zb" is placed first.
			return o2.getShortName().compareTo(o1.getShortName());
		} else if (o1.getSortLetters().equals("@")
				|| o2.getSortLetters().equals("#")) {
			return -1;
		} else if (o1.getSortLetters().equals("#")
				|| o2.getSortLetters().equals("@")) {
			return 1;
		} else {
			// 相同则按客户名称排序
			if (o1.getSortLetters().equals(o2.getSortLetters())) {
				return o2.getShortName().compareTo(o1.getShortName());
			} else {
				return o1.getSortLetters().compareTo(o2.getSortLetters());
			}
		}

	}

}
