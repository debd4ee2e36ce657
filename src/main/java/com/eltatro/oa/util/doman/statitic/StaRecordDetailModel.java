/*
 * Holds three int record counts, total, complete and doing, with getters and setters. Nothing here
 * checks that complete plus doing stays within total.
 */
package com.eltatro.oa.util.doman.statitic;

import java.io.Serializable;

public class StaRecordDetailModel implements Serializable {
    public int TotalCount;

    public int CompleteCount;

    public int DoingCount;

    public int getTotalCount() {
        return TotalCount;
    }

    public void setTotalCount(int TotalCount) {
        this.TotalCount = TotalCount;
    }

    public int getCompleteCount() {
        return CompleteCount;
    }

    public void setCompleteCount(int CompleteCount) {
        this.CompleteCount = CompleteCount;
    }

    public int getDoingCount() {
        return DoingCount;
    }

    public void setDoingCount(int DoingCount) {
        this.DoingCount = DoingCount;
    }
}
