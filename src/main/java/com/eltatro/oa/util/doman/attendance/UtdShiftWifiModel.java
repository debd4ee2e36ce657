/*
 * Serializable wifi entry accepted by a shift, holding a network name and a hardware address
 * string exactly as given, with no format check.
 */
package com.eltatro.oa.util.doman.attendance;

import java.io.Serializable;

/**
 *  班次设置wifi
 */

public class UtdShiftWifiModel implements Serializable {
    private String WifiName;//ssid

    private String MacAddress;//mac地址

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
