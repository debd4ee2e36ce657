/*
 * One vote option with its id, name, vote count, an attached FileModel list and a UserModel list.
 * Unlike VoteOptionModel it carries users and is not Serializable.
 */
package com.eltatro.oa.util.doman.toupiao;

import com.eltatro.base.util.doman.doc.other.FileModel;
import com.eltatro.oa.util.doman.UserModel;

import java.util.List;

public class VoteOptionDetailModel {
    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getOptionName() {
        return OptionName;
    }

    public void setOptionName(String optionName) {
        OptionName = optionName;
    }

    /**
     * VoteCount is stored on its own and not derived from UserList. The two match only if the
     * caller keeps them in step, for example a count of 3 with a three-user list.
     */
    public int getVoteCount() {
        return VoteCount;
    }

    public void setVoteCount(int voteCount) {
        VoteCount = voteCount;
    }

    public List<FileModel> getFileList() {
        return FileList;
    }

    public void setFileList(List<FileModel> fileList) {
        FileList = fileList;
    }

    public List<UserModel> getUserList() {
        return UserList;
    }

    public void setUserList(List<UserModel> userList) {
        UserList = userList;
    }



    public int Id;
    public String OptionName;
    public int VoteCount;
    public List<FileModel> FileList;
    public List<UserModel> UserList;

}
