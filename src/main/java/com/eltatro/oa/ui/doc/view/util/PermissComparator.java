/*
 * Orders permission entries descending by the string form of their rights, so the comparison goes
 * character by character: rights 2 and 10 put 2 first, because "2" sorts after "10".
 */
package com.eltatro.oa.ui.doc.view.util;

import com.eltatro.base.util.common.CharacterParser;
import com.eltatro.base.util.doman.doc.UserDocClassRightModel;

import java.util.Comparator;

public class PermissComparator implements Comparator<UserDocClassRightModel> {
	CharacterParser charParser;

	public PermissComparator() {
		this.charParser = new CharacterParser();
	}

	@Override
	public int compare(UserDocClassRightModel o1, UserDocClassRightModel o2) {
		return String.valueOf(o2.getRight()).compareTo(String.valueOf(o1.getRight()));
	}
}
