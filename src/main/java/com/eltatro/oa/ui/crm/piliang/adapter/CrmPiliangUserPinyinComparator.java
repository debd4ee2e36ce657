/*
 * Applies the same "@" first, "#" last, reversed-name-on-tie order as the tag-value comparator to
 * plain UserModel objects, storing each computed sort key on the user.
 */
package com.eltatro.oa.ui.crm.piliang.adapter;

import com.eltatro.base.util.common.CharacterParser;
import com.eltatro.oa.util.doman.UserModel;

import java.util.Comparator;

public class CrmPiliangUserPinyinComparator implements Comparator<UserModel> {

	CharacterParser charParser = new CharacterParser();
	public int compare(UserModel o1, UserModel o2) {
		o1.setSortLetters(charParser.getSortKey(o1.getName()));
		o2.setSortLetters(charParser.getSortKey(o2.getName()));
		// Equal keys are tested first, so two "@" or two "#" keys fall through to the reversed
		// name comparison instead of the -1 or 1 branches.
		if (o1.getSortLetters().equals(o2.getSortLetters())) {
			return o2.getName().compareTo(o1.getName());
		} else if (o1.getSortLetters().equals("@") || o2.getSortLetters().equals("#")) {
			return -1;
		} else if (o1.getSortLetters().equals("#")
				|| o2.getSortLetters().equals("@")) {
			return 1;
		} else {
			return o1.getSortLetters().compareTo(o2.getSortLetters());
		}
	}
}
