/*
 * Network checks: isNetworkAvailable reports whether the active network is connected, and
 * checkNetworkDialog delegates to a fresh WXControlBase.
 */
package com.wx.platform.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.wx.platform.control.WXControlBase;

public class WXAPNUtil {
	/** 是否有可用网络 */
	public static boolean isNetworkAvailable(Context ctx) {
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager and a missing active network both give false.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** 无网络时弹出设置网络的对话框（即WXControlBase.checkNetwork） */
	public static boolean checkNetworkDialog(Activity ctx) {
		return new WXControlBase().checkNetwork(ctx);
	}
}
