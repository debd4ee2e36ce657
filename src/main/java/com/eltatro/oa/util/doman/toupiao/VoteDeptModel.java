/*
 * Serializable department entry for voting, carrying its id, code, name, member count and member
 * list, plus selection flags, a total count, an end flag and a style string. Accessors pass values
 * through, and only style and isEnd are given starting values.
 */
package com.eltatro.oa.util.doman.toupiao;

import com.eltatro.oa.util.doman.UserModel;

import java.io.Serializable;
import java.util.List;

public class VoteDeptModel implements Serializable {
    public int Id;

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String Code;
    public String Name;
    /**
     * UserCount is stored apart from UserList and is never derived from it here, so the two can
     * disagree unless the caller keeps them in step.
     */
    public int UserCount;
    public List<UserModel> UserList;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public int getUserCount() {
        return UserCount;
    }

    public void setUserCount(int userCount) {
        UserCount = userCount;
    }

    public List<UserModel> getUserList() {
        return UserList;
    }

    public void setUserList(List<UserModel> userList) {
        UserList = userList;
    }


    /**
     * Accessor names drop the field's is prefix: isChoose() and setChoose() read and write the
     * field isChoose, and the same holds for isClickChoose and isEnd.
     */
    public boolean isChoose() {
        return isChoose;
    }

    public void setChoose(boolean isChoose) {
        this.isChoose = isChoose;
    }

    public int getTotalCount() {
        return TotalCount;
    }

    public void setTotalCount(int totalCount) {
        TotalCount = totalCount;
    }

    public boolean isClickChoose() {
        return isClickChoose;
    }

    public void setClickChoose(boolean isClickChoose) {
        this.isClickChoose = isClickChoose;
    }

    private boolean isChoose;

    private int TotalCount;


    private boolean isClickChoose;



    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    /**
     * style begins as the same literal on every new instance rather than null.
     */
    private String style = "2,";

    public boolean isEnd() {
        return isEnd;
    }

    public void setEnd(boolean isEnd) {
        this.isEnd = isEnd;
    }

    private boolean isEnd = false;
}
