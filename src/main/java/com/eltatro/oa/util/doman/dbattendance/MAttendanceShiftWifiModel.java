/*
 * Serializable pair of a WiFi network name and a MAC address, both Strings with no format checked.
 * Shift definitions and work shifts use it to list their networks.
 */
package com.eltatro.oa.util.doman.dbattendance;

import java.io.Serializable;

public class MAttendanceShiftWifiModel implements Serializable {
    public String WifiName;
    public String MacAddress;

    public String getWifiName() {
        return WifiName;
    }

    public void setWifiName(String wifiName) {
        WifiName = wifiName;
    }

    public String getMacAddress() {
        return MacAddress;
    }

    public void setMacAddress(String macAddress) {
        MacAddress = macAddress;
    }
}
