/*
 * Lazily created singleton that packs a login's uid, username and session id into a JSON string
 * used as the channel's login data.
 */
package com.wx.platform.utils;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 渠道登录验证数据
 */
public class WXChannelLoginAuthentication {
	private static WXChannelLoginAuthentication instance = null;

	private WXChannelLoginAuthentication() {
	}

	public static WXChannelLoginAuthentication getInstance(Context ctx) {
		if (instance == null) {
			synchronized (WXChannelLoginAuthentication.class) {
				if (instance == null) {
					instance = new WXChannelLoginAuthentication();
				}
			}
		}
		return instance;
	}

	/** Play800登录数据：{"uid","username","sessionid"} */
	public String getRAW_P8(String uid, String username, String sessionid) {
		String result = null;
		try {
			JSONObject jso = new JSONObject();
			jso.put("uid", uid);
			jso.put("username", username);
			jso.put("sessionid", sessionid);
			// For example uid 1, username a and sessionid s give
			// {"uid":"1","username":"a","sessionid":"s"}; on JSONException the method returns
			// null.
			result = jso.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
}
