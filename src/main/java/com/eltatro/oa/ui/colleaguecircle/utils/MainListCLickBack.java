/*
 * Callback contract for actions on colleague-circle list items; the TYPE_ constants are the action
 * codes passed as type.
 */
package com.eltatro.oa.ui.colleaguecircle.utils;

import com.eltatro.oa.util.doman.UserModel;

public interface MainListCLickBack {
    int TYPE_UNZAN = 93;
    int TYPE_ZAN = 92;
    int TYPE_ADDCOMMENT = 90;
    int TYPE_DELETE_COMMENT = 94;
    int TYPE_DELETE = 89;
    int TYPE_COPY_COMMENT = 91;

    void onItemBack(String commentID, int position, int type);

    void onItemBackAdd(UserModel userModel, String ccID, int type);
}
