/*
 * Mutable holder for the four string fields that WXGetUserInfoJsonUtils turns into the user-info
 * JSON; each field stays null until its setter runs, and no format is checked.
 */
package com.wx.appserver;

/**
 * 渠道登录后的用户信息
 */
public class WXTokenInfo {
	private String name;
	private String id;
	private String accessToken;
	private String logintime;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getLogintime() {
		return logintime;
	}

	public void setLogintime(String logintime) {
		this.logintime = logintime;
	}
}
