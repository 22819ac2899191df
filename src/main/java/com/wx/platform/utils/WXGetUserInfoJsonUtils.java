/*
 * Builds the login jsoninfo for the game: Play800_UserInfo_ThirdParty_Processor turns a
 * WXTokenInfo into Base64-encoded JSON, and Mosaic_return wraps that text together with the
 * channel's login data in one JSON object.
 */
package com.wx.platform.utils;

import android.util.Base64;

import com.wx.appserver.WXTokenInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录成功后交给游戏的jsoninfo
 */
public class WXGetUserInfoJsonUtils {
	private static WXGetUserInfoJsonUtils instance = null;

	private WXGetUserInfoJsonUtils() {
	}

	public static WXGetUserInfoJsonUtils getInstance() {
		if (instance == null) {
			synchronized (WXGetUserInfoJsonUtils.class) {
				if (instance == null) {
					instance = new WXGetUserInfoJsonUtils();
				}
			}
		}
		return instance;
	}

	/** 用户信息JSON的Base64 */
	public String Play800_UserInfo_ThirdParty_Processor(WXTokenInfo tokenInfo) {
		try {
			JSONObject jso = new JSONObject();
			jso.put("name", tokenInfo.getName());
			jso.put("id", tokenInfo.getId());
			jso.put("accessToken", tokenInfo.getAccessToken());
			jso.put("logintime", tokenInfo.getLogintime());
			// NO_WRAP keeps the Base64 text on one line so it can sit inside a JSON string; any
			// failure returns null.
			return Base64.encodeToString(jso.toString().getBytes("UTF-8"), Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** 拼接：{"userinfo":Base64用户信息,"data":渠道登录数据} */
	public String Mosaic_return(String base64Text, String data) {
		String result = null;
		try {
			JSONObject jso = new JSONObject();
			jso.put("userinfo", base64Text);
			// data is parsed, so it is nested as an object rather than a quoted string; text that
			// is not a JSON object makes the method return null.
			jso.put("data", new JSONObject(data));
			result = jso.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
}
