/*
 * Per-user attendance reminder settings, stored as JSON by AttendanceAlarmUtils: two on/off flags
 * and two minute offsets. Defaults are the first flag on, the second off, and both offsets at 10
 * minutes.
 */
package com.eltatro.oa.ui.dbattendance.alarm;

import java.io.Serializable;

public class AttendanceAlarmModel implements Serializable {

	private boolean isSBRemind = true;
	private boolean isXBRemind = false;
	private int timeSB = 10;
	private int timeXB = 10;

	public boolean isSBRemind() {
		return isSBRemind;
	}

	public void setIsSBRemind(boolean isSBRemind) {
		this.isSBRemind = isSBRemind;
	}

	public boolean isXBRemind() {
		return isXBRemind;
	}

	public void setIsXBRemind(boolean isXBRemind) {
		this.isXBRemind = isXBRemind;
	}

	public int getTimeSB() {
		return timeSB;
	}

	public void setTimeSB(int timeSB) {
		this.timeSB = timeSB;
	}

	public int getTimeXB() {
		return timeXB;
	}

	public void setTimeXB(int timeXB) {
		this.timeXB = timeXB;
	}

}
