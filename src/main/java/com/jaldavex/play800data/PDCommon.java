/*
 * Shared helpers for the play800data statistics upload: device and time values for request fields,
 * plus send, which form-encodes a Bundle and POSTs it on a new thread to BASE_URL followed by the
 * action name. A failed POST is stored through DBHelper. PDSendUtil later resends stored rows
 * through the same post method. appSite, appKey and appAid are plain static fields that request
 * builders such as PDSendUtil read.
 */
package com.jaldavex.play800data;

import android.content.Context;
import android.os.Bundle;

import com.jalralio.sdk.common.Play800DeviceInfo;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 数据分析SDK公用参数与上报
 */
public class PDCommon {

	private static final String TAG = PDCommon.class.getSimpleName();

	// 数据服务器地址，上报的行为名接在后面
	private static final String BASE_URL = "https://data.gamestats.example/play800data/";

	/**
	 * Static and not synchronised; they stay null until assigned, and string concatenation then
	 * inserts the text "null".
	 */
	public static String appSite;
	public static String appKey;
	public static String appAid;

	/** 当前时间（秒） */
	public String getCurrentTime() {
		// Whole seconds, truncated: 1,700,000,000,999 ms gives "1700000000".
		return String.valueOf(System.currentTimeMillis() / 1000);
	}

	/** 设备唯一标识 */
	public String getUUID(Context context) {
		// DeviceUuidFactory is an inner class, so an outer Play800DeviceInfo instance is created
		// only to construct it.
		return new Play800DeviceInfo().new DeviceUuidFactory(context).getDeviceUuid().toString();
	}

	public String getModel() {
		return Play800DeviceInfo.getModel();
	}

	public String getOS() {
		return Play800DeviceInfo.getOS();
	}

	public String getImei(Context context) {
		return Play800DeviceInfo.getImei(context);
	}

	public String getImsi(Context context) {
		return Play800DeviceInfo.getImsi(context);
	}

	public String getMacAddress(Context context) {
		return Play800DeviceInfo.getMacAddress(context);
	}

	public String getNetworkType(Context context) {
		return Play800DeviceInfo.getNetworkType(context);
	}

	/**
	 * 在子线程上报一条数据，发送失败时存入缓存等待重发
	 */
	public static void send(String action, Bundle param) {
		final String url = BASE_URL + action;
		// The body is built on the caller's thread, so later changes to the Bundle do not affect
		// this upload.
		final String body = toParam(param);
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (!post(url, body)) {
					// Without a context the failed upload is dropped instead of cached.
					Context context = Play800Data.getInstance().getContext();
					if (context != null) {
						new DBHelper(context).insertData(url, body);
					}
				}
			}
		}).start();
	}

	/** 将 Bundle 拼成表单参数 */
	static String toParam(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		try {
			for (String key : bundle.keySet()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				// Keys and values are URL-encoded as UTF-8, with spaces becoming '+': a key a with
				// value "x y" gives "a=x+y", and a null value is sent as the text "null".
				sb.append(URLEncoder.encode(key, "UTF-8")).append('=')
						.append(URLEncoder.encode(String.valueOf(bundle.get(key)), "UTF-8"));
			}
		} catch (Exception e) {
			// Any pairs built before an exception are still returned.
			e.printStackTrace();
		}
		return sb.toString();
	}

	/**
	 * POST 到数据服务器，服务器收下（200）时返回 true
	 */
	static boolean post(String url, String param) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// Connect and read each time out after 5 seconds.
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			out.write(param.getBytes("UTF-8"));
			out.close();
			int code = conn.getResponseCode();
			conn.disconnect();
			LogUtil.d(TAG, url + " : " + code);
			// Only status 200 counts as accepted, and the response body is never read.
			return code == 200;
		} catch (Exception e) {
			LogUtil.d(TAG, url + " 发送失败 : " + e);
			return false;
		}
	}
}
