/*
 * Serializable vote option as held in VoteDetailModel.OptionList, with an id, name, vote count and
 * a FileModel list. It uses FileModel from the base package, not the FileModels type that
 * VoteOptionAddModel holds. Lists start null.
 */
package com.eltatro.oa.util.doman.toupiao;

import com.eltatro.base.util.doman.doc.other.FileModel;

import java.io.Serializable;
import java.util.List;

public class VoteOptionModel implements Serializable {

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

    public int Id;
    public String OptionName;
    public int VoteCount;
    public List<FileModel> FileList;
}
