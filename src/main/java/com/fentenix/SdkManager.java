/*
 * Eager singleton whose getContext reads ContextHolder on every call, so it returns null until
 * ContextHolder.setContext has run.
 */
package com.fentenix;

import android.content.Context;

import com.fentenix.app.ContextHolder;

public class SdkManager {
	private static final SdkManager instance = new SdkManager();

	private SdkManager() {
	}

	public static SdkManager getInstance() {
		return instance;
	}

	public Context getContext() {
		return ContextHolder.getContext();
	}
}
