// Stand-in for the Baidu location SDK's BDLocation (not served by any registry): one position fix
// as LocationClient reports it. Fields are set by LocationClient from the stand-in location
// (LocationClient.setStubLocation or the system properties stub.lat / stub.lng / stub.addr ...).
package com.baidu.location;

/**
 * In this stub the class does not implement Parcelable, unlike the SDK's BDLocation, so it cannot
 * be put into an Intent or Bundle as a parcelable extra.
 */
public class BDLocation {

	/** GPS定位结果 */
	public static final int TypeGpsLocation = 61;
	/** 扫描整合定位依据失败，无法定位 */
	public static final int TypeCriteriaException = 62;
	/** 缓存定位结果 */
	public static final int TypeCacheLocation = 65;
	/** 离线定位结果 */
	public static final int TypeOffLineLocation = 66;
	/** 网络定位结果 */
	public static final int TypeNetWorkLocation = 161;

	private int locType;
	// 定位失败时百度返回 Double.MIN_VALUE（打印为 4.9E-324）
	private double latitude = Double.MIN_VALUE;
	private double longitude = Double.MIN_VALUE;
	private double altitude = Double.MIN_VALUE;
	private float radius;
	private String time;
	private String coorType;
	private String addrStr;
	private String province;
	private String city;
	private String cityCode;
	private String district;
	private String street;
	private String streetNumber;
	private String floor;

	public BDLocation() {
	}

	/** 复制一份，每次回调给出自己的对象 */
	public BDLocation(BDLocation o) {
		locType = o.locType;
		latitude = o.latitude;
		longitude = o.longitude;
		altitude = o.altitude;
		radius = o.radius;
		time = o.time;
		coorType = o.coorType;
		addrStr = o.addrStr;
		province = o.province;
		city = o.city;
		cityCode = o.cityCode;
		district = o.district;
		street = o.street;
		streetNumber = o.streetNumber;
		floor = o.floor;
	}

	public int getLocType() {
		return locType;
	}

	public void setLocType(int locType) {
		this.locType = locType;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public double getAltitude() {
		return altitude;
	}

	public void setAltitude(double altitude) {
		this.altitude = altitude;
	}

	public float getRadius() {
		return radius;
	}

	public void setRadius(float radius) {
		this.radius = radius;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getCoorType() {
		return coorType;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public String getAddrStr() {
		return addrStr;
	}

	public void setAddrStr(String addrStr) {
		this.addrStr = addrStr;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public String getStreetNumber() {
		return streetNumber;
	}

	public void setStreetNumber(String streetNumber) {
		this.streetNumber = streetNumber;
	}

	public String getFloor() {
		return floor;
	}

	@Override
	public String toString() {
		return "BDLocation[type=" + locType + ", lat=" + latitude + ", lng=" + longitude + ", addr=" + addrStr + "]";
	}
}
