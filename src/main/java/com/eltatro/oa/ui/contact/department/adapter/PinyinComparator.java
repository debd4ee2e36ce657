/*
 * Orders users by a sort key computed from their names, putting "@" keys first and "#" keys last,
 * other keys in ascending order and equal keys in descending name order.
 */
package com.eltatro.oa.ui.contact.department.adapter;

import com.eltatro.base.util.common.CharacterParser;
import com.eltatro.oa.util.doman.more.UserBasicModel;

import java.util.Comparator;

public class PinyinComparator implements Comparator<UserBasicModel>{

	CharacterParser characterParser = new CharacterParser();

	public int compare(UserBasicModel o1, UserBasicModel o2) {
		// Each call recomputes and stores the key on both models, so sorting also leaves a key on
		// every model that took part in a comparison.
		o1.setSortLetters(characterParser.getSortKey(o1.getName()));
		o2.setSortLetters(characterParser.getSortKey(o2.getName()));
		// Equal keys, including both "@" or both "#", are ordered by name before the
		// "@" and "#" rules apply.
		if (o1.getSortLetters().equals(o2.getSortLetters())) {
			return o2.getName().compareTo(o1.getName());
		} else if (o1.getSortLetters().equals("@")
				|| o2.getSortLetters().equals("#")) {
			return -1;
		} else if (o1.getSortLetters().equals("#")
				|| o2.getSortLetters().equals("@")) {
			return 1;
		} else {
			if(o1.getSortLetters().equals(o2.getSortLetters())){     //排序关键字相同时按名字倒序
				return o2.getName().compareTo(o1.getName());
			}else{
				return o1.getSortLetters().compareTo(o2.getSortLetters()) ;  
			}
		}
	}
}
