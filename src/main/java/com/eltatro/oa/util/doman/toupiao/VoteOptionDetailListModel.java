/*
 * Wraps a list of VoteOptionDetailModel entries. The list is null until set, and the getter
 * returns the stored instance.
 */
package com.eltatro.oa.util.doman.toupiao;

import java.util.List;

public class VoteOptionDetailListModel {

    public List<VoteOptionDetailModel> getVoteOptionDetailList() {
        return VoteOptionDetailList;
    }

    public void setVoteOptionDetailList(List<VoteOptionDetailModel> voteOptionDetailList) {
        VoteOptionDetailList = voteOptionDetailList;
    }

    public List<VoteOptionDetailModel> VoteOptionDetailList;
}
