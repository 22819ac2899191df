/*
 * Static device lookups for statistics fields. When a value is missing or the call throws, such as
 * a SecurityException when a permission is absent, each of these lookups returns an empty string,
 * never null. A nested factory provides an app-local device id kept in SharedPreferences. Callers
 * can therefore join results into request fields without null checks.
 */
package com.jalralio.sdk.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.util.UUID;

public class Play800DeviceInfo {

	public static String getMacAddress(Context context) {
		try {
			WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi.getConnectionInfo();
			// A missing WifiInfo or a null MAC address both give "".
			return info == null || info.getMacAddress() == null ? "" : info.getMacAddress();
		} catch (Exception e) {
			return "";
		}
	}

	public static String getImei(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String imei = tm.getDeviceId();
			return imei == null ? "" : imei;
		} catch (Exception e) {
			return "";
		}
	}

	public static String getImsi(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String imsi = tm.getSubscriberId();
			return imsi == null ? "" : imsi;
		} catch (Exception e) {
			return "";
		}
	}

	/** 网络类型：WIFI、MOBILE 等，无网络时为空 */
	public static String getNetworkType(Context context) {
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();
			// getActiveNetworkInfo is null with no default network, so that case gives "".
			return info == null || info.getTypeName() == null ? "" : info.getTypeName();
		} catch (Exception e) {
			return "";
		}
	}

	public static String getModel() {
		return Build.MODEL;
	}

	public static String getOS() {
		return "android";
	}

	/** 设备唯一标识：首次生成后保存，之后不变 */
	public class DeviceUuidFactory {
		private final UUID uuid;

		public DeviceUuidFactory(Context context) {
			SharedPreferences prefs = context.getSharedPreferences("play800_device", Context.MODE_PRIVATE);
			String id = prefs.getString("device_uuid", null);
			// The first run creates a random UUID and commits it synchronously, and later runs
			// reuse it while the app's data remains. Two threads racing here can each create one;
			// the later commit wins.
			if (id == null) {
				id = UUID.randomUUID().toString();
				prefs.edit().putString("device_uuid", id).commit();
			}
			// A stored value that is not UUID text makes fromString throw
			// IllegalArgumentException.
			uuid = UUID.fromString(id);
		}

		public UUID getDeviceUuid() {
			return uuid;
		}
	}
}
