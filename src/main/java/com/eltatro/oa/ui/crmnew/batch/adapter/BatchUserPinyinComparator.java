/*
 * Comparator used when sorting the user list for the batch screen. It stores each user's sort key,
 * made from the name, on the user. "@" keys go first and "#" keys last. Other keys sort ascending,
 * with names descending inside equal keys.
 */
package com.eltatro.oa.ui.crmnew.batch.adapter;

import com.eltatro.base.util.common.CharacterParser;
import com.eltatro.oa.util.doman.UserModel;

import java.util.Comparator;

/***
 * 用于对选项拼音排序
 */
public class BatchUserPinyinComparator implements Comparator<UserModel>
{
    CharacterParser charParser;
    public BatchUserPinyinComparator()
    {
        charParser = new CharacterParser();
    }
    
    public int compare(UserModel lhs, UserModel rhs)
    {
        // Writes the key onto each compared user; the side bar and section headers read it after
        // the sort.
        lhs.setSortLetters(charParser.getSortKey(lhs.getName()));
        rhs.setSortLetters(charParser.getSortKey(rhs.getName()));
        
        // If both sides are "@" (or both "#"), they fall through to the name comparison below.
        boolean sameLetters = lhs.getSortLetters().equals(rhs.getSortLetters());
        // For lhs "@" with rhs "B", this returns -1. For lhs "B" with rhs "#", it also returns -1,
        // so "#" ends up after "B".
        if (!sameLetters && (lhs.getSortLetters().equals("@") || rhs.getSortLetters().equals("#")))
        {
            return -1;
        } else if (!sameLetters && (lhs.getSortLetters().equals("#") || rhs.getSortLetters().equals("@")))
        {
            return 1;
        } else
        {
            if (lhs.getSortLetters().equals(rhs.getSortLetters()))
            {
                // The arguments are swapped on purpose, so names that share a key sort in
                // descending String.compareTo order.
                return rhs.getName().compareTo(lhs.getName());
            }
            return lhs.getSortLetters().compareTo(rhs.getSortLetters());
        }
    }
}
