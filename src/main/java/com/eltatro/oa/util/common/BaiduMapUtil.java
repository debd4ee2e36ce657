/*
 * Turns a list of located records into a map center and zoom level held in a BaiduMapModel, with
 * one method for check-in records and one for nearby client records. Each method either centers on
 * a single record at zoom 17, or builds a bounding box from every record that has a latitude. In
 * that case it takes the box midpoint as the center and picks a zoom by measuring the box diagonal
 * against the shared zooms table. A null or empty list yields null.
 */
package com.eltatro.oa.util.common;

import android.text.TextUtils;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.eltatro.oa.ui.checkin.utils.BaiduMapModel;
import com.eltatro.oa.util.doman.checkin.CheckInSimpleModel;
import com.eltatro.oa.util.doman.crmnew.NCrmClientForNearbyModel;

import java.util.List;

public class BaiduMapUtil {
	/** 定位控制时使用的范围自定义集合 */
	private static int[] zooms = new int[] { 50, 100, 200, 500, 1000, 2000,
			5000, 10000, 20000, 25000, 50000, 100000, 200000, 500000, 1000000,
			2000000 };

	/**
	 * Returns null for a null or empty list, or when the only record has an empty latitude;
	 * otherwise the returned model has both a center and a zoom.
	 */
	public static BaiduMapModel getZoomTo(List<CheckInSimpleModel> data,
			BaiduMap mBaiduMap) {
		BaiduMapModel mapModel = null;
		if (data != null && data.size() > 0) {
			mapModel = new BaiduMapModel();
			if (data.size() == 1) {
				mapModel.setZoomTo(17);
				if (TextUtils.isEmpty(data.get(0).getLatitude())) {
					mapModel = null;
				} else {
					mapModel.setPoint_center(new LatLng(Double.valueOf(data
							.get(0).getLatitude()), Double.valueOf(data.get(0)
							.getLongitude())));
				}
			} else {
				// Zero means a bound is not yet set, so the first record with a latitude seeds all
				// four bounds. Records with an empty latitude are skipped, and if every record is
				// skipped the bounds stay 0 and the center ends up at (0, 0).
				double maxLng = 0;
				double minLng = 0;
				double maxLat = 0;
				double minLat = 0;
				for (int i = 0; i < data.size(); i++) {
					CheckInSimpleModel model = data.get(i);
					if (!TextUtils.isEmpty(model.getLatitude())) {
						double lat = Double.valueOf(model.getLatitude());
						double lng = Double.valueOf(model.getLongitude());
						if (maxLng == 0) {// 尚未取值时直接赋值
							maxLng = lng;
						} else {
							if (lng > maxLng) {// 取最大经度
								maxLng = lng;
							}
						}
						if (minLng == 0) {
							minLng = lng;
						} else {
							if (lng < minLng) {// 取最小经度
								minLng = lng;
							}
						}
						if (maxLat == 0) {
							maxLat = lat;
						} else {
							if (lat > maxLat) {// 取最大纬度
								maxLat = lat;
							}
						}
						if (minLat == 0) {
							minLat = lat;
						} else {
							if (lat < minLat) {
								minLat = lat;
							}
						}
					}
				}

				LatLng point_Max = new LatLng(maxLat, maxLng);
				LatLng point_Min = new LatLng(minLat, minLng);
				// 制定中心点坐标
				LatLng point_Center = new LatLng(maxLat / 2 + minLat / 2,
						maxLng / 2 + minLng / 2);
				// Halving each bound before adding them gives the midpoint of the box on each
				// axis.
				mapModel.setPoint_center(point_Center);
				// 根据对角坐标，得到相应的Zoom值
				int distance = (int) DistanceUtil.getDistance(point_Max,
						point_Min);// 米为单位
				// The zoom is 21 minus the index of the first table entry larger than the diagonal
				// in meters. For example, a 3000 m diagonal first fits under 5000 at index 6,
				// giving zoom 15. A diagonal of 2000000 m or more gets zoom 3.
				if ((zooms[zooms.length - 1] - distance) > 0) {
					for (int i = 0, zoomLen = zooms.length; i < zoomLen; i++) {
						if ((zooms[i] - distance) > 0) {
							mapModel.setZoomTo(18 - i + 3);
							break;
						}
					}
				} else {
					mapModel.setZoomTo(3);
				}
				// Indexes 0 to 3 give zooms 21 down to 18, so any box under 500 m, including many
				// copies of one point, is capped at 17, the same level as the single-record case.
				if (mapModel.getZoomTo() > 17) {
					mapModel.setZoomTo(17);// 保证定位地图时级别不大于17级
				}
			}

		}
		return mapModel;
	}

	/**
	 * Same steps as getZoomTo, applied to nearby client records; a change to the zoom rules has to
	 * be made in both methods to keep them consistent.
	 */
	public static BaiduMapModel getZoomTo2(List<NCrmClientForNearbyModel> data,
			BaiduMap mBaiduMap) {
		BaiduMapModel mapModel = null;
		if (data != null && data.size() > 0) {
			mapModel = new BaiduMapModel();
			if (data.size() == 1) {
				mapModel.setZoomTo(17);
				if (TextUtils.isEmpty(data.get(0).getLatitude())) {
					mapModel = null;
				} else {
					mapModel.setPoint_center(new LatLng(Double.valueOf(data
							.get(0).getLatitude()), Double.valueOf(data.get(0)
							.getLongitude())));
				}
			} else {
				double maxLng = 0;
				double minLng = 0;
				double maxLat = 0;
				double minLat = 0;
				for (int i = 0; i < data.size(); i++) {
					NCrmClientForNearbyModel model = data.get(i);
					if (!TextUtils.isEmpty(model.getLatitude())) {
						double lat = Double.valueOf(model.getLatitude());
						double lng = Double.valueOf(model.getLongitude());
						if (maxLng == 0) {// 尚未取值时直接赋值
							maxLng = lng;
						} else {
							if (lng > maxLng) {// 取最大经度
								maxLng = lng;
							}
						}
						if (minLng == 0) {
							minLng = lng;
						} else {
							if (lng < minLng) {// 取最小经度
								minLng = lng;
							}
						}
						if (maxLat == 0) {
							maxLat = lat;
						} else {
							if (lat > maxLat) {// 取最大纬度
								maxLat = lat;
							}
						}
						if (minLat == 0) {
							minLat = lat;
						} else {
							if (lat < minLat) {
								minLat = lat;
							}
						}
					}
				}

				LatLng point_Max = new LatLng(maxLat, maxLng);
				LatLng point_Min = new LatLng(minLat, minLng);
				// 制定中心点坐标
				LatLng point_Center = new LatLng(maxLat / 2 + minLat / 2,
						maxLng / 2 + minLng / 2);
				mapModel.setPoint_center(point_Center);
				// 根据对角坐标，得到相应的Zoom值
				int distance = (int) DistanceUtil.getDistance(point_Max,
						point_Min);// 米为单位
				if ((zooms[zooms.length - 1] - distance) > 0) {
					for (int i = 0, zoomLen = zooms.length; i < zoomLen; i++) {
						if ((zooms[i] - distance) > 0) {
							mapModel.setZoomTo(18 - i + 3);
							break;
						}
					}
				} else {
					mapModel.setZoomTo(3);
				}
				if (mapModel.getZoomTo() > 17) {
					mapModel.setZoomTo(17);// 保证定位地图时级别不大于17级
				}
			}

		}
		return mapModel;
	}
}
