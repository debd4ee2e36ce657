/*
 * Orders CrmTagValueModel items by a sort key made from the linked user's name. Each key is stored
 * on the model as it is compared. A key of "@" sorts before any other key and "#" after any other.
 * Other keys go in ascending string order, and equal keys fall back to descending name order.
 */
package com.eltatro.oa.ui.crmnew.batch.adapter;

import com.eltatro.base.util.common.CharacterParser;
import com.eltatro.oa.util.doman.crm.CrmTagValueModel;

import java.util.Comparator;

/***
 * 拼音排序
 */
public class BatchPinyinComparator implements Comparator<CrmTagValueModel>{

	CharacterParser charParser;
	 public BatchPinyinComparator()
	 {
		 charParser = new CharacterParser();
	 }
	 
	@Override
	public int compare(CrmTagValueModel lhs, CrmTagValueModel rhs) {
		
		// Side effect: every model taking part in a comparison gets its sort letters set, and
		// later code reads them.
		lhs.setSortLetters(charParser.getSortKey(lhs.getUserModel().getName()));
		rhs.setSortLetters(charParser.getSortKey(rhs.getUserModel().getName()));
		
		if (!lhs.getSortLetters().equals(rhs.getSortLetters())
				&& (lhs.getSortLetters().equals("@") || rhs.getSortLetters().equals("#")))
        {
            return -1;
        } else if (!lhs.getSortLetters().equals(rhs.getSortLetters())
                && (lhs.getSortLetters().equals("#") || rhs.getSortLetters().equals("@")))
        {
            return 1;
        } else
        {
            if (lhs.getSortLetters().equals(rhs.getSortLetters()))
            {
                // The arguments are swapped, so within one key names run descending. "Bo" comes
                // before "Al".
                return rhs.getUserModel().getName().compareTo(lhs.getUserModel().getName());
            }
            return lhs.getSortLetters().compareTo(rhs.getSortLetters());
        }
	}

}
