/*
 * Compares device-list entries by a sort key computed from each user's name: the "@" key goes
 * first, "#" goes last, other keys follow ascending string order, and entries with equal keys
 * follow their names in descending order.
 */
package com.eltatro.oa.ui.contact.adapter;

import com.eltatro.base.util.common.CharacterParser;
import com.eltatro.oa.util.doman.attendance.UtdUserDeviceForListModel;

import java.util.Comparator;

public class DeviceUserComparator implements Comparator<UtdUserDeviceForListModel> {

	CharacterParser charParser=new CharacterParser();

	/*
	 * 排序规则： 1、按首字母升序排列，@ 排在最前头，# 排在最后 2、首字母相同时，按名字降序排列
	 */
	@Override
	public int compare(UtdUserDeviceForListModel o1,
			UtdUserDeviceForListModel o2) {

		// Each comparison recomputes the key and stores it on the user, so compared users keep
		// their key set afterwards.
		o1.getUser().setSortLetters(charParser.getSortKey(o1.getUser().getName()));
		o2.getUser().setSortLetters(charParser.getSortKey(o2.getUser().getName()));

		if (!o1.getUser().getSortLetters().equals(o2.getUser().getSortLetters())
				&& (o1.getUser().getSortLetters().equals("@")
				|| o2.getUser().getSortLetters().equals("#"))) {
			return -1;
		} else if (!o1.getUser().getSortLetters().equals(o2.getUser().getSortLetters())
				&& (o1.getUser().getSortLetters().equals("#")
				|| o2.getUser().getSortLetters().equals("@"))) {
			return 1;
		} else {
			// 首字母相同时按名字降序
			if (o1.getUser().getSortLetters().equals(o2.getUser().getSortLetters()) ) {
				// For two "B" keys, the names "Bob" and "Ben" give "Ben".compareTo("Bob") < 0, so
				// Bob sorts before Ben.
				return o2.getUser().getName().compareTo(o1.getUser().getName());
			} else {
				return o1.getUser().getSortLetters().compareTo(o2.getUser().getSortLetters());
			}
		}

	}

}
