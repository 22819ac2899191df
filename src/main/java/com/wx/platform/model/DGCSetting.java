/*
 * Plain settings bean the game fills before initialization; WXControlCenter.inital reads
 * platformId from it and passes the whole object on to the channel. Every field except
 * screenOrientation is a string and starts as null.
 */
package com.wx.platform.model;

/**
 * 初始化参数设置：appKey为"key#支付appId"
 */
public class DGCSetting {
	private String gameName;
	private String appKey;
	private String cpName;
	/**
	 * An int, so it is 0 when never set.
	 */
	private int screenOrientation;
	private String appId;
	private String secretkey;
	private String serverId;
	/**
	 * Copied into WXBaseInfo.gPlatformId by WXControlCenter.inital.
	 */
	private String platformId;

	public String getGameName() {
		return gameName;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}

	public String getAppKey() {
		return appKey;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public String getCpName() {
		return cpName;
	}

	public void setCpName(String cpName) {
		this.cpName = cpName;
	}

	public int getScreenOrientation() {
		return screenOrientation;
	}

	public void setScreenOrientation(int screenOrientation) {
		this.screenOrientation = screenOrientation;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getSecretkey() {
		return secretkey;
	}

	public void setSecretkey(String secretkey) {
		this.secretkey = secretkey;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public String getPlatformId() {
		return platformId;
	}

	public void setPlatformId(String platformId) {
		this.platformId = platformId;
	}
}
