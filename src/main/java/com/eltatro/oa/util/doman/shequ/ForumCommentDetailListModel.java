/*
 * Wraps one list of comment detail records. The getter returns the stored list itself, or null if
 * none was ever set.
 */
package com.eltatro.oa.util.doman.shequ;

import java.util.List;

public class ForumCommentDetailListModel {
    public List<ForumCommentDetailModel> Comments;

    public List<ForumCommentDetailModel> getComments() {
        return Comments;
    }

    public void setComments(List<ForumCommentDetailModel> Comments) {
        this.Comments = Comments;
    }
}
