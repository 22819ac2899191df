/*
 * Minimum contract a channel controller provides: initialize with settings and a callback
 * listener, show login, and show the charge page for a payment and a price.
 */
package com.wx.platform.control;

import android.app.Activity;

import com.wx.platform.WXCallBackListener;
import com.wx.platform.model.DGCSetting;
import com.wx.platform.model.WXPayInfo;

/**
 * 渠道控制中心必须实现的接口
 */
public interface WXControlInterface {
	void initSDK(Activity mainActivity, DGCSetting setting, WXCallBackListener listener);

	void showLoginView(Activity ctx, String extraParam);

	void showChargePage(Activity ctx, WXPayInfo payInfo, int price);
}
