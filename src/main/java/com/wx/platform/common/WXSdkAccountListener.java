/*
 * Callback pair receiving either an authorization code string or an integer error code.
 */
package com.wx.platform.common;

public interface WXSdkAccountListener {
	public void onGotAuthorizationCode(String m);
	public void onGotError(int code);
}
