/*
 * Forwards the SDK's log calls to Play800LogUtil, so the SDK writes its logs through a single
 * place.
 */
package com.wx.platform.utils;

import com.jalralio.sdk.utils.Play800LogUtil;

public class WXLog {
	public static void i(String tag, String msg) {
		Play800LogUtil.i(tag, msg);
	}

	public static void e(String tag, String msg) {
		Play800LogUtil.e(tag, msg);
	}

	public static void w(String tag, String msg) {
		Play800LogUtil.w(tag, msg);
	}
}
