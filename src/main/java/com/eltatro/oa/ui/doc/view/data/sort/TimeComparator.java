/*
 * Sorts document entries newest first by the value TimeUtil.getTimeLong parses from each updated
 * time. Entries whose time is null or empty go after all dated entries.
 */
package com.eltatro.oa.ui.doc.view.data.sort;

import android.text.TextUtils;

import com.eltatro.base.util.doman.doc.define.DocFileModel;
import com.eltatro.oa.util.common.TimeUtil;

import java.util.Comparator;

public class TimeComparator implements Comparator<DocFileModel> {

    @Override
    public int compare(DocFileModel o1, DocFileModel o2) {
        int ret = -1;
        if (TextUtils.isEmpty(o1.getUpdatedTime()) && TextUtils.isEmpty(o2.getUpdatedTime())) {
            ret = 0;
        } else if (TextUtils.isEmpty(o1.getUpdatedTime()) && !TextUtils.isEmpty(o2.getUpdatedTime())) {
            ret = 1;
        } else if (!TextUtils.isEmpty(o1.getUpdatedTime()) && TextUtils.isEmpty(o2.getUpdatedTime())) {
            ret = -1;
        } else {
            long time1 = TimeUtil.getTimeLong(o1.getUpdatedTime());
            long time2 = TimeUtil.getTimeLong(o2.getUpdatedTime());
            // The sense is reversed: times 2000 and 1000 give -1, so the larger value, o1, comes
            // first.
            if (time1 > time2) {
                ret = -1;
            } else if (time1 < time2) {
                ret = 1;
            } else
                ret = 0;
        }
        return ret;
    }
}
