/*
 * Callbacks that deliver a user's token info and an order's JSON text.
 */
package com.wx.appserver;

public interface WXInfoListener {
	public void onGotTokenInfo(WXTokenInfo tokenInfo);
	public void onGotOraderInfo(String jsoninfo);
}
