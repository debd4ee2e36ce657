/*
 * Holds three int project counts, for in charge, created and participating, as Serializable public
 * fields with getters and setters. Each defaults to 0, and nothing here checks how the three
 * relate.
 */
package com.eltatro.oa.util.doman.statitic;

import java.io.Serializable;

public class StaProjectDetailModel implements Serializable {
    public int InChargeCount;

    public int CreateCount;

    public int ParticipantCount;

    public int getInChargeCount() {
        return InChargeCount;
    }

    public void setInChargeCount(int InChargeCount) {
        this.InChargeCount = InChargeCount;
    }

    public int getCreateCount() {
        return CreateCount;
    }

    public void setCreateCount(int CreateCount) {
        this.CreateCount = CreateCount;
    }

    public int getParticipantCount() {
        return ParticipantCount;
    }

    public void setParticipantCount(int ParticipantCount) {
        this.ParticipantCount = ParticipantCount;
    }
}
