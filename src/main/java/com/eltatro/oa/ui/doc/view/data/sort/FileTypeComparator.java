/*
 * Orders document entries by numeric file type: type 3 first, then 1, then 5, then 2 and 4
 * together as one rank, with any other type last; two unknown types compare as equal.
 */
package com.eltatro.oa.ui.doc.view.data.sort;

import com.eltatro.base.util.doman.doc.define.DocFileModel;

import java.util.Comparator;

public class FileTypeComparator implements Comparator<DocFileModel> {
    @Override
    public int compare(DocFileModel o1, DocFileModel o2) {
        // The default of -1 puts o1 first whenever no case below finds that o2 ranks higher, for
        // example 1 against 5, or any known type against an unknown one.
        int ret = -1;
        int fileType1 = o1.getFileType();
        int fileType2 = o2.getFileType();
        if (fileType1 == fileType2
                || (fileType1 == 2 || fileType1 == 4) && (fileType2 == 2 || fileType2 == 4))
            return 0;
        switch (fileType1) {
            case 1:
                if (3 == fileType2)
                    ret = 1;
                break;
            case 2:
            case 4:
                if (3 == fileType2 || 1 == fileType2
                        || 5 == fileType2)
                    ret = 1;
                break;
            case 3:
                break;
            case 5:
                if (3 == fileType2 || 1 == fileType2)
                    ret = 1;
                break;
            default:
                ret = (fileType2 >= 1 && fileType2 <= 5) ? 1 : 0;
                break;
        }
        return ret;
    }
}
