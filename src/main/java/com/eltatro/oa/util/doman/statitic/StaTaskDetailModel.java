/*
 * Holds task counts for three roles, in charge, created and participating. Each role has a count
 * paired with a total count. All six are plain ints with getters and setters that default to 0,
 * and no rule here ties a count to its total.
 */
package com.eltatro.oa.util.doman.statitic;

import java.io.Serializable;

public class StaTaskDetailModel implements Serializable {
    /**
     * Each count field has a matching TotalCount field. Setting one never updates the other, so
     * callers must set both.
     */
    public int InChargeCount;

    public int InChargeTotalCount;

    public int CreateCount;

    public int CreateTotalCount;

    public int ParticipantCount;

    public int ParticipantTotalCount;

    public int getInChargeCount() {
        return InChargeCount;
    }

    public void setInChargeCount(int InChargeCount) {
        this.InChargeCount = InChargeCount;
    }

    public int getInChargeTotalCount() {
        return InChargeTotalCount;
    }

    public void setInChargeTotalCount(int InChargeTotalCount) {
        this.InChargeTotalCount = InChargeTotalCount;
    }

    public int getCreateCount() {
        return CreateCount;
    }

    public void setCreateCount(int CreateCount) {
        this.CreateCount = CreateCount;
    }

    public int getCreateTotalCount() {
        return CreateTotalCount;
    }

    public void setCreateTotalCount(int CreateTotalCount) {
        this.CreateTotalCount = CreateTotalCount;
    }

    public int getParticipantCount() {
        return ParticipantCount;
    }

    public void setParticipantCount(int ParticipantCount) {
        this.ParticipantCount = ParticipantCount;
    }

    public int getParticipantTotalCount() {
        return ParticipantTotalCount;
    }

    public void setParticipantTotalCount(int ParticipantTotalCount) {
        this.ParticipantTotalCount = ParticipantTotalCount;
    }
}
