/*
 * Serializable set of enterprise flags, one per module (records, tasks, projects, approvals,
 * check-in, attendance), and each one decides whether a head's deputy gets the same rights as the
 * head; every flag is a public boolean with an is-getter and a setter.
 */
package com.eltatro.oa.util.doman.set;

import java.io.Serializable;

/**
 * 企业信息
 */
public class EntConfigModel implements Serializable {
    /**
     * All six flags are primitive booleans, so a newly built instance has each one false until it
     * is set.
     */
    public boolean RecordAllowViceHeaderAsHeader; //日程是否授权负责人的副负责人拥有与负责人相同的权限
    public boolean TaskAllowViceHeaderAsHeader; //任务是否授权负责人的副负责人拥有与负责人相同的权限
    public boolean ProjectAllowViceHeaderAsHeader; //项目是否授权负责人的副负责人拥有与负责人相同的权限
    public boolean ApproveAllowViceHeaderAsHeader; //审批是否授权负责人的副负责人拥有与负责人相同的权限
    public boolean CheckInAllowViceHeaderAsHeader; //签到是否授权负责人的副负责人拥有与负责人相同的权限
    public boolean AttendanceAllowViceHeaderAsHeader; //是否授权负责人的副负责人拥有与负责人相同的权限

    /**
     * The is-prefixed getters follow the JavaBean boolean convention, so bean-based tools see
     * properties named after each flag.
     */
    public boolean isRecordAllowViceHeaderAsHeader() {
        return RecordAllowViceHeaderAsHeader;
    }

    public void setRecordAllowViceHeaderAsHeader(
            boolean recordAllowViceHeaderAsHeader) {
        RecordAllowViceHeaderAsHeader = recordAllowViceHeaderAsHeader;
    }

    public boolean isTaskAllowViceHeaderAsHeader() {
        return TaskAllowViceHeaderAsHeader;
    }

    public void setTaskAllowViceHeaderAsHeader(boolean taskAllowViceHeaderAsHeader) {
        TaskAllowViceHeaderAsHeader = taskAllowViceHeaderAsHeader;
    }

    public boolean isProjectAllowViceHeaderAsHeader() {
        return ProjectAllowViceHeaderAsHeader;
    }

    public void setProjectAllowViceHeaderAsHeader(
            boolean projectAllowViceHeaderAsHeader) {
        ProjectAllowViceHeaderAsHeader = projectAllowViceHeaderAsHeader;
    }

    public boolean isApproveAllowViceHeaderAsHeader() {
        return ApproveAllowViceHeaderAsHeader;
    }

    public void setApproveAllowViceHeaderAsHeader(boolean approveAllowViceHeaderAsHeader) {
        ApproveAllowViceHeaderAsHeader = approveAllowViceHeaderAsHeader;
    }

    public boolean isCheckInAllowViceHeaderAsHeader() {
        return CheckInAllowViceHeaderAsHeader;
    }

    public void setCheckInAllowViceHeaderAsHeader(
            boolean checkInAllowViceHeaderAsHeader) {
        CheckInAllowViceHeaderAsHeader = checkInAllowViceHeaderAsHeader;
    }

    /**
     * Attendance flag accessors; the field's comment names no module, but the name ties it to
     * attendance in the same way as the other five.
     */
    public boolean isAttendanceAllowViceHeaderAsHeader() {
        return AttendanceAllowViceHeaderAsHeader;
    }

    public void setAttendanceAllowViceHeaderAsHeader(
            boolean attendanceAllowViceHeaderAsHeader) {
        AttendanceAllowViceHeaderAsHeader = attendanceAllowViceHeaderAsHeader;
    }


}
