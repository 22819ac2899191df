/*
 * Receives the result of a WXSdkHttpTask on the main thread.
 */
package com.wx.platform.common;

public interface WXSdkHttpListener {
	public void onResponse(String response);
	public void onCancelled();
}
