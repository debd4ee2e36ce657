/*
 * Describes one forum post as shown in a list: id, title, post time, view and comment counts,
 * author, and four flags for read, top, hot and cream. Every accessor reads or writes its public
 * field directly, with no checks or defaults. Values are exactly what was stored.
 */
package com.eltatro.oa.util.doman.shequ;

import com.eltatro.oa.util.doman.UserModel;

public class ForumPostForListModel {

    public int Id;

    public String Title;

    /**
     * The time stays a string; nothing here parses or formats it.
     */
    public String PostTime;

    public int ViewCount;

    public int CommentCount;

    public boolean HasRead;

    public UserModel User;

    public boolean IsTop;

    public boolean IsHot;

    public boolean IsCream;

    public int getId() {
        return Id;
    }

    public void setId(int Id) {
        this.Id = Id;
    }

    /**
     * May return null, since no default author is supplied.
     */
    public UserModel getUser() {
        return User;
    }

    public void setUser(UserModel User) {
        this.User = User;
    }

    public String getPostTime() {
        return PostTime;
    }

    public void setPostTime(String PostTime) {
        this.PostTime = PostTime;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public int getViewCount() {
        return ViewCount;
    }

    public void setViewCount(int ViewCount) {
        this.ViewCount = ViewCount;
    }

    public int getCommentCount() {
        return CommentCount;
    }

    public void setCommentCount(int CommentCount) {
        this.CommentCount = CommentCount;
    }

    public boolean isHasRead() {
        return HasRead;
    }

    public void setHasRead(boolean HasRead) {
        this.HasRead = HasRead;
    }

    /**
     * Getter names keep the field's Is prefix, giving isIsTop, isIsCream and isIsHot.
     */
    public boolean isIsTop() {
        return IsTop;
    }

    public void setIsTop(boolean IsTop) {
        this.IsTop = IsTop;
    }

    public boolean isIsCream() {
        return IsCream;
    }

    public void setIsCream(boolean IsCream) {
        this.IsCream = IsCream;
    }

    public boolean isIsHot() {
        return IsHot;
    }

    public void setIsHot(boolean IsHot) {
        this.IsHot = IsHot;
    }
}
