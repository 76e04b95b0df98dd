// Stand-in for the Baidu LBS SDK's BDLocation: one location fix.
package com.baidu.location;

public class BDLocation {
	public static final int TypeGpsLocation = 61;
	public static final int TypeNetWorkLocation = 161;

	int locType;
	float radius;
	String province;
	String addrStr;
	String cityCode;

	public int getLocType() {
		return locType;
	}

	public float getRadius() {
		return radius;
	}

	public String getProvince() {
		return province;
	}

	public String getAddrStr() {
		return addrStr;
	}

	public String getCityCode() {
		return cityCode;
	}
}
