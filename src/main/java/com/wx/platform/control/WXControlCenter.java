/*
 * Single entry point that forwards each game call, unchanged, to the channel object held in
 * control, which is Play800ControlCenter's instance. inital is the one method with extra work: it
 * copies the platform id into WXBaseInfo.gPlatformId before the channel initializes, so later code
 * can read the id from that static field.
 */
package com.wx.platform.control;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.wx.platform.WXCallBackListener;
import com.wx.platform.model.DGCSetting;
import com.wx.platform.model.WXBaseInfo;
import com.wx.platform.model.WXPayInfo;

/**
 * 控制中心：把游戏的每个调用交给当前渠道
 */
public class WXControlCenter {
	private static WXControlCenter instance = null;
	//当前渠道
	private WXControlBase control = Play800ControlCenter.getInstance();

	private WXControlCenter() {
	}

	/**
	 * Creates the instance lazily; the second null check inside the lock keeps two racing threads
	 * from each building one.
	 */
	public static WXControlCenter getInstance() {
		if (instance == null) {
			synchronized (WXControlCenter.class) {
				if (instance == null) {
					instance = new WXControlCenter();
				}
			}
		}
		return instance;
	}

	/**
	 * Setting gPlatformId first means code reached from initSDK already sees the id; setting must
	 * not be null, or getPlatformId throws a NullPointerException before initSDK runs.
	 */
	public void inital(Activity ctx, DGCSetting setting, WXCallBackListener listener) {
		WXBaseInfo.gPlatformId = setting.getPlatformId();
		control.initSDK(ctx, setting, listener);
	}

	public void showLoginView(Activity ctx, String code) {
		control.showLoginView(ctx, code);
	}

	public void showChargePage(Activity ctx, WXPayInfo payInfo, int price) {
		control.showChargePage(ctx, payInfo, price);
	}

	/**
	 * Overload without a price, passed on to the channel's two-argument showChargePage.
	 */
	public void showChargePage(Activity ctx, WXPayInfo payInfo) {
		control.showChargePage(ctx, payInfo);
	}

	public void showDashboard(Activity ctx, int orientation) {
		control.showDashboard(ctx, orientation);
	}

	public void onCreateToolBar(Activity ctx, int mode) {
		control.onCreateToolBar(ctx, mode);
	}

	public void onToolShow(Activity ctx, double x, double y) {
		control.onToolShow(ctx, x, y);
	}

	public void onToolHide(Activity ctx) {
		control.onToolHide(ctx);
	}

	public void onToolRecycle(Activity ctx) {
		control.onToolRecycle(ctx);
	}

	public void onSwitchingaccount(Activity ctx) {
		control.onSwitchingaccount(ctx);
	}

	public void onSubmitUserInfo(Activity ctx, Bundle bundle) {
		control.onSubmitUserInfo(ctx, bundle);
	}

	public void onLogout(Activity ctx) {
		control.onLogout(ctx);
	}

	public void onKeyBack(Activity ctx) {
		control.onKeyBack(ctx);
	}

	public void onExit(Activity ctx) {
		control.onExit(ctx);
	}

	public void onCreate(Activity activity) {
		control.onCreate(activity);
	}

	public void onStop(Activity activity) {
		control.onStop(activity);
	}

	public void onDestroy(Activity activity) {
		control.onDestroy(activity);
	}

	public void onResume(Activity activity) {
		control.onResume(activity);
	}

	public void onPause(Activity activity) {
		control.onPause(activity);
	}

	public void onRestart(Activity activity) {
		control.onRestart(activity);
	}

	public void onNewIntent(Intent intent) {
		control.onNewIntent(intent);
	}

	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		control.onActivityResult(activity, requestCode, resultCode, data);
	}
}
