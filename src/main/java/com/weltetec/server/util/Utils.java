/*
 * Turns an AMap location result into multi-line text: on error code 0 the fix with its place and
 * time, otherwise the error code and message; null gives null.
 */
package com.weltetec.server.util;

import com.amap.api.location.AMapLocation;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Small helpers for readable text.
 */
public class Utils {

	/** One readable line per field of a location: the fix on success, else error code and info. */
	public static String getLocationStr(AMapLocation location) {
		if (location == null) {
			return null;
		}
		StringBuffer sb = new StringBuffer();
		if (location.getErrorCode() == 0) {
			sb.append("定位成功\n");
			sb.append("定位类型: " + location.getLocationType() + "\n");
			sb.append("经    度: " + location.getLongitude() + "\n");
			sb.append("纬    度: " + location.getLatitude() + "\n");
			sb.append("精    度: " + location.getAccuracy() + "米\n");
			sb.append("提供者  : " + location.getProvider() + "\n");
			sb.append("国    家: " + location.getCountry() + "\n");
			sb.append("省      : " + location.getProvince() + "\n");
			sb.append("市      : " + location.getCity() + "\n");
			sb.append("区      : " + location.getDistrict() + "\n");
			sb.append("地    址: " + location.getAddress() + "\n");
			// getTime() is taken as epoch milliseconds and formatted to the second in the device's
			// default time zone.
			sb.append("定位时间: " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(location.getTime())) + "\n");
		} else {
			sb.append("定位失败\n");
			sb.append("错误码: " + location.getErrorCode() + "\n");
			sb.append("错误信息: " + location.getErrorInfo() + "\n");
		}
		return sb.toString();
	}
}
