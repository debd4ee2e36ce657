/*
 * Sorts document entries by the sort key CharacterParser derives from each name. Each comparison
 * also writes that key back onto both models through setSortLetters.
 */
package com.eltatro.oa.ui.doc.view.data.sort;

import com.eltatro.base.util.common.CharacterParser;
import com.eltatro.base.util.doman.doc.define.DocFileModel;

import java.util.Comparator;

public class PinyinComparator implements Comparator<DocFileModel> {
    CharacterParser charParser;

    public PinyinComparator() {
        this.charParser = new CharacterParser();
    }

    @Override
    public int compare(DocFileModel o1, DocFileModel o2) {
        o1.setSortLetters(this.charParser.getSortKey(o1.getName()));
        o2.setSortLetters(this.charParser.getSortKey(o2.getName()));

        // 根据ABCDEFG...来排序
        if (!o1.getSortLetters().equals(o2.getSortLetters())
                && (o1.getSortLetters().equals("@") || o2.getSortLetters().equals("#"))) {
            return -1;
        } else if (!o1.getSortLetters().equals(o2.getSortLetters())
                && (o1.getSortLetters().equals("#") || o2.getSortLetters().equals("@"))) {
            return 1;
        } else {
            if (o1.getSortLetters().equals(o2.getSortLetters())) {
                return o2.getName().compareTo(o1.getName());
            } else
                return o1.getSortLetters().compareTo(o2.getSortLetters());
        }
    }
}
