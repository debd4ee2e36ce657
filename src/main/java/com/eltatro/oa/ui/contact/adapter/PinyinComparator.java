/*
 * Orders contacts for the letter index. As a side effect, it writes each compared item's sort key
 * back into that item so adapters can read it later. "@" sorts first, "#" last and other keys
 * alphabetically, and when keys are equal the names are ordered in reverse.
 */
package com.eltatro.oa.ui.contact.adapter;

import com.eltatro.base.util.common.CharacterParser;
import com.eltatro.oa.util.doman.UserModel;
import com.eltatro.oa.util.doman.more.UserBasicModel;

import java.util.Comparator;

/**
 * 按拼音排序同事（UserBasicModel 或 UserModel），规则同部门的 PinyinComparator：
 * 比较时给每人设置排序字母，"@" 在最前、"#" 在最后，字母相同按名字倒序。
 */
public class PinyinComparator implements Comparator<Object> {

	CharacterParser characterParser = new CharacterParser();

	public int compare(Object o1, Object o2) {
		String name1 = name(o1), name2 = name(o2);
		String letters1 = characterParser.getSortKey(name1);
		String letters2 = characterParser.getSortKey(name2);
		setSortLetters(o1, letters1);
		setSortLetters(o2, letters2);
		if (!letters1.equals(letters2) && (letters1.equals("@") || letters2.equals("#"))) {
			return -1;
		} else if (!letters1.equals(letters2) && (letters1.equals("#") || letters2.equals("@"))) {
			return 1;
		} else if (letters1.equals(letters2)) {
			// When keys are equal, names are compared backwards; for example, "Li" sorts before
			// "Chen" when both keys match.
			return name2.compareTo(name1);
		}
		return letters1.compareTo(letters2);
	}

	static String name(Object o) {
		String name = o instanceof UserBasicModel ? ((UserBasicModel) o).getName() : ((UserModel) o).getName();
		// Null names become empty strings, so getSortKey always gets a string.
		return name == null ? "" : name;
	}

	static void setSortLetters(Object o, String letters) {
		if (o instanceof UserBasicModel) {
			((UserBasicModel) o).setSortLetters(letters);
		} else {
			((UserModel) o).setSortLetters(letters);
		}
	}
}
