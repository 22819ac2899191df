/*
 * Thin wrapper over android.util.Log that uses one fixed tag for every message.
 */
package com.fentenix.utils;

import android.util.Log;

public class Logger {
	private static final String TAG = "PaySdk";

	public static void info(String msg) {
		Log.i(TAG, msg);
	}

	public static void warn(String msg) {
		Log.w(TAG, msg);
	}
}
