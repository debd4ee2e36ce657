/*
 * Pairs a UserModel with an int count of clients, forming one entry of
 * NCrmClientInChargeManForBatchOpListListModel.
 */
package com.eltatro.oa.util.doman.crmnew;

import com.eltatro.oa.util.doman.UserModel;

import java.io.Serializable;

public class NCrmClientInChargeManForBatchOpListModel implements Serializable {
    public UserModel User;
    /**
     * This is a primitive int, so it reads as 0 until set and is never null.
     */
    public int ClientCount;

    public UserModel getUser() {
        return User;
    }

    public void setUser(UserModel user) {
        User = user;
    }

    public int getClientCount() {
        return ClientCount;
    }

    public void setClientCount(int clientCount) {
        ClientCount = clientCount;
    }
}
