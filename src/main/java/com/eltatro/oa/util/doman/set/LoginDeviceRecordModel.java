/*
 * Serializable login-device summary that keeps the current device apart from a list of other
 * devices, both of type LoginDeviceRecordItemModel, with plain accessors.
 */
package com.eltatro.oa.util.doman.set;

import java.io.Serializable;
import java.util.List;

public class LoginDeviceRecordModel implements Serializable {
    /**
     * 当前设备
     */
    public LoginDeviceRecordItemModel CurrentDevice;
    /**
     * 其他设备
     */
    public List<LoginDeviceRecordItemModel> DeviceList;


    public LoginDeviceRecordItemModel getCurrentDevice() {
        return CurrentDevice;
    }

    public void setCurrentDevice(LoginDeviceRecordItemModel currentDevice) {
        CurrentDevice = currentDevice;
    }

    /**
     * Returns null until setDeviceList runs; nothing here creates an empty list.
     */
    public List<LoginDeviceRecordItemModel> getDeviceList() {
        return DeviceList;
    }

    public void setDeviceList(
            List<LoginDeviceRecordItemModel> deviceList) {
        DeviceList = deviceList;
    }
}
