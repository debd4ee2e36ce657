/*
 * Serializable holder for a Baidu Maps centre point and a zoom level, which stays 17 until it is
 * set.
 */
package com.eltatro.oa.ui.checkin.utils;

import com.baidu.mapapi.model.LatLng;

import java.io.Serializable;

/**
 * 中文描述：地图信息
 */

public class BaiduMapModel implements Serializable {
    private LatLng point_center;//地图中心点
    private int zoomTo = 17;//地图放大倍数

    public LatLng getPoint_center() {
        return point_center;
    }

    public void setPoint_center(LatLng point_center) {
        this.point_center = point_center;
    }

    public int getZoomTo() {
        return zoomTo;
    }

    public void setZoomTo(int zoomTo) {
        this.zoomTo = zoomTo;
    }
}
