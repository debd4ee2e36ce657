// Stand-in for the Baidu location SDK's LocationClient (not served by any registry). There is no
// positioning service here: the client reports the location set with setStubLocation(...) (tests)
// or, if none is set, the one in the system properties stub.lat / stub.lng (with optional
// stub.addr, stub.province, stub.city, stub.district, stub.street). With neither it reports what a
// device without a fix gets: locType 62 and both coordinates Double.MIN_VALUE (4.9E-324).
// Fixes arrive on the main thread: one soon after start() or requestLocation(), then one every
// scan span (when it is 1000 ms or more) until stop().
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LocationClient {

	private static volatile BDLocation stubLocation;

	private final Context context;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final Runnable scan = new Runnable() {
		@Override
		public void run() {
			if (!started) {
				return;
			}
			deliver();
			if (option.scanSpan >= 1000) {
				handler.postDelayed(this, option.scanSpan);
			}
		}
	};

	public LocationClient(Context context) {
		this.context = context;
	}

	/** 测试设置要报告的位置；null 时改读系统属性 */
	public static void setStubLocation(BDLocation location) {
		stubLocation = location;
	}

	/** 测试设置要报告的位置（经纬度与地址） */
	public static void setStubLocation(double latitude, double longitude, String addrStr) {
		BDLocation l = new BDLocation();
		l.setLatitude(latitude);
		l.setLongitude(longitude);
		l.setAddrStr(addrStr);
		stubLocation = l;
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void setLocOption(LocationClientOption option) {
		if (option != null) {
			this.option = option;
		}
	}

	public void start() {
		if (started) {
			return;
		}
		started = true;
		handler.post(scan);
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(scan);
	}

	public boolean isStarted() {
		return started;
	}

	/** 0：已发起；1：服务未启动 */
	public int requestLocation() {
		if (!started) {
			return 1;
		}
		handler.removeCallbacks(scan);
		handler.post(scan);
		return 0;
	}

	private void deliver() {
		BDLocation fix = currentFix();
		for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
			l.onReceiveLocation(new BDLocation(fix));
		}
	}

	private BDLocation currentFix() {
		BDLocation fix = stubLocation != null ? new BDLocation(stubLocation) : fromProperties();
		boolean located = fix.getLatitude() != Double.MIN_VALUE && fix.getLongitude() != Double.MIN_VALUE;
		// Never reports a network or offline fix type such as TypeNetWorkLocation, as the SDK can:
		// a fix with no type set is always reported as a GPS fix.
		if (fix.getLocType() == 0) {
			fix.setLocType(located ? BDLocation.TypeGpsLocation : BDLocation.TypeCriteriaException);
		}
		fix.setCoorType(option.coorType);
		fix.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
		if (!option.needAddress) {
			fix.setAddrStr(null);
			fix.setProvince(null);
			fix.setCity(null);
			fix.setDistrict(null);
			fix.setStreet(null);
		}
		return fix;
	}

	private static BDLocation fromProperties() {
		BDLocation fix = new BDLocation();
		String lat = System.getProperty("stub.lat");
		String lng = System.getProperty("stub.lng");
		if (lat != null && lng != null) {
			try {
				fix.setLatitude(Double.parseDouble(lat.trim()));
				fix.setLongitude(Double.parseDouble(lng.trim()));
			} catch (NumberFormatException e) {
				return new BDLocation();
			}
			fix.setAddrStr(System.getProperty("stub.addr"));
			fix.setProvince(System.getProperty("stub.province"));
			fix.setCity(System.getProperty("stub.city"));
			fix.setDistrict(System.getProperty("stub.district"));
			fix.setStreet(System.getProperty("stub.street"));
		}
		return fix;
	}
}
