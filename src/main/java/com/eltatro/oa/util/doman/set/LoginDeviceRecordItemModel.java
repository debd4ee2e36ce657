/*
 * One device that has logged in, given as a record id and a device name, read through getters
 * only.
 */
package com.eltatro.oa.util.doman.set;

import java.io.Serializable;

/**
 * 登录过的设备
 */
public class LoginDeviceRecordItemModel implements Serializable {

	private int Id;	// 记录ID
	private String DeviceName;	// 设备名称

	public int getId() {
		return Id;
	}

	public String getDeviceName() {
		return DeviceName;
	}
}
