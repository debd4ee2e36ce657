/*
 * Orders contact list models by their sort letter, placing "@" before every other letter and "#"
 * after every other letter.
 */
package com.eltatro.oa.ui.crmnew.utils;

import com.eltatro.base.util.common.CharacterParser;
import com.eltatro.oa.util.doman.crmnew.NCrmContactForListModel;

import java.util.Comparator;

public class PinyinContactComparator implements Comparator<NCrmContactForListModel> {

    CharacterParser characterParser = new CharacterParser();


    @Override
    public int compare(NCrmContactForListModel o1, NCrmContactForListModel o2) {
        String str1 = o1.getSortLetters();
        String str2 = o2.getSortLetters();
        int flag = 0;

        // Plain compareTo would put '#' (35) before '@' (64), so these branches move '#' to the
        // end; for example, "#" against "Z" gives 1. Both sort letters must be non-null.
        if (!str1.equals(str2) && (str1.equals("@")
                || str2.equals("#"))) {
            flag = -1;
        } else if (!str1.equals(str2) && (str1.equals("#")
                || str2.equals("@"))) {
            flag = 1;
        } else {
            flag = str1.compareTo(str2);
        }

        return flag;
    }

}
