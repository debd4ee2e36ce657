/*
 * Orders tag-value entries by the sort key of their user's name, and writes that key onto each
 * entry as a side effect of every comparison. Keys "@" sort before all others and "#" after all
 * others. Equal keys fall back to the names in reverse order, and any other keys compare as
 * strings.
 */
package com.eltatro.oa.ui.crm.piliang.adapter;

import com.eltatro.base.util.common.CharacterParser;
import com.eltatro.oa.util.doman.crm.CrmTagValueModel;

import java.util.Comparator;

public class CrmPiliangPinyinComparator implements Comparator<CrmTagValueModel> {

    CharacterParser charParser = new CharacterParser();

    public int compare(CrmTagValueModel o1, CrmTagValueModel o2) {
        o1.setSortLetters(charParser.getSortKey(o1.getUserModel().getName()));
        o2.setSortLetters(charParser.getSortKey(o2.getUserModel().getName()));
        // For keys "@" and "C" this returns -1, and for "C" and "#" it also returns -1, so "@"
        // entries lead and "#" entries trail.
        if ((o1.getSortLetters().equals("@") && !o2.getSortLetters().equals("@"))
                || (o2.getSortLetters().equals("#") && !o1.getSortLetters().equals("#"))) {
            return -1;
        } else if ((o1.getSortLetters().equals("#") && !o2.getSortLetters().equals("#"))
                || (o2.getSortLetters().equals("@") && !o1.getSortLetters().equals("@"))) {
            return 1;
        } else if (o1.getSortLetters().equals(o2.getSortLetters())) {
            // Arguments are swapped, so for equal keys "Bob" sorts before "Ann".
            return o2.getUserModel().getName().compareTo(o1.getUserModel().getName());
        } else {
            return o1.getSortLetters().compareTo(o2.getSortLetters());
        }
    }
}
