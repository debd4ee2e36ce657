/*
 * Holds one attendance device: id, name, first punch time and whether it is checked.
 */
package com.eltatro.oa.util.doman.attendance;

import java.io.Serializable;

/**
 * 考勤设备
 */
public class UtdUserDeviceInfoModel implements Serializable {

	private String DeviceId;	// 设备ID
	private String DeviceName;	// 设备名称
	private String FirstPunchCardTime;	// 首次打卡时间
	/**
	 * There is no setter for this, so it keeps whatever value was read in.
	 */
	private boolean Checked;	// 是否被选择

	public String getDeviceId() {
		return DeviceId;
	}

	public String getDeviceName() {
		return DeviceName;
	}

	public String getFirstPunchCardTime() {
		return FirstPunchCardTime;
	}

	public boolean isChecked() {
		return Checked;
	}
}
