/*
 * Wraps a list of UserModel entries. The list is null until set, and the getter returns it as
 * stored.
 */
package com.eltatro.oa.util.doman.today;

import com.eltatro.oa.util.doman.UserModel;

import java.util.List;

public class CalendarViewUserListModel {
    public List<UserModel> getUserList() {
        return UserList;
    }

    public void setUserList(List<UserModel> userList) {
        UserList = userList;
    }

    public List<UserModel> UserList;
}
