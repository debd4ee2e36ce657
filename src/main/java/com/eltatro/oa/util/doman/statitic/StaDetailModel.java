/*
 * Groups four statistic detail records, for tasks, check-ins, records and projects, into one
 * Serializable object. Each part is a separate reference that stays null until it is set, so a
 * reader must check the one it needs. All four part types are Serializable too, which lets the
 * whole object be serialized.
 */
package com.eltatro.oa.util.doman.statitic;

import java.io.Serializable;

public class StaDetailModel implements Serializable {
    public StaTaskDetailModel TaskDetail;

    public StaCheckInDetailModel CheckInDetail;

    public StaRecordDetailModel RecordDetail;

    public StaProjectDetailModel ProjectDetail;

    public StaTaskDetailModel getTaskDetail() {
        return TaskDetail;
    }

    public void setTaskDetail(StaTaskDetailModel TaskDetail) {
        this.TaskDetail = TaskDetail;
    }

    public StaCheckInDetailModel getCheckInDetail() {
        return CheckInDetail;
    }

    public void setCheckInDetail(StaCheckInDetailModel CheckInDetail) {
        this.CheckInDetail = CheckInDetail;
    }

    public StaRecordDetailModel getRecordDetail() {
        return RecordDetail;
    }

    public void setRecordDetail(StaRecordDetailModel RecordDetail) {
        this.RecordDetail = RecordDetail;
    }

    public StaProjectDetailModel getProjectDetail() {
        return ProjectDetail;
    }

    public void setProjectDetail(StaProjectDetailModel ProjectDetail) {
        this.ProjectDetail = ProjectDetail;
    }
}
