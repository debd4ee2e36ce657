/*
 * Serializable wrapper around a list of VoteModel summaries. The list is null until set and is
 * returned as stored.
 */
package com.eltatro.oa.util.doman.toupiao;

import java.io.Serializable;
import java.util.List;

public class VoteListModel implements Serializable {

    public List<VoteModel> getVoteList() {
        return VoteList;
    }

    public void setVoteList(List<VoteModel> voteList) {
        VoteList = voteList;
    }

    public List<VoteModel> VoteList;
}
