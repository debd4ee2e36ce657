/*
 * Wraps a list of UserModel entries; the getter returns the stored reference, which is null until
 * setUsers is called.
 */
package com.eltatro.oa.util.doman.friendlyent;

import com.eltatro.oa.util.doman.UserModel;

import java.io.Serializable;
import java.util.List;

public class FdeOtherUserInfoListModel implements Serializable {
    private List<UserModel> Users;

    public List<UserModel> getUsers() {
        return Users;
    }

    public void setUsers(List<UserModel> users) {
        Users = users;
    }
}
