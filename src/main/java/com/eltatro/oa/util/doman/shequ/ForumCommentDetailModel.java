/*
 * Describes one forum comment: its id, author, time, order, best flag, text, quoted text, attached
 * files and a bit mask of allowed operations. Most accessors read or write fields directly.
 * getContent turns a null text into an empty string, and isCanSupport tests bits of the mask.
 */
package com.eltatro.oa.util.doman.shequ;

import com.eltatro.base.util.doman.doc.other.FileModel;
import com.eltatro.oa.util.doman.UserModel;

import java.util.List;

public class ForumCommentDetailModel {

    /**
     * Bit mask of allowed operations, read only through bitwise tests in isCanSupport.
     */
    public int SupportOps;

    public int Id;

    public UserModel User;

    public String CommentTime;

    public int CommentOrder;

    public boolean IsBest;

    public String Content;

    public String ReferContent;

    public List<FileModel> Files;

    public int getId() {
        return Id;
    }

    public void setId(int Id) {
        this.Id = Id;
    }

    public UserModel getUser() {
        return User;
    }

    public void setUser(UserModel User) {
        this.User = User;
    }

    public String getCommentTime() {
        return CommentTime;
    }

    public void setCommentTime(String CommentTime) {
        this.CommentTime = CommentTime;
    }

    public int getCommentOrder() {
        return CommentOrder;
    }

    public void setCommentOrder(int CommentOrder) {
        this.CommentOrder = CommentOrder;
    }

    public boolean isIsBest() {
        return IsBest;
    }

    public void setIsBest(boolean IsBest) {
        this.IsBest = IsBest;
    }

    /**
     * Stores an empty string in place of a null Content, so later direct reads of the field also
     * see "" instead of null.
     */
    public String getContent() {
        if (Content == null) {
            Content = "";
        }
        return Content;
    }

    public void setContent(String Content) {
        this.Content = Content;
    }

    public String getReferContent() {
        return ReferContent;
    }

    public void setReferContent(String ReferContent) {
        this.ReferContent = ReferContent;
    }

    public List<FileModel> getFiles() {
        return Files;
    }

    public void setFiles(List<FileModel> Files) {
        this.Files = Files;
    }

    /**
     * Reads the same IsBest field as isIsBest, so the two getters never disagree.
     */
    public boolean isBest() {
        return IsBest;
    }

    public int getSupportOps() {
        return SupportOps;
    }

    public void setSupportOps(int SupportOps) {
        this.SupportOps = SupportOps;
    }
    /**
     * 判断 SupportOps 是否包含指定的操作位
     */
    public boolean isCanSupport(int ops) {
        // True only when every bit set in ops is also set in SupportOps. With SupportOps 6 and ops
        // 2 the result is true. With ops 3 it is false, since 6 & 3 is 2. An ops of 0 always gives
        // true.
        if ((SupportOps & ops) == ops) {
            return true;
        }
        return false;
    }
}
