package com.wx.platform.model;

/**
 * SDK全局信息
 */
public class WXBaseInfo {
	/**
	 * 渠道标识（DGCSetting的platformId），初始化时设置
	 */
	public static String gPlatformId;
}
