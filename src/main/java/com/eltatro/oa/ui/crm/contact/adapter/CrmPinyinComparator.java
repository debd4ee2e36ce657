/*
 * Orders CRM contacts by sort letters derived from each name, and writes those letters back onto
 * both models as a side effect. "@" sorts before every other letter and "#" after every other.
 * Other letters compare as strings, and contacts with equal letters fall back to their names in
 * descending order, so "Bo" precedes "Al".
 */
package com.eltatro.oa.ui.crm.contact.adapter;

import com.eltatro.base.util.common.CharacterParser;
import com.eltatro.oa.util.doman.crm.CrmContactForListModel;

import java.util.Comparator;

public class CrmPinyinComparator implements Comparator<CrmContactForListModel> {

	CharacterParser charParser = new CharacterParser();
	
	public int compare(CrmContactForListModel o1, CrmContactForListModel o2) {
		o1.setSortLetters(charParser.getSortKey(o1.getName()));
		o2.setSortLetters(charParser.getSortKey(o2.getName()));
		if ((o1.getSortLetters().equals("@") && !o2.getSortLetters().equals("@"))
				|| (o2.getSortLetters().equals("#") && !o1.getSortLetters().equals("#"))) {
			return -1;
		} else if ((o1.getSortLetters().equals("#") && !o2.getSortLetters().equals("#"))
				|| (o2.getSortLetters().equals("@") && !o1.getSortLetters().equals("@"))) {
			return 1;
		} else {
			if(o1.getSortLetters().equals(o2.getSortLetters())){
				return o2.getName().compareTo(o1.getName());
			}
			return o1.getSortLetters().compareTo(
					o2.getSortLetters());
		}
	}

}
