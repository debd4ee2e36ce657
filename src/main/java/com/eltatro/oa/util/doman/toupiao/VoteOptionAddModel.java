package com.eltatro.oa.util.doman.toupiao;

import com.eltatro.oa.util.doman.FileModels;

import java.io.Serializable;
import java.util.List;

/**
 * Holds FileModels from com.eltatro.oa.util.doman, not the FileModel type the other option models use.
 * FileModelList is null until set.
 */
public class VoteOptionAddModel implements Serializable {
    public String getOptionName() {
        return OptionName;
    }

    public void setOptionName(String optionName) {
        OptionName = optionName;
    }

    public String OptionName;

    public List<FileModels> getFileModelList() {
        return FileModelList;
    }

    public void setFileModelList(List<FileModels> fileModelList) {
        FileModelList = fileModelList;
    }

    public List<FileModels> FileModelList;
}
