/*
 * Eager singleton that gathers device and app facts for statistics. The device getters pass
 * straight through to Play800DeviceInfo, so they give empty strings instead of null on failure.
 * Version, time and resolution are computed here.
 */
package com.jalralio.CommonData;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.jalralio.compat.CompatDB;
import com.jalralio.sdk.common.Play800DeviceInfo;
import com.jalralio.sdk.utils.Play800DensityUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** 统计用的设备与应用信息，设备信息交给 Play800DeviceInfo */
public class Play800Common {
	private static final Play800Common instance = new Play800Common();

	public static Play800Common getInstance() {
		return instance;
	}

	public String getOS() {
		return Play800DeviceInfo.getOS();
	}

	public String getImei(Context context) {
		return Play800DeviceInfo.getImei(context);
	}

	public String getImsi(Context context) {
		return Play800DeviceInfo.getImsi(context);
	}

	public String getMacAddress(Context context) {
		return Play800DeviceInfo.getMacAddress(context);
	}

	public String getNetworkType(Context context) {
		return Play800DeviceInfo.getNetworkType(context);
	}

	public String getModel() {
		return Play800DeviceInfo.getModel();
	}

	/** 游戏版本名 */
	public String getVersion(Context context) {
		PackageInfo pi = CompatDB.getPackageInfo(context);
		// A null PackageInfo gives an empty string, but a null versionName is still returned as
		// null.
		return pi == null ? "" : pi.versionName;
	}

	/** 客户端本地时间 */
	public String getTime() {
		// Locale.US keeps the digits ASCII; the device's default time zone applies.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
	}

	/** 分辨率：宽*高（px） */
	public String getResilution(Context context) {
		Bundle b = Play800DensityUtil.getResilution(context);
		// Width and height in pixels joined by '*': 1080 and 1920 give "1080*1920".
		return b.getInt("Width") + "*" + b.getInt("Height");
	}
}
