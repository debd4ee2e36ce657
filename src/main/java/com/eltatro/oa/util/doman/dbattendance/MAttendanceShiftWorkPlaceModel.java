package com.eltatro.oa.util.doman.dbattendance;

import java.io.Serializable;

/**
 * 班次的考勤地点
 */
public class MAttendanceShiftWorkPlaceModel implements Serializable {
}
