/*
 * Static holder for one shared Context: getContext returns null until setContext runs, and each
 * later call replaces the stored value.
 */
package com.fentenix.app;

import android.content.Context;

/**
 * 支付 SDK 的 Context, 初始化时保存
 */
public class ContextHolder {
	private static Context context;

	public static void setContext(Context ctx) {
		context = ctx;
	}

	public static Context getContext() {
		return context;
	}
}
