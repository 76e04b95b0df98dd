// Stand-in for the Baidu LBS SDK's LocationClientOption: only the address flag affects the
// stand-in fix; the other options are accepted and have no effect here.
package com.baidu.location;

public class LocationClientOption {
	public enum LocationMode {
		Hight_Accuracy, Battery_Saving, Device_Sensors
	}

	boolean isNeedAddress;

	public void setLocationMode(LocationMode mode) {
	}

	public void setCoorType(String type) {
	}

	public void setScanSpan(int span) {
	}

	public void setIsNeedAddress(boolean b) {
		isNeedAddress = b;
	}

	public void setOpenGps(boolean b) {
	}

	public void setLocationNotify(boolean b) {
	}

	public void setIsNeedLocationDescribe(boolean b) {
	}

	public void setIsNeedLocationPoiList(boolean b) {
	}

	public void setIgnoreKillProcess(boolean b) {
	}

	public void SetIgnoreCacheException(boolean b) {
	}

	public void setEnableSimulateGps(boolean b) {
	}
}
