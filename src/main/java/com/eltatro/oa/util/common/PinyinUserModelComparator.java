/*
 * Orders users by a sort key derived from each name, then by the full spelling from
 * CharacterParser when the keys match.
 */
package com.eltatro.oa.util.common;

import com.eltatro.base.util.common.CharacterParser;
import com.eltatro.oa.util.doman.UserModel;

import java.util.Comparator;

public class PinyinUserModelComparator implements Comparator<UserModel> {
	CharacterParser charParser = new CharacterParser();

	@Override
	public int compare(UserModel o1, UserModel o2) {
		// Each comparison recomputes the sort key and stores it on both users, so after a sort
		// every compared user carries its key in sortLetters.
		o1.setSortLetters(charParser.getSortKey(o1.getName()));
		o2.setSortLetters(charParser.getSortKey(o2.getName()));
		// "@" entries sort before everything and "#" entries after everything; two users with the
		// same marker fall through to the name comparison below.
		if (!o1.getSortLetters().equals(o2.getSortLetters())
				&& (o1.getSortLetters().equals("@") || o2.getSortLetters().equals("#"))) {
			return -1;
		} else if (!o1.getSortLetters().equals(o2.getSortLetters()) && (o1.getSortLetters().equals("#")
				|| o2.getSortLetters().equals("@"))) {
			return 1;
		} else {// 如果在同一区间，需要手动进行全部匹配后，再作对比
			if (o1.getSortLetters().equals(o2.getSortLetters()) == true) {
				String str1 = charParser.getSelling(o1.getName());
				String str2 = charParser.getSelling(o2.getName());
				return str1.compareTo(str2);
			} else {
				// Two different ordinary keys compare as plain strings, for example A before B.
				return o1.getSortLetters().compareTo(o2.getSortLetters());
			}
		}
	}

}
