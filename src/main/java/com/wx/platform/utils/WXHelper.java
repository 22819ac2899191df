/*
 * Looks up app resources and manifest meta-data by name.
 */
package com.wx.platform.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class WXHelper {
	/** 名为name的drawable资源id，不存在时为0 */
	public static int getDrawableResourceId(Context ctx, String name) {
		return ctx.getResources().getIdentifier(name, "drawable", ctx.getPackageName());
	}

	/** 应用meta-data中name的值，没有时为null */
	public static String getMetaDataValue(Context ctx, String name) {
		try {
			ApplicationInfo appi = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
			Bundle metaData = appi.metaData;
			Object value = metaData == null ? null : metaData.get(name);
			// Non-string meta-data, such as an integer value 123, comes back as its toString text,
			// here "123"; a missing package, missing metaData or missing key all give null.
			return value == null ? null : value.toString();
		} catch (Exception e) {
			WXLog.i("WXHelper", "未获取到配置参数");
			return null;
		}
	}
}
