/*
 * Pairs a comment list with a separate CommentQty; the count defaults to 0 and is not derived from
 * the list, so it can hold a total larger than the list's size.
 */
package com.eltatro.oa.util.doman.project;

import com.eltatro.oa.util.doman.task.UserCommentModel;

import java.util.List;

public class UserCommentWithCountListModel {
	private int CommentQty;
    private List<UserCommentModel> CommentList;


    public int getCommentQty() {
        return CommentQty;
    }

    public void setCommentQty(int commentQty) {
        CommentQty = commentQty;
    }

    public List<UserCommentModel> getCommentList() {
        return CommentList;
    }

    public void setCommentList(List<UserCommentModel> commentList) {
        CommentList = commentList;
    }
}
