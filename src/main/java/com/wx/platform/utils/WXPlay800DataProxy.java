/*
 * Singleton link between the SDK and the Play800Data statistics SDK. initialize starts that SDK
 * with the context saved by WXUncaughtException and three meta-data values, and onChargeSuccess
 * forwards an order id. The remaining methods count calls by name in record, and onExit sends the
 * counts through PDCommon and clears them.
 */
package com.wx.platform.utils;

import android.content.Context;
import android.os.Bundle;

import com.jaldavex.play800data.PDCommon;
import com.jaldavex.play800data.Play800Data;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * play800数据统计：启动数据SDK，上报充值成功，记录游戏调用了哪些接口并上报
 */
public class WXPlay800DataProxy {
	private static final String TAG = "WXPlay800DataProxy";
	private static WXPlay800DataProxy instance = null;
	//接口名 -> 调用次数
	private final Map<String, Integer> record = new LinkedHashMap<String, Integer>();

	private WXPlay800DataProxy() {
	}

	public static WXPlay800DataProxy getInstance() {
		if (instance == null) {
			synchronized (WXPlay800DataProxy.class) {
				if (instance == null) {
					instance = new WXPlay800DataProxy();
				}
			}
		}
		return instance;
	}

	/** 以游戏的Activity（异常捕获保存的context）和meta-data启动数据SDK */
	public void initialize() {
		// WXUncaughtException.setContext must have run first; otherwise ctx is null, the meta-data
		// lookups return null, and initSDK receives nulls.
		Context ctx = WXUncaughtException.getInstance().getContext();
		Play800Data.getInstance().initSDK(ctx, WXHelper.getMetaDataValue(ctx, "play800_site"),
				WXHelper.getMetaDataValue(ctx, "play800_key"), WXHelper.getMetaDataValue(ctx, "play800_aid"));
	}

	public void onChargeSuccess(String orderId) {
		Play800Data.getInstance().onChargeSuccess(orderId);
	}

	/** 上报接口调用记录，之后重新记录 */
	public synchronized void sendWXInterface() {
		// Nothing is sent when no call was counted.
		if (record.isEmpty()) {
			return;
		}
		String time = String.valueOf(System.currentTimeMillis() / 1000);
		Bundle bundle = new Bundle();
		bundle.putString("interface", new JSONObject(record).toString());
		// The signature hashes site, time and key in that order, with time in seconds.
		bundle.putString("sign", WXMD5Utils.MD5(PDCommon.appSite + time + PDCommon.appKey));
		bundle.putString("site", PDCommon.appSite);
		bundle.putString("aid", PDCommon.appAid);
		bundle.putString("vtime", time);
		PDCommon.send("wxinterface", bundle);
		WXLog.i(TAG, "上报接口调用:" + record);
		// Clearing after sending means the next report holds only calls made since this one.
		record.clear();
	}

	/**
	 * For example onResume, onPause, onResume leaves {onResume=2, onPause=1}, the LinkedHashMap
	 * keeping first-call order; both this and sendWXInterface lock the same object, so a count
	 * cannot interleave with a send.
	 */
	private synchronized void record(String name) {
		Integer count = record.get(name);
		record.put(name, count == null ? 1 : count + 1);
	}

	public void onExit(Context ctx) {
		// Counted before the send so that this exit is part of the report.
		record("onExit");
		Play800Data.getInstance().setContext(ctx);
		sendWXInterface();
	}

	public void showChargePageNoPrice() {
		record("showChargePageNoPrice");
	}

	public void showDashboard() {
		record("showDashboard");
	}

	public void onPausePage() {
		record("onPausePage");
	}

	public void onCreateToolBar() {
		record("onCreateToolBar");
	}

	public void onToolShow() {
		record("onToolShow");
	}

	public void onToolHide() {
		record("onToolHide");
	}

	public void onToolRecycle() {
		record("onToolRecycle");
	}

	public void onSwitchingaccount() {
		record("onSwitchingaccount");
	}

	public void onLogout() {
		record("onLogout");
	}

	public void onKeyBack() {
		record("onKeyBack");
	}

	public void onCreate() {
		record("onCreate");
	}

	public void onStop() {
		record("onStop");
	}

	public void onDestroy() {
		record("onDestroy");
	}

	public void onResume() {
		record("onResume");
	}

	public void onPause() {
		record("onPause");
	}

	public void onRestart() {
		record("onRestart");
	}

	public void onNewIntent() {
		record("onNewIntent");
	}

	public void onActivityResult() {
		record("onActivityResult");
	}
}
